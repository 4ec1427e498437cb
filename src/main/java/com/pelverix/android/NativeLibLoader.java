package com.pelverix.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the native screenshot library for the device's ABI from a raw resource: the resource is
 * copied into the app's files dir, then loaded from there.
 */
final class NativeLibLoader {

	enum Abi {
		Armeabi_v7a, Armeabi, X86, MIPS, Unknown;

		/* Unknown (and null) ABIs map to Unknown, which has no library */
		static Abi fromAbi(String abi) {
			if ("armeabi-v7a".equals(abi)) {
				return Armeabi_v7a;
			} else if ("armeabi".equals(abi)) {
				return Armeabi;
			} else if ("x86".equals(abi)) {
				return X86;
			} else if ("mips".equals(abi)) {
				return MIPS;
			}
			return Unknown;
		}
	}

	/* True once the library is loaded; false, with the reason logged, on any failure */
	static boolean load(int rawResId, Context context) {
		try {
			File lib = new File(context.getFilesDir(), "libnativescreenshot.so");
			File copy = new File(context.getFilesDir(), "libnativescreenshot.so.tmp");
			InputStream in = context.getResources().openRawResource(rawResId);
			OutputStream out = new FileOutputStream(copy);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
			// Renamed over, not written in place: a library loaded before stays mapped from its file
			if (!copy.renameTo(lib)) {
				throw new IOException("Failed to rename " + copy + " to " + lib);
			}
			System.load(lib.getAbsolutePath());
			return true;
		} catch (Throwable e) {
			ScreenshotLog.error("Failed to load native library, " + e);
			return false;
		}
	}
}
