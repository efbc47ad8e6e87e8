/*
 * Controls the LCR page of the commissioning wizard over an LCRModel. Completion depends on
 * whether the model reports all cells ready. Validation walks the model's summary items and asks
 * the user to confirm each warning. Four check methods scan cells, hardware carriers and boards.
 * Each check stops at the first problem, reports it through the CommissioningEditorView and
 * returns false.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.BalloonValidationView;
import com.nokia.em.bts.common.commissioning.view.CommissioningEditorView;
import com.nokia.em.bts.common.commissioning.view.eqview.LcrCellAction;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.util.CompareUtil;

import java.util.List;

public class LcrController extends ControlFlags {
	// controller handling LCR related settings

	private LCRModel lcrModel;

	public LcrController(String key, LCRModel model, LcrCellAction action) {
		super(key, model, action);
		lcrModel = model;
	}

	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * The returned value is decided by isAllCellsReady alone.
	 */
	@Override
	public boolean isComplete() {
		super.isComplete();
		return this.lcrModel.isAllCellsReady();
	}

	/**
	 * Only warning items reach the user; items that are not warnings pass without a prompt. For
	 * example, with three items where the second is a warning the user declines, false is returned
	 * and the third is never examined.
	 */
	@Override
	protected boolean validateEntries(BalloonValidationView view, ViewState parentValidationState) {		
		List<ViewState> summary = lcrModel.buildSummaryItems();		
		for (ViewState topic : summary) {
			boolean confirmed = true;
			if (topic.isWarning()) {
				confirmed  = view.askConfirmation(topic);	
			} 
			if(!confirmed) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * For each cell, both the antenna count and the carrier count must reach the minimums from
	 * getMinA and getMinB. A cell with 1 antenna and a getMinA of 2 fails even if its carriers are
	 * fine, and only the first failing cell is shown.
	 */
	protected boolean checkMinimumSizes() {
		for(CellModel cell : lcrModel.getCellModels()){
			int antennas = cell.getAntennaCount();
			int carriers = cell.getCarrierCount(); 
			if(antennas<cell.getMinA()||carriers<cell.getMinB()){
				((CommissioningEditorView)getView()).showAddMessage(cell);
				return false;
			}			
		}		
		return true;
	}
	
	/**
	 * Mirrors checkMinimumSizes against getLimitA and getLimitB. A count equal to the limit
	 * passes; only a count above it fails.
	 */
	protected boolean checkMaximumSizes() {
		for(CellModel cell : lcrModel.getCellModels()){
			int antennas = cell.getAntennaCount();
			int carriers = cell.getCarrierCount(); 
			if(antennas>cell.getLimitA()||carriers>cell.getLimitB()){
				((CommissioningEditorView)getView()).showCellNotice(cell, false);
				return false;
			}			
		}		
		return true;
	}
	
	/**
	 * The first carrier whose isConfigured returns false is passed to onSlotChanged, and no later
	 * carriers are checked.
	 */
	protected boolean checkDevices() {		
		for(Carrier carrier : lcrModel.getHwDevices()){
			if (!carrier.isConfigured()) {
				((CommissioningEditorView)getView()).onSlotChanged(carrier);				
				return false;
			}
		}	
		return true;
	}
	
	/**
	 * A null cabinet passes. Excluded boards are skipped, and so are carriers whose cell group is
	 * empty; the empty check also keeps Collections.min from throwing on an empty collection.
	 */
	protected boolean checkConsistency() {
		CabinetModel cabinet = lcrModel.getCabinet();		
		if(cabinet!=null){
			for(BoardModel board : cabinet.getBoards()){
				if(!board.isExcluded()){
					for(Carrier carrier : board.getCarriers()){		
						if(!carrier.getCellGroup().getCells().isEmpty()){
							// every cell of the carrier is compared with the lowest ordered one
							CellModel refCell = java.util.Collections.min(carrier.getCellGroup().getCells());
							for(CellModel cell : carrier.getCellGroup().getCells()){
								if(!cell.equals(refCell)){					
									if( ! CompareUtil.isEqual(cell.getSettings().getValue(),refCell.getSettings().getValue()) ){
										((CommissioningEditorView)getView()).showValueError(board,refCell);
										return false;
									}						
								}							
							}
						}						
					}				
				}				
			}
		}	
		return true;
	}

	/**
	 * The label text comes from decode at class initialization.
	 */
	private static final String label = decode("");

	// strings are stored masked and unmasked when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 70;
				break;
			case 2:
				mask = 35;
				break;
			case 3:
				mask = 40;
				break;
			default:
				mask = 45;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
