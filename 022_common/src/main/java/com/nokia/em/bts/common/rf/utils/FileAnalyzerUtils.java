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
}
