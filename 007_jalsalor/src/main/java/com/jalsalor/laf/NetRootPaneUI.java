/*
 * Installs a Swing root pane look in which Escape closes the window and a resize corner sits in
 * the layered pane one layer above the frame content layer. installUI records the root pane and
 * its window ancestor before the base install runs, because the base install creates the
 * components and keyboard actions that use them. The layout is swapped last for a wrapper that
 * keeps the old layout's behaviour and places or hides the corner on every layout. propertyChange
 * keeps the window and the corner's parent current as the root pane moves between hierarchies.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ResizeCorner;
import com.nokia.widgets.layout.DelegateLayoutManager;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * The UI for <code>JRootPane</code> component.
 * 
 */
public class NetRootPaneUI extends BasicRootPaneUI {

  static public ComponentUI createUI(JComponent c) {
    return new NetRootPaneUI();
  }

  public void installUI(JComponent c) {
    // Set before super.installUI, which calls installComponents; the ResizeCorner built there
    // takes myWindow, so the order must stay.
    myRootPane = (JRootPane)c;
    myWindow = SwingUtilities.getWindowAncestor(c);
    super.installUI(c);
    installLayout((JRootPane)c);
  }

  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    myRootPane = null;
    myWindow = null;
    // Runs after the fields are cleared, so restoring the layout does not depend on them.
    uninstallLayout((JRootPane)c);
  }
  
  protected void installKeyboardActions(JRootPane root) {
    super.installKeyboardActions(root);
    if (root.getLayeredPane() == null) return;

    // WHEN_IN_FOCUSED_WINDOW makes Escape reach this action wherever focus is inside the window;
    // CloseWindowAction.isEnabled then decides whether anything happens.
    root.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_WINDOW_ACTION_KEY);
    root.getLayeredPane().getActionMap().put(CLOSE_WINDOW_ACTION_KEY, new CloseWindowAction());
  }

  protected void uninstallKeyboardActions(JRootPane root) {
    super.uninstallKeyboardActions(root);
    if (root.getLayeredPane() == null) return;

    root.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    root.getLayeredPane().getActionMap().remove(CLOSE_WINDOW_ACTION_KEY);
  }

  protected void installComponents(JRootPane root) {
    super.installComponents(root);

    myResizeCorner = new ResizeCorner(myWindow);
    // FRAME_CONTENT_LAYER plus one draws the corner above the content pane and menu bar but below
    // the default layer.
    root.getLayeredPane().add(myResizeCorner, new Integer(JLayeredPane.FRAME_CONTENT_LAYER.intValue() + 1));
  }

  protected void uninstallComponents(JRootPane root) {
    super.uninstallComponents(root);

    root.getLayeredPane().remove(myResizeCorner);
    myResizeCorner = null;
  }

  protected void installLayout(JRootPane root) {
    // The old layout must be saved before createLayoutManager runs, because the wrapper delegates
    // to mySavedOldLayout; the wrapper is built once and reused on later installs.
    mySavedOldLayout = root.getLayout();
    if (layoutManager == null) {
      layoutManager = createLayoutManager();
    }
    root.setLayout(layoutManager);
  }

  protected void uninstallLayout(JRootPane root) {
    if (mySavedOldLayout != null) {
      root.setLayout(mySavedOldLayout);
      mySavedOldLayout = null;
    }
  }
  /**
   * Layout manager that doesn't change behavior of the given layout manager, but adds
   * painting of the resize corner for <code>JRootPane</code>.
   */
  protected class NetRootPaneLayout extends DelegateLayoutManager {

    public NetRootPaneLayout(LayoutManager init) {
      super(init);
    }

    /**
     * Every check must pass. A Frame maximized in either direction fails, because any bit of
     * MAXIMIZED_BOTH hides the corner.
     */
    private boolean isResizeCornerShown() {
      if (!UIManager.getBoolean("OrangeTouch.resizeCornerVisible")) return false;
      if (!PropertyUtil.booleanValue(myRootPane, "OrangeTouch.resizeCornerVisible", true)) return false;
      // Only a root pane whose direct parent is a window gets a corner, so nested root panes never
      // show one.
      if (!(myRootPane.getParent() instanceof Window)) return false;
      if (myWindow instanceof Dialog) {
        return ((Dialog)myWindow).isResizable();
      }
      if (myWindow instanceof Frame) {
        Frame frame = (Frame)myWindow;
        return frame.isResizable() && ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0);
      }
      return false;
    }

    public void layoutContainer(Container c) {
      super.layoutContainer(c);
      if (isResizeCornerShown()) {
        Dimension size = myResizeCorner.getPreferredSize();
        // The corner is pinned to the bottom-right. For a 400x300 container and a 12x12 preferred
        // size, its bounds are (388, 288, 12, 12).
        myResizeCorner.setBounds(c.getWidth() - size.width, c.getHeight() - size.height, size.width, size.height);
      }
      else {
        // Zero size at (-1, -1) hides the corner while it stays in the layered pane.
        myResizeCorner.setBounds(-1, -1, 0, 0);
      }
    }
  }

  /**
   * Closes window when escape key is pressed.
   * This is action of scope <code>CLOSE_WINDOW_ACTION_KEY</code>.
   */
  protected class CloseWindowAction extends AbstractAction {
    public boolean isEnabled() {
      MenuSelectionManager selectionManager = MenuSelectionManager.defaultManager();
      // While a menu path is selected, Escape is left to the menus.
      if ((selectionManager.getSelectedPath() != null) && (selectionManager.getSelectedPath().length != 0)) return false;
      if (!UIManager.getBoolean("OrangeTouch.closeWindowOnEscape")) return false;
      if (!PropertyUtil.booleanValue(myRootPane, "OrangeTouch.closeWindowOnEscape", true)) return false;
      if ((myWindow instanceof Dialog) && (((Dialog)myWindow).isUndecorated())) return false;
      // A root pane sitting directly in a JFrame needs the client property to be exactly
      // Boolean.TRUE; elsewhere a missing property counts as true.
      if (myWindow instanceof JFrame && (myWindow == myRootPane.getParent())) {
        // This is a JFrame then close window only if OrangeTouch.closeWindowOnEscape is explicitly set to
        // Boolean.TRUE on the root pane.
        if (!Boolean.TRUE.equals(myRootPane.getClientProperty("OrangeTouch.closeWindowOnEscape"))) return false;
      }
      if (!(myRootPane.getParent() instanceof Window)) return false;
      return true;
    }

    public void actionPerformed(ActionEvent e) {
      if (myWindow != null) {
        // Sending WINDOW_CLOSING lets the window's close operation and listeners decide the
        // outcome, instead of disposing the window here.
        myWindow.dispatchEvent(new WindowEvent(myWindow, WindowEvent.WINDOW_CLOSING));
      }
    }
  }

  protected LayoutManager createLayoutManager() {
    return new NetRootPaneLayout(mySavedOldLayout);
  }

  private static final String CLOSE_WINDOW_ACTION_KEY = "closeWindowAction";

  protected JRootPane myRootPane;
  protected Window myWindow;
  protected LayoutManager layoutManager;
  protected ResizeCorner myResizeCorner;

  private LayoutManager mySavedOldLayout;

  /**
   * An "ancestor" change fires when the root pane joins or leaves a hierarchy; the corner is told
   * the new window or null.
   */
  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    String propertyName = e.getPropertyName();
    if ("ancestor".equals(propertyName)) {
      if (e.getNewValue() != null) {
        myWindow = SwingUtilities.getWindowAncestor((Component)e.getSource());
        myResizeCorner.setParent(myWindow);
      }
      else {
        myWindow = null;
        myResizeCorner.setParent(null);
      }
    }

  }

}
