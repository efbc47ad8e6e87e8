package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.cesopsn.xoh.CesModelXohDataMapper;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The demo model class "CesInterface". This class represents the root object of the CESoPSN
 * model. This class could describe the CES interface.
 *
 */
public class CesInterfaceImpl extends ModelObjectImpl implements CesInterface{

  private int myCesMinUdpPort;

  private List<CesPseudowireTunnel> myCesPseudowireTunnels = new ArrayList<CesPseudowireTunnel>();

  /**
   * Default constructor.
   */
  public CesInterfaceImpl() {
    super();
  }

  /**
   * Overloaded constructor which calls the super constructor with given parameter.
   *
   * @param identifier the identifier of this model object
   * @param modelGroup the <tt>ModelGroupImpl</tt>.
   */
  public CesInterfaceImpl(final Object identifier, final ModelGroupImpl modelGroup) {
    super(identifier, modelGroup);
  }

  /**
   * Gets the list of related objects anywhere in the model specified by objects of type
   * <tt>CesPseudowireTunnelImpl</tt>.
   * Be aware of, that the <tt>CesPseudowireTunnelImpl</tt> object are returned, not referenced
   * <tt>CesPseudowireTunnel</tt>!
   *
   * @return the <tt>List</tt>.
   */
  public List<CesPseudowireTunnel> getCesPseudowireTunnels() {
    // Returns the live backing list, not a copy, so callers' changes alter this object's children
    // directly.
    return myCesPseudowireTunnels;
  }

  /**
   * Sets the minimum UDP Port used for CES PWTunnels.
   *
   * @param cesMinUdpPort the <tt>int</tt>.
   */
  public void setCesMinUdpPort(final int cesMinUdpPort) {
    // Only the public setter checks modifiability; setCesMinUdpPortImpl skips the check.
    checkIsModifiable();
    setCesMinUdpPortImpl(cesMinUdpPort);
  }

  /**
   * Sets the containing implementation of the attribute.
   *
   * @param cesMinUdpPort the <tt>int</tt>.
   */
  public void setCesMinUdpPortImpl(final int cesMinUdpPort) {
    myCesMinUdpPort = cesMinUdpPort;
  }

  /**
   * Gets the minimum UDP Port used for CES PWTunnels.
   *
   * @return the <tt>int</tt>.
   */
  public int getCesMinUdpPort() {
    return myCesMinUdpPort;
  }

  /**
   * Represents the add operation of a structural feature of the model for one specified
   * child <em>CesPseudowireTunnel</em> to the list of referenced <em>CesPseudowireTunnel</em>.
   *
   * @param cesPseudowireTunnel the child which has to be added
   */
  public void addCesPseudowireTunnel(final CesPseudowireTunnel cesPseudowireTunnel) {
    myCesPseudowireTunnels.add(cesPseudowireTunnel);
  }

  /**
   * Represents the remove operation of a structural feature of the model for one specified
   * child <em>CesPseudowireTunnel</em> from the list of referenced <em>CesPseudowireTunnel</em>.
   *
   * @param cesPseudowireTunnel the child which has to be removed
   */
  public void removeCesPseudowireTunnel(final CesPseudowireTunnel cesPseudowireTunnel) {
    myCesPseudowireTunnels.remove(cesPseudowireTunnel);
  }

  /**
   * Represents the add operation of a structural feature of the model for the specified
   * children <em>CesPseudowireTunnel</em> to the list of referenced <em>CesPseudowireTunnel</em>.
   *
   * @param cesPseudowireTunnels the referenced <em>CesPseudowireTunnel</em>s
   */
  public void addAllCesPseudowireTunnels(final List<CesPseudowireTunnel> cesPseudowireTunnels) {
    myCesPseudowireTunnels.addAll(cesPseudowireTunnels);
  }

