/*
 * Deserializes JSON text into an instance of the given class using one shared Jackson mapper. Each
 * call re-enables getter-as-setter and single-value-as-array handling before reading.
 */
package com.solrivo.service;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public final class JsonMapper
{
    private static final ObjectMapper mapper = new ObjectMapper();

	public static <T> Object parseJson(String json, Class<T> valueType)
		throws IOException
    {
	mapper.enable(DeserializationConfig.Feature.USE_GETTERS_AS_SETTERS);
	mapper.enable(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

	return mapper.readValue(json, valueType);
    }
}
