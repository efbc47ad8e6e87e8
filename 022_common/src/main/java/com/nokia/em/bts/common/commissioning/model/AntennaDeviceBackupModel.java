/*
 * Holds a plain snapshot of one antenna line device's values, filled by generateData or by the
 * setters. Until then each object field is null and myCalibrate is false, except the configuration
 * file. generateData always copies the general device fields and the band list. It copies the tilt
 * fields only when the source is a TiltModel. The setters store values as given, without checks.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * AntennaDeviceBackupModel contains functional values of a antenna device
 *
 */
public class AntennaDeviceBackupModel {
	
	private String myAntennaModelNumber;
	private String myAntennaSerialNumber;
	/**
	 * Boxed types are used for the bearing, location and height, so null stands for a value that
	 * was never set rather than zero.
	 */
	private Double myAntennaBearing;
	private String myInstallationDate;
	private String myInstallerId;
	private String myBTSId;
	private String mySectorId;
	private TiltModel.AntennaType myAntennaType;
	private TiltModel.AntennaTechnology myAntennaTechnology;
	private Integer myAntennaLocation;
	private Integer myAntennaHeight;
	private List<AntennaBand> myAntennaBandList;
	/**
	 * Starts as the null-configuration-file object rather than null, so a model that was never
	 * populated still returns an object from getConfigurationFile.
	 */
	private TiltConfigurationFile myConfigurationFile = TiltConfigurationFile
			.createNullConfigurationFile();
	private BigDecimal myMechanicalAngle;
	private BigDecimal myMinAngle;
	private BigDecimal myMaxAngle;
	private BigDecimal myTiltAngle;
	/**
	 * Stays false for devices that are not tilt models, because only the tilt branch of
	 * generateData sets it.
	 */
	private boolean myCalibrate;

	/**
	 * Empty AntennaDeviceBackupModel
	 * 
	 * generateData-method needs to be used to populate model data 
	 * instance
	 */
	public AntennaDeviceBackupModel() {
		
	}
	
	/**
	 * populate this model from antenna line device model
	 * 
	 * @param aldModel
	 */
	public void generateData(AntennaLineDeviceModel aldModel) {
		
		//ALD fields
		setAntennaModelNumber(aldModel.getAntennaModelNumber());
		setAntennaSerialNumber(aldModel.getAntennaSerialNumber());
		setAntennaBearing(aldModel.getAntennaBearing());
		setInstallationDate(aldModel.getInstallationDate());
		setInstallerId(aldModel.getInstallerID());
		setBTSId(aldModel.getBTSID());
		setSectorId(aldModel.getSectorID());
		
		//Tilt fields
		if(aldModel instanceof TiltModel){
			
			// The instanceof check guards this cast. For other device types the tilt fields are
			// not touched, so calling generateData twice on one instance leaves tilt values from
			// an earlier tilt source in place.
			TiltModel tiltModel = (TiltModel) aldModel;
			setAntennaType(tiltModel.getAntennaType());
			setAntennaTechnology(tiltModel.getAntennaTechnology());
			setAntennaLocation(tiltModel.getAntennaLocation());
			setAntennaHeight(tiltModel.getAntennaHeight());
			setConfigurationFile(tiltModel.getConfigurationFile());
			setMechanicalAngle(tiltModel.getMechanicalAngle());
			setMinAngle(tiltModel.getMinAngle());
			setMaxAngle(tiltModel.getMaxAngle());
			setTiltAngle(tiltModel.getTiltAngle());
			setCalibrate(tiltModel.getCalibrate());
		}
		//ALD antenna bands
		setAntennaBandList(new ArrayList<AntennaBand>(aldModel.getAntennaBands(true)));
	}

	/**
	 * Each getter below returns the stored field directly, with no defaulting. The object-typed
	 * ones return null until generateData or the matching setter has run.
	 */
	public String getAntennaModelNumber() {
		return myAntennaModelNumber;
	}

