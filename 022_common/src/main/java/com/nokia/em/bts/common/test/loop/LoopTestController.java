package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Main controller for wcdma Loop Test.
 */
public class LoopTestController extends ControllerBase implements
		ConnectionStatusListener, BTSHwModelListener {

	private static final Logger theLogger = Logger.getLogger(LoopTestController.class);

	private static final ResourceBundle theRB = I18n.getI18n().getBundle(LoopTestController.class);
	
	private LoopTestView myLoopTestView;

	private LoopTestModel myLoopTestModel;
	
	//To store boolean value :whether it is menu launch or by Contextual link 
	private boolean blnMenuLaunch;
	
	//HW model service reference
	private BTSHwModelService myHWService = null;
	
	//boolean value to check whether HWModel is recreated
	private boolean blnHwRecreated;
	
	private LoopTestSnapshotHandler mySnapshotHandler;

	/**
	 * Default constructor.
	 * @param isMenuLaunch whether the test is launched from the menu
	 */
	public LoopTestController(boolean isMenuLaunch) {
		//Register for listening HW events
		myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		// The controller registers itself with the HW model service so that a model recreation
		// clears the loopable objects; it is never removed here.
		myHWService.addHWModelListener(this);
		
		// Loopable objects are built once, when the controller is created; they are cleared on a
		// HW recreation but not rebuilt here.
		myLoopTestModel = new LoopTestModel(createLoopableObjects());
		
		//set menuLaunch value 
		blnMenuLaunch = isMenuLaunch;
		
		// The snapshot handler is a shared instance, so the controller created last is the one it
		// reads data from.
		mySnapshotHandler = LoopTestSnapshotHandler.getInstance();
		mySnapshotHandler.setTestController(this);
		
		//By default Hw model is not recreated
		blnHwRecreated = false;
		
		try {
			// If the view cannot be built, the failure is only logged and the view stays null;
			// showView then reports the error instead of showing a dialog.
			myLoopTestView = new LoopTestView(this, myLoopTestModel);
		} catch (Exception e) {			
			theLogger.error("Creation failed", e);
		}		
		
		setView(myLoopTestView);
	}
	
	/**
	 * From snapshot handler, get the snapshot data to save
	 * @return LoopTestSnapshotData
	 */
	public final LoopTestSnapshotData getSnapshotData() {
		// Get test data
		LoopTestData testData = myLoopTestModel.getData();
				
		// If there is no test data or it's marked failed, then there is nothing to save to snapshot.	
		if (testData.isTested() && !testData.isFailed()) {
			// Snapshot data is given only for a test that has run and has no failure set;
			// otherwise the caller gets null.
			return myLoopTestView.getSnapshotData();
		}
		
		else {
			return null;
		}		
	}
	
	/**
	 * From snapshot handler, get the test data to save
	 * @return LoopTestData
	 */	
	public LoopTestData getLoopTestData() {
		return myLoopTestModel.getData();		
	}
	

	/**
	 * Creates the list of loopable objects. These objects are organized
	 * by their parent object name, stored as KEY, and the objects 
	 * using it stored in a List, as VALUE. The resulting Map is 
	 * returned.
	 * 
	 * @return objectList
	 *            Object list
	 */
	protected Map<String,List<LoopableObject>> createLoopableObjects() {
		Map<String,List<LoopableObject>> objectLists = new HashMap<String,List<LoopableObject>>();
		List<LoopableObject> objects;
		BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		AbstractCabinetModel cabinet = hwModelService.getCabinetModel(AbstractCabinetModel.class);
		List<RFModel> radios = cabinet.getRFModels();
		List<AntennaModel> antennas;
		AntennaModel antenna;
		for (RFModel radio : radios) {
			if(radio.isRFLoopSupported()){
			antennas = radio.getAntennas();
			objects = new ArrayList<LoopableObject>();
			LoopableObject lo;
			// A radio with no antennas gets no map entry at all, so it cannot be selected for
			// looping.
			if (antennas.size()>0) {
				//The loopable object's with same parent gets included in a 
				//structure
				objects.add(new LoopableObjectImpl(null, radio.getInstanceName()));			
				for (AntennaModel element : antennas) {
					antenna = element;
					lo = new LoopableObjectImpl(antenna,"ANT "+antenna.getNumber());					
					objects.add(lo);
				}
				// Entries are keyed by the radio identifier joined with "."; if two radios share
				// that identifier, the later list replaces the earlier one.
				objectLists.put(radio.getIdentifier("."), objects);
			}
			else {
				theLogger.debug("No antennas found for [" + radio.getInstanceName() + "]");
			}
			}
		}
		return objectLists;
	}
	
	/**
	 * Shows the external test view. 
	 */
	public void showView() {
		boolean blnLooptest = false;
		if (null != myLoopTestView) {
			if (myLoopTestView.isVisible()) {
				myLoopTestView.toFront();
			} else {
				// When a snapshot is being opened, the controller does not listen for connection
				// status, and the dialog is shown only if the snapshot handler does not report a
				// loop test.
				if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
				{
					mySnapshotHandler.readSnapshotFile();
					//No loopback comandings are carried out in loop test dialog
					//in snapshot opening mode.
					blnLooptest = mySnapshotHandler.isBlnLoopTest();
				}
				else
				{
					// The listener is added each time a hidden view is shown, and removed again in
					// connectionInterrupted.
					StatusListenerHandler.addPermanentConnectionStatusListener(this);
				}
				if (!blnLooptest){
					myLoopTestView.showRequest();
				}			
			}
		} else {
			theLogger.error("Unable to show Loop Test dialog. HW configuration " +	"or SCF parsing probably failed!");
		}
	}

	public TableModel getResultModel(){
		return myLoopTestView.getResultModel();
	}
  	  
	/**
	 * Helper method to save the test results
	 * 
	 * @param model
	 *            the table model to be saved
	 */
    protected final void saveResults(TableModel model) {
    	String strFile = null;
        final String strDefaultFileName =
            theRB.getString("LoopTest.DefaultSaveFileName");
        final String strTitle = 
        	theRB.getString("LoopTest.ReportTitle_Text");       
        final String FILE_KEY = "btsgui.LoopTestSaveKey";
        // A one-element array, so the save dialog can pass the append choice back to this method.
        boolean[] blnAppend = new boolean[1];
        blnAppend[0] = false;

		//If it is Diagram Loop TEst launch the controller will show file save location
		//along with comment dialog box, otherwise not.
		if (blnMenuLaunch){
			strFile = TestUtils.getSaveFileNameWithElementAndLocation(
	                strDefaultFileName, strTitle, FILE_KEY, null, blnAppend);
		}else{
	       strFile = TestUtils.getSaveFileName(strDefaultFileName,
	                theRB.getString("LoopTest.ResultTitle_Text"), FILE_KEY);
		}
        // save to file if the preview was accepted
        if (null != strFile) {
            SaveTable ST = new SaveTable(this,
                    new JFrame(), model, 
                    theRB.getString("LoopTest.ReportTitle_Text"),
                    strFile,blnAppend[0]);
            // SaveTable is started as a separate task, so this method returns before the file is
            // written.
            ST.start();
        }
    }

	/**
	 * Called when the BTS connection is interrupted. Hides the view,
	 * stops listening connection events and interrupts the model.
	 * 
	 * @param progressNotifier
	 *            To indicate the progress of connectionInterrupting.
	 * @return true if interrupted is succesfully handled
	 */
	public boolean connectionInterrupted(
			ConnectionProgressNotifier progressNotifier) {		
		// The view is hidden and the listener removed before the model stops its timer, so a late
		// timeout is not shown in a hidden dialog.
		myLoopTestView.setVisible(false);		
		StatusListenerHandler.removePermanentConnectionStatusListener(this);		
		myLoopTestModel.handleInterrupt();
		return true;
	}

	/**
	 * Does nothing
	 */
	public void connectionResumed() {
	    // NOP
	}

	/**
	 * Does nothing
	 */
	public void connectionAborted() {
	    // NOP
	}
	
	/**
	 * Marks the HW model as recreated and clears the loopable objects.
	 */
	public void hwModelCreated() {
		blnHwRecreated = true;
		// This clears the map that the model and the view share, so no stale antennas can be
		// selected after the HW model changes.
		myLoopTestModel.getTestObjects().clear();
	}
	
	/**
	 * Does nothing.
	 */
	public void hwModelDestroyed() {
		
	}
	
	/**
	 * Method to check whether HWModel is recreated.
	 * @return blnHwRecreated Boolean value for HW recreation
	 */
	public boolean isHwRecreated() {
		return blnHwRecreated;
	}
	
	//Returns whether it is menu launch of loop test or by Diagram view
	//Contextual link.
	public boolean isBlnMenuLaunch() {
		return blnMenuLaunch;
	}
	
}
