/*
 * Holds the SCF being edited and the commissioning settings for the quick-change view, and keeps a
 * QuickChangeManager loaded from the same SCF. On construction it registers itself with the
 * runtime's ConfigurationChangeReceiver. Each configuration change then passes the SCF to the
 * delivery handler and notifies the model's listeners, unless there is no SCF or document.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.bts.common.quicklychange.raml.QuickChangeManager;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;

public class QuickChangeModel extends AbstractModel
    implements ConfigurationChangeListener {
    protected QuickChangeManager manager;
    protected CommissioningConfig settings;
    protected RamlCommissionable scf;

    public RamlCommissionable getScf() {
        return this.scf;
    }

    public CommissioningConfig getSettings() {
        return this.settings;
    }

    public QuickChangeModel(RamlCommissionable scf, CommissioningConfig settings) {
        this.scf = scf;
        this.manager = new QuickChangeManager();
        this.manager.setScf(this.scf);
        // setScf is called before loadScf, so the manager already holds this SCF when it loads it.
        this.manager.loadScf(this.scf);
        // settings is assigned before the model registers itself as a listener on the next line,
        // so the fields are set before any change can be delivered.
        this.settings = settings;
        ((ConfigurationChangeReceiver)PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
    }
    public QuickChangeManager getRaml(){
        return this.manager;
    }

    @Override
    public void configurationChanged(MoDeliveryHandler deliveryHandler) {
        // With no SCF or no document, the change is dropped and no model event fires.
        if (this.scf == null || this.scf.getDocument() == null)
            return;
        deliveryHandler.handleMessage(scf);
        // Listeners are notified only after the handler has processed the SCF.
        fireModelChanged(this);
    }
}
