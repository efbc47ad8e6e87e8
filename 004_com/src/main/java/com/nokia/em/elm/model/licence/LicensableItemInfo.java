package com.nokia.em.elm.model.licence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class LicensableItemInfo 
{
 private String itemName;
 private List<LicensableValue> values = new ArrayList<LicensableValue>();
 
 public LicensableItemInfo( String itemName )
 {
  this.itemName = itemName;
 }
 
 public void addLicensableValue( LicensableValue value )
 {
  // A duplicate is still added: findValue returns the first match by value, so the later copy can
  // never be found through it.
  if( values.contains( value ) )
  {
   // this is maybe not an error, but would cause problems to LicensableItemInfo.findValue()
   Logger.getLogger( getClass() ).warn( "Adding duplicate LicensableValue to LicensableItemInfo is not preferred, see code comment." );
  }
  values.add( value );
 }
 
 /** returns a list of type LicensableValue */
 public List<LicensableValue> getLicensableValues()
 {
  // Returns the live list, so changes made by callers change this item directly.
  return this.values;
 }
 
 /** returns a LicensableValue instance for the parameter licensable value, or null if not found from the values list */
 public LicensableValue findValue( String value )
 {
  for( LicensableValue v: this.values )
  {
   // Throws NullPointerException if a stored value has a null value string; a null argument simply
   // never matches.
   if( v.getValue().equals( value ) )
   {
    return v;
   }
  }

  return null;
 }
 
 public String getItemName()
 {
  return itemName;
 }

 public void setItemName( String itemName )
 {
  this.itemName = itemName;
 }
 
 /** returns a set of licence IDs that can be used by the values contained in this ItemInfo instance. */
 public Set<Integer> getUsableLicenceIds()
 {
  // The union of the ids of every value; an item with no values gives an empty set.
  Set<Integer> ids = new HashSet<Integer>();
  
  for( LicensableValue v : values )
  {
   ids.addAll( v.getUsableLicenceIds() );
  }
  
  return ids;
 }
}
