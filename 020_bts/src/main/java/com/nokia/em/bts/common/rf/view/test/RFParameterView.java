package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.action.AbstractCancelAction;
import com.nokia.em.bts.common.rf.view.action.AbstractStartTestAction;
import com.nokia.em.bts.common.rf.view.action.AbstractVisualizeAction;
import com.nokia.em.bts.common.rf.view.test.listener.RFParameterViewStartTestListener;
import com.nokia.widgets.PPanel;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

/**
 * The RFParameterView interface defines the methods, required to provide all
 * needed information to build the rf parameter panel of each test. We use an Interface here
 * because of the different ways to represent the rf parameter panel like a Table or a List.
 * 
 */
public interface RFParameterView
{   
    
    /**
     * Returns the related RF test drilldown.
     * 
     * @return the RF test drilldown element
     */
    RFTestDrilldownElement getDrilldownElement();
    
    /**
     * Returns the panel, to display the parameter view.
     * 
     * @return The parameter panel
     */
    PPanel getPanel();
    
    /**
     * Returns the test type.
     * 
     * @return the rf test type
     */
    RFTestEnum getTestType();
    
    /**
     * Requests the focus for the cancel button.
     */
    void requestFocusOnCancelButton();
    
    /**
     * Requests the focus for the start button.
     */
    void requestFocusOnStartButton();
    
    /**
     * Sets the viewProvider change handler of each RF parameter
     * 
     * @param changeHandler the RFViewProviderChangeHandler
     */
    void setViewProviderChangeHandler(RFViewProviderChangeHandler changeHandler);
    
    /**
     * This method will be called by the table action, if the focus on the cancel button is gained, so that
     * preventing this button to perform the default action.
     * If the flag is set to true, the default button of the rf parameter view is the cancel button now.
     * 
     * @param b The boolean that indicates whether the cancel button will be set to default button
     */
    void setCancelButtonDefault(boolean b);

    /**
     * This method will be called by the showing parameter component listener, if the focus on the table is gained, so that
     * preventing the cancel button to perform the default action. If so the default button of the rf parameter view is the
     * start button again.
     */
    void setStartButtonDefault();

    /**
     * Recreates the rf parameter table with the new antenna configurations.
     * 
     * @param newAntennas A list of new antennas
     */
    void setAntennas(List<RFAntenna> newAntennas);
    
    /**
    * Will add the set of new antenna found to the list of antennas
    *
    * @param antenna Set of new antennas to be added to the list of antennas
    */
    void updateAntennas(List<RFAntenna> antenna);
    
    /**
     * Will check if there is an update for the list of antennas and update
     * the list is an update exists
     */
    void updateAntennaList();
    
    /**
     * Checks if the currently selected antenna still exists in the given list. 
     * If not, inform user about the missing antenna and reset the test widgets.
     * 
     * @param antennas a list of new antennas of a type
    */
    void checkSelectedAntennaExist(List<RFAntenna> antennas);
    
    /**
     * This method has to notice every RF parameter with a change in the RF test restrictions
     * 
     * @param rfTestRestrictions the current RF test restrictions
     */
    void restrictionsUpdated(List<RFTestRestrictionRulesEnum> rfTestRestrictions);
    
    /**
     * Sets the TX power values to the corresponding UI component at a later point in time. 
     * This method has no effect on the rf parameter tables.
     * 
     * @param powerValues - new TX power values, which needs to be displayed.
     */
    void setTxPowerValues(Set<Double> powerValues);
    
    /**
     * Sets the values of the cell Ids corresponding to the selected antenna.
     * This method has no effect on the rf parameter tables.
     */
    void setCellIds();

    /**
     * Sets the RF test start action to the different UI components of each test.
     * 
     * @param startAction the start action
     */
    void setStartAction(AbstractStartTestAction startAction);
    
    /**
     * Sets the RF test visualize action to the different UI components of each test.
     * 
     * @param visualizeAction the visualize action
     */
    void setVisualizeAction(AbstractVisualizeAction visualizeAction);
    
    /**
     * Sets the RF test cancel action to the different UI components of each test.
     * 
     * @param cancelAction the cancel action
     */
    void setCancelAction(AbstractCancelAction cancelAction);
    
    /**
     * Enables or disables the parameter panel,containing the parameter components of each test.
     * 
     * @param isEnabled True if the parameter panel have to be enabled, false otherwise
     */
    void setParameterComponentsEnabled(boolean isEnabled);
    
    /**
     * Enables or disables the progress panel.
     * 
     * @param isEnabled True if the progress panel have to be enabled or false otherwise
     */
    void setProgressPanelEnabled(boolean isEnabled);
    
    /**
     * Enables the start/visualize button if true is passed and also sets a tool tip.<br>
     * If false is passed as parameter the button will stay disabled and a tool tip will be set.
     * 
     * @param isEnabled if true is passed the start/visualize button get enabled<br>
     * @param toolTip the tool tip of the start button for the specific test
     */
    void updateStartButton(boolean isEnabled, String toolTip);
    
    /**
     * Enables or disables the visualize button, containing the visualize action of each test.
     * 
     * @param isEnabled True if the visualize button have to be enabled; False otherwise
     */
    void updateVisualizeButton(boolean isEnabled);
    
    /**
     * Enables or disables the cancel button.
     * 
     * @param isEnabled True if the cancel button have to be enabled; False Otherwise
     */
    void updateCancelButton(boolean isEnabled);
    
    /**
     * Continues the progress.
     */
    void continueProgress(); 
    
    /**
     * starts the progress.
     * 
     * @param infoText the info text displayed next to the progressBar
     */
    void startProgress(String infoText);
    
    /**
     * Stop the progress bar and set the progress text.
     * 
     * @param buttonText the cancel button text 
     * @param infoText the info text displayed next to progressBar 
     */
    void stopProgress(String buttonText, String infoText);
    
    /**
     * Set the progress text.
     * 
     * @param infoText the progress text
     */
    void failProgress(String infoText);
    
    /**
     * Set the progress text.
     * 
     * @param infoText the progress text
     */
    void updateProgressText(String infoText);
    
    /**
     * Add the listener.
     *  
     * @param lrl the RFParameterViewStartTestListener
     */
    void addRFParameterViewComponentListener(RFParameterViewStartTestListener lrl);

    /**
     * Clears the listeners on the rfParameterViewComponent
     */
    void clearRFParameterViewComponentListeners();
    
    /**
     * Returns the path of the last used output folder.
     * 
     * @return the path of the last test file.
     */
    Path getLastTestFilePath();
    
    /**
     * Used to clear the ui-table data.
     */
    void clearParameterData();
    
    /**
     * Used to reset the values to default values.
     */
    void setParameterValuesToDefault();
    
    /**
     * Reset the progress component into the initial state.
     */
    void resetProgressComponent();
    
    /**
     * Will check if the data in the table is valid.
     * 
     * @return true if all data is valid otherwise false 
     */
    boolean isParameterValueValid();

    /**
     * Will check if the test is running.
     *
     * @return true if test is running otherwise false
     */
    boolean isTestRunning();

    /**
     * Will check if the antenna exist or not.
     *
     * @return true if antenna doesn't exist otherwise false.
     */
	boolean isAntennaEmpty();
}
