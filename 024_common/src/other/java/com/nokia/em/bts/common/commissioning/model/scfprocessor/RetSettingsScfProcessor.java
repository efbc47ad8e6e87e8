/*
 * Copies RET settings from an SCF entry onto a module's HardwareItem and back again. applyScf sets
 * the content source and serial first, then the tilt values, RET state and texts, and finally adds
 * a warning and a missing-serial error to the UI model; writeScf reverses the copy through
 * writeContent. applyScf and applyHardwareContent both read the static ProcessorFlags.sessionFlag,
 * and applyScf negates it at the end when ScfUpdateFlags.ENABLED is set, so successive calls
 * alternate behaviour. clearHardware resets the tilt values, RET state and content source.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.BtsModuleModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.BaseValidator;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlRetSettings;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

import java.math.BigDecimal;

/**
 * ScfProcessor for retSettings
 */
public class RetSettingsScfProcessor {


    /**
     * Looked up once for this class when the class is initialised; addWarning and createError take
     * their texts from it by key.
     */
    protected static final MessageBundle messages = MessageBundleFactory.getDefault().getBundle(RetSettingsScfProcessor.class);

    /**
     * Apply retSetting data to Hardware Model
     *
     * @param model target UI model
     * @param module target BTS module model (hardware)
     * @param retSettings SCF data
     */
	public void applyScf(RETSettingsModel model, BtsModuleModel module, RamlRetSettings retSettings) {

		// Captured once, so the branches below and the toggle at the end use the value the flag
		// had on entry.
		boolean conditionalContent = ProcessorFlags.sessionFlag;

        HardwareItem hardwareItem = module.getModel();

        // set the hardware content
        applyHardwareContent(retSettings, hardwareItem);

		// Always overwritten, so a null tilt in the SCF clears the old value.
		hardwareItem.setTilt(toBigDecimal(retSettings.getTilt()));

		// Net effect: min and max tilt come from the SCF unless the content source is valid and
		// link-visible and the flag was false, in which case both become null.
		if (hardwareItem.getContentSource().isValid() //
                && hardwareItem.getContentSource().isLinkVisible()) {
			hardwareItem.setMinTilt((BigDecimal) null);
            hardwareItem.setMaxTilt((BigDecimal) null);
			if (conditionalContent) {
                hardwareItem.setMinTilt(toBigDecimal(retSettings.getMinTilt()));
                hardwareItem.setMaxTilt(toBigDecimal(retSettings.getMaxTilt()));
			}
		} else {
            hardwareItem.setMinTilt(toBigDecimal(retSettings.getMinTilt()));
            hardwareItem.setMaxTilt(toBigDecimal(retSettings.getMaxTilt()));
		}

        hardwareItem.setConfiguredTilt(toBigDecimal(retSettings.getConfiguredTilt()));
        hardwareItem.setRetActive(retSettings.getRetActive());

		// set primary RET address
		if (retSettings.getPrimaryRetAddress() != null //
				&& !"".equals(retSettings.getPrimaryRetAddress())) {
            hardwareItem.setPrimaryRetAddress(retSettings.getPrimaryRetAddress());
		}

		// Same pattern as the tilt limits: with the configuration disabled, the texts are cleared
		// unless the flag was set on entry.
		if (model.getConfiguration().isEnabled()) {
            hardwareItem.setRetActiveText(retSettings.getRetActiveText());
            hardwareItem.setLinkVisibleText(retSettings.getLinkVisibleText());
		} else {
            hardwareItem.setRetActiveText(null);
            hardwareItem.setLinkVisibleText(null);
			if (conditionalContent) {
                hardwareItem.setRetActiveText(retSettings.getRetActiveText());
                hardwareItem.setLinkVisibleText(retSettings.getLinkVisibleText());
			}
		}

		addWarning(model, retSettings);
		addErrorIfMissing(model, retSettings);

		// Negates the shared flag, so the next reader sees the opposite value; a flag that was
		// false on entry is true afterwards.
		if (ScfUpdateFlags.ENABLED) {
			ProcessorFlags.sessionFlag = !conditionalContent;
		}
	}

	/**
	 * Adds at most one warning. The configured tilt must be present, and either link visibility or
	 * RET activity must be off with a non-null text that does not parse as true.
	 * Boolean.parseBoolean accepts only "true" in any case, so "no" counts as off. Example:
	 * isLinkVisible false, linkVisibleText "no" and configuredTilt 3.0 give a warning; a null text
	 * gives none.
	 */
	private void addWarning(RETSettingsModel model, RamlRetSettings retSettings) {
		// warn when a configured tilt is given while one of the flags is switched off
		if ((!retSettings.isLinkVisible() && retSettings.getLinkVisibleText() != null //
				&& !Boolean.parseBoolean(retSettings.getLinkVisibleText()) //
				|| !retSettings.getRetActive() && retSettings.getRetActiveText() != null //
				&& !Boolean.parseBoolean(retSettings.getRetActiveText())) //
				&& retSettings.getConfiguredTilt() != null) {
			model.addMessage(new RamlMessage(RamlMessage.Severity.WARNING, //
					messages.getString(strings[0]), //
					retSettings.getLocation(), //
					strings[1], //
					"", //
					BaseValidator.EMPTY_TAG)); //
		}
	}

