package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class has the common functionality for all operations in the system.
 * 
 * 
 */
public abstract class OperationBase extends ModelBase implements Operation
{
    public static final String OPERATION_FILE = "Operation.File";

    /** Resource bundle to use */
    protected ResourceBundle myRB;
    /** Logger to use */
    protected Logger myLogger;
    
    /**
     * Co-operations are only looked up and checked here, never executed by this class.
     */
    private List<Operation> myCoOperations;
 
    /** Execution status of this operation */
    private boolean myExecutionStatus;
    /** indicates do we need to set processImageState **/
    private boolean myStateInfoNeeded;
    /** Indicates if abort of this operation was requested */
    private boolean myAbortRequested;
    /** Parameters for the operation */
    private OperationParameters myParameters;
    /** The target site of this operation */
    private SiteNode myTargetSite;
    
    /**
     * Operations are async by default; OperationGroup sorts them into its two lists by this flag
     * when they are added.
     */
    private boolean myAsyncMode = true;
    private boolean myExecutionStarted;
    
    @Override
    public boolean isAsync() 
    {
    	return myAsyncMode; 
    }
    
    @Override
    public void setToSyncMode() 
    { 
    	myAsyncMode = false;
    }
    
    /**
     * adds operation as co-operation of this operation
     * 
     * @param aCoOperation to be added
     */
    public void addCoOperation(Operation aCoOperation)
    {
        myCoOperations.add(aCoOperation);
    }
    
    /**
     * returns indication if stateInfo is needed
     * 
     * @return true if stateInfo is needed
     */
    public boolean isStateInfoNeeded()
    {
        return myStateInfoNeeded;
    }

    /**
     * returns list containing all co-operations of this operation
     * 
     * @return co-operations list
     */
    public List<Operation> getCoOperations()
    {
        return myCoOperations;
    }
    
    /**
     * returns co-operation meeting the object requested, returns null if not found
     * 
     * @param aCoCls class to search for
     * @return instance of class or null
     */
    @SuppressWarnings("unchecked")
	public <T> T getCoOperation(Class<T> aCoCls)
    {
    	for (Operation o : myCoOperations)
        {
            if (aCoCls.isInstance(o))
                return (T)o;
        }
        
        return null;
    }
    
    /**
     * returns indication if all co-operation operations have been executed
     * 
     * @return true if all co-operation operations are executed 
     */
    public boolean areAllCoOperationsExecuted()
    {
        for (Operation o : myCoOperations)
        {
            if (!o.isExecuted())
                return false;
        }
        return true;
    }
    
    /**
     * @inheritDoc
     */
    public OperationParameters getParameters()
    {
        return myParameters;
    }

    /**
     * @inheritDoc
     */
    public void execute(SiteNode aSite, Connection aConn)
    {
        myTargetSite = aSite;
        // Set before executeOperation so the flag is already true if execution fails or calls back
        // straight away.
        myExecutionStarted = true;

        beforeOperation();
        executeOperation(aSite, aConn);
    }
    
    /**
     * indicates if execution of op has been started
     * @return true if op execution is started
     */
    public boolean isExecutionStarted()
    {
        return myExecutionStarted;
    }

    /**
     * sets indication that if stateInfo is needed
     * 
     * @param aStateInfoOn indicates if state info is needed
     */
    public void setStateInfoOn(boolean aStateInfoOn)
    {
        myStateInfoNeeded = aStateInfoOn;
    }
    
    /**
     * returns target site on which the operation is being executed.
     * 
     * @return the target site
     */
    public final SiteNode getTargetSite()
    {
        return myTargetSite;
    }

    /**
     * perform pre operation functionality
     */
    public void beforeOperation()
    {
        myExecutionStatus = false;
    }

    /**
     * perform common after operation functionality
     */
    public void finishOperation()
    {
        // Observers are notified twice: here while the operation is not yet executed, then again
        // on the Swing thread once it is.
        notifyObservers(this);
        
        // The executed flag is set later on the event thread, so isExecuted stays false until
        // observers have had the first notice.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                //after all observers of model are updated
                myExecutionStatus = true;
                notifyObservers(OperationBase.this);
                // After the final notice all observers are detached, so finishing a second time
                // reaches no one.
                releaseObservers();
            }
        });

    }

    /**
     * Constructor
     */
    public OperationBase()
    {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        // State info is on by default; callers turn it off with setStateInfoOn(false).
        myStateInfoNeeded = true;
        myCoOperations = new ArrayList<Operation>();
        myExecutionStarted = false;
    }
    
    /**
     * operation specific execution implementation
     * 
     * @param aNode to be used
     * @param aConn to be used
     */
    public abstract void executeOperation(final SiteNode aNode, Connection aConn);

    protected void releaseObservers()
    {
        // remove all observers from this operation
        for (ModelObserver o : getObservers())
        {
            removeObserver(o);
        }
    }

    /**
     * @inheritDoc
     */
    public void setParameters(final OperationParameters aParameters)
    {
        myParameters = aParameters;
        
        // Null parameters are allowed and add no observers.
        if (null != aParameters)
        {
            for (ModelObserver observer : aParameters.getOperationObservers())
                addObserver(observer);
        }
    }


    /**
     * @inheritDoc
     */
    public boolean isExecuted()
    {
        return myExecutionStatus;
    }

    /**
     * @inheritDoc
     */
    public final boolean abort()
    {
        // The flag is set even when the operation has already executed and abort returns false.
        myAbortRequested = true;
        
        if (isExecuted())
            return false;
        
      boolean success = doAbort();
      // finishOperation runs only when the operation-specific abort succeeds; on failure the
      // operation keeps running.
      if (success)
          finishOperation();
      
      return success; 
    }
    
    /**
     * @inheritDoc
     */
    public String getOperationText()
    {
        return null;
    }
    
    
    /**
     * operation specific abort
     * 
     * @return true if abort succeeded
     */
    public boolean doAbort()
    {
       // By default an abort always succeeds, which finishes the operation at once.
       return true;
    }
    
    /**
     * indicates if user has requested operation to be aborted
     * 
     * @return true if asked for abort
     */
    public boolean isAbortRequested()
    {
        return myAbortRequested;
    }
}
