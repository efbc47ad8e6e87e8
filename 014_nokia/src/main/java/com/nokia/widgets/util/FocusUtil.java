/*
 * Puts keyboard focus on the first suitable component in a tree. focusFirstComponent uses a
 * container's traversal policy when it has one, stepping past focus-cycle roots with no visible
 * area. Without a policy it recurses into the children in order, and finally tests the component
 * itself with FocusPolicy. FocusPolicy's checks add a visible-area test and a client-property
 * opt-out to the layout-based default.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

public class FocusUtil {
  /**
   * Client-property key read by isFocusable, computed once at class load.
   */
  private static final String focusKey = decode("");
  
  /**
   * One shared instance, used only to call accept on single components.
   */
  protected static final FocusPolicy focusPolicy = new FocusPolicy();
  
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
          key = 7;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 116;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * A component is accepted only if the layout policy, hasVisibleArea and isFocusable all agree.
   */
  protected static class FocusPolicy extends LayoutFocusTraversalPolicy {
    @Override
    protected boolean accept(Component aComponent) {
      return (super.accept(aComponent) && 
        FocusUtil.hasVisibleArea(aComponent) && 
        FocusUtil.isFocusable(aComponent));
    }
  }
  
  public static boolean focusFirstComponent(Component aComponent) {
    if (aComponent instanceof Container) {
      FocusTraversalPolicy focusTraversalPolicy = ((Container)aComponent).getFocusTraversalPolicy();
      if (focusTraversalPolicy != null) {
        Component defaultComponent = focusTraversalPolicy.getDefaultComponent((Container)aComponent);
        Component current = defaultComponent;
        // skip components without a visible area that are focus cycle roots
        while (current != null) {
          // Skipping goes on only while current has no visible area and aComponent is reported as
          // its focus cycle root. For example, if the default A is such a root with a zero-size
          // rectangle and the next component B is visible, B gets the focus.
          if (hasVisibleArea(current) || !current
            .isFocusCycleRoot((Container)aComponent))
            break; 
          try {
            // A component the policy rejects ends the search with false rather than propagating
            // the exception.
            current = focusTraversalPolicy.getComponentAfter((Container)aComponent, current);
          } catch (IllegalArgumentException e) {
            return false;
          }
          // Coming back round to the default means the whole cycle was tried with no match, so
          // this stops an endless loop.
          if (defaultComponent.equals(current))
            return false; 
        } 
        if (current != null) {
          current.requestFocusInWindow();
          return true;
        } 
        return false;
      } 
      Component[] arrayOfComponent;
      // The first descendant, in child order, that succeeds ends the search.
      for (int j = (arrayOfComponent = ((Container)aComponent).getComponents()).length, i = 0; i < j; ) {
        Component component = arrayOfComponent[i];
        if (focusFirstComponent(component))
          return true; 
        i++;
      } 
    } 
    // Reached for non-containers, and for containers without a policy whose children all failed.
    if (focusPolicy.accept(aComponent)) {
      aComponent.requestFocusInWindow();
      return true;
    } 
    return false;
  }
  
  /**
   * Non-JComponent objects count as visible. A JComponent needs a non-zero width or height, so a
   * 0×20 visible rect gives true and a 0×0 rect gives false.
   */
  public static boolean hasVisibleArea(Object component) {
    if (component instanceof JComponent) {
      Rectangle visibleRect = ((JComponent)component).getVisibleRect();
      if (!PlatformUtil.areEqual(visibleRect
          .getWidth(), 0.0D) || 
        !PlatformUtil.areEqual(visibleRect
          .getHeight(), 0.0D))
        return true; 
      return false;
    } 
    return true;
  }
  
  /**
   * Only an explicit Boolean.FALSE under the key blocks focus. A missing property or any other
   * value leaves the component focusable.
   */
  public static boolean isFocusable(Component aComponent) {
    if (aComponent instanceof JComponent)
      return 
        
        !Boolean.FALSE.equals(((JComponent)aComponent).getClientProperty(focusKey)); 
    return true;
  }
}
