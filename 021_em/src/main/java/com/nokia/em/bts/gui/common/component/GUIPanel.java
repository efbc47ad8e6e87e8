/*
 * Relays GUI messages between one upstream listener and a list of child mediators. Children added
 * through addComponent are placed with GridBagLayout; those that are mediators are registered and
 * given this panel as their listener, so their messages reach objectChanged. objectChanged passes
 * each message up to the listener and then out to every registered mediator. closeRequest
 * announces shutdown with a type 7 message and then empties both the panel and the registry.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.gui.common.view.GUIEventMediator;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

/**
 * Panel which sends and receives GUIEvents
 *
 */
public class GUIPanel extends PPanel implements GUIEventMediator
{
    /**
     * Vector of GUI Mediators.
     */
    private Vector myMediators = new Vector();
    /**
     * Current GUI Listener
     */
    protected GUIEventMediator myGUIEventListener = null;

    /**
     * Constructor
     */
    public GUIPanel()
    {
        super();
        setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        setLayout(new GridBagLayout());
    }

    public void addComponent(Component aComponent)
    {
        GridBagConstraints theConstraints = new GridBagConstraints();
        // Every call uses cell (0, 0), anchor NORTHWEST and weights of 100, so components added
        // through this form share the same grid cell; the two-argument form lets the caller choose
        // the placement.
        theConstraints.anchor = GridBagConstraints.NORTHWEST;
        theConstraints.weightx = 100;
        theConstraints.weighty = 100;
        theConstraints.gridheight = 1;
        theConstraints.gridwidth = 1;
        theConstraints.gridx = 0;
        theConstraints.gridy = 0;
        theConstraints.insets = new Insets(5, 5, 5, 2);

        addComponent(aComponent, theConstraints);
    }

    public void addComponent(Component aComponent, GridBagConstraints aConstraints)
    {
        add(aComponent, aConstraints);

        if (aComponent instanceof GUIEventMediator)
        {
            // Only mediators are registered; other components are added to the panel but receive
            // no messages.
            myMediators.add(aComponent);
            ((GUIEventMediator) aComponent).setGUIListener(this);
        }
    }

    /**
     * Cleans panel resources
     */
    public void closeRequest()
    {
        // The message goes out before removeAll and clear, while the mediators are still
        // registered; clearing first would leave no one to receive it.
        GUIMessage theMessage = new GUIMessage(this, null, 1, 7);

        // Send objectDestroyed message to closing mediators.
        theMessage.sendObjectChangedMessage(this, this, myMediators);

        removeAll();
        myMediators.clear();

        // The upstream listener is dropped last, after the mediators have been told about the
        // close.
        myGUIEventListener = null;

    }

    public void addListener(GUIEventMediator aMediator)
    {
        // Null is ignored, but duplicates are not checked, so a mediator added twice is notified
        // twice. Unlike addComponent, this method does not make the panel the mediator's listener.
        if (aMediator != null)
        {
            myMediators.add(aMediator);
        }
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.view.GUIEventMediator#objectChanged(java.lang.Object, com.nokia.em.bts.gui.common.view.GUIMessage)
     */
    @Override
    public void objectChanged(Object aObject, GUIMessage aMessage)
    {
        // Inform listener of change. set source.
        aMessage.sendObjectChangedMessage(this, aObject, myGUIEventListener);
        
        // Inform Mediatos of change. set source.
        aMessage.sendObjectChangedMessage(this, aObject, myMediators);
    }    
    
    @Override
    public void setGUIListener(GUIEventMediator aGUIListener)
    {
        myGUIEventListener = aGUIListener;
    }

    @Override
    public void removeGUIListener()
    {
        myGUIEventListener = null;
    }
}
