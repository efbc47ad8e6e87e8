package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Wrapper Class for the dynamic managed object class RETUCONFILEAPPLYRES
 */
public class RETUConfileApplyResBean extends ManagedObjectBean
{
   // The name of the managed object class, as defined in the SCF RAML file
   public static final String RETUCONFILEAPPLYRES_CLASS_NAME = "RETUCONFILEAPPLYRES";

   // Parameter IDs as defined in the SCF RAML file
   public static final String RESULT = "result";

   public RETUConfileApplyResBean(RAMLManagedObject raml, String name)
   {
      super(raml, name);
   }

   /**
    * check the value if result is success
    * 
    * @return true -- if success
    *         false -- if failure
    */
   public boolean isSuccess()
   {
      // Case is ignored, so "SUCCESS" and "Success" both count; null or any other value gives
      // false.
      return "success".equalsIgnoreCase(getEnumParameterValue(RESULT));
   }

   /**
    * Returns the raw enum text, which may be null when no result is set.
    */
   public String getResult()
   {
      return getEnumParameterValue(RESULT);
   }

   public void setResult(String value)
   {
      setEnumParameterValue(RESULT, value);
   }

}
