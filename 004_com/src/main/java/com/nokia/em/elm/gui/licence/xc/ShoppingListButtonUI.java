/*
 * Button UI that lays out text containing newline characters on several lines, drawing each line
 * one font height below the previous. paintText draws the lines and getPreferredSize sizes the
 * button for them; both split the text on "\n" the same way, so the painted height and the
 * measured height agree. The icon is drawn 5 pixels further left than the inherited layout places
 * it.
 */
package com.nokia.em.elm.gui.licence.xc;

import com.nokia.laf.NetButtonUI;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class ShoppingListButtonUI extends NetButtonUI {

  protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    FontMetrics fm = g.getFontMetrics();
    // An index of -1 means no character of any line is underlined as a mnemonic.
    int mnemonicIndex = -1;
    // The text starts just below the top inset, whatever y the caller's layout computed for a
    // single line.
    textRect.y = b.getInsets().top;
    String[] lines = b.getText().split("\n");
    if (model.isEnabled()) {
      /* paint the text normally */
      g.setColor(b.getForeground());
    } else {
      /* paint the text disabled; */
      g.setColor(getDisabledTextColor());
    }    
    int x = textRect.x + getTextShiftOffset();
    // The first baseline is the top plus the font ascent; each later line moves down by the font
    // height.
    int y = textRect.y + fm.getAscent() + getTextShiftOffset();
    for (String line : lines) {
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, line, mnemonicIndex, x, y);
      y += fm.getHeight();
    }
  }

  @Override
  protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
    iconRect.x -= 5; 
    super.paintIcon(g, c, iconRect);
  }
  
  @Override
  public Dimension getPreferredSize(JComponent c) {
    Dimension dimension = super.getPreferredSize(c);
    AbstractButton b = (AbstractButton) c;
    String[] lines = b.getText().split("\n");
    FontMetrics fm = b.getFontMetrics(b.getFont());
    Insets insets = b.getInsets();
    // Only the height is replaced and the inherited width is kept. For example, insets of 2 and 2
    // with 3 lines at font height 15 give 2 + 2 + 45 = 49.
    dimension.height = insets.top + insets.bottom + lines.length * fm.getHeight();
    return dimension;
  }
}
