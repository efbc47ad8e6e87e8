package com.nokia.laf.text;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Caret that lets a right-click or popup trigger move the caret and take focus before the popup
 * menu shows.
 */
public class NetBasicCaret extends DefaultCaret {

  @Override
  public void mousePressed(MouseEvent e) {
    super.mousePressed(e);
    // Only when a popup menu is set and focus is elsewhere; otherwise the default handling after
    // super is kept unchanged.
    if ((SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) &&
        getComponent().getComponentPopupMenu() != null && !getComponent().hasFocus()) {
      positionCaret(e);
      adjustFocus();
    }
  }

  @Override
  public void paint(Graphics g) {
    Shape oldClip = g.getClip();
    Rectangle clip = g.getClipBounds();

    // Clips of 4 pixels or less are left whole, so the caret is not shrunk to nothing.
    if (clip.getHeight() > 4) {
      // Shrink the drawing region by one pixel at the top and at the bottom
      clip.y += 1;
      clip.height -= 2;
    }

    // clipRect intersects with the current clip, and setClip afterwards restores it so later
    // painting is not cut.
    g.clipRect(clip.x, clip.y, clip.width, clip.height);
    super.paint(g);
    g.setClip(oldClip);

  }

  /**
   * Request the focus if the component is enabled and request focus is enabled.
   */
  private void adjustFocus() {
    JTextComponent comp = getComponent();

    if (comp != null && comp.isEnabled() && comp.isRequestFocusEnabled()) {
      comp.requestFocus();
    }
  }

  public static class UIResource extends NetBasicCaret {}

}
