/*
 * Reads three Iub delay thresholds, an uplink power headroom threshold and three boolean defaults
 * from the BTS-level metadata, and stores them in class-level setters of HSPASettingsModel. Each
 * threshold passes its maximum, minimum and default as Double, and the three Iub thresholds also
 * pass their step. The values keep their fractional part, unlike the int conversions used by other
 * initializers.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPASettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;

/**
 * MetaData Initializer for HSPASettingsModel
 */
public class HSPASettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {

    /**
     * This interface's method is used to initialize according model
     * 
     * @param bean the bean data is used to initialize the model
     * @param page the page to be initialized
     */
    public void init(BTSSCBean bean, PageModel page) {

        RAMLMetaManagedObject btsDataFile = bean.getMetaData();
    
        // Each threshold below repeats this pattern with its own lookup by name; a value type that
        // is not a RAMLNumber makes the cast throw ClassCastException, leaving the later
        // thresholds unset.
        RAMLNumber maxIubDelay = (RAMLNumber) btsDataFile.getMetaParameter(
                "maxIubDelayThreshold").getValueType();
    
        Double maxIubMax = (Double) maxIubDelay.getMaxValue();
        Double maxIubMin = (Double) maxIubDelay.getMinValue();
        // The step is stored as read; only the Iub thresholds carry one, and the happy bit
        // threshold below does not.
        Double maxIubStep = (Double) maxIubDelay.getStep();
        RAMLDefaultValue maxIubDef = (RAMLDefaultValue) maxIubDelay.getDefaultValue();
    
        HSPASettingsModel.setMaxIubDelayMaxValue(maxIubMax);
        HSPASettingsModel.setMaxIubDelayMinValue(maxIubMin);
        // The default is unwrapped from RAMLDefaultValue and cast to Double, so the model receives
        // the plain number.
        HSPASettingsModel.setMaxIubDelayDefaultValue((Double) maxIubDef.getValue());
        HSPASettingsModel.setMaxIubDelayStep(maxIubStep);
    
        // The middle threshold uses the same four setters with its own parameter name.
        RAMLNumber midIubDelay = (RAMLNumber) btsDataFile.getMetaParameter(
                "midIubDelayThreshold").getValueType();
        Double midIubMax = (Double) midIubDelay.getMaxValue();
        Double midIubMin = (Double) midIubDelay.getMinValue();
        Double midIubStep = (Double) midIubDelay.getStep();
        RAMLDefaultValue midIubDef = (RAMLDefaultValue) midIubDelay.getDefaultValue();
    
        HSPASettingsModel.setMidIubDelayMaxValue(midIubMax);
        HSPASettingsModel.setMidIubDelayMinValue(midIubMin);
        HSPASettingsModel.setMidIubDelayDefaultValue((Double) midIubDef.getValue());
        HSPASettingsModel.setMidIubDelayStep(midIubStep);
    
        // The minimum threshold repeats the same steps; its own max and min setters are named
        // after the parameter, not after which bound they hold.
        RAMLNumber minIubDelay = (RAMLNumber) btsDataFile.getMetaParameter(
                "minIubDelayThreshold").getValueType();
        Double minIubMax = (Double) minIubDelay.getMaxValue();
        Double minIubMin = (Double) minIubDelay.getMinValue();
        Double minIubStep = (Double) minIubDelay.getStep();
        RAMLDefaultValue minIubDef = (RAMLDefaultValue) minIubDelay.getDefaultValue();
    
        HSPASettingsModel.setMinIubDelayMaxValue(minIubMax);
        HSPASettingsModel.setMinIubDelayMinValue(minIubMin);
        HSPASettingsModel.setMinIubDelayDefaultValue((Double) minIubDef.getValue());
        HSPASettingsModel.setMinIubDelayStep(minIubStep);
    
        // The happy bit threshold has a range and a default but no step.
        RAMLNumber happyBit = (RAMLNumber) btsDataFile.getMetaParameter(
                "happyBitUphThreshold").getValueType();
        Double happyBitMax = (Double) happyBit.getMaxValue();
        Double happyBitMin = (Double) happyBit.getMinValue();
        RAMLDefaultValue happyBitDef = (RAMLDefaultValue) happyBit.getDefaultValue();
    
        HSPASettingsModel.setHappyBitUphThresholdMaxValue(happyBitMax);
        HSPASettingsModel.setHappyBitUphThresholdMinValue(happyBitMin);
        HSPASettingsModel.setHappyBitUphThresholdDefaultValue((Double) happyBitDef.getValue());
    
        // Each boolean parameter passes only its default; the three flags are read the same way
        // and do not depend on one another.
        HSPASettingsModel.setHSDPAQamSupportInUseDefaultValue(
                ((RAMLBoolean) btsDataFile.getMetaParameter(
                "hsdpa16QAMSupport").getValueType()).
                        getDefaultValue().getValue());
    
        HSPASettingsModel.setPFRPInUseDefaultValue(
                ((RAMLBoolean) btsDataFile.getMetaParameter(
                "hsdpaFairPacketSched").getValueType()).
                        getDefaultValue().getValue());
    
        // The parameter name is passed exactly as spelled here, since the lookup is by literal
        // name.
        HSPASettingsModel.setSharedSchedulerInUseDefaultValue(
                ((RAMLBoolean) btsDataFile.getMetaParameter(
                "sharedHsdpaSheduler").getValueType()).
                        getDefaultValue().getValue());
    }
}
