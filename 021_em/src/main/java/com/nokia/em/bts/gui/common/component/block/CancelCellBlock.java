package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.core.CoreUtils;

import org.apache.log4j.Logger;

/**
 * Cancels a pending cell block by sending an unblock; start() never calls the inherited block or
 * unblock.
 */
public class CancelCellBlock extends BlockUnblock
{
    /**
     * Default constructor.
     */
    public CancelCellBlock()
    {
        super();
    }

    /**
     * Constructor for cancel cell block object, calls superclass
     * 
     * @param anObject
     *            CellOperational object
     * @param anOperation
     *            block or unblock operation
     */
    public CancelCellBlock( ObjectOperational anObject, int anOperation )
    {
        super( anObject, anOperation );
    }

    /**
     * Constructor for cancel cell block object, calls superclass
     * 
     * @param anObject
     *            CellOperational object
     * @param anOperation
     *            block or unblock operation
     * @param anPriority
     *            Priority of operation
     */
    public CancelCellBlock( ObjectOperational anObject, int anOperation, int anPriority )
    {
        super( anObject, anOperation, anPriority );
    }

    /**
     * Cancel cell block operation
     */
    @Override
    public void start()
    {
        cancel();
    }

    /**
     * Cancel block method. Used to cancel the block phase of cell block operation.
     */
    public void cancel()
    {
        // 62 is only a local action code meaning the cancel action is being disabled; it matches
        // the cause mapped to interrupted-by-user in BlockFailureEvent.
        setEnabledActions( 62 );
        // The listener is wrapped with CoreUtils.spinOver before being passed, and the unblock
        // goes out with myPriority, which is 0 unless the three-argument constructor was used.
        myObject.getBlockable().unblock( CoreUtils.spinOver( this ), myPriority );
    }

    /**
     * Sets the state of block and unblock actions related to the object.
     */
    @Override
    public void setEnabledActions( int anOperation )
    {
        switch ( anOperation )
        {
            case BLOCK_UNBLOCK_DISABLED:
                myObject.getAction( ActionID.CELL_BLOCK ).setEnabled( false );
                myObject.getAction( ActionID.CELL_UNBLOCK ).setEnabled( false );

                break;
            // cancelling: only the cancel action is disabled
            case 62:
                myObject.getAction( ActionID.CANCEL_CELL_BLOCK ).setEnabled( false );

                break;
            default:
                // Unknown codes re-enable all of the object's actions and log an error.
                myObject.setEnabledActions( true );

                Logger logger = Logger.getLogger( this.getClass() );
                logger.error( "Unknown operation." );

                break;
        }
    }

    /**
     * Handler of unblocking completed notification
     */
    @Override
    protected void unblockCompleted()
    {
        super.unblockCompleted();
    }

    /**
     * Handler of unblocking failed notification
     */
    @Override
    protected void unblockFailed( int aReason )
    {
        super.unblockFailed( aReason );
    }

    /**
     * Handler of unblocking request denied notification
     */
    @Override
    protected void unblockRequestDenied( int aReason )
    {
        super.unblockRequestDenied( aReason );
    }
}
