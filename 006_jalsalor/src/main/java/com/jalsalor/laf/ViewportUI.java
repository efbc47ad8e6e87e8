/*
 * Viewport UI that paints backgrounds through shared painters, puts a themed viewport border on
 * the enclosing scroll pane for panel or label views, and makes the viewport transparent while it
 * holds a table header. createUI ties each instance to one viewport. installDefaults registers the
 * instance as a container listener, so componentAdded and componentRemoved follow view changes,
 * saving the replaced border and restoring it later. Text views get a nested listener that
 * repaints thin strips of the scroll pane. The decoded string table supplies the UIManager keys.
 */
package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicViewportUI;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;

public class ViewportUI extends BasicViewportUI implements ContainerListener {
  /**
   * Scroll pane border that was replaced; componentRemoved restores it only while the current
   * border is still the default instance.
   */
  private Border savedViewportBorder = null;
  private JViewport viewport;
  /**
   * One listener shared by every text view this viewport shows.
   */
  private PropertyChangeListener viewListener = new ViewListener();

  private class ViewListener implements PropertyChangeListener {
  	/**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
      if(watchedProperty.equals(evt.getPropertyName()) && ViewportUI.this.viewport != null) {
        if(ViewportUI.this.viewport.getParent() instanceof JScrollPane) {
          JScrollPane sp = (JScrollPane) ViewportUI.this.viewport.getParent();
          // Repaints 5-pixel bands at the top and bottom; with height 200 the lower band starts at
          // y 194.
          sp.repaint(0, 0, sp.getWidth(), 5);
          sp.repaint(0, sp.getHeight() - 6, sp.getWidth(), 5);
        }
      }
    }
    
    private static final String watchedProperty;

    // decode the XOR-encoded property name
    static {
      // Decodes the single property name compared in propertyChange, using the same
      // position-modulo-5 key scheme.
      char[] chars = "".toCharArray();
      for (int charindex = 0; charindex < chars.length; charindex++) {
        int key;
        switch (charindex % 5) {
          case 0:
            key = 124;
            break;
          case 1:
            key = 60;
            break;
          case 2:
            key = 96;
            break;
          case 3:
            key = 96;
            break;
          default:
            key = 2;
            break;
        }
        chars[charindex] = (char) (chars[charindex] ^ key);
      }
      watchedProperty = new String(chars).intern();
    }
  }
  

  /**
   * Five UIManager keys: entries 0 and 3 name borders to install, 1 and 4 are boolean switches,
   * and 2 names the border compared on removal.
   */
  private static final String[] strings = new String[5];

  // decode the XOR-encoded string table
  static {
    String[] encoded = { "", "", "", "", "" };
    for (int arrayindex = 0; arrayindex < encoded.length; arrayindex++) {
      char[] chars = encoded[arrayindex].toCharArray();
      for (int charindex = 0; charindex < chars.length; charindex++) {
        int key;
        switch (charindex % 5) {
          case 0:
            key = 73;
            break;
          case 1:
            key = 76;
            break;
          case 2:
            key = 61;
            break;
          case 3:
            key = 114;
            break;
          default:
            key = 43;
            break;
        }
        chars[charindex] = (char) (chars[charindex] ^ key);
      }
      strings[arrayindex] = new String(chars).intern();
    }
  }


  public ViewportUI(JViewport view) {
    this.viewport = view;
  }

  public static ComponentUI createUI(JComponent comp) {
    // The cast means a component that is not a JViewport fails with ClassCastException.
    return new ViewportUI((JViewport)comp);
  }

  public void installUI(JComponent comp) {
    super.installUI(comp);
    //set viewportBorder if required
    if(viewport.getView() instanceof JPanel && viewport.getParent() instanceof JScrollPane) {
      JScrollPane sp = (JScrollPane) viewport.getParent();
      if(UIManager.getBoolean(strings[1]) && ColorUtil.isReplaceableBorder(sp.getViewportBorder())) {
        savedViewportBorder = sp.getViewportBorder();
        sp.setViewportBorder(UIManager.getBorder(strings[0]));
      }
    }
  }

