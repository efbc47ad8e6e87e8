/*
 * Switches an alarm-detail panel as the alarm controller reports selection changes, choosing
 * between a default panel and panels registered by key. The constructor adds this object as an
 * alarm listener and destroy removes it. On selection, selectView picks the panel for the alarm's
 * view key, or the default one, and notifyViewSelected then hands the alarm to whichever panel is
 * current. Most other protected methods forward to the current panel or to the alarm controller.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * Acts as the controller that updates an alarm-detail view when an alarm is
 * selected.
 * 
 */
public class AlarmViewController extends BaseController implements
                AlarmsViewListener
{

    private PAlarmController alarmController;

    private AlarmDetailPanel currentView;

    private AlarmDetailPanel defaultView;

    /**
     * Holds keyed panels; the null key is only written, since selectView skips the lookup when the
     * key is null.
     */
    private Map<Object, AlarmDetailPanel> viewsByKey = new HashMap<Object, AlarmDetailPanel>();

    public AlarmViewController(PAlarmController alarmController)
    {
        this.alarmController = alarmController;
        // The first panel serves as both the current and the default view until registerView
        // replaces them.
        currentView = new AlarmDetailPanel(this);
        defaultView = currentView;
        viewsByKey.put(null, currentView);
        currentView.setController(this);
        alarmController.addAlarmListener(this);
    }

    @Override
    public void destroy()
    {
        alarmController.removeAlarmListener(this);
        viewsByKey.clear();
        // After destroy, the map and current view are null, so the selection methods are for use
        // only before it.
        viewsByKey = null;
        currentView = null;
        super.destroy();
    }
    
    public AlarmDetailPanel selectView(Alarm alarm)
    {
        AlarmDetailPanel aView = null;
        Object objKey = null;
        
        if (null != alarm)
            objKey = alarm.getViewKey();

        if (null != objKey)
        {
            aView = viewsByKey.get(objKey);
        }
        
        // For example, an alarm whose view key was never registered makes the default panel
        // current.
        setCurrentView((null != aView) ? aView: defaultView);
        
        // Returns only the keyed match, or null when the default was used, so callers can tell the
        // two cases apart.
        return aView;
    }
    
    public void registerView(Object objKey, AlarmDetailPanel view)
    {
        // A non-null key with a null view changes nothing.
        if (null != objKey && null != view)
        {
            viewsByKey.put(objKey, view);
            // make the registered view the current and default view
            setCurrentView(view);
            defaultView = view;
        }
        else if (null == objKey)
        {
            // assume that this view is for the default selection.
            defaultView = view;
            // With a null key, the view becomes default and current without being stored in the
            // map or given this controller.
            currentView = view;
        }
    }
    
    public void unregisterView(Object objKey)
    {
        // Removing a key leaves currentView and defaultView as they are, so a removed panel can
        // stay current.
        viewsByKey.remove(objKey);
    }
    
    protected void notifyViewSelected(Alarm alarm)
    {
        currentView.setAlarm(alarm);
    }
    
    protected void sendToController(Alarm alarm)
    {
        alarmController.showHelp6(alarm);
    }
    
    protected void setCurrentView(AlarmDetailPanel view)
    {
        currentView = view;
        // Binds each newly current panel back to this controller.
        currentView.setController(this);
    }
    
    protected AlarmDetailPanel getCurrentView()
    {
        return currentView;
    }
    
    protected DateFormat getDateFormat()
    {
        return alarmController.getAlarmDateFormat();
    }
    
    protected void forwardAlarm(Alarm alarm)
    {
        alarmController.highlightSource(alarm);
    }
    
    protected void setSourceVisible(boolean show)
    {
        currentView.setShowSourceVisible(show);
    }
    
    protected void setSourceEnabled(boolean enable)
    {
        currentView.setShowSourceEnabled(enable);
    }
    
    protected void updateView(Alarm alarm)
    {
        currentView.setAlarm(alarm);
    }
    
    protected boolean isSourceVisible()
    {
        return currentView.isShowSourceVisible();
    }
    
    protected boolean isSourceEnabled()
    {
        return currentView.isShowSourceEnabled();
    }
    
    protected void refreshView()
    {
        currentView.clearDisplay();
    }
    
    /**
     * {@inheritDoc}
     * @see com.nokia.em.poseidon.services.alarmsview.AlarmsViewListener#alarmSelectedNotify(com.nokia.em.poseidon.frameworks.alarm.Alarm)
     */
    @Override
    public void alarmSelectedNotify(Alarm alarm)
    {
        selectView(alarm);
        // Selection must come first so the alarm reaches the newly chosen panel, not the previous
        // one.
        notifyViewSelected(alarm);
    }

    /**
     * {@inheritDoc}
     * @see com.nokia.em.poseidon.services.alarmsview.AlarmsViewListener#alarmDeselectedNotify(com.nokia.em.poseidon.frameworks.alarm.Alarm)
     */
    @Override
    public void alarmDeselectedNotify(Alarm alarm)
    {
        // A deselection takes the same path with null, so the default panel becomes current and
        // receives a null alarm.
        selectView((Alarm)null);
        notifyViewSelected((Alarm)null);
    }

    /**
     * {@inheritDoc}
     * @see com.nokia.em.poseidon.services.alarmsview.AlarmsViewListener#filteringCriteriaChangedNofity(com.nokia.em.poseidon.services.alarmsview.AlarmFlags)
     */
    @Override
    public void filteringCriteriaChangedNofity(AlarmFlags flags)
    {
    }

    public Object getSelectionKey()
    {
        return null;
    }

    public String getTitle()
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchAndHighlightSource(Alarm alarm)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAlarmHistory(boolean selectVisibleNotCleared)
    {
    }
}
