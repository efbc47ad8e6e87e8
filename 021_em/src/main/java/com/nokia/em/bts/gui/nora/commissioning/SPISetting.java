/*
 * Holds one SPI row: an id, a weight and a policy list item, where MISSING_VALUE (-1) as the
 * weight marks it unset.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.common.util.ui.ListItem;

/**
 * Class to define SPI settings data
 */
public class SPISetting {

    private int myId;
    private int myWeight;
    private ListItem<String> myPolicy;

    public static final int MISSING_VALUE = -1;
    
    public SPISetting(final int id, final int weight, final ListItem<String> policy) {
        myId = id;
        myWeight = weight;
        myPolicy = policy;
    }

    public ListItem<String> getPolicy() {
        return myPolicy;
    }

    public void setPolicy(final ListItem<String> policy) {
        myPolicy = policy;
    }

    public int getWeight() {
        return myWeight;
    }
    
    /**
     * Takes any int, including MISSING_VALUE to clear the weight.
     */
    public void setWeigth(final int weight) {
        myWeight = weight;
    }

    public int getId() {
        return myId;
    }

    public void setId(final int id) {
        myId = id;
    }
    
    /**
     * Only exactly -1 counts as missing; other negative weights do not.
     */
    public boolean isWeightMissing() {
        return getWeight() == MISSING_VALUE;
    }
}
