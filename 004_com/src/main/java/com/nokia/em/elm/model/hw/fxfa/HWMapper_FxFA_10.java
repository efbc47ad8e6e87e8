/*
 * Turns the results of successful Q1 hardware operations into model objects for a BTS FIU network
 * element, and builds a fixed offline model. map picks a path by operation class. Hardware refresh
 * and re-read responses become units built by BtsFiuUnitCreator. A link refresh response updates
 * copies of the network element, the indoor unit and its sub-units, the radio links and the
 * radios. Changed objects are copies obtained through getCopy and are gathered into the list that
 * map returns. All paths read existing units, links and alarms from the inherited myModelGroup.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.commissioning.ReadRxLevelOperation;
import com.nokia.em.elm.comm.q1.hw.HopStatusHolder;
import com.nokia.em.elm.comm.q1.hw.ReReadHwOperation;
import com.nokia.em.elm.comm.q1.hw.ReadHopStatusOperation;
import com.nokia.em.elm.comm.q1.hw.ReadHwResponse;
import com.nokia.em.elm.comm.q1.hw.RefreshHwOperation;
import com.nokia.em.elm.comm.q1.hw.RefreshLinksOperation;
import com.nokia.em.elm.comm.q1.hw.UpdateLinksResponse;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.AbstractHwDataMapper;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.AbstractUnitCreator;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnit.UnitStatus;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.RadioLinkImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HWMapper_FxFA_10 extends AbstractHwDataMapper {
	
	/**
	 * Builds a single unit for an SDN and configured type. HWOperationFactory_FxFA_10 calls it
	 * when an offline unit changes type. It throws IllegalArgumentException in two cases: the
	 * network element already holds a unit with that SDN, or the creator yields nothing for the
	 * type. The duplicate check is skipped while the group has no network element yet.
	 */
	public ElmUnit createUnit(String aSdn, int aActualType)
  {
		if ((null != myModelGroup.getNetworkElement()) && (null != myModelGroup.getNetworkElement().getUnit(aSdn)))
    {
      throw new IllegalArgumentException("Network element already has a unit, SDN=" + aSdn);
    }
		
    ElmUnit unitImpl = createEmptyUnit(aSdn,aActualType);
    if (null == unitImpl)
    {
      throw new IllegalArgumentException("Unsupported unit type " + aActualType + ", SDN=" + aSdn);
    }
    // The object id and the model group are set before the unit is returned, so the caller can
    // place the unit straight into a create operation.
    createObjectId((ModelObjectImpl)unitImpl);
    ((ElmUnitImpl)unitImpl).setModelGroup(myModelGroup);
    
    return unitImpl;
  }
	
    
    /**
     * Builds the offline skeleton: a network element "NE", registered both as the group's network
     * element and as a unit, and one child unit "NE/IU-1".
     */
    @Override
    public void createOfflineModel() {
        
        ElmNetworkElementImpl netImpl = new BtsFiu3GNeModelImpl( "NE", null, myModelGroup );
        netImpl.clearCopyFlag();
        myModelGroup.setNetworkElement( netImpl );
        createObjectId( (ModelObjectImpl) netImpl );
        myModelGroup.addUnit( netImpl );

        ElmUnitImpl unitImpl = new BtsFiuModelImpl( "NE/IU-1", null, myModelGroup );
        unitImpl.clearCopyFlag();
        // The child's parent is read back from the group, so this must follow setNetworkElement
        // above.
        unitImpl.setParent(myModelGroup.getNetworkElement());
        createObjectId( (ModelObjectImpl) unitImpl );
        myModelGroup.addUnit( unitImpl );
        
    }
		
    /**
     * A new creator is made for each call; a null result here is what createUnit reports as an
     * unsupported type.
     */
    private ElmUnit createEmptyUnit(String aSdn, int aActualType) {    	
        return new BtsFiuUnitCreator().createEmptyUnit(aSdn, aActualType);
    }
    
    
    /**
     * Unsuccessful operations and objects that are not operations give an empty list.
     * ReadRxLevelOperation and ReadHopStatusOperation give null instead of an empty collection.
     * Any other successful operation class also falls through to an empty list.
     */
    @Override
    public Collection<ModelObject> map(Object aObject) {
        
        List<ModelObject> result = new ArrayList<ModelObject>();
        
        if( aObject instanceof ModelOperationImpl &&
                ((ModelOperationImpl) aObject).isSuccessful() ) {
            
            if( aObject instanceof RefreshHwOperation ){
            	
                Object response = ( (Q1ModelOperationEx) aObject ).getResponse();
                
                if( response instanceof ReadHwResponse ){
                	
                    ReadHwResponse readResponse = (ReadHwResponse) response;
                    
                    List<GenericUnit> genericUnits = readResponse.getHwUnits();
                    
                    AbstractUnitCreator unitCreator = new BtsFiuUnitCreator();
                    
                    for( GenericUnit unit:genericUnits ) {
                        
                        ElmUnit elmUnit = unitCreator.createUnit( unit,
                                								  unit.getSdn(),
                                                                  myModelGroup );
                        
                        // The network-element unit takes the protected operation mode and the
                        // hardware checksum from the response. doQ1StatusUpdate later compares
                        // this stored checksum with each link-refresh response.
                        if(elmUnit instanceof BtsFiuNeModelImpl){
                        	((BtsFiuNeModelImpl)elmUnit).setOperationMode(readResponse.getProtectedOperationMode());
                        	((BtsFiuNeModelImpl)elmUnit).setHwChecksum(readResponse.getHwCheckSum());
                        }
                        
                        // The creator may return null for a generic unit it does not map; such
                        // entries are skipped.
                        if( elmUnit!=null ) {
                        	
                            result.add( elmUnit );
                        }
                        
                    }
                }
            } else if ( aObject instanceof RefreshLinksOperation ){
            	
				// A null response adds nothing, because doQ1StatusUpdate checks for it.
				doQ1StatusUpdate((UpdateLinksResponse) ((RefreshLinksOperation) aObject).getResponse(), result);
				
				
			} else if ( aObject instanceof ReadRxLevelOperation || aObject instanceof ReadHopStatusOperation) {

				return null;

			} else if(aObject instanceof ReReadHwOperation){
				
				doReReadHardware( (ReReadHwOperation) aObject, result);			
			} 
            
        }            
        
        return result;      
    }
    
    
    /**
     * Works in two passes. First it creates units from the response. Then, for every unit already
     * under the network element that has no match among the results, it adds a deleted copy. With
     * isFarEndRefreshOnly set, only far-end SDNs are considered for deletion. Example: existing
     * units A, B and C with a response holding A and B give A, B and a deleted copy of C.
     */
    private void doReReadHardware(ReReadHwOperation refreshHwOperation, List<ModelObject> result){
    	
    	Object response = refreshHwOperation.getResponse();
    	
    	if(response != null){
    		
    		ReadHwResponse readResponse = (ReadHwResponse)response;
    		
    		List<GenericUnit> genericUnits = readResponse.getHwUnits();
        
    		AbstractUnitCreator unitCreator = new BtsFiuUnitCreator();
    		
    		for( GenericUnit unit:genericUnits ) {
    		    
    		    ElmUnit elmUnit = unitCreator.createUnit( unit,
    		                                			  unit.getSdn(),
    		                                			  myModelGroup );
    		    
    		    if( elmUnit!=null ) {
    		    	
    		        result.add( elmUnit );
    		    }
    		}
    		
    		
    		for( ElmUnit unit : myModelGroup.getNetworkElement().getUnits() ) {
    		    
    			if(refreshHwOperation.isFarEndRefreshOnly() && !CommonSdns.isFarEndSdn(unit.getSDN()))
    			{
    				continue;
    			}
    			
    			boolean hasUnit = false;
    			
	    		for( ModelObject mo : result ) {
	    			
	    			// A match compares the existing unit's SDN, ignoring case, with each result's
	    			// object id. This is an inner loop over the whole result list for every
	    			// existing unit.
	    			if( unit.getSDN().equalsIgnoreCase((String)((ModelObjectImpl) mo).getObjectId())) {
	    			    
	    			    hasUnit = true;
	    			}
	    		}
	    		
	    		if( !hasUnit ) {
	    			
	    			
	    			// The deletion is marked on a copy, and the live unit is left unchanged here.
	    			ElmUnitImpl deletedUnit = (ElmUnitImpl)unit.getCopy();
	    			
	    			deletedUnit.deleteImpl();
	    			
	    			result.add(deletedUnit);
	    		
	    		
	    		}
    		}		
    	}
    }
	
	
	/**
	 * A hardware checksum that differs from the one stored at the last hardware refresh stops the
	 * update and requests a model refresh instead, so no state is applied. Otherwise the method
	 * updates copies of the network element and the indoor unit. It then updates the radio links,
	 * adding only those that change.
	 */
	private void doQ1StatusUpdate(UpdateLinksResponse aResponse, List<ModelObject> aList) {
		
		if(null != aResponse) {
			
			BtsFiuNeModelImpl neImpl = (BtsFiuNeModelImpl)myModelGroup.getNetworkElement();
			
			if( aResponse.getHwChecksum() != neImpl.getHwChecksum()) {
				
				//request a refresh
				myModelGroup.getModelRoot().requestRefresh(true);
				return;
			}
			
			ElmUnitImpl neUnitImpl = (ElmUnitImpl)(neImpl).getCopy();
			
			aResponse.updateUnitState(neUnitImpl);
			
			aList.add(neUnitImpl);

            // The indoor unit's reported status is the worst of four statuses: the network
            // element, itself, and its "/Exu" and "/16xE1" sub-units where they exist. Example:
            // network element Ok, indoor unit MajorError, Exu CriticalError gives CriticalError.
            // The sub-unit copies are updated for this calculation but are not added to the list.
            ElmUnitImpl ifuUnit = (ElmUnitImpl)myModelGroup.getUnitBySDN( CommonSdns.SDN_INDOOR_UNIT[0] );
            
            if( ifuUnit !=null ){

    			ifuUnit = (ElmUnitImpl)(ifuUnit).getCopy();
                
                ElmUnitImpl exuUnit  = (ElmUnitImpl)myModelGroup.getUnitBySDN( CommonSdns.SDN_INDOOR_UNIT[0] + "/Exu" );
                ElmUnitImpl fiu16Unit  = (ElmUnitImpl)myModelGroup.getUnitBySDN( CommonSdns.SDN_INDOOR_UNIT[0] + "/16xE1" );
                
                aResponse.updateUnitState(ifuUnit);
                
                UnitStatus status = maxStatus(neUnitImpl.getStatus(),ifuUnit.getStatus());
                
                //exu
    			if( exuUnit != null){
    				
    				exuUnit = (ElmUnitImpl)(exuUnit).getCopy();
    				
    				aResponse.updateUnitState(exuUnit);
    				
    				status = maxStatus(status,exuUnit.getStatus());
    			}
    			if(fiu16Unit != null){
    				
    				fiu16Unit = (ElmUnitImpl)(fiu16Unit).getCopy();
    				aResponse.updateUnitState(fiu16Unit);
    				status = maxStatus(status,fiu16Unit.getStatus());
    			}
                
                ifuUnit.setStatus(status);
                
                aList.add( ifuUnit );
            }           
            
			myModelGroup.synchronizeRadioLinks();
    		
            for( RadioLink rl : myModelGroup.getRadioLinks() ) {
            	
            	RadioLinkImpl tempLink = (RadioLinkImpl)rl.getCopy();
            	
            	updateLinkAndRadioStatus(tempLink, aResponse,aList);
            	
                // Links whose copy did not change are left out of the result.
                if( tempLink.isModified() ) {
                    
                    aList.add( tempLink );
                }
            }
            
		}
	}

	/**
	 * Ranks CriticalError above MajorError above Ok. Any other pair, including nulls or other
	 * statuses, gives Ok. Example: (Ok, MajorError) gives MajorError, and (MajorError,
	 * CriticalError) gives CriticalError.
	 */
	private UnitStatus maxStatus(UnitStatus aUnitStatus, UnitStatus aUnitStatus2) {
		
		UnitStatus result = null;
		
		if(UnitStatus.CriticalError.equals(aUnitStatus) || UnitStatus.CriticalError.equals(aUnitStatus2)) {
			
			result = UnitStatus.CriticalError;
		
		} else if (UnitStatus.MajorError.equals(aUnitStatus) || UnitStatus.MajorError.equals(aUnitStatus2)) {
			
			result = UnitStatus.MajorError;
		
		} else {
			
			result = UnitStatus.Ok;
		}
		
		return result;
	}

	/**
	 * Applies every hop status reported for the link's SDN. For each one whose near-end unit is a
	 * radio, it sets the link state and copies the levels and flags onto copies of the near-end
	 * and far-end radios. When several hop statuses arrive, the link keeps the last one's state.
	 * Without an alarm model group, no protection alarm is assumed.
	 */
	private void updateLinkAndRadioStatus(RadioLinkImpl aRadioLink, UpdateLinksResponse aResponse, List<ModelObject> aList){
		
		boolean hasProtectionAlarm = false;
		
		List<HopStatusHolder> hopStatuses = aResponse.getHopStatusHolderForOutdoorUnit(aRadioLink.getLinkSDN());
		
		AlarmModelGroup alarmModelGroup = (AlarmModelGroup) myModelGroup.getModelRoot().getModelGroup( AlarmModelGroup.class );
        if( alarmModelGroup != null ) {
        	
            List<ModelObjectImpl> alarms = alarmModelGroup.getActiveAlarmsByCode( 0x0080 ); // protection line
            
            hasProtectionAlarm =! alarms.isEmpty();
        }
		
        if(hopStatuses != null) {
        	
	        for( HopStatusHolder hopStatusHolder : hopStatuses ) {
	    		ElmUnit outdoorUnit = myModelGroup.getUnitBySDN( hopStatusHolder.getNearEndSdn() );
	    		
	    		// only outdoor units update link status
	    		if ( outdoorUnit instanceof AbstractRadio ) {
	    			
	    			AbstractRadio radio = (AbstractRadio)( (AbstractRadio)outdoorUnit ).getCopy();
	    			
					// An active protection alarm turns a reported LINK_UP into
					// LINK_PROTECTION_LOST; other reported states pass through unchanged.
					if( hasProtectionAlarm && hopStatusHolder.getLinkStatus() == RadioLink.LinkState.LINK_UP ) {
						
	                    aRadioLink.setLinkStatus( RadioLink.LinkState.LINK_PROTECTION_LOST );
					
					} else {

						aRadioLink.setLinkStatus( hopStatusHolder.getLinkStatus() );
					}
	    			
	    			radio.setRxLevel(hopStatusHolder.getRxLevel());
	    			radio.setTxLevel(hopStatusHolder.getTxLevel());
	    			radio.setTxPower(hopStatusHolder.getTxPowerOn());
	    			radio.setTransmitting(hopStatusHolder.isTransmitting());
	    			radio.setReceiving(hopStatusHolder.isReceiving());

	    			// Only the near-end radio goes through updateUnitState; the far-end copy below
	    			// gets the levels and the transmit and receive flags only.
	    			aResponse.updateUnitState( radio );
	    			
	    			aList.add(radio);
					
				
					// The far end is looked up only inside the near-end branch, so a hop whose
					// near end is not an AbstractRadio updates neither side nor the link.
					ElmUnit farEndRadioUnit = myModelGroup.getUnitBySDN( hopStatusHolder.getFarEndSdn() );
					
					if(farEndRadioUnit instanceof AbstractRadio) {
						
						AbstractRadio farEndRadio = (AbstractRadio)farEndRadioUnit.getCopy();
						
	            		farEndRadio.setRxLevel( hopStatusHolder.getFarEndRxLevel() );
	            		farEndRadio.setTxLevel( hopStatusHolder.getFarEndTxLevel() );
	            		farEndRadio.setTxPower( hopStatusHolder.getFarEndTxPowerOn() );
	            		farEndRadio.setTransmitting( hopStatusHolder.isFarEndTransmitting() );
	            		farEndRadio.setReceiving( hopStatusHolder.isFarEndReceiving() );
						
		    			aList.add(farEndRadio);
					}
	    		}
	        }
        }
	}
}