  protected void installDefaults(JComponent comp) {
    super.installDefaults(comp);
    // Simple scroll mode redraws the whole visible area on each scroll rather than copying pixels,
    // so the painted background stays consistent.
    viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    //capture events when a new child is added so we can remove the viewport background if it is a table header
    comp.addContainerListener(this);
    // Opacity follows the current view here, and componentAdded sets it again for later views.
    if (viewport.getView() instanceof javax.swing.table.JTableHeader) {
      comp.setOpaque(false);
    } else comp.setOpaque(true);
    if(viewport.getView() instanceof javax.swing.text.JTextComponent) {
      viewport.getView().addPropertyChangeListener(viewListener);
    }
  }

  protected void uninstallDefaults(JComponent comp) {
    super.uninstallDefaults(comp);
    comp.removeContainerListener(this);
    // A text view added later through componentAdded loses the listener here only if it is still
    // the view.
    if(viewport.getView() instanceof javax.swing.text.JTextComponent) {
      viewport.getView().removePropertyChangeListener(viewListener);
    }
  }

  public void update(Graphics g, JComponent c) {
    // Custom painting runs only for an opaque viewport whose background still comes from defaults;
    // any other case uses the basic update.
    if (c.isOpaque() && (c.getBackground() instanceof UIResource)) {
      boolean isPanel = viewport.getView() instanceof JPanel;
      PainterUtil.paintBackground(c, g, isPanel ? 0 : 1);
      if (viewport.getView() instanceof JTable) { // render JTable cell background coloring.
        Rectangle localBounds = SwingUtilities.getLocalBounds(viewport);
        // One extra pixel of height makes the table background reach the bottom edge.
        localBounds.height++;
        ColorUtil.paintTableBackground(g, (JTable)viewport.getView(), localBounds);
      }
      paint(g, c);
    } else {
      super.update(g, c);
    }
  }

  public void componentAdded(ContainerEvent e) {
    // clear background if its a table header
    if (e.getChild() instanceof javax.swing.table.JTableHeader) {
      viewport.setOpaque(false);
    } else viewport.setOpaque(true);
    //set viewportBorder if required
    if(isScrollChild(e)) {
      JScrollPane sp = (JScrollPane) e.getComponent().getParent();
      if(ColorUtil.isReplaceableBorder(sp.getViewportBorder())) {
        savedViewportBorder = sp.getViewportBorder();
        // The saved border is overwritten on each add, so only the most recent original border is
        // kept.
        sp.setViewportBorder(UIManager.getBorder(strings[3]));
      }
    }
    if(e.getChild() instanceof javax.swing.text.JTextComponent) {
      ((javax.swing.text.JTextComponent) e.getChild()).addPropertyChangeListener(viewListener);
    }
  }

  public void componentRemoved(ContainerEvent e) {
    if(isScrollChild(e)) {
      JScrollPane sp = (JScrollPane) e.getComponent().getParent();
      //restore the viewport border
      if(sp.getViewportBorder() == UIManager.getBorder(strings[2])) {
        sp.setViewportBorder(savedViewportBorder);
        savedViewportBorder = null;
      }
    }
    if(e.getChild() instanceof javax.swing.text.JTextComponent) {
      ((javax.swing.text.JTextComponent) e.getChild()).removePropertyChangeListener(viewListener);
    }
  }

  private boolean isScrollChild(ContainerEvent e) {
    Component child = e.getChild();
    Component com = e.getComponent();
    // True only for a JPanel or JLabel child whose container sits directly in a JScrollPane, and
    // only while the switch at strings[4] is on.
    return (child instanceof JPanel || child instanceof JLabel) && com != null && com.getParent() instanceof JScrollPane && UIManager.getBoolean(strings[4]);
  }

}
