/*
 * Holds the limits and per-entry state used to check antenna line device settings during
 * commissioning. Static ranges, steps and length limits are shared by every instance and are
 * filled in by outside callers through the static setters. Each instance keeps the device model,
 * the band table model, an editable flag, mandatory flags, text documents and a list of DC power
 * sources. The validation methods skip a parameter when the model marks it unsupported or
 * read-only. Table and property events both funnel into the abstract fireDataChanged, which
 * subclasses implement; a property event named "general" is the one exception and fires nothing.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.widgets.text.AlphaNumericDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public abstract class AntennaDeviceSettings implements TableModelListener, PropertyChangeListener {

    /**
     * Range arrays are two-element pairs. isAntBearingValid reads index 0 as the inclusive lower
     * bound and index 1 as the inclusive upper bound, and each array stays null until its setter
     * is called.
     */
    private static double[] myAntennaBearingRangeValues;
    private static int[] myAntennaBeamwidthRangeValues;
    private static double[] myAntennaGainRangeValues;
    /**
     * The min and max angle ranges start at -90..90 and need no setter call; the other double
     * ranges have no default.
     */
    private static double[] myMinAngleRangeValues = { -90, 90 };
    private static double[] myMaxAngleRangeValues = { -90, 90 };
    private static double[] myMechanicalAngleRangeValues;
    private static double[] myAntAltitudeRangeValues;

    private static double[] myAntLongitudeRangeValues;
    private static double[] myAntLatitudeRangeValues;

    /**
     * The min and max angle steps default to 0.1, the latitude and longitude steps to 1, and the
     * mechanical angle and altitude steps to 0.0 until they are set.
     */
    private static double myMinAngleStep = 0.1;
    private static double myMaxAngleStep = 0.1;
    private static double myMechanicalAngleStep;
    private static double myAntAltitudeStep;

    private static double myAntLongitudeStep = 1;
    private static double myAntLatitudeStep = 1;

    /**
     * checkAntennaFrequecyBandSupported calls contains on this list, so the list must be set
     * before that check runs.
     */
    private static List<String> mySupportedAntennaFrequencyBands;

    /**
     * myModel may be null. isNoNeedToCheck then returns false, so every check runs, and
     * getDetectionSourceAntenna returns null.
     */
    protected AntennaLineDeviceModel myModel;
    protected AntennaFrequencyBandTableModel myAntBandTableModel;
    protected boolean myEditable;

    private boolean myIsSerialNumberMandatory;
    private boolean myIsProductCodeMandatory;

    /**
     * The static length limits are shared by all instances and stay 0 until their setters run.
     */
    protected static int maxAmountSerNum;
    protected static int maxRAEAmountSerNum;
    protected static int maxAmountProdCode;

    protected static int maxUserNote1;
    protected static int maxUserNote2;

	protected AlphaNumericDocument mySerialNumber;
    protected AlphaNumericDocument myProductCode;
    protected AlphaNumericDocument myUserNote1;
    protected AlphaNumericDocument myUserNote2;

    /**
     * The band list may hold at most 4 entries unless setBandListMaxOccurs changes this.
     */
    private static int myBandListMaxOccurs = 4;


    public static void setAntennaBearingRange(double[] doubleRange) {
        myAntennaBearingRangeValues = doubleRange;
    }

    public static double[] getAntennaBearingRange() {
        return myAntennaBearingRangeValues;
    }

    /**
     * The bearing step is fixed at 0.1; no field or setter backs it.
     */
    public static double getAntennaBearingStep() {
        return 0.1;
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

    public static void setAntLatitudeRange(double[] antLatitudeRangeValues) {
        myAntLatitudeRangeValues = antLatitudeRangeValues;
    }

    public static double[] getAntLatitudeRange() {
        return myAntLatitudeRangeValues;
    }

    public static void setAntLongitudeRange(double[] antLongitudeRangeValues) {
        myAntLongitudeRangeValues = antLongitudeRangeValues;
    }

    public static double[] getAntLongitudeRange() {
        return myAntLongitudeRangeValues;
    }

    public static void setAntAltitudeRange(double[] antAltitudeRangeValues) {
        myAntAltitudeRangeValues = antAltitudeRangeValues;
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

    public static void setSupportedAntennaFrequencyBands(List<String> supportedAntennaFrequencyBand) {
        mySupportedAntennaFrequencyBands = supportedAntennaFrequencyBand;
    }

    /**
     * Membership uses String.equals through List.contains, so the band text must match exactly,
     * including case.
     */
    public static boolean checkAntennaFrequecyBandSupported(String band) {
        return mySupportedAntennaFrequencyBands.contains(band);
    }

    public AntennaFrequencyBandTableModel getAnteBandTableModel() {
        return myAntBandTableModel;
    }

    /**
     * Scans row by row and returns true at the first cell the table model reports as invalid. A
     * null table model or a table with zero rows counts as valid.
     */
    public boolean isAntBandsTableInvalid() {
        if (isNoNeedToCheck("antBandList")) {
            return false;
        }
        if ( myAntBandTableModel != null) {

            for (int ri = 0; ri < myAntBandTableModel.getRowCount(); ri++) {
                for (int ci = 0; ci < myAntBandTableModel.getColumnCount(); ci++) {
                    if (!myAntBandTableModel.isValid(ri, ci)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null bearing counts as valid. Example with range {0, 359.9}: a bearing of 359.9 passes,
     * and 360 fails the upper bound.
     */
    public boolean isAntBearingValid() {
        if (isNoNeedToCheck("antBearing")) return true;
        Double antBearing = myModel.getAntennaBearing();
        return antBearing == null || antBearing >= getAntennaBearingRange()[0] && antBearing <= getAntennaBearingRange()[1];
    }

    /**
     * A cell counts as missing only when the table model marks it mandatory too, so a blank
     * optional cell never makes this true.
     */
    protected boolean isAntBandsTableMissing() {
        if (isNoNeedToCheck("antBandList")) {
            return false;
        }
        if ( myAntBandTableModel != null) {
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
     * Returns true when the model exists and reports the parameter as unsupported or read-only.
     * The callers then report valid or not missing without looking at the data.
     */
    private boolean isNoNeedToCheck(String param){
        return (myModel != null && (myModel.isParamUnsupported(param) || myModel.isParamReadOnly(param)));
    }

    /**
     * This can only set the flag; nothing in this class clears it again.
     */
    public void setEditable() {
        myEditable = true;
    }

    public boolean isEditable() {
        return myEditable;
    }

    public AntennaLineDeviceModel getModel() {
        return myModel;
    }

    public void setSerialNumberMandatory(boolean mandatory) {
        myIsSerialNumberMandatory = mandatory;
    }

    public boolean isSerialNumberMandatory() {
        return myIsSerialNumberMandatory;
    }

    public void setProductCodeMandatory(boolean mandatory) {
        myIsProductCodeMandatory = mandatory;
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

    public static void setMaxUserNote1(int userNote1) {
        maxUserNote1 = userNote1;
    }

    public static int getMaxUserNote1() {
        return maxUserNote1;
    }

    public static void setMaxUserNote2(int userNote2) {
        maxUserNote2 = userNote2;
    }

    public static int getMaxUserNote2() {
        return maxUserNote2;
    }

    /**
     * Any change to a listened table, whatever its type or rows, is forwarded as a data change.
     */
    public void tableChanged( TableModelEvent e ) {
	    fireDataChanged();
	}

    protected abstract void fireDataChanged();

	/**
	 * Only the property named "general" is ignored. Any other name, including a null one, fires a
	 * data change.
	 */
	public void propertyChange( PropertyChangeEvent evt ) {
	    if ( !"general".equals( evt.getPropertyName() ) ) {
	        fireDataChanged();
	    }
	}

	public static int getBandListMaxOccurs() {
        return myBandListMaxOccurs;
    }

    public static void setBandListMaxOccurs(int bandListMaxOccurs) {
        myBandListMaxOccurs = bandListMaxOccurs;
    }

    public AntennaModel getDetectionSourceAntenna() {
        return myModel != null ? myModel.getScannedAntennaInterface() : null;
    }


    /**
     * Each position lines up with an entry index. Positions that were never set hold null, because
     * setDcPowerSource pads with null.
     */
    protected List<Object> myDcPowerSourceList  = new ArrayList<Object>();
    public static final String DPS_EXTERNAL = "External";


    /**
     * Stores the given list itself, so later setDcPowerSource calls add to and change the caller's
     * list.
     */
    public void setDcPowerSourceList(List<Object> dcPowerSourceList) {
        myDcPowerSourceList = dcPowerSourceList;
    }

    public List<Object> getDcPowerSourceList() { return myDcPowerSourceList; }

    /**
     * An index past the end returns null instead of throwing.
     */
    public Object getDcPowerSource(int index) {
        if (index <= myDcPowerSourceList.size() - 1)
            return myDcPowerSourceList.get(index);
        else
            return null;
    }

    /**
     * Pads with nulls until the index exists. Example: size 2 and index 4 adds three nulls to
     * reach size 5, then sets position 4.
     */
    public void setDcPowerSource(int index, Object dcPowerSource) {
        while (index > myDcPowerSourceList.size() - 1)
            myDcPowerSourceList.add(null);
        myDcPowerSourceList.set(index, dcPowerSource);
    }

    /**
     * True when the value appears somewhere in the list but the slot at index holds a different
     * reference; the slot comparison uses identity, not equals. Example: for the list [A, B], (A,
     * 1) gives true and (A, 0) gives false.
     */
    public boolean isDcPowerSourceSelectedByAnotherEntry(Object dcPowerSource, int index) {
        if (getDcPowerSourceList().contains(dcPowerSource))
            if(getDcPowerSource(index) != dcPowerSource)
                return true;
        return false;
    }
	/**
	 * Integer location and height ranges; both stay null until set.
	 */
	private static int[] myAntennaLocationRangeValues;
	private static int[] myAntennaHeightRangeValues;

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
}
