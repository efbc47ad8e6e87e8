/*
 * Runs a set of operations for one site, splitting them into async and sync lists by each
 * operation's isAsync value when it is added. Sync operations run one at a time: the group
 * observes every operation, and modelUpdated starts the next one once the current one reports
 * executed. The async operations are started together, either right away, when
 * asyncsAreExecutedFirst is set or there are no sync operations, or after the last sync operation
 * is done. When every operation reports executed, the group notifies its own observers. Aborting
 * sets flags, aborts unfinished operations, may disconnect, and sets the site state with a stop
 * text.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * This class is used to group set of operations which are executed for a site.
 *
 *
 */
public class OperationGroup extends ModelBase
{

	private List<Operation> myAsyncOperations;
	private List<Operation> mySyncOperations;
	private Logger myLogger;
	private SiteNode myNode;
	private String myAbortText;
	private ResourceBundle myRB;
	private boolean myAborted;
	private boolean myExecutionStarted;
	private boolean myAsyncExecutionStarted;
	private String myName;
	private Connection myConnection;
	/**
	 * Index into mySyncOperations of the sync operation now running; hasSyncOperations is true
	 * while it is below the list size.
	 */
	private int mySyncOperationId;
	private boolean myAsyncsAreExecutedFirst;
	private boolean myFileTransferNeeded;

	public OperationGroup(final SiteNode aNode, final String aName, final Operation... aOperations)
	{
		myName = aName;
		myAsyncsAreExecutedFirst = false;
		myLogger = Logger.getLogger(getClass());
		myAbortText = null;
		myAborted = false;
		myExecutionStarted = false;
		myAsyncExecutionStarted = false;
		myRB = I18n.getI18n().getBundle(getClass());
		myNode = aNode;
		// Copy-on-write lists let setExecuted clear them while other code is iterating without a
		// ConcurrentModificationException.
		myAsyncOperations = new CopyOnWriteArrayList<Operation>();
		mySyncOperations = new CopyOnWriteArrayList<Operation>();
		// A call with no varargs passes an empty array, not null, so this only guards an explicit
		// null.
		if (aOperations != null)
		{
			addOperations(aOperations);
		}
	}

	public boolean isFileTransferNeeded() {
		return myFileTransferNeeded;
	}

	public void setFileTransferNeeded(boolean aTransferNeeded) {
		myFileTransferNeeded = aTransferNeeded;
	}

	public boolean isAsyncsAreExecutedFirst()
	{
		return myAsyncsAreExecutedFirst;
	}

	public void setAsyncsAreExecutedFirst(boolean asyncsAreExecutedFirst)
	{
		this.myAsyncsAreExecutedFirst = asyncsAreExecutedFirst;
	}

	public void addOperations(final Operation... aOperations)
	{
		for (Operation exe : aOperations)
		{
			// isAsync is read only here, so calling setToSyncMode after adding does not move an
			// operation between lists.
			exe.addObserver(this);
			if(exe.isAsync())
				myAsyncOperations.add(exe);
			else
				mySyncOperations.add(exe);
		}
	}

	public List<Operation> getOperations()
	{
		// Returns a fresh list, async operations first, so callers can change it without touching
		// the group.
		List<Operation> tmp = new ArrayList<Operation>();
		tmp.addAll(myAsyncOperations);
		tmp.addAll(mySyncOperations);

		return tmp;
	}

	public synchronized void execute(Connection aConn)
	{
		myExecutionStarted = true;
		myConnection = aConn;

		// An abort requested before execution skips every operation and goes straight to the
		// stopped state.
		if (myAborted)
		{
			finishAbort();
		}
		else
		{
			// Example: with two sync operations and the flag false, async ones wait until both are
			// done; with none, they start here because modelUpdated would never start them.
			if(isAsyncsAreExecutedFirst() || mySyncOperations.size() == 0)
			{
				executeAsyncOperations(aConn);
			}
			// With no sync operations executeNextSyncOperation only logs and returns.
			mySyncOperationId = 0;
			executeNextSyncOperation();
		}
	}


	private void executeAsyncOperations(Connection aConn)
	{
		// This flag stops modelUpdated from starting the async operations a second time.
		myAsyncExecutionStarted = true;
		for (Operation exe : myAsyncOperations)
		{
			exe.execute(myNode, aConn);
		}

	}

