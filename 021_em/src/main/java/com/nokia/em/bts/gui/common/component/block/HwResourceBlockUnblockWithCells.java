package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.component.CellOperational;
import com.nokia.em.bts.gui.common.component.LogicalOperational;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.component.UnitOperational;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

/**
* Class is inherited from HwResourceBlockUnblock and extends block and unblock
* capabilities of HW resources which can contain also cells.
* When used, this class must be used instead of HwResourceBlockUnblock.
*/
public class HwResourceBlockUnblockWithCells extends HwResourceBlockUnblock {

    /**
     * Cells whose block is being waited for. The last cell block completion starts the HW block.
     * An empty list means no cell-driven block is pending.
     */
    public ArrayList myActiveCells = new ArrayList();
    /**
     * A copy of the blocked cells, kept after myActiveCells is cleared so that blockCompleted()
     * can show them in the completion dialog.
     */
    public ArrayList myActiveCellsForBlockCompleted = new ArrayList();
    /**
     * Cells to be unblocked together with this resource. A non-empty list makes unblockCompleted()
     * start the cell unblocks.
     */
    public ArrayList myUnblockableCells = new ArrayList();

    /**
    * Constructor
    * @param  configuredObject  Unit or module configured object
    * @param  operation  operation to be performed
    * @param  priority  priority to be used in operation execution
    */
    public HwResourceBlockUnblockWithCells( ObjectOperational configuredObject, int operation, int priority ) {
        // Only the fields inherited from the superclass are set here; the cell lists start empty.
        myOperation = operation;
        myObject = configuredObject;
        myPriority = priority;
    }

    /**
    * Constructor
    * @param  configuredObject  Unit or module configured object
    * @param  operation  operation to be performed
    */
    public HwResourceBlockUnblockWithCells( ObjectOperational configuredObject, int operation ) {
        myOperation = operation;
        myObject = configuredObject;
        // The two-argument form always uses priority 50, the same value used for the cell
        // operations below.
        myPriority = 50;
    }

    /** Called when block button is clicked. */
    public void block() {
        // Both lists are cleared first so that callbacks left over from an earlier block cannot
        // match this run.
        myActiveCells.clear();
        myActiveCellsForBlockCompleted.clear();
        myActiveCells = getActiveCells(); // find active cells if any
        String result = "";
        if ( myActiveCells.size() > 0 ) {
            setEnabledActions( 3 );
            // Set before the dialog opens so that the object is drawn as block-ongoing while the
            // user decides.
            myObject.setBlockOngoing( true ); // so the right color etc. will be used during creation.
            result = BlockUnblockDialogs.showHwResourceBlockWithCells( myObject.getObjectName(),
                                                     myActiveCells, 300 );

            // The dialog result is compared against these key strings. Any other result, including
            // a closed dialog, takes the cancel branch.
            if ( result == "BU.UnitBlockConfirmWithCellsButton" ||
                 result == "BU.ModuleBlockConfirmWithCellsButton" ) {
                // Cells have to be blocked also

                for ( int i = 0, length = myActiveCells.size(); i < length; i++ ) {
                    CellOperational cellOperational = ( CellOperational )myActiveCells.get( i );
                    // Operation 1 blocks the cell. Each helper reports back through
                    // cellBlockCompleted(), cellBlockFailed() or cellBlockRequestDenied().
                    CellBlockUnblockWithHwResource cellBlockWithHW = new CellBlockUnblockWithHwResource( this,
                                                                        cellOperational,
                                                                        1,
                                                                        50 );
                    cellBlockWithHW.start();
                    String text = TextUtils.format( "BU.BlockDataStoreObjectBlock",
                                    myObject.getObjectName() );
                    // A not-sent entry is recorded under the resource name for every cell.
                    // cellBlockCompleted() and the failure handlers remove it.
                    BlockDataStore.addNotSentOperation( myObject.getObjectName(), text );
                }
                myObject.setBlockOngoing( true );
            } else if ( result == "BU.UnitBlockConfirmWithCellsButtonUnit" ||
                        result == "BU.ModuleBlockConfirmWithCellsButtonModule" ) {
                // Cells are not needed to be blocked. Go on with block without the cells.
                myActiveCells.clear(); // force ok execution for super.blockImmediatly();
                // The list is cleared first so that cellBlockCompleted() and blockCompleted() act
                // as though no cells are involved.
                super.blockImmediatly();
            } else {
                // On cancel the ongoing mark and the disabled actions set above are undone, and
                // nothing is sent.
                myObject.setBlockOngoing( false ); // because cancelled.
                myObject.setEnabledActions( true );
                myActiveCells.clear();
            }
        } else {
            // block without any related cells.
            super.block();
        }
    }

