/*
 * ScenarioFileLoader reads a file on its own thread, turns its lines into CellEntry objects and
 * reports the outcome to a FileLoadListener, so the listener callbacks run on the loader thread.
 * startLoading stores the file and starts the thread, so each instance loads at most once, because
 * Thread.start cannot be called twice. cancel sets a flag that is polled between lines and after
 * reading, and a cancelled load reports nothing. Read errors are printed and whatever lines were
 * read are kept, while any line that fails to parse discards the whole result.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.exception.SetRndException;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.EntryType;
import com.nokia.em.bts.common.setrnd.model.HexEntry;
import com.nokia.em.bts.common.setrnd.utils.CellValueConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ScenarioFileLoader extends Thread
{
	private FileLoadListener listener;
	private File file;
	/**
	 * Set by cancel, typically from another thread, and polled by run and parseEntries.
	 */
	private boolean cancelled;

	public ScenarioFileLoader(FileLoadListener fileloadlistener)
	{
		listener = fileloadlistener;
	}

	public void startLoading(File file)
	{
		this.file = file;
		start();
	}

	public void cancel()
	{
		cancelled = true;
	}

	/**
	 * With ProcessCounter.value 0, a non-empty result goes only to applyEntries and an empty one
	 * only to confirm; a cancelled load calls neither. Afterwards the counter is advanced when
	 * ScfUpdateState.toggled is set.
	 */
	@Override
	public void run()
	{
		int i = ProcessCounter.value;
		List<CellEntry> list = readEntries(file);
		loading:
		{
			if (cancelled)
				break loading;
			if (!list.isEmpty())
			{
				listener.applyEntries(list);
				if (i == 0)
					break loading;
			}
			listener.confirm();
		}
		if (ScfUpdateState.toggled)
			ProcessCounter.value = ++i;
	}

	private List<CellEntry> readEntries(File file)
	{
		List<String> list = readLines(file);
		return parseEntries(list);
	}

	/**
	 * A type taken from a type line applies only to the next data line, because the type goes back
	 * to BLANK after each parsed entry; type lines whose type parses as BLANK leave the pending
	 * type unchanged. Cancellation or a single parse failure returns a new empty list rather than
	 * the entries parsed so far.
	 */
	private List<CellEntry> parseEntries(List<String> list)
	{
		int i = ProcessCounter.value;
		List<CellEntry> arraylist = new ArrayList<>();
		EntryType entrytype = EntryType.BLANK;
		for (String s : list)
		{
			if (cancelled)
				return new ArrayList<>();
			if (isBlank(s) && i == 0)
				continue;
			if (isCommentLine(s))
			{
				// The first character is dropped before the rest is parsed as an entry type.
				EntryType entrytype1 = CellValueConverter.parseType(s.substring(1));
				if (entrytype1 == EntryType.BLANK)
					continue;
				entrytype = entrytype1;
				if (i == 0)
					continue;
			}
			try
			{
				CellEntry celltableentry = parseLine(s, entrytype);
				arraylist.add(celltableentry);
				entrytype = EntryType.BLANK;
			}
			catch (Exception exception)
			{
				return new ArrayList<>();
			}
			if (i != 0)
				break;
		}
		return arraylist;
	}

	/**
	 * Reads until readLine returns null, but when ProcessCounter.value is non-zero the loop exits
	 * after one line. The reader is closed in finally on every path, including the early return.
	 */
	private List<String> readLines(File file)
	{
		int i = ProcessCounter.value;
		List<String> arraylist = new ArrayList<>();
		BufferedReader bufferedreader = null;
		try
		{
			bufferedreader = new BufferedReader(new FileReader(file));
			String s;
			do
			{
				s = bufferedreader.readLine();
				if (s == null)
					return arraylist;
				arraylist.add(s);
			} while (i == 0);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			closeQuietly(bufferedreader);
		}
		return arraylist;
	}

	/**
	 * A failure to close is printed, not propagated, so it cannot replace the result or exception
	 * of the caller.
	 */
	private void closeQuietly(BufferedReader bufferedreader)
	{
		try
		{
			if (bufferedreader != null)
				try
				{
					bufferedreader.close();
				}
				catch (IOException ioexception)
				{
					ioexception.printStackTrace();
				}
		}
		catch (SetRndException setrndexception)
		{
			throw setrndexception;
		}
	}

	private boolean isBlank(String s)
	{
		return s.trim().isEmpty();
	}

	private boolean isCommentLine(String s)
	{
		return s.trim().startsWith("");
	}

	/**
	 * The line must split into exactly two parts, and both trimmed parts must be non-empty,
	 * otherwise a SetRndException carries the matching message from stringTable.
	 */
	private CellEntry parseLine(String s, EntryType entrytype)
		throws IllegalArgumentException
	{
		String as[] = (s + " ").split("");
		try
		{
			if (as.length != 2)
				throw new SetRndException(stringTable[3]);
		}
		catch (IllegalArgumentException illegalargumentexception)
		{
			throw illegalargumentexception;
		}
		String s1 = as[0].trim();
		String s2 = as[1].trim();
		try
		{
			if (s1.length() == 0)
				throw new SetRndException(stringTable[5]);
		}
		catch (IllegalArgumentException illegalargumentexception1)
		{
			throw illegalargumentexception1;
		}
		try
		{
			if (s2.length() == 0)
				throw new SetRndException(stringTable[4]);
		}
		catch (IllegalArgumentException illegalargumentexception2)
		{
			throw illegalargumentexception2;
		}
		return parseEntry(s1, s2, entrytype);
	}

	/**
	 * The value part is converted first, so a bad value fails before the key format is examined;
	 * keys starting with stringTable[1], ignoring case, go to parseHex and all others to
	 * parseDecimal.
	 */
	private CellEntry parseEntry(String s, String s1, EntryType entrytype)
	{
		long l = CellValueConverter.toLong(s1);
		try
		{
			if (s.toLowerCase().startsWith(stringTable[1]))
				return parseHex(s, l, entrytype);
		}
		catch (SetRndException setrndexception)
		{
			throw setrndexception;
		}
		return parseDecimal(s, l, entrytype);
	}

	/**
	 * The key must fit an int; the entry is built with 0 as its first field, and a
	 * NumberFormatException becomes a SetRndException.
	 */
	private CellEntry parseDecimal(String s, long l, EntryType entrytype)
	{
		try
		{
			int i = Integer.parseInt(s);
			return new CellEntry(0, i, l, entrytype);
		}
		catch (NumberFormatException numberformatexception)
		{
			throw new SetRndException(stringTable[0]);
		}
	}

	private HexEntry parseHex(String s, long l, EntryType entrytype)
	{
		// The first two characters are dropped before the remainder is parsed in base 16.
		String s1 = s.substring(2);
		try
		{
			// high 16 bits and low 16 bits of the hex value
			BigInteger biginteger = new BigInteger(s1, 16);
			// For hex 12345 the int value is 74565, giving 74565 / 65536 = 1 and 74565 % 65536 =
			// 9029 (hex 2345). intValue keeps only the low 32 bits, and when bit 31 is set the int
			// is negative, so both results follow Java's truncating division and the remainder can
			// be negative.
			int i = biginteger.intValue() / 65536;
			int j = biginteger.intValue() % 65536;
			return new HexEntry(i, j, l, entrytype);
		}
		catch (NumberFormatException numberformatexception)
		{
			throw new SetRndException(stringTable[2]);
		}
	}

	/**
	 * Holds the six messages and the key prefix used by the parsing methods, assigned once when
	 * the class is initialised.
	 */
	private static final String stringTable[];

	// Decodes the message table, one character at a time, with a five-value XOR key
	static 
	{
		String as[] = new String[6];
		String target[] = as;
		int slot = 0;
		String s = "";
		int stage = -1;
	decode:
		while (true)
		{
			int current = stage;
			char ac[] = s.toCharArray();
			int length = ac.length;
			int pos = 0;
			boolean ready = length > 1;
			while (true)
			{
				if (!ready)
				{
					int key;
					switch (pos % 5)
					{
					case 0: // '\0'
						key = 11;
						break;

					case 1: // '\001'
						key = 124;
						break;

					case 2: // '\002'
						key = 96;
						break;

					case 3: // '\003'
						key = 31;
						break;

					default:
						key = 109;
						break;
					}
					ac[pos] = (char)(ac[pos] ^ key);
					pos++;
					ready = true;
					continue;
				}
				if (length <= pos)
				{
					String decoded = (new String(ac)).intern();
					// Stage -1 fills slot 0 and moves to stage 0, and each later stage fills the
					// slot set up by the previous one and advances; stage 4 fills slot 5 and
					// publishes the array as stringTable.
					switch (current)
					{
					case 0: // '\0'
						target[slot] = decoded;
						target = as;
						slot = 2;
						s = "";
						stage = 1;
						continue decode;

					case 1: // '\001'
						target[slot] = decoded;
						target = as;
						slot = 3;
						s = "";
						stage = 2;
						continue decode;

					case 2: // '\002'
						target[slot] = decoded;
						target = as;
						slot = 4;
						s = "";
						stage = 3;
						continue decode;

					case 3: // '\003'
						target[slot] = decoded;
						target = as;
						slot = 5;
						s = "";
						stage = 4;
						continue decode;

					case 4: // '\004'
						target[slot] = decoded;
						stringTable = as;
						break decode;

					default:
						target[slot] = decoded;
						target = as;
						slot = 1;
						s = "";
						stage = 0;
						continue decode;
					}
				}
				ready = false;
			}
		}
	}
}
