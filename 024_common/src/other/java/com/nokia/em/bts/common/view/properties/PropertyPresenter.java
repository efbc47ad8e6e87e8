/*
 * Controller-side contract for the properties view: loading a source, clearing the display,
 * reloading the current source and exposing the view.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;

public interface PropertyPresenter {

    public ModelEvent getView();

    void refresh();
    
    void setSource(PropertyProvider source);
    
    void reset();
    
    PropertyProvider getSource();
    
}
