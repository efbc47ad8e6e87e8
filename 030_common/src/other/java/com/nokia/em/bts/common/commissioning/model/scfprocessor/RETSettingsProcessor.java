package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.CellValue;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.math.BigDecimal;

/** Processor for RET configuration. */
public class RETSettingsProcessor {
    /** String constants, stored encoded. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode("")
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
                    key = 127;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Transfer data from {@link RamlParameter} to {@link CellSettings} object.
     *
     * @param model The model where to put data.
     * @param modelEntry entry that has CellSettings, where to store the data
     * @param node the RAML object, where to obtain the data
     */
    public void loadFromRaml(RETSettingsModel model, ModelEntry modelEntry, RamlParameter node) {
        CellSettings settings = modelEntry.getSettings();

        applyNameSetting(node, settings);
        settings.setPrecision(toBigDecimal(node.getPrecision()));

        if (settings.isActive() && settings.getCellValue().isFixed() && settings.getCellValue().isEnabled()) {
            settings.setMinValue(null);
            settings.setMaxValue(null);
            if (ProcessingFlags.enabled) {
                settings.setMinValue(toBigDecimal(node.getMinValue()));
                settings.setMaxValue(toBigDecimal(node.getMaxValue()));
            }
        } else {
            settings.setMinValue(toBigDecimal(node.getMinValue()));
            settings.setMaxValue(toBigDecimal(node.getMaxValue()));
        }

        settings.setStepValue(toBigDecimal(node.getStepValue()));
        settings.setRequired(node.isRequired());
        if (node.getUnit() != null && ! "".equals(node.getUnit()))
            settings.setUnit(node.getUnit());
        if (model.getSettingsHolder().isActive()) {
            settings.setLowerLabel(node.getLowerLabel());
            settings.setUpperLabel(node.getUpperLabel());
        } else {
            settings.setLowerLabel(null);
            settings.setUpperLabel(null);
            if (ProcessingFlags.enabled) {
                settings.setLowerLabel(node.getLowerLabel());
                settings.setUpperLabel(node.getUpperLabel());
            }
        }

        if (settings.needsValidation()) {
            addWarningIfInvalid(model, node);
            addErrorIfNameMissing(model, node);
        }
    }

    /**
     * Adds a validation warning if a step value is set and a label of a
     * non-mandatory or non-required parameter does not parse as true.
     */
    private void addWarningIfInvalid(RETSettingsModel model, RamlParameter node) {
        if (((! node.isMandatory() && node.getUpperLabel() != null &&
              ! Boolean.parseBoolean(node.getUpperLabel())) ||
             (! node.isRequired() && node.getLowerLabel() != null &&
              ! Boolean.parseBoolean(node.getLowerLabel()))) &&
            node.getStepValue() != null) {

            model.addUniqueRaml(new ValidationMessage(ValidationMessage.Severity.WARNING,
                logger.getString(STRINGS[2]), node.getName(),
                STRINGS[3], "", ValidationFactory.DEFAULT_TARGET));
        }
    }

    /**
     * Populate {@link CellSettings} with the name value.
     *
     * @param node {@link RamlParameter} to obtain the name value from.
     * @param settings {@link CellSettings} instance to put the name value into.
     */
    private void applyNameSetting(RamlParameter node, CellSettings settings) {
        String value = node.getValue();
        boolean mandatory = node.isMandatory();
        if (value == null || value.isEmpty()) {
            settings.setCellValue(CellValue.empty());
            if (!ProcessingFlags.enabled) {
                return;
            }
        }

        settings.setCellValue(CellValue.of(value, mandatory));
        settings.setName(value);
    }

    /**
     * Convert Double to BigDecimal.
     * May return null when null is passed instead.
     */
    private BigDecimal toBigDecimal(Double value) {
        return value != null ? BigDecimal.valueOf(value) : null;
    }

    /**
     * Clear cell settings.
     *
     * @param settings {@link CellSettings} instance to be cleared.
     */
    public void clearSettings(CellSettings settings) {
        settings.reset();
    }

    /**
     * Transfer data from object {@link CellSettings} to RamlParameter.
     *
     * @param node RAML node to hold the data
     * @param modelEntry ModelEntry, which holds the CellSettings, where to get the data
     */
    public void saveToRaml(RamlParameter node, ModelEntry modelEntry) {
        CellSettings settings = modelEntry.getSettings();
        saveBasicSettings(node, settings);

        if (settings.getMinValue() != null)
            node.setMinValue(settings.getMinValue().doubleValue());
        if (settings.getStepValue() != null)
            node.setStepValue(settings.getStepValue().doubleValue());
        if (settings.getMaxValue() != null)
            node.setMaxValue(settings.getMaxValue().doubleValue());
        if (settings.getDefaultValue() != null)
            node.setDefaultValue(settings.getDefaultValue().doubleValue());

        node.setEditable(settings.isEditable());
    }

    /**
     * Extracts name and status from cell settings into
     * RAML structure.
     *
     * @param node RAML node to hold the data
     * @param settings CellSettings, where to get the data
     */
    private void saveBasicSettings(RamlParameter node, CellSettings settings) {
        CellValue nameInfo = settings.getCellValue();

        node.setName(nameInfo.getValue());
        node.setEnabled(nameInfo.getValue() != null ? nameInfo.isEnabled() : false);
    }

    /** Adds validation error if a mandatory parameter has no value. */
    private void addErrorIfNameMissing(RETSettingsModel model, RamlParameter node) {
        if (!node.isMandatory() || node.getValue() != null && !node.getValue().isEmpty()) { return; }

        model.addUniqueRaml(createError(node));
    }

    /**
     * Creates RAML level validation message.
     *
     * @param node parameter in consideration
     * @return message for the settings
     *
     */
    private ValidationMessage createError(RamlParameter node) {
        String formated = StringUtils.formatI18n(
                logger.getString(STRINGS[1]),
                RETSettingsModel.getLastSelectionKey(),
                RETSettingsModel.getLastSelectionValue());
        return new ValidationMessage(ValidationMessage.Severity.ERROR,
                formated,
                node.getName(), STRINGS[0], "",
                ValidationFactory.DEFAULT_TARGET);
    }

    /** I18n bundle for messages. */
    protected static final MessageBundle logger = MessageBundleFactory.getInstance().getBundle(
            RETSettingsProcessor.class);
}
