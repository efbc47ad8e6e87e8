/*
 * Holds one channel row: its 1-based channel number, a centre frequency derived from that number
 * and the spacing, mutable enabled and selected flags, and an optional noise level rounded to two
 * decimals.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import java.math.BigDecimal;

public class ChannelTableRowData {
    
    // freq (GHz) for channel number 1
    private static final String START_FREQUENCY = "57.200";
    
    private boolean enabled;
    private boolean selected;
    private final int orderNumber;
    private final BigDecimal frequency;

    private final BigDecimal noiseLevel;
    
    ChannelTableRowData(int index, double channelSpacing) {
        this(index, channelSpacing, null);
    }

    ChannelTableRowData(int index, double channelSpacing, String noiseLevel) {
       
        enabled = true;
        selected = false;
        orderNumber = index;

        //calculate frequency for current row
        BigDecimal freq = new BigDecimal(START_FREQUENCY).add(new BigDecimal(String.valueOf(channelSpacing/2)));
        BigDecimal delta = new BigDecimal(String.valueOf(channelSpacing));
        for (int i = 1; i < orderNumber; i++) {
            freq = freq.add(delta);
        }
        frequency = freq;

        // The text is parsed with BigDecimal, so a non-numeric value throws NumberFormatException.
        // For example, "-70.456" becomes -70.46.
        if (noiseLevel != null) {
            this.noiseLevel =
                new BigDecimal(String.valueOf(noiseLevel)).setScale(2, BigDecimal.ROUND_HALF_UP);
        } else {
            this.noiseLevel = null;
        }
    }

    final boolean isEnabled() {
        return enabled;
    }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    final boolean isSelected() {
        return selected;
    }

    final void setSelected(boolean selected) {
        this.selected = selected;
    }    

    final BigDecimal getFrequency() {
        return frequency;
    }

    final BigDecimal getNoiseLevel() {
        return noiseLevel;
    }

    final int getOrderNumber() {
        return orderNumber;
    }
}
