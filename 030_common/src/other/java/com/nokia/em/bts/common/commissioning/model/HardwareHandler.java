/*
 * Binds a combo box to the secondary hardware of the current item, which must be a CellPairModel
 * or null. Choosing an HwItem creates the secondary CommissioningItem on first use and swaps out a
 * different previous hardware. It then registers the pair, reserves and assigns the new hardware
 * and updates slot 1. Any other value releases the existing secondary hardware and marks the pair
 * modified.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

// Implement HwBinding getValue and applyvalue
class HardwareHandler implements HwBinding
{
  final CommissioningSettings owner;
  HardwareHandler(CommissioningSettings settings){owner=settings;}

  @Override
  public void applyValue(Object label) 
  {     
    // A current item that is not a CellPairModel throws ClassCastException here.
    CellPairModel cellPairModel = (CellPairModel)owner.settingsModel.getCurrentItem();

    if (label instanceof HwItem && cellPairModel != null) 
    {
      HwItem selected = (HwItem) label;
      HwItem current = cellPairModel.getSecondaryHardware();
      CommissioningItem secondary = cellPairModel.getSecondary();

      if (secondary == null)
      {
        // create the secondary side item on first use
        secondary = new CommissioningItem(true);
        secondary.setParentNode(owner.settingsModel.getParentNode());
        // Side index 1 matches the secondary slot updated below.
        secondary.setSideName(TMARETSettingsModel.getSideName(1));
        cellPairModel.setSecondary(secondary);
        owner.settingsModel.addItem(secondary);
      }

      // A different earlier choice is unbound, released together with the secondary item, and
      // cleared from it; choosing the same hardware again skips this.
      if (current != null && !current.equals(selected)) 
      {
        cellPairModel.unbindSecondary();
        owner.settingsModel.release(current);
        owner.settingsModel.release(secondary);
        secondary.setHardware((HwItem)null);
      }

      owner.settingsModel.registerPair(cellPairModel); 
      cellPairModel.setSecondaryHardware(selected);          
      owner.settingsModel.reserveHardware(selected);
      owner.settingsModel.assignHardware(secondary, selected);
      owner.settingsModel.updateHardwareSlot(cellPairModel, cellPairModel.getSecondaryHardware(), 1);
      owner.settingsModel.refresh();
      owner.settingsModel.fireItemChanged(cellPairModel);

      if (!AbstractCommissioningModel.breakFlag)
      {
        return;
      }
    }

    if (cellPairModel != null) 
    {
      HwItem selected = cellPairModel.getSecondaryHardware();

      if (selected != null) 
      {
        owner.settingsModel.release(selected);
        owner.settingsModel.markModified(cellPairModel);
        owner.settingsModel.refresh();
      }      
    }

  }

  @Override
  public Object getValue()
  {
    // EMPTY_ITEM when there is no current item or it has no secondary hardware.
    Object value = ComboItemListModel.EMPTY_ITEM;
    CommissioningItem2 context = owner.settingsModel.getCurrentItem();

    if (context!=null && context.getSecondaryHardware() != null)
    {
      value = context.getSecondaryHardware();
    }

    return value;
  }
}
