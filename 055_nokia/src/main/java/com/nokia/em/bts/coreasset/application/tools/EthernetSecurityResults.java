/*
 * Adds to an operation result the failure text shown for a failed site, which stays empty until
 * set.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class EthernetSecurityResults extends OperationResult
{
  private String myFailureText = "";
  
  public void setFailureText(String failureText)
  {
    myFailureText = failureText;
  }
  
  public String getFailureText()
  {
    return myFailureText;
  }
}
