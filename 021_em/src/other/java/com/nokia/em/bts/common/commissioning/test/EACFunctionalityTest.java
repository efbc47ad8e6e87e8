package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.Test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A functionality test that executes EAC test
 */
@SuppressWarnings("serial")
public class EACFunctionalityTest extends
            com.nokia.em.sitemgr.services.commission.Test 
            implements BTSHwModelListener, PropertyChangeListener {
    
	/**
   	 * EAC test controller
   	 */ 
	private EACTestController controller;  
	/**
     * Resource bundle
     */
    private final ResourceBundle myRB = 
        I18n.getI18n().getBundle(this.getClass());
    
    /**
     * Flag to store if test was executable or not for the last time.
     * Just to care, that information in possibly non-first call
     * setExecutable() is correct.
     */
    private boolean myExecutable;
    
    /**
     * List of EAC's
     */
	private final List<EACLineModel> myEacs;
	

    /** Logger */
    private final Logger myLogger = Logger.getLogger(this.getClass());
    
    /**
     * Creates the functionality test.
     */
    public EACFunctionalityTest()  {
        //add listener so that controller can be destroyed when hw model dies
        BTSHwModelService target = (BTSHwModelService) PoseidonRuntime.
        						getRuntime().getService(BTSHwModelService.class);
        target.addHWModelListener(this);
        SiteModel siteModel = (SiteModel) target.getSiteModel(SiteModel.class);
        //Get events from site model about value changes.
        siteModel.addPropertyChangeListener(this);
        // The list is read once here and kept, so isEACData later sees this same list object
        // rather than fetching it again.
        myEacs=siteModel.getCabinet().getEACLineModels();
        myLogger.error("EACFunctionalityTest.myEacs: " + (myEacs==null)
        		);
     }
    
    /**
     * @return the name of test
     */
    public String getName() {
        return myRB.getString("EACTest.Name_Text");
    }
    
    /**
     * Gets the test description.
     * @return test description, empty if the test is executable
     */
    public String getDesc() {
    	myLogger.debug("getDesc " + 
    			myExecutable + "," + isEACData());
        // The no-EAC description is returned when the last setExecutable call passed false or the
        // EAC list is empty; otherwise the description is empty.
        return (!myExecutable || !isEACData() ?
                myRB.getString("EACTest.DescNoEacs_Text") : "");
    }

    /**
     * logic of the test execution
     */
    public void execute() {
        // A new controller is created when none exists or its view is gone, so a controller whose
        // view was closed is replaced rather than reused.
        if (controller == null ||
        		controller.getView() == null) {
        	controller = 
        		new EACTestController(false);
        }
        controller.showRequest();
    }

   /**
    *    
    * @return status of test
    */
    public Status getStatus() {
    	// UNAVAILABLE is reported until execute has created a controller, and again after destroy
    	// or hwModelDestroyed clears it.
    	Status status = Status.UNAVAILABLE;
    	if (controller == null) {
    		return status;
    	}        
    	if (controller != null) {
    		status = controller.getStatus();
    	}
    return status;
    }

    /**
     * @return the result to test node, 
     * that will be shown on the component tester execution page
     */
    public PAbstractNode getResult() {
        // Without a controller only a title node is shown; once one exists its own result node is
        // returned instead.
        PTitleNode result = 
                new PTitleNode(getName(), false, 1, null);

        if (controller == null) {
            return result;
        }

        return controller.getResult();
    }

    /**
     * Gets main test texts to be shown in the table status cell
     * of the main test.
     * @return the array of test texts
     */
    public String[] getMainTestLines() {
        return new String[] {
        		myRB.getString("EACTest.Alarms_Text"),
        		myRB.getString("EACTest.Controls_Text")};
    }
    
    /**
     * @return the array of lines to show in the test status cell in 
     * the overall results of the test
     */
    public String[] getResultLines() {
        if (controller == null) {
            // Two "not tested" lines match the two main test lines, alarms and controls.
            return new String[]{myRB.getString(
                    "Common.Tests.NotTested_Text"),
                    myRB.getString("Common.Tests.NotTested_Text")};
        }
        return controller.getResultLines();
    } 

    /**
     * Destroys this test.
     */
    public void destroy() {
        super.destroy();
        // The controller is dropped so a later execute builds a new one.
        destroyController();
    }
    
    /**
     * Destroys controller & view
     */
    private void destroyController() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    } 
    
    /**
     * set component test executable or not depending
     * that is there EAC data available or not
     * @param executable true if component test is executable 
     */
    public void setExecutable(final boolean executable) {
    	myLogger.debug("setExecutable "+executable);
    	myExecutable = executable;
    	//Get info if EAC data is available; the executability
    	//is then updated in the AWT Event Dispatch thread
    	final boolean[] eacsAvailable=new boolean[1];
    	
    	// A one-element array lets the anonymous Runnable read a value computed here, since it can
    	// only capture effectively final locals.
    	eacsAvailable[0] = false;
    	
    	if (myExecutable) {
    		eacsAvailable[0]=isEACData();
    	}
        // The superclass executability is updated later on the AWT Event Dispatch thread; calls
        // made off that thread return before the change is applied.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	// The test is executable only if the caller allows it and at least one EAC line
            	// model exists.
            	EACFunctionalityTest.super.setExecutable(
            			executable && eacsAvailable[0]);
            }
        });
    }
    
    /**
     * @return true if all data we need is available and otherwise false.
     */
    private boolean isEACData() {
    	// myEacs.size() is logged only when the list is not null.
    	myLogger.debug("EACFunctionality.isEACData called: "+ "  isEACData: "+
    			(myEacs == null ? "null" : String.valueOf(myEacs.size())));
    	myLogger.debug("isEACData " + myEacs);
        return myEacs!=null 
				&& myEacs.size() > 0 ;
    }

    //inherited methods 
    public void hwModelCreated() {        
        //NOP. view creation is done as the controller is activated
    }

    public void hwModelDestroyed() {
        destroyController();
    }
    
    /**
     * Inherited method
     * 
     * Receives events from the hwModel site model.
     * 
     * @param e The PropertyChangeEvent from site model.
     * 
     * */
    public void propertyChange(final PropertyChangeEvent e) {        
        // Any site model property change re-runs the check, passing true, so executability then
        // depends only on whether EAC data exists.
        setExecutable(true);
    }
       
}
