package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.util.TimeoutTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import org.apache.log4j.Logger;

/**
 * This 'superclass' implements an execute method and some other functions
 * child command classes can use there own method names: send command, wait
 * response, filter notification.
 * 
 */
public abstract class XohCmd {
	/**
	 * XohCmd can be quoted to XohNotification
	 */
	protected boolean myIsNotificationFiltered;

	/**
	 * Sequence number of the command. Number returned from XV server during
	 * communication dialog.
	 */
	private int mySeqNumber;

	/**
	 * Time when xohcmd has been entered to sendQueue.
	 */
	protected long myTimestamp;

	/**
	 * Method timeout of Send Command, in seconds.
	 */
	protected int myRequestTimeout;

	/**
	 * Method timeout of Wait Response, in seconds.
	 */
	protected int myResponseTimeout;

	/**
	 * If true sends command to cancel current command execution.
	 */
	protected boolean mySendCancelCmd;

	/**
	 * Method timeout of Cancel Send Command, in seconds. Default timeout is 5
	 * seconds.
	 */
	protected int myCancelRequestTimeout;

	/**
	 * Method timeout of Wait Response, in seconds.
	 */
	protected int myCancelReplyTimeout;

	/**
	 * Occurred error during executing.
	 */	
	protected Throwable myError;

	/**
	 * Response of the command.
	 */
	protected Object myResponse;

	/**
	 * TimeoutTask for sending request.
	 */
	protected TimeoutTask myRequestTask;

	/**
	 * TimeoutTask for receiving reply.
	 */
	protected TimeoutTask myReplyTask;

	/**
	 * Indicates if command has been cancelled during a method execution.
	 */
	protected boolean myIsCancelRequested;

	/**
	 * Indicates if command is running.
	 * 
	 * @see isRunning
	 */
	protected boolean myIsRunning;

	/**
	 * Logger
	 */
	protected final Logger myLogger;

	/**
	 * set command to wait reply
	 */
	protected boolean myWaitReply = true;
	
	/**
	 * Handle to the parent.
	 */
	protected XohComm myXohComm;
	
	/**
	 * Default constructor.
	 * 
	 */
	public XohCmd() {
		// The timeouts below are in seconds: request 60, response 180, and 5 each for the cancel
		// request and reply.
		this(false);
	}

	/**
	 * Extended constructor.
	 * 
	 * @param isNotificationFiltered
	 *            Sets it to filter notification or not
	 * 
	 */
	public XohCmd(boolean isNotificationFiltered) {
		myRequestTimeout = 60;
		myResponseTimeout = 180;
		mySendCancelCmd = true;
		myCancelRequestTimeout = 5;
		myCancelReplyTimeout = 5;
		myIsNotificationFiltered = isNotificationFiltered;
		myLogger = Logger.getLogger(getClass());
	}

	/**
	 * Sets notification filtering.
	 * 
	 * @param isNotificationFiltered
	 *            If true filters notification.
	 */
	public void setNotificationFiltered(boolean isNotificationFiltered) {
		myIsNotificationFiltered = isNotificationFiltered;
	}

	/**
	 * Returns notification filtering.
	 * 
	 * @return True if notification is filtered.
	 */
	public boolean isNotificationFiltered() {
		return myIsNotificationFiltered;
	}

	/**
	 * Returns the timeout of request (send command) in seconds.
	 * 
	 * @return Timeout in seconds.
	 */
	public int getRequestTimeout() {
		return myRequestTimeout;
	}

	/**
	 * Sets the timeout of request (send command) in seconds.
	 * 
	 * @param requestTimeout
	 *            Timeout in seconds.
	 */
	public void setRequestTimeout(int requestTimeout) {
		myRequestTimeout = requestTimeout;
	}

	/**
	 * Returns the timeout of response in seconds.
	 * 
	 * @return Timeout in seconds.
	 */
	public int getResponseTimeout() {
		return myResponseTimeout;
	}

	/**
	 * Sets the timeout of response in seconds.
	 * 
	 * @param responseTimeout
	 *            Timeout in seconds.
	 */
	public void setResponseTimeout(int responseTimeout) {
		myResponseTimeout = responseTimeout;
	}

	/**
	 * Returns the sending cancel command flag.
	 * 
	 * @return True if cancel command should be send to XV server.
	 */
	public boolean isSendingCancelled() {
		return mySendCancelCmd;
	}

	/**
	 * Sets the flag of sending cancel command.
	 * 
	 * @param sendCancelCmd
	 *            Send cancel command to XV server if true.
	 */
	public void setSendCancelCmd(boolean sendCancelCmd) {
		mySendCancelCmd = sendCancelCmd;
	}

	/**
	 * Returns the timeout of cancel reply in seconds.
	 * 
	 * @return Timeout in seconds.
	 */
	public int getCancelReplyTimeout() {
		return myCancelReplyTimeout;
	}

