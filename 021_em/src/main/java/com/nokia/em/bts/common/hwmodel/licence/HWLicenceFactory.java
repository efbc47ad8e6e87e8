package com.nokia.em.bts.common.hwmodel.licence;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.List;
import java.util.Set;

/**
 * <pre>
 * The specific HW factory interface for creating a 
 * hardware specific licence information of a hardware element.
 * </pre>
 */

public interface HWLicenceFactory {
    
    /** 
     * @param aRadio Radio whose licence name(s) are created.
     * @return Licence names for given radio's. */
    List<Licence> createLicencesForRadio(RFModel aRadio);
    
    /**
     * @param aCell Cell whose licence name(s) are created.
     * @return Licence names for given cell's. */
    List<Licence> createLicencesForCell(CellModel aCell);
    
    /**
     * Creates a licence overal needs of BTS.
     * 
     * @param aRadios Radios.
     * @return Needed installed licence name, otherwise null if no such needs are. */
    String createOveralRadioLicenceNeeds(Set<RFModel> aRadios);
    
    /**
     * This method provide the common Licence string.
     * 
     * @return licence string
     */
    String createOverallConfigurationLicences(LCRModel lcrModel);
}
