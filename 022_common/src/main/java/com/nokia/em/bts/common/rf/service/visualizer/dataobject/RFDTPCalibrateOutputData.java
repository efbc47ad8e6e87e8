/*
 * Mutable, serializable holder for the two calibration delay results, set and read through the
 * paired accessors. Both values stay null until their setters are called.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

/**
 * 
 * Output data container for RFDTPCalibrate view
 *
 */
public class RFDTPCalibrateOutputData implements Serializable {

    private Double myCalDelayN;
    
    private Double myCalDelayFine;

    public Double getCal_delay_n() {
        return myCalDelayN;
    }
    
    public void setCal_delay_n(Double cal_delay_n) {
        myCalDelayN = cal_delay_n;
    }

    public Double getCal_delay_fine() {
        return myCalDelayFine;
    }
    
    public void setCal_delay_fine(Double cal_delay_fine) {
        myCalDelayFine = cal_delay_fine;
    }    

}
