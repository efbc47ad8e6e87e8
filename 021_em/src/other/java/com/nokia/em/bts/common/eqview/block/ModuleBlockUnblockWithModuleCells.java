package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/*
 *     Class ModuleBlockUnblockWithModuleCells is responsible for blocking and unblocking of a Module. It also handles
 *     the Cells related with this Module.
 *     ---------------------------------
 *     ModuleBlockUnblockWithModuleCells.block()
 *
 *     If the module has no active related cell, the blocking is started by the block method of
 *     class ModuleBlockUnblock.
 *     Otherwise the user decides whether the active cells are blocked first, only the module is
 *     blocked, or the module block is cancelled.
 *     ---------------------------------
 *     ModuleBlockUnblockWithModuleCells.unblock()
 *
 *     If there are no related cells to unblock, the unblocking is started by the unblock method of
 *     class ModuleBlockUnblock.
 *     Otherwise the user decides whether the module is unblocked together with the cells (the cells are
 *     unblocked after the module unblock has completed), only the module is unblocked, or the unblock is cancelled.
 *     ---------------------------------
 *     ModuleBlockUnblockWithModuleCells.isUnblockable(ModuleCell, String)
 *
 *     A blocked cell with no ongoing unblock is unblockable if every other unit that serves it is unblocked.
 *     ---------------------------------
 */

public class ModuleBlockUnblockWithModuleCells extends ModuleBlockUnblock{


    public ArrayList<ModuleCell> myActiveCells = new ArrayList<ModuleCell>();
    public ArrayList<ModuleCell> myActiveCellsForBlockCompleted = new ArrayList<ModuleCell>();
    public ArrayList<ModuleCell> myUnblockableCells = new ArrayList<ModuleCell>();

    public HashMap<ModuleCell,Set<ModuleRadio>> myCellModuleMap = new HashMap<ModuleCell, Set<ModuleRadio>>();


    public ModuleBlockUnblockWithModuleCells(EqObject object, int operation, int priority){
        myOperation = operation;
        myObject = object;
        myPriority = priority;
        myLogger = Logger.getLogger(this.getClass());
    }

    public ModuleBlockUnblockWithModuleCells(EqObject object, int operation){

        super(object, operation);

        myPriority = 50;
    }

    public void block(){
        myActiveCells.clear();
        myActiveCells= getActiveCells();

        String retValue = "";

        if(myActiveCells.size()>0){ // has active cells
            retValue = BlockUnblockDialogs.showHwResourceBlockWithCells(myObject.getObjectName(),myActiveCells, 500);
            // The dialog's result is compared by reference, so this branch matches only when the
            // returned string is the same instance as these literals; any other instance with
            // equal text falls through to the cancel branch.
            if((retValue == "BU.UnitBlockConfirmWithCellsButton") || (retValue == "BU.ModuleBlockConfirmWithCellsButton")){
                // BLOCK ALL CELLS
                int size = myActiveCells.size();
                ModuleCell cell = null;

                // Each cell gets its own operation object that reports back to this one; the
                // module itself is blocked only later, from cellBlockCompleted, once every listed
                // cell reports BLOCKED.
                for(int i=0 ; i< size ; i++){

                    cell = (ModuleCell) myActiveCells.get(i);
                    // operation 1 = block, priority 50
                    new ModuleCellBlockUnblockWithModule(this,cell, 1,50).start();
                    // The pending-operation entry is keyed by the module name, so one entry is
                    // added per cell under the same key; cellBlockCompleted or a cell failure
                    // removes it by that key.
                    BlockDataStore.addNotSentOperation(myObject.getObjectName(),TextUtils.format("BU.BlockDataStoreObjectBlock", myObject.getObjectName()));
                }

                myObject.setBlockOngoing(true);
                updateEnabledActions();
            }else if((retValue == "BU.UnitBlockConfirmWithCellsButtonUnit") || (retValue == "BU.ModuleBlockConfirmWithCellsButtonModule")) {
                // BLOCK ONLY THE MODULE
                myObject.setBlockOngoing(true);
                updateEnabledActions();
                // The list is emptied so that cellBlockCompleted and the cell failure callbacks,
                // which act only on a non-empty list, ignore this module-only block.
                myActiveCells.clear();
                super.blockImmediately();
            }else{ // cancelling the mModule block
                myObject.setBlockOngoing(false);
                updateEnabledActions();
                myActiveCells.clear();
            }
        }else{ // mModule has no active cells
            // With no active cells the plain module block runs, and blockCompleted falls through
            // to the parent because myActiveCellsForBlockCompleted stays empty.
            super.block();
        }
    }


