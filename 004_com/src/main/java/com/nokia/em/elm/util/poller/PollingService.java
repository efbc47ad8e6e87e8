/*
 * Lifecycle, task registration, lookup by name and bulk activation for a polling service.
 */
package com.nokia.em.elm.util.poller;

public interface PollingService {
	public void start();
	public void stop(long timeout);
	public void addTask(PollingTask task);
	public PollingTask getTask(String taskName);
	public void setAllTasksActive(boolean active);
}
