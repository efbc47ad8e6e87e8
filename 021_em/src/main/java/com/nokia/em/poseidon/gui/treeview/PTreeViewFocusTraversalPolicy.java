package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Focus Traversal Policy. Cycles the focus through a fixed set of components.
 */
public class PTreeViewFocusTraversalPolicy extends FocusTraversalPolicy {
    private Component[] myComponents;

    /**
     * Constructs the FocusTraversalPolicy for the given components.
     * 
     * @param components
     *            Set of components to cycle through.
     */
    public PTreeViewFocusTraversalPolicy(Component[] components) {
        myComponents = components;
    }

    /**
     * Returns the Component that should receive the focus after Component
     * aComponent.
     * 
     * @param container
     *            Focus cycle root.
     * @param component
     *            Starting point for search.
     * @return Component that follows component in the focus traversal order.
     */
    public Component getComponentAfter(Container container, Component component) {
        // An unknown component, such as one outside the set, restarts the cycle at the first
        // component.
        int index = getComponentIndex(component);
        if (index == -1) {
            return myComponents[0];
        }

        // Moving past the last component wraps to the first.
        if (index == (myComponents.length - 1)) {
            return myComponents[0];
        } else {
            return myComponents[index + 1];
        }
    }

    /**
     * Returns the Component that should receive the focus before Component
     * aComponent.
     * 
     * @param container
     *            Focus cycle root.
     * @param component
     *            Starting point for search.
     * @return Component that precedes component in the focus traversal order.
     */
    public Component getComponentBefore(Container container, Component component) {
        int index = getComponentIndex(component);
        if (index == -1) {
            return myComponents[0];
        }
        // Moving back from the first component wraps to the last.
        if (index == 0) {
            return myComponents[myComponents.length - 1];
        } else {
            return myComponents[index - 1];
        }
    }

    /**
     * Returns the default Component to focus.
     * 
     * @param container
     *            the Container.
     * @return the first component or null if not found.
     */
    public Component getDefaultComponent(Container container) {
        Component comp = null;
        if (myComponents != null && myComponents.length > 0) {
            comp = myComponents[0];
        }
        return comp;
    }

    /**
     * Returns the last Component in the focus cycle.
     * 
     * @param container
     *            the Container.
     * @return the last Component in the focus traversal cycle or null if not
     *         found.
     */
    public Component getLastComponent(Container container) {

        Component comp = null;
        if (myComponents != null && myComponents.length > 0) {
            comp = myComponents[myComponents.length - 1];
        }
        return comp;
    }

    /**
     * Returns the first Component in the focus cycle.
     * 
     * @param container
     *            the Container.
     * @return the first Component in the focus traversal cycle or null if
     *         not found.
     */
    public Component getFirstComponent(Container container) {
        Component comp = null;
        if (myComponents != null && myComponents.length > 0) {
            comp = myComponents[0];
        }
        return comp;
    }

    /**
     * Returns the index of the input component.
     * 
     * @param comp
     *            Component to find.
     * @return int Component index, or -1 if not found.
     */
    private int getComponentIndex(Component comp) {

        // Identity comparison is used, so only the exact instances given count; a null or empty
        // array breaks the traversal methods that do not check for it.
        for (int i = 0; i < myComponents.length; i++) {
            if (comp == myComponents[i]) {
                return i;
            }
        }
        return -1;
    }

}
