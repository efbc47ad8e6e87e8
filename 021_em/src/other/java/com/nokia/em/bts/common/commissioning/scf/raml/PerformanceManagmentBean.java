/*
 * Copies measurement type definitions from a model onto the parameters of a PMRNL managed object.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.pm.model.MeasurementType;
import com.nokia.em.bts.common.pm.model.MeasurementTypeModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Map;

public class PerformanceManagmentBean extends ManagedObjectBean
{
   public static final String PERFORMANCE_MO = "PMRNL";

   public PerformanceManagmentBean(RAMLManagedObject mo, String createId)
   {
      super(mo, createId);
   }
   
   /**
    * Each definition key becomes a parameter name set to its value. Parameters that are absent
    * from the model are left unchanged.
    */
   public void saveModelDataToBean(MeasurementTypeModel measureTypeModel)
   {      
      for(Map.Entry<String, MeasurementType> meas : measureTypeModel.getMeasurementTypeDefinitions().entrySet())
      {         
         String valueFromModel = meas.getValue().getValue();
         this.setParameterValue(meas.getKey(), valueFromModel);
      }
   }
}
