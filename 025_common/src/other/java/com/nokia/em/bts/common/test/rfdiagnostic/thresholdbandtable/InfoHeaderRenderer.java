/*
 * Renders the header cell of the threshold band table's column 4 as a centred icon with a
 * look-and-feel border. The icon comes from the owning table's translator, and the table installs
 * this renderer on that column in its initRenderers method.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.widgets.table.HeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

class InfoHeaderRenderer extends HeaderRenderer
{
   final ThresholdBandTable table;
   private static final String[] STRINGS;

  // Strings are stored XOR-encoded and decoded when the class is loaded.
  static
  {
    STRINGS = new String[] { decode(""), decode("") };
  }

  /**
   * Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5 and 10
   * share one key. The result is interned.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 111;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 33;
          break;
        default:
          key = 21;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  InfoHeaderRenderer(ThresholdBandTable paramThresholdBandTable)
  {
    this.table = paramThresholdBandTable;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // All arguments are ignored, including the JTable parameter, which shadows the field. The same
    // configured instance is returned for every header cell, and alignment 0 centres the content.
    setIcon(this.table.messages.getIcon(STRINGS[1]));
    setBorder(UIManager.getBorder(STRINGS[0]));
    setHorizontalAlignment(0);
    return this;
  }
}
