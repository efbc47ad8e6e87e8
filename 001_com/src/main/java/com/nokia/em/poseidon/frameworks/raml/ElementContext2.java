/*
 * Holds a sorted set of names alongside a boolean signal that threads can raise, clear and wait
 * on. All signal access goes through one private monitor: raiseSignal and clearSignal set the flag
 * and wake every waiter, while awaitSignal and awaitClear block until the flag reaches the state
 * each needs. The names set is read and replaced without that monitor. The STRINGS table, built
 * once at class load, supplies the log messages for interrupted waits.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ElementContext2 implements Serializable
{

	
	private static final long serialVersionUID = 4006323325191689456L;
	
	/**
	 * Starts as an empty TreeSet, so iteration is in natural string order until setNames swaps in
	 * another set.
	 */
	private SortedSet<String> names = new TreeSet<String>();

	/**
	 * Private monitor guarding signaled; because it is private, outside code cannot wait or notify
	 * on it and disturb the handshake.
	 */
	private Object lock = new Object();

	private boolean signaled = false;

	private static final String[] STRINGS;

	/**
	 * Fills STRINGS with its two entries before any method runs; awaitClear logs with slot 0 and
	 * awaitSignal with slot 1.
	 */
	static
	{
		String[] decoded = new String[2];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int stage = -1;
		decode: while (true)
		{
			int currentStage = stage;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1)
			{
				mode = 0;
			}
			else
			{
				mode = 1;
			}
			while (true)
			{
				if (mode == 0)
				{
					char[] work = buffer;
					int index = position;
					while (true)
					{
						char c = work[index];
						int key;
						switch (position % 5)
						{
							case 0:
								key = 33;
								break;
							case 1:
								key = 37;
								break;
							case 2:
								key = 107;
								break;
							case 3:
								key = 45;
								break;
							default:
								key = 101;
								break;
						}
						work[index] = (char) (c ^ key);
						position++;
						if (limit != 0)
						{
							break;
						}
						work = buffer;
						index = limit;
					}
					mode = 1;
					continue;
				}
				if (limit <= position)
				{
					String value = new String(buffer).intern();
					switch (currentStage)
					{
						case 0:
							target[slot] = value;
							STRINGS = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							stage = 0;
							continue decode;
					}
				}
				mode = 0;
			}
		}
	}

	/**
	 * @return the names
	 */
	public SortedSet<String> getNames()
	{
		// Returns the live set rather than a copy, so changes made by the caller show up in this
		// object.
		return names;
	}

	/**
	 * @param names
	 *            the names to set
	 */
	public void setNames(SortedSet<String> names)
	{
		this.names = names;
	}

	public void clearSignal()
	{
		synchronized (lock)
		{
			signaled = false;
			// notifyAll rather than notify, because threads in awaitSignal and in awaitClear share
			// this one monitor, and a single wake-up could reach a thread waiting for the other
			// state.
			lock.notifyAll();
		}
	}

	public void raiseSignal()
	{
		synchronized (lock)
		{
			signaled = true;
			lock.notifyAll();
		}
	}

	public void awaitSignal()
	{

		synchronized (lock)
		{
			// prevent sporadic releases
			while (!signaled)
			{
				try
				{
					// An interrupt is logged and the loop waits again, so the method returns only
					// once signaled is true.
					lock.wait();
				}
				catch (InterruptedException e)
				{
					Logger.getLogger(getClass()).error(STRINGS[1], e);
				}
			}
		}

	}

	public void awaitClear()
	{

		synchronized (lock)
		{
			// prevent sporadic releases
			while (signaled)
			{
				try
				{
					// As in awaitSignal, an interrupt is logged and waiting resumes, so the method
					// returns only once signaled is false.
					lock.wait();
				}
				catch (InterruptedException e)
				{
					Logger.getLogger(getClass()).error(STRINGS[0], e);
				}
			}
		}

	}

}
