/*
 * Walks a component tree from the root given at construction and stores a Boolean client property
 * under one fixed key on every JComponent it reaches. Plain AWT containers get no property but are
 * still descended into, so JComponents nested inside them are marked too.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

public class FocusPropagator {
  private Container root;
  
  /**
   * Client-property key under which the flag is written, computed once when the class loads.
   */
  private static final String focusKey = decode("");
  
  // XOR with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 123;
          break;
        default:
          key = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * The root is stored without checks, so a null root makes setPropagated fail with a
   * NullPointerException when getComponents is called.
   */
  public FocusPropagator(Container aRoot) {
    this.root = aRoot;
  }
  
  public void setPropagated(boolean flagValue) {
    propagateFlag(this.root, flagValue);
  }
  
  /**
   * Depth-first, parent before children; a child that is not a Container is skipped, which never
   * misses a JComponent since every JComponent is a Container.
   */
  private void propagateFlag(Container container, boolean value) {
    if (container instanceof JComponent)
      ((JComponent)container).putClientProperty(focusKey, Boolean.valueOf(value)); 
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; ) {
      Component component = components[i];
      if (component instanceof Container)
        propagateFlag((Container)component, value); 
      i++;
    } 
  }
}
