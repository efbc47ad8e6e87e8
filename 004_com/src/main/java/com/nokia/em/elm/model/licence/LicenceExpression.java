/*
 * A boolean licence expression: a leaf names one licence ID, a required count and an sdn, while a
 * composite joins LicenceExpression operands under an operator.
 */
package com.nokia.em.elm.model.licence;

import com.nokia.em.elm.BooleanExpression;

public class LicenceExpression extends BooleanExpression
{
 /**
  * The operator constructor leaves these defaults of -1 and null in place.
  */
 private int licenceId = -1;
 private int requiredCount = -1;
 private String sdn = null;
 
 /** constructs a leaf expression */
 public LicenceExpression( int licenceId, int requiredCount, String sdn )
 {
  super();
  this.licenceId = licenceId;
  this.requiredCount = requiredCount;
  this.sdn = sdn;
 }
 
 public LicenceExpression( Operator op, LicenceExpression[] operands )
 {
  super( op, operands );
 }
 
 public int getLicenceId()
 {
  return licenceId;
 }
 
 public int getRequiredCount()
 {
  return requiredCount;
 }
 
 public String getSdn()
 {
  return sdn;
 }
}
