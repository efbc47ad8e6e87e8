package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Wrapper Class for the dynamic managed object class RFREQ
 */
public class RFREQBean extends ManagedObjectBean
{
   // The name of the managed object class, as defined in the SCF RAML file
   public static final String RFREQ_CLASS_NAME = "RFREQ";

   // Parameter IDs as defined in the SCF RAML file
   public static final String TARGET_LN_CELL_ID = "targetLnCelId";

   public RFREQBean(RAMLManagedObject raml, String name)
   {
      super(raml, name);
   }

   /**
    * Returns the targetLnCelId property.
    *
    * @return targetLnCelId
    */
   public int getTargetLnCellid()
   {
      // The stored value is read as a double and converted to int.
      return getDoubleParameterValueAsInt(TARGET_LN_CELL_ID);
   }

   /**
    * @param targetLnCellId
    */
   public void setTargetLnCellId(int targetLnCellId)
   {
      // Stored through the integer setter, while the getter reads it back through the double path.
      setIntParameter(TARGET_LN_CELL_ID, targetLnCellId);
   }

}
