/*
 * Command that writes a boolean into the model parameter named by key; apply uses the new value,
 * revert the saved one, and a null value is skipped.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public class RamlBooleanCommand extends RfParamCommand
{

    public RamlBooleanCommand( DiagnosticModel target, Object key, boolean value, boolean revertValue )
    {
        super( target, key, value, revertValue );
    }

    @Override
    public void apply()
    {
        if( null == value )
        {
            return;
        }
        // Any value other than Boolean.TRUE, including one that is not a Boolean, yields false.
        boolean tmpValue = Boolean.TRUE.equals( value );
        // The key must be a RamlParameter, or this cast throws ClassCastException.
        target.setParameter( (RamlParameter) key, tmpValue );
    }

    @Override
    public void revert()
    {
        if( null == revertValue )
        {
            return;
        }
        boolean tmpValue = Boolean.TRUE.equals( revertValue );
        target.setParameter( (RamlParameter) key, tmpValue );
    }

}
