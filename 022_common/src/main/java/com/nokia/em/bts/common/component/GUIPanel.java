package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

/**
 * This is the event mediator for GUIPanels. It gets GUIMessages from elements
 * added to it, and forwards it to other listeners. Mediator child elements will
 * have this as root element.
 * 
 * 
 */
public class GUIPanel extends PPanel
        implements GUIEventMediator
{
    /**
     * Holds both child mediators added as components and extra listeners from addListener; all get
     * every forwarded message.
     */
    private List myMediators = new Vector();
    /**
     * Root listener that messages go up to; null until setGUIListener is called and again after
     * closeRequest.
     */
    protected GUIEventMediator myGUIEventListener=null;
    /**
     * Constructor.
     */
    public GUIPanel()
    {
        super();
        // Sets the panel background type before any children are added.
        setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        setLayout(new GridBagLayout());
        
    }
    
    /**
     * Add a component into GUIPanel. This method is just a wrapper for original
     * with default GridBagConstraints anchored to the north west.
     * @param comp component to be added = non-null.
     */    
    public void addComponent(Component comp)
    {
    	// Every call uses grid cell 0,0, so components added this way share one cell; use the
    	// two-argument form to lay out several components.
    	GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        // Equal weights of 100 let the component take the spare space in both directions.
        constraints.weightx = 100D;
        constraints.weighty = 100D;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 5, 2);
        addComponent(comp, constraints);     	
    }
    
    /**
     * Adds a component to GUIPanel. If any components are added with this
     * method, remember to set listener for the event mediator.
     * @param comp component to add
     * @param constraints grid bag constraints
     */
    public void addComponent(Component comp, GridBagConstraints constraints)
    {
        add(comp, constraints);
        
        // Only mediator children are linked back to this panel, so their messages bubble up
        // through objectChanged.
        if (comp instanceof GUIEventMediator)
        {
            myMediators.add(comp);
            ((GUIEventMediator)comp).setGUIListener(this);
        }
    }
    
    /**
     * Close this GUIPanel. This method will send a close request GUIMessage to
     * all registered mediators. After it is sent, all components are removed.
     */
    public void closeRequest()
    {
        // message type 1 with change 7: close request
        GUIMessage msg = new GUIMessage(this,null,1,7);        
        // The close message must go out before removeAll and clear, or the mediators would no
        // longer be reachable.
        msg.sendObjectChangedMessage(this,myMediators);
        removeAll();
        myMediators.clear();
        // Drops the root listener so a closed panel forwards nothing upward.
        myGUIEventListener = null;
    }
    
    /**
     * Adds a GUIEventMediator as a listener.
     * @param mediator mediator to add, ignored if null
     */
    public void addListener(GUIEventMediator mediator)
    {
        // Null is skipped so forwarding never has to handle a null entry; duplicates are not
        // checked and would receive each message twice.
        if(mediator != null)
        {
            myMediators.add(mediator);
        }
    }
    
    //
    // inherited from GUIEventMediator
    //
    /**
     * Receives GUIMessage and forwards it to the root listener and to all
     * registered mediators.
     * @param causeComponent component causing message to be sent
     * @param guiMessage message itself.
     */
    public void objectChanged(Object causeComponent, GUIMessage guiMessage)
    {
        // Sends first to the root listener, then to all registered mediators, including the child
        // that caused the message.
        guiMessage.sendObjectChangedMessage(this,causeComponent,myGUIEventListener);
        guiMessage.sendObjectChangedMessage(this,myMediators);
    }
    
    /**
     * Sets the root event mediator.
     * @param listener
     */
    public void setGUIListener(GUIEventMediator listener)
    {
        myGUIEventListener = listener;
    }
    
    public void removeGUIListener()
    {
        myGUIEventListener = null;
    }    
}
