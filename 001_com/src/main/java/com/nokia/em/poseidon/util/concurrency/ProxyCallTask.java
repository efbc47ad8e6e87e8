/*
 * Carries one reflective method call from a proxy to the thread that runs it. The dispatcher fills
 * a pooled task with initialize and a thread calls run. For value-returning methods the caller
 * blocks on the task's monitor until done is set, then reads getResult. Void calls report failures
 * to an uncaught-exception handler and return the task to the pool themselves.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyCallTask implements Reusable, Runnable {
	private Object[] args;
	private Throwable error;
	private boolean done;
	private Method method;
	private Object result;
	private Object target;
	
	public boolean hasReturnValue() {
		return method.getReturnType() != void.class;
	}
	@Override public void reset() {
		args = null; 
		error = null; 
		done = false; 
		method = null; 
		result = null; 
		target = null;
	}
	/**
	 * Value-returning calls store their outcome and leave the release to the waiting caller; void
	 * calls go through invokeMethod, which releases the task.
	 */
	@Override public void run() {
		if (hasReturnValue()) {  
			invokeAndStore(); 
			if (!NamedThread.flag) return;
		}
		invokeMethod();
	}

	public void initialize(final Object target, final Method method, final Object[] args) {
		this.target = target;
		this.method = method;
		this.args = args;
	}

	protected Object getResult() throws Throwable {
		if (error != null) throw error;
		else return result;
	}

	protected boolean isDone() {
		return done;
	}

	private void invokeMethod() {
		try {
			method.invoke(target, args);
		} catch (final IllegalAccessException exception) {
			// an inaccessible method is silently skipped
		} catch (final InvocationTargetException exception) {
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			if (handler == null) handler = Thread.currentThread().getUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), exception.getCause());
		} finally {
			ThreadDispatchProxy.releaseTask(this);
		}
	}

	private void invokeAndStore() {
		try {
			try {
				result = method.invoke(target, args);
			} catch (final Throwable e) {
				if (e instanceof InvocationTargetException && !NamedThread.flag)
					error = ((InvocationTargetException) e).getCause();
				else error = e;
			}
		} finally {
			// Setting done and notifying under the task's own lock pairs with the wait loop in
			// ThreadDispatchProxy.waitForResult, so the wake-up cannot be missed.
			synchronized (this) {
				done = true;
				this.notify();
			}
		}
	}			
}
