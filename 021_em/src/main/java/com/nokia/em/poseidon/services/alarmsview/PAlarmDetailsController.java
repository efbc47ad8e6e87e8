package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller for the alarm details view. Provides support for external source
 * informing about alarm selection changes.
 * 
 */
public class PAlarmDetailsController extends
        ControllerBase implements
        PAlarmGuiListener {

    /** Main alarm view controller */
    private PAlarmController myMainControl;

    /**
     * Details view, set contents of this. Initial default view, provides no
     * support for external sources
     */

    private PAlarmDetailsView myDetailsView;

    /** Default details view. */
    private PAlarmDetailsView myDefaultDetailsView;

    /**
     * Map of application specific details views
     */

    private Map<Object, PAlarmDetailsView> myApplicationDetailViews =
            new HashMap<Object, PAlarmDetailsView>();

    /**
     * @return the details view
     */
    protected PAlarmDetailsView getDetailsView() {
        // This is the currently active view, which may be an application's view rather than the
        // default.
        return myDetailsView;
    }

    /**
     * Constructor.
     * 
     */
    public PAlarmDetailsController(
            PAlarmController mainControl) {
        myMainControl = mainControl;
        myDetailsView = new PAlarmDetailsView(this);
        myDefaultDetailsView = myDetailsView;

        // The default view is stored under the null key. Map lookups on an entry's application
        // never use null, so it is only reached through the default fallback.
        myApplicationDetailViews.put(null, myDetailsView);
        myDetailsView.setParentController(this);

        // register controller as a listener to the alarm view controller
        myMainControl.addAlarmListener(this);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     */
    @Override
    public void destroy() {
        // unregister listener from alarm view
        myMainControl.removeAlarmListener(this);
        // After destroy, the map and current view are null, so any further call that uses them
        // fails.
        myApplicationDetailViews.clear();
        myApplicationDetailViews = null;
        myDetailsView = null;
        super.destroy();
    }

    /**
     * Changes details view based on the detail view set by the application
     * 
     * @param entry
     *            selected alarm entry
     * @return the alarm details view for the alarm entry, null if none
     *         registered
     */
    public PAlarmDetailsView changeAlarmDetailsView(PAlarmEntry entry) {
        // Returns only an application-specific view. When none is registered, the default is shown
        // but null is returned.
        PAlarmDetailsView view = null;
        Object app = null;
        if (null != entry) {
            app = entry.getApplication();
        }
        if (app != null) {
            view = myApplicationDetailViews.get(app);
        }
        if (view != null) {
            setDetailsView(view);
        } else {
            setDetailsView(myDefaultDetailsView);
        }
        return view;
    }

    /**
     * Sets the details view used
     * 
     * @param application
     *            the application owning the details view, null for the default
     * @param detailsView
     *            the details view
     */
    public void setDetailsView(Object application, PAlarmDetailsView detailsView) {
        // A non-null application with a null view is ignored. A null application replaces the
        // default and current views without setting the parent controller, and the null map key
        // keeps the old default.
        if ((null != application) && (null != detailsView)) {
            myApplicationDetailViews.put(application, detailsView);
            setDetailsView(detailsView);
        } else if (application == null) {
            myDefaultDetailsView = detailsView;
            myDetailsView = detailsView;
        }
    }

    /**
     * Removes a details view from application mapping.
     * 
     * @param application
     *            Application
     */
    public void removeDetailsView(Object application) {
        // Removing the view that is currently shown does not switch the display; the next
        // selection falls back to the default.
        myApplicationDetailViews.remove(application);
    }

    /**
     * Shows the given alarm entry in the details view
     * 
     * @param entry
     *            New alarm entry to be shown.
     */
    protected void setAlarmEntry(PAlarmEntry entry) {
        myDetailsView.refreshView(entry);
    }

    /**
     * Starting of calling by view of the alarm help.
     * 
     * @param alarm
     *            Alarm which help is requested.
     */
    protected void helpRequested(PAlarmEntry alarm) {
        myMainControl.alarmHelpRequested(alarm);
    }

    @Override
    public void alarmSelectedNotify(PAlarmEntry entry) {
        // The view must be switched before the entry is set, so the entry lands in the view
        // matching its application.
        changeAlarmDetailsView(entry);
        setAlarmEntry(entry);
    }

    @Override
    public void alarmDeselectedNotify(PAlarmEntry entry) {
        // Deselection always returns to the default view and clears it with a null entry.
        changeAlarmDetailsView(null);
        setAlarmEntry(null);
    }

    @Override
    public void switchAndHighlightSource(PAlarmEntry alarm) {
        // not implemented

    }

    @Override
    public void showAlarmHistory(boolean show) {
        // not implemented

    }

    @Override
    public void filteringCriteriaChangedNofity(
            PFilteringCriteria filteringCriterias) {
        // not implemented

    }

    public String getSiteName() {
        // not implemented
        return null;
    }

    public Object getApplicationRef() {
        // not implemented
        return null;
    }

    /**
     * @param view
     *            the details view to set
     */
    protected void setDetailsView(PAlarmDetailsView view) {
        // Fails with a null view, because setParentController is called on it.
        myDetailsView = view;
        myDetailsView.setParentController(this);
    }

    /**
     * Returns currently used date format
     * 
     * @return date format
     */
    protected DateFormat getAlarmDateFormat() {
        return myMainControl.getAlarmDateFormat();
    }

    /**
     * Panel requests showing of the alarm source.
     * 
     * @param alarm
     *            Alarm which source to jump
     */
    protected void alarmSourceRequest(PAlarmEntry alarm) {
        myMainControl.alarmSourceRequest(alarm);
    }

    /**
     * @param visible
     *            the showSourceButton to set
     */
    protected void showSourceButton(boolean visible) {
        myDetailsView.setShowSourceVisible(visible);
    }

    /**
     * @param enabled
     *            the showSourceButtonEnabled to set
     */
    protected void enableShowSourceButton(boolean enabled) {
        myDetailsView.setShowSourceEnabled(enabled);
    }

    /**
     * Refreshes the content of the alarm detail view
     * 
     * @param selection
     *            currently selected alarm
     */
    protected void refreshView(PAlarmEntry selection) {
        myDetailsView.refreshView(selection);
    }

    /**
     * Returns the state of Show Source button's visibility
     * 
     * @return true if visible, false otherwise
     */
    protected boolean isShowSourceVisible() {
        return myDetailsView.isShowSourceVisible();
    }

    /**
     * Return the state of Show Source button's enable status
     * 
     * @return true if enabled, otherwise false
     */
    protected boolean isShowSourceEnabled() {
        return myDetailsView.isShowSourceEnabled();
    }

    /**
     * Command the view to reset itself to default state.
     */
    protected void resetViewToDefault() {
        myDetailsView.resetViewToDefault();
    }
}
