/*
 * Base action that keeps its own selected flag. actionExecuted inverts the flag and hands the new
 * value to the subclass through valueToggled.
 */
package com.nokia.em.arieltrs.gui.config.action;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public abstract class RuledToggleAction extends PoseidonAction {
    private boolean myIsSelected;

    public boolean isSelected() {
        return myIsSelected;
    }
    
    public RuledToggleAction(String aName) {
        super(aName);
    }

    public void setSelected(boolean aSelected) {
        myIsSelected = aSelected;
    }

    public void actionExecuted(ActionEvent aArg0) {
        // The flag is flipped before the callback, so valueToggled gets the post-toggle state:
        // false becomes true on the first call.
        setSelected(!myIsSelected);
        valueToggled(myIsSelected);
    }
    public abstract void valueToggled(boolean aCurrentState);    
}
