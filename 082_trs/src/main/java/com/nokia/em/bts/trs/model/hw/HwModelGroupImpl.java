package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This class provides methods for modifying data
 * common to protocol specific modelgroups.
 * It extents the <code>ModelGroupImpl<code> with operations
 * that are specific to hardware related information.
 *
 */
public class HwModelGroupImpl extends ModelGroupImpl implements HwModelGroup
{
    public static final int MAX_NUM_EXPECTED_RACKS = 3;

    public static final int MAX_NUM_EXPECTED_UNITS_PER_RACK = 6;
    public static final int MAX_NUM_EXPECTED_IFACES_PER_UNIT = 16;

    /// The primary network element
    private NetworkElementImpl myNetworkElement;

    // Hardware information for fast access.
    /// This list is sorted after an add-operation.

    private List<RackImpl> myRacks = new ArrayList<RackImpl>(MAX_NUM_EXPECTED_RACKS);
    /**
     * The initial capacities come from the expected limits: 3 racks times 6 units gives 18 units,
     * and times 16 interfaces per unit gives 288 interfaces; going over them only grows the lists.
     */
    private List<UnitImpl> myUnits = new ArrayList<UnitImpl>(
            MAX_NUM_EXPECTED_RACKS * MAX_NUM_EXPECTED_UNITS_PER_RACK);
    private List<InterfaceImpl> myInterfaces = new ArrayList<InterfaceImpl>(
            MAX_NUM_EXPECTED_RACKS * MAX_NUM_EXPECTED_UNITS_PER_RACK
                    * MAX_NUM_EXPECTED_IFACES_PER_UNIT);

    /**
     * Constructor.
     *
     * @param modelRootImpl The model root where all data is organized.
     * @param modelOperationFactory The factory that handles the creation
     *        of different kind of operation objects.
     * @param dataMapper The dataMapper that provides the operations
     *        needed to create hardware-related model objects
     */
    public HwModelGroupImpl(final ModelRootImpl modelRootImpl, HwModelOperationFactory modelOperationFactory,
            HwModelDataMapper dataMapper)
    {
        super(modelRootImpl, modelOperationFactory, dataMapper);
    }

    /**
     * Sets a new network element.
     *
     * @param networkElement The new network element.
     */
    public void setNetworkElement(final NetworkElementImpl networkElement)
    {
        myNetworkElement = networkElement;
    }

    /**
     * Adds a new rack.
     *
     * @param rack The new rack.
     */
    public void addRack(final RackImpl rack)
    {
        if (null != rack)
        {
            // First remove if exists, in case an updated version is added
            myRacks.remove(rack);
            myRacks.add(rack);
            Collections.sort(myRacks);
        }
    }

    /**
     * Removes a rack.
     *
     * @param rack The rack to be removed.
     */
    public void removeRack(final Rack rack)
    {
        if (null != rack)
        {
            myRacks.remove(rack);
        }
    }

    /**
     * Adds a new unit.
     *
     * @param unit The new unit.
     */
    public void addUnit(final UnitImpl unit)
    {
        if (null != unit)
        {
            // First remove if exists, in case an updated version is added
            myUnits.remove(unit);
            myUnits.add(unit);
            Collections.sort(myUnits);
        }
    }

    /**
     * Removes a unit.
     *
     * @param unit The unit to be removed.
     */
    public void removeUnit(final Unit unit)
    {
        if (null != unit)
        {
            myUnits.remove(unit);
        }
    }

    /**
     * Adds a new interface.
     *
     * @param iface The new interface.
     */
    public void addInterface(final InterfaceImpl iface)
    {
        if (null != iface)
        {
            // First remove if exists, in case an updated version is added
            myInterfaces.remove(iface);
            myInterfaces.add(iface);
            Collections.sort(myInterfaces);
        }
    }

