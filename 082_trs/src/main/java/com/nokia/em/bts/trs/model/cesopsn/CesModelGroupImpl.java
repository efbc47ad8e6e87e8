package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The model class "CesModelGroupImpl". This class is the <tt>ModelGroup</tt> related class of the
 * CES Model delivery.
 *
 *
 */
public class CesModelGroupImpl extends ModelGroupImpl implements CesModelGroup {

  private CesInterfaceImpl myCesInterface;

  /** Creates a new instance of CesModelGroupImpl. */
  public CesModelGroupImpl(final ModelRootImpl modelRoot, final ModelOperationFactory modelFactory,
      final ModelDataMapper modelDataMapper) {
    super(modelRoot, modelFactory, modelDataMapper);
  }

  /**
   * Sets the interface <em>CesInterface</em>.
   * @param intf the related interface.
   */
  public void setCesInterface(final CesInterfaceImpl intf) {
    myCesInterface = intf;
  }

  /**
   * Gets the interface <em>CesInterface</em>.
   * Be aware of, that the <tt>CesInterfaceImpl</tt> object are returned, not referenced
   * <tt>CesInterface</tt>!
   *
   * @return the <tt>CesInterface</tt>.
   */
  public CesInterface getCesInterface() {
    return myCesInterface;
  }

  /**
   * Returns the model object children referenced by this model object.
   *
   * @return a collection of contained or referenced model objects.
   */
  @Override
  public Collection<? extends ModelObject> getChildren() {
    // A capacity of 3 is only an initial size; at most one child is ever added.
    List cesChildren = new ArrayList(3);
    if (myCesInterface != null) {
      cesChildren.add(myCesInterface);
    }
    return cesChildren;
  }

  /**
   * Clears the structural feature of the model for the specified <em>CesInterface</em>
   * without deleting the model objects.
   */
  @Override
  public void clearImpl() {

    if (myCesInterface != null) {
      // The interface is destroyed along with its children before the field is cleared and the
      // superclass clears its own state.
      myCesInterface.deepDestroyImpl();
      myCesInterface = null;
    }

    super.clearImpl();
  }

  /**
   * Clears and destroys this model group.
   */
  @Override
  public void destroy() {
    clear();
    super.destroy();
  }


  /**
   * Gets next free CES pseudowire tunnel id.
   *
   * @param startId minimum id to start checking
   * @return next free id <tt>int</tt>.
   */
  public int getNextFreeCesPwTunnelId(int startId) {

    // Starting from startId - 1 makes the result at least startId; otherwise it is one above the
    // highest tunnel id. Gaps are never reused: with ids 3 and 7 and startId 1 the result is 8.
    int max_num = startId - 1;

    // getCesInterface() may be null before setCesInterface is called, which throws
    // NullPointerException here, unlike getDscpValues.
    Iterator it = this.getCesInterface().getCesPseudowireTunnels().iterator();
    while (it.hasNext()) {
      CesPseudowireTunnel pwt = (CesPseudowireTunnel) it.next();
      if (pwt.getCesPwtId() > max_num) {
        max_num = pwt.getCesPwtId();
      }
    }
    max_num += 1;

    return max_num;
  }

  /**
   * Gets next free id of pw.
   *
   * @param startId minimum id to start checking
   * @return unique id of pw in form of int value.
   */
  public int getNextFreeCesPwId(int startId) {

    int id = startId;
    Set<Integer> usedIds = new HashSet<Integer>();

    Iterator it_pwt = this.getCesInterface().getCesPseudowireTunnels().iterator();

    while (it_pwt.hasNext()) {

      CesPseudowireTunnel pwt = (CesPseudowireTunnel) (it_pwt.next());

      List<CesPseudowire> cesPw = pwt.getCesPseudowires();

      // Sorts the tunnel's live pseudowire list in place, so calling this reorders the model's
      // data.
      Collections.sort(cesPw, ModelHelper.getCesPwComparator());

      Iterator it_pw = cesPw.iterator();

      // Collects the ids of all tunnels; the result is the lowest id from startId upwards that no
      // pseudowire uses: for ids 1,2,4 and startId 1 the result is 3.
      while (it_pw.hasNext()) {
        CesPseudowire pw = (CesPseudowire) (it_pw.next());
        usedIds.add(pw.getCesPwId());
      }
    }

    while (usedIds.contains(id)) {
      id++;
    }

    return id;
  }

  /**
   * Gets the DSCP values of all PWs.
   *
   * @return a list of all DSCP values of al PWs <tt>List</tt>.
   */
  public List<Integer> getDscpValues() {
    List<Integer> dscpValues = new ArrayList<Integer>();

    if (myCesInterface != null) {
      Iterator itTunnels = this.getCesInterface().getCesPseudowireTunnels().iterator();

      while (itTunnels.hasNext()) {
        CesPseudowireTunnel pwt = (CesPseudowireTunnel) (itTunnels.next());
        List<CesPseudowire> cesPw = pwt.getCesPseudowires();
        Iterator itPw = cesPw.iterator();
        while (itPw.hasNext()) {
          CesPseudowire pw = (CesPseudowire) (itPw.next());
          dscpValues.add(pw.getDscp());
        }
      }
    }

    return dscpValues;
  }
}
