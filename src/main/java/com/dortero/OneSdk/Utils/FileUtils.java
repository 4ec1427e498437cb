/*
 * Helpers that build paths under the external storage directory as root/dir/fileName and create,
 * fill, truncate or read files there. write2SDFromInput and emptyFile first create the directory
 * with createSDDir and then the file with createFileInSDCard, so callers need not prepare either.
 * Failures are printed rather than thrown, except in createFileInSDCard.
 */
package com.dortero.OneSdk.Utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Returns null instead of throwing when createFileInSDCard fails.
	 */
	public static File createFile(String filename, String path) {
		File file = null;
		try {
			file = createFileInSDCard(filename, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * The parent directory must already exist, since createNewFile does not create it; an existing
	 * file is returned as is, with its contents kept.
	 */
	public static File createFileInSDCard(String fileName, String dir) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory() +"/"+ dir + File.separator + fileName);

		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}
	
	public static boolean isFileExist(String fileName, String path) {
		
		File file = new File(Environment.getExternalStorageDirectory() + "/"  + path + File.separator + fileName);
		return file.exists();
	}
	
	public static File write2SDFromInput(String path,String fileName, InputStream inputStream) {
		File file = null;
		OutputStream output = null;
		try {
			// The directory is created first so the file created next has a parent.
			createSDDir(path);
			file = createFileInSDCard(fileName, path);
			// A FileOutputStream opened without append truncates, so the file ends up holding only
			// the stream's bytes.
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int temp;
			// Copies in 4 KiB chunks until read returns -1; the input stream is left open for the
			// caller to close.
			while ((temp = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}

			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The file is returned even if copying failed after it was created, so a non-null result
		// does not prove the write finished.
		return file;
	}
	
	public static File createSDDir(String dir) {
		File dirFile = new File(Environment.getExternalStorageDirectory() + "/"  + dir + File.separator);
		// mkdirs returns false when the directory already exists, so a printed false is not
		// necessarily an error; the value is only printed.
		System.out.println("creat dir:" + dirFile.mkdirs());
		return dirFile;
	}
	
/**
 * Truncates the file to zero length, creating the directory and file first if needed.
 */
public static File emptyFile(String path,String fileName) {
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(path);
			file = createFileInSDCard(fileName, path);
			output = new FileOutputStream(file);
		    FileWriter fwfile = new FileWriter(file);
	        fwfile.write("");
	        fwfile.close();
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return file;
	}
	
	public static String readFromFile(String path, String filename) {

		   File sdCard = new File(Environment.getExternalStorageDirectory() +"/"+path);
		   File file = new File(sdCard, filename);

		   StringBuilder text = new StringBuilder();

		   try {
		       BufferedReader br = new BufferedReader(new FileReader(file));
		       String line;

		       // Each line gets a '\n' appended, so the result ends with a newline and CRLF
		       // endings become LF; a missing or unreadable file yields an empty or partial
		       // string.
		       while ((line = br.readLine()) != null) {
		           text.append(line);
		           text.append('\n');
		       }
		       br.close();
		   }
		   catch (IOException e) {
		   }
		return text.toString();
	}
	
	
	
}
