/*
 * Keeps commissioning settings for an antenna line device and checks them. Limits shared by every
 * instance are held in static fields and set through static setters: value ranges, input steps,
 * identifier length caps, the supported band list and the band row cap. Each instance validates
 * the bearing of its device model and the cells of its band table model, and skips any parameter
 * the model reports as unsupported or read-only. Table events, property events and the two
 * mandatory-flag setters all end in the subclass's fireDataChanged.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.widgets.text.AlphaNumericDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Subclasses supply fireDataChanged and fill the protected model, band table and document fields
 * that the checks below read.
 */
public abstract class AntennaDeviceSettings implements TableModelListener, PropertyChangeListener{
	/**
	 * The range setters store the caller's array reference, so later changes to that array show
	 * here. Each field stays null until its setter runs.
	 */
	private static double[] myAntennaBearingRangeValues;
	private static int[] myAntennaLocationRangeValues;
	private static int[] myAntennaHeightRangeValues;
	private static int[] myAntennaBeamwidthRangeValues;
	private static double[] myAntennaGainRangeValues;
	private static double[] myMinAngleRangeValues;
	private static double[] myMaxAngleRangeValues;
	private static double[] myMechanicalAngleRangeValues;
	private static double[] myAntAltitudeRangeValues;
	private static double[] myAntLongitudeRangeValues;
	private static double[] myAntLatitudeRangeValues;
    /**
     * Steps read as 0.0 until set, since static doubles start at zero.
     */
    private static double myMinAngleStep;
    private static double myMaxAngleStep;
    private static double myMechanicalAngleStep;
    private static double myAntAltitudeStep;
    private static double myAntLongitudeStep;
    private static double myAntLatitudeStep;

	/**
	 * Null is allowed: isNoNeedToCheck then returns false, so every check runs against the band
	 * table alone.
	 */
	protected AntennaLineDeviceModel myModel;
	protected AntennaFrequencyBandTableModel myAntBandTableModel;
	/**
	 * Stays null until set, and checkAntennaFrequecyBandSupported then throws
	 * NullPointerException.
	 */
	private static List<String> mySupportedAntennaFrequencyBands;
	protected boolean myEditable;
	private boolean myIsSerialNumberMandatory;
	private boolean myIsProductCodeMandatory;
	/**
	 * These length caps read as 0 until their setters run.
	 */
	protected static int maxAmountSerNum;
	protected static int maxRAEAmountSerNum;
	protected static int maxAmountProdCode;
	protected AlphaNumericDocument mySerialNumber;
	protected AlphaNumericDocument myProductCode;
	/**
	 * Defaults to 4 until setBandListMaxOccurs overrides it.
	 */
	private static int myBandListMaxOccurs = 4;

    
    public static void setAntennaBearingRange(double[] doubleRange) {
        myAntennaBearingRangeValues = doubleRange;
    }
    
    public static double[] getAntennaBearingRange() {
       return myAntennaBearingRangeValues;
    }

    public static void setAntennaLocationRange(int[] intRange) {
        myAntennaLocationRangeValues = intRange;
    }
    
    public static int[] getAntennaLocationRange() {
       return myAntennaLocationRangeValues;
    }
    
    public static void setAntennaHeightRange(int[] intRange) {
        myAntennaHeightRangeValues = intRange;
    }
    
    public static int[] getAntennaHeightRange() {
       return myAntennaHeightRangeValues;
    }

    /**
     * Unlike the other steps, the bearing step is fixed at 0.1 and has no setter.
     */
    public static double getAntennaBearingStep() {
       return 0.1D;
    }
    
    public static void setAntennaBeamwidthRange(int[] intRange) {
        myAntennaBeamwidthRangeValues = intRange;
    }
    
    public static void setAntennaGainRange(double[] doubleRange) {
        myAntennaGainRangeValues = doubleRange;
    }
    
    public static int[] getAntennaBeamwidthRange() {
       return myAntennaBeamwidthRangeValues;
    }
    
