/*
 * Swing combo box model that lists the Rx/Tx usage choices for one antenna in one cell, and writes
 * a chosen usage back to both. The list of choices is set once, at construction, from the
 * antenna's Tx support and an overridable hook. The selection is not stored here but read live
 * from the cell. Changing it releases the old usage on the antenna, applies the new one, and
 * notifies this model's listeners and the LCR model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RxTxUsageModel.RxTxUsage;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class TxRxUsageComboBoxModel extends AbstractListModel implements ComboBoxModel {

    private Object[] myItems;
    protected LCRModel myLcrModel;
    private AntennaModel myAntenna;
    private CellModel myCell;
    
    public TxRxUsageComboBoxModel(CellModel cell, AntennaModel antenna, LCRModel model) {
        myAntenna = antenna;
        myCell = cell;
        myLcrModel = model;
        initItems();
    }
    
    @Override
    public Object getElementAt(int index) {
        return myItems[index];
    }

    @Override
    public int getSize() {
        return myItems.length;
    }
    void initItems() {
        if (myAntenna.isTxSupported()) {
            // Tx-capable antennas offer four choices, or three without TX_USED when a subclass
            // overrides the hook to return true.
            if (isSingleTxNotAllowed()) {
                myItems = new Object[] {
                    new TxRxUsage(RxTxUsage.NOT_USED),
                    new TxRxUsage(RxTxUsage.RX_AND_TX_USED),
                    new TxRxUsage(RxTxUsage.RX_USED)
                };
            } else {
                myItems = new Object[] {
                    new TxRxUsage(RxTxUsage.NOT_USED),
                    new TxRxUsage(RxTxUsage.RX_AND_TX_USED),
                    new TxRxUsage(RxTxUsage.TX_USED),
                    new TxRxUsage(RxTxUsage.RX_USED) 
                };
            }
        } else {
            myItems = new Object[] {
                new TxRxUsage(RxTxUsage.NOT_USED),
                new TxRxUsage(RxTxUsage.RX_USED) 
            };
        }
    }
    
    protected boolean isSingleTxNotAllowed() {
        return false;
    }

    @Override
    public Object getSelectedItem() {
        // With no cell, the antenna's initial usage is shown, and setSelectedItem ignores every
        // change.
        if (myCell == null) {
            return myAntenna.getTxRxUsageInitial();
        }
        if (!myLcrModel.isTxRxUsageEditable() ) {
            return
              new TxRxUsage(/* return a copy */
                             myAntenna.getRxTxUsage(myCell).getUsage());
        }
        
        // Falls back to the initial usage when the cell has no usage for this antenna, the LCR
        // model has no cells, or the stored usage is NOT_USED.
        if (myCell.getTxRxUsage(myAntenna) == null ||
            myLcrModel.getCells().size() == 0 ||
           (myCell.getTxRxUsage(myAntenna).getUsage().getUsage().equals(
                                      RxTxUsage.NOT_USED))) {
            return myAntenna.getTxRxUsageInitial();
        }
        return myCell.getTxRxUsage(myAntenna);
    }
    
    @Override
    public void setSelectedItem(Object anItem) {
        if (myCell != null && anItem != null && myLcrModel.isTxRxUsageEditable()) {
            // Read before any update, because getSelectedItem derives its result from the cell's
            // current state.
            TxRxUsage lastUsage = (TxRxUsage)getSelectedItem();
            TxRxUsage newUsage = (TxRxUsage)anItem;
            myAntenna.release(myCell,lastUsage.getUsage());
            // For NOT_USED, the old entry is removed first, and the NOT_USED value is still stored
            // on the next line.
            if ((new TxRxUsage(RxTxUsage.NOT_USED)).equals(newUsage)) {
                myCell.removeTxRxUsage(myAntenna);
            }
            myCell.setTxRxUsage(myAntenna, newUsage);
            myAntenna.use(myCell,newUsage.getUsage());
            myCell.updatePower();
            // Indexes -1, -1 tell Swing that the selection changed rather than the items.
            fireContentsChanged(this, -1, -1);
            myLcrModel.firePartialDataChanged(myLcrModel.getCells());
        }
    }
    
    public boolean isUsageAllowed(TxRxUsage usage)
    {
        // Matching uses equals, so an equal copy of an option is allowed.
        for (Object item : myItems){
            if (usage.equals(item)){
                return true;
            }
        }
        return false;
    }
}
