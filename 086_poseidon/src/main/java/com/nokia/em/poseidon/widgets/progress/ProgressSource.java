/*
 * Hooks for start, stop and cancel, plus whether restarting or cancelling is allowed.
 */
package com.nokia.em.poseidon.widgets.progress;

public abstract interface ProgressSource
{
	public abstract void start();

	public abstract void stop();

	public abstract boolean canBeRestarted();

	public abstract boolean canBeCancelled();

	public abstract void cancel();
}
