/*
 * Base for polling tasks that, on each call, sleep for their interval and then run the subclass's
 * execute only while active. Call returns the task itself so a runner can submit it again.
 */
package com.nokia.em.elm.util.poller;

/**
 * This class encapsulates other intentionally delayed executed polling tasks.
 * 
 */
public abstract class AbstractDelayedPollingTask implements PollingTask {
	private long timeInterval;
	private boolean active;
	private boolean enabledDebug;
	private boolean remove;

	{
		// The interval is in seconds: the default 30 makes call sleep 30 000 ms.
		timeInterval = 30;
		active = false;
		enabledDebug = true;
		remove = false;
	}

	@Override
	public final long getTimeInterval() {
		return timeInterval;
	}

	@Override
	public final void setTimeInterval(final long timeInterval) {
		this.timeInterval = timeInterval;
	}
	
	public void setEnabledDebug(final boolean enabled) {
		enabledDebug = enabled;
	}
	
	@Override
	public final boolean isActive() {
		// Both the debug switch and the active flag must be set; clearing either one suppresses
		// execute without changing the other.
		return enabledDebug && active;
	}

	@Override
	public final void setActive(final boolean active) {
		this.active = active;
	}

	@Override
	public final PollingTask call() throws Exception {
		Thread.sleep(timeInterval * 1000);
		if (isActive()) { execute(); }
		return this;
	}
	
	@Override
	public final boolean isRemoved() {
		return remove;
	}
	
	@Override
	public final void setRemoved(boolean remove) {
		this.remove = remove;
		
		// Marking a task removed also deactivates it; clearing the mark does not reactivate it.
		if(isRemoved()) {
			setActive(false);
		}
	}

	protected abstract void execute();
}
