/*
 * Keeps the mapping from each VLAN type to the Ethernet DCN interface that carries it. The public
 * setters first call checkIsModifiable and then the matching Impl method, which changes the map
 * without that check. Equality is defined through isModified, which compares the two maps type by
 * type. getAll returns a new map each time, and getCopy and setValuesFrom refill the target's map
 * from the source's entries.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;

import java.util.HashMap;
import java.util.Map;

public class VlanMapImpl extends ModelObjectImpl implements VlanMap
{
	//------------------------------------------------------------------------------
	// Fields

	private final Map<VlanType, EthernetDcnIface> myVlanMap = new HashMap<VlanType, EthernetDcnIface>(VlanType.values().length);

	//--------------------------------------------------------------------------
	// ModelObjectImpl implementation

	public VlanMapImpl()
	{
		super();
	}

	public VlanMapImpl(Object aPrimaryObjectId, ModelGroupImpl parent)
	{
		super(aPrimaryObjectId, parent);
	}

	/**
	 * Compare function that will return true/false based on wether the VLAN Map model object can be considered to be the same.
	 */
	@Override
	public boolean compare(ModelObject compareMO)
	{
		if (compareMO == null)
		{
			return false;
		}
		if (compareMO instanceof VlanMapImpl)
		{
			// Two maps are the same exactly when isModified finds no difference, so both methods
			// share one comparison.
			return !this.isModified(compareMO);
		}
		throw new Error(VlanMapImpl.class.getSimpleName() + " cannot be compared with " + compareMO.getClass().getName());
	}

	@Override
	public void destroyImpl()
	{
		this.myVlanMap.clear();
		super.destroyImpl();
	}

	@Override
	public Map<VlanType, EthernetDcnIface> getAll()
	{
		// A new HashMap is returned, so callers can add or remove entries without affecting this
		// object; the interface objects themselves are shared.
		return new HashMap<VlanType, EthernetDcnIface>(this.myVlanMap);
	}

	@Override
	public ModelObject getCopy()
	{
		VlanMapImpl result = (VlanMapImpl)super.getCopy();
		result.myVlanMap.clear();
		result.myVlanMap.putAll(this.myVlanMap);
		return result;
	}

	@Override
	public EthernetDcnIfaceImpl getVlan(VlanType aVlanType)
	{
		// An unmapped type returns null; the cast expects every stored interface to be an
		// EthernetDcnIfaceImpl.
		return (EthernetDcnIfaceImpl)this.myVlanMap.get(aVlanType);
	}

	@Override
	public boolean isModified(ModelObject compareMO)
	{
		if (compareMO == null)
		{
			return false;
		}
		if (compareMO instanceof VlanMapImpl)
		{
			Map<VlanType, EthernetDcnIface> otherVlanMap = ((VlanMapImpl)compareMO).myVlanMap;
			boolean different = true;
			// Unequal sizes mean modified at once; for example, one mapped type against two gives
			// true without looking at any values. With equal sizes, the loop walks the other map's
			// keys and stops at the first type whose two interfaces Helper.compareObjects does not
			// accept as equal.
			if (otherVlanMap.size() == this.myVlanMap.size())
			{
				different = false;
				for (VlanType vlanType : otherVlanMap.keySet())
				{
					if (false == Helper.compareObjects(this.myVlanMap.get(vlanType), otherVlanMap.get(vlanType)))
					{
						different = true;
						break;
					}
				}
			}
			return different;
		}
		throw new Error(VlanInterfaceImpl.class.getSimpleName() + " cannot be checked for modifications against " + compareMO.getClass().getName());
	}

	@Override
	public void setAll(Map<VlanType, EthernetDcnIface> vlanMap)
	{
		this.checkIsModifiable();
		this.setAllImpl(vlanMap);
	}

	/**
	 * Skips the checkIsModifiable call made by setAll and replaces the whole content, so types
	 * missing from the argument become unmapped.
	 */
	public void setAllImpl(Map<VlanType, EthernetDcnIface> vlanMap)
	{
		this.myVlanMap.clear();
		this.myVlanMap.putAll(vlanMap);
	}

	@Override
	public void setValuesFrom(ModelObjectImpl source)
	{
		if (source instanceof VlanMapImpl)
		{
			this.myVlanMap.clear();
			this.myVlanMap.putAll(((VlanMapImpl)source).myVlanMap);
		}
		else
		{
			throw new Error(VlanMapImpl.class.getSimpleName() + "'s values cannot be set from " + (source == null ? null : source.getClass().getName()));
		}
	}

	@Override
	public void setVlan(VlanType aVlanType, EthernetDcnIface aVlanIface)
	{
		checkIsModifiable();
		this.setVlanImpl(aVlanType, aVlanIface);
	}

	/**
	 * Adds or replaces one entry without the modifiability check; other types keep their mapping.
	 */
	public void setVlanImpl(VlanType aVlanType, EthernetDcnIface aVlanIface)
	{
		this.myVlanMap.put(aVlanType, aVlanIface);
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder(100);
		result.append("VlanMapImpl\n");
		result.append("------------------------------\n");
		// Walks every VLAN type in declaration order, so unmapped types still get a line marked as
		// not mapped.
		for (VlanType vlanType : VlanType.values())
		{
			result.append(vlanType).append(": ");
			if (this.myVlanMap != null && this.myVlanMap.containsKey(vlanType))
			{
				EthernetDcnIface iface = this.myVlanMap.get(vlanType);
				if (iface == null)
				{
					result.append("null");
				}
				else
				{
					if (iface instanceof VlanInterface)
					{
						result.append(iface.getVlanId());
					}
					else
					{
						// Plain Ethernet interfaces are shown by the last id of their local MOID
						int intf = RamlUtilities.getLastIdFromLocalMOID(((EthernetDcnIfaceImpl)iface).getPrimaryObjectId().toString());
						result.append("TRS ETH IF " + intf);
					}
				}
			}
			else
			{
				result.append("(not mapped)");
			}
			result.append('\n');
		}
		result.append('\n');
		result.append(super.toString());
		return result.toString();
	}

}