    public static double[] getAntennaGainRange() {
       return myAntennaGainRangeValues;
    }

	public static void setAntLatitudeRange(double[] _antLatitudeRangeValues) {
		myAntLatitudeRangeValues = _antLatitudeRangeValues;
	}

	public static double[] getAntLatitudeRange() {
		return myAntLatitudeRangeValues;
	}

	public static void setAntLongitudeRange(double[] _antLongitudeRangeValues) {
		myAntLongitudeRangeValues = _antLongitudeRangeValues;
	}

	public static double[] getAntLongitudeRange() {
		return myAntLongitudeRangeValues;
	}

	public static void setAntAltitudeRange(double[] _antAltitudeRangeValues) {
		myAntAltitudeRangeValues = _antAltitudeRangeValues;
	}

	public static double[] getAntAltitudeRange() {
		return myAntAltitudeRangeValues;
	}


	public static void setMechanicalAngleRange(double[] mechanicalAngleRangeValues) {
		myMechanicalAngleRangeValues = mechanicalAngleRangeValues;
	}

	public static double[] getMechanicalAngleRange() {
		return myMechanicalAngleRangeValues;
	}


	public static void setMaxAngleRange(double[] maxAngleRangeValues) {
		myMaxAngleRangeValues = maxAngleRangeValues;
	}

	public static double[] getMaxAngleRange() {
		return myMaxAngleRangeValues;
	}


	public static void setMinAngleRange(double[] minAngleRangeValues) {
		myMinAngleRangeValues = minAngleRangeValues;
	}

	public static double[] getMinAngleRange() {
		return myMinAngleRangeValues;
	}

	public static void setAntLatitudeStep(double antLatitudeStep) {
		myAntLatitudeStep = antLatitudeStep;
	}

	public static double getAntLatitudeStep() {
		return myAntLatitudeStep;
	}

	public static void setAntLongitudeStep(double antLongitudeStep) {
		myAntLongitudeStep = antLongitudeStep;
	}

	public static double getAntLongitudeStep() {
		return myAntLongitudeStep;
	}

	public static void setAntAltitudeStep(double antAltitudeStep) {
		myAntAltitudeStep = antAltitudeStep;
	}

	public static double getAntAltitudeStep() {
		return myAntAltitudeStep;
	}


	public static void setMechanicalAngleStep(double mechanicalAngleStep) {
		myMechanicalAngleStep = mechanicalAngleStep;
	}

	public static double getMechanicalAngleStep() {
		return myMechanicalAngleStep;
	}


	public static void setMaxAngleStep(double maxAngleStep) {
		myMaxAngleStep = maxAngleStep;
	}

	public static double getMaxAngleStep() {
		return myMaxAngleStep;
	}


	public static void setMinAngleStep(double minAngleStep) {
		myMinAngleStep = minAngleStep;
	}

	public static double getMinAngleStep() {
		return myMinAngleStep;
	}

	public static List<String> getSupportedAntennaFrequencyBands() {
		return mySupportedAntennaFrequencyBands;
	}
	
	public static void setSupportedAntennaFrequencyBands(
			List<String> supportedAntennaFrequencyBand) {
		mySupportedAntennaFrequencyBands = supportedAntennaFrequencyBand;
	}
	
	/**
	 * Uses List.contains, so the match is exact and case-sensitive: "B1" does not match "b1".
	 */
	public static boolean checkAntennaFrequecyBandSupported(String band){
		return mySupportedAntennaFrequencyBands.contains(band);
	}
	
	public AntennaFrequencyBandTableModel getAnteBandTableModel(){
		return myAntBandTableModel;
	}
	
