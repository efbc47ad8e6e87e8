/*
 * Holds the network element's attributes and its sorted list of racks. The Impl setters and the
 * rack add and remove methods write directly, while the public setters call checkIsModifiable
 * first. Version getters return null in offline state, which compare allows for with
 * Objects.equals. getCopy copies the attributes, while getDeepCopy also deep-copies each rack and
 * links it to the new element. isModified looks only at the editable name, location and
 * description.
 */
package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NetworkElementImpl
extends ModelObjectImpl
implements NetworkElement {
	/**
	 * Starting as empty strings lets isModified and compare call equals on these fields before any
	 * value is set.
	 */
	private String myName = "";
	private String myLocation = "";
	private String myDescription = "";
	private String mySystemVersion = "";
	private String mySwVersion = "";
	private ArrayList myRacks = new ArrayList();
	
	private int myNeType;
	
	
	public NetworkElementImpl() {
		super();
	}

	public NetworkElementImpl(Object neId, ModelGroupImpl modelGroup) {
		super(neId, modelGroup);
	}
	
	public void setNeTypeImpl(int neType) {
		myNeType = neType;
	}

	public void setSystemVersionImpl(String systemVersion) {
		mySystemVersion = systemVersion;
	}
	
	public void setSwVersionImpl(String swVersion) {
		mySwVersion = swVersion;
	}
	
	/**
	 * Removing first keeps one rack per equals key, so an equal rack is replaced by the new
	 * instance. The sort keeps getRack and getRacks in rack order.
	 */
	public void addRackImpl(RackImpl rackImpl) {
		if (null != rackImpl) {
			//the below line guarantees that there wont be items having the same
			//unique key (equals/hashCode) in the collection
			myRacks.remove(rackImpl);
			myRacks.add(rackImpl);
			Collections.sort(myRacks);
		}
	}
	
	public void removeRackImpl(RackImpl rackImpl) {
		myRacks.remove(rackImpl);
	}
	


	public void setNameImpl(String name) {
		myName = name;
	}
	
	public void setDescriptionImpl(String description) {
		myDescription = description;
	}
	
	public void setLocationImpl(String location) {
		myLocation = location;
	}

    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("Name: ");
        str.append(myName);
        str.append('\n');
        str.append("NE type: ");
        str.append(myNeType);
        str.append('\n');
        str.append("Location: ");
        str.append(myLocation);
        str.append('\n');
        str.append("Description: ");
        str.append(myDescription);
        str.append('\n');
        str.append("System Version: ");
        str.append(mySystemVersion);
        str.append('\n');
        str.append("Sw Version: ");
        str.append(mySwVersion);
        str.append('\n');
        str.append("Num Racks: ");
        if (null != myRacks) {
            str.append(myRacks.size());
        }
        else {
            str.append("null");
        }
        str.append('\n');
        str.append('\n');
        str.append(super.toString());
        return str.toString();
    }

    //Public methods
	public int getNeType() {
		return myNeType;
	}
	
	public String getName() {
		return myName;
	}

	public void setName(String name) {
		checkIsModifiable();
		setNameImpl(name);
	}
	
	public String getLocation() {
		return myLocation;
	}

	public void setLocation(String location) {
		checkIsModifiable();
		setLocationImpl(location);
	}

	public String getDescription() {
		return myDescription;
	}

	public void setDescription(String description) {
		checkIsModifiable();
		setDescriptionImpl(description);
	}

	public String getSystemVersion() {
		// Versions are hidden in offline state.
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			return null;
		}
		return mySystemVersion;
	}
	
	public String getSwVersion() {
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			return null;
		}
		return mySwVersion;
	}
	
	public List getRacks() {
		return new ArrayList(myRacks);
	}
	
	public Rack getRack(int rackPosition) {
		RackImpl retVal = null;
		
		// A linear scan returns the first rack at the given position, or null if none matches.
		for (RackImpl rack : (ArrayList<RackImpl>)myRacks) {
			if (rack.getPosition() == rackPosition) {
				retVal = rack;
				break;
			}
		}
		
		return retVal;
	}
	
	public void setValuesFrom(ModelObjectImpl object) {
        if (object instanceof NetworkElement) {
        	setValuesFrom((NetworkElementImpl)object);
        }
        else {
        	throw new IllegalArgumentException("NetworkElement can't set the values of the " + object.getClass().getName());
        }
	}

	/**
	 * No racks are set here; getDeepCopy adds them.
	 */
	public ModelObject getCopy() {
		NetworkElementImpl neCopy = (NetworkElementImpl)super.getCopy();

		neCopy.myName = this.myName;
		neCopy.myLocation = this.myLocation;
		neCopy.myDescription = this.myDescription;
		neCopy.mySystemVersion = this.mySystemVersion;
		neCopy.mySwVersion = this.mySwVersion;
		return neCopy;
	}
	
	public Collection getChildCopy() {
		// Each rack is deep-copied in list order, so the copies stay in the same sorted order.
		List deepCopies = new ArrayList(myRacks.size());
		// Copy racks.
		for (RackImpl rack : (ArrayList<RackImpl>)myRacks) {
			deepCopies.add(rack.getDeepCopy());
		}
		
		return deepCopies;
		
	}
	
	public Collection getChildren() {
		return getRacks();
	}
	
	public ModelObject getDeepCopy() {
		// Each rack copy is linked to the new element before being added, so it refers to the copy
		// instead of this element.
		NetworkElementImpl neDeepCopy = (NetworkElementImpl) super.getDeepCopy();
		Collection<ModelObjectImpl> neChildDeepCopy = getChildCopy();
		
		// Connect racks to new network element.
		for (ModelObjectImpl rack : neChildDeepCopy) {
			((RackImpl) rack).setNetworkElementImpl(neDeepCopy);
		}
		neDeepCopy.myRacks.addAll(neChildDeepCopy);
		
		return neDeepCopy;
	}
	
	public boolean isModified(ModelObject object) {
		boolean modified;

		if (null == object) {
			modified = false;
		}
		else if (object instanceof NetworkElement) {
			modified = isModified((NetworkElementImpl)object);
		}
		else {
			throw new IllegalArgumentException("NetworkElement can't be checked for modifications against " + object.getClass().getName());
		}
		return modified;
	}
		
	public boolean compare(ModelObject object) {
		boolean equal;
		
		if (null == object) {
			equal = false;
		}
		else if (object instanceof NetworkElement) {
			equal = compare((NetworkElementImpl)object);
		}
		else {
			throw new IllegalArgumentException("NetworkElement can't be compared with " + object.getClass().getName());
		}
		return equal;
	}
	
	
	/**
	 * After this the rack list is null, so rack methods such as getRacks or getRack would throw.
	 */
	public void destroyImpl() {
		super.destroyImpl();
		
		myRacks.clear();
		myRacks = null;
		myDescription = null;
		myLocation = null;
		myName = null;
		mySystemVersion = null;
	}
	
	/**
	 * Only the user-editable fields are checked; the versions and the NE type are left out.
	 */
	private boolean isModified(NetworkElementImpl neImpl) {
		boolean modified = 
			   !getName().equals(neImpl.getName())
			|| !getLocation().equals(neImpl.getLocation())
			|| !getDescription().equals(neImpl.getDescription());

		return modified;
	}

	private boolean compare(NetworkElementImpl neImpl) {
		// The NE type and both versions are compared here too. In offline state both version
		// getters return null, so the versions then match.
		boolean equal = 
			   getName().equals(neImpl.getName())
			&& getLocation().equals(neImpl.getLocation())
			&& getDescription().equals(neImpl.getDescription())
			&& Objects.equals(getSystemVersion(), neImpl.getSystemVersion())
			&& Objects.equals(getSwVersion(), neImpl.getSwVersion())
			&& getNeType() == neImpl.getNeType();
			
		return equal;
	}
	
	/**
	 * The software version and NE type are not copied. The system version is copied from the
	 * field, so it is kept in offline state too.
	 */
	private void setValuesFrom(NetworkElementImpl neImpl) {
		myName = neImpl.getName();
		myLocation = neImpl.getLocation();
		myDescription = neImpl.getDescription();
		mySystemVersion = neImpl.mySystemVersion;
	}
}
