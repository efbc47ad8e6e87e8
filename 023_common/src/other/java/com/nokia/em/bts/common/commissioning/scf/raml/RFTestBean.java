package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Wrapper Class for the dynamic managed object class TEST
 */
public class RFTestBean extends ManagedObjectBean
{
   // The name of the managed object class, as defined in the SCF RAML file
   public static final String TEST_CLASS_NAME = "TEST";

   // Parameter IDs as defined in the SCF RAML file
   public static final String TEST_ID = "testId";

   /**
    * Only the class name and the testId parameter name are exposed; all access goes through the
    * base bean.
    */
   public RFTestBean(RAMLManagedObject raml, String name)
   {
      super(raml, name);
   }

}
