package com.nokia.em.bts.gui.common.component;

/**
 * Roles are kept as a bit set, so one unit can hold several at once.
 */
public class UnitRole {
	
	public static final int ROLE_NO_ROLE = 0x00000000;
	public static final int ROLE_OAM_MASTER = 0x00000001;
	public static final int ROLE_ACTIVE_CLOCK = 0x00000002;
	public static final int ROLE_TELECOM_MASTER = 0x00000004;
	
	private int myUnitRole=ROLE_NO_ROLE;
	
	/*
	 * Adds a given role to the unit
	 */
	public boolean addRole(int role) {
		// Only the three single-bit role constants are accepted; combined masks and ROLE_NO_ROLE
		// return false and leave the roles unchanged.
		if( (role==ROLE_OAM_MASTER) || (role==ROLE_ACTIVE_CLOCK) || (role==ROLE_TELECOM_MASTER) ) {
			myUnitRole = myUnitRole | role;
			return true;
		}
		return false;
	}

	/*
	 * Removes a given role
	 */
	public boolean removeRole(int role) {
		// Any overlap is enough to pass, and the XOR then toggles every bit of the argument, so a
		// mask holding both set and unset bits would turn the unset ones on.
		if( (myUnitRole & role) > 0) {
			myUnitRole = myUnitRole ^ role;
			return true;
		}
		return false;
	}
	
	/*
	 * Removes all roles
	 */
	public void removeRoles() {
		myUnitRole = ROLE_NO_ROLE;
	}
	
	/*
	 * Returns bitwise role info
	 */
	public int getRole() {
		return myUnitRole;
	}
	
	/*
	 * Does the unit hold any role
	 */
	public boolean hasRole() {
		if(myUnitRole != ROLE_NO_ROLE) {
			return true;
		}
		return false;
	}
	
	/*
	 * Returns true if the unit has OAMMaster role and false otherwise
	 */
	public boolean hasOAMRole() {
		if( (myUnitRole & ROLE_OAM_MASTER) > 0) {
			return true;
		}
		return false;
	}
	
	/*
	 * Returns true if the unit has active clock role and false otherwise
	 */
	public boolean hasActiveClockRole() {
		if( (myUnitRole & ROLE_ACTIVE_CLOCK) > 0) {
			return true;
		}
		return false;
	}
	
	/*
	 * Returns true if the unit has telecom master role and false otherwise
	 */
	public boolean hasTelecomMasterRole() {
		if( (myUnitRole & ROLE_TELECOM_MASTER) > 0) {
			return true;
		}
		return false;
	}
	
}
