/*
 * Represents one IMA link in the model: four link-state codes, an operational flag, a relative
 * delay and TX/RX link ids, plus references to its IMA group and its hardware interface. The state
 * setters reject codes outside 0..9, and toString turns the codes into text. The interface is
 * stored as a ModelAssociation in this object's model group and is resolved on demand by
 * getPhysicalInterface. getCopy, setValuesFrom and compare copy or compare every field, going
 * through the base class for the rest of the state.
 */
package com.nokia.em.poseidon.trs.model.ima;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.hw.Interface;
import com.nokia.em.poseidon.trs.model.hw.InterfaceImpl;

import java.util.Objects;

public class ImaLinkImpl extends ModelObjectImpl implements ImaLink
{
  /* ImaLink specific */
  private int myFarEndRxState;
  /**
   * Like the other three state fields, it only takes a code from 0 to 9 through its setter; the
   * default 0 prints as "Unknown".
   */
  private int myFarEndTxState;
  private int myNearEndRxState;
  private int myNearEndTxState;

  private boolean myOperState;
  /**
   * toString prints "Not supported" when this holds -1.
   */
  private int myRelativeDelay;

  /* Associations */
  private ImaGroup myImaGroup;
  /**
   * Stored as an association, so the interface can be set either from an Interface object or from
   * its id alone (the two setHwInterfaceImpl overloads).
   */
  private ModelAssociation myHwInterace;
  private int myTxLinkId;
  private int myRxLinkId;
  
  public ImaLinkImpl()
  {
    super();
  }
  
  public ImaLinkImpl(final Object objectId,
                     final ModelGroupImpl myModelGroup,
                     final Interface hwIntf,
                     final ImaGroupImpl imaGroup)
  {
    super(objectId, myModelGroup);
    
    myHwInterace = new ModelAssociation((ModelObjectImpl)hwIntf, getModelGroup());
    myImaGroup = imaGroup;
  }

  /**
   * Leaves the group and the interface unset, so getImaGroup and getPhysicalInterface return null
   * until their setters are called.
   */
  public ImaLinkImpl(final Object objectId, ModelGroupImpl myModelGroup)
  {
    super(objectId, myModelGroup);
  }


  public void destroyImpl()
  {
    // References are dropped before the base teardown, so afterwards getImaGroup and
    // getPhysicalInterface return null.
    myImaGroup = null;
    myHwInterace = null;
    super.destroyImpl();
  }
  
  public void setFarEndRxStateImpl(int farEndRxState)
  {
    // The check runs before the assignment, so a rejected code throws and leaves the previous
    // state in place; the same pattern is used in the other three state setters.
    checkLinkStateValidity(farEndRxState);
    myFarEndRxState = farEndRxState;
  }

  public void setFarEndTxStateImpl(int farEndTxState)
  {
    checkLinkStateValidity(farEndTxState);
    myFarEndTxState = farEndTxState;
  }

  public void setImaGroupImpl(ImaGroupImpl group)
  {
    myImaGroup = group;
  }

  public void setNearEndRxStateImpl(int nearEndRxState)
  {
    checkLinkStateValidity(nearEndRxState);
    myNearEndRxState = nearEndRxState;
  }

  public void setNearEndTxStateImpl(int nearEndTxState)
  {
    checkLinkStateValidity(nearEndTxState);
    myNearEndTxState = nearEndTxState;
  }

  public void setHwInterfaceImpl(Interface hwIntf)
  {
    myHwInterace = new ModelAssociation((ModelObjectImpl)hwIntf, getModelGroup());
  }

  /**
   * Binds by id only; getPhysicalInterface returns whatever object the association resolves that
   * id to.
   */
  public void setHwInterfaceImpl(Object hwIntfId)
  {
    myHwInterace = new ModelAssociation(hwIntfId, getModelGroup());
  }

  public void setRelativeDelayImpl(int relativeDelay)
  {
    myRelativeDelay = relativeDelay;    
  }

