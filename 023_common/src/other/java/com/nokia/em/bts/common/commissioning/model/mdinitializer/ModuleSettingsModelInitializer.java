/*
 * Reads RAML metadata from the SCF bean and fills a module settings page model with climate
 * control profiling data, and then with the default amount of FSPs to be powered off. init casts
 * the model to ModuleSettingsModel, so it only accepts that model type. It handles the RADIO and
 * SYSTEM module definitions one after the other and in the same way, so either can be filled while
 * the other is skipped. Missing metadata, parameters or definitions leave the matching part of the
 * model unchanged instead of failing.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.ModuleDefinition;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class handles reading of climate control default values from the RAML metadata
 * 
 * 
 */
public class ModuleSettingsModelInitializer implements RAMLMetadataInitializer {

    /**
     * On WN this is passed as the index to the enum's getText lookup to get the "not used" text,
     * rather than naming a position in the texts list.
     */
    private static final int NOT_USED_INDEX = -1;



    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer#init(com.nokia.em.bts.common.commissioning.scf.raml.SCFBean, com.nokia.em.bts.common.commissioning.model.PageModel)
     */
    @Override
    public void init(SCFBean scfBean, PageModel model) {
        ModuleSettingsModel moduleSettingsModel = (ModuleSettingsModel) model;
        readClimateControlEnum(ModuleSettingsModel.ModuleType.RADIO, scfBean, moduleSettingsModel);
        readClimateControlEnum(ModuleSettingsModel.ModuleType.SYSTEM, scfBean, moduleSettingsModel);
        setDefaultValueForAmountOfFspToBePoweredOff(scfBean, moduleSettingsModel);
    }

    /**
     * Maps RADIO to class RMOD and SYSTEM to SMOD, both using the climateControlProfiling
     * parameter; any other type leaves className null, so nothing is read. The parameter's value
     * type must be a RAMLEnum whose default value is an Integer index.
     */
    private void readClimateControlEnum(ModuleSettingsModel.ModuleType type, SCFBean scfBean, ModuleSettingsModel moduleSettingsModel) {

        String className = null;
        String climateControlParamName = null;

        if (type == ModuleSettingsModel.ModuleType.RADIO) {
            className = "RMOD";
            climateControlParamName = "climateControlProfiling";
        } else {
            if (type == ModuleSettingsModel.ModuleType.SYSTEM) {
                className = "SMOD";
                climateControlParamName = "climateControlProfiling";
            }
        }

        // Null metadata and a missing parameter both end here with no change to the model.
        if (className != null) {
            RAMLMetaManagedObject meta = scfBean.getMetaData(className);
            RAMLMetaParameter climateParameter = null;
            if(meta != null) {
            	climateParameter = meta.getMetaParameter(climateControlParamName);
            }
            if (climateParameter != null) {
                RAMLEnum climateControlEnum = (RAMLEnum) climateParameter.getValueType();
                RAMLDefaultValue climateControlDefault = climateControlEnum.getDefaultValue();
                ModuleDefinition definition = moduleSettingsModel.getModuleDefinition(type);
                if(definition != null){
                    definition.setType(type);
                    // The default is stored as its display text, e.g. a default index of 2 becomes
                    // getText(2).
                    definition.setClimateControlDefault(climateControlEnum.getText((Integer)climateControlDefault.getValue()));
                 // WN offers the plain enum texts plus a "not used" text; others get an empty entry first
                 if (StaticInfo.isWN()) {
    	                definition.setClimateControlAvailableList(climateControlEnum.getTexts());
    	                definition.setClimateControlNotUsed(climateControlEnum.getText(NOT_USED_INDEX));	
    			} else {
    				 // Copies the texts into a new list, so inserting the blank entry does not
    				 // modify the list returned by the enum.
    				 List<String> result = new ArrayList<String>(climateControlEnum.getTexts());
    				 addEmptyEnum(result);
    				definition.setClimateControlAvailableList(result);
    				 definition.setClimateControlDefault(climateControlEnum.getText((Integer)climateControlDefault.getValue()));
    				
    			}
                
                    // Only the parameter's hidden flag is copied.
                    definition.setHidden(climateParameter.isHidden());
                }
            }
        }
    }


 
	/**
	 * Inserts a blank entry at the front unless one is already anywhere in the list, e.g. [A, B]
	 * becomes ["", A, B], and a second call adds nothing. It is protected so subclasses can
	 * override it.
	 */
	protected void addEmptyEnum(List<String> result) {
		if(!result.contains(""))
		 result.add(0, "");
		
	}
    /**
     * Reads the SMOD amountOfFspToBePoweredOff decimal default as a Double; intValue truncates
     * toward zero, so 2.9 becomes 2. If the parameter is absent, the model keeps its current
     * value.
     */
    private void setDefaultValueForAmountOfFspToBePoweredOff(SCFBean scfBean, ModuleSettingsModel model){
        RAMLMetaParameter metaParameter = scfBean.getMetaParameter("SMOD", "amountOfFspToBePoweredOff");
        if (metaParameter != null ){
            RAMLDecimal decimalType = (RAMLDecimal)metaParameter.getValueType();
            Double defaultValue = (Double)decimalType.getDefaultValue().getValue();
            model.setDefaultValueForAmountOfFspToBePoweredOff(defaultValue.intValue());
        }
    }
}
