/*
 * Binds a combo box to the current item's secondary hardware. Choosing an HwItem replaces that
 * hardware and reserves the new one, while anything else unbinds and releases it; getValue reads
 * it back through the owner's currentUnitOrDefault.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

class ParentHandler implements HwBinding
{
  final CommissioningSettings owner;
  ParentHandler(CommissioningSettings settings){owner=settings;}

  @Override
  public void applyValue(Object label)
  {
    CommissioningItem2 context = owner.settingsModel.getCurrentItem();

    if (label instanceof HwItem && context != null)
    {
      HwItem selected = (HwItem) label;
      HwItem current = context.getSecondaryHardware();

      // Choosing the same hardware again skips the unbind and release.
      if (current != null && !current.equals(selected))
      {
        context.unbindSecondary();
        owner.settingsModel.release(current);
      }

      context.setSecondaryHardware(selected);
      owner.settingsModel.reserveHardware(selected);
      owner.settingsModel.refresh();
      owner.settingsModel.fireItemChanged(context);

      if (!AbstractCommissioningModel.breakFlag)
      {
        return;
      }
    }

    // no hardware selected: unbind the secondary hardware
    if (context != null)
    {
      // The hardware is read before unbinding, so the previous value is still at hand to release.
      HwItem current = context.getSecondaryHardware();
      context.unbindSecondary();
      owner.settingsModel.release(current);
      owner.settingsModel.refresh();
      owner.settingsModel.fireItemChanged(context);
    }
  }

  @Override
  public Object getValue()
  {
    return owner.currentUnitOrDefault();
  }
}
