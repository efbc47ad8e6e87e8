package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask.State;
import com.nokia.em.poseidon.services.snapshot.operations.StillAliveChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Helper class for the snapshot saving handler.
 * This class handles the timers for the tasks.
 */
public class PTaskTimerHandler 
{
	
	//List of tasks, used to cancel timers.
	private List<TimeOutTimerTask> myTimerTasks = Collections.synchronizedList(new ArrayList<TimeOutTimerTask>());
	private Logger myLogger;
	private Timer myTimer;
	
	/**
	 * Handles timers for step progress tasks.
	 */
	public PTaskTimerHandler()
	{
		myTimer = new Timer();
		myLogger = Logger.getLogger(getClass());
	}
	
	/**
	 * Create a new timer and start it with the given timeout. 
	 * @param mediator
	 * @param stepTasks
	 * @param timeout
	 * @param service
	 */
	public void createNewTimer(PSnapshotMediator mediator, PStepProgressEvent stepTasks, int timeout, PSnapshotServiceImpl service)
	{
		TimeOutTimerTask task = (new TimeOutTimerTask(mediator, stepTasks, service, timeout));
		myTimerTasks.add(task);
		// The same value is used as the first delay and as the period, so a task that stays alive
		// is checked again every timeout milliseconds until it is cancelled.
		myTimer.scheduleAtFixedRate(task, timeout, timeout);
		myLogger.debug("Shceduled a timer for task: " + stepTasks.getOperation() + " Timeout is: " + timeout + " Owner is: " + stepTasks.getUpdatedTask().getOwner());
	}
	
	/**
	 * Stops timers for given SnapshotMediator.
	 * @param mediator
	 */
	public void stopTimersFor(PSnapshotMediator mediator)
	{
		// Iterating a synchronized list needs the list's own lock held; the timer thread removes
		// entries in run, and without the lock this could throw ConcurrentModificationException.
		synchronized(myTimerTasks)
		{
			ListIterator<TimeOutTimerTask> tasks = myTimerTasks.listIterator();
			while(tasks.hasNext())
			{
				TimeOutTimerTask task = tasks.next();
				if(task.getMediator().equals(mediator))
				{
					// Cancelling stops later runs only; a run already in progress on the timer
					// thread still finishes.
					task.cancel();
					tasks.remove();
				}
			}
		}
		myLogger.debug("Stopped all task timers for mediator: " + mediator.getDescription().getStringProperty("publicName"));
		
	}
	
	/**
	 * Reset the timer. Puts it into known state.
	 */
	public void reset()
	{
		// A cancelled Timer cannot schedule again, so a new one is made; tasks left in
		// myTimerTasks are not cancelled here and stay in the list.
		myTimer.cancel();
		myTimer = new Timer();
	}
	
	/**
	 * Will search and cancel timers for tasks mentioned in task tasks.
	 * And set new timer if state is started. Timeout is reused for new timer.
	 * @param stepTasks
	 */
	public void updateProgressTimerTasks(PStepProgressEvent stepTasks)
	{
		synchronized(myTimerTasks)
		{
			ListIterator<TimeOutTimerTask> tasks = myTimerTasks.listIterator();
			while(tasks.hasNext() == true)
			{
				TimeOutTimerTask task = tasks.next();
				// Tasks are matched by the updated task's ID alone, so only the first timer with
				// that ID is replaced.
				if(task.getTaskId() == stepTasks.getUpdatedTask().getID())
				{
					task.cancel();
					tasks.remove();
					
					if(stepTasks.getUpdatedTask().getState() == State.STARTED)
					{
						myLogger.debug("Step started called for running task, owner is: " + stepTasks.getUpdatedTask().getOwner() + " taskname is: " + stepTasks.getOperation());
						// The timer is rebuilt with the new event but keeps the old mediator,
						// timeout and service, so a restarted step gets the full timeout again.
						createNewTimer(task.getMediator(), stepTasks, task.getTimeout(), task.getService());
					}
					else if(stepTasks.getUpdatedTask().getState() == State.NOT_RUNNING)
					{
						myLogger.debug("Step not running cancelling timer for: " + stepTasks.getOperation());
					}
					else if(stepTasks.getUpdatedTask().getState() == State.CANCELLED)
					{
						myLogger.debug("Step cancelled cancelling timer for: " + stepTasks.getOperation());
					}
					else if(stepTasks.getUpdatedTask().getState() == State.TIMEOUT)
					{
						myLogger.debug("Step timeout cancelling timer for: " + stepTasks.getOperation());
					}
					else if(stepTasks.getUpdatedTask().getState() == State.FAILED)
					{
						myLogger.debug("Step failed cancelling timer for: " + stepTasks.getOperation());
					}
					else if(stepTasks.getUpdatedTask().getState() == State.COMPLETED)
					{
						myLogger.debug("Step completed cancelling timer for: " + stepTasks.getOperation());
					}
					
					// Returning here keeps the error log below for events that matched no timer.
					return;
				}
			}
		}
		
		myLogger.error("Did not update timer task, received a progress event from unkonwn owner or with unknowntaskname. Owner: " + stepTasks.getUpdatedTask().getOwner() + " taskname " + stepTasks.getOperation() + "Event state " + stepTasks.getUpdatedTask().getState());
	}
	