	public boolean hasSyncOperations()
	{
		return mySyncOperationId < mySyncOperations.size();
	}

	public void executeNextSyncOperation()
	{
		if(!hasSyncOperations())
		{
			myLogger.debug(getName() + " no sync operations for id " + mySyncOperationId);

			return;
		}
		
		Operation o = mySyncOperations.get(mySyncOperationId);
		o.execute(myNode, myConnection);
	}

	public void setExecuted()
	{
		// Emptying both lists makes isExecuted return true and hasSyncOperations false from now
		// on.
		myAsyncOperations.clear();
		mySyncOperations.clear();

		notifyObservers(this);
	}


	public boolean isExecuted()
	{
		// A group with no operations counts as executed.
		for (Operation o : getOperations())
		{
			myLogger.debug(o.getClass().getCanonicalName() + "isExecuted " + o.isExecuted());
			if (!o.isExecuted())
				return false;
		}

		return true;
	}

	@Override
	public void modelUpdated(Model aModel)
	{
		if (isExecuted())
			notifyObservers(this);
		else
		{
			if (aModel instanceof Operation)
			{
				Operation o = (Operation) aModel;
				// OperationBase.finishOperation notifies once before isExecuted turns true, so
				// only its second, later notification advances. Example: sync A and B; A's second
				// notice moves the index to 1 and starts B; B's moves it to 2, which starts the
				// async operations if not yet started.
				if (o.isAsync() == false && o.isExecuted() == true)
				{
					mySyncOperationId++;
					if (hasSyncOperations())
						executeNextSyncOperation();
					else
					{
						if (hasSyncOperations() == false && isAsyncsAreExecutedFirst() == false && !myAsyncExecutionStarted)
							executeAsyncOperations(myConnection);
					}

				}
			}
		}
	}

	public synchronized void abortAllOperations()
	{
		myAborted = true;
		boolean abortSuccess = true;
		// Whether the site was running is taken before any abort, since it decides the outcome
		// below.
		boolean running = myNode.getProcessIconState().equals(ProcessIconState.RUNNING);
		if (running)
		{
			myAbortText = myRB.getString("Site.Operation.Stopping");
			myNode.refresh();
		}

		// Each unfinished operation is asked to abort; one refusal marks failure but the rest are
		// still tried.
		for (Operation o : getOperations())
		{
			if (!o.isExecuted())
			{
				myLogger.debug("Aborting " + o);
				if (!o.abort())
					abortSuccess = false;
			}
		}
		
		// Success after a started, running execution disconnects and shows stopped; success
		// otherwise only disconnects; failure after start shows the cannot-stop text; failure
		// before start leaves myAborted set, so a later execute calls finishAbort.
		if (abortSuccess && myExecutionStarted && running)
		{
			if (myConnection != null && myConnection.isConnected())
				myConnection.disconnect();

			finishAbort();
		}
		else if (abortSuccess && myConnection != null && myConnection.isConnected())
			myConnection.disconnect();
		else if (!abortSuccess && myExecutionStarted)
		{
			myAbortText = myRB.getString("Site.Operation.Cannot.Stopped");
			myNode.refresh();
		}
	}

	public boolean isAborted()
	{
		return myAborted;
	}


	private void finishAbort()
	{
		myAbortText = null;
		String additions = generateOperationStopAdditions();
		// Example: name "Scan" and async texts "A" and "B" give "Scan " plus the stopped text plus
		// ", A, B".
		myNode.setState(ProcessIconState.OK, myName + " " + myRB.getString("Site.Operation.Stopped") + (additions == null ? "" : additions));
		setExecuted();
	}

	public String getName()
	{
		return myName;
	}

	public String generateOperationStopAdditions()
	{
		final String separator = ", ";
		StringBuffer buffer = new StringBuffer();
		// Only async operations with a non-null text are included, each prefixed by the separator,
		// and null is returned when there are none.
		for (Operation o : myAsyncOperations)
		{
			if (o.getOperationText() != null)
			{
				buffer.append(separator);
				buffer.append(o.getOperationText());
			}
		}
		return buffer.length() > 0 ? buffer.toString() : null;
	}

	public String getAbortText()
	{
		return myAbortText;
	}



}
