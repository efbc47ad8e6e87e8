package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * This is specific /hard coded class for ALM attribute proxy.
 */
public class ALMInitializer implements RAMLMetadataInitializer 
{
    /**
     * Initializes model data with certain model
     * specific static constants.
     */
    public void init(SCFBean aSCFBean, PageModel aModel) 
    {
        // TODO: Sort out what kind of metadata information is needed for ALM
        // model. Then implement the retrieval of that information to be able
        // to see that right information is set
        
        ALMModel lModel = (ALMModel) aModel;
        // Every antenna gets DC voltage enabled. 3GPP communication is only switched on for
        // antennas that report themselves as 3GPP capable, and it is never switched off here.
        for (AntennaModel lAntenna : lModel.getAntennas())
        {
            if (lAntenna.is3GPPCapable())
                lAntenna.set3GPPCommunicationEnabled(true);
            lAntenna.setDCVoltageEnabled(true);
        }
    }
    
}
