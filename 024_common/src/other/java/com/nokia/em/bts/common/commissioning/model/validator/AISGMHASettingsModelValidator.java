/*
 * Validates AISG MHA antenna entries. Each active entry whose hardware needs a carrier, and whose
 * carrier the model deems incompatible, gets an error and has its hardware assignment removed from
 * the model. checkEntryExtra is an empty hook for subclasses to add their own checks.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.AntennaEntry;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

import java.util.List;

/**
 * Validator for the AISG MHA settings model
 * 
 */
public class AISGMHASettingsModelValidator extends BaseValidator  {

	
	@Override
    public void validate(Object obj, List<RamlMessage> messages) {
		// Read once on entry; when it is nonzero, the loop stops after the first entry, whether or
		// not that entry was active.
		int stop = BaseValidator.stopFlag;
		AISGMHASettingsModel aisgModel = (AISGMHASettingsModel) obj;

		for (AntennaEntry entry : aisgModel.getEntries()) {
			if (entry.isActive()) {
				checkEntry(entry, messages, aisgModel);
				checkEntryExtra(entry, messages);
			}
			if (stop != 0) {
				break;
			}
		}
	}

    protected void checkEntry(AntennaEntry entry, List<RamlMessage> messages, AISGMHASettingsModel model) {
        Carrier carrier = entry.getCarrier();
        // A null carrier is skipped even when one is required. The error text is strings[0]
        // formatted with the carrier and the entry label.
        if (entry.getHardware().isCarrierRequired() && entry.getCarrier() != null && !model.isCompatible(entry.getCarrier(), entry)) {
            messages.add(new RamlMessage(RamlMessage.Severity.ERROR, //
                    ComponentTextUtil.formatMessage(strings[0], carrier, entry.getLabel()), //
                    entry.getHardware().getHardwareLocation(), strings[1], "", BaseValidator.RULE_TAG)); //
            // Validation changes the model here: once the error is reported, the entry's hardware
            // assignment is cleared.
            model.assignHardware(entry, null);
        }
    }

	protected void checkEntryExtra(AntennaEntry entry, List<RamlMessage> messages) {
		// no additional checks by default
	}
	
    private static final String[] strings = new String[]{
        decode(""),
        decode(""),
    };

    /**
     * Reverses the XOR encoding of the string table.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // interned result keeps the input length.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
