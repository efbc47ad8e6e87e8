package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.poseidon.frameworks.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Applications can utilise this class do lock the client while executing a task, with a timeout
 */
public class TimeoutTask {

	private Runnable myTask = null;
	private int myTimeout = 0;
	private String myTaskName;
	private Thread myThread;
	private boolean myIsCancelRequested = false;
	private Thread myCallerThread;

	/**
	 * This method constructs a TimeoutTask object with a given task and 
	 * a timeout value.
	 * @param task - Task to run.
	 * @param timeout - Time-out in seconds.
	 */
	public TimeoutTask(Runnable task, int timeout) {
		this(task, timeout, "TimeoutTask"+System.currentTimeMillis());
	}

	/**
	 * This method constructs a TimeoutTask object with a given task,
	 * a timeout value and a name. Name is used for the thread.
	 * @param myTask - Task to run.
	 * @param myTimeout - Time-out in seconds.
	 * @param myTaskName - Name of the thread.
	 */
	public TimeoutTask(Runnable myTask, int myTimeout, String myTaskName) {
		super();
		this.myTask = myTask;
		this.myTimeout = myTimeout;
		this.myTaskName = myTaskName;
	}
	
	/**
	 * This method runs the TimeoutTask object. Will run the <code>run</code> 
	 * method in the <code>Runnable task</code>.
	 * @throws PException task timed out
	 * @throws PCancelledException
	 */
	public void run() throws PException, PCancelledException{
		// Creation and start happen under the lock, so cancel() only ever sees a started thread or
		// none at all.
		synchronized(this) {
			myIsCancelRequested = false;
			myCallerThread = Thread.currentThread();
			myThread = new Thread(myTask);
			if(null != myTaskName){
				myThread.setName(myTaskName);
			}
			myThread.start();
		}
		try {
			// The timeout is in seconds. A value of 0 makes join wait with no limit.
			myThread.join(myTimeout * 1000); // convert to milliseconds
			synchronized(this) {
				if (myIsCancelRequested){
					throw new PCancelledException();
				}
			}
			// A thread still alive after join means either a timeout or a cancel; the task thread
			// is left running in both cases.
			if (myThread.isAlive()){
				if (myIsCancelRequested){
					throw new PCancelledException();
				} else {
					throw new PException("Q1StackEx.TaskTimedOut_Text", 2);
				}
			}
		} catch (InterruptedException e) {
			// -- thrown when stopped in thread.join(). 
			throw new PCancelledException();
		} finally {
			synchronized(this) {
				myThread = null;
				if (myIsCancelRequested){
					Thread.interrupted();
				}
			}
		}
	}
	
	/**
	 * Requests thread cancellation
	 * @return true if cancelling or already cancelled
	 */
	public synchronized boolean cancel(){
		// Cancels only once, and only while the thread is alive; repeated calls just report the
		// flag.
		if (!myIsCancelRequested && null != myThread && myThread.isAlive()) {
			myIsCancelRequested = true;
			myThread.interrupt();
			if (null != myCallerThread) {
				myCallerThread.interrupt();
			}
			notifyAll();
		}
		return myIsCancelRequested;
	}
	
	/**
	 * Sets the new task.
	 * @param task - New task.
	 */
	public void setTask(Runnable task) {
		myTask = task;
	}
	
	/**
	 * Sets the new timeout.
	 * @param timeout - The timeout in seconds to set.
	 */
	public void setTimeout(int timeout) {
		myTimeout = timeout;
	}
	
	/**
	 * Set custom name for thread
	 * @param name
	 */
	public void setTaskName(String name){
		myTaskName = name;
	}
}
