// Stand-in for the repackaged ("jarjar") commons-codec Base64: hands on to commons-codec.
package org.jarjar.apache.commons.codec.binary;

public final class Base64
{
	public static byte[] encodeBase64(byte[] data)
	{
		return org.apache.commons.codec.binary.Base64.encodeBase64(data);
	}
}
