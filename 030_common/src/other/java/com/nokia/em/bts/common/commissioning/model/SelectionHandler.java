/*
 * Binds the primary combo box to the label of the current item, which is treated as a
 * CellPairModel. A null label first releases the primary CommissioningItem and its unit, marks the
 * pair modified and clears its primary hardware. The label is then stored and a change is
 * announced.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.util.ui.ComboItem;

// Implement HwBinding getValue, applyvalue
class SelectionHandler implements HwBinding
{
  final CommissioningSettings owner;
  SelectionHandler(CommissioningSettings settings){owner=settings;}

  @Override
  public void applyValue(Object label) {
    CommissioningItem2 context = owner.settingsModel.getCurrentItem();

    if (context != null)
    {
      // Requires a ComboItem or null label and a CellPairModel as current item; other types throw
      // ClassCastException.
      ComboItem item = (ComboItem)label;
      CellPairModel cellPairModel = (CellPairModel)context;

      // a cleared label releases the primary side
      if (cellPairModel != null && item == null)
      {
        CommissioningItem primary = cellPairModel.getPrimary();           
        owner.settingsModel.release(primary);
        owner.settingsModel.release(primary.getUnit());
        owner.settingsModel.markModified(cellPairModel);
        cellPairModel.setPrimaryHardware((HwItem)null); 
        owner.settingsModel.refresh();
      }

      // The label is stored even when null, so clearing also empties it.
      cellPairModel.setLabel(item);

      owner.settingsModel.fireItemChanged(context); 

    }
  }

  @Override
  public Object getValue()
  {
    Object value = ComboItemListModel.EMPTY_ITEM;
    CommissioningItem2 context = owner.settingsModel.getCurrentItem();

    // Unlike applyValue, getValue checks the type, so a current item that is not a pair shows
    // EMPTY_ITEM.
    if (context!=null && context instanceof CellPairModel)
    {
      CellPairModel cellPairModel = (CellPairModel)context;

      if (cellPairModel.getLabel() != null)
      {
        value = (cellPairModel.getLabel());
      }
    }
    return value;
  }
}
