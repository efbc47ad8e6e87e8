package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * <p>
 * DhcpIpRangeConfigImpl.
 * </p>
 * <p>
 * Used by SW to group all DHCP configurations that uses IP Range
 * to access data stored in this class.
 * </p>
 */
public class DhcpIpRangeConfigImpl extends DhcpConfigurationImpl implements DhcpIpRangeConfig
{
  //User Label
  private String myUserLabel = "";
  //Start IP Address
  private IpAddress myStartIpAddress = IpAddress.EMPTY_ADDRESS;
  //End IP Address
  private IpAddress myEndIpAddress = IpAddress.EMPTY_ADDRESS;


  /**
   * Defines the new line character
   */
  private static final char NEW_LINE = '\n';

  /**
   * Constructor.
   */
  public DhcpIpRangeConfigImpl()
  {
    // The fields start as "" and IpAddress.EMPTY_ADDRESS rather than null, so a new range can be
    // compared before it is filled in.
    super();
  }

  /**
   * Constructor
   *
   * @param anId unique ID that identifies ModelObjectImpl
   * @param anEntity parent model entity
   */
  public DhcpIpRangeConfigImpl(Object anId, ModelGroupImpl anEntity)
    {
      super(anId, anEntity);
    }

  /**
   * Sets User Label.
   * This operation is not using precondition.
   *
   * @param userLabel user label
   */
  public void setUserLabelImpl(String userLabel)
  {
    myUserLabel = userLabel;
  }

  /**
   * Sets Start IP Address for this DHCP configuration.
   * This operation is not using precondition.
   *
   * @param startIpAddress start IP address for this group of configurations
   */
  public void setStartIpAddressImpl(IpAddress startIpAddress)
  {
    myStartIpAddress = startIpAddress;
  }

  /**
   * Sets End IP Address for this DHCP configuration.
   * This operation is not using precondition.
   *
   * @param endIpAddress end IP address for this group of configurations
   */
  public void setEndIpAddressImpl(IpAddress endIpAddress)
  {
    myEndIpAddress = endIpAddress;
  }
 
  /**
   * Returns User Label.
   *
   * @return User Label
   */
  public String getUserLabel()
  {
    return myUserLabel;
  }

  /**
   * Sets User Label.
   *
   * @param userLabel user label
   */
  public void setUserLabel(String userLabel)
  {
    checkIsModifiable();
    setUserLabelImpl(userLabel);
  }

  /**
   * Returns Start IP address for this configuration
   *
   * @return Start IP address.
   */
  public IpAddress getStartIpAddress()
  {
    return myStartIpAddress;
  }

  /**
   * Sets this DHCP configuration start IP address.
   *
   * @param startIpAddress start IP address for this configuration.
   */
  public void setStartIpAddress(IpAddress startIpAddress)
  {
    checkIsModifiable();
    setStartIpAddressImpl(startIpAddress);
  }

  /**
   * Returns End IP address for this configuration
   *
   * @return End IP address.
   */
  public IpAddress getEndIpAddress()
  {
    return myEndIpAddress;
  }

  /**
   * Sets this DHCP configuration end IP address.
   *
   * @param endIpAddress end IP address for this configuration.
   */
  public void setEndIpAddress(IpAddress endIpAddress)
  {
    checkIsModifiable();
    setEndIpAddressImpl(endIpAddress);
  }

  /**
   * Sets the values for this ModelObjectImpl from the values of given ModelObjectImpl.
   * In other words, 'this' ModelObjectImpl becomes an (identical) clone of the
   * parameter ModelObjectImpl.
   *
   * @param aModelObject the parameter ModelObjectImpl
   *
   * @throws IllegalArgumentException if the received ModelObjectImpl isn't of the same
   *         type as "this".
   */
  public void setValuesFrom(ModelObjectImpl aModelObject)
  {
    // A null argument reaches getClass() in the else branch and throws NullPointerException.
    if (aModelObject instanceof DhcpIpRangeConfigImpl)
    {
      setValuesFrom((DhcpIpRangeConfigImpl)aModelObject);
    }
    else
    {
      throw new IllegalArgumentException("DhcpIpRangeConfig can't set the values of "
                                         + "the " + aModelObject.getClass().getName());
    }
  }

  /**
   * Gets a copy of 'this' model object.
   * The getCopy method allocates a new ModelObject and initializes it with
   * the same attribute values as 'this' one and returns it.
   *
   * @return the object copy
   */
  public ModelObject getCopy()
  {
    // The superclass copy must already be of this runtime type for the cast to hold; the three
    // fields are copied by reference.
    DhcpIpRangeConfigImpl theCopy = (DhcpIpRangeConfigImpl)super.getCopy();
    theCopy.myUserLabel = myUserLabel;
    theCopy.myStartIpAddress = myStartIpAddress;
    theCopy.myEndIpAddress = myEndIpAddress;
    return theCopy;
  }

