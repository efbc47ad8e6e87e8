/*
 * Command that sets the model's fourth double slot: apply writes the new value, revert writes the
 * saved one, and either call returns early on null.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public class FourthDoubleCommand extends RfParamCommand
{

    public FourthDoubleCommand( DiagnosticModel target, Object key, double value, double revertValue )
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
        // The value round-trips through its text form, e.g. -1.0 gives "-1.0" and back.
        target.setFourthDoubleValue( Double.parseDouble( String.valueOf( value ) ) );
    }

    @Override
    public void revert()
    {
        if( null == revertValue )
        {
            return;
        }
        target.setFourthDoubleValue( Double.parseDouble( String.valueOf( revertValue ) ) );
    }

}
