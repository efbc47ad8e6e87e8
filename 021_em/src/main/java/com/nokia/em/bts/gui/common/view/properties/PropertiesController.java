/*
 * Connects a PropertiesView to a PropertiesData model. refresh(provider) remembers the provider,
 * has the data reset and refilled from it, then redraws the view with that data. The no-argument
 * refresh repeats this with the last provider. reset clears the data but keeps the provider, so a
 * later refresh() shows its content again.
 */
package com.nokia.em.bts.gui.common.view.properties;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

public final class PropertiesController extends ControllerBase implements PropertiesViewListener
{
    private PropertiesView myView;
    private PropertiesData myPropertiesData;
    private PropertyListener myProvider;

    public PropertiesController()
    {
        super();
        myView = null;
        myPropertiesData = new PropertiesData();
        myProvider = null;
        myView = new PropertiesView(this);
        setView(myView);
    }

    @Override
    public void destroy()
    {
        myView.dispose();
        myView = null;
        myPropertiesData.destroy();
        myPropertiesData = null;
        myProvider = null;
    }

    @Override
    public void reset()
    {
        myPropertiesData.reset();
        myView.refresh(myPropertiesData);
    }

    @Override
    public void refresh(PropertyListener provider)
    {
        myProvider = provider;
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
