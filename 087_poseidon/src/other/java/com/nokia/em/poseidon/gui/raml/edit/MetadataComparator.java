/*
 * Orders RAML nodes and list entries. A root node sorts first. Items with facets come before items
 * without them, ordered by their first facet name. Items without facets compare by upper-cased
 * text or display name.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListEntryValue;

public class MetadataComparator implements Comparator
{
	
  @Override
  public int compare(Object o1, Object o2)
  {
	  if(o1 instanceof RamlNode && ((RamlNode)o1).isRoot()) {return -1;}
	  if(o2 instanceof RamlNode && ((RamlNode)o2).isRoot()) {return 1;}
	  
	  // Anything that is not a RamlNode counts as having no facets.
	  List facets1 = (o1 instanceof RamlNode) ? ((RamlNode)o1).getFacets().getNames() : new ArrayList();
	  List facets2 = (o2 instanceof RamlNode) ? ((RamlNode)o2).getFacets().getNames() : new ArrayList();
	    
    if(facets1.isEmpty() && facets2.isEmpty())
    {
    	// Upper-casing makes the order ignore case, so "beta" and "Alpha" compare as BETA and
    	// ALPHA, and Alpha comes first.
    	String s1 = (o1 instanceof ListEntryValue) ? ((ListEntryValue)o1).getText().toUpperCase() : ((RamlNode)o1).getDisplayName().toUpperCase();
    	String s2 = (o2 instanceof ListEntryValue) ? ((ListEntryValue)o2).getText().toUpperCase() : ((RamlNode)o2).getDisplayName().toUpperCase();
      return s1.compareTo(s2); 
    }
    else if(facets2.isEmpty()) {return -1;}
    else if(facets1.isEmpty()) {return 1;}
    else
    {
    	String fs1 = (String)facets1.get(0);
    	String fs2 = (String)facets2.get(0);
    	return fs1.compareTo(fs2);
    } 
    
  } 
  
}
