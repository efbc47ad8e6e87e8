/*
 * Abstract commissioning test whose results come from a TestModelsController, shown as one row per
 * local cell under a title node. The constructor registers the instance as a hardware-model
 * listener. When the test is destroyed or the hardware model goes away, the controller is
 * destroyed and cleared. After that, getStatus reports UNAVAILABLE and the result lines say not
 * tested. Every property-change event recomputes whether the test is executable from the site
 * operational state.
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
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.Test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public abstract class TestModel extends Test implements BTSHwModelListener,
        PropertyChangeListener
{

    protected TestModelsController myTestModelsController;

    /**
     * The bundle is resolved from the runtime subclass via getClass(), so the TestModels keys are
     * looked up in that subclass's bundle.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Constructor
     */
    public TestModel()
    {
        // Registering here is what lets hwModelDestroyed release the controller later.
        final BTSHwModelService myHWService = PoseidonRuntime
                .getRuntime().getService(BTSHwModelService.class);

        // register service listener
        myHWService.addHWModelListener(this);

    }

    public abstract void execute();

    /**
     * Because getStatus returns UNAVAILABLE whenever the controller is null, the controller calls
     * below are only reached with a non-null controller.
     */
    public PAbstractNode getResult(ParameterLevel level)
    {

        final PTitleNode testModelTitle =
            new PTitleNode(myRB.getString("TestModels.Name_Text"), false, 1,
                    null);

        //Do not show any results if Unavailable status is got
        if (getStatus() == Status.UNAVAILABLE) {
            return testModelTitle;
        }

        // The results and cell ID arrays are paired by index, so cellIDs must be at least as long
        // as results. For example, results {"OK", null, "  "} with IDs {1,2,3} gives one row:
        // "Local Cell1:", "OK".
        final String[] results = myTestModelsController.getResults();
        final int[] cellIDs = myTestModelsController.getIntCellIds();
        final PTableLeafNode node = new PTableLeafNode(false, false);

        for (int i = 0; i < results.length; i++) {
            if (results[i] != null && !"".equals(results[i].trim())) {
                final Vector<String> row = new Vector<String>();
                row.add("Local Cell" + cellIDs[i] + ":");
                row.add(results[i]);
                node.addRow(row);
            }
        }

        // Add title node to result tree only if there is at least one
        // result
        if (node.getRows().size() != 0) {
            testModelTitle.addChild(node);
        }

        return testModelTitle;
    }

    public String getDesc()
    {
        // The description is empty while the operational state equals 42, and the bundle text
        // otherwise.
        return (isTestDedicatedState()) ? "" : myRB
                .getString("TestModels.Desc_Text");
    }

    public String[] getMainTestLines()
    {
        return new String[] { "" };
    }

    public String getName()
    {
        return myRB.getString("TestModels.Name_Text");
    }

    public String[] getResultLines()
    {

        // A missing controller and an UNAVAILABLE status both produce the not-tested line.
        return (myTestModelsController == null || getStatus() == Status.UNAVAILABLE) ?
            new String[] { myRB.getString("TestModels.NotTested_Text") }
            : new String[] { myRB.getString("TestModels.Tested_Text") };

    }

    public Status getStatus()
    {

        if (myTestModelsController != null) {
            return myTestModelsController.getStatus();
        }

        return Status.UNAVAILABLE;
    }

    public boolean hasSpecialResultLine()
    {
        return true;
    }

    @Override
    public void destroy()
    {
        // The superclass cleanup runs before the controller is released.
        super.destroy();

        destroyController();
    }

    /**
     * Unregisters from controller. Removes controller and nullifies
     * references.
     */
    private void destroyController()
    {
        // The null check makes this idempotent, since both destroy and hwModelDestroyed call it.
        if (myTestModelsController != null) {
            myTestModelsController.destroy();

            // remove
            myTestModelsController = null;
        }
    }

    @Override
    public void hwModelCreated()
    {
        // not used
    }

    @Override
    public void hwModelDestroyed()
    {
        destroyController();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event contents are ignored; any property change re-reads the state.
        setExecutable(isTestDedicatedState());
    }

    /**
     * Method returns true if site operational state is dedicated
     */
    private boolean isTestDedicatedState()
    {
        final BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Reads the site model from the service on every call and compares its operational state
        // with 42.
        return hwService.getSiteModel(SiteModel.class).getOperationalState() == 42;
    }
}
