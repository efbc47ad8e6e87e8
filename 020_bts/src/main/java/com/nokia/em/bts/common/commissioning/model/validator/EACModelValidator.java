/*
 * Validates an EAC settings model, appending ERROR results to the caller's list and changing the
 * model as it goes. validate runs three passes in order: the fault/control mutual-exclusion check
 * on FSM lines, duplicate-id checks for each unit in the model's unit map, and the
 * external-control check on radio lines. The exclusion pass marks clashing lines unused, and the
 * radio pass clears the output data of lines it rejects, so the model leaving validate differs
 * from the one passed in. Between the second and third passes the model's mains-breaks flag is set
 * to false.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EACModelValidator extends ValidatorBase {
	/**
	 * Used only as the second argument of the extCtrlList message.
	 */
	private static final String EXTCTRLLIST_FULLNAME = "External control signal list";

	@Override
	public void validate(final Object target, final List<RAMLValidationResult> resultStore) {
		// The cast comes before the null check; casting null succeeds, so a null target returns
		// without adding results.
		EACSettingsModel eacModel = (EACSettingsModel) target;
		if (eacModel == null) {
			return;
		}

		checkMutuallyExclusiveOfEAC(resultStore, eacModel);
		// Each entry's key is a unit's dist name and its value the unit type; the key also becomes
		// the dist name on any duplicate-id result.
		Map<String, String> unitDistNameTypeMap = eacModel.getUnitDistNameTypeMap();
		Iterator<Map.Entry<String, String>> iterator = unitDistNameTypeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<String, String> unitDistNameType = iterator.next();
			// Input lines are the fault lines and output lines the control lines; each list is
			// checked for repeats on its own, so an input and an output sharing an id are not
			// reported.
			List<EACSettingLine> eacSettingfaultLines = eacModel.getDuplicateEACLines(EACStateChangeListener.EAC_TYPE.INPUT,
					unitDistNameType.getValue(),
					unitDistNameType.getKey()
			);
			List<EACSettingLine> eacSettingcontrolLines = eacModel.getDuplicateEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT,
					unitDistNameType.getValue(),
					unitDistNameType.getKey()
			);

			checkEACSettingLineDuplicateId(resultStore, unitDistNameType.getKey(),
					eacSettingfaultLines, eacSettingcontrolLines
			);

		}

		eacModel.setMainsBreaks(false);

		validateExtCtrlListSupported(resultStore, eacModel);
	}

	private void checkMutuallyExclusiveOfEAC(final List<RAMLValidationResult> resultStore,
			final EACSettingsModel eacModel) {
		List<EACSettingLine> faultLines = eacModel.getEACLines(EACStateChangeListener.EAC_TYPE.INPUT, "FSM");
		List<EACSettingLine> controlLines = eacModel.getEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT, "FSM");
		List<Integer> faultMixLineRange = eacModel.getFaultMixLineRange();
		List<Integer> controlMixLineRange = eacModel.getControlMixLineRange();
		Map<Integer, List<EACSettingLine>> invalideEACModels = getMutuallyExclusiveEACLines(faultLines, controlLines,
				faultMixLineRange, controlMixLineRange);
		createMutuallyExclusivePrevalidations(resultStore, faultMixLineRange, controlMixLineRange, invalideEACModels);

	}

	private Map<Integer, List<EACSettingLine>> getMutuallyExclusiveEACLines(List<EACSettingLine> faultLines,
			List<EACSettingLine> controlLines, List<Integer> faultMixLineRange, List<Integer> controlMixLineRange) {

		Map<Integer, List<EACSettingLine>> invalideEACModels = new HashMap<Integer, List<EACSettingLine>>();


		for (EACSettingLine line : faultLines) {
			if (line.isUsed()) {
				int faultLineId = line.getId();
				int systemNumber = line.getEACUnit().getNumber();
				if (faultMixLineRange.contains(faultLineId)) {
					// the control line sharing the same position in the mixed range is mutually exclusive with this fault line
					int relatedCcontrolId = controlMixLineRange.get(faultMixLineRange.indexOf(faultLineId));
					for (EACSettingLine controlLine : controlLines) {
						if ((systemNumber == controlLine.getEACUnit().getNumber()) && controlLine.isUsed() && (controlLine.getId() == relatedCcontrolId)) {
							// Each clash adds two lines, fault then control, so every list in the
							// map has an even length.
							if (invalideEACModels.get(systemNumber) == null) {
								List<EACSettingLine> eacList = new ArrayList<EACSettingLine>();
								eacList.add(line);
								eacList.add(controlLine);
								invalideEACModels.put(systemNumber, eacList);
							} else {
								invalideEACModels.get(systemNumber).add(line);
								invalideEACModels.get(systemNumber).add(controlLine);
							}
						}
					}
				}
			}
		}
		return invalideEACModels;
	}

	private void createMutuallyExclusivePrevalidations(final List<RAMLValidationResult> resultStore,
			List<Integer> faultMixLineRange, List<Integer> controlMixLineRange,
			Map<Integer, List<EACSettingLine>> invalideEACModels) {
		// A non-empty map means a fault id matched, so both ranges have elements; the text joins
		// the first and last elements, e.g. [5, 6, 7] gives 5-7.
		if (invalideEACModels.size() > 0) {
			String faulMixLinetrange = faultMixLineRange.get(0).toString() + "-" + faultMixLineRange.get(faultMixLineRange.size() - 1).toString();
			String controlMixLinetrange = controlMixLineRange.get(0).toString() + "-" + controlMixLineRange.get(controlMixLineRange.size() - 1).toString();
			Iterator entries = invalideEACModels.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<Integer, List<EACSettingLine>> entry = (Map.Entry<Integer, List<EACSettingLine>>) entries.next();
				if (entry.getValue().size() > 0) {
					// All lines in the list were grouped by the same unit number, so the first
					// line's unit stands for every one of them.
					String distNameString = entry.getValue().get(0).getEACUnit().getManagedObejct().generateDistName();
					String details = TextUtils.format("Prevalidation.EAC.ExclusiveFaultLine_Text",
							new Object[]{faulMixLinetrange, controlMixLinetrange}
					);
					// Each clashing unit gets two errors, one phrased from the fault side and one
					// from the control side.
					resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, details, distNameString,
							"", "version", "Incomplete configuration"));
					details = TextUtils.format("Prevalidation.EAC.ExclusiveControlLine_Text",
							new Object[]{controlMixLinetrange, faulMixLinetrange}
					);
					resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, details, distNameString,
							"", "version", "Incomplete configuration"));
					// After reporting, every line in the unit's list is marked unused.
					checkFaultLineIdFromScf(entry.getValue());
				}
			}

		}
	}

	/**
	 * Sets used to false on each given line; an empty list changes nothing.
	 */
	private void checkFaultLineIdFromScf(List<EACSettingLine> invalideEACModels) {
		invalideEACModels.stream().forEach(element -> element.setUsed(false));
	}

	/**
	 * At most one error per list, however many ids repeat.
	 */
	private void checkEACSettingLineDuplicateId(final List<RAMLValidationResult> resultStore, final String distName,
			final List<EACSettingLine> faultLines, final List<EACSettingLine> controlLines) {

		if (isEACSettingLineHaveDuplicateId(faultLines)) {
			resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.EAC.DuplicateInputID_Text"),
					distName, "portId", "", ValidatorBase.INCORRECT_PARAMETER
			));
		}

		if (isEACSettingLineHaveDuplicateId(controlLines)) {
			resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.EAC.DuplicateInputID_Text"),
					distName, "portId", "", ValidatorBase.INCORRECT_PARAMETER
			));
		}
	}

	/**
	 * Returns true at the first id seen twice, e.g. ids 1, 3, 1 stop at the third line; an empty
	 * list gives false.
	 */
	private boolean isEACSettingLineHaveDuplicateId(final List<EACSettingLine> eacSettingLines) {
		Set<Integer> faultLineIds = new HashSet<Integer>();
		for (EACSettingLine faultLine : eacSettingLines) {
			int id = faultLine.getId();
			if (faultLineIds.contains(id)) {
				return true;
			}

			faultLineIds.add(id);
		}
		return false;
	}

	/**
	 * Results are keyed by radio module name, so a module with several rejected lines gets only
	 * the result from its last one, while each rejected line still has its output data cleared.
	 * Lines of radio-master modules are never checked.
	 */
	protected void validateExtCtrlListSupported(final List<RAMLValidationResult> resultStore, final EACSettingsModel eacModel) {
		Map<String, RAMLValidationResult> invalidExtCtrlListMap = new HashMap<>();
		List<EACSettingLine> controlLines = eacModel.getEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT, HWConstants.RADIO);
		for (EACSettingLine controlLine : controlLines) {
			String rfModuleName = controlLine.getUnitName();
			if (!eacModel.isRadioMaster(rfModuleName)) {
				if (isControlLineConfigured(controlLine)) {
					String details = TextUtils.format("Prevalidation.EAC.ExtCtrlListNotSupported_Text",
							new Object[]{"extCtrlList", EXTCTRLLIST_FULLNAME});
					RAMLValidationResult result = ValidatorBase.createRAMLValidationResult(true, controlLine.getDistName(), "extCtrlList", details);
					invalidExtCtrlListMap.put(rfModuleName, result);
					controlLine.clearOutputData();
				}
			}
		}
		resultStore.addAll(invalidExtCtrlListMap.values());
	}

	/**
	 * Either a non-empty name or an initial state other than null and EMPTY is enough to count as
	 * configured.
	 */
	protected boolean isControlLineConfigured(EACSettingLine controlLine) {
		return (controlLine.getName() != null && !controlLine.getName().isEmpty()) || (controlLine.getInitialState() != null && !controlLine.getInitialState().equals(EACLine.InitialState.EMPTY));
	}	
}
