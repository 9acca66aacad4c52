/*
 * HTTP verbs whose names RequestTask sends; only POST carries a body.
 */
package com.solrivo.service;

public enum RequestMethod
{
	GET, POST , PUT , DELETE;
}