    /**
     * Removes an interface.
     *
     * @param iface The interface to be removed.
     */
    public void removeInterface(final Interface iface)
    {
        if (null != iface)
        {
            myInterfaces.remove(iface);
        }
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getChildren()
     */
    public Collection<ModelObject> getChildren()
    {
        Collection<ModelObject> children = new ArrayList<ModelObject>(2);
        if (myNetworkElement != null)
        {
            children.add(myNetworkElement);
        }

        return children;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#findRack(int)
     */
    public Rack findRack(final int rackId)
    {
        Rack ret = null;
        if (null != myNetworkElement)
        {
            // Lookups go through the network element tree and not the cached lists, so a rack held
            // only in myRacks is not found.
            ret = myNetworkElement.getRack(rackId);
        }
        return ret;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#findUnit(int, int)
     */
    public Unit findUnit(final int rackId, final int unitId)
    {
        Unit ret = null;
        Rack rack = findRack(rackId);

        if (null != rack)
        {
            ret = rack.findUnit(unitId);
        }

        return ret;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#findInterface(int, int, int)
     */
    public Interface findInterface(final int rackId, final int unitId, final int ifaceId)
    {
        Interface ret = null;
        Unit unit = findUnit(rackId, unitId);

        if (null != unit)
        {
            ret = unit.findInterface(ifaceId);
        }

        return ret;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#getNetworkElement()
     */
    public NetworkElement getNetworkElement()
    {
        return myNetworkElement;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#getRacks()
     */
    public List<Rack> getRacks()
    {
        return new ArrayList<Rack>(myRacks);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#getUnits()
     */
    public List<Unit> getUnits()
    {
        return new ArrayList<Unit>(myUnits);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#getInterfaces()
     */
    public List<Interface> getInterfaces()
    {
        return new ArrayList<Interface>(myInterfaces);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#resetNe(PProgressListener)
     */
    public ModelOperation resetNe(PProgressListener listener)
    {
        if (!myRoot.isConnectedState())
        {
            // Error is thrown instead of an exception, so callers that catch only Exception will
            // not handle this case.
            throw new Error("This operation is only possible when connected to network element");
        }

        // The cast assumes the factory passed to the constructor is a HwModelOperationFactory,
        // which the constructor's parameter type ensures.
        ModelOperationImpl operation = ((HwModelOperationFactory)myOperationFactory).getResetNeOperation();
        // A null operation from the factory is returned as is, without running anything or
        // registering the listener.
        if (operation != null)
        {
            operation.addProgressListener(listener);
            // The operation is run on the calling thread before the handle is returned.
            operation.run();
        }

        return operation;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.HwModelGroup#isInterfaceTypeAvailable(Class)
     */
    public boolean isInterfaceTypeAvailable(Class<?> ifType)
    {
        boolean ret = false;

        for(InterfaceImpl iface : myInterfaces)
        {
            // Only the Ethernet, SDH and PDH interface types are recognised; any other class gives
            // false even if matching interfaces exist.
            if(ifType.equals(EthernetInterface.class)
                    && iface instanceof EthernetInterfaceImpl)
            {
                ret = true;
                break;
            }

            if(ifType.equals(SdhInterface.class)
                    && iface instanceof SdhInterfaceImpl)
            {
                ret = true;
                break;
            }

            if(ifType.equals(PdhInterface.class)
                    && iface instanceof PdhInterfaceImpl)
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelGroupImpl#clearImpl()
     */
    public void clearImpl()
    {
        // Destroy the network element, which was the root of this modelgroup.
        if (null != myNetworkElement)
        {
            // The whole tree is destroyed before the reference is cleared, so clearing does not
            // leave half-live model objects behind.
            myNetworkElement.deepDestroyImpl();
            myNetworkElement = null;
        }

        myRacks.clear();
        myUnits.clear();
        myInterfaces.clear();

        super.clearImpl();
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelGroupImpl#destroy()
     */
    public void destroy()
    {
        // The lists are nulled only after clear has emptied them; after this, toString shows null
        // counts and the add methods throw NullPointerException.
        clear();
        myRacks = null;
        myUnits = null;
        myInterfaces = null;
        super.destroy();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer str = new StringBuffer();
        str.append("Num of racks: ");
        if (null != myRacks)
        {
            str.append(myRacks.size());
        }
        else
        {
            str.append("null");
        }
        str.append('\n');

        str.append("Num of units: ");
        if (null != myUnits)
        {
            str.append(myUnits.size());
        }
        else
        {
            str.append("null");
        }
        str.append('\n');

        str.append("Num of interfaces: ");
        if (null != myInterfaces)
        {
            str.append(myInterfaces.size());
        }
        else
        {
            str.append("null");
        }
        str.append('\n');
        str.append('\n');

        str.append(super.toString());

        return str.toString();
    }
}
