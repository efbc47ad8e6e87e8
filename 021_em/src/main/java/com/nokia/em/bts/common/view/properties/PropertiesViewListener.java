package com.nokia.em.bts.common.view.properties;

import com.nokia.em.poseidon.frameworks.mvc.View;

/**
 * <code>PropertiesViewListener</code> class is another extensibility point where
 * the Properties Panel can be configured based on the requirement.
 *
 */
public interface PropertiesViewListener
{    
    /**
     * Returns a view for the listener.
     * 
     * @return view
     */
    View getView();
    
    /**
     * Resets the properties panel.
     */
    void reset();

    /**
     * Refreshes the properties view for a listener.
     * 
     * @param listener
     */    
    void refresh(PropertyListener listener);    
    
    /**
     * Refreshes again with the listener last given to refresh(PropertyListener).
     */
    void refresh();
    
    /**
     * returns PropertyListener 
     */
    public PropertyListener getPropertyListener();
}
