/*
 * Defines a fixed focus cycle over the array given to the constructor and ignores the container
 * argument. Moving forward or backward wraps around at either end, and a component not in the
 * array sends focus to the first element. Components are found by identity, so the array order is
 * the traversal order.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * <p>
 * focus policy for the tree
 * </p>
 */
public class ArrayFocusTraversalPolicy extends FocusTraversalPolicy {

    /**
     * Reference stored as passed in.
     */
    private Component[] components;

    public ArrayFocusTraversalPolicy(Component[] components) {
        this.components = components;
    }

    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
        // Example with three components: after index 2 wraps to index 0, after index 0 goes to
        // index 1, and an unknown component (-1) goes to index 0.
        int index = indexOf(aComponent);
        if (index == -1) {
            return components[0];
        }

        if (index == components.length - 1) {
            return components[0];
        }

        return components[index + 1];
    }

    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
        int index = indexOf(aComponent);

        if (index == -1) {
            return components[0];
        }
        // Backward wrap: before index 0 comes the last element, e.g. index 2 of three.
        if (index == 0) {
            return components[components.length - 1];
        }

        return components[index - 1];
    }

    @Override
    public Component getDefaultComponent(Container aContainer) {
        if (components != null) {
            return components[0];
        }
        return null;
    }

    @Override
    public Component getLastComponent(Container aContainer) {
        if (components != null && components.length > 0) {
            return components[components.length - 1];
        }

        return null;
    }

    @Override
    public Component getFirstComponent(Container aContainer) {
        if (components != null) {
            return components[0];
        }
        return null;
    }

    /**
     * Gets the index of the component in the components list
     * 
     * @param c
     *            the component to be checked
     * @return the index of the component in the component list
     */
    private int indexOf(Component c) {
        // Uses == rather than equals, so only the exact instance matches; if an instance appears
        // twice, the first position wins.
        for (int i = 0; i < components.length; i++) {
            if (c == components[i]) {
                return i;
            }
        }
        return -1;
    }
}
