/*
 * Toolbar UI that turns off floating, uses a rollover border from UIManager and marks buttons with
 * a client property before calling their updateUI. Buttons already present, including those nested
 * in containers, are marked in installDefaults; buttons added later are marked by one container
 * listener shared by all instances. update paints a themed background unless the toolbar sits in a
 * LogoMenuBar or has a background set by the application.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalToolBarUI;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.LogoMenuBar;
import com.jalsalor.widgets.util.PropertyUtil;

public class RolloverToolBarUI
    extends MetalToolBarUI
{
  private static ContainerListener containerListener;
  private boolean allowChildRemoval = false;
  private final static String[] keys = {decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray())};


  public static ComponentUI createUI(JComponent c) {
    return new RolloverToolBarUI();
  }

  protected void installDefaults() {
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    setRolloverBorders(true);
    super.installDefaults();
    applyToChildren(toolBar);
  }

  public void update(Graphics g, JComponent c) {

    if (!(c.getParent() instanceof LogoMenuBar)) {
      Color color = c.getBackground();
      // Only a null or UIResource background gets the PaintUtil background; when initState is
      // nonzero, super.update also runs after it.
      if (color == null || (color instanceof UIResource)) {
        PaintUtil.paintBackground(c, g);
        paint(g, c);
        if(ThemeManager.initState == 0)
          return;
      }
      super.update(g, c);
    }
    else{
      super.update(g, c);
    }
  }

  protected void installListeners() {
    super.installListeners();
  }

  /**
  * Override to return the singleton container lsitener.
  *
  **/
  protected ContainerListener createContainerListener() {
    // The listener is created once and returned to every instance.
    if (containerListener == null) {
      containerListener = new ChildListener();
    }
    return containerListener;
  }


  private class ChildListener
      extends ContainerAdapter {
    public void componentAdded(ContainerEvent e) {
      // Unless allowChildRemoval is set, an added OverflowButton is removed at once; each added
      // child still passes through prepareButton.
      if (!allowChildRemoval)
        if (e.getChild() instanceof OverflowButton)
          toolBar.remove(e.getChild());
      prepareButton(e.getChild());
    }
  }

  private void applyToChildren(Container cont) {
    int ii = ThemeManager.initState;
    Component[] children = cont.getComponents();
    for (int i = 0, n = children.length; (ii != 0 && i == 0) || i < n; i++) {
      // A child that prepareButton did not mark is searched recursively if it is a container; a
      // marked button's own children are not searched.
      if (!prepareButton(children[i])) {
        if (children[i] instanceof Container)
          applyToChildren( (Container) children[i]);
      }
    }

  }

  private boolean prepareButton(Component c) {
    if ( (c instanceof JButton) || (c instanceof JToggleButton)) {
      // Buttons already carrying the keys[1] property are left alone and return false; the rest
      // get keys[2] set to TRUE, then updateUI so their delegate reinstalls with it.
      if (PropertyUtil.isPropertySet( (JComponent) c, keys[1])) {
        return false;
      }
      ( (JComponent) c).putClientProperty(keys[2], Boolean.TRUE);
      ( (JComponent) c).updateUI();
      return true;
    }
    return false;
  }

  protected void setBorderToRollover(Component c) {
    final int ii = ThemeManager.initState;
    if (c instanceof AbstractButton) {
      super.setBorderToRollover(c);
      if(ii==0)
        return;
    }
    // Any other container has each of its direct children, one level deep, passed to the
    // superclass.
    if (c instanceof Container) {
      Container cont = (Container) c;
      for(int i=0;(ii!=0&&i==0)||i<cont.getComponentCount();i++){
        super.setBorderToRollover(cont.getComponent(i));
      }
    }
  }

  protected Border createRolloverBorder() {
    return UIManager.getBorder(keys[0]);
  }

  // Decodes an obfuscated string constant.
  private static String decodeToString(char[] chars) {
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 48;
          break;
        default:
          key = 27;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
