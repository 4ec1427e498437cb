/*
 * Static helpers with no shared state: reading a stream into memory, hashing text to SHA-512 hex,
 * which AccountUtilInteractor uses for new passwords, and checking an email against Android's
 * address pattern.
 */
package com.renmetra.chat.utilities;

import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utilities
{
    /**
     * Reads the stream to its end; the stream is not closed.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        // Reads up to 1024 bytes per pass and writes only the count read, so a short final chunk
        // adds no stale bytes.
        while ((length = inputStream.read(buffer)) != -1)
        {
            byteBuffer.write(buffer, 0, length);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * SHA-512 of the UTF-8 text as 128 lowercase hex digits.
     */
    public static String getSHA512(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                // A negative byte is formatted as unsigned, so -1 gives "ff" and 10 gives "0a";
                // two digits per byte make the 128 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            // Turns the checked exception into an unchecked one so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static boolean emailValidation(String email)
    {
        // A null address gives false instead of throwing, and matches() requires the whole string
        // to fit the pattern, not a part.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
