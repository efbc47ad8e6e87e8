package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.nokia.em.elm.gui.ReadingDataPropertyControl;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionSubViewsControl;
import com.nokia.em.elm.gui.crossconnections.xc.r22.sector.CrossConnectionSectorController;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionBankXC;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.error.PErrorDialog;
import com.nokia.em.poseidon.gui.error.PErrorHandler;
import com.nokia.em.poseidon.gui.print.PPrintConstants;
import com.nokia.em.poseidon.gui.print.PPrintControl;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.nokia.em.poseidon.util.PSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This controller holds responsibilities of the control of the Cross-connection application's GUI.
 * 
 */
public class CrossConnectionSubviewsControl_XC_22 extends CrossConnectionSubViewsControl implements PropertyChangeListener, ModelChangeListener {
	  
	private CrossConnectionModelGroup crossConnectionModel;
	
	private CrossConnectionController firstBankController;
	private CrossConnectionController secondBankController;
	
    /**
     * The main view of this control.
     */
    protected CrossConnectionCenterPanel view;
    
    
    /** The parent control */
    private ElmMainControlImpl mainControl;
    
    
    /**
     * Constructor.
     * 
     * @param parent parent control 
     */
    public CrossConnectionSubviewsControl_XC_22(ElmMainControlImpl parent) { 	
    	super(parent);
    	this.mainControl = parent;    	
    	// The cast assumes the "cc" model group is a CrossConnectionModelGroup; a missing group
    	// fails on the next line with a NullPointerException.
    	this.crossConnectionModel = (CrossConnectionModelGroup) parent.getModelRoot().getModelGroup("cc");
    	crossConnectionModel.addChangeListener(this);    
    	view = new CrossConnectionCenterPanel(this, "CROSSCONNECTIONGUI");
    	setView(view);
    	// Bank tabs are added in this order, so tab 0 is the first bank and tab 1 the second;
    	// updateTabTitles depends on these indexes.
    	firstBankController = new FirstBankCrossConnectionController(parent, this);
    	view.addCrossConnectionBankTab("Table 1",(CrossConnectionView) firstBankController.getView());
    	secondBankController = new SecondBankCrossConnectionController(parent, this);
    	view.addCrossConnectionBankTab("Table 2",(CrossConnectionView) secondBankController.getView());
      
    	// The reading-data control registers itself as a child of this control;
    	// checkModelGroupAvailability later finds it by class.
    	new ReadingDataPropertyControl(parent, this);
    	parent.addStatusListener(this);
    	fireControllerCreated();
    }
    

    
    public CrossConnectionCenterPanel getView() {
    	return view;
    } 
    
    public void setSelectedItem(ControlBase activeController) {
    	setActiveChildControl(activeController); 	
    }
    
    /**
     * Selects the given controller and shows its view.
     * @param controller a bank controller or the reading data control
     */
    public void selectCrossConnectionController(ControlBase controller) {
    	if(controller instanceof CrossConnectionController){
    		// must restore the central panel correctly so that the grid panel is returned
    		view.setCrossConnectionView(null);
    		// A bank controller shows the grid inside the tabbed panel, so the separate view is
    		// cleared first.
    		view.setActiveCrossConnectionBankTab(controller);
    		setSelectedItem(controller);
    	} else if(controller instanceof ReadingDataPropertyControl) {
    		view.setCrossConnectionView(controller.getPropertiesView());
    		setSelectedItem(controller);
    	} else {
    		// Only the two bank controllers and the reading-data control may be selected; anything
    		// else, including null, is rejected here.
    		throw new IllegalArgumentException("Unsupported controller selected for cross-connection subsystem.");
    	}
    }
    
    public void copyCrossConnectionBank(CrossConnectionController sourceController) {
    	    	
    	CrossConnectionBankXC sourceBank = null;
    	CrossConnectionBankXC targetBank = null;
    	CrossConnectionController targetBankController = null;
    	
    	// Any controller other than the first bank is treated as the second, so the copy always
    	// runs from one bank into the other.
    	if(sourceController == firstBankController) {
    		sourceBank = firstBankController.getCrossConnectionBankCopy();
    		targetBank = secondBankController.getCrossConnectionBankCopy();
    		targetBankController = secondBankController;          	        
    	} else {
    		sourceBank = secondBankController.getCrossConnectionBankCopy();
    		targetBank = firstBankController.getCrossConnectionBankCopy();
    		targetBankController = firstBankController;
    	}
 
    	//activate target tab    	
    	selectCrossConnectionController(targetBankController);    
    	
    	// Both banks are working copies, so the model is not changed here; the target controller
    	// takes the modified copy on the next line.
    	targetBank.copyCrossConnectionsFromBank(sourceBank);
    	targetBankController.updateCrossConnectionBankCopy(targetBank);

    }
  
