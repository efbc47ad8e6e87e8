/*
 * Runs the block phase of a BTS site reset: the inherited state-change handlers send block
 * outcomes to the overrides here, and ResetListener callbacks report how the reset itself goes.
 * The two-argument constructor stores the operation, adds a blocking event and disables unit and
 * cell actions, but it does not call start(). When the block completes, the cabinet's cancel flag
 * decides between showing a completion dialog and executing the reset scenario. A block failure or
 * denial clears the block, unblock and site-reset flags and re-enables site, unit and cell
 * actions.
 */
package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.StaticInfo;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class BTSBlockSiteReset extends BlockUnblock implements ResetListener
{
    // Logger
    private Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * The same object as myObject, kept with its cabinet type so the site-reset flags and the unit
     * and cell toggles can be called without a cast.
     */
    private CabinetOperational myCabinetOperational;

    /**
     * myOperation stays 0 here, so the inherited state-change dispatchers match neither BLOCK nor
     * UNBLOCK and only log an error.
     */
    public BTSBlockSiteReset( CabinetOperational anOperational )
    {
        myObject = anOperational;
        myCabinetOperational = anOperational;
    }

    public BTSBlockSiteReset( CabinetOperational anOperational, int anOperationType )
    {
        myOperation = anOperationType;
        myObject = anOperational;
        myCabinetOperational = anOperational;

        StaticInfo.addEvent( "BTSBlocking_Event", getBTSName() );

        myCabinetOperational.setEnabledUnitActions( false );
        myCabinetOperational.setEnabledCellActions( false );
    }

    /**
     * Sets the state of block and unblock actions related to the BTS.
     * 
     * @param anOperation
     *            Denotes the operation.
     */
    public void setEnabledActions( int anOperation )
    {
        // Only the two listed constants have their own branch; any other value, BLOCK (1)
        // included, enables SITE_BLOCK, disables SITE_UNBLOCK and logs an error.
        switch (anOperation)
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
                myLogger.error( "BlockUnblock: Unknown operation." );

                break;
        }
    }

    public void resetStarted()
    {
        StaticInfo.addEvent( "SiteResetting_Event", getBTSName() );
    }

    public void resetFailed( int reason )
    {
        myLogger.info( "Site reset failed" );
    }

    public void initializingFailed( int reason )
    {
        myLogger.info( " Site reset initializingFailed" );
    }

    public void initializingCompleted( int reason )
    {
        myLogger.info( " Site reset initializingCompleted" );
    }

    protected void blockCompleted()
    {
        /*
         * Operator may decide not to continue with site reset after the BTS is blocked.
         */
        if ( myCabinetOperational.isCancelSiteResetOngoing() )
        {
            myCabinetOperational.setBlockOngoing( false );
            myCabinetOperational.setUnblockOngoing( false );
            myCabinetOperational.setSiteResetOngoing( false );
            myCabinetOperational.setEnabledActions( true );

            /*
             * Show the block completed dialog.
             */
            JDialog btsBlocked = BlockUnblockDialogs.showBlockCompleted( getBTSName(), 200 );
            // The dialog stays in the open-dialog list only while the modal setVisible call
            // blocks, then it is removed.
            BlockUnblockDialogs.addOpenDialog( btsBlocked );

            // Synchronous
            btsBlocked.setVisible( true );
            BlockUnblockDialogs.removeOpenDialog( btsBlocked );
        }

        else
        {
            // The flags are set before execute(), and this object is passed in so it receives the
            // scenario's ResetListener callbacks.
            myCabinetOperational.setSiteResetOngoing( true );
            myCabinetOperational.setUnblockOngoing( true );

            myCabinetOperational.setEnabledActions( true );
            ManagerBundle.getScenarioManager().getResetScenario( this, false ).execute();
        }

        // This runs on both branches, so the block flag is cleared whether the reset goes on or is
        // cancelled.
        myObject.setBlockOngoing( false );
    }

    /**
     * The dialog and event are shown first, then every cabinet flag is reset so the operator can
     * try again.
     */
    protected void blockFailed( int reason )
    {
        BlockUnblockDialogs.showBlockFailed( getBTSName(), 200 );
        myObject.setBlockOngoing( false );

        BlockFailureEvent.showEventWithExtraInfo( TextUtils.format( "BTSBlockingFailed_Event", getBTSName() ), reason );
        myCabinetOperational.setBlockOngoing( false );
        myCabinetOperational.setUnblockOngoing( false );
        myCabinetOperational.setSiteResetOngoing( false );
        myCabinetOperational.setEnabledActions( true );
        myCabinetOperational.setEnabledUnitActions( true );
        myCabinetOperational.setEnabledCellActions( true );
    }

    protected void blockRequestAccepted()
    {
    }

    protected void blockRequestDenied( int reason )
    {
        BlockUnblockDialogs.showBlockRejected( getBTSName(), "", 200 );
        myObject.setBlockOngoing( false );
        BlockFailureEvent.showEventWithExtraInfo(
                TextUtils.format( "BTSBlockingRejected_Event", getBTSName() ), reason );
        myCabinetOperational.setBlockOngoing( false );
        myCabinetOperational.setUnblockOngoing( false );
        myCabinetOperational.setSiteResetOngoing( false );
        myCabinetOperational.setEnabledActions( true );
        myCabinetOperational.setEnabledUnitActions( true );
        myCabinetOperational.setEnabledCellActions( true );
    }

}
