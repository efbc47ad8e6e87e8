package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
* A mouse listener that tracks the mouse position and stores it as a
* client property on a component.
* In addition, this class listens to a propertyChange event signaling
* a need to clear the stored point (receiving a new value of null).
*/

public class MousePointTracker extends MouseInputAdapter
    implements PropertyChangeListener {

  private JComponent c;

  // Property names, stored encoded
  private static final String[] STRINGS;

  static {
    String[] encoded = { "", "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      STRINGS[i] = decode(encoded[i]);
    }
  }

  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 55;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  // Install the mouse and property change listeners on the component
  public void install(JComponent component) {
    this.c = component;
    c.addMouseListener(this);
    c.addMouseMotionListener(this);
    c.addPropertyChangeListener(STRINGS[6], this);
  }

  // Remove the mouse and property change listeners from the installed component
  public void uninstall(JComponent component) {
    c.removeMouseListener(this);
    c.removeMouseMotionListener(this);
    c.removePropertyChangeListener(STRINGS[0], this);
  }

  @Override
  public void mouseEntered(MouseEvent e) {

    mouseMoved(e);
  }

  @Override
  public void mouseExited(MouseEvent e) {

    Point p = (Point)c.getClientProperty(STRINGS[1]);
    if (p != null) {
      p.move(-1, -1);
    }
    c.repaint();
  }
  
  @Override
  public void mouseDragged(MouseEvent e) {
  }
  
  @Override
  public void mouseMoved(MouseEvent e) {

    Point p =
        (Point)c.getClientProperty(STRINGS[4]);
    // the stored point is mutable, so it is created only once
    if (p == null) {
      p = new Point();
      c.putClientProperty(STRINGS[5], p);
    }
    Point mousePoint = e.getPoint();
    p.move((int)mousePoint.getX(), (int)mousePoint.getY());
    c.repaint();
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (STRINGS[3].equals(evt.getPropertyName())) {
      if (evt.getNewValue() == null) {
        if (c != null) {
          Point p = (Point)c.getClientProperty(
              STRINGS[2]);
          if (p != null) {
            p.move(-1, -1);
          }
        }
      }
    }
  }
}
