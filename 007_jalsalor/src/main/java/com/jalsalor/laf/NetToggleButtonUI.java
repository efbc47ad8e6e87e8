package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

/**
 * OT implementation of the ButtonUI delegate for <code>JToggleButtons</code>.
 */
public class NetToggleButtonUI extends MetalToggleButtonUI {

  private static final int BUTTON_DASH_INSET = 2;

  private static final int BUTTON_ROLLOVER_INSET = 2;

  /**
   * One shared instance serves every toggle button, so per-paint state in fields is shared across
   * buttons and relies on painting happening on one thread.
   */
  private static final NetToggleButtonUI theToggleButtonUI = new NetToggleButtonUI();

  // *** Fields ***
  private int myTextShiftOffset;

  /**
   * Creates the UI delegate for the given component.
   *
   * @param c the component
   * @return the shared NetToggleButtonUI instance
   */
  public static ComponentUI createUI(final JComponent c) {
    return theToggleButtonUI;
  }

  /**
   * Installs the UI defaults.
   *
   * @param b the <code>AbstractButton</code>
   */
  public void installDefaults(final AbstractButton b) {
    // Rollover is enabled before the base defaults are installed, and the rollover highlight
    // depends on it.
    b.setRolloverEnabled(true);
    super.installDefaults(b);
    String pp = getPropertyPrefix();
    defaultTextShiftOffset = UIManager.getInt(pp + "textShiftOffset");
    // Tool buttons get a tool border and the toolbar background, and are made unfocusable so they
    // never take keyboard focus.
    if (Boolean.TRUE.equals(b.getClientProperty("toolButton"))) {
      LookAndFeel.installBorder(b, getPropertyPrefix() + "toolBorder");
      LookAndFeel.installColors(b, "ToolBar.background", "ToggleButton.foreground");
      b.setFocusable(false);
    }
  }

  /**
   * @see javax.swing.plaf.metal.MetalToggleButtonUI#paintFocus(java.awt.Graphics, javax.swing.AbstractButton,
   * java.awt.Rectangle, java.awt.Rectangle, java.awt.Rectangle)
   */
  protected void paintFocus(final Graphics g, final AbstractButton b, final Rectangle viewRect, final Rectangle textRect, final Rectangle iconRect) {

    // An armed button draws no focus dash here. In the pressed state paintButtonPressed draws its
    // own dash at a 3-pixel inset.
    if (b.getModel().isArmed()) {
      return;
    }

    // When the button is selected, we inset the rectangle by one pixel, since the rather
    // fat-looking selection press border eats up what used to be the outermost ring of
    // the focus rectangle.  The adjustment (below) has the effect of centering the focus
    // border around the entire button, as opposed to just around the "pressed" border

    int inset = b.getModel().isSelected() ? 1 : 0;

    // With a 2-pixel inset on an 80x24 selected button, the dash is at (3,3) with size 74x18.
    NetUtils.drawDash(
        g,
        BUTTON_DASH_INSET + inset,
        BUTTON_DASH_INSET + inset,
        b.getWidth() - (BUTTON_DASH_INSET * 2) - (2 * inset),
        b.getHeight() - (BUTTON_DASH_INSET * 2) - (2 * inset));
  }

  /**
   * Paints the given component.
   *
   * @param g the graphics object
   * @param c the component
   */
  public void paint(final Graphics g, final JComponent c) {

    // The text shift is reset on every paint. paintButtonPressed sets it again only for pressed or
    // selected buttons, and paintText reads it.
    myTextShiftOffset = 0; // The button shift is the responsibility of the subclass and this is the clearinghouse
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    Dimension size = b.getSize();
    FontMetrics fm = g.getFontMetrics();
    Insets i = c.getInsets();
    Rectangle viewRect = new Rectangle(size);
    viewRect.x += i.left;
    viewRect.y += i.top;
    // viewRect.x already includes the left inset, so subtracting it removes the left and right
    // insets together. For width 100 with insets 4 and 4, the result is 92.
    viewRect.width -= (i.right + viewRect.x);
    viewRect.height -= (i.bottom + viewRect.y);
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();
    Font f = c.getFont();
    g.setFont(f);

    // layout the text and icon
    String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(),
        b.getVerticalAlignment(), b.getHorizontalAlignment(),
        b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
        viewRect, iconRect, textRect,
        b.getText() == null ? 0 : b.getIconTextGap());