    public void unblock(){
        myUnblockableCells.clear();
        myUnblockableCells = getUnblockableCells();
        // Cells served by another blocked radio are gathered apart from the plainly unblockable
        // ones; the dialog shows both groups, and both are then merged into one list for
        // unblocking.
        myCellModuleMap = getUnblockableCellsUsedInOtherBlockedRadio();

        String retValue = "";
        ArrayList<ModuleCell> cellsUnblockAll = new ArrayList<ModuleCell>();

        if(myCellModuleMap.size()>0){
            for(ModuleCell cell : myCellModuleMap.keySet()){
                cellsUnblockAll.add(cell);
            }
        }

        if((myUnblockableCells.size()>0) || (myCellModuleMap.size()>0)){ // has cells to show
            retValue = BlockUnblockDialogs.showHwResourceUnblockWithCells(myObject.getObjectName(),myUnblockableCells,myCellModuleMap, 500);
            if(cellsUnblockAll.size()>0){
                myUnblockableCells.addAll(cellsUnblockAll);
            }
            // Sorting needs ModuleCell to be Comparable; a cell found by both lookups would show
            // up twice after the merge.
            Collections.sort(myUnblockableCells);
            if((retValue == "BU.UnitUnblockConfirmWithCellsButton") || (retValue == "BU.ModuleUnblockConfirmWithCellsButton")){
                // UNBLOCK MODULE AND ALL CELLS
                Iterator<ModuleCell> cellsIterator = myUnblockableCells.iterator();

                while(cellsIterator.hasNext()){
                    ModuleCell cell = (ModuleCell) cellsIterator.next();

                    // Each cell is only marked as unblocking here; the cell unblock requests start
                    // in unblockCompleted, after the module itself has been unblocked.
                    cell.getHwModel().setBlockOperation(ObjectModel.BlockOperation.UNBLOCKING);
                    cell.setEnabledActions(false);

                    BlockDataStore.addNotSentOperation(myObject.getObjectName(),TextUtils.format("BU.BlockDataStoreObjectUnblock", cell.getObjectName()));
                }

                myObject.setUnblockOngoing(true);
                updateEnabledActions();

                super.unblockImmediately();

            }else if((retValue == "BU.UnitUnblockConfirmWithCellsButtonUnit") || (retValue == "BU.ModuleUnblockConfirmWithCellsButtonModule")){
                //UNBLOCK only MODULE
                myObject.setUnblockOngoing(true);
                updateEnabledActions();
                // Clearing the list makes unblockCompleted take the parent path, so no cell
                // unblock is started afterwards.
                myUnblockableCells.clear();
                super.unblockImmediately();
            }else{ // cancelling
                myObject.setUnblockOngoing(false);
                // On cancel the cell list is left filled, and it is cleared again at the start of
                // the next unblock.
                myObject.setEnabledActions(true);
            }
        }else{ // no cells to unblock
            super.unblock();
        }
    }

    /**
     * Returns the related cells, as found by getRelatedCells, that report themselves as active.
     */
    private ArrayList<ModuleCell> getActiveCells(){ // related cells that are currently active

        ArrayList<ModuleCell> relatedCells = getRelatedCells();
        ArrayList<ModuleCell> activeCells = new ArrayList<ModuleCell>();
        Iterator<ModuleCell> iterator = relatedCells.iterator();

        while(iterator.hasNext()){
            ModuleCell cell = (ModuleCell) iterator.next();

            if(cell.getHwModel().isActiveCell()){
                activeCells.add(cell);
            }
        }

        return activeCells;
    }