	/**
	 * Sets the timeout of cancel reply in seconds.
	 * 
	 * @param cancelReplyTimeout
	 *            Timeout in seconds.
	 */
	public void setCancelReplyTimeout(int cancelReplyTimeout) {
		myCancelReplyTimeout = cancelReplyTimeout;
	}

	/**
	 * Returns the error throwable object.
	 * 
	 * @return Error.
	 */
	public Throwable getError() {
		return myError;
	}

	/**
	 * Indicates if sending, receiving or cancelling is running.
	 * 
	 * @return True if command is running.
	 */
	public boolean isRunning() {
		return myIsRunning;
	}

	/**
	 * Indicates if canceling has been requested.
	 * 
	 * @return True if cancel requested during execution.
	 */
	public boolean isCancelRequested() {
		return myIsCancelRequested;
	}

	/**
	 * Flag to define that received reply should be waited.
	 * 
	 * @return True is reply waiting has been set 
	 */
	public boolean isWaitReply() {
		return myWaitReply;
	}

	/**
	 * Set waiting reply 
	 * if set to false, the reply is not waited after the request
	 * 
	 * @param waitReply reply should be waited/not
	 */	
	public void setWaitReply(boolean waitReply) {
		myWaitReply = waitReply;
	}
	
	/**
	 * Method frees all handles set in requirement.
	 */
	public void destroy() {
		myError = null;
		myXohComm = null;
		myReplyTask = null;
		myRequestTask = null;
		myResponse = null;
	}

	/**
	 * Get a copy of the XohCmd instance.
	 * 
	 * @return A copy.
	 */
	public XohCmd getCopy() {
		XohCmd cmd = null;

		try {
			// This needs a public no-argument constructor. Without one, newInstance throws, only a
			// log line is written, and null is returned.
			cmd = (XohCmd) getClass().newInstance();

			// Only these fields are copied. Cancel and wait-reply settings, the cancel timeouts
			// and myXohComm keep the defaults of the new instance.
			cmd.myIsNotificationFiltered = this.myIsNotificationFiltered;
			cmd.myTimestamp = this.myTimestamp;
			cmd.myError = this.myError;
			cmd.myResponse = this.myResponse;

			cmd.myRequestTimeout = this.myRequestTimeout;
			cmd.myResponseTimeout = this.myResponseTimeout;

			cmd.mySeqNumber = this.mySeqNumber;
			cmd.myTimestamp = this.myTimestamp;
		} catch (Throwable e) {
			myLogger.error("New instance can't be created, " + e);
		}

		return cmd;
	}

	/**
	 * Dump of the object.
	 */
	@Override
	public String toString() {
		final StringBuffer text = new StringBuffer();

		text.append(super.toString());
		text.append('\n');
		text.append("IsNotificationFiltered: ");
		text.append(myIsNotificationFiltered);
		text.append('\n');
		text.append("SeqNumber: ");
		text.append(mySeqNumber);
		text.append('\n');
		text.append("Timestamp: ");
		text.append(myTimestamp);
		text.append('\n');
		text.append("RequestTimeout: ");
		text.append(myRequestTimeout);
		text.append('\n');
		text.append("SendCancelCmd: ");
		text.append(mySendCancelCmd);
		text.append('\n');
		text.append("CancelRequestTimeout: ");
		text.append(myCancelRequestTimeout);
		text.append('\n');
		text.append("CancelReplyTimeout: ");
		text.append(myCancelReplyTimeout);
		text.append('\n');
		text.append("IsRunning: ");
		text.append(myIsRunning);
		text.append('\n');
		text.append("IsCancelRequested: ");
		text.append(myIsCancelRequested);
		text.append('\n');
		text.append("Error: ");
		text.append((myError != null) ? myError.toString() : "null");

		return text.toString();
	}
	
	/**
	 * Set the reference to the parent
	 * @param xohComm
	 */
	protected void setXohComm(XohComm xohComm){
		myXohComm = xohComm;
	}

	/**
	 * Set the time when xohcmd has been entered to sendQueue.
	 * @param timestamp
	 */
	protected final void setTimestamp(long timestamp) {
		myTimestamp = timestamp;
	}

	/**
	 * Returns the time when xohcmd has been entered to sendQueue.
	 * @return timestamp
	 */
	protected final long getTimestamp() {
		return myTimestamp;
	}

	/**
	 * Method filters notifications from RAML notification manager.
	 * 
	 * @note Method should be overwritten by subclass.
	 * 
	 * @param notification
	 *            RAML managed object.
	 * @return True if notification is for this requirement.
	 */
	protected boolean filterNotification(RAMLManagedObject notification) {
		return false;
	}

