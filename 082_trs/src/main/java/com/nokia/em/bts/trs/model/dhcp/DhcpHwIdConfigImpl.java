package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * <p>
 * DhcpHwIdConfigImpl.
 * </p>
 * <p>
 * Used by SW to group all DHCP configurations that uses HW identifier
 * to access data stored in this class.
 * </p>
 */
public class DhcpHwIdConfigImpl extends DhcpConfigurationImpl implements DhcpHwIdConfig
{
  //hardware (mac) address
  private String myIdentifier;
  //IP address
  private IpAddress myIpAddress;

  /**
   * Defines the new line character
   */
  private static final char NEW_LINE = '\n';

  /**
   * Constructor.
   */
  public DhcpHwIdConfigImpl()
  {
    super();
  }

  /**
   * Constructor
   *
   * @param anId unique ID that identifies ModelObjectImpl
   * @param anEntity parent model entity
   */
  public DhcpHwIdConfigImpl(Object anId, ModelGroupImpl anEntity)
    {
      super(anId, anEntity);
    }

  /**
   * Sets Hardware (mac) address.
   * This operation is not using precondition.
   *
   * @param identifier hardware (mac) address
   */
  public void setIdentifierImpl(String identifier)
  {
    myIdentifier = identifier;
  }

  /**
   * Sets IP Address for this DHCP configuration.
   * This operation is not using precondition.
   *
   * @param ipAddress IP address binded to this HW id.
   */
  public void setIpAddressImpl(IpAddress ipAddress)
  {
    myIpAddress = ipAddress;
  }

  /**
   * Returns hardware (mac) address.
   *
   * @return hardware (mac) address 
   */
  public String getIdentifier()
  {
    return myIdentifier;
  }

  /**
   * Sets hardware (mac) address.
   *
   * @param identifier hardware (mac) address
   */
  public void setIdentifier(String identifier)
  {
    checkIsModifiable();
    setIdentifierImpl(identifier);
  }

  /**
   * Returns IP address for this configuration
   *
   * @return IP address.
   */
  public IpAddress getIpAddress()
  {
    return myIpAddress;
  }

  /**
   * Sets this DHCP configuration IP address.
   *
   * @param ipAddress ip address for this configuration.
   */
  public void setIpAddress(IpAddress ipAddress)
  {
    checkIsModifiable();
    setIpAddressImpl(ipAddress);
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
    // Passing null here falls through to the else branch, and getClass() on null then throws
    // NullPointerException rather than IllegalArgumentException.
    if (aModelObject instanceof DhcpHwIdConfigImpl)
    {
      setValuesFrom((DhcpHwIdConfigImpl)aModelObject);
    }
    else
    {
      throw new IllegalArgumentException("DhcpHwIdConfig can't set the values of "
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
    // The superclass copy is cast to this type, so super.getCopy() must create an instance of the
    // runtime class; it only copies superclass state, so both fields are set here.
    DhcpHwIdConfigImpl theCopy = (DhcpHwIdConfigImpl)super.getCopy();
    // The copy shares the same identifier and IpAddress references as this object.
    theCopy.myIdentifier = myIdentifier;
    theCopy.myIpAddress = myIpAddress;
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
    // A null argument counts as "not modified" rather than raising an error.
    if (null == aModelObjectImpl)
    {
      return false;
    }
    if (aModelObjectImpl instanceof DhcpHwIdConfigImpl)
    {
      return isModified((DhcpHwIdConfigImpl)aModelObjectImpl);
    }
    else
    {
      throw new IllegalArgumentException("DhcpHwIdConfig can't be checked for modifications "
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
    // A null argument compares as unequal, so compare(null) and isModified(null) both return
    // false.
    if (null == aModelObjectImpl)
    {
      return false;
    }
    if (aModelObjectImpl instanceof DhcpHwIdConfigImpl)
    {
      return compare((DhcpHwIdConfigImpl)aModelObjectImpl);
    }
    else
    {
      throw new IllegalArgumentException ("DhcpHwIdConfig can't be compared "
                                          + "with " + aModelObjectImpl.getClass().getName());
    }
  }

  /**
   * Releasing all
   */
  public void destroyImpl()
  {
    // Superclass teardown runs first, while the fields are still set; after this, getters return
    // null.
    super.destroyImpl();
    myIdentifier = null;
    myIpAddress = null;
  }

   /**
   * Printing DhcpHwIdConfigImpl
   *
   * @return string representation
   */
  public String toString()
  {
    StringBuffer theBuffer = new StringBuffer();

    theBuffer.append("DhcpHwIdConfigImpl");
    theBuffer.append(NEW_LINE);
    theBuffer.append("-------------------------------------------");
    theBuffer.append(NEW_LINE);
    theBuffer.append(NEW_LINE);
    theBuffer.append("Identifier: ");
    theBuffer.append(myIdentifier);
    theBuffer.append(NEW_LINE);
    theBuffer.append("IpAddress: ");
    theBuffer.append(myIpAddress);
    theBuffer.append(NEW_LINE);
    theBuffer.append(NEW_LINE);
    theBuffer.append(super.toString());

    return theBuffer.toString();
  }

  /**
   * Method which copies all values to this one.
   *
   * @param aDhcpHwIdConfigImpl ModelObjectImpl to copy from.
   */
  private void setValuesFrom(DhcpHwIdConfigImpl aDhcpHwIdConfigImpl)
  {
    // Superclass attributes are copied first so that this becomes a full clone of the argument;
    // the fields are then taken through its public getters.
    super.setValuesFrom(aDhcpHwIdConfigImpl);
    myIpAddress = aDhcpHwIdConfigImpl.getIpAddress();
    myIdentifier = aDhcpHwIdConfigImpl.getIdentifier();
  }

  /**
   * Method which checks if the received one has same attribute values as
   * this one (in that case it returns false), or has different (in that case it
   * returns true).
   */
  private boolean isModified(DhcpHwIdConfigImpl aDhcpHwIdConfigImpl)
  {
    // Evaluation short-circuits: the identifier is only read if the superclass and the IP address
    // match. myIdentifier has no default, so it is compared null-safely like the IP address;
    // a null on either side only differs from a non-null value.
    return super.isModified(aDhcpHwIdConfigImpl) ||
          !Helper.compareObjects(myIpAddress, aDhcpHwIdConfigImpl.getIpAddress()) ||
          !Helper.compareObjects(myIdentifier, aDhcpHwIdConfigImpl.getIdentifier());
  }

  /**
   * Method which checks if the received one has same attribute values.
   */
  private boolean compare(DhcpHwIdConfigImpl aDhcpHwIdConfigImpl)
  {
    // The reverse of isModified: all three parts must match. A null myIdentifier is compared
    // null-safely here as well.
    return super.compare(aDhcpHwIdConfigImpl) &&
          Helper.compareObjects(myIpAddress, aDhcpHwIdConfigImpl.getIpAddress()) &&
          Helper.compareObjects(myIdentifier, aDhcpHwIdConfigImpl.getIdentifier());
  }

}
