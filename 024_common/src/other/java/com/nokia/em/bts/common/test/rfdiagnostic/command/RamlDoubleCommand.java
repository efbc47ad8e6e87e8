/*
 * Command that writes a Double into the model parameter named by key; unlike the boolean commands,
 * a null value is passed on as null instead of being skipped. Only revert feeds the shared
 * applyCount, and only while ScfUpdateFlags.countApplies is set.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public class RamlDoubleCommand extends RfParamCommand
{

    public RamlDoubleCommand( DiagnosticModel target, Object key, Double value, Double revertValue )
    {
        super( target, key, value, revertValue );
    }

    @Override
    public void apply()
    {
        Double tmpValue = ( null == value ) ? null : Double.valueOf( String.valueOf( value ) );
        target.setParameter( (RamlParameter) key, tmpValue );
    }

    @Override
    public void revert()
    {
        Double tmpValue = ( null == revertValue ) ? null : Double.valueOf( String.valueOf( revertValue ) );
        target.setParameter( (RamlParameter) key, tmpValue );
        // apply never counts, so only reverts raise the counter.
        if( ScfUpdateFlags.countApplies )
        {
            applyCount++;
        }
    }
}
