/*
 * Runs a Runnable on a new thread and blocks the calling thread until the task ends, the timeout
 * in seconds expires, or another thread calls cancel. run() starts the worker under the object's
 * monitor and records the caller thread. cancel() sets a flag and interrupts both threads. After
 * the wait, run() checks that flag so it reports cancellation rather than a timeout.
 */
package com.nokia.em.elm.comm.soap;

import com.nokia.em.poseidon.frameworks.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.error.PException;

public class TimeoutTask {

  private int myTimeout;
  private Runnable myTask;
  private Thread myThread;
  private String myTaskName;
  private boolean myIsCancelRequested = false;
  private Thread myCallerThread;

  public TimeoutTask(Runnable task, int timeout) {
    // The default name is made unique per millisecond from the current time.
    this(task, timeout, "TimeoutTask" + System.currentTimeMillis());
  }
  
  public TimeoutTask(Runnable task, int timeout, String taskName) {
    myTask = task;
    myTimeout = timeout;
    myTaskName = taskName;
  }
  
  public void run() throws PException, PCancelledException {
    /*
     * Start new task
     */
    synchronized (this) {
      myIsCancelRequested = false;
      myCallerThread = Thread.currentThread();
      myThread = new Thread(myTask);
      if(null != myTaskName){
    	  myThread.setName(myTaskName);
      }
      myThread.start();
    }

    /*
     * Wait for the task; a timeout of 0 waits indefinitely
     */
    try {
      // The timeout is in seconds and is converted to milliseconds; for example, 30 becomes a join
      // of 30000 ms.
      myThread.join(myTimeout * 1000);
      synchronized (this) {
        if (myIsCancelRequested) {
          throw new PCancelledException();
        }
      }
      // A worker still alive after the join means the wait ran out. The worker thread is left
      // running, not stopped.
      if (myThread.isAlive()) {
        if (myIsCancelRequested) {        
          throw new PCancelledException();
        } else {
          throw new PException("SOAPComm.TaskTimedOut_Text", 2);
        }
      }
    } catch (InterruptedException e) {
      // cancel() interrupts the caller, so an interrupted join is reported as cancellation.
      throw new PCancelledException();
    } finally {
      synchronized (this) {
        myThread = null;
        if (myIsCancelRequested) {
          // Clears the interrupt status that cancel() set on the caller, so it does not affect
          // later blocking calls on that thread.
          Thread.interrupted();
        }
      }
    }
  }
  
  synchronized public boolean cancel() {
    // Acts only on a live worker that has not been cancelled yet. A repeated call simply returns
    // true until the next run() resets the flag.
    if (!myIsCancelRequested && (null != myThread) && myThread.isAlive()) {
      myIsCancelRequested = true;
      myThread.interrupt();
      if (null != myCallerThread) {
        myCallerThread.interrupt();
      }
      notifyAll();
    }
    
    return myIsCancelRequested;
  }
  
  public void setTask(Runnable task) {
    myTask = task;
  }

  public void setTimeout(int timeout) {
    myTimeout = timeout;
  }
  
  public void setTaskName(String taskName) {
	  myTaskName = taskName;
	  }
}
