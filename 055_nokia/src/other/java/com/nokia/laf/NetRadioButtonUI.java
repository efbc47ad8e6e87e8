/*
 * Radio button delegate shared by all radio buttons. It draws the look-and-feel's own icon, or a
 * small variant for buttons marked small, next to the text, and paints gradient or painter-based
 * backgrounds. Install sets rollover, cursor, gap, margin and font, and it stores a
 * modified-status handler in a client property that uninstall detaches and clears. paint lays out
 * icon and text with SwingUtilities.layoutCompoundLabel. paintIcon then chooses an icon from the
 * model state, and paintText draws plain text, an HTML view or a focus dash.
 */
package com.nokia.laf;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.ReadOnlyHandler;
import com.nokia.widgets.text.status.ModifiedStatusHandler;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

public class NetRadioButtonUI extends MetalRadioButtonUI {
  /**
   * Per-button data lives in client properties, since this one instance serves every button.
   */
  private static final NetRadioButtonUI theRadioButtonUI = new NetRadioButtonUI();

  public static ComponentUI createUI(JComponent comp) {
    return theRadioButtonUI;
  }

  public void installDefaults(AbstractButton btn) {
    super.installDefaults(btn);
    btn.setRolloverEnabled(true);
    NetUtils.setCursor(btn);
    btn.setIconTextGap(UIManager.getInt(getPropertyPrefix() + "textIconGap"));
    NetUtils.setMarginAndFont(btn, getPropertyPrefix());
    btn.putClientProperty("OrangeTouch.modifiedValueHandler", ModifiedStatusHandler.create(btn));
  }

  protected void uninstallDefaults(AbstractButton btn) {
    super.uninstallDefaults(btn);
    ModifiedStatusHandler handler = (ModifiedStatusHandler)btn.getClientProperty("OrangeTouch.modifiedValueHandler");
    if (handler != null)
      handler.uninstallFrom(btn); 
    btn.putClientProperty("OrangeTouch.modifiedValueHandler", null);
  }

  public Dimension getPreferredSize(JComponent c) {
    AbstractButton b = (AbstractButton)c;
    String text = b.getText();
    // A button with neither text nor children is sized to its icon plus insets, so a 16x16 icon
    // with insets of 2 on every side gives 20x20. Without any icon the superclass size is used.
    if (c.getComponentCount() <= 0 && (text == null || text.length() <= 0)) {
      Icon buttonIcon = b.getIcon();
      if (buttonIcon == null)
        buttonIcon = UIManager.getIcon(getPropertyPrefix() + (ComponentUtils.isSmall(b) ? "smallIcon" : "icon")); 
      if (buttonIcon == null)
        return super.getPreferredSize(c); 
      int width = buttonIcon.getIconWidth();
      int height = buttonIcon.getIconHeight();
      Insets prefInsets = b.getInsets();
      width += prefInsets.left + prefInsets.right;
      height += prefInsets.top + prefInsets.bottom;
      return new Dimension(width, height);
    } 
    return super.getPreferredSize(c);
  }

  public void update(Graphics g, JComponent c) {
    if (c.isOpaque()) {
      // Renderers inside a CellRendererPane take the superclass path, which fills with the plain
      // background color.
      if (c.getParent() instanceof CellRendererPane) {
        super.update(g, c);
        return;
      }  
      // A default UIResource background becomes a vertical gradient, a BackgroundPainter draws
      // itself and its contour, and any other color is a flat fill.
      if (c.getBackground() instanceof UIResource) {
        GradientUtils.drawVerticalBackgroundGradient(c, g);
      } else if (c.getBackground() instanceof BackgroundPainter) {
        BackgroundPainter painter = (BackgroundPainter)c.getBackground();
        painter.paintBackground(g, c);
        painter.paintBorderContour(g, c, c.getWidth(), c.getHeight());
      } else {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }  
    }
    paint(g, c);
  }

  protected void installListeners(AbstractButton button) {
    // The superclass install is rebuilt here instead of called, so mouse, motion and focus
    // listeners can be left off while the property and change listeners still keep the button in
    // step with its model.
    BasicButtonListener listener = createButtonListener(button);
    if (listener != null) {
        // Read-only buttons get no mouse or focus interaction
        if (!ComponentUtils.isReadOnly(button)) {
            button.addMouseListener(listener);
            button.addMouseMotionListener(listener);
            button.addFocusListener(listener);
          }
        button.addPropertyChangeListener(listener);
        button.addChangeListener(listener);
       } 
    ReadOnlyHandler.getInstance().installTo(button);
  }

  protected void uninstallListeners(AbstractButton button) {
    super.uninstallListeners(button);
    ReadOnlyHandler.getInstance().uninstallFrom(button);
  }

