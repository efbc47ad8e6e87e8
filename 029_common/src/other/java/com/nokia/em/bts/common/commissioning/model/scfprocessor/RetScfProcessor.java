package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.BaseValidator;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfElement;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.TextDocument;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlError;

import java.math.BigDecimal;

/**
 * Utility functions used with RET.
 */
public class RetScfProcessor {

    /** Lookup strings, decoded on class load. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

	protected final static Translator messages = TranslatorFactory.getInstance().getTranslator(RetScfProcessor.class);

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Read data from the SCF to RET settings model.
     * @param settings the current settings model
     * @param commissioningModel the data source
     * @param item the original SCF item
     */
    public void loadFromScf(RETSettingsModel settings, CommissioningModel commissioningModel, ScfElement item) {
        int flag = SynchronizationScfProcessor.breakFlag;
        AntennaData data = commissioningModel.getHardware();
        applyIdentity(item, data);

        data.setMinimum(toBigDecimal(item.getMinimumValue()));
        if (!data.isRangeDefined() || !data.getDocument().isInline() || !data.getDocument().isEditable()) {
            data.setMaximum(toBigDecimal(item.getMaximumValue()));
            data.setStep(toBigDecimal(item.getStepValue()));
        } else {
            data.setMaximum((BigDecimal)null);
            data.setStep((BigDecimal)null);
            if (flag != 0) {
                data.setMaximum(toBigDecimal(item.getMaximumValue()));
                data.setStep(toBigDecimal(item.getStepValue()));
            }
        }
        data.setTolerance(toBigDecimal(item.getTolerance()));
        data.setEnabled(item.getEnabled());
        String label = item.getLabel();
        if (label != null && !label.isEmpty()) {
            data.setLabel(label);
        }

        if (!settings.getFirstButtonModel().isEnabled()) {
            data.setLowerRef(null);
            data.setUpperRef(null);
            if (flag != 0) {
                data.setLowerRef(item.getLowerRef());
                data.setUpperRef(item.getUpperRef());
            }
        } else {
            data.setLowerRef(item.getLowerRef());
            data.setUpperRef(item.getUpperRef());
        }

        if (data.isDerived()) {
            validateRadioSettings(settings, item);
            validateIdentity(settings, item);
        }

        // Advance the shared flag when SCF update is enabled
        if (ScfUpdateState.updateEnabled) {
            flag++;
            SynchronizationScfProcessor.breakFlag = flag;
        }
    }

    /**
     * Validate values of tolerance value, required and optional flag.
     * @param settings RET settings model
     * @param item source item
     */
    private void validateRadioSettings(RETSettingsModel settings, ScfElement item) {
        if ((!item.isRequired() && item.getUpperRef() != null && !Boolean.parseBoolean(item.getUpperRef())) ||
                (!item.getEnabled() && item.getLowerRef() != null && !Boolean.parseBoolean(item.getLowerRef()))) {
            if (item.getTolerance() != null) {
                settings.addMessage(new RamlError(RamlError.RamlErrorKind.WARNING, messages.translate(STRINGS[0]), item.getPath(),
                        STRINGS[1], "", BaseValidator.instance));
            }
        }
    }

    /**
     * Read unique ID of the RET.
     * @param item SCF resource element
     * @param data source data object
     */
    private void applyIdentity(ScfElement item, AntennaData data) {
        String id = item.getValue();
        boolean required = item.isRequired();
        if (id == null || id.isEmpty()) {
            data.setDocument(TextDocument.empty());
            if (SynchronizationScfProcessor.breakFlag == 0) {
                return;
            }
        }
        data.setDocument(TextDocument.fromText(id, required));
        data.setValue(id);
    }

    /**
     * Build BigDecimal object from Double.
     * @param value input object
     * @return converted object
     */
    private BigDecimal toBigDecimal(Double value) {
        return value != null ? BigDecimal.valueOf(value) : null;
    }

    /**
     * Reset computed RET data.
     * @param data DAT to reset
     */
    public void resetComputed(AntennaData data) {
        data.reset();
    }

    /**
     * Copy RET data from commissioning model data source to SCF resources element.
     * @param element SCF resource
     * @param dataSource commissioning model
     */
    public void saveToScf(ScfElement element, CommissioningModel dataSource) {
        // write values back.
        AntennaData data = dataSource.getHardware();
        saveIdentity(element, data);
        if (data.getMinimumValue() != null) {
            element.setMinimumValue(data.getMinimumValue().doubleValue());
        }
        if (data.getMaximumValue() != null) {
            element.setMaximumValue(data.getMaximumValue().doubleValue());
        }
        if (data.getStepValue() != null) {
            element.setStepValue(data.getStepValue().doubleValue());
        }
        if (data.getToleranceValue() != null) {
            element.setToleranceValue(data.getToleranceValue().doubleValue());
        }
        element.setEnabled(data.isEnabled());
    }

    /**
     * Save unique ID of the RET.
     * @param element SCF element
     * @param data data source instance
     */
    private void saveIdentity(ScfElement element, AntennaData data) {
        TextDocument document = data.getDocument();
        element.setText(document.getText());
        element.setEditable(document.getText() != null ? document.isEditable() : false);
    }

    /**
     * Validate RET ID field.
     * @param settings RET settings model
     * @param item SCF element
     */
    private void validateIdentity(RETSettingsModel settings, ScfElement item) {
        if (item.isRequired()) {
            if (item.getValue() == null || item.getValue().isEmpty()) {
                settings.addMessage(buildMissingIdError(item));
            }
        }
    }

    /**
     * Create RAML error indicating missing unique ID.
     * @param scfItem SCF resource object
     * @return RAML error instance
     */
    private RamlError buildMissingIdError(ScfElement scfItem) {
        return new RamlError(RamlError.RamlErrorKind.ERROR,
                ComponentUtil.format(messages.translate(STRINGS[2]), RETSettingsModel.getSharedPrefix(), RETSettingsModel.getSharedSuffix()),
                scfItem.getPath(), STRINGS[3], "", BaseValidator.instance);
    }
}
