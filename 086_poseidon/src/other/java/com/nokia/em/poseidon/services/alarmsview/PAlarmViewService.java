/*
 * Service interface for the alarm view. It extends the alarm change listener and gives access to
 * the view, per-application details views, alarm and help listeners, severity and history filters,
 * printing and saving, the date format, header components, the show-source button, the saving
 * path, enabling, selection clearing, the site name and the view icon.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;

import java.text.DateFormat;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface PAlarmViewService extends PAlarmChangeListener {
    PAlarmView getAlarmView();
    /**
     * Registers a details view for one application, to be shown when one of that application's
     * alarms is selected.
     */
    void setDetailsView(PApplication application, PAlarmDetailsView detailsView);

    void addAlarmListener(PAlarmGuiListener listener);
    void removeAlarmListener(PAlarmGuiListener listener);
    void addHelpRequestListener(PHelpRequestListener listener);
    void removeHelpRequestListener(PHelpRequestListener listener);
    
    DateFormat getAlarmDateFormat();

    void showCriticalAlarms(boolean showCriticalAlarm);
    void showMajorAlarms(boolean showMajorAlarm);
    void showMinorAlarms(boolean showMinorAlarm);
    void showWarnings(boolean showWarning);
    void showHistory(boolean showHistory);
    
    void printAlarms();
    void saveAlarms();
    public PFilteringCriteria getFilteringCriteria();

    void setDateFormat(DateFormat dateFormat);
    
    void addComponentToHeader(JComponent component);
    void removeComponentFromHeader(JComponent component);
    void removeComponentsFromHeader();
    void setShowSourceEnabled(boolean enable);
    void setShowSourceVisible(boolean visible);

    void setDefaultSavingPath(String path);
    void enableAlarmView(boolean enable);

    void clearAlarmSelection();
    void setSiteName(String siteName);
    void setViewIcon(Icon icon);
}
