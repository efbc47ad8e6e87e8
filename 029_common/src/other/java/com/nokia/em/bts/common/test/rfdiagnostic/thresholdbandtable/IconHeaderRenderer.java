/*
 * Draws a column header as a centred icon, not text: each render fetches the icon through the
 * owning table's translator and the border from the Swing UIManager, using keys that reveal
 * restores once, when the class loads.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.widgets.table.TableHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class IconHeaderRenderer extends TableHeaderRenderer {

  /**
   * Owning table, read on each render for its translator.
   */
  final ThresholdBandTable owner;

  // masked texts, unmasked when the class is loaded
  private static final String[] texts = { reveal(""), reveal("") };

  IconHeaderRenderer(ThresholdBandTable owner) {
    this.owner = owner;
  }

  /**
   * XORs each character with a five-value key that repeats by position, so applying it twice gives
   * back the input; the result is interned.
   */
  private static String reveal(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 127;
          break;
        case 2:
          mask = 46;
          break;
        case 3:
          mask = 126;
          break;
        default:
          mask = 55;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    setIcon(owner.translator.getIcon(texts[1]));
    setBorder(UIManager.getBorder(texts[0]));
    setHorizontalAlignment(SwingConstants.CENTER);
    return this;
  }
}
