package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.localizer.ObjectHierarchyIterator;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Iterator for Container child hierarchy. Goes all cildren in Container hierarchy and return them
 * one by one. Used by SwingLocalizer.
 */
public class SwingHierarchyIterator extends ObjectHierarchyIterator {

    /**
     * The whole hierarchy is collected once in the constructor, so components added to it later
     * are not visited.
     */
    private LinkedList<Component> componentList = new LinkedList<Component>();
    private ListIterator iterator;

    
    /**
     * Constructor which take the container which hierarchy will be iterated.
     * @param container the Container which will be iterated
     */
    public SwingHierarchyIterator(Container container) {
        // The list is filled before the iterator is created, so the iterator never sees a
        // structural change during construction.
        super(container);

        // Collect all Components from hierarchy to componentList.
        collectComponents(container);

        // Create the iterator from componentList
        iterator = (ListIterator) componentList.listIterator();
    }

    /**
     * Get the next object in iteration.
     * Clear component list if there is no more objects.
     *
     * @return the next object in iteration
     */
    @Override
    public Object nextObject() {
        Object object = null;
       
        // After the last element this returns null instead of throwing and clears the list.
        if (iterator.hasNext()) {
            object = iterator.next();
        } else {
            componentList.clear();
        }
        return object;
    }

    /**
     * Returns true if there are more components in iteration.
     * Clear component list if there is no more objects.
     *
     * @return true if there are more components in iteration.
     */
    @Override
    public boolean hasNext() {
        boolean returnValue = false;

        returnValue = iterator.hasNext();
        if (!returnValue) {
            // Clearing the list at the end releases the component references; later calls still
            // find no more elements.
            componentList.clear();
        }

        return returnValue;
    }
    
    /**
     * Collect all the Components from container hiearchy tree to componentList.
     * Call itself recursively for all child containers.
     *
     * @param container Container which collect all components.
     */
    private void collectComponents(Container container) {
        // The order is preorder: each container comes before its children. Every container reached
        // by recursion is added by this line, so it is never added twice.
        componentList.add(container);

        // Are there any components in current container?
        if (container.getComponentCount() > 0) {

            Component[] components = container.getComponents();

            // Collect the component tree
            for (Component component : components) {
                // A component that is a Container recurses and is added at the top of that call,
                // so the else branch only adds leaf components.
                if (component instanceof Container) {
                    collectComponents((Container) component);
                } else {
                    componentList.add(component);
                }
            }
        }
    }
}
