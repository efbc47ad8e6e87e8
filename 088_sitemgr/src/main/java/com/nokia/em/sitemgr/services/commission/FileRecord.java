package com.nokia.em.sitemgr.services.commission;

import java.io.File;

/**
 * FileRecord holds link to a file and its original name.
 * 
 * 
 */
public class FileRecord
{

	private File file;
	private String name;

	/**
	 * Constructs file record with a file and the name.
	 * 
	 * @param file File pointer.
	 * @param name Name of the file.
	 */
	public FileRecord(final File file, final String name)
	{
		this.file = file;
		this.name = name;
	}

	/**
	 * @return the file
	 */
	public File getFile()
	{
		return this.file;
	}

	/**
	 * @param file the file to set
	 */
	public void setFile(final File file)
	{
		this.file = file;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(final String name)
	{
		this.name = name;
	}

}
