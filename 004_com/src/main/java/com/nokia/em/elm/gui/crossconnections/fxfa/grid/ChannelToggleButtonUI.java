package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * A subclass of {@link BasicToggleButtonUI} that provides specific painting for
 * the {@link ChannelToggleButton}.
 * 
 * @see javax.swing.plaf.basic.BasicToggleButtonUI
 * @see CrossConnectionView
 * @see ChannelToggleButton
 */
public class ChannelToggleButtonUI extends BasicToggleButtonUI {
  /**
   * Holds no per-button state, so one instance can paint every channel button.
   */
  private static final ChannelToggleButtonUI THE_INSTANCE = new ChannelToggleButtonUI();

  /**
   * Returns an instance this UI.
   * 
   * @return a ChannelToggleButton UI
   */
  public static ChannelToggleButtonUI getUI() {
    return THE_INSTANCE;
  }

  /**
   * Paint the text of the button. Text is shifted by one pixel to the right
   * for vertical buttons, and by one pixel down and to the right when the
   * button is armed, pressed, selected or disabled. The text is painted with
   * anti-aliasing.
   * 
   * @param g
   *          the graphics context
   * @param b
   *          the AbstractButton
   * @param textRect
   *          bounding rectangle to render text
   * @param text
   *          the text of this button
   * 
   * @see javax.swing.plaf.basic.BasicToggleButtonUI#paintText(java.awt.Graphics,
   *      javax.swing.AbstractButton, java.awt.Rectangle, java.lang.String)
   */
  protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
    // Adjust position of the button text depending on type of button
    ChannelToggleButton button = (ChannelToggleButton) b;

    // The cast fails if this UI is installed on anything other than a ChannelToggleButton.
    if (button.getType() == ChannelToggleButton.TYPE_VERTICAL_BUTTON) {
      // textRect is modified in place; the shift only affects this paint pass of the rectangle
      // passed in.
      textRect.x++;
    }

    ButtonModel model = b.getModel();

    // A vertical button that is also selected moves two pixels right and one down in total.
    if (model.isArmed() || model.isPressed() || model.isSelected() || !model.isEnabled()) {
      textRect.x++;
      textRect.y++;
    }

    // Enable anti-aliasing for the text of the button
    Graphics2D g2 = (Graphics2D) g;
    // Existing hints are saved so anti-aliasing does not leak into painting that follows on this
    // Graphics.
    RenderingHints rh = g2.getRenderingHints();
    RenderingHints anti = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.addRenderingHints(anti);
    super.paintText(g, b, textRect, text);
    // Restored after the superclass paints, even though only anti-aliasing was added.
    g2.setRenderingHints(rh);
  }
}
