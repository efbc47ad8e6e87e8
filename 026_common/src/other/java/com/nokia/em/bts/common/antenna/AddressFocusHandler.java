package com.nokia.em.bts.common.antenna;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * This class represents focus handler, which reformats IpAddress, when focus is lost
 */
class AddressFocusHandler extends FocusAdapter {
    /**
     * Outer class reference
     */
    private final AntennaAddressPanel context;

    /**
     * Constructor
     * 
     * @param instance
     *            of outer class
     */
    AddressFocusHandler(final AntennaAddressPanel instance) {
        this.context = instance;
    }

    @Override
    public void focusLost(final FocusEvent evt) {
        String adrs = this.context.getAddressText();
        String[] elements = this.context.splitAddress(adrs, 4, ".");
        adrs = this.context.reformatAddress(elements);
        this.context.addressField.setText(adrs);
    }

}
