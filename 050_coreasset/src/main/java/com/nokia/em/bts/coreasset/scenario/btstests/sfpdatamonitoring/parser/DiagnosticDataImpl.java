/*
 * Mutable holder for one measurement series that a parser fills through setters. The first,
 * current, minimum and maximum values are MeasurementValueImpl objects created up front and
 * updated in place. Separate flags record whether each value and each timestamp has been set. Only
 * setCurrentValue feeds the session-wide extremes, which keep the original strings but are
 * compared as doubles; values that do not parse as numbers leave them unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DiagnosticDataImpl implements DiagnosticData {
	private static final long serialVersionUID = 3388745103281245314L;

	private String myDistName;
	private MeasurementType myMeasurementType;
	private String myUnit;
	private MeasurementValueImpl myFirstValue;
	/**
	 * Value and timestamp flags are independent, so a value can be marked set while its timestamp
	 * is not, and the reverse.
	 */
	private boolean myIsFirstValueSet;
	private boolean myIsFirstTimestampSet;
	private MeasurementValueImpl myCurrentValue;
	private boolean myIsCurrentValueSet;
	private boolean myIsCurrentTimestampSet;
	private MeasurementValueImpl myMinValue;
	private boolean myIsMinValueSet;
	private boolean myIsMinTimestampSet;
	private MeasurementValueImpl myMaxValue;
	private boolean myIsMaxValueSet;
	private boolean myIsMaxTimestampSet;
	/**
	 * Both stay null until the first current value that parses as a number; after that neither is
	 * null again.
	 */
	private String myMinValueOfEntireSession;
	private String myMaxValueOfEntireSession;
	private List<HistogramDataItem> myHistogramDataList;

	/**
	 * The value objects are created here so the getters never return null, even before any setter
	 * runs.
	 */
	public DiagnosticDataImpl() {
		myMeasurementType = MeasurementType.EMPTY;

		myFirstValue = new MeasurementValueImpl();
		myIsFirstValueSet = false;
		myIsFirstTimestampSet = false;

		myCurrentValue = new MeasurementValueImpl();
		myIsCurrentValueSet = false;
		myIsCurrentTimestampSet = false;

		myMinValue = new MeasurementValueImpl();
		myIsMinValueSet = false;
		myIsMinTimestampSet = false;

		myMaxValue = new MeasurementValueImpl();
		myIsMaxValueSet = false;
		myIsMaxTimestampSet = false;

		myHistogramDataList = new ArrayList<HistogramDataItem>();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getDistName()
	 */
	@Override
	public String getDistName() {
		return myDistName;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getMeasurementType()
	 */
	@Override
	public MeasurementType getMeasurementType() {
		return myMeasurementType;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getUnit()
	 */
	@Override
	public String getUnit() {
		return myUnit;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getFirstValue()
	 */
	@Override
	public MeasurementValue getFirstValue() {
		// Returns the live object, so later calls to setFirstValue or setFirstTimestamp change
		// what earlier callers hold.
		return myFirstValue;
	}

	public boolean isFirstValueSet() {
		return myIsFirstValueSet;
	}

	public boolean isFirstTimestampSet() {
		return myIsFirstTimestampSet;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getCurrentValue()
	 */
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

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getMinValue()
	 */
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

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getMaxValue()
	 */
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

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getMinValueOfEntireSession()
	 */
	@Override
	public String getMinValueOfEntireSession() {
		return myMinValueOfEntireSession;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getMaxValueOfEntireSession()
	 */
	@Override
	public String getMaxValueOfEntireSession() {
		return myMaxValueOfEntireSession;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData#getHistogramDataList()
	 */
	@Override
	public List<HistogramDataItem> getHistogramDataList() {
		// Callers get a read-only view; changes go through addToHistogramDataList and
		// clearHistogramDataList, and the view reflects them.
		return Collections.unmodifiableList(myHistogramDataList);
	}

	/**
	 * @param distName
	 *            the myDistName to set
	 */
	public void setDistName(String distName) {
		myDistName = distName;
	}

	/**
	 * @param measurementType
	 *            the myMeasurementType to set
	 */
	public void setMeasurementType(MeasurementType measurementType) {
		myMeasurementType = measurementType;
	}

	/**
	 * @param unit
	 *            the myUnit to set
	 */
	public void setUnit(String unit) {
		myUnit = unit;
	}

	public void setFirstValue(String value) {
		myFirstValue.setValue(value);
		myIsFirstValueSet = true;
	}

	public void setFirstTimestamp(Date value) {
		myFirstValue.setTimestamp(value);
		myIsFirstTimestampSet = true;
	}

	public void setCurrentValue(String value) {
		// The extremes are updated before the value is stored, and only from current values;
		// setMinValue and setMaxValue do not touch them.
		updateMinMaxValueOfEntireSession(value);
		myCurrentValue.setValue(value);
		myIsCurrentValueSet = true;
	}

	public void setCurrentTimestamp(Date value) {
		myCurrentValue.setTimestamp(value);
		myIsCurrentTimestampSet = true;
	}

	public void setMinValue(String value) {
		myMinValue.setValue(value);
		myIsMinValueSet = true;
	}

	public void setMinTimestamp(Date value) {
		myMinValue.setTimestamp(value);
		myIsMinTimestampSet = true;
	}

	public void setMaxValue(String value) {
		myMaxValue.setValue(value);
		myIsMaxValueSet = true;
	}

	public void setMaxTimestamp(Date value) {
		myMaxValue.setTimestamp(value);
		myIsMaxTimestampSet = true;
	}

	public void addToHistogramDataList(HistogramDataItem histogramData) {
		myHistogramDataList.add(histogramData);
	}

	public void clearHistogramDataList() {
		myHistogramDataList.clear();
	}

	private void updateMinMaxValueOfEntireSession(String value) {
		// Both null means no numeric current value has been seen yet; the two are first assigned
		// together, so either check alone would cover the same case.
		if (myMinValueOfEntireSession == null && myMaxValueOfEntireSession == null) {
			setCurrentValueAsMinAndMaxValue(value);
		} else {
			setMinAndMaxValue(value);
		}
	}

	private void setCurrentValueAsMinAndMaxValue(String value) {
		// A non-numeric first value is ignored, so the next numeric value seeds both extremes.
		if (isValidDecimal(value)) {
			myMinValueOfEntireSession = value;
			myMaxValueOfEntireSession = value;
		}
	}

	private void setMinAndMaxValue(String value) {
		if (isValidDecimal(value)) {
			// Parsing the stored extremes cannot fail, because only strings that passed
			// isValidDecimal are ever stored.
			Double oldMinValue = Double.parseDouble(myMinValueOfEntireSession);
			Double oldMaxValue = Double.parseDouble(myMaxValueOfEntireSession);
			Double currentValue = Double.parseDouble(value);

			// Strict comparisons keep the earlier string on ties; e.g. with min "1.5" and max "3",
			// value "-0.2" replaces only the minimum, while "3.0" replaces neither.
			if (currentValue < oldMinValue) {
				myMinValueOfEntireSession = value;
			}

			if (currentValue > oldMaxValue) {
				myMaxValueOfEntireSession = value;
			}
		}
	}

	private boolean isValidDecimal(String value) {
		try {
			// Double.valueOf throws NumberFormatException for non-numeric text and
			// NullPointerException for null, and both are caught here; it also accepts forms such
			// as "1e3" or surrounding whitespace.
			Double.valueOf(value);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
