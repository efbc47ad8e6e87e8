package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Autoconfiguration event mediator that takes the site name from the BTS hardware model.
 */
public class DefaultAutoconfigurationEventMediator extends AutoconfigurationAbstractEventMediator
{

   public DefaultAutoconfigurationEventMediator()
   {
      super();
   }

   public DefaultAutoconfigurationEventMediator(
      final Consumer<String> eventConsumer,
      final Supplier<BTSHwModelService> btsHwModelSupplier,
      final Supplier<ResourceBundle> resourceBundle )
   {
      super( eventConsumer, btsHwModelSupplier, resourceBundle );
   }

   /**
    * Get BTS site name.
    *
    * @return if site name exists, return site name, if not return unknown.
    */
   @Override
   protected String getSiteName()
   {
      // An empty instance name falls back to the localized unknown_Text; the name is read from the
      // site model twice, once for the check and once for the result.
      return getSiteModel().getInstanceName().isEmpty() ?
         myRB.getString( "unknown_Text" ) :
         getSiteModel().getInstanceName();
   }

   /**
    * Get site model.
    *
    * @return AbstractSiteModel site model
    */
   private AbstractSiteModel getSiteModel()
   {
      // Looks up the site model through the supplier on every call rather than caching it, so a
      // model replaced later is picked up.
      return myBtsHwModelSUpplier.get().getSiteModel( AbstractSiteModel.class );
   }

}
