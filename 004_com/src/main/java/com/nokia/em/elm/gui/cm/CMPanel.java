/*
 * Base panel for CM views, giving subclasses empty activation, deactivation and close hooks to
 * override as needed.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.widgets.PPanel;

import java.awt.LayoutManager;

public abstract class CMPanel extends PPanel {
    
    public CMPanel() {
        
        super();
    }

    public CMPanel( LayoutManager layout ) {
        
        super( layout );
    }
    
    public void viewActivated() {
    
    }
    
    public void viewDeactivated() {
        
    }
        
    public void onClose() {
        
    }
}
