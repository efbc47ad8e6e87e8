/*
 * Keeps the check state of the alarm-filter menu items in step with the alarm view service's
 * filtering criteria. invoke syncs the menu once from the current criteria and then registers this
 * object as an alarm listener, so each later criteria change re-syncs it; all other listener
 * callbacks are left empty.
 */
package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.gui.common.actions.ShowAlarmHistoryAction;
import com.nokia.em.poseidon.gui.common.actions.ShowCriticalAlarmsAction;
import com.nokia.em.poseidon.gui.common.actions.ShowMajorAlarmsAction;
import com.nokia.em.poseidon.gui.common.actions.ShowMinorAlarmsAction;
import com.nokia.em.poseidon.gui.common.actions.ShowWarningAlarmsAction;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Operation to ensure right selection state in poseidon.alarms menu filter
 * levels.
 *
 */
public class SelectRightAlarmLevel implements Operation, PAlarmGuiListener {

	
	public void invoke() {
		final PAlarmViewService alarmService = 
			PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
		
		// Syncing before registering makes the menu match the criteria already in effect, instead
		// of waiting for the first change notification.
		filteringCriteriaChangedNofity(alarmService.getFilteringCriteria());
		alarmService.addAlarmListener(this);
	}

	public void alarmDeselectedNotify(PAlarmEntry alarm) {
	}

	public void alarmSelectedNotify(PAlarmEntry alarm) {
	}

	public void showAlarmHistory(boolean shouldShow) {
	}

	public void switchAndHighlightSource(PAlarmEntry alarm) {
	}

	/**
	 * The menu is updated through invokeLater so Swing components are touched only on the event
	 * dispatch thread, whichever thread delivers the notification; the criteria parameter is final
	 * so the Runnable can capture it. An item is checked when its level is not filtered, for
	 * example filtered critical alarms leave the critical item unchecked. Each lookup is cast
	 * straight to AbstractButton, so every item must exist in the menu under its action's simple
	 * class name.
	 */
	public void filteringCriteriaChangedNofity(final PFilteringCriteria criteria) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MenuBarService menu = 
					PoseidonRuntime.getRuntime().getService(UserInterface.class).getMenu();

				((AbstractButton)menu.get(ShowCriticalAlarmsAction.class.getSimpleName())).setSelected(
						!criteria.isCriticalAlarmsFiltered());
				((AbstractButton)menu.get(ShowMajorAlarmsAction.class.getSimpleName())).setSelected(
						!criteria.isMajorAlarmsFiltered());
				((AbstractButton)menu.get(ShowMinorAlarmsAction.class.getSimpleName())).setSelected(
						!criteria.isMinorAlarmsFiltered());
				((AbstractButton)menu.get(ShowWarningAlarmsAction.class.getSimpleName())).setSelected(
						!criteria.isWarningsFiltered());
				((AbstractButton)menu.get(ShowAlarmHistoryAction.class.getSimpleName())).setSelected(
						!criteria.isAlarmHistoryFiltered());
			}
		});
	}

}
