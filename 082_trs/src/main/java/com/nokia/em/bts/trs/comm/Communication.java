package com.nokia.em.bts.trs.comm;

import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *  All communication is done using instances of <code>Operation</code> that this class handles.<br>
 *	In this class "communication" means the connecting, disconnecting and sending of commands from various layers
 *  to the appropriate communication stack.
 *  This class uses one or many underlying communication stacks based on the needed protocols encapsulated 
 *  by a class that implements the <code>CommunicationStack</code> interface.<br>
 *  If some of the communication stack returns progress info for the operation or sends a notification, 
 *  the interested layers are notified 
 *  using <code>ProgressListener</code> and <code>NotificationListener</code> handlers.
 */
public final class Communication
{
	static final String COMPONENT_NAME = "COMM";
	static final String OPERATION_CANCELED = "Communication.OperationCanceled_Text";
	static final String CONN_ALREADY = "Communication.errorMessageConnectionAlready_Text";
	static final String STACK_INIT_FAILURE = "Communication.CommStackInitFail_Text";
	static final String NO_CONNECTION = "Communication.NoConnection_Text";
	static final String NO_COMM_STACK_DETAIL = "Communication.noCommStackMessageDetail_Text";
	static final String COMMAND_NOT_SUPPORTED = "Communication.CommandNotSupported_Text";

	/** Operations replied with results, faults, or cancellations are available in this queue.  */
	private List<Operation> myResponseQueue;
	
	private List<Object> myNotificationQueue;

	/** Operations waiting for sending. Send thread handles this queue in FIFO-order, but also compares
	 *  the priorities.
	  */
	private List<Operation> mySendQueue;

	/** Contains all NotificationListener instances who want to be updated about notifications 
	 *  coming from the communication stacks.
	 */
	private List<NotificationListener> myNotificationListeners;

	private Map<Class<?>, CommunicationStack> myStacks = new HashMap<Class<?>, CommunicationStack>(4); // Create one stack per class		
	private StackProgressListener myStackProgressListener;
	private NotificationListener myNotificationListener;
	private boolean myRunThreads;
	private boolean myIsConnected;
	protected Operation myCurrentOperation;

	/** A thread that continuously sends Operations from the send queue to the stacks. */
	private Thread mySendThread;

	/** A thread that continuously propagates all responses to those who created the operations. */
	private Thread myResponseThread;
	
	/** A thread that continuously propagates all notifications from the communication stack forward. */
	private Thread myNotificationThread;
	
	private CommunicationStack myCurrentConnectingStack;

	protected Logger myLogger = Logger.getLogger(getClass());
	
	/**
	 * Creates the Comm-layer. 
	 * Creates the communication threads, queues, a default protocol stack.<br>
	 * You need to run connect so that the other stacks are created.
	 * 
	 * @throws PException 
	 */
	public Communication() throws PException
	{

		// The queues and both listeners must exist before the default stack is created, because
		// createStack hands the listeners to the new stack.
		createQueues();
		createStackProgressListener();
		createNotificationListener();
		
		// Create a default stack implementation and mark it connected.
		CommunicationStack stack = createStack(new StackInfo(VirtualStack.class, null));
		// The virtual stack is connected here, outside any Connect operation, so commands for it
		// run even while isConnected() is false.
		stack.connect(null);

		myNotificationListeners = new ArrayList<NotificationListener>(5);
		createThreads();
		// The flag is set before the threads start; each loop checks it first and would end at
		// once if it were still false.
		myRunThreads = true;
		myResponseThread.start();
		myNotificationThread.start();
		mySendThread.start();

		myLogger.debug( "Comm initialised" );
	}


	// ================================ Managing queues ================================

	private void createQueues()
	{
		mySendQueue = new ArrayList<Operation>(25);
		myResponseQueue = new ArrayList<Operation>(25);
		myNotificationQueue = new ArrayList<Object>(25);
		
	}

	protected void addToNotificationQueue(Object aNotification)
	{
		synchronized (myNotificationQueue)
		{
			myNotificationQueue.add(aNotification);
			myNotificationQueue.notifyAll();		
		}
	}

