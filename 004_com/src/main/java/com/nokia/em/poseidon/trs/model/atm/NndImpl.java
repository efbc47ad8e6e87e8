/*
 * Represents one ATM neighbour entry in the model. It links a local ATM interface and a virtual
 * channel through ModelAssociation objects, and also holds a remote system id, a remote interface
 * identifier string and an in-use flag. The public setInUse goes through checkIsModifiable, while
 * the Impl setter and the association setters write their fields directly. getCopy, setValuesFrom,
 * isModified and compare follow the ModelObjectImpl protocol, and each one extends the superclass
 * step with this class's fields. compare covers all five fields, but setValuesFrom and isModified
 * look only at the in-use flag.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

public class NndImpl extends ModelObjectImpl implements Nnd
{
  /**
   * Null until one of the setAtmIfAssociation overloads runs, and while it is null
   * getAssociatedAtmIf returns null.
   */
  private ModelAssociation myAtmIfAssociation;
  private ModelAssociation myAtmVcAssociation;
  private String myRemoteSystemId;
  private String myRemoteAtmIfMoid;
  private boolean myInUse;


  public NndImpl()
  {
  }

  public NndImpl(Object objectId,ModelGroupImpl myModelGroup)
  {
    super(objectId,myModelGroup);
  }

  public void setAtmIfAssociation(AtmInterfaceImpl atmIface)
  {
    // Each call replaces the earlier association, and the new one is bound to this object's
    // current model group.
    myAtmIfAssociation = new ModelAssociation(atmIface,getModelGroup());
  }

  public void setAtmVcAssociation(VirtualChannelImpl atmVc)
  {
    myAtmVcAssociation = new ModelAssociation(atmVc,getModelGroup());
  }

  /**
   * Builds the association from an id rather than an AtmInterfaceImpl instance, in the same model
   * group.
   */
  public void setAtmIfAssociation(Object ifId)
  {
    myAtmIfAssociation = new ModelAssociation(ifId,getModelGroup());
  }

  public void setAtmVcAssociation(Object atmVcId)
  {
    myAtmVcAssociation = new ModelAssociation(atmVcId,getModelGroup());
  }

  public void setRemoteSystemId(String sysID)
  {
    myRemoteSystemId = sysID;
  }

  public void setRemoteAtmIfMoid(String remoteAtmInterfaceMoid)
  {
    myRemoteAtmIfMoid = remoteAtmInterfaceMoid;
  }

  /**
   * Writes the flag without calling checkIsModifiable, which lets getCopy fill in a copy directly.
   */
  public void setInUseImpl(boolean inUse)
  {
    myInUse = inUse;
  }

  /**
   * Casts whatever the association resolves to, so a non-AtmInterface object there raises
   * ClassCastException.
   */
  public AtmInterface getAssociatedAtmIf()
  {
    if (null != myAtmIfAssociation)
    {
      return (AtmInterface)myAtmIfAssociation.getModelObject();
    }
    return null;
  }

  public VirtualChannel getAssociatedAtmVc()
  {
    if (null != myAtmVcAssociation)
    {
      return (VirtualChannel)myAtmVcAssociation.getModelObject();
    }
    return null;
  }

  public String getRemoteSystemId()
  {
    return myRemoteSystemId;
  }

  public String getRemoteAtmIfMoid()
  {
    return myRemoteAtmIfMoid;
  }

  public boolean isInUse()
  {
    return myInUse;
  }

  public void setInUse(boolean inUse)
  {
    checkIsModifiable();
    setInUseImpl(inUse);
  }

  /**
   * Only another NndImpl is accepted, and any other model object makes this throw
   * IllegalArgumentException.
   */
  public void setValuesFrom(ModelObjectImpl other)
  {
    if (other instanceof NndImpl)
    {
      setValuesFrom((NndImpl)other);
    }
    else
      throw new IllegalArgumentException("Nnd model object can't set the values of the "+other.getClass().getName());
  }

  public boolean isModified(ModelObject other)
  {
    // A null baseline counts as unmodified instead of throwing.
    if (null == other)
      return false;
    
    if (other instanceof NndImpl)
    {
      return isModified((NndImpl)other);
    }
    throw new IllegalArgumentException("Nnd model object can't be checked for modifications against "+other.getClass().getName());
  }

  public ModelObject getCopy()
  {
    // The superclass copy supplies the base state. The associations are then rebuilt around the
    // objects the originals resolve to, so the copy holds its own ModelAssociation instances.
    NndImpl copy = (NndImpl)super.getCopy();
    if (null != myAtmIfAssociation)
    {
      copy.setAtmIfAssociation((AtmInterfaceImpl)myAtmIfAssociation.getModelObject());
    }
    if (null != myAtmVcAssociation)
    {
      copy.setAtmVcAssociation((VirtualChannelImpl)myAtmVcAssociation.getModelObject());
    }
    copy.setRemoteSystemId(myRemoteSystemId);
    copy.setRemoteAtmIfMoid(getRemoteAtmIfMoid());
    copy.setInUseImpl(isInUse());
    return copy;
  }

  public boolean compare(ModelObject other)
  {
    if (null == other)
      return false;
    
    if (other instanceof NndImpl)
    {
      return compare((NndImpl)other);
    }
    throw new IllegalArgumentException("Nnd can't be compared with "+other.getClass().getName());
  }

  public void destroyImpl()
  {
    super.destroyImpl();
    // Drops the references to associated objects and the remote strings, but the in-use flag keeps
    // its value.
    myAtmIfAssociation = null;
    myAtmVcAssociation = null;
    myRemoteSystemId = null;
    myRemoteAtmIfMoid = null;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("NndImpl\n");
    buf.append("------------------------------\n");
    buf.append("Associated Atm interface: ");
    // Absent values print as "--", so every labelled line appears whether or not the field is set.
    if (null != myAtmIfAssociation)
    {
      buf.append(myAtmIfAssociation.getObjectId());
    }
    else
    {
      buf.append("--");
    }
    buf.append('\n');
    buf.append("Associated Virtual Channel: ");
    if (null != myAtmVcAssociation)
    {
      buf.append(myAtmVcAssociation.getObjectId());
    }
    else
    {
      buf.append("--");
    }
    buf.append('\n');
    buf.append("Neighbour System Id: ");
    if (null != myRemoteSystemId)
    {
      buf.append(myRemoteSystemId);
    }
    else
    {
      buf.append("--");
    }
    buf.append('\n');
    buf.append("RemoteAtmIfMoid: ");
    if (null != myRemoteAtmIfMoid)
    {
      buf.append(myRemoteAtmIfMoid);
    }
    else
    {
      buf.append("--");
    }
    buf.append('\n');
    buf.append("in use: ");
    buf.append(myInUse);
    buf.append('\n');
    buf.append("\n\n");
    buf.append(super.toString());
    return buf.toString();
  }

  private void setValuesFrom(NndImpl other)
  {
    super.setValuesFrom(other);
    // Associations and remote ids are left as they are, and only the superclass state and the
    // in-use flag are taken from other.
    myInUse = other.isInUse();
  }

  private boolean isModified(NndImpl other)
  {
    // Only the in-use flag decides, so two entries that differ just in remote system id report
    // false.
    if (    isInUse() != other.isInUse()
        )
      return true;
    return false;
  }

  private boolean compare(NndImpl other)
  {
    // The checks short-circuit in this order, so the first mismatching field stops the rest.
    return    compareAssociatedAtmIfaces(other)
           && compareAssociatedAtmVcs(other)
           && compareRemoteSystemIds(other.getRemoteSystemId())
           && compareRemoteATmIfs(other.getRemoteAtmIfMoid())
           && isInUse() == other.isInUse();

  }

  private boolean compareAssociatedAtmIfaces(NndImpl other)
  {
    AtmInterfaceImpl otherIface = (AtmInterfaceImpl)other.getAssociatedAtmIf();
    // Null-safe equality: both null gives true, exactly one null gives false, and otherwise equals
    // decides.
    if (null == getAssociatedAtmIf() || null == otherIface)
      return getAssociatedAtmIf() == otherIface;
    return getAssociatedAtmIf().equals(otherIface);
  }

  private boolean compareAssociatedAtmVcs(NndImpl other)
  {
    VirtualChannelImpl otherVC = (VirtualChannelImpl)other.getAssociatedAtmVc();
    if (null == getAssociatedAtmVc() || null == otherVC)
      return getAssociatedAtmVc() == otherVC;
    return getAssociatedAtmVc().equals(otherVC);
  }

  private boolean compareRemoteSystemIds(String systemId)
  {
    // Uses the same null rule as the association checks, so null against "A" gives false and null
    // against null gives true.
    if (null == getRemoteSystemId() || null == systemId)
      return getRemoteSystemId() == systemId;
    return getRemoteSystemId().equals(systemId);
  }

  private boolean compareRemoteATmIfs(String atmIf)
  {
    if (null == getRemoteAtmIfMoid() || null == atmIf)
      return getRemoteAtmIfMoid() == atmIf;
    return getRemoteAtmIfMoid().equals(atmIf);
  }


}
