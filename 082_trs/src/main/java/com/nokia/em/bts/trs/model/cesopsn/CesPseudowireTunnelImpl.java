package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.cesopsn.xoh.CesModelXohDataMapper;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Implementation of {@link CesPseudowireTunnel}.
 *
 */

public class CesPseudowireTunnelImpl extends ModelObjectImpl implements CesPseudowireTunnel {

    /**
     * The destination address of the peer.
     */
    private IpAddress myDestIpAddress;

    /**
     * List of CES PW Instances on this CES pseudowire tunnel.
     */
    private List<CesPseudowire> myCesPseudowires;

    /**
     * CES Interface for this pseudowire tunnel.
     */
    private CesInterface myCesInterface;

    /**
     * CES PW tunnel identifier.
     */
    private int myCesPwtId;

    /**
     * Standard model constructor.
     */
    public CesPseudowireTunnelImpl() {
        super();
        myCesPseudowires = new ArrayList<CesPseudowire>();
    }

    /**
     * Construct the implementation.
     *
     * @param id         the object id
     * @param modelGroup the model group
     */
    public CesPseudowireTunnelImpl(Object id, ModelGroupImpl modelGroup) {
        super(id, modelGroup);
        myCesPseudowires = new ArrayList<CesPseudowire>();
        if (id != null && ((String) id).length() > 0) {
            // Parses the id the same way as the PW id: the number after the last "-", e.g. "pwt-2"
            // gives 2.
            myCesPwtId = Integer.parseInt(((String) id).substring(((String) id).lastIndexOf("-") + 1));
        }
    }

    @Override
    public int getCesPwtId() {
        return myCesPwtId;
    }

    @Override
    public void setCesPwtId(int myCesPwtId) {
        checkIsModifiable();
        setCesPwtIdImpl(myCesPwtId);
    }

    /**
     * Set the PWT id.
     *
     * @param cesPwtId the PWT id
     */
    public void setCesPwtIdImpl(int cesPwtId) {
        this.myCesPwtId = cesPwtId;
    }

    @Override
    public void setDestIpAddress(IpAddress destIpAddress) {
        checkIsModifiable();
        setDestIpAddressImpl(destIpAddress);
    }

    /**
     * Set the IpAddress of the destination for this CES PW Tunnel
     *
     * @param ipAddr The destination IP Address for this CES PW Tunnel
     */
    public void setDestIpAddressImpl(IpAddress ipAddr) {
        myDestIpAddress = ipAddr;
    }

    @Override
    public IpAddress getDestIpAddress() {
        return myDestIpAddress;
    }

    @Override
    public List<CesPseudowire> getCesPseudowires() {
        // Returns the live list, so callers that change it change this tunnel's PWs.
        return myCesPseudowires;
    }

    /**
     * Add pseudowire
     *
     * @param pseudowire CesPseudowire
     */
    public void addCesPseudowire(CesPseudowire pseudowire) {
        myCesPseudowires.add(pseudowire);
    }

    /**
     * Remove pseudowire
     *
     * @param pseudowire CesPseudowire
     */
    public void removeCesPseudowire(CesPseudowire pseudowire) {
        myCesPseudowires.remove(pseudowire);
    }

    /**
     * Add list of pseudowires to this pseudowire tunnel.
     *
     * @param pseudowires List of CesPseudowires
     */
    public void addAllCesPseudowires(List<CesPseudowire> pseudowires) {
        myCesPseudowires.addAll(pseudowires);
    }

    /**
     * Remove list of pseudowires from this pseudowire tunnel.
     *
     * @param pseudowires List of CesPseudowires
     */
    public void removeAllCesPseudowires(List<CesPseudowire> pseudowires) {
        myCesPseudowires.removeAll(pseudowires);
    }

    /**
     * Sets Ces Interface for this Pseudowire tunnel.
     *
     * @param cesInterface CesInterface
     */
    public void setCesInterface(CesInterfaceImpl cesInterface) {
        myCesInterface = cesInterface;
    }

    @Override
    public CesPseudowire createCesPseudowire() {
        // The model group's data mapper must be a CesModelXohDataMapper, otherwise the cast fails.
        return ((CesModelXohDataMapper) myModelGroup.getDataMapper()).createCesPseudowire(this);
    }

    @Override
    public int getPwtRequiredBandwidth() {
        int cesPwtRequiredBandwidth = 0;
        List<CesPseudowire> cesPseudowires = getCesPseudowires();
        if (null != cesPseudowires) {
            // Only PWs that are administratively up count. Each PW's share needs a route lookup to
            // the destination address, so that address must be set.
            for (CesPseudowire cesPw : cesPseudowires) {
                if (cesPw.getAdministrativeState()) {
                    cesPwtRequiredBandwidth += cesPw.getRequiredBandwidth();
                }
            }
        }
        return cesPwtRequiredBandwidth;
    }

