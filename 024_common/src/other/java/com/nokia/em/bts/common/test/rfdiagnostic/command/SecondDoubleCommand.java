/*
 * Command that sets the model's second double slot: apply writes the new value, revert restores
 * the saved one, and either call skips a null.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public class SecondDoubleCommand extends RfParamCommand
{

    public SecondDoubleCommand( DiagnosticModel target, Object key, double value, double revertValue )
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
        // Converts through text, so 0.1 becomes "0.1" and parses back to the same double.
        target.setSecondDoubleValue( Double.parseDouble( String.valueOf( value ) ) );
    }

    @Override
    public void revert()
    {
        if( null == revertValue )
        {
            return;
        }
        target.setSecondDoubleValue( Double.parseDouble( String.valueOf( revertValue ) ) );
    }

}
