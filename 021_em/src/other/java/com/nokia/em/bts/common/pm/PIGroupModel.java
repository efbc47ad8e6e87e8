/*
 * Holds the settings and data for one group of performance indicators shown as a chart, built up
 * through setters from string values and then read back in typed or localised form. Indicator
 * entries are stored by name in an insertion-ordered map, and the per-name getters read their
 * name, description, abbreviation, group or unit from it. Boolean and numeric settings stay as raw
 * strings until read, when they are parsed with fallbacks. Cell names and times come from an
 * attached PMResult, so setPMResult must be called before those getters.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class PIGroupModel
{
    private String pIGroupName;
    private String myMeasurementName;
    private String chartTypeName;
    private String chartName;
    /**
     * Insertion order is kept, so entries come back in the order added; re-adding an existing name
     * replaces its value but keeps its first position.
     */
    private Map<String, PIData> myPIDatas = new LinkedHashMap<String, PIData>();
    private String xAxis;
    private String yAxis;
    private String showLegend;
    private String numberOfLegendColumn;
    private String needForTimeSelect;
    private String columnWidthPercentage;
    private String xAxisSpaceAmount;
    /**
     * One bundle shared by all instances turns stored axis and unit keys into display text.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(PIGroupModel.class);
    private PMResult myPMResult;
    /**
     * Unit label that shows no axis text; any other unit or y-axis value is treated as a bundle
     * key.
     */
    private final String INTEGER_NUMBER = "Integer number";

    public PIGroupModel(final String piGroupName)
    {
        this.pIGroupName = piGroupName;
    }

    public String getPIGroupName()
    {
        return this.pIGroupName;
    }

    public void setPIGroupName(String piGroupName)
    {
        this.pIGroupName = piGroupName;
    }

    /**
     * The result depends on the name stored by setChartTypeName being accepted by
     * ChartType.valueOf.
     */
    public ChartType getChartType()
    {
        return ChartType.valueOf(this.chartTypeName);
    }

    public void setChartTypeName(String chartTypeName)
    {
        this.chartTypeName = chartTypeName;
    }

    /**
     * The stored chart name is passed with the cell name to TextUtils.format; with no chart name
     * set the result is null.
     */
    public String getChartName(Object cellName)
    {
        return (this.chartName != null) ? TextUtils.format(this.chartName, cellName) : null;
    }

    public void setChartName(String chartName)
    {
        this.chartName = chartName;
    }

    public String getXaxis()
    {
        return (this.xAxis != null) ? theRB.getString(this.xAxis) : null;
    }

    public void setXaxis(String xAxis)
    {
        this.xAxis = xAxis;
    }

    /**
     * The group-wide y-axis value is compared with the integer label first, so that label gives
     * empty text and is never looked up in the bundle.
     */
    public String getYaxis()
    {
        if(this.yAxis.equals(INTEGER_NUMBER))
        {
            return "";
        }
        else
        {
            return theRB.getString(this.yAxis);
        }
    }

    /**
     * An unknown indicator name and an indicator whose unit is the integer label both give empty
     * text rather than null.
     */
    public String getYaxis(String name)
    {
        PIData piData = myPIDatas.get(name);

        if(piData != null && !piData.getUnit().equals(INTEGER_NUMBER))
        {
            return theRB.getString(piData.getUnit());
        }
        else
        {
            return "";
        }
    }

    public void setYaxis(String yAxis)
    {
        this.yAxis = yAxis;
    }

    /**
     * Only a case-insensitive "true" counts, so "TRUE" gives true while "yes" or an unset value
     * gives false.
     */
    public boolean getShowLegend()
    {
        return "true".equalsIgnoreCase(this.showLegend);
    }

    public void setShowLegend(String showLegend)
    {
        this.showLegend = showLegend;
    }

    /**
     * "3" gives 3, while an unset or non-numeric value gives 1; zero and negative numbers are
     * returned unchanged.
     */
    public int getNumberOfLegendColumn()
    {
        try
        {
            return Integer.parseInt(this.numberOfLegendColumn);
        }
        catch(NumberFormatException ex)
        {
            return 1;
        }
    }

    public void setNumberOfLegendColumn(String numberOfLegendColumn)
    {
        this.numberOfLegendColumn = numberOfLegendColumn;
    }

    public boolean getNeedForTimeSelect()
    {
        return "true".equalsIgnoreCase(this.needForTimeSelect);
    }

    public void setNeedForTimeSelect(String needForTimeSelect)
    {
        this.needForTimeSelect = needForTimeSelect;
    }

    /**
     * The live map is returned, so changes a caller makes to it change this model.
     */
    public Map<String, PIData> getPIDatasMap()
    {
        return myPIDatas;
    }

    public void addMyPIData(final String piName, final PIData piData)
    {
        this.myPIDatas.put(piName, piData);
    }

    public PMResult getPMResult()
    {
        return this.myPMResult;
    }

    public void setPMResult(PMResult pmResult)
    {
        this.myPMResult = pmResult;
    }

    /**
     * Delegates to the attached PMResult, so the result must have been set first.
     */
    public String[] getCellNames()
    {
        return this.myPMResult.getCellNames();
    }

    public Date[] getTimes(String name)
    {
        return this.myPMResult.getTimes(name);
    }

    public Double getColumnWidthPercentage()
    {
        try
        {
            // Returns null when the value is unset or unparsable, so callers must handle null. A
            // null string is not parsed and gives null directly.
            return (this.columnWidthPercentage != null) ? Double.valueOf(this.columnWidthPercentage) : null;
        }
        catch(NumberFormatException e)
        {
            return null;
        }
    }

    public void setColumnWidthPercentage(String columnWidthPercentage)
    {
        this.columnWidthPercentage = columnWidthPercentage;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, so an unset value also gives null
     * here, unlike the legend column count, which falls back to 1.
     */
    public Integer getXAxisSpaceAmount()
    {
        try
        {
            return Integer.valueOf(this.xAxisSpaceAmount);
        }
        catch(NumberFormatException e)
        {
            return null;
        }
    }

    public void setXAxisSpaceAmount(String xAxisSpaceAmount)
    {
        this.xAxisSpaceAmount = xAxisSpaceAmount;
    }

    public String getMeasurementName()
    {
        return myMeasurementName;
    }

    public void setMeasurementName(String measurementName)
    {
        this.myMeasurementName = measurementName;
    }

    /**
     * Each of these lookups returns null when no indicator is stored under the key.
     */
    public String getName(String key)
    {
        String name = null;

        PIData piData = myPIDatas.get(key);
        if(piData != null)
        {
            name = piData.getName();
        }

        return name;
    }

    public String getDescription(String key)
    {
        String description = null;

        PIData piData = myPIDatas.get(key);
        if(piData != null)
        {
            description = piData.getDescription();
        }

        return description;
    }

    public String getAbbreviation(String key)
    {
        String abbreviation = null;

        PIData piData = myPIDatas.get(key);
        if(piData != null)
        {
            abbreviation = piData.getAbbreviation();
        }

        return abbreviation;
    }

    public String getGroup(String key)
    {
        String group = null;

        PIData piData = myPIDatas.get(key);
        if(piData != null)
        {
            group = piData.getGroup();
        }

        return group;
    }

    public PIData getPIData(String key)
    {
        return myPIDatas.get(key);
    }
    
    /**
     * The group name is the text form, so it is null if the model was built with a null name.
     */
    @Override
    public String toString()
    {
        return pIGroupName;
    }

}