    @Override
    public boolean compare(ModelObject object) {
        if (null == object) {
            return false;
        }
        if (object instanceof CesPseudowireTunnelImpl) {
            return compare((CesPseudowireTunnelImpl) object);
        }
        throw new IllegalArgumentException("CesPseudowireTunnelImpl can't be compared with " + object.getClass().getName());
    }

    @Override
    public boolean isModified(ModelObject object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CesPseudowireTunnelImpl) {
            return isModified((CesPseudowireTunnelImpl) object);
        }
        throw new IllegalArgumentException("CesPseudowireTunnelImpl can't be checked for modifications against a(n) "
                + object.getClass().getName() + "!");
    }

    @Override
    public Object getParent() {
        return myCesInterface;
    }

    /**
     * Get deep copy of <code>this</code> object.
     * @return deep copy - {@link CesPseudowireTunnelImpl}
     */
    public ModelObject getDeepCopy() {
        CesPseudowireTunnelImpl copy = ((CesPseudowireTunnelImpl) super.getDeepCopy());

        // Each child copy is attached to the new tunnel and points back to it as its parent; the
        // original PWs stay on this tunnel.
        for (ModelObject moPseudowire : getChildCopy()) {
            copy.addCesPseudowire((CesPseudowireImpl) moPseudowire);
            ((CesPseudowireImpl) moPseudowire).setCesPseudowireTunnel(copy);
        }

        return copy;
    }

    /**
     * Get value copy of <code>this</code> object.
     * @return <code>ModelObject</code> that is value copy of <code>this</code> object.
     */
    public ModelObject getCopy() {
        // The PW list is not copied here; children are handled by getDeepCopy. The destination
        // address and the CES interface are shared references.
        CesPseudowireTunnelImpl copy = (CesPseudowireTunnelImpl) super.getCopy();
        copy.myDestIpAddress = myDestIpAddress;
        copy.myCesInterface = myCesInterface;
        copy.myCesPwtId = myCesPwtId;
        return copy;
    }

    /**
     * Set values from other <code>ModelObject</code> object.
     * @param modelObject <code>ModelObject</code> object that we are setting the values from.
     * @throws IllegalArgumentException if instance of other object does not match same instance of this object.
     */
    public void setValuesFrom(ModelObjectImpl modelObject) {
        if (modelObject instanceof CesPseudowireTunnelImpl) {
            setValuesFrom((CesPseudowireTunnelImpl) modelObject);
        } else {
            throw new IllegalArgumentException("CesPseudowireTunnelImpl can't set values from a(n) "
                    + modelObject.getClass().getName() + "!");
        }
    }

    /**
     * Do a copy of all the children.
     * @return list of copied children
     */
    public Collection<? extends ModelObject> getChildCopy() {
        // Copies only the PW values through getCopy. Each copy keeps its old tunnel reference
        // until getDeepCopy re-points it.
        Collection<ModelObject> children = new ArrayList<ModelObject>(myCesPseudowires.size());

        children.addAll(copyCesPseudowires());

        return children;
    }

    @Override
    public Collection<? extends ModelObject> getChildren() {
        Collection<ModelObject> result = new ArrayList<ModelObject>();
        if (null != myCesPseudowires) {
            result.addAll(myCesPseudowires);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("CesPseudowireTunnelImpl\n");
        result.append("------------------------------\n");
        result.append('\n');
        result.append("PwtId: ");
        result.append(myCesPwtId);
        result.append('\n');
        result.append("DestIpAddress: ");
        result.append(myDestIpAddress);
        result.append('\n');
        result.append("Number of ces pseudowires: ");
        if (null != myCesPseudowires) {
            result.append(myCesPseudowires.size());
        } else {
            result.append("--");
        }
        result.append('\n');
        result.append("Required Bandwidth: ");
        result.append(getPwtRequiredBandwidth());
        result.append('\n');

        result.append(super.toString());
        return result.toString();
    }

    private List<CesPseudowire> copyCesPseudowires() {
        List<CesPseudowire> copiedCesPW = new ArrayList<CesPseudowire>(myCesPseudowires.size());
        for (CesPseudowire pw : myCesPseudowires) {
            copiedCesPW.add((CesPseudowire) pw.getCopy());
        }
        return copiedCesPW;
    }

    private boolean isModified(CesPseudowireTunnelImpl otherTunnel) {
        // Only the destination address is compared. Nulls are handled the same way as in
        // compare.
        return !Objects.equals(otherTunnel.myDestIpAddress, myDestIpAddress);
    }

    /**
     * Set <code>CesPseudowireTunnelImpl</code> object values from other.
     *
     * @param otherTunnel <code>CesPseudowireTunnelImpl</code> object instance that we are copying values from.
     */
    private void setValuesFrom(CesPseudowireTunnelImpl otherTunnel) {
        // Only the destination address is taken; the id, the interface and the PWs are left as
        // they are.
        myDestIpAddress = otherTunnel.myDestIpAddress;
    }

    private boolean compare(CesPseudowireTunnelImpl otherTunnel) {
        return Objects.equals(otherTunnel.myDestIpAddress, myDestIpAddress);
    }
}
