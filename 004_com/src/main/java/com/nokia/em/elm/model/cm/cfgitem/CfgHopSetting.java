package com.nokia.em.elm.model.cm.cfgitem;

/**
 * The hop settings of a radio: one string combining capacity, modulation, frequency, interleaver
 * and scrambler ("capacity,modulation,frequency,interleaver,scrambler"), with the object ids of the
 * items it was combined from.
 */
public class CfgHopSetting extends CfgString {
    /**
     * The five parts are held apart from the combined string value. Their setters neither change
     * that value nor fire an event, so keeping the two in step is up to the caller.
     */
    private String capacity;
    private String frequency;
    private String modulation;
    private String interleaver;
    private String scrambler;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getModulation() {
        return modulation;
    }

    public void setModulation(String modulation) {
        this.modulation = modulation;
    }

    public String getInterleaver() {
        return interleaver;
    }

    public void setInterleaver(String interleaver) {
        this.interleaver = interleaver;
    }

    public String getScrambler() {
        return scrambler;
    }

    public void setScrambler(String scrambler) {
        this.scrambler = scrambler;
    }

    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        // The superclass copies the length limits and multiline mode. The parts are Strings, so
        // sharing the references between original and copy is enough.
        super.cloneFieldsTo(aClonedItem);
        CfgHopSetting myClonedItem = (CfgHopSetting) aClonedItem;
        myClonedItem.capacity = capacity;
        myClonedItem.frequency = frequency;
        myClonedItem.modulation = modulation;
        myClonedItem.interleaver = interleaver;
        myClonedItem.scrambler = scrambler;
    }
}
