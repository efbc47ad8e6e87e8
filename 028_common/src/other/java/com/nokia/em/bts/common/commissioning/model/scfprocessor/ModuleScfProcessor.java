/*
 * Connects a module RAML message with a ModuleSettingsModel. load binds the module to the model
 * and collects the field nodes whose type name matches either of two keys. When a connection is
 * active, it also copies BTS info and builds the primary and secondary unit bindings, then
 * refreshes; the node list is set last in both cases. save writes radio and system selection
 * options onto item and parameter nodes, then, with an active connection, writes the state and
 * each binding's code back. Every loop stops after one element when SyncScfProcessor.reversed is
 * set.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SelectionOption;
import com.nokia.em.bts.common.commissioning.model.UnitBinding;
import com.nokia.em.bts.common.commissioning.scf.ScfMessageBase;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ModelItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlSettings;
import com.nokia.em.bts.common.commissioning.hwselection.SelectionUtil;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.List;

public class ModuleScfProcessor implements ScfProcessor {

    @Override
    public void load(ScfMessageBase msgBase, CommissioningModel3 model) {
        
        // When true, the field loop below ends after the first node.
        boolean callingClassFlag = SyncScfProcessor.reversed;
        ModuleSettingsModel msetModel = (ModuleSettingsModel) model;

        List<ManagedObjectNode> nodeList = new ArrayList<ManagedObjectNode>();

        ModuleModel moduleModel = (ModuleModel) msgBase;
        msetModel.setModule(moduleModel);

        for (ManagedObjectNode next : moduleModel.getFields()) {
            String tag = next.getTypeName();

            // Only nodes of the two matching types are kept for the model; all other nodes are
            // ignored.
            if (strings[ 3 ].equals(tag) || strings[ 2 ].equals(tag)) {
                nodeList.add(next);
            }

            if (callingClassFlag) {
                break;
            }
        }

        // BTS info and unit bindings are loaded, and the model refreshed, only while a connection
        // is active.
        if (ConnInfo.isActive()) {
            loadBtsInfo(moduleModel, msetModel);
            addModuleSettings(moduleModel, msetModel);
            msetModel.refresh();
        }

        msetModel.setNodes(nodeList);
    }

    /**
     * Copies BTS info only when RAML settings exist; otherwise the model's BTS info is not
     * touched.
     */
    private void loadBtsInfo(ModuleModel moduleModel, ModuleSettingsModel msetModel) {

        RamlSettings ramlSettings = moduleModel.getRamlSettings();

        if (ramlSettings != null) {
            msetModel.setBtsInfo(ramlSettings.getBtsInfo());
        }
    }

    /**
     * Builds at most two bindings, primary then secondary, each pairing a unit of the cabinet type
     * with the value of the selection parameter found with argument 1 or 2.
     */
    private void addModuleSettings(ModuleModel moduleModel, ModuleSettingsModel msetModel) {

        CabinetType cabinetType = msetModel.getCabinetType();
        
        if (cabinetType == null) {
            return;
        }

        BtsUnit primaryUnit = cabinetType.getPrimaryUnit();
        Parameter primarySelCode = SelectionUtil.findParameter(moduleModel, 1);
        
        // Without a primary unit or its parameter, the method returns before a new binding list is
        // given to the model.
        if (primaryUnit == null || primarySelCode == null) {
            return;
        }

        List<UnitBinding> unitBindings = new ArrayList<UnitBinding>();
        msetModel.setUnitBindings(unitBindings);

        UnitBinding primaryBinding = new UnitBinding();
        primaryBinding.setHwUnit(primaryUnit);
        primaryBinding.setLabel(primaryUnit.getName());
        primaryBinding.setCode(primarySelCode.getValue());
        unitBindings.add(primaryBinding);

        BtsUnit secondaryUnit = cabinetType.getSecondaryUnit();
        Parameter secondarySelCode = SelectionUtil.findParameter(moduleModel, 2);
        
        // If the secondary unit or its parameter is missing, the method stops once the primary
        // binding has been added to the list.
        if (secondaryUnit == null || secondarySelCode == null) {
            return;
        }

        UnitBinding secondaryBinding = new UnitBinding();
        secondaryBinding.setHwUnit(secondaryUnit);
        secondaryBinding.setLabel(secondaryUnit.getName());
        secondaryBinding.setCode(secondarySelCode.getValue());
        unitBindings.add(secondaryBinding);
    }

    /**
     * Writes selections from the model back into the field nodes, then, with an active connection,
     * writes the state and binding codes.
     */
    @Override
    public void save(ScfMessageBase msgBase, CommissioningModel3 model) {

        boolean callingClassFlag = SyncScfProcessor.reversed;
        ModuleSettingsModel msetModel = (ModuleSettingsModel) model;
        ModuleModel moduleModel = (ModuleModel) msgBase;

        for (ManagedObjectNode node : moduleModel.getFields()) {
            String tag = node.getTypeName();
            if (strings[1].equals(tag)) {
                // Radio options are applied only when the radio binding group is non-empty; the
                // node is then cast to ModelItem, and its HwUnit supplies the id and option key
                // for the lookup.
                if (!(msetModel.getBindingGroup(ModuleSettingsModel.BindingType.RADIO).isEmpty())) {
                    ModelItem mi = (ModelItem) node;
                    HwUnit hwUnit = (HwUnit) mi.getHwUnit();
                    SelectionOption selectionOption = msetModel.getOption(ModuleSettingsModel.BindingType.RADIO, hwUnit.getHwId(),
                                                                          hwUnit.getOptionKey());

                    // With the forced-default flag, a missing option falls back to the group
                    // default. Without it, only a found option with a non-empty value is written,
                    // so an empty value leaves the node unchanged.
                    if (FactoryFlags.isDefaultOptionForced()) {
                        String code = selectionOption != null ? selectionOption.getValue() : msetModel.getBindingGroup(ModuleSettingsModel.BindingType.RADIO)
                                                                                                      .getDefaultValue();
                        mi.setOption(code);
                    } else if (selectionOption != null && !("".equals(selectionOption.getValue()))) {
                        mi.setOption(selectionOption.getValue());
                    }

                    // This break sits inside the radio branch, so with the flag set the loop ends
                    // at the first radio node whose group is non-empty.
                    if (callingClassFlag) {
                        break;
                    }
                }
            }

            // System options are looked up by the unit's hardware id and max count rather than by
            // an option key.
            if (strings[ 0 ].equals(tag)) {
                Parameter param = (Parameter) node;
                BtsUnit btsUnit = (BtsUnit) param.getHwUnit();
                SelectionOption selectionOption = msetModel.getOption(ModuleSettingsModel.BindingType.SYSTEM, btsUnit.getHwId(), btsUnit.getMaxCount());

                if (FactoryFlags.isDefaultOptionForced()) {
                    String code = selectionOption != null ? selectionOption.getValue() : msetModel.getBindingGroup(ModuleSettingsModel.BindingType.SYSTEM)
                                                                                                  .getDefaultValue();
                    param.setOptionValue(code);
                } else if (selectionOption != null && !("".equals(selectionOption.getValue()))) {
                    param.setOptionValue(selectionOption.getValue());
                }

                if (callingClassFlag) {
                    break;
                }
            }

            // With the flag set, the loop ends after the first node even when its type matched
            // neither key.
            if (callingClassFlag) {
                break;
            }
        }

        // State and binding codes are written back only while a connection is active.
        if (ConnInfo.isActive()) {
            saveBtsInfo(moduleModel, msetModel);
            saveModuleEntries(moduleModel, msetModel);
        }
    }

    private void saveBtsInfo(ModuleModel moduleModel, ModuleSettingsModel msetModel) {

        RamlSettings ramlSettings = moduleModel.getRamlSettings();
        if (ramlSettings != null) {
            ramlSettings.setState(msetModel.getState());
        }
    }
 
    /**
     * Copies each binding's code to the parameter whose id matches the bound unit's id; a binding
     * with no matching parameter or with a null code is skipped.
     */
    private void saveModuleEntries(ModuleModel moduleModel, ModuleSettingsModel msetModel) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        for (UnitBinding next : msetModel.getUnitBindings()) {
            Parameter param = moduleModel.findParameter(next.getHwUnit().getId());
            if (param != null && next.getCode() != null) {
                param.setCode(next.getCode());
            }
            if (callingClassFlag) {
                break;
            }
        }
    }
    
    /**
     * Node type names compared in load and save, addressed by position.
     */
    private static final String[] strings;
    
    static {
        String[] ss = new String[4];
        ss[0] = decrypt("");
        ss[1] = decrypt("");
        ss[2] = decrypt("");
        ss[3] = decrypt("");
        strings = ss;
    }

    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key is chosen by the character position modulo 5, so the five keys repeat along
            // the string.
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
