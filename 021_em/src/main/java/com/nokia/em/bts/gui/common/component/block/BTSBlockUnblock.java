package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Provides methods to block and unblock a BTS. Handles block/unblock operation listeners and performs actions based on
 * the response specification.
 */
public class BTSBlockUnblock extends BlockUnblock
{
    /**
     * Handles a BTS-level block or unblock; both constructors-to-start run immediately.
     */
    private Logger myLogger = Logger.getLogger( this.getClass() );

    // BTS object
    private CabinetOperational myCabinetOperational;

    /**
     * Constructor for BTSBlockUnblock object
     * 
     * @param anOperation
     *            block or unblock
     */
    public BTSBlockUnblock( CabinetOperational anObject, int anOperation )
    {
        myOperation = anOperation;
        myObject = anObject;

        myCabinetOperational = anObject;

        // The operation starts from inside the constructor, so creating the object sends the block
        // or unblock right away.
        start();
    }

    /**
     * Block method sets the blocking ongoing field to true, leaves only the unblock action enabled, disables unit and
     * cell actions and adds "BTS blocking" event to the events list.
     */
    @Override
    public void block()
    {
        myCabinetOperational.setBlockOngoing( true );
        // Only unblock stays enabled while blocking, so the operator can unblock before the block
        // finishes; blockFailed and blockRequestDenied check for that race.
        setEnabledActions( UNBLOCK_ENABLED );
        myCabinetOperational.setEnabledUnitActions( false );
        myCabinetOperational.setEnabledCellActions( false );

        // Creates a separate progress bar for current BTS.
        myCabinetOperational.createBTSBlockProgressDlg();

        // Event
        StaticInfo.addEvent( "BTSBlocking_Event", getBTSName() );
        // add current operation to BlockDataStore to check on exit of the system if is there is unsaved complete block
        // operation
        BlockDataStore.addNotSentOperation( myObject.getObjectName(),
                TextUtils.format( "BU.BlockDataStoreObjectBlock", myObject.getObjectName() ) );
    }

    /**
     * Unblock method sets the state of block and unblock actions to disabled and adds "BTS unblocking" event to the
     * events list.
     */
    @Override
    public void unblock()
    {
        // Locks the global state through PStateManager first; enableActions in unblockFailed and
        // unblockRequestDenied releases it again. Unblock completion does not release it here.
        disableActions();
        setEnabledActions( BLOCK_UNBLOCK_DISABLED );

        // Event
        StaticInfo.addEvent( "BTSUnblocking_Event", getBTSName() );
    }

    /**
     * Sets the state of block and unblock actions related to the BTS.
     * 
     * @param anOperation
     *            Denotes the operation.
     */
    @Override
    public void setEnabledActions( int anOperation )
    {
        // Any value other than the two disabling constants enables block only and logs an error.
        switch ( anOperation )
        {
            case BLOCK_UNBLOCK_DISABLED:
                myObject.getAction( ActionID.SITE_BLOCK ).setEnabled( false );
                myObject.getAction( ActionID.SITE_UNBLOCK ).setEnabled( false );

                break;
            case UNBLOCK_ENABLED:
                myObject.getAction( ActionID.SITE_BLOCK ).setEnabled( false );
                myObject.getAction( ActionID.SITE_UNBLOCK ).setEnabled( true );

                break;
            default:
                myObject.getAction( ActionID.SITE_BLOCK ).setEnabled( true );
                myObject.getAction( ActionID.SITE_UNBLOCK ).setEnabled( false );
                myLogger.error( "Unknown operation." );

                break;
        }
    }

    /**************************************************************************/
    /*                         Handlers of notifications                      */
    /**************************************************************************/

