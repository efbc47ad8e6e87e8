package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This operation creates file with Poseidon preferences in snapshot temporary
 * directory.
 */

public class PSavePropertiesOperation implements PSnapshotCommonOperation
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
	 * Default constructor
	 * @param name the operation name
	 * @param snapshotService the snapshot service
	 */
	public PSavePropertiesOperation(String name, PSnapshotServiceImpl snapshotService)
	{
		this.name = name;
		this.snapshotService = snapshotService;
	}

	/**
	 * Persists the Poseidon preferences into the snapshot temp dir.
	 * Write and close failures are logged.
	 */
	@Override
	public void invoke()
	{
		FileOutputStream out = null;
		File file = new File(snapshotService.getSnapshotTempDir(), strings[2]);
		try
		{
			out = new FileOutputStream(file);
			PreferenceStore.getInstance().store(out);
		}
		catch(IOException ioe)
		{
			Logger.getLogger(this.getClass()).error(strings[1], ioe);
		}
		finally
		{
			try
			{
				if(out != null)
					out.close();
			}
			catch(IOException ioe)
			{
				Logger.getLogger(this.getClass()).error(strings[0], ioe);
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
		String[] strings2 = new String[3];
		int state = -1;
		
		for (int index=0; state < 2;)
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
					key = 32;
					break;

				case 1:
					key = 51;
					break;

				case 2:
					key = 26;
					break;

				case 3:
					key = 26;
					break;

				default:
					key = 77;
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
