package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * Class implements the CabinetTest interface.
 * This class is a container of the results
 * from one conducted cabinet test.
*/

public class CabinetTestImpl implements CabinetTest{

    /**
     * The verdict holds one of the CabinetTestListener TEST_VERDICT_* codes, or UNEXPECTED_CODE
     * (-1) when parseXML found no recognised verdict text.
     */
    private String myCabTestType;
    private String myHwResource;
    private String myComponent;
    private int myTestVerdict;

    
    /** 
     * The constructor. 
     * @param cabTestType cabinet test type.
     * @param hwResource Hw resource.
     * @param component component.
     * @param testVerdict test verdict.
     */
    public CabinetTestImpl(String cabTestType, String hwResource, String component, int testVerdict){
        // Values are stored as given, with no null check, so getters may return null if the caller
        // passed null.
        myCabTestType = cabTestType;
        myHwResource = hwResource;
        myComponent = component;
        myTestVerdict = testVerdict;
    }

    /** 
     * Interface method implementation.
     */
    public String getCabTestType() {
        return myCabTestType;
    }

    /** 
     * Interface method implementation.
     */
    public String getHwResource() {
        return myHwResource;
    }

    /** 
     * Interface method implementation.
     */
    public String getComponent() {
        return myComponent;
    }

    /** 
     * Interface method implementation.
     */
    public int getTestVerdict() {
        return myTestVerdict;
    }

}