  public void setOperationalStateImpl(final boolean state)
  {
    myOperState = state;
  }

  public void setTxLinkIdImpl(int txLinkId)
  {
    myTxLinkId = txLinkId;
  }

  public void setRxLinkIdImpl(int rxLinkId)
  {
    myRxLinkId = rxLinkId;
  }

  public int getFarEndRxState()
  {
    return myFarEndRxState;
  }

  public int getFarEndTxState()
  {
    return myFarEndTxState;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#getImaGroup()
   */
  public ImaGroup getImaGroup()
  {
    return myImaGroup;
  }

  public int getNearEndRxState()
  {
    return myNearEndRxState;
  }

  public int getNearEndTxState()
  {
    return myNearEndTxState;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#getOperState()
   */
  public boolean getOperState()
  {
    return myOperState;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#getPhysicalInterface()
   */
  public Interface getPhysicalInterface()
  {
    // With no association set, the result is null instead of a lookup.
    if (null != myHwInterace)
      return (Interface)myHwInterace.getModelObject();

    return null;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#getRelativeDelay()
   */
  public int getRelativeDelay()
  {
    return myRelativeDelay;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#getTxLinkId()
   */
  public int getTxLinkId()
  {
    return myTxLinkId;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#getRxLinkId()
   */
  public int getRxLinkId()
  {
    return myRxLinkId;
  }

  /**
   * @see com.nokia.em.poseidon.trs.model.ModelObject#isModified(com.nokia.em.poseidon.trs.model.ModelObject)
   */
  public boolean isModified(ModelObject compareObject)
  {
    return false;
  }

  public boolean compare(ModelObject mo)
  {
    // A null argument is simply unequal, but a non-null object of another type throws instead of
    // returning false.
    if (null == mo)
    {
      return false;
    }
    
    if (mo instanceof ImaLink)
    {
      return compare((ImaLinkImpl)mo);
    }

    throw new IllegalArgumentException("ImaLink can't be compared with " +
                                       mo.getClass().getName());
  }

  public ModelObject getCopy()
  {
  	// Relies on the base copy being an ImaLinkImpl; otherwise this cast throws ClassCastException.
  	ImaLinkImpl copy = (ImaLinkImpl)super.getCopy();

    copy.myFarEndRxState = myFarEndRxState;
    copy.myFarEndTxState = myFarEndTxState;
    copy.myNearEndRxState = myNearEndRxState;
    copy.myNearEndTxState = myNearEndTxState;
    copy.myOperState = myOperState;
    copy.myRelativeDelay = myRelativeDelay;

    // Reference assignment: the copy shares the same group object and the same association
    // instance as this link.
    copy.myImaGroup = myImaGroup;
    copy.myHwInterace = myHwInterace;
    copy.myTxLinkId = myTxLinkId;
    copy.myRxLinkId = myRxLinkId;
    
    return copy;
  }

  public void setValuesFrom(final ModelObjectImpl modelObject)
  {
    // Dispatches to the private overload; any other model type throws instead of being ignored.
    if (modelObject instanceof ImaLink)
    {
      setValuesFrom((ImaLinkImpl)modelObject);
    }
    else
    {
      throw new IllegalArgumentException("ImaLink can't set the values of the " +
                                         modelObject.getClass().getName());
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {    
    StringBuffer temp = new StringBuffer();
    
    temp.append("Is Operational: ");
    temp.append(myOperState);
    temp.append('\n');
    temp.append("Far end RX state: ");
    temp.append(linkStateToText(myFarEndRxState));
    temp.append('\n');
    temp.append("Far end TX state: ");
    temp.append(linkStateToText(myFarEndTxState));
    temp.append('\n');
    temp.append("Near end RX state: ");
    temp.append(linkStateToText(myNearEndRxState));
    temp.append('\n');
    temp.append("Near end TX state: ");
    temp.append(linkStateToText(myNearEndTxState));
    temp.append('\n');
    temp.append("Relative delay: ");
    // The value -1 is shown as text, so a link with delay -1 prints "Not supported" here and not
    // "-1".
    if (myRelativeDelay == -1)
    {
      temp.append("Not supported");
    }
    else
    {
      temp.append(myRelativeDelay);
    }
    temp.append('\n');
    temp.append("Tx Link ID: ");
    if (myRelativeDelay == -1)
    {
      temp.append("Not supported");
    }
    else
    {
      temp.append(myTxLinkId);
    }
    temp.append('\n');
    temp.append("Rx Link ID: ");
    if (myRelativeDelay == -1)
    {
      temp.append("Not supported");
    }
    else
    {
      temp.append(myRxLinkId);
    }
    temp.append('\n');
    temp.append("Physical interface: ");
    temp.append(myHwInterace.getObjectId());
    temp.append('\n');
    // The base class text is appended last, after this link's own fields.
    temp.append(super.toString());

    return temp.toString();
  }

  /* Link states 0..9 are accepted, anything else is rejected */
  private void checkLinkStateValidity(final int state)
  {
    // Codes 0..9 are exactly the ones linkStateToText names.
    switch (state)
    {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        break;
      default:
        throw new IllegalArgumentException("Unsupported link state: " +
                                           state);
    }
  }
  
  /**
   * Physical interfaces are compared after resolution through getPhysicalInterface, so two links
   * that reach the same interface in different ways (object or id) still match.
   */
  private boolean compare(final ImaLinkImpl mo)
  {
    // A missing IMA group or an interface that resolves to no object matches only another
    // missing one; all other fields are always checked.
    // Fields are compared in this order.
    return myFarEndRxState == mo.getFarEndRxState() &&
           myFarEndTxState == mo.getFarEndTxState() &&
          Objects.equals(myImaGroup, mo.getImaGroup()) &&
          myNearEndRxState == mo.getNearEndRxState() &&
          myNearEndTxState == mo.getNearEndTxState() &&
          myOperState == mo.getOperState() &&
          Objects.equals(getPhysicalInterface(), mo.getPhysicalInterface()) &&
          myRelativeDelay == mo.getRelativeDelay() &&
          myTxLinkId == mo.getTxLinkId() &&
          myRxLinkId == mo.getRxLinkId();
  }

  private void setValuesFrom(final ImaLinkImpl source)
  {
    // Base state is copied first, then this class's fields are copied.
    super.setValuesFrom(source);
    myFarEndRxState = source.getFarEndRxState();
    myFarEndTxState = source.getFarEndTxState();
    myNearEndRxState = source.getNearEndRxState();
    myNearEndTxState = source.getNearEndTxState();
    myOperState = source.getOperState();
    myRelativeDelay = source.getRelativeDelay();
    myTxLinkId = source.getTxLinkId();
    myRxLinkId = source.getRxLinkId();
    
    myImaGroup = source.getImaGroup();
    // Unlike getCopy, this builds a new association in this object's own model group from the
    // source's resolved interface, so this link does not share the source's association object.
    myHwInterace = new ModelAssociation((InterfaceImpl)source.getPhysicalInterface(), getModelGroup());
  }
  
  /* Human readable text of a link state code */
  private String linkStateToText(final int state)
  {
    switch (state)
    {
      case 0:
        return "Unknown";
      case 1:
        return "Active";
      case 2:
        return "Usable";
      case 3:
        return "Unusable - No reason";
      case 4:
        return "Unusable - Misconnected";
      case 5:
        return "Unusable - Inhibited";
      case 6:
        return "Unusable - Failed";
      case 7:
        return "Unusable - Fault";
      case 8:
        return "Not in group";
      case 9:
        return "Not available";
      default:
        // Codes outside 0..9 fall back to the same text as code 0.
        return "Unknown";
    }
  }
}
