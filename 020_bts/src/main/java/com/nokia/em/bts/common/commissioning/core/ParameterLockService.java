package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;

import java.util.ArrayList;
import java.util.List;

/**
 * A service is responsible for locking meta data parameters.
 * 
 */
public class ParameterLockService {
    /**
     * Single shared instance; the lock list is global to all callers.
     */
    private static ParameterLockService myParameterLockService = new ParameterLockService();
    
    /**
     * To be locked parameter value list
     */
    protected List<RAMLMetaParameter> myToBeLockedMetaParameters = new ArrayList<RAMLMetaParameter>();
    
    private ParameterLockService(){
    }
    
    /**
     * @return lock service instance
     */
    public static ParameterLockService getInstance(){
        return myParameterLockService;
    }
    
    /**
     * lock the parameters in the locked parameters list
     */
    public void lockMetaData(){
    	for (RAMLMetaParameter parm : myToBeLockedMetaParameters) {
    		// sModId is also made unmodifiable, which unLockMetaData does not undo.
    		if ("sModId".equals(parm.getName())) {
    			parm.setModificationType("unmodifiable");
			}            	
            parm.setLocked();
        }
    }
    
    /**
     * unlock all the parameter in the parameters list
     */
    public void unLockMetaData(){
        for (RAMLMetaParameter parm : myToBeLockedMetaParameters) {
            parm.setUnlocked();
        }
    }
    
    /**
     * lock parameters of a meta MO
     * @param metaMo meta MO
     * @param parameters set of parameter needed lock 
     */
    public void lockMetaMO(RAMLMetaManagedObject metaMo, String... parameters) {
    	// A null meta MO is ignored; names the MO lacks are skipped because addToBeLockedParameter
    	// drops nulls.
    	if (metaMo == null) {
    		return;
    	}
    	
    	for (String parameter : parameters) {
    		addToBeLockedParameter(metaMo.getMetaParameter(parameter));
    	}
    }
    
    /**
     * Add parameter to set of parameters to be locked.
     * @param parameter parameter to be locked
     */
    public void addToBeLockedParameter(RAMLMetaParameter parameter){
        // Null and duplicate parameters are ignored, so each is locked once.
        if(parameter != null && !myToBeLockedMetaParameters.contains(parameter)){
        	myToBeLockedMetaParameters.add(parameter);
        }
    }
    
    /**
     * Add list parameter & its sub parameters to set of parameters to be locked
     * @param parameter parameter to be locked
     */
    public void addToBeLockedParameterList(RAMLMetaParameter parameter){
    	this.addToBeLockedParameter(parameter);
        // The parameter's value type must be a RAMLComplexType, or the cast fails; its direct
        // sub-parameters are added, not deeper levels.
        RAMLComplexType complexType = (RAMLComplexType) parameter.getValueType();
        for (RAMLMetaParameter itemMetaParameter : complexType.getParameters()) {
            this.addToBeLockedParameter(itemMetaParameter);
        }
    }
    
    /**
     * remove parameter from the parameter list
     * @param parameter parameter
     */
    public void removeFromBeLockedParameter(RAMLMetaParameter parameter){
        if(parameter != null && myToBeLockedMetaParameters.contains(parameter)){
            myToBeLockedMetaParameters.remove(parameter);
        }
    }

    /**
     * clear locked parameter list
     */
	public void clearLockedParameters() {		
		// Only empties the list; parameters already locked stay locked.
		myToBeLockedMetaParameters.clear();
	}

}
