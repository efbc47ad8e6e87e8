package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

public class PListFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    
    protected List myFocusCycleControl = new ArrayList ();
    
    protected int myDefaultComponentIndex = 0;

    private Component myDefaultComponent = null;

	/**
	 * Returns the list containing container focusable elements
	 * @return list containing container focusable elements
	 */
	public List getComponents () {
		
		// Returns a copy, so callers cannot change the focus order through it.
		return new ArrayList(myFocusCycleControl); 
	}
    /**
     * See description in the {@link FocusTraversalPolicy} for
     * the <code>getComponentAfter</code> method. 
     */
    public Component getComponentAfter (Container focusCycleRoot, Component aComponent) {

        Component returnValue = null;

        // An unknown component gives index -1, so the search starts at 0.
        int idx = myFocusCycleControl.indexOf (aComponent);
        idx++;
        // We need to check for myFocusCycleControl.size () - 1 
        // so that we don't loop around
        for (int i = 0; i < myFocusCycleControl.size () - 1; i++) {

        	idx = idx % myFocusCycleControl.size ();
        	
            Component current = (Component) myFocusCycleControl.get (idx);

            if (current.isShowing() && current.isEnabled() && current.isFocusable()) {

                returnValue = current;
                break;
            }

            idx++;
        }
        
        return returnValue;
    }

    /**
     * See description in the {@link FocusTraversalPolicy} for
     * the <code>getComponentBefore</code> method. 
     */
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
    	
    	Component returnValue = null;
    	
        int idx = myFocusCycleControl.indexOf (aComponent);
        idx--;
        for (int i = 0; i < myFocusCycleControl.size () - 1; i++) {

            // Wraps from the start to the end of the list; an unknown component starts at the last
            // entry.
            if (idx < 0) {
            	idx = myFocusCycleControl.size () - 1; 
            }

            Component current = (Component) myFocusCycleControl.get (idx);

            if (current.isShowing() && current.isEnabled() && current.isFocusable()) {
                returnValue = current;
                break;
            }

            idx--;
        }
        
        return returnValue;
    }

    /**
     * Sets the default component.
     */
    public void setDefaultComponent (Component aComponent) {

        if (null != aComponent) {
            // getDefaultComponent looks the component up again when called.
            myDefaultComponent = aComponent;
        }
    }

    /**
     * See description in the {@link FocusTraversalPolicy} for
     * the <code>getDefaultComponent</code> method. 
     */
    public Component getDefaultComponent(Container focusCycleRoot) {

        if (0 != myFocusCycleControl.size ()) {
            // The default component is looked up again, as entries may have been added or removed;
            // an index out of range falls back to the first entry.
            int idx = myDefaultComponentIndex;
            if (null != myDefaultComponent) {
                idx = myFocusCycleControl.indexOf (myDefaultComponent);
            }
            if (idx < 0 || idx >= myFocusCycleControl.size ()) {
                idx = 0;
            }
            return (Component) myFocusCycleControl.get (idx);
        } 
        
        return null;
    }

    /**
     * See description in the {@link FocusTraversalPolicy} for
     * the <code>getFirstComponent</code> method. 
     */
    public Component getFirstComponent (Container focusCycleRoot) {
        
        if (0 != myFocusCycleControl.size ()) {
            return (Component) myFocusCycleControl.get (0);
        } 
        
        return null;
    }

    /**
     * See description in the {@link FocusTraversalPolicy} for
     * the <code>getInitialComponent</code> method. 
     */
    public Component getInitialComponent(Window window) {

		Component def = getDefaultComponent(window);
	
		if(def == null && window.isFocusableWindow())
			// no default component, try to focus the window
			def = window;
		
		return def;
    }

    /**
     * See description in the {@link FocusTraversalPolicy} for
     * the <code>getLastComponent</code> method. 
     */
    public Component getLastComponent(Container focusCycleRoot) {
    	
        if (0 != myFocusCycleControl.size ()) {
            return (Component) myFocusCycleControl.get (myFocusCycleControl.size () - 1);
        } 
        
        return null;
    }

    /**
     * Adds the next component to the existing list
     */
    public void add (Component aComponent) {
    	
    	if (aComponent != null) {
    		
	    	// Duplicates are ignored, so each component appears once in the cycle.
	    	if (!myFocusCycleControl.contains (aComponent)) {	
	    		myFocusCycleControl.add (aComponent); 
	    	}
    	}
    }
    
    /**
     * Adds the next component to the specific index into the existing list
     */
    public void add (int index, Component aComponent) {
    	
    	if (aComponent != null) {
    		
	    	if (!myFocusCycleControl.contains (aComponent)) {	
	    		// The index must be in 0..size, or the list throws.
	    		myFocusCycleControl.add (index, aComponent);
	    	}
    	}
    }

    /**
     * Removes the given component from the containers focusable list.
     */
    public void remove (Component aComponent) {
    	
    	if (myFocusCycleControl.contains (aComponent)) {

    		myFocusCycleControl.remove (aComponent);
    	}
    }

	/**
	 * Removes all the elements from the focusCycle list.
	 * 
	 */
	public void removeAll() {

		myFocusCycleControl.clear();
	}        
}
