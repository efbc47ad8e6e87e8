/*
 * Moves keyboard focus into a component tree, choosing a target whose visible rectangle is not
 * empty. requestFocusWithin first asks the container's traversal policy for its default component
 * and steps past candidates with no visible area. If the container has no policy, it tries the
 * children depth-first. Finally it falls back to the component itself when VisibleFocusPolicy
 * accepts it. That policy adds two checks to LayoutFocusTraversalPolicy: the visible-area test and
 * a client property that, set to Boolean.FALSE, keeps a JComponent from taking focus.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

public class FocusUtils {
  /**
   * One shared instance, used only by the last fallback in requestFocusWithin.
   */
  protected static final VisibleFocusPolicy focusPolicy;
  private static final String focusableKey;
  
  static {
    // decodes the obfuscated client property key
    char[] chars = "".toCharArray();
    for (int index = 0; index < chars.length; index++) {
      chars[index] ^= new int[]{96, 85, 115, 48, 14}[index % 5];
    }
    focusableKey = new String(chars).intern();
    focusPolicy = new VisibleFocusPolicy();
  }
  
  /**
   * Requests focus within a container, skipping invisible children that are
   * focus cycle roots.
   * 
   * @param component the component to request the focus within
   * @return true if focus request has been sent out
   */
  public static boolean requestFocusWithin(Component component) {
    if (component instanceof Container) {
      Container container = (Container) component;
      // AWT returns null here unless the container is a focus cycle root, which sends policy-less
      // containers to the child scan below.
      FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
      
      if (policy != null) {
        Component startComponent = policy.getDefaultComponent(container);
        
        Component searchComponent = startComponent;
        // Steps through the cycle while the candidate has no visible area and this container is
        // the root of its cycle; it stops at the first candidate that fails either test.
        while (searchComponent != null && !hasVisibleArea(searchComponent)
            && searchComponent.isFocusCycleRoot(container)) {
          try {
            searchComponent = policy.getComponentAfter(container, searchComponent);
          } catch (IllegalArgumentException e) {
            // A failed traversal step gives up the whole request rather than trying the children.
            return false;
          }
          // Coming back to the start means the whole cycle held nothing usable, so the search ends
          // with false.
          if (startComponent.equals(searchComponent)) {
            searchComponent = null;
          }
        }
        if (searchComponent != null) {
          searchComponent.requestFocusInWindow();
          // True only means the request was sent; requestFocusInWindow can still fail to move
          // focus.
          return true;
        } else {
          // When a policy exists, neither the children nor the container itself are tried.
          return false;
        }
      }
      
      Component[] children = container.getComponents();
      if (children.length > 0) {
        for (Component child : children) {
          // Depth-first; the first child subtree that sends a request ends the search.
          if (requestFocusWithin(child)) {
            return true;
          }
        }
      }
    }
    
    // Reached by non-containers and by containers without a policy whose children all failed.
    if (focusPolicy.accept(component)) {
      component.requestFocusInWindow();
      return true;
    }
    return false;
  }
  
  public static boolean hasVisibleArea(Object searchComponent) {
    if (searchComponent instanceof JComponent) {
      JComponent comp = (JComponent) searchComponent;
      Rectangle area = comp.getVisibleRect();
      // A non-zero width or height is enough, so a 0 by 20 visible rectangle still counts; a
      // component that is not a JComponent always counts.
      return !MathUtils.approxEqual(area.getWidth(), 0.0) || !MathUtils.approxEqual(area.getHeight(), 0.0);
    }
    return true;
  }
  
  public static boolean isFocusEnabled(Component component) {
    if (component instanceof JComponent) {
      // Only an explicit Boolean.FALSE disables focus; a missing property or any other value
      // leaves it enabled.
      return !Boolean.FALSE.equals(((JComponent) component).getClientProperty(focusableKey));
    }
    return true;
  }
  
  protected static class VisibleFocusPolicy extends LayoutFocusTraversalPolicy {
    @Override
    protected boolean accept(Component component) {
      return super.accept(component) && hasVisibleArea(component) && isFocusEnabled(component);
    }
  }
  
}
