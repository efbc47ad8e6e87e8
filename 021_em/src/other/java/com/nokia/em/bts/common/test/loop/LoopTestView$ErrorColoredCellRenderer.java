/*
 * Table cell renderer that marks problem cells. With controlFlag zero, a cell whose value is
 * non-null and not empty text gets the error colours and any other cell gets the normal ones; with
 * any other flag every cell gets the error colours. All four colours are read from UIManager once,
 * when the renderer is built, using the keys in COLOR_KEYS.
 */
package com.nokia.em.bts.common.test.loop;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

final class LoopTestView$ErrorColoredCellRenderer extends DefaultTableCellRenderer
{
  private final Color normalForeground;
  private final Color normalBackground;
  private final Color errorBackground;
  private final Color errorForeground;
  final LoopTestView view;
  private static final String[] COLOR_KEYS = { dec(""), dec(""), dec(""), dec("") };

  private LoopTestView$ErrorColoredCellRenderer(LoopTestView view, int alignment)
  {
    this.view = view;
    setHorizontalAlignment(alignment);
    this.normalForeground = UIManager.getColor(COLOR_KEYS[3]);
    this.normalBackground = UIManager.getColor(COLOR_KEYS[2]);
    Color errBack = UIManager.getColor(COLOR_KEYS[1]);
    // Copying only red, green and blue gives a plain, fully opaque Color rather than the looked-up
    // object, which may carry transparency or be a UIResource.
    this.errorBackground = new Color(errBack.getRed(), errBack.getGreen(), errBack.getBlue());
    Color errFore = UIManager.getColor(COLOR_KEYS[0]);
    this.errorForeground = new Color(errFore.getRed(), errFore.getGreen(), errFore.getBlue());
  }

  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    int sa = LoopTestView.controlFlag;

    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The colours are set whether or not the cell is selected, so they replace the selection
    // highlight applied by the superclass call.
    if (sa == 0) {
      // A non-empty value marks an error
      if ((value != null) && (!value.toString().equals("")))
      {
        comp.setBackground(this.errorBackground);
        comp.setForeground(this.errorForeground);
        return comp;
      }
      comp.setBackground(this.normalBackground);
      comp.setForeground(this.normalForeground);
    }
    if (sa == 0) {
      return comp;
    }
    comp.setBackground(this.errorBackground);
    comp.setForeground(this.errorForeground);
    return comp;
  }

  /**
   * Delegating constructor; the third argument is not read.
   */
  LoopTestView$ErrorColoredCellRenderer(LoopTestView view, int alignment, LoopTestView$1 unused)
  {
    this(view, alignment);
  }

  // Decodes an obfuscated string constant
  private static final String dec(String str)
  {
    char[] p = str.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0: key = 52; break;
        case 1: key = 56; break;
        case 2: key = 6; break;
        case 3: key = 94; break;
        default: key = 25; break;
      }
      p[i] = (char)(p[i] ^ key);
      i++;
    } while (i < p.length);
    return new String(p).intern();
  }
}
