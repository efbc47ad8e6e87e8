package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractInterfacePresentRule;
import com.nokia.em.bts.trs.model.hw.PdhInterface;

/**
 * Visibility rule checking if PdhInterface exists at the LM model level.
 * 
 */
public class PdhPresentVisibilityRule extends AbstractInterfacePresentRule {

    public PdhPresentVisibilityRule() {
        super(PdhInterface.class);
    }

    @Override
    protected void notifyChange(boolean newValue) {

        // The visibility follows presence directly: shown only while a PdhInterface exists.
        setVisible(newValue);
    }
}
