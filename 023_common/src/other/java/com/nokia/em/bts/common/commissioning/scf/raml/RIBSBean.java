package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Wrapper Class for the dynamic managed object class RIBS
 */
public class RIBSBean extends ManagedObjectBean
{
   // The name of the managed object class, as defined in the SCF RAML file
   public static final String RIBS_CLASS_NAME = "RIBS";

   // Parameter IDs as defined in the SCF RAML file
   public static final String RIBS_EARFCN = "ribsEarfcn";
   public static final String RIBS_SRC_CELL_ID = "ribsSrcCellId";


   public RIBSBean(RAMLManagedObject raml, String name)
   {
      super(raml, name);
   }

   /**
    * Returns the EARFCN property.
    * 
    * @return EARFCN
    */
   public String getRibSyncEARFCN()
   {
      // EARFCN and source cell id are kept as strings, not numbers, in both getter and setter.
      return getParameterValue(RIBS_EARFCN);
   }

   /**
    * Sets EARFCN property.
    * 
    * @param ribSyncEARFCN
    *           EARFCN
    */
   public void setRibSyncEARFCN(String ribSyncEARFCN)
   {
      setStringParameter(RIBS_EARFCN, ribSyncEARFCN);
   }

   /**
    * Returns the ribsSrcCellId property.
    * 
    * @return ribsSrcCellId
    */
   public String getRibsSrcCellId()
   {
      return getParameterValue(RIBS_SRC_CELL_ID);
   }

   /**
    * Sets ribsSrcCellId property.
    * 
    * @param ribsSrcCellId
    *           source cell id
    */
   public void setRibsSrcCellId(String ribsSrcCellId)
   {
      setStringParameter(RIBS_SRC_CELL_ID, ribsSrcCellId);
   }
   
}
