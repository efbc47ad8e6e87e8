package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * This class represents Toggling Faults for advanced alarming.
 */
public class TogglingFaultsBean {	
	/**
	 * Name keys for the toggling-fault list and its fields; this class only holds values and does
	 * no lookups itself.
	 */
	public static final String TOGGLING_FAULTS_LIST = "alToggSuppList"; //$NON-NLS-1$
	public static final String FAULTNAME = "faultName"; //$NON-NLS-1$
	public static final String INUSE = "inUse"; //$NON-NLS-1$
	public static final String TOGG_CONDITION_TIME = "alToggConditonTime"; //$NON-NLS-1$
	public static final String TOGG_CLEARENCE_TIME = "alToggClearenceTime"; //$NON-NLS-1$
	public static final String TOGG_AMOUNT = "alToggAmount"; //$NON-NLS-1$
	
	private String myFaultName;//possible value for toggling fault or suppressed fault
	private boolean myInUse;
	private int myToggConditonTime;//toggling condition time
	private int myToggClearenceTime;//toggling clearence time
	private int myToggAmount;//toggling amount
	
	/**
	 * Constructor for the TOGGLING_FAULTS_LIST
	 */
	public TogglingFaultsBean(String faultName, Boolean inUse, int toggConditonTime, int toggClearenceTime, int toggAmount) {
		myFaultName = faultName;
		// Unboxing a null inUse throws NullPointerException, so callers must always pass a
		// non-null value.
		myInUse = inUse;
		myToggConditonTime = toggConditonTime;
		myToggClearenceTime = toggClearenceTime;
		myToggAmount = toggAmount;
	}
	
	/**
	 * @return fault name
	 */
	public String getFaultName() {
		return myFaultName;
	}
	/**
	 * @return whether the fault is in use
	 */
	public boolean getInUse() {
		return myInUse;
	}	
	/**
	 * Getter name uses "Condition" while the field and the key constant keep the spelling
	 * "Conditon".
	 */
	public int getToggConditionTime() {
		return myToggConditonTime;
	}
	
	public int getToggClearenceTime() {
		return myToggClearenceTime;
	}

	public int getToggAmount() {
		return myToggAmount;
	}
}