	/**
	 * Returns null on an empty queue instead of blocking; doNotify does the waiting itself.
	 */
	private Object getNextFromNotificationQueue()
	{
		Object notification = null;
		synchronized (myNotificationQueue)
		{
			if (0 != myNotificationQueue.size()) 
			{
				notification = myNotificationQueue.remove(0);
			}
		}
		return notification;

	}
	
	protected void doNotify()
	{
		while (myRunThreads)
		{
			Object notification = getNextFromNotificationQueue();
			if (null != notification) 
			{
				fireNotificationReceived(notification);
			}
			else // Waits until a notification is received
			{
				try
				{
					synchronized (myNotificationQueue)
					{
						// The emptiness check is repeated under the lock so that a notification
						// added between the poll and this block is not slept through, and a stop
						// is not missed.
						if (myNotificationQueue.isEmpty() && myRunThreads)
						{
							myNotificationQueue.wait();
						}
					}
				}
				catch (InterruptedException ex)
				{
				}
			}
		}
	}

	/**
	 * Puts the operation into the send queue. The send thread passes it to the
	 * communication stack given by the operation's stack class.
	 * @param operation The operation to send; null is ignored.
	 */
	public void send(Operation operation)
	{
		if (operation != null)
		{
			operation.setState(Operation.STATE_WAITING_SENDING);
			synchronized (mySendQueue)
			{
				mySendQueue.add(operation);
				// This runs while the send queue lock is held; getOperationCount takes the same
				// lock again, which Java allows for the same thread.
				int operationCount = getOperationCount();
				myLogger.debug("New Operation: " + operation + ". SendCount=" + operationCount );
				// Notify the thread to loop through the queue
				mySendQueue.notifyAll();
			}
		}
	}

	/**
	 * Cancels the given operation (removes it from the send queue, or cancels the current operation
	 * at the communication stack).
	 * 
	 * @param operation
	 * @return Cancel success/fail
	 */
	public boolean cancel(Operation operation)
	{
		boolean result = false;
		if (operation != null)
		{
			// An operation that is not the current one can only be waiting in the send queue; if
			// it is in neither place, result stays false.
			if (operation != myCurrentOperation)
			{
				synchronized (mySendQueue)
				{
					result = mySendQueue.remove(operation);
					if (result)
					{
						operation
							.setError(new PCancelledException(OPERATION_CANCELED, COMPONENT_NAME));
						// Next move the operation into response queue to allow handling it
						// like normal operations that have returned a result, fault or cancel.
						addOperationToResponseQueue(operation);
					}					
				}
			}
			// Current operation is being handled in sending state
			else if (null != myCurrentOperation)
			{
				// A Connect is marked cancelled first, because handleConnection checks the error
				// between stacks and stops before creating the next one.
				if (myCurrentOperation instanceof Connect)
				{
					myCurrentOperation.setError(new PCancelledException(OPERATION_CANCELED,
						COMPONENT_NAME));
					// The lock guards myCurrentConnectingStack, which handleConnection sets and
					// clears under the same lock, so the stack being cancelled is the one still
					// connecting.
					synchronized (this)
					{
						// You also need to stop connecting
						if (myCurrentConnectingStack != null)
						{
							result = myCurrentConnectingStack.cancel();
						}
					}
				}
				else
				{
					// Cancel current operation. The send() command is running, so it needs to be
					// cancelled at the communication stack.
					CommunicationStack stack = myStacks.get(myCurrentOperation.getStackClass());
					if (stack != null)
					{
						result = stack.cancel();
					}
				}
			}			
			if (result)
			{
				int operationCount = getOperationCount();
				myLogger.debug("Operation " + operation + " cancelled. SendCount=" + operationCount );
			}
		}
		return result;
	}

	private void addOperationToResponseQueue(Operation operation)
	{
		synchronized (myResponseQueue)
		{
			operation.setState(Operation.STATE_WAITING_RESPONSE);
			myResponseQueue.add(operation);
			myResponseQueue.notifyAll();
		}
	}
	
	/**
	 * Cancels all given operations.
	 * @param operations
	 * @return all were cancelled successfully
	 */
	public boolean cancel(Collection<Operation> operations)
	{
		// An empty or null collection gives false, not true.
		boolean result = false;
		if (operations != null && !operations.isEmpty())
		{
			result = true;
			// Holding the send queue lock for the whole loop keeps the send thread from taking any
			// of these operations in the middle of the cancellation.
			synchronized (mySendQueue)
			{
				for (Operation operation : operations)
				{
					if (!cancel(operation))
					{
						result = false;
					}
				}
			}			
		}
		return result;
	}