  /**
   * synchronized locks the shared delegate, so painting of all radio buttons runs one at a time.
   */
  public synchronized void paint(Graphics g, JComponent comp) {
    NetLookAndFeel.toggleTextAntialiasing(g);
    AbstractButton btn = (AbstractButton)comp;
    btn.setFocusPainted(false);
    Dimension size = comp.getSize();
    Font font = comp.getFont();
    g.setFont(font);
    FontMetrics fm = g.getFontMetrics();
    Rectangle viewRect = new Rectangle(size);
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();
    Insets insets = comp.getInsets();
    // Shrinks the view by the insets: a 100x30 button with insets top 2, left 4, bottom 2, right 4
    // gets a view at x=4, y=2, 92x26.
    viewRect.x += insets.left;
    viewRect.y += insets.top;
    viewRect.width -= insets.right + viewRect.x;
    viewRect.height -= insets.bottom + viewRect.y;
    Icon altIcon = btn.getIcon();
    Icon defaultIcon;
    if (ComponentUtils.isSmall(btn)) {
      defaultIcon = UIManager.getIcon(getPropertyPrefix() + "smallIcon");
    } else {
      defaultIcon = UIManager.getIcon(getPropertyPrefix() + "icon");
    }  
    // The default icon takes part in layout only when the button has no icon of its own, which
    // matches the choice made in paintIcon.
    String text = SwingUtilities.layoutCompoundLabel(comp, fm, btn.getText(), (altIcon != null) ? altIcon : defaultIcon, btn.getVerticalAlignment(), btn.getHorizontalAlignment(), btn.getVerticalTextPosition(), btn.getHorizontalTextPosition(), viewRect, iconRect, textRect, btn.getIconTextGap());
    paintIcon(g, btn, iconRect);
    paintText(g, btn, text, textRect, fm, iconRect);
  }

  protected void paintIcon(Graphics g, AbstractButton btn, Rectangle iconRect) {
    ButtonModel model = btn.getModel();
    Icon altIcon = btn.getIcon();
    // Priority for a custom icon: disabled (selected or not), then pressed and armed, then
    // selected (rollover-selected when hovered), then rollover. Any missing state icon falls back
    // to the plain icon.
    if (altIcon != null) {
      if (!model.isEnabled()) {
        if (model.isSelected()) {
          altIcon = btn.getDisabledSelectedIcon();
        } else {
          altIcon = btn.getDisabledIcon();
        } 
      } else if (model.isPressed() && model.isArmed()) {
        altIcon = btn.getPressedIcon();
        if (altIcon == null)
          altIcon = btn.getSelectedIcon(); 
      } else if (model.isSelected()) {
        if (btn.isRolloverEnabled() && model.isRollover()) {
          altIcon = btn.getRolloverSelectedIcon();
          if (altIcon == null)
            altIcon = btn.getSelectedIcon(); 
        } else {
          altIcon = btn.getSelectedIcon();
        } 
      } else if (btn.isRolloverEnabled() && model.isRollover()) {
        altIcon = btn.getRolloverIcon();
      } 
      if (altIcon == null)
        altIcon = btn.getIcon(); 
      altIcon.paintIcon(btn, g, iconRect.x, iconRect.y);
    } else {
      if (ComponentUtils.isSmall(btn)) {
        UIManager.getIcon(getPropertyPrefix() + "smallIcon").paintIcon(btn, g, iconRect.x, iconRect.y);
      } else {
        getDefaultIcon().paintIcon(btn, g, iconRect.x, iconRect.y);
      } 
    } 
  }

  protected void paintText(Graphics g, AbstractButton btn, String text, Rectangle textRect, FontMetrics fm, Rectangle iconRect) {
    if (text != null) {
      // Swing stores a View for HTML text under the "html" client property, and when one is
      // present it paints the text instead.
      View view = (View)btn.getClientProperty("html");
      if (view != null) {
        view.paint(g, textRect);
      } else {
        // The mnemonic is underlined only on enabled buttons, because an index of -1 draws no
        // underline.
        int mnemIndex = btn.isEnabled() ? btn.getDisplayedMnemonicIndex() : -1;
        if (btn.getModel().isEnabled()) {
            g.setColor(btn.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
          } else {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
          } 
        if (btn.hasFocus() && btn.isFocusPainted())
          paintFocus(g, btn, textRect, iconRect); 
      } 
    } 
  }

  private void paintFocus(Graphics g, AbstractButton btn, Rectangle textRect, Rectangle iconRect) {
    // The dash spans 3 pixels left and 2 right of the text and 1 below it, clipped to the button's
    // own area at origin. Text at x=20, 40 wide gives a dash from 17 to 62. Without visible text,
    // the icon gets a dash with a one-pixel margin.
    if (textRect.width > 0 && textRect.height > 0) {
      Rectangle focusRect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
      Rectangle bounds = btn.getBounds();
      bounds.y = 0;
      bounds.x = 0;
      focusRect = focusRect.intersection(bounds);
      NetUtils.drawDash(g, focusRect.x, focusRect.y, focusRect.width, focusRect.height);
    } else {
      NetUtils.drawDash(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
    } 
  }
}
