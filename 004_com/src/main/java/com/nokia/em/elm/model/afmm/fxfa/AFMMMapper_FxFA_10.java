package com.nokia.em.elm.model.afmm.fxfa;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Collection;

/**
 * The AFMMMapper is responsible for converting the data amalgamated from the Q1
 * interface into Model Objects.
 *
 */
public class AFMMMapper_FxFA_10 implements ModelDataMapper {

    /**
     * Creates a new instance of the AFMMMapper.
     */
    public AFMMMapper_FxFA_10() {
	}

    // ----------------------------
    //   ModelDataMapper methods
    // ----------------------------
	
	/**
	 * @see ModelDataMapper#setModelGroup(ModelGroupImpl)
	 */
	public void setModelGroup(ModelGroupImpl pModelGroup) {
		// not needed
	}

    /**
     * @see ModelDataMapper#map(Object)
     */
    public Collection map(Object pMappingObject) throws PException {
        // Returning null tells SoapModelOperation to keep the raw response, so AFMM results reach
        // the model group unchanged.
        return null;
    }

    /**
     * @see ModelDataMapper#map(ModelObjectImpl)
     */
    public Collection map(ModelObjectImpl pModelObj) throws PException {
        // This mapper builds no model objects; all AFMM data is held by AfmmModelGroupImpl through
        // response handling.
        return null;
    }

    /**
     * @see ModelDataMapper#map(ModelObjectImpl, ModelObjectImpl)
     */
    public Collection map(ModelObjectImpl pModelObj1, ModelObjectImpl pModelObj2) throws PException {
        return null;
    }

    /**
     * @see ModelDataMapper#createObjectId(ModelObjectImpl)
     */
    public Object createObjectId(ModelObjectImpl pModelObject) {
        // No object identities are created because the AFMM group has no child model objects.
        return null;
    }
    
    /**
     * @see ModelDataMapper#getDataValidator() 
     */
    public ModelDataValidator getDataValidator() {
        // No validator is supplied, so nothing validates AFMM data at this stage.
        return null;
    }
    
    /**
     * @see ModelDataMapper#createOfflineModel()
     */
    public void createOfflineModel() {

    }

    /**
     * @see ModelDataMapper#setDefaultValues(ModelObjectImpl)
     */
    public void setDefaultValues(ModelObjectImpl pModelObj) {
    }
}
