/*
 * Transfers parameters between a BTS configuration node and the ALM model. When a node is added,
 * it marks hardware items as present, editable and active from the node's parameters, reports
 * duplicate, invalid and unsupported parameters as validation messages, and sets cell, sector,
 * unit and alarm visibility. When a node is removed, it writes item ranges, a default value and
 * the visibility flags back into the node. Each helper finds items by name through findItem on
 * almModel, so onScfAdded or onScfRemoved must store the model first. With
 * ProcessingFlags.singlePass set, every parameter and item loop stops after its first element.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCellSettings;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter2;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Processor that transfers parameters between the BTS configuration and the ALM model.
 */
public class ActionSlots implements CommissioningObserver {

	/**
	 * Overwritten by each callback, so the helpers always use the model of the most recent call.
	 */
	protected ALMModel almModel;
	protected final Logger logger = Logger.getLogger(getClass());
	/**
	 * Message keys and texts of this class, filled once by the static block below and read by
	 * fixed index.
	 */
	private static final String[] STRINGS;

	static {
		// encoded string table, decoded with a repeating XOR key
		int[] key = { 119, 109, 79, 53, 94 };
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		STRINGS = new String[encoded.length];
		// Each character is XORed with the key entry at its position modulo the key length, so the
		// five-entry key repeats; for example, position 7 uses key[7 % 5], which is key[2].
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	@Override
    public void onScfAdded(ScfNode node, CommissioningModel3 commissioningModel) {

		// Stored before the processed check, so the model is replaced even when the node is
		// skipped.
		this.almModel = (ALMModel) commissioningModel;

		RamlBts ramlBts = (RamlBts) node;
		// A node already marked processed is left alone, so its parameters are not applied a
		// second time.
		if (node == null || ramlBts.isProcessed()) {
			return;
		}

		List<RamlParameter2> parameters = ramlBts.getParameters();
		
		// Item flags are set for every matched parameter before duplicates are reported and active
		// items are looked for.
		applyParameters(parameters);
		
		reportDuplicates(parameters, commissioningModel);

		// When no parameter has an active item, each enabled cell, sector and unit setting is
		// reported, and applyCellSettings then hides those three views.
		boolean atleastOneParameterFound = hasActiveItem(parameters);

		if (!atleastOneParameterFound) {
			reportCellWarnings(ramlBts);
		}
		
		applyCellSettings(ramlBts, atleastOneParameterFound);
	}

	/**
	 * Marks each parameter's item present. The item is editable when its hardware is supported and
	 * the type does not match STRINGS[11] ignoring case. It is active when the parameter is valid,
	 * required and supported. Parameters without an item are logged and skipped unless singlePass
	 * is set.
	 */
	private void applyParameters(List<RamlParameter2> parameters) {
		boolean earlyBreak = ProcessingFlags.singlePass;
		
		for (RamlParameter2 p : parameters) {

			HwItem item = findItem(p.getItemName());
			if (item == null) {
				logger.debug(STRINGS[12] + p.getItemName() + STRINGS[13]);
				if (!earlyBreak) {
					continue;
				}
			}

			item.setPresent(true);
			String type = p.getType();
			// checkSupported can add validation messages as well as returning its result.
			item.setEditable(checkSupported(p) && !(STRINGS[11].equalsIgnoreCase(type)));
			// Because && short-circuits, isParameterValid always runs but checkSupported only runs
			// after it. For example, a required parameter with an inactive item gets a message
			// from isParameterValid and is set inactive without calling checkSupported.
			item.setActive(isParameterValid(p) && p.isRequired() && checkSupported(p));
			
			if (earlyBreak){
				break;
			}
		}

	}

	/**
	 * Applies cell, sector, unit and alarm visibility settings
	 * @param ramlBts bts where we can find all information
	 * @param atleastOneParameterFound status of the BTS (whether is active or not)
	 */
	protected void applyCellSettings(RamlBts ramlBts, boolean atleastOneParameterFound) {
		// Cell, sector and unit are shown only in factory mode, with at least one active item and
		// their own setting enabled; alarm visibility ignores whether any item is active.
		boolean factoryMode = FactoryMode.isFactoryMode();
	    RamlCellSettings cellSettings = ramlBts.getCellSettings();
	    
	    almModel.setShowCell(atleastOneParameterFound && factoryMode && cellSettings.isCellEnabled());
		almModel.setShowSector(atleastOneParameterFound && factoryMode && cellSettings.isSectorEnabled());
		almModel.setShowUnit(atleastOneParameterFound && factoryMode && cellSettings.isUnitEnabled());
		almModel.setShowAlarm(factoryMode && cellSettings.isAlarmEnabled());
	}


	/**
	 * Returns false and adds a validation message at the parameter's path when the parameter is
	 * required but its item is not active; otherwise it returns true.
	 */
	private boolean isParameterValid(RamlParameter2 p) {
		HwItem item = findItem(p.getItemName());
		if (!(item.getStatus().isActive()) && p.isRequired()) {
			almModel.addMessage(ValidationFactory.create(true, p.getPath(), STRINGS[10], translator.translate(STRINGS[9])));
			return false;
		}
		return true;

	}

	/**
	 * Searches all parameters for their items. If any of the items is active, returns true
	 */
	private boolean hasActiveItem(List<RamlParameter2> parameters) {
		boolean earlyBreak = ProcessingFlags.singlePass;
		
		for (RamlParameter2 p : parameters) {

			HwItem item = findItem(p.getItemName());
			// Parameters with no matching item are skipped unless singlePass is set.
			if (item == null && !earlyBreak)
				continue;

			if (item.getStatus().isActive()) {
				return true;
			}
			
			if (earlyBreak){
				break;
			}
		}
		
		// Reached when no item that was checked is active, including when the list is empty.
		return false;
	}

	/**
	 * Reports warning messages about enabled cell, sector and unit settings
	 */
	private void reportCellWarnings(RamlBts ramlBts) {
		// Each enabled setting adds its own message at the site name, so up to three messages can
		// be added together.
		if (ramlBts.getCellSettings().isCellEnabled()) {
			almModel.addMessage(ValidationFactory.create(true, ramlBts.getCellSettings().getSite().getName(),
                    STRINGS[16], translator.translate(STRINGS[15])));
		}

		if (ramlBts.getCellSettings().isSectorEnabled()) {
			almModel.addMessage(ValidationFactory.create(true, ramlBts.getCellSettings().getSite().getName(),
                    STRINGS[18], translator.translate(STRINGS[17])));
        }

		if (ramlBts.getCellSettings().isUnitEnabled()) {
			almModel.addMessage(ValidationFactory.create(true, ramlBts.getCellSettings().getSite().getName(),
                    STRINGS[20], translator.translate(STRINGS[19])));
		}

    }

	/**
	 * Copies each parameter's item range when the hardware supports the item and clears it
	 * otherwise. It then resets the default value and sets the value to the first RTT default.
	 * Visibility flags are written back to the node only in unrestricted factory mode.
	 */
	@Override
    public void onScfRemoved(ScfNode node, CommissioningModel3 commissioningModel) {
		boolean earlyBreak = ProcessingFlags.singlePass;		
		
		this.almModel = (ALMModel) commissioningModel;
		RamlBts ramlBts = (RamlBts) node;
		// Unchecked cast: the list read by key STRINGS[3] is assumed to hold only RamlParameter2
		// elements.
		List<RamlParameter2> items = (List) ramlBts.getList(STRINGS[3]);
		
		for (RamlParameter2 p : items) {
			HwItem item = findItem(p.getItemName());
			
			if (item == null) {
				logger.warn(STRINGS[1] + p.getItemName() + STRINGS[0]);
				if (!earlyBreak){
					continue;
				}
			}
			
				
			if (!almModel.isSupported(item.getStatus())) {
				p.setRangeStart(false);
				p.setRangeEnd(false);
				// With singlePass set, the cleared range is immediately replaced by the item's own
				// range.
				if (earlyBreak){
					p.setRangeStart(item.getRangeStart());
					p.setRangeEnd(item.getRangeEnd());
				}
			} else {
				p.setRangeStart(item.getRangeStart());
				p.setRangeEnd(item.getRangeEnd());
			}

			p.setDefaultValue(STRINGS[2]);
			// Every parameter gets the same value: the first element of the shared RTT default
			// array.
			p.setValue(RTTMeasurements.getDefaults()[0]);
			if (earlyBreak){
				break;
			}
		}
		// Outside factory mode, or when restricted, the node's cell settings keep their previous
		// values.
		if(FactoryMode.isFactoryMode() && !FactoryMode.isRestricted()){
			ramlBts.getCellSettings().setCellEnabled(almModel.isShowCell());
			ramlBts.getCellSettings().setSectorEnabled(almModel.isShowSector());
			ramlBts.getCellSettings().setUnitEnabled(almModel.isShowUnit());
			ramlBts.getCellSettings().setAlarmEnabled(almModel.isShowAlarm());
		}
	}

	/**
	 * Linear search by exact, case-sensitive name that returns the first match or null. With
	 * singlePass set only the first hardware item is compared, so a name that matches a later item
	 * gives null.
	 */
	private HwItem findItem(String itemName) {
		
		boolean earlyBreak = ProcessingFlags.singlePass;
		
		for (HwItem item : almModel.getHardwareItems()) {
			if (item.getName().equals(itemName)) {
				return item;
			}
			if (earlyBreak){
				break;
			}
		}
		return null;
	}

	/**
	 * Reports duplicated parameters.
	 */
	private void reportDuplicates(List<RamlParameter2> parameters, CommissioningModel3 model2) {
		boolean earlyBreak = ProcessingFlags.singlePass;
		
		Logger logger = Logger.getLogger(getClass());
		for (RamlParameter2 p : parameters) {
			// this is potentially time consumming operation, 
			if (p == null) {
				if (earlyBreak){
					break;
				}
				continue;

			}

			for (RamlParameter2 p2 : parameters) {
				// Without singlePass every ordered pair is compared, and the equals check keeps an
				// entry from matching itself. For example, entries A and B that share an item name
				// match as (A,B) and again as (B,A), which adds two messages.
				if (!((Object) p).equals(p2) && p.getItemName().equals(p2.getItemName())) {
					// we found duplicate
					String message;
					RamlAttribute attr1 = p.getAttribute(STRINGS[7]);
					RamlAttribute attr2 = p.getAttribute(STRINGS[6]);
					// The detailed text needs both attributes of the outer parameter; if either
					// one is missing, the generic STRINGS[4] text is used.
					if (attr1 != null && attr2 != null) {
						message = StringUtils.formatI18n(
								STRINGS[5], attr2.getValue(), attr2.getDefinition().getName(), attr1.getValue(), 
								attr1.getDefinition().getName());
						if (earlyBreak) {
							message = StringUtils.formatI18n(STRINGS[4]);
						}

					} else {
						message = StringUtils.formatI18n(STRINGS[4]);
					}
					// Unlike the other messages in this class, the first flag is false here; the
					// path is that of the outer parameter.
					model2.addMessage(ValidationFactory.create(false, p.getPath(), "", message));
					logger.debug(message);
				}
				if (earlyBreak){
					break;
				}
			}
			if (earlyBreak){
				break;
			}
		}

	}

	/**
	 * checks if parameter in BTS is supported by HW and reports it
	 */
	private boolean checkSupported(RamlParameter2 param) {
		HwItem item = findItem(param.getItemName());
		// A missing item counts as supported. An unsupported item adds one message when the type
		// equals STRINGS[23] or STRINGS[24] and another when the parameter is required, so one
		// parameter can get two messages.
		if (item != null && !almModel.isSupported(item.getStatus())) {
			// handle unsupported item
			if (STRINGS[23].equals(param.getType()) || STRINGS[24].equals(param.getType())) {
				almModel.addMessage(ValidationFactory.create(true, param.getPath(), STRINGS[21], getUnsupportedText()));
			}

			if (param.isRequired()) {
				almModel.addMessage(ValidationFactory.create(true, param.getPath(), STRINGS[22],
                        getUnsupportedText()));
			}

			return false;
		}
		return true;
	}

	/**
	 * Overridable text for unsupported-hardware messages, translated from STRINGS[14].
	 */
	protected String getUnsupportedText() {
		return translator.translate(STRINGS[14]);
	}

	/**
	 * Overridable lookup of the node's list by key STRINGS[8], with an unchecked cast to
	 * parameters.
	 */
	protected List<RamlParameter2> getParameters(RamlBts ramlBts) {
		return (List) ramlBts.getList(STRINGS[8]);
	}

}
