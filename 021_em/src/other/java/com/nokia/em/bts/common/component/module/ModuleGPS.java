/*
 * Presents a GPS unit as a module component and fills the properties view from its GPSModel and
 * from the site model reached through the cabinet. The myResetAccepted flag ties the reset flow
 * together: guiActionPerformed clears it when a reset starts, resetFailed and propertyChange on a
 * lost module set it again, and setEnabledActions offers the reset action only while it is set.
 * Self-survey progress decides the survey text and icon and whether the satellite table or an
 * updating line is shown. Drawing is looked up through the UI class ID and done by ModuleGPSUI,
 * which draws only icon id 1, centred on the module.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.gps.controller.GPSMaintenanceAccessController;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ModuleGPS extends Module implements ResetModuleListener {

	private static final String UICLASS_ID = "ModuleGPSUI";
	
	/**
	 * Row texts are resolved once per instance at construction and are used only by
	 * addTakeOverModeMessages.
	 */
	private String myPropertyMessageRow1Text = getResourceString("ModuleGPS_Message_Row1_Text");
	private String myPropertyMessageRow2Text = getResourceString("ModuleGPS_Message_Row2_Text");
	private String myPropertyMessageRow3Text = getResourceString("ModuleGPS_Message_Row3_Text");
	private String myPropertyMessageRow4Text = getResourceString("ModuleGPS_Message_Row4_Text");
	
	private Icon myPropertyMessageIcon = getResourceIcon("Info_16_Icon");
	
	/**
	 * Icon ids asked for by the UI; ModuleGPSUI returns no position for any id but 1, so only this
	 * one is drawn.
	 */
	private int[] myIcons = new int[] { 1 };

	private JTable myGPSTable;
	private AbstractTableModel myGPSTableModel;
        
        private PPanel myTablePanel;

	/**
	 * True while a new reset may be offered; false from the moment a confirmed reset is started
	 * until it fails or the module is lost.
	 */
	private boolean myResetAccepted = true;
	/**
	 * Set while self-survey is seen ongoing, so the completed icon is shown only after a progress
	 * run was observed rather than whenever progress is 100.
	 */
	private boolean myShowProgressCompletedIcon = false;
	/**
	 * Created without a listener; getSelfSurveyIcon attaches the one that clears the
	 * completed-icon flag and stops it after 10000 ms.
	 */
	private Timer myCompletedTimer = new Timer(10000, null);
	
	private static PEmptyIcon myPEmptyIcon = new PEmptyIcon(0, 16);


	/**
	 * The satellite table panel is built once here and reused each time normal-mode messages are
	 * produced.
	 */
	public ModuleGPS() {		    
	    createTablePanel();
	}

	/**
	 * Gets module hwmodel
	 * 
	 * @return GPS hwmodel
	 */
	@Override
	public GPSModel getHwModel() {
		
		return (GPSModel) myHwModel;
	}

	@Override
	public String getUIClassID() {
		
		return UICLASS_ID;
	}

	@Override
	public int[] getIconIDs() {

		return myIcons;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Allow reset again when the module is lost
                if (isLost()) {
			myResetAccepted = true;
		}
		// The flag is restored before delegating so the superclass handling already sees the reset
		// as allowed again.
		super.propertyChange(event);
	}	

	@Override
	protected String doGetPropertyHeader() {

    	String header = "";
        if (getHwModel() != null)
        {    			    	
    		String num = getHwModel().toString();
    		header = num + " " + getResourceString("ModuleGPS_Properties_Text");  
        }
        return header;
	}

	@Override
	protected void doGetPropertyLabels(PropertiesLabels labels) {

		// Nothing is added while labels is null, the module is modeless or the hardware is not in
		// normal mode; optional rows below appear only when their text is non-empty.
		if (labels == null 
			|| isModeless() 
			|| !getHwModel().isModeNormal()) {
			return;
		}

		SiteModel hwModelSite = getCabinet().getSite().getHwModel();
		String name = getNameForEm();	

		if(null != name && !name.isEmpty())
		{
		    labels.addValue(getResourceString("Unit_Name_Text"), name);
		}		    

		labels.addValue(getResourceString("ProductCode_Text"), getProductCodeText());		
		labels.addValue(getResourceString("SerialNumber_Text"), getSerialNumberText());

		String cableLength = hwModelSite.getCableLengthText();
		if(null != cableLength && !cableLength.isEmpty())
		{
		    labels.addValue(getResourceString("ModuleGPS_CableLength_Text"), cableLength);
		}		    

		String gpsAntennaLineDelay = hwModelSite.getGPSAntennaLineDelayText();
		if(null != gpsAntennaLineDelay && !gpsAntennaLineDelay.isEmpty())
		{
		    labels.addValue(getResourceString("ModuleGPS_GPSAntennaLineDelay_Text"), gpsAntennaLineDelay);
		}		    

		labels.addValue(getResourceString("PropertiesView.WorkingState_Text"), getHwModel().getWorkingStateText());
		labels.addValue(getResourceString("ModuleGPS_PpsStatus_Text"), getOutputStatusText());				
        labels.addValue(getResourceString("ModuleGPS_SelfSurvey_Text"), getSelfSurveyIcon(), getSelfSurveyText());		        
                
	    // The position rows go into their own titled category after the general rows.
	    doGetPropertyLabelsPosition(labels);    
	}	

	protected void doGetPropertyLabelsPosition(PropertiesLabels labels) {
	    
	    String category = "Position";
	    
	    labels.addTitle(category, getResourceString("ModuleGPS_PositionTitle_Text"));
	    labels.addValue(category, getResourceString("ModuleGPS_Latitude_Text"), getHwModel().getLatitudeText());
	    labels.addValue(category, getResourceString("ModuleGPS_Longitude_Text"), getHwModel().getLongitudeText());
	    labels.addValue(category, getResourceString("ModuleGPS_Altitude_Text"), getHwModel().getAltitudeText());	    
	}

	@Override
	protected void doGetPropertyMessage(PropertiesMessage message) {
                
		// With no hardware model, or a lost module, the superclass message is used, with the
		// additional-information text set first only when lost.
		if (getHwModel() == null || isLost()) {
			if (isLost()) message.setText(getResourceString("AdditionalInfo_Text")); // Additional Information
			super.doGetPropertyMessage(message);
			return;
		}

		// Normal mode shows satellite data; any other mode shows the fixed take-over rows.
		if (getHwModel().isModeNormal()){			
			addNormalModeMessages(message);
		} else {			
			addTakeOverModeMessages(message);			
		}
	}

	@Override
	public Object accept(Visitor visitor, int method, Object params) {

		return visitor.visit(this, method, params);
	}


	@Override
	public void getActions(List<Action> actions, int menutype) {
		
		// A modeless module adds no actions at all, not even the superclass ones.
		if (isModeless()) {
			return;
		}
		
		super.getActions(actions, menutype);
		
		// help menu
		if (menutype == 2) {
			actions.add(getAction(ActionID.EQVIEW_HELP, this));    
		}
	}	

	@Override
	public void guiActionPerformed(GuiActionEvent event) {

		if (isModeless()) {
			return;
		}
		
		switch (event.getGuiID()) {		
		
			case 80: {
				/* check the MaintenanceAccess state of the GPS module */
				GPSMaintenanceAccessController gpsAccessController = (GPSMaintenanceAccessController) ActionRegistryAccess.getBTSExecutable(GPSMaintenanceAccessAction.class);
				gpsAccessController.execute();
				break;
			}
			
			case 81: {
				final String unit = getObjectName();
				final String title = getResourceString("ResetModuleTitle_Text");
				final String headline = TextUtils.format("ResetModuleHeadLine_Text", unit);
				final String detail = TextUtils.format("ResetModuleMessage_Text", unit);
				// The snapshot check comes only after the user confirms, so the snapshot error
				// replaces a reset the user already accepted.
				if (getUserConfirmation(title, headline, detail)) {
		            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
		            	StaticDialogs.showSnapshotModeError(getResourceString("ResetModuleTitle_Text"));
		        		return;
		    		}
					// Clearing the flag keeps setEnabledActions from offering another reset while
					// this one runs.
					myResetAccepted = false;
					setEnabledActions(true);
					StaticInfo.addEvent("ModuleGPSResetEvent_Text", unit);
					// The reset scenario gets this module through CoreUtils.spinOver and the
					// hardware id of the GPS model.
					ManagerBundle.getScenarioManager().getResetModuleScenario(CoreUtils.spinOver(this), getHwModel().getId()).execute();
				}
				break;
			}
			
			default: {
				super.guiActionPerformed(event);
			}
		}
	}
	
	public void moduleReseted() {
	}

	@Override
	public void resetFailed(int reason) {
               
		String unit = getObjectName();
		// Logs the failure, shows an error dialog, then allows a reset again.
		StaticInfo.addEvent("ModuleGPSResetFailedEvent_Text", getObjectName());
		
		String title = getResourceString("ResetModuleTitle_Text");		
		String headline = TextUtils.format("ResetModuleFailedHeadLine_Text", unit);				
		String detail = TextUtils.format("ResetModuleFailedMessage_Text", unit);				
		StaticDialogs.getErrorDialog(title, headline, detail, null);
		
		myResetAccepted = true;
		setEnabledActions(true);
	}		
	
	/**
	 * Handles user confirmation dialog opening.
	 * 
	 * @param title the title
	 * @param headline the headline
	 * @param detail the detail
	 * 
	 * @return true if reset is confirmed, false if dialog is cancelled
	 */
	private boolean getUserConfirmation(String title, String headline, String detail) {

		// Only a dialog result equal to the reset button name counts as consent; cancel or any
		// other result gives false.
		boolean isUserConfirmation = false;	
		String resetButton = "ResetModuleResetButton";
		String[] buttonNames = { resetButton, "CancelButton" };
		if (resetButton.equals(StaticDialogs.getConfirmationDialog(title, headline, detail, buttonNames, 0, null))) {
			isUserConfirmation = true;
		}    		
		return isUserConfirmation;
	}	

	@Override
	protected void setEnabledActions() {
            
		// Only the action owner changes action states.
		if (!isActionOwner()) {
			return;
		}
                
		super.setEnabledActions();

		// Help and maintenance access are enabled for the owner even when the module is
		// disconnected, modeless or dead.
		Action action = getAction(ActionID.EQVIEW_HELP);
		action.setEnabled(true);
		
		action = getAction(ActionID.MAINTENANCE_ACCESS);
		action.setEnabled(true);
		
		if (isDisconnected() || isModeless() || isDead()) {
			return;
		}

		// Reset is offered only in normal mode, with no reset pending and the module existing.
		if(getHwModel().isModeNormal()) {
			if (myResetAccepted && exists()) {
				action = getAction(ActionID.RESET_GPS_MODULE);
				action.setEnabled(true);			
			}
		}
	}
	
    protected void createTablePanel() {
        
        myGPSTable = new JTable();
	// The header is added to the panel by hand below, since a JTable shows its header by itself
	// only inside a scroll pane.
	myGPSTable.getTableHeader().setReorderingAllowed(false);
        myGPSTable.setRowSelectionAllowed(false);
        myGPSTable.setColumnSelectionAllowed(false);
        myGPSTableModel = new GPSPropertiesTableModel();
        myGPSTable.setModel(myGPSTableModel);
        // Widths are set after the model is attached, because the default JTable creates its
        // columns from the model and before that the column count is zero.
        setColumnWidth();
        // The header is added first, so it sits above the table rows in the vertical layout.
        PVerticalLayout verticalLayout = new PVerticalLayout(3, 0, 0, 6);
        myTablePanel = new PPanel(verticalLayout);
        myTablePanel.add(myGPSTable.getTableHeader());
        myTablePanel.add(myGPSTable);
    }

    protected void setColumnWidth() {        
        
        int columnNumbers = myGPSTable.getColumnModel().getColumnCount();
        for (int i = 0; i < columnNumbers; i++) {
            
            TableColumn column = myGPSTable.getColumnModel().getColumn(i);
            
            /**
             * Column width increased from minimum width to make first row more readable.
             */
            double widthInc = 1.5;
            // Column 0 gets 2.0 times its minimum width, column 2 gets 1.3, all others 1.5; a
            // minimum of 40 gives 80, 60 and 52 for columns 0, 1 and 2.
            if(i == 0) {
                widthInc = 2.0;
            } else if (i == 2) {
                widthInc = 1.3;
            }
            
            // Math.round rounds the scaled width before the int cast, and the same value is used
            // as minimum, preferred and current width.
            int w =  (int)Math.round(com.nokia.em.bts.common.util.Tools.countTableColumnMinWidth(column, getFont()) * widthInc);

            column.setMinWidth(w);
            column.setPreferredWidth(w);
            column.setWidth(w);
        }
        
    }   

    /**
     * Adds messages to take-over mode.
     *
     * @param message
     */
    protected void addTakeOverModeMessages(PropertiesMessage message) {
        // Clears the header text so that only the five rows show: the info-icon row, a
        // placeholder-icon row, a blank row and two more placeholder-icon rows.
        message.setText(null);        
        message.addMessage(myPropertyMessageRow1Text, myPropertyMessageIcon, null, null);
        message.addMessage(myPropertyMessageRow2Text, myPEmptyIcon, null, null);
        message.addMessage("", null, null, null);
        message.addMessage(myPropertyMessageRow3Text, myPEmptyIcon, null, null);
        message.addMessage(myPropertyMessageRow4Text, myPEmptyIcon, null, null);
    }

    /**
     * Adds messages to normal mode.
     *
     * @param message
     */
    protected void addNormalModeMessages(PropertiesMessage message) {
        
        //are there valid numbers
        if (getHwModel().getSelfSurveyProgress() == 100) {
                        
            // The table is shown only when self-survey progress is exactly 100; any other value,
            // including -1, shows the updating line.
            message.setText(getResourceString("ModuleGPS_SatelliteData_Text"));
            message.addComponent(myTablePanel, null, null);            
        }
        else {
            // Updating
            message.setText(getResourceString("ModuleGPS_SatelliteData_Text"));
            message.addMessage(getResourceString("ModuleGPS_Updating_Text"));
        }
    }

    /**
     * For getting text for sites ppsStatus.
     * 
     * @return PPS status text
     */    
    protected String getOutputStatusText() {

        SiteModel hwModel = getCabinet().getSite().getHwModel();
        
        // Starts as "not generated"; it becomes "generated" only when the current clock text
        // equals the PPS sync-source resource string.
        String up = getResourceString("ModuleGPS_NotGenerated_Text");
            
        // No site model gives an empty string, and so does a null clock text.
        if (hwModel == null) {
            return "";
        }
        String value = hwModel.getCurrentClockText();
        if (value == null) {
            up = "";
        }
        else if (value.equals(getResourceString("TuneClockManually.SyncSourcePPS_Text"))) {
            up = getResourceString("ModuleGPS_Generated_Text");
        }
        return up;
    }
    

    /**
     * Used for getting Self-Survey ProgressText
     *
     * @return String text
     */   
    protected String getSelfSurveyText() {
        
        String progText = "";
        
        // -1 means no progress is known and gives an empty text; 42 gives the ongoing text
        // formatted with 42, and 100 or more gives the completed text.
        if(getHwModel().getSelfSurveyProgress() != -1) {
            
            int progressNumber = getHwModel().getSelfSurveyProgress();
        
            if (progressNumber < 100) 
            {
                progText = TextUtils.format("ModuleGPS_SelfSurveyProgressOngoing_Text", progressNumber);
            } 
            else 
            {
                progText = getResourceString("ModuleGPS_SelfSurveyProgressCompleted_Text");
            }       
        }
        return progText;
    }  
    
    /**
     * Used for getting GIF depending on self-survey state.
     *
     * @return Icon
     */    
    protected Icon getSelfSurveyIcon() {
            
        ImageIcon progIcon = null;

        int progressNumber = getHwModel().getSelfSurveyProgress();
        
        // Progress from 0 to 99 shows the ongoing icon; 100 shows the completed icon only while
        // the flag set here is still true, and every other value gives no icon.
        if (progressNumber != -1 && progressNumber < 100) 
        {
            progIcon = getResourceIcon("ProgressOngoing_Icon");
            myShowProgressCompletedIcon = true;
        } 
        else if(progressNumber == 100 && myShowProgressCompletedIcon) 
        {
            progIcon = getResourceIcon("ProgressCompleted_Icon");
            
            // When the timer fires, the flag is cleared and the actions are refreshed, so later
            // calls at 100 return no icon, and the timer is stopped so it fires only once.
            myCompletedTimer.addActionListener(new ActionListener() {            
                @Override            
                public void actionPerformed(ActionEvent evt) {

                    myShowProgressCompletedIcon = false;
                    setEnabledActions(true);
                    myCompletedTimer.stop();
                }
            });        
                  
            myCompletedTimer.start();
        }
        return progIcon;
    }    
    
}
