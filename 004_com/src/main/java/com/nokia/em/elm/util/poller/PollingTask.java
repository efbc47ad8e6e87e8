package com.nokia.em.elm.util.poller;

import java.util.concurrent.Callable;

/**
 * A Callable that returns itself and exposes its name, interval, active flag and removal mark, so
 * a runner can resubmit or drop it.
 */
public interface PollingTask extends Callable<PollingTask> {
	public long getTimeInterval();

	public void setTimeInterval(long timeInterval);

	public boolean isActive();

	public void setActive(boolean active);

	public String getTaskName();
	
	public boolean isRemoved();
	
	public void setRemoved(boolean bool);
}