  /**
   * Modification checking.
   * Checks if the received one ModelObjectImpl has same attribute values as 'this' one.
   * Modification checking is done to figure out if the object has
   * had ANY changes since the last check.
   *
   * @param aModelObjectImpl the received ModelObjectImpl to be checked
   *
   * @return true if the received ModelObjectImpl's attributes are different from 'this'
   *         ModelObjectImpl's attributes, false otherwise
   *
   * @throws IllegalArgumentException if the received ModelObjectImpl isnt of the same 
   *         type as 'this'.
   */
  public boolean isModified(ModelObject aModelObjectImpl)
  {
    // A null argument is treated as unmodified.
    if (null == aModelObjectImpl)
    {
      return false;
    }
    if (aModelObjectImpl instanceof DhcpIpRangeConfigImpl)
    {
      return isModified((DhcpIpRangeConfigImpl)aModelObjectImpl);
    }
    else
    {
      throw new IllegalArgumentException("DhcpIpRangeConfig can't be checked for modifications "
                                         + "against " + aModelObjectImpl.getClass().getName());
    }
  }

  /**
   * Comparing 
   *
   * @param aModelObjectImpl the received ModelObjectImpl to be compared with
   *
   * @return true if the received ModelObjectImpl's attributes are the same 'this'
   *         ModelObjectImpl's attributes, false otherwise
   *
   * @throws IllegalArgumentException if the received ModelObjectImpl isnt of the same   
   *         type as 'this'.
   */
  public boolean compare(ModelObject aModelObjectImpl)
  {
    // A null argument compares as unequal.
    if (null == aModelObjectImpl)
    {
      return false;
    }
    if (aModelObjectImpl instanceof DhcpIpRangeConfigImpl)
    {
      return compare((DhcpIpRangeConfigImpl)aModelObjectImpl);
    }
    else
    {
      throw new IllegalArgumentException ("DhcpIpRangeConfig can't be compared "
                                          + "with " + aModelObjectImpl.getClass().getName());
    }
  }

  /**
   * Releasing all
   */
  public void destroyImpl()
  {
    // After destroy, the label and both addresses are null, so isModified, compare and
    // findDhcpConfigurationByUserLabel on the group throw NullPointerException if this object is
    // still reachable.
    super.destroyImpl();
    myUserLabel = null;
    myStartIpAddress = null;
    myEndIpAddress = null;
  }

   /**
   * Printing DhcpIpRangeConfigImpl
   *
   * @return string representation
   */
  public String toString()
  {
    StringBuffer theBuffer = new StringBuffer();

    theBuffer.append("DhcpIpRangeConfigImpl");
    theBuffer.append(NEW_LINE);
    theBuffer.append("-------------------------------------------");
    theBuffer.append(NEW_LINE);
    theBuffer.append(NEW_LINE);
    theBuffer.append("UserLabel: ");
    theBuffer.append(myUserLabel);
    theBuffer.append(NEW_LINE);
    theBuffer.append("StartIpAddress: ");
    theBuffer.append(myStartIpAddress);
    theBuffer.append(NEW_LINE);
    theBuffer.append("EndIpAddress: ");
    theBuffer.append(myEndIpAddress);
    theBuffer.append(NEW_LINE);
    theBuffer.append(NEW_LINE);
    theBuffer.append(super.toString());

    return theBuffer.toString();
  }

  /**
   * Method which copies all values to this one.
   *
   * @param aDhcpIpRangeConfigImpl ModelObjectImpl to copy from.
   */
  private void setValuesFrom(DhcpIpRangeConfigImpl aDhcpIpRangeConfigImpl)
  {
    // Superclass state is copied before the range fields so the whole object becomes a clone of
    // the argument.
    super.setValuesFrom(aDhcpIpRangeConfigImpl);
    myUserLabel = aDhcpIpRangeConfigImpl.getUserLabel();
    myStartIpAddress = aDhcpIpRangeConfigImpl.getStartIpAddress();
    myEndIpAddress = aDhcpIpRangeConfigImpl.getEndIpAddress();
  }

  /**
   * Method which checks if the received one has same attribute values as
   * this one (in that case it returns false), or has different (in that case it
   * returns true).
   */
  private boolean isModified(DhcpIpRangeConfigImpl aDhcpIpRangeConfigImpl)
  {
    // The user label is compared last with equals on this side. It defaults to "", but
    // setUserLabel(null) or destroyImpl leaves it null, which throws NullPointerException once the
    // address checks pass.
    return super.isModified(aDhcpIpRangeConfigImpl) ||
          !Helper.compareObjects(myStartIpAddress, aDhcpIpRangeConfigImpl.getStartIpAddress()) ||
          !Helper.compareObjects(myEndIpAddress, aDhcpIpRangeConfigImpl.getEndIpAddress()) ||
          !myUserLabel.equals(aDhcpIpRangeConfigImpl.getUserLabel());
  }

  /**
   * Method which checks if the received one has same attribute values.
   */
  private boolean compare(DhcpIpRangeConfigImpl aDhcpIpRangeConfigImpl)
  {
    // All of superclass state, both range ends and the label must match for this to return true.
    return super.compare(aDhcpIpRangeConfigImpl) &&
          Helper.compareObjects(myStartIpAddress, aDhcpIpRangeConfigImpl.getStartIpAddress()) &&
          Helper.compareObjects(myEndIpAddress, aDhcpIpRangeConfigImpl.getEndIpAddress()) &&
          myUserLabel.equals(aDhcpIpRangeConfigImpl.getUserLabel());
  }

}
