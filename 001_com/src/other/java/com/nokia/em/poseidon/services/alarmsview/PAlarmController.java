package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmTimeFormat;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.print.PrintLauncher;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationType;
import com.nokia.em.poseidon.plugin.registry.ItemEvent;
import com.nokia.em.poseidon.plugin.registry.ItemListener2;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.alarms.AlarmService;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.EnvUtils;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.widgets.text.DateFormats;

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

public class PAlarmController extends BaseController implements AlarmsView, Service, ItemListener2 {

    private static final String BASE_KEY = "";

    /** Localized messages */
    private ResourceNode messages;

    /** Common logging facility */
    private Logger logger;

    /** Settings */
    private PreferenceStore settings;

    /** Alarm Management Provider */
    private AlarmService alarmService;

    /** Connection Info Provider */
    private ConnectionInfoService connectionInfoService;

    /** Filtered Alarms */
    private FilteredAlarmList alarmModel;

    /** The visible part */
    private AlarmsPanel alarmView;

    /** Source View Component */
    private AlarmViewController detailsController;

    /** Internal Listener Type */
    private Set<AlarmsViewListener> alarmListeners;

    /** Default path to save exported content */
    private String savingPath;

    /** Site/Connection Name of Target System in scope of the Connection */
    private String siteName;

    /** Keys and texts used by this controller */
    private static final String[] STRINGS = {"", "", "", "", "", "", "", ""};

    /**
     * @return the settings.
     */
    public PreferenceStore getSettings() {
        return settings;
    }

    /**
     * Apply the given filtering criteria to the current criteria.
     *
     * @param criteria - the new filtering criteria.
     */
    protected void applyFilteringCriteria(AlarmFlags criteria) {

        //remember the alarm history state
        AlarmFlags old = alarmModel.getCriteria();

        //update the filtering
        alarmView.updateAlarms(alarmModel.applyCriteria(criteria));

        //notify about history state (if it's changed)
        if (old.expanded != criteria.expanded) {
            notifyAlarmHistoryShown(!criteria.expanded);
        }

        //notify about criteria
        notifyFilteringCriteriaChanged(criteria);
    }

    /**
     * @return Path of Alarms saving directory.
     */
    protected String getSavingPath() {
        return savingPath;
    }

    /**
     * Notifies about alarm history shown/hidden.
     *
     * @param isShown - indicates whether the alarm history is currently shown.
     */
    protected void notifyAlarmHistoryShown(boolean isShown) {

        boolean traceFlag = AlarmsPanel.breakFlag;

        for (AlarmsViewListener listener : alarmListeners) {
            listener.showAlarmHistory(isShown);
            if (traceFlag) {
                break;
            }
        }
    }

    /**
     * Notifies about filtering criteria change.
     *
     * @param criteria - incoming criteria.
     */
    protected void notifyFilteringCriteriaChanged(AlarmFlags criteria) {

        boolean traceFlag = AlarmsPanel.breakFlag;

        for (AlarmsViewListener listener : alarmListeners) {
            listener.filteringCriteriaChangedNofity(criteria);
            if (traceFlag) {
                break;
            }
        }
    }

    /**
     * Exports given Alarms to the selected file using given configuration.
     *
     * @param file - file to save Alarms in.
     */
    protected void exportAlarms(final File file) {

        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
        } catch (Exception e) {
            //if the file cannot be opened for writing, just skip exporting
            logger.error(e);
            return;
        }

        String connectionSite = getConnectionSiteName();
        List<Alarm> alarms = alarmView.getSelectedAlarms();

