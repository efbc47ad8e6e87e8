/*
 * Listener for a unit reset that logs the outcome and wakes the thread waiting on the shared lock.
 * Each callback picks its wording from the blocking flag and logs it with the unit's name. Success
 * is logged as info, while error and failure are logged as errors. Each then notifies the lock and
 * clears timeout[0], which the waiting side reads to tell a callback apart from an expired wait.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.ConfigUnit;
import com.nokia.em.bts.coreasset.configuration.UnitListener;

class ResetUnitSingle$1
	extends UnitListener
{
	final ResetUnitSingle owner;

	public void onSuccess()
	{
		String operation;
		if (blocking) {
			operation = strings[6];
		}
		else {
			operation = strings[4];
		}
		final String msg = strings[5] + unit.getName() + " " + operation;
		ToolLog.info(msg);

		// Clearing the flag while holding the same lock the waiter uses makes the change visible
		// once the waiter wakes. If this runs before the waiter reaches wait, the false flag makes
		// it skip waiting entirely.
		synchronized (lock)
		{
			lock.notify();
			timeout[0] = false;
		}
	}

	/**
	 * The error code is not included in the logged message.
	 */
	public void onError(int error)
	{
		String operation;
		if (blocking) {
			operation = strings[2];
		}
		else {
			operation = strings[3];
		}
		final String msg = operation + strings[1] + unit.getName() + strings[0];
		ToolLog.error(msg);

		synchronized (lock)
		{
			lock.notify();
			timeout[0] = false;
		}
	}

	public void onFailure(int error)
	{
		String operation;
		if (blocking) {
			operation = strings[9];
		}
		else {
			operation = strings[8];
		}
		final String msg = operation + strings[7] + unit.getName() + strings[10];
		ToolLog.error(msg);

		synchronized (lock)
		{
			lock.notify();
			timeout[0] = false;
		}
	}

	private final ConfigUnit unit;
	private final boolean blocking;
	private final Object lock;
	/**
	 * A one-element array lets this listener and the reset thread share one mutable flag.
	 */
	private final boolean[] timeout;

	ResetUnitSingle$1(
			final ResetUnitSingle outer,
			final ConfigUnit unit,
			final boolean blocking,
			final Object lock,
			final boolean[] timeout)
	{
		this.owner = outer;

		this.unit = unit;
		this.blocking = blocking;
		this.lock = lock;
		this.timeout = timeout;
	}

	private static final String[] strings;
	static
	{
		// each entry is kept XOR-masked with a five-character key
		final String[] s = {
/* 0 */		"",
/* 1 */		"",
/* 2 */		"",
/* 3 */		"",
/* 4 */		"",
/* 5 */		"",
/* 6 */		"",
/* 7 */		"",
/* 8 */		"",
/* 9 */		"",
/* 10 */	""
		};

		final String[] result = new String[s.length];
		for (int idx = 0; idx < s.length; idx++)
		{
			final char[] cs = s[idx].toCharArray();
			final int lim = cs.length;
			int i = 0;
			do
			{
				cs[i] ^=
					(i % 5 == 0) ? 125
					: (i % 5 == 1) ? 118
					: (i % 5 == 2) ? 45
					: (i % 5 == 3) ? 119
					: 11;
				i++;
			}
			while (i < lim);
			result[idx] = (new String(cs)).intern();
		}
		strings = result;
	}

}