	/**
	 * A null or empty serial sets an empty content source and returns, unless sessionFlag is set;
	 * in that case the source is rebuilt through ContentSource.fromText and the serial is written
	 * as well.
	 */
	private void applyHardwareContent(RamlRetSettings retSettings, HardwareItem hardwareItem) {
        String serialNumber = retSettings.getSerialNumber();
        boolean linkVisible = retSettings.isLinkVisible();
        if (serialNumber == null || serialNumber.isEmpty()) {
            hardwareItem.setContentSource(ContentSource.empty());
            if (!ProcessorFlags.sessionFlag) {
                return;
            }
        }
        hardwareItem.setContentSource(ContentSource.fromText(serialNumber, linkVisible));
        hardwareItem.setSerialNumber(serialNumber);
    }

	/**
	 * BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 stays 0.1 rather than
	 * becoming its binary expansion; null stays null.
	 */
	private BigDecimal toBigDecimal(Double value) {
		BigDecimal retVal = null;
		if (value != null) {
			retVal = BigDecimal.valueOf(value);
		}
		return retVal;
	}

    /**
     * The serial number, primary RET address and text fields are left as they are.
     */
    public void clearHardware(HardwareItem hardwareItem) {
        hardwareItem.setContentSource(ContentSource.empty());
        hardwareItem.setTilt((BigDecimal) null);
        hardwareItem.setMinTilt((BigDecimal)null);
        hardwareItem.setMaxTilt((BigDecimal) null);
        hardwareItem.setConfiguredTilt((BigDecimal) null);
        hardwareItem.setRetActive(false);
    }

    /**
     * Null hardware values are skipped, so the SCF entry keeps what it held for them; RET activity
     * is always written.
     */
    public void writeScf(RamlRetSettings retSettings, BtsModuleModel model) {
		HardwareItem hardwareItem = model.getModel();
        writeContent(retSettings, hardwareItem);

        if (hardwareItem.getTilt() != null) {
			Double bfo = hardwareItem.getTilt().doubleValue();
			retSettings.setTilt(bfo);
		}

        if (hardwareItem.getMaxTilt() != null) {
            Double bfo = hardwareItem.getMaxTilt().doubleValue();
            retSettings.setMaxTilt(bfo);
		}
        if (hardwareItem.getMinTilt() != null) {
            Double bfo = hardwareItem.getMinTilt().doubleValue();
            retSettings.setMinTilt(bfo);
		}

        if (hardwareItem.getConfiguredTilt() != null) {
            Double bfo = hardwareItem.getConfiguredTilt().doubleValue();
            retSettings.setConfiguredTilt(bfo);
		}

        retSettings.setRetActive(hardwareItem.isRetActive());
	}

    private void writeContent(RamlRetSettings retSettings, HardwareItem hardwareItem) {
        ContentSource contentSource = hardwareItem.getContentSource();
        retSettings.setSerialNumber(contentSource.getText());
        // Without text, link visibility is written as false whatever the source's own flag says.
        retSettings.setLinkVisible(contentSource.getText() != null ? contentSource.isLinkVisible() : false);
    }

	private void addErrorIfMissing(RETSettingsModel model, RamlRetSettings retSettings) {
		if (retSettings.isLinkVisible()) {
			if (retSettings.getSerialNumber() == null //
                    || retSettings.getSerialNumber().isEmpty()) { //
				model.addMessage(createError(retSettings));
			}
		}
	}

	private RamlMessage createError(RamlRetSettings retSettings) {
		// The bundle text is formatted with the context name and value, and the SCF location ties
		// the error to this entry.
		return new RamlMessage(RamlMessage.Severity.ERROR, //
                ComponentTextUtil.formatMessage(messages.getString(strings[2]), //
						RETSettingsModel.getContextName(), //
						RETSettingsModel.getContextValue()), //
				retSettings.getLocation(), strings[3], "", BaseValidator.EMPTY_TAG);
	}

    private static final String[] strings = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Reverses the XOR encoding of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys picked by its index modulo 5. The
            // pattern repeats every five characters, the length is kept, running the method twice
            // restores the input, and the result is interned.
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