        AlarmTableWriter.getInstance().write(stream, alarms, connectionSite, alarmView.getFilterState(), alarms.isEmpty());
    }

    /**
     * This method notifies listeners about - alarm deselection.
     *
     * @param current - deselected Alarm.
     */
    protected void notifyAlarmDeselected(Alarm current) {

        boolean traceFlag = AlarmsPanel.breakFlag;

        for (AlarmsViewListener listener : alarmListeners) {
            if (!(listener instanceof AlarmViewController)) {
                listener.alarmDeselectedNotify(current);
            }
            if (traceFlag) {
                break;
            }
        }
    }

    /**
     * Asks the listeners to switch to and highlight the source of the given
     * Alarm, then refreshes the view.
     *
     * @param source - the Alarm of interest.
     */
    protected void highlightSource(Alarm source) {

        boolean traceFlag = AlarmsPanel.breakFlag;

        if (source != null) {

            for (AlarmsViewListener listener : alarmListeners) {
                listener.switchAndHighlightSource(source);
                if (traceFlag) {
                    break;
                }
            }
        }

        alarmView.scheduleRefresh();
    }

    /**
     * Invoked by users to select an item visually from a list of items.
     * Listeners have to be notified about given selection.
     *
     * @param alarm the Alarm that was selected
     */
    protected void selectAlarm(final Alarm alarm) {

        boolean traceFlags = AlarmsPanel.breakFlag;

        for (AlarmsViewListener listener : alarmListeners) {
            listener.alarmSelectedNotify(alarm);
            if (traceFlags) {
                break;
            }
        }

        alarm.setProperty(STRINGS[1], Boolean.valueOf(true));

        AlarmDetailPanel entry = detailsController.getCurrentView();
        alarmView.setDetailComponent(entry);
    }

    /**
     * Invoked by users to deselect an item visually from a list of items.
     * Listeners have to be notified about given deselection.
     *
     * @param alarm the Alarm that was deselected
     */
    protected void deselectAlarm(final Alarm alarm) {

        boolean traceFlags = AlarmsPanel.breakFlag;

        for (AlarmsViewListener listener : alarmListeners) {
            listener.alarmDeselectedNotify(alarm);
            if (traceFlags) {
                break;
            }
        }

        alarm.setProperty(STRINGS[7], Boolean.valueOf(false));

        AlarmDetailPanel entry = detailsController.getCurrentView();
        alarmView.setDetailComponent(entry);
    }

    /**
     * Invoked by users to display help for the alarm.
     *
     * @param source - the alarm of interest.
     */
    protected void showAlarmHelp(Alarm source) {

        if (source != null && source.getHelpId() != null) {
            PHelp service = PoseidonRuntime.getInstance().getService(PHelp.class);
            service.showHelp(source.getHelpId());

            if (!AlarmsPanel.breakFlag) {
                return;
            }
        }
        //show the generic alarm help
        PHelp service = PoseidonRuntime.getInstance().getService(PHelp.class);
        service.showHelp(messages.getString(STRINGS[0]));
    }

    /**
     * Access on DetailsController.
     *
     * @return DetailsController.
     */
    protected AlarmViewController getDetailsController() {
        return detailsController;
    }

    /**
     * Set the flags by which to filter alarm events from the table.
     *
     * @param criteria - describes the filtering
     * criteria.
     */
    protected void setFilteringCriteria(AlarmFlags criteria) {
        alarmModel.setCriteria(criteria);
    }

    /**
     * Access on Site Name.
     *
     * @return Site name, or an empty string if none is known.
     */
    protected String getConnectionSiteName() {

        if (siteName != null) {
            return siteName;
        } else if (connectionInfoService == null) {
            return "";
        }
        ConnectionEvent event = connectionInfoService.getLatestConnectionEvent(new ConnectionEventFilter(ConnectionState.CONNECTED));
        return event != null ? event.getSiteName() : "";
    }

    /**
     * Access on active Alarms.
     *
     * @return Active Alarms.
     */
    protected List<Alarm> getActiveAlarms() {
        return alarmService.getAllActiveAlarms();
    }

    /**
     * Access on all Alarms.
     *
     * @return All Alarms.
     */
    protected List<Alarm> getAllAlarms() {
        return alarmService.getAllAlarms();
    }

    /**
     * Sets the format of the date representation that is displayed to the
     * observer in the table component.
     *
     * @param dateFormat the formatter controlling the date format
     */
    @Override
    public void setDateFormat(DateFormat dateFormat) {
        AlarmTimeFormat.setDateFormat(dateFormat);
        alarmView.updateTimeColumnHeader();
    }

    /**
     * Adds a new component to the header of the alarm table.
     *
     * @param custom - the component to add, must be an instance of
     * {@link javax.swing.JComponent}.
     */
    @Override
    public void addComponentToHeader(JComponent custom) {
        alarmView.addCustomComponent(custom);
    }

    /**
     * Removes a component from the header of the alarm table.
     *
     * @param custom - the component to remove, must be an instance of
     * {@link javax.swing.JComponent}.
     */
    @Override
    public void removeComponentFromHeader(JComponent custom) {
        alarmView.removeCustomComponent(custom);
    }

    /**
     * Removes all additional components from header of the alarm table.
     */
    @Override
    public void removeComponentsFromHeader() {
        alarmView.clearCustomComponents();
    }

    /**
     * Sets the "Show Source" button enabled or disabled.
     *
     * @param enabled - whether the button is clickable or not.
     */
    @Override
    public void setShowSourceEnabled(boolean enabled) {
        detailsController.setSourceEnabled(enabled);
    }

    /**
     * Sets the "Show Source" button visible or hidden.
     *
     * @param visible - whether the button is visible or not.
     */
    @Override
    public void setShowSourceVisible(boolean visible) {
        detailsController.setSourceVisible(visible);
    }

    /**
     * Set the default saving (exporting) path to given one.
     *
     * @param defaultSavingPath - export path.
     */
    @Override
    public void setDefaultSavingPath(String defaultSavingPath) {
        this.savingPath = defaultSavingPath;
    }

    /**
     * Enable or disable alarm view.
     *
     * @param enable - flag indicating whether this view will work or not.
     */
    @Override
    public void enableAlarmView(boolean enable) {
        alarmView.setControlsEnabled(enable);
    }

    /**
     * Access to the Alarm View.
     *
     * @return Alarm View.
     */
    @Override
    public AlarmsPanel getAlarmView() {
        return alarmView;
    }

    /**
     * Sets the Details View and the given Owner.
     *
     * @param owner - of the given details view.
     * @param detailsView - view with details.
     */
    @Override
    public void setDetailsView(Object owner, AlarmDetailPanel detailsView) {
        detailsController.registerView(owner, detailsView);
        AlarmDetailPanel entry = detailsController.getCurrentView();
        alarmView.setDetailComponent(entry);
    }

    /**
     * Access to the Details View.
     *
     * @return Details View.
     */
    @Override
    public AlarmDetailPanel getDetailsView() {
        return detailsController.getCurrentView();
    }

    /**
     * Add an interested general/global Alarm Listener.
     *
     * @param listener
     */
    @Override
    public void addAlarmListener(AlarmsViewListener listener) {
        if (null != listener) {
            alarmListeners.add(listener);
        }
    }

    /**
     * Remove Alarm Listener when not needed anymore.
     *
     * @param listener
     */
    @Override
    public void removeAlarmListener(AlarmsViewListener listener) {
        if (null != listener) {
            alarmListeners.remove(listener);
        }
    }

    /**
     * Gets the date format.
     *
     * @return the date format.
     */
    @Override
    public DateFormat getAlarmDateFormat() {
        return AlarmTimeFormat.getDateFormat();
    }

    /**
     * Shows/hides critical alarms in the list.
     *
     * @param show - whether those alarms will be shown or not.
     */
    @Override
    public void showCriticalAlarms(boolean show) {
        alarmView.setFilterCritical(show);
    }

    /**
     * Shows/hides major alarms in the list.
     *
     * @param show - whether those alarms will be shown or not.
     */
    @Override
    public void showMajorAlarms(boolean show) {
        alarmView.setFilterMajor(show);
    }

    /**
     * Shows/hides minor alarms in the list.
     *
     * @param show - whether those alarms will be shown or not.
     */
    @Override
    public void showMinorAlarms(boolean show) {
        alarmView.setFilterMinor(show);
    }

    /**
     * Shows/hides warnings in the list.
     *
     * @param show - whether those alarms will be shown or not.
     */
    @Override
    public void showWarnings(boolean show) {
        alarmView.setFilterWarning(show);
    }

    /**
     * Shows/hides cleared alarms in the list.
     *
     * @param show - whether those alarms will be shown or not.
     */
    @Override
    public void showHistory(boolean show) {
        alarmView.setFilterCleared(show);
    }

    /**
     * Invoked programmatically to save (export) Alarms to a file
     * in a certain location with current configs.
     */
    @Override
    public void saveAlarms() {
        alarmView.exportAlarms();
    }

    /**
     * Invoked programmatically to print Alarms using current configs.
     */
    @Override
    public void printAlarms() {

        List<Alarm> alarms = alarmView.getSelectedAlarms();
        String connectionSite = getConnectionSiteName();

        AlarmTablePrinter printable = new AlarmTablePrinter(alarms, connectionSite, alarmView.getFilterState(), alarms.isEmpty());
        printable.print();

        Map<String, String> aliases = new HashMap<String, String>();
        aliases.put(STRINGS[5], STRINGS[3]);

        PrintLauncher.launch(printable, messages.getString(STRINGS[4]), STRINGS[2], aliases);
    }

    /**
     * Access on the Filtering Criteria.
     *
     * @return Alarm Filtering state.
     */
    @Override
    public AlarmFlags getFilteringCriteria() {
        return alarmView.getFilterState();
    }

    /**
     * Clear any existing alarm selection.
     */
    @Override
    public void clearAlarmSelection() {
        alarmView.deselectAlarm();
    }

    /**
     * Sets the site name used in exported and printed content.
     * @param siteName_ - site name
     */
    @Override
    public void setSiteName(String siteName_) {
        this.siteName = siteName_;
    }

    /**
     * Configures display of the status icon.
     *
     * @param icon The icon to display.
     */
    @Override
    public void setViewIcon(Icon icon) {
        alarmView.setStatusIcon(icon);
    }

    /**
     * Called whenever single alarm has been received by the purview of this service. Updates
     * alarms model and table depending on filtering criteria.
     *
     * @param alarm - the Alarm that has been received.
     */
    @Override
    public void alarmReceived(Alarm alarm) {

        alarmModel.addAlarm(alarm);

        if (!alarmModel.matches(alarm)) {
            alarmView.updateAlarms(alarmModel.getFilteredAlarms());
            if (AlarmsPanel.breakFlag) {
                alarmView.updateCountLabel();
                alarmView.updateCountDisplay(alarmModel.getFilteredAlarms().size());
            }
        } else {
            alarmView.updateCountLabel();
            alarmView.updateCountDisplay(alarmModel.getFilteredAlarms().size());
        }

        alarmView.restartRefreshTimer();
    }

    /**
     * Called whenever single alarm has been cleared.
     * Updates alarms model and table depending on filtering configuration.
     *
     * @param alarm - the Alarm that has been cleared.
     */
    @Override
    public void alarmCleared(Alarm alarm) {
        alarmModel.replaceAlarms(alarmService.getAllAlarms());
        alarmView.updateAlarms(alarmModel.getFilteredAlarms());
    }

    /**
     * Called whenever single alarm has been removed. Updates
     * alarms model and table depending on filtering criteria.
     *
     * @param alarm - the Alarm that has been removed.
     */
    @Override
    public void alarmRemoved(Alarm alarm) {
        alarmModel.replaceAlarms(alarmService.getAllAlarms());
        alarmView.updateAlarms(alarmModel.getFilteredAlarms());
    }

    /**
     * Called when a batch of alarms has been received. Updates alarms model and table
     * depending on filtering configuration.
     *
     * @param alarms - A {@link java.util.List} collection object with all Alarms that have been received.
     */
    @Override
    public void alarmsReceived(List<Alarm> alarms) {
        alarmModel.addAll(alarms);
        if (alarmModel.containsMatching(alarms)) {
            alarmView.updateAlarms(alarmModel.getFilteredAlarms());
            if (AlarmsPanel.breakFlag) {
                alarmView.updateCountLabel();
                alarmView.updateCountDisplay(alarmModel.getFilteredAlarms().size());
            }
        } else {
            alarmView.updateCountLabel();
            alarmView.updateCountDisplay(alarmModel.getFilteredAlarms().size());
        }

        if (alarms != null && alarms.size() > 0) {
            alarmView.restartRefreshTimer();
        }
    }

    /**
     * Called when a batch of alarms has been cleared. Updates alarms model and table
     * depending on filtering criteria.
     *
     * @param alarms A {@link java.util.List} collection object with all Alarms that have been cleared.
     */
    @Override
    public void alarmsCleared(List<Alarm> alarms) {
        alarmModel.replaceAlarms(alarmService.getAllAlarms());
        alarmView.updateAlarms(alarmModel.getFilteredAlarms());
    }

    /**
     * Called when a batch of alarms has been removed. Updates alarms model and table
     * depending on filtering criteria.
     *
     * @param alarms A {@link java.util.List} collection object with all Alarms that have been removed.
     */
    @Override
    public void alarmsRemoved(List<Alarm> alarms) {
        alarmModel.replaceAlarms(alarmService.getAllAlarms());
        alarmView.updateAlarms(alarmModel.getFilteredAlarms());
    }

    /** {@inheritDoc} */
    @Override
    public void start() {

        if (EnvUtils.isHeadless()) {
            return;
        }

        alarmListeners = Collections.synchronizedSet(new HashSet<AlarmsViewListener>());
        alarmModel = new FilteredAlarmList();
        messages = TranslatorFactory.getInstance().getResourceNode(getClass());
        settings = PreferenceStore.getInstance();
        logger = Logger.getLogger(getClass());
        AlarmTimeFormat.setDateFormat(DateFormats.getDefault());

        detailsController = new AlarmViewController(this);
        alarmView = new AlarmsPanel(this);
        PoseidonRuntime.getInstance().findPlugin(ApplicationRegistry.class).addItemListener(this);

        logger.debug(STRINGS[6]);

        alarmService = PoseidonRuntime.getInstance().getService(AlarmService.class);
        connectionInfoService = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
    }

    /** {@inheritDoc} */
    @Override
    public void stop() {
        if (EnvUtils.isHeadless()) {
            return;
        }
        PoseidonRuntime.getInstance().findPlugin(ApplicationRegistry.class).removeItemListener(this);
        alarmListeners.clear();
    }

    /**
     * Called when an item is added to the application registry.
     *
     * @param event Event that describes which component was added
     */
    @Override
    public void itemAdded(ItemEvent event) {
        // nothing to do
    }

    /**
     * Called when an item is removed from the application registry. Unregisters
     * the matching details view while master applications are present.
     *
     * @param event Event that describes which component was removed
     */
    @Override
    public void itemRemoved(ItemEvent event) {
        List<?> applications = PoseidonRuntime.getInstance().findPlugin(ApplicationRegistry.class).getApplications(ApplicationType.MASTER);
        if (applications.size() != 0) {
            detailsController.unregisterView(event.getItem());
        }
    }

    /**
     * Enables inline filtering of the alarms table when the value is true.
     * @param value - true, to enable Alarm table filtering.
     */
    @Override
    public void setAlarmsTableInlineFiltering(boolean value) {
        if (value) {
            alarmView.setAlarmsTableFiltering();
        }
    }
}
