package com.nokia.em.bts.common.pm.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Stores one performance measurement type information
 *
 */
public class MeasurementType {
	
	protected  Logger myLogger = Logger.getLogger(MeasurementType.class);
	
	private String myMeasurementMO;
	
	private String myName;
	
	
	private String myId;
	
	private String myDesc;
	
	private String myDefaultIntValue = null;
	
	/**
	 * This is set while the default is still null, so it starts as null.
	 */
	private String myPDDBValue = myDefaultIntValue;
	
	private boolean isInUse = true;
	
	private List<String> valuesName;
	
	private String myUIValue;
	
	//Integer key is the enum number of the interval
	private Map<Integer, NewInterval> myValuesInMap;
	
	private boolean myReadOnlyFlag;

	/**
	 * An empty UI name marks a disabled interval; getValuesName leaves it out of the choices.
	 */
	public static final String PMMEASUREMENT_DISABLED = "";

	/**
	 * @return the myMeasurementMO
	 */
	public String getMeasurementMO() {
		return myMeasurementMO;
	}

	/**
	 * @param measurementMO the myMeasurementMO to set
	 */
	public void setMeasurementMO(String measurementMO) {
		myMeasurementMO = measurementMO;
	}

	/**
	 * @return the myName
	 */
	public String getName() {
		return myName;
	}

	/**
	 * @param name the myName to set
	 */
	public void setName(String name) {
		myName = name;
	}

	public List<String> getValues() {
		List<String> values = new ArrayList<>();

		// The intervals are kept in a TreeMap, so the keys come back in ascending order.
		for (Integer key : myValuesInMap.keySet()) {
			values.add(String.valueOf(key));
		}

		return values;
	}

	public void setValues(Map<Integer, String> values) {
		// A TreeMap keeps the intervals sorted by enum number.
		Map<Integer, NewInterval> intervals = new TreeMap<>();

		for (Map.Entry<Integer, String> value : values.entrySet()) {
			intervals.put(value.getKey(), new NewInterval(value.getKey(), value.getValue()));
		}

		myValuesInMap = intervals;
		myLogger.info("myValuesInMap is " + myValuesInMap.toString());
	}

	/**
	 * @return the myId
	 */
	public String getId() {
		return myId;
	}

	/**
	 * @param id the myId to set
	 */
	public void setId(String id) {
		myId = id;
	}

	/**
	 * @return the myDesc
	 */
	public String getDesc() {
		return myDesc;
	}

	/**
	 * @param desc the myDesc to set
	 */
	public void setDesc(String desc) {
		myDesc = desc;
	}

	/**
	 * @return the myDef
	 */
	public String getDef() {
		return myDefaultIntValue;
	}

	/**
	 * @param def the myDef to set
	 */
	public void setDef(String def) {
		myDefaultIntValue = def;
	}

	@Override
	public String toString() {
		return myId + ": " + myName + "; default: " + myDefaultIntValue + "; pddb value: " + myPDDBValue + "; pddb interval name: " + myUIValue;
	}
	
	/**
	 * @param enable
	 */
	public void setInUse(boolean enable) {
		isInUse = enable;
		if(!isInUse) {
			// When the shown name is empty, the default interval name is used instead, so the
			// interval column never shows blank for a disabled row.
			if(myUIValue != null && myUIValue.length() == 0){
				myUIValue = this.detectIntervalWithName(myDefaultIntValue).getUiValue();
			}
			myPDDBValue = "disabled";
		}
		else {
			// Turning the measurement on again restores the stored value from the interval
			// currently shown.
			myPDDBValue = this.detectIntervalWithName(myUIValue).getText();
		}
		}
		
	
	/**
	 * @param val
	 */
	public void setValue(String val) {
		NewInterval i = this.detectIntervalWithName(val);
		if(i!=null){
			myPDDBValue = i.getText();
			myUIValue = i.getUiValue();
			// A "disabled" value turns the measurement off, and any other value turns it on.
			// setInUse is called after the UI value is set because it reads that value.
			setInUse(!"disabled".equalsIgnoreCase(myPDDBValue));
		}
	}

	/**
	 * @return the myValue
	 */
	public String getValue() {
		return myPDDBValue;
	}
	
	public boolean isInUse() {
		return isInUse;
	}

	public List<String> getValuesName() {
		valuesName = new ArrayList<>();

		for (Map.Entry<Integer,NewInterval> entry : myValuesInMap.entrySet()) {  
			valuesName.add(entry.getValue().getUiValue());
        }  
		
		// Only the first empty name is removed.
		valuesName.remove(""); //empty string

		return valuesName;
	}
	
	public String getIntervalName() {
		return myUIValue;
	}

	private NewInterval detectIntervalWithName(String name) {
		// This "disabled" interval is returned only when no intervals are set. setValues must be
		// called before this, or the map is null.
		NewInterval result = new NewInterval(0, "disabled");

		if (myValuesInMap.size() != 0) {
			// The fallback is the default interval, so myDefaultIntValue must be an integer
			// string.
			result = myValuesInMap.get(Integer.valueOf(myDefaultIntValue));
			myLogger.info("Name is "+name +", result is "+result);
			for (Map.Entry<Integer, NewInterval> entry : myValuesInMap.entrySet()) {

				NewInterval entryValue = entry.getValue();

				// Match the name against the enum value, its text or its UI text, ignoring case
				String value = String.valueOf(entryValue.getValue());
				String text = entryValue.getText();
				String uiText = entryValue.getUiValue();

				// A name can match the enum number, the stored text or the UI text. For example
				// "3" matches the entry with key 3.
				if (      value.equalsIgnoreCase(name)
						|| text.equalsIgnoreCase(name)
						|| uiText.equalsIgnoreCase(name)) {

					result = entryValue;
					break;
				}
			}
		}
		return result;
	}

	public void setReadOnly(boolean isReadOnly)
	{
		myReadOnlyFlag = isReadOnly;
	}

	public boolean isReadOnly()
	{
		return myReadOnlyFlag;
	}

}
