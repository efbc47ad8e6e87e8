/*
 * Describes one group of performance indicators drawn as a single chart: its PIs keyed by ID, the
 * chart settings, and the PMResult holding the measured values. Chart settings are kept as the
 * strings they were set with and converted only when read. Axis titles are resource-bundle keys
 * resolved by getXaxis and getYaxis, and the chart name is a template filled on each call. Numeric
 * and boolean settings are parsed with fallbacks. Cell names and times come straight from the
 * PMResult, so setPMResult must run before getCellNames or getTimes. PI lookups by ID return null
 * for an unknown ID.
 */
package com.nokia.em.bts.gui.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class PIGroupModel {
	private String myMeasurementName;
	private String pIGroupName;
	private String chartTypeName; // name of a ChartType constant
	private String chartName; //display name
	private String xAxis;
	private String yAxis;
	private String showLegend;
	private String numberOfLegendColumn; // integer
	private String needForTimeSelect; // true/false

	private String columnWidthPercentage; 

	private String xAxisSpaceAmount;


	/**
	 * Insertion-ordered, so PIs come back in the order they were added; adding an existing ID
	 * replaces its PIData but keeps its original position.
	 */
	private Map<String, PIData> myPIDatas = new LinkedHashMap<String, PIData>();
	private PMResult myPMResult;

	private static ResourceBundle theRB = I18n.getI18n().getBundle(PIGroupModel.class);

	public PIGroupModel(String name) {
		pIGroupName = name;
	}

	public String getPIGroupName() {
		return pIGroupName;
	}

	public void setPIGroupName(String name) {
		pIGroupName = name;
	}

	public ChartType getChartType() {
		// The stored name is passed unchanged to ChartType.valueOf, so it has to match a ChartType
		// constant.
		return ChartType.valueOf(chartTypeName);
	}

	public void setChartTypeName(String name) {
		chartTypeName = name;
	}

	public String getChartName(Object param) {
		// chartName acts as a template that TextUtils.format fills with param; an unset name gives
		// null.
		return chartName != null ? TextUtils.format(chartName, param) : null;
	}

	public void setChartName(String name) {
		chartName = name;
	}

	public String getXaxis() {
		return xAxis != null ? theRB.getString(xAxis) : null;
	}

	public void setXaxis(String name) {
		xAxis = name;
	}

	public String getYaxis() {
		return yAxis != null ? theRB.getString(yAxis) : null;
	}

	public String getYaxis(String groupName) {
		// Measurement groups M5004C0 to M5004C3 get fixed NBAP radio-link Y-axis titles, with C1
		// and C2 sharing one; every other group uses the configured key. groupName must not be
		// null, because equals is called on it.
		if(groupName.equals("M5004C0")){
			return theRB.getString("PM.Yaxis_NBAP_Radio_Link_procedures_0");
		}else if(groupName.equals("M5004C1") || groupName.equals("M5004C2")){
			return theRB.getString("PM.Yaxis_NBAP_Radio_Link_procedures_1_2");
		}else if(groupName.equals("M5004C3")){
			return theRB.getString("PM.Yaxis_NBAP_Radio_Link_procedures_3");
		}else {
			return getYaxis();
		}
	}

	public void setYaxis(String name) {
		yAxis = name;
	}

	public boolean getShowLegend() {
		// Only "true", in any letter case, enables the legend; null or any other text disables it.
		return "true".equalsIgnoreCase(showLegend);
	}

	public void setShowLegend(String name) {
		showLegend = name;
	}

	public int getNumberOfLegendColumn() {
		// Integer.parseInt throws NumberFormatException for null as well, so an unset value also
		// falls back to 1.
		try {
			return Integer.parseInt(numberOfLegendColumn);
		}
		catch (NumberFormatException ex) {
			// use 1 as default value
			return 1;
		}
	}

	public void setNumberOfLegendColumn(String name) {
		numberOfLegendColumn = name;
	}

	public boolean getNeedForTimeSelect() {
		return "true".equalsIgnoreCase(needForTimeSelect);
	}

	public void setNeedForTimeSelect(String name) {
		needForTimeSelect = name;
	}


	/**
	 * Returns the live map, so changes made through it affect this model directly.
	 */
	public Map<String, PIData> getPIDatasMap(){
		return myPIDatas;
	}

	public void addMyPIData(String PIID, PIData piData){
		myPIDatas.put(PIID, piData);
	}


	public PMResult getPMResult() {
		return myPMResult;
	}

	public void setPMResult(PMResult result) {
		myPMResult = result;
	}

	public String[] getCellNames() {
		return myPMResult.getCellNames();
	}
	public Date[] getTimes(String cellName) {
		return myPMResult.getTimes(cellName);
	}

	public Double getColumnWidthPercentage(){
		// Double.valueOf(null) throws NullPointerException, not NumberFormatException
		if (columnWidthPercentage == null) {
			return null;
		}
		try {

			return Double.valueOf(columnWidthPercentage);

		} catch (NumberFormatException e) {
			return null;

		}
	}

	public void setColumnWidthPercentage(String name){
		columnWidthPercentage = name; 
	}

	public Integer getXAxisSpaceAmount(){
		try {

			// Integer.valueOf(null) throws NumberFormatException, so an unset value returns null
			// here without a separate null check.
			return Integer.valueOf(xAxisSpaceAmount);

		} catch (NumberFormatException e) {
			return null;

		}

	}

	public void setXAxisSpaceAmount(String name){
		xAxisSpaceAmount = name; 
	}

	public String getMeasurementName() {
		return myMeasurementName;
	}

	public void setMeasurementName(String name) {
		myMeasurementName = name;
	}

	public String getName(String piID){
		PIData piData;

		piData = myPIDatas.get(piID);

		if(piData != null) {
			return piData.getName();
		} 

		return null;
	}

	public String getDescription(String piID){
		PIData piData;

		piData = myPIDatas.get(piID);

		if(piData != null) {
			return piData.getDescription();
		} 

		return null;
	}

	public String getAbbreviation(String piID){
		PIData piData;

		piData = myPIDatas.get(piID);

		if(piData != null) {
			return piData.getAbbreviation();
		} 

		return null;

	}

	public String getGroup(String piID){
		PIData piData;

		piData = myPIDatas.get(piID);

		if(piData != null) {
			return piData.getGroup();
		} 

		return null;

	}

	public PIData getPIData(String piID) {
		return myPIDatas.get(piID);
	}

	public String toString() {
		return pIGroupName;
	}
}
