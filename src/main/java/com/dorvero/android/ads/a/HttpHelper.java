/*
 * Performs one HTTP request per WebRequestTask with HttpURLConnection and hands back either the
 * response body as a String or a decoded Bitmap. The call path is doInBackground, then requestUrl,
 * then fetch; fetch opens the connection, applies headers and timeouts, writes any body, follows
 * one 301/302/303 hop, and reads the stream through gzip when needed. fetch also stores
 * responseCode and responseHeaders in fields, and onPostExecute reads them, so it gives meaningful
 * values only after doInBackground has run. getCharset and readFully are the static helpers that
 * turn the body bytes into text.
 */
package com.dorvero.android.ads.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class HttpHelper 
{
	/**
	 * Receives the body String, the Bitmap, or the fallback from requestUrl, together with the
	 * headers flattened by toSingleValueMap.
	 */
	public interface ResultCallback<T>
	{
		public void onResult(T result, Map<String, String> responseHeaders); 
	}
	
	/**
	 * Receives only the response code, and only when the task has no ResultCallback.
	 */
	public interface StatusCallback
	{
		public void onStatus(Object status);
	}
	
	public final class WebRequestTask extends com.dorvero.android.ads.util.a<String, Void, Object>
	{

		private final ResultCallback resultCallback;
		private final StatusCallback statusCallback;
		private final String url;
		private Map<String, String> requestHeaders;
		private final int methodType;
		/**
		 * Stays null if fetch fails before reading headers; toSingleValueMap then yields an empty
		 * map.
		 */
		private Map<String, List<String>> responseHeaders;
		private String body = null;
		private int timeout;
		
		/**
		 * Remains 0 when the request fails before a status is read.
		 */
		private int responseCode;
		
		/**
		 * Chooses BitmapFactory decoding over text decoding, and makes null rather than a message
		 * the failure result.
		 */
		private boolean isBitmap = false;

		public WebRequestTask(int methodType, String url, String body, ResultCallback<String> resultCallback, StatusCallback statusCallback, Map<String, String> requestHeaders, int timeout)
		{
			// a request with a body is always sent as POST
			this.methodType = 1;
			this.url = url;
			this.body = body;
			this.resultCallback = resultCallback;
			this.statusCallback = statusCallback;
			this.requestHeaders = requestHeaders;
			// A timeout of 0 becomes 30000 ms, and the value is used for both the connect and read
			// timeouts.
			if (timeout == 0)
				this.timeout = 30000;
			else
				this.timeout = timeout;
		}
		public WebRequestTask(int methodType, String url, ResultCallback<String> resultCallback, StatusCallback statusCallback, Map<String, String> requestHeaders, int timeout)
		{
			// a request without a body is always sent as GET
			this.methodType = 0;
			this.url = url;
			this.resultCallback = resultCallback;
			this.statusCallback = statusCallback;
			this.requestHeaders = requestHeaders;
			if (timeout == 0)
				this.timeout = 30000;
			else
				this.timeout = timeout;
		}

		public WebRequestTask(int methodType, String url, ResultCallback<Bitmap> resultCallback, StatusCallback statusCallback, boolean isBitmap)
		{
			// a bitmap is always fetched with GET
			this.methodType = 0;
			this.url = url;
			this.resultCallback = resultCallback;
			this.statusCallback = statusCallback;
			this.timeout = 30000;
			this.isBitmap = true;
		}

		
		private Object fetch(String url) throws IOException
		{
    	InputStream is = null;
    	HttpURLConnection connection = null;
    	try 
    	{
	      connection = (HttpURLConnection) new URL(url).openConnection();
	      connection.setReadTimeout(timeout);
	      connection.setConnectTimeout(timeout);
	      connection.setInstanceFollowRedirects(true);
	      
	      if(requestHeaders != null)
	      {
          for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
          }
	      }
	      
	      // Maps the stored method code to its HTTP verb; any other code throws
	      // IllegalStateException, which the IOException catch in requestUrl does not handle.
	      String reqMethodType = "GET";
	      switch (methodType) 
	      {
	        case 0:
	        	reqMethodType = "GET";
	          break;

	        case 1:
	        	reqMethodType = "POST";
	          break;
	          
	        case 3:
	        	reqMethodType = "DELETE";
	          break;

	        case 2:
	        	reqMethodType = "PUT";
	          break;

	        case 4:
	        	reqMethodType = "HEAD";
	          break;

	        case 5:
	        	reqMethodType = "OPTIONS";
	          break;

	        case 7:
	        	reqMethodType = "PATCH";
	          break;

	        case 6:
	        	reqMethodType = "TRACE";
	          break;

	        case -1:
	        	reqMethodType = "POST";
	          break;

	        default:
	          throw new IllegalStateException("Unknown method type.");
	      }
	      connection.setRequestMethod(reqMethodType);
	      connection.setDoInput(true);
	      
	      // The body is encoded with the platform default charset of OutputStreamWriter.
	      if (body != null) 
	      {
          connection.setDoOutput(true);
          OutputStreamWriter os = new OutputStreamWriter(connection.getOutputStream());
          os.write(body);
          os.flush();
	      }
	      // Reading the status is what actually sends the request on this connection.
	      int status = connection.getResponseCode();

	      // With redirects enabled the connection already follows same-protocol hops itself, so a
	      // 301, 302 or 303 seen here disconnects it and swaps in a fresh connection to the Location
	      // URL without the headers, timeouts or method set above.
	      if (status != HttpURLConnection.HTTP_OK)
	      {
	        if (status == HttpURLConnection.HTTP_MOVED_TEMP
	            || status == HttpURLConnection.HTTP_MOVED_PERM
	                || status == HttpURLConnection.HTTP_SEE_OTHER)
	        {
	          String newUrl = connection.getHeaderField("Location");
	          Log.d("vmax", "Redirected ... " + newUrl);
	          connection.disconnect();
	          connection = (HttpURLConnection) new URL(newUrl).openConnection();
	        }
	      }
	      // connect has no effect on a connection that is already connected, so it only opens the
	      // replacement connection created after a redirect.
	      connection.connect();
	      responseCode = connection.getResponseCode();

	      Log.d("vmax", "downloadAd parseNetworkError HTTP statusCode = " + responseCode);
	      is = connection.getInputStream();
	      responseHeaders = connection.getHeaderFields();
	      InputStream in = is;
	      // The Content-Encoding check ignores case, so both "gzip" and "GZIP" get unzipped.
	      if(connection.getContentEncoding() != null && connection.getContentEncoding().equalsIgnoreCase("gzip"))
		    	in = new GZIPInputStream(is);
	      
	      Object result;
	      if (isBitmap)
	      {
	    	  // decodeStream returns null when the bytes are not a decodable image.
	    	  result = BitmapFactory.decodeStream(in);
	      }
	      else
	      {
	    	  result = new String(readFully(in), getCharset(toSingleValueMap(responseHeaders)));
	      }
	      return result;
      } 
    	finally 
      {
	      // Runs on success and failure alike, closing the stream and releasing the connection.
	      if (is != null) 
	      {
	        is.close();
	      }
	      if (connection != null)
	      {
	        connection.disconnect();
	      }
      }
		  
		}
		
		
		/**
		 * Attempts to retrieve the response from the web page and return it.
		 *
		 * @return response from web page, or if the request failed an error message (null for a bitmap)
		 */

		private Object requestUrl()
		{
			
		  // Any IOException, including the one getInputStream throws for 4xx and 5xx statuses,
		  // is logged and leaves this message, or null for a bitmap, as the result handed to the callback.
		  Object response = isBitmap ? null : "Unable to retrieve web page. URL may be invalid.";
			
			try
			{	response = fetch(url);
			}
			catch (IOException e)
			{
				Log.d("vmax", "Request failed: " + e);
			}
			
			return response;
		}	
		
		@Override
		protected final Object doInBackground(String... params) 
		{
			return requestUrl();
			
		}
		
		@Override
		protected final void onPostExecute(Object result)
		{
  	  // The code is passed as a boxed Integer, since onStatus takes an Object.
  	  if (resultCallback != null)
  	  {
	  	  resultCallback.onResult(result, toSingleValueMap(responseHeaders));
  	  }	
  	  else if (statusCallback != null)
	  		statusCallback.onStatus(responseCode);
		}
	}

	
	
	/**
	 * Keeps only the first value for each header name; the null key that HttpURLConnection uses
	 * for the status line is kept too, because HashMap accepts null keys.
	 */
	private static Map<String, String> toSingleValueMap(Map<String, List<String>> responseHeaders) {
		Map<String, String> singleValueHeaders = new HashMap<String, String>();
		if (responseHeaders != null)
		{
			for (String key : responseHeaders.keySet())
			{
				singleValueHeaders.put(key, responseHeaders.get(key).get(0));
			}
		}
		return singleValueHeaders;
	}
	
	/**
	 * For "text/html; charset=UTF-8" the split gives "text/html" and " charset=UTF-8", the trimmed
	 * pair is charset and UTF-8, and "UTF-8" is returned. Both the header name and "charset" are
	 * matched case-sensitively, a quoted value keeps its quotes, and ISO-8859-1 is the fallback.
	 */
	public static String getCharset(Map<String, String> headers) 
	{
    String contentTypeValue = headers.get("Content-Type");
    if (contentTypeValue != null) {
      String[] params = contentTypeValue.split(";");
      for (int i = 1; i < params.length; i++) 
      {
	        String[] pair = params[i].trim().split("=");
	        if (pair.length == 2 && pair[0].equals("charset")) {
	          return pair[1];
	        }
      }
    }
    return "ISO-8859-1";
	}
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, and leaves closing the stream
	 * to the caller.
	 */
	public static byte[] readFully(InputStream in) throws IOException 
	{
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer)) != -1) 
    {
      bytes.write(buffer, 0, read);
    }
    return bytes.toByteArray();
	}	
}