	/**
	 * Executes command. There occurs following actions: command sending, message waitin 
	 *
	 * @return Received messaeg node
	 */
	protected Object send() {
		myIsRunning = true;

		sendRequest();

		// A failed send skips waiting for the reply, and myResponse keeps any earlier value.
		if (null == myError) {

			if(isWaitReply())
				waitResponse();
		}

		// The flags are reset under the same lock that cancel uses, so cancel either sees the
		// command running with its tasks or sees it finished.
		synchronized (this) {
			myIsRunning = false;
			myIsCancelRequested = false;
			myRequestTask = null;
			myReplyTask = null;
		}

		return myResponse;
	}

	/**
	 * Cancels the running task, normally it will cancel the sending task.
	 * 
	 * @return True if cancel task is running, else false.
	 */
	protected boolean cancel() {
		synchronized (this) {
			// A second cancel, or a cancel when nothing is running, returns false without doing
			// anything.
			if ((myIsCancelRequested == true) || (myIsRunning == false)) {
				return false;
			}

			myIsCancelRequested = true;
		}

		// cancel communication with bts
		if (mySendCancelCmd) {
			final TimeoutTask task = new TimeoutTask(new Runnable() {
				public void run() {
					try {
						sendCancelCommand();
					} catch (Throwable e) {
						myLogger.error("Unhandled exception thrown when XOH command is cancelled", e);
					}
				}
			}, myCancelRequestTimeout, TaskExecutor.getInstance());

			// The cancel command runs synchronously and is bounded by myCancelRequestTimeout. A
			// failure here replaces any earlier myError.
			try {
				task.run();
			} catch (Throwable e) {
				myError = e;
			}
		}

		synchronized (this) {
			// The request task is cancelled before the reply task. When neither exists, which
			// happens after a send finished without a reply wait, the BTS scenario is interrupted
			// instead. myXohComm must be set at this point or this throws.
			if (myRequestTask != null) {
				return myRequestTask.cancel();
			} else if (myReplyTask != null) {
				return myReplyTask.cancel();
			}
			else {
				if (null != myXohComm.getBtsConnection()) {
					try {
						myXohComm.getBtsConnection().interruptScenario(getCurrentSeqNumber());
					} catch (Exception e) {
						myLogger.error("Unhandled exception thrown when BTS scenarion interrupted and when XOH command is cancelled");
					}
				}								
			}
		}

		myLogger.debug("Command Cancelled, segNumber:" + getCurrentSeqNumber() + "\n");

		return true;
	}
	
	/**
	 * Sets the current sequence number of command.
	 * 
	 */
	protected void setCurrentSeqNumber(int seqNumber) {
		mySeqNumber = seqNumber;
	}
	
	/**
	 * Gets the sequence number.
	 * @return mySeqNumber
	 */
	protected int getCurrentSeqNumber() {
		return mySeqNumber;
	}

	/**
	 * Subclass should implement it. If a pipe is broken to XV server it should
	 * call throw an exception with the error.
	 * 
	 * @throws Throwable
	 *             Error on pipe communication.
	 */
	protected abstract void sendCommand() throws Throwable;

	/**
	 * Sends command to XV server for cancel current command if subclass
	 * implements it.
	 */
	protected abstract void sendCancelCommand();

	/**
	 * Subclass implements this method and waits response from XV server.
	 * 
	 * @throws Throwable
	 *             Error occurred in receiving response.
	 */	
	protected abstract void waitForResponse() throws Throwable;

	/**
	 * Method sends request to XV server with timeout. This is not abstract
	 * because timeout is the same for all commands.
	 */
	private void sendRequest() {
		myRequestTask = new TimeoutTask(new Runnable() {
			public void run() {
				try {
					XohCmd.this.sendCommand();
				} catch (PException e) {
					myError = e;
				} catch (Throwable e) {
					myError = new XohException("102",
									"", 2, e,
									"XOHCOMM");
				}
			}
		}, myRequestTimeout, TaskExecutor.getInstance());

		try {
			myRequestTask.run();
			// It is cleared only on the normal path. If run throws, the task stays set until send
			// clears it.
			myRequestTask = null;
		} catch (Throwable e) {
			// Failures from the timeout task itself, such as a timeout, are wrapped as error
			// "102", the same code used for send exceptions.
			myError = new XohException("102",
					"", 2, e,
					"XOHCOMM");
		}
	}

	/**
	 * Method waits response from XV server with timeout. This method is not
	 * abstract because timeout is the same for all commands.
	 */
	private void waitResponse() {
		myReplyTask = new TimeoutTask(new Runnable() {
			public void run() {
				try {
					XohCmd.this.waitForResponse();
				} catch (PException e) {
					myError = e;
				} catch (Throwable e) {
					myError = new XohException("102",
							"", 2, e,
							"XOHCOMM");
				}
			}
		}, myResponseTimeout, TaskExecutor.getInstance());

		try {
			myReplyTask.run();
		} catch (Throwable e) {
			// Unlike sendRequest, a task failure here is stored without wrapping.
			myError = e;
		}

		// It is cleared under the lock so that a concurrent cancel does not cancel a finished
		// task.
		synchronized (this) {
			myReplyTask = null;
		}
	}
}
