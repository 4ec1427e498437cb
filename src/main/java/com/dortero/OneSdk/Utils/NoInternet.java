/*
 * Checked exception that only stores a message; its getMessage override returns exactly what the
 * superclass holds.
 */
package com.dortero.OneSdk.Utils;

public class NoInternet extends Exception
{
     private static final long serialVersionUID = 2L;

     //Constructor that accepts a message
     public NoInternet(String message)
     {
        super(message);
     }
     
     	@Override
     	public String getMessage() {
     		return super.getMessage();
     	}
}
