/*
 * Paints toolbar separators and sizes them from UI defaults unless the developer has set a size.
 * installDefaults and propertyChange both lead to applySeparatorSize, which replaces only a null
 * or UIResource size and swaps width and height for vertical separators. The instance listens on
 * its own separator, so a matching property change applies the default size again. paint draws
 * over the basic painting and puts the previous graphics color back.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class SeparatorUI extends BasicToolBarSeparatorUI implements PropertyChangeListener 
{

  /**
   * Returns an instance of <code>SeparatorUI</code>
   *
   * @param c a component
   * @return an instance of <code>SeparatorUI</code>
   */
  public static ComponentUI createUI(JComponent c) {
    return new SeparatorUI();
  }

  /**
   * Registers this UI on the separator after the basic listeners; uninstallListeners removes it
   * again so the separator stops calling a UI it no longer uses.
   */
  protected void installListeners(JSeparator s) {
    super.installListeners(s);
    s.addPropertyChangeListener(this);
  }

  protected void uninstallListeners(JSeparator s) {
    super.uninstallListeners(s);
    s.removePropertyChangeListener(this);
  }

  /**
   * super.installDefaults is not called, so the size from applySeparatorSize is the only default
   * set here.
   */
  protected void installDefaults(JSeparator s) {
    applySeparatorSize(s);
  }

  private void applySeparatorSize(JSeparator s) {
    // we only want to set the size if the developer hasn't set it, so check
    // its not null and not a resource (which would mean it was set by ui defaults)
    Dimension size = ((JToolBar.Separator)s).getSeparatorSize();
    // A UIResource size came from earlier defaults and may be replaced, while a plain Dimension
    // set by code is kept.
    if(size == null || size instanceof UIResource) {
      // get the size from the defaults
      JToolBar.Separator s2 = (JToolBar.Separator)s;
      size = (Dimension)UIManager.get(strings[0]);
      // apply the uiDefaults
      if(size != null) {
        if (s2.getOrientation() == JSeparator.VERTICAL) {
          // Swaps the axes for vertical separators, so a default of width 6 and height 20 becomes
          // width 20 and height 6, and wrapping it as a UIResource lets a later call replace it
          // again.
          size = new DimensionUIResource(size.height, size.width);
        }
        s2.setSeparatorSize(size);
      }
    }
  }

    /**
     * Paints the separator.
     */
    public void paint(Graphics g, JComponent c) {
       super.paint(g, c);
       if(! (c instanceof JSeparator)) return;
       JSeparator separator = (JSeparator)c;

       Color prevColor = g.getColor();
       g.setColor(LafColors.getSeparatorColor());
       Insets insets = c.getInsets();
       // Vertical separators get a line in the separator color at the middle and a white line one
       // pixel to its right; with width 9 they fall at x 4 and 5.
       if (separator.getOrientation() == JSeparator.VERTICAL) {
            final int width2 = c.getWidth()/2;
            final int y1     = insets.top;
            g.drawLine(width2, y1, width2, c.getHeight() - insets.bottom);
            g.setColor(CustomMetalLookAndFeel.getWhite());
            g.drawLine(width2 + 1, y1, width2 + 1, c.getHeight() - insets.bottom);
            if (CustomMetalLookAndFeel.controlFlag == 0) {
              g.setColor(prevColor);
              return;
            }
        }

        // Horizontal separators get a single line, with no white companion line.
        if (separator.getOrientation() == JSeparator.HORIZONTAL) {
            final int height2 = c.getHeight()/2;
            final int x1      = insets.left;
            g.drawLine(x1, height2, c.getWidth() - insets.right, height2);
        }
        g.setColor(prevColor);       
    }


  public void propertyChange(PropertyChangeEvent evt) {
    // Only the event named by the second table entry reapplies the default size.
    if(strings[1].equals(evt.getPropertyName())) {
      applySeparatorSize((JSeparator) evt.getSource());
    }
  }
  
  /**
   * Holds the decoded table: index 0 is the UIManager key for the default size and index 1 is the
   * watched property name.
   */
  private static final String[] strings = new String[2];
  // decode the XOR-encoded string table
  static {
    String[] encoded = { "", "" };
    // Each character is combined with a key chosen by its position modulo 5, and the result is
    // interned once when the class loads.
    for (int arrayindex = 0; arrayindex < encoded.length; arrayindex++) {
      char[] chars = encoded[arrayindex].toCharArray();
      for (int charindex = 0; charindex < chars.length; charindex++) {
        int key;
        switch (charindex % 5) {
          case 0:
            key = 83;
            break;
          case 1:
            key = 78;
            break;
          case 2:
            key = 31;
            break;
          case 3:
            key = 75;
            break;
          default:
            key = 44;
            break;
        }
        chars[charindex] = (char) (chars[charindex] ^ key);
      }
      strings[arrayindex] = new String(chars).intern();
    }
  }

}
