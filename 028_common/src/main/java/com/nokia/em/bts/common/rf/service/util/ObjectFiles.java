/*
 * Serializes objects to files and reads them back with Java object streams. writeList stores an
 * int count followed by the list elements, and readList reads that same layout back, while
 * writeObject and readObject handle one bare object with no count. The static stopOnFirst flag
 * makes both list methods handle only the first element. isFileEmpty reports whether a file has no
 * bytes available to read.
 */
package com.nokia.em.bts.common.rf.service.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ObjectFiles
{
	/**
	 * Each list call reads this once into a local copy at its start, so changing it during a call
	 * does not affect that call.
	 */
	public static boolean stopOnFirst;

	private ObjectFiles()
	{
		// do nothing
	}

	public static void writeList(File file, List<?> list, final Class<?> classType) throws OutOfMemoryError, IOException
	{
		boolean stopOnFirst = ObjectFiles.stopOnFirst;
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
		// The header is the full list size even when stopOnFirst limits the loop to one object, so
		// a reader must also stop after one element.
		objectOutputStream.writeInt(list.size());
		for (Object o: list)
		{
			// A null element passes the cast, while an element of another type throws
			// ClassCastException before it is written.
			final Object cast = classType.cast(o);
			objectOutputStream.writeObject(cast);
			if (stopOnFirst)
			{
				break;
			}
		}
		objectOutputStream.flush();
		objectOutputStream.close();
		fileOutputStream.flush();
		fileOutputStream.close();
	}

	public static void writeObject(File file, Object object) throws OutOfMemoryError, IOException
	{
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
		objectOutputStream.writeObject(object);
		objectOutputStream.flush();
		objectOutputStream.close();
		fileOutputStream.flush();
		fileOutputStream.close();
	}

	public static <T> List<T> readList(String fileUrl, final Class<T> type)
			throws IOException, ClassNotFoundException
	{
		boolean stopOnFirst = ObjectFiles.stopOnFirst;
		List<T> list = new ArrayList<>();
		FileInputStream fileInputStream = new FileInputStream(new File(fileUrl));
		ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
		// Reads at most this many objects, and each is cast to type, so a mismatch throws
		// ClassCastException.
		int size = objectInputStream.readInt();
		for (int i = 0; i < size; i++)
		{
			final Object readObject = objectInputStream.readObject();
			final T cast = type.cast(readObject);
			list.add(cast);
			if (stopOnFirst)
			{
				break;
			}
		}
		objectInputStream.close();
		fileInputStream.close();
		return list;
	}

	public static Object readObject(String fileUrl) throws ClassNotFoundException, IOException
	{
		FileInputStream fileInputStream = new FileInputStream(new File(fileUrl));
		ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
		Object object = objectInputStream.readObject();
		fileInputStream.close();
		objectInputStream.close();
		return object;
	}

	public static boolean isFileEmpty(String fileUrl) throws IOException
	{
		FileInputStream input = null;
		boolean isEmpty;
		try
		{
			input = new FileInputStream(fileUrl);
			try
			{
				// Emptiness is judged by available() returning zero, and a missing file fails
				// earlier in the constructor with FileNotFoundException.
				isEmpty = (input.available() == 0);
			}
			catch (IOException e)
			{
				throw e;
			}

		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
			}
			catch (IOException e)
			{
				throw e;
			}

		}
		return isEmpty;
	}
}
