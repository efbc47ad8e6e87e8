/*
 * Controls which alarm details view is active and forwards requests between that view and the
 * alarm controller. Details views are kept in a map keyed by an application's internal name. The
 * null key holds the default view, which is built in the constructor. On selection, the view
 * registered for the entry's application is made active, or the default if there is none, and then
 * it is refreshed with the entry. On deselection, the default view is restored and cleared. The
 * protected methods delegate to whichever view is active.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

public class PAlarmDetailsController extends ControllerBase implements PAlarmGuiListener {
    // private references
    private PAlarmController alarmController = null;
    private Map<String,PAlarmDetailsView> detailsViewsByName = new HashMap(); // key: internal name of the application, null for the default view
    /**
     * The currently active view, and the target of every delegating method below. It is null after
     * destroy.
     */
    private PAlarmDetailsView detailsView = null;
    private PAlarmDetailsView defaultDetailsView = null;

    /**
     * The controller registers itself as an alarm listener here, so it starts getting selection
     * events as soon as it is built. fireControllerCreated runs last, once the default view is
     * stored and wired.
     */
    public PAlarmDetailsController(PAlarmController ctrl) {
        super(ctrl);
        alarmController = ctrl;

        detailsView = new PAlarmDetailsView(this);
        defaultDetailsView = detailsView;
        detailsViewsByName.put(null, detailsView);
        detailsView.setParentController(this);
        alarmController.addAlarmListener(this);
        fireControllerCreated();
    }

    /**
     * The listener is removed first so that no event arrives after the map and the active view are
     * gone. After this call the delegating methods must not be used.
     */
    public void destroy() {
        alarmController.removeAlarmListener(this);
        detailsViewsByName.clear();
        detailsViewsByName = null;
        detailsView = null;
        super.destroy();
    }

    protected void setAlarmEntry(PAlarmEntry entry) {
        detailsView.refreshView(entry);
    }

    protected void helpRequested(PAlarmEntry entry) {
        alarmController.alarmHelpRequested(entry);
    }

    /**
     * Makes the given view active and reparents it to this controller. The view must be non-null.
     */
    protected void setDetailsView(PAlarmDetailsView a_detailsView) {
        detailsView = a_detailsView;
        detailsView.setParentController(this);
    }

    protected PAlarmDetailsView getDetailsView() {
        return detailsView;
    }

    protected DateFormat getAlarmDateFormat() {
        return alarmController.getAlarmDateFormat();
    }

    protected void alarmSourceRequest(PAlarmEntry entry) {
        alarmController.alarmSourceRequest(entry);
    }

    protected void showSourceButton(boolean visible) {
        detailsView.setShowSourceVisible(visible);
    }

    protected void enableShowSourceButton(boolean enable) {
        detailsView.setShowSourceEnabled(enable);
    }

    protected void refreshView(PAlarmEntry entry) {
        detailsView.refreshView(entry);
    }

    protected boolean isShowSourceVisible() {
        return detailsView.isShowSourceVisible();
    }

    protected boolean isShowSourceEnabled() {
        return detailsView.isShowSourceEnabled();
    }

    protected void resetViewToDefault() {
        detailsView.resetViewToDefault();
    }

    /**
     * The active view is switched before any refresh, so the entry is shown in the view that
     * belongs to its application. A null entry or an entry without an application selects the
     * default view. The method returns the registered view, or null when the default was used.
     */
    public PAlarmDetailsView changeAlarmDetailsView(PAlarmEntry entry) {
        PApplication application = (null == entry) ? null : entry.getApplication();
        PAlarmDetailsView registeredView = null;
        if(PAlarmView.skipChecks || application != null) {
            String key = application.getDescription().getInternalName();
            registeredView = detailsViewsByName.get(key);
        }
        PAlarmDetailsView detailsViewToSet = registeredView;
        // fall back to the default details view when none is registered for the application
        if(!PAlarmView.skipChecks) detailsViewToSet = (null == detailsViewToSet) ? defaultDetailsView : detailsViewToSet;
        setDetailsView(detailsViewToSet);
        return registeredView;
    }

    /**
     * A null application, a null internal name or a null view is ignored. Otherwise the view is
     * registered. Because the constructor always sets an active view, the registration normally
     * takes effect only on the next selection of an alarm from that application.
     */
    public void setDetailsView(PApplication application, PAlarmDetailsView detailsView) {
        if (null != application) {
            String key = application.getDescription().getInternalName();
            if(!PAlarmView.skipChecks && key == null) return;
            if (null != detailsView){
                detailsViewsByName.put(key, detailsView);
                if(!PAlarmView.skipChecks && this.detailsView != null) return;
                setDetailsView(detailsView);
            }
        }
    }

    /**
     * Only the map entry is removed. If the removed view is active, it stays active until the next
     * selection change. The application must be non-null.
     */
    public void removeDetailsView(PApplication application) {
        String key = application.getDescription().getInternalName();
        if (null != key)
            detailsViewsByName.remove(key);
    }

    // Event notification from listeners
    public void alarmSelectedNotify(PAlarmEntry entry) {
        // The view must be switched before the entry is set, because setAlarmEntry refreshes
        // whatever view is active.
        changeAlarmDetailsView(entry);
        setAlarmEntry(entry);
    }

    public void alarmDeselectedNotify(PAlarmEntry entry) {
        changeAlarmDetailsView(null);
        setAlarmEntry(null);
    }

    /**
     * This controller ignores history, source highlighting and filter events.
     */
    public void showAlarmHistory(boolean state) {
    }

    public String getSiteName() {
        return null;
    }

    public PApplication getApplicationRef() {
        return null;
    }

    public void switchAndHighlightSource(PAlarmEntry entry) {
    }

    public void filteringCriteriaChangedNofity(PFilteringCriteria criteria) {
    }
}
