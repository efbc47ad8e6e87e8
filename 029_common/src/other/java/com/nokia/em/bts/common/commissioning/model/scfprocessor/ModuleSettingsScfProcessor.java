/*
 * Moves radio and system module settings between a RAML Configuration and a ModuleSettingsModel in
 * both directions. Reading refreshes the model from the configuration and collects as form items
 * the nodes whose RAML names match the first two lookup strings. While a connection is reported,
 * it also copies owner info, builds up to two module borders from the cabinet and then normalizes
 * the model. Writing pushes radio and system options onto matching Group and Parameter nodes, and
 * when connected also copies network settings and border values. The shared
 * SynchronizationScfProcessor.breakFlag is read at the start of each loop, and when it is non-zero
 * every loop here stops after its first element.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionUtil;
import com.nokia.em.bts.common.commissioning.model.ModuleBorder;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel.SettingDetail;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingOption;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.Group;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBtsSettings;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the ScfProcessor for radio and system module settings.
 */
public class ModuleSettingsScfProcessor implements ScfProcessor {
    /** Lookup strings, decoded on class load. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so the sixth
     * character reuses the first key; the resulting string is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void readFromScf(CommissioningItem item, SettingsModel model) {
        // The flag is read once before the loop, so a change to the shared field during the loop
        // has no effect on this call.
        int flag = SynchronizationScfProcessor.breakFlag;
        ModuleSettingsModel settings = (ModuleSettingsModel) model;

        List<RamlNode> formItems = new ArrayList<>();
        Configuration configuration = (Configuration) item;
        // Refresh runs before the node scan, so the model reflects this configuration before items
        // are collected and borders are added.
        settings.refresh(configuration);
        for (RamlNode node : configuration.getNodes()) {
            String name = node.getRamlName();
            // A node matching both names is still added only once, because both tests sit in one
            // condition.
            if (STRINGS[0].equals(name) || STRINGS[1].equals(name)) {
                formItems.add(node);
            }
            if (flag != 0) {
                break;
            }
        }
        // Owner info, borders and normalization all depend on the connection state; when
        // disconnected the model keeps whatever borders it had, yet the form items are still set
        // below.
        if (ConnInfo.isConnected()) {
            copyOwnerInfo(configuration, settings);
            addSystemModules(configuration, settings);
            // Normalization follows border creation so it sees the borders just added.
            settings.normalize();
        }

        settings.setItems(formItems);
    }

    /**
     * Inject current owner info to given model
     * @param configuration configuration with owner info
     * @param settings model to set
     */
    private void copyOwnerInfo(Configuration configuration, ModuleSettingsModel settings) {
        RamlBtsSettings btsSettings = configuration.getBtsSettings();
        if (btsSettings != null) {
            settings.setOwnerInfo(btsSettings.getOwnerInfo());
        }
    }

    /**
     * Add border module indicators to given module
     * @param configuration Ramlconfiguration
     * @param settings model to update
     */
    private void addSystemModules(Configuration configuration, ModuleSettingsModel settings) {
        // A missing cabinet returns before the borders list is replaced, so the model keeps its
        // earlier borders; the second unit is examined only after the first unit and its parameter
        // are both found.
        CabinetModel cabinet = settings.getCabinet();
        if (cabinet == null) {
            return;
        }
        HwUnit2 unit1 = cabinet.getUnit1();
        Parameter param1 = HWSelectionUtil.findUnit(configuration, 1);
        if (unit1 == null || param1 == null) {
            return;
        }
        List<ModuleBorder> borders = new ArrayList<>();
        // The list is attached to the model before any border is added, so the model receives the
        // new list as soon as unit1 and param1 exist; for example, with unit2 null the model ends
        // up with exactly one border.
        settings.setBorders(borders);
        ModuleBorder border1 = new ModuleBorder();
        border1.setUnit(unit1);
        border1.setName(unit1.getName());
        border1.setValue(param1.getValue());
        borders.add(border1);

        HwUnit2 unit2 = cabinet.getUnit2();
        Parameter param2 = HWSelectionUtil.findUnit(configuration, 2);
        if (unit2 == null || param2 == null) {
            return;
        }
        ModuleBorder border2 = new ModuleBorder();
        border2.setUnit(unit2);
        border2.setName(unit2.getName());
        border2.setValue(param2.getValue());
        borders.add(border2);
    }

