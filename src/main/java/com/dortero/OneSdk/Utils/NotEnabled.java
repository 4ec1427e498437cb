/*
 * Checked exception built from a message string, which the overriding getMessage hands back
 * unchanged.
 */
package com.dortero.OneSdk.Utils;

public class NotEnabled extends Exception
{
   private static final long serialVersionUID = 1L;

   //Constructor that accepts a message
   public NotEnabled(String message)
   {
      super(message);
   }
   
   	@Override
   	public String getMessage() {
   		return super.getMessage();
   	}
}
