package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.List;

/**
 * This interface class provides methods for modifying data
 * common to protocol specific modelgroups.
 * It extents the "basic" <code>ModelGroup<code> with operations
 * that are specific to hardware related information.
 *
 */
public interface HwModelGroup extends ModelGroup
{
    /**
     * Returns a <code>Rack</code> object with given <code>rackId</code>.
     *
     * @param rackId the rack id for the rack object to be returned.
     * @return the requested <code>Rack</code> object, <code>null</code> if not found.
     */
    Rack findRack(int rackId);

    /**
     * Returns a <code>Unit</code> object with given <code>rackId</code> and <code>unitId</code>.
     *
     * @param rackId the rack id for the unit object to be returned.
     * @param unitId the unit id for the unit object to be returned.
     * @return the requested <code>Unit</code> object, <code>null</code> if not found.
     */
    Unit findUnit(int rackId, int unitId);

    /**
     * Returns a <code>Interface</code> object with given <code>rackId</code>,
     * <code>unitId</code>, and <code>interfaceId</code>.
     *
     * @param rackId the rack id for the interface object to be returned.
     * @param unitId the unit id for the interface object to be returned.
     * @param interfaceId the interface id for the unit interface to be returned.
     * @return the requested <code>Interface</code> object, <code>null</code> if not found.
     */
    Interface findInterface(int rackId, int unitId, int interfaceId);

    /**
     * Returns the root object <code>NetworkElement</code>.
     *
     * @return this object's primary network element.
     */
    NetworkElement getNetworkElement();

    /**
     * Returns the racks related to the single network element.
     *
     * @return new <code>List</code> with the racks related to this network element.
     */
    List<Rack> getRacks();

    /**
     * Returns the units related to this network element.
     *
     * @return new <code>List</code> with the units related to this network element.
     */
    List<Unit> getUnits();

    /**
     * Returns the interfaces related to this network element.
     *
     * @return new <code>List</code> with the interfaces related to this network element.
     */
    List<Interface> getInterfaces();

    /**
     * Resets the network element connected to the root of this
     * model group. This operation cannot be performed unless the
     * root is in the connected state.
     *
     * @param listener ProgressListener to be notified of the progress of the
     *                 operation.
     * @return ModelOperation handle for the controlling the operation.
     */
    ModelOperation resetNe(PProgressListener listener);

    /**
     * Checks if there exist interfaces of certain type.
     *
     * @param ifType
     *            Type of interface
     *
     * @return <code>true</code> if interface of certain type is available else
     *          <code>false</code>
     */
    boolean isInterfaceTypeAvailable(Class<?> ifType);
}
