/*
 * Command that sets the model's string slot: apply writes the new value, revert writes the saved
 * one, and a null value makes either call return early.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public class StringCommand extends RfParamCommand
{

    public StringCommand( DiagnosticModel target, Object key, String value, String revertValue )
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
        // The field holds a String, so valueOf gives that same text.
        target.setStringValue( String.valueOf( value ) );
    }

    @Override
    public void revert()
    {
        if( null == revertValue )
        {
            return;
        }
        target.setStringValue( String.valueOf( revertValue ) );
    }

}