    /*
     * Methods from Controller:
     */
    
    /**
     * Refreshes the panel.
     */
    public void refresh() {        
    	view.setAlarmsView(this.mainControl.getDefaultAlarmsView());
    	// This throws IllegalArgumentException when no child control is active yet, since null is
    	// not a supported controller.
    	this.selectCrossConnectionController(getActiveChildControl());
    }
   

    public void activateNotify() {
    	super.activateNotify();
    	// The flag is cleared before polling so a later activation does not start a second
    	// refresh.
    	if (crossConnectionModel.isRefreshNeeded()) {
    		crossConnectionModel.setRefreshNeeded(false);;
    		checkModelGroupAvailability(true);
    	} else {
    		checkModelGroupAvailability(false);
    	}

    }

    public void deactivateNotify() {
    	super.deactivateNotify();
    	view.setAlarmsView(null);
    	view.setCrossConnectionView(null);
    	CrossConnectionSectorController.cleanUP();
    }

    /**  
     * @return Returns the view panel.
     */
    public JPanel getCenterPanel() {
        return view;
    }

    public void doDestroy(){
    	mainControl.removeStatusListener(this);
    	crossConnectionModel.removeChangeListener(this);
    	// The listeners are removed before the model reference is dropped; later model or state
    	// events would otherwise hit a null model.
    	crossConnectionModel = null;
    	super.doDestroy();
    }
    
    
	/**
	 * This control never claims a model object for itself.
	 */
	public boolean isModelForThisController(Object obj) {
		return false;
	}

	/**
	 * @return the site name of this NE.
	 */
	public String getSiteName() {
		return this.mainControl.getModelRoot().getSiteName();
	}

	/**
	 * User wants to save to a file.
	 */
	public void saveAsCrossConnectionFileRequest() {
		File outputFile = view.selectFileForSaving();
		if (outputFile != null) {
			saveAsCrossConnectionFileRequest(outputFile);
		}
	}

