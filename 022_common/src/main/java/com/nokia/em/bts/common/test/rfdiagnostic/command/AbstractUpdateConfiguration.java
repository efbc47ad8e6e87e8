/*
 * Holds one reversible edit to an RFDiagnosticModel: the model, an owner object, and the values
 * before and after the edit, all stored as plain Object. Subclasses write the new value into the
 * model in execute and the old value back in rollback.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;

public abstract class AbstractUpdateConfiguration {

    /**
     * Package-private, so only classes in this package can reach the model directly.
     */
    RFDiagnosticModel myRFDiagnosticModel;
    /**
     * Some subclasses cast this to the band threshold bean they edit.
     */
    protected Object myOwner;
    protected Object myOldValue;
    protected Object myNewValue;

    /**
     * Constructor.
     *
     * @param rfDiagnosticModel Configuration Model
     */
    public AbstractUpdateConfiguration(final RFDiagnosticModel rfDiagnosticModel,
            final Object owner,
            final Object newValue, final Object oldValue) {
        myRFDiagnosticModel = rfDiagnosticModel;
        myNewValue = newValue;
        myOldValue = oldValue;
        myOwner = owner;
    }

    public Object getNewValue() {
        return myNewValue;
    }

    public Object getOldValue() {
        return myOldValue;
    }

    public Object getOwner() {
        return myOwner;
    }

    /**
     * Applies the new value to the model.
     */
    public abstract void execute();

    /**
     * Restores the old value in the model.
     */
    public abstract void rollback();
}
