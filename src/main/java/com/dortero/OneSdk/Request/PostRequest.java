/*
 * Sends a JSON string by HTTP POST on a background thread and hands the response body to a
 * RequestCallback. doInBackground first strips line breaks from the body, then calls makeToken.
 * makeToken builds a header.claims.signature token: it puts an MD5 hash of that exact body in the
 * claims and signs with HMAC-SHA256 using a key read from resources. The token goes in the
 * Authorization header. Only a 201 response yields a body. Any other status, and every caught
 * exception, gives null, and onPostExecute passes that result to the callback on the main thread.
 */
package com.dortero.OneSdk.Request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.dortero.OneSdk.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jarjar.apache.commons.codec.binary.Base64;
import org.jarjar.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PostRequest extends AsyncTask<String, Integer, String>{

	Context ctx;
	RequestCallback callback;
	String token;
	
	JSONObject header;
	JSONObject claims;
	byte[] header64;
	byte[] claimss64;
	String headerEncoded;
	String claimsEncoded;
	String signed;
	
	public PostRequest(Context ctx, RequestCallback callback) {
		this.ctx = ctx;
		this.callback = callback;
	}

	/**
	 * Writes the token and the intermediate parts into instance fields rather than returning them.
	 * doInBackground reads token right after this call. Every exception is only printed, so on
	 * failure token keeps its earlier value.
	 */
	private void makeToken(String jsonArray) {
		
		try {
			header = new JSONObject();
			claims = new JSONObject();
			
			header.put("alg", "HS256");
			claims.put("api_id", ctx.getResources().getString(R.string.apiID));
			// Expiry is the current time in seconds plus 900000 seconds, which is 250 hours.
			claims.put("exp", (System.currentTimeMillis()/1000) + 900000);
			// The hash is taken over the same stripped string that is sent as the body, so the
			// hash and the body match.
			claims.put("bha", md5Java(jsonArray));
			
			byte[] headerr = header.toString().getBytes("UTF-8");
			byte[] claimss = claims.toString().getBytes("UTF-8");
			
			header64= Base64.encodeBase64(headerr);
			claimss64= Base64.encodeBase64(claimss);
			
			headerEncoded= new String(header64, "UTF-8");
			claimsEncoded= new String(claimss64, "UTF-8");
			
			// Drops the last two characters of the Base64 claims text before joining it to the
			// header. The same shortened text is both signed and sent, so the signature covers
			// exactly what is sent.
			String firstToken = headerEncoded + "." + claimsEncoded.substring(0, claimsEncoded.length() - 2);
			// encode returns the HMAC as 64 hex characters. hexToBase64 turns them back into 32
			// bytes and then into 44 Base64 characters, the last of which is '='.
			signed = hexToBase64(encode(ctx.getResources().getString(R.string.apiKey), firstToken));
			// Replacing '/' with '_' and '+' with '-' gives the URL-safe Base64 alphabet.
			String signedFinal1 = signed.replace("/", "_");
			String signedFinal = signedFinal1.replace("+", "-");
			
			String finalToken= firstToken+"."+signedFinal;
			// Removes the final character, which is the trailing '=' of the 44-character
			// signature.
			token = finalToken.substring(0, finalToken.length() - 1 );
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch(Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		
		URL url;

		String rez = null;
		String request ="";
		
		// Line breaks are removed before hashing and sending, so the request body and its claim
		// hash are computed from one identical string.
		request= params[0].replace("\n", "").replace("\r", "");
		
		makeToken(request);
		
		try {
			url = new URL(ctx.getResources().getString(R.string.apiURL));
			HttpClient httpClient;
			HttpPost httpPost ;
			StringEntity postingString ;
			
		    // Use our DefaultHttpClient
		    httpClient = new DefaultHttpClient();

		    httpPost = new HttpPost(url.toURI());
		    
		    // This is how we set our JSON string to be sent
		    postingString = new StringEntity(request, "UTF-8");
		    httpPost.setEntity(postingString);
		    httpPost.setHeader("Authorization", "BEARER "+token);
		    httpPost.setHeader("Content-Type", "application/json");

		    // Make the request
		    HttpResponse response = httpClient.execute(httpPost);

		    // Only status 201 counts as success. Any other status returns null, even when the
		    // response has a body.
		    if(response.getStatusLine().getStatusCode() == 201) {
			    HttpEntity entity = response.getEntity();
			    rez = EntityUtils.toString(entity);
		    } else {
		    	rez = null;
		    }
		    httpClient.getConnectionManager().shutdown();
		    
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return rez;
	}

	protected void onProgressUpdate(Integer... progress) {  
    }

    /**
     * Runs on the main thread and always forwards the result to the callback, including null on
     * failure.
     */
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.postResult(result);
    }

    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters, each byte padded to two
     * digits. If either exception is caught, it returns null.
     */
    public static String md5Java(String message){
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes("UTF-8"));

            //converting byte array to Hexadecimal String
            StringBuilder sb = new StringBuilder(2*hash.length);
            for(byte b : hash){
                sb.append(String.format("%02x", b&0xff));
            }

            digest = sb.toString();

        } catch (UnsupportedEncodingException ex) {

        } catch (NoSuchAlgorithmException ex) {

        }
        return digest;
    }

    /**
     * Returns HMAC-SHA256 of data under key as 64 hex characters. Both strings are turned into
     * bytes with the platform default charset.
     */
    public static String encode(String key, String data) throws Exception {

        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        sha256_HMAC.init(secret_key);

        return Hex.encodeHexString(sha256_HMAC.doFinal(data.getBytes()));
    }

    /**
     * Decodes hex text to bytes and returns their standard Base64 form. On any exception it
     * returns an empty string.
     */
    public static String hexToBase64(String hexString){
    	String rez= "";
    	try {
    		char[] charArray = hexString.toCharArray();
			byte[] decodedHex = Hex.decodeHex(charArray);
			byte[] encodedHexB64 = Base64.encodeBase64(decodedHex);
			
			rez = new String (encodedHexB64, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
    	return rez;
    }
}
