/*
 * Copies local cell settings in both directions between the BTS settings of an SCF configuration
 * and a LocalCellSettingsModel. applyScfToModel reads the version, the automatic flags, a
 * configured value, group limits and per-cell default DCodes into the model, and adds a warning
 * when automatic mode is off. updateScfFromModel writes the cell DCodes and the cell, unit and
 * group-addition values back into the BTS settings. In factory mode apply sets only the version,
 * and update changes nothing.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CellDefaults;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.BaseValidator;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBtsSettings;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfItem;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlError;

import java.util.List;

/**
 * Local cell Scf processor
 *
 */
public class LocalCellScfProcessor implements ScfProcessor {

    /**
     * This holds parameter ids, message keys and a site-model key, filled by the static block at
     * the end of the class.
     */
    private static final String strings[];
    
    @Override
    public void applyScfToModel(CommissioningItem item, SettingsModel model) {
        LocalCellSettingsModel localModel = (LocalCellSettingsModel) model;
        Configuration config = (Configuration)item;
        RamlBtsSettings btsSettings = config.getBtsSettings();

        // Without BTS settings, or with a disabled configuration, the model only gets a change
        // notification and nothing is copied.
        if (btsSettings == null || config.isDisabled()) {
            localModel.notifyChanged();
            return;
        }

        localModel.setVersion(btsSettings.getHeader().getVersion());
        if(!FactoryConfig.isFactoryMode()){
        
        // The order matters: applyAutomatic runs with the current automatic flag, and only
        // afterwards is the model's flag overwritten with the default flag.
        localModel.setAutomatic(btsSettings.isAutomatic());
        localModel.applyAutomatic();

        localModel.setAutomatic(btsSettings.isAutomaticDefault());
        Double value = btsSettings.getDoubleValue(strings[0]);
        // A missing value becomes -1 and any other value is truncated, so 12.7 becomes 12.
        localModel.setConfiguredValue(value == null ? -1 : value.intValue());
        localModel.applyConfiguredValue();
        // A missing group limit gives maxGroups 0 but a configured limit of -1, while a limit of 4
        // sets both values to 4.
        int maxGroups = 0;
        if (btsSettings.getMaxGroups() != null) {
            maxGroups = btsSettings.getMaxGroups();
        }
        localModel.setMaxGroups(maxGroups);
        localModel.setConfiguredMaxGroups(btsSettings.getMaxGroups() == null ? -1 : maxGroups);
        localModel.applyGroups();

        List<ScfItem> cells = config.getCellItems();
        // Cell ids are compared with SCF item ids as case-insensitive strings; if several items
        // match one cell, the last one's DCode is kept.
        for (Cell cell : localModel.getCellList()) {
            for (ScfItem scfEl : cells) {
                if (scfEl.getId().equalsIgnoreCase(String.valueOf(cell.getCellId()))) {
                    cell.getDefaults().setDefaultDCode(scfEl.getDCode());
                }
            }

        }
    
        // The warning uses maxGroups, so it is skipped when the limit is missing or 0.
        if (btsSettings.isAutomatic() == false) {
         reportWarning(localModel, btsSettings, maxGroups);
        }
        }
        // This notification also runs in factory mode, after only the version was set.
        localModel.notifyChanged();
    }


    /**
     * Report warning to user.
     */
    private void reportWarning(SettingsModel model, RamlBtsSettings btsDef, int maxGroups) {
        // The warning text is formatted from the values of the BTS parameters keyed by strings[2]
        // and strings[1].
        if (maxGroups !=0) {
            String warning = ComponentUtil.format(strings[4],
                    getParamValue(btsDef, strings[2]), getParamValue(
                            btsDef, strings[1]));
            RamlError error = new RamlError(RamlError.RamlErrorKind.WARNING,
                    warning, btsDef.getLocation(),
                    strings[3], "",
                    BaseValidator.DEFAULT_SOURCE);
            model.addError(error);
        }
    }

    public String getParamValue(RamlBtsSettings btsDef, String id) {
        return btsDef.getParameter(id).getValue().getText();
    }

    @Override
    public void updateScfFromModel(CommissioningItem item, SettingsModel model) {
        Configuration config = (Configuration)item;
        RamlBtsSettings btsSettings = config.getBtsSettings();
        // Unlike apply, a disabled configuration is still written back; only missing BTS settings
        // stop the update.
        if (btsSettings == null) return;
        
        if(!FactoryConfig.isFactoryMode()){
        LocalCellSettingsModel localModel = (LocalCellSettingsModel) model;
        List<ScfItem> cells = config.getCellItems();


        // The editable site model is looked up through the runtime's hardware model service, keyed
        // by strings[5], and its cabinet model supplies the cells.
        CabinetModel configModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getEditableSiteModel(
                AbstractSiteModel.class, strings[5])
                .getCabinetModel();
        for (ScfItem scfItem : cells) {
            // Integer.valueOf throws NumberFormatException when an SCF cell id is not a decimal
            // number.
            Cell cell = configModel.getCell(Integer.valueOf(scfItem.getId()));
            CellDefaults cellDefaults = cell.getDefaults();
            int defaultDCode = cellDefaults.getDefaultDCode();
            // A default DCode of -1 means none is set, so the SCF item keeps its current DCode.
            if (defaultDCode != -1) {
                scfItem.setDCode(defaultDCode);
            }
        }

        // When a group can be added, the model's cell and unit counts are written directly and the
        // reset steps below are skipped.
        if (localModel.canAddGroup()) {
            btsSettings.setCells(localModel.getCells());
            btsSettings.setUnits(localModel.getAllUnits());
            btsSettings.setCanAddGroup(localModel.canAddGroup() ? 1 : 0);
            return;
        }
        // Otherwise a cell count other than -1 is replaced by the default cell count, and active
        // groups other than -1 reset the units to 0.
        if (localModel.getCellCount() != -1) {
            btsSettings.setCells(CellDefaults.getDefaultCells());
        }
        if (localModel.getActiveGroups() != -1) {
            btsSettings.setUnits(0);
        }

        btsSettings.setCanAddGroup(localModel.canAddGroup() ? 1 : 0);
    }
    }

    static {
        // This uses the same cyclic XOR scheme as AbstractScfProcessor but with its own
        // five-element key, and every entry is kept, so decoded[0] is strings[0].
        String[] encoded = { "", "", "", "", "", "" };
        int[] key = { 17, 108, 95, 31, 76 };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
