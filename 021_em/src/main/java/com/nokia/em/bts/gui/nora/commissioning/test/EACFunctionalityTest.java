/*
 * Wraps an EAC functionality commissioning test around a lazily created EACTestController, which
 * supplies the view, status, result lines and result tree. The constructor registers the instance
 * with the hardware model service. On that service's callbacks, hwModelCreated re-evaluates
 * executability and hwModelDestroyed discards the controller. setExecutable combines the caller's
 * flag with checks on the site model: EAC unit present, EAC lines present, connection state and
 * cabinet type. As a side effect it fills the description text, then applies the flag on the Swing
 * event thread.
 */
package com.nokia.em.bts.gui.nora.commissioning.test;

import com.nokia.em.bts.gui.common.eac.controller.EACTestController;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.Test;

import javax.swing.SwingUtilities;

public class EACFunctionalityTest extends Test implements BTSHwModelListener{

    private EACTestController controller;
    /**
     * The bundle is looked up through getClass(), so the keys used below must exist in the bundle
     * of the concrete class.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Returned by getDesc; starts empty, is set by updateEACTestActivities and is cleared by
     * hwModelCreated.
     */
    private String infoText = "";
    
    /**
     * Constructor.
     */
    public EACFunctionalityTest() {
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        hwModelService.addHWModelListener(this);
    }
    
    @Override
    public String getName() {
        return myRB.getString("eacInfo_Text");
    }
    

    @Override
    public String getDesc() {
        return infoText;
    }



    @Override
    public void execute() {
        // Reuses the existing controller unless there is none or its view is gone; only a newly
        // created controller gets commissionInit before its view is shown.
        if(controller==null || controller.getView() ==null){
            controller = new EACTestController(false);
            controller.commissionInit();
        }        
        controller.showView();
        
    }


    @Override
    public Status getStatus() {
        // Reports UNAVAILABLE until execute has created a controller, and again after destroy or
        // hwModelDestroyed clear it.
        Status status = Status.UNAVAILABLE;
        if(controller == null){
            return status;
        }
        
        return controller.getStatus();
        
    }

    @Override
    public PAbstractNode getResult() {
        // Without a controller the result is only a title node carrying the test name.
        PAbstractNode rootNode = new PTitleNode(getName(), false, 1, null);
        if(controller == null){
            return rootNode;
        }
        
        rootNode = (PAbstractNode)controller.getResult();
       
        return rootNode;
    }
    
    public String[] getMainTestLines(){
        return new String[]{myRB.getString("EACTest.Alarms_Text"), 
                myRB.getString("EACTest.Controls_Text")};
    }
    
    public String[] getResultLines() {
        // Two entries, one for each line from getMainTestLines (alarms, controls), so the two
        // arrays stay the same length.
        if(controller == null){
            return new String[]{myRB.getString("Common.Tests.NotTested_Text"),
                    myRB.getString("Common.Tests.NotTested_Text")};
        }
        
        return controller.getResultLines();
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
        if(controller != null) {
            controller.destroy();
            // Nulling the field lets the next execute build a new controller.
            controller = null;
        }
    }




    @Override
    public void setExecutable(final boolean executable) {
        // The hardware checks and the infoText update run on the calling thread; only the final
        // flag, the caller's value AND the EAC checks, is applied later on the event thread.
        final boolean checkEac = updateEACTestActivities();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EACFunctionalityTest.super.setExecutable(executable && checkEac);
            }
        });
    }
    
    private boolean updateEACTestActivities(){
        // Example: connected, unit present, cabinet type other than 3, but no EAC lines gives
        // false together with the eacInfoEacsNotAvailable_Text message.
        boolean checkEac = false;
        
        boolean eacUnitExists = hasEacUnit();
        boolean eacExists = hasEacLines();
        
        // Check if EAC tests are supported 
        if(eacUnitExists && eacTestsSupported()){
            checkEac = true;            
        }       
        
        // Check if infoMessages are needed (cabinet type 3 = Trina)
        if(Tools.getCabinetType() == 3){
            infoText = myRB.getString("eacInfoTrinaUsed_Text");
        } else if(!eacUnitExists){
            infoText = myRB.getString("eacInfoUnitNotUsed_Text");
        } else if (!eacExists){
            infoText = myRB.getString("eacInfoEacsNotAvailable_Text");
        } else {
            infoText = "";
        }
        
        // EAC lines are required even when the unit and support checks have passed.
        if(!eacExists){
            checkEac = false;
        }
        
        return checkEac;
    }
    
    private boolean hasEacLines(){
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return hwModelService.getSiteModel().getCabinet().getEACLineModels().size() > 0;
    }
    
    private boolean eacTestsSupported(){
        boolean eacTestsSupported = false;
        boolean eacUnitExists = hasEacUnit();
                
        // Checks for the unit again, repeating the eacUnitExists check already made by the caller.
        if(Tools.getFactory().isConnected() && Tools.getCabinetType() != 3 && eacUnitExists){
            eacTestsSupported = true;            
        }              
               
        return eacTestsSupported;
    }
    
    private boolean hasEacUnit(){
        UltraBTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
        
        // Uses UltraBTSHwModelService, while hasEacLines reads the cabinet through
        // BTSHwModelService.
        return hwModelService.getSiteModel().getCabinet().getEacUnit() != null;
    }


    @Override
    public void hwModelCreated() {
        // setExecutable fills infoText synchronously and the next line then clears it, so after a
        // model is created getDesc returns empty until setExecutable runs again.
        setExecutable(this.hasEacLines());
        infoText = "";
        
    }


    @Override
    public void hwModelDestroyed() {
        // Dropping the controller makes the next execute after a new model build a fresh one.
        destroyController();
        
    }
}
