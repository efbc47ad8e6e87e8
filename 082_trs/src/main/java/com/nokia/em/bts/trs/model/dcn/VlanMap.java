package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Map;

/**
 * Interface for the model object of the VLAN map.
 */
public interface VlanMap extends ModelObject {

	/**
	 * All supported VLAN types.
	 */
	public enum VlanType {
		CES_OVER_PSN,
		CONTROL_PLANE,
		FLEXI_PACKET_RADIO,
		MANAGEMENT_PLANE,
		TIMING_OVER_PACKET,
		USER_PLANE1,
		USER_PLANE2,
		USER_PLANE3;

		/**
		 * @return true if this VLAN type is any of the user planes
		 */
		public boolean isUserPlane() {
			switch (this) {
			case USER_PLANE1:
			case USER_PLANE2:
			case USER_PLANE3:
				return true;
			case CES_OVER_PSN:
			case CONTROL_PLANE:
			case FLEXI_PACKET_RADIO:
			case MANAGEMENT_PLANE:
			case TIMING_OVER_PACKET:
				return false;
			default:
				// Reached only if a constant is added without a case above; every current constant
				// is handled explicitly.
				throw new IllegalArgumentException("Please add a switch case for vlan type " + this + " in " + VlanType.class.getSimpleName() + ".isUserPlane()... ASAP!");
			}
		}
	}

	/**
	 * @return a copy of the VLAN map between the VLAN type and the corresponding {@link VlanInterface}
	 */
	public Map<VlanType, EthernetDcnIface> getAll();

	/**
	 * Return the {@link VlanInterface} that the given VLAN type is mapped on.
	 *
	 * @param aVlanType is the VLAN type
	 * @return the {@link VlanInterface} <code>aVlanType</code> is mapped on
	 */
	public EthernetDcnIface getVlan(VlanType aVlanType);

	/**
	 * Set the contents of this VLAN map model object based on the specifed map of {@linkplain VlanType VLAN types} to the corresponding {@linkplain VlanInterface VLAN interfaces}.
	 *
	 * @param vlanMap is the VLAN map from which the contents of this model object are derived
	 */
	public void setAll(Map<VlanType, EthernetDcnIface> vlanMap);

	/**
	 * Set the {@link VlanInterface} for the given VLAN type.
	 *
	 * @param aVlanIface is the VLAN interface to map the VLAN type on
	 */
	public void setVlan(VlanType aVlanType, EthernetDcnIface aVlanIface);

}
