package com.nokia.em.poseidon.util.progressoperation;

import java.awt.event.ActionListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps an object to provide a progress indicator. The
 * progress indicator is only shown if the wrapped object's
 * method takes too long to run, i.e. more than 500ms by default.
 * This avoids flickering UI.
 */
public class ProgressOperation implements InvocationHandler {

	/**
	 * One timer thread shared by every operation; tasks for all wrapped calls queue on it, so a
	 * slow showProgress delays the others.
	 */
	protected static Timer TheTimer = new Timer();
	
	protected Object myTarget;
	protected Object myProxy;
	protected ProgressOperationUI myProgressUI;
	protected int myDelay=500;
	
	protected ProgressOperation(Object target, Class clazz) {
		myTarget = target;
		// The proxy implements only the given interface; every call on it is routed to invoke
		// below.
		myProxy  = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{clazz}, this);
		// use a cursor by default
		myProgressUI = new ProgressOperationCursorUI();
	}
	/**
	 * Wrap an object's method call with a progress indicator UI.
	 * @param target object to wrap
	 * @param clazz interface that defines the wrapped method
	 * @return an instance of the same object given by <code>target</code> plus the 
	 * progress indication wrapping.
	 */
	
	public static Object createOperation(Object target, Class clazz) {
		// create the operation and cast its proxy to the 
		// desired return type at the same time
		return clazz.cast(new ProgressOperation(target, clazz).getProxy());
	}
	
	/**
	 * Convenience overload; the cast cannot fail because the proxy implements ActionListener.
	 */
	public static ActionListener createOperation(ActionListener target) {
		return (ActionListener) createOperation(target, ActionListener.class);
	}
	
	public static Runnable createOperation(Runnable target) {
		return (Runnable) createOperation(target, Runnable.class);
	}
	
	public void setDelay(int delay) {
		myDelay = delay;
	}
	
	public void setUI(ProgressOperationUI ui) {
		myProgressUI = ui;
	}
	
	protected Object getProxy() {
		return myProxy;
	}
	
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object livesonthestring;
		// A fresh task per call, since a cancelled TimerTask cannot be scheduled again.
		TimerTask timerTask =new ShowProgressTask();
		try {
			TheTimer.schedule(timerTask, myDelay); // show progress after myDelay ms
			try {
				livesonthestring = method.invoke(myTarget, args);
			} catch (InvocationTargetException e) {
				// Rethrow the target's own exception so callers see it unwrapped, as if the target
				// were called directly.
				throw e.getCause();
			}
		} finally {
			// Cancel before hiding so a task that has not yet run cannot show the indicator after
			// the call ended.
			timerTask.cancel();
			// Hide runs even when the indicator was never shown, so hideProgress must tolerate
			// that.
			myProgressUI.hideProgress();
		}
		return livesonthestring;
	}
	
	protected class ShowProgressTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the shared timer thread, not on the caller's thread.
			myProgressUI.showProgress();
		}
	}
}
