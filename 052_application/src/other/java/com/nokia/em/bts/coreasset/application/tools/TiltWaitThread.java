/*
 * Runs the tilt operation for one unit on its own thread and records the outcome in the shared
 * owner's succeeded flag. It executes a tilt scenario and waits on the listener, then, unless the
 * owner is already idle, waits on the unit with a timeout, and finally notifies waiters on this
 * thread object.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltObserver;

class TiltWaitThread extends Thread
{
	private static final String[] strings = ConfigureTiltSingle.unmask(
			new String[] {"", "", "", "", "", "", "", ""}, 5, 65, 54, 78, 94);

	private final ConfigNode unit;
	private final TiltObserver tiltListener;
	final ConfigureTiltSingle owner;

	TiltWaitThread(ConfigureTiltSingle owner, TiltObserver listener, ConfigNode unit)
	{
		this.owner = owner;
		tiltListener = listener;
		this.unit = unit;
	}

	@Override
	public void run()
	{
		synchronized (tiltListener) {
			try {
				// The listener's lock is held from before execute until wait releases it, so a
				// notify on the listener cannot arrive before the wait starts.
				owner.antennaScenario.createTiltScenario(tiltListener, unit.getId(), owner.tiltValueFor(unit),
						owner.fileBytes).execute();
				tiltListener.wait();
			} catch (Exception e) {
				ToolLog.exception(strings[1] + unit.getId() + strings[6] + owner.taskId, e);
				owner.succeeded = false;
			}
		}

		if (owner.succeeded) {
			synchronized (unit) {
				owner.waiting = !owner.idle;
				try {
					if (owner.waiting)
						unit.wait(60000 + owner.extraTimeout);
					if (owner.waiting) {
						ToolLog.error(strings[0] + unit.getId() + strings[4] + owner.taskId);
						owner.succeeded = false;
					} else {
						ToolLog.info(strings[2] + unit.getId() + strings[3] + owner.taskId);
					}
				} catch (InterruptedException se) {
					ToolLog.exception(strings[5] + unit.getId() + strings[7] + owner.taskId, se);
					owner.succeeded = false;
				}
			}
		}
		synchronized (this) {
			// Wakes anyone waiting on this thread object, whether or not the tilt succeeded.
			notify();
		}
	}
}
