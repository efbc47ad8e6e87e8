/*
 * Runs a WCDMA loop test for commissioning through a CdmaTestController and turns its CdmaTestData
 * and result table into a status, summary lines and a result tree. Each execute builds a new
 * controller. getStatus, getResult and getResultLines read what that controller holds, and while
 * it is null they fall back to unavailable or not-tested output. Executability and the description
 * both depend on isBTSInCorrectState, a connection plus operational-state check. That check is
 * re-evaluated on property changes and applied on the Swing event thread. Registration as a
 * hardware model listener lets model destruction discard the controller.
 */
package com.nokia.em.bts.gui.nora.commissioning.test;

import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.util.validation.ValidationResults;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.test.looptest.CdmaTestController;
import com.nokia.em.bts.gui.nora.test.looptest.CdmaTestData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.Test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * 
 * Class implements WCDMA Loop test for commissioning.
 * It executes the loop test and reports its results.
 *
 */
public class WCDMALoopTest extends Test implements PropertyChangeListener, BTSHwModelListener {
    private CdmaTestController controller;
    /**
     * Passed to every controller that execute creates.
     */
    private final GeneralFactory factory;
    private final Logger myLogger;
    private final ResourceBundle myRB;
    
    // COLUMN NUMBERS
    public static final int COL_ANTENNA = 0;
    /**
     * Column indices into the controller's result table as read by getResult: antenna name, then
     * total, not-done and failed loop counts for each row.
     */
    public static final int COL_TOTAL = 1;
    public static final int COL_NOT_DONE = 2;
    public static final int COL_FAILED = 3;
    
    /**
     * Constructor. 
     */
    public WCDMALoopTest(GeneralFactory  factory) {
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        hwModelService.addHWModelListener(this);
        this.factory = factory;
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
    }
    
    
    /**
     * Method returns the name of the test 
     */
    public String getName() {
        return myRB.getString("LoopTest.Name_Text");
    }

    /**
     * Method returns description for the test. Description should provide info that 
     * explains in non specific way the background, purpose, etc. of test. 
     */
    public String getDesc() {
        // Empty when the BTS is connected and in an accepted operational state; otherwise the
        // LoopTest.Desc_Text message is returned.
        return isBTSInCorrectState() ? "" : myRB.getString("LoopTest.Desc_Text");
    }
    
    public String[] getMainTestLines(){
        return new String[]{myRB.getString("LoopTest.Summary_Text")};
    }

    /**
     * Metod creates (shows) view for the tester and returns test results. 
     */
    public void execute() {              
        try {            
                // Each call replaces any earlier controller with a new one. If construction
                // throws, the exception is only logged at debug level and the field keeps its
                // previous value, which is null on the first run.
                controller = new CdmaTestController(factory, false);            
        } catch (Exception e) {
            myLogger.debug("WCDMALoopTest: " + e.getMessage());            
        }
            
    }

    /**
     * Methods returns status of the test
     */
    public Status getStatus() {
        // UNAVAILABLE covers no controller, no data and untested data; tested data maps to ERROR
        // when failed and to SUCCESS otherwise.
        Status status = Status.UNAVAILABLE;
        if (controller == null) {
            return status;
        } else {
            CdmaTestData data = controller.getData();
            if(data!= null && data.isTested()){
                status = data.isFailed() ? Status.ERROR : Status.SUCCESS;
            }
        }
        
        return status;
    }
    