	/**
	 * Runs on the single Timer thread; each run asks the mediator whether it is alive, and marks
	 * the step timed out only when the answer is not true.
	 */
	private class TimeOutTimerTask extends TimerTask
	{
		private PSnapshotMediator myMediator;
		private PStepProgressEvent myEvent;
		private PSnapshotServiceImpl myService;
		
		//used in ping query
		private ExecutorService myExecutorService = Executors.newCachedThreadPool();
		private int myTimeout;
		
		public TimeOutTimerTask(PSnapshotMediator mediator, PStepProgressEvent event, PSnapshotServiceImpl service, int timeout)
		{
			myMediator = mediator;
			myEvent = event;
			myService = service;
			myTimeout = timeout;
		}

		@Override
		public void run()
		{
			//If a timer goes off a task is not finished on time.
			//Test if SnapshotMediator still answers. If it answers ok the timer keeps running,
			//otherwise the task is marked as timed out and the saving has failed.
			
			Future<Boolean> result = myExecutorService.submit(new StillAliveChecker(myMediator));
			
			try
			{
				// The Timer thread waits at most one second for the answer; a slower reply counts
				// as a failure.
				if(result.get(1000, TimeUnit.MILLISECONDS).equals(new Boolean(true)))
				{
					myLogger.debug("Mediator: " + myMediator.getDescription().getStringProperty("internalName") +  " returned ok. The task that was over time is: " + myEvent.getOperation());
					// A live mediator leaves the timer scheduled, so the check repeats each
					// period.
					return;
				}
				else
				{
					myLogger.debug("Mediator: " + myMediator.getDescription().getStringProperty("internalName") +  " returned  NOT OK. The task that was over time is: " + myEvent.getOperation());
				}
					
			}
			catch(TimeoutException e)
			{
				result.cancel(true);
				myLogger.error("SnapshotMediator did not respond on the stillAlive query on time, mediator: " + myMediator.getDescription().getStringProperty("internalName"));
			}
			catch(Exception e)
			{
				myLogger.error("Could not finish the SnapshotMediator stillAlive query", e);
			}
			
			//Snapshot saving has failed.
			
			myEvent.getUpdatedTask().setState(State.TIMEOUT);
			myService.updateProgress(myEvent);
			cancel();
			myExecutorService.shutdownNow();
			// Removal from the synchronized list takes its lock, which the update and stop methods
			// hold while iterating.
			myTimerTasks.remove(this);
			// This runs for a NOT OK answer, a timeout and any other exception alike.
			myService.savingFailed(myMediator);
		}
		
		public int getTaskId()
		{
			return myEvent.getUpdatedTask().getID();
		}
		
		public PSnapshotMediator getMediator()
		{
			return myMediator;
		}
		
		public int getTimeout()
		{
			return myTimeout;
		}
		
		public PSnapshotServiceImpl getService()
		{
			return myService;
		}
		
	}
}
