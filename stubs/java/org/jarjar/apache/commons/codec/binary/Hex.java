// Stand-in for the repackaged ("jarjar") commons-codec Hex: hands on to commons-codec.
package org.jarjar.apache.commons.codec.binary;

import org.apache.commons.codec.DecoderException;

public final class Hex
{
	public static String encodeHexString(byte[] data)
	{
		return org.apache.commons.codec.binary.Hex.encodeHexString(data);
	}

	public static byte[] decodeHex(char[] data) throws DecoderException
	{
		return org.apache.commons.codec.binary.Hex.decodeHex(data);
	}
}
