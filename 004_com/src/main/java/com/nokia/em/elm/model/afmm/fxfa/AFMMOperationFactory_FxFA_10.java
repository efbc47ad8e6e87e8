/*
 * Builds AFMM operations for a radio link, each bound to the group stored by setModelGroup, so
 * that call must come before any builder. Start-measurement operations are picked by the link's
 * operation mode. The follow-up reads cover every ODU SDN found in the link's four unit slots.
 * Their responses come back to AfmmModelGroupImpl, which files the levels per link and SDN.
 */
package com.nokia.em.elm.model.afmm.fxfa;

import com.nokia.em.elm.comm.q1.afmm.AfmmReadLatestHopResultsOperation;
import com.nokia.em.elm.comm.q1.afmm.AfmmReadNoiseLevelOperation;
import com.nokia.em.elm.comm.q1.afmm.AfmmReadRxLevelOperation;
import com.nokia.em.elm.comm.q1.afmm.AfmmStartMeasurementOperation;
import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;
import com.nokia.em.elm.model.afmm.AfmmModelOperationFactory;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The AFMMOperationFactory_FxFA_10 is responsible for building operations required to perform actions
 * that make changes to the domain model objects.
 */
public class AFMMOperationFactory_FxFA_10 implements ModelOperationFactory, AfmmModelOperationFactory {
	

	/**
	 * Model group.
	 */
    private AfmmModelGroupImpl modelGroup;

	/**
	 * Sets the model group.
	 */
    public void setModelGroup(ModelGroupImpl modelGroup) {
    	// The cast throws ClassCastException for any other group type; builders called before this
    	// pass a null group to their operations.
    	this.modelGroup = (AfmmModelGroupImpl) modelGroup;
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#saveChangesBeginNotify(List)
     */
    public void saveChangesBeginNotify(List pPendingModelOperations) {
    }
    
    /**
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#saveChangesEndNotify(List)
     */
    public void saveChangesEndNotify(List pCompletedModelOperations) {
    }
    
    /**
     * @see ModelOperationFactory#getCreateOperations(ModelObjectImpl)
     */
    public Collection getCreateOperations(ModelObjectImpl pModelObject) {
        return null;
    }

    /**
     * @see ModelOperationFactory#getDeleteOperations(ModelObjectImpl)
     */
    public Collection getDeleteOperations(ModelObjectImpl pModelObject) {
        return null;
    }

    /**
     * @see ModelOperationFactory#getModifyOperations(ModelObjectImpl, ModelObjectImpl)
     */
    public Collection getModifyOperations(ModelObjectImpl pModelObjectNew, ModelObjectImpl pModelObjectCurrent) {
        return null;
    }

    /**
     * @see ModelOperationFactory#getRefreshOperation(Object)
     */
    public ModelOperationImpl getRefreshOperation(Object pRefreshObject) {
        return null;
    }
    
    /**
     * @see ModelOperationFactory#getOngoingRefreshOperation()
     */
    public ModelOperationImpl getOngoingRefreshOperation() {
        return null;
    }

	public ModelOperation getReadLatestHopResultsOperation(
			RadioLink pSelectedRadioLink) {
		return new AfmmReadLatestHopResultsOperation(modelGroup, pSelectedRadioLink);
	}

	public List<ModelOperation> getStartMeasurementOperations(
			RadioLink pSelectedRadioLink) {
		List<ModelOperation> operations = new ArrayList<ModelOperation>();
		
		// A mode that matches no case leaves the list empty. Switching on an enum also throws
		// NullPointerException if the mode is null.
		switch(pSelectedRadioLink.getOperationMode()) {
		case Diversity:
			// The variable is declared in the Diversity case but is in scope for the later cases,
			// where it is unassigned, so each case sets it before use.
			String sdn;
			// Diversity measures both outdoor units, OU1 first, even if either slot returns null.
			sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_OU1);
			operations.add(new AfmmStartMeasurementOperation(modelGroup,  sdn));
			
			sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_OU2);
			operations.add(new AfmmStartMeasurementOperation(modelGroup,  sdn));
			break;
			
		case Single:
			// Single prefers OU1 and falls back to OU2. If both are null, an operation with a null
			// SDN is still added.
			sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_OU1);
			if (sdn == null) {
				sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_OU2);
			}
			operations.add(new AfmmStartMeasurementOperation(modelGroup,  sdn));
			break;
			
		case HSB:
			// HSB starts only one measurement, on OU1.
			sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_OU1);
			operations.add(new AfmmStartMeasurementOperation(modelGroup,  sdn));
			break;
		}
		
		return operations;
	}
	
	public List<ModelOperation> getAdditionalResultsReadOperations(
			RadioLink pSelectedRadioLink) {
		
		// Each SDN gets a noise read and a normal Rx read; an HSB link adds a third, flagged Rx
		// read. Example: an HSB link with OU1 and FAR_OU1 set gives 2 × 3 = 6 operations, in the
		// order noise, Rx, HSB Rx per SDN. With no SDNs the list is empty.
		List<String> sdns = getInvolvedRadioSDNs(pSelectedRadioLink);
		List<ModelOperation> operations = new ArrayList<ModelOperation>();
		for (String sdn : sdns) {
		    operations.add(new AfmmReadNoiseLevelOperation(this.modelGroup, pSelectedRadioLink, sdn));
		    operations.add(new AfmmReadRxLevelOperation(this.modelGroup, pSelectedRadioLink, sdn, false));
		    if (pSelectedRadioLink.getOperationMode() == RadioLink.LinkMode.HSB) {
		    	operations.add(new AfmmReadRxLevelOperation(this.modelGroup, pSelectedRadioLink, sdn, true));
		    }
		}
		
		return operations;
	}
	
	private static List<String> getInvolvedRadioSDNs(RadioLink pSelectedRadioLink) {
    	List<String> sdns = new ArrayList<String>();
    	
    	// Slots are checked in the fixed order OU1, OU2, FAR_OU1, FAR_OU2, which sets the order of
    	// the read operations. Null slots are skipped, and equal SDNs are not merged.
    	String sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_OU1);
    	if (sdn != null) {
    		sdns.add(sdn);
    	}
    	sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_OU2);
    	if (sdn != null) {
    		sdns.add(sdn);
    	}
    	
    	sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_FAR_OU1);
    	if (sdn != null) {
    		sdns.add(sdn);
    	}
    	sdn = pSelectedRadioLink.getUnit(RadioLink.UNIT_FAR_OU2);
    	if (sdn != null) {
    		sdns.add(sdn);
    	}
    	
    	return sdns;
    }
}
