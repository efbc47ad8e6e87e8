package com.nokia.em.bts.common.hwmodel;

/**
 * AntennaBand class.
 *
 */
public class AntennaBand
{
    /**
     * Enumeration of all the possible values for the antenna frequency band.
     */
    public enum AntennaFrequencyBand
    {
        NULL_BAND,
        Band_I,
        Band_II,
        Band_III,
        Band_IV,
        Band_V,
        Band_VI,
        Band_VII,
        Band_VIII,
        Band_IX,
        Band_X,
        Band_XI,
        Band_XII,
        Band_XIII,
        Band_XIV;

        /**
         * NULL_BAND shows as an empty string; other bands replace underscores with spaces, e.g.
         * Band_IV becomes "Band IV".
         */
        @Override
        public String toString()
        {
            // Enumeration constants to be shown
            if (equals(NULL_BAND)) {
                return "";
            }
            return super.toString().replace("_", " ");
        }
    };
    private AntennaFrequencyBand myFrequencyBand = AntennaFrequencyBand.NULL_BAND;
    private Integer myBeamWidth;
    private Double myGain;

    /**
     * Constructor.
     *
     * @param frequencyBand The antenna frequency band
     * @param beamWidth The antenna beam width
     * @param gain The antenna gain
     */
    public AntennaBand(AntennaFrequencyBand frequencyBand, Integer beamWidth, Double gain)
    {
        myFrequencyBand = frequencyBand;
        myBeamWidth = beamWidth;
        myGain = gain;
    }

    /**
     * Constructor.
     *
     * @param stringBand The string containing the antenna frequency band, the beam width and the gain
     */
    public AntennaBand(String stringBand)
    {
        // Expects "band,beamWidth,gain" as written by toString, e.g. "Band IV,65,17.5". Fewer than
        // three parts throws ArrayIndexOutOfBoundsException, and bad numbers throw
        // NumberFormatException.
        myFrequencyBand = AntennaFrequencyBand.valueOf(stringBand.split(",")[0].replace(" ", "_"));
        myBeamWidth = Integer.valueOf(stringBand.split(",")[1]);
        myGain = Double.valueOf(stringBand.split(",")[2]);
    }

    /**
     * Default constructor.
     */
    public AntennaBand()
    {
    }

    /**
     * Format read back by the String constructor. A NULL_BAND prints as an empty first field,
     * which valueOf cannot parse, and null numbers print as "null".
     */
    @Override
    public String toString()
    {
        return myFrequencyBand + "," + myBeamWidth + "," + myGain;
    }

    /**
     * Checks if this object is empty (no values are inside).
     *
     * @return true if empty
     */
    public boolean isEmpty(){
    	// Also counts a null band as empty, since setFrequencyBand accepts null.
    	return (myFrequencyBand == null || myFrequencyBand.equals(AntennaFrequencyBand.NULL_BAND)) && myBeamWidth == null && myGain == null;
    }

    /**
     * Gets the antenna frequency band.
     *
     * @return The antenna frequency band
     */
    public AntennaFrequencyBand getFrequencyBand() {
        return myFrequencyBand;
    }

    /**
     * Gets the antenna beam width.
     *
     * @return The antenna beam width
     */
    public Integer getBeamWidth() {
        return myBeamWidth;
    }

    /**
     * Gets the antenna gain.
     *
     * @return The antenna gain
     */
    public Double getGain() {
        return myGain;
    }

    /**
     * Sets the antenna frequency band.
     *
     * @param frequencyBand The antenna frequency band
     */
    public void setFrequencyBand(AntennaFrequencyBand frequencyBand) {
        myFrequencyBand = frequencyBand;
    }

    /**
     * Sets the antenna beam width.
     *
     * @param beamWidth The antenna beam width
     */
    public void setBeamWidth(Integer beamWidth) {
        myBeamWidth = beamWidth;
    }

    /**
     * Sets the antenna gain.
     *
     * @param gain The antenna gain
     */
    public void setGain(Double gain) {
        myGain = gain;
    }
}
