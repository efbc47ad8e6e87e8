package com.nokia.em.poseidon.snapshot.view;

/**
 * <p>
 * Interface for snapshot commands.
 * </p>
 */
public interface SnapshotCommand {

	/**
	 * <p>
	 * Executes a snapshot save command.
	 * </p>
	 */
	public void execute();
}
