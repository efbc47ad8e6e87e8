package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.PdhInterface;

import java.util.List;

/**
 * The demo model class "CesInterface". This class represents the root object of the CESoPSN
 * model. This class could describe the CES interface.
 *
 */
public interface CesInterface
    extends ModelObject {

  /**
   * Gets the minimum UDP Port used for CES PWTunnels.
   *
   * @return the <tt>int</tt>.
   */
  public int getCesMinUdpPort();

  /**
   * Sets the minimum UDP Port used for CES PWTunnels.
   *
   * @param cesMinUdpPort the <tt>int</tt>.
   */
  public void setCesMinUdpPort(int cesMinUdpPort);

  /**
   * Gets the list of CES PWTunnels, returns a list of <tt>CesPseudowireTunnel</tt>.
   *
   * @return the <tt>List</tt>.
   */
  public List<CesPseudowireTunnel> getCesPseudowireTunnels();

  /**
   * Creates a child <em>CesPseudowireTunnel</em>. This variation can be used if a new instance of
   * <em>CesPseudowireTunnel</em> must be instantiated brut not using the default inited
   * <em>CesPseudowireTunnel</em> attributes (see in UML the default value as stereotype of
   * attributes and association ends).
   *
   * @return the <tt>CesPseudowireTunnel</tt>.
   */
  public CesPseudowireTunnel createPseudowireTunnel();

  /**
   * Gets the calculated required Bandwidth of all existing PseudowireTunnel objects.
   *
   * @return the calculated total required bandwidth of related pseudo wire tunnels
   *
   */
  public int getCesIfRequiredBandwidth();

  /**
   * Gets all avaliable E1/T1 interfaces.
   *
   * @param include_occupied <b>TRUE</b>: will return also such interfaces which are already used
   * by pws, <br>
   * <b>FALSE: </b> ignores such interfaces which are already used by existing pws
   * @return the list of avaliable pdh interfaces <tt>List</tt>.
   */
  public List<PdhInterface> getAvailablePdhIfs(Boolean include_occupied);

}
