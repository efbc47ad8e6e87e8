package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.math.BigDecimal;

/**
 * Transfer the settings between SCF and CommissioningItem
 */
public class ScfSettingsMapper {
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    protected static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(ScfSettingsMapper.class);

    /**
     * Restores a string that is stored XOR-encoded in the class file.
     * 
     * @param encoded encoded string
     * @return decoded string
     */
    private static String decode(String encoded)
    {
    	char[] chars = encoded.toCharArray();
    	int length = chars.length;
    	int index = 0;
    	do
    	{
    		int key;
    		switch (index % 5)
    		{
    			case 0:
    				key = 45;
    				break;
    			case 1:
    				key = 119;
    				break;
    			case 2:
    				key = 6;
    				break;
    			case 3:
    				key = 61;
    				break;
    			default:
    				key = 48;
    				break;
    		}
    		chars[index] = (char) (chars[index] ^ key);
    		index++;
    	}
    	while (index < length);
    	return new String(chars).intern();
    }

    /**
     * Set the RETSettings values from the RamlItem to the CommissioningItem model
     * 
     * @param replacedCiModel model, which collects the validation messages
     * @param ramlItem commissioning item, whose hardware unit is updated
     * @param scfItem raml item, which contains the settings
     */
	public void toHardwareModel(RETSettingsModel replacedCiModel, CommissioningItem ramlItem, RamlItem scfItem)
	{	
		int updateCounter = SynchronizationSettingsProcessor.counter;
		HwUnit model = ramlItem.getModel();
		copyBaseSettings(scfItem, model);
		model.setTilt(toBigDecimal(scfItem.getTilt()));
		if (!model.isEnabled() || !model.getContentSource().isAvailable() || !model.getContentSource().isCopyParameters()) {
			model.setMinTilt(toBigDecimal(scfItem.getMinTilt()));
			model.setMaxTilt(toBigDecimal(scfItem.getMaxTilt()));
		}
		else {
			model.setMinTilt(null);
			model.setMaxTilt(null);
			if (updateCounter != 0) {
				model.setMinTilt(toBigDecimal(scfItem.getMinTilt()));
				model.setMaxTilt(toBigDecimal(scfItem.getMaxTilt()));
			}
		}
		model.setDefaultTilt(toBigDecimal(scfItem.getDefaultTilt()));
		model.setApplyDefaults(scfItem.getApplyDefaults()); 
		if (scfItem.getDescription()!=null && !"".equals(scfItem.getDescription()))
		{
			model.setDescription(scfItem.getDescription());
		}
		if (!replacedCiModel.getOptions().isCustomDefaultsEnabled())
		{
			model.setCustomDefaultTilt(null);
			model.setCustomDefaultDelay(null);
			if (updateCounter != 0)
			{
				model.setCustomDefaultTilt(scfItem.getCustomDefaultTilt());
				model.setCustomDefaultDelay(scfItem.getCustomDefaultDelay());
			}
		}
		else
		{
			model.setCustomDefaultTilt(scfItem.getCustomDefaultTilt());
			model.setCustomDefaultDelay(scfItem.getCustomDefaultDelay());
		}
		if(model.isActive())
		{
			addValidationWarning(replacedCiModel, scfItem);
			addMissingError(replacedCiModel, scfItem);
		}
		// keep the shared counter in step with the SCF update state
		if (ScfUpdateState.counter != 0)
		{
			updateCounter++;
			SynchronizationSettingsProcessor.counter = updateCounter;
		}
	}
	
