package com.nokia.em.bts.common.view.properties;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * <code>PropertiesController</code> class is used to perform some tasks on 
 * Properties View depending upon any change in the event and also to display some
 * of the information on the UI by getting attributes/values from EqObject.
 * 
 */
public final class PropertiesController 
extends ControllerBase 
implements PropertiesViewListener 
{
    private PropertiesView myView = null;
    
    private PropertiesData myPropertiesData = new PropertiesData();
    
    private PropertyListener myProvider = null;
    
    /**
     * Properties Controller Constructor.
     */
    public PropertiesController()
    {
        super();
        
        // The view gets this controller as its PropertiesViewListener before it is registered with
        // the base class.
        myView = new PropertiesView(this);
        setView(myView);
    }
    
    /**
     * After destroy every field is null, so no other method may be called.
     */
    @Override
    public void destroy()
    {
        myView.dispose();
        myView = null;
        myPropertiesData.destroy();
        myPropertiesData = null;
        myProvider = null;
    }
    
    /**
     * Clears the shown data but keeps the provider, so refresh() can rebuild it later.
     */
    @Override
    public void reset()
    {
        myPropertiesData.reset();
        myView.refresh(myPropertiesData);
    }

    @Override
    public void refresh(PropertyListener listener)
    {
        // The listener is kept for refresh() and getPropertyListener; a null listener yields empty
        // data.
        myProvider = listener;
        myPropertiesData.update(myProvider);
        myView.refresh(myPropertiesData);
    }
    
    @Override
    public void refresh()
    {
        refresh(myProvider);
    }
    
    @Override
    public PropertyListener getPropertyListener()
    {
        return myProvider;
    }
}
