package com.nokia.em.bts.common.antenna;

import com.jalsalor.widgets.labels.MultiLineLabel;

/**
 * This class represents header area, which can not get focus
 */
class DescriptionArea extends MultiLineLabel {

    private final AntennaDetailPanel context;
    
    /**
     * Constructor
     * 
     * @param outer
     *            context
     */
    DescriptionArea(final AntennaDetailPanel outer) {
        this.context = outer;
    }

    @Override
    public final boolean isFocusable() {
        return false;
    }
}
