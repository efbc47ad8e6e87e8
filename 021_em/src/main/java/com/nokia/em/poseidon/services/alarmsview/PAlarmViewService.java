package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;

import java.text.DateFormat;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * This interface is used to access functions of a global alarm view service.
 */
public interface PAlarmViewService extends PAlarmChangeListener
{
    /**
     * Return the alarm view component.
     * @return <code>PAlarmView</code>.
     */
    PAlarmView getAlarmView();

    /**
     * Set a details view controller and component.
     * The alarm service will select and unselect rows and send notifications of alarm changes to
     * the controller who may then update its view.
     * @param detailsViewController the details view controller instance.
     * @param newView a details view to visualize the details.
     */
    void setDetailsView(Object detailsViewController, PAlarmDetailsView newView);

    /**
     * Get the implementation class provided view to display the alarm details.
     * @return a details view component.
     */
    PAlarmDetailsView getDetailsView();

    /**
     * Add a new alarm state listener to the alarm service.
     * @param newListener a new state listener.
     */
    void addAlarmListener(PAlarmGuiListener newListener);

    /**
     * Remove an alarm state listener from the alarm service. Can safely be called with a instance which is
     * not listening. 
     * @param listenerToRemove an existing state listener.
     */
    void removeAlarmListener(PAlarmGuiListener listenerToRemove);	

    /**
     * Add a listener that handles the help requests of the alarm view.
     * @param listener a help request listener.
     */
    void addHelpRequestListener(PHelpRequestListener listener);
    
    
    /**
     * Return the date format used to display the time column.
     * @return the date format.
     */
    DateFormat getAlarmDateFormat();


    /*
     * Filtering use cases. These method adjust the filtering criteria of alarm view.
     */

    /**
     * alarms at "critical" severity will be set to show of hide by this method.
     * 
     * @param showing should the alarm at CRITICAL level to be showing or not.
     */
    void showCriticalAlarms( boolean showing );

    /**
     * alarms at "major" severity will be set to show of hide by this method.
     * 
     * @param showing should the alarm at MAJOR level to be showing or not.
     */
    void showMajorAlarms( boolean showing );

    /**
     * alarms at "minor" severity will be set to show of hide by this method.
     * 
     * @param showing should the alarm at MINOR level to be showing or not.
     */
    void showMinorAlarms( boolean showing );

    /**
     * alarms at "warning" severity will be set to show of hide by this method.
     * 
     * @param showing should the alarm at WARNING level to be showing or not.
     */
    void showWarnings( boolean showing );
    
    /**
     * alarms at transient/cleared statu will be hided if the param is false 
     * @param showing
     */
    void showHistory(boolean showing);      

    /**
     * Print current "showing"(visible) alarms of this alarm view
     */
    void printAlarms();

    /**
     * Save the alarms of this alarm view
     */
    void saveAlarms();

    /**
     * Return the current alarms filtering criteria, usually this should
     *  be called before start to change the criteria. 
     * @return
     */
    PFilteringCriteria getFilteringCriteria();
    
    /**
     * Add a component to the header alarm view.
     * @param toAdd a JComponent to add.
     */
    void addComponentToHeader(JComponent toAdd);
    
    
    /**
     * Remove a component to the header alarm view.
     * @param toAdd a JComponent to remove from header.
     */
    void removeComponentFromHeader(JComponent toAdd);
    
    /**
     * Remove all components from the header alarm view.
     */
    void removeComponentsFromHeader();
    
    /**
     * Setter for show source button
     * @param bState
     */
    void setShowSourceEnabled(boolean bState);

    /**
     * Setter for show source button
     * @param bState
     */
    void setShowSourceVisible(boolean bState);
    
    
    /**
     * Sets the format returned by getAlarmDateFormat for the time column.
     */
    void setDateFormat(DateFormat dateFormat);

	/**
	 * Default directory offered when alarms are saved.
	 */
	void setDefaultSavingPath(String defaultPath);
	
	/**
	 * Enable/disable alarm view
	 * @param bState
	 */
	void enableAlarmView(boolean bState);
	
	/**
	 * clear selected alarm
	 */
	void clearAlarmSelection();
	
	/**
	 * set site name
	 * @param siteName
	 */
	void setSiteName(String siteName);
	
	/**
	 * sets the icon for the view.
	 * @param viewIcon an Icon.
	 */
	void setViewIcon(Icon viewIcon);
    
}