	public void setAntennaModelNumber(String antennaModelNumber) {
		this.myAntennaModelNumber = antennaModelNumber;
	}

	public String getAntennaSerialNumber() {
		return myAntennaSerialNumber;
	}

	public void setAntennaSerialNumber(String antennaSerialNumber) {
		this.myAntennaSerialNumber = antennaSerialNumber;
	}

	public Double getAntennaBearing() {
		return myAntennaBearing;
	}

	public void setAntennaBearing(Double antennaBearing) {
		this.myAntennaBearing = antennaBearing;
	}

	public String getInstallationDate() {
		return myInstallationDate;
	}

	public void setInstallationDate(String installationDate) {
		this.myInstallationDate = installationDate;
	}

	public String getInstallerId() {
		return myInstallerId;
	}

	public void setInstallerId(String installerId) {
		this.myInstallerId = installerId;
	}

	public String getBTSId() {
		return myBTSId;
	}

	public void setBTSId(String BTSId) {
		this.myBTSId = BTSId;
	}

	public String getSectorId() {
		return mySectorId;
	}

	public void setSectorId(String sectorId) {
		this.mySectorId = sectorId;
	}

	public TiltModel.AntennaType getAntennaType() {
		return myAntennaType;
	}

	public void setAntennaType(TiltModel.AntennaType antennaType) {
		this.myAntennaType = antennaType;
	}

	public TiltModel.AntennaTechnology getAntennaTechnology() {
		return myAntennaTechnology;
	}

	public void setAntennaTechnology(TiltModel.AntennaTechnology antennaTechnology) {
		this.myAntennaTechnology = antennaTechnology;
	}

	public Integer getAntennaLocation() {
		return myAntennaLocation;
	}

	public void setAntennaLocation(Integer antennaLocation) {
		this.myAntennaLocation = antennaLocation;
	}

	public Integer getAntennaHeight() {
		return myAntennaHeight;
	}

	public void setAntennaHeight(Integer antennaHeight) {
		this.myAntennaHeight = antennaHeight;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list change this
	 * model's band list.
	 */
	public List<AntennaBand> getAntennaBandList() {
		return myAntennaBandList;
	}

	/**
	 * Keeps the caller's list reference without copying it. generateData instead wraps the source
	 * bands in a new ArrayList, so later changes to the source collection do not reach this model.
	 */
	public void setAntennaBandList(List<AntennaBand> antennaBandList) {
		this.myAntennaBandList = antennaBandList;
	}

	public TiltConfigurationFile getConfigurationFile() {
		return myConfigurationFile;
	}

	public void setConfigurationFile(TiltConfigurationFile configurationFile) {
		// Any value is accepted, including null, which replaces the null-configuration-file
		// default set at construction.
		this.myConfigurationFile = configurationFile;
	}

	public BigDecimal getMechanicalAngle() {
		return myMechanicalAngle;
	}

	public void setMechanicalAngle(BigDecimal mechanicalAngle) {
		this.myMechanicalAngle = mechanicalAngle;
	}

	public BigDecimal getMinAngle() {
		return myMinAngle;
	}

	public void setMinAngle(BigDecimal minAngle) {
		this.myMinAngle = minAngle;
	}

	public BigDecimal getMaxAngle() {
		return myMaxAngle;
	}

	public void setMaxAngle(BigDecimal maxAngle) {
		this.myMaxAngle = maxAngle;
	}

	public BigDecimal getTiltAngle() {
		return myTiltAngle;
	}

	public void setTiltAngle(BigDecimal tiltAngle) {
		this.myTiltAngle = tiltAngle;
	}

	/**
	 * Named in the is-form because the field is a primitive boolean, which generateData fills from
	 * the tilt model's getCalibrate.
	 */
	public boolean isCalibrate() {
		return myCalibrate;
	}

	public void setCalibrate(boolean calibrate) {
		this.myCalibrate = calibrate;
	}
}
