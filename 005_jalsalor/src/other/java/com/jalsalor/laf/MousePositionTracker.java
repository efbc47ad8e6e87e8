/*
 * Records the mouse position over one component in a Point stored as its keys[0] client property
 * and repaints on each change. install must be called before any events arrive. Leaving the
 * component, or setting the keys[1] property to null, moves the point to (-1, -1).
 */
package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class MousePositionTracker
    extends MouseInputAdapter
    implements PropertyChangeListener {
  private JComponent component;
  private final static String[] keys = {decodeToString("".toCharArray()),
                                      decodeToString("".toCharArray())};

  public MousePositionTracker() {
  }

  public void install(JComponent c) {
    component = c;
    c.addMouseListener(this);
    c.addMouseMotionListener(this);
    c.addPropertyChangeListener(keys[1], this);
  }

  public void uninstall(JComponent c) {
    // This detaches from the component stored by install, not from the argument.
    component.removeMouseListener(this);
    component.removeMouseMotionListener(this);
    component.removePropertyChangeListener(keys[1], this);
  }

  public void mouseEntered(MouseEvent me) {
    this.mouseMoved(me);
  }

  public void mouseExited(MouseEvent me) {
    Point p = (Point) component.getClientProperty(keys[0]);
    if (p != null) {
      // (-1, -1) marks the pointer as outside; the same Point is reused, so readers holding it see
      // the change.
      p.move( -1, -1);
    }
    component.repaint();
  }

  public void mouseDragged(MouseEvent me) {}

  public void mouseMoved(MouseEvent me) {
    // The Point is stored once and then moved in place, so later moves fire no property change.
    Point p = (Point) component.getClientProperty(keys[0]);
    if (p == null) {
      p = new Point();
      component.putClientProperty(keys[0], p);
    }
    Point p2 = me.getPoint();
    p.move( (int) p2.getX(), (int) p2.getY());
    component.repaint();
  }

  public void propertyChange(PropertyChangeEvent pce) {
    if (keys[1].equals(pce.getPropertyName())) {

      // Unlike mouseExited, this reset does not repaint.
      if (pce.getNewValue() == null) {
        if (component != null) {
          Point p = (Point) component.getClientProperty(keys[0]);
          if (p != null) {
            p.move( -1, -1);
          }
        }
      }
    }
  }

  // Decodes an obfuscated string constant.
  private static String decodeToString(char[] chars) {
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 24;
          break;
        case 1:
          key = 24;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 47;
          break;
        default:
          key = 9;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
