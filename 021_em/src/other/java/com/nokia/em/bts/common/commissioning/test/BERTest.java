/*
 * Runs the BER test as a commissioning test by delegating to a controller. `execute` creates a
 * controller when it has none or its view is gone, and status, result lines and the result tree
 * all come from that controller. Executability and the description depend on whether the site
 * model is in the test-dedicated operational state, checked on each property change. Destruction
 * of the test or of the HW model destroys the controller.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.test.BerTestController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.Test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BERTest extends Test implements
        BTSHwModelListener, PropertyChangeListener {

    private BerTestController myBerTestController;
    /**
     * Bundle looked up by the runtime class, so a subclass gets its own bundle.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    public BERTest() {
        ((BTSHwModelService)
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).
            addHWModelListener(this);
    }

    /**
     * A controller whose view is null is replaced by a new one rather than reused.
     */
    public void execute() {
        if (myBerTestController == null 
            || myBerTestController.getView() == null) {
            
            myBerTestController = new BerTestController();
        }
        
        myBerTestController.showRequest();
    }

    public String getDesc() {
        
        // The description text is shown only while the site is not in the test-dedicated state.
        return isTestDedicatedState() ? "" : myRB.getString("BerTest.Desc_Text");
    }

    public String[] getMainTestLines() {
        return new String[] { "" };
    }

    public String getName() {
        return myRB.getString("BerTest.Name_Text");
    }

    /**
     * Copies the controller's result children under a fresh title node; with no controller, only
     * the title is returned.
     */
    public PAbstractNode getResult() {
        PTitleNode tr = new PTitleNode(myRB.getString("BerTest.Name_Text"),
            false,
            1,
            null);
        
        if (myBerTestController != null) {
            tr.addChildren(myBerTestController.getRootNode().getChildren());
        }

        return tr;
    }

    /**
     * Without a controller, a single not-tested line is returned.
     */
    public String[] getResultLines() {
        String[] results = null;
        
        if (myBerTestController != null) {
            results = myBerTestController.getResultLines();
        } else {
            results = new String[] { 
                myRB.getString("BerTest.NotTested_Text") };
        }

        return results;
    }

    /**
     * `UNAVAILABLE` until `execute` has created a controller or after it is destroyed.
     */
    public Status getStatus() {
        if (myBerTestController != null) {
            return myBerTestController.getStatus();
        }
        return Status.UNAVAILABLE;
    }

    public boolean hasSpecialResultLine() {
        return true;
    }
    
    /**
     * Runs the base teardown first, then destroys and drops the controller.
     */
    public void destroy() {
        super.destroy();
        destroyController();
    }
    
    
    private void destroyController() {
        if (myBerTestController != null) {
            myBerTestController.destroy();
            myBerTestController = null;
        }
    }

    public void hwModelCreated() {
    }

    public void hwModelDestroyed() {
        destroyController();
    }
    
    /**
     * Recomputes executability on any property change, whatever property changed.
     */
    public void propertyChange(PropertyChangeEvent aEvent) {
        setExecutable(isTestDedicatedState());
    }
    
    /**
     * Returns false if no site model is available.
     */
    private boolean isTestDedicatedState() {

        
        SiteModel sm = 
            ((BTSHwModelService) PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class)).
                    getSiteModel(SiteModel.class);
        
        if (sm == null) {
            return false;
        }
        
        // 42 is the test dedicated operational state
        return sm.getOperationalState() 
            == 42;
    }        
}
