/*
 * Holds the cable length and VF values entered in the UI for RFDTP calibration; both are fixed at
 * construction.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

/**
 * Input data from UI to calibrate RFDTP device
 * 
 *
 */
public class RFDTPCalibrateInputData {

    private double vf;
    private double cable_lgth;
    
    /**
     * Boxed arguments are unboxed into the double fields, so a null argument throws
     * NullPointerException.
     */
    public RFDTPCalibrateInputData(Double aCableLength,Double aVF){
    	vf = aVF;
    	cable_lgth = aCableLength;
    }
    
    public double getVf() {
        return vf;
    }
    

    public double getCable_lgth() {
        return cable_lgth;
    }
    
}
