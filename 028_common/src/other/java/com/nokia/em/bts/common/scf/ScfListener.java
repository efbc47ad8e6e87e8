/*
 * Callbacks for configuration file deliveries, each tagged with a delivery id: start, a parsed
 * RAML document, a non-RAML file, or failure. Implementing onReset is optional.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.io.File;

public interface ScfListener
{

   void scfDeliveryStarted();

   void scfDelivered(RamlDocument document, String deliveryId);

   void nonRAMLFileDelivered(File file, String deliveryId);

   void scfDeliveryFailed(String deliveryId);

   boolean acceptsSCF(String fileExtension);

   default void onReset()
   {
      // nothing by default
   }
}
