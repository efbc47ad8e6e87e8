/*
 * Thread that resets one unit and reports the outcome. It proceeds only when the unit's state
 * matches what the mode requires: 57 for blocking and 55 for non-blocking. It then sets
 * timeout[0], starts the reset with the listener, and waits on lock for up to owner.waitTimeout. A
 * flag still true after the wait is logged as a timeout. Both branches then decrement
 * owner.pendingResets and notify lockAll, so a thread waiting for all resets can recheck the
 * count.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.ConfigUnit;
import com.nokia.em.bts.coreasset.configuration.UnitListener;

class ResetUnitSingle$2
	extends Thread
{
	final ResetUnitSingle owner;

	@Override
	public void run()
	{
		// the unit has to be in the state that the chosen reset mode expects
		if ((blocking && unit.getState() == 57)
				|| (!blocking && unit.getState() == 55))
		{
			// The flag is set before the reset starts, so a callback arriving before the wait
			// begins clears it, and the wait is then skipped.
			timeout[0] = true;

			{
				String message;
				if (blocking) {
					message = strings[10];
				}
				else {
					message = strings[5];
				}
				ToolLog.info(message
						+ strings[8]
						+ unit.getName()
						+ strings[6]);
			}

			if (blocking) {
				unit.resetBlocking(listener, owner.resetParameter);
			}
			else {
				unit.resetNonBlocking(listener, owner.resetParameter);
			}

			synchronized (lock)
			{
				try
				{
					// The flag is tested inside the lock because a notify that has already been
					// sent is not remembered. Waiting anyway would block until the timeout.
					if (timeout[0]) {
						// Object.wait takes milliseconds, and a value of 0 waits without limit.
						// The wait returns on notify, on expiry or spuriously, and any exception,
						// including interruption, is swallowed. In every case only the flag
						// decides the outcome.
						lock.wait(owner.waitTimeout);
					}
				}
				catch (final Exception ex)
				{
				}
			}

			// A flag that is still true means no callback cleared it before the wait ended.
			if (timeout[0])
			{
				String operation;
				if (blocking) {
					operation = strings[0];
				}
				else {
					operation = strings[9];
				}
				final String msg = strings[4] + unit.getName() + operation + strings[3];
				ToolLog.error(msg);
			}
		}
		else
		{
			// On a state mismatch no reset is attempted, and the skip is logged at info level.
			String operation;
			if (blocking) {
				operation = strings[1];
			}
			else {
				operation = strings[7];
			}
			final String msg =
				strings[11] + unit.getName() + strings[2] + operation;
			ToolLog.info(msg);
		}

		// Notifying under lockAll wakes one thread waiting there so it can read the lowered count.
		owner.pendingResets--;
		synchronized (lockAll)
		{
			lockAll.notify();
		}
	}

	private final boolean blocking;
	private final ConfigUnit unit;
	private final boolean[] timeout;
	private final UnitListener listener;
	private final Object lock;
	private final Object lockAll;

	ResetUnitSingle$2(
			final ResetUnitSingle outer,
			final boolean blocking,
			final ConfigUnit unit,
			final boolean[] timeout,
			final UnitListener listener,
			final Object lock,
			final Object lockAll)
	{
		this.owner = outer;

		this.blocking = blocking;
		this.unit = unit;
		this.timeout = timeout;
		this.listener = listener;
		this.lock = lock;
		this.lockAll = lockAll;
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
/* 10 */	"",
/* 11 */	""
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
					(i % 5 == 0) ? 32
					: (i % 5 == 1) ? 20
					: (i % 5 == 2) ? 38
					: (i % 5 == 3) ? 35
					: 'Q';
				i++;
			}
			while (i < lim);
			result[idx] = (new String(cs)).intern();
		}
		strings = result;
	}

}
