/*
 * Holds one diagnostic series for a hardware module and is filled piece by piece through setters.
 * The first, current, minimum and maximum readings each live in a MeasurementValueImpl. Each
 * setter writes the value or timestamp into that holder and raises a matching flag, so a part that
 * was never supplied can be told apart from one supplied as null. Setting the current value also
 * updates a session minimum and maximum, which are compared as doubles but kept as the original
 * text.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DiagnosticDataImpl implements DiagnosticData {

	private static final long serialVersionUID = 3388745103281245314L;
	private String myDistName;
	/**
	 * Defaults to EMPTY. HardwareModuleInfoImpl.addDiagnosticData files entries by this type, so
	 * entries left at EMPTY replace each other.
	 */
	private MeasurementType myMeasurementType =  MeasurementType.EMPTY;
	private String myUnit;

	/**
	 * The holders are created up front, so the getters never return null, though a holder's value
	 * and timestamp stay null until set. The getters hand out the holder itself, so later setter
	 * calls show through it.
	 */
	private MeasurementValueImpl myFirstValue = new MeasurementValueImpl();
	private boolean myIsFirstValueSet = false;
	private boolean myIsFirstTimestampSet = false;

	private MeasurementValueImpl myCurrentValue = new MeasurementValueImpl();
	private boolean myIsCurrentValueSet = false;
	private boolean myIsCurrentTimestampSet = false;

	private MeasurementValueImpl myMinValue = new MeasurementValueImpl();
	private boolean myIsMinValueSet = false;
	private boolean myIsMinTimestampSet = false;

	private MeasurementValueImpl myMaxValue = new MeasurementValueImpl();
	private boolean myIsMaxValueSet = false;
	private boolean myIsMaxTimestampSet = false;

	/**
	 * Text of the lowest and highest numeric current values seen; both stay null until a current
	 * value first parses as a number.
	 */
	private String myMinValueOfEntireSession;
	private String myMaxValueOfEntireSession;
	private List<HistogramDataItem> myHistogramDataList = new ArrayList<HistogramDataItem>();
	private Date myErrorTimestamp;

	@Override
	public String getDistName(){
		return myDistName;
	}
	@Override
	public MeasurementType getMeasurementType(){
		return myMeasurementType;
	}
	@Override
	public String getUnit(){
		return myUnit;
	}

	@Override
	public MeasurementValue getFirstValue() {
		return myFirstValue;
	}

	public boolean isFirstValueSet() {
		return myIsFirstValueSet;
	}
	public boolean isFirstTimestampSet() {
		return myIsFirstTimestampSet;
	}

	@Override
	public MeasurementValue getCurrentValue() {
		return myCurrentValue;
	}
	public boolean isCurrentValueSet() {
		return myIsCurrentValueSet;
	}
	public boolean isCurrentTimestampSet() {
		return myIsCurrentTimestampSet;
	}

	@Override
	public MeasurementValue getMinValue() {
		return myMinValue;
	}
	public boolean isMinValueSet() {
		return myIsMinValueSet;
	}
	public boolean isMinTimestampSet() {
		return myIsMinTimestampSet;
	}

	@Override
	public MeasurementValue getMaxValue() {
		return myMaxValue;
	}
	public boolean isMaxValueSet() {
		return myIsMaxValueSet;
	}
	public boolean isMaxTimestampSet() {
		return myIsMaxTimestampSet;
	}
	@Override
	public String getMinValueOfEntireSession() {
		return myMinValueOfEntireSession;
	}
	@Override
	public String getMaxValueOfEntireSession() {
		return myMaxValueOfEntireSession;
	}

	/**
	 * Read-only view over the live list: later adds and clears show through it, but callers cannot
	 * modify it.
	 */
	@Override
	public List<HistogramDataItem> getHistogramDataList() {
		return Collections.unmodifiableList(myHistogramDataList);
	}

	@Override
	public Date getErrorTimestamp() {
		return myErrorTimestamp;
	}

	public void setDistName(String distName) {
		this.myDistName = distName;
	}

	public void setMeasurementType(MeasurementType measurementType) {
		this.myMeasurementType = measurementType;
	}
	public void setUnit(String unit) {
		this.myUnit = unit;
	}

	public void setFirstValue(String value) {
		this.myFirstValue.setValue(value);
		this.myIsFirstValueSet = true;
	}

	public void setFirstTimestamp(Date value) {
		this.myFirstValue.setTimestamp(value);
		this.myIsFirstTimestampSet = true;
	}

	/**
	 * The bounds are updated before the value is stored; an unparsable value still becomes the
	 * current value but leaves the bounds alone.
	 */
	public void setCurrentValue(String value) {
		updateMinMaxValueOfEntireSession(value);

		this.myCurrentValue.setValue(value);
		this.myIsCurrentValueSet = true;
	}

	public void setCurrentTimestamp(Date value) {
		this.myCurrentValue.setTimestamp(value);
		this.myIsCurrentTimestampSet =true;
	}

	public void setMinValue(String value) {
		this.myMinValue.setValue(value);
		this.myIsMinValueSet = true;
	}

	public void setMinTimestamp(Date value) {
		this.myMinValue.setTimestamp(value);
		this.myIsMinTimestampSet = true;
	}

	public void setMaxValue(String value) {
		this.myMaxValue.setValue(value);
		this.myIsMaxValueSet = true;
	}

	public void setMaxTimestamp(Date value) {
		this.myMaxValue.setTimestamp(value);
		this.myIsMaxTimestampSet = true;
	}

	public void setErrorTimestamp(Date value) {
		this.myErrorTimestamp = value;
	}

	public void addToHistogramDataList(HistogramDataItem histogramData) {
		myHistogramDataList.add(histogramData);
	}

	public void clearHistogramDataList() {
		myHistogramDataList.clear();
	}

	/**
	 * Seeding runs only while both bounds are null, so an unparsable first value leaves them null
	 * for a later call to seed. Example: "-3.5", "abc", "-1.2" seed both bounds with "-3.5", skip
	 * "abc", then raise the max to "-1.2".
	 */
	private void updateMinMaxValueOfEntireSession(String value) {
		if(myMinValueOfEntireSession == null && myMaxValueOfEntireSession == null){
			setCurrentValueAsMinAndMaxValue(value);
		} else {
			setMinAndMaxValue(value);
		}
	}

	private void setCurrentValueAsMinAndMaxValue(String value) {
		if(isValidDecimal(value)){
			this.myMinValueOfEntireSession = value;
			this.myMaxValueOfEntireSession = value;
		}
	}

	/**
	 * Replaces a bound only when the new value is strictly lower or higher, so "2.0" arriving
	 * after "2" keeps the earlier text.
	 */
	private void setMinAndMaxValue(String value) {
		if(isValidDecimal(value)){

			Double oldMinValue = Double.parseDouble(this.myMinValueOfEntireSession);
			Double oldMaxValue = Double.parseDouble(this.myMaxValueOfEntireSession);
			Double currentValue = Double.parseDouble(value);

			if(currentValue<oldMinValue){
				this.myMinValueOfEntireSession = value;
			}

			if(currentValue>oldMaxValue){
				this.myMaxValueOfEntireSession = value;
			}
		}
	}

	/**
	 * Accepts whatever Double.valueOf accepts, such as exponents, padding whitespace or "NaN";
	 * null or any other text throws and gives false.
	 */
	private boolean isValidDecimal(String value){
		try {
			Double.valueOf(value);
			return true;
		} catch(Exception ex) {
			return false;
		}
	}

	/**
	 * Stores the bound without comparison; once either bound is non-null, later current values
	 * compare against it instead of seeding.
	 */
	public void setMaxValueOfEntireSession(String value) {
		this.myMaxValueOfEntireSession = value;
	}

	public void setMinValueOfEntireSession(String value) {
		this.myMinValueOfEntireSession = value;
	}
}
