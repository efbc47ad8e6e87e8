/*
 * Contract for building hardware licence lists for a radio or a cell and the summary texts for a
 * set of radios or a whole configuration model, returned as lists of Licence objects or plain
 * strings.
 */
package com.nokia.em.bts.common.hwmodel.licence;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.List;
import java.util.Set;

public interface HWLicenceFactory {

    List<Licence> createLicencesForRadio(RFModel rf);
    List<Licence> createLicencesForCell(AbstractCellModel cell);

    String createOveralRadioLicenceNeeds(Set<RFModel> radios);
    
    /**
     * This method provide the common Licence string.
     * 
     * @return licence string
     */
    String createOverallConfigurationLicences(LCRModel lcrModel);
}
