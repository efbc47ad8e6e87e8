/*
 * Binds a combo box to the primary hardware of the current CellPairModel. Choosing an HwItem
 * unbinds and releases a different previous hardware, then registers the pair, sets, assigns and
 * reserves the new hardware and updates slot 0. Any other value, when primary hardware is set,
 * releases the primary item and its unit, disables the primary, sets its index to -1 and refreshes
 * slots 0 and 1. getValue returns the primary hardware or EMPTY_ITEM.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

class UnitHandler implements HwBinding
{
  final CommissioningSettings owner;
  UnitHandler(CommissioningSettings settings){owner=settings;}

  @Override
  public void applyValue(Object label)
  {
    // A current item that is not a CellPairModel throws ClassCastException here.
    CellPairModel cellPairModel = (CellPairModel)owner.settingsModel.getCurrentItem();

    if (label instanceof HwItem && cellPairModel != null) 
    {
      CommissioningItem primary = cellPairModel.getPrimary();
      HwItem selected = (HwItem) label;
      HwItem current = cellPairModel.getPrimaryHardware();

      // Choosing the same hardware again skips the unbind and release and only binds it once more.
      if (current != null && !current.equals(selected)) 
      {    
        cellPairModel.unbindPrimary();   
        owner.settingsModel.release(primary);
        owner.settingsModel.release(current);
        primary.setHardware((HwItem)null);
      }

      owner.settingsModel.registerPair(cellPairModel);
      cellPairModel.setPrimaryHardware(selected);          
      owner.settingsModel.assignHardware(primary, selected);
      owner.settingsModel.reserveHardware(selected);
      // The slot is updated from the value just stored on the pair, so it sees the new hardware.
      owner.settingsModel.updateHardwareSlot(cellPairModel, cellPairModel.getPrimaryHardware(), 0);
      owner.settingsModel.refresh();
      owner.settingsModel.fireItemChanged(cellPairModel);  

      if (!AbstractCommissioningModel.breakFlag)
      {
        return;
      }
    }

    // Clearing happens only when primary hardware is set; otherwise a non-hardware value changes
    // nothing.
    if (cellPairModel != null && cellPairModel.getPrimaryHardware() != null) 
    {
      CommissioningItem primary = cellPairModel.getPrimary();   
      owner.settingsModel.release(primary.getUnit());
      owner.settingsModel.release(primary);	 
      cellPairModel.setPrimaryHardware((HwItem)null);
      // The unit is read from primary again after the hardware is cleared and is released from the
      // pair before the primary is disabled.
      cellPairModel.releaseUnit(primary.getUnit());
      primary.getStatus().setEnabled(false);
      primary.setIndex(-1); 
      owner.settingsModel.markModified(cellPairModel);

      // Both slots are refreshed, and slot 0 now receives null because the primary hardware was
      // cleared above.
      owner.settingsModel.updateHardwareSlot(cellPairModel, cellPairModel.getPrimaryHardware(), 0);
      owner.settingsModel.updateHardwareSlot(cellPairModel, cellPairModel.getSecondaryHardware(), 1);

      owner.settingsModel.refresh();
      owner.settingsModel.fireItemChanged(cellPairModel);   
    }
  }

  @Override
  public Object getValue() 
  {
    // EMPTY_ITEM when there is no current item or it has no primary hardware.
    Object value = ComboItemListModel.EMPTY_ITEM;
    CommissioningItem2 context = owner.settingsModel.getCurrentItem();

    if (context != null && context.getPrimaryHardware() != null)
    {
      value = context.getPrimaryHardware();
    }

    return value;
  }
}
