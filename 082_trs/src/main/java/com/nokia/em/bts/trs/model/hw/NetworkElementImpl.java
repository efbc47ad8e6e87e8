/*
 * Holds the editable properties of a network element (name, location, description, system and
 * software versions, a numeric type) and the list of racks it contains, on top of the generic
 * ModelObjectImpl behaviour. Each public setter first calls checkIsModifiable and then delegates
 * to a matching Impl setter, which assigns with no check. Racks are kept sorted and free of
 * duplicates by addRackImpl, and the list itself is handed out only as fresh copies. Copying comes
 * in a shallow form (getCopy, setValuesFrom) that carries scalar fields, and a deep form
 * (getDeepCopy) that also clones each rack and points it at the new element.
 */
package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implements a {@link com.nokia.em.bts.trs.model.hw.NetworkElement}
 */
public class NetworkElementImpl extends ModelObjectImpl implements NetworkElement {
    /**
     * The string fields start as empty strings rather than null, so the equals calls in the
     * comparison helpers have a non-null receiver on a freshly built object.
     */
    private String name = "";
    private String location = "";
    private String description = "";
    private String systemVersion = "";
    private String swVersion = "";
    /**
     * Kept in RackImpl's natural order and free of equal duplicates by addRackImpl; destroyImpl
     * sets it to null.
     */
    private List<RackImpl> racks = new ArrayList<RackImpl>();
    /**
     * Defaults to 0 and has no checked public setter; only setNeTypeImpl changes it.
     */
    private int neType;
    /**
     * Decoded text fragments that toString and the IllegalArgumentException messages put in front
     * of their values; filled once by the static block.
     */
    private static final String[] STRINGS;

