/*
 * Forwards the POST result string, which may be null, to OneSDK.getResult.
 */
package com.dortero.OneSdk.Request;

import com.dortero.OneSdk.OneSDK;

public class RequestCallback  {

	OneSDK oneSdk;
	public RequestCallback(OneSDK oneSDK){
		this.oneSdk = oneSDK;
	}
	
	public void postResult(String jsonObject){
		oneSdk.getResult(jsonObject);
	}
}
