package com.nokia.em.elm.model.licence;

import com.nokia.em.elm.BooleanExpression;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class LicensableValue 
{
 private String value;
 private boolean inUse = false;
 
 private LicenceExpression licenceRequirement;
 
 /**
  * Leaves value and licenceRequirement null; getUsableLicenceIds, toString and equals all fail
  * until both are set.
  */
 public LicensableValue()
 {
  
 }
 
 public LicensableValue( String value, LicenceExpression licReq )
 {
  this.value = value;
  this.licenceRequirement = licReq;
 }
 
 public String getValue()
 {
  return value;
 }
 
 public void setValue( String value )
 {
  this.value = value;
 }

 public LicenceExpression getLicenceRequirement()
 {
  return licenceRequirement;
 }

 public void setLicenceRequirement( LicenceExpression licenceRequirement )
 {
  this.licenceRequirement = licenceRequirement;
 }
 
 public void setInUse( boolean inUse )
 {
  this.inUse = inUse;
 }

 public boolean isInUse()
 {
  return inUse;
 }
 
 /** 
  * returns the list of IDs of licences that can be used by this LicensableValue.
  **/
 public Set<Integer> getUsableLicenceIds()
 {
  Set<Integer> ids = new HashSet<Integer>();
  
  // try to get the usable licences from licence expression
  getUsableLicenceIds( licenceRequirement, ids );
  
  return ids;
 }
 
 // recursive method for getUsableLicenceIds. adds licence IDs based on OR-links as separate items
 private static void getUsableLicenceIds( LicenceExpression requirement, Set<Integer> ids  )
 {
  // A null requirement throws here; every non-leaf operand must itself be a LicenceExpression, or
  // the cast below fails.
  BooleanExpression[] operands = requirement.getOperands();

  if( operands == null )
  {
   // if we get here, requirement is a leaf expression.
   // We add the licence ID to the list of usables
   // This means that operator type 'AND' is changed into a licence id list, having 'OR' links
   ids.add( requirement.getLicenceId() );
  }
  else
  {
   // descend to lower level
   for( BooleanExpression op : operands ) 
   {
    getUsableLicenceIds( (LicenceExpression) op, ids );
   }
  }
 }
 
 public String toString()
 {
  StringBuilder sb = new StringBuilder();
  // Walks the whole expression tree on each call because it includes the usable licence ids.
  sb.append( new ToStringBuilder(this).append( "value", value ).append( "licenceRequirement", licenceRequirement ).append( "inUse", inUse ).append( "usableLicenceIds", getUsableLicenceIds() ).toString() );
  return sb.toString();
 }
 
 public boolean equals( Object o )
 {
  // Equality looks only at the value string, not at the requirement or inUse; hashCode is not
  // overridden, so do not rely on these objects in hash-based collections.
  return o instanceof LicensableValue && this.value.equals( ((LicensableValue)o).value );
 }
}
