package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.SiteEntry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.util.List;

/**
 * Domain validator for ALM site model.
 *
 */
public class ALMModelValidator extends ValidationFactory {
    private ALMModel almModel;
    private CabinetModel siteModel;

    /** String constants, stored encoded. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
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
                    key = 111;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Validates the ALM domain. Hardware that is not special
     * or not in use is checked against the site model.
     *
     * @param instance {@link ALMModel} instawce to validate.
     * @param result list of results to add into.
     */
    @Override
    public void validate(Object instance, List<ValidationMessage> result) {
        almModel = (ALMModel) instance;

        BTSHwModelService modelService =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        final AbstractSiteModel siteObj = modelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[4]);
        siteModel = siteObj.getCabinetModel();

        List<HwItem> hwModules = almModel.getHardwareItems();
        for (HwItem item : hwModules) {
            if ( !item.isSpecialHardware() || !item.isInUse()) {
                 validateHardware(item, result);
            }
            if (halt != 0) return;
        }
    }

    /**
     * Adds a message for each site entry and cell settings that use the
     * given hardware. References to hardware not in use are removed.
     * @param hw unit to verify.
     * @param list to add result into.
     */
    private void validateHardware(HwItem hw, List<ValidationMessage> list) {
        final List<SiteEntry> entries = siteModel.getSiteEntries();
        final ValidationMessage.Severity severity = severityFor();

        for (SiteEntry entry : entries) {
            if (hw.equals(entry.getHardware()) && (entry.isAssigned() || !hw.isInUse())) {
                list.add(new ValidationMessage(severity,
                        StringUtils.formatI18n(STRINGS[1], hw.toString(),
                            logger.getString(STRINGS[2])),
                        entry.getLocation(),
                        "", "", ValidationFactory.TEXT));
                if (!hw.isInUse()) removeAisgItem(entry);
            }
            if (halt != 0) break;
        }

        for (CellSettings settings : siteModel.getCellSettings()) {
            if (hw.equals(settings.getHardware())) {
                list.add(new ValidationMessage(severity,
                        StringUtils.formatI18n(STRINGS[0], hw.toString(),
                        logger.getString(STRINGS[3])),
                        settings.getLocation(), "", "", ValidationFactory.TEXT));
                if (!hw.isInUse()) removeRetEntry(settings);
            }
            if (halt != 0) break;
        }
    }

    /**
     * Remove {@link CommissioningItem} based on the site entry specified.
     *
     * @param entry to remove commising item from.
     */
    private void removeAisgItem(SiteEntry entry) {
        final AISGMHASettingsModel model =
            (AISGMHASettingsModel) almModel.getSettingsHolder().get(STRINGS[5]);

        final List<CommissioningItem> items = model.getItems();
        for (CommissioningItem item : items) {
            if (entry.equals(item.getEntry())) {
                model.removeItem(item);
                return;
            }
            if (halt != 0) return;
        }
    }

    /**
     * Remove {@link ModelEntry} for cell settings.
     * @param cell settings for which entry will be removed.
     */
    private void removeRetEntry(CellSettings cell) {
        final RETSettingsModel model =
            (RETSettingsModel) almModel.getSettingsHolder().get(STRINGS[6]);

        final List<ModelEntry> entries = model.getEntries();
        for (ModelEntry entry : entries) {
            if (cell.equals(entry.getSettings())) {
                model.removeEntry(entry);
                return;
            }
            if (halt != 0) return;
        }
    }

    /**
     * Returns WARNING if the connection info check reports
     * warning mode, otherwise ERROR.
     *
     * @return appropriate severity level to be used.
     */
    protected ValidationMessage.Severity severityFor() {
        if (ConnInfoChecker.isWarningMode())
            return ValidationMessage.Severity.WARNING;
        return ValidationMessage.Severity.ERROR;
    }
}
