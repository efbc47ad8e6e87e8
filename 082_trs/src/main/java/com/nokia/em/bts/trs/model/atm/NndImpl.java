package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * <p>
 * This class implements the Nnd model object.
 * </p>
 *
 */
public class NndImpl extends ModelObjectImpl implements Nnd {

    /**
     * The associations are built with this object's model group, so a group must exist before they
     * are set.
     */
    private ModelAssociation myAtmIfAssociation;
    private ModelAssociation myAtmVcAssociation;

    private String myRemoteSystemId;
    private String myRemoteAtmIfMoid;
    private boolean myInUse;

    /**
     * Constructor of class.
     */
    public NndImpl() {
        super();
    }

    /**
     * Constructor of class.
     * @param objectId The identity this object will get
     * @param modelGroup the model group this object will belong to.
     */
    public NndImpl(Object objectId, ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    /**
     * Set the atm Modelassocation
     * @param atmIf AtmInterfaceImpl
     */
    public void setAtmIfAssociation(AtmInterfaceImpl atmIf) {
        // Each call replaces the association; passing null still creates an association object.
        myAtmIfAssociation = new ModelAssociation(atmIf, getModelGroup());
    }

    /**
     * Set the atm Modelassocation
     * @param atmVc VirtualChannelImpl
     */
    public void setAtmVcAssociation(VirtualChannelImpl atmVc) {
        myAtmVcAssociation = new ModelAssociation(atmVc, getModelGroup());
    }

    /**
     * Set the atm Modelassocation
     * @param atmIf the ATM interface to associate
     */
    public void setAtmIfAssociation(Object atmIf) {
        myAtmIfAssociation = new ModelAssociation(atmIf, getModelGroup());
    }

    /**
     * Set the atm Modelassocation
     * @param atmVc the virtual channel to associate
     */
    public void setAtmVcAssociation(Object atmVc) {
        myAtmVcAssociation = new ModelAssociation(atmVc, getModelGroup());
    }

    public void setRemoteSystemId(String remoteSystemId) {
        myRemoteSystemId = remoteSystemId;
    }

    public void setRemoteAtmIfMoid(String remoteAtmIfMoid) {
        myRemoteAtmIfMoid = remoteAtmIfMoid;
    }

    /**
     * Sets the flag without the modifiable check; used for copies and internal updates.
     */
    public void setInUseImpl(boolean isInUse) {
        myInUse = isInUse;
    }

    public AtmInterface getAssociatedAtmIf() {
        return (AtmInterface) ((null != myAtmIfAssociation) ?
                myAtmIfAssociation.getModelObject() : null);
    }

    public VirtualChannel getAssociatedAtmVc() {
        return (VirtualChannel) ((null != myAtmVcAssociation) ?
                myAtmVcAssociation.getModelObject() : null);
    }

    /**
     * @return the myRemoteSystemId
     */
    public String getRemoteSystemId() {
        return myRemoteSystemId;
    }

    /**
     * @return the myRemoteAtmIfMoid
     */
    public String getRemoteAtmIfMoid() {
        return myRemoteAtmIfMoid;
    }

    /**
    *
    * @return boolean
    */
    public boolean isInUse() {
        return myInUse;
    }

    /**
     * The check comes first so that a non-modifiable object keeps its old flag.
     */
    public void setInUse(boolean isInUse) {
        checkIsModifiable();
        setInUseImpl(isInUse);
    }

    /**
     * This method sets the values of the object from the given modelObject.
     * @param modelObject The Nnd model object to take the values from.
     */
    public void setValuesFrom(ModelObjectImpl modelObject) {
        // Only the in-use flag is copied beyond the base values; associations and remote ids stay
        // unchanged.
        if (modelObject instanceof NndImpl) {
            setValuesFrom((NndImpl) modelObject);
        } else {
            // A null argument falls into this branch and throws NullPointerException when reading
            // its class.
            throw new IllegalArgumentException(
                    "Nnd model object can't set the values of the "
                    + modelObject.getClass().getName());
        }
    }

    /**
     * Null means no change; a different type throws.
     */
    public boolean isModified(ModelObject modelObject) {
        if (null == modelObject) {
            return false;
        }
        if (modelObject instanceof NndImpl) {
            return isModified((NndImpl)modelObject);
        }
        throw new IllegalArgumentException("Nnd model object can't be checked"
                + " for modifications against " + modelObject.getClass().getName());
    }

    public ModelObject getCopy() {
        // The associations are rebuilt with the copy's own model group, and the casts require the
        // stored objects to be the Impl classes.
        NndImpl copiedObject = (NndImpl)super.getCopy();
        if (null != myAtmIfAssociation) {
            copiedObject.setAtmIfAssociation((AtmInterfaceImpl) myAtmIfAssociation.getModelObject());
        }
        if (null != myAtmVcAssociation) {
            copiedObject.setAtmVcAssociation((VirtualChannelImpl) myAtmVcAssociation.getModelObject());
        }
        // The remote ids are strings and are shared by reference.
        copiedObject.setRemoteSystemId(myRemoteSystemId);
        copiedObject.setRemoteAtmIfMoid(getRemoteAtmIfMoid());
        copiedObject.setInUseImpl(isInUse());
        return copiedObject;
    }

    public boolean compare(ModelObject modelObject) {
        if (null == modelObject) {
            return false;
        }
        if (modelObject instanceof NndImpl) {
            return compare((NndImpl)modelObject);
        }
        throw new IllegalArgumentException("Nnd can't be compared"
                + " with " + modelObject.getClass().getName());
    }

   /**
    * The base cleanup runs first; the in-use flag is kept.
    */
   public void destroyImpl() {
       super.destroyImpl();
       myAtmIfAssociation = null;
       myAtmVcAssociation = null;
       myRemoteSystemId = null;
       myRemoteAtmIfMoid = null;
   }

   /**
    * this method is toString() for NndImpl.
    * @uml.property  name="NndImpl"
    */
   public String toString() {
       StringBuffer str = new StringBuffer();

       str.append("NndImpl");
       str.append('\n');
       str.append("------------------------------");
       str.append('\n');
        str.append("Associated Atm interface: ");
        if (null != myAtmIfAssociation) {
            // Prints the association's object id rather than the associated object.
            str.append(myAtmIfAssociation.getObjectId());
        } else {
            str.append("--");
        }
        str.append('\n');
        str.append("Associated Virtual Channel: ");
        if (null != myAtmVcAssociation) {
            str.append(myAtmVcAssociation.getObjectId());
        } else {
            str.append("--");
        }
        str.append('\n');
        str.append("Neighbour System Id: ");
        if (null != myRemoteSystemId) {
            str.append(myRemoteSystemId);
        } else {
            str.append("--");
        }
        str.append('\n');
        str.append("RemoteAtmIfMoid: ");
        if (null != myRemoteAtmIfMoid) {
            str.append(myRemoteAtmIfMoid);
        } else {
            str.append("--");
        }

       str.append('\n');
       str.append("in use: ");
       str.append(myInUse);

       str.append('\n');
       str.append("\n\n");
       str.append(super.toString());
       return str.toString();
   }

   /**
    * This method sets the values of the object from the given modelObject.
    * @param modelObject The Nnd model object to take the values from.
    */
   private void setValuesFrom(NndImpl modelObject) {
       super.setValuesFrom(modelObject);
       myInUse = modelObject.isInUse();
   }

   /**
    * Only the in-use flag counts as a modification.
    */
   private boolean isModified(NndImpl modelObject) {
       // Differences in associations or remote ids are not reported as modifications, only a
       // changed in-use flag.
       return (isInUse() != modelObject.isInUse());
   }

   /**
    * This method compares the associations, the remote identifiers and
    * the in-use flag.
    * @param modelObject The other model object of the same type.
    * @return True, if all compared attributes are the same,
    *         otherwise false.
    */
   private boolean compare(NndImpl modelObject) {
       // Unlike isModified, equality also requires matching associations and remote identifiers.
       return (compareAssociatedAtmIfaces(modelObject)
               && compareAssociatedAtmVcs(modelObject)
               && compareRemoteSystemIds(modelObject.getRemoteSystemId())
               && compareRemoteATmIfs(modelObject.getRemoteAtmIfMoid())
               && isInUse() == modelObject.isInUse());
   }

   /**
    * This method does compare the associated ATM interfaces.
    * @param modelObject The other model object of the same type.
    * @return True, if the compared ATM interfaces are the same,
    *         otherwise false.
    */
   private boolean compareAssociatedAtmIfaces(NndImpl modelObject) {
       AtmInterfaceImpl otherAtmIf =
           (AtmInterfaceImpl) modelObject.getAssociatedAtmIf();
       // Two null associations are equal; exactly one null makes them unequal.
       if ((null == getAssociatedAtmIf()) || (null == otherAtmIf)) {
           return (getAssociatedAtmIf() == otherAtmIf);
       }
       return getAssociatedAtmIf().equals(otherAtmIf);
   }

   /**
    * This method does compares the associated ATM VCs.
    * @param modelObject The other model object of the same type.
    * @return True, if the compared ATM VCs are the same,
    *         otherwise false.
    */
   private boolean compareAssociatedAtmVcs(NndImpl modelObject) {
       VirtualChannelImpl otherAtmVc =
           (VirtualChannelImpl) modelObject.getAssociatedAtmVc();
       // Two null channels are equal; exactly one null makes them unequal.
       if ((null == getAssociatedAtmVc()) || (null == otherAtmVc)) {
           return (getAssociatedAtmVc() == otherAtmVc);
       }
       return getAssociatedAtmVc().equals(otherAtmVc);
   }

   /**
    * This method does compare the Remote System IDs.
    * @param systemId used for comparing.
    * @return True, if the compared remote system IDs are the same,
    *         otherwise false.
    */
   private boolean compareRemoteSystemIds(String systemId) {
       // Both null is equal; exactly one null is unequal; otherwise the strings are compared by
       // value.
       if ((null == getRemoteSystemId()) || (null == systemId)) {
           return (getRemoteSystemId() == systemId);
       }
       return getRemoteSystemId().equals(systemId);
   }

   /**
    * This method does compare the Remote Atm if moids.
    * @param moId used for comparing.
    * @return True, if the compared remote ATM interface moids are the same,
    *         otherwise false.
    */
   private boolean compareRemoteATmIfs(String moId) {
       // Both null is equal; exactly one null is unequal; otherwise the strings are compared by
       // value.
       if ((null == getRemoteAtmIfMoid()) || (null == moId)) {
           return (getRemoteAtmIfMoid() == moId);
       }
       return getRemoteAtmIfMoid().equals(moId);
   }
}
