/*
 * Holds one set of intelligent-shutdown settings, and in static fields the bounds, defaults and
 * choice lists shared by every instance. Cell range, shutdown step count and shutdown timeout are
 * kept twice: as the raw string, and as an integer parsed into a bounded IntegerDocument. The
 * shutdown window lives only in its document. Each document copies its min and max from the static
 * fields when the instance is created, so the static setters must run before the first instance is
 * built. The numeric getters report -1 when a document is empty.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;
import com.jalsalor.widgets.text.IntegerDocument;

import java.util.List;

public class IntelligentShutdownParameters {
    private String cellRange;
    private String rachCapacity;
    private String expirationTime;
    /**
     * Plain flag with no document behind it; only the constructor and setGradualShutdowInUse
     * change it.
     */
    private boolean gradualShutdowInUse;
    private String shutdownSteps;
    private String shutdownTimeout;
    /**
     * Shared by all instances; the timeout min and max are read only while an instance's timeout
     * document is being created, so later changes do not reach existing instances.
     */
    private static int myMinIntShutdownTimeout;
    private static int myMaxIntShutdownTimeout;
    private static String myDefaultIntShutdownTimeout;
    private static String myIntShutdownTimeoutRangeUnits;
    /**
     * Alarm ids are kept as strings and only pass through the static accessors; no instance member
     * reads them.
     */
    private static String myMinMainsPowerAlarmId;
    private static String myMaxMainsPowerAlarmId;
    private static String myMaxExternalAlarmLineId;
    private static int myDefaultMainsBreakAlarmLineId;
    public static final int SHUTDOWN_TIMEOUT_RANGE = 1;
    /**
     * Both bounds are copied as ints at construction; if the static setters were never called,
     * both are 0.
     */
    private IntegerDocument myShutdownTimeoutDocument = new IntegerDocument(getMinIntShutdownTimeout(),
            getMaxIntShutdownTimeout());
    private IntegerDocument myCellRangeDocument = new IntegerDocument(IntelligentShutdownParameters.getCellRangeMin(),
            IntelligentShutdownParameters.getCellRangeMax());
    ;
    private IntegerDocument myShutdownStepsAmountDocument = new IntegerDocument(
            IntelligentShutdownParameters.getShutdownStepAmountMin(),
            IntelligentShutdownParameters.getShutdownStepAmountMax());
    ;
    /**
     * Built from the window min and max only; the window step is not passed in.
     */
    private IntegerDocument myShutdownWindowDocument = new IntegerDocument(IntelligentShutdownParameters
            .getShutdownWindowMin(), IntelligentShutdownParameters.getShutdownWindowMax());

    /**
     * Read by the no-arg constructor; each stays null until its static setter is called.
     */
    private static String theDefaultCellRange;
    private static String theDefaultRachCapacity;
    private static String theDefaultExpirationTime;
    private static String theDefaultShutdownStep;
    private static String theDefaultShutdownWindow;
    public static final boolean DEFAULT_GRADUAL_SHUTDOWN_USAGE = true;
    public static final String DEFAULT_SHUTDOWN_TIMEOUT = "0";

    /**
     * Copied into myCellRangeDocument when each instance is built, so set these before creating
     * instances.
     */
    private static int theCellRangeMin;
    private static int theCellRangeMax;
    private static int theCellRangeStep;

    private static int theShutdownStepAmountMin;
    private static int theShutdownStepAmountMax;

    private static int theShutdownWindowMin;
    private static int theShutdownWindowMax;
    private static int theShutdownWindowStep;

    /**
     * Option lists held for callers; no instance member checks rachCapacity or expirationTime
     * against them.
     */
    private static List<ListItem> theRachCapasityItems;
    private static List<ListItem> theExpirationTimeItems;


    /**
     * Gradual shutdown and timeout come from constants, and every other value from the static
     * defaults. The timeout uses DEFAULT_SHUTDOWN_TIMEOUT ("0"), not the value stored by
     * setDefaultIntShutdownTimeout. An unset default is null, which getIntegerValue turns into -1
     * for that document.
     */
    public IntelligentShutdownParameters() {
        this(theDefaultCellRange, theDefaultRachCapacity, theDefaultExpirationTime, DEFAULT_GRADUAL_SHUTDOWN_USAGE,
                theDefaultShutdownStep, theDefaultShutdownWindow, DEFAULT_SHUTDOWN_TIMEOUT);
    }

    public IntelligentShutdownParameters(String cellRange, String rachCapacity, String expirationTime,
                                         boolean gradualShutdowInUse, String shutdownSteps, String shutdownWindow, String shutdownTimeout) {
        // Field initializers run after this call and before the setters below, so every
        // IntegerDocument already exists when the setters write into it.
        super();
        this.setCellRange(cellRange);
        this.setShutdownSteps(shutdownSteps);
        this.setShutdownWindow(shutdownWindow);
        this.setShutdownTimeout(shutdownTimeout);
        this.gradualShutdowInUse = gradualShutdowInUse;
        this.rachCapacity = rachCapacity;
        this.expirationTime = expirationTime;
    }

    public String getCellRange() {
        return cellRange;
    }

    /**
     * Stores the text as given and the parsed integer in the document; the two are updated
     * together only here.
     */
    public void setCellRange(String cellRange) {
        this.cellRange = cellRange;
        myCellRangeDocument.setValue(getIntegerValue(cellRange));
    }

    /**
     * Reads the document rather than cellRange. The document is handed out by getCellRangeDocument
     * and can be edited there without touching the string, so this value can differ from
     * getCellRange().
     */
    public int getCellRangeNumericValue() {
        if (myCellRangeDocument.isEmpty()) {
            return -1;
        }
        return myCellRangeDocument.getValue();
    }

    public IntegerDocument getCellRangeDocument() {
        return myCellRangeDocument;
    }


    public String getRachCapacity() {
        return rachCapacity;
    }

    public void setRachCapacity(String rachCapacity) {
        this.rachCapacity = rachCapacity;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public boolean isGradualShutdowInUse() {
        return gradualShutdowInUse;
    }

    public void setGradualShutdowInUse(boolean gradualShutdowInUse) {
        this.gradualShutdowInUse = gradualShutdowInUse;
    }

    public String getShutdownSteps() {
        return shutdownSteps;
    }

    public int getShutdownStepsNumericValue() {
        if (myShutdownStepsAmountDocument.isEmpty()) {
            return -1;
        }
        return myShutdownStepsAmountDocument.getValue();
    }

    /**
     * Same pairing as setCellRange: "7" gives shutdownSteps "7" and document value 7, while "x"
     * keeps "x" and sends -1 to the document.
     */
    public void setShutdownSteps(String shutdownSteps) {
        this.shutdownSteps = shutdownSteps;
        myShutdownStepsAmountDocument.setValue(getIntegerValue(shutdownSteps));
    }

    public IntegerDocument getShutdownStepAmountDocument() {
        return myShutdownStepsAmountDocument;
    }

    /**
     * No string field backs the window, so the text passed here cannot be read back; only the
     * document's integer can be read.
     */
    public void setShutdownWindow(String shutdownWindow) {
        myShutdownWindowDocument.setValue(getIntegerValue(shutdownWindow));
    }

    /**
     * Returns -1 for an empty document and otherwise its integer, following the same pattern as
     * the other numeric getters.
     */
    public int getShutdownWindow() {
        if (myShutdownWindowDocument.isEmpty()) {
            return -1;
        }
        return myShutdownWindowDocument.getValue();
    }

    public IntegerDocument getShutdownWindowDocument() {
        return myShutdownWindowDocument;
    }

    public String getShutdownTimeout() {
        return shutdownTimeout;
    }

    public int getShutdownTimeoutNumericValue() {
        if (myShutdownTimeoutDocument.isEmpty()) {
            return -1;
        }
        return myShutdownTimeoutDocument.getValue();
    }

    /**
     * The raw string is kept even when it does not parse; for example "abc" stays as
     * shutdownTimeout while the document receives -1.
     */
    public void setShutdownTimeout(String shutdownTimeout) {
        this.shutdownTimeout = shutdownTimeout;
        myShutdownTimeoutDocument.setValue(getIntegerValue(shutdownTimeout));
    }

    public IntegerDocument getShutdownTimeoutDocument() {
        return myShutdownTimeoutDocument;
    }

    // -1 for a missing or unparseable value
    private int getIntegerValue(String value) {
        // The -1 default is returned whenever parsing fails. For example, "12" gives 12, while
        // null, "abc" or " 12" make parseInt throw and leave -1. A literal "-1" also yields -1, so
        // the result alone cannot show whether the input was valid.
        int ret = -1;
        try {
            // Any exception is swallowed, so callers never see a parse failure, only the -1.
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return ret;
    }

    public static int getMinIntShutdownTimeout() {
        return myMinIntShutdownTimeout;
    }

    public static void setMinIntShutdownTimeout(int minIntShutdownTimeout) {
        myMinIntShutdownTimeout = minIntShutdownTimeout;
    }

    public static int getMaxIntShutdownTimeout() {
        return myMaxIntShutdownTimeout;
    }

    public static void setMaxIntShutdownTimeout(int maxIntShutdownTimeout) {
        myMaxIntShutdownTimeout = maxIntShutdownTimeout;
    }

    public static String getDefaultIntShutdownTimeout() {
        return myDefaultIntShutdownTimeout;
    }

    public static void setDefaultIntShutdownTimeout(String defaultIntShutdownTimeout) {
        myDefaultIntShutdownTimeout = defaultIntShutdownTimeout;
    }

    public static String getIntShutdownTimeoutRangeUnits() {
        return myIntShutdownTimeoutRangeUnits;
    }

    public static void setIntShutdownTimeoutRangeUnits(String intShudownTimeoutRangeUnits) {
        myIntShutdownTimeoutRangeUnits = intShudownTimeoutRangeUnits;
    }

    public static String getMinMainsPowerAlarmId() {
        return myMinMainsPowerAlarmId;
    }

    public static void setMinMainsPowerAlarmId(String minMainsPowerAlarmId) {
        myMinMainsPowerAlarmId = minMainsPowerAlarmId;
    }

    public static String getMaxMainsPowerAlarmId() {
        return myMaxMainsPowerAlarmId;
    }

    public static void setMaxMainsPowerAlarmId(String maxMainsPowerAlarmId) {
        myMaxMainsPowerAlarmId = maxMainsPowerAlarmId;
    }

    /**
     * No separate minimum is stored: the external alarm line minimum is the mains power alarm
     * minimum, so setMinMainsPowerAlarmId changes both.
     */
    public static String getMinExternalAlarmLineId() {
        return getMinMainsPowerAlarmId();
    }

    public static String getMaxExternalAlarmLineId() {
        return myMaxExternalAlarmLineId;
    }

    public static void setMaxExternalAlarmLineId(String maxExternalAlamrLineId) {
        myMaxExternalAlarmLineId = maxExternalAlamrLineId;
    }

    public static int getDefaultMainsBreakAlarmLineId() {
        return myDefaultMainsBreakAlarmLineId;
    }

    public static void setDefaultMainsBreakAlarmLineId(int defaultMainsBreakAlarmLine) {
        myDefaultMainsBreakAlarmLineId = defaultMainsBreakAlarmLine;
    }

    /**
     * Affects only instances built later through the no-arg constructor; existing instances keep
     * their values.
     */
    public static void setDefaultRachCapacity(String rachCap) {
        theDefaultRachCapacity = rachCap;
    }

    public static void setDefaultExpirationTime(String expTime) {
        theDefaultExpirationTime = expTime;

    }

    public static void setDefaultCellRange(String cellR) {
        theDefaultCellRange = cellR;
    }

    public static void setDefaultShutdownStep(String stepAm) {
        theDefaultShutdownStep = stepAm;
    }

    public static void setDefaultShutdownWindow(String window) {
        theDefaultShutdownWindow = window;
    }

    public static String getDefaultCellRange() {
        return theDefaultCellRange;
    }

    public static String getDefaultRachCapacity() {
        return theDefaultRachCapacity;
    }

    public static String getDefaultExpirationTime() {
        return theDefaultExpirationTime;
    }

    public static String getDefaultShutdownStep() {
        return theDefaultShutdownStep;
    }

    public static String getDefaultShutdownWindow() {
        return theDefaultShutdownWindow;
    }


    public static void setCellRangeMin(int v) {
        theCellRangeMin = v;
    }

    public static void setCellRangeMax(int v) {
        theCellRangeMax = v;

    }

    /**
     * Stored for callers only; myCellRangeDocument receives just the min and max.
     */
    public static void setCellRangeStep(int v) {
        theCellRangeStep = v;

    }

    public static int getCellRangeMin() {
        return theCellRangeMin;
    }

    public static int getCellRangeMax() {
        return theCellRangeMax;
    }

    public static int getCellRangeStep() {
        return theCellRangeStep;
    }

    /**
     * The list reference is kept as passed and shared by every caller of getRachCapasityItems.
     */
    public static void setRachCapasityItems(List<ListItem> items) {
        theRachCapasityItems = items;

    }

    public static List<ListItem> getRachCapasityItems() {
        return theRachCapasityItems;
    }

    public static void setExpirationTimeItems(List<ListItem> expirationTime) {
        theExpirationTimeItems = expirationTime;
    }

    public static List<ListItem> getExpirationTimeItems() {
        return theExpirationTimeItems;
    }

    public static int getShutdownStepAmountMin() {
        return theShutdownStepAmountMin;
    }

    /**
     * Copied into myShutdownStepsAmountDocument only when a new instance is created.
     */
    public static void setShutdownStepAmountMin(int theShotdownStepAmountMin) {
        theShutdownStepAmountMin = theShotdownStepAmountMin;
    }

    public static int getShutdownStepAmountMax() {
        return theShutdownStepAmountMax;
    }

    public static void setShutdownStepAmountMax(int theShutdownStepAmountMax) {
        IntelligentShutdownParameters.theShutdownStepAmountMax = theShutdownStepAmountMax;
    }

    public static void setShutdownWindowMin(int theShutdownWindowMin) {
        IntelligentShutdownParameters.theShutdownWindowMin = theShutdownWindowMin;
    }

    public static void setShutdownWindowMax(int theShutdownWindowMax) {
        IntelligentShutdownParameters.theShutdownWindowMax = theShutdownWindowMax;
    }

    /**
     * Kept for callers only, like the cell range step; the window document is built without it.
     */
    public static void setShutdownWindowStep(int theShutdownWindowStep) {
        IntelligentShutdownParameters.theShutdownWindowStep = theShutdownWindowStep;
    }

    public static int getShutdownWindowMin() {
        return theShutdownWindowMin;
    }

    public static int getShutdownWindowMax() {
        return theShutdownWindowMax;
    }

    public static int getShutdownWindowStep() {
        return theShutdownWindowStep;
    }

    /**
     * Returns the constant "0", which is independent of getDefaultIntShutdownTimeout.
     */
    public static String getDefaultShutdownTimeout() {
        return DEFAULT_SHUTDOWN_TIMEOUT;
    }

    /**
     * Returns the constant the no-arg constructor uses for the gradual shutdown flag.
     */
    public static boolean getDefaultGradualShutdownProcedure() {
        return DEFAULT_GRADUAL_SHUTDOWN_USAGE;

    }

}
