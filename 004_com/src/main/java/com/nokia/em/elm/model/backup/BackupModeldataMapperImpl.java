/*
 * Meets the ModelDataMapper contract for the backup model without doing any mapping. Every method
 * either does nothing or returns null, including createObjectId, all three map variants and
 * getDataValidator, so callers receive null results.
 */
package com.nokia.em.elm.model.backup;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Collection;

public class BackupModeldataMapperImpl implements ModelDataMapper {

	  public void setModelGroup(ModelGroupImpl modelGroup) { }

	  public Object createObjectId(ModelObjectImpl object) {
	    return null;
	  }
	  
	  public void setDefaultValues(ModelObjectImpl object) { }
	  
	  public void createOfflineModel() { }
	  
	  public Collection map(Object id) throws PException { 
	    return null;
	  }
	  
	  public Collection map(ModelObjectImpl object) throws PException {
		  return null;
	  }
	  
	  public Collection map(ModelObjectImpl oldObject, ModelObjectImpl newObject) throws PException {
	    return null;
	  }
	  
	  public ModelDataValidator getDataValidator() {
	    return null;
	  }
}