    g.setColor(b.getBackground());

    // Pressed painting is done before the icon and text. This is also where myTextShiftOffset is
    // set, which paintText reads later.
    if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
      paintButtonPressed(g, b);
    }

    if (b.getIcon() != null) {
      paintIcon(g, b, iconRect);
    }

    if (b.isFocusPainted() && b.hasFocus()) {
      paintFocus(g, b, viewRect, textRect, iconRect);
    }

    // Drawn after the icon and focus dash but before the text, so the label stays on top of the
    // highlight.
    drawRolloverHighlight((AbstractButton) c, g);

    if (text != null && !text.equals("")) {
      View v = (View) c.getClientProperty("html");
      if (v != null) {
        v.paint(g, textRect);
      } else {
        paintText(g, b, textRect, text);
      }
    }
  }


  protected void drawRolloverHighlight(final AbstractButton b, final Graphics g) {
    ButtonModel model = b.getModel();
    // A held mouse button suppresses the highlight, and the pressed gradient is shown alone.
    if (model.isRollover() && !model.isPressed()) {
      final int width = b.getWidth();
      final int height = b.getHeight();
      if (model.isSelected()) {
        NetUtils.drawRollover(g, BUTTON_ROLLOVER_INSET, BUTTON_ROLLOVER_INSET, width - (BUTTON_ROLLOVER_INSET * 2),
            height - (BUTTON_ROLLOVER_INSET * 2));
      } else {
        NetUtils.drawRollover(g, 1, 1, width - 2, height - 2);
      }
      if (b.hasFocus() && b.isFocusPainted()) {
        int inset = model.isSelected() ? 1 : 0;

        NetUtils.drawDash(
            g,
            BUTTON_DASH_INSET + inset,
            BUTTON_DASH_INSET + inset,
            width - (BUTTON_DASH_INSET * 2) - (2 * inset),
            height - (BUTTON_DASH_INSET * 2) - (2 * inset));
      }
    }
  }

  /**
   * Returns the maximum size.
   *
   * @param c component to compute maximum size for
   * @return the maximum size of <code>c</code>
   */
  public Dimension getMaximumSize(final JComponent c) {
    Dimension d = super.getMaximumSize(c);

    final AbstractButton b = (AbstractButton) c;
    // Toolbar buttons with a look and feel border get a maximum height of at least 20 plus the
    // vertical insets, so a BoxLayout toolbar cannot squash them.
    if ((PropertyUtil.booleanValue(c, "toolButton") || c.getParent() instanceof JToolBar) && (b.getBorder()) instanceof UIResource) {
      Insets ins = b.getInsets();
      int minHeight = 20 + ins.top + ins.bottom;
      if (d.height < minHeight) {
        d.height = minHeight;
      }
    }
    return d;
  }

  /**
   * Returns the preferred size.
   *
   * @param c component to compute preferred size for
   * @return the preferred size of <code>c</code>
   */
  public Dimension getPreferredSize(final JComponent c) {
    AbstractButton b = (AbstractButton) c;
    return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
  }

  /**
   * Paints the icon.
   *
   * @param g     the graphics object
   * @param b     the component
   * @param iconRect the icon bounding rectangle
   */
  protected void paintIcon(final Graphics g, final AbstractButton b, final Rectangle iconRect) {
    ButtonModel model = b.getModel();

    // The button shift is the responsibility of the subclass and this is the clearinghouse
    if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
      iconRect.x += defaultTextShiftOffset;
      iconRect.y += defaultTextShiftOffset;
    }
    super.paintIcon(g, b, iconRect);
  }

  /**
   * Draws the appropriate background for the button given its current state.
   *
   * @param g the <code>Graphics</code> used to draw with.
   * @param b the button to draw the background for
   */
  protected void paintButtonPressed(final Graphics g, final AbstractButton b) {
    ButtonModel model = b.getModel();

    final boolean shouldPaintDownState = (model.isArmed() && model.isPressed());

    // Just in case they turn off content area filling
    if (b.isContentAreaFilled() && (b.getBackground() instanceof UIResource)) {

      int width = b.getWidth();
      int height = b.getHeight();

      if (model.isPressed()) {
        // Punt on rollover given the number of things about to be painted underneath it (only paint
        // the pressed version.)
        GradientUtils.drawDoubleGradient(b, g, "Button.nsnPressedGradient", 0, 0, width, height);

        if (b.hasFocus() && b.isFocusPainted()) {
          NetUtils.drawDash(g, 3, 3, width - 6, height - 6);
        }
      } else if (height <= 26) {
        GradientUtils.drawVerticalGradient(b, g, "ToggleButton.selectedGradient", 1, 1, width - 2, height - 2);
      } else {
        GradientUtils.drawToggleButtonGradient(b, g, 1, 1, width - 2, height - 2);
      }
    } else {
      // Otherwise, just invoke the super class method to get the default
      super.paintButtonPressed(g, b);
    }

    // Set the flag on whether or not we're in a true pressed state
    if (shouldPaintDownState || model.isSelected()) {
      myTextShiftOffset = defaultTextShiftOffset; // Gets reset at the beginning of each paint()
    }
  }

  /**
   * Renders the text of the current button.
   *
   * @param g     Graphics context
   * @param c     current component being rendered
   * @param textRect   bounding rectangle to render the text.
   * @param text text to render
   */
  protected void paintText(final Graphics g, final JComponent c, final Rectangle textRect, final String text) {
    final AbstractButton button = (AbstractButton) c;
    final ButtonModel model = button.getModel();
    final FontMetrics fm = g.getFontMetrics();
    int mnemIndex = button.getDisplayedMnemonicIndex();

    /* Draw the Text */
    if (model.isEnabled()) {
      /*** paint the text normally */
      g.setColor(button.getForeground());
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x + myTextShiftOffset,
          textRect.y + fm.getAscent() + myTextShiftOffset);

    } else {
      /*** paint the text disabled ***/
      g.setColor(getDisabledTextColor());
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x + myTextShiftOffset,
          textRect.y + fm.getAscent() + myTextShiftOffset);
    }
  }

  /**
   * Call update method to use the right background.
   *
   * @param g     the graphics object
   * @param c the component
   */
  public void update(final Graphics g, final JComponent c) {
    NetLookAndFeel.toggleTextAntialiasing(g);
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    final Color background = b.getBackground();
    int width = c.getWidth();
    int height = c.getHeight();
    boolean toolButton = Boolean.TRUE.equals(b.getClientProperty("toolButton"));
    // Each branch that fills the background itself calls paint and returns, so super.update cannot
    // fill over the gradient. The graphics colour is restored afterwards.
    if (b.isEnabled() && b.isContentAreaFilled()) {
      if (model.isRollover()) {
        Color oldColor = g.getColor();
        // A rollover with a custom background fills with white instead of a gradient.
        if (background instanceof UIResource) {
          if (model.isSelected()) {
            GradientUtils.drawVerticalGradient(c, g, "ToggleButton.selectedGradient",
                0, 0, width, height);
          } else {
            GradientUtils.drawDoubleGradient(c, g, "Button.nsnRolloverGradient",
                0, 0, width, height);
          }
        } else {
          g.setColor(NetLookAndFeel.getWhite());
          g.fillRect(0, 0, width, height);
        }
        paint(g, c);
        g.setColor(oldColor);
        return;
      } else if ((background instanceof UIResource) && !toolButton) {
        Color oldColor = g.getColor();
        GradientUtils.drawDoubleGradient(c, g, "Button.nsnGradient",
            0, 0, width, height);
        paint(g, c);
        g.setColor(oldColor);
        return;
      }
    } else if (c.isOpaque() && (!model.isEnabled() || toolButton)) {
      Color oldColor = g.getColor();
      if (toolButton) {
        g.setColor(NetUtils.getParentBackground(b));
      } else {
        g.setColor(b.getBackground());
      }
      g.fillRect(0, 0, width, height);
      paint(g, c);
      g.setColor(oldColor);
      return;
    }

    super.update(g, c);
  }

  protected BasicButtonListener createButtonListener(final AbstractButton b) {
    // The custom listener receives the property prefix so it can look up toggle button keys.
    return new BasicNetButtonListener(b, getPropertyPrefix());
  }
}
