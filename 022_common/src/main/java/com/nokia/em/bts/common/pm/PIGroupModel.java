package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a Performance Indicator Group PIGroup
 * It contains information of a performance indicator group:</br>
 * PI group name, chart type, name, X axis and Y axis values, if show legend and its columns number and PMResult data.It has getter and setter to return these information.
 */
public class PIGroupModel {
	
	/**
	 * Name of the PIGroup.
	 */
	private String myPIGroupName;
	
	/**
	 * Name of the Chart type.
	 */
	private String myChartTypeName;
	
	/**
	 * Name of the Chart.
	 */
	private String myChartName;
	
	/**
	 * X-axis.
	 */
	private String xAxis;
	
	/**
	 * Y-axis.
	 */
	private String yAxis;
	
	/**
	 * Show the legend.
	 */
	private String myShowLegend;
	
	/**
	 * Number of legend columns.
	 */
	private String myNumberOfLegendColumn;
	
	/**
	 * Has to show the time selection panel.
	 */
	private String myNeedForTimeSelect;
	
	/** Hashmap PIDatas for performance indicator IDs. */
	private Map<String , PIData > myPIDatas = new LinkedHashMap<String , PIData >();
	
	/** Variable for PMResult for the Selected BTS. */
 	private PMResult myPMResult;	
 	
 	/**
 	 * Value of the column width percentage
 	 */
 	private String myColumnWidthPercentage;
 	
 	/**
 	 * Value of the X axis space amount
 	 */
 	private String xAxisSpaceAmount;
 	
 	/**
 	 * Measurement Name of PI Group
 	 */
 	private String myMeasurementName;
 	
 	/**
 	 * all of measurement names of PI Group
 	 * 0..m measurement 1..n PIId
 	 */
 	private Map<String, Set<String>> myMeasurementNames;
 	
 	private static ResourceBundle theRB = I18n.getI18n().getBundle(PIGroupModel.class);
 	private final String INTEGER_NUMBER = "Integer number";
	/**
	 * Create a PIGroup.
	 * 
	 * @param pIGroupName Name of the PIGroup.
	 */
	public PIGroupModel(String pIGroupName){
		this.myPIGroupName = pIGroupName;
		// Filled only through setMeasurementName(String, String); the single-name field above is
		// kept separately.
		myMeasurementNames = new HashMap<String, Set<String>>();
	}

	/**
	 * Get the PIGroup name.
	 * 
	 * @return the Name of the PIGroup
	 */
	public String getPIGroupName(){
		return myPIGroupName;

	}
	
	/**
	 * Get the chart type.
	 * 
	 * @return the Chart type
	 */
	public ChartType getChartType(){
    	// Enum valueOf throws IllegalArgumentException for an unknown name and
    	// NullPointerException if no chart type name was set.
    	return ChartType.valueOf(myChartTypeName);
    }
	
	/**
	 * Set the chart type.
	 * 
	 * @param chartTypeName Name of the chart type.
	 */
	public void setChartTypeName(String chartTypeName){
		this.myChartTypeName = chartTypeName;
	}
	
	/**
	 * get the chart name.
	 * 
	 * @param args the Translation arguments to the chart name
	 * 
	 * @return the translated chart name
	 */
	public String getChartName(Object args){
    	// The stored name acts as a format pattern, so the same group can give different titles
    	// for different arguments; no name gives null rather than a formatted string.
    	return myChartName != null ? TextUtils.format(myChartName, args) : null;
	}
    
    /**
     * set the chart name.
     * 
     * @param chartName the Name of the chart
     */
    public void setChartName(String chartName){
    	this.myChartName = chartName;
    }
    
    /**
     * get the Xaxis of Chart.
     * 
     * @return the X axis Of the chart.
     */
     public String getXaxis(){
     	// The stored axis value is a resource key, not display text; it is translated on each
     	// call.
     	return xAxis != null ? theRB.getString(xAxis) : null;
     }
     
     /**
      * set the Xaxis of Chart.
      * 
      * @param xaxis the X axis of the chart.
      */
     public void setXaxis(String xaxis){
    	 this.xAxis = xaxis;
    }
     
     /**
      * get the Yaxis of Chart.
      * 
      * @return the Y axis of the chart.
      */
     public String getYaxis(){
    	// Unlike the overload below, this throws a NullPointerException when no Y axis was set;
    	// "Integer number" maps to an empty label instead of a bundle lookup.
    	if(!yAxis.equals(INTEGER_NUMBER))
     		return theRB.getString(yAxis);
     	else
     		return "";
     }
     
