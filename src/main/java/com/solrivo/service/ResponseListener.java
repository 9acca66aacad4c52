/*
 * Receives RequestTask's parsed response or error object on the UI thread.
 */
package com.solrivo.service;

public interface ResponseListener
{
    public void onResponse( Object response);
}
