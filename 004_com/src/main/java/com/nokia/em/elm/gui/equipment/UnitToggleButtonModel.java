package com.nokia.em.elm.gui.equipment;

import javax.swing.JToggleButton;

/**
 * ToggleButton model to handle button clicks.
 * 
 */
public class UnitToggleButtonModel extends JToggleButton.ToggleButtonModel {

    private static final long serialVersionUID = -468030227872966763L;
    private boolean installed;
    private boolean present;
    
    /** 
     * Creates a new instance.
     * 
     */
    public UnitToggleButtonModel() {
        super();
        // Both flags start false, so the button stays unclickable until the owner sets installed
        // and present.
        installed = false;
        present = false;
    }
    
    /**
     * Press and selection are both ignored unless the unit is installed and present, so a missing
     * unit can never be toggled.
     */
    @Override
    public void setPressed(final boolean b) {
        /* ignore state change events if unit is 
         * not installed or not present. */
        if (installed && present) {
            super.setPressed(b);
        }
    }

    @Override
    public void setSelected(final boolean b) {
        /* ignore state change events if unit is 
         * not installed or not present. */
        if (installed && present) {
            super.setSelected(b);
        }
    }
    
    /**
     * @param installed set installed.
     */
    public void setInstalled(final boolean installed) {
        this.installed = installed;
    }
    
    /**
     * @return whether the unit is installed.
     */
    public boolean isInstalled() {
        return installed;
    }

    /**
     * @return the present
     */
    public final boolean isPresent() {
        return present;
    }

    /**
     * @param present the present to set
     */
    public final void setPresent(boolean present) {
        this.present = present;
    }
}
