// Stand-in for the Chartboost SDK's CBError: only the two nested error types the delegate names.
package com.chartboost.sdk.Model;

public final class CBError
{
	public enum CBImpressionError
	{
	}

	public enum CBClickError
	{
	}
}
