/*
 * Command that writes an Integer into the model parameter named by key; apply uses the new value,
 * revert the saved one, and null is passed through.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public class RamlIntegerCommand extends RfParamCommand
{

    public RamlIntegerCommand( DiagnosticModel target, Object key, Integer value, Integer revertValue )
    {
        super( target, key, value, revertValue );
    }

    @Override
    public void apply()
    {
        // Text round-trip keeps the number, so 42 becomes "42" and parses back to 42.
        Integer tmpValue = ( null == value ) ? null : Integer.valueOf( String.valueOf( value ) );
        target.setParameter( (RamlParameter) key, tmpValue );
    }

    @Override
    public void revert()
    {
        Integer tmpValue = ( null == revertValue ) ? null : Integer.valueOf( String.valueOf( revertValue ) );
        target.setParameter( (RamlParameter) key, tmpValue );
    }

}
