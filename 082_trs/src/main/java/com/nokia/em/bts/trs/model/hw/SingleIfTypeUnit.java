package com.nokia.em.bts.trs.model.hw;

/**
 * This type of unit provides a set of interfaces which (presently) all have the same
 * interface type.
 * <BR>
 * It has one attribute with accessors:
 * <ul><li>
 * All Interfaces Type: All the interfaces of the unit can be set to have the same
 * interface type. Once that is set, all the interfaces of this Unit describe the same
 * Interface type.</li>
 * </ul>
 * 
 */
public interface SingleIfTypeUnit extends Unit {
	/**
	 * Same value as getInterfacesType; setIfType only stores it and does not update the
	 * interfaces.
	 */
	int getIfType();
	void setIfType(int interfaceType);
    /* Support for a unit with all interfaces belonging to the same type */
    public int getInterfacesType();
    public void setInterfacesType(int aIfType);
}
