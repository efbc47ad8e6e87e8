/*
 * Command that writes a boolean into the diagnostic model's boolean slot: apply writes the new
 * value, revert writes the saved one, and a null value makes either call do nothing.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public class BooleanCommand extends RfParamCommand
{

    public BooleanCommand( DiagnosticModel target, Object key, boolean value, boolean revertValue )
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
        // Goes through text and back, so Boolean.TRUE becomes "true" and parses to true.
        target.setBooleanValue( Boolean.parseBoolean( String.valueOf( value ) ) );
    }

    @Override
    public void revert()
    {
        if( null == revertValue )
        {
            return;
        }
        target.setBooleanValue( Boolean.parseBoolean( String.valueOf( revertValue ) ) );
    }

}
