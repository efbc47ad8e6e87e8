/*
 * Supplies an empty border, 2 pixels vertically and 3 horizontally, for cell renderers.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class Commons {
  public static Border getCellRendererBorder() {
    return BorderFactory.createEmptyBorder(2, 3, 2, 3);
  }
}