	/**
	 * @return True if connect has been successfully run. False when not started or disconnected or failed. 
	 */
	public boolean isConnected()
	{
		return myIsConnected;
	}

	/**
	 * @return A size of the operation send queue indicating how many operations
	 * are waiting to be sent including the operation that is currently being communicated.
	 */
	public int getOperationCount()
	{
		int count;
		synchronized (mySendQueue)
		{
			count = mySendQueue.size();
			if (null != myCurrentOperation)
			{
				count++;
			}
		}
		return count;
	}
	
	
	/**
	 * Destroys all the resources. Disconnects the stacks, disables the threads.
	 */
	public synchronized void destroy()
	{
		// Avoid more than 1 call of this method
		if ( mySendThread == null )
		{
			return;
		}

		// Cancel all queued operations
		synchronized (mySendQueue)
		{
			// Cancel the current operation also.
			Collection<Operation> cancelled = new ArrayList<Operation>(mySendQueue);		
			if (myCurrentOperation != null)
			{			
				cancelled.add(myCurrentOperation);
			}
			cancel(cancelled);
		}
		// The threads are stopped before the stacks are disconnected, so no new operation is taken
		// from the send queue after this point.
		stopThreads();
		// Operations still waiting in the response queue are completed here, as the response thread stops.
		Operation pending;
		while ((pending = getNextFromResponseQueue()) != null)
		{
			pending.setState(Operation.STATE_COMPLETE);
			try
			{
				pending.completed();
			}
			catch (Throwable t)
			{
				myLogger.error("Operation completion failed", t);
			}
		}
		if (myIsConnected)
		{
			handleDisconnection();
		}
		// Remove the virtual stack
		VirtualStack stack = (VirtualStack)myStacks.remove(VirtualStack.class);
		// The virtual stack exists from the constructor until here, so this cast and call always
		// find it.
		stack.destroy();
		
		myLogger.debug( "Comm uninitialised", null );
		// The logger is null after this, so a thread still running that logs would fail.
		myLogger = null;
		
		// Clear the threads
		myResponseThread = null;
		myNotificationThread = null;
		mySendThread = null;
		
		// Clear the stacks
		myStacks = null;	
		
		synchronized (myNotificationListeners)
		{
			myNotificationListeners.clear();
		}
		myNotificationListeners = null;
	}


	//******************************** Internal operations ********************************
	
	/**
	 * Queues a Connect operation that creates and connects the given stacks.
	 * @return A Connect Operation whose results are delivered to the progress listener. 
	 * @throws Error If already connected.
	 */
	public Operation connect(List<StackInfo> stackInfos, ProgressListener progressListener)
	{
		// A Connect that is still queued does not set isConnected, so two connect calls made in a
		// row both get through.
		if (isConnected())
		{
			throw new Error(CONN_ALREADY);
		}

		Connect operation = new Connect(stackInfos, progressListener);
		operation.setCommand("Connect");
		send(operation);
		return operation;
	}


	/**
	 * Queues a Disconnect operation that disconnects and removes all stacks except the virtual stack.
	 * @return A Disconnect Operation whose results are delivered to the progress listener.
	 */
	public Operation disconnect(ProgressListener progressListener)
	{
		Object response = null;
		Operation operation = new Disconnect(progressListener);
		operation.setCommand("Disconnect");
		send(operation);
		return operation;
	}

	/**
	 * Passes the configuration to the stacks until one of them accepts it.
	 * @param configuration
	 * @return The response of the accepting stack, or an IllegalArgumentException if none accepted it
	 */
	public Object setStackConfiguration(Object configuration)
	{
		Object resp = null;
		// The order in which stacks are asked follows HashMap iteration and is not fixed.
		Collection<CommunicationStack> comms = myStacks.values();
		for (CommunicationStack stack : comms)
		{
			resp = stack.setConfiguration(configuration);
			// A stack refuses by returning an IllegalArgumentException rather than throwing it; if
			// no stack accepts, the last refusal is returned.
			if (!(resp instanceof IllegalArgumentException))
			{
				break;
			}
		}
		return resp;
	}
	
