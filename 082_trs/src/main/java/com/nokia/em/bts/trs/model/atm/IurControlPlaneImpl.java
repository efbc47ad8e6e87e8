/*
 * Iur control-plane termination with no fields beyond the inherited virtual-channel link. Its
 * overrides therefore reduce the modification check to a constant false and comparison to a type
 * test.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;

public class IurControlPlaneImpl extends IuPsIurTerminationImpl implements IurControlPlane {
    public IurControlPlaneImpl() {
        super();
    }

    public IurControlPlaneImpl(Object identities, ModelGroupImpl group) {
        super(identities, group);
    }

    public IurControlPlaneImpl(Object identities, ModelGroupImpl group, VirtualChannelImpl virtualChannel) {
        super(identities, group, virtualChannel);
    }

    public boolean isModified(ModelObject modelObject) {
        return false;
    }

    /**
     * Null yields false and an IurControlPlaneImpl yields true whatever its channel. Any other
     * model object, including the Iu-PS planes, throws.
     */
    public boolean compare(ModelObject modelObject) {
        if (null == modelObject) {
            return false;
        }
        if (modelObject instanceof IurControlPlaneImpl) {
            return true;
        }
        throw new IllegalArgumentException("IurControlPlane can't be compared with " + modelObject.getClass().getName());
    }

    /**
     * <p>
     * this method is used to get string of IurControlPlaneImpl.
     *
     * @uml.property name="IuRControlPlaneImpl"
     */
    public String toString() {

        StringBuffer str = new StringBuffer();

        str.append("IuRControlPlaneImpl");
        str.append('\n');
        str.append("------------------------------");
        str.append('\n');
        // The parent appends the channel's second object id, or "--" when the channel is null or
        // has fewer than two ids.
        str.append(super.toString());
        return str.toString();
    }
}