  /**
   * Represents the remove operation of a structural feature of the model for the specified
   * children <em>CesPseudowireTunnel</em> from the list of referenced <em>CesPseudowireTunnel</em>.
   *
   * @param cesPseudowireTunnels the referenced <em>CesPseudowireTunnel</em>s
   */
  public void removeAllCesPseudowireTunnels(final List<CesPseudowireTunnel>
                                                          cesPseudowireTunnels) {
    myCesPseudowireTunnels.removeAll(cesPseudowireTunnels);
  }

  /**
   * Represents the clear operation of a structural feature of the model for the list
   * of referenced <em>CesPseudowireTunnel</em>.
   */
  public void clearCesPseudowireTunnels() {
    myCesPseudowireTunnels.clear();
  }


  /**
   * Creates a child <em>CesPseudowireTunnel</em>. This variation can be used if a new instance of
   * <em>CesPseudowireTunnel</em> must be instantiated brut not using the default initialized
   * <em>CesPseudowireTunnel</em> attributes (see in UML the default value as stereotype of
   * attributes and association ends).
   *
   * @return the <tt>CesPseudowireTunnel</tt>.
   */
  public CesPseudowireTunnel createPseudowireTunnel() {

    // This cast fails with ClassCastException unless the group's data mapper is a
    // CesModelXohDataMapper.
    CesModelXohDataMapper executer = (CesModelXohDataMapper)myModelGroup.getDataMapper();

    return executer.createPseudowireTunnel(this);
  }

  /**
   * Gets the calculated required Bandwidth of all existing PseudowireTunnel objects.
   *
   * @return the calculated total required bandwidth of related pseudo wire tunnels
   */
  public int getCesIfRequiredBandwidth() {

    int result = 0;

    List children = getCesPseudowireTunnels();

    if (children != null) {

      for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
        CesPseudowireTunnel tunnel = (CesPseudowireTunnel) iterator.next();

        // Plain int sum over the tunnels: an empty list gives 0, and a very large total wraps
        // around without any error.
        result += tunnel.getPwtRequiredBandwidth();
      }
    }

