/*
 * Holds the state that one remapping step works on: the mapping info, the regular MO whose
 * parameter is moved, the original regular MO, the spare MO being filled and a lookup of regular
 * MOs by distinguished name. Callers set these through the setters and then call convert, which
 * subclasses implement to move the mapped parameter into spare MOs kept in the caller's map.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.remapper;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BaseRemapper {
   /**
    * Named after the runtime subclass, so log lines show which remapper wrote them.
    */
   protected Logger                          myLogger    = Logger.getLogger(this.getClass());
   protected ParamMappingInfo                myMappingInfo;
   protected RAMLManagedObject               myRegularMo;
   protected Map<String, RAMLManagedObject>  myDistNameToRegularMo;
   
   /**
    * Only stored and returned here; no conversion step in these classes reads it.
    */
   protected RAMLManagedObject myOriRegularMo;
   
   /**
    * Subclasses overwrite this during convert with the spare MO they found or created.
    */
   protected RAMLManagedObject               mySpareMo;
   
   public abstract void convert(Map<String, RAMLManagedObject> spareMoMap);
   
   public ParamMappingInfo getMappingInfo() {
      return myMappingInfo;
   }
   
   public void setMappingInfo(ParamMappingInfo mappingInfo) {
      myMappingInfo = mappingInfo;
   }
   
   public RAMLManagedObject getRegularMo() {
      return myRegularMo;
   }
   
   public void setRegularMo(RAMLManagedObject regularMo) {
      myRegularMo = regularMo;
   }
   
   public RAMLManagedObject getOriRegularMo() {
      return myOriRegularMo;
   }
   
   public void setOriRegularMo(RAMLManagedObject oriRegularMo) {
      this.myOriRegularMo = oriRegularMo;
   }
   
   public RAMLManagedObject getSpareMo() {
      return mySpareMo;
   }
   
   public void setSpareMo(RAMLManagedObject spareMo) {
      mySpareMo = spareMo;
   }
   
   public void setDistNameToRegularMo(Map<String, RAMLManagedObject> distNameToRegularMo) {
      myDistNameToRegularMo = distNameToRegularMo;
   }

   /**
    * Returns null when no regular MO has that distinguished name; setDistNameToRegularMo must be
    * called first, or the lookup fails on a null map.
    */
   public RAMLManagedObject findRegularMo(String distName) {
      return myDistNameToRegularMo.get(distName);
   }
}
