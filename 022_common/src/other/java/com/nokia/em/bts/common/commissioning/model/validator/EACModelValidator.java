/*
 * Validates EAC line settings and, as a side effect, resets some line state in the model. It first
 * collects used system fault lines that lie in the model's fault mix range and whose paired
 * control line is also used. If any are found, it adds two ERROR results and then marks those
 * fault lines and their paired control lines as unused. Next, for each unit in the model's
 * distName-to-type map, it flags repeated IDs among that unit's input lines and among its output
 * lines. Finally it clears the mains-breaks flag.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class EACModelValidator extends ValidatorBase {
	
	/**
	 * Parameter names reported on duplicate-ID errors, for input lines and for output lines
	 * respectively.
	 */
	private final static String extCtrlList = "extCtrlList:id";
	private final static String extAlList = "extAlList:id";

	@Override
	public void validate(Object service, final List<RAMLValidationResult> store) {
		EACSettingsModel eacModel = (EACSettingsModel) service;
		// A null model adds nothing and leaves every flag, including mains breaks, untouched.
		if (eacModel == null)
			return;
		// Filled by checkMutuallyExclusiveOfEAC and then consumed by checkFaultLineIdFromScf, so
		// the two calls must keep this order: line state is reset only after the conflict errors
		// have been recorded.
		List<Integer> listfaultLineIdFromScf = new ArrayList<Integer>();
		checkMutuallyExclusiveOfEAC(store, eacModel, listfaultLineIdFromScf);
		checkFaultLineIdFromScf(eacModel, listfaultLineIdFromScf);
		Map<String, String> unitDistNameTypeMap = eacModel.getUnitDistNameTypeMap();
		for (Iterator<Entry<String, String>> it = unitDistNameTypeMap.entrySet().iterator(); it.hasNext();) {
			Entry<String, String> unitDistNameType = it.next();
			// Map keys are passed as the distName and values as the unit type, and any
			// duplicate-ID result for the unit is reported against its key.
			List<EACSettingLine> eacSettingfaultLines = eacModel.getDuplicateEACLines(EAC_TYPE.INPUT,
					unitDistNameType.getValue(), unitDistNameType.getKey());
			List<EACSettingLine> eacSettingcontrolLines = eacModel.getDuplicateEACLines(EAC_TYPE.OUTPUT,
					unitDistNameType.getValue(), unitDistNameType.getKey());
			checkEACSettingLineDuplicateId(store, unitDistNameType.getKey(), eacSettingfaultLines,
					eacSettingcontrolLines);
		}
		// reset the mains breaks flag
		eacModel.setMainsBreaks(false);
	}

	private void checkFaultLineIdFromScf(EACSettingsModel eacModel, List<Integer> listfaultLineIdFromScf) {
		if (listfaultLineIdFromScf.size() > 0) {
			for (Iterator<Integer> iter = listfaultLineIdFromScf.iterator(); iter.hasNext();) {
				int id = iter.next();
				// getEACLine is called with id - 1, so fault ID 3 looks up position 2 among the
				// system input lines.
				EACSettingLine faultLine = eacModel.getEACLine(id - 1, EAC_TYPE.INPUT, HWConstants.SYSTEM); 		
				// reset eacSettingFaultLines's state 
				faultLine.setUsed(false);	
				if(eacModel.getFaultMixLineRange().contains(id)) {
					// The fault and control mix ranges are parallel lists, so the control ID at
					// the same index is the paired line. For example, faults [5, 6, 7] with
					// controls [1, 2, 3] pair fault 6 with control 2.
					int relatedCcontrolId = eacModel.getControlMixLineRange().get(eacModel.getFaultMixLineRange().indexOf(id));
					EACSettingLine controlLine = eacModel.getEACLine(relatedCcontrolId - 1, EAC_TYPE.OUTPUT, HWConstants.SYSTEM);  	
					// reset eacSettingControlLines's state relatedControlId
					controlLine.setUsed(false);
				}	
			}
		}
	}

	private void checkMutuallyExclusiveOfEAC(final List<RAMLValidationResult> store, EACSettingsModel eacModel,
			List<Integer> listfaultLineIdFromScf) {
		String distName;
		String param;
		List<EACSettingLine> faultLines = eacModel.getEACLines(EAC_TYPE.INPUT, HWConstants.SYSTEM);
		List<EACSettingLine> controlLines = eacModel.getEACLines(EAC_TYPE.OUTPUT, HWConstants.SYSTEM);
		List<Integer> faultMixLineRange = eacModel.getFaultMixLineRange();
		List<Integer> controlMixLineRange = eacModel.getControlMixLineRange();
		//Check if there is fault line is inclusive with one control line such as control01
		for (Iterator<EACSettingLine> iter = faultLines.iterator(); iter.hasNext();) {
			EACSettingLine line = iter.next();
			if (line.isUsed()) {
				int faultLineId = line.getId();
				// If this faultLineId needs to be associated with the control line
				if (faultMixLineRange.contains(faultLineId)) {
					int relatedCcontrolId = controlMixLineRange
							.get(faultMixLineRange.indexOf(faultLineId));
					for (Iterator<EACSettingLine> iterc = controlLines.iterator(); iterc.hasNext();) {
						EACSettingLine controlLine = iterc.next();
						// A fault ID is added once for each used control line carrying the paired
						// ID.
						if(controlLine.isUsed() && controlLine.getId() == relatedCcontrolId) {
							listfaultLineIdFromScf.add(faultLineId);
						}
					}
				}
			}			
		}
		// The messages show only the first and last entries of each mix range; for example, [5, 6,
		// 7] becomes "5-7". The fault range cannot be empty here because a fault ID was found in
		// it.
		if (listfaultLineIdFromScf.size() > 0) {
			param = faultMixLineRange.get(0).toString() + "-"
					+ faultMixLineRange.get(faultMixLineRange.size()-1).toString();
			String controlMixLinetrange = controlMixLineRange.get(0).toString() + "-"
					+ controlMixLineRange.get(controlMixLineRange.size()-1).toString();
			// Both errors are attached to the first conflicting fault line's distName, however
			// many conflicts were found.
			EACSettingLine line = eacModel.getEACLine(listfaultLineIdFromScf.get(0) - 1, EAC_TYPE.INPUT, HWConstants.SYSTEM);  		
			distName = line.getDistName();
			String details;
			details = TextUtils.format("Prevalidation.EAC.ExclusiveFaultLine_Text", param, controlMixLinetrange);
			store.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, details, distName,
					"extAlList", "version", "Incomplete configuration"));

			details = TextUtils.format("Prevalidation.EAC.ExclusiveControlLine_Text", controlMixLinetrange,param);
			store.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, details, distName,
					"extCtrlList", "version", "Incomplete configuration"));
		}
	}

	/**
	 * Both checks use the same message key; only the reported parameter, input list or control
	 * list, tells them apart.
	 */
	private void checkEACSettingLineDuplicateId(final List<RAMLValidationResult> store, String distName,
			List<EACSettingLine> faultLines, List<EACSettingLine> controlLines) {
		if (isEACSettingLineHaveDuplicateId(faultLines)) {
			store.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
					RB.getString("Prevalidation.EAC.DuplicateInputID_Text"), distName, extAlList, "",
					ValidatorBase.INCORRECT_PARAMETER));
		}
		if (isEACSettingLineHaveDuplicateId(controlLines)) {
			store.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
					RB.getString("Prevalidation.EAC.DuplicateInputID_Text"), distName, extCtrlList, "",
					ValidatorBase.INCORRECT_PARAMETER));
		}
	}
	
	/**
	 * Returns at the first repeated ID; for example, IDs 1, 3, 1 return true on the third line. An
	 * empty list returns false, and the HashSet keeps the scan linear in the list length.
	 */
	private boolean isEACSettingLineHaveDuplicateId(List<EACSettingLine> eacSettingLines) {
		Set<Integer> faultLineIds = new HashSet<>();
		for (Iterator<EACSettingLine> iter = eacSettingLines.iterator(); iter.hasNext();) {
			EACSettingLine faultLine = iter.next();
			int id =(int) faultLine.getId();
			if (faultLineIds.contains(id)) {
				return true;
			}
			faultLineIds.add(id);
		}
		return false;
	}

}