    // **********************************************************************************************************************
    // Block completed.
    /**
     * Handler of blocking completed notification
     */
    @Override
    protected void blockCompleted() // NO-SONAR
    {
        // The progress dialog is closed before the modal completion dialog so the two are not
        // shown together.
        myCabinetOperational.closeBTSBlockProgress();

        JDialog btsBlocked = BlockUnblockDialogs.showBlockCompleted( getBTSName(), 200 );
        BlockUnblockDialogs.addOpenDialog( btsBlocked );

        // Synchronous
        btsBlocked.setVisible( true );
        BlockUnblockDialogs.removeOpenDialog( btsBlocked );

        myCabinetOperational.setBlockOngoing( false );
        myCabinetOperational.setEnabledActions( true );
    }

    // **********************************************************************************************************************
    // Unblock completed.
    @Override
    protected void unblockCompleted()
    {
        myCabinetOperational.closeBTSBlockProgress();
        BlockDataStore.removeOperation( myObject.getObjectName() );
    }

    // **********************************************************************************************************************
    // Block failed.
    @Override
    protected void blockFailed( int aReason )
    {
        myCabinetOperational.setBlockOngoing( false );
        BlockDataStore.removeOperation( myObject.getObjectName() );

        // If an unblock was started while the block was pending, that unblock now owns the UI, so
        // no failure dialog is shown and actions are left alone.
        if ( !myCabinetOperational.isUnblockOngoing() )
        {
            // There was no unblock faster than the block failed.
            myCabinetOperational.closeBTSBlockProgress();
            BlockUnblockDialogs.showBlockFailed( getBTSName(), 200 );

            BlockFailureEvent.showEventWithExtraInfo(
                    TextUtils.format( "BTSBlockingFailed_Event", getBTSName() ), aReason );
            myCabinetOperational.setEnabledActions( true );
            myCabinetOperational.setEnabledUnitActions( true );
            myCabinetOperational.setEnabledCellActions( true );
        }
    }

    // **********************************************************************************************************************
    // Unblock failed.
    @Override
    protected void unblockFailed( int aReason )
    {
        // Releases the lock taken by disableActions in unblock before the failure dialog is shown.
        enableActions();

        BlockUnblockDialogs.showUnblockFailed( getBTSName(), 200 );
        BlockFailureEvent.showEventWithExtraInfo( TextUtils.format( "BTSUnblockingFailed_Event", getBTSName() ),
                aReason );
        myCabinetOperational.setBlockOngoing( false );
        myCabinetOperational.setUnblockOngoing( false );

        myCabinetOperational.setEnabledActions( true );
    }

    // **********************************************************************************************************************
    // Block request accepted.
    @Override
    protected void blockRequestAccepted()
    {
    }

    // **********************************************************************************************************************
    // Unblock request accepted.
    @Override
    protected void unblockRequestAccepted()
    {
    }

    // **********************************************************************************************************************
    // Block request denied.
    @Override
    protected void blockRequestDenied( int aReason )
    {
        myCabinetOperational.setBlockOngoing( false );

        if ( !myCabinetOperational.isUnblockOngoing() )
        {
            // There was no unblock faster than the block failed.
            myCabinetOperational.closeBTSBlockProgress();
            BlockUnblockDialogs.showBlockRejected( getBTSName(), "", 200 );
            BlockFailureEvent.showEventWithExtraInfo(
                    TextUtils.format( "BTSBlockingRejected_Event", getBTSName() ), aReason );
            myCabinetOperational.setEnabledActions( true );
            myCabinetOperational.setEnabledUnitActions( true );
            myCabinetOperational.setEnabledCellActions( true );
        }

        // remove current operation from BlockDataStore checked on exit of the system
        BlockDataStore.removeOperation( myObject.getObjectName() );
    }

    // **********************************************************************************************************************
    // Unblock request denied.
    @Override
    protected void unblockRequestDenied( int aReason )
    {
        enableActions();

        BlockUnblockDialogs.showUnblockRejected( getBTSName(), "", 200 );
        BlockFailureEvent.showEventWithExtraInfo( TextUtils.format( "BTSUnblockingRejected_Event", getBTSName() ),
                aReason );
        myObject.setUnblockOngoing( false );
        // After a denied unblock the BTS is still blocked, so only unblock is re-enabled.
        setEnabledActions( UNBLOCK_ENABLED );
    }
}
