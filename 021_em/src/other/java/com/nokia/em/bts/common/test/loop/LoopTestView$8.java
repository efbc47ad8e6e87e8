/*
 * Keeps one antenna check box in step with its test object when the property named PROPERTY_NAME
 * changes. With controlFlag zero, other properties are ignored, and nothing happens while the
 * view's activity flag is off. Otherwise the box is enabled exactly when the test object is in an
 * active cell, and a disabled box is also cleared. After that, the view's selection, select-all
 * box and buttons are refreshed.
 */
package com.nokia.em.bts.common.test.loop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class LoopTestView$8
  implements PropertyChangeListener
{
  final LoopableObject testObject;
  final LoopTestView$AntennaBox antennaBox;
  final LoopTestView view;
  private static final String PROPERTY_NAME = dec("");

  LoopTestView$8(LoopTestView view, LoopableObject testObject, LoopTestView$AntennaBox antennaBox)
  {
    this.view = view;
    this.testObject = testObject;
    this.antennaBox = antennaBox;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    int sa = LoopTestView.controlFlag;

    boolean enabled = evt.getPropertyName().equals(PROPERTY_NAME);
    if (sa == 0) {
      if (!enabled) return;
      enabled = LoopTestView.getActivityFlag(this.view);
    }
    if (sa == 0) {
      if (!enabled) return;
      enabled = this.testObject.isInActiveCell();
    }

    this.antennaBox.setEnabled(enabled);
    if (sa == 0) {
      if (!enabled) {
        boolean selected = this.antennaBox.isSelected();
        if (sa != 0) {
          LoopTestView.updateButtons(this.view);
          return;
        }
        if (selected) {
          this.antennaBox.setSelected(false);
        }
      }
      LoopTestView.refreshSelection(this.view);

      // The enable flag is true only while the select-all box is updated and is reset to false
      // right after, so anything reading it during setSelected sees true.
      LoopTestView.setEnableFlag(this.view, true);

      LoopTestView.getSelectAllBox(this.view).setSelected(LoopTestView.isAllSelected(this.view));

      LoopTestView.setEnableFlag(this.view, false);
    }
    LoopTestView.updateButtons(this.view);
  }

  // Decodes an obfuscated string constant
  private static final String dec(String str)
  {
    char[] p = str.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0: key = 112; break;
        case 1: key = 120; break;
        case 2: key = 12; break;
        case 3: key = 116; break;
        default: key = 117; break;
      }
      p[i] = (char)(p[i] ^ key);
      i++;
    } while (i < p.length);
    return new String(p).intern();
  }
}
