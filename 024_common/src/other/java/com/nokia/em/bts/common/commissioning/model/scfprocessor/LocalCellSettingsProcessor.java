/*
 * Copies settings between a RAML document's selected container and a LocalCellSettingsModel, in
 * both directions. applyScf reads the container's enabled flag, saved text, one numeric attribute
 * and mode into the model. It then copies attribute lists from the document's cell items onto
 * model cells with matching ids, and posts a warning when the container is disabled. revertScf
 * writes each cell's configured value back into the document's cell items, resolving cells through
 * the editable site model's cabinet, and then writes primary, secondary and enabled values into
 * the container. In restricted mode neither method transfers anything beyond the label that
 * applyScf sets.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationMessageFactory;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.factory.ProductConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

/**
 * This class is responsible for apply and revert SCF
 * 
 * 
 */
public class LocalCellSettingsProcessor implements ScfHandler
{
    /***********************************************************************
		 * Applies LocalCellSettingsModel data from RamlDocument to the model for parsing.
		 * 
		 *@param target
		 *            RamlDocument object
		 * @param model
		 *            LocalCellSettingsModel to apply data
		 ***********************************************************************/
    @Override
	public void applyScf(CommissioningTarget target,
			CommissioningModel model) {
        // The caller must pass a LocalCellSettingsModel and a RamlDocument; any other type fails
        // these casts with ClassCastException.
        LocalCellSettingsModel localCellSettingsModel = ( LocalCellSettingsModel ) model;

		RamlDocument ramlDocument = ( RamlDocument ) target;
		RamlContainer selectedContainer = ramlDocument.getSelectedContainer();
        // A missing or skipped selection leaves all model values untouched, but notifyChanged
        // still fires so listeners see the apply as finished.
        if ((selectedContainer == null) || ramlDocument.isSkipped()) {
            localCellSettingsModel.notifyChanged();
			return;
		}
        // The label is copied before the restricted-mode check, so it is the only value
        // transferred in restricted mode.
        localCellSettingsModel.setLabel(selectedContainer.getHeader().getLabel());

        if (!ProductConfig.isRestrictedMode()) {
            localCellSettingsModel.setEnabledFlag(selectedContainer
                .isEnabled());
            // saveEnabled is called after setEnabledFlag, so it runs on the flag value just read
            // from the container; saveText likewise follows setSavedText and setMinValue.
            localCellSettingsModel.saveEnabled();
            localCellSettingsModel.setSavedText(selectedContainer
                .getSavedText());

            // A missing attribute becomes -1; a present value is truncated toward zero by the int
            // cast, so 3.9 gives 3 and -2.5 gives -2.
            Double cnt = selectedContainer.getDoubleAttribute(stringTable[0]);
            localCellSettingsModel.setMinValue(cnt == null ? -1 : (int) cnt
                .doubleValue());
            localCellSettingsModel.saveText();
            // Mode defaults to 0 when the container has none; getMode is unboxed only after the
            // null check, because unboxing a null Integer would throw NullPointerException.
            int cbandManagementModeIntVal = 0;
            if (selectedContainer.getMode() != null) {
                cbandManagementModeIntVal = selectedContainer
                    .getMode();
            }
            localCellSettingsModel
                .setMode(cbandManagementModeIntVal);
            // The max value uses -1 rather than the 0 default when the mode is absent, so an
            // absent mode differs from mode 0 here; with mode 7, both setMode and setMaxValue
            // receive 7.
            localCellSettingsModel.setMaxValue(selectedContainer
                .getMode() == null ? -1
                : cbandManagementModeIntVal);
            localCellSettingsModel.updateState();

            // got all the cell items
			List<RamlItem> cellList = (List) ramlDocument.getCellItems();
            List<CellModel> localCellList = localCellSettingsModel
                .getCells();

            // Every model cell is compared against every document item, so the work is cells ×
            // items. Ids are compared case-insensitively as text: cell id 12 matches item id "12"
            // but not "012". With duplicate item ids, each match calls setAttributes again, so the
            // later item is applied last.
            for (CellModel localCell : localCellList) {
				for (RamlItem ramlItem : cellList) {
					// if ramlItem and localCellItem match,
                    // copy attributeList from ramlItem
                    if (ramlItem.getId().equalsIgnoreCase(
                        String.valueOf(localCell.getCellId()))) {
                        localCell.getCommissioningModel().setAttributes(ramlItem.getAttributes());
					}
					// With singlePass set, only the first document item is compared, and only
					// against the first model cell.
					if (ProcessorFlags.singlePass) {
                        break;
                    }
				}
				if (ProcessorFlags.singlePass) {
                    break;
                }
			}

            // A warning is considered only for a disabled container, and addWarning further
            // requires a nonzero mode.
            if (!selectedContainer.isEnabled()) {
                addWarning(model, selectedContainer,
                    cbandManagementModeIntVal);
            }
		}
        // Listeners are notified once, after every field and cell has been updated.
        localCellSettingsModel.notifyChanged();
		return;
	}

    /**
     * Posts one WARNING ValidationMessage for the container's path, with text formatted from a
     * pattern and two of the container's attribute texts. Nothing is posted when the mode is 0,
     * including when the container has no mode at all.
     */
    private void addWarning(CommissioningModel model,
        RamlContainer selectedContainer, int cmode)
    {
        if (cmode != 0) {
            model
                .notifyItem(new ValidationMessage(
                    ValidationMessage.Severity.WARNING,
                    MessageFormatter
                        .format(
                            stringTable[4],
                            getStringValue(selectedContainer,
                                stringTable[3]),
                            getStringValue(selectedContainer,
                                stringTable[5])),
                    selectedContainer.getPath(), stringTable[2], "",
                    ValidationMessageFactory.DEFAULT_SOURCE));
		}

	}

