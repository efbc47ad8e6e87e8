/*
 * Holds one antenna's RF measurement results, keyed by an antenna id and a radio module id, with
 * plain getters and setters for each value. The full constructor sets every figure. The short
 * constructor sets only RTWP and the forward ET power pair.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class RFAntennaResultsBean {
	
	private String myAntId;
	private int myRModId;
	private double myVswr;
	private double myRtwp;
	private double myFwdTTPdBm;
	/**
	 * This field backs getFwdTTPW, setFwdTTPW and the constructor argument fwdTTPW.
	 */
	private double myRwdTTPW;
	private double myFwdETPdBm;
	private double myFwdETPW;
	private double myFwdTPError;
	
	public RFAntennaResultsBean( String antId, int rModId, double vswr, 
								 double rtwp, double fwdTTPdBm, double fwdTTPW, 
								 double fwdETPdBm, double fwdETPW, double fwdTPError )
	{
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
	
	/**
	 * The fields not passed here (VSWR, both forward TTP values and the TP error) keep Java's
	 * default of 0.0. A reader therefore can't tell an unset value from a measured zero.
	 */
	public RFAntennaResultsBean( String antId, int rModId, double rtwp, 
			 					 double fwdETPdBm, double fwdETPW )
	{
		myAntId = antId;
		myRModId = rModId;
		myRtwp = rtwp;
		myFwdETPdBm = fwdETPdBm;
		myFwdETPW = fwdETPW;
	}

	public String getAntId() {
		return myAntId;
	}

	public void setAntId(String antId) {
		this.myAntId = antId;
	}

	public int getrModId() {
		return myRModId;
	}

	public void setrModId(int rModId) {
		this.myRModId = rModId;
	}

	public double getVswr() {
		return myVswr;
	}

	public void setVswr(double vswr) {
		this.myVswr = vswr;
	}

	public double getRtwp() {
		return myRtwp;
	}

	public void setRtwp(double rtwp) {
		this.myRtwp = rtwp;
	}

	public double getFwdTTPdBm() {
		return myFwdTTPdBm;
	}

	public void setFwdTTPdBm(double fwdTTPdBm) {
		this.myFwdTTPdBm = fwdTTPdBm;
	}

	public double getFwdTTPW() {
		return myRwdTTPW;
	}

	public void setFwdTTPW(double fwdTTPW) {
		this.myRwdTTPW = fwdTTPW;
	}

	public double getFwdETPdBm() {
		return myFwdETPdBm;
	}

	public void setFwdETPdBm(double fwdETPdBm) {
		this.myFwdETPdBm = fwdETPdBm;
	}

	public double getFwdETPW() {
		return myFwdETPW;
	}

	public void setFwdETPW(double fwdETPW) {
		this.myFwdETPW = fwdETPW;
	}

	public double getFwdTPError() {
		return myFwdTPError;
	}

	public void setFwdTPError(double fwdTPError) {
		this.myFwdTPError = fwdTPError;
	}
}
