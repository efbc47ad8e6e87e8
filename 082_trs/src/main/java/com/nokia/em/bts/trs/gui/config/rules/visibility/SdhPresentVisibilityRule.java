package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractInterfacePresentRule;
import com.nokia.em.bts.trs.model.hw.SdhInterface;

/**
 * Visibility rule checking if SDHInterface exists at the LM model level.
 * 
 */
public class SdhPresentVisibilityRule extends AbstractInterfacePresentRule {

    public SdhPresentVisibilityRule() {
        super(SdhInterface.class);
    }

    @Override
    protected void notifyChange(boolean newValue) {

        // The visibility follows presence directly: shown only while an SdhInterface exists.
        setVisible(newValue);
    }
}
