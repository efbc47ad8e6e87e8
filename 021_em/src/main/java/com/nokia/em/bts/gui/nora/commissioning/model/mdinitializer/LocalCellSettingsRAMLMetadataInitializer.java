/*
 * Copies the value ranges, steps and defaults that the RAML metadata defines for local cell
 * settings into static setters on LocalCellSettingsModel, so the wizard pages can validate and
 * prefill their fields. The external alarm id range comes from the bean's own managed object
 * metadata. Every other parameter comes from the metadata of the "LCEL" class. Numeric parameters
 * are read as RAMLNumber bounds and defaults, and enumerated ones as RAMLEnum text lists whose
 * default index is turned into text. Each cast assumes the metadata declares the parameter with
 * that value type, and any other type raises ClassCastException.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;

import java.util.List;

public class LocalCellSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer
{

    /**
     * Extracts the metadata for local cell settings for GUI use
     * from given bean and updates the GUI metadata accordingly.
     * 
     * @param aBssBean
     *            A bean containing information about the object in RAMLTree
     * @param aSharedModel
     *            Created wizard model
     */
    @Override
    public void init(BTSSCBean aBssBean, PageModel aSharedModel)
    {
        // Holds the default index of whichever enumerated parameter is being read; it is reused
        // for both expiration time and shutdown window.
        int eacDefault;
        
        // Two metadata sources are used: the bean's own class for the alarm id parameter and the
        // "LCEL" class for all the others.
        RAMLMetaManagedObject meta = aBssBean.getMetaData();
        RAMLMetaManagedObject localCellSettings = aBssBean
                .getMetaData("LCEL");

        // External Alarm Ids:
        RAMLMetaParameter metaParam = meta
                .getMetaParameter("mainsPowerAlarmId");
        // Both bounds are cast to Double, so the metadata must hold them as Double objects; a null
        // bound is handed on as null.
        RAMLNumber minMaxValue = (RAMLNumber) metaParam.getValueType();
        Double minEACId = (Double) minMaxValue.getMinValue();
        Double maxEACId = (Double) minMaxValue.getMaxValue();

        // These are static calls on LocalCellSettingsModel, not calls on aSharedModel, so the
        // values apply class-wide.
        LocalCellSettingsModel.setMinEACId(minEACId);
        LocalCellSettingsModel.setMaxEACId(maxEACId);

        // Cell Range:
        metaParam = localCellSettings.getMetaParameter("cellRange");
        minMaxValue = (RAMLNumber) metaParam.getValueType();
        // The alarm id variables are reused here to carry the cell range bounds; the alarm id
        // values were already handed over above, so overwriting them does not change what was set.
        maxEACId = (Double) minMaxValue.getMaxValue();
        minEACId = (Double) minMaxValue.getMinValue();
        
        Double step = (Double) minMaxValue.getStep();
        
        // The default sits in a RAMLDefaultValue wrapper, and its value must be a Double for the
        // cast on the next line.
        RAMLDefaultValue def = (RAMLDefaultValue) minMaxValue.getDefaultValue();
        Double defCellRange = (Double) def.getValue();

        LocalCellSettingsModel.setMinCellRange(minEACId);
        LocalCellSettingsModel.setMaxCellRange(maxEACId);
        LocalCellSettingsModel.setCellRangeStep(step);
        LocalCellSettingsModel.setDefaultCellRange(defCellRange);
        
        /* Expiration Time (RACH related): */
        metaParam = localCellSettings.getMetaParameter("expirationTime");
        RAMLEnum expTimeEnum = (RAMLEnum) metaParam.getValueType();
        
        def = expTimeEnum.getDefaultValue();
        // The default is stored as an enum index; its text is taken from metadata
        eacDefault = (Integer) def.getValue();
        
        List<String> expTimesToInt = expTimeEnum.getTexts();

        // toArray keeps the order of getTexts, so the array holds the enum texts in metadata
        // order.
        LocalCellSettingsModel.setExpTimeArray(expTimesToInt
                .toArray(new String[0]));
        // The model receives the default as display text, resolved from the stored index through
        // getText, not as the index itself.
        LocalCellSettingsModel.setDefaultExpTime(expTimeEnum.getText(eacDefault));

        /* RACH Capacity */
        metaParam = localCellSettings.getMetaParameter("rachCapacity");
        minMaxValue = (RAMLNumber) metaParam.getValueType();
        maxEACId = (Double) minMaxValue.getMaxValue();
        minEACId = (Double) minMaxValue.getMinValue();
        // Same bound and default pattern as cell range, except that RACH capacity has no step.
        def = (RAMLDefaultValue) minMaxValue.getDefaultValue(); 
        defCellRange = (Double) def.getValue();
        
        LocalCellSettingsModel.setMinRachCapacity(minEACId);
        LocalCellSettingsModel.setMaxRachCapacity(maxEACId);
        LocalCellSettingsModel.setDefaultRachCapacity(defCellRange);
        
        /* Shutdown Steps */
        metaParam = localCellSettings.getMetaParameter("shutdownStepAmount");
        minMaxValue = (RAMLNumber) metaParam.getValueType();
        maxEACId = (Double) minMaxValue.getMaxValue();
        minEACId = (Double) minMaxValue.getMinValue();
        def = (RAMLDefaultValue) minMaxValue.getDefaultValue(); 
        defCellRange = (Double) def.getValue();
        
        LocalCellSettingsModel.setMinSDStep(minEACId);
        LocalCellSettingsModel.setMaxSDStep(maxEACId);
        LocalCellSettingsModel.setDefaultSDStep(defCellRange);
        
        /* Shutdown Window */
        metaParam = localCellSettings.getMetaParameter("shutdownWindow");
        expTimeEnum = (RAMLEnum) metaParam.getValueType();
        
        def = expTimeEnum.getDefaultValue();
        // The default is stored as an enum index; its text is taken from metadata
        eacDefault = (Integer) def.getValue();
        
        expTimesToInt = expTimeEnum.getTexts();
        // Shutdown window follows the expiration time pattern: a text array plus the default index
        // resolved to its text.
        LocalCellSettingsModel.setSDWindowArray(expTimesToInt.toArray(new String[0]));
        LocalCellSettingsModel.setDefaultSDWindow(expTimeEnum.getText(eacDefault));

        /* Shutdown timeout */
        metaParam = localCellSettings.getMetaParameter("intShutdownTimeout");
        minMaxValue = (RAMLNumber) metaParam.getValueType();
        maxEACId = (Double) minMaxValue.getMaxValue();
        minEACId = (Double) minMaxValue.getMinValue();
        def = (RAMLDefaultValue) minMaxValue.getDefaultValue();
        defCellRange = (Double) def.getValue();
        
        // Shutdown timeout limits are narrowed to int by intValue, which drops any fraction; for
        // example, a maximum of 2.9 becomes 2.
        LocalCellSettingsModel.setMinSDTimeout(minEACId.intValue());
        LocalCellSettingsModel.setMaxSDTimeout(maxEACId.intValue());
        LocalCellSettingsModel.setDefaultSDTimeout(defCellRange.intValue());
        
    }

}
