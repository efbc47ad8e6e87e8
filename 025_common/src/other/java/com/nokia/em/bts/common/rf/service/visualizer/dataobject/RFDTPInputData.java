/*
 * Holds the four numeric inputs of the RF DTP analysis, which the getters read back.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

public class RFDTPInputData {

    private double cal_delay_n;
    private double cal_delay_fine;
    private double vf;
    private double cable_lgth;

    /**
     * The Double arguments are unboxed into primitive fields, so passing null throws
     * NullPointerException here rather than later.
     */
    public RFDTPInputData(final Double cal_delay_n, final Double cal_delay_fine, final Double vf, final Double cable_lgth) {
        this.cal_delay_n = cal_delay_n;
        this.cal_delay_fine = cal_delay_fine;
        this.vf = vf;
        this.cable_lgth = cable_lgth;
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
