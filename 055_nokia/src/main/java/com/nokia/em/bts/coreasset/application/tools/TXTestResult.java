package com.nokia.em.bts.coreasset.application.tools;

/**
 * Result data object of a single TX Test.
 */
public class TXTestResult
{
    /**
     * All fields are kept as display strings and are printed as-is in the TX report.
     */
    private String myLocalCellId;
    private String myTestModel;
    private String myFrequency;
    private String myPhyCellId;
    private String myTestResult;
    private String myDuration;
    
    /**
     * Creates an instance of result ojbect.
     */
    public TXTestResult()
    {
    }
    
    /**
     * Creates an instance of result ojbect with params.
     * 
     * @param localCellId local cell ID
     * @param testmodel test model
     * @param frequency frequency
     * @param phyCellId physical cell ID
     * @param testResult test result
     * @param duration duration
     */
    public TXTestResult(String localCellId, String testmodel, String frequency, String phyCellId, String testResult, String duration)
    {
        myLocalCellId = localCellId;
        myTestResult = testResult;
        myTestModel = testmodel;
        myFrequency = frequency;
        myPhyCellId = phyCellId;
        myDuration = duration;
    }

    /**
     * Retuns TX Test  model.
     * 
     * @return string
     */
    public String getTestModel()
    {
        return myTestModel;
    }
    
    /**
     * Retuns TX Test  local Cell id.
     * 
     * @return string
     */
    public String getLocalCellId()
    {
        return myLocalCellId;
    }
    
    /**
     * Returns TX Test's frequency.
     * 
     * @return string
     */
    public String getFrequency()
    {
        return myFrequency;
    }

    /**
     * Returns TX Test's PhyCell id.
     * 
     * @return string
     */
    public String getPhyCellId()
    {
        return myPhyCellId;
    }

    /**
     * Returns TX Test's result.
     * 
     * @return string
     */
    public String getTestResult()
    {
        return myTestResult;
    }

    /**
     * Returns TX Test's duration.
     * 
     * @return string
     */
    public String getDuration()
    {
        return myDuration;
    }
    
    /**
     * Sets the TX Test's test mode.
     * 
     * @param testModel test model
     */
    public void setTestModel(String testModel)
    {
        myTestModel= testModel;
    }
       
    /**
     * Sets the TX Test's frequency.
     * 
     * @param frequency frequency
     */
    public void setFrequency(String frequency)
    {
        myFrequency = frequency;
    }

    /**
     * Sets the TX Test's Physical cell ID.
     * 
     * @param phyCellId physical cell ID
     */
    public void setPhyCellId(String phyCellId)
    {
        myPhyCellId = phyCellId;
    }

    /**
     * Sets the TX Test's result.
     * 
     * @param testResult test result
     */
    public void setTestResult(String testResult)
    {
        myTestResult= testResult;
    }
    
    /**
     * Sets the TX Test's duration.
     * 
     * @param duration duration
     */
    public void setDuration(String duration)
    {
        myDuration = duration;
    }
}