	/**
	 * Asks the stacks for configuration until one of them accepts the request.
	 * @param configuration
	 * @return The response of the accepting stack, or an IllegalArgumentException if none accepted it
	 */
	public Object getStackConfiguration(Object configuration)
	{
		Object resp = null;
		Collection<CommunicationStack> comms = myStacks.values();
		for (CommunicationStack stack : comms)
		{
			resp = stack.getConfiguration(configuration);
			if (!(resp instanceof IllegalArgumentException))
			{
				break;
			}
		}
		return resp;
	}		
		
	/**
	 * The GUI and other layers needing to listen to notification events need to attach their notificationListeners here.
	 * @param notificationListener Listener to add; null is ignored.
	 */
	public void addNotificationListener(NotificationListener notificationListener)
	{
		if (null != notificationListener)
		{
			synchronized (myNotificationListeners)
			{
				if (!myNotificationListeners.contains(notificationListener))
				{
					myNotificationListeners.add(notificationListener);
				}
			}
		}
	}

	public void removeNotificationListener(NotificationListener notificationListener)
	{
		if (null != notificationListener)
		{
			synchronized (myNotificationListeners)
			{
				myNotificationListeners.remove(notificationListener);
			}
		}
	}

	// ***************** Threads *****************

	private void createThreads()
	{
		myResponseThread = new CachedThread(new Runnable()
		{
			public void run()
			{
				doResponse();
			}
		}, "response");

		myNotificationThread = new CachedThread(new Runnable()
		{
			public void run()
			{
				doNotify();
			}
		}, "notification");	
		
		mySendThread = new CachedThread(new Runnable()
		{
			public void run()
			{
				doSend();
			}
		}, "send");
	}

	/**
	 * Run by the response thread. Takes the completed operations (results, faults and cancellations)
	 * from the response queue and notifies their progress listeners; waits while the queue is empty.
	 */
	protected void doResponse()
	{
		while (myRunThreads)
		{
			Operation operation = getNextFromResponseQueue();
			if (operation != null)
			{
				operation.setState(Operation.STATE_COMPLETE);				
				try
				{
					int responseCount;
					synchronized (myResponseQueue)
					{
						responseCount = myResponseQueue.size();
					}
					myLogger.debug( "Operation completed. ResponseCount= " + responseCount + ": " + operation );
					operation.completed();
				}
				catch (Throwable t)
				{
					myLogger.error("Operation completion failed", t);
				}
				finally
				{
					// Dispose the operation. All information should be put in the operation.
					operation = null;
				}
			}
			// Wait until you get new response for you to handle
			else
			{
				try
				{
					synchronized (myResponseQueue)
					{
						if (myResponseQueue.isEmpty() && myRunThreads)
						{
							myResponseQueue.wait();
						}
					}
				}
				catch (InterruptedException ex)
				{
					myLogger.error("Error in response queue handling", ex);
				}
			}
		}
	}
	
	/**
	 * Run by the send thread. Takes the next operation from the send queue and passes it
	 * to the communication stack; waits while the queue is empty.
	 */
	protected void doSend()
	{
		while (myRunThreads)
		{
			// The current operation is published before it is sent, so cancel() and progress
			// events can reach it.
			myCurrentOperation = getNextFromSendQueue();
			if (myCurrentOperation != null)
			{
				sendingToStack();
			}
			// Wait
			else
			{
				try
				{
					synchronized (mySendQueue)
					{
						if (mySendQueue.isEmpty() && myRunThreads)
						{
							mySendQueue.wait();
						}
					}
				}
				catch (InterruptedException ex)
				{
					myLogger.error("Error in send queue handling", ex);
				}
			}
		}
	}
	
	/**
	 * Stops the threads and wakes up the waiting ones.
	 */
	private synchronized void stopThreads()
	{
		if (myRunThreads)
		{
			myRunThreads = false;
			synchronized (mySendQueue)
			{
				mySendQueue.notifyAll();
			}
			synchronized (myNotificationQueue)
			{
				myNotificationQueue.notifyAll();
			}
			synchronized (myResponseQueue)
			{
				myResponseQueue.notifyAll();
			}
		}
	}

	//******************************** Communication needed additional methods********************************


