/*
 * Holds the per-counter display and report settings for a PM chart and wraps an optional
 * PmMeasurement, forwarding its name, times, values and thresholds. Settings arrive as strings and
 * are parsed here: the tabular index becomes an int, the color becomes a Color through Helper, and
 * each flag is true only for "true" in any letter case. The threshold accessors only reach the
 * measurement when a threshold model is set, so a property with a threshold model needs a
 * measurement before those calls.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * <code>PmMeasurementProperty</code> represents configurable properties of a
 * PM counter measurement.
 * 
 */
public class PmMeasurementProperty {

    /**
     * getReportTypes only ever produces the first four constants; REPORT_DESCRIPTIONS is never
     * added there.
     */
    public static enum PmReportTypes {
        ACCEPTANCE, TROUBLESHOOTING, OPTIMIZATION, FULL, REPORT_DESCRIPTIONS
    }

    /**
     * Used only as the logger handed to Helper.getColorObject in getColor.
     */
    private Logger myLogger = Logger.getLogger(PmMeasurementImpl.class);
    private static final String LEGEND_PREFIX = "PmGui.PmMeasurementPropertyView_";
    private static final String LEGEND_SUFFIX = "_Text";

    /**
     * Shared by all instances and fetched once when the class loads; getLegend and
     * getThresholdToolTip both read their keys from it.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(PmMeasurementImpl.class);

    private String myTabularIndex;
    private String myColor;
    private String myCounterId;
    private boolean myLeftYAxis;
    private String myLegend;
    private PMThresholdModel myThresholdModel;
    private boolean myIsAcceptance;
    private boolean myIsTroubleShooting;
    private boolean myIsOptimisation;

    private PmMeasurement myPmMeasurement;

    public void setCounterId(String theCounterId) {
        this.myCounterId = theCounterId;
    }

    public String getCounterId() {
        return this.myCounterId;
    }

    public void setTabularIndex(String theTabularIndex) {
        this.myTabularIndex = theTabularIndex;
    }

    /**
     * A null index gives 0 and "3" gives 3; a non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getTabularIndex() {
        if (myTabularIndex != null) {
            return Integer.parseInt(myTabularIndex);
        }
        return 0;
    }

    public void setColor(String theColor) {
        this.myColor = theColor;
    }

    public Color getColor() {
        return Helper.getColorObject(myColor, myLogger);
    }

    public void setIsLeftYAxis(String theIsLeftYAxis) {
        // Calling equalsIgnoreCase on the literal keeps this null-safe: null, "yes" or "1" all
        // give false.
        this.myLeftYAxis = "true".equalsIgnoreCase(theIsLeftYAxis);
    }

    public boolean isLeftYAxis() {
        return myLeftYAxis;
    }

    public void setLegend(String theLegend) {
        this.myLegend = theLegend;
    }

    public String getLegend() {
        // The legend comes from the counter id, not from myLegend; counter id "C1" looks up the
        // key "PmGui.PmMeasurementPropertyView_C1_Text".
        return theRB.getString(LEGEND_PREFIX + myCounterId + LEGEND_SUFFIX);
    }

    public void setThresholdModel(PMThresholdModel theThresholdModel) {
        this.myThresholdModel = theThresholdModel;
    }

    public PMThresholdModel getThresholdModel() {
        return myThresholdModel;
    }

    public void setIsAcceptance(String theIsAcceptance) {
        this.myIsAcceptance = "true".equalsIgnoreCase(theIsAcceptance);
    }

    public boolean isAcceptance() {
        return myIsAcceptance;
    }

    public void setIsTroubleShooting(String theIsTroubleShooting) {
        this.myIsTroubleShooting = "true".equalsIgnoreCase(theIsTroubleShooting);
    }

    public boolean isTroubleShooting() {
        return myIsTroubleShooting;
    }

    public void setIsOptimisation(String theIsOptimisation) {
        this.myIsOptimisation = "true".equalsIgnoreCase(theIsOptimisation);
    }

    public boolean isOptimisation() {
        return myIsOptimisation;
    }

    public String getName() {
        // Needs a measurement; hasMeasurement tells whether one is set.
        return myPmMeasurement.getName();
    }

    public PmMeasurement getPmMeasurement() {
        return myPmMeasurement;
    }

    public void setPmMeasurement(PmMeasurement thePmMeasurement) {
        this.myPmMeasurement = thePmMeasurement;
    }

    public Color getThresholdColor() {
        if (myThresholdModel != null) {
            return myThresholdModel.getCounterColor();
        }
        return null;
    }

    public List getTimes() {
        // A null result means no measurement, which callers can tell apart from a measurement with
        // an empty list.
        if (myPmMeasurement != null) {
            return myPmMeasurement.getTimes();
        }
        return null;
    }

    public List getValues() {
        if (myPmMeasurement != null) {
            return myPmMeasurement.getValues();
        }
        return null;
    }

    public String getThresholdToolTip() {
        if (myThresholdModel != null) {
            // The model's tooltip text for this counter is itself used as a bundle key, not shown
            // directly.
            return theRB.getString(myThresholdModel.getTooltipText(this.myCounterId));
        }
        return null;
    }

    public PmMeasurementProperty getCopy() {
        // The measurement is not carried over, so the clone reports hasMeasurement false until one
        // is set; the threshold model instance is shared.
        PmMeasurementProperty myClone = new PmMeasurementProperty();
        myClone.myColor = myColor;
        myClone.myCounterId = myCounterId;
        myClone.myIsAcceptance = myIsAcceptance;
        myClone.myIsOptimisation = myIsOptimisation;
        myClone.myIsTroubleShooting = myIsTroubleShooting;
        myClone.myLeftYAxis = myLeftYAxis;
        myClone.myLegend = myLegend;
        myClone.myTabularIndex = myTabularIndex;
        myClone.myThresholdModel = myThresholdModel;
        return myClone;
    }

    /**
     * Extracts max or min value from a threshold defined in PmMeasurement
     * property if there is one in a form of collection
     * 
     * @param theUseMax
     *            if true - use maximum, else - use minimum
     */
    public Number findValueFromThreshold(boolean theUseMax) {
        // The threshold may be one Number or a List of them. For the list [5, 2.5, 8], theUseMax
        // true gives 8 and false gives 2.5; an empty list or no threshold gives null, and a
        // non-Number element throws ClassCastException.
        Number myValue = null;
        if (myPmMeasurement != null) {
            Object myThreshold = myPmMeasurement.getThreshold();
            if (myThreshold != null) {
                if (myThreshold instanceof List) {
                    List myList = (List) myThreshold;
                    for (Object myObject : myList) {
                        Number myNextValue = (Number) myObject;
                        // The first element seeds the result; the strict comparisons below keep
                        // the earlier element on ties.
                        if (myValue == null) {
                            myValue = myNextValue;
                        } else {
                            if (theUseMax) {
                                if (myNextValue.doubleValue() > myValue.doubleValue()) {
                                    myValue = myNextValue;
                                }
                            } else {
                                if (myNextValue.doubleValue() < myValue.doubleValue()) {
                                    myValue = myNextValue;
                                }
                            }
                        }
                    }
                } else {
                    // A single value is returned unchanged whichever theUseMax is.
                    myValue = (Number) myThreshold;
                }
            }

        }
        return myValue;
    }

