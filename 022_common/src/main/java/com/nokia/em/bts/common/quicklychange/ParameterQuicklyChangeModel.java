/*
 * Holds the SCF bean and the SCF entry edited in the quick-change dialog, together with a RAML
 * tree model that is rooted on the bean and selects it at first. The constructor registers this
 * model with the configuration change receiver and the SCF receiver services. After that, change
 * notifications and delivered SCFs push system-set values into the bean and then notify observers.
 * Both handlers do nothing while the bean or its root is null.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.quicklychange.raml.ParameterChangeRAMLTreeModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;
import java.util.List;

public class ParameterQuicklyChangeModel extends ModelBase implements ConfigurationChangeListener, SCFDeliveryListener
{
    /**
     * Rooted on the SCF bean, which is also the initially selected node.
     */
    protected ParameterChangeRAMLTreeModel myTreeModel;

    protected RAMLEntry myScf;

    /**
     * The same object getScfBean returns; system-set values from notifications and deliveries are
     * written into it.
     */
    protected SCFBean myRNWFile;

    public SCFBean getScfBean()
    {
        return myRNWFile;
    }

    public RAMLEntry getScf()
    {
        return myScf;
    }

    public ParameterQuicklyChangeModel(SCFBean scfBean, RAMLEntry scf)
    {

        myRNWFile = scfBean;
        myTreeModel = new ParameterChangeRAMLTreeModel();
        myTreeModel.setRoot(myRNWFile);
        myTreeModel.setSelectedNode(myRNWFile);
        myScf = scf;
        // From construction on, this instance receives configuration change notifications and SCF
        // delivery callbacks from these two services.
        ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(
                ConfigurationChangeReceiver.class);
        ccnReceiver.addConfigurationChangeListener(this);
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
    }

    public ParameterChangeRAMLTreeModel getRAMLTreeModel()
    {
        return myTreeModel;
    }

    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject)
    {
        // While the bean has no root, the notification is ignored and observers are not notified.
        if (myRNWFile != null && myRNWFile.getRoot() != null)
        {
            configurationChangeObject.processCCNValueSetBySystem(myRNWFile);
            notifyObservers(this);
        }
    }

    @Override
    public void scfDeliveryStarted()
    {

    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName)
    {
        if (myRNWFile != null && myRNWFile.getRoot() != null)
        {
            SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
            RAMLEntry scfEntry = scfReceiver.getSCFEntry();

            // Processing happens only when the receiver reports an SCF received, no transfer
            // ongoing and a non-null entry; the receiver's entry is used, not the ramlFile
            // argument.
            if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && scfEntry != null)
            {
                List<RAMLManagedObject> allMOs = scfEntry.getRootObject().getCMData().getMOs();

                for (RAMLManagedObject mo : allMOs)
                {
                    // Each managed object is wrapped as a change object so its values are applied
                    // to the bean the same way as a notification; observers are notified once,
                    // after all objects.
                    ConfigurationChangeObject confChangeObject = new ConfigurationChangeObject(mo);
                    confChangeObject.processCCNValueSetBySystem(myRNWFile);
                }
                notifyObservers(this);
            }
        }
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName)
    {
        // Nothing to do here
    }

    @Override
    public void scfDeliveryFailed(String fileId)
    {
        // Nothing to do here
    }

    @Override
    public boolean acceptsSCF(String fileName)
    {
        // Every delivered SCF file name is accepted.
        return true;
    }
}
