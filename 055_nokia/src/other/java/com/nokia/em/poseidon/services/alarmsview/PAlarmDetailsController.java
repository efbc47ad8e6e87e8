package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller handling the alarm details panel (basic + help) logic
 */

public class PAlarmDetailsController extends ControllerBase implements
    PAlarmGuiListener {

  private PAlarmController myMainControl;
  
  private PAlarmDetailsView myDetailsView;
  
  private PAlarmDetailsView myDefaultDetailsView;
  
  private Map<Object, PAlarmDetailsView> myApplicationDetailViews = new HashMap<Object, PAlarmDetailsView>();

  /**
   * Constructor
   */
  public PAlarmDetailsController(final PAlarmController mainControl) {
    myMainControl = mainControl;
    myDetailsView = new PAlarmDetailsView(this);
    myDefaultDetailsView = myDetailsView;
    // The built-in view is stored under the null key, and the constructor registers this
    // controller as a listener of the main controller.
    myApplicationDetailViews.put(null, myDetailsView);
    myDetailsView.setParentController(PAlarmDetailsController.this);
    myMainControl.addAlarmListener(PAlarmDetailsController.this);
  }
  
  @Override
  public void destroy() {
    // After destroy the map and current view are null, so no other method may be called
    // afterwards.
    myMainControl.removeAlarmListener(PAlarmDetailsController.this);
    myApplicationDetailViews.clear();
    myApplicationDetailViews = null;
    myDetailsView = null;
    super.destroy();
  }
  
  public PAlarmDetailsView changeAlarmDetailsView(final PAlarmEntry alarm) {
    PAlarmDetailsView alarmDetailsView = null;
    Object alarmApp = null;
    if (alarm != null) {
      alarmApp = alarm.getApplication();
    }
    // A null alarm, or an alarm without an application, gets the default view; the return is null
    // whenever the default was used.
    if (alarmApp != null) {
      alarmDetailsView = myApplicationDetailViews.get(alarmApp);
    }
    setDetailsView(alarmDetailsView != null? alarmDetailsView: myDefaultDetailsView);
    return alarmDetailsView;
  }

  public void setDetailsView(final Object application,
      final PAlarmDetailsView alarmDetailsView) {

    // Registering an application view also makes it the current view and the new default for
    // alarms without their own view.
    if (application != null && alarmDetailsView != null) { //application specific default view
      myApplicationDetailViews.put(application, alarmDetailsView);
      setDetailsView(alarmDetailsView);
      myDefaultDetailsView = alarmDetailsView;
    } else if (application == null) { // server's default details view
      myDefaultDetailsView = alarmDetailsView;
      myDetailsView = alarmDetailsView;
    }
  }
  
  public void removeDetailsView(final Object app) {
    myApplicationDetailViews.remove(app);
  }
  
  protected void setAlarmEntry(final PAlarmEntry alarmEntry) {
    myDetailsView.refreshView(alarmEntry);

  }

  /**
   * Starts context sensitive help
   * 
   * @param alarmEntry Alarm entry
   */

  protected void helpRequested(final PAlarmEntry alarmEntry) {
    myMainControl.alarmHelpRequested(alarmEntry);
  }

  /**
   * Sets the detail view component
   * 
   * @param view Details view component
   */
  protected void setDetailsView(final PAlarmDetailsView view) {
    // The view must not be null, since the parent controller is set on it at once.
    myDetailsView = view;
    myDetailsView.setParentController(PAlarmDetailsController.this);
  }

  /**
   * Gets Details view component
   * 
   * @return PAlarmDetailsView Details view component
   */
  protected PAlarmDetailsView getDetailsView() {
    return myDetailsView;
  }

  /**
   * Getter for main controller date format
   * 
   * @return Dateformat used for displaying date
   */

  protected DateFormat getAlarmDateFormat() {
    return myMainControl.getAlarmDateFormat();
  }

  /**
   * Requests showing of the source NE
   */
  protected void alarmSourceRequest(final PAlarmEntry alarmEntry) {
    myMainControl.alarmSourceRequest(alarmEntry);
  }

  /**
   * Sets visibility of the showSource button
   * 
   * @param visible Visibility status
   */
  protected void showSourceButton(final boolean visible) {
    myDetailsView.setShowSourceVisible(visible);
  }

  /**
   * Sets enable state of showSource button
   * 
   * @param canShowSource Enable status
   */
  protected void enableShowSourceButton(final boolean canShowSource) {
    myDetailsView.setShowSourceEnabled(canShowSource);

  }

  /**
   * Tells view to refresh itself with the given alarm
   */
  protected void refreshView(final PAlarmEntry alarmEntry) {
    myDetailsView.refreshView(alarmEntry);
  }

  /**
   * Tells if showing of NE source is available
   * 
   * @return True if NE source can be shown, false otherwise
   */

  protected boolean isShowSourceVisible() {

    return myDetailsView.isShowSourceVisible();
  }

  /**
   * Tells if showing of NE source is enabled
   * 
   * @return True if NE source can is enabled, false otherwise
   */

  protected boolean isShowSourceEnabled() {
    return myDetailsView.isShowSourceEnabled();
  }

  /**
   * Tells view to Reset all default values
   */
  protected void resetViewToDefault() {
    myDetailsView.resetViewToDefault();
  }

  /** Listener methods - Implementation PAlarmGuiListener **/

  // Implementation PAlarmGuiListener
  @Override
  public void alarmSelectedNotify(final PAlarmEntry alarmEntry) {
    changeAlarmDetailsView(alarmEntry);
    setAlarmEntry(alarmEntry);
  }

  // Implementation PAlarmGuiListener
  @Override
  public void alarmDeselectedNotify(final PAlarmEntry alarmEntry) {
    // Deselection brings back the default view and clears its contents.
    changeAlarmDetailsView(null);
    setAlarmEntry(null);
  }

  // Implementation PAlarmGuiListener
  @Override
  public void filteringCriteriaChangedNofity(
      final PFilteringCriteria currentCriteria) {
  }

  public String getSiteName() {
    return null;
  }

  // Implementation PAlarmGuiListener
  @Override
  public void showAlarmHistory(final boolean show) {
    //not used
  }

  public Object getApplicationRef() {
    return null;
  }

  @Override
  public void switchAndHighlightSource(PAlarmEntry entry) {
    // not used
  }

}
