/*
 * Holds one band's RF power threshold row (a band class plus high and low total RF power
 * thresholds) as values a caller edits, with flags that mark the row for deletion and tell whether
 * it was built from values. RFTestThresholdBean builds these rows from its stored list and reads
 * them back when saving. isValid and isEmpty separate a fully filled row from a wholly blank one.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class RFTestBandThresholdsBean {

    private Integer myBandClass;
    private Double myTotalRFPowerHighThreshold;
    private Double myTotalRFPowerLowThreshold;
    /**
     * When set, RFTestThresholdBean leaves the row out of a rebuilt list, and a non-empty row with
     * this flag counts as a change.
     */
    private boolean isDelete = false;
	private boolean isOriginalBandClass = false;

    public RFTestBandThresholdsBean() {
        this(null, null, null);
		// The delegated three-argument constructor sets this flag to true, so it must be cleared
		// after the call to mark a blank row as not original.
		isOriginalBandClass = false;
    }

    public RFTestBandThresholdsBean(Integer bandClass, Double totalRFPowerHighThreshold, Double totalRFPowerLowThreshold) {
		isOriginalBandClass = true;
        myBandClass = bandClass;
        myTotalRFPowerHighThreshold = totalRFPowerHighThreshold;
        myTotalRFPowerLowThreshold = totalRFPowerLowThreshold;
    }

    public Integer getBandClass() {
        return myBandClass;
    }

    public void setBandClass(Integer bandClass) {
        myBandClass = bandClass;
    }

    public Double getTotalRFPowerHighThreshold() {
        return myTotalRFPowerHighThreshold;
    }

    public void setTotalRFPowerHighThreshold(Double totalRFPowerHighThreshold) {
        myTotalRFPowerHighThreshold = totalRFPowerHighThreshold;
    }

    public Double getTotalRFPowerLowThreshold() {
        return myTotalRFPowerLowThreshold;
    }

    public void setTotalRFPowerLowThreshold(Double totalRFPowerLowThreshold) {
        myTotalRFPowerLowThreshold = totalRFPowerLowThreshold;
    }
    
    public boolean isDelete() {
        return isDelete;
    }
	
	public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }
	
	public boolean isOriginalBandClass() {
        return isOriginalBandClass;
    }
	
	public void setOriginalBandClass(boolean isOriginal) {
        isOriginalBandClass = isOriginal;
    }
	
	/**
	 * True only when all three values are set; a partly filled row is neither valid nor empty.
	 */
	public boolean isValid() {
        return myBandClass != null && myTotalRFPowerHighThreshold != null && myTotalRFPowerLowThreshold != null;
    }

    /**
     * A empty item in List
     */
    public boolean isEmpty() {
        // Empty rows are skipped when RFTestThresholdBean checks whether the edited rows differ
        // from the stored ones.
        return myBandClass == null && myTotalRFPowerHighThreshold == null && myTotalRFPowerLowThreshold == null;
    }
}
