package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.quicklychange.raml.QuickChangeManager;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryCallback;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;

/**
 * QuickChange context holding the SCF commissioning model and the site RAML
 * bundle.
 *
 */
public class QuickChangeContext extends AbstractModel implements ScfDeliveryCallback {
   /** SCF commissioning model. */
   protected RamlCommissioning scf;

   /** Site RAML model. */
   protected RamlBundle site;

   /** Qcomm Raml Manager. */
   protected QuickChangeManager ramlModel;

   /**
    * Instantiates a new qcomm context.
    *
    * @param aScf scf site
    * @param aSite the site instance
    */
   public QuickChangeContext(RamlCommissioning aScf, RamlBundle aSite) {
      super();
      scf = aScf;

      ramlModel = new QuickChangeManager();
      ramlModel.setScf(scf);
      ramlModel.loadScf(scf);

      site = aSite;
      ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(
         ConfigurationChangeReceiver.class))
         .addConfigurationChangeListener(this);
   }

   /**
    * Gets the raml model.
    *
    * @return the raml model
    */
   public QuickChangeManager getRamlModel() {
      return ramlModel;
   }

   public RamlCommissioning getScf() {
      return scf;
   }

   /** {@inheritDoc} */
   @Override
   public void onProcessed(ScfMoProcessor scfMoProcessor) {
      if (scf != null && scf.getSiteModel() != null) {
         scfMoProcessor.process(scf);
         fireModelChanged(this);
      }
   }

   /**
    * @return the site
    */
   public RamlBundle getSite() {
      return site;
   }

}