     /**
      * Looks up the unit of one counter in this group; an unknown counter ID or the "Integer
      * number" unit both give an empty label, so copied rows always get a unit column.
      */
     public String getYaxis(String selectedCounter){
    	PIData object = myPIDatas.get(selectedCounter);
    	if (object != null && !object.getUnit().equals(INTEGER_NUMBER))
    	{
    		return theRB.getString(object.getUnit());
    	}
    	else
    	{
    		return "";
    	}
     }
     
     /**
      * set the Yaxis of Chart.
      * 
      * @param yaxis the Y axis of the chart.
      */
     public void setYaxis(String yaxis){
    	 this.yAxis = yaxis;
     }
     
     /**
      * get the ShowLegend of Chart.
      * 
      * @return true if legend show of the chart, else keep false.
      */
     public boolean getShowLegend()
     {
    	 // Anything other than "true" in any letter case, including null, means the legend is
    	 // hidden.
    	 return "true".equalsIgnoreCase(myShowLegend);
     }
     
     /**
      * set the ShowLegend of Chart.
      * 
      * @param showLegend Legend.
      */
     public void setShowLegend(String showLegend)
     {
    	 this.myShowLegend = showLegend;
     }

     /**
      * get the Show LegendColumn of Chart.
      * 
      * @return the legend column.
      */
     public int getNumberOfLegendColumn()
     {
    	 try
    	 {
    		 // A missing or non-numeric setting falls back to one legend column; parseInt(null)
    		 // also throws NumberFormatException, so null lands here too.
    		 return Integer.parseInt(myNumberOfLegendColumn);
    	 }
    	 catch(NumberFormatException e)
    	 {
    		return 1; 
    	 }
     }
     
     /**
      * set the Show LegendColumn of Chart.
      * 
      * @param numberOfLegendColumn Number of legend column.
      */
     public void setNumberOfLegendColumn(String numberOfLegendColumn)
     {
    	 this.myNumberOfLegendColumn = numberOfLegendColumn;
     }

     /**
      * get NeedForTimeSelect of Chart.
      * 
      * @return true if Need For Time Select of the chart, else keep false.
      */
     public boolean getNeedForTimeSelect()
     {
    	 return "true".equalsIgnoreCase(myNeedForTimeSelect);
     }
     
     /**
      * set NeedForTimeSelect of Chart.
      * 
      * @param needForTimeSelect Selection time.
      */
     public void setNeedForTimeSelect(String needForTimeSelect)
     {
    	 this.myNeedForTimeSelect = needForTimeSelect;
     }

     /**
 	 * get the HashMap of MyPIDatas.
 	 * 
 	 * @return the PIData of the PIGroup.
 	 */
     public Map<String, PIData> getPIDatasMap()
 	{
 		// Returns the live map, so callers that change it change this group; insertion order is
 		// kept, so PIs list in the order they were loaded.
 		return myPIDatas;
 	}
     
	 /**
 	 * Used for the adding the PIData, when loading the data.
 	 * @param	piID			ID of piData
 	 * @param	piData			Object of the PIData
 	 */
 	public void addMyPIData(String piID, PIData piData)
	{				
		// A repeated ID replaces the earlier PIData but keeps its first position in the order.
		myPIDatas.put(piID, piData);
	}	

 	/**
 	 * get PMResults of the PIGroup.
 	 * 
 	 * @return the PMresult of the PIGroup.
 	 */
 	public PMResult getPMResult() {
 		return myPMResult;
 	}
 	
 	/**
 	 * set PMResults of the PIGroup.
 	 * 
 	 * @param pmResult of the PIGroup.
 	 */
 	public void setPMResult(PMResult pmResult) {
 		myPMResult = pmResult;
 	}

 	/**
 	 * get Cellnames of the PIGroup.
 	 * 
 	 * @return the cell names of the PIGroup.
 	 */
 	public String[] getCellNames(){
 		// Needs setPMResult to have been called first, otherwise this throws a
 		// NullPointerException.
 		return myPMResult.getCellNames();
 	}

 	/**
 	 * get Times of the PIGroup.
 	 * 
 	 * @param cellName the cellname of the PIGroup.
 	 * 
 	 * @return times of the cell in the PIGroup
 	 */
 	public Date[] getTimes(String cellName) {
 		return myPMResult.getTimes(cellName);
 	}
 	
 	
 	/**
 	 * Get the Column width percentage
 	 * 
 	 * @return the double value of column width precentage
 	 */
 	public Double getColumnWidthPercentage(){
 		try{
 			// An unset or unparsable value gives null instead of an exception, so callers must
 			// treat null as "no percentage given". An unset value is not parsed.
 			return (myColumnWidthPercentage != null) ? Double.valueOf(myColumnWidthPercentage) : null;
 		}
 		catch(NumberFormatException e){
 			return null;
 		}
 	}
 	
 	
 	/**
 	 * Set the Column width percentage 
 	 * 
 	 * @param columnWidthPercentage string value of width percentage
 	 */
 	public void setColumnWidthPercentage(String columnWidthPercentage){
 		this.myColumnWidthPercentage = columnWidthPercentage;
 	}
 	
