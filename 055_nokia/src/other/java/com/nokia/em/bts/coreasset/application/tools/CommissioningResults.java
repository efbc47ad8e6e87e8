/*
 * Holds two success flags, both starting true, so a result counts as OK until either commissioning
 * or activation is marked failed.
 */
package com.nokia.em.bts.coreasset.application.tools;

/**
 * Tool result that tracks commissioning and activation success.
 */
public class CommissioningResults extends FeedbackResult
{
  public CommissioningResults(String address)
  {
    super(address);
  }
  
  private boolean commissioningOK = true;
  private boolean activationOK = true;
  
  public void setCommissioningOK(boolean ok)
  {
  	commissioningOK = ok;
  }

  @Override
  public boolean isOK()
  {
    // Both flags must hold; either one false makes the whole result fail.
    if (commissioningOK && activationOK)
      return true;
    return false;
  }
  
  public boolean isCommissioningOK()
  {
  	return commissioningOK;
  }
  
  public boolean isActivationOK()
  {
  	return activationOK;
  }
  
  public void setActivationOK(boolean ok)
  {
  	activationOK = ok;
  }
}
