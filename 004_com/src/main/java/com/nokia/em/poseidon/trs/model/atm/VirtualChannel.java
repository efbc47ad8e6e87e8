package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * A virtual channel that carries a VCI, optional AAL and traffic descriptor settings, termination
 * links, and PM flags.
 */
public interface VirtualChannel extends ModelObject
{
  public int getVci();

  public void setVci(int vci);

  public VirtualPath getVirtualPath();

  /**
   * Takes a generic ModelObject, so the type of the profile is not checked here.
   */
  public void setAalProfile(ModelObject profile);
  
  public boolean hasAalProfile();

  public ModelObject getAalProfile();

  public boolean isVcTerminated();

  public VcTermination getVcTermination();

  public IubTermination getIubTermination();

  public void setTrafficDescriptor(TrafficDescriptor td);

  public TrafficDescriptor getTrafficDescriptor();

  public void setSegmentEndPoint(boolean segmentEndPoint);

  public boolean isSegmentEndPoint();

  public void setFrameDiscardEnabled(boolean fde);

  public boolean isFrameDiscardEnabled();

  /**
   * Creates an AAL2 signalling object on this channel; it is then passed to createAal2UserPath.
   */
  public Aal2Sig createAalSig();

  public Aal2UserPath createAal2UserPath(Aal2Sig aalSig);

  /**
   * Creates a new CNbap termination for this Atm VirtualChannel
   * @return the newly created CNbap
   */
  public CNbap createCNbap();

  /**
   * Creates a new DNbap termination for this Atm VirtualChannel
   * @return the newly created DNbap
   */
  public DNbap createDNbap();

  /**
   * Sets whether PM for Atm VC is enabled
   * @param enabled
   */
  public void setPmEnabled(boolean enabled);

  /**
   * Whether PM for Atm VC is enabled or not
   */
  public boolean isPmEnabled();

  /**
   * Sets whether PM for AAL is enabled
   * @param enabledForAal
   */
  public void setPmEnabledForAal(boolean enabledForAal);

  /**
   * Whether PM for AAL is enabled or not
   */
  public boolean isPmEnabledForAal();
}
