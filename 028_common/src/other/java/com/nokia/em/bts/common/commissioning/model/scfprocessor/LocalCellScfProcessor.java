/*
 * Moves local cell settings between a RAML module message and a LocalCellSettingsModel. load
 * copies the name, enabled and active state, capacity metadata, index and per-cell gains into the
 * model, and ends with a refresh. save writes cell gains taken from the editable site model back
 * into the RAML parameters, then writes the index and state. Field-level work in both directions
 * is skipped when the factory flag disables local cell settings. Every loop reads the shared
 * SyncScfProcessor.reversed flag and stops after its first element when it is true.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings2;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfMessageBase;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlSettings;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

public class LocalCellScfProcessor implements ScfProcessor {

    @Override
    public void load(ScfMessageBase msgBase, CommissioningModel3 model) {
        
        // Read once per call; when true, the cell and parameter loops below stop after their first
        // element.
        boolean callingClassFlag = SyncScfProcessor.reversed;
        LocalCellSettingsModel lcModel = (LocalCellSettingsModel) model;

        ModuleModel moduleModel = (ModuleModel) msgBase;
        RamlSettings ramlSettings = moduleModel.getRamlSettings();
        // A locked module, or one without RAML settings, is not read at all; the model is only
        // refreshed.
        if (ramlSettings == null || moduleModel.isLocked()) {
            lcModel.refresh();
            return;
        }
        
        lcModel.setName(ramlSettings.getRamlObject().getName());

        // With local cell settings disabled by the factory flag, only the name is copied before
        // the final refresh.
        if (!FactoryFlags.isLocalCellSettingsDisabled()) {
            
            lcModel.setEnabled(ramlSettings.isEnabled());
            lcModel.resetCells();

            lcModel.setActive(ramlSettings.isActive());

            // A missing capacity metadata value is stored as -1; otherwise the double is
            // truncated, so 12.7 becomes 12.
            Double capacityDouble = ramlSettings.getMetadataValue(strings[0]);
            lcModel.setCapacity(capacityDouble == null ? -1 : capacityDouble.intValue());

            lcModel.clearLinks();
            
            // A null RAML index gives key offset 0 but slot -1, so the slot tells an absent index
            // apart from a real index 0.
            int keyOffsetValue = 0;

            if (ramlSettings.getIndex() != null) {
                keyOffsetValue = ramlSettings.getIndex();
            }
            
            lcModel.setKeyOffset(keyOffsetValue);
            lcModel.setSlot(ramlSettings.getIndex() == null ? -1 : keyOffsetValue);
            lcModel.clearTable();

            List<RamlParameter> params = moduleModel.getParameters();

            // gain initialization in cells
            for (CellModelBase cellModel : lcModel.getCellModels()) {
                // A parameter matches a cell when its name equals the decimal text of the cell id,
                // ignoring case, so a parameter named 3 sets the gain of cell 3; with the flag
                // clear, a later match overwrites an earlier one.
                for (RamlParameter param : params) {
                    if (param.getName().equalsIgnoreCase(String.valueOf(cellModel.getCellId()))) {
                        cellModel.getCommissionInfo().setGain(param.getGain());
                    }

                    if (callingClassFlag) {
                        break;
                    }
                }

                if (callingClassFlag) {
                    break;
                }
            }

            // Only disabled settings can raise a warning, and the key offset serves as the index
            // for it.
            if (!ramlSettings.isEnabled()) {
                addWarningIfNeeded(lcModel, ramlSettings, keyOffsetValue);
            }
        }
        
        lcModel.refresh();
    }

    /**
     * Adds a single WARNING only for a non-zero index, so index 0, which also stands for an absent
     * RAML index, adds nothing. The text is built from two fields of the settings, and the message
     * carries the settings path and the default validation code.
     */
    private void addWarningIfNeeded(CommissioningModel3 lcModel, RamlSettings settings, int index) {
        if (index != 0) {
            lcModel.addMessage(new ValidationMessage(ValidationMessage.RamlMessageLevel.WARNING,
                    ComponentUtils.formatText(strings[1], readField(settings, strings[4]), readField(settings, strings[3])),
                                                 settings.getPath(), strings[2], "",
                                                 ValidationFactory.defaultCode));
        }
    }
    
    /**
     * Reads the text of the value node of the named field.
     */
    public String readField(RamlSettings ramlSettings, String fieldKey) {
        return ramlSettings.getField(fieldKey).getValueNode().getText();
    }

    @Override
    public void save(ScfMessageBase msgBase, CommissioningModel3 model) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        ModuleModel moduleModel = (ModuleModel) msgBase;
        RamlSettings ramlSettings = moduleModel.getRamlSettings();

        // Without RAML settings there is nothing to write into.
        if (ramlSettings == null) {
            return;
        }

        if (!FactoryFlags.isLocalCellSettingsDisabled()) {
            LocalCellSettingsModel lcModel = (LocalCellSettingsModel) model;

            List<RamlParameter> params = moduleModel.getParameters();
            
            // Gains are read from the editable site model of the hardware service, looked up by a
            // fixed key, and not from the local cell model.
            BTSHwModelService bts = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            AbstractSiteModel siteModel = bts.getEditableSiteModel(AbstractSiteModel.class, strings[5]);

            CabinetType siteCabinetType = siteModel.getCabinetType();

    
            for (int i = 0; i < params.size(); i++) {
                RamlParameter ramlParameter = params.get(i);
                // Each parameter name must parse as an integer cell id; otherwise Integer.valueOf
                // throws NumberFormatException.
                CellModelBase cell = siteCabinetType.getCell(Integer.valueOf(ramlParameter.getName()).intValue());
                CommissioningSettings2 cellSettings = cell.getCommissionInfo();
                // A gain of -1 leaves the parameter's value as it was.
                if (cellSettings.getGainValue() != -1) {
                    ramlParameter.setValue(cellSettings.getGainValue());
                }

                if (callingClassFlag) {
                    break;
                }
            }
            
            // For a linked model, the index is written and, unless the flag is set, the state is
            // written as 1 and the method returns, so the link and licence checks below are
            // skipped.
            if (lcModel.isLinked()) {
                ramlSettings.getField(lcModel.getCellName());
                ramlSettings.setIndex(lcModel.getIndex());
                if (!callingClassFlag) {
                    ramlSettings.setState(lcModel.isLinked() ? 1 : 0);
                    return;
                }
            }
            
            if (lcModel.getLinkIndex() != -1) {
                ramlSettings.getField(CommissioningSettings2.getCount());
            }
            
            // A licence index other than -1 sets the RAML index to 0, replacing any index written
            // in the linked branch when that branch did not return.
            if (lcModel.getLicenceIndex() != -1) {
                ramlSettings.setIndex(0);
            }
            // State is 1 when the model is linked and 0 otherwise.
            ramlSettings.setState(lcModel.isLinked() ? 1 : 0);
        }
    }

    /**
     * Lookup keys and message texts, addressed by position and built once when the class loads.
     */
    private static final String[] strings;
    
    static {
        String[] ss = new String[6];
        ss[0] = decrypt("");
        ss[1] = decrypt("");
        ss[2] = decrypt("");
        ss[3] = decrypt("");
        ss[4] = decrypt("");
        ss[5] = decrypt("");
        strings = ss;
    }

    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key depends only on the character position modulo 5, so the same five keys
            // repeat along the string. Applying XOR with the same key twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // The result is interned, so equal strings share one instance.
        return new String(chars).intern();
    }
}
