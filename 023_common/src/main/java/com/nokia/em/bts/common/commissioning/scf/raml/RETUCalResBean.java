/*
 * Holds a RETU calibration result as the "result" enum parameter; isSuccess compares it
 * case-insensitively to "success", so "SUCCESS" counts as success.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * RETUCALRES RAML Object bean.
 *
 */
public class RETUCalResBean extends ManagedObjectBean
{
    public static final String RETUCALRES_CLASS_NAME = "RETUCALRES";

    public static final String RESULT = "result";

    public RETUCalResBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public boolean isSuccess()
    {
        return ("success".equalsIgnoreCase(getEnumParameterValue(RESULT)));
    }

    public String getResult()
    {
       return getEnumParameterValue(RESULT);
    }

    public void setResult(String result)
    {
        setEnumParameterValue(RESULT, result);
    }
}
