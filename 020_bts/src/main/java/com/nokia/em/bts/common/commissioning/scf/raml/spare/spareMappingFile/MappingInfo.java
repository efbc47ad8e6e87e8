/*
 * Holds one mapping between a parameter of a regular managed object and a spare managed object,
 * and converts distinguished names between the two. The relationship code picks how a name is
 * rebuilt: by dropping, keeping or replacing its last "/" segment, using the spare RDN, the
 * regular class name and instance id, or the singleton RDN. An instance-id mapping can hang off
 * another mapping and supplies the spare parameter name used for instance ids. The regular RDN is
 * derived from the spare RDN on first read.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to represent the mapping info from a regular mo parameter and a spare mo.
 * 
 */
public class MappingInfo
{
	/**
	 * Codes for the kind of regular parameter kept in myRegularParamType; this class only stores
	 * them and never branches on them.
	 */
	public static final int PARAM_TYPE_NOMRAL = 0;
	public static final int PARAM_TYPE_PARAMLIST = 1;
	public static final int PARAM_TYPE_ITEMLIST = 2;

	/**
	 * Codes for myRegularAndSpareMoRelationship; both compute methods branch on them, and
	 * SIBLING_DYNAMIC_ID falls through to a null result in each.
	 */
	public static final int RELATIONSHIP_PARENT_CHILD = 0;
	public static final int RELATIONSHIP_SIBLING_FIXED_ID = 1;
	public static final int RELATIONSHIP_SIBLING_DYNAMIC_ID = 2;
	public static final int RELATIONSHIP_SIBLING_SINGLETON = 3;
	
	public static final String SPARE_NAME = "name";
	public static final String SPARE_VALUE = "value";

	// datail info of spare mo
	private String mySpareMoRdn;
	private String mySpareMoClassName;
	/**
	 * Starts as an empty list so addSpareParamModel works without a setter call;
	 * setSpareParamModelList swaps in the caller's list reference.
	 */
	private List<SpareParamModel> mySpareParamModelList = new ArrayList<SpareParamModel>();

	// datail info of regular mo
	private String myRegularMoRdn;
	private String myRegularMoClassName;
	private String myRegularMoPrefix;
	private String myRegularMoInstanceId;
	private String myRegularParamName;
	private int myRegularParamType;
	
	// relationship
	private int myRegularAndSpareMoRelationship;
	
	// parameter specified.
	private boolean isInstanceId;
	
	// mapping info of the instance id, should not be set on a instance id mapping info
	private MappingInfo myInstanceIdMappingInfo;
	
	// for singleton
	private String mySingletonRegularMoRdn;
	
	/**
	 * compute dn of regular mo by given spare mo's dn and their relationship
	 * @param spareMoDistName
	 * @return regularMoDn
	 */
	public String computeRegularMoDnBySpareMoDn(String spareMoDistName)
	{
		// Rebuilds the regular DN from the spare DN's parent path; the input must contain "/" for
		// the parent-child and singleton branches, otherwise substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		if(getRegularAndSpareMoRelationship() == RELATIONSHIP_PARENT_CHILD)
		{
			// Drops the last segment, e.g. "A-1/B-2/SPARE-1" gives "A-1/B-2".
			return spareMoDistName.substring(0, spareMoDistName.lastIndexOf("/"));
		}
		else if(getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_FIXED_ID)
		{
			// Keeps the parent path with its trailing "/" and appends class-id, e.g. "A-1/SPARE-1"
			// with class "B" and id "3" gives "A-1/B-3"; with no "/" the result is just "B-3".
			return spareMoDistName.substring(0, spareMoDistName.lastIndexOf("/") + 1) + getRegularMoClassName() + "-" + getRegularMoInstanceId();
		}
		else if(getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_SINGLETON)
		{
			// The singleton RDN is appended directly with no separator added, so any "/" must come
			// from mySingletonRegularMoRdn itself.
			return spareMoDistName.substring(0, spareMoDistName.lastIndexOf("/")) + mySingletonRegularMoRdn;
		}
		// dynamic sibling mapping is not supported here
		return null;
	}