	/**
	 * True means a problem. The scan stops at the first cell the table model reports invalid. It
	 * returns false when the parameter is skipped, when there is no table model, or when the table
	 * has no rows.
	 */
	public boolean isAntBandsTableInvalid(){
		if (isNoNeedToCheck("antBandList")) {
			return false;
		}
		if (myAntBandTableModel != null) {
			for (int ri = 0; ri < myAntBandTableModel.getRowCount(); ri++) {
				for (int ci = 0; ci < myAntBandTableModel.getColumnCount(); ci++) {
					if ( ! myAntBandTableModel.isValid(ri, ci)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * A null bearing counts as valid. Both bounds are inclusive and read from index 0 and 1 of the
	 * bearing range. With range {0.0, 359.9}, 359.9 passes and 360.0 fails. The range must be set
	 * first, or the array access throws NullPointerException.
	 */
	public boolean isAntBearingValid(){
		if (isNoNeedToCheck("antBearing")) {
			return true;
		}
		Double antBearing = ((AntennaLineDeviceModel)myModel).getAntennaBearing();	
		return antBearing == null || ((antBearing.doubleValue() >= getAntennaBearingRange()[0]) 
				&& (antBearing.doubleValue() <= getAntennaBearingRange()[1]));
	}
	
	/**
	 * A cell counts only when it is both mandatory and missing. An empty optional cell does not
	 * make the table missing.
	 */
	protected boolean isAntBandsTableMissing(){
		if (isNoNeedToCheck("antBandList")) {
			return false;
		}
		if (myAntBandTableModel != null) {
			for (int ri = 0; ri < myAntBandTableModel.getRowCount(); ri++) {
				for (int ci = 0; ci < myAntBandTableModel.getColumnCount(); ci++) {
					if (myAntBandTableModel.isMandatory(ri, ci) && myAntBandTableModel.isMissing(ri, ci)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * "antBandList" and "antBearing" are the keys the checks above pass here. Either flag alone is
	 * enough to skip a check.
	 */
	private boolean isNoNeedToCheck(String param) {
		return (myModel != null && (myModel.isParamUnsupported(param) || myModel.isParamReadOnly(param)));
	}
	
	/**
	 * One-way switch: this class offers no call that sets the flag back to false.
	 */
	public void setEditable(){
		myEditable = true;
	}
	
	public boolean isEditable(){
		return myEditable;
	}
	
	/**
	 * Fires a change so listeners can re-evaluate whether the serial number field must be filled.
	 */
	public void setSerialNumberMandatory(boolean mandatory) {
		myIsSerialNumberMandatory = mandatory;
		fireDataChanged();
	}
	
	public boolean isSerialNumberMandatory() {
		return myIsSerialNumberMandatory;
	}
	
	/**
	 * Fires a change just as the serial number flag does.
	 */
	public void setProductCodeMandatory(boolean mandatory) {
		myIsProductCodeMandatory = mandatory;
		fireDataChanged();
	}
	
	public boolean isProductCodeMandatory() {
		return myIsProductCodeMandatory;
	}

	public static int getMaxAmountSerNum() {
		return maxAmountSerNum;
	}

	public static void setMaxAmountSerNum(int amount) {
		maxAmountSerNum = amount;
	}

	public static int getMaxRAEAmountSerNum() {
		return maxRAEAmountSerNum;
	}

	public static void setMaxRAEAmountSerNum(int amount) {
		maxRAEAmountSerNum = amount;
	}

	public static int getMaxAmountProdCode() {
		return maxAmountProdCode;
	}

	public static void setMaxAmountProdCode(int amount) {
		maxAmountProdCode = amount;
	}

	/**
	 * Every table event is forwarded, whatever its type or row span.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		fireDataChanged();
	}

	/**
	 * Called on every table event, property event and mandatory-flag change. The subclass decides
	 * what to notify.
	 */
	protected abstract void fireDataChanged();

	/**
	 * The property name and values are ignored, so any change refires.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		fireDataChanged();
	}
	
	public static int getBandListMaxOccurs() {
		return myBandListMaxOccurs;
	}
	
	/**
	 * The value is stored as given. Nothing in this class checks that it is positive.
	 */
	public static void setBandListMaxOccurs(int bandListMaxOccurs) {
		myBandListMaxOccurs = bandListMaxOccurs;
	}
	
}
