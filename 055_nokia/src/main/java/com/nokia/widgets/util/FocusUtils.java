package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Utility class for mostly static Keyboard focus related tasks.
 *
 */
public class FocusUtils {


    /**
     * This policy is shared and is used only for its accept check, as a fallback when no traversal
     * policy finds a target.
     */
    protected static final FocusFitnessPolicy fitnessPolicy = new FocusFitnessPolicy();

    /**
     * For the given component requests focus on the first available sub component.
     *
     * @param current the component to ask the focus for
     * @return true if the focus could be asked for at least on sub component
     */
    public static boolean requestFocusFor(Component current) {
        boolean result = false;

        if (current instanceof Container) {
            FocusTraversalPolicy traversalPolicy = ((Container) current).getFocusTraversalPolicy();
            if (traversalPolicy != null) {
                Component firstComp = traversalPolicy.getDefaultComponent((Container) current);
                Component testedComp = firstComp;
                // search for the first visible component in focus traversal order
                while (testedComp != null && !isDrawnToScreen(testedComp) &&
                        testedComp.isFocusCycleRoot((Container) current)) {
                    try {
                        testedComp = traversalPolicy.getComponentAfter((Container) current, testedComp);
                    } catch (IllegalArgumentException iae) {
                        return false;
                    }
                    // Returns false after one complete cycle back to the first component, so a
                    // policy that wraps around cannot loop forever.
                    if (firstComp.equals(testedComp)) {
                        return false;
                    }
                }
                if (testedComp != null) {
                    // set the focus
                    testedComp.requestFocusInWindow();
                    return true;
                }
                return false;
            } else {
                // traverse through all the sub components
                Component[] comps = ((Container) current).getComponents();
                // When there is no traversal policy, children are tried depth first in z-order,
                // and the first success wins.
                if (comps.length > 0) {
                    for (int i = 0; i < comps.length; i++) {
                        Component curComp = comps[i];
                        if (requestFocusFor(curComp)) {
                            return true;
                        }
                    }
                }
            }
        }
        // fall back to the component itself
        if (fitnessPolicy.accept(current)) {
            current.requestFocusInWindow();
            result = true;
        }
        return result;
    }

    /**
     * Checks if this component is drawn to screen or not.
     *
     * @param comp then component to check
     * @return whether the component is drawn to screen or not.
     */
    public static boolean isDrawnToScreen(Object comp) {
        if (comp instanceof JComponent) {
            Rectangle visibleRect = ((JComponent) comp).getVisibleRect();
            // Only a fully empty visible rectangle counts as not drawn; non-JComponents are always
            // treated as drawn.
            if (SystemUtils.isEqual(visibleRect.getWidth(), 0.0) && SystemUtils.isEqual(visibleRect.getHeight(), 0.0)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Checks if this field shall actually be a stop in keyboard focus traversal policies or not.
     *
     * @param comp then component to check
     * @return whether the component actually wants to be a stop in keyboard focus traversal policies or not.
     */
    public static boolean isKeyBoardFocusTraversable(Component comp) {
        if (comp instanceof JComponent) {
            // Only an explicit Boolean.FALSE opts out; an absent or non-Boolean value keeps the
            // component traversable.
            return !Boolean.FALSE.equals(((JComponent) comp).getClientProperty("OrangeTouch.isKeyboardFocusTraversable"));
        }
        return true;
    }

    /**
     * Focus traversal policy that additionally requires a component to be drawn to screen and keyboard
     * focus traversable.
     *
     */
    protected static class FocusFitnessPolicy extends LayoutFocusTraversalPolicy {

        @Override
        protected boolean accept(Component aComponent) {
            // LayoutFocusTraversalPolicy's own acceptance is required first, and then the
            // on-screen and opt-out checks.
            if (super.accept(aComponent) && isDrawnToScreen(aComponent) && isKeyBoardFocusTraversable(aComponent)) {
                return true;
            }
            return false;
        }


    }
}
