/*
 * Popup menu delegate that makes menus non-opaque and imitates transparency. getPopup shifts the
 * location for menus opened from a JMenu inside a JPanel and for pulldowns that open above their
 * invoker, and it records edge flags on the invoker. It also marks the menu as heavyweight when
 * Swing placed it in its own window. update then paints a screen capture of that window's area
 * before filling the menu body. The delegate listens to its own menu and schedules a repaint as it
 * becomes visible.
 */
package com.nokia.laf;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class NetPopupMenuUI extends BasicPopupMenuUI implements PopupMenuListener {
  protected static final int STRIPE_WIDTH = 23;
  
  protected void installListeners() {
    super.installListeners();
    this.popupMenu.addPopupMenuListener(this);
  }
  
  protected void uninstallListeners() {
    super.uninstallListeners();
    this.popupMenu.removePopupMenuListener(this);
  }
  
  public static ComponentUI createUI(JComponent comp) {
    return new NetPopupMenuUI();
  }
  
  public void installDefaults() {
    super.installDefaults();
    this.popupMenu.setOpaque(false);
  }
  
  public void update(Graphics g, JComponent c) {
    // Heavyweight popups cannot be transparent, so the screen behind them is captured and painted first
    if (ClientPropertyUtil.booleanValue(c, "OrangeTouch.isHeavyweight")) {
      BufferedImage screenCapture = (BufferedImage)c.getClientProperty("OrangeTouch.screenCapture");
      Rectangle windowBounds = SwingUtilities.getWindowAncestor(c).getBounds();
      // The capture is reused across repaints and retaken only when it is missing or the window
      // size changed, so a 200x300 capture is redone after the window grows to 200x320.
      if (screenCapture == null || screenCapture.getWidth() != windowBounds.getWidth() || screenCapture.getHeight() != windowBounds.getHeight()) {
        Robot robby = NetUtils.getRobot();
        screenCapture = robby.createScreenCapture(windowBounds);
        c.putClientProperty("OrangeTouch.screenCapture", screenCapture);
      } 
      g.drawImage(screenCapture, 0, 0, null);
    } 
    g.setColor(c.getBackground());
    // The fill is inset 4 pixels on three sides and leaves 10 at the bottom (it runs from y=4 to
    // height-10), so the captured screen shows around the edges.
    g.fillRect(4, 4, c.getWidth() - 8, c.getHeight() - 14);
    super.update(g, c);
  }
  
  public Popup getPopup(JPopupMenu jPopupMenu, int x, int y) {
    int tempX = x;
    int tempY = y;
    PopupFactory popupFactory = PopupFactory.getSharedInstance();
    Component invoker = jPopupMenu.getInvoker();
    if (invoker instanceof JMenu && invoker.getParent() instanceof JPanel) {
      // A submenu opened from a JMenu in a panel moves right by the menu's width minus 12 and up
      // by its height plus 2, so a 100x20 menu gives +88 and -22.
      tempX += invoker.getWidth() - 12;
      tempY -= invoker.getHeight() + 2;
    } 
    boolean isPulldown = Boolean.TRUE.equals(jPopupMenu.getClientProperty("OrangeTouch.isPulldown"));
    Point locationInInvokerCoords = new Point(tempX, tempY);
    if (invoker != null)
      try {
              // Converts the screen location into invoker coordinates, where a negative y means
              // the popup would start above the invoker. Conversion errors are swallowed.
              SwingUtilities.convertPointFromScreen(locationInInvokerCoords, invoker);
            }
      catch (Exception e) { }
          
    boolean isPopupAboveCombo = (locationInInvokerCoords.y < 0 && isPulldown);
    jPopupMenu.putClientProperty("OrangeTouch.popupAboveCombo", isPopupAboveCombo);
    if (isPopupAboveCombo && invoker != null && invoker.isShowing())
      tempY = (invoker.getLocationOnScreen()).y - jPopupMenu.getPreferredSize().height + 1; 
    if (invoker instanceof JComponent && isPulldown) {
      JComponent jComp = (JComponent)invoker;
      jComp.putClientProperty("OrangeTouch.popupAboveCombo", isPopupAboveCombo);
      // Tells the invoker which of its edges meets the popup, so it can draw that edge straight.
      jComp.putClientProperty("OrangeTouch.isStraightBottomEdge", !isPopupAboveCombo);
      jComp.putClientProperty("OrangeTouch.isStraightTopEdge", isPopupAboveCombo);
      // One more pixel down when above, so the example's 381 becomes 382.
      if (isPopupAboveCombo)
        tempY++; 
    } 
    Popup popup = popupFactory.getPopup(invoker, jPopupMenu, tempX, tempY);
    Container popupComponent = jPopupMenu.getParent();
    if (popupComponent instanceof JComponent)
      ((JComponent)popupComponent).setOpaque(false); 
    // These flags are reset on every getPopup call, so a reused menu does not keep a stale
    // heavyweight flag or an old capture.
    jPopupMenu.putClientProperty("OrangeTouch.isHeavyweight", false);
    jPopupMenu.putClientProperty("OrangeTouch.screenCapture", null);
    // Detect Swing's internal heavyweight popup window by its class name
    Window window = SwingUtilities.getWindowAncestor(jPopupMenu);
    if (window != null && window.getClass().getName().contains("Popup$HeavyWeightWindow")) {
      jPopupMenu.putClientProperty("OrangeTouch.isHeavyweight", true);
      if (ClientPropertyUtil.booleanValue(jPopupMenu, "OrangeTouch.isFocusablePopup"))
        window.setFocusableWindowState(true); 
    } 
    return popup;
  }
  
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // Deferred to the event queue, so the repaint runs after the current event has finished
    // showing the popup.
    SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            NetPopupMenuUI.this.popupMenu.repaint();
          }
        });
  }
  
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
  
  public void popupMenuCanceled(PopupMenuEvent e) {}
}
