/*
 * Holds one antenna's readings from an RF test result, as built by
 * RFTestResultBean.getRfAntannaResult from one rfAntResults list item: the antenna id, rModId,
 * VSWR, RTWP, and the forward TTP, ETP and error values. Every field can also be replaced through
 * its setter after construction.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class RFAntennaResultsBean {

    private String myAntId;
    private int myRModId;
    private double myVswr;
    private double myRtwp;
    private double myFwdTTPdBm;
    /**
     * Backs getFwdTTPW and setFwdTTPW and is filled from the fwdTTPW constructor argument, despite
     * its different name.
     */
    private double myRwdTTPW;
    private double myFwdETPdBm;
    private double myFwdETPW;
    private double myFwdTPError;

    /**
     * The argument order must match the caller in RFTestResultBean; all eight numeric arguments
     * are plain doubles or an int, so a swap would compile and store values in the wrong fields.
     */
    public RFAntennaResultsBean(String antId, int rModId, double vswr, double rtwp, double fwdTTPdBm, double fwdTTPW,
            double fwdETPdBm, double fwdETPW, double fwdTPError) {
        myAntId = antId;
        myRModId = rModId;
        myVswr = vswr;
        myRtwp = rtwp;
        myFwdTTPdBm = fwdTTPdBm;
        myRwdTTPW = fwdTTPW;
        myFwdETPdBm = fwdETPdBm;
        myFwdETPW = fwdETPW;
        myFwdTPError = fwdTPError;

    }

    public String getAntId() {
        return myAntId;
    }

    public void setAntId(String antId) {
        myAntId = antId;
    }

    public int getrModId() {
        return myRModId;
    }

    public void setrModId(int rModId) {
        myRModId = rModId;
    }

    public double getVswr() {
        return myVswr;
    }

    public void setVswr(double vswr) {
        myVswr = vswr;
    }

    public double getRtwp() {
        return myRtwp;
    }

    public void setRtwp(double rtwp) {
        myRtwp = rtwp;
    }

    public double getFwdTTPdBm() {
        return myFwdTTPdBm;
    }

    public void setFwdTTPdBm(double fwdTTPdBm) {
        myFwdTTPdBm = fwdTTPdBm;
    }

    public double getFwdTTPW() {
        return myRwdTTPW;
    }

    public void setFwdTTPW(double fwdTTPW) {
        myRwdTTPW = fwdTTPW;
    }

    public double getFwdETPdBm() {
        return myFwdETPdBm;
    }

    public void setFwdETPdBm(double fwdETPdBm) {
        myFwdETPdBm = fwdETPdBm;
    }

    public double getFwdETPW() {
        return myFwdETPW;
    }

    public void setFwdETPW(double fwdETPW) {
        myFwdETPW = fwdETPW;
    }

    public double getFwdTPError() {
        return myFwdTPError;
    }

    public void setFwdTPError(double fwdTPError) {
        myFwdTPError = fwdTPError;
    }
}
