/*
 * Copies the minimum and maximum bounds of four RETU decimal parameters into static setters on
 * RETManagementTableModel. The limits are therefore shared at class level, and the passed model is
 * not touched. If there is no RETU metadata, it returns early and leaves the existing limits in
 * place. Each of mechanicalAngle, angle, minAngle and maxAngle is expected to exist with a
 * RAMLDecimal type and Double bounds.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;

import java.math.BigDecimal;

public class RETSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer#init(com.nokia.em.bts.common.commissioning.scf.raml.SCFBean, com.nokia.em.bts.common.commissioning.model.PageModel)
     */
    @Override
    public void init(SCFBean scfBean, PageModel model) {
        RAMLMetaManagedObject metadata = scfBean.getMetaData("RETU");
        if (metadata == null) {
            return;
        }

        RAMLMetaParameter mechanicalAngleMetaParameter = metadata.getMetaParameter("mechanicalAngle");
        RAMLDecimal mechanicalAngleRange = (RAMLDecimal)mechanicalAngleMetaParameter.getValueType();
        RETManagementTableModel.setMinMechanicalAngle(valueOf(mechanicalAngleRange.getMinValue()));
        RETManagementTableModel.setMaxMechanicalAngle(valueOf(mechanicalAngleRange.getMaxValue()));
        
        RAMLMetaParameter angleMetaParameter = metadata.getMetaParameter("angle");
        RAMLDecimal angleRange = (RAMLDecimal)angleMetaParameter.getValueType();
        RETManagementTableModel.setMinAngle(valueOf(angleRange.getMinValue()));
        RETManagementTableModel.setMaxAngle(valueOf(angleRange.getMaxValue()));
        
        // These are bounds on the minAngle value itself, stored as the lowest and highest allowed
        // values of the minimum angle.
        RAMLMetaParameter minAngleMetaParameter = metadata.getMetaParameter("minAngle");
        RAMLDecimal minAngleRange = (RAMLDecimal)minAngleMetaParameter.getValueType();
        RETManagementTableModel.setMinValueOfMinAngle(valueOf(minAngleRange.getMinValue()));
        RETManagementTableModel.setMaxValueOfMinAngle(valueOf(minAngleRange.getMaxValue()));
        
        // Likewise, these are the allowed range of the maxAngle value.
        RAMLMetaParameter maxAngleMetaParameter = metadata.getMetaParameter("maxAngle");
        RAMLDecimal maxAngleRange = (RAMLDecimal)maxAngleMetaParameter.getValueType();
        RETManagementTableModel.setMinValueOfMaxAngle(valueOf(maxAngleRange.getMinValue()));
        RETManagementTableModel.setMaxValueOfMaxAngle(valueOf(maxAngleRange.getMaxValue()));
    }

    /**
     * Expects a Double. BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather
     * than becoming the long binary expansion that new BigDecimal(0.1) would give.
     */
    private BigDecimal valueOf(Object doubleValue) {
        return BigDecimal.valueOf(((Double)doubleValue).doubleValue());
    }
}
