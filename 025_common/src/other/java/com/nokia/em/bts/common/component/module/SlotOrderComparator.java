/*
 * Orders HwObjects by ascending position, casting each one to HardwareModel. The subtraction is
 * negative, zero or positive as o1's position is below, equal to or above o2's.
 */
package com.nokia.em.bts.common.component.module;

import java.util.Comparator;

import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwObject;

class SlotOrderComparator implements Comparator<HwObject>
{
  @Override
  public int compare(HwObject o1, HwObject o2)
  {
     return ((HardwareModel)o1).getPosition() - ((HardwareModel)o2).getPosition();
  }
   SlotOrderComparator ( ModuleCabinet moduleCabinet)
  {
    this.cabinet = moduleCabinet;
  }
  final ModuleCabinet cabinet;
}
