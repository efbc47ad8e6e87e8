package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.util.ScaleUtils;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;

/**
 * Sets default values for all layouts.
 * 
 * There are a lot of different defaults such as default empty border for panels
 * etc. This applies resolution scale factor on those defaults.
 * 
 */
public class LayoutDefaults
{
 public static void apply()
 {
  int count = SelectRightLoggerLevel.refreshCount;

  // set global scale factor for layout manager
  float scaleFactor = (float) ScaleUtils.getScaleFactor();
  PlatformDefaults.setHorizontalScaleFactor(scaleFactor);
  PlatformDefaults.setVerticalScaleFactor(scaleFactor);

  // config MiG
  UnitValue huge = new UnitValue((float) ScaleUtils.scale(12.0));
  UnitValue large = new UnitValue((float) ScaleUtils.scale(9.0));
  UnitValue medium = new UnitValue((float) ScaleUtils.scale(5.0));

  UnitValue left = huge;
  UnitValue top = new UnitValue(18.0f);
  UnitValue bottom = huge;
  UnitValue right = new UnitValue(18.0f);

  PlatformDefaults.setPanelInsets(left, top, bottom, right);
  PlatformDefaults.setGridCellGap(huge, medium);

  PlatformDefaults.setRelatedGap(huge, new UnitValue(0.0f));
  PlatformDefaults.setUnrelatedGap(huge, huge);

  PlatformDefaults.setIndentGap(huge, huge);
  PlatformDefaults.setParagraphGap(large, large);
  if(NamedThread.trackThreads)
  {
   count++;
   SelectRightLoggerLevel.refreshCount = count;
  }
 }
}
