package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RxTxUsageModel;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Does not extend PModelBase but still notifies controller about commissioning model changes.
 */
public class TxRxUsageComboBoxModel extends AbstractListModel implements ComboBoxModel
{
   private Object[] myItems;
   protected LCRModel myLcrModel;
   private AntennaModel myAntenna;
   private AbstractCellModel myCell;

   /**
    * Constructor
    * @param cell 
    * @param antenna antenna model.
    * @param model LCR model.
    */
   public TxRxUsageComboBoxModel(AbstractCellModel cell, AntennaModel antenna, LCRModel model)
   {
      myAntenna = antenna;
      myCell = cell;
      myLcrModel = model;
      // Items are built once here, so later changes to antenna capabilities do not change the
      // list.
      initItems();
   }

   /**
    * Method returns Antenna RxTxUsage configuration item at a specified index.
    * @param index item index.
    * @see javax.swing.ComboBoxModel#getElementAt(int)
    */
   public Object getElementAt(int index)
   {
      return myItems[index];
   }

   /**
    * Method returns size of combo box items.
    * @return size of combo box items.
    * @see javax.swing.ListModel#getSize()
    */
   public int getSize()
   {
      return myItems.length;
   }

   /**
    * Method initializes combo box list items.
    */
   void initItems()
   {
      // A DL-only antenna always offers TX_USED, and it adds the RX options only when RX is
      // supported.
      if (myAntenna.isDLOnly())
      {
         if (myAntenna.isRxSupported())
         {
            myItems = new Object[] { new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_AND_TX_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.TX_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_USED) };
         }
         else
         {
            myItems = new Object[] { new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.TX_USED)};
         }
      }
      else if (myAntenna.isTxSupported())
      {
         // When single TX is not allowed, TX_USED is left out and only the combined or RX-only
         // choices remain.
         if(isSingleTxNotAllowed())
         {
            myItems = new Object[] { new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_AND_TX_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_USED)};
         }
         else
         {
            myItems = new Object[] { new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_AND_TX_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.TX_USED),
                  new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_USED) };
         }
      }
      else
      {
         // An antenna that supports neither DL-only nor TX is limited to NOT_USED or RX_USED.
         myItems = new Object[] { new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED),
               new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_USED)};
      }
   }

   protected boolean isSingleTxNotAllowed()
   {
      // subclasses may override
      return false;
   }

   /**
    * Method returns selected combo box item.
    * @see javax.swing.ComboBoxModel#getSelectedItem()
    */
   public Object getSelectedItem()
   {
      // With no cell, the antenna's initial usage is shown and the LCR model is never read.
      if(myCell == null)
      {
         // doesn't matter what is displayed.
         return myAntenna.getTxRxUsageInitial(); 
      }
      
      // if LCR RX-TX combo box uneditable then always return TxRx usage from antenna model
      if(!myLcrModel.isTxRxUsageEditable())
         return new TxRxUsage(myAntenna.getRxTxUsage(myCell).getUsage());

      // Lcr does not have any cells and not used TxRxUsage should be shown.
      if (myCell.getTxRxUsage(myAntenna) == null || myLcrModel.getCells().size() == 0
            || myCell.getTxRxUsage(myAntenna).getUsage().getUsage().equals(RxTxUsageModel.RxTxUsage.NOT_USED))
         return myAntenna.getTxRxUsageInitial();
      
      // Calls getTxRxUsage again each time, so the value is whatever the cell holds now.
      return myCell.getTxRxUsage(myAntenna);
   }

   /**
    * Method sets selected combo box item.
    * @see javax.swing.ComboBoxModel#setSelectedItem(Object)
    */
   public void setSelectedItem(Object anItem)
   {
     innerSetSelectedItem(anItem,true);
   }
   
    /**
    * Method sets selected combo box item.
    */
   public void setSelectedItemWithoutNotify(Object anItem)
   {
      innerSetSelectedItem(anItem,false);
   }
   
   private void innerSetSelectedItem(Object anItem,boolean notify)
   {
      // A null item, no cell, or a non-editable LCR model makes the selection a no-op.
      if (myCell != null && anItem != null && myLcrModel.isTxRxUsageEditable())
      {
         // The previous usage must be read before any change, because getSelectedItem is worked
         // out from the cell's current state.
         TxRxUsage lastUsage = (TxRxUsage)getSelectedItem();         
         TxRxUsage newUsage = (TxRxUsage)anItem;
         
         // free the resources
         myAntenna.release(myCell, lastUsage.getUsage());
         // The old usage's resources are released before the new usage is stored, so the antenna's
         // bookkeeping never holds both at once.
         if(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED).equals(newUsage))
         {
            // remove TxRxUsage
            myCell.removeTxRxUsage(myAntenna);
            // update channel info.
            myCell.updateChannelInfo(myAntenna, null);
         }
         else if(!newUsage.equals(lastUsage))
         {
         // update channel info if updating TxRx usage.
         // Remove channel info from cell if antenna is changing to UL only or DL only mode.
         if (lastUsage.getUsage().getUsage().name().equals(RxTxUsageModel.RxTxUsage.RX_USED.toString()))
            myCell.updateChannelInfo(myAntenna, "RX");
         else if (lastUsage.getUsage().getUsage().name().equals(RxTxUsageModel.RxTxUsage.TX_USED.toString()))
            myCell.updateChannelInfo(myAntenna, "TX");
         else if (lastUsage.getUsage().getUsage().name().equals(RxTxUsageModel.RxTxUsage.RX_AND_TX_USED.toString()))
            myCell.updateChannelInfo(myAntenna, null);
         }
         // Even after NOT_USED removed the entry, the usage is written back here, so the cell
         // keeps an explicit NOT_USED entry.
         myCell.setTxRxUsage(myAntenna, newUsage);                  
         // reserve resources
         myAntenna.use(myCell, newUsage.getUsage());         
         
         // Power, UI refresh, and the FR antenna list are updated only after the new usage is
         // stored and reserved, so they see the final state.
         myCell.updatePower();
         
         // notify UI
         fireContentsChanged(this, -1,-1);
         
         myCell.writeFRAntList();
         
         if(notify)
         {
            // The LCR model is notified only on the notifying path; setSelectedItemWithoutNotify
            // still updates the cell and the combo contents.
            myLcrModel.firePartialDataChanged(myCell);
         }
      }
   }

   /**
    * Method checks if a specified usage is allowed (exists) in a combo box.
    * @param usage usage to check.
    * @return true if specified usage is allowed (exists) in combo box. 
    */
   public boolean isUsageAllowed(TxRxUsage usage)
   {
      for (Object item : myItems)
      {
         // This depends on TxRxUsage.equals, because the items are new instances and not the
         // caller's objects.
         if (usage.equals(item))
         {
            return true;
         }
      }
      return false;
   }
}
