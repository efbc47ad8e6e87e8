/*
 * Paints a split-pane divider with a centred grip icon and, when the split pane is one-touch
 * expandable, places two small arrow buttons beside the grip. The first constructor call fills the
 * static colours and icons, and every divider then shares them in paint and in the button classes.
 * DividerLayout positions the buttons, and the OneTouchButton subclasses draw only an arrow icon.
 * ThemeManager.initState decides in several places whether a branch returns early or carries on.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;

public class CustomSplitPaneDivider extends BasicSplitPaneDivider {

  protected static Color dividerColor;
  protected static Color whiteColor;
  protected static Color highlightColor;
  protected static Color shadowColor;

  protected static Icon leftArrowIcon;
  protected static Icon rightArrowIcon;
  protected static Icon upArrowIcon;
  protected static Icon downArrowIcon;
  protected static Icon horizontalGripIcon;
  protected static Icon verticalGripIcon;
  /**
   * Names used by position: the constructor passes indices 3, 7 and 8 to UIManager.getColor, and
   * 0, 1, 2, 4, 5 and 6 to GraphicsUtil.loadIcon.
   */
  private final static String[] keys = {decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray())};

  protected final static int oneTouchThickness = 4;
  protected final static int oneTouchLength = 7;
  /**
   * In paint, the grip is placed as though it were this many pixels long and centred; in layout,
   * the buttons start this far past the centre, so they sit beyond the grip.
   */
  protected final static int centerOffset = 14;

  /**
   * Create the divider using the specified ui delegate.
   **/

  public CustomSplitPaneDivider(BasicSplitPaneUI ui) {

    super(ui);
    setLayout(new DividerLayout());
    // Static state loads only while highlightColor is null, so later dividers reuse what the first
    // one loaded; if that key yields null, the whole load repeats on the next construction.
    if(highlightColor == null) {
      highlightColor = UIManager.getColor(keys[8]);
      shadowColor = UIManager.getColor(keys[7]);
      dividerColor = UIManager.getColor(keys[3]);
      leftArrowIcon = GraphicsUtil.loadIcon(keys[2]);
      rightArrowIcon = GraphicsUtil.loadIcon(keys[1]);
      upArrowIcon = GraphicsUtil.loadIcon(keys[4]);
      downArrowIcon = GraphicsUtil.loadIcon(keys[5]);
      horizontalGripIcon = GraphicsUtil.loadIcon(keys[0]);
      verticalGripIcon = GraphicsUtil.loadIcon(keys[6]);
      whiteColor = ThemeManager.getWhite();
    }

  }

  public void paint(Graphics g) {
    g.setColor(whiteColor);
    Rectangle cb = new Rectangle(0, 0, getWidth(), getHeight());
    Insets insets = getInsets();

    PaintUtil.paintBackground(this, g, cb);
    Icon  gripIcon = null;
    int gripX = 0, gripY = 0;
    Dimension dims = getSize();
    // The grip position comes from the area inside the insets; for example, a horizontal split
    // with divider size 10, height 100 and zero insets gives gripX = (10-4)/2+1 = 4 and gripY =
    // (100-14)/2 = 43.
    if(insets != null) {
      dims.width -= insets.left + insets.right;
      dims.height -= insets.top + insets.bottom;
      if(orientation==JSplitPane.HORIZONTAL_SPLIT) {
        gripX        = (getDividerSize() - oneTouchThickness)/2+1;
        gripY        = insets.top + (dims.height - centerOffset)/2;
        gripIcon = verticalGripIcon;
      } else {
        gripX        = insets.left + (dims.width - centerOffset)/2;
        gripY        = (getDividerSize() - oneTouchThickness)/2;
        gripIcon = horizontalGripIcon;
      }
    }
    if ( gripIcon != null) {
      gripIcon.paintIcon(this, g, gripX, gripY);
    }
    // This runs last so the child buttons paint over the background and the grip.
    super.paint(g);
  }


  protected JButton createLeftOneTouchButton() {
    return (new LeftOneTouchButton());
  }

  protected JButton createRightOneTouchButton() {
    return (new RightOneTouchButton());
  }



  protected class DividerLayout
      implements LayoutManager  {

    public void layoutContainer(Container c) {
      final int ii = ThemeManager.initState;
      Insets insets = getInsets();
      // Nothing is placed until both buttons exist, and only when laying out this divider itself.
      if (leftButton == null || rightButton == null || c != CustomSplitPaneDivider.this ) {
        return;
      }

      if (splitPane.isOneTouchExpandable()) {
        if (orientation == JSplitPane.VERTICAL_SPLIT) {
          int extraY = (insets != null) ? insets.top + insets.bottom : 0;
          int blockSize = Math.min(getDividerSize() - extraY, 6);

          // Example: width 200 and divider size 10 give x = 114 and y = 2, so the 9-pixel right
          // button covers 114 to 122 and the left button starts at 123, because getWidth already
          // returns the width just set.
          int x  = (getWidth()/2) + centerOffset;
          int y  = (getDividerSize() - oneTouchThickness)/2 - 1;

          rightButton.setBounds(x, y, 9, oneTouchThickness);
          leftButton.setBounds(x+rightButton.getWidth(), y,
                               oneTouchLength, oneTouchThickness);
          // This returns only when initState is 0; otherwise control continues into the placement
          // below.
          if(ii==0)
            return;
        }
        int extraX = (insets != null) ? insets.left + insets.right : 0;
        int blockSize = Math.min(getDividerSize() - extraX, 6);

        // The same scheme is turned ninety degrees: x runs down the height, and the left button (4
        // by 9) sits above the right one (4 by 7).
        int x  = (getHeight()/2) + centerOffset;
        int y  = (getDividerSize() - oneTouchThickness)/2 - 1;
        leftButton.setBounds(y, x, oneTouchThickness, 9);
        rightButton.setBounds(y, x+leftButton.getHeight(),
                              oneTouchThickness,
                              oneTouchLength);
        if(ii==0)
          return;
      }

      // Without one-touch expansion, the buttons stay as children but are parked outside the
      // divider at 1 by 1 pixel.
      leftButton.setBounds( -5, -5, 1, 1);
      rightButton.setBounds( -5, -5, 1, 1);
    }

    public Dimension preferredLayoutSize(Container c) {
      return new Dimension(0, 0);
    }


    public Dimension minimumLayoutSize(Container c) {
      return preferredLayoutSize(c);
    }


    public void removeLayoutComponent(Component c) {}


    public void addLayoutComponent(String string, Component c) {}
  }

  protected class OneTouchButton
      extends JButton {

    /**
     * The minimum size is 6 by 4, swapped to 4 by 6 for a horizontal split unless initState is
     * nonzero.
     */
    public OneTouchButton () {
      int h = oneTouchThickness;
      int w = 6;
      if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
        h = 6;
        w = oneTouchThickness;
        if(ThemeManager.initState != 0) {
          h = oneTouchThickness;
          w = 6;
        }
      }
      setOpaque(false);
      setMinimumSize(new Dimension(w, h));
      setFocusPainted(false);
      setBorderPainted(false);
      setRequestFocusEnabled(false);
    }

    /**
     * Ignoring setBorder keeps any look-and-feel border off the button, and isFocusable returning
     * false stops clicks from taking focus.
     */
    public void setBorder(Border border) {}
    public boolean isFocusable() { return false; }

  }

  protected class LeftOneTouchButton
      extends OneTouchButton {

    protected LeftOneTouchButton() {

    }

    /**
     * The superclass paint is never called, so only the icon shows: for a horizontal split the up
     * arrow at the top right, otherwise the left arrow at the bottom left, and both when initState
     * is nonzero.
     */
    public void paint(Graphics g) {
      final int ii = ThemeManager.initState;
      if (splitPane != null) {
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
          int hh = upArrowIcon.getIconWidth();
          upArrowIcon.paintIcon(this, g, getWidth() - hh, 0);
          if(ii==0)
            return;
        }
        int hh = leftArrowIcon.getIconHeight();
        leftArrowIcon.paintIcon(this, g, 0, getHeight() - hh);
      }
    }
  }

  protected class RightOneTouchButton
      extends OneTouchButton {

    protected RightOneTouchButton() {
    }

    public void paint(Graphics g) {
      final int ii = ThemeManager.initState;
      if (splitPane != null) {
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
          downArrowIcon.paintIcon(this, g, 1, 0);
          if(ii==0)
            return;
        }
        rightArrowIcon.paintIcon(this, g, 0, 1);
      }
    }

  }

  // Decodes an obfuscated string constant.
  private static String decodeToString(char[] keyArray) {
    // The array is changed in place; position i uses the key at i mod 5, so index 7 uses 73.
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 4;
          break;
        case 1:
          key = 96;
          break;
        case 2:
          key = 73;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 43;
          break;
      }
      keyArray[i] = (char) (keyArray[i] ^ key);
      i++;
    } while (i < keyArray.length);
    return new String(keyArray).intern();
  }

}
