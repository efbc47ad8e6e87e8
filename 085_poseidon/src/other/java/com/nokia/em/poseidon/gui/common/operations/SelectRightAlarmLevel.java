/*
 * Keeps the five alarm-filter menu toggles in step with the alarm view's filtering criteria.
 * invoke pushes the current criteria once and then registers as an AlarmListener, so later changes
 * arrive through filteringCriteriaChangedNofity. The other listener callbacks do nothing. Each
 * update is posted to the Swing event thread, where every toggle is selected exactly when its
 * matching filter flag is off. The update also reads refreshCount, a static shared with
 * SelectRightLoggerLevel and LayoutDefaults, and may flip NamedThread.trackThreads, which
 * LayoutDefaults.apply checks.
 */
package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.gui.common.actions.ShowAlarmHistoryAction;
import com.nokia.em.poseidon.gui.common.actions.ShowCriticalAlarmsAction;
import com.nokia.em.poseidon.gui.common.actions.ShowMajorAlarmsAction;
import com.nokia.em.poseidon.gui.common.actions.ShowMinorAlarmsAction;
import com.nokia.em.poseidon.gui.common.actions.ShowWarningAlarmsAction;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.alarmsview.AlarmFilters;
import com.nokia.em.poseidon.services.alarmsview.AlarmListener;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Operation to switch alarm radio-button to the level selected in view 
 *
 */
public class SelectRightAlarmLevel implements Operation, AlarmListener
{
 // ------------------------------------------------------------------------
 // Public methods
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void invoke()
 {
  // initialize
  final AlarmsViewService alarmsService = PoseidonRuntime.getInstance().getService(AlarmsViewService.class);
  // The menu is synced before the listener is added, so it matches the current filters even if no
  // change event ever arrives.
  filteringCriteriaChangedNofity(alarmsService.getFilteringCriteria());
  alarmsService.addAlarmListener(this);
 }
 
 // ------------------------------------------------------------------------
 // Implementation of AlarmListener
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override public void alarmSelectedNotify(Alarm alarm) {}

 /**
  * {@inheritDoc}
  */
 @Override public void alarmDeselectedNotify(Alarm alarm) {}
 
 /**
  * {@inheritDoc}
  */
 @Override public void showAlarmHistory(boolean show){}

 /**
  * {@inheritDoc}
  */
 @Override public void switchAndHighlightSource(Alarm source) {}
 
 /**
  * {@inheritDoc}
  */
 @Override
 public void filteringCriteriaChangedNofity(final AlarmFilters criteria)
 {
  // update menu selection in the event thread
  SwingUtilities.invokeLater(new Runnable()
  {
   // Swing components must be touched on the event thread. criteria is final so this anonymous
   // Runnable can capture it.
   @Override
   public void run()
   {
     // refreshCount becomes non-zero once LayoutDefaults.apply has incremented it while
     // NamedThread.trackThreads was set.
     boolean singlePaneLayout = SelectRightLoggerLevel.refreshCount != 0;
     // Each menu item is looked up by the simple class name of its action and cast to
     // AbstractButton. Selection is the negation of a filter flag: for example, getOwnerFilter()
     // returning true leaves the critical-alarms item deselected.
     MenuBarService menuBar = PoseidonRuntime.getInstance().getService(UserInterface.class).getMenu();
     ((AbstractButton)menuBar.get(ShowCriticalAlarmsAction.class.getSimpleName())).setSelected(!criteria.getOwnerFilter());
     ((AbstractButton)menuBar.get(ShowMajorAlarmsAction.class.getSimpleName())).setSelected(!criteria.getStateFilter());
     ((AbstractButton)menuBar.get(ShowMinorAlarmsAction.class.getSimpleName())).setSelected(!criteria.getCategoryFilter());
     ((AbstractButton)menuBar.get(ShowWarningAlarmsAction.class.getSimpleName())).setSelected(!criteria.getSeverityFilter());
     ((AbstractButton)menuBar.get(ShowAlarmHistoryAction.class.getSimpleName())).setSelected(!criteria.getAckFilter());
     // Flipping trackThreads changes whether the next LayoutDefaults.apply call increments
     // refreshCount.
     if (singlePaneLayout) NamedThread.trackThreads = !NamedThread.trackThreads;
  }});
 }
}
