package com.solrivo.service;

import java.io.EOFException;

import org.a.a.c_2;
import org.a.a.d.am;
import org.a.a.d.o;
import org.a.a.d.y;

public final class JsonMapper
{
    private static final am mapper = new am();

    private static c_2 reader = new c_2();

	public static <T> Object parseJson(String json, Class<T> valueType)
		throws EOFException, y
    {
	mapper.a(o.USE_GETTERS_AS_SETTERS);
	mapper.a(o.ACCEPT_SINGLE_VALUE_AS_ARRAY);

	return mapper.a(json, valueType);
    }
}