    public  ArrayList<ModuleCell> getRelatedCells(){
        ArrayList<ModuleCell> cells = new ArrayList<ModuleCell>();
        Iterator<ModuleCell> iterator;
        ModuleCell cell;
        // myObject is cast to both Module and ModuleRadio, so it must implement both, otherwise a
        // ClassCastException is thrown.
        Module module = (Module) myObject;
        ModuleRadio radio = (ModuleRadio) myObject;
        RFModel model = radio.getHwModel();
        Set<?> cellModels = model.getLinkedCells();
        List<ModuleCell> cells_ = module.getCabinet().getCells();
        iterator = cells_.iterator();

        while(iterator.hasNext()){
            cell = (ModuleCell) iterator.next();
            // Only cells that are linked to this radio and for which one of its antennas uses TX
            // count as related for blocking.
            if (isTxUsed(cell,model) && cellModels.contains(cell.getHwModel())) { //Only linked cells which use Tx of this radio
                cells.add(cell);
            }
        }

        return cells;
    }


    /**
     * Unlike getRelatedCells, this does not check TX usage: every cell linked to this radio is a
     * candidate for unblocking.
     */
    public  ArrayList<ModuleCell> getRelatedCellsForUnblocking(){
        ArrayList<ModuleCell> cells = new ArrayList<ModuleCell>();
        Iterator<ModuleCell> iterator;
        ModuleCell cell;
        Module module = (Module) myObject;
        ModuleRadio radio = (ModuleRadio) myObject;
        RFModel model = radio.getHwModel();
        Set<?> cellModels = model.getLinkedCells();

        List<ModuleCell> cells_ = module.getCabinet().getCells();
        iterator = cells_.iterator();

        while(iterator.hasNext()){
            cell = (ModuleCell) iterator.next();

            if(cellModels.contains(cell.getHwModel())){
                cells.add(cell);
            }
        }

        return cells;
    }


