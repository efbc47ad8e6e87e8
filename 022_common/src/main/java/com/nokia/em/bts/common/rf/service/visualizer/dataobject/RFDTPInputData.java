/*
 * Carries the two calibration delays, VF and cable length from the UI into the RFDTP calculation
 * as doubles fixed at construction.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

/**
 * Input data from UI to execute RFDTP calculation algorithm.
 * 
 * 
 */
public class RFDTPInputData {

    private double cal_delay_n;
    
    private double cal_delay_fine;

    private double vf;
    
    private double cable_lgth;
    
    /**
     * Arguments come as delay, fine delay, VF, then cable length; a null argument throws
     * NullPointerException when it is unboxed.
     */
    public RFDTPInputData(Double aCalDelay,Double aCalDelayFine,Double aVF, Double aCableLength){
    	cal_delay_n = aCalDelay;
    	cal_delay_fine = aCalDelayFine;
    	vf = aVF;
    	cable_lgth = aCableLength;
    }
    
    public double getCal_delay_n() {
        return cal_delay_n;
    }

    public double getCal_delay_fine() {
        return cal_delay_fine;
    }

    public double getVf() {
        return vf;
    }
    

    public double getCable_lgth() {
        return cable_lgth;
    }
    
}
