/*
 * Moves module variant settings between a RAML document's tree nodes and a ModuleSettingsModel.
 * applyScf collects the nodes whose type matches either of two type strings and hands that list to
 * the model. revertScf walks the document nodes again and writes the chosen variants back. Radio
 * variants go onto entity nodes, looked up by their board model's code and variant code; system
 * variants go onto element nodes, looked up by their cabinet unit's codes. Both lookups use the
 * model's findOption, and the type strings come from a table filled when the class loads.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ModuleOption;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel.SettingLimits;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlElement;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntity;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.factory.ProductConfig;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for applying and reverting SCF
 * 
 * 
 */
public class ModuleSettingsProcessor implements ScfHandler
{

    /**
		 * Applies ModuleSettingsModel data from RamlDocument to the model
     * for parsing.
     * 
     * @param target
     *            RamlDocument object
     * @param model
     *            ModuleSettingsModel to apply data
     */
    @Override
    public void applyScf(CommissioningTarget target, CommissioningModel model)
    {
        // The model must be a ModuleSettingsModel and the target a RamlDocument, or the casts
        // throw ClassCastException.
        ModuleSettingsModel moduleProfileRadioModel = ( ModuleSettingsModel ) model;
        // A fresh list is built on every call, so setNodes receives only this document's matching
        // nodes, or an empty list when none match.
        List <RamlTreeNode> nodeList = new ArrayList <RamlTreeNode>();
		RamlDocument doc = (RamlDocument) target;
 
		for (RamlTreeNode node : doc.getNodes()) {
			String aid = node.getType();
            // Putting the constant first in equals means a node with a null type is simply not
            // collected instead of throwing.
            if (stringTable[0].equals(aid)
                || stringTable[1].equals(aid)) {
                nodeList.add(node);
			}
			// With singlePass set, only the document's first node is examined.
			if (ProcessorFlags.singlePass) {
                break;
            }
		}
		moduleProfileRadioModel.setNodes(nodeList);
    }

    /**
     * Reverts ModuleSettingsModel data from the model to the
     * RamlDocument.
     * 
     * @param target
     *            RamlDocument object
     * @param model
     *            ModuleSettingsModel to read data
     */
    @Override
    public void revertScf(CommissioningTarget target, CommissioningModel model)
    {
        ModuleSettingsModel moduleProfileRadioModel = ( ModuleSettingsModel ) model;
         
		RamlDocument doc = (RamlDocument) target;
		for (RamlTreeNode node : doc.getNodes()) {
            // Radio-type nodes are handled only while the RADIO limits' getColumn() returns false;
            // otherwise control moves on to the system-type check.
            if (stringTable[3].equals(node.getType())
                && !moduleProfileRadioModel
                    .getLimits(SettingLimits.RADIO).getColumn()) {

				// A node of the radio type must be a RamlEntity, and its board model must be a
				// BoardModel, or the casts throw.
				RamlEntity radioVariant = (RamlEntity) node;
				 
				BoardModel boardModel = ( BoardModel ) radioVariant
                    .getBoardModel();

				// findOption matches on the board's code and variant code; a null result means no
				// option fits this board.
				ModuleOption option = moduleProfileRadioModel
                    .findOption(SettingLimits.RADIO, boardModel
                        .getCode(), boardModel.getVariantCode());
                // In forced mode a value is always written: the option's value, or the RADIO
                // definition limits when no option matched. Otherwise only a found option with a
                // non-empty value is written, so a missing option leaves the node's current
                // variant unchanged.
                if (ProductConfig.isVariantForced()) {
                    radioVariant
                        .setRadioVariant(option != null ? option
                        .getValueOrDefault()
                        : moduleProfileRadioModel
                            .getLimits(SettingLimits.RADIO)
						.getDefinitionLimits());
                } else if ((option != null)
                    && !"".equals(option.getValueOrDefault())) {

					radioVariant.setRadioVariant(option
							.getValueOrDefault());
				}
			}

            else if (stringTable[2].equals(node.getType())) {

				// A node of the system type must be a RamlElement holding a CabinetUnit.
				RamlElement cabinetUnitVariant = (RamlElement) node;
                CabinetUnit cUnit = ( CabinetUnit ) cabinetUnitVariant
                    .getCabinetUnit();

				ModuleOption option = moduleProfileRadioModel
                    .findOption(SettingLimits.SYSTEM, cUnit
                        .getCode(), cUnit.getVariantCode());
                // Same rule as the radio branch, using the SYSTEM limits as the fallback in forced
                // mode.
                if (ProductConfig.isVariantForced()) {
                    cabinetUnitVariant
                        .setSystemVariant(option != null ? option
                        .getValueOrDefault()
                        : moduleProfileRadioModel
                            .getLimits(
                                SettingLimits.SYSTEM)
						.getDefinitionLimits());
                } else if ((option != null)
                    && !"".equals(option.getValueOrDefault())) {

					cabinetUnitVariant.setSystemVariant(option
							.getValueOrDefault());
				}
			}

			// With singlePass set, only the first node is considered for either kind of write.
			if (ProcessorFlags.singlePass) {
                break;
            }
		}
	}

    /**
     * Indexes 0 and 1 hold the node types that applyScf collects, 2 the system-variant type and 3
     * the radio-variant type; the table is filled once in the static initializer.
     */
    private static final String [] stringTable;

    // Decodes the string table at class initialisation.
    static {
        String [] fakeTable = new String [4];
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
                                i = 84;
                                break;
                            case 1:
                                i = 70;
                                break;
                            case 2:
                                i = 55;
                                break;
                            case 3:
                                i = 75;
                                break;
                            default:
                                i = 98;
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