	/**
	 * Handles the current operation according to its type (connect, disconnect or command),
	 * stores the response or error into it and moves it to the response queue.
	 */
	private void sendingToStack()
	{
		Object resp = null;
		// Any error left from before is cleared, because handleConnection reads getError() as its
		// cancel signal.
		myCurrentOperation.setError(null);
		try
		{
			// User requests connect
			if (myCurrentOperation instanceof Connect)
			{				
				myCurrentOperation.setState(Operation.STATE_SENDING);
				resp = handleConnection();
				// Cannot connect? 
				if (myCurrentOperation.getError() != null)
				{
					synchronized (this)
					{
						// The flag is set again so that the stacks already connected are disconnected.
						myIsConnected = true;
						handleDisconnection();
					}
				}
			}
			// When not connected, only virtual stack commands are possible
			else if (!isConnected() && (myCurrentOperation.getStackClass()!=VirtualStack.class
					|| myCurrentOperation instanceof Disconnect)) 
			{
				throw new PException(NO_CONNECTION, 2);
			}
			// Disconnect
			else if (myCurrentOperation instanceof Disconnect)
			{
				myCurrentOperation.setState(Operation.STATE_SENDING);
				resp = handleDisconnection();
			}
			else
			{
				myCurrentOperation.setState(Operation.STATE_SENDING);
				resp = handleSending();
			}
			
			myLogger.debug( "Operation sent: " + myCurrentOperation );
		}
		// Errors are stored into the operation
		catch (Throwable t)
		{
			myCurrentOperation.setError(t);
		}
		// Make sure that we always respond to the Operation
		myCurrentOperation.setResponse(resp);
		addOperationToResponseQueue(myCurrentOperation);
		
		// Remove the current operation
		synchronized (this)
		{
			myCurrentOperation = null;
		}
	}
	
	/**
	 * Directly send the operation to communication stack
	 */
	private Object handleSending() throws PException
	{
		Object resp = null;
		CommunicationStack stack = myStacks.get(myCurrentOperation.getStackClass());
		if (stack == null)
		{
			throw new PException(COMMAND_NOT_SUPPORTED, 2);
		}
		resp = stack.send(myCurrentOperation.getCommand());
		// A stack reports a failure through getError() rather than by throwing, so the error is
		// copied into the operation.
		myCurrentOperation.setError(stack.getError());		
		return resp;
	}

	/**
	 * Connects using the stack communication layers.
	 * The connect succeeds only if all stacks are available.
	 */
	private List<Object> handleConnection() throws PException
	{
		boolean connected = true;
		List<Object> responses = new ArrayList<Object>();

		// Connect all stacks
		for (StackInfo stackInfo : ((Connect)myCurrentOperation).getStackInfos())
		{
			// Stop if cancelled
			if (null != myCurrentOperation.getError())
			{
				break;
			}
			CommunicationStack stack;
			synchronized (this)
			{
				// Stack implementation must take care about closing resources...
				try
				{
					myCurrentConnectingStack = createStack(stackInfo);
				}
				catch (PException e)
				{
					myCurrentOperation.setError(e);
					connected = false;
					break;
				}
				stack = myCurrentConnectingStack;
			}
			
			responses.add(stack.connect(stackInfo.getConnectionInfo()));
			
			Throwable error = stack.getError();
			synchronized (this)
			{
				myCurrentConnectingStack = null;
			}
			
			if (error != null)
			{
				myCurrentOperation.setError(error);
				connected = false;
				break;
			}
		}
		// Even if all connections were made, cancel was done in the way that there was no exception thrown
		// The status must be still 'not connected'
		if (connected && myCurrentOperation.getError() instanceof PCancelledException) 
		{
			connected = false;
		}
		
		myIsConnected = connected;
		return responses;
	}

	/**
	 * Initialises the communication stack instance.
	 * @throws PException
	 */
	private CommunicationStack createStack(StackInfo stackInfo) throws PException
	{		
		CommunicationStack stack = null;
		try
		{
			stack = (CommunicationStack)stackInfo.getStackClass().newInstance();
			stack.setStackProgressListener(myStackProgressListener);
			stack.setNotificationListener(myNotificationListener);
		}
		catch (Throwable t)
		{
			myLogger.error("Communication Stack "+ stackInfo.getStackClass() + " Init Failure", t);
			// Connections opened already by earlier stacks are closed by the caller.
			throw new PException(STACK_INIT_FAILURE, 
				2, t, COMPONENT_NAME);
		}

		// The map is keyed by the created class, so a second stack of the same class replaces the
		// earlier one.
		myStacks.put(stack.getClass(), stack);
		myLogger.debug("Communication stack created: " + stackInfo.getStackClass());
		return stack;
	}
		