    /** Called when unblock button is clicked. */
    public void unblock() {
        myUnblockableCells.clear();
        // The list is recomputed on every click, so the cells chosen here are fixed for the rest
        // of this unblock.
        myUnblockableCells = getUnblockableCells(); // find unblockable cells if any
        String result = "";
        if ( myUnblockableCells.size() > 0 ) {
            setEnabledActions( 3 );
            myObject.setUnblockOngoing( true ); // so the right color etc. will be used during creation.
            result = BlockUnblockDialogs.showHwResourceUnblockWithCells( myObject.getObjectName(),
                     myUnblockableCells, 300 );

            // With cells, the HW unblock is sent first. The cells are unblocked only after
            // unblockCompleted() runs, because unblocking a cell needs its related units
            // unblocked.
            if ( result == "BU.UnitUnblockConfirmWithCellsButton" ||
                 result == "BU.ModuleUnblockConfirmWithCellsButton" ) {
                // Cells have also to be unblocked. Handled elsewhere.
                Iterator iter = myUnblockableCells.iterator();

                while ( iter.hasNext() ) {
                    ObjectOperational obj = ( ObjectOperational )iter.next();
                    String text = TextUtils.format( "BU.BlockDataStoreObjectUnblock",
                                    obj.getObjectName() );   // cell unblock
                    // Cell actions stay disabled until the cell unblock ends or one of the
                    // deny/fail handlers turns them back on.
                    obj.setEnabledActions( false );
                    BlockDataStore.addNotSentOperation( myObject.getObjectName(), text );
                }
                super.unblockImmediatly();
            } else if( result == "BU.UnitUnblockConfirmWithCellsButtonUnit" ||
                       result == "BU.ModuleUnblockConfirmWithCellsButtonModule" ) {
                // Cells are not needed to be unblocked. Go on with unblock without the cells.
                myUnblockableCells.clear(); // No need to wait cell completion
                // The list is cleared so that unblockCompleted() takes the plain superclass path.
                super.unblockImmediatly();
            } else {
                // The cancel branch does not clear myUnblockableCells. The next unblock() call
                // clears it.
                myObject.setUnblockOngoing( false ); // because cancelled.
                myObject.setEnabledActions( true );
            }
        } else {
            // unblock without any related cells.
            super.unblock();
        }
    }

    /**
    * Return active cells which are in the same logical site and
    * connected to this unit. This unit is stored in myObject
    * @return  connected active cells in arraylist
    */
    public ArrayList getActiveCells() {
        // Returns the related cells whose availability equals 46. An empty result sends block()
        // down the plain superclass path.
        ArrayList retCells = new ArrayList();

        ArrayList cells = getRelatedCells();
        for ( int i = 0, length = cells.size(); i < length; i++ ) {
            CellOperational cell = ( CellOperational )cells.get( i );
            if ( cell.getModelObject().getAvailability() == 46 ) {
                retCells.add( cell );
            }
        }

        return retCells;
    }

    /**
    * Return all cells which are in the same logical site and
    * connected to this unit. This unit is stored in myObject
    * @return  connected cells in arraylist
    */
    public ArrayList getRelatedCells() {
        ArrayList retCells = new ArrayList();

        // Assumes myObject is a UnitOperational; any other ObjectOperational fails with
        // ClassCastException here.
        LogicalOperational logicalSite = ( ( UnitOperational )myObject ).getCabinetOperational()
                .getSiteOperational().getLogicalOperational();
        List connectedCells = ( ( UnitOperational )myObject ).getModelObject().getCells();

        // Only cells of the logical site that the unit's model also lists are kept, returned in
        // the site's cell order.
        Iterator iter = logicalSite.getCells().iterator();
        while ( iter.hasNext() ) {
            CellOperational cellOperational = ( CellOperational )iter.next();
            if ( connectedCells.contains( cellOperational.getModelObject() ) ) {
                retCells.add( cellOperational );
            }
        }

        return retCells;
    }

