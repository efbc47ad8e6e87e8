package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.component.Cabinet;
import com.nokia.em.bts.common.component.ComponentListener;
import com.nokia.em.bts.common.component.ListenerPanel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * The base class for Cabinet layout panels. Basically just offer a standard
 * constructor and a framework to get to the the cabinet from factory
 * directly.
 * 
 * Additionally component offers some common services for listening actions from
 * its components and passing those actions forward.
 */
public class CabinetView extends SwingView implements
        GuiListener {
    
    private GuiListener guiListener = null;
    private Cabinet cabinet;
    
    /**
     * Standard constructor. Attach the controller as its guilistener
     * if it implements it.
     * 
     * If context is null no contents are given to this panel.
     * 
     * @param controller the controller attached to this panel
     * @param context the container specifics used by the panel
     */
    public CabinetView(Controller controller, ComponentListener context) {
        super(controller);
        if ( controller instanceof GuiListener) {
            setGUIListener((GuiListener) controller);
        }
        
        setLayout(new BorderLayout());
        if (context == null) {
            return;
        }
        cabinet = context.getCabinet();
        if (cabinet != null) {
            add((Component) cabinet);
            cabinet.setGUIListener(this);
        }
    }
    
    /**
     * The cabinet object this view holds
     * @return the cabinet object or null if not available
     */
    public Cabinet getCabinet() {
        return cabinet;
    }

    /**
     * Release the resources taken.
     */
    @Override
    public void dispose() {
        setController(null);
        
        final Component[] componentAr = getComponents();
        for (Component c: componentAr) {
            if (c instanceof ListenerPanel) {
                final ListenerPanel eventPanel = (ListenerPanel) c;
                eventPanel.clearAll();
            }
        }
        
        guiListener = null;
    }
    
    
    
    
    /**{@inheritDoc}*/
    @Override
    public void accept(Object eventSource,
                        GuiUpdateContext context) {
        context.forwardToListener(this, eventSource, guiListener);
        context.forwardToComponents(this, eventSource, getComponents());
    }
    
    /**{@inheritDoc}*/
    @Override
    public void setGUIListener( GuiListener listener) {
        guiListener = listener;
    }

    @Override
    public void clearGuiListener() {
        guiListener = null;        
    }
}
