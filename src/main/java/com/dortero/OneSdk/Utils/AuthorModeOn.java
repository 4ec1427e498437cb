/*
 * Checked exception carrying a caller-supplied message; getMessage returns that message unchanged
 * from Exception.
 */
package com.dortero.OneSdk.Utils;

public class AuthorModeOn extends Exception
{
    private static final long serialVersionUID = 3L;

    //Constructor that accepts a message
    public AuthorModeOn(String message)
    {
       super(message);
    }

   	@Override
   	public String getMessage() {
   		return super.getMessage();
   	}
}
