package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base mapper for the HW data model; it only knows network elements and units, both identified by
 * their SDN.
 */
public abstract class AbstractHwDataMapper implements ModelDataMapper {
	protected ElmHwModelGroupImpl myModelGroup;

	protected HwModelDataValidator myValidator;

	@Override
	public void setModelGroup(ModelGroupImpl elmModelGroup) {
		// The cast is unchecked, so a group of any other type fails here with a
		// ClassCastException.
		myModelGroup = (ElmHwModelGroupImpl)elmModelGroup;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Collection map(ModelObjectImpl source) {;
		// Mapping is one to one: the result always holds exactly the source object, unchanged.
		List list = new ArrayList();
		list.add(source);
		return list;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Collection map(ModelObjectImpl source, ModelObjectImpl target) {
		// not implemented
		return null;
	}

	@Override
	public ModelDataValidator getDataValidator() {
		return myValidator;
	}

	@Override
	public Object createObjectId(ModelObjectImpl source) {
		if (null == source) return null;
		Object id = null;
		// Only the type dispatch runs under the lock; storing the id on the source happens after
		// it is released.
		synchronized (this) {
			if(source instanceof ElmNetworkElementImpl){
				id = createObjectId((ElmNetworkElementImpl)source);
			}
			else if(source instanceof ElmUnitImpl){
				id = createObjectId((ElmUnitImpl)source);
			} else{
				// Any model object other than a network element or a unit is rejected, so new
				// model types must be added to this dispatch.
				throw new IllegalArgumentException("Model object "+source.getClass().getName()+" is unknown to the HW data model");
			}
		}
		// The id is stored on the source as well as returned, so the caller does not need to set
		// it.
		source.setObjectId(id);
		return id;
	}



	/** {@inheritDoc} */
    @Override
    public void setDefaultValues(ModelObjectImpl source) {
    }

	/**
	 * Creates an object identifier for a NetworkElement. The id is the SDN of the NetworkElement
	 * 
	 * @param source ElmNetworkElement for which a unique id is to be created 
	 * @return an object identifier
	 */
	public static Object createObjectId(ElmNetworkElementImpl source) {
		return source.getSDN();
	}

	/**
	 * Creates an object identifier for an Element. The id is the SDN of the Element
	 * 
	 * @param source ElmUnit for which a unique id is to be created 
	 * @return an object identifier
	 */
	public static Object createObjectId(ElmUnitImpl source) {
		return source.getSDN();
	}

	/**
	 * Implements algorithm to integrate information in GenericUnit into list of GenericUnit's in the database
	 * @param list List of Generic units in the database
	 * @param element Generic unit to be added to the database 
	 * @return List of GenericUnit
	 */
	protected final static List<GenericUnit> mergeAddToList(List<GenericUnit> list, GenericUnit element){
		// This is not a copy: the caller's list is updated in place and then returned.
		List <GenericUnit> tempList = list;
		boolean found = false;
		// There is no break, so every entry whose SDN matches ignoring case is merged, not only
		// the first one.
		for (GenericUnit iterate : tempList){
			if (iterate.getSdn().equalsIgnoreCase(element.getSdn())){
				found = true;
				// Branch one: an incoming EQV entry over a unit with no HW version sets HW version
				// and flags but leaves the SW version as it is.
				if ((element.getHwVersion()) != null && (element.getHwVersion().equalsIgnoreCase("EQV")) && 
						((iterate.getHwVersion() == null)|| (iterate.getHwVersion().length() == 0))){
				// EQV element for a unit without HW version yet: the SW version is not overwritten
					iterate.setHwVersion(element.getHwVersion());
					iterate.setInstalled(element.isInstalled());
					iterate.setPresent(element.isPresent());
				}
				else if (((element.getHwVersion() != null) && (element.getHwVersion().length() != 0)) || 
						!(iterate.getHwVersion() != null && iterate.getHwVersion().equalsIgnoreCase("EQV"))){
					// Branch two only copies when both HW versions are EQV or both are empty; a
					// mismatch such as "A1" over "EQV" is found but changes nothing.
					if((((element.getHwVersion() != null) && (element.getHwVersion().equalsIgnoreCase("EQV"))) && 
							((iterate.getHwVersion() != null) && (iterate.getHwVersion().equalsIgnoreCase("EQV")))) ||
							(((element.getHwVersion() == null) || (element.getHwVersion().length() == 0)) && 
									((iterate.getHwVersion() == null) || (iterate.getHwVersion().length() == 0)))){
						iterate.setHwVersion(element.getHwVersion());
						iterate.setSwVersion(element.getSwVersion());
						iterate.setInstalled(element.isInstalled());
						iterate.setPresent(element.isPresent());
					}

				}
				else {
					// This else order is IMPORTANT - DO NOT MERGE with else.if above
					// Unit is "EQV" and element has no HW version: only the SW version is taken over
					iterate.setSwVersion(element.getSwVersion());
				}
			}
		}
		// If not found add it to the array
		if (!found){
			// A non-matching element is appended to the caller's list itself, so later lookups see
			// it.
			list.add(element);
		}
		return list;
	}

    /**
     * Creates a unit for the given SDN and type; not supported here.
     * @param sdn SDN of unit
     * @param unitType type of unit
     * @return always <code>null</code>
     */
    public ElmUnit createUnit(String sdn, int unitType) {
        return null;
    }
}
