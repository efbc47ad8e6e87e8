/*
 * Moves local cell settings between the site configuration's bts node and a
 * LocalCellSettingsModel. When the bts is unlocked and has settings, onScfAdded reads them into
 * the model, copies each raml cell's settings value into the matching hardware cell, and warns
 * when the settings are disabled with a nonzero preset. finishLoad runs whether or not settings
 * were read. onScfRemoved writes the other way: width defaults from the editable site model go
 * into each raml cell, then the model's preset, mode and enabled state go into the settings.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCell;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCellSettings;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

@SuppressWarnings("unused")
public class LocalCellSettingsProcessor implements CommissioningObserver {

    /**
     * Lookup and message keys, filled once in the static block.
     */
    private final static String[] texts;

    @Override
    @SuppressWarnings("unchecked")
    public void onScfAdded(ScfNode node, CommissioningModel3 modelBase) {
        boolean stop = ProcessingFlags.stop;
        LocalCellSettingsModel model = (LocalCellSettingsModel) modelBase;

        RamlBts ramlBts = (RamlBts) node;
        RamlCellSettings value = ramlBts.getCellSettings();

        // If the settings are absent or the bts is locked, the model is left alone apart from
        // finishLoad.
        if (value != null && !ramlBts.isLocked()) {
            model.setLabel(value.getHeader().getName());

            if (!FactoryMode.isCellSettingsSkipped()) {
                model.setEnabled(value.isEnabled());
                model.clearValues();
                model.setSavedValue(value.getSavedValue());
                Double d = value.readNumber(texts[0]);
                // An absent number is stored as -1, the same sentinel onScfRemoved tests before
                // resetting the preset code.
                model.setAuxValue(d == null ? -1 : d.intValue());
                model.saveValue();

                // A missing preset index gives submode 0 and preset -1, while an index of 3 gives
                // submode 3 and preset 3.
                int submode = 0;
                if (value.getPresetIndex() != null) {
                    submode = value.getPresetIndex();
                }
                model.setSubMode(submode);
                model.setPreset(value.getPresetIndex() == null ? -1 : submode);
                model.resetMode();
                for (CellHwModel cellModel : model.getHardwareItems()) {
                    for (RamlCell ramlCell : (List<RamlCell>) (List<?>) ramlBts.getCells()) {
                        // Ids are compared as text, case-insensitively, with the hardware cell
                        // id's decimal form; every matching raml cell writes its value, so a later
                        // match overwrites an earlier one.
                        if (ramlCell.getCellId().equalsIgnoreCase(String.valueOf(cellModel.getCellId()))) {
                            cellModel.getCommissionParams().setWidthText(ramlCell.getSettingsValue());
                        }
                        if(stop){
                            break;
                        }
                    }
                    if (stop) {
                        break;
                    }
                }

                // The warning is raised only for disabled settings, and addWarning also requires a
                // nonzero submode.
                if (!value.isEnabled()) {
                    addWarning(modelBase, value, submode);
                }
            }
            model.finishLoad();
        } else {
            // no settings raml, nothing to do
            model.finishLoad();
        }
    }

    private void addWarning(CommissioningModel3 modelBase, RamlCellSettings value,
            int submode) {
        // Submode 0, which also stands for a missing preset index, produces no warning.
        if (submode != 0) {
            ValidationMessage message = new ValidationMessage(
                    ValidationMessage.Severity.WARNING,
                    StringUtils.formatI18n(texts[4],
                    readStringValue(value, texts[1]),
                    readStringValue(value, texts[3])),
                    value.getPath(), texts[2],
                    "", ValidationFactory.DEFAULT_SOURCE);
            modelBase.handleRaml(message);
        }
    }

    public String readStringValue(RamlCellSettings node, String text) {
        // The results of findAttribute and getValueNode are used directly, without null checks.
        return node.findAttribute(text).getValueNode().getText();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onScfRemoved(ScfNode node, CommissioningModel3 modelBase) {
        boolean stop = ProcessingFlags.stop;
        RamlBts ramlBts = (RamlBts) node;
        RamlCellSettings value = ramlBts.getCellSettings();
        // Without a settings node there is nothing to write back.
        if (value == null) {
            return;
        }
        if (!FactoryMode.isCellSettingsSkipped()) {
            LocalCellSettingsModel model = (LocalCellSettingsModel) modelBase;
            List<RamlCell> cells = (List<RamlCell>) (List<?>) ramlBts.getCells();
            Object unit = null;
            CabinetModel cabinets = null;

            {
                // The editable site model, fetched through the runtime service registry, supplies
                // each cell's width default.
                BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                AbstractSiteModel abstractsitemodel = hwModelService.getEditableSiteModel(AbstractSiteModel.class, texts[5]);
                cabinets = abstractsitemodel.getCabinets();
            }

            for (int i = 0; i < cells.size(); i++) {
                RamlCell cell = cells.get(i);
                // The cell id must be numeric text, or Integer.valueOf throws
                // NumberFormatException.
                int id = Integer.valueOf(cell.getCellId()).intValue();
                CommissioningDefaults defaults = cabinets.getCellById(id).getCommissionParams();
                // -1 marks that there is no width default, so the cell keeps its current value.
                if (defaults.getWidthValue() != -1) {
                    cell.setValue(defaults.getWidthValue());
                }
                if (stop) {
                    break;
                }
            }

            // An enabled model writes its synced preset code, its mode index and an enabled flag
            // of 1, then returns; the resets below are reached only when the stop flag is set.
            if (model.isEnabled()) {
                value.setPresetCode(model.syncValue());
                value.setModeIndex(model.getModeIndex());
                if(!stop){
                    value.setEnabledFlag(model.isEnabled() ? 1 : 0);
                    return;
                }
            }
            // For a disabled model, values that were present at load (not -1) are reset: the
            // preset code to the default count and the mode index to 0.
            if (model.getAuxValue() != -1) {
                value.setPresetCode(CommissioningDefaults.getDefaultCount());
            }
            if (model.getPreset() != -1) {
                value.setModeIndex(0);
            }
            value.setEnabledFlag(model.isEnabled() ? 1 : 0);
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] values = new String[6];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        texts = values;
    }
}
