/*
 * Demo snapshot saver that simulates saving by walking a fixed tree of progress steps with pauses
 * and reporting each step to a single change listener. getSnapshotSavingTasks must run first to
 * build the tree, and a listener must be registered before saveSnapshot. saveSnapshot reports each
 * start and completion and finally either savingCompleted or savingCancelled. cancelSnapshotSaving
 * only sets a flag that the step methods check, so steps reached after it is set are skipped.
 */
package com.nokia.em.poseidon.demos.components;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2.StepState;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.services.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes.SnapshotRequest;

/**
 * Dummy third party Snapshot saver implementation for demo application.
 * 
 */

public class DemoSnapshotSaver implements Snapshot {
	private ApplicationDescription description;
	private SnapshotChangeListener listener;
	/**
	 * Flat list of the steps built by getSnapshotSavingTasks: index 0 is the parent step and 1 to
	 * 4 are its children in the order added; saveSnapshot addresses them by these indexes.
	 */
	private List<ProgressStep2> tasks;
	private boolean cancelled = false;
	private static final String[] STRINGS;

	// Decodes the string constants.
	static {
		String[] encoded = { "", "", "", "", "", "" };
		int[] key = { 122, 1, 116, 99, 113 };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			// the first character is always decoded
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ key[index % key.length]);
				index++;
			} while (index < chars.length);
			STRINGS[n] = new String(chars).intern();
		}
	}

	public DemoSnapshotSaver(final ApplicationDescription description) {
		this.description = description;
		this.tasks = new ArrayList<ProgressStep2>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.Snapshot#getDescription()
	 */
	@Override
	public ApplicationDescription getDescription() {
		return description;
	}

	@Override
	public List<SnapshotModule> getModules() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.Snapshot#getSnapshotSavingTasks
	 * (com.nokia.em.poseidon.services.snapshot.SnapshotTypes.SnapshotRequest)
	 */
	@Override
	public ProgressStep2 getSnapshotSavingTasks(final SnapshotRequest request) {
		// Each call starts a new run: the cancel flag is reset and earlier steps are dropped, so
		// steps from a previous call are no longer driven.
		cancelled = false;
		tasks.clear();
		final String application = description.getProperty(STRINGS[2]);
		final ProgressStep2 save2Step = new ProgressStep2(STRINGS[1], application);
		tasks.add(save2Step);
		final ProgressStep2 step = new ProgressStep2(STRINGS[3], application);
		save2Step.addStep(step);
		tasks.add(step);

		final ProgressStep2 step1 = new ProgressStep2(STRINGS[4], application);
		save2Step.addStep(step1);
		tasks.add(step1);

		final ProgressStep2 step2 = new ProgressStep2(STRINGS[5], application);
		save2Step.addStep(step2);
		tasks.add(step2);

		final ProgressStep2 step3 = new ProgressStep2(STRINGS[0], application);
		save2Step.addStep(step3);
		tasks.add(step3);

		return save2Step;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.Snapshot#addSnapshotChangeListener
	 * (com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener)
	 */
	@Override
	public void addSnapshotChangeListener(final SnapshotChangeListener listener) {
		// Holds one listener; a second call replaces the first.
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.Snapshot#removeSnapshotChangeListener
	 * (com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener)
	 */
	@Override
	public void removeSnapshotChangeListener(final SnapshotChangeListener listener) {
		// Clears the listener whatever argument is passed.
		this.listener = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.Snapshot#cancelSnapshotSaving()
	 */
	@Override
	public void cancelSnapshotSaving() {
		cancelled = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.Snapshot#saveSnapshot(java.net
	 * .URL,
	 * com.nokia.em.poseidon.services.snapshot.SnapshotTypes.SnapshotRequest)
	 */
	@Override
	public void saveSnapshot(final URL destination, final SnapshotRequest request) {
		// The parent starts first and completes last, wrapping the four children, each started
		// then completed in turn; without cancellation the five starts pause 2000 ms each, about
		// 10 seconds in all, on the caller's thread.
		startTask(tasks.get(0));
		startTask(tasks.get(1));
		completeTask(tasks.get(1));

		startTask(tasks.get(2));
		completeTask(tasks.get(2));

		startTask(tasks.get(3));
		completeTask(tasks.get(3));

		startTask(tasks.get(4));
		completeTask(tasks.get(4));

		completeTask(tasks.get(0));

		// Reached even after cancellation, so the listener gets one of the two final callbacks
		// either way.
		if (!cancelled) {
			listener.savingCompleted(this);
		} else {
			listener.savingCancelled(this);
		}
	}

	private void startTask(final ProgressStep2 task) {
		if (!cancelled) {
			task.setState(StepState.STARTED);
			// Each start is announced with a fresh ProgressStep wrapping the task, then the thread
			// sleeps to simulate work; an interruption is printed and the run continues.
			listener.taskStarted(new ProgressStep(task), 30000);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void completeTask(final ProgressStep2 task) {
		if (!cancelled) {
			task.setState(StepState.COMPLETED);
			listener.taskUpdated(new ProgressStep(task));
		}
	}

	@Override
	public boolean stillAlive() {
		return true;
	}

}