    @Override
    public PAbstractNode getResult() {
        PTitleNode node = new PTitleNode(getName(), false, 1, null);
        if(controller == null){
            return node;
        }
        
        CdmaTestData data = controller.getData();
        
        TableModel resultModel = controller.getResultModel();
        // Summary and per-antenna nodes are added only when the result table has rows; otherwise
        // the bare title node is returned.
        if(resultModel.getRowCount() > 0){
            // Add summary info
            PTableLeafNode summedRes = new PTableLeafNode(false,false);
            node.addChild(summedRes);
            Vector rowData = new Vector();
            rowData.add(myRB.getString("LoopTest.Total_Text")); 
            // This total includes not-done loops: 2 not done, 5 successful and 1 unsuccessful give
            // 8, with not tested 2 and failed 1.
            rowData.add(String.valueOf(data.getNotDoneLoops() + data.getSuccesLoops() + data.getUnsuccLoops() ));
            summedRes.addRow(rowData);
            
            rowData = new Vector();
            rowData.add(myRB.getString("LoopTest.NotTested_Text"));
            rowData.add(String.valueOf(data.getNotDoneLoops()));
            summedRes.addRow(rowData);
            
            rowData = new Vector();
            rowData.add(myRB.getString("LoopTest.Failed_Text"));
            rowData.add(String.valueOf(data.getUnsuccLoops()));
            summedRes.addRow(rowData);
            
            // Add per-antenna results
            PTitleNode antennaNode;
            PTableLeafNode resNorm;
            String antenna = null;
            // Each table row becomes an antenna title node holding a three-row table of total, not
            // done and failed, read through the COL_ constants.
            for(int i = 0; i < resultModel.getRowCount(); i++){
                try {
                    // Add node to container                
                    antenna = resultModel.getValueAt(i, WCDMALoopTest.COL_ANTENNA).toString();
                    antennaNode = new PTitleNode(antenna , false, 1, null);
                    node.addChild(antennaNode);
                    
                    resNorm = new PTableLeafNode(false, false);
                    antennaNode.addChild(resNorm);
                    
                    rowData = new Vector();
                    rowData.add(myRB.getString("LoopTest.Total_Text")); 
                    rowData.add(resultModel.getValueAt(i, WCDMALoopTest.COL_TOTAL).toString());
                    resNorm.addRow(rowData);
                    
                    rowData = new Vector();
                    rowData.add(myRB.getString("LoopTest.NotTested_Text"));
                    rowData.add(resultModel.getValueAt(i, WCDMALoopTest.COL_NOT_DONE).toString());
                    resNorm.addRow(rowData);
                    
                    rowData = new Vector();
                    rowData.add(myRB.getString("LoopTest.Failed_Text"));
                    rowData.add(resultModel.getValueAt(i, WCDMALoopTest.COL_FAILED).toString());
                    resNorm.addRow(rowData);
                } catch (Exception e) {
                    // Rows that cannot be read are skipped
                }
            }             
        }
        
        return node;
    }
    
    public String[] getResultLines() {
        if(controller == null){
            return new String[]{myRB.getString("Common.Tests.NotTested_Text")};
        }
        
        CdmaTestData data = controller.getData();
        
        int failed = data.getUnsuccLoops();
        // Unlike getResult, not-done loops are left out: 5 successful and 1 unsuccessful give
        // "1/6", and a total of 0 shows the not-tested text instead of "0/0".
        int total = data.getSuccesLoops() + data.getUnsuccLoops();
        
        String result[];
        
        // If total is above zero then arrange for failed/total 
        if(total > 0){
            result = new String[]{failed +  "/" +  total};
        } else{
            result = new String[]{myRB.getString("Common.Tests.NotTested_Text")}; 
        }
        
        return result;
    }

    /**
     * Enables or disables execute button.
     */
    public void setExecutable(final boolean newValue) {
        // The state check runs inside the Runnable, so it is evaluated on the event thread at the
        // moment the flag is applied.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                 WCDMALoopTest.super.setExecutable(newValue && isBTSInCorrectState());
            }
        });
    }

    
    
    public String getIdentifier() {
        // The identifier is the localized name string, so it follows whatever the bundle returns
        // for LoopTest.Name_Text.
        return getName();
    }


    /**
     * Destroy method
     */
    public void destroy() {
        super.destroy();
        destroyController();
    }
    
    /**
     * Purpose is to destroy data and controller.
     */
    private void destroyController() {        
        // Nulling the field makes getStatus fall back to UNAVAILABLE and getResult to the bare
        // title node.
        if(controller != null) {
            controller.destroy();
            controller = null;
        }
    }
    
    /*
     * (non-Javadoc) @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Passes the current state as the flag, and setExecutable ANDs it with the same check
        // again on the event thread.
        setExecutable(isBTSInCorrectState());        
    }
    
    private boolean isBTSInCorrectState(){
        // Reads the operational state from the UltraBTSHwModelService site model on every call; no
        // value is kept between calls.
        int opState = PoseidonRuntime.getRuntime().
                getService(UltraBTSHwModelService.class).getSiteModel().getOperationalState();
        // Operational states 41 and 42 allow running the loop test
        return Tools.getFactory().isConnected() && (opState == 41 ||
                opState == 42);
    }


    /**
     * No action on model creation; executability is refreshed only through setExecutable calls and
     * property change events.
     */
    @Override
    public void hwModelCreated() {
    }


    @Override
    public void hwModelDestroyed() {
        // Discarding the controller makes the results revert to not-tested output until execute
        // runs again.
        this.destroyController();
        
    }


    /**
     * No-op; child removals do not change this test's state.
     */
    public void childRemoved(int index, int numberOfRemaining) {
    }


    /**
     * No-op; validation results are not used by this test.
     */
    public void hwStateChanged(ValidationResults validationResults) {
    }
}
