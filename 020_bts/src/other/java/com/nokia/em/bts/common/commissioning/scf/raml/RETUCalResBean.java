/*
 * Holds the outcome of an RET calibration request in the enum parameter "result", with plain read
 * and write access to it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RETUCalResBean extends ManagedObjectBean 
{
    public static final String RETUCALRES_CLASS_NAME = "RETUCALRES";
    public static final String RESULT = "result";
    public static final String RETUCALREQ_RES_ID = "retUCalResId";
    
    
	public RETUCalResBean(RAMLManagedObject object, String id) {
		super(object, id);
	}
    
    public boolean isSuccess() 
    {
        // Success is a case-insensitive match on "success". Any other value, including null,
        // counts as failure.
        return "success".equalsIgnoreCase(getEnumParameterValue(RESULT));
    }
    
    public String getResult() 
    {
        return getEnumParameterValue( RESULT );
    }

    public void setResult(String result) 
    {
        setEnumParameterValue(RESULT, result);
    }
}
