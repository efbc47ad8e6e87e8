/*
 * Links module setting nodes of a bts in the site configuration with a ModuleSettingsModel.
 * onScfAdded gives the model the bts nodes whose key is one of two keys, keeping their original
 * order. onScfRemoved writes chosen option values back to radio attributes, tied to hardware
 * cells, while the general RADIO option is inactive, and to system parameters tied to cabinet
 * units. In forced-defaults factory mode a value is always written, falling back to the general
 * option's setting type. Otherwise only a non-empty effective value from a matching option
 * overwrites the node.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.ModuleOption;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter3;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;

import java.util.ArrayList;
import java.util.List;

public class ModuleSettingsProcessor implements CommissioningObserver {

    /**
     * Node keys compared in both handlers; filled once in the static block.
     */
    private static final String[] texts;

    @Override
    public void onScfAdded(ScfNode node, CommissioningModel3 modelBase) {
        ModuleSettingsModel model = (ModuleSettingsModel) modelBase;
        List<RamlNode> moduleNodes = new ArrayList<RamlNode>();
        boolean stop = ProcessingFlags.stop;
        // keep only nodes with one of the two accepted keys
        RamlBts entity = (RamlBts) node;
        List<RamlNode> nodes = entity.getNodes();
        for (RamlNode rnode : nodes) {

            String key = rnode.getKey();

            // Nodes with any other key are left out of the list passed to the model.
            if (texts[3].equals(key) || (texts[2]).equals(key)) {
                moduleNodes.add(rnode);
            }
            if (stop) {
                break;
            }
        }
        model.setModuleNodes(moduleNodes);
    }

    @Override
    public void onScfRemoved(ScfNode node, CommissioningModel3 modelBase) {
        ModuleSettingsModel model = (ModuleSettingsModel) modelBase;
        RamlBts entity = (RamlBts) node;
        List<RamlNode> nodes = entity.getNodes();
        boolean stop = ProcessingFlags.stop;
        for (RamlNode rnode : nodes) {
            // Radio attributes are written back only while the general RADIO option is inactive.
            // The node must be a RamlAttribute whose hardware model is an HwCell, or the casts
            // throw ClassCastException.
            if (texts[1].equals(rnode.getKey())
                    && !model.getOption(ModuleSettingsModel.Kind.RADIO).isActive()) {
                RamlAttribute attrib = (RamlAttribute) rnode;
                HwCell hwmodel = (HwCell) attrib.getHwModel();
                // Looked up by the cell's name and cell group; null means this cell has no
                // specific option.
                ModuleOption option = model.findOption(ModuleSettingsModel.Kind.RADIO, hwmodel.getName(), hwmodel.getCellGroup());
                if (FactoryMode.isModuleDefaultsForced()) {
                    if (option != null) {
                        attrib.setValue(option.getEffectiveValue());
                    } else {
                        attrib.setValue(
                                model.getOption(ModuleSettingsModel.Kind.RADIO).getSettingType());
                    }
                    if (stop && option != null && !"".equals(option.getEffectiveValue())) {
                        attrib.setValue(option.getEffectiveValue());
                    }
                } else {
                    if (option != null && !"".equals(option.getEffectiveValue())) {
                        attrib.setValue(option.getEffectiveValue());
                    }

                }
                // Only a required option sets the attribute's enabled state; otherwise the
                // attribute keeps its current state.
                if (option != null && option.isRequired()) {
                    attrib.setEnabled(option.isEnabled());
                }

            }
            // Checked independently of the radio branch; the node must be a RamlParameter3 whose
            // hardware model is a CabinetUnit.
            if (texts[0].equals(rnode.getKey())) {
                RamlParameter3 param = (RamlParameter3) rnode;
                CabinetUnit unit = (CabinetUnit) param.getHwModel();
                // System options are matched by unit name and type code instead of by cell group.
                ModuleOption option = model.findOption(ModuleSettingsModel.Kind.SYSTEM, unit.getName(), unit.getTypeCode());
                if (FactoryMode.isModuleDefaultsForced()) {
                    if (option != null) {
                        param.setValue(option.getEffectiveValue());
                    } else {
                        param.setValue(model.getOption(ModuleSettingsModel.Kind.SYSTEM).getSettingType());
                    }
                    if (stop && option != null && !"".equals(option.getEffectiveValue())) {
                        param.setValue(option.getEffectiveValue());
                    }
                } else if (option != null && !"".equals(option.getEffectiveValue())) {
                    param.setValue(option.getEffectiveValue());

                }

            }
            if (stop) {
                break;
            }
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
                    key = 111;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] values = new String[4];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        texts = values;
    }
}
