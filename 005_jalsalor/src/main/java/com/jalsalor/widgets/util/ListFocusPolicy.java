package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * a Focus Traversal Policy, which has a list of components.
 * The next Component is always the next Component in the list if it is enabled, showing and focusable.
 *
 */
public class ListFocusPolicy extends LayoutFocusTraversalPolicy {

	protected List components = new ArrayList();
    protected int currentIndex = 0;


    /**
     * Returns a copy of the list of components.
     * @return list of components
     */
    public List getComponents() {
        return new ArrayList(components);
    }

    /**
     * Returns the Component that should receive the focus after aComponent.
     * @param aContainer
     * @param aComponent
     * @return component
     */
    public Component getComponentAfter(Container aContainer, Component aComponent) {
        int seek = components.indexOf(aComponent);
        seek++;
        int count = 0;
        for (boolean notYet = true; notYet && count < components.size() - 1;) {
            seek = seek % components.size();
            Component nextComponent = (Component) components.get(seek);
            if (nextComponent.isShowing() && nextComponent.isEnabled() && nextComponent.isFocusable()) {
                notYet = false;
                return nextComponent;
            } else {
                ++seek;
                ++count;
            }
        }
        return null;
    }

    /**
     * Returns the Component that should receive the focus before aComponent.
     * @param aContainer
     * @param aComponent
     * @return component
     */
    public Component getComponentBefore(Container aContainer, Component aComponent) {
        int seek = components.indexOf(aComponent);
        seek--;
        int count = 0;
        for (boolean notYet = true; notYet && count < components.size() - 1;) {
            seek = (seek < 0) ? components.size() - 1 : seek;
            Component nextComponent = (Component) components.get(seek);
            if (nextComponent.isShowing() && nextComponent.isEnabled() && nextComponent.isFocusable()) {
                notYet = false;
                return nextComponent;
            } else {
                --seek;
                ++count;
            }
        }
        return null;
    }

    /**
     * Sets the current component to the giving component
     * @param component
     */
    public void setCurrentComponent(Component component) {
        if (component != null)
            this.currentIndex = components.indexOf(component);
    }

    /**
     * Returns the default Component to focus.
     * @param aContainer
     * @return component the current component if list is not empty
     */
    public Component getDefaultComponent(Container aContainer) {
        if (components.size() != 0)
            return (Component) components.get(currentIndex);
        return null;
    }

    /**
     * Returns the first Component in the cycle.
     * @param aContainer
     * @return the first Component if the list is not empty
     */
    public Component getFirstComponent(Container aContainer) {
        if (components.size() != 0)
            return (Component) components.get(0);
        return null;
    }

    /**
     * Returns the first Component when the focus cycle root gets focus.
     * @param window
     * @return the default Component
     */
    public Component getInitialComponent(Window window) {
        Component ret = getDefaultComponent(window);
        if (ret == null && window.isFocusableWindow()) ret = window;
        return ret;
    }

    /**
     * Returns the last Component in the cycle.
     * @param aContainer
     * @return the last Component
     */
    public Component getLastComponent(Container aContainer) {
        if (components.size() != 0)
            return (Component) components.get(components.size() - 1);
        return null;
    }

    /**
     * Adds a component to the list
     * @param aComponent
     */
    public void addComponent(Component aComponent) {
        if (aComponent != null && !components.contains(aComponent))
            components.add(aComponent);
    }

    /**
     * Inserts a component to the list on the given index
     * @param index
     * @param aComponent
     */
    public void insertComponent(final int index, final Component aComponent) {
        if (aComponent != null && !components.contains(aComponent))
            components.add(index, aComponent);
    }

    /**
     * Removes a component from the list
     * @param aComponent
     */
    public void removeComponent(Component aComponent) {
        if (components.contains(aComponent))
            components.remove(aComponent);
    }

    /**
     * Clears the components list
     */
    public void clearComponents() {
        components.clear();
    }

}