    /**
    * Return unit's cells which can be unblocked
    * @return  unblockable cells in arraylist
    */
    public ArrayList getUnblockableCells() {
        ArrayList retCells = new ArrayList();

        ArrayList relatedCells = getRelatedCells();

        Iterator cellIter = relatedCells.iterator(); // check all related cells
        while ( cellIter.hasNext() ) {
            CellOperational cell = ( CellOperational )cellIter.next();

            // The unit's own id is passed so that isUnitUnblocked() ignores this unit's state: it
            // is about to be unblocked.
            if ( isUnblockable( cell, String.valueOf( ( ( UnitOperational )myObject ).
                getModelObject().getId() ) ) ) {
                retCells.add( cell );
            }
        }

        return retCells;
    }

    /**
    * gives information is cell available to be unblocked
    * @param cellOperational
    * @param unitId, id of unit
    * @return solution
    */
    public boolean isUnblockable( CellOperational cellOperational, String unitId ) {
        // A cell qualifies only when its blocking state is 55, no unblock is ongoing on it, and
        // every relation unit is unblocked. A cell with no relation ids qualifies whenever its
        // state is 55.
        boolean retVal = true;
        if ( cellOperational.getModelObject().getBlockingState()
             != 55
             || cellOperational.isUnblockOngoing() ) {
            retVal = false; // cell not blocked : relations does not matter
        } else {
            List relationIds = cellOperational.getModelObject().getRelationUnitIds();
            for ( int i = 0, length = relationIds.size(); i < length; i++ ) {
                // Relation ids are compared as strings, case-insensitively, against the ids of
                // units in this cabinet.
                if ( !isUnitUnblocked( String.valueOf( relationIds.get( i ) ), unitId ) ) {
                    // At least one unit not unblocked -> cell cannot be unblocked
                    retVal = false;
                    break;
                }
            }
        }

        return retVal;
    }

