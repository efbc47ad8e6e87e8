/*
 * Static helpers for installer file work: checking that a file exists, searching a file for
 * literal text regardless of case, writing a stream to a file, reading a file into a string,
 * copying files or folder trees, finding javaw.exe inside a JRE folder and getting file
 * extensions. containsText relies on fileExists and fileToString, and createJREFile relies on
 * fileExists. The class keeps no state.
 */
package com.jalsalor.btssitemanagerinstaller.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class InstallerFileUtils 
{
	public static boolean fileExists(File file)
	{
		// A null file counts as absent instead of throwing.
		if (file == null)
		{
			return false;
		}
		else
		{
			return file.exists();
		}
	}
	
	public static boolean containsText(String searchTerm, File file)
	{
		if (!fileExists(file))
		{
			return false;
		}
		
		Pattern pattern;
		boolean foundMatch;
		
		try
		{
			String textFileData = fileToString(file);
			// Pattern.quote makes characters such as "." or "*" in the term match literally, and
			// CASE_INSENSITIVE lets "JRE" find "jre".
			pattern = Pattern.compile(Pattern.quote(searchTerm), Pattern.CASE_INSENSITIVE);
			
			Matcher matcher = pattern.matcher(textFileData);
			foundMatch = matcher.find();
			
			if (foundMatch)
			{
				return true;
			}
			
		} catch (IOException e)
		{
			// A read failure is printed and falls through to false, so callers cannot tell it
			// apart from no match.
			e.printStackTrace();
		}
		return false;
	}
	
	public static void inputStreamToFile(InputStream inputStream, File targetFile)
		throws IOException
	{
		@SuppressWarnings("resource")
		OutputStream outputStream = null;
		try
		{
			outputStream = new FileOutputStream(targetFile);
			int read = 0;
			byte[] bytes = new byte[8192];
			
			// Only the counted bytes are written, because the last chunk may be shorter than 8192.
			while ((read = inputStream.read(bytes, 0, bytes.length)) != -1)
			{
				outputStream.write(bytes, 0, read);
			}
		}
		finally
		{
			// The caller's input stream is closed here too, so it cannot be reused afterwards.
			if (inputStream != null)
			{
				inputStream.close();
			}
			if (outputStream != null)
			{
				outputStream.close();
			}
		}
	}
	
    public static String fileToString(File file) throws IOException 
    {
        final int length = (int) file.length();
        final StringBuilder data = new StringBuilder(length);
        Scanner scanner = new Scanner(file);
        String lineSeparator = System.getProperty("line.separator");
        try 
        {
	        while (scanner.hasNextLine())
	        {        
	        	// Every line, including the last, ends with the system line separator, so a file
	        	// without a trailing newline gains one.
	        	data.append(scanner.nextLine() + lineSeparator);
	        }
        } finally 
        {
            scanner.close();
        }
        return data.toString();
    }
    
    /**
     * Copies a file, or a folder with all it holds, creating the missing parent folders. A missing
     * source throws.
     */
    public static void copy(File source, File destination) throws IOException
    {
    	if (source.isDirectory())
    	{
    		FileUtils.copyDirectory(source, destination);
    	}
    	else
    	{
    		FileUtils.copyFile(source, destination);
    	}
    }

    public static File createJREFile(String path, String jreName)
    {
    	// example of file path = path\jreName\bin\javaw.exe
    	File javaFile = new File(path + File.separator + jreName + File.separator + "bin" + File.separator + "javaw.exe");
    	// Returns null when javaw.exe is absent, so callers must check for null.
    	if (InstallerFileUtils.fileExists(javaFile))
    		return javaFile;
    	else
    		return null;
    }
    
    /**
     * Get the file extension.
     * @param file
     * @return  The file extension without the "." (period) i.e "asset.jar" return "jar".
     */
	public static String getFileExtension(File file)
	{
		String fileName = file.getName();
		
		// The last dot wins, so "a.tar.gz" gives "gz".
		int i = fileName.lastIndexOf(".");
		
		if (i != -1)
		{
			return fileName.substring(i + 1, fileName.length());
		}
		else
		{
			return "";
		}
	}
	
	
	/**
     * Testing the utils
     */
	public static void main(String[] args)
	{		
		String test = "";

		File testFile = new File(test);
		System.out.println(test + " - " + getFileExtension(testFile));
	}
}
