/*
 * Performs one service call on a background thread and hands the parsed result to a listener.
 * doInBackground passes the ModelServiceRequest to sendRequest, which opens an HttpURLConnection
 * with JSON and auth headers, gzips and writes the body for POST, and reads the reply.
 * ResponseParser then turns the reply into an object chosen by requestCode. Two known failure
 * codes get user-facing messages, and any exception yields ResponseParser's error response
 * instead. onPostExecute delivers the result on the UI thread.
 */
package com.solrivo.service;

import android.os.AsyncTask;

import com.solrivo.model.ModelServiceRequest;
import com.solrivo.parser.ResponseParser;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public final class RequestTask extends AsyncTask<ModelServiceRequest, Void, Object>
{
    private ResponseListener	listener;
    /**
     * Tells ResponseParser which response type to build from the reply text.
     */
    private int					requestCode;

    public RequestTask(ResponseListener listener, int requestCode)
    {
	this.listener	= listener;
	this.requestCode	= requestCode;
    }

    @Override
    protected Object doInBackground(ModelServiceRequest... params)
    {
        return sendRequest(params[0]);
    }

    private Object sendRequest(ModelServiceRequest reqObj)
    {
        StringBuffer response = null;
        HttpURLConnection conn = null;
        try {
            
            URL url = new URL(reqObj.getActionUri());
            conn = (HttpURLConnection) url.openConnection();
            // The enum name is the HTTP verb, e.g. RequestMethod.POST sends "POST"; a null method
            // throws here and ends in the catch.
            conn.setRequestMethod(reqObj.getReqMethod().toString());
            conn.setRequestProperty("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
            conn.setRequestProperty("Content-Type","application/json");
            conn.setRequestProperty("Accept", "application/json");
            // Declares the gzip compression applied below; GET sends no body.
            conn.setRequestProperty("Content-Encoding", "gzip");

            conn.setDoInput(true);

            // Waits 15 s to connect and 30 s per read; a timeout throws into the catch, which
            // returns the error response.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);

            // Replaces the default Authenticator for the whole process on each call, so it answers
            // credential prompts for every connection, not only this one.
            Authenticator.setDefault(new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication("<USERNAME>", "<PASSWORD>".toCharArray());
                }
            });
            
            
            if (reqObj.getReqMethod() == RequestMethod.POST)
            {           
            	conn.setDoOutput(true);
            	DataOutputStream output = new DataOutputStream(conn.getOutputStream());
            	ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
            	// The body is compressed fully in memory first; closing the gzip stream writes its
            	// trailer, so toByteArray must come after close.
            	GZIPOutputStream zipStream = new GZIPOutputStream(zipBytes);
            	zipStream.write(reqObj.getPlainJsonString().getBytes("UTF-8"));
            	zipStream.close();
            	byte[] zipContent = zipBytes.toByteArray();
            	
                Logger.logDebug("", "request body length : " + zipContent.length);
                
				
				output.write(zipContent);
				Logger.logDebug("", "responseCode :" + conn.getResponseCode());
				Logger.logDebug("", "URI : " + reqObj.getActionUri());
				
	            output.flush();
            }
            
            Logger.logDebug("", "Content-Encoding :" + conn.getHeaderField("Content-Encoding"));
              
            InputStream input = conn.getInputStream();
            // readLine drops line breaks, so a multi-line reply is joined without separators, and
            // bytes are decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            response = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            conn.disconnect();
            Logger.logDebug("", "server response length : " + response.length());

            // The cast requires the parser to return a ResponseBase; anything else throws
            // ClassCastException into the catch.
            Object respObj =ResponseParser.parse(response.toString(), requestCode);
            ResponseBase resp = (ResponseBase)respObj;
            // Only these two failure codes, compared ignoring case, get their message replaced;
            // other failures keep the server's message.
            if (!resp.isSuccess() && resp.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID"))
        	{
        		resp.setMessage("We have encountered a problem, please verify your phone number again.");
        	}
        	else if (!resp.isSuccess() && resp.getCode().equalsIgnoreCase("loginCode_INVALID_SEESION"))
        	{
        		resp.setMessage("You have been logged out - Please login.");
        	}
            return respObj;
        } catch (Exception ex){
        	ex.printStackTrace();
        	Logger.logInfo("", "error while connecting to server" + ex.getLocalizedMessage());
            return ResponseParser.createErrorResponse();
        } finally {
            // Runs on success and failure, so the connection is released even when reading or
            // parsing throws.
            if (conn != null) conn.disconnect();
        }
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
	// A null listener means the result is dropped.
	if(listener != null)
	{
	    listener.onResponse(result);
	}
    }
}
