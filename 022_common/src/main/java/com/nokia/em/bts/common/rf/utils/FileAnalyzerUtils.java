package com.nokia.em.bts.common.rf.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileAnalyzerUtils
{
	private FileAnalyzerUtils(){
		
	}
	/**
	 * Matches by substring against the lower-cased file name, so the pattern must itself be lower
	 * case or nothing matches.
	 */
	public static List<File> getFiles(File[] allFiles, String filePattern){
		List<File> outputFiles = new ArrayList<File>();
		for (File nextFile: allFiles){
			if(nextFile.getName().toLowerCase().contains(filePattern)){
				outputFiles.add(nextFile);
			}
		}
		return outputFiles;
	}
	
	/**
	 * Returns the first match in array order, or null when none matches.
	 */
	public static File getFile(File[] allFiles, String filePattern){
		List<File> outputFiles = getFiles(allFiles, filePattern);
		return outputFiles.size() > 0 ? outputFiles.get(0) : null;
	}
	
	/**
	 * A file is valid when it exists as a file and its extension, the text from the last dot on,
	 * is ".zip" or ".tgz" (compared as the plug-in parser does, case-sensitive).
	 */
	public static boolean isZipOrTgzFileValid(String fileName){
		if (fileName == null) {
			return false;
		}
		File file = new File(fileName);
		int dotIndex = file.getName().lastIndexOf('.');
		String fileType = dotIndex >= 0 ? file.getName().substring(dotIndex) : "";
		return file.isFile() && (".zip".equals(fileType) || ".tgz".equals(fileType));
	}
}
