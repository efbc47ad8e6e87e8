/*
 * Copies each attribute name and value from a source RAML object onto a target by setting them on
 * the target one by one, in the source list's order.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.util.List;

public final class ParameterCopier {
   /**
    * Holds only static members and cannot be instantiated.
    */
   private ParameterCopier() {
   }

   public static void copyAttributes(RamlObject source, RamlObject target) {
      List attributes = source.getAttributeList().getAttributes();
      int index = 0;

      while(index < attributes.size()) {
         RamlAttribute attribute = (RamlAttribute)attributes.get(index);
         target.setAttribute(attribute.getName(), attribute.getValue());
         ++index;
      }

   }
}
