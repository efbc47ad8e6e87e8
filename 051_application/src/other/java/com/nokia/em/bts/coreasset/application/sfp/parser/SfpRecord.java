/*
 * Holds one parsed SFP record: name, type, description, timestamp, histogram columns and four
 * value slots (initial, updated, peak, final). Each slot is a value holder that can take a string
 * or a date, and each slot has two flags that record which form was set. Setting the updated value
 * as a string also feeds a running numeric minimum and maximum, kept as the original strings.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SfpRecord implements SfpEntry {
	private static final long serialVersionUID = 3388745103281245314L;
	
	private String name;
	/**
	 * The type and the value holders start non-null, so their getters return non-null objects
	 * before any setter runs.
	 */
	private SfpParameter type = SfpParameter.EMPTY;
	private String description;
	private SfpValueHolder initialValue = new SfpValueHolder();
	private boolean initialSet = false;
	private boolean initialDateSet = false;
	private SfpValueHolder updatedValue = new SfpValueHolder();
	private boolean updatedSet = false;
	private boolean updatedDateSet = false;
	private SfpValueHolder peakValue = new SfpValueHolder();
	private boolean peakSet = false;
	private boolean peakDateSet = false;
	private SfpValueHolder finalValue = new SfpValueHolder();
	private boolean finalSet = false;
	private boolean finalDateSet = false;
	private String minValue;
	private String maxValue;
	private List<HistogramColumn> entries = new ArrayList<>();
	private Date timestamp; 
	
	public SfpRecord() {
		if (ParserFlags.mode != 0) {
			ToolBase.counter++;
		}
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public SfpParameter getType() {
		return type;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public SfpValue getInitialValue() {
		return initialValue;
	}

	public boolean isInitialSet() {
		return initialSet;
	}
	
	public boolean isInitialDateSet() {
		return initialDateSet;
	}
	
	@Override
	public SfpValue getUpdatedValue() {
		return updatedValue;
	}
	
	public boolean isUpdatedSet() {
		return updatedSet;
	}
	
	public boolean isUpdatedDateSet() {
		return updatedDateSet;
	}
	
	@Override
	public SfpValue getPeakValue() {
		return peakValue;
	}
	
	public boolean isPeakSet() {
		return peakSet;
	}
	
	public boolean isPeakDateSet() {
		return peakDateSet;
	}
	
	@Override
	public SfpValue getFinalValue() {
		return finalValue;
	}
	
	public boolean isFinalSet() {
		return finalSet;
	}
	
	public boolean isFinalDateSet() {
		return finalDateSet;
	}
	
	@Override
	public String getMinValue() {
		return this.minValue;
	}
	
	@Override
	public String getMaxValue() {
		return this.maxValue;
	}
	
	@Override
	public List<HistogramColumn> getEntries() {
		return Collections.unmodifiableList(entries);
	}
	
	@Override
	public Date getTimestamp() {
		return timestamp;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setType(SfpParameter type) {
		this.type = type;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * String setters raise the plain flag and Date setters raise the matching DateSet flag, while
	 * both write into the same holder.
	 */
	public void setInitialValue(String initialValue) {
		this.initialValue.setValue(initialValue);
		this.initialSet = true;
	}
	
	public void setInitialValue(Date initialValue) {
		this.initialValue.setValue(initialValue);
		this.initialDateSet = true;
	}
	
	public void setUpdatedValue(String updatedValue) {
		// Range tracking runs before the value is stored. Date updates skip it.
		this.recordValue(updatedValue);
		this.updatedValue.setValue(updatedValue);
		this.updatedSet = true;
	}
	
	public void setUpdatedValue(Date updatedValue) {
		this.updatedValue.setValue(updatedValue);
		this.updatedDateSet = true;
	}
	
	public void setPeakValue(String peakValue) {
		this.peakValue.setValue(peakValue);
		this.peakSet = true;
	}
	
	public void setPeakValue(Date peakValue) {
		this.peakValue.setValue(peakValue);
		this.peakDateSet = true;
	}
	
	public void setFinalValue(String finalValue) {
		this.finalValue.setValue(finalValue);
		this.finalSet = true;
	}
	
	public void setFinalValue(Date finalValue) {
		this.finalValue.setValue(finalValue);
		this.finalDateSet = true;
	}
	
	public void setTimestamp(Date date) {
		this.timestamp = date;
	}
	
	public void addEntry(HistogramColumn entry) {
		this.entries.add(entry);
	}
	
	public void clearEntries() {
		this.entries.clear();
	}
	
	// Tracks the smallest and largest numeric updated value.
	private void recordValue(String value) {
		// The first numeric value sets both ends. With ParserFlags.mode 0 the call stops there;
		// otherwise the same value also goes through extendRange, which leaves the range
		// unchanged. A non-numeric first value leaves both ends null, so the next call tries
		// again. For example, "5", "3", "abc", "8" gives min "3" and max "8".
		if (this.minValue == null && this.maxValue == null) {
			this.initRange(value);
			if (ParserFlags.mode == 0) {
				return;
			}
		}
		this.extendRange(value);
	}
	
	private void initRange(String value) {
		if (this.isNumeric(value)) {
			this.minValue = value;
			this.maxValue = value;
		}
	}

	/**
	 * Values are compared as doubles but stored as the caller's strings. Ties keep the earlier
	 * string, so "3.0" followed by "3" leaves "3.0".
	 */
	private void extendRange(String value) {
		if (this.isNumeric(value)) {
			Double minValue = Double.parseDouble(this.minValue);
			Double maxValue = Double.parseDouble(this.maxValue);
			Double current = Double.parseDouble(value);
			if (current < minValue) {
				this.minValue = value;
			}
			if (current > maxValue) {
				this.maxValue = value;
			}
		}
	}
	
	/**
	 * Double.valueOf decides: it accepts forms such as " 7 ", "1e3" and "NaN", and null or
	 * unparsable text is caught and reported as false.
	 */
	private boolean isNumeric(String value) {
		boolean isNumber = true;
		try {
			Double.valueOf(value);
		} catch (Exception nfe) {
			isNumber = false;
		}
		return isNumber;
	}

	/**
	 * Overwrites the tracked bound directly, and later string updates compare against whatever is
	 * set here.
	 */
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
}
