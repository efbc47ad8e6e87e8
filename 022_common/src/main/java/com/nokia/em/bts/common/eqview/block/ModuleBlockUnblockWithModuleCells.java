/*
 * Extends module blocking to radios that carry cells, so their cells can be blocked before the
 * module or unblocked after it. On block, each active cell gets a ModuleCellBlockUnblockWithModule
 * listener, and cellBlockCompleted sends the module request only once all those cells are BLOCKED.
 * On unblock, linked blocked cells are gathered and confirmed, the module is unblocked, and
 * unblockCompleted then starts per-cell unblocks; cellUnblockCompleted shows a summary once none
 * is still blocked. The cell lists are shared by these callbacks, and emptying them is what
 * switches each callback between the cells path and the plain module path.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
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
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class ModuleBlockUnblockWithModuleCells extends ModuleBlockUnblock {

	/**
	 * Cells blocked ahead of the module; cellBlockCompleted, cellBlockFailed and
	 * cellBlockRequestDenied act only while it is non-empty.
	 */
	private List<ModuleCell> myActiveCells = new ArrayList<ModuleCell>();
	/**
	 * Copy made in cellBlockCompleted so blockCompleted can still list the cells after
	 * myActiveCells is cleared; when non-empty it selects the cells-completed dialog.
	 */
	private List<ModuleCell> myActiveCellsForBlockCompleted = new ArrayList<ModuleCell>();	
	/**
	 * Cells to unblock after the module; when non-empty, unblockCompleted starts per-cell unblocks
	 * instead of the base completion.
	 */
	private List<ModuleCell> myUnblockableCells = new ArrayList<ModuleCell>();
	/**
	 * Blocked cells mapped to the other blocked radios that also serve them; shown in the unblock
	 * dialog and merged into myUnblockableCells.
	 */
	private Map<ModuleCell, Set<ModuleRadio>> myCellModuleMap = new HashMap<ModuleCell, Set<ModuleRadio>>();
	
	/**
	 * Assigns the inherited fields directly after the implicit no-argument super() and gives this
	 * instance a logger for its runtime class.
	 */
	public ModuleBlockUnblockWithModuleCells(EqObject eqObject, int intOperation, int intPriority) {
		myOperation = intOperation;
		myObject = eqObject;
		myPriority = intPriority;
		myLogger = Logger.getLogger(this.getClass());
	}
	
	public ModuleBlockUnblockWithModuleCells(EqObject eqObject, int intOperation) {
		super(eqObject, intOperation);
		// Default priority when none is given.
		myPriority = 50;
	}
	
	@Override
	public void block() {
		
		myActiveCells.clear();
		myActiveCells = ((ModuleRadio)myObject).getActiveCells();
		String optionSelected = "";
		
		// With no active cells this falls back to the plain confirm-and-block in
		// ModuleBlockUnblock.
		if (0 < myActiveCells.size()) {
			optionSelected = BlockUnblockDialogs.showHwResourceBlockWithCells(myObject, myActiveCells);
			
			if ("BU.UnitBlockConfirmWithCellsButton".equals(optionSelected)
					|| "BU.ModuleBlockConfirmWithCellsButton".equals(optionSelected)) {
				// Cells-first choice: each cell gets a listener with operation code 1 and priority
				// 50 that holds this instance; the module itself is not blocked here.
				int activeCellsSize = myActiveCells.size();
				
				for (int i = 0; i < activeCellsSize; i++) {
					ModuleCell activeCell = myActiveCells.get(i);
					ModuleCellBlockUnblockWithModule cellBlockListener = 
						new ModuleCellBlockUnblockWithModule(this, activeCell, 1, 50);
					cellBlockListener.start();
					// Called once per cell, with the same key and the same text built from the
					// module name.
					BlockDataStore.addNotSentOperation(myObject.getObjectName(), 
							TextUtils.format("BU.BlockDataStoreObjectBlock", 
									myObject.getObjectName()));
				}
				
				myObject.setBlockOngoing(true);
				updateEnabledActions();
			} else if ("BU.UnitBlockConfirmWithCellsButtonUnit".equals(optionSelected)
					|| "BU.ModuleBlockConfirmWithCellsButtonModule".equals(optionSelected)) {
				
				myObject.setBlockOngoing(true);
				updateEnabledActions();
				
				// Module-only choice: emptying myActiveCells keeps cellBlockCompleted inert, and
				// blockImmediately sends the request without the inherited block() step.
				myActiveCells.clear();
				super.blockImmediately();
			} else {				
				myObject.setBlockOngoing(false);
				updateEnabledActions();
				myActiveCells.clear();
			}
		
		} else {
			super.block();
		}
	}	
		
	@Override
	public void unblock() {

		myUnblockableCells.clear();		
		myUnblockableCells = getUnblockableCells();
		myCellModuleMap = getUnblockableCellsUsedInOtherBlockedRadio();
		
		String optionSelected = "";
		List cellsWithBlockedModule = new ArrayList<ModuleCell>();
		
		// The cells dialog appears only if some cell can be unblocked directly or is shared with
		// another blocked radio; otherwise this is a plain unblock.
		if (myUnblockableCells.size() > 0 || myCellModuleMap.size() > 0) {
			
			optionSelected = BlockUnblockDialogs.showHwResourceUnblockWithCells(myObject.getObjectName(), myUnblockableCells, myCellModuleMap);
			
			if (myCellModuleMap.size() > 0){
				for ( ModuleCell cell : myCellModuleMap.keySet() ){
					cellsWithBlockedModule.add(cell);
				}
			}

			if (cellsWithBlockedModule.size() > 0) {
				myUnblockableCells.addAll(cellsWithBlockedModule);
			}

			// Sorting relies on ModuleCell being Comparable and fixes the order in which cells are
			// marked and later unblocked.
			Collections.sort(myUnblockableCells);
			
			if ("BU.UnitUnblockConfirmWithCellsButton".equals(optionSelected)
					|| "BU.ModuleUnblockConfirmWithCellsButton".equals(optionSelected)) {
				
				for (ModuleCell someCell : myUnblockableCells) {

					// Each chosen cell is marked UNBLOCKING in its model and disabled before the
					// module request is sent.
					someCell.getHwModel().setBlockOperation(ObjectModel.BlockOperation.UNBLOCKING);
					someCell.setEnabledActions(false);

					BlockDataStore.addNotSentOperation(myObject.getObjectName(), 
							TextUtils.format("BU.BlockDataStoreObjectUnblock", 
									someCell.getObjectName()));
				}

				myObject.setUnblockOngoing(true);
				updateEnabledActions();
				
				super.unblockImmediately();										
			} else if ("BU.UnitUnblockConfirmWithCellsButtonUnit".equals(optionSelected)
					|| "BU.ModuleUnblockConfirmWithCellsButtonModule".equals(optionSelected)) {
				
				myObject.setUnblockOngoing(true);
				updateEnabledActions();

				// Module-only choice: an empty list makes unblockCompleted take the base path.
				myUnblockableCells.clear();
				
				super.unblockImmediately();
			} else {
				
				myObject.setUnblockOngoing(false);
				myObject.setEnabledActions(true);				
			}
		} else {
			
			super.unblock();
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<ModuleCell> getRelatedCellsForUnblocking() {

		List<ModuleCell> relatingCells = new ArrayList<ModuleCell>();
		Module module = (Module) myObject;
		RFModel rfModel = ((ModuleRadio)myObject).getHwModel(); 

		// Returns an empty list when the radio has no model. getUnblockableCells then finds no
		// cells.
		if (rfModel == null) {
			return relatingCells;
		}

		Set<AbstractCellModel> linkedCells = rfModel.getLinkedCells();
		List<ModuleCell> allCells = module.getCabinet().getCells();

		for (ModuleCell cell: allCells) {
			if (linkedCells.contains(cell.getHwModel())) {
				relatingCells.add(cell);				
			}
		}

		return relatingCells;		
	}

    /**
     * True when any antenna this RF model uses in the cell has both TX and RX usage for it; a
     * modeless cell or a missing model gives false.
     */
    private boolean isTxRxUsed(ModuleCell cell, RFModel rfModel) {
        if (cell.isModeless()) {
            return false;
        }
        if (rfModel == null){
        	return false;
        }
        List<? extends AntennaModel> antennas = rfModel.getAntennasUsedInCell(String.valueOf(cell.getHwModel().getCellId()));

        for (AntennaModel antenna : antennas) {
            if ((antenna.getTxRxUsageInCell(cell.getHwModel())).isTxUsed() && (antenna.getTxRxUsageInCell(cell.getHwModel())).isRxUsed()) {
                return true;
            }
        }
        return false;
    }
    
	@SuppressWarnings("unchecked")
	public List<ModuleCell> getUnblockableCells() {

		List<ModuleCell> relatingCells = getRelatedCellsForUnblocking();
		List<ModuleCell> unblockableCells = new ArrayList<ModuleCell>();		

		for (ModuleCell cell: relatingCells) {

			if (myObject.hasModel() && isUnblockable(cell, String.valueOf(((Module)myObject).getHwModel().getId()))) {
				unblockableCells.add(cell);
			}
		}

		return unblockableCells;
	}		
			
	/**
	 * Maps blocked, not-unblocking, non-MIMO cells (VAM off, single TX) that this radio uses for
	 * both TX and RX and that have more than one RF model to the other blocked radios among those
	 * models. Example: a cell served by RF ids 3 and 5, where this is 3 and radio 5 is blocked,
	 * maps to {radio 5}. Each later non-empty set replaces the previous one for the same cell.
	 */
	public Map<ModuleCell, Set<ModuleRadio>> getUnblockableCellsUsedInOtherBlockedRadio() {

		List<ModuleCell> relatingCells = getRelatedCellsForUnblocking();
	                
        Map<ModuleCell, Set<ModuleRadio>> unblockableCells = new HashMap<ModuleCell, Set<ModuleRadio>>();
	                
		if(myObject.isModeless()) {
			return unblockableCells;
		}
		
		for (ModuleCell cell: relatingCells) {
            
                    // This radio's own id is excluded, so its blocked state never counts against
                    // the cell.
                    String strUnitIdIgnored = String.valueOf(((Module)myObject).getHwModel().getId());			
                    if (cell.hasModel() && cell.getHwModel().getBlockState() == ObjectModel.BlockState.BLOCKED && !cell.isUnblockOngoing()) {
                        boolean isNonMimoCell = !cell.getHwModel().isVamEnabled() && cell.getHwModel().isSingleTXinUse();
                        boolean isTxRxUsedInCell = isTxRxUsed(cell, ((ModuleRadio)myObject).getHwModel());						
                        Set<RFModel> rfModels = cell.getHwModel().getRFModels();
                        if (rfModels.size() > 1 && isNonMimoCell && isTxRxUsedInCell) {
                        	Iterator<RFModel> iter = rfModels.iterator();
                        	while(iter.hasNext()){
                        		RFModel rfModel = iter.next();
                        		String strRelatedUnitId = String.valueOf(rfModel.getId());
                        		Set<ModuleRadio> modules = getCellRelatedModuleBlocked(strRelatedUnitId, strUnitIdIgnored);
                        		if (modules.size() == 0) continue;
                        		unblockableCells.put(cell, modules);
                        		
                        	}
                        }
                    }

		}

		return unblockableCells;
	}
	

	/**
	 * True only for a cell with a model that is BLOCKED, is not being unblocked, and whose every
	 * RF model id passes isUnitUnblocked; the ignored id always passes. Example: RF ids 3 and 5
	 * with this module 3 and unit 5 UNBLOCKED gives true.
	 */
	public boolean isUnblockable(ModuleCell cell, String strUnitIdIgnored) {

		boolean blnUnblockable = true;		

		if (!cell.hasModel() || cell.getHwModel().getBlockState() != ObjectModel.BlockState.BLOCKED || cell.isUnblockOngoing()) {
			blnUnblockable = false;			
		} else {				
			
			Set<RFModel> rfModels = cell.getHwModel().getRFModels();

			for (RFModel rfModel: rfModels) {
				String strRelatedUnitId = String.valueOf(rfModel.getId());

				if (!isUnitUnblocked(strRelatedUnitId, strUnitIdIgnored)) {
					blnUnblockable = false;
					break;
				}
			}
		}
		
		return blnUnblockable;
	}

	/**
	 * Returns while any listed cell is still BLOCKED. The list is copied and cleared before the
	 * dialog, so later calls find it empty and show nothing again.
	 */
	public void cellUnblockCompleted() {
		
		int cellsSize = myUnblockableCells.size();
		
		for (int i = 0; i < cellsSize; i++) {
			ModuleCell someCell = myUnblockableCells.get(i);
			
			if (someCell.getHwModel().getBlockState() == ObjectModel.BlockState.BLOCKED) {
				return;
			}
		}

		if (cellsSize > 0) {
			@SuppressWarnings("unchecked")
			List<ModuleCell> vecTmp = (List<ModuleCell>)((ArrayList<ModuleCell>)myUnblockableCells).clone();
			myUnblockableCells.clear();
			
			JDialog userInfo = BlockUnblockDialogs.showHWResourceUnblockWithCellsCompleted(myObject.getObjectName(), vecTmp);
			// The dialog is registered as open only while setVisible(true) runs.
			BlockUnblockDialogs.addOpenDialog(userInfo);
			userInfo.setVisible(true);
			BlockUnblockDialogs.removeOpenDialog(userInfo);

			vecTmp.clear();
		}

		myUnblockableCells.clear();		
	}
	
	@SuppressWarnings("unchecked")
	private boolean isUnitUnblocked(String strUnitId, String strUnitIdIgnored) {
		List<Module> modules = myObject.getCabinet().getModules();
		
		for (Module module: modules ) {
			UnitModel model = module.getHwModel();
			if (model != null) {
				String strId = String.valueOf(model.getId());				
				
				if (strId.equalsIgnoreCase(strUnitId) && 
						(model.getBlockOperation() == ObjectModel.BlockOperation.BLOCKING
						|| model.getBlockState() != ObjectModel.BlockState.UNBLOCKED)
						&& !strId.equalsIgnoreCase(strUnitIdIgnored)) {
					return false;
				}
			}
		}
		
		return true;
	}

	@SuppressWarnings("unchecked")
	private Set<ModuleRadio> getCellRelatedModuleBlocked( String strUnitId, String strUnitIdIgnored ) { 
	
		List<ModuleRadio> modules = myObject.getCabinet().getRadios();
        Set<ModuleRadio> cellUsedBlockedModules = new HashSet<ModuleRadio>();
		
                for (ModuleRadio module: modules ) {
                    RFModel model = module.getHwModel();
                    if (model != null) {
                        String strId = String.valueOf(model.getId());				

                        if (strId.equalsIgnoreCase(strUnitId) && 
                                (model.getBlockOperation() == ObjectModel.BlockOperation.BLOCKING
                                || model.getBlockState() != ObjectModel.BlockState.UNBLOCKED)
                                && !strId.equalsIgnoreCase(strUnitIdIgnored)) {
                            cellUsedBlockedModules.add(module);
                        }
                    }
                
                }
		
		return cellUsedBlockedModules;
    }
	
	@SuppressWarnings("unchecked")
	public void cellBlockCompleted() {

		int cellsSize = myActiveCells.size();
		
		for (int i = 0; i < cellsSize; i++) {
			ModuleCell someCell = myActiveCells.get(i);
			
			if (someCell.getHwModel().getBlockState() != ObjectModel.BlockState.BLOCKED) {
				return;
			}
		}
		
		if (cellsSize > 0) {			
			myActiveCellsForBlockCompleted = (List<ModuleCell>)((ArrayList<ModuleCell>) myActiveCells).clone();
			myActiveCells.clear();
			
			blockImmediately();
			BlockDataStore.removeOperation(myObject.getObjectName());
		}		
	}

	@Override
	protected void blockCompleted() {
		
		// A non-empty copy means the cells-first path ran: flags are reset here and the cells
		// dialog is used instead of the base completion.
		int activeCellsSize = myActiveCellsForBlockCompleted.size();
		
		if (activeCellsSize > 0) {
			myObject.setBlockOngoing(false);
			myObject.setEnabledActions(true);
			
			JDialog userInfo = BlockUnblockDialogs.showHWResourceBlockWithCellsCompleted(myObject.getObjectName(), myActiveCellsForBlockCompleted);
			myActiveCellsForBlockCompleted.clear();				
			showBlockUnblockDialog(userInfo);
		} else {			
			super.blockCompleted();			
		}
	}

	@Override
	protected void unblockCompleted() {

		int unblockableCellsSize = myUnblockableCells.size();
		
		if (0 == unblockableCellsSize) {
			super.unblockCompleted();		
		} else {
			
			myObject.setUnblockOngoing(false);
			myObject.setEnabledActions(true);

			// Cell unblocks start only while the site is neither blocking nor blocked, each with
			// operation code 2 and priority 50.
			if (!myObject.getCabinet().getSite().isBlockOngoing() && !myObject.getCabinet().getSite().isBlocked()) {

				for (int i = 0; i < unblockableCellsSize; i++) {
					ModuleCell activeCell = myUnblockableCells.get(i);
					ModuleCellBlockUnblockWithModule cellUnblockListener = 
						new ModuleCellBlockUnblockWithModule(this, activeCell, 2, 50);
					cellUnblockListener.start();								
				}									
			}			

			BlockDataStore.removeOperation(myObject.getObjectName());			
		}
	}
	
	/**
	 * Acts only while cells are pending, so after the first failing cell clears the lists, later
	 * cell failures do nothing.
	 */
	public void cellBlockFailed( String strCell ) {
		
		int cellsSize = myActiveCells.size();
		
		if (0 != cellsSize) {
			BlockDataStore.removeOperation(myObject.getObjectName());				

			myActiveCells.clear();
			myActiveCellsForBlockCompleted.clear();
			
			BlockUnblockDialogs.showHWResourceBlockWithCellsFailed(myObject.getObjectName(), strCell);
			
			myObject.setBlockOngoing(false);
			myObject.setEnabledActions(true);
		}
	}

	/**
	 * Handled exactly like a failure, using the same failure dialog.
	 */
	public void cellBlockRequestDenied( String strCell ) {

		int cellsSize = myActiveCells.size();
		
		if (0 != cellsSize) {
			BlockDataStore.removeOperation(myObject.getObjectName());				

			myActiveCells.clear();
			myActiveCellsForBlockCompleted.clear();
			
			BlockUnblockDialogs.showHWResourceBlockWithCellsFailed(myObject.getObjectName(), strCell);
			
			myObject.setBlockOngoing(false);
			myObject.setEnabledActions(true);
		}			
	}
	
	/**
	 * Re-enables the listed cells and the module but leaves myUnblockableCells filled.
	 */
	public void cellUnblockRequestDenied() {
		    
		for (ObjectOperational someCell: myUnblockableCells) {
			someCell.setEnabledActions(true);					
		}

		myObject.setUnblockOngoing(false);
		myObject.setEnabledActions(true);		
	}	
	
	@Override
	protected void unblockRequestDenied( int reason ) {

		// Drops the stored operation and releases every listed cell before the base class reports
		// the denial.
		BlockDataStore.removeOperation(myObject.getObjectName());		
		
		for (ModuleCell someCell: myUnblockableCells) {
			someCell.setUnblockOngoing(false);
			someCell.setEnabledActions(true);
		}

		super.unblockRequestDenied(reason);
	}
	
	@Override
	protected void unblockFailed( int nackreason ) {
	
		BlockDataStore.removeOperation(myObject.getObjectName());		
		
		for (ModuleCell someCell: myUnblockableCells) {
			someCell.setUnblockOngoing(false);
			someCell.setEnabledActions(true);				
		}
	
		super.unblockFailed(nackreason);
	}    
}
