package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

/** Validator for AISG MHA settings. */
public class AISGMHASettingsModelValidator extends ValidationFactory {
    /** String constants, stored encoded. */
    private static final String[] STRINGS = {
        decode(""), decode("")
    };

    /**
     * Decodes an encoded string constant by XOR with a five-step key.
     * At least the first character is always decoded.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Checks if AISG units selected are valid for
     * the items that need a check.
     *
     * @param instance {@link AISGMHASettingsModel} instance to be checked.
     * @param list RAML entries to add errors into.
     */
    @Override
    public void validate(Object instance, List<ValidationMessage> list) {
        AISGMHASettingsModel settings = (AISGMHASettingsModel) instance;

        List<? extends CommissioningItem> items = settings.getItems();
        for (CommissioningItem item : items) {
            if (item.needsCheck()) {
                validateItem(item, list, settings);
                validateExtra(item, list);
            }
            if (halt != 0) return;
        }
    }

    /**
     * Checks that the hardware of an active item is valid for it;
     * otherwise adds an error and clears the hardware assignment.
     * @param item to validate
     * @param list validation list to write into
     * @param settings model holding the item
     */
    protected void validateItem(CommissioningItem item,
            List<ValidationMessage> list, AISGMHASettingsModel settings) {
        final HwItem hw = item.getHardware();
        final boolean active = item.getEntry().isActive();
        final boolean inValidHwForAisg =
            active &&
            item.getHardware() != null &&
            !settings.isValidFor(item.getHardware(), item);

        if (inValidHwForAisg) {
            final ValidationMessage.Severity severity = ValidationMessage.Severity.ERROR;
            list.add(new ValidationMessage(severity,
                StringUtils.formatI18n(STRINGS[0], hw, item.getDisplayName()),
                item.getEntry().getLocation(),
                STRINGS[1], "", ValidationFactory.TEXT));
            settings.assignHardware(item, null);
        }
    }

    /** Override this in your validator to validate more per item. */
    protected void validateExtra(CommissioningItem item, List<ValidationMessage> list) {}
}
