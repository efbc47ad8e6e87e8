/*
 * Fills the module settings page model with climate control choices read from SCF metadata, once
 * for radio modules and once for system modules. init passes each module type to
 * readClimateControlEnum, which picks a managed object class, looks up its climate control
 * parameter and copies that enum's texts, default text and not-used text into the model's
 * definition for that type. Nothing is written for a type whose class lacks the parameter.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel.ModuleDefinition;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel.ModuleType;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

/**
 * Sets up additional data for ModuleSettings model from SCF meta data.
 *
 *
 */
public class ModuleSettingsModelInitializer
    implements RAMLMetadataInitializer
{
    /**
     * Enum index handed to getText to get the text for the not-used setting.
     */
    private static final int NOT_USED_INDEX = -1;


    @Override
    public void init(SCFBean scfBean, PageModel model)
    {
	// Only a ModuleSettingsModel is accepted; any other PageModel fails this cast.
	ModuleSettingsModel m = (ModuleSettingsModel)model;

	// Read Radio Units climate control enum from meta data
	readClimateControlEnum(ModuleType.RADIO, scfBean, m);

	// Read System Module climate control enum from meta data
	readClimateControlEnum(ModuleType.SYSTEM, scfBean, m);

    }

    private void readClimateControlEnum(ModuleType type, SCFBean scfBean, ModuleSettingsModel m)
    {
	String className = null;
	String climateControlParamName = null;
	if (type == ModuleType.RADIO)
	{
	    className = "RMOD";
	    climateControlParamName = "climateControlProfiling";
	}
	else if (type == ModuleType.SYSTEM)
	{
	    className = "SMOD";
	    climateControlParamName = "climateControlProfiling";
	}

	// Stays null for module types other than RADIO and SYSTEM, so those types are left untouched.
	if (className != null)
	{
	    RAMLMetaManagedObject meta = scfBean.getMetaData(className);
	    RAMLMetaParameter climateParameter = meta.getMetaParameter(climateControlParamName);
	    if (climateParameter != null)
	    {
		RAMLEnum climateControlEnum = (RAMLEnum)climateParameter.getValueType();
		// The enum's default value is an index, turned into display text below.
		RAMLDefaultValue<Integer> def = climateControlEnum.getDefaultValue();

		ModuleDefinition definition = m.getModuleDefinition(type);
		definition.setType(type);
		definition.setClimateControlAvailableList(climateControlEnum.getTexts());
		definition.setClimateControlDefault(climateControlEnum.getText(def.getValue()));
		definition.setClimateControlNotUsed(climateControlEnum.getText(NOT_USED_INDEX));
	    }
	}
    }

}
