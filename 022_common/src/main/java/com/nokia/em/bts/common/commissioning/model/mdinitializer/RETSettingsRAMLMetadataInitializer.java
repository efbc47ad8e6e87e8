/*
 * Reads the SCF's RET metadata and pushes the allowed ranges of four angle parameters into static
 * setters of RETManagementTableModel. It also stores the full names of two parameters in
 * RETSettingsModel. Each bound comes from the parameter's RAMLDecimal value type and is turned
 * into a BigDecimal through valueOf. If the SCF has no RET metadata, init returns at once and
 * nothing is set, so both models keep their previous static values. The PageModel argument is
 * unused.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;

import java.math.BigDecimal;

/**
 * RAML metadata initializer for RET Settings.
 * 
 * 
 */
public class RETSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer
{

    @Override
    public void init(SCFBean scfBean, PageModel model) 
    {
        RAMLMetaManagedObject metadata = scfBean.getMetaData("RET");
        
        // A missing RET object ends the method before any of the models' static setters run.
        if (null == metadata) {
        	return;
        }
        
        // RET Table's mechanical angle
        RAMLMetaParameter mechanicalAngleMetaParameter = metadata.getMetaParameter("mechanicalAngle");
        RAMLDecimal mechanicalAngleRange = (RAMLDecimal) mechanicalAngleMetaParameter.getValueType();
        // The mechanical angle bounds are set as a separate min and max pair, both converted by
        // valueOf.
        RETManagementTableModel.setMinMechanicalAngle(valueOf(mechanicalAngleRange.getMinValue()));
        RETManagementTableModel.setMaxMechanicalAngle(valueOf(mechanicalAngleRange.getMaxValue()));
        
        // RET Table's angle
        RAMLMetaParameter angleMetaParameter = metadata.getMetaParameter("angle");
        RAMLDecimal angleRange = (RAMLDecimal) angleMetaParameter.getValueType();
        RETManagementTableModel.setMinAngle(valueOf(angleRange.getMinValue()));
        RETManagementTableModel.setMaxAngle(valueOf(angleRange.getMaxValue()));
        
        // RET Table's minimum angle
        RAMLMetaParameter minAngleMetaParameter = metadata.getMetaParameter("minAngle");
        RAMLDecimal minAngleRange = (RAMLDecimal) minAngleMetaParameter.getValueType();
        // minAngle and maxAngle each have their own allowed range, which is stored apart from the
        // range of angle itself.
        RETManagementTableModel.setMinValueOfMinAngle(valueOf(minAngleRange.getMinValue()));
        RETManagementTableModel.setMaxValueOfMinAngle(valueOf(minAngleRange.getMaxValue()));
        
        // RET Table's maximum angle
        RAMLMetaParameter maxAngleMetaParameter = metadata.getMetaParameter("maxAngle");
        RAMLDecimal maxAngleRange = (RAMLDecimal) maxAngleMetaParameter.getValueType();
        RETManagementTableModel.setMinValueOfMaxAngle(valueOf(maxAngleRange.getMinValue()));
        RETManagementTableModel.setMaxValueOfMaxAngle(valueOf(maxAngleRange.getMaxValue()));
        
        // Configuration file
        RAMLMetaParameter configurationFileParameter = metadata.getMetaParameter("configurationFile");
        // For the configuration file only the parameter's full name is kept, not a value range.
        RETSettingsModel.setConfigurationFileFullName(configurationFileParameter.getFullName());
        
        // Configuration file download needed
        RAMLMetaParameter configFileDlNeededParameter = metadata.getMetaParameter("configFileDlNeeded");
        RETSettingsModel.setConfigFileDlNeededFullName(configFileDlNeededParameter.getFullName());
    }

    /**
     * Casts the bound to Double and uses BigDecimal.valueOf, which goes through Double.toString,
     * so 1.1 becomes exactly 1.1 rather than the long binary expansion that new BigDecimal(double)
     * would give. A bound that is not a Double makes the cast throw ClassCastException.
     */
    private BigDecimal valueOf(Object doubleValue) {
        return BigDecimal.valueOf(((Double) doubleValue).doubleValue());
    }
}