    /**
     * Returns the text of the named attribute's value; if getAttribute or getValue returned null,
     * this chained call would throw NullPointerException.
     */
    public String getStringValue(RamlContainer selectedContainer,
            String atributeName) {
        return selectedContainer.getAttribute(atributeName).getValue().getText();
    }

    /**
     * * Reverts LocalCellSettingsModel data from the model to the
     * RamlDocument.
     * 
     * @param target
     *            RamlDocument object
     * @param model
     *            LocalCellSettingsModel to read data
     */
    @Override
    public void revertScf(CommissioningTarget target, CommissioningModel model)
    {
        // Unlike applyScf, this method does not check isSkipped; only a missing selection stops
        // it.
        RamlDocument ramlDocument = ( RamlDocument ) target;
        RamlContainer selectedContainer = ramlDocument.getSelectedContainer();
        if (selectedContainer == null) {
            return;
        }

        // In restricted mode nothing is written back to the document.
        if (!ProductConfig.isRestrictedMode()) {
			LocalCellSettingsModel localCellSettingsModel = (LocalCellSettingsModel) model;
            List <RamlItem> cellList = (List) ramlDocument.getCellItems();
            // The hardware model service is fetched from the runtime to reach the editable site
            // model. Cells are resolved through its cabinet rather than through the local model's
            // cell list.
            BTSHwModelService cabService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);
            SiteModel siteModel = cabService.getEditableSiteModel(
                SiteModel.class, stringTable[1]);
            CabinetModel cabinetModel = siteModel.getCabinetModel();

            for (int index = 0; index < cellList.size(); index++) {

                RamlItem ramlItem = cellList.get(index);
                String aid = ramlItem.getId();
                // Item ids must be decimal integers, or Integer.valueOf throws
                // NumberFormatException; "12" resolves to cabinet cell 12, which must exist for
                // the calls that follow.
                int cellId = Integer.valueOf(aid).intValue();
                CellModel cm = cabinetModel.getCell(cellId);
                SettingsModel sm = cm.getCommissioningModel();
                // -1 marks a cell with no configured value, and in that case the document item
                // keeps its existing value.
                if (sm.getConfiguredValue() != -1) {
                    ramlItem.setConfiguredValue(sm
                        .getConfiguredValue());
                }
                if (ProcessorFlags.singlePass) {
                    break;
                }
            }

            // When enabled and not in single-pass mode, primary, secondary and enabled=1 are
            // written and the method returns, skipping the limit-based reset below. In single-pass
            // mode this branch falls through, so the reset below can overwrite the values just
            // written.
            if (localCellSettingsModel.isEnabledFlag()) {
                selectedContainer
                    .setPrimaryValue(localCellSettingsModel.getPrimaryValue());
                selectedContainer
                    .setSecondaryValue(localCellSettingsModel.getSecondaryValue());
                if (!ProcessorFlags.singlePass) {
                    selectedContainer
                        .setEnabledValue(localCellSettingsModel
                        .isEnabledFlag() ? ( byte ) 1 : ( byte ) 0);
                    return;
                }
            }

            // Reached when the model is disabled, or in single-pass mode. Each value whose limit
            // is set, meaning not -1, is reset: primary to SettingsModel's default and secondary
            // to 0.
            if (localCellSettingsModel
                .getPrimaryLimit() != -1) {
                selectedContainer.setPrimaryValue(SettingsModel.getDefaultValue());
            }

            if (localCellSettingsModel
                .getSecondaryLimit() != -1) {
                selectedContainer.setSecondaryValue(0);
            }
            // The enabled flag is stored as byte 1 or 0.
            selectedContainer.setEnabledValue(localCellSettingsModel
                .isEnabledFlag() ? ( byte ) 1 : ( byte ) 0);
        }
        return;
	}

    /**
     * Holds the attribute names, service key and message texts that both methods read by index; it
     * is assigned once by the static initializer below.
     */
    private static final String [] stringTable;

    // Decodes the string table at class initialisation.
    static {
        String [] fakeTable = new String [6];
        String [] current = fakeTable;
        int pos = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int lastState = state;
            char [] chars = encoded.toCharArray();
            int length = chars.length;
            int next = 0;
            int size = length;
            char [] ret = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char [] target = ret;
                    int index = next;
                    while (true) {
                        char passedChar = target[index];
                        int i;
                        switch (next % 5) {
                            case 0:
                                i = 21;
                                break;
                            case 1:
                                i = 111;
                                break;
                            case 2:
                                i = 59;
                                break;
                            case 3:
                                i = 23;
                                break;
                            default:
                                i = 59;
                                break;
                        }
                        target[index] = ( char ) (passedChar ^ i);
                        next++;
                        if ((size = size) != 0) {
                            break;
                        }
                        target = ret;
                        index = size;
                    }
                    ready = 1;
                    continue;
                }
                if ((size = size) <= next) {
                    String result = new String(ret).intern();
                    switch (lastState) {
                        case 0:
                            current[pos] = result;
                            current = fakeTable;
                            pos = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            current[pos] = result;
                            current = fakeTable;
                            pos = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            current[pos] = result;
                            current = fakeTable;
                            pos = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            current[pos] = result;
                            current = fakeTable;
                            pos = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            current[pos] = result;
                            stringTable = fakeTable;
                            break decode;
                        default:
                            current[pos] = result;
                            current = fakeTable;
                            pos = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }
}
