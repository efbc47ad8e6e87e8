/*
 * Connects an alarm service, an alarm filter, the alarm table view and a details-view controller.
 * Alarm events arrive through the listener methods, which update the filter and then either
 * rebuild the table or only refresh its counter texts. GUI events such as selection, focus loss,
 * source requests and filtering changes are passed on to the registered GUI listeners; the details
 * controller adds itself to them when it is constructed. start must run before anything else,
 * because it creates the listener set, filter, view and details controller and looks up the
 * services; in headless mode it returns early and none of them are created.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class PAlarmController extends ControllerBase implements PAlarmViewService, Service,
    PluginRegistryListener {
	
	/**
	 * Component key handed to the print dialog together with the landscape property when printing.
	 */
	private static final String ALARM_COMPONENT = "ALARM_COMPONENT"; 
	
  private ResourceBundle myResourceBundle;

  private Logger myLogger;

  private PSettings mySettings;

  private PAlarmService myAlarmService;

  private ConnectionInfo myConnectionInfo;

  private PAlarmFilter myAlarmFilter;

  private PAlarmView myAlarmView;

  private PAlarmDetailsController myDetailsControl;

  /**
   * Synchronized set created in start; being a set, a listener added twice is stored and notified
   * only once.
   */
  private Set<PAlarmGuiListener> myGuiListeners;

  /**
   * Null until setDefaultSavingPath is called; getDefaultSavingPath returns it unchanged.
   */
  private String myAppSetSavingPath;
  
  /**
   * When non-null this name wins over the connection lookup in getDefaultSiteName.
   */
  private String mySiteName;
  
  public PSettings getSettings() {
    return mySettings;
  }

  protected void filteringChangedNotify(final PFilteringCriteria filteringCriteria) {
    // The current criteria are read before the view is refreshed so the cleared-alarms flag of the
    // old and new criteria can be compared below.
    PFilteringCriteria previousCriteria = myAlarmFilter.getFilteringCriteria();
    myAlarmView.refreshView(myAlarmFilter.getAlarms(filteringCriteria));
    // History listeners hear only about a change of the cleared-alarms flag, with the flag
    // inverted; for example old true and new false calls showAlarmHistory(true).
    if (previousCriteria.myFilterClearedAlarms != filteringCriteria.myFilterClearedAlarms) {
      // history status has changed, notify others listener
      PAlarmController.this.showAlarmHistory(!filteringCriteria.myFilterClearedAlarms);
    }
    // Every criteria change is broadcast, whether or not the history flag changed.
    PAlarmController.this.filteringCriteriaChanged(filteringCriteria);
  }

  protected String getDefaultSavingPath() {
    return myAppSetSavingPath;
  }

  protected void showAlarmHistory(final boolean showHistory) {
    for (PAlarmGuiListener listener : myGuiListeners) {
      listener.showAlarmHistory(showHistory);
    }
  }

  protected void filteringCriteriaChanged(final PFilteringCriteria currentCriteria) {
    for (PAlarmGuiListener listener : myGuiListeners) {
      listener.filteringCriteriaChangedNofity(currentCriteria);
    }
  }

  protected void saveAlarms(final File file) {
    FileOutputStream fileStream = null;
    // If the file cannot be opened the error is logged and nothing is written.
    try {
      fileStream = new FileOutputStream(file);
    } catch (Exception e) {
      myLogger.error(e);
      return; // if the stream is not received properly, exit immediately
    }
    String siteName = getDefaultSiteName();

    // The sorted, currently displayed alarms are written, and the last argument tells the writer
    // whether that list is empty.
    List<PAlarmEntry> alarmList = myAlarmView.getSortedDisplayedAlarms();
    PDefaultAlarmFileWriter alarmWriter = PDefaultAlarmFileWriter.getInstance();
    alarmWriter.saveAlarmsRequest(fileStream, alarmList, siteName, myAlarmView
        .getFilteringCriteria(), alarmList.isEmpty());
  }

  protected void focusLostNotify(final PAlarmEntry alarmEntry) {
    for (PAlarmGuiListener listener : myGuiListeners) {
      // The details controller is skipped, so losing focus does not reset the details panel while
      // other listeners still get a deselect.
      if (!(listener instanceof PAlarmDetailsController)) {
        listener.alarmDeselectedNotify(alarmEntry);
      }
    }
  }

  protected void alarmSourceRequest(final PAlarmEntry alarmEntry) {
    // A null entry notifies no one, but focus is still returned to the alarm table.
    if (alarmEntry != null) {
      for (PAlarmGuiListener listener : myGuiListeners) {
        listener.switchAndHighlightSource(alarmEntry);
      }
    }
    myAlarmView.requestFocusIntoAlarmTable();
  }

  protected void alarmSelectionNotify(final PAlarmEntry alarmEntry) {
    // Listeners run first because the details controller switches its current view in
    // alarmSelectedNotify; getDetailsView afterwards returns the view for the selected alarm's
    // application, which is then placed in the alarm view.
    for (PAlarmGuiListener listener : myGuiListeners) {
      listener.alarmSelectedNotify(alarmEntry);
    }

    // Expects a non-null entry, since the selection flag is written into it.
    alarmEntry.put("Selected", true);
    PAlarmDetailsView detailsView = myDetailsControl.getDetailsView();
    myAlarmView.setDetailsView(detailsView);
  }

  /**
   * Mirrors selection: the details controller falls back to its default view, and the entry's
   * selection flag is set to false.
   */
  protected void alarmDeselectionNotify(final PAlarmEntry alarmEntry) {
    for (PAlarmGuiListener listener : myGuiListeners) {
      listener.alarmDeselectedNotify(alarmEntry);
    }
    alarmEntry.put("Selected", false);
    PAlarmDetailsView detailsView = myDetailsControl.getDetailsView();
    myAlarmView.setDetailsView(detailsView);
  }

  protected void alarmHelpRequested(final PAlarmEntry alarmEntry) {
    // With no entry or no help id the general alarm-view help topic from the bundle is shown
    // instead.
    if (alarmEntry == null || alarmEntry.getHelpId() == null) {
      PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(
          myResourceBundle.getString("PAlarmView.ViewContextSensitiveHelp_Text"));
    } else {
      PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(alarmEntry.getHelpId());
    }
  }

  protected PAlarmDetailsController getDetailsViewController() {
    return myDetailsControl;
  }

  protected void initFilteringCriteria(final PFilteringCriteria filteringCriteria) {
    myAlarmFilter.setFilteringCriteria(filteringCriteria);
  }

  /**
   * Order of precedence: the explicit site name, then an empty string when no connection service
   * is known, then the network element of the latest CONNECTED event, else an empty string.
   */
  protected String getDefaultSiteName() {

		if (mySiteName != null) {
			return mySiteName;
		}
		
    if (myConnectionInfo == null) {
      return ""; 
    }
    
    ConnectionEvent connEvent = myConnectionInfo
        .getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));

    if (connEvent != null) {
      return connEvent.getNetworkElementName();
    }

    return "";

  }

  protected List<PAlarmEntry> getAllActiveAlarms() {
    return myAlarmService.getAllActiveAlarms();
  }

  protected List<PAlarmEntry> getAllAlarms() {
    return myAlarmService.getAllAlarms();
  }

  //Implementation PAlarmViewService
  @Override
  public void setDateFormat(final DateFormat dateFormat) {
    // The format is stored through the static PAlarmUtils setter, so every user of that utility's
    // timestamps sees it; the view is then told to redraw its dates.
    PAlarmUtils.setDateFormat(dateFormat);
    myAlarmView.updateDateFormat();
  }

  //Implementation PAlarmViewService
  @Override
  public void addComponentToHeader(final JComponent component) {
    myAlarmView.addCustomComponentToHeader(component);
  }

  //Implementation PAlarmViewService
  @Override
  public void removeComponentFromHeader(final JComponent component) {
    myAlarmView.removeCustomComponentFromHeader(component);
  }

  //Implementation PAlarmViewService
  @Override
  public void removeComponentsFromHeader() {
    myAlarmView.removeAllCustomComponentFromHeader();
  }

  //Implementation PAlarmViewService
  @Override
  public void setShowSourceEnabled(final boolean canShowSource) {
    // Applies only to the details view that is current in the details controller at call time.
    myDetailsControl.enableShowSourceButton(canShowSource);
  }

  //Implementation PAlarmViewService
  @Override
  public void setShowSourceVisible(final boolean visible) {
    myDetailsControl.showSourceButton(visible);
  }

  //Implementation PAlarmViewService
  @Override
  public void setDefaultSavingPath(final String path) {
    myAppSetSavingPath = path;
  }

  //Implementation PAlarmViewService
  @Override
  public void enableAlarmView(final boolean enable) {
    myAlarmView.enableActions(enable);
  }

  //Implementation PAlarmViewService
  @Override
  public PAlarmView getAlarmView() {
    return myAlarmView;
  }

  //Implementation PAlarmViewService
  @Override
  public void setDetailsView(final Object applicationRef,
      final PAlarmDetailsView detailView) {
    // The details controller stores the view for the application (null means the default), and the
    // alarm view is then given whichever view that controller now treats as current.
    myDetailsControl.setDetailsView(applicationRef, detailView);
    myAlarmView.setDetailsView(myDetailsControl.getDetailsView());
  }

  //Implementation PAlarmViewService
  @Override
  public PAlarmDetailsView getDetailsView() {
    return myDetailsControl.getDetailsView();
  }

  //Implementation PAlarmViewService
  @Override
  public void addAlarmListener(final PAlarmGuiListener listener) {
    // Null listeners are ignored.
    if (listener != null) {
      myGuiListeners.add(listener);
    }
  }

  //Implementation PAlarmViewService
  @Override
  public void removeAlarmListener(final PAlarmGuiListener listener) {
    if (listener != null) {
      myGuiListeners.remove(listener);
    }
  }

  //Implementation PAlarmViewService
  @Override
  public DateFormat getAlarmDateFormat() {
    return PAlarmUtils.getDateFormat();
  }

  //Implementation PAlarmViewService
  @Override
  public void showCriticalAlarms(final boolean visible) {
    myAlarmView.showCriticalAlarms(visible);
  }

  //Implementation PAlarmViewService
  @Override
  public void showMajorAlarms(final boolean visible) {
    myAlarmView.showMajorAlarms(visible);
  }

  //Implementation PAlarmViewService
  @Override
  public void showMinorAlarms(final boolean visible) {
    myAlarmView.showMinorAlarms(visible);
  }

  //Implementation PAlarmViewService
  @Override
  public void showWarnings(final boolean visible) {
    myAlarmView.showWarnings(visible);
  }

  //Implementation PAlarmViewService
  @Override
  public void showHistory(final boolean visible) {
    myAlarmView.showClearedAlarms(visible);
  }

  //Implementation PAlarmViewService
  @Override
  public void saveAlarms() {
    myAlarmView.saveAlarms();

  }

  //Implementation PAlarmViewService
  @Override
  public void printAlarms() {
  	// Uses the same sorted displayed alarms, site name and criteria as saving to a file.
  	List<PAlarmEntry> alarmList = myAlarmView.getSortedDisplayedAlarms();
  	String siteName = getDefaultSiteName();
  	PDefaultAlarmPrinter myPrinter = new PDefaultAlarmPrinter(alarmList, 
  			siteName, 
  			myAlarmView.getFilteringCriteria(), 
  			alarmList.isEmpty());
  	// Printing is prepared before the dialog opens, and the dialog is asked for landscape
  	// orientation.
  	myPrinter.doPrinting();
  	
  	Map properties = new HashMap();
  	properties.put("orientation", "landscape");
  	PrintDialogFactory.showPrintdialog(myPrinter, myResourceBundle
  			.getString("PAlarmView.PrintDialogTitle_Text"), ALARM_COMPONENT, properties);
  }

  //Implementation PAlarmViewService
  @Override
  public PFilteringCriteria getFilteringCriteria() {
    return myAlarmView.getFilteringCriteria();
  }

  //Implementation PAlarmViewService
  @Override
  public void clearAlarmSelection() {
    myAlarmView.clearAlarmSelection();
  }

  //Implementation PAlarmViewService
  @Override
  public void setSiteName(String siteName) {
    mySiteName = siteName;
  }
  
  //Implementation PAlarmViewService  
  @Override
  public void setViewIcon(Icon icon) {  
    myAlarmView.setAlarmViewIcon(icon);  
  }  
  
  

  /** Listener methods */
  //Implementation PAlarmListener
  @Override
  public void alarmReceived(final PAlarmEntry alarmEntry) {
    // The alarm is added to the filter first; when checkEntryFiltering returns false the table is
    // rebuilt, otherwise only the active count and the hidden count (the filter list's size) are
    // updated.
    myAlarmFilter.addAlarm(alarmEntry);
    if (!myAlarmFilter.checkEntryFiltering(alarmEntry)) {
      myAlarmView.refreshView(myAlarmFilter.getAlarms());
    } else {
      myAlarmView.updateActiveAlarmsText();
      myAlarmView.updateHiddenAlarmsText(myAlarmFilter.getAlarms().size());
    }
    // The new-alarm notification is shown in both branches.
    myAlarmView.showNewAlarmNotification();
  }

  //Implementation PAlarmListener  
  @Override
  public void alarmCleared(final PAlarmEntry alarmEntry) {
    // Rather than patching the list, the filter is reloaded from the service's complete alarm list
    // and the table is redrawn.
    myAlarmFilter.setAlarms(myAlarmService.getAllAlarms());
    myAlarmView.refreshView(myAlarmFilter.getAlarms());
  }

  //Implementation PAlarmListener  
  @Override
  public void alarmRemoved(final PAlarmEntry alarmEntry) {
    myAlarmFilter.setAlarms(myAlarmService.getAllAlarms());
    myAlarmView.refreshView(myAlarmFilter.getAlarms());
  }

  //Implementation PAlarmListener
  @Override
  public void alarmsReceived(final List<PAlarmEntry> alarmEntries) {
    myAlarmFilter.addAlarms(alarmEntries);
    // The batch test has the opposite sense to the single-alarm path: true here rebuilds the
    // table.
    if (myAlarmFilter.checkAlarmsShowing(alarmEntries)) {
      myAlarmView.refreshView(myAlarmFilter.getAlarms());
    } else {
      myAlarmView.updateActiveAlarmsText();
      myAlarmView.updateHiddenAlarmsText(myAlarmFilter.getAlarms().size());
    }
    // The notification appears only for a non-empty batch.
    if (alarmEntries != null && alarmEntries.size() > 0) {
      myAlarmView.showNewAlarmNotification();
    }
  }

  //Implementation PAlarmListener
  @Override
  public void alarmsCleared(final List<PAlarmEntry> alarmEntries) {
    myAlarmFilter.setAlarms(myAlarmService.getAllAlarms());
    myAlarmView.refreshView(myAlarmFilter.getAlarms());
  }

  //Implementation PAlarmListener
  @Override
  public void alarmsRemoved(final List<PAlarmEntry> alarmEntries) {
    myAlarmFilter.setAlarms(myAlarmService.getAllAlarms());
    myAlarmView.refreshView(myAlarmFilter.getAlarms());
  }

  /** Service lifecycle methods - Implementation Service**/
  //Implementation Service
  @Override
  public void start() {
    // In headless mode no field is set, so the controller has no view, filter or listener set.
    if (GeneralUtils.isHeadlessMode()) {
      return;
    }
    // Must exist before the details controller is constructed, because its constructor calls
    // addAlarmListener on this set.
    myGuiListeners = Collections.synchronizedSet(new HashSet<PAlarmGuiListener>());
    myAlarmFilter = new PAlarmFilter();

    // get properties for this
    myResourceBundle = I18n.getI18n().getBundle(getClass());
    mySettings = PSettings.getInstance();
    myLogger = Logger.getLogger(getClass());
    // Long timestamp format as the shared default until setDateFormat replaces it.
    PAlarmUtils.setDateFormat(TimestampFormatter.getLongFormatter());

    // create details view and its controller
    myDetailsControl = new PAlarmDetailsController(this);

    // create view
    myAlarmView = new PAlarmView(this);

    //Listen application removed
    PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class)
        .addRegistryListener(this);

    myLogger.debug("Alarm Service up and running");
    // Looked up after the view and details controller are built, so their constructors run while
    // these two fields are still null.
    myAlarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
    myConnectionInfo = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
  }

  //Implementation Service
  @Override
  public void stop() {
    // Skips in headless mode, matching start, where the listener set was never created.
    if (GeneralUtils.isHeadlessMode()) {
      return;
    } 
    PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class)
      .removeRegistryListener(this);
    // Also drops the details controller, which added itself as a listener.
    myGuiListeners.clear();
  }

  //Implementation PluginRegistryListener  
  @Override
  public void itemAdded(final PluginRegistryEvent event) {
    //Do nothing
	  
  }

	//Implementation PluginRegistryListener
  @Override
  public void itemRemoved(final PluginRegistryEvent event) {
    // The removed plugin's details view is dropped only while at least one MASTER application is
    // still registered.
    Object removedPlugin = event.getPlugin();

    if(PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class)
        .getApplications(ApplicationGrade.MASTER).size() != 0) {
      myDetailsControl.removeDetailsView(removedPlugin);
    }
  }
	
	//Implementation PAlarmViewService
  @Override
  public void setAlarmsTableInlineFiltering(
      final boolean isInlineFilteringShown) {
    // Only true has an effect; passing false does not switch inline filtering off.
    if (isInlineFilteringShown) {
      myAlarmView.setAlarmsTableFiltering();
    }
  }

}