	/**
	 * compute dn of spare mo by given regular mo's dn and their relationship
	 * @param regularMoDn
	 * @return spareMoDistName
	 */
	public String computeSpareMoDnByRegularMoDn(String regularMoDn)
	{
		// Every branch appends the last segment of the spare RDN including its leading "/", so
		// getSpareMoRdn must be non-null and contain "/" or substring(-1) throws.
		if(getRegularAndSpareMoRelationship() == RELATIONSHIP_PARENT_CHILD)
		{
			// Spare is a child of the regular MO, e.g. regular "A-1/B-2" and spare RDN "X/SPARE-1"
			// give "A-1/B-2/SPARE-1".
			return regularMoDn + getSpareMoRdn().substring(getSpareMoRdn().lastIndexOf("/"));
		}
		else if(getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_FIXED_ID)
		{
			// Replaces the regular DN's last segment, e.g. "A-1/B-2" with spare RDN "X/SPARE-1"
			// gives "A-1/SPARE-1".
			return regularMoDn.substring(0, regularMoDn.lastIndexOf("/")) + getSpareMoRdn().substring(getSpareMoRdn().lastIndexOf("/"));
		}
		else if(getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_SINGLETON)
		{
			// Cuts the regular DN at the first occurrence of the singleton RDN; if it does not
			// occur, indexOf returns -1 and substring throws.
			return regularMoDn.substring(0, regularMoDn.indexOf(mySingletonRegularMoRdn)) + getSpareMoRdn().substring(getSpareMoRdn().lastIndexOf("/"));
		}
		// dynamic sibling mapping is not supported here
		return null;
	}
	
	public String toString()
	{
		// Gives "class/param" and prints "null" for either part that is unset.
		return myRegularMoClassName + "/" + myRegularParamName;
	}
	
	public String getRegularMoRdn()
	{
		// Derived from the spare RDN on first read and cached; a null result, as for dynamic
		// siblings, is recomputed on every call, and a later setSpareMoRdn does not refresh a
		// cached value.
		if(myRegularMoRdn == null)
		{
			myRegularMoRdn = computeRegularMoDnBySpareMoDn(mySpareMoRdn);
		}
		return myRegularMoRdn;
	}
	public String getSpareMoRdn()
	{
		return mySpareMoRdn;
	}
	public void setSpareMoRdn(String spareMoRdn)
	{
		this.mySpareMoRdn = spareMoRdn;
	}
	public String getSpareMoClassName()
	{
		return mySpareMoClassName;
	}
	public void setSpareMoClassName(String spareMoClassName)
	{
		this.mySpareMoClassName = spareMoClassName;
	}
	public String getRegularMoClassName()
	{
		return myRegularMoClassName;
	}
	public void setRegularMoClassName(String regularMoClassName)
	{
		this.myRegularMoClassName = regularMoClassName;
	}
	public String getRegularMoInstanceId()
	{
		return myRegularMoInstanceId;
	}
	public void setRegularMoInstanceId(String regularMoInstanceId)
	{
		this.myRegularMoInstanceId = regularMoInstanceId;
	}
	public String getRegularParamName()
	{
		return myRegularParamName;
	}
	public void setRegularParamName(String regularParamName)
	{
		this.myRegularParamName = regularParamName;
	}

	public int getRegularParamType()
	{
		return myRegularParamType;
	}

	public void setRegularParamType(int regularParamType)
	{
		this.myRegularParamType = regularParamType;
	}

	public int getRegularAndSpareMoRelationship()
	{
		return myRegularAndSpareMoRelationship;
	}

	public void setRegularAndSpareMoRelationship(int regularAndSpareMoRelationship)
	{
		this.myRegularAndSpareMoRelationship = regularAndSpareMoRelationship;
	}
	
	public List<SpareParamModel> getSpareParamModelList()
	{
		// Returns the live list, so changes made by callers are seen by this object.
		return mySpareParamModelList;
	}
	
	public void setSpareParamModelList(List<SpareParamModel> spareParamModelList)
	{
		this.mySpareParamModelList = spareParamModelList;
	}
	
	public void addSpareParamModel(SpareParamModel spareParamModel)
	{
		this.mySpareParamModelList.add(spareParamModel);
	}

	public boolean isInstanceId()
	{
		return isInstanceId;
	}

	public void setInstanceId(boolean isInstanceId)
	{
		this.isInstanceId = isInstanceId;
	}
	
	public MappingInfo getInstanceIdMappingInfo()
	{
		return myInstanceIdMappingInfo;
	}

	public String getInstanceIdSpareParamName()
	{
		if (myInstanceIdMappingInfo != null)
		{
			// Uses only the first spare parameter of the instance-id mapping; an empty list there
			// throws IndexOutOfBoundsException.
			return myInstanceIdMappingInfo.getSpareParamModelList().get(0).getSpareParamName();
		}
		else
		{
			return null;
		}
	}

	public void setInstanceIdMappingInfo(MappingInfo instanceIdMappingInfo)
	{
		this.myInstanceIdMappingInfo = instanceIdMappingInfo;
	}
	
	public String getSingletonRegularMoRdn()
	{
		return mySingletonRegularMoRdn;
	}

	public void setSingletonRegularMoRdn(String singletonRegularMoRdn)
	{
		this.mySingletonRegularMoRdn = singletonRegularMoRdn;
	}
	
	public String getRegularMoPrefix()
	{
		return myRegularMoPrefix;
	}

	public void setRegularMoPrefix(String regularMoPrefix)
	{
		this.myRegularMoPrefix = regularMoPrefix;
	}
}
