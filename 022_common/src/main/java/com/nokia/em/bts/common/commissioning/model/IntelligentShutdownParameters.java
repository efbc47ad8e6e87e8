/*
 * Holds intelligent shutdown settings as strings, each paired with a bounded IntegerDocument for
 * its numeric fields. Class-wide static fields carry the defaults, min/max ranges, alarm id limits
 * and list choices, and every instance shares them. The static setters are expected to run before
 * any instance is built, because each instance's documents copy their bounds from those statics in
 * field initializers. The constructors pass each string through a setter that stores it and writes
 * its truncated integer into the matching document. The numeric getters read back from the
 * documents and return -1 when a document is empty.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.widgets.text.IntegerDocument;

import java.util.List;

public class IntelligentShutdownParameters {
	
    /**
     * Raw text as given to the setter; the parsed number is kept separately in the matching
     * document, so the two differ when the text has a fraction or does not parse.
     */
    private String myCellRange;
    private String myRachCapacity;
    private String myExpirationTime;
    private boolean myGradualShutdowInUse;
    private String myShutdownSteps;
    private String myShutdownTimeout;

    /**
     * Static, so one value is shared by every instance; it is copied by value into each new
     * timeout document, so later changes do not reach documents already built.
     */
    private static int myMinIntShutdownTimeout;
    private static int myMaxIntShutdownTimeout;
    private static String myDefaultIntShutdownTimeout;
    
    private static String myIntShutdownTimeoutRangeUnits;
    private static String myMinMainsPowerAlarmId;
    private static String myMaxMainsPowerAlarmId;
    private static String myMaxExternalAlarmLineId;
    private static int myDefaultMainsBreakAlarmLineId;
    
    public static final int SHUTDOWN_TIMEOUT_RANGE = 1;
    
    /* Default Values*/    
    private static String theDefaultCellRange;
    /**
     * Defaults read by the no-argument constructor; they stay null until their static setters run.
     */
    private static String theDefaultRachCapacity;
    private static String theDefaultExpirationTime;
    
    private static String theDefaultShutdownStep;
    private static String theDefaultShutdownWindow;
    
    public static final boolean DEFAULT_GRADUAL_SHUTDOWN_USAGE = true;
    /**
     * The no-argument constructor uses this constant rather than myDefaultIntShutdownTimeout,
     * which neither constructor reads.
     */
    public static final String DEFAULT_SHUTDOWN_TIMEOUT = "0";           
    
    /* Range values */
    private static int theCellRangeMin;
    private static int theCellRangeMax;    
    /**
     * Stored for callers only; no method here uses the step to check values, and the same holds
     * for theShutdownWindowStep.
     */
    private static int theCellRangeStep;
    
    private static int theShutdownStepAmountMin;
    private static int theShutdownStepAmountMax;
    
    private static int theShutdownWindowMin;
    private static int theShutdownWindowMax;
    private static int theShutdownWindowStep;
    
    /**
     * Instance field initializers run before the constructor body, so this and the other documents
     * exist by the time the constructor's setters write into them; if the min/max setters have not
     * run, both bounds are 0.
     */
    private IntegerDocument myShutdownTimeoutDocument = new IntegerDocument(getMinIntShutdownTimeout(), getMaxIntShutdownTimeout()); 
    
    /* Items */
    private static List<ListItem> theRachCapasityItems;
    private static List<ListItem> theExpirationTimeItems;               
    
    private IntegerDocument myCellRangeDocument = new IntegerDocument(getCellRangeMin(), getCellRangeMax());
    private IntegerDocument myShutdownStepsAmountDocument = new IntegerDocument(getShutdownStepAmountMin(), getShutdownStepAmountMax());
    private IntegerDocument myShutdownWindowDocument = new IntegerDocument(getShutdownWindowMin(), getShutdownWindowMax());        
    
    /**
     * Separate from myShutdownWindowDocument; it is set only through
     * setMyShutdownWindowValueReadInSCF and has no bounds or emptiness check.
     */
    private int myShutdownWindowValueReadInSCF;
    
    
	public IntelligentShutdownParameters() {        
        // The text defaults are null if their static setters never ran, and a null then parses to
        // -1 in the documents.
        this(theDefaultCellRange, theDefaultRachCapacity, theDefaultExpirationTime, DEFAULT_GRADUAL_SHUTDOWN_USAGE, theDefaultShutdownStep, theDefaultShutdownWindow, DEFAULT_SHUTDOWN_TIMEOUT);
    }
    
	
    public IntelligentShutdownParameters(String cellRange, String rachCapacity, String expirationTime, 
            boolean gradualShutdowInUse, String shutdownSteps, String shutdownWindow, String shutdownTimeout) {
        // Each of these four setters also updates a bounded document; rachCapacity and
        // expirationTime below are only stored, without parsing or checks.
        setCellRange(cellRange);
        setShutdownSteps(shutdownSteps);
        setShutdownWindow(shutdownWindow);
        setShutdownTimeout(shutdownTimeout);
        this.myGradualShutdowInUse = gradualShutdowInUse;
        this.myRachCapacity = rachCapacity;
        this.myExpirationTime = expirationTime;
    }
    
    
    public String getCellRange() {
        return myCellRange;
    }
    
	public void setCellRange(String cellRange) {
        myCellRange = cellRange;
        // For example "12.7" is stored as text unchanged while the document is set to 12.
        myCellRangeDocument.setValue(getIntegerValue(cellRange));
    }
    
	/**
	 * -1 for an empty document, the same number getIntegerValue gives for text it cannot parse, so
	 * callers cannot tell these cases apart by the result.
	 */
	public int getCellRangeNumericValue() {
        if (myCellRangeDocument.isEmpty()) {
            return -1;
        }
        
        return myCellRangeDocument.getValue();
    }
    
	/**
	 * Returns the live document, so edits made through it change getCellRangeNumericValue but not
	 * getCellRange, whose string is set only in setCellRange.
	 */
	public IntegerDocument getCellRangeDocument() {        
        return this.myCellRangeDocument;        
    }
    
	public String getRachCapacity() {
        return myRachCapacity;
    }
    
	/**
	 * No parsing or check against the static RACH capacity items is done here.
	 */
	public void setRachCapacity(String rachCapacity) {
        myRachCapacity = rachCapacity;
    }
    
	public String getExpirationTime() {
        return myExpirationTime;
    }
    
	public void setExpirationTime(String expirationTime) {
        myExpirationTime = expirationTime;
    }
    
	public boolean isGradualShutdowInUse() {
        return myGradualShutdowInUse;
    }
    
	public void setGradualShutdowInUse(boolean gradualShutdowInUse) {
        myGradualShutdowInUse = gradualShutdowInUse;
    }
    
	public String getShutdownSteps() {
        return myShutdownSteps;
    }

    public int getShutdownStepsNumericValue() {
        if (myShutdownStepsAmountDocument.isEmpty()) {
            return -1;
        }
        
        return myShutdownStepsAmountDocument.getValue();
    }
    
	public void setShutdownSteps(String shutdownSteps) {
        myShutdownSteps = shutdownSteps;        
        myShutdownStepsAmountDocument.setValue(getIntegerValue(shutdownSteps));
    }
    
	public IntegerDocument getShutdownStepAmountDocument() {        
        return this.myShutdownStepsAmountDocument;        
    }

	/**
	 * Unlike the other numeric setters, keeps no copy of the text, so the window can only be read
	 * back as a number through getShutdownWindow.
	 */
	public void setShutdownWindow(String shutdownWindow) {
        myShutdownWindowDocument.setValue(getIntegerValue(shutdownWindow));
    }
    
    public int getShutdownWindow() {
        if (myShutdownWindowDocument.isEmpty()) {
            return -1;
        }
        
        return myShutdownWindowDocument.getValue();
    }
    
	public IntegerDocument getShutdownWindowDocument() {        
        return this.myShutdownWindowDocument;        
    }
    
    public String getShutdownTimeout() {
        return myShutdownTimeout;
    }
    
    public int getShutdownTimeoutNumericValue() {
        if (myShutdownTimeoutDocument.isEmpty()) {
            return -1;
        }
        
        return myShutdownTimeoutDocument.getValue();
    }
    
    public void setShutdownTimeout(String shutdownTimeout) {
        this.myShutdownTimeout = shutdownTimeout;
        myShutdownTimeoutDocument.setValue(getIntegerValue(shutdownTimeout));
    }
    
    public IntegerDocument getShutdownTimeoutDocument() {
        return this.myShutdownTimeoutDocument;        
    }
    
    /**
     * A null argument makes parseDouble throw, which is caught and gives -1. "-3.9" truncates
     * toward zero to -3, a value beyond int range saturates to Integer.MAX_VALUE or MIN_VALUE, and
     * "NaN" parses and becomes 0.
     */
    private int getIntegerValue(String value) {
    	try {
    		// Parsed as double first so decimal values are accepted,
    		// then truncated to int. Unparsable values give -1.
    		Double d = Double.parseDouble(value);
    		return d.intValue();    	
    	} catch (Exception e) {
    		return -1;
    	}
    }
    
	/**
	 * Read in the field initializer of the timeout document, so it must be set before creating
	 * instances for the bound to apply.
	 */
	public static int getMinIntShutdownTimeout() {
		return myMinIntShutdownTimeout;
	}



	public static void setMinIntShutdownTimeout(int minISTimeout) {
		IntelligentShutdownParameters.myMinIntShutdownTimeout = minISTimeout;
	}



	public static int getMaxIntShutdownTimeout() {
		return myMaxIntShutdownTimeout;
	}



	public static void setMaxIntShutdownTimeout(int maxISTimeout) {
		IntelligentShutdownParameters.myMaxIntShutdownTimeout = maxISTimeout;
	}



	/**
	 * Neither constructor uses this value; both take the timeout from DEFAULT_SHUTDOWN_TIMEOUT or
	 * the caller.
	 */
	public static String getDefaultIntShutdownTimeout() {
		return myDefaultIntShutdownTimeout;
	}



	public static void setDefaultIntShutdownTimeout(String defaultISTimeout) {
		IntelligentShutdownParameters.myDefaultIntShutdownTimeout = defaultISTimeout;
	}



	public static String getIntShutdownTimeoutRangeUnits() {
		return myIntShutdownTimeoutRangeUnits;
	}



	public static void setIntShutdownTimeoutRangeUnits(String iSTimeoutRangeUnits) {
		IntelligentShutdownParameters.myIntShutdownTimeoutRangeUnits = iSTimeoutRangeUnits;
	}



	public static String getMinMainsPowerAlarmId() {
        return myMinMainsPowerAlarmId;
    }



	public static void setMinMainsPowerAlarmId(String minMainsPowerAlarmId) {
		IntelligentShutdownParameters.myMinMainsPowerAlarmId = minMainsPowerAlarmId;
	}



	public static String getMaxMainsPowerAlarmId() {
		return myMaxMainsPowerAlarmId;
	}



	public static void setMaxMainsPowerAlarmId(String maxMainsPowerAlarmId) {
		IntelligentShutdownParameters.myMaxMainsPowerAlarmId = maxMainsPowerAlarmId;
	}
    
	/**
	 * Has no field of its own: returns the minimum mains power alarm id, so it changes whenever
	 * setMinMainsPowerAlarmId is called.
	 */
	public static String getMinExternalAlarmLineId() {
		return getMinMainsPowerAlarmId();
	}



	public static String getMaxExternalAlarmLineId() {
		return myMaxExternalAlarmLineId;
	}



	public static void setMaxExternalAlarmLineId(String maxExternalAlarmLineId) {
		IntelligentShutdownParameters.myMaxExternalAlarmLineId = maxExternalAlarmLineId;
	}



	public static int getDefaultMainsBreakAlarmLineId() {
		return myDefaultMainsBreakAlarmLineId;
	}



	public static void setDefaultMainsBreakAlarmLineId(
			int defaultMainsBreakAlarmLineId) {
		IntelligentShutdownParameters.myDefaultMainsBreakAlarmLineId = defaultMainsBreakAlarmLineId;
	}
    
    
    /* Static methods for parameters */
	public static void setDefaultRachCapacity(String defaultValue) {
		theDefaultRachCapacity = defaultValue;
	}
    
	public static void setDefaultExpirationTime(String defaultValue) {
		theDefaultExpirationTime = defaultValue;
	}
    
	public static void setDefaultCellRange(String defaultValue) {
		theDefaultCellRange = defaultValue;
	}
    
	public static void setDefaultShutdownStep(String defaultValue) {
		theDefaultShutdownStep = defaultValue;
	}
    
	public static void setDefaultShutdownWindow(String defaultValue) {
		theDefaultShutdownWindow = defaultValue;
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
    
	/**
	 * Must run before instances are constructed, since each cell range document copies the min and
	 * max when it is created.
	 */
	public static void setCellRangeMin(int min) {
		theCellRangeMin = min;
	}
    
	public static void setCellRangeMax(int max) {
		theCellRangeMax = max;
	}

	public static void setCellRangeStep(int step) {
		theCellRangeStep = step;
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
	 * Stores the list reference itself, so later changes to the caller's list show through
	 * getRachCapasityItems for every caller.
	 */
	public static void setRachCapasityItems(
			List<ListItem> rachCapasityItems) {
		theRachCapasityItems = rachCapasityItems;
	}
    
	public static List<ListItem> getRachCapasityItems() {
		return theRachCapasityItems;
	}
    
	public static void setExpirationTimeItems(
			List<ListItem> expirationTimeItems) {
		theExpirationTimeItems = expirationTimeItems;
	}
    
	public static List<ListItem> getExpirationTimeItems() {
		return theExpirationTimeItems;
	}
    
	public static int getShutdownStepAmountMin() {
		return theShutdownStepAmountMin;
	}
    
	/**
	 * Like the other range setters, only affects documents created after this call.
	 */
	public static void setShutdownStepAmountMin(int min) {
		theShutdownStepAmountMin = min;
	}
    
    public static int getShutdownStepAmountMax() {
		return theShutdownStepAmountMax;
	}
    
    public static void setShutdownStepAmountMax(int max) {
		theShutdownStepAmountMax = max;
	}
    
    public static void setShutdownWindowMin(int min) {
		theShutdownWindowMin = min;
	}
    
    /**
     * Parses like the other setters, so text that is not a number stores -1 and "8.9" stores 8.
     */
    public void setMyShutdownWindowValueReadInSCF(String shutdownWindow) {
		myShutdownWindowValueReadInSCF = getIntegerValue(shutdownWindow);
	}
    
    public static void setShutdownWindowMax(int max) {
		theShutdownWindowMax = max;
	}

    public static void setShutdownWindowStep(int step) {
		theShutdownWindowStep = step;
	}
    
    public int getMyShutdownWindowValueReadInSCF() {
		return myShutdownWindowValueReadInSCF;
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
        
    public static String getDefaultShutdownTimeout() {
		return DEFAULT_SHUTDOWN_TIMEOUT;
	}
        
    /**
     * Returns the compile-time constant, which no setter can change.
     */
    public static boolean getDefaultGradualShutdownProcedure() {
		return DEFAULT_GRADUAL_SHUTDOWN_USAGE;
	}
    
}