	/**
	 * Add warning, that a default tilt is given while the related flags are switched off.
	 * @param settingsModel current model
	 * @param replacedCiModel source RamlItem
	 * 	 
	 */
	private void addValidationWarning(RETSettingsModel settingsModel, RamlItem replacedCiModel) {
		final boolean delayAndTiltIsEmpty = !replacedCiModel.isCopyParameters() && replacedCiModel.getCustomDefaultDelay() != null && !Boolean.parseBoolean(replacedCiModel.getCustomDefaultDelay());
		
		if ((delayAndTiltIsEmpty || !replacedCiModel.getApplyDefaults() && replacedCiModel.getCustomDefaultTilt() != null && !Boolean.parseBoolean(replacedCiModel.getCustomDefaultTilt()))
				&& replacedCiModel.getDefaultTilt() != null){
			
			ValidationMessage vm = new ValidationMessage(ValidationMessage.ValidationLevel.WARNING, messages.getText(STRINGS[1]), replacedCiModel.getPath(), STRINGS[0],"", ValidationResult.DEFAULT_SOURCE);
			settingsModel.addValidationMessage(vm);
		}
	}
	
	/* An empty name only clears the content source of the unit */
	private void copyBaseSettings(RamlItem ciModel, HwUnit hwUnit) {
		String name = ciModel.getConfigName();
		boolean copyParams = ciModel.isCopyParameters();
		if (name == null || name.isEmpty()) {
			hwUnit.setContentSource(ContentSource.empty());
			if (SynchronizationSettingsProcessor.counter == 0) {
				return;
			}
		}
		hwUnit.setContentSource(ContentSource.ofText(name, copyParams));
		hwUnit.setConfigName(name);
	}

	 /**
     * Helper method to convert Double to BigDecimal
     * 
     * @param value double value
     * @return BigDecimal(value)
     */
    private BigDecimal toBigDecimal(Double value)
    {
    	if (value!=null)
    	{
    		return BigDecimal.valueOf(value);
    	}
    	return null;
    }

    /**
     * Rest all settings on unit
     * 
     * @param ramlItem Unit to be reset
     */
    public void resetSettings(HwUnit ramlItem)
    {
    	ramlItem.resetSettings();
    }

    /**
     * Add all settings from HW settings to the ramlItem
     * 
     * @param ramlItem item to add settings
     * @param ciModel Commissioning model, which contains the settings
     */
    public void fromHardwareModel(RamlItem ramlItem, CommissioningItem ciModel) {
		HwUnit model = ciModel.getModel();

		copyFlagSettings(ramlItem, model);
		if(model.getTilt() != null)
		{
			ramlItem.setTilt(model.getTilt().doubleValue());
		}
		if(model.getMinTilt() != null)
		{
			ramlItem.setMinTilt(model.getMinTilt().doubleValue());	
		}
		if(model.getMaxTilt() != null)
		{
			ramlItem.setMaxTilt(model.getMaxTilt().doubleValue());
		}
		if(model.getDefaultTilt() != null)
		{
			ramlItem.setDefaultTilt(model.getDefaultTilt().doubleValue());
		}
		ramlItem.setApplyDefaults(model.isApplyDefaults());
	}

	private void copyFlagSettings(RamlItem ramlItem, HwUnit hwUnit) {
		ContentSource cs = hwUnit.getContentSource();
		ramlItem.setConfigName(cs.getName());
		ramlItem.setCopyParameters(cs.getName() != null ? cs.isCopyParameters() : false);
	}
	
	/**
	 * Add missing error, that setting name is empty
	 * @param ciModel current model
	 * @param ramlItem source RamlItem
	 * 	 
	 */
	private void addMissingError(RETSettingsModel ciModel, RamlItem ramlItem) {
		if (ramlItem.isCopyParameters()
				&& (ramlItem.getConfigName() == null || ramlItem.getConfigName().isEmpty()))
			ciModel.addValidationMessage(createMissingError(ramlItem));
	}

	
	private ValidationMessage createMissingError(RamlItem replacedCiModel) {
		return new ValidationMessage(ValidationMessage.ValidationLevel.ERROR,
				ComponentText.formatMessage(
						messages.getText(STRINGS[2]),
						RETSettingsModel.getPrimaryKey(),
						RETSettingsModel.getSecondaryKey()),
				replacedCiModel.getPath(), STRINGS[3],"",
				ValidationResult.DEFAULT_SOURCE);
	}
}
