/*
 * Holds the data for the quick-change dialog: the SCF bean that is edited and saved, and the RAML
 * entry that the controller validates. The constructor builds a tree model rooted at the bean with
 * the bean selected. It also registers the model with the configuration change receiver service,
 * so change notifications apply system-set values to the bean and then notify observers.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.quicklychange.raml.ParameterChangeRAMLTreeModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

public class ParameterQuicklyChangeModel extends ModelBase implements ConfigurationChangeListener {

    protected ParameterChangeRAMLTreeModel myTreeModel;
    /**
     * The entry handed to the commissioning mediators for validation; set only by the constructor.
     */
    protected RAMLEntry myScf;
    /**
     * Serves as the tree root and as the source for saving and sending.
     */
    protected SCFBean myRNWFile;
    
    public SCFBean getScfBean() {
        return myRNWFile;
    }

    public RAMLEntry getScf() {
        return myScf;
    }

    /**
     * Constructor.
     */
    public ParameterQuicklyChangeModel(SCFBean scfBean, RAMLEntry scf) {
        myRNWFile = scfBean;
        myTreeModel = new ParameterChangeRAMLTreeModel();
        myTreeModel.setRoot(myRNWFile); 
        myTreeModel.setSelectedNode(myRNWFile);
        myScf = scf;

        // Register to CCN notifications
        ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)
        PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        // Registration happens for every instance, and nothing here removes it.
        ccnReceiver.addConfigurationChangeListener(this);
    }

    public ParameterChangeRAMLTreeModel getRAMLTreeModel() {
        return myTreeModel;
    }

    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        // Notifications arriving before the bean or its root exist are ignored, and observers are
        // not told.
        if (myRNWFile != null && myRNWFile.getRoot() != null) {
            configurationChangeObject.processCCNValueSetBySystem(myRNWFile);
            notifyObservers(this);
        }
    }
}
