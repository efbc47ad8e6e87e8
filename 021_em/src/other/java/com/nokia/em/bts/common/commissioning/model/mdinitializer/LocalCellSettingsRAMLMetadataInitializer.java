/*
 * Copies value ranges and defaults from RAML metadata into static settings of
 * IntelligentShutdownParameters. From the LCEL parameter intShutdownTimeout it takes the min, max,
 * unit and default. From the BTSSC parameter mainsPowerAlarmId it takes the min, max and default
 * alarm id, and from these it derives the highest external alarm line id. The page model argument
 * is not used.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;

public class LocalCellSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer 
	{
	public LocalCellSettingsRAMLMetadataInitializer()
	{
	
	}
 
	public void init(SCFBean theScf, PageModel theModel) 
		{
			RAMLNumber valueTypeNb = (RAMLNumber) theScf.getMetaData("LCEL").getMetaParameter("intShutdownTimeout").getValueType();
		    Double minVal = (Double)valueTypeNb.getMinValue();
		    Double maxVal = (Double)valueTypeNb.getMaxValue();
		    RAMLDefaultValue defVal = (RAMLDefaultValue)valueTypeNb.getDefaultValue();
		    String unit = valueTypeNb.getUnitType();
		    IntelligentShutdownParameters.setMinIntShutdownTimeout(minVal.intValue());
		    IntelligentShutdownParameters.setMaxIntShutdownTimeout(maxVal.intValue());
		    IntelligentShutdownParameters.setIntShutdownTimeoutRangeUnits(unit);
		    // The default is truncated and stored as its decimal string, e.g. 30.0 gives "30".
		    // Unlike the alarm default below, it has no fallback, so a missing default throws
		    // NullPointerException.
		    IntelligentShutdownParameters.setDefaultIntShutdownTimeout(String.valueOf(((Double)defVal.getValue()).intValue()));
		    
		     RAMLNumber valueAlarmTypeNb = (RAMLNumber) theScf.getMetaData("BTSSC").getMetaParameter("mainsPowerAlarmId").getValueType();
		     Double minAlarmId = (Double)valueAlarmTypeNb.getMinValue();
		     Double maxAlarmId = (Double)valueAlarmTypeNb.getMaxValue();
		     RAMLDefaultValue defAlarmVal = (RAMLDefaultValue)valueAlarmTypeNb.getDefaultValue();
		     // When the metadata defines no default, the maximum alarm id is used instead.
		     Double defValo = defAlarmVal != null ? ((Double)defAlarmVal.getValue()) : (Double)valueAlarmTypeNb.getMaxValue();
		     
		     IntelligentShutdownParameters.setMinMainsPowerAlarmId(String.valueOf(minAlarmId.intValue()));
		     IntelligentShutdownParameters.setMaxMainsPowerAlarmId(String.valueOf(maxAlarmId.intValue()));
		     IntelligentShutdownParameters.setDefaultMainsBreakAlarmLineId(defValo.intValue());
		     // External alarm lines stop one below the maximum alarm id, e.g. a maximum of 32
		     // gives "31".
		     IntelligentShutdownParameters.setMaxExternalAlarmLineId(String.valueOf(maxAlarmId.intValue() - 1));
		    
		}
}
