/*
 * Returns the absolute path of the external storage root and tells whether a path names an
 * existing directory.
 */
package com.vellavex.formation;

import android.os.Environment;

import java.io.File;

public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}
}
