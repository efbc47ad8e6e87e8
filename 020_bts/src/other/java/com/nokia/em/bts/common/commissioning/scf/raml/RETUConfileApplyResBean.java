/*
 * Carries the result of applying a configuration file to an RET unit in the enum parameter
 * "result". The request bean reaches it through getResultBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RETUConfileApplyResBean extends ManagedObjectBean
{

    public static final String RETUCONFILEAPPLYRES_CLASS_NAME = "RETUCONFILEAPPLYRES";
    public static final String RESULT = "result";
    public static final String RETUCONFILEAPPLYRES_ID = "retUConFileApplyResId";


    public RETUConfileApplyResBean( RAMLManagedObject object, String id )
    {
        super( object, id );
    }

    public boolean isSuccess()
    {
        // The comparison ignores case, so "SUCCESS" and "success" both count. A null or any other
        // value means not successful.
        return "success".equalsIgnoreCase( getEnumParameterValue( RESULT ) );
    }

    public String getResult()
    {
        return getEnumParameterValue( RESULT );
    }

    public void setResult( String result )
    {
        setEnumParameterValue( RESULT, result );
    }
    
}
