/*
 * Declares what each RF test parameter view offers its callers. It covers the panel, drill-down
 * element and test type, and the antenna data the view shows. It also covers the start, visualize
 * and cancel actions with their buttons, and a progress display driven through start, continue,
 * update, stop and fail calls. Validity and running-state queries complete it.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.action.AbstractCancelAction;
import com.nokia.em.bts.common.rf.view.action.AbstractStartTestAction;
import com.nokia.em.bts.common.rf.view.action.AbstractVisualizeAction;
import com.nokia.em.bts.common.rf.view.test.listener.RFParameterViewStartTestListener;
import com.nokia.widgets.PPanel;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

public interface RFParameterView {
	
	public RFTestDrilldownElement getDrilldownElement();

	public PPanel getPanel();

	public RFTestEnum getTestType();

	public void requestFocusOnCancelButton();

	public void requestFocusOnStartButton();

	public void setViewProviderChangeHandler(RFViewProviderChangeHandler handler);

	public void setCancelButtonDefault(boolean isDefaultButton);
	
	public void setStartButtonDefault();

	public void setAntennas(List<RFAntenna> antennas);

	public void updateAntennas(List<RFAntenna> antennas);
	
	public void updateAntennaList();

	public void checkSelectedAntennaExist(List<RFAntenna> antennas);

	public void restrictionsUpdated(List<RFTestRestrictionRulesEnum> rfTestRestrictions);

	/**
	 * The desensitization view passes these values to the combo editor of its TX power column.
	 */
	public void setTxPowerValues(Set<Double> txPowerValues);
	
	public void setStartAction(AbstractStartTestAction  startAction);
	
	public void setVisualizeAction(AbstractVisualizeAction visualizeAction);
	
	public void setCancelAction(AbstractCancelAction cancelAction);
	
	public void setParameterComponentsEnabled(boolean enabled);
	
	public void setProgressPanelEnabled(boolean enabled);
	
	/**
	 * The tooltip text is meant for the disabled state, such as invalid parameters.
	 */
	public void updateStartButton(boolean enabled, String disabledButtonToolTip);
	
	public void updateVisualizeButton(boolean enabled);
	
	public void updateCancelButton(boolean enabled) ;
	
	public void continueProgress();
	
	public void startProgress(String progressText);
	
	/**
	 * Takes a description along with the progress text, unlike the fail and update calls.
	 */
	public void stopProgress(String progressText, String description);
	
	public void failProgress(String progressText);
	
	public void updateProgressText(String progressText);

	void addRFParameterViewComponentListener(RFParameterViewStartTestListener parameterViewStartTestListener);

	void clearRFParameterViewComponentListeners();

	public Path getLastTestFilePath();

	public void clearParameterData();

	public void setParameterValuesToDefault();

	public void resetProgressComponent();

	/**
	 * The desensitization view answers from its TX table validator and returns false before its
	 * components exist.
	 */
	public boolean isParameterValueValid();

	public boolean isTestRunning();

	public boolean isAntennaEmpty();
}