    return result;
  }

  /**
   * Gets all avaliable E1/T1 interfaces.
   *
   * @param include_occupied <b>TRUE</b>: will return also such interfaces which are already used
   * by pws, <br>
   * <b>FALSE: </b> ignores such interfaces which are already used by existing pws
   * @return the list of avaliable pdh interfaces <tt>List</tt>.
   */
  @SuppressWarnings("unchecked")
  public List<PdhInterface> getAvailablePdhIfs(final Boolean include_occupied) {

    List<PdhInterface> avaliable_pdh_ifs = new ArrayList<PdhInterface>();
    List ifs = getModelGroup().getModelRoot().getModelGroup(HwModelGroup.class).getInterfaces();

    Iterator iterator = ifs.iterator();
    while (iterator.hasNext()) {
      Interface iface = (Interface) iterator.next();
      if (iface instanceof PdhInterface) {
        PdhInterface pdh_if = (PdhInterface) iface;
        // include_occupied is unboxed here, so a null argument throws NullPointerException.
        if (include_occupied) {
          if (pdh_if.isInUse()) {
            avaliable_pdh_ifs.add(pdh_if);
          }
        } else {
          // Keeps an interface that is in use and not the active interface of any pseudowire of
          // this CES interface; an interface with isInUse() false is never returned, whichever
          // flag is given.
          if (pdh_if.isInUse() && !isPdhIfOccupied(pdh_if)) {
            avaliable_pdh_ifs.add(pdh_if);
          }
        }
      }

    }

    return avaliable_pdh_ifs;
  }

  /**
   * Compares this model object with the specified model object <em>CesInterface</em>.
   *
   * @param mo the model object to be compared.
   *
   * @throws <tt>IllegalArgumentException</tt> - if the specified model object is not of
   * the type
   * <em>CesInterface</em>.
   *
   * @return  <b>TRUE</b>: if the attribute values are equal, <br>
   * <b>FALSE: </b> if not or if the specified model object is null.
   */
  @Override
  public boolean compare(final ModelObject mo) {

    // A null argument returns false here instead of throwing IllegalArgumentException.
    if (null == mo) {
      return false;
    }
    // Only the UDP port is compared; the tunnel children are not part of equality.
    if (mo instanceof CesInterfaceImpl) {
      return this.compare((CesInterfaceImpl) mo);
    }
    throw new IllegalArgumentException("CesInterfaceImpl can't be compared with "
                                       + mo.getClass().getName());
  }



  /**
   * Checks the this model object against the specified model object <em>CesInterface</em>.
   *
   * @param mo the model object to be compared.
   *
   * @throws <tt>IllegalArgumentException</tt> - if the specified model object is not of the type
   * <em>CesInterface</em>.
   * @return  <b>TRUE</b>: if the an attribute value has been changed, <br>
   * <b>FALSE: </b> if not.
   */
  @Override
  public boolean isModified(final ModelObject mo) {

    if (mo == null) {
      return false;
    }
    if (mo instanceof CesInterfaceImpl) {
      return this.isModified((CesInterfaceImpl) mo);
    }
    throw new IllegalArgumentException("CesInterfaceImpl can't be checked for modifications "
                                       + "against a(n) " + mo.getClass().getName() + "!");
  }

  /**
   * Destroys and deletes this model object from the system.
   * This method is only to destroy the pure local implementation of the attributes whitout
   * modifying the model - never call this method to delete the model structure.
   */
  @Override
  public void destroyImpl() {
    super.destroyImpl();
    // Clearing before dropping the reference also empties the list for anyone else holding it from
    // getCesPseudowireTunnels(); after this, any method that reads myCesPseudowireTunnels without
    // a null check throws NullPointerException.
    clearCesPseudowireTunnels();
    myCesPseudowireTunnels = null;
  }

  /**
   * Returns a deep copy of this model object and all of its children.
   *
   * @return the deep copy of this object.
   */
  @Override
  public ModelObject getDeepCopy() {
    // The children are copied in getChildCopy() and then linked both ways, added to the copy's
    // list and pointed back at the copy, so no copied tunnel stays tied to this object.
    CesInterfaceImpl intf = (CesInterfaceImpl) super.getDeepCopy();
    for (Iterator iterator = getChildCopy().iterator(); iterator.hasNext(); ) {
      ModelObject mo = (ModelObject) iterator.next();
      intf.addCesPseudowireTunnel((CesPseudowireTunnelImpl) mo);
      ((CesPseudowireTunnelImpl) mo).setCesInterface(intf);
    }
    return intf;
  }

  /**
   * Returns copy of this model object.
   *
   * @return the copy of this object.
   */
  @Override
  public ModelObject getCopy() {
    CesInterfaceImpl mo = (CesInterfaceImpl) super.getCopy();
    mo.myCesMinUdpPort = myCesMinUdpPort;
    return mo;
  }

  /**
   * Sets the values of this model object from the specified model object.
   *
   * @param mo the model object for copying.
   *
   * @throws IllegalArgumentException if specified model object is not of type
   * <em>CesInterface</em>.
   */
  @Override
  public void setValuesFrom(final ModelObjectImpl mo) {
    // A null argument fails the instanceof test, so mo.getClass() then throws NullPointerException
    // instead of IllegalArgumentException.
    if (mo instanceof CesInterfaceImpl) {
      setValuesFrom((CesInterfaceImpl) mo);
    } else {
      throw new IllegalArgumentException("CesInterfaceImpl can't set values from a(n) "
                                         + mo.getClass().getName() + "!");
    }
  }

  /**
   * Gets a deep copy of every supported child object.
   *
   * @return the child objects of this object.
   */
  @Override
  public Collection<? extends ModelObject> getChildCopy() {
    // Each child is a deep copy from getDeepCopy(); changing a copy leaves the original tunnels
    // untouched.
    Collection copiedChildren = new ArrayList(myCesPseudowireTunnels.size());
    copiedChildren.addAll(copyCesPseudowireTunnels());
    return copiedChildren;
  }

  /**
   * Returns the model object children referenced by this model object.
   *
   * @return a collection of contained or referenced model objects.
   */
  @Override
  public Collection<? extends ModelObject> getChildren() {
    Collection children = new ArrayList();
    // The null check covers a destroyed object whose list was set to null by destroyImpl().
    if (null != myCesPseudowireTunnels) {
      children.addAll(myCesPseudowireTunnels);
    }
    return children;
  }

  /**
   * Returns a string representation of this class.
   *
   * @return the string representation.
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("CesInterfaceImpl");
    buffer.append('\n');
    buffer.append("------------------------------");
    buffer.append('\n');
    buffer.append('\n');
    buffer.append("CesMinUdpPort: ");
    buffer.append(myCesMinUdpPort);
    buffer.append('\n');
    buffer.append("Number of ces pseudowires tunnel: ");
    // Prints "--" when the list is null after destruction.
    if (null != myCesPseudowireTunnels) {
      buffer.append(myCesPseudowireTunnels.size());
    } else {
      buffer.append("--");
    }
    buffer.append('\n');
    // getCesIfRequiredBandwidth() iterates the list directly, so this line throws
    // NullPointerException on a destroyed object even though the count above is guarded.
    buffer.append("Required Bandwidth: " + getCesIfRequiredBandwidth());
    buffer.append('\n');
    buffer.append(super.toString());
    return buffer.toString();
  }

  /**
   * Returns a list of deep copies of all children.
   *
   * @return the list of copies.
   */
  private List<CesPseudowireTunnel> copyCesPseudowireTunnels() {
    List<CesPseudowireTunnel> cesPsw = new ArrayList(myCesPseudowireTunnels.size());
    for (Iterator iterator = myCesPseudowireTunnels.iterator(); iterator.hasNext(); ) {
      CesPseudowireTunnel mo = (CesPseudowireTunnel) iterator.next();
      cesPsw.add((CesPseudowireTunnel) mo.getDeepCopy());
    }
    return cesPsw;
  }

  /**
   * Compares this model object with the specified model object <em>CesInterface</em>
   * attributes.
   *
   * @param mo the model object to be compared.
   *
   * @return  <b>TRUE</b>: if the attribute values are equal, <br>
   * <b>FALSE: </b> if not.
   */
  private boolean compare(final CesInterfaceImpl mo) {
    return mo.getCesMinUdpPort() == myCesMinUdpPort;
  }

  /**
   * Checks the this model object against the specified model object <em>CesInterface</em>
   * attributes.
   *
   * @param mo the model object to be compared.
   *
   * @return  <b>TRUE</b>: if the an attribute value has been changed, <br>
   * <b>FALSE: </b> if not.
   */
  private boolean isModified(final CesInterfaceImpl mo) {
    return mo.getCesMinUdpPort() != myCesMinUdpPort;
  }

  /**
   * Sets the attribute values of this model object from the specified model object.
   *
   * @param mo the model object for copying.
   */
  private void setValuesFrom(final CesInterfaceImpl mo) {
    myCesMinUdpPort = mo.myCesMinUdpPort;
  }

  /**
   * Is PDH interface used partially.
   *
   * @param pdh_if interface to check
   * @return <b>TRUE</b> if the pdh interface timeslots are occupied by existing pws, <br>
   * <b>FALSE </b> if not occupied.
   */
  private boolean isPdhIfOccupied(final PdhInterface pdh_if) {

    Iterator it_tunnels = this.getCesPseudowireTunnels().iterator();
    while (it_tunnels.hasNext()) {
      CesPseudowireTunnel tunnel = (CesPseudowireTunnel) it_tunnels.next();
      Iterator it_pws = tunnel.getCesPseudowires().iterator();
      while (it_pws.hasNext()) {
        CesPseudowire pw = (CesPseudowire) it_pws.next();
        // Identity comparison: only the same PdhInterface instance counts as occupied, not an
        // equal copy.
        if (pw.getActivePdhIf() == pdh_if) {
          return true;
        }
      }
    }
    return false;
  }
}