    @Override
    public void writeToScf(CommissioningItem item, SettingsModel model) {
        int flag = SynchronizationScfProcessor.breakFlag;
        ModuleSettingsModel settings = (ModuleSettingsModel) model;

        Configuration configuration = (Configuration) item;
        for (RamlNode node: configuration.getNodes()) {
            // The radio branch runs only when the model has at least one RADIO option; the
            // per-unit lookup uses the group's hardware unit code and index.
            if (STRINGS[2].equals(node.getRamlName()) && !settings.findSetting(SettingDetail.RADIO).isEmpty()) {
                Group group = (Group) node;
                HardwareUnit unit = (HardwareUnit) group.getHwModel();
                SettingOption setting = settings.findSetting(SettingDetail.RADIO, unit.getCode(), unit.getIndex());
                // With factory config on, each matched node gets a value, falling back to the
                // RADIO default when no per-unit option exists; otherwise the node is changed only
                // when the option has a non-empty value, so an option whose value is "" leaves the
                // group as it was.
                if (FactoryConfig.isEnabled()) {
                    String value = setting != null ? setting.getValueOrDefault() : settings.findSetting(SettingDetail.RADIO).getDefault();
                    group.setValue(value);
                    if (flag != 0 && setting != null && !"".equals(setting.getValueOrDefault())) {
                        group.setValue(setting.getValueOrDefault());
                    }
                } else if (setting != null && !"".equals(setting.getValueOrDefault())) {
                    group.setValue(setting.getValueOrDefault());
                }
                // With the flag at zero a radio node skips the system check below; with it
                // non-zero the node also reaches the system check and the loop then ends.
                if (flag == 0) {
                    continue;
                }
            }
            if (STRINGS[3].equals(node.getRamlName())) {
                Parameter param = (Parameter) node;
                HwUnit2 hwModel = (HwUnit2) param.getHwModel();
                // System options are looked up by the parameter's HwUnit2 code and index,
                // mirroring the radio lookup and its factory-config fallback.
                SettingOption setting = settings.findSetting(SettingDetail.SYSTEM, hwModel.getCode(), hwModel.getIndex());
                if (FactoryConfig.isEnabled()) {
                    String value = setting != null ? setting.getValueOrDefault() : settings.findSetting(SettingDetail.SYSTEM).getDefault();
                    param.setValue(value);
                    if (flag != 0 && setting != null && !"".equals(setting.getValueOrDefault())) {
                        param.setValue(setting.getValueOrDefault());
                    }
                } else if (setting != null && !"".equals(setting.getValueOrDefault())) {
                    param.setValue(setting.getValueOrDefault());
                }
            }
            if (flag != 0) {
                break;
            }
        }

        // Network settings and border values are written only while connected, after all node
        // values are set.
        if (ConnInfo.isConnected()) {
            writeNetworkSettings(configuration, settings);
            writeHardwareParams(configuration, settings);
        }
    }

    /**
     * Copy the model's settings to the BTS settings.
     * @param configuration Configuration to update
     * @param settings model with new values
     */
    private void writeNetworkSettings(Configuration configuration, ModuleSettingsModel settings) {
        RamlBtsSettings btsSettings = configuration.getBtsSettings();
        if (btsSettings != null) {
            btsSettings.setSettings(settings.getSettings());
        }
    }

    /**
     * Update hardware parameters
     * @param configuration configuration to update
     * @param settings model with new values
     */
    private void writeHardwareParams(Configuration configuration, ModuleSettingsModel settings) {
        int flag = SynchronizationScfProcessor.breakFlag;
        for (ModuleBorder border: settings.getBorders()) {
            // Parameters are found by the border unit's id; a border with no matching parameter or
            // a null value is skipped.
            Parameter param = configuration.findParameter(border.getUnit().getId());
            if (param != null && border.getValue() != null) {
                param.setBorderValue(border.getValue());
            }
            if (flag != 0) {
                break;
            }
        }
    }
}
