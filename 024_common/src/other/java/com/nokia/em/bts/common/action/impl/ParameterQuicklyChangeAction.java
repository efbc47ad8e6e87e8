package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.quicklychange.QuickChangeContext;
import com.nokia.em.bts.common.quicklychange.QuickChangePresenter;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;

/**
 * Class for parameter quick change actions.
 * 
 * 
 */
public abstract class ParameterQuicklyChangeAction extends
      BTSAction<QuickChangePresenter> {

   /**
    * Serialization id
    */
   private static final long serialVersionUID = 1L;

   /**
    * i18n message bundle
    */
   protected final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(
         this.getClass());

   /**
    * RAML entry of current scf. It is null if raml entry is not available.
    */
   protected RamlBundle ramlEntry;

   /**
    * Constructor
    */
   public ParameterQuicklyChangeAction() {
      super(ParameterQuicklyChangeAction.class);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected QuickChangePresenter createTask() {
      return new QuickChangePresenter(createChangeParams());
   }

   /**
    * Constructs parameter change data from current RAML entry.
    * 
    * @return constructed change data
    */
   protected abstract QuickChangeContext createChangeParams();

   /**
    * Gets RAML entry of current scf.
    * 
    * @return RAML bundle of current scf or null if not available
    */
   protected RamlBundle getRamlEntry() {
      SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getComponent(
            SCFReceiver.class);
      if (receiver.isSCFReceived()) {
            return receiver.getCopyRAMLEntry();
      }
      return null;
   }

   @Override
   public QuickChangePresenter getTask() {
      if (task != null && task.isActive()) {
         return task;
      } else {
         task = createTask();
         return task;
      }
   }
}