    // texts are stored XOR-encoded and decoded once when the class is loaded
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        // Character j of each entry is XORed with key[j % 5], so the key repeats every five
        // characters; for example, the sixth character (j = 5) uses key[0] again.
        char[] key = { 60, 20, 38, 85, 61 };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= key[j % key.length];
            }
            // intern makes each decoded text share the JVM's pooled instance for equal content.
            STRINGS[i] = new String(chars).intern();
        }
    }

    public NetworkElementImpl() {
        super();
    }

    public NetworkElementImpl(Object uniqueIdentifier, ModelGroupImpl group) {
        super(uniqueIdentifier, group);
    }

    // low level setters that do not perform checks
    public void setNameImpl(String name) {
        this.name = name;
    }


    public void setDescriptionImpl(String description) {
        this.description = description;
    }


    public void setLocationImpl(String location) {
        this.location = location;
    }


    public void setNeTypeImpl(int neType) {
        this.neType = neType;
    }

    public void setSystemVersionImpl(String systemVersion) {
        this.systemVersion = systemVersion;
    }


    public void setSwVersionImpl(String swVersion) {
        this.swVersion = swVersion;
    }


    public void addRackImpl(RackImpl rack) {
        // A null rack is ignored without error.
        if (null != rack) {
            // Removing first, by equals, makes re-adding an equal rack replace the old entry
            // instead of duplicating it.
            racks.remove(rack);
            racks.add(rack);
            // Re-sorting after every add keeps the list in RackImpl's natural order, which
            // getRacks copies and getRack scans in; Collections.sort needs RackImpl to be
            // Comparable.
            Collections.sort(racks);
        }
    }


    public void removeRackImpl(RackImpl rack) {
        racks.remove(rack);
    }


    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(STRINGS[4]);
        buf.append(name);
        buf.append('\n');
        buf.append(STRINGS[3]);
        buf.append(neType);
        buf.append('\n');
        buf.append(STRINGS[5]);
        buf.append(location);
        buf.append('\n');
        buf.append(STRINGS[9]);
        buf.append(description);
        buf.append('\n');
        buf.append(STRINGS[6]);
        buf.append(systemVersion);
        buf.append('\n');
        buf.append(STRINGS[8]);
        buf.append(swVersion);
        buf.append('\n');
        buf.append(STRINGS[7]);
        // racks is null only after destroyImpl; in that case a fixed text from STRINGS replaces
        // the count.
        buf.append((null != racks) ? racks.size() : STRINGS[2]);
        buf.append('\n');
        buf.append('\n');
        // The superclass description follows after a blank line.
        buf.append(super.toString());
        return buf.toString();
    }


    public int getNeType() {
        return neType;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        // The modifiability check runs before the assignment.
        checkIsModifiable();
        setNameImpl(name);
    }


    public String getLocation() {
        return location;
    }


    public void setLocation(String location) {
        checkIsModifiable();
        setLocationImpl(location);
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        checkIsModifiable();
        setDescriptionImpl(description);
    }


    public String getSystemVersion() {
        return systemVersion;
    }


    public String getSwVersion() {
        return swVersion;
    }


    public List<Rack> getRacks() {
        // A new list is returned, so callers can add or remove entries without touching this
        // element's racks; the Rack objects themselves are shared.
        return new ArrayList<Rack>(racks);
    }


    public Rack getRack(int position) {
        // Linear scan returning the first rack whose position matches, or null if none does.
        for (Rack rack : racks) {
            if (rack.getPosition() == position) {
                return rack;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public void setValuesFrom(ModelObjectImpl source) {
        // shallow copy
        if (source instanceof NetworkElement) {
            copyValuesFrom((NetworkElementImpl) source);
        } else {
            // A null source also ends here: instanceof is false for null, and source.getClass()
            // then throws NullPointerException.
            throw new IllegalArgumentException(STRINGS[10] + source.getClass().getName());
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObject#getCopy()
     */
    public ModelObject getCopy() {
        // Only the five string fields are assigned here; racks are attached separately in
        // getDeepCopy.
        NetworkElementImpl copy = (NetworkElementImpl) super.getCopy();
        copy.name = this.name;
        copy.location = this.location;
        copy.description = this.description;
        copy.systemVersion = this.systemVersion;
        copy.swVersion = this.swVersion;
        return copy;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getChildCopy()
     */
    public Collection<RackImpl> getChildCopy() {
        List<RackImpl> copy = new ArrayList<RackImpl>(racks.size());
        for (RackImpl rack : racks) {
            // Each rack is cloned through its own getDeepCopy, so its children are copied too.
            copy.add((RackImpl) rack.getDeepCopy());
        }
        return copy;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getChildren()
     */
    public Collection<Rack> getChildren() {
        return getRacks();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getDeepCopy()
     */
    public ModelObject getDeepCopy() {
        NetworkElementImpl copy = (NetworkElementImpl) super.getDeepCopy();
        // Each cloned rack is re-pointed at the new element before being added, so no clone still
        // refers to this original.
        Collection<RackImpl> childCopy = getChildCopy();
        for (RackImpl rack : childCopy) {
            rack.setNetworkElementImpl(copy);
        }
        copy.racks.addAll(childCopy);
        return copy;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    public boolean isModified(ModelObject otherObject) {
        if (null == otherObject) {
            // A null other object counts as unmodified.
            return false;
        } else if (otherObject instanceof NetworkElement) {
            // Only name, location and description decide whether the element is modified.
            return hasModifiedIdentity((NetworkElementImpl) otherObject);
        } else {
            throw new IllegalArgumentException(STRINGS[1] + otherObject.getClass().getName());
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    public boolean compare(ModelObject otherObject) {
        if (null == otherObject) {
            return false;
        } else if (otherObject instanceof NetworkElement) {
            // All six scalar fields must match; racks are not compared.
            return matchesAllFields((NetworkElementImpl) otherObject);
        } else {
            throw new IllegalArgumentException(STRINGS[0] + otherObject.getClass().getName());
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#destroyImpl()
     */
    public void destroyImpl() {
        super.destroyImpl();
        // After destroyImpl, toString still works because it checks racks for null.
        racks.clear();
        racks = null;
        description = null;
        location = null;
        name = null;
        systemVersion = null;
    }

    /**
     * True as soon as any one of name, location or description differs by equals.
     */
    private boolean hasModifiedIdentity(NetworkElementImpl other) {
        return (!getName().equals(other.getName())
                || !getLocation().equals(other.getLocation())
                || !getDescription().equals(other.getDescription()));
    }

    /**
     * True only when all five strings are equal and neType is the same.
     */
    private boolean matchesAllFields(NetworkElementImpl other) {
        return (getName().equals(other.getName())
                && getLocation().equals(other.getLocation())
                && getDescription().equals(other.getDescription())
                && getSystemVersion().equals(other.getSystemVersion())
                && getSwVersion().equals(other.getSwVersion())
                && getNeType() == other.getNeType());
    }

    /**
     * Copies name, location, description and systemVersion from the source.
     */
    private void copyValuesFrom(NetworkElementImpl source) {
        name = source.getName();
        location = source.getLocation();
        description = source.getDescription();
        systemVersion = source.getSystemVersion();
    }

}
