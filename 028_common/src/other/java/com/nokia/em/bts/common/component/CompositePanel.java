/*
 * A grid-bag panel that acts as a node in the GuiListener tree: each added component that is a
 * GuiListener is recorded and given this panel as its parent listener. Visits go up to the panel's
 * own parent and then down to every recorded child through the ViewEvent delivery methods.
 * clearAll notifies the children with a new event before it removes every component and drops both
 * the child list and the parent link.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

/**
 * Composite functionality class for panels
 *
 */
public class CompositePanel extends LayoutPanel implements GuiListener {

    /**
     * Holds only GuiListener children; other components are added to the panel but not recorded
     * here.
     */
    private List components = new Vector();
    protected GuiListener guiListener = null;

    /** Constructor */
    public CompositePanel() {
        super();
        setPanelType(PanelStyles.STANDARD);
        setLayout(new GridBagLayout());
    }


    /** Add child to tree */
    public void addComponentWithDefaults(Component component) {
        boolean flag = BaseComponent.flag;
        // Every component added with defaults goes to cell 0,0 with weight 100, so repeated calls
        // put components in the same cell.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 100;
        constraints.weighty = 100;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 5, 2);
        addComponent(component, constraints);
        if (ScfUpdateFlags.flag) {
            flag = !flag;
            BaseComponent.flag = flag;
        }
    }

    /** Add child to tree */
    public void addComponent(Component component, GridBagConstraints constraints) {
        add(component, constraints);
        // Add if GUI listener
        if (component instanceof GuiListener) {
            // Recording the child and setting its parent link together lets events flow both down
            // and up through this panel.
            components.add(component);
            ((GuiListener) component).setGUIListener(this);
        }
    }


    
    public void clearAll() {
      // The event is delivered before removeAll and clear; reversing that order would leave no
      // children to notify.
      ViewEvent event = new ViewEvent( this, null, 1, 7 );
      event.deliverAll( this, components );
      
      this.removeAll();
      this.components.clear();
      this.guiListener = null;
    }
    
    /**
     * Only records a listener: it does not add it to the panel or set its parent link, and null is
     * ignored.
     */
    public void addChild( GuiListener ch ) {
      if ( ch != null ) {
        this.components.add( ch );
      }
    }


    /** Pass the event on with the parent listener, then to the children */
    @Override
    public void visit(Object component, ViewEvent event) {
        event.deliver(this, component, guiListener);
        event.deliverAll(this, components);
    }

    /** Set parent listener */
    @Override
    public void setGUIListener(GuiListener listener) {
        this.guiListener = listener;
    }

    /** Clear parent reference */
    @Override
    public void clearGUIListener() {
        guiListener = null;
    }

} // End of class
