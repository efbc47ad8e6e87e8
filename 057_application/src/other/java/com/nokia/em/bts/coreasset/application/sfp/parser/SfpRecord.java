package com.nokia.em.bts.coreasset.application.sfp.parser;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SfpRecord implements SfpDataView{
	private static final long serialVersionUID = 3388745103281245314L;
	
	private String              name;
	private SfpMonitorParameter type = SfpMonitorParameter.EMPTY;
	private String              label;
	private SfpValue            value = new SfpValue();
	private boolean	            valueSet = false;
	private boolean	            valueDateSet = false;
	private SfpValue            min = new SfpValue();
	private boolean	            minSet = false;
	private boolean	            minDateSet = false;
	private SfpValue	        max = new SfpValue();
	private boolean	            maxSet = false;
	private boolean	            maxDateSet = false;
	private SfpValue	        last = new SfpValue();
	private boolean	            lastSet = false;
	private boolean	            lastDateSet = false;
	private String              minString;
	private String		        maxString;
	private List<SfpItem>       items = new ArrayList<>();	
	private Date                timestamp;
	
	public SfpRecord() {
		super();
		if (ParserSwitch.mode != 0) {
			ToolBase.flagCount++;
		}
	}

	@Override
	public String name() {

		return name;
	}

	@Override
	public SfpMonitorParameter type() {

		return type;
	}

	@Override
	public String label() {

		return label;
	}

	@Override
	public SfpValueView value() {

		return value;
	}
	

	public boolean isValueSet() {

		return valueSet;
	}
	

	public boolean isValueDateSet() {

		return valueDateSet;
	}

	@Override
	public SfpValueView min() {

		return min;
	}
	
	
	public boolean isMinSet() {

		return minSet;
	}
		
	public boolean isMinDateSet() {

		return minDateSet;
	}
	
	@Override
	public SfpValueView max() {

		return max;
	}
	
	
	public boolean isMaxSet() {

		return maxSet;
	}
	
	
	public boolean isMaxDateSet() {

		return maxDateSet;
	}
	

	@Override
	public SfpValueView last() {

		return last;
	}
	
	public boolean isLastSet() {

		return lastSet;
	}
	
	public boolean isLastDateSet() {

		return lastDateSet;
	}


	@Override
	public String minString() {

		return minString;
	}

	@Override
	public String maxString() {

		return maxString;
	}

	@Override
	public List<SfpItem> items() {

		return Collections.unmodifiableList(items);
	}
	
	@Override
	 public Date timestamp() {
        return timestamp;
	 }

	
	
	/* setters */
	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {

		this.name = name;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(final SfpMonitorParameter type) {

		this.type = type;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(final String label) {

		this.label = label;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(final String value) {

		this.value.setText(value);
		this.valueSet = true;
	}

	/**
	 * @param valueDate the value date to set
	 */
	public void setValueDate(final Date valueDate) {

		this.value.setDate(valueDate);
		this.valueDateSet = true;
	}
	
	/**
	 * @param minValue the min value
	 */
	public void setMinValue(final String minValue) {

		updateRange(minValue);

		this.min.setText(minValue);
		this.minSet = true;
	}
	
	/**
	 * @param minDate the min date to set
	 */
	public void setMinDate(final Date minDate) {

		this.min.setDate(minDate);
		this.minDateSet = true;
	}
	
	
	/**
	 * @param maxValue the max value to set
	 */
	public void setMaxValue(final String maxValue) {
		this.max.setText(maxValue);
		this.maxSet = true;
	}
	

	/**
	 * @param maxDate the max date to set
	 */
	public void setMaxDate(final Date maxDate) {
		this.max.setDate(maxDate);
		this.maxDateSet = true;
	}
	

	/**
	 * @param lastValue the last value to set
	 */
	public void setLastValue(final String lastValue) {
		this.last.setText(lastValue);
		this.lastSet = true;
	}
	

	/**
	 * @param lastDate the last date to set
	 */
	public void setLastDate(final Date lastDate) {
		this.last.setDate(lastDate);
		this.lastDateSet = true;
	}
	

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(final Date timestamp) {
		this.timestamp = timestamp;
	}
	 
	
	/**
	 * @param item The SFP item to be added
	 */
	public void addItem(SfpItem item){
		items.add(item);
	}
	
	public void clearItems(){
		items.clear();
	}
	
	private void updateRange(String value) {
		
		if (minString == null && maxString == null){
			initRange(value);
			if (ParserSwitch.mode == 0) {
				return;
			}
		}
		expandRange(value);
	}
	
	private void initRange(String value) {
		if (isNumeric(value)) {
			minString = value;
			maxString = value;
		}
	}
	
	private void expandRange(String value) {
		if (isNumeric(value)) {
			Double min = Double.parseDouble(minString);
			Double max = Double.parseDouble(maxString);
			Double newValue = Double.parseDouble(value);
			if (newValue < min){
				minString = value;
			}
			if (newValue > max){
				maxString = value;
			}
		}	
	}
	
	/**
	 * @param value
	 * @return true if the passed string value can be represented as a double
	 */
	private boolean isNumeric(String value) {
		try {
			Double.valueOf(value);
	    } catch (Exception e) {
	        return false;
	    }

	    return true;
	}

	/**
	 * @param maxString the maxString to set
	 */
	public void setMaxString(final String maxString) {

		this.maxString = maxString;
	}

	/**
	 * @param minString the minString to set
	 */
	public void setMinString(final String minString) {

		this.minString = minString;
	}

}
