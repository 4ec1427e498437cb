/*
 * Checked exception wrapping a message; callers must catch or declare it, and getMessage returns
 * it unchanged.
 */
package com.dortero.OneSdk.Utils;

public class NotInitialized extends Exception
{
   private static final long serialVersionUID = 4L;

   public NotInitialized(String message)
   {
      super(message);
   }
   
   	@Override
   	public String getMessage() {
   		return super.getMessage();
   	}
}
