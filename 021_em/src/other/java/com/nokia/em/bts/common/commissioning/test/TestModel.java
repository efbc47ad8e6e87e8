/*
 * An abstract commissioning test whose status, result lines and result tree all come from a
 * TestModelsController, which subclasses are expected to create in execute(). The constructor
 * registers with the hardware model service, so a destroyed hardware model releases the
 * controller, as does destroy(). Executability and the description both follow the site model's
 * operational state, which is re-read on each property change. While no controller exists, the
 * status is UNAVAILABLE and every method falls back to its not-tested output.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.test.TestModelsController;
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

/**
 * Test for test models.
 */
public abstract class TestModel extends Test implements 
                                BTSHwModelListener, PropertyChangeListener {
    /** Controller for tests sent to local cells. */
    protected TestModelsController myTestModelsController;
    /** Test status. */
    Status myStatus = null;
    /** Resource bundle. */
    protected ResourceBundle myRB = 
        I18n.getI18n().getBundle(this.getClass());

    /**
     * Constructor.
     */
    public TestModel() {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.
                                        getRuntime().
                                        getService(BTSHwModelService.class);
        // Registration ties the controller's lifetime to the hardware model through
        // hwModelDestroyed.
        hwService.addHWModelListener(this);
    }

    /**
     * Implemented in subclasses.
     */
    @Override
    public abstract void execute();

    @Override
    public PAbstractNode getResult() {
        PTitleNode titleNode = new PTitleNode(
                myRB.getString("TestModels.Name_Text"),
                false, 1, null);

        //If test was not executed return only the title node
        if (getStatus() == Status.UNAVAILABLE) {
            // A null controller always yields UNAVAILABLE, so this return also keeps the
            // controller accesses below from running when there is no controller.
            return titleNode;
        }

        String[] results = myTestModelsController.getResults();
        // Cell ids are indexed in parallel with results, so index i of each array must describe
        // the same local cell.
        int []intCellIds = myTestModelsController.getIntCellIds();
        PTableLeafNode tableNode = new PTableLeafNode(false, false);

        for (int i = 0; i < results.length; i++) {
            // Blank entries are skipped. For example, results {"OK", null, " "} with ids {1, 2, 3}
            // give the single row "Local Cell1:" / "OK".
            if (results[i] == null || results[i].trim().equals("")) {
                continue;
            }

            Vector<String> row = new Vector<String>();
            row.add("Local Cell" + intCellIds[i] + ":");
            row.add(results[i]);
            tableNode.addRow(row);
        }

        // The table is attached only if some row was added, so all-blank results show just the
        // title.
        if (tableNode.getRows().size() != 0) {
            titleNode.addChild(tableNode);
        }

        return titleNode;
    }

    @Override
    public String getDesc() {
        // An empty description is returned only in the test-dedicated state; otherwise the
        // explanatory text is shown.
        return isTestDedicatedState() ? "" 
                   : myRB.getString("TestModels.Desc_Text");
    }

    @Override
    public String[] getMainTestLines() {
        return new String[] {""};
    }

    @Override
    public String getName() {
        return myRB.getString("TestModels.Name_Text");
    }

    @Override
    public String[] getResultLines() {
        // "Tested" needs both a controller and a status other than UNAVAILABLE; otherwise "not
        // tested" is shown.
        return myTestModelsController !=  null &&
               getStatus() != Status.UNAVAILABLE
               ?
                new String[] {myRB.getString(
                                "TestModels.Tested_Text")} : new String[] {
                myRB.getString("TestModels.NotTested_Text")};    }

    @Override
    public Status getStatus() {
        return myTestModelsController != null ? 
                myTestModelsController.getStatus() : Status.UNAVAILABLE;
    }

    @Override
    public boolean hasSpecialResultLine() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyController();
    }

    /**
     * Destroys controller and pointer to it.
     */
    private void destroyController() {

        // The null check makes repeated calls from destroy() and hwModelDestroyed() harmless.
        if (myTestModelsController != null) {
            myTestModelsController.destroy();
            // Clearing the reference makes getStatus() fall back to UNAVAILABLE afterwards.
            myTestModelsController = null;
        }
    }

    @Override
    public void hwModelCreated() {
        //NOP. view creation is done as the controller is activated
    }

    @Override
    public void hwModelDestroyed() {
        destroyController();
    }

    /**
     * Inherited method.
     * 
     * On operational state change, update if execution of 
     * this functionality test is possible.
     * 
     * @param evt
     *            PropertyChangeEvent contains site model operation state value
     *            as new value
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change recomputes executability, whichever property fired.
        setExecutable(isTestDedicatedState());
    }

    /**
     * Get info if BTS is in test-dedicated state
     * 
     * @return True if in test-dedicated state
     */
    private boolean isTestDedicatedState() {
        // The service and site model are fetched anew on every call rather than cached.
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.
                                        getRuntime().
                                        getService(BTSHwModelService.class);

        SiteModel siteModel = 
            (SiteModel) hwService.getSiteModel(SiteModel.class);

        // Only this exact operational state code counts as test-dedicated; every other value
        // disables the test.
        return siteModel.getOperationalState() == 42;
    }

}
