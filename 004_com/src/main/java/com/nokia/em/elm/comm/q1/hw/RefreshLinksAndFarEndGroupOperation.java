/*
 * Chains three steps on the hardware group: a radio-link refresh added directly, then a far-end
 * hardware re-read and a CM new-MOs refresh, which their creators build only when create() is
 * called. The far-end creator returns null when every up link already has its far-end radios, so
 * that step can be absent. The CM creator uses the "cm" model group fetched in the constructor.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

public class RefreshLinksAndFarEndGroupOperation extends LazyGroupOperation {

	private final ElmHwModelGroupImpl hwGroup;
	private final CMModelGroup cmGroup;
	
	public RefreshLinksAndFarEndGroupOperation(ElmHwModelGroupImpl group) {
		super(group);
		this.hwGroup = group;
		cmGroup = (CMModelGroup)hwGroup.getModelRoot().getModelGroup("cm");
		
        addOperation(new RefreshLinksOperation(group));
        
    	addOperationCreator(new LazyGroupOperation.OperationCreator(){
			@Override
			public ModelOperationImpl create() {
				return createFarEndRefreshOperation();
			}
        });
        
        addOperationCreator(new LazyGroupOperation.OperationCreator(){
			@Override
			public ModelOperationImpl create() {
               return cmGroup.getOperationFactory().createNewMOsRefreshOperation();
			}
        });        
	}
	
	/**
	 * For example, an up link in HSB mode with radio A set but radio B null triggers the re-read,
	 * while links that are not up are ignored whatever their radios. A null mode is treated like a
	 * non-Single mode and so needs both radios.
	 */
	private ModelOperationImpl createFarEndRefreshOperation(){
		boolean needFarEndRead = false;
	    for (RadioLink link : hwGroup.getRadioLinks()) {
		    if(link.getLinkStatus()!=RadioLink.LinkState.LINK_UP){
		    	continue;
		    }
		    RadioLink.LinkMode lmd = link.getOperationMode();
		    if(lmd==RadioLink.LinkMode.Single && link.getFarEndRadioA()==null){
		    	needFarEndRead = true;
		    	break;
		    }
		    if(lmd!=RadioLink.LinkMode.Single //
		    	&& (link.getFarEndRadioA()==null
		    	|| link.getFarEndRadioB()==null)){
		    	needFarEndRead = true;
		    	break;
		    }
	    }
		return needFarEndRead ? //
				new ReReadHwOperation(hwGroup, true) 
				: null;
	}
}
