/*
 * Base for UI actions that each own one task: runAction delegates to getTask().execute(), and
 * getTask calls the subclass factory createTask only while the task field is null. Every
 * constructor chains to the first one, so each instance registers itself with ComponentBinder and
 * listens for connection events. On an interrupt the onInterrupt hook runs first, and the task is
 * then dropped if recreateOnInterrupt is set, so the next run builds a fresh one. The static
 * counter and ScfUpdateFlags.enabled are shared by all instances.
 */
package com.nokia.em.bts.common.action;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

import java.awt.event.ActionEvent;

public abstract class BTSAction<T extends ActionTask> extends UiActionRule
		implements ConnectionListener {

	/**
	 * Shared by every subclass. The three-argument constructor increments it, and the base
	 * constructor reads it.
	 */
	public static int counter;
	private boolean recreateOnInterrupt = false;
	protected T task;

	protected BTSAction(Class<?> factoryType) {
		// The registry name is the simple class name, so ActiveTestAction.class gives
		// "ActiveTestAction". The static title is initialised when the class loads, before any
		// constructor runs.
		super(factoryType.getSimpleName(), title);
		ComponentBinder.bind(this);
		if (counter != 0) {
			ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
		}
	}
	/**
	 * When override is true, the task is built here instead of on first use. This call happens
	 * inside the superclass constructor, before any subclass field initialisers have run.
	 */
	protected BTSAction(Class<?> factoryType, boolean recreateOnConnectionInterrupt, boolean override) {
		this(factoryType);
		if (override) {
			task = createTask();
		}
		recreateOnInterrupt = recreateOnConnectionInterrupt;
		if (ScfUpdateFlags.enabled) {
			counter++;
		}
	}
	
	protected BTSAction(Class<?> factoryType, boolean recreateOnConnectionInterrupt) {
		this(factoryType);
		recreateOnInterrupt = recreateOnConnectionInterrupt;
	}

	public void runAction(ActionEvent event) {
		getTask().execute();
	}

	/**
	 * Lazy creation. A task set by setTask or by the eager constructor is returned as is.
	 */
	public T getTask() {
		if (task == null) {
			task = createTask();
		}
		return task;
	}
	
	protected void setTask(T task) {
		this.task = task;
	}
	//factory method
	public abstract T createTask();

	@Override public void connectionAborted() throws Exception {}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		onInterrupt();
		// If recreateOnInterrupt is false, the current task is kept. If it is true, the task is
		// set to null, so the next getTask calls createTask again after onInterrupt has seen the
		// old task.
		task = recreateOnInterrupt ? null : task;
		// Reports true in every case.
		return true;
	}

    protected void onInterrupt() { }
	@Override	public void connectionResumed() throws Exception {}
	private final static String title = unmask("");

	// Reverses the XOR mask on stored strings.
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
