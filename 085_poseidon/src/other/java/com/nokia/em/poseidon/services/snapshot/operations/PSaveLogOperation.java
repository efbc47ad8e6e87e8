package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.logging.TruncatingFileAppender;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

/**
 * A snapshot operation that copies the log files of the current log4j
 * configuration, and the backup files of truncating appenders, into
 * the snapshot temp directory. Each file keeps its path below
 * the snapshot temp directory.
 */

public class PSaveLogOperation implements PSnapshotCommonOperation
{
	/**
	 * the operation name
	 */
	private String name;

	/**
	 * The PSnapshotService
	 */
	private PSnapshotServiceImpl snapshotService;

	/**
	 * Logger instance
	 */
	private Logger L;

	/**
	 * Default constructor
	 * @param name the operation name
	 * @param snapshotService the snapshot service
	 */
	public PSaveLogOperation(String name, PSnapshotServiceImpl snapshotService)
	{
		this.name = name;
		this.snapshotService = snapshotService;
		L=Logger.getLogger(this.getClass());
	}

	/**
	 * This copies the files from the configured logging
	 * locations into the snapshot temp directory.
	 * If file copy fails for some file, the copying operation
	 * continues with rest of the logs, no exception is thrown from destination
	 * directory creation failure.
	 */
	@Override
	public void invoke()
	{
		Enumeration<Appender> appenders = Logger.getRootLogger().getAllAppenders();
		while(appenders.hasMoreElements())
		{
			Appender a = appenders.nextElement();
			if(a instanceof FileAppender)
			{
				String fileName = ((FileAppender)a).getFile();
				if(fileName == null)
					continue;
				if(fileName.equals(""))
					continue;
				try
				{
					File sourceFile = new File(fileName);
					File file = new File(snapshotService.getSnapshotTempDir(), fileName);
					boolean mkdirs = false;
					try
					{
						mkdirs = file.getParentFile().mkdirs();
						if(!mkdirs)
							L.trace(strings[2]);
					}
					catch(Exception e)
					{
						throw e;
					}

					FileUtils.copyFile(file, sourceFile);
					if(!file.setLastModified(sourceFile.lastModified()))
						L.trace(strings[0]);
				}
				catch (Exception e)
				{
					L.error(strings[1], e);
				}
				if(a instanceof TruncatingFileAppender)
				{
					String tmpfilename;
					if (fileName.lastIndexOf("") != -1)
					{
						tmpfilename=fileName.substring(0, fileName.lastIndexOf(""));
					}
					else
					{
						tmpfilename=fileName;
					}
					copyBackupFiles(tmpfilename, (TruncatingFileAppender)a);
				}
			}
		}
	}

	/**
	 * Copies backup files to snapshot tmp dir. If operation exception occurs
	 * for some file, operation continues with rest of the backup files.
	 * Stops at the first missing or empty backup file.
	 * @param logPath
	 * @param appender
	 */
	private void copyBackupFiles(String logPath, TruncatingFileAppender appender)
	{
		int count = appender.getMaxBackupIndex();
		int i = 1;
		
		for(i = 1; i <= count; i++)
		{
			String backupfile = appender.createBackupFilePathname(logPath, i);
			File sourceFile = new File(backupfile);
			if(sourceFile.exists())
			{
				if(sourceFile.length() > 0)
				{
					try
					{
						File file = new File(snapshotService.getSnapshotTempDir(), backupfile);

						if(!file.getParentFile().mkdirs())
							L.trace(strings[4]);

						FileUtils.copyFile(file, sourceFile);
						if(!file.setLastModified(sourceFile.lastModified()))
							L.trace(strings[3]);
					}
					catch (IOException e)
					{
						L.error(strings[5], e);
					}
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
		}
	}

	/**
	 * Sets name for this operation
	 * @param name the operation name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Gets name of this operation
	 * @return String name
	 */
	@Override
	public String getName()
	{
		return name;
	}

	private final static String[] strings;
	// Decodes the XOR-masked message strings.
	static
	{
		String[] strings2 = new String[6];
		int state = -1;
		int index = 0;
		while (state < 5)
		{
			String str;
			switch (state)
			{
			case 0:
				str = "";
				break;

			case 1:
				str = "";
				break;

			case 2:
				str = "";
				break;

			case 3:
				str = "";
				break;

			case 4:
				str = "";
				break;

			default:
				str = "";
				break;
			}
			char[] chars = str.toCharArray();
			for (int i = 0, j = chars.length; j > i; ++i)
			{
				int ch = chars[i];
				int key;
				switch (i % 5)
				{
				case 0:
					key = 30;
					break;

				case 1:
					key = 62;
					break;

				case 2:
					key = 88;
					break;

				case 3:
					key = 93;
					break;

				default:
					key = 24;
				}
				chars[i] = (char) (ch ^ key);
			}
			str = (new String(chars)).intern();
			strings2[index] = str;
			index++;
			state++;
		}
	
		strings=strings2;
	}



}
