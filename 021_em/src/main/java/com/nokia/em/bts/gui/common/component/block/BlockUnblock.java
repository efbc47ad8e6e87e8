package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateManager;

import org.apache.log4j.Logger;

/**
 * Provides block and unblock functionalities for the objects under block/unblock operation. Handles block/unblock
 * operation listeners and performs actions based on the response specification.
 */
public class BlockUnblock implements ChangeStateListener
{
    private Logger myLogger = Logger.getLogger( this.getClass() );
    protected BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class );

    /**
     * BLOCK and UNBLOCK are operation codes; BLOCK_UNBLOCK_DISABLED and UNBLOCK_ENABLED are only
     * action-state codes for setEnabledActions.
     */
    public final static int BLOCK = 1;
    public final static int UNBLOCK = 2;
    public final static int BLOCK_UNBLOCK_DISABLED = 3;
    public final static int UNBLOCK_ENABLED = 4;
    protected int myPriority;
    protected int myOperation;
    protected ObjectOperational myObject;

    /**
     * Block and unblock default constructor
     */
    public BlockUnblock()
    {
    }

    /**
     * Constructor for block unblock object
     * 
     * @param anObject
     *            Instantiates an object as superclass
     */
    public BlockUnblock( ObjectOperational anObject )
    {
        myObject = anObject;
    }

    /**
     * Constructor for block unblock object
     * 
     * @param anObject
     *            Instantiates an object as superclass
     * @param anOperation
     *            block or unblock operation
     */
    public BlockUnblock( ObjectOperational anObject, int anOperation )
    {
        myOperation = anOperation;
        myObject = anObject;
    }

    /**
     * Constructor for block unblock object
     * 
     * @param anObject
     *            Instantiates an object as superclass
     * @param anOperation
     *            block or unblock operation
     * @param anPriority
     *            Priority of operation
     */
    public BlockUnblock( ObjectOperational anObject, int anOperation, int anPriority )
    {
        myPriority = anPriority;
        myOperation = anOperation;
        myObject = anObject;
    }

    /**
     * Start the implemented operating method depending on the value of myOperation.
     */
    public void start()
    {
        // Any other operation value does nothing here.
        if ( myOperation == BLOCK )
        {
            block();
        }
        else if ( myOperation == UNBLOCK )
        {
            unblock();
        }
    }

    /**
     * Block method sets the state of block and unblock actions to disabled and sets the blocking ongoing field to true.
     */
    public void block()
    {
        setEnabledActions( BLOCK_UNBLOCK_DISABLED );
        myObject.setBlockOngoing( true );
    }

    /**
     * Unblock method sets the state of block and unblock actions to disabled and sets the unblocking ongoing field to
     * true.
     */
    public void unblock()
    {
        setEnabledActions( BLOCK_UNBLOCK_DISABLED );
        myObject.setUnblockOngoing( true );
    }

    /**
     * Sets the state of block and unblock actions related to the object.
     */
    public void setEnabledActions( int anOperation )
    {
        switch ( anOperation )
        {
            case BLOCK_UNBLOCK_DISABLED:
                myObject.getAction( ActionID.BLOCK ).setEnabled( false );
                myObject.getAction( ActionID.UNBLOCK ).setEnabled( false );

                break;
            default:
                // Anything other than BLOCK_UNBLOCK_DISABLED re-enables all of the object's
                // actions and logs an error.
                myObject.setEnabledActions( true );
                myLogger.error( "BlockUnblock: Unknown operation." );
                break;
        }
    }

    /**
     * Enables actions related to the object.
     */
    public void enableActions()
    {
        try
        {
            PStateManager stateManager = PoseidonRuntime.getRuntime().getService( PStateManager.class );
            // false releases the global state lock; exceptions are only logged, so a lookup
            // failure leaves the lock as it was.
            stateManager.block( new PBlockEvent( this, false ) );
        }
        catch ( Exception e )
        {
            myLogger.error( "BlockUnblock problem with enabling PStateManager.block()" );
        }
    }

    /**
     * Disables actions related to the object.
     */
    public void disableActions()
    {
        try
        {
            PStateManager stateManager = PoseidonRuntime.getRuntime().getService( PStateManager.class );
            // true takes the global state lock; enableActions must later release it.
            stateManager.block( new PBlockEvent( this, true ) );
        }
        catch ( Exception e )
        {
            myLogger.error( "BlockUnblock problem with PStateManager.block()" );
        }

    }

    /**************************************************************************/
    /*                         Handlers of notifications                      */
    /**************************************************************************/

    // **********************************************************************************************************************
    // Implementation of method from interface ChangeStateListener
    // State change completed.
    /**
     * Handler of state change completed notification
     */
    public void stateChangeCompleted()
    {
        // The notification is routed using the operation stored at construction, not anything
        // carried by the notification itself.
        switch ( myOperation )
        {
            case BLOCK:
                blockCompleted();
                break;
            case UNBLOCK:
                unblockCompleted();
                break;
            default:
                myLogger.error( "OperationListener: Unknown operation." );
                break;
        }
    }

    // **********************************************************************************************************************
    // Implementation of method from interface ChangeStateListener
    // State change failed.
    public void stateChangeFailed( int failureCause )
    {
        switch ( myOperation )
        {
            case BLOCK:
                // Cause 87 is ignored for both block and unblock, so no failure handler runs and
                // the ongoing flag stays set.
                if ( failureCause != 87 )
                {
                    blockFailed( failureCause );
                }
                break;
            case UNBLOCK:
                if ( failureCause != 87 )
                {
                    unblockFailed( failureCause );
                }
                break;
            default:
                myLogger.error( "OperationListener: Unknown operation." );
                break;
        }
    }

    // **********************************************************************************************************************
    // Implementation of method from interface ChangeStateListener
    // State change request accepted.
    public void stateChangeRequestAccepted()
    {
        switch ( myOperation )
        {
            case BLOCK:
                blockRequestAccepted();
                break;
            case UNBLOCK:
                unblockRequestAccepted();
                break;
            default:
                myLogger.error( "OperationListener: Unknown operation." );
                break;
        }
    }

    // **********************************************************************************************************************
    // Implementation of method from interface ChangeStateListener
    // State change request denied.
    public void stateChangeRequestDenied( int failureCause )
    {
        switch ( myOperation )
        {
            case BLOCK:
                blockRequestDenied( failureCause );
                break;
            case UNBLOCK:
                unblockRequestDenied( failureCause );
                break;
            default:
                myLogger.error( "OperationListener: Unknown operation." );
                break;
        }
    }

    /**
     * Get BTS name.
     */
    protected String getBTSName()
    {
        /* retrieve name from the site model */
        return myHWService.getSiteModel().getName();
    }

    // **********************************************************************************************************************
    // Handler of blocking completed notification
    protected void blockCompleted()
    {
        myObject.setBlockOngoing( false );
        myObject.setEnabledActions( true );
    }

    // **********************************************************************************************************************
    // Handler of unblocking completed notification
    protected void unblockCompleted()
    {
        myObject.setUnblockOngoing( false );
        myObject.setEnabledActions( true );
    }

    // **********************************************************************************************************************
    // Handler of blocking failed notification
    protected void blockFailed( int aReason )
    {
        myObject.setBlockOngoing( false );
        myObject.setEnabledActions( true );
    }

    // **********************************************************************************************************************
    // Handler of unblocking failed notification
    protected void unblockFailed( int aReason )
    {
        myObject.setUnblockOngoing( false );
        myObject.setEnabledActions( true );
    }

    // **********************************************************************************************************************
    // Handler of blocking request accepted notification
    protected void blockRequestAccepted()
    {
    }

    // **********************************************************************************************************************
    // Handler of unblocking request accepted notification
    protected void unblockRequestAccepted()
    {
    }

    // **********************************************************************************************************************
    // Handler of blocking request denied notification
    protected void blockRequestDenied( int aReason )
    {
        myObject.setBlockOngoing( false );
        myObject.setEnabledActions( true );
    }

    // **********************************************************************************************************************
    // Handler of unblocking request denied notification
    protected void unblockRequestDenied( int aReason )
    {
        myObject.setUnblockOngoing( false );
        myObject.setEnabledActions( true );
    }

}