 	/**
 	 * Get the X-axis space amount.
 	 * 
 	 * @return the X axis space.
 	 */	
 	public Integer getXAxisSpaceAmount(){
 		try{
 			// Same rule as the column width: null means unset or not an integer.
 			return Integer.valueOf(xAxisSpaceAmount);
 		}
 		catch(NumberFormatException e){
 			return null;
 		}
 	}
 	
 	
 	/**
 	 * Set the X-axis amount. 
 	 * 
 	 * @param axisSpaceAmount string value of space
 	 */
 	public void setXAxisSpaceAmount(String axisSpaceAmount){
 		this.xAxisSpaceAmount = axisSpaceAmount;
 	}
 	
 	/**
 	 * get Measurement Name of the PIGroup.
 	 * 
 	 * @return the measurement Name of the PIGroup.
 	 */
 	public String getMeasurementName(){
 		return myMeasurementName;
 	}
 	
 	/**
 	 * Set the Measurement Name
 	 * 
 	 * @param measurementName the measurement Name.
 	 */
 	public void setMeasurementName(String measurementName){
 		this.myMeasurementName = measurementName;
 	}
 	
 	/**
 	 * Set the mapping between Measurement Name and Pi ID.
 	 * 
 	 * @param measurementName the Key of Measurement Name and 
 	 * @param piId the value of Pi ID.
 	 */
 	public void setMeasurementName(String measurementName, String piId){
 		// One measurement can own many PI IDs; a repeated pair is stored once because the values
 		// are sets.
 		Set<String> piIds = myMeasurementNames.get(measurementName);
 		if (piIds == null)
 		{
 			piIds = new HashSet<String>();
 			myMeasurementNames.put(measurementName, piIds);
 		}
 		piIds.add(piId);
 	}
 	
 	/**
 	 * Get Measurement Name by PiId
 	 * @param piId identifier
 	 * @return Measurement Name
 	 */
 	public String getMeasurementName(String piId){
 		// Scans every measurement; HashMap order is undefined, so if a PI ID sits under two
 		// measurements, which one is returned is not fixed. An unknown ID gives null.
 		return myMeasurementNames.keySet().stream()
 				.filter(k -> myMeasurementNames.get(k).contains(piId))
 				.findFirst().orElse(null);
 	}
 	
 	/**
 	 * get Name of the PIGroup.
 	 * 
 	 * @param counterId the identity of the PIGroup.
 	 * 
 	 * @return name of counter.
 	 */
 	public String getName(String counterId)
 	{
		PIData data = myPIDatas.get(counterId);
		if (data != null)
		{
			return data.getName();
		}
		return null;
	}

	/**
 	 * get Description of the PIGroup.
 	 * 
 	 * @param counterId the identity of the PIGroup.
 	 * 
 	 * @return description of counter.
 	 */
	public String getDescription(String counterId)
	{
		PIData data = myPIDatas.get(counterId);
		if (data != null)
		{
			return data.getDescription();
		}
		return null;
	}

	/**
 	 * get Abbreviation Name of the PIGroup.
 	 * 
 	 * @param counterId the identity of the PIGroup.
 	 * 
 	 * @return abbreviation of counter.
 	 */
	public String getAbbreviation(String counterId)
	{
		PIData data = myPIDatas.get(counterId);
		if (data != null)
		{
			return data.getAbbreviation();
		}
		return null;
	}

	/**
 	 * get Group Name of the PIGroup.
 	 * 
 	 * @param counterId the identity of the PIGroup.
 	 * 
 	 * @return group of counter.
 	 */
	public String getGroup(String counterId)
	{
		PIData data = myPIDatas.get(counterId);
		if (data != null)
		{
			return data.getGroup();
		}
		return null;
	}
	
	/**
 	 * get PIData Name of the PIGroup.
 	 * 
 	 * @param counterId the identity of the PIGroup.
 	 * 
 	 * @return PIData of counter.
 	 */
	public PIData getPIData(String counterId)
	{
		return myPIDatas.get(counterId);
	}
	
	/**
 	 * get String Name of the PIGroup.
 	 * 
 	 */
	@Override
	public String toString(){
		return myPIGroupName;
	}
}
