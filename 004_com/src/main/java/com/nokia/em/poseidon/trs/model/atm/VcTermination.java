package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Model for the Vc termination
 */
public interface VcTermination extends ModelObject
{
  /**
   * Sets the {@link VirtualChannel}.
   *
   * @param vc VirtualChannel
   */
  public void setVirtualChannel(VirtualChannel vc);

  /**
   * Returns the linked virtual channel to this vc termination.
   *
   * @return {@link VirtualChannel}
   */
  public VirtualChannel getVirtualChannel();
}
