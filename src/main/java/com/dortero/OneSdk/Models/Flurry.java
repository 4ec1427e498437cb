/*
 * Stores the Flurry API key given to the constructor. setFrequency does nothing.
 */
package com.dortero.OneSdk.Models;

public class Flurry {
	public String API_KEY;
	
	public Flurry(String apiKey) {
		API_KEY = apiKey;
	}
	
	public void setFrequency() {
		
	}

}
