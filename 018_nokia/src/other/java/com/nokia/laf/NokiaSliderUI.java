/*
 * A Swing slider delegate on top of the Metal slider UI that draws the track, thumb and ticks from
 * UIManager icons and colors, looked up through the indexed uiKeys table. The first installUI
 * copies six colors into static fields shared by every slider. installListeners then swaps the
 * Metal track listener for SliderMouseHandler and a helper, depending on compact mode and the
 * static adjustmentCount. paintTrack picks icon sets by orientation, enabled state, compactness
 * and adjustmentCount, then fills the track up to the thumb centre. Wherever adjustmentCount is
 * non-zero, the horizontal and vertical branches of the paint methods can both run for one slider.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.widgets.util.ComponentUtils;

public class NokiaSliderUI extends MetalSliderUI {

  /**
   * Per-instance mouse handler; installListeners adds it outside compact mode, or in compact mode
   * only when adjustmentCount is non-zero, and uninstallListeners always removes it.
   */
  protected MouseInputListener mouseHandler = new SliderMouseHandler();

  /**
   * Installed together with mouseHandler and uninstalled unconditionally in uninstallListeners.
   */
  SliderEventHelper sliderHelper = new SliderEventHelper();

  /**
   * These static colors are shared by all sliders and loaded only when trackFillColor is still
   * null, so later UIManager changes do not reach them.
   */
  protected static Color trackFillColor;
  protected static Color disabledTickColor;
  protected static Color tickColor;
  public static Color thumbColor;
  public static Color highlightColor;
  public static Color shadowColor;
  public static int tickOffset;

  /**
   * Returns a new delegate per component because mouseHandler and sliderHelper hold per-slider
   * state.
   */
  public static ComponentUI createUI(JComponent c) {
    return new NokiaSliderUI();
  }

  protected NokiaSliderUI() {
  }

  @Override
  protected void installKeyboardActions(JSlider slider) {
    // Compact sliders skip the superclass key bindings, so keyboard input does not move them
    // through the Metal actions.
    if (ComponentUtils.isCompact(slider)) {
      return;
    }

    super.installKeyboardActions(slider);
  }

  @Override
  public void installUI(JComponent c) {
    // Only trackFillColor guards the load; if its key yields null, all six colors are fetched
    // again on the next install.
    if (trackFillColor == null) {
      trackFillColor = UIManager.getColor(uiKeys[6]);
      disabledTickColor = UIManager.getColor(uiKeys[4]);
      tickColor = UIManager.getColor(uiKeys[3]);
      thumbColor = UIManager.getColor(uiKeys[7]);
      highlightColor = UIManager.getColor(uiKeys[5]);
      shadowColor = UIManager.getColor(uiKeys[2]);
      tickOffset = 2;
    }

    // The superclass install runs after the statics are set and in turn calls the installListeners
    // and installKeyboardActions overrides below.
    super.installUI(c);
  }

  @Override
  protected void installListeners(JSlider slider) {
    // The superclass call comes first so trackListener is attached before the compact branch
    // detaches it, removing Metal's click and drag handling on the track.
    super.installListeners(slider);

    final boolean isCompact = ComponentUtils.isCompact(slider);
    if (isCompact) {
      slider.removeMouseListener(trackListener);
      slider.removeMouseMotionListener(trackListener);

      if (NokiaLookAndFeel.adjustmentCount != 0) {
        sliderHelper.install(slider);
        slider.addMouseListener(mouseHandler);
      }
    }
    else {
      sliderHelper.install(slider);
      slider.addMouseListener(mouseHandler);
    }

    // Registration here is paired with unregister in uninstallListeners.
    com.nokia.laf.util.ComboListenerRegistry.getInstance().register(slider);

    // With traversal keys disabled in compact mode, Swing delivers focus-traversal keystrokes such
    // as Tab to the slider instead of moving focus.
    slider.setFocusTraversalKeysEnabled(!isCompact);
  }

  @Override
  public int getTickLength() {
    // Horizontal ticks get tickLength + 2 and vertical ones tickLength + 7; if tickLength were 6
    // this gives 8 and 13.
    return slider.getOrientation() == JSlider.HORIZONTAL ? tickLength + 4 - 2 : tickLength + 4 + 3;
  }

  @Override
  protected void uninstallListeners(JSlider slider) {
    super.uninstallListeners(slider);
    sliderHelper.uninstall(slider);
    // Removing a listener that was never added is a no-op in AWT, so this is fine for compact
    // sliders that skipped it.
    slider.removeMouseListener(mouseHandler);
    com.nokia.laf.util.ComboListenerRegistry.getInstance().unregister(slider);
  }

  @Override
  protected int getTrackWidth() {
    // One pixel thinner than Metal's track; getThumbOverhang and every track coordinate in
    // paintTrack depend on this value.
    return super.getTrackWidth() - 1;
  }

  @Override
  protected Dimension getThumbSize() {
    // A fixed 16 by 16 thumb for both orientations.
    Dimension size = new Dimension();
    size.width = 16;
    size.height = 16;

    return size;
  }

  @Override
  protected int getThumbOverhang() {
    if (slider.getOrientation() == JSlider.HORIZONTAL) {
      // Integer division after the cast: with a track width of 7 the overhang is (16 - 7) / 2 = 4.
      return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
    }
    else {
      return (int) (getThumbSize().getWidth() - getTrackWidth()) / 2;
    }
  }

  /**
   * Paints background. Checks if current background is painter and if yes, lets painter paint.
   * If not, then fills the background.
   */
  @Override
  public void update(Graphics g, JComponent c) {
    if (c.isOpaque()) {
      if (c.getBackground() instanceof com.nokia.laf.painters.BackgroundPainter) {
        com.nokia.laf.painters.BackgroundPainter painter = (com.nokia.laf.painters.BackgroundPainter)
          c.getBackground();
        painter.paint(g, c);
        painter.paint(g, c, c.getWidth(), c.getHeight());

        // With adjustmentCount non-zero the plain fill runs after the painter and covers its
        // output.
        if (NokiaLookAndFeel.adjustmentCount != 0) {
          com.nokia.laf.util.BackgroundPainter.fillBackground(c, g);
        }
      }
      else {
        com.nokia.laf.util.BackgroundPainter.fillBackground(c, g);
      }
    }
    // Paint runs whether or not the component is opaque; only the background step depends on
    // opacity.
    paint(g, c);
  }

  @Override
  protected void paintHorizontalLabel(Graphics g, int slvalue, Component l) {
    if (l != null) {
      // Only UIResource foregrounds are replaced by the theme color, so a color set on a label by
      // application code is kept.
      if (l.getForeground() instanceof UIResource) {
        l.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
      }

      super.paintHorizontalLabel(g, slvalue, l);
    }
  }

  @Override
  protected void paintVerticalLabel(Graphics g, int slvalue, Component l) {
    if (l != null) {
      if (l.getForeground() instanceof UIResource) {
        l.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
      }

      super.paintVerticalLabel(g, slvalue, l);
    }
  }

  @Override
  public void paintTrack(Graphics g) {
    ImageIcon trackICON, trackHIGHLIGHT, trackSHADOW;

    boolean isLTR = ComponentUtils.isLeftToRight((Component) slider);

    int cy, cw;
    int left, top, right, bottom;

    // All track coordinates below are relative to trackRect; the translate at the end must stay
    // paired with this one.
    g.translate(trackRect.x, trackRect.y);
    left = top = right = bottom = 0;

    if (slider.getOrientation() == JSlider.HORIZONTAL) {
      // The horizontal band sits just above the overhang: with height 16, overhang 4 and track
      // width 7, cy = 11, cw = 6, top = 5, bottom = 11.
      cy = (trackRect.height - 1 - getThumbOverhang());
      cw = (getTrackWidth() - 1);
      top = cy - cw;

      right = trackRect.width- 1;

      bottom = cy;
    }

    // Vertical geometry, also applied to horizontal sliders when adjustmentCount is non-zero; it
    // overwrites left, right and bottom but keeps top.
    if (slider.getOrientation() != JSlider.HORIZONTAL || NokiaLookAndFeel.adjustmentCount != 0) {
      if (isLTR) {
        // Left-to-right vertical tracks hug the right side: width 20, overhang 4, track width 7
        // give left 9 and right 15, while the other branch gives 4 and 10.
        left = trackRect.width - getThumbOverhang() - getTrackWidth();
        right = trackRect.width - getThumbOverhang() - 1;

        if (NokiaLookAndFeel.adjustmentCount !=0)
        {
            left = getThumbOverhang();
            right = getThumbOverhang() + getTrackWidth() - 1;
        }
      }
      else {
        left = getThumbOverhang();
        right = getThumbOverhang() + getTrackWidth() - 1;
      }

      bottom = trackRect.height - 1;

    }

    if (slider.getOrientation() == JSlider.HORIZONTAL) {

    // Enabled, non-compact sliders take one icon set; disabled or compact ones take another, which
    // non-zero adjustmentCount also selects for enabled sliders.
    if (slider.isEnabled() && !ComponentUtils.isCompact(slider))
    {
          trackICON = (javax.swing.ImageIcon) UIManager.get(uiKeys[10]);
          trackHIGHLIGHT = (javax.swing.ImageIcon) UIManager.get(uiKeys[20]);
          trackSHADOW = (javax.swing.ImageIcon) UIManager.get(uiKeys[18]);

          if (NokiaLookAndFeel.adjustmentCount != 0)
          {
                trackICON = (javax.swing.ImageIcon) UIManager.get(uiKeys[13]);
                trackHIGHLIGHT = (javax.swing.ImageIcon) UIManager.get(uiKeys[8]);
                trackSHADOW = (javax.swing.ImageIcon) UIManager.get(uiKeys[21]);
          }
    }
    else
    {
            trackICON = (javax.swing.ImageIcon) UIManager.get(uiKeys[13]);
            trackHIGHLIGHT = (javax.swing.ImageIcon) UIManager.get(uiKeys[8]);
            trackSHADOW = (javax.swing.ImageIcon) UIManager.get(uiKeys[21]);
    }

      // The body icon is stretched to right - left - 1 wide at its natural height, two pixels
      // above top, with end caps drawn at left and at right - 1.
      g.drawImage(trackICON.getImage(),
                  left,
                  top - 2,
                  right - left - 1, //width of track icon
                  trackICON.getIconHeight(),  //height of the track icon
                  null);

      g.drawImage(trackHIGHLIGHT.getImage(),
                  left,
                  top - 2,
                  trackHIGHLIGHT.getIconWidth(),
                  trackHIGHLIGHT.getIconHeight(),
                  null);

      g.drawImage(trackSHADOW.getImage(),
                  right - 1,
                  top - 2,
                  trackSHADOW.getIconWidth(),
                  trackSHADOW.getIconHeight(),
                  null);
    }
    if (slider.getOrientation() != JSlider.HORIZONTAL || NokiaLookAndFeel.adjustmentCount != 0) {

      if (slider.isEnabled() && !ComponentUtils.isCompact(slider))
      {
        trackICON = (javax.swing.ImageIcon) UIManager.get(uiKeys[15]);
        trackHIGHLIGHT = (javax.swing.ImageIcon) UIManager.get(uiKeys[12]);
        trackSHADOW = (javax.swing.ImageIcon) UIManager.get(uiKeys[11]);

        if (NokiaLookAndFeel.adjustmentCount != 0)
        {
          trackICON = (javax.swing.ImageIcon) UIManager.get(uiKeys[17]);
          trackHIGHLIGHT = (javax.swing.ImageIcon) UIManager.get(uiKeys[16]);
          trackSHADOW = (javax.swing.ImageIcon) UIManager.get(uiKeys[9]);
        }
      }
      else
       {
        trackICON = (javax.swing.ImageIcon) UIManager.get(uiKeys[17]);
        trackHIGHLIGHT = (javax.swing.ImageIcon) UIManager.get(uiKeys[16]);
        trackSHADOW = (javax.swing.ImageIcon) UIManager.get(uiKeys[9]);
      }

      // Vertically the body is stretched to bottom - top - 1 high at its natural width, with caps
      // at top - 1 and bottom - 5.
      g.drawImage(trackICON.getImage(),
                  (int) left,
                  (int) top,
                  trackICON.getIconWidth(),
                  (bottom - top - 1),
                  null);

      g.drawImage(trackHIGHLIGHT.getImage(),
                  (int) left,
                  (int) top - 1,
                  trackHIGHLIGHT.getIconWidth(),
                  trackHIGHLIGHT.getIconHeight(),
                  null);


      g.drawImage(trackSHADOW.getImage(),
                  (int) left,
                  bottom - 5,
                  trackSHADOW.getIconWidth(),
                  trackSHADOW.getIconHeight(),
                  null);
     }


    // filledSlider is Metal's filled-track setting; the fill runs from one track end to the thumb
    // centre.
    if (filledSlider) {
      int fleft = 0, fright = 0, ftop = 0, fbottom = 0;
      if (slider.getOrientation() == JSlider.HORIZONTAL) {
        // Thumb is at right edge of filled portion for normal (non drawInverted()) Horiz slider.
        int padx = thumbRect.x + thumbRect.width / 2 - trackRect.x;

        ftop = (!slider.isEnabled()) ? top : top - 1;
        fbottom = (!slider.isEnabled()) ? bottom - 1 : bottom - 1;

        // Normal direction fills from the left end to the thumb; inverted fills from the thumb to
        // the right end.
        if (!drawInverted()) {
          fleft = (!slider.isEnabled()) ? left : left + 1;
          fright = padx;
        }
        else {
          fleft = padx;
          fright = (!slider.isEnabled()) ? right - 1 : right - 2;
        }
      }
      // Vertical fill runs from the thumb centre down to the bottom, or from the top to the centre
      // when inverted or when adjustmentCount is non-zero; for horizontal sliders with non-zero
      // adjustmentCount this replaces the horizontal values.
      if (slider.getOrientation() != JSlider.HORIZONTAL || NokiaLookAndFeel.adjustmentCount != 0) { // Vertical

        int pady = thumbRect.y + (thumbRect.height / 2) - trackRect.y;

        fleft = (!slider.isEnabled()) ? left : left;
        fright = (!slider.isEnabled()) ? right - 1 : right + 1;

        if (!drawInverted()) {
          ftop = pady;
          fbottom = (!slider.isEnabled()) ? bottom - 1 : bottom;

          if (NokiaLookAndFeel.adjustmentCount != 0)
          {
              ftop = (!slider.isEnabled()) ? top : top + 1;
              fbottom = pady;
          }
        }
        else {
          ftop = (!slider.isEnabled()) ? top : top + 1;
          fbottom = pady;
        }
      }
      // Disabled sliders get no fill, only the icons.
      if (slider.isEnabled()) {
        g.setColor(trackFillColor);
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
          g.fillRect(fleft, ftop, fright - fleft, fbottom - ftop + 1);
          // A circle as tall as the band rounds off the left end of the fill.
          g.fillOval(left, top, bottom - top, bottom - top);

          g.setColor(UIManager.getColor(uiKeys[14]));

          if (NokiaLookAndFeel.adjustmentCount != 0)
          {
            // A second pass in the next color, inset by one pixel, with a circle near the bottom
            // whose diameter is the track width.
            g.fillRect(fleft+1, ftop+1, fright - fleft, fbottom - ftop - 3);
            g.fillOval(left+2, bottom - 7, right - left, right - left);

            g.setColor(UIManager.getColor(uiKeys[19]));
          }
        } else {
          g.fillRect(fleft+1, ftop+1, fright - fleft, fbottom - ftop - 3);
          g.fillOval(left+2, bottom - 7, right - left, right - left);

          g.setColor(UIManager.getColor(uiKeys[19]));
        }
      }

    }

    // Restores the origin moved at the start.
    g.translate(-trackRect.x, -trackRect.y);

  }

  @Override
  public void setThumbLocation(int x, int y) {
    // The superclass repaints only the old and new thumb areas; vertical sliders also repaint the
    // whole component.
    super.setThumbLocation(x, y);

    if (slider.getOrientation() == JSlider.VERTICAL) {
      slider.repaint();
    }
  }

  @Override
  protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
    // tickBounds is not used; each tick starts tickOffset pixels into the tick area, and minor
    // ticks span tickLength / 2 pixels, so tickLength 6 draws y 2 to 4.
    g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
    g.drawLine(x, tickOffset, x, tickOffset + tickLength / 2 - 1);
  }

  @Override
  protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
    g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
    // Major ticks span tickLength pixels, so tickLength 6 draws y 2 to 7.
    g.drawLine(x, tickOffset, x, tickOffset + (tickLength - 1));
  }

  @Override
  protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
    g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
    // Left-to-right ticks start at tickOffset; otherwise they start at x 0, and with non-zero
    // adjustmentCount both lines are drawn.
    if(ComponentUtils.isLeftToRight((Component) slider))
    {
      g.drawLine(tickOffset, y, tickOffset + tickLength / 2 - 1, y);

      if (NokiaLookAndFeel.adjustmentCount == 0) {
        return;
      }
    }
    g.drawLine(0, y, tickLength/2, y);
  }

  @Override
  protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {

    g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);

    if(ComponentUtils.isLeftToRight((Component) slider))
    {
    // Same scheme as minor ticks at full tickLength.
    g.drawLine(tickOffset, y, tickOffset + tickLength-1, y);

    if (NokiaLookAndFeel.adjustmentCount == 0) {
      return;
    }
    }

    g.drawLine(0, y, tickLength, y);
  }

  @Override
  public void paintThumb(Graphics g) {

    // Horizontal and vertical thumbs use different icons; with non-zero adjustmentCount a
    // horizontal slider paints both, the second on top.
    if (slider.getOrientation() == JSlider.HORIZONTAL) {
      UIManager.getIcon(uiKeys[1]).paintIcon(
        slider, g, thumbRect.x, thumbRect.y);

      if (NokiaLookAndFeel.adjustmentCount == 0) {
        return;
      }
    }

    UIManager.getIcon(uiKeys[0]).paintIcon(
      slider, g, thumbRect.x, thumbRect.y);
  }

  /**
   * An inner class, so slider refers to the enclosing delegate's slider.
   */
  public class SliderMouseHandler extends MouseInputAdapter {
  // Encoded client property keys
  private static final String[] clientPropertyKeys = {
    decode(""),
    decode("")
  };

  /**
   * XORs each character with one of five fixed values chosen by index mod 5, so index 7 uses case
   * 2; applying it twice restores the input. The values differ from the outer decode, so the two
   * tables cannot share it.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 7;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

 @Override
 public void	mouseEntered(MouseEvent e)
    {
      // Entering the slider runs the same handling as a mouse move.
      mouseMoved(e);
    }

  @Override
  public void	mousePressed(MouseEvent e)
  {
    slider.putClientProperty(clientPropertyKeys[0], true);
    // Repaints at once so painting that reads the new client property shows on press.
    slider.repaint();
  }

  @Override
  public void	mouseReleased(MouseEvent e)
  {
    // Releasing calls the adapter first, then clears the second client property.
    super.mouseReleased(e);
    slider.putClientProperty(clientPropertyKeys[1], false);
  }
}


  // Encoded UIManager keys
  private static final String[] uiKeys = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  /**
   * The same position-keyed XOR as the handler's decode but with different values; it builds the
   * 22 uiKeys entries (indices 0 to 21) during class initialisation, before any instance reads
   * them.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 61;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 115;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
