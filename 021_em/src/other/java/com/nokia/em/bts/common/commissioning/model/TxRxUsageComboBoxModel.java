/*
 * Feeds the usage choices for one antenna in a cell to a Swing combo box and applies a chosen
 * usage to the cell and the antenna. The item list is fixed at construction by the antenna's TX
 * support. The selection is not stored; it is recomputed from cell, antenna and LCR model state on
 * each call.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RxTxUsageModel;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class TxRxUsageComboBoxModel extends AbstractListModel implements ComboBoxModel {
	
	private Object[] myItems;
	protected LCRModel myLcrModel;
	private AntennaModel myAntenna;
	private CellModel myCell;
	
	public TxRxUsageComboBoxModel(CellModel cell, AntennaModel antenna, LCRModel model) {
		this.myAntenna = antenna;
		this.myCell = cell;
		this.myLcrModel = model;
		initItems();
	}
	
	public Object getElementAt(int index) {
		return myItems[index];
	}

	public int getSize() {
		return myItems.length;
	}

	/**
	 * An antenna without TX support gets only two items, not used and RX, so RX and TX cannot be
	 * chosen for it.
	 */
	void initItems() {
		if (myAntenna.isTxSupported()) {
			myItems = new Object[] { new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED),
					new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_AND_TX_USED),
					new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_USED) };
		} else {
			myItems = new Object[] { new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED),
					new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_USED) };
		}
	}

	public Object getSelectedItem() {
		if (myCell == null) {
			return myAntenna.getTxRxUsageInitial();
		} else {
			if (!myLcrModel.isTxRxUsageEditable()) {
				return new TxRxUsage(myAntenna.getRxTxUsage(myCell).getUsage());
			} else {
				// The cell's own usage is shown only when it is set, the LCR model has cells, and
				// it is not NOT_USED; otherwise the antenna's initial usage is shown.
				if (myCell.getTxRxUsage(myAntenna) != null
						&& myLcrModel.getCells().size() != 0
						&& !myCell.getTxRxUsage(myAntenna).getUsage().getUsage().equals(RxTxUsageModel.RxTxUsage.NOT_USED)) {
					return myCell.getTxRxUsage(myAntenna);
				} else {
					return myAntenna.getTxRxUsageInitial();
				}
			}
		}
	}

	public void setSelectedItem(Object anItem) {
		if (myCell == null || anItem == null ||
			!myLcrModel.isTxRxUsageEditable()) {
			return;
		}
		
		// The old usage must be read before the cell changes, so that release frees what the
		// antenna currently holds for this cell.
		TxRxUsage lastUsage = (TxRxUsage)getSelectedItem();
		TxRxUsage newUsage = (TxRxUsage)anItem;
		
		myAntenna.release(myCell,lastUsage.getUsage());
		if (newUsage.equals(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED))) {
			myCell.removeTxRxUsage(myAntenna);
		}
		myCell.setTxRxUsage(myAntenna, newUsage);
		myAntenna.use(myCell, newUsage.getUsage());
		
		myCell.updatePower();
		
		fireContentsChanged(this, -1, -1);
		myLcrModel.firePartialDataChanged(myLcrModel.getCells());
	}
	
	/**
	 * Matching uses TxRxUsage equality, so any usage kind outside the built item list returns
	 * false.
	 */
	public boolean isUsageAllowed(TxRxUsage usage) {
		 for (Object item : myItems) {
		     if (usage.equals(item)) {
		         return true;
		     }
		 }
		 return false;
	}

}
