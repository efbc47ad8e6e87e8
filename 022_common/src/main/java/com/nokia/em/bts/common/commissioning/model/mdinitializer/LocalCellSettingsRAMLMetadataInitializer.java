/*
 * Copies value ranges, units and defaults from the SCF's RAML metadata into static settings of
 * IntelligentShutdownParameters, so that the intelligent shutdown timeout and mains power alarm
 * fields can be bounded. init first reads intShutdownTimeout from the managed object named by
 * theRB's LCEL_Name entry, then reads mainsPowerAlarmId from the BTSSC_Name object. On Lite BTS
 * nothing is set, so the static values keep whatever they held before. The PageModel argument is
 * not used.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;

/**
 * RAML metadata initializer for Local Cell Settings
 * 
 * 
 */
public class LocalCellSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer {

    
    @Override
    public void init(SCFBean scfBean, PageModel model) {

       // Lite BTS returns before any metadata lookup, so neither managed object is read.
       if (StaticInfo.isLiteBTS()) {
           return;
       }
       RAMLMetaManagedObject myMetaObject = scfBean.getMetaData(theRB.getString("LCEL_Name"));
       RAMLMetaParameter myParameter = myMetaObject.getMetaParameter("intShutdownTimeout");
       
       RAMLNumber isTimeout = (RAMLNumber) myParameter.getValueType();
       // Bounds are cast to Double and later cut with intValue, which truncates toward zero, so
       // 0.0 to 600.0 becomes 0 and 600.
       Double minD = (Double) isTimeout.getMinValue();
       Double maxD = (Double) isTimeout.getMaxValue();
       @SuppressWarnings("unchecked")
       RAMLDefaultValue<Double> defaultValue = (RAMLDefaultValue) isTimeout.getDefaultValue();
       String units = isTimeout.getUnitType();
       
       IntelligentShutdownParameters.setMinIntShutdownTimeout(minD.intValue());
       IntelligentShutdownParameters.setMaxIntShutdownTimeout(maxD.intValue());
       IntelligentShutdownParameters.setIntShutdownTimeoutRangeUnits(units);
       // The default timeout is kept as the string of its integer part, so a default of 30.0
       // becomes "30".
       IntelligentShutdownParameters.setDefaultIntShutdownTimeout(String.valueOf(defaultValue.getValue().intValue()));
       
       
       myMetaObject = scfBean.getMetaData(theRB.getString("BTSSC_Name"));
       myParameter= myMetaObject.getMetaParameter("mainsPowerAlarmId");
       RAMLNumber ramlNumber = (RAMLNumber) myParameter.getValueType();
       Double minmainsPowerAlarmId = (Double) ramlNumber.getMinValue();
       Double maxmainsPowerAlarmId = (Double) ramlNumber.getMaxValue();
       Double defultMainsPowerAlarmId;
       
       
       // This is to cover the if condition when defaultValue is null.
       @SuppressWarnings("unchecked")
       RAMLDefaultValue<Double> tempdefaultValue = (RAMLDefaultValue) ramlNumber.getDefaultValue();    
       // When the metadata gives no default for mainsPowerAlarmId, the maximum id is taken as the
       // default instead.
       if (null != tempdefaultValue) {
       defultMainsPowerAlarmId = tempdefaultValue.getValue();
        } else {
            defultMainsPowerAlarmId = (Double) ramlNumber.getMaxValue();
        }
       
       
       IntelligentShutdownParameters.setMinMainsPowerAlarmId(String.valueOf(minmainsPowerAlarmId.intValue()));
       IntelligentShutdownParameters.setMaxMainsPowerAlarmId(String.valueOf(maxmainsPowerAlarmId.intValue()));
       
       IntelligentShutdownParameters.setDefaultMainsBreakAlarmLineId(defultMainsPowerAlarmId.intValue());
       // The external alarm line limit is one below the highest mains power alarm id. For example,
       // a max of 8.0 gives "7", while the default falls back to 8 when the metadata has none.
       IntelligentShutdownParameters.setMaxExternalAlarmLineId(String.valueOf(maxmainsPowerAlarmId.intValue() - 1));
       

    }
}
