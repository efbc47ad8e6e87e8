/*
 * Reads a RAML document's header and cells into a LocalCellSettingsModel and writes the model's
 * state back into the header and the cell indexes. readFromScf acts only when a header exists and
 * the document is not empty. It copies the description, and outside read-only mode also the
 * enabled state, extra flags, mode and each matching cell's setting value, then warns when the
 * header is disabled and the mode is non-zero; finishLoad runs on either branch. writeToScf,
 * outside read-only mode, copies each cell's commissioning index from the editable site model into
 * the document, then updates the header from the model, taking a short path when the model is
 * enabled.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CellSetting;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCell;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlHeader;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

public class LocalCellSettingsProcessor implements ModelFactory {

    /**
     * Texts read by reportWarning, readFromScf and writeToScf by fixed index; filled once at class
     * load.
     */
    private static final String strings[];

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        // Uses the same position-based XOR as AbstractScfProcessor but with its own five masks.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void readFromScf(ScfMessage message, CommissioningModel5 model) {
        // The caller must pass a LocalCellSettingsModel and a RamlDocument, or these casts throw
        // ClassCastException.
        LocalCellSettingsModel localModel = (LocalCellSettingsModel) model;
        RamlDocument doc = (RamlDocument) message;
        RamlHeader header = doc.getHeader();
        if (header != null && !doc.isEmpty()) {
            localModel.setDescription(header.getEntry().getDescription());
            if (!ComponentFactory.isReadOnlyMode()) {
                // setEnabledState is called twice. refreshValue runs while the state reflects
                // header.isEnabled(), and then the state is overwritten with header.isLocked()
                // before the flags are read and saved.
                localModel.setEnabledState(header.isEnabled());
                localModel.refreshValue();
                localModel.setEnabledState(header.isLocked());
                Double extraFlags = header.getNumber(strings[4]);
                // A missing number is stored as -1, and writeToScf then leaves the header's
                // current value alone when the model is disabled.
                localModel.setExtraFlags(extraFlags == null ? -1 : extraFlags.intValue());
                localModel.saveValue();
                // A missing index value gives mode 0 and secondary mode -1, while a present value
                // sets both; 2, for example, gives mode 2 and secondary 2. writeToScf resets the
                // port type only when the secondary mode is not -1.
                int mode = header.getIndexValue() != null ? header.getIndexValue() : 0;
                localModel.setMode(mode);
                localModel.setSecondaryMode(header.getIndexValue() == null ? -1 : mode);
                localModel.applyDefaultMode();
                // Every unit is compared with every cell by case-insensitive text of the cell id;
                // if several cells match one unit, the last one's setting value stays.
                List<RamlCell> allCells = (List<RamlCell>) (List) doc.getCells();
                for (AbstractCell unit : localModel.getUnits()) {
                    for (RamlCell cell : allCells) {
                        if (cell.getCellId().equalsIgnoreCase(String.valueOf(unit.getCellId()))) {
                            unit.getCommissioningModel().setRamlValue(cell.getSettingValue());
                        }
                    }
                }
                // reportWarning adds nothing for mode 0, so only a disabled header with a non-zero
                // mode produces a warning.
                if (!header.isEnabled()) {
                    reportWarning(localModel, header, mode);
                }
            }
            localModel.finishLoad();
        } else {
            // finishLoad runs here as well, so the model completes loading even when there is no
            // header or the document is empty.
            localModel.finishLoad();
        }
    }

    /**
     * Fills strings[0] with the values of the header parameters named strings[1] and strings[3]
     * and adds the result as a WARNING at the header path.
     */
    private void reportWarning(CommissioningModel5 model, RamlHeader header, int mode) {
        if (mode != 0) {
            String formatMessage = ComponentText.formatMessage(strings[0], getParamValue(header, strings[1]),
                getParamValue(header, strings[3]));
            model.addValidation(new ValidationMessage(ValidationMessage.ValidationLevel.WARNING, formatMessage,
                header.getPath(), strings[2], "", ValidationResult.NONE));
        }
    }

    public String getParamValue(RamlHeader header, String pname) {
        // No null checks are made, so the named element and its target must exist in the header.
        return header.findElement(pname).getTarget().getValue();
    }

    @Override
    public void writeToScf(ScfMessage message, CommissioningModel5 model) {
        RamlDocument doc = (RamlDocument) message;
        RamlHeader header = doc.getHeader();
        // Nothing is written when the document has no header or read-only mode is on.
        if (header != null) {
            if (!ComponentFactory.isReadOnlyMode()) {
                LocalCellSettingsModel localModel = (LocalCellSettingsModel) model;
                List<RamlCell> allCells = (List<RamlCell>) (List) doc.getCells();
                AbstractCell abstractCell = null;
                CabinetType cabType = null;
                // The editable site model supplies the cabinet whose cells carry the commissioning
                // indexes, so BTSHwModelService must be registered with the runtime.
                AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
                    .getService(BTSHwModelService.class)).getEditableSiteModel(
                            AbstractSiteModel.class, strings[5]);
                cabType = siteModel.getCabinetType();
                for (int tCnt = 0; tCnt < allCells.size(); tCnt++) {
                    RamlCell modlInfo = (RamlCell) allCells.get(tCnt);
                    // Each cell id must parse as an integer, or NumberFormatException stops the
                    // write before the header is touched; if findCell returns null, the next line
                    // throws.
                    abstractCell = cabType.findCell(Integer.valueOf(modlInfo.getCellId()).intValue());
                    CellSetting cso = abstractCell.getCommissioningModel();
                    // An index of -1 means none is assigned, so the document keeps its existing
                    // index.
                    if (cso.getIndex() != -1) {
                        modlInfo.setIndex(cso.getIndex());
                    }
                }
                // An enabled model writes its current value and port type and returns, so the
                // enabled flag written here is always 1.
                if (localModel.isEnabled()) {
                    header.setCurrentValue(localModel.getCurrentValue());
                    header.setPortType(localModel.getPortType());
                    header.setEnabledFlag(localModel.isEnabled() ? 1 : 0);
                    return;
                }
                // For a disabled model, the current value falls back to the default only when
                // extra flags were read. The port type resets to 0 only when the header had an
                // index value, and the enabled flag ends up 0.
                if (localModel.getExtraFlags() != -1) {
                    header.setCurrentValue(CellSetting.getDefaultValue());
                }
                if (localModel.getSecondaryMode() != -1) {
                    header.setPortType(0);
                }
                header.setEnabledFlag(localModel.isEnabled() ? 1 : 0);
            }
        }
    }
}
