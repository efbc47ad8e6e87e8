/*
 * Builds one commissioning change from either a colon-separated string or an XML element, and
 * classifies it as a single parameter, an item list or a scalar list. A p element or a string
 * yields a single parameter with an optional managed object, instance id and list name. A list
 * element yields either items, each pairing optional match parameters with update parameters, or
 * direct p children carrying scalar values, never both. Nested parameters are built through the
 * plain constructors, which leave type and operation unset. The old value records whether a list
 * refers to existing entries, and a sorted set of updated managed object names can be filled and
 * joined into one string.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.XMLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommissioningParameter 
{
	/**
	 * Set only by setOperation, which maps unknown text to UPDATE; until then the operation is
	 * null and isCreate, isDelete and isUpdate all return false.
	 */
	private static enum Operation
	{UPDATE, DELETE, CREATE};
	
	/**
	 * Chosen by the string and element constructors; the name/value and scalar constructors leave
	 * it null, so isParameter, isItemList and isScalarList then all return false.
	 */
	private static enum Type
	{PARAMETER, ITEMLIST, SCALARLIST};
	
	private String myManagedObjectName = null;
	private String myInstanceId = null;
	private String myListName = null;
	private String myName = null;
	private String myValue = null;
	private String myOldValue = null;
	/**
	 * TreeSet keeps the names unique and sorted, which fixes the order of the joined string.
	 */
	private Set<String> myUpdatedManagedObjectNames = new TreeSet<String>();
	
	private Type myType;
	private Operation myOperation;
	private List<Item> myItems = new ArrayList<Item>();
	private List<CommissioningParameter> myScalarParameters = new ArrayList<CommissioningParameter>();
	
	private static final String MANAGEDOBJECT = "managedObject";
	private static final String INSTANCEID = "instanceId";
	private static final String LISTNAME = "listName";
	private static final String OPERATION = "operation";
	private static final String LIST = "list";
	private static final String P = "p";
	private static final String ITEM = "item";
	private static final String MATCHES = "matches";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String OLDVALUE = "oldValue";
	
	private static final String EMPTY_VALUE = "EMPTY_JAVA_STRING"; //a keyword to specify empty values
	
	public CommissioningParameter(String parameter) throws Exception
	{
		myType = Type.PARAMETER;
		String p = parameter;
		// StringTokenizer drops empty tokens, so "name:" would give one token and fail the count
		// check; appending the keyword gives a second token, which setValue turns into an empty
		// string.
		if (p.endsWith(":"))
			p = p.concat(EMPTY_VALUE);
		StringTokenizer st = new StringTokenizer(p, ":");
		// The token count picks the form: "mo:name:val" is 3 tokens, "mo:inst:name:val" 4 and
		// "mo:inst:list:name:val" 5. Any count above two takes the first token as the managed
		// object, so "name:val" is the only form without one.
		if(st.countTokens() > 2)
			setManagedObjectName(st.nextToken());
		// From here the counts are of the remaining tokens; fewer than two means no name and value
		// are left, as with the single token "name".
		if(st.countTokens() < 2)
			throw new IllegalArgumentException("Invalid parameter format");
		if(st.countTokens() == 4)// instance id and list name
		{
			setInstanceId(st.nextToken());
			setListName(st.nextToken());
		}
		if(st.countTokens() == 3)// instance id only
		{
			setInstanceId(st.nextToken());
		}
		setName(st.nextToken());// parameter name
		setValue(st.nextToken());// and the new value
	}
	
    /**
     * Accepts only p or list elements; the file name is used only in error messages, and errors
     * from items and scalar parameters are rethrown as IllegalArgumentException naming that file.
     */
    public CommissioningParameter(Element e, String file) throws Exception
  {
	  String nodeName = e.getNodeName(); 
	  if (!P.equalsIgnoreCase(nodeName))
		{
			if (LIST.equalsIgnoreCase(nodeName))
			{ // this is a List PARAMETER
				myType = Type.ITEMLIST;
				setName(XMLUtils.getAttributeValue(e, NAME));
		    setManagedObjectName(XMLUtils.getAttributeValue(e, MANAGEDOBJECT));
		    setInstanceId(XMLUtils.getAttributeValue(e, INSTANCEID));
		    
		    // contains a list
		    NodeList nl = e.getElementsByTagName(ITEM);
		    // Null until the first item, after which every item must agree on having matches;
		    // getElementsByTagName returns item elements at any depth, in document order.
		    Boolean hasMatches = null;
		    for(int i=0; i<nl.getLength(); i++)
		    {
		    	try
		    	{
		    		Item item = new Item(nl.item(i), getName());
		    		myItems.add(item);
		    		// The mixing error is thrown inside the try, so the catch below rewraps it
		    		// with the file name.
		    		if (hasMatches != null && hasMatches ^ !item.getMatches().isEmpty())
		    			throw new IllegalArgumentException("parameter file contained an item list (" + getName() + ") that has both old and new items");
		    		hasMatches = !item.getMatches().isEmpty();
		    	}
		    	catch (Exception ex) //on error, give a filename for easier debugging
		    	{
		    		throw new IllegalArgumentException("failed to create list (" + getName() + ") item from " + file + " (" + ex.getMessage() + ")");
		    	}
		    }
		    
		  	//check for scalar parameters
		    Boolean isNewParam = null;
		    // Unlike the item search, only direct children are checked here, and the name match
		    // ignores case.
		    NodeList pList = e.getChildNodes();
		    for(int i=0; i<pList.getLength(); i++)
		    {
		    	Node n = pList.item(i);
		    	if(n.getNodeName().equalsIgnoreCase(P))
		    	{
		    		// This check sits outside the try, so its error is not rewrapped with the file
		    		// name.
		    		if (myItems.size() > 0)
		    			throw new IllegalArgumentException("parameter file contained a list (" + getName() + ") that has both items and scalar parameters");
		    		try 
		    		{
		    			String oldValue = XMLUtils.getAttributeValue(n, OLDVALUE);
		    			// == binds tighter than ^, so this compares isNewParam with whether
		    			// oldValue is null; a list with one p carrying oldValue and one without
		    			// throws.
		    			if (isNewParam != null && isNewParam ^ oldValue == null)
		    				throw new IllegalArgumentException("parameter file contained a scalar list (" + getName() + ") that has both old and new parameters");
		    			isNewParam = (oldValue == null);
		    			// The scalar constructor stores oldValue and the text as the value, with
		    			// no name; an empty p has no first child, and the resulting exception is
		    			// caught below.
		    			myScalarParameters.add(new CommissioningParameter(oldValue, n.getFirstChild().getNodeValue(), true));
		    			// Set only after a p is added, so a list with neither items nor p children
		    			// stays ITEMLIST with no items.
		    			myType = Type.SCALARLIST;
		    		}
		    		catch (Exception ex) 
		    		{
		    			throw new IllegalArgumentException("failed to create scalar list parameter from " + file + " (" + ex.getMessage() + ")");
		    		}
		    	}
		    }
		    
		    // a non-null old value marks a list that refers to existing entries
		    if (hasMatches != null)
		    	setOldValue(hasMatches ? "" : null);
		    // Items and p children exclude each other, so at most one of these assignments runs;
		    // for example, scalar p elements with oldValue set an empty old value, and hasOldValue
		    // then returns true.
		    if (isNewParam != null)
		    	setOldValue(isNewParam ? null : "");
			}
			else
			{
				throw new IllegalArgumentException("unrecognized parameter file element " + nodeName); 
			}
		}
	  else
	  { // this is a SIMPLE parameter
		  myType = Type.PARAMETER;
	    // In the old layout, the managedObject, instanceId and listName children are searched at
	    // any depth, and only the first of each is read.
	    NodeList n = e.getElementsByTagName(MANAGEDOBJECT);
	    if (n.getLength() > 0 && n.item(0).hasChildNodes()) // optional field
	      setManagedObjectName(n.item(0).getFirstChild().getNodeValue());

	    n = e.getElementsByTagName(INSTANCEID);
	    if (n.getLength() > 0 && n.item(0).hasChildNodes()) // optional field
	      setInstanceId(n.item(0).getFirstChild().getNodeValue());

	    n = e.getElementsByTagName(LISTNAME);
	    if (n.getLength() > 0 && n.item(0).hasChildNodes()) // optional field
	      setListName(n.item(0).getFirstChild().getNodeValue());
	    // A missing name or value child makes item(0) or getFirstChild return null, and the
	    // resulting NullPointerException switches to the attribute layout; in the old layout the
	    // operation stays null.
	    try
	    {
	      // default fields, should exist always hopefully
	      setName(e.getElementsByTagName(NAME).item(0).getFirstChild().getNodeValue());
	      setValue(e.getElementsByTagName(VALUE).item(0).getFirstChild().getNodeValue());
	    }
	    catch (NullPointerException npe)
	    {
	    	//new style parameter parse
	    	setName(XMLUtils.getAttributeValue(e, NAME));
		    // Attribute values replace any managed object, instance id or list name already read
		    // from child elements.
		    setManagedObjectName(XMLUtils.getAttributeValue(e, MANAGEDOBJECT));
		    setInstanceId(XMLUtils.getAttributeValue(e, INSTANCEID));
		    setListName(XMLUtils.getAttributeValue(e, LISTNAME));
		    setOperation(XMLUtils.getAttributeValue(e, OPERATION));
		    setValue((e.hasChildNodes() ? e.getFirstChild().getNodeValue() : ""));
	    }
	  }
	}
	
  /**
   * Used for the match and update parameters of list items; type and operation stay null.
   */
  public CommissioningParameter(String name, String value)
  {
  	this(name, value, false);
  }

  /**
   * With scalar true, s is the old value and the name stays null; otherwise s is the name.
   */
  public CommissioningParameter(String s, String value, boolean scalar)
  { 
  	if (scalar)
  	{
  		setOldValue(s);
  		setValue(value);
  	}
  	else
  	{
  		setName(s);
  		setValue(value);
  	}
  }
  
  public boolean isDelete()
  {
  	if (myOperation == Operation.DELETE)
  		return true;
  	return false;
  }
  
  public boolean isUpdate()
  {
  	if (myOperation == Operation.UPDATE)
  		return true;
  	return false;
  }
  
  public boolean isCreate()
  {
  	if (myOperation == Operation.CREATE)
  		return true;
  	return false;
  }
  
  public boolean isParameter()
  {
  	if (myType == Type.PARAMETER)
  		return true;
  	return false;
  }
  
  public boolean isItemList()
  {
  	if (myType == Type.ITEMLIST)
  		return true;
  	return false;
  }
  
  public boolean isScalarList()
  {
  	if (myType == Type.SCALARLIST)
  		return true;
  	return false;
  }
  
  public void addUpdatedManagedObjectName(String s)
  {
  	myUpdatedManagedObjectNames.add(s);
  }
  
  public Set<String> getUpdatedManagedObjectNames()
  {
  	return myUpdatedManagedObjectNames;
  }
  
  /**
   * Joins the sorted names with commas and removes the trailing one, so {"B","A"} gives "A,B" and
   * an empty set gives an empty string.
   */
  public String getUpdatedManagedObjectNamesString()
  {
  	StringBuilder sb = new StringBuilder();
  	for (String s : myUpdatedManagedObjectNames)
  		sb.append(s).append(",");
  	if (sb.length() > 0)
  		sb.deleteCharAt(sb.length() - 1);
  	return sb.toString();
  }
  
  public String getManagedObjectName()
  {
    return myManagedObjectName;
  }

  public void setManagedObjectName(String managedObjectName)
  {
    this.myManagedObjectName = managedObjectName;
  }

  public String getInstanceId()
  {
    return myInstanceId;
  }

  public void setInstanceId(String instanceId)
  {
    this.myInstanceId = instanceId;
  }

  public String getName()
  {
    return myName;
  }

  public void setName(String name)
  {
    this.myName = name;
  }

  public String getValue()
  {
    return myValue;
  }

  /**
   * myValue is assigned only here, so getValue never returns the keyword itself.
   */
  public void setValue(String value)
  {
  	if (EMPTY_VALUE.equals(value))
  		this.myValue = "";
  	else
  		this.myValue = value;
  }
  
  public String getOldValue()
  {
  	return myOldValue;
  }
  
  /**
   * Also true for an empty string, which is how the list constructor marks lists that refer to
   * existing entries.
   */
  public boolean hasOldValue()
  {
  	if (myOldValue != null)
  		return true;
  	return false;
  }
  
  public void setOldValue(String oldValue)
  {
  	myOldValue = oldValue;
  }

  public String getListName()
  {
    return myListName;
  }

  public void setListName(String listName)
  {
    this.myListName = listName;
  }
  
  /**
   * Matching ignores case; null or any text other than create or delete yields UPDATE.
   */
  public void setOperation(String operation)
  {
  	if (Operation.CREATE.toString().equalsIgnoreCase(operation))
  		myOperation = Operation.CREATE;
  	else if (Operation.DELETE.toString().equalsIgnoreCase(operation))
  		myOperation = Operation.DELETE;
  	else
  		myOperation = Operation.UPDATE;
  }
  
  /**
   * Returns the live list, so changes made by callers affect this object.
   */
  public List<Item> getItems()
  {
  	return myItems;
  }
  
  public List<CommissioningParameter> getScalarParameters()
  {
  	return myScalarParameters;
  }

  /**
   * An inner class, so it reaches the outer tag constants; its private constructor is called from
   * the list constructor.
   */
  public class Item
  {
  	private List<CommissioningParameter> myMatches = new ArrayList<CommissioningParameter>();
  	private List<CommissioningParameter> myUpdates = new ArrayList<CommissioningParameter>();
  	
  	/**
  	 * Reads a list item's optional match parameters and its update parameters.
  	 * @param item the item element
  	 * @param listName name of the list, used in error messages
  	 * @throws Exception
  	 */
  	private Item(Node item, String listName) throws Exception
  	{
  		// Only the first matches element is read, and its p descendants at any depth become
  		// name/value match parameters.
  		NodeList nl = ((Element)item).getElementsByTagName(MATCHES);
  		//matches parameters are optional
  		if (nl.getLength() > 0)
  		{
  			NodeList matches = ((Element)nl.item(0)).getElementsByTagName(P);
  			for (int i=0; i < matches.getLength(); ++i)
  	    {
	    		try
	    		{
	    			Node n = matches.item(i);
	    			myMatches.add(new CommissioningParameter(XMLUtils.getAttributeValue(n, NAME), n.getFirstChild().getNodeValue()));
	    		}
	    		catch (Exception e)
	    		{
	    				throw new IllegalArgumentException("failed to read 'matches' parameter for list " + listName + " (" + e.getMessage() + ")");
	    		}
	    	}
  			// An empty matches element is an error rather than meaning no matches.
  			if (myMatches.size() == 0)
  				throw new IllegalArgumentException("'matches' element was defined but didn't contain any valid parameters");
  		}
    	// This searches the whole item; p elements inside matches are skipped.
    	nl = ((Element)item).getElementsByTagName(P);
    	for (int i=0; i < nl.getLength(); ++i)
    	{
    		try
    		{
    			Node n = nl.item(i);
    			if (isInMatches(n, item))
    				continue;
    			myUpdates.add(new CommissioningParameter(XMLUtils.getAttributeValue(n, NAME), n.getFirstChild().getNodeValue()));
    		}
    		catch (Exception e)
    		{
    			throw new IllegalArgumentException("failed to read updated item parameter for list " + listName + " (" + e.getMessage() + ")");
    		}
    	}
    	// Every item needs at least one update parameter, whether or not it has matches.
    	if (myUpdates.size() == 0)
    		throw new IllegalArgumentException("didn't contain any valid update parameters");
  	}
  	
  	private boolean isInMatches(Node n, Node item)
  	{
  		// Walks ancestors up to but excluding the item; this name check is case-sensitive, unlike
  		// the list constructor's check for p.
  		for (Node a = n.getParentNode(); a != null && a != item; a = a.getParentNode())
  			if (MATCHES.equals(a.getNodeName()))
  				return true;
  		return false;
  	}
  	
  	public List<CommissioningParameter> getMatches()
  	{
  		return myMatches;
  	}
  	  	
  	public List<CommissioningParameter> getUpdates()
  	{
  		return myUpdates;
  	}
  }
}
