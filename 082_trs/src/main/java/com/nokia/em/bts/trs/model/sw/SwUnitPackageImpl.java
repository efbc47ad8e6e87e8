package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Sw unit package contains all the information of the one SW unit package as described in the
 * model specification.
 * 
 */
public class SwUnitPackageImpl extends ModelObjectImpl implements SwUnitPackage
{
	/** Unit type*/
	private String myUnitType = "";
	
	/** Version of the SW package */
	private String myVersion = "";
	
	/** File name of unit package */
	private String myFileName = "";
	
	/** Reference to the SW package */
	private SwPackage mySwPackage;
	
	
	/**
	 * Constructor
	 */
	public SwUnitPackageImpl()
	{
	}
	

	/**
	 * Constructor
	 * 
	 * @param unitType defines the unit type of the unit SW package
	 * @param version defines the version of the unit SW package
	 * @param fileName of unit
	 */
	public SwUnitPackageImpl( String unitType, String version, String fileName )
	{
		// Calls the empty constructor first, so any setup added there also runs for this
		// constructor.
		this();
		myUnitType = unitType;
		myVersion = version;
		myFileName = fileName;
	}
	
	
    /**
     * Constructor
     * 
     * @param unitType defines the unit type of the unit SW package
     * @param version defines the version of the unit SW package
     * @param fileName of unit
     * @param modelGroup that contains this unit
     */
    public SwUnitPackageImpl( String unitType, String version, String fileName, ModelGroupImpl modelGroup  )
    {
        this( unitType, version, fileName );
        setModelGroup( modelGroup );
    }
	
	
	/**
	 * Set Sw package reference
	 */
	public void setSwPackageImpl( SwPackage sw )
	{
	    mySwPackage = sw;
	}
	

	/**
	 * Set unit type
	 */
	public void setUnitTypeImpl( String unitType )
	{
	    myUnitType = unitType;
	}

	
	/**
	 * Set file name
	 */
	public void setFileNameImpl( String fileName )
	{
	    myFileName = fileName;
	}
	

	/**
	 * Set version
	 */
	public void setVersionImpl( String version )
	{
	    myVersion = version;
	}

	/**
	 * @return the unit type
	 */
	public String getUnitType()
	{
		return myUnitType;
	}

	
	/**
	 * @return the file name
	 */
	public String getFileName()
	{
		return myFileName;
	}
	
	
	/** 
     * @return the version
     */
    public String getVersion() 
    {
        return myVersion;
    }

	
	/**
	 * @return reference to the SW package
	 */
	public SwPackage getSwPackage()
	{
		return mySwPackage;
	}
	

	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
	 */
	public ModelObject getCopy()
	{
		SwUnitPackageImpl copyOfItself = (SwUnitPackageImpl)super.getCopy();
		
		copyOfItself.myUnitType = myUnitType;
		copyOfItself.myFileName = myFileName;
		copyOfItself.myVersion = myVersion;
		// Shallow copy does not carry over mySwPackage; the copy has no parent package until
		// setSwPackageImpl is called, as getDeepCopy in SwPackageImpl does.
		copyOfItself.myIsDeepCopy = false;

		return copyOfItself;
	}
	

	/**
	 * Not implemented because modification of Sw is not allowed.
	 * @see com.nokia.em.bts.trs.model.ModelObject#isModified(com.nokia.em.bts.trs.model.ModelObject)
	 */
	public boolean isModified( ModelObject other )
	{
		return false;
	}

	
	/**
	 * @param other SW unit package to compare with
	 */
	public boolean compare( ModelObject other )
	{
		if( null == other )
		{
			throw new NullPointerException("SwUnitPackageImpl.compare( null )");
		}

		// Requires the concrete class, so another SwUnitPackage implementation causes
		// IllegalArgumentException instead of false.
		if( false == ( other instanceof SwUnitPackageImpl ) )
		{
			throw new IllegalArgumentException("SW unit package can't be compared with " + other.getClass().getName() );
		}
		
		// Throws NullPointerException if this object's type, version or file name is null, for
		// example after destroyImpl. The parent package is not compared.
		SwUnitPackageImpl objectToCompare = (SwUnitPackageImpl)other;
		
		//Trivial comparison of members
		return getUnitType().equals( objectToCompare.getUnitType() ) &&
				getVersion().equals( objectToCompare.getVersion() ) &&
				getFileName().equals( objectToCompare.getFileName() );
	}
	

	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#destroyImpl()
	 */
	public void destroyImpl()
	{
		// mySwPackage is kept after destroy, so getParent still returns it.
		super.destroyImpl();
		
		myUnitType = null;
		myVersion = null;
		myFileName = null;
	}
	
	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getParent()
	 */
	public Object getParent()
	{
		// The owning package takes precedence; the superclass parent is used only when no package
		// has been set.
		if( null != mySwPackage )
		{
			return mySwPackage;
		}
		
		return super.getParent();
	}	
	

	/**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer res = new StringBuffer();
        
        res.append("Unit type: ");
        res.append( myUnitType );
        res.append('\n');

        res.append("Version: ");
        res.append( myVersion );
        res.append('\n');

        res.append("File name: ");
        res.append( myFileName );
        res.append('\n');
        
        //Only add new line as children append their own data...
        res.append('\n');
        res.append( super.toString() );
        return res.toString();
    }
    
}
