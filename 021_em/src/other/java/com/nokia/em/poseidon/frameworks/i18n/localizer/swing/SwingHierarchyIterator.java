package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.localizer.ObjectHierarchyIterator;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Class to iterate over all objects in a Swing UI hierarchy.
 */
public class SwingHierarchyIterator extends ObjectHierarchyIterator {
	
    /**
     * Holds the whole hierarchy, flattened when the iterator is built. Components added or removed
     * later are not seen.
     */
    private LinkedList<Component> myObjectList = new LinkedList<Component>();
    private ListIterator myObjectListIterator;

	/**
	 * Constructor.
	 * @param startObject Root object of the hierarchy to iterate.
	 */
    public SwingHierarchyIterator(Container startObject) {
    	super(startObject);
    	// The list must be filled before the iterator is created. Otherwise the iterator would
    	// work over an empty list.
    	parseContainerComponents(startObject);
    	myObjectListIterator = myObjectList.listIterator();
	}

	/**
	 * @return The next object in the hierarchy, if any
	 */
	@Override
	public Object nextObject(){
		Object returnValue = null;
		if( myObjectListIterator.hasNext() ) {
			returnValue = myObjectListIterator.next();
		}
		else {
			// The list is cleared once iteration ends to drop its references. After that point,
			// this object always returns null.
			myObjectList.clear();
		}
		return returnValue;
	}

	/**
	 * @return <code>true</code> if the hierarchy has at least one more object,
	 * <code>false</code> otherwise.
	 */
	@Override
	public boolean hasNext(){
	    boolean hasNext = myObjectListIterator.hasNext();
        if( hasNext == false ) {
            myObjectList.clear();
        }
        return hasNext;
	}
	
	/**
	 * Does a depth-first pre-order walk. Each container comes before its children, including the
	 * root, and every Container is descended into.
	 */
	private void parseContainerComponents(Container container) {
	    this.myObjectList.add(container);
	    if(container.getComponentCount() > 0 ) {
	        Component[] comps = container.getComponents();
	        for(Component comp : comps) {
	            if(comp instanceof Container) {
	                parseContainerComponents((Container)comp);
	            }
	            else {
	                this.myObjectList.add(comp);
	            }
	        }
	    }
	}

}
