/*
 * Extends the model operation factory with two licence operations: a download-and-refresh for a
 * list of licences whose files are already loaded, and a download of a single PLicence.
 */
package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

public interface LMOperationFactoryXC extends ModelOperationFactory
{
    public ModelOperationImpl createFHXCLicenceDownloadAndRefreshOperation(
                                                         List<LoadedPLicence> pLicences);

    public ModelOperationImpl createFHPLicenceDownloadOperation(PLicence pLicence);

}