	/**
	 * Disconnects, destroys and removes all stacks except the virtual stack.
	 */
	private synchronized List<Object> handleDisconnection()
	{
		List<Object> responses = new ArrayList<Object>();
		
		if (myIsConnected)
		{
			myIsConnected = false;
			
			// Disconnect stacks
			for (Class stackClass : myStacks.keySet().toArray(new Class[myStacks
									.size()]))
			{
				CommunicationStack stack = myStacks.get(stackClass);
				// Virtual stack is always available, exclude.
				if (!(stack instanceof VirtualStack))
				{
					// Disconnect and remove the stack
					responses.add(stack.disconnect());
					// Only the first disconnect error is kept in the operation.
					if (myCurrentOperation != null
							&& myCurrentOperation.getError() == null)
					{
						myCurrentOperation.setError(stack.getError());
					}
					stack.destroy();
					myStacks.remove(stackClass);
				}
			}
		}
		return responses;
	}

	//******************************** Internal methods ********************************

	/**
	 * Picks the operation waiting in the send queue that has the highest priority,
	 * then if many have the highest, the one that has been waiting longest time.
	 */
	private Operation getNextFromSendQueue()
	{ 
		Operation operation = null;
		synchronized (mySendQueue)
		{
			if (mySendQueue.size() > 0)
			{
				Iterator<Operation> i = mySendQueue.iterator();
				// FIFO
				operation = i.next();
				// Find the next with higher priority
				while (i.hasNext())
				{
					Operation temp = i.next();
					if (temp.getPriority() > operation.getPriority())
					{
						operation = temp;
					}
				}					
				mySendQueue.remove(operation);
			}
		}
		return operation;
	}
	
	/**
	 * Picks the operation that has either a response, fault or cancel data.
	 * If many are available, the oldest operation is chosen.
	 */
	private Operation getNextFromResponseQueue()
	{
		Operation operation = null;
		synchronized (myResponseQueue)
		{
			if (myResponseQueue.size() != 0)
			{
				operation = myResponseQueue.remove(0);
			}
		}
		return operation;
	}
	
	private void createStackProgressListener()
	{
		// Progress is sent to whichever operation is current when the event arrives; an event that
		// comes when no operation is current is dropped.
		myStackProgressListener =  new StackProgressListener()
		{
			public void progressUpdated(Object event)
			{
				try
				{
					if (myCurrentOperation != null)
					{
						myLogger.debug( "Progress event: " + event );
						myCurrentOperation.progressUpdated(event);
					}
				}
				catch (Throwable t)
				{
					myLogger.error("Could not notify progress: " + t);					
				}
			}			
		};
	}
	
	private void createNotificationListener()
	{
		// This runs on a stack's thread, so it only queues the event; the notification thread
		// delivers it to the listeners.
		myNotificationListener = new NotificationListener()
		{	
			public void notificationReceived(Object event)
			{
				myLogger.debug( "Notification received: " + event );
				addToNotificationQueue(event);
			}			
		};
	}
	
	/**
	 * Forwards the notification to a copy of the registered listeners. A failing listener
	 * does not stop the others from being notified.
	 */
	private void fireNotificationReceived(Object notification)
	{
		List<NotificationListener> listenersCopy;
		synchronized (myNotificationListeners)
		{
			// The listeners are copied so that a listener may add or remove listeners while being
			// notified without breaking the loop.
			listenersCopy = new ArrayList<NotificationListener>(myNotificationListeners);
		}
		int notificationCount;
		synchronized (myNotificationQueue)
		{
			notificationCount = myNotificationQueue.size();
		}
		
		for ( NotificationListener listener : listenersCopy)
		{
			try
			{
				listener.notificationReceived(notification);
				myLogger.debug( "Notification forwarded. NotificationCount=" + notificationCount + ": " + notification);
			}
			catch (Throwable t)
			{
				myLogger.error("Could not forward notification.", t);
			}
		}
	}	
}
