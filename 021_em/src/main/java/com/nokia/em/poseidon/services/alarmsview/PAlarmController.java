package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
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
import com.nokia.em.poseidon.util.PSettings;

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

/**
 * Controls the Alarmview Service (Fault View)
 */
public class PAlarmController extends ControllerBase implements PAlarmViewService, Service,
        PluginRegistryListener {
    private static final String ALARM_COMPONENT = "ALARM_COMPONENT";

    /** Resource bundle for localisation purposes */
    private ResourceBundle myResourceBundle;

    /** Log4j logger */
    private Logger myLogger;

    /** Poseidon base settings */
    private PSettings mySettings;
    /** Alarm service which this GUI is representing */
    private PAlarmService myAlarmService;

    /** Connection info service to dig the site names for report headers */
    private ConnectionInfo myConnectionInfo;

    /** Filter holding the alarms and the filtering criteria of the view */
    private PAlarmFilter myAlarmFilter;

    /** The view controlled by this controller */
    private PAlarmView myView;

    /** Controller for the alarm details view */
    private PAlarmDetailsController myDetailsControl;

    /** Set of GUI event listeners */
    private Set<PAlarmGuiListener> myGuiListeners;

    /** Set of help request listeners */
    private Set<PHelpRequestListener> myHelpRequestListeners;

    /** Path where applications can set alarms saving path */
    private String myAppSetSavingPath;

    /**
     * User input site name for reports. If user is not inputting one, then
     * query to connection info will be done.
     */
    private String mySiteName;

    /**
     * Returns the settings object
     * 
     * @return settings
     */
    public PSettings getSettings() {
        return mySettings;
    }

    /**
     * Handling of a change of currently shown alarms.
     * 
     * @param newCriteria
     *            the new filtering criteria
     */
    protected void filteringChangedNotify(PFilteringCriteria newCriteria) {
        // The old criteria must be read before the view refresh, since the comparison below needs
        // the value from before the change.
        PFilteringCriteria oldCriteria = myAlarmFilter.getFilteringCriteria();
        myView.refreshView(myAlarmFilter.getAlarms(newCriteria));

        // Listeners hear about history visibility only when the cleared-alarms setting actually
        // flips, not on every filter change.
        if (oldCriteria.myFilterClearedAlarms != newCriteria.myFilterClearedAlarms) {
            showAlarmHistory(!newCriteria.myFilterClearedAlarms);
        }

        // This runs last, so listeners see the new criteria after the view and the history state
        // are already updated.
        filteringCriteriaChanged(newCriteria);
    }

    /**
     * Gets the default saving path for alarms.
     * 
     * @return String path
     */
    protected String getDefaultSavingPath() {
        return myAppSetSavingPath;
    }

    /**
     * Notify GUI listeners about change of showing of the alarm history.
     * 
     * @param show
     *            alarm history visible
     */
    protected void showAlarmHistory(boolean show) {
        for (PAlarmGuiListener listener : myGuiListeners) {
            listener.showAlarmHistory(show);
        }
    }

    /**
     * Notify GUI listener about change of filtering criteria.
     * 
     * @param criteria
     *            New filter criteria
     */
    protected void filteringCriteriaChanged(PFilteringCriteria criteria) {
        for (PAlarmGuiListener listener : myGuiListeners) {
            listener.filteringCriteriaChangedNofity(criteria);
        }
    }

    /**
     * Saves the displayed alarms to a file
     * 
     * @param file
     *            the target file
     */
    protected void saveAlarms(File file) {

        // If the file cannot be opened, the error is logged and nothing is written; the caller
        // gets no other signal.
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (Exception exception) {
            myLogger.error(exception);
            return;
        }

        String siteName = null;
        siteName = getDefaultSiteName();

        // The last argument tells the writer whether the service holds no alarms at all, which
        // differs from the view showing none because of filtering.
        PDefaultAlarmFileWriter.getInstance().saveAlarmsRequest(
                out,
                myView.getDisplayedAlarms(),
                siteName,
                myView.getFilteringCriteria(),
                myAlarmService.getAllAlarms().isEmpty());

    }

    /**
     * Notification by GUI that some row has lost its focus.
     * 
     * @param entry
     *            The alarm, which focus is lost
     */
    protected void focusLostNotify(PAlarmEntry entry) {
        // The details controller is skipped here, so losing row focus does not blank the details
        // view the way a real deselection does.
        for (PAlarmGuiListener listener : myGuiListeners) {
            if (listener instanceof PAlarmDetailsController) {
                // skip details view controller
                continue;
            }
            listener.alarmDeselectedNotify(entry);
        }
    }

    /**
     * Panel requests showing of the alarm source.
     * 
     * @param alarm
     *            Alarm, which source to jump
     */
    protected void alarmSourceRequest(PAlarmEntry alarm) {
        // Listeners are told to show the source only for a real alarm, but focus always returns to
        // the table, even for null.
        if (alarm != null) {
            for (PAlarmGuiListener listener : myGuiListeners) {
                listener.switchAndHighlightSource(alarm);
            }
        }
        myView.requestFocusIntoAlarmTable();
    }

    /**
     * Propagates an alarm selection notification for listeners.
     * 
     * @param entry
     */
    protected void alarmSelectionNotify(PAlarmEntry entry) {
        // Listeners, including the details controller, are notified before the view is fetched,
        // because the details controller may switch views during the notification.
        for (PAlarmGuiListener listener : myGuiListeners) {
            listener.alarmSelectedNotify(entry);
        }
        // Marks the entry itself as selected; the deselection path below sets the same key back to
        // false.
        entry.put("Selected", true);
        PAlarmDetailsView view = myDetailsControl.getDetailsView();
        myView.setDetailsView(view);
    }

    /**
     * Propagates an alarm deselection notification for listeners.
     * 
     * @param entry
     */
    protected void alarmDeselectionNotify(PAlarmEntry entry) {
        for (PAlarmGuiListener listener : myGuiListeners) {
            listener.alarmDeselectedNotify(entry);
        }
        entry.put("Selected", false);
        PAlarmDetailsView view = myDetailsControl.getDetailsView();
        myView.setDetailsView(view);
    }

    /**
     * Calls help service to show the online help page context sensitively.
     * This method is called when help is requested for an alarm.
     * 
     * @param alarm
     *            The selected alarm.
     */
    protected void alarmHelpRequested(PAlarmEntry alarm) {
        // Registered help request listeners handle the alarm's help id themselves.
        if ((alarm != null) && (alarm.getHelpId() != null) && !myHelpRequestListeners.isEmpty()) {
            PHelpRequest request = new PHelpRequest(alarm.getHelpId());
            for (PHelpRequestListener listener : myHelpRequestListeners) {
                listener.helpRequested(request);
            }
            return;
        }
        // Without an alarm-specific help id, the view-level help topic from the bundle is opened
        // instead.
        if ((alarm != null) && (alarm.getHelpId() != null)) {
            PoseidonRuntime
            .getRuntime()
            .getService(PHelp.class)
            .showHelp(alarm.getHelpId());
        } else {
            PoseidonRuntime
            .getRuntime()
            .getService(PHelp.class)
            .showHelp(
                    myResourceBundle
                    .getString("PAlarmView.ViewContextSensitiveHelp_Text"));
        }

    }

    /**
     * Provides a method to get the controller of details view
     * 
     * @return controller for details view
     */
    protected PAlarmDetailsController getDetailsViewController() {
        return myDetailsControl;
    }

    /**
     * Method to initialise filtering criteria in alarm table model.
     * 
     * @param initialFilteringCriteria
     */
    protected void initFilteringCriteria(PFilteringCriteria initialFilteringCriteria) {
        myAlarmFilter.setFilteringCriteria(initialFilteringCriteria);
    }

    /**
     * An explicitly set site name wins. Otherwise the network element name of the latest connected
     * device is used, and an empty string is returned when there is no connection info or no
     * connection yet.
     */
    protected String getDefaultSiteName() {
        if (mySiteName != null) {
            return mySiteName;
        }
        if (myConnectionInfo == null) {
            return "";
        }
        ConnectionEvent connectedDevice = myConnectionInfo
                .getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
        String networkElementName = (connectedDevice != null) ? connectedDevice
                .getNetworkElementName() : ""; // IF no connected device name
        // (i.e. connection hasn't
        // happen yet) then print
        // empty string
        return networkElementName;
    }

    /**
     * Returns all active alarms of the alarm service
     * 
     * @return active alarms
     */
    protected List<PAlarmEntry> getAllActiveAlarms() {
        return myAlarmService.getAllActiveAlarms();
    }

    protected List<PAlarmEntry> getAllAlarms() {
        return myAlarmService.getAllAlarms();
    }

    // ---------- API for application specific alarm panel interaction -------//

    /**
     * Sets the date and time format for Table.
     * 
     * @param format
     *            the time format
     */
    public void setDateFormat(java.text.DateFormat format) {
        // The date format is shared through PAlarmUtils, so this affects every user of it, not
        // only this view's table.
        PAlarmUtils.setDateFormat(format);
        myView.updateDateFormat();
    }

    /**
     * Adds a component to the right side of header panel. Placed to the
     * application area.
     * 
     * @param component
     *            component to be added
     */
    public void addComponentToHeader(javax.swing.JComponent component) {
        myView.addCustomComponentToHeader(component);
    }

    /**
     * Removes a custom component from the header panel
     * 
     * @param component
     *            component to be removed
     */
    public void removeComponentFromHeader(javax.swing.JComponent component) {
        myView.removeCustomComponentFromHeader(component);
    }

    /**
     * Removes all custom components from the header panel
     */
    public void removeComponentsFromHeader() {
        myView.removeAllCustomComponentFromHeader();
    }

    /**
     * Method for applications to control Details panel show source button
     * 
     * @param enabled
     *            Enabled state of show source button
     */
    public void setShowSourceEnabled(boolean enabled) {
        myDetailsControl.enableShowSourceButton(enabled);
    }

    /**
     * Method for applications to control Details panel show source button
     * 
     * @param visible
     *            Visibility of show source button
     */
    public void setShowSourceVisible(boolean visible) {
        myDetailsControl.showSourceButton(visible);
    }

    /**
     * Sets the default path for alarms saving.
     * 
     * @param savingPath
     *            String path
     */
    public void setDefaultSavingPath(String savingPath) {
        myAppSetSavingPath = savingPath;
    }

    /**
     * Enables or disables the actions of the alarm view
     * 
     * @param enabled
     *            if True enable the view. If False disable the view.
     */
    public void enableAlarmView(boolean enabled) {
        myView.enableActions(enabled);
    }

    /**
     * Returns the view for this GUI.
     * 
     * @return the alarm view
     */
    public PAlarmView getAlarmView() {
        return myView;
    }

    /**
     * Sets the platform specific details view used.
     * 
     * @param applicationRef
     *            the application registering the details view
     * @param detailsView
     *            The details view to be used
     */
    public void setDetailsView(Object applicationRef, PAlarmDetailsView detailsView) {
        myDetailsControl.setDetailsView(applicationRef, detailsView);
        myView.setDetailsView(myDetailsControl.getDetailsView());
    }

    /**
     * Returns the details view used.
     * 
     * @return the details view used
     */
    public PAlarmDetailsView getDetailsView() {
        return myDetailsControl.getDetailsView();
    }

    /**
     * Adds an alarm view GUI listener.
     * 
     * @param listener
     */
    public void addAlarmListener(PAlarmGuiListener listener) {
        if (null != listener) {
            myGuiListeners.add(listener);
        }
    }

    /**
     * Removes an alarm view GUI listener.
     * 
     * @param listener
     */
    public void removeAlarmListener(PAlarmGuiListener listener) {
        if (null != listener) {
            myGuiListeners.remove(listener);
        }
    }

    /**
     * Adds a help request listener.
     * 
     * @param listener
     */
    public void addHelpRequestListener(PHelpRequestListener listener) {
        if (null != listener) {
            myHelpRequestListeners.add(listener);
        }
    }

    /**
     * Returns the alarm date format.
     * 
     * @return the date format
     */
    public DateFormat getAlarmDateFormat() {
        return PAlarmUtils.getDateFormat();
    }

    /**
     * Adds/removes critical severity from the filter
     * 
     * @param addCritical
     *            If true add, if false remove
     */
    public void showCriticalAlarms(boolean addCritical) {
        myView.showCriticalAlarms(addCritical);
    }

    /**
     * Adds/removes major severity from the filter
     * 
     * @param addMajor
     *            If true add, if false remove
     */
    public void showMajorAlarms(boolean addMajor) {
        myView.showMajorAlarms(addMajor);
    }

    /**
     * Adds/removes minor severity from the filter
     * 
     * @param addMinor
     *            If true add, if false remove
     */
    public void showMinorAlarms(boolean addMinor) {
        myView.showMinorAlarms(addMinor);
    }

    /**
     * Adds/removes warning severity from the filter
     * 
     * @param addWarnings
     *            If true add, if false remove
     */
    public void showWarnings(boolean addWarnings) {
        myView.showWarnings(addWarnings);
    }

    /**
     * Show/hide cleared alarms in the gui
     * 
     * @param enabled
     *            If true, show, if false hide
     */
    public void showHistory(boolean enabled) {
        myView.showClearedAlarms(enabled);
    }

    /**
     * Opens the save dialog and saves the active alarms on disk
     */
    public void saveAlarms() {
        myView.saveAlarms();
    }

    /**
     * Prints the list of alarms.
     */
    public void printAlarms() {

        List<PAlarmEntry> alarms = myView.getDisplayedAlarms();
        String siteName = getDefaultSiteName();
        PDefaultAlarmPrinter alarmPrinter = new PDefaultAlarmPrinter(
                alarms,
                siteName,
                myView.getFilteringCriteria(),
                myAlarmService.getAllAlarms().isEmpty());
        alarmPrinter.doPrinting(); // create printable pages for generated
        // alarms

        Map<String, Object> options = new HashMap<String, Object>();

        options.put("orientation", "landscape");

        PrintDialogFactory.showPrintdialog(
                alarmPrinter,
                myResourceBundle.getString("PAlarmView.PrintDialogTitle_Text"),
                ALARM_COMPONENT,
                options);
    }

    /**
     * Returns currently set filtering criteria.
     * 
     * @return the filtering criteria
     */
    public PFilteringCriteria getFilteringCriteria() {
        return myView.getFilteringCriteria();
    }

    /**
     * Clears the alarm view selection
     */
    public void clearAlarmSelection() {
        myView.clearAlarmSelection();
    }

    /**
     * Adds a site name to be visible in reports.
     * 
     * @param siteName
     *            The site name
     */
    public void setSiteName(String siteName) {
        mySiteName = siteName;
    }

    /**
     * Sets custom icon for alarm view tab
     * 
     * @param icon
     *            custom icon to be set
     */
    public void setViewIcon(Icon icon) {
        myView.setAlarmViewIcon(icon);
    }

    @Override
    public void alarmReceived(PAlarmEntry alarm) {
        // The alarm is always stored, but the table is rebuilt only when the alarm passes the
        // filter. A filtered-out alarm only updates the active count text.
        myAlarmFilter.addAlarm(alarm);
        if (!myAlarmFilter.checkEntryFiltering(alarm)) {
            myView.refreshView(myAlarmFilter.getAlarms());
        } else {
            myView.updateActiveAlarmsText();
        }
        // The new-alarm notification shows even for alarms the current filter hides.
        myView.showNewAlarmNotification();

    }

    @Override
    public void alarmCleared(PAlarmEntry alarmEntry) {
        // Clear and remove events rebuild the whole model from the service, not from the single
        // entry passed in, so the view matches the service's current list.
        myAlarmFilter.clearModel();
        myAlarmFilter.addAlarms(myAlarmService.getAllAlarms());
        myView.refreshView(myAlarmFilter.getAlarms());

    }

    @Override
    public void alarmRemoved(PAlarmEntry alarmEntry) {
        // Alarm removed
        myAlarmFilter.clearModel();
        myAlarmFilter.addAlarms(myAlarmService.getAllAlarms());
        myView.refreshView(myAlarmFilter.getAlarms());

    }

    @Override
    public void alarmsReceived(List<PAlarmEntry> alarms) {

        myAlarmFilter.addAlarms(alarms);
        if (myAlarmFilter.checkAlarmsShowing(alarms)) {
            myView.refreshView(myAlarmFilter.getAlarms());
        } else {
            myView.updateActiveAlarmsText();
        }

        // A null or empty batch adds nothing visible, so no notification is shown.
        if ((alarms != null) && (alarms.size() > 0)) {
            myView.showNewAlarmNotification();
        }

    }

    @Override
    public void alarmsCleared(List<PAlarmEntry> alarmEntries) {
        myAlarmFilter.clearModel();
        myAlarmFilter.addAlarms(myAlarmService.getAllAlarms());
        myView.refreshView(myAlarmFilter.getAlarms());

    }

    @Override
    public void alarmsRemoved(List<PAlarmEntry> alarmEntries) {
        // Alarms removed
        myAlarmFilter.clearModel();
        myAlarmFilter.addAlarms(myAlarmService.getAllAlarms());
        myView.refreshView(myAlarmFilter.getAlarms());

    }

    /**
     * Order matters: the listener set, filter and bundle must exist before the details controller
     * and view are built, because the details controller registers itself as a listener in its
     * constructor.
     */
    @Override
    public void start() {
        // Init instance variables
        myGuiListeners = Collections.synchronizedSet(new HashSet<PAlarmGuiListener>());
        myHelpRequestListeners = Collections.synchronizedSet(new HashSet<PHelpRequestListener>());
        myAlarmFilter = new PAlarmFilter();
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        mySettings = PSettings.getInstance();
        myLogger = Logger.getLogger(getClass());
        // The date-time format uses MEDIUM style in the bundle's locale and is installed globally
        // through PAlarmUtils.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                myResourceBundle.getLocale());
        format.getCalendar().setTimeInMillis(System.currentTimeMillis());
        PAlarmUtils.setDateFormat(format);
        // Create models, GUI components and controllers
        myDetailsControl = new PAlarmDetailsController(this);

        myView = new PAlarmView(this);

        // Listen to plugins
        PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).addRegistryListener(
                this);

        myLogger.debug("Alarm Service up and running");

        // get alarm service and connection info service
        myAlarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
        myConnectionInfo = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
    }

    @Override
    public void stop() {
        PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).removeRegistryListener(
                this);
        myGuiListeners.clear();
        myHelpRequestListeners.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void itemAdded(PluginRegistryEvent event) {
        // Not used
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void itemRemoved(PluginRegistryEvent event) {
        /*
         * While master applications are still registered, remove the details
         * view of the removed plugin
         */
        if (PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getApplications(
                ApplicationGrade.MASTER).size() != 0) {
            // A details view is unmapped only while some master application remains registered.
            myDetailsControl.removeDetailsView(event.getPlugin());
        }
    }

}
