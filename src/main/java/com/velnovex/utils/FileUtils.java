package com.velnovex.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	private String SDPATH = Environment.getExternalStorageDirectory() + "/";

	/** Whether fileName, a path relative to external storage, exists. */
	public boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}
}