    /**
    * Check is unit unblocked and return associated value.
    * Relation unit is included only if it is available in the same cabinet
    * in which this unit is configured
    * @param  unitId, model id of relation unit to be checked
    * @param  own unit id
    * @return  boolean value according to the unit status.
    */
    private boolean isUnitUnblocked( String unitId, String ownUnitId ) {
        // Only units of this unit's cabinet are searched, so a relation unit in another cabinet
        // never prevents the cell unblock.
        boolean retVal = true; // unit not found is treated as unblocked
        Vector units = ( ( UnitOperational )myObject ).getCabinetOperational().getUnits();
        for ( int i = 0, unitsSize = units.size(); i < unitsSize; i++ ) {
            Unit unit = ( Unit )( ( ObjectOperational )units.get( i ) ).getModelObject();
            ObjectOperational unitOp = ( ObjectOperational )units.get( i );
            if ( unit != null ) {
                String id = String.valueOf( unit.getId() );
                if ( id.equalsIgnoreCase( unitId ) ) {
                    // A unit counts as not unblocked when a block is ongoing on it or its blocking
                    // state differs from 57.
                    if ( unitOp.isBlockOngoing() ||
                         unit.getBlockingState() != 57 ) {
                        // The unit's own id is skipped, so its own blocked state never vetoes the
                        // cell.
                        if ( id.equalsIgnoreCase( ownUnitId ) ) {
                            // It is allowed to block just one unit and therefore
                            // it is not interpreted blocked
                        } else {
                            retVal = false; // Found block ongoing or blocked relation unit
                            break;
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
    * called when cell block operation is completed. Checks is this
    * cell last blocked cell and after that sends the HW block to configuration service.
    */
    public void cellBlockCompleted() {
        // Runs after each cell completion and returns until every tracked cell has blocking state
        // 55. Example: with 3 cells and 2 done, it returns on the third cell.
        int length = myActiveCells.size();
        for ( int i = 0; i < length; i++ ) {
            Cell cell = ( Cell )( ( ObjectOperational )
                        myActiveCells.get( i ) ).getModelObject();
            if ( cell.getBlockingState() != 55 ) {
                return; // cell block is still ongoing.
            }
        }
        // With an empty list (no cells, or already handled), nothing happens, so duplicate
        // completions send the HW block only once.
        if ( length > 0 ) {
            // The list is copied before clearing so that blockCompleted() can still name the cells
            // after later callbacks see an empty list.
            myActiveCellsForBlockCompleted = ( ArrayList )myActiveCells.clone();
            myActiveCells.clear();
            blockImmediatly(); // So HW block is ongoing

            // Remove operations from map. HwBlock has replaced the operation
            BlockDataStore.removeOperation( myObject.getObjectName() );
        }
    }

    /**
    * called when cell block operation is failed. HW blocking is not done.
    * @param  resultCode  information of the failure
    * @param  resultInfo  additional information which is shown
    */
    public void cellBlockFailed( int resultCode, String resultInfo ) {
        // Only the first failure is acted on. Clearing the list makes later cell failures or
        // denials do nothing, so the dialog is shown once.
        if ( myActiveCells.size() != 0 ) {
            // If myActiveCells is now empty, the first cell notification has
            // already been handled so this is faulty notification
            BlockDataStore.removeOperation( myObject.getObjectName() );
            myActiveCells.clear();
            myActiveCellsForBlockCompleted.clear();
            BlockUnblockDialogs.showHWResourceBlockWithCellsFailed( myObject.getObjectName(), resultInfo );
            // Cells that were already blocked stay blocked. Only the resource's own state is
            // reset.
            myObject.setBlockOngoing( false ); // block has anyway been interrupted at this point
            myObject.setEnabledActions( true ); // after this resource can be used in another command
        }
    }

    /**
    * Called when cell block operation is denied.
    * @param  resultCode code of cell block failure
    * @param  resultInfo Descriptive information of the failure
    */
    public void cellBlockRequestDenied( int resultCode, String resultInfo ) {
        // Same one-shot guard as cellBlockFailed(). Both handlers clear myActiveCells, so
        // whichever cell reports first wins.
        if ( myActiveCells.size() != 0 ) {
            // If myActiveCells is now empty, the first cell notification has
            // already been handled so this is faulty notification
            BlockDataStore.removeOperation( myObject.getObjectName() );
            myActiveCells.clear();
            myActiveCellsForBlockCompleted.clear();
            BlockUnblockDialogs.showHWResourceBlockWithCellsFailed( myObject.getObjectName(), resultInfo );
            myObject.setBlockOngoing( false ); // block has anyway been interrupted at this point
            myObject.setEnabledActions( true ); // after this resource can be used in another command
        }
    }

    /**
    * called when cell unblock operation is completed. Checks is this cell last cell
    * to be unblocked and after that shows the completion dialog.
    */
    public void cellUnblockCompleted() {
        // Returns while any tracked cell still has blocking state 55. The completion dialog
        // appears only after the last cell.
        for ( int i = 0, length = myUnblockableCells.size(); i < length; i++ ) {
            Cell cell = ( Cell )( ( ObjectOperational )myUnblockableCells.get( i ) ).getModelObject();
            if ( cell.getBlockingState() == 55 ) {
                // Cell block state is not yet unblocked
                return;
            }
        }
        if ( myUnblockableCells.size() > 0 ) {
            // cells are needed for the dialog.
            ArrayList tmpCells = ( ArrayList )myUnblockableCells.clone();
            myUnblockableCells.clear();
            JDialog dialog = BlockUnblockDialogs.showHWResourceUnblockWithCellsCompleted(
                         myObject.getObjectName(), tmpCells, 300 );
            BlockUnblockDialogs.addOpenDialog( dialog );
            // setVisible blocks here while the dialog is modal. The dialog stays registered as
            // open until it returns.
            dialog.setVisible( true ); // waits until closing
            BlockUnblockDialogs.removeOpenDialog( dialog );
            tmpCells.clear();
        }
        myUnblockableCells.clear();
    }

    /**
    * called when cell unblock operation is denied. HW unblocking is not done
    * @param  resultCode  information of the failure code
    */
    public void cellUnblockRequestDenied( int resultCode ) {
        // Only cells chosen when the unblock started are re-enabled, even if the configuration has
        // changed since.
        Iterator iter = myUnblockableCells.iterator();

        while ( iter.hasNext() ) {
            // set values only for the cells which were used in starting phase
            // in case that configuration changes, treat state info only
            // for the found resources.
            ObjectOperational cellOp = ( ObjectOperational )iter.next();
            cellOp.setEnabledActions( true );
        }
        myObject.setUnblockOngoing( false ); // unit unblock is not allowed.
        myObject.setEnabledActions( true ); // after this resource can be used in another command
    }

    /** Actions when HW is blocked successfully. */
    protected void blockCompleted() {
        // A non-empty copy means the HW block followed cell blocks, so the dialog listing the
        // cells replaces the superclass handling.
        if ( myActiveCellsForBlockCompleted.size() > 0 ) {
            myObject.setBlockOngoing( false ); // block is completed.
            myObject.setEnabledActions( true ); // after this resource can be used in another command

            // cell data is not anymore needed after the dialog has been created, so it is cleared.
            JDialog dialog = BlockUnblockDialogs.showHWResourceBlockWithCellsCompleted(
                        myObject.getObjectName(), myActiveCellsForBlockCompleted, 300 );
            // The copy is cleared before the dialog opens, so a second blockCompleted() call falls
            // through to the superclass.
            myActiveCellsForBlockCompleted.clear();
            BlockUnblockDialogs.addOpenDialog( dialog );
            dialog.setVisible( true );
            BlockUnblockDialogs.removeOpenDialog( dialog );
        } else {
            // cells are not involved.
            super.blockCompleted();
        }
    }

    /** Actions when HW is unblocked successfully. */
    protected void unblockCompleted() {
        int unblockableCellCount = myUnblockableCells.size();
        if ( unblockableCellCount == 0 ) {
            super.unblockCompleted();
        } else {
            myObject.setUnblockOngoing( false ); // because unblock is completed.
            myObject.setEnabledActions( true ); // after this resource can be used in another command
            // Operation 2 unblocks the cell. Cell unblocks start only now, after the HW unblock,
            // and report back through cellUnblockCompleted().
            for ( int i = 0; i < unblockableCellCount; i++ ) {
                CellOperational cellOperational = ( CellOperational )myUnblockableCells.get( i );
                CellBlockUnblockWithHwResource cellUnblockWithHW = new CellBlockUnblockWithHwResource(
                        this, cellOperational, 2, 50 );
                cellUnblockWithHW.start();
            }
            // Remove operations from map. HwUnblock has replaced the operation
            BlockDataStore.removeOperation( myObject.getObjectName() );
        }
    }

    /**
     * Actions when unblock is denied
     * @param  failureCode  information of the failure code
     */
    protected void unblockRequestDenied( int failureCode ) {
        // Removes the not-sent entries added in unblock(). The cell states are reset before the
        // superclass restores the resource.
        BlockDataStore.removeOperation( myObject.getObjectName() );

        Iterator iter = myUnblockableCells.iterator();
        while ( iter.hasNext() ) {
            ObjectOperational cellOp = ( ObjectOperational )iter.next();
            cellOp.setUnblockOngoing( false ); // cell unblock is not allowed
            cellOp.setEnabledActions( true ); // cell can now be actively used
        }

        super.unblockRequestDenied( failureCode );
    }


    /**
    * Actions when unblock is failed
    * @param  failureCode  information of the failure code
    */
    protected void unblockFailed( int failureCode ) {
        // Same cleanup as unblockRequestDenied(), for the failure case.
        BlockDataStore.removeOperation( myObject.getObjectName() );

        Iterator iter = myUnblockableCells.iterator();
        while ( iter.hasNext() ) {
            ObjectOperational cellOp = ( ObjectOperational )iter.next();
            cellOp.setUnblockOngoing( false ); // cell unblock is not allowed
            cellOp.setEnabledActions( true ); // cell can now be actively used
        }

        super.unblockFailed( failureCode );
    }
}