	protected void saveAsCrossConnectionFileRequest(File outputFile) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outputFile);
		} catch (Exception e) {
			// FIXME: Proper exception handling required here
			PErrorDescription errorDescription = new PErrorDescription(I18n
					.getI18n().getBaseBundle().getString("SaveCCs.Error.UserOperation_Text"), // user operation
					
					null, //cause code
					
					I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.ShortDescription_Text"), //short desc
					null, // params
					
					
					I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.Description_Text"), //description
					
					null, // params									
					null, //impact 
					null, //params
					
					I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.Recovery_Text"), 
					null, // recovery code
					null, // recovery params
					null, 1, // severity
					null, null, e);
			showErrorDialog(errorDescription);
			// Nothing is written when the file cannot be opened; the user only sees the error
			// dialog.
			return;
		}
		String siteName = getSiteName();

		// The writer flushes and closes the stream, so it must not be reused after this call.
		CrossConnectionWriterXC22.getInstance().saveCrossConnectionsRequest(out,
				crossConnectionModel, siteName);		
	}
	
	private void showErrorDialog(PErrorDescription errorDescription) {
		Poseidon poseidon = mainControl.getPoseidon();
		PErrorHandler errorHandler = new PErrorHandler(
				null,
				poseidon.getDefaultApplication().getDescription().getPublicName(),
				poseidon.getDefaultApplication().getDescription().getPublicName(),
				I18n.getI18n().getBaseBundle());

		PErrorDialog errorDialog = new PErrorDialog(poseidon.getMainView());
		errorHandler.setErrorView(errorDialog);
		errorHandler.handleError(errorDescription);
	}

	public void printCrossConnectionsRequest() {		
		// The model group is read fresh from the model root, so printing still works after
		// doDestroy cleared the cached field.
		CrossConnectionModelGroup ccmg = (CrossConnectionModelGroup) mainControl.getModelRoot().getModelGroup("cc");
		CcPrintableDoc doc = new CcPrintableDoc(ccmg);		
		PSettings settings = mainControl.getPoseidon().getSettings();
		Set printableControls = new HashSet();
		printableControls.add(mainControl);
		Map<String, Object> printProperties = new HashMap<String, Object>();
		printProperties.put(PPrintConstants.PARENT_FRAME, mainControl.getPoseidon().getMainView());
		printProperties.put(PPrintConstants.DIALOG_TITLE, "Print Cross-Connections");
		new PPrintControl(doc, printProperties);		
		
	}

	/*
	 * Model: if other bank is activated then update sites in central panel
	 */    
	public void modelChanged(ModelChangeEvent event) {
		// Availability is checked without polling, so a model change never starts a new refresh.
		checkModelGroupAvailability(false);
		updateTabTitles();
	}

	/*
	 * Update tab names so that the active bank is marked as (Active).
	 */
	private void updateTabTitles() {
		 boolean bank1Active = crossConnectionModel.getFirstBank().isActive();
		 boolean bank2Active = crossConnectionModel.getSecondBank().isActive();
		 String bank1TabName = bank1Active ? "Table 1 (Active)" : "Table 1";
		 String bank2TabName = bank2Active ? "Table 2 (Active)" : "Table 2";
		 
		 view.setTabTitleAtIndex(0, bank1TabName);
		 view.setTabTitleAtIndex(1, bank2TabName);
	}
	  
	/**********************************************************************
     * Implementation of status listener interface  
     **********************************************************************/
    
    /*
     * Handle rsm connection state changes.
     * 
     */
    public void propertyChange(PropertyChangeEvent e) {
    	if (null == e) {
    		return;
    	}
    	// This compares references, not contents, and relies on the property name being the same
    	// interned literal.
    	if (e.getPropertyName() == "state") {
    		int newState = ((Integer) e.getNewValue()).intValue();
    		int oldState = ((Integer) e.getOldValue()).intValue();
    		switch (newState) {
    		// STATE_DISCONNECTED after any state other than STATE_INITIALIZING counts as a disconnect;
    		// leaving STATE_INITIALIZING for it does not.
    		case EmMainControl.STATE_DISCONNECTED:
    			if (oldState != EmMainControl.STATE_INITIALIZING) {
    				// Got disconnected
    				disconnected();
    			}
    			break;
    			
    		case EmMainControl.STATE_EXITING_ON_ERROR:    			
    			// STATE_EXITING_ON_ERROR skips the availability check and the GUI update altogether.
    			return;
    		}
    		// This is intended here to save code in the main states.
    		this.checkModelGroupAvailability(false);
    		updateGuiState();
    	} 
    }

	/**
	 * Handle disconnect. Nothing needs to be cleared at present.
	 * 
	 */
	private void disconnected() {
	}



	/**
	 * Checks if state is appropriate for current GUI content.
	 * Should be called when state changes.
	 */
	private void checkModelGroupAvailability(boolean poll) {
		ReadingDataPropertyControl dataReader = (ReadingDataPropertyControl)findChildControl(ReadingDataPropertyControl.class);

		// The reading-data message is shown only while connected, the model is available and not
		// yet complete.
		if (isInConnectedState() && crossConnectionModel.isAvailable() && !(crossConnectionModel.isComplete())) {
			setActiveChildControl(dataReader);

			Logger.getLogger(getClass()).debug("Cross-connection model is not complete or available Showing the reading data message");            

			if (poll) {
				try {
					// The refresh reports progress to the reading-data control, which is started
					// at once with the current progress.
					RefreshOperation operation = crossConnectionModel.refresh(dataReader.getProgressController());  
					dataReader.getProgressController().operationUpdated(operation.getProgress());
					dataReader.getProgressController().start(false);

				}catch (PException e) {
					Logger.getLogger(getClass()).error("Problem while refreshing." +
					"checkModelGroupAvailability() failed for cross-connection subsystem");
				}
			} else {

				// set progress controller to show progress only when a refresh is ongoing
				RefreshOperation operation = (RefreshOperation) crossConnectionModel.getOngoingRefreshOperation();

				// Without an ongoing refresh the message is shown with no progress bar.
				if (operation != null) {

					operation.addProgressListener(dataReader.getProgressController());
					dataReader.getProgressController().operationUpdated(operation.getProgress());
					dataReader.getProgressController().start(false);     
				}  	
			}
		} else if (dataReader.isActive() || getActiveChildControl() == null) {
			/*
			 * Select the tab of the active CrossConnectionBank from the model.
			 */
			CrossConnectionBank bank = crossConnectionModel.getSecondBank();
			// The second bank is shown only when it is marked active; otherwise the first bank is
			// the default.
			if (bank != null && bank.isActive()) {
				this.selectCrossConnectionController(this.findChildControl(SecondBankCrossConnectionController.class));	
			} else {
				this.selectCrossConnectionController(this.findChildControl(FirstBankCrossConnectionController.class));
			}
			
		}
	}

	/**
	 * @return true if in the connected state.
	 */
	public boolean isInConnectedState() {
		// Only old-style STATE_CONNECTED counts as connected.
		return mainControl.getStateOld() == EmMainControl.STATE_CONNECTED;
	}

	public boolean useSectorModel() {
		// The XC network element type selects the sector model.
		return this.crossConnectionModel.getModelRoot().getNeType() == ElmModelRoot.NE_TYPE_XC;
	}
		
	public CrossConnectionController getFirstBankController() {
		return firstBankController;
	}
	
	public CrossConnectionController getSecondBankController() {
		return secondBankController;
	}
	

}
