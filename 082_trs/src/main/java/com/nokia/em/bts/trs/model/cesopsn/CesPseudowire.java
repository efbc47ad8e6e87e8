package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.PdhInterface;

import java.util.List;

/**
 * The demo model class "CesPseudowire".
 *
 */
public interface CesPseudowire
    extends ModelObject {

  /**
   * Gets the ID of the CES pseudowire.
   *
   * @return the <tt>int</tt>.
   */
  public int getCesPwId();

  /**
   * Sets the ID of the CES pseudowire.
   *
   * @param cesPwId the <tt>int</tt>.
   */
  public void setCesPwId(int cesPwId);

  /**
   * Gets the administrative state of the CES pseudowire.
   *
   * @return the <tt>Boolean</tt>.
   */
  public boolean getAdministrativeState();

  /**
   * Sets the administrative state of the CES pseudowire.
   *
   * @param administrativeState the <tt>Boolean</tt>.
   */
  public void setAdministrativeState(boolean administrativeState);

  /**
   * Gets the required timeslots.
   *
   * @return the <tt>int array</tt>.
   */
  public int[] getPayloadTimeslots();

  /**
   * Sets the required timeslots.
   *
   * @param timeslots the <tt>int array</tt>.
   */
  public void setPayloadTimeslots(int[] timeslots);

  /**
   * Gets the DSCP value of the reservation.
   *
   * @return the <tt>int</tt>.
   */
  public int getDscp();

  /**
   * Sets the DSCP value of the reservation.
   *
   * @param dscp the <tt>int</tt>.
   */
  public void setDscp(int dscp);

  /**
   * Gets the number of not HW timed stuffing frames for outgoing direction.
   *
   * @return the <tt>int</tt>.
   */
  public int getFramesNumber();

  /**
   * Sets the number of not HW timed stuffing frames for outgoing direction.
   *
   * @param framesNumber the <tt>int</tt>.
   */
  public void setFramesNumber(int framesNumber);

  /**
   * Gets the Network Address of the local ETH I/F which contains the pseudo wires of this
   * Pseudowire tunnel.
   *
   * @return the <tt>String</tt>.
   */
  public String getIfNetPtr();

  /**
   * Sets the Network Address of the local ETH I/F which contains the pseudo wires of this
   * Pseudowire tunnel.
   *
   * @param ifNetPtr the <tt>String</tt>.
   */
  public void setIfNetPtr(String ifNetPtr);

  /**
   * Gets the size of the receiving Jitter Puffer FiFo.
   *
   * @return the <tt>int</tt>.
   */
  public int getJitterBufferSize();

  /**
   * Sets the size of the receiving Jitter Puffer FiFo.
   *
   * @param jitterBufferSize the <tt>int</tt>.
   */
  public void setJitterBufferSize(int jitterBufferSize);

  /**
   * Gets the Local UDP port of the pseudowire.
   *
   * @return the <tt>int</tt>.
   */
  public int getLocalUdpPort();

  /**
   * Sets the Local UDP port of the pseudowire.
   *
   * @param localUdpPort the <tt>int</tt>.
   */
  public void setLocalUdpPort(int localUdpPort);

  /**
   * Gets the Remote UDP port of the pseudowire.
   *
   * @return the <tt>int</tt>.
   */
  public int getRemoteUdpPort();

  /**
   * Sets the Remote UDP port of the pseudowire.
   *
   * @param remoteUdpPort the <tt>int</tt>.
   */
  public void setRemoteUdpPort(int remoteUdpPort);

  /**
   * Gets the E1/T1 interface which contains all payload timeslots of the pseudowire.
   *
   * @return the <tt>PdhInterface</tt>.
   */
  public PdhInterface getActivePdhIf();

  /**
   * Sets the E1/T1 interface which contains all payload timeslots of the pseudowire.
   *
   * @param activePdhIf the <tt>PdhInterface</tt>.
   */
  public void setActivePdhIf(PdhInterface activePdhIf);

  /**
   * Gets total required bandwidth for this pw.
   *
   * @return the <tt>int</tt>.
   */
  public int getRequiredBandwidth();

  /**
   * Gets the list of duplicated timeslots.
   *
   * @return the <tt>List</tt>.
   */
  public List<String> getDuplicatedTimeslots();
}
