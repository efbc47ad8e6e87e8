package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.localizer.ObjectHierarchyIterator;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedList;
import java.util.ListIterator;

/** This class implements an iterator for all objects in a
 * typical Swing application. It supports several levels
 * of nested containers.
 *
 */
public class SwingHierarchyIterator extends ObjectHierarchyIterator
{
    /**
     * Holds every component in the hierarchy, flattened once in the constructor; later changes to
     * the container are not seen by this iterator.
     */
    private LinkedList<Component> myObjectList = new LinkedList<Component>();
    private ListIterator myObjectListIterator;

    /** Creates a new instance of SwingHierarchyIterator to parse
     * the top-level Container.
     *
     * @param aContainer The top-most Container.
     */
    public SwingHierarchyIterator(Container aContainer)
    {
        super(aContainer);
        parseContainerComponents(aContainer);
        // The iterator is created only after the list is fully built, since changing the list
        // afterwards would make it fail.
        myObjectListIterator = myObjectList.listIterator();
    }

    /** Returns the next component in the hierarchy.
     *
     * @return A Component.
     */
    public Object nextObject()
    {
        Object object = null;
        if (myObjectListIterator.hasNext()) object = myObjectListIterator.next();
        else myObjectList.clear();
        return object;
    }

    /** Returns boolean true if the there are more components in the hierarchy, otherwise false.
     *
     * @return boolean
     */
    public boolean hasNext()
    {
        boolean hasNext = myObjectListIterator.hasNext();
        // Clearing here leaves the iterator in place, so later calls still report no more
        // elements.
        if (!hasNext) myObjectList.clear();
        return hasNext;
    }

    /** A recursive method to parse everything from a Container.
     *
     * @param aContainer The Container to be parsed.
     */
    private void parseContainerComponents(Container aContainer)
    {
        // Containers are added before their children, giving a depth-first pre-order such as
        // frame, panel, button.
        myObjectList.add(aContainer);
        if (aContainer.getComponentCount() > 0)
        {
            for (Component component : aContainer.getComponents())
            {
                // Every Swing JComponent is itself a Container, so in practice nearly all
                // components are reached through the recursive branch.
                if (component instanceof Container) parseContainerComponents((Container)component);
                else myObjectList.add(component);
            }
        }
    }
    
}
