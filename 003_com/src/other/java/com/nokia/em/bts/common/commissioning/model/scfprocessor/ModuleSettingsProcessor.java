/*
 * Filters a RAML document's module nodes into a ModuleSettingsModel on read and pushes radio and
 * system setting values back into those nodes on write. readFromScf keeps, in document order, only
 * nodes whose name equals strings[0] or strings[1]. writeToScf looks up a SettingItem for each
 * radio or system node by hardware key and variant. When override is allowed, it always writes
 * either that item's value or the kind's default. Otherwise it writes only a non-empty item value.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingItem;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;

import java.util.ArrayList;
import java.util.List;

public class ModuleSettingsProcessor implements ModelFactory {

    /**
     * Node names compared by readFromScf and writeToScf by fixed index; filled once at class load.
     */
    private static final String strings[];

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        // Same position-based XOR scheme as the other processors, with this class's own five
        // masks.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public ModuleSettingsProcessor() {
    }

    @Override
    public void readFromScf(ScfMessage message, CommissioningModel5 model) {
        ModuleSettingsModel moduleSettingsModel = (ModuleSettingsModel) model;
        RamlDocument ramlDoc = (RamlDocument) message;
        // Nodes with any other name are dropped. The model gets a new list, so removing from it
        // does not touch the list returned by getModuleNodes.
        List<ConfigNode> moduleNodes = ramlDoc.getModuleNodes();
        List<ConfigNode> moduleNodesToShow = new ArrayList<ConfigNode>();
        for (ConfigNode node : moduleNodes) {
            String name = node.getName();
            if (strings[1].equals(name) || strings[0].equals(name)) {
                moduleNodesToShow.add(node);
            }
        }
        moduleSettingsModel.setModuleNodes(moduleNodesToShow);
    }

    @Override
    public void writeToScf(ScfMessage message, CommissioningModel5 model) {
        ModuleSettingsModel moduleSettingsModel = (ModuleSettingsModel) model;
        RamlDocument ramlDoc = (RamlDocument) message;
        List<ConfigNode> moduleNodes = ramlDoc.getModuleNodes();
        for (ConfigNode node : moduleNodes) {
            // Radio nodes are updated only when the RADIO setting is not marked required; a
            // required radio node is then tested against strings[3] in the else branch.
            if (ModuleSettingsProcessor.strings[2].equals(node.getName())
                    && !moduleSettingsModel.getSetting(ModuleSettingsModel.SettingKind.RADIO).isRequired()) {
                // The node must be a RamlGroup whose hardware model is an HwUnit2, or the casts
                // throw.
                RamlGroup rgroup = (RamlGroup) node;

                HwUnit2 hwBoard = (HwUnit2) rgroup.getHwModel();

                // Radio settings are matched on board key and variant code, while system settings
                // below use the variant name.
                SettingItem item = moduleSettingsModel.findSetting(
                        ModuleSettingsModel.SettingKind.RADIO, hwBoard.getKey(), hwBoard.getVariantCode());

                // With override allowed, a value is always written: the item's value or its
                // default, or the RADIO kind's default when no item matches. Without override, the
                // node changes only when an item matches and its value is non-empty, so the
                // document's current value otherwise stays.
                boolean allowOverride = ComponentFactory.isOverrideAllowed();
                if (allowOverride) {
                    rgroup
                        .setHwModelValue(item != null ? item.getValueOrDefault()
                                : moduleSettingsModel.getSetting(ModuleSettingsModel.SettingKind.RADIO)
                                        .getDefaultValue());
                } else if (item != null) {
                    if (!"".equals(item.getValueOrDefault()))
                        rgroup.setHwModelValue(item.getValueOrDefault());
                }
            } else
            if (ModuleSettingsProcessor.strings[3].equals(node.getName())) {
                // System nodes must be a RamlEntry whose hardware model is a BoardModel, or the
                // casts throw.
                RamlEntry rentry = (RamlEntry) node;
                BoardModel board = (BoardModel) rentry.getHwModel();

                SettingItem item = moduleSettingsModel.findSetting(ModuleSettingsModel.SettingKind.SYSTEM, board
                    .getKey(), board.getVariantName());

                // Follows the same override rules as radio nodes, but writes through
                // setSettingValue and falls back to the SYSTEM default.
                boolean allowOverride = ComponentFactory.isOverrideAllowed();
                if (allowOverride) {
                    rentry
                        .setSettingValue(item != null ? item.getValueOrDefault()
                                : moduleSettingsModel.getSetting(ModuleSettingsModel.SettingKind.SYSTEM)
                                        .getDefaultValue());
                } else if (item != null) {
                    if (!"".equals(item.getValueOrDefault()))
                        rentry.setSettingValue(item.getValueOrDefault());
                }
            }
        }
    }
}