    private boolean isTxUsed(ModuleCell aCell, RFModel aRFModel) {
        // The antenna lookup takes the cell id as a string, for example cell id 3 becomes "3".
        Set<AntennaModel> antennas = aRFModel.getAntennasUsedInCell(""+aCell.getHwModel().getCellId());
        for (AntennaModel aant : antennas) {
            if (aant.isTxUsedInCell(aCell.getHwModel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a single antenna of this radio uses both TX and RX for the cell.
     */
    private boolean isTxRxUsed(ModuleCell aCell, RFModel aRFModel) {
        Set<AntennaModel> antennas = aRFModel.getAntennasUsedInCell(""+aCell.getHwModel().getCellId());
        for (AntennaModel aant : antennas) {
            if (aant.getTxRxUsageInCell(aCell.getHwModel()).isTxUsed() && aant.getTxRxUsageInCell(aCell.getHwModel()).isRxUsed() ) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<ModuleCell> getUnblockableCells(){
        ArrayList<ModuleCell> cellsToUnblock = getRelatedCellsForUnblocking();
        Iterator<ModuleCell> iterator = cellsToUnblock.iterator();
        ModuleCell cell;
        ArrayList<ModuleCell> aux = new ArrayList<ModuleCell>();

        while(iterator.hasNext()){
            cell = (ModuleCell)iterator.next();

            // The module's own hardware id is passed as the owner, so a blocked state of this
            // module does not stop a cell from being unblocked.
            if(isUnblockable(cell, String.valueOf((((Module)myObject).getHwModel().getId())))){
                aux.add(cell);
            }
        }

        return aux;
    }

    /**
     * Maps each blocked cell that is not yet unblocking, has more than one RF model, uses a single
     * TX without VAM, and gets both TX and RX from this radio, to the other blocked radios that
     * serve it.
     */
    public HashMap<ModuleCell,Set<ModuleRadio>> getUnblockableCellsUsedInOtherBlockedRadio(){
        ArrayList<ModuleCell> cellsToUnblock = getRelatedCellsForUnblocking();
        Iterator<ModuleCell> iterator = cellsToUnblock.iterator();
        ModuleCell cell;
        HashMap<ModuleCell,Set<ModuleRadio>> auxCellModule = new HashMap<ModuleCell,Set<ModuleRadio>>();

        while(iterator.hasNext()){
            cell = (ModuleCell)iterator.next();
            String ownId = String.valueOf((((Module)myObject).getHwModel().getId()));

            if(cell.getHwModel().getBlockState()==ObjectModel.BlockState.BLOCKED && !cell.isUnblockOngoing()){
                // A cell is checked against other radios only if it has more than one RFModel
                // and uses a single TX with no VAM enabled.

                boolean isTxRxNotUsed = false;

                ModuleRadio radio = (ModuleRadio) myObject;
                RFModel model = radio.getHwModel();

                if(!cell.getHwModel().isVamEnabled() && cell.getHwModel().isSingleTXinUse()){
                    isTxRxNotUsed = true;
                }

                boolean isTxRxUsed = isTxRxUsed(cell,model);

                Set<RFModel> rfModels  = cell.getHwModel().getRFModels();

                if(rfModels.size()>1 ){

                    if(isTxRxNotUsed){
                        if(isTxRxUsed){// only single TX is in use and this radio uses both TX and RX of the cell
                            for(RFModel myModel : rfModels){
                                String myModuleId = String.valueOf(myModel.getId());

                                // For a given cell, each RF model loop pass overwrites the map
                                // entry, so only the last model that has blocked radios is kept.
                                Set<ModuleRadio> auxRadioSet = getCellRelatedModuleBlocked(myModuleId,ownId);

                                if((auxRadioSet.size()==0)){
                                    // No other blocked radio uses this RFModel -> do nothing
                                }else{
                                    auxCellModule.put(cell, auxRadioSet);
                                }
                            }
                        }
                    }

                }

            }
        }//end while iterator (cells)

        return auxCellModule;
    }



    /**
     * A cell is unblockable only if it is BLOCKED, has no unblock ongoing, and every RF model
     * serving it, apart from the owner, belongs to an unblocked unit.
     */
    public boolean isUnblockable(ModuleCell cell, String moduleAsOwner){
        boolean isUnblockable = true;

        // only a blocked cell with no ongoing unblock can be unblockable
        if(cell.getHwModel().getBlockState()==ObjectModel.BlockState.BLOCKED && !cell.isUnblockOngoing()){
            Iterator<RFModel> iterator = cell.getHwModel().getRFModels().iterator();
            RFModel model;

            while(iterator.hasNext()){
                model = iterator.next();
                String myModel = String.valueOf(model.getId());
                // another blocked unit serving this cell keeps the cell from being unblocked
                if(!isUnitUnblocked(myModel,moduleAsOwner)){
                    isUnblockable = false;
                    break;
                }
            }
        }else{
            isUnblockable = false;
        }

        return isUnblockable;
    }




    /**
     * This is called after each cell finishes unblocking; the summary dialog appears only when no
     * listed cell is still BLOCKED.
     */
    public void cellUnblockCompleted(){// Checks if any cell is still blocked.
        ModuleCell object;
        int size = myUnblockableCells.size();

        for(int i=0; i< size ; i++){
            object = (ModuleCell) myUnblockableCells.get(i);

            if(object.getHwModel().getBlockState()==ObjectModel.BlockState.BLOCKED){ // BLOCKED

                return; // ONE CELL HASN'T BEEN UNBLOCKED -> End listener mode
            }
        }// all the cells that should have been unblocked, have been unblocked

        if(size>0){ // Some cells belonging to this Module have been unblocked
            // A copy goes to the dialog, so the list can be cleared before the modal dialog blocks
            // this thread.
            ArrayList <ModuleCell> result =(ArrayList<ModuleCell>)myUnblockableCells.clone();
            myUnblockableCells.clear();

            JDialog dialog = BlockUnblockDialogs.showHWResourceUnblockWithCellsCompleted(myObject.getObjectName(),result, 500);
            BlockUnblockDialogs.addOpenDialog(dialog);
            dialog.setVisible(true);
            BlockUnblockDialogs.removeOpenDialog(dialog);

            result.clear();
        }

        // ALL CELLS UNBLOCKED -> end listener mode
        myUnblockableCells.clear();
    }

    /**
     * Returns false when a unit with the given id, other than the owner, is being blocked or is
     * not UNBLOCKED. Ids are compared as text, ignoring case. If no unit matches the id, the
     * result is true.
     */
    private boolean isUnitUnblocked(String cellRFModel, String myRfModel){
        Module unit;
        Module module = (Module) myObject;
        Iterator<Module> iterator2 = module.getCabinet().getModules().iterator();


        while(iterator2.hasNext()){

            unit = (Module) iterator2.next();
            UnitModel rf = unit.getHwModel();

            if(rf != null){
                String unitModel = String.valueOf(rf.getId());

                if(unitModel.equalsIgnoreCase(cellRFModel)){
                    // One of the Cell RFModels, check if the blocked state is unblocked
                    if((rf.getBlockOperation()==ObjectModel.BlockOperation.BLOCKING) || (rf.getBlockState()!=ObjectModel.BlockState.UNBLOCKED)){

                        // A blocked unit other than this module
                        if(!unitModel.equalsIgnoreCase(myRfModel)){
                            return false;
                        }
                    }
                }
            }

        }

        return true;
    }



    /**
     * Returns the radios with the given RF model id that are being blocked or are not UNBLOCKED,
     * leaving out the module's own model id.
     */
    private Set<ModuleRadio> getCellRelatedModuleBlocked(String cellRFModel, String moduleModel){
        List<ModuleRadio> radios = ((Module)myObject).getCabinet().getRadios();
        Iterator<ModuleRadio> iterator = radios.iterator();
        ModuleRadio object;
        Set<ModuleRadio> auxRadios = new HashSet<ModuleRadio>();

        // Collect the other radios with the given RFModel that are blocked or being blocked
        while(iterator.hasNext()){
            object = iterator.next();

            RFModel rf = object.getHwModel();
            if(rf != null){
                String unitModel = String.valueOf(rf.getId());

                if(unitModel.equalsIgnoreCase(cellRFModel)) {
                    if((rf.getBlockOperation()==ObjectModel.BlockOperation.BLOCKING) || (rf.getBlockState()!=ObjectModel.BlockState.UNBLOCKED)){
                        // Skip the radio of this module
                        if(!unitModel.equalsIgnoreCase(moduleModel)){
                            auxRadios.add(object);
                        }
                    }
                }
            }// end if != null
        }// end while(interator)

        return auxRadios;
    }






    /**
     * The module block starts only once every cell in myActiveCells is BLOCKED; until then each
     * callback returns early.
     */
    public void cellBlockCompleted(){ // Checks if all cells are blocked
        ModuleCell object;
        int size = myActiveCells.size();

        for(int i=0 ; i< size; i++){
            object = (ModuleCell) myActiveCells.get(i);

            if(object.getHwModel().getBlockState() != ObjectModel.BlockState.BLOCKED){ // NOT BLOCKED
                return; // ONE CELL HASN'T BEEN BLOCKED -> end listener
            }
        } // all cells are blocked
        if(size>0){
            // The list is copied before clearing so that blockCompleted can tell this cell-first
            // block apart from a plain block and list the cells that were blocked.
            myActiveCellsForBlockCompleted =(ArrayList<ModuleCell>)myActiveCells.clone();
            myActiveCells.clear();

            blockImmediately();
            BlockDataStore.removeOperation(myObject.getObjectName());
        }

    }

    protected void blockCompleted() {

        if(myActiveCellsForBlockCompleted.size()>0){ //IF has blocked all active cells
            myObject.setBlockOngoing(false);

            myObject.setEnabledActions(true);

            JDialog dialog = BlockUnblockDialogs.showHWResourceBlockWithCellsCompleted(myObject.getObjectName(),myActiveCellsForBlockCompleted, 500);
            // The list is cleared before the modal dialog is shown, so a later plain block goes
            // through super.blockCompleted.
            myActiveCellsForBlockCompleted.clear();
            BlockUnblockDialogs.addOpenDialog(dialog);
            dialog.setVisible(true);
            BlockUnblockDialogs.removeOpenDialog(dialog);

        } else{
            super.blockCompleted();
        }

    }

    /**
     * After the module unblock, each remembered cell is unblocked in turn; cellUnblockCompleted
     * then shows the summary once none of them is still BLOCKED.
     */
    protected void unblockCompleted(){
        ModuleCell cell;
        int size = myUnblockableCells.size();
        if(size>0){
            myObject.setUnblockOngoing(false);

            myObject.setEnabledActions(true);

            for(int i=0 ;i<size; i++){
                cell =(ModuleCell) myUnblockableCells.get(i);
                // operation 2 = unblock, priority 50
                new ModuleCellBlockUnblockWithModule(this,cell, 2,50).start();
            }

            BlockDataStore.removeOperation(myObject.getObjectName());

        }else{
            super.unblockCompleted();

        }
    }


    public void cellBlockFailed(int blockCtrlStatusCode, String name){  //BlockControlStatus

        // Acts only while a cell-first block is in progress; with an empty list the failure is
        // ignored here.
        if(myActiveCells.size()!=0){

            BlockDataStore.removeOperation(myObject.getObjectName());

            myActiveCells.clear();
            myActiveCellsForBlockCompleted.clear();

            BlockUnblockDialogs.showHWResourceBlockWithCellsFailed(myObject.getObjectName(), name);

            myObject.setBlockOngoing(false);

            myObject.setEnabledActions(true);

        }

    }


    public void cellBlockRequestDenied(int blockControlStatusCode, String name){ //BlockControlStatus

        if(myActiveCells.size()!=0){

            BlockDataStore.removeOperation(myObject.getObjectName());

            myActiveCells.clear();
            myActiveCellsForBlockCompleted.clear();
            BlockUnblockDialogs.showHWResourceBlockWithCellsFailed(myObject.getObjectName(), name);
            myObject.setBlockOngoing(false);
            myObject.setEnabledActions(true);

        }


    }


    /**
     * The cell list is kept here, so the cells stay listed for cellUnblockCompleted and for the
     * next unblock to clear.
     */
    public void cellUnblockRequestDenied(int  blockControlStatusCode ){ //BlockControlStatus


        Iterator<ModuleCell> iterator = myUnblockableCells.iterator();
        ModuleCell cell;

        while(iterator.hasNext()){
            cell = iterator.next();

            cell.setEnabledActions(true);
        }

        myObject.setUnblockOngoing(false);
        myObject.setEnabledActions(true);
    }

    protected void unblockRequestDenied( int blockControlStatusCode){
        BlockDataStore.removeOperation(myObject.getObjectName());
        Iterator<ModuleCell> iterator = myUnblockableCells.iterator();
        ModuleCell cell;

        while(iterator.hasNext()){
            cell = iterator.next();
            cell.setUnblockOngoing(false);
            cell.setEnabledActions(true);
        }
        super.unblockRequestDenied(blockControlStatusCode);
    }

    protected void unblockFailed(int blockCtrlStatusCode){
        BlockDataStore.removeOperation(myObject.getObjectName());
        Iterator<ModuleCell> iterator = myUnblockableCells.iterator();
        ModuleCell cell;

        while(iterator.hasNext()){
            cell = iterator.next();
            cell.setUnblockOngoing(false);
            cell.setEnabledActions(true);
        }
        super.unblockFailed(blockCtrlStatusCode);
    }



}
