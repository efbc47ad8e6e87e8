/*
 * Unit model that mirrors the Unit's links as LinkModels, listens to each one's linkState changes
 * and re-publishes them as its own property changes. After objectChanged or childAdded it
 * reconciles myLinks with the Unit by id: a new id gets a model and a linkCreated event, and an id
 * no longer present is dropped with a linkRemoved event. Primary status follows from unit number
 * and cabinet type and decides whether blocking this unit blocks the whole BTS.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.hwmodel.LinkModel;
import com.nokia.em.bts.gui.nora.facility.Tools;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WamUnitModel extends UltraUnitModel {
	
	private List<LinkModel> myLinks;
	public static final String PROPERTY_LINK_CREATED="linkCreated";
	public static final String PROPERTY_LINK_REMOVED="linkRemoved";
	
	public WamUnitModel(Unit unit) {
		super(unit);
		createLinks();
	}
	
	private void createLinks() {
		myLinks = new ArrayList<LinkModel>();
		for (Link link : (List<Link>) (List) myUnit.getLinks()) {
			LinkModel linkModel = createLinkModel(link);
			// Registering here is what routes link state changes into propertyChange below.
			linkModel.addPropertyChangeListener("linkState",this);
			myLinks.add(linkModel);
		}
	}
	

	private LinkModel createLinkModel(Link link){
		return new LinkModel(link);
	}

	@Override
	public boolean doesBlockCauseBtsBlock() {
		return (isOmMaster() || isPrimary()) ? true : false;
	}


	public boolean isSlave() {
		return !isPrimary();
	}



	public List<LinkModel> getLinks() {
		return myLinks;
	}

	private boolean isPrimary() {
		// Cabinet types 2 and 3 treat only unit 1 as primary; every other type treats units 2, 4
		// and 6 as primary, so unit 3 there is a slave.
		if(Tools.getCabinetType() == 2||Tools.getCabinetType() == 3){
			return getNumber()==1;
		}else{
			return getNumber()==2||getNumber()==4||getNumber()==6;			
		}
	}
	
	@Override
	public void objectChanged(BTSConfigObject object) {
		super.objectChanged(object);
		updateLinks();
	}
	
	@Override
	public void childAdded(int i, int j) {
		super.childAdded(i, j);
		updateLinks();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equalsIgnoreCase("linkState")){
			// A linkState change is forwarded as a generic change without name or values; any
			// other event is passed on with its own name and values.
			firePropertyChange();
		}else{
			firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());			
		}
	}

	private void updateLinks() {
		
		for(Link link : (List<Link>) (List) myUnit.getLinks()){
			LinkModel lmodel = getLinkModel(link.getId());
			if(lmodel==null){
				lmodel = createLinkModel(link);
				lmodel.addPropertyChangeListener("linkState",this);
				myLinks.add(lmodel);
				firePropertyChange(PROPERTY_LINK_CREATED, null, lmodel);
			}
		}
		// Removing through the iterator lets myLinks shrink during the loop without a
		// ConcurrentModificationException.
		for(Iterator<LinkModel> iterator = myLinks.iterator(); iterator.hasNext();){
			LinkModel lmodel = iterator.next();
			if(isLinkModelRemoved(lmodel)){
				iterator.remove();
				firePropertyChange(PROPERTY_LINK_REMOVED, lmodel, null);
			}
		}
	}



	private LinkModel getLinkModel(int id) {
		for(LinkModel lmodel : myLinks){
			if(lmodel.getId()==id){
				return lmodel;
			}
		}
		return null;
	}

	private boolean isLinkModelRemoved(LinkModel linkModel) {
		for(Link link : (List<Link>) (List) myUnit.getLinks()){
			if(linkModel.getId()==link.getId()){
				return false;
			}
		}
		return true;
	}

	public boolean isOamConnected() {
		// True only when the unit exists and at least one link of type OAM reports connected.
		if(exists()){
			for(LinkModel link : getLinks()){
				if("OAM".equals(link.getType())){
					if(link.isConnected()){
						return true;
					}
				}
			}
		}
		return false;
	}
}
