package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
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
 * Controller for the Loop Test
 */

public class LoopTestController extends ControllerBase implements
                                                      ConnectionStatusListener,
                                                      BTSHwModelListener
{
    /** Logger */
    private static final Logger theLogger = Logger.getLogger(LoopTestController.class);
    
    /** Resource strings */
    private static final ResourceBundle theRB =
    	I18n.getI18n().getBundle(LoopTestController.class);
	
	/** Used to access the view */
	private LoopTestView myView;
	
	/** Used to access the model */
	private LoopTestModel myModel;
	
	private boolean blnMenuLaunch;
	
    /** Snapshot handler */
    private LoopTestSnapshotHandler mySnapshotHandler;
    
    /** Poseidon HW Model service */
    private BTSHwModelService myHWService = null;
    
    /** Flag which has value true in case HW rec reating is required */
    private boolean blnHwRecreated;
    
    /**
     * Class constructor
     */
    public LoopTestController(boolean blnMenuLaunch)
    {
        // The HW model service must exist at this point, since its result is used without a null
        // check.
        myHWService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Registering here lets hwModelCreated clear the test objects if the hardware is rebuilt
        // while this controller is alive.
        myHWService.addHWModelListener(this);
        myModel = new LoopTestModel(createLoopableObjects());
        
        this.blnMenuLaunch = blnMenuLaunch;
        
        mySnapshotHandler = new LoopTestSnapshotHandler(this);
        blnHwRecreated = false;

        try
        {
        	// If view creation fails, myView stays null; showView checks for this, but other
        	// methods use myView without a check.
        	myView = new LoopTestView(this, myModel);
        }
        catch (final Exception e)
        {
            theLogger.error("Creation failed", e);
        }
        setView(myView);
    }
    
    /**
     * Gets snapshot data
     * @return LoopTestSnapshotData
     */
   public final LoopTestSnapshotData getSnapshotData()
    {
        final LoopTestData loopTestData = myModel.getData();
        
        // Snapshot data is given only after a test that ran and passed; otherwise the result is
        // null.
        if (loopTestData.isTested() && !loopTestData.isFailed())
        {
            return myView.getSnapshotData();
        }
        else
        {
            return null;
        }
    }
	
	public LoopTestData getLoopTestData()
	{
	    return myModel.getData();
	}
	
	
	
	/**
	 * Creates and returns a Map containing Lists of
	 * LoopableObjects for all RFModels supporting RF loop.<br>
	 * Map has RFModel identifier as key.<br>
	 * Adds RFModel to lists too.
	 */
	protected Map<String,List<LoopableObject>> createLoopableObjects()
	{
	    // This local variable hides the field of the same name; it fetches the service again, so
	    // the method works even before the field is set.
	    BTSHwModelService myHWService = (BTSHwModelService)
	    	PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	    CabinetModel cabinetModel = myHWService.getCabinetModel(CabinetModel.class);
	    List<RFModel> rfModels = cabinetModel.getRFModels();
	    
	    // build map using RFModel keys
	    Map<String,List<LoopableObject>> ret = new HashMap<String,List<LoopableObject>>();
	
	    for(RFModel rf : rfModels)
	    {	        
	        // Copy the antennas from RFModel
	        if (rf.isRFLoopSupported())
	        {	        
		        List<AntennaModel> antennas = rf.getAntennas(AntennaModel.class);
		        List<LoopableObject> loop = new ArrayList<LoopableObject>();
		        
		        // An RF model with no antennas gets no entry at all, so the map holds only models
		        // that have something to loop.
		        if(antennas.size() > 0) 
		        {
			        // First element is RFModel.
			        loop.add(new LoopableObjectImpl(null, rf.getName()));
			        
			        for(AntennaModel a : antennas) 
			        {
			            loop.add(new LoopableObjectImpl(a, HWConstants.ANTENNA_TYPE + " " + a.getNumber()));
			        }
			        // Keys come from the RF identifier joined with "."; two models with the same
			        // identifier would overwrite each other.
			        ret.put(rf.getIdentifier("."), loop);
		        }
		        else
		        {
		            theLogger.debug("No antennas found for [" + rf.getName() + "]");
		        }
	        }
	    }
	    return ret;
	}
	
	/**
	 * makes the view visible
	 */
	public void showView()
	{
    	boolean blnRfOpened = false;

		if (myView != null)
		{
	    	if (myView.isShown())
	    	{
	    		myView.toFront();
	    	}
	    	else
	    	{
				// When a snapshot is being opened, results come from the file and no connection
				// listener is added; the request dialog opens only if the snapshot held no loop
				// test.
				if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
				{
					mySnapshotHandler.readSnapshotFile();
	        		blnRfOpened = mySnapshotHandler.isBlnLoopTest();
				}
				else
				{
					StatusListenerHandler.addPermanentConnectionStatusListener(this);
				}

	        	if (!blnRfOpened)
	        	{
	        		myView.showRequest();
	        	}
			}
		}
		else
		{
			theLogger.error("Unable to show Loop Test dialog. HW configuration "
								 + "or SCF parsing probably failed!");
		}
	}
	
	/**
	 *
	 * @return boolean
	 * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#hideRequest()
	 */
    @Override
    public boolean hideRequest()
	{
		// The listener is removed before the normal hide, so a hidden dialog does not react to
		// connection events.
		StatusListenerHandler.removePermanentConnectionStatusListener(this);
    	return super.hideRequest();
	}
	
    /**
     * Get result table model.
     * @return TableModel result table model
     */
	public TableModel getResultModel()
    {
    	return myView.getResultModel();
    }

	/**
	 * Saves test results in desired directory
	 * 
	 * @param tableModel
	 * 			table model to save
	 */
	final protected void saveResults(final TableModel tableModel)
	{
        // A one-element array lets the callee set the confirmation flag and return it to this
        // method.
        final boolean[] isConfirmed = new boolean[1];
        String fileName = null;
        isConfirmed[0] = false;

        final String saveFileName = theRB.getString("LoopTest.DefaultSaveFileName");
        String title = theRB.getString("LoopTest.ReportTitle_Text");

        // A menu launch asks for a location first; a path different from the default name counts
        // as an already confirmed choice and uses the result title.
        if (blnMenuLaunch == true)
        {
            final String originalSaveFileName = new String(saveFileName);            
            String saveFileNameWithPath = TestUtils.getSavingLocation((LoopTestView)getView(),
                                                                      title,
                                                                      saveFileName);
            if (null != saveFileNameWithPath)
            {
                if (!originalSaveFileName.equals(saveFileNameWithPath))
                {
                    isConfirmed[0] = true;
                    title = theRB.getString("LoopTest.ResultTitle_Text");
                }

                fileName = TestUtils.getSaveFileNameWithElementAndLocation(saveFileNameWithPath,
                                                                           title,
                                                                           "btsgui.LoopTestSaveKey",
                                                                           null,
                                                                           isConfirmed);
            }
        }
        else
        {
            fileName = TestUtils.getSaveFileName(myView, saveFileName,
                                                 theRB.getString("LoopTest.ResultTitle_Text"),
                                                 "btsgui.LoopTestSaveKey");
        }

        if (fileName != null)
        {
			// Saving happens only if a file name was chosen; a cancelled dialog leaves fileName
			// null.
			final SaveTable saveTable = new SaveTable(this, new JFrame(),
                                                      tableModel,
                                                      theRB.getString("LoopTest.ReportTitle_Text"),
                                                      fileName,
                                                      isConfirmed[0]);
			saveTable.start();
		}
	
	}
	
    /**
     * @return boolean
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(
     * 		com.nokia.em.bts.common.core.ConnectionProgressNotifier)
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
    {
        // The dialog is hidden and the listener removed before the model handles the interrupt;
        // returning true reports that the interruption was handled.
        myView.setVisible(false);
    	StatusListenerHandler.removePermanentConnectionStatusListener(this);
    	myModel.handleInterrupt();
        return true;
    }
    
    /**
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */
    @Override
    public void connectionResumed()
    {}
    
    /**
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */
    @Override
    public void connectionAborted()
    {}

    /**
     * @see com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelCreated()
     */
    @Override
    public void hwModelCreated()
    {
        // The flag stays set once raised; callers use it to know the RF modules need refreshing.
        blnHwRecreated = true;
        myModel.getTestObjects().clear();
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelDestroyed()
     */
    @Override
    public void hwModelDestroyed()
    {
        
    }

    /**
     * Depending the return value it is required to refresh the RF Modules
     * @return Flag which has value true in case HW rec reating is required
     */
    public boolean isHwRecreated()
    {
        return blnHwRecreated;
    }
    
    /**
     * Gets flag which shows whether loop test has been launched from
     * menu option.
     * @return boolean Flag which shows whether loop test has been started
     * from Units Under Test   -tab or from RF menu
     */
    public boolean isBlnMenuLaunch()
    {
        return blnMenuLaunch;
    }
    
}