    public Object getThreshold() {
        // Gated on the threshold model rather than on the measurement, so myPmMeasurement must be
        // set whenever a model is.
        if (myThresholdModel != null) {
            return myPmMeasurement.getThreshold();
        }
        return null;
    }

    public Number getThresholdCoefficientValue() {
        if (myThresholdModel != null) {
            return myPmMeasurement.getThresholdCoefficientValue();
        }
        return null;
    }

    /**
     * checkes if measurement point is present in BTS configuration on trm
     */
    public boolean hasMeasurement() {
        return myPmMeasurement != null;
    }

    /**
     * Function to generate a list of reports to which a Counter should appear.
     * 
     * @return List of Report Types (Acceptance, Optimisation, Troubleshooting,
     *         Full)
     */
    public List<PmReportTypes> getReportTypes() {
        // Order is acceptance, optimization, troubleshooting, with FULL always added last, so a
        // counter with no flags set still appears in the full report.
        List<PmReportTypes> myResult = new ArrayList<PmReportTypes>();
        if (isAcceptance()) {
            myResult.add(PmReportTypes.ACCEPTANCE);
        }
        if (isOptimisation()) {
            myResult.add(PmReportTypes.OPTIMIZATION);
        }
        if (isTroubleShooting()) {
            myResult.add(PmReportTypes.TROUBLESHOOTING);
        }
        myResult.add(PmReportTypes.FULL);
        return myResult;
    }

}
