/*
 * Wraps a RAML query in a RamlOperation ordered as READ under the PppModel.Refresh_Text
 * description, and marks it as a RefreshOperation so the factory can find it by class while it
 * runs.
 */
package com.nokia.em.bts.trs.model.ppp.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * RamlOperation for reading PPP data from BTS. Returned by PppModelXohOperFactory on
 * 
 * getRefreshOperation()
 */
public class RefreshPppRamlOperation extends RamlOperation implements
        RefreshOperation {
    public static final String READ_PPP_DESCRIPTION = "PppModel.Refresh_Text";

    public RefreshPppRamlOperation(ModelGroupImpl modelGroup, Object distName,
            int operation, RAMLManagedObject managedObject) {
        super(modelGroup, distName, operation, managedObject, READ_PPP_DESCRIPTION, OperationExecutionOrder.READ);
        
        //
        // Mark the progress as predictable
        myProgress.setPredictable(true);
        // The progress text is the localized string for READ_PPP_DESCRIPTION, looked up in this
        // class's bundle.
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(READ_PPP_DESCRIPTION));
    }
}
