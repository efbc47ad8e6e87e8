package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Sw package object contains all the information of the one SW package as described in the
 * model specification.
 * 
 */
public class SwPackageImpl extends ModelObjectImpl implements SwPackage
{
	/** Description of the SW package */
	private String myDescription = "";
	
	/** Version of the SW package */
	private String myVersion = "";
	
	/** Flag indicating that whether the SW package is active or not */
	private boolean myIsActive = false;
	
	/** List of unit SW packages. */
	private List<SwUnitPackageImpl> mySwUnitPackages = new ArrayList<SwUnitPackageImpl>();
	
	
	/**
	 * Constructor
	 */
	public SwPackageImpl()
	{
	}
	

	/**
	 * Constructor
	 * 
	 * @param version defines the version of the SW package
	 * @param description defines the description of the SW package
	 * @param isActive flag defines the inactive/active status of the SW package
	 */
	public SwPackageImpl( String version, String description, boolean isActive )
	{
		super();
		myVersion = version;
		myDescription = description;
		myIsActive = isActive;
	}
	
    
    /**
     * Constructor
     * 
     * @param version defines the version of the SW package
     * @param description defines the description of the SW package
     * @param isActive flag defines the inactive/active status of the SW package
     * @param group model group that contains this package
     */
    public SwPackageImpl( String version, String description, boolean isActive, ModelGroupImpl group )
    {
        this( version, description, isActive );
        setModelGroup( group );
    }
	
	
	/**
	 * Set Version
	 */
	public void setVersionImpl( String version )
	{
	    myVersion = version;
	}
	

	/**
	 * Set Description
	 */
	public void setDescriptionImpl( String description )
	{
	    myDescription = description;
	}
	

	/**
	 * Set Active
	 */
	public void setActiveImpl( boolean isActive )
	{
	    myIsActive = isActive;
	}
	
	
    /**
     * Sets SW unit packages (these methods should be called by downloader)
     */
    public void addSwUnitPackageImpl( SwUnitPackageImpl swUnitPackageImpl )
    {
        mySwUnitPackages.add( swUnitPackageImpl );
    }
    

	/**
	 * @return the version
	 */
	public String getVersion()
	{
		return myVersion;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return myDescription;
	}
    
    
	/**
	 * @return the isActive
	 */
	public boolean isActive() 
	{
		return myIsActive;
	}


	/**
	 * @return the swUnitPackages
	 */
	public Collection<SwUnitPackage> getSwUnitPackages()
	{
		// A copy is returned, so adding to it does not add unit packages; use addSwUnitPackageImpl
		// instead.
		return new ArrayList<SwUnitPackage>( mySwUnitPackages );
	}

	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getChildCopy()
	 */
	public Collection<ModelObject> getChildCopy()
	{
		// Each child is a shallow copy made by its own getCopy, so the units in the result keep
		// whatever package reference getCopy gives them.
		List<ModelObject> result = new ArrayList<ModelObject>( mySwUnitPackages.size() );
		
		for( SwUnitPackageImpl unitPackage : mySwUnitPackages )
		{
			result.add( unitPackage.getCopy() );
		}
		
		return result;
	}
	

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getChildren()
     */
	public Collection<SwUnitPackage> getChildren()
	{
        return getSwUnitPackages();
    }

    
	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
	 */
	public ModelObject getCopy()
	{
		// Shallow copy: field values are shared, and the deep copy flag is cleared because no unit
		// packages are copied here.
		SwPackageImpl copyOfItself = (SwPackageImpl)super.getCopy();
		
		copyOfItself.myDescription = myDescription;
		copyOfItself.myIsActive = myIsActive;
		copyOfItself.myVersion = myVersion;
		copyOfItself.myIsDeepCopy = false;
		
		return copyOfItself;
	}

	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getDeepCopy()
	 */
	public ModelObject getDeepCopy()
	{
		SwPackageImpl deepCopy = (SwPackageImpl)super.getDeepCopy();
		
		List<SwUnitPackageImpl> newUnit = new ArrayList<SwUnitPackageImpl>( mySwUnitPackages.size() );
		
		for( SwUnitPackageImpl unit : mySwUnitPackages )
		{
			// Each deep copied unit is pointed at the new package, so copied units never refer
			// back to the original.
			SwUnitPackageImpl unitCopy = (SwUnitPackageImpl)unit.getDeepCopy();
			unitCopy.setSwPackageImpl( deepCopy );
			newUnit.add( unitCopy );
		}
		
		// The list is replaced only after every unit has been copied, so a failure while copying
		// leaves the copy's unit list untouched.
		deepCopy.mySwUnitPackages = newUnit;
		
		return deepCopy;
	}
	

	/**
	 * @param other SW package to compare with
	 */
	public boolean compare( ModelObject other )
	{
		if( null == other )
		{
			throw new NullPointerException("SwPackageImpl.compare( null )");
		}

		// Accepts any SwPackage implementation, not only SwPackageImpl, unlike the unit package
		// comparison.
		if( false == ( other instanceof SwPackage ) )
		{
			throw new IllegalArgumentException("SW package can't be compared with " + other.getClass().getName() );
		}
		
		SwPackage swPackage = (SwPackage)other;
		
		// Unit packages are not compared, and this throws NullPointerException if this package's
		// version or description is null, for example after destroyImpl.
		return isActive() == swPackage.isActive() &&
				getVersion().equals( swPackage.getVersion() ) &&
				getDescription().equals( swPackage.getDescription() );
	}
	
	
	/**
	 * Not supported in this model
	 * @see com.nokia.em.bts.trs.model.ModelObject#isModified(com.nokia.em.bts.trs.model.ModelObject)
	 */
	public boolean isModified( ModelObject other )
	{
		return false;
	}

	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelObjectImpl#destroyImpl()
	 */
	public void destroyImpl()
	{
		// The superclass destroy runs first, then fields are set to null; after this, compare and
		// getSwUnitPackages fail on the null fields.
		super.destroyImpl();
		
		myVersion = null;
		myDescription = null;
		mySwUnitPackages = null;
	}
	
	
    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer res = new StringBuffer();
        
        res.append("Is Active: ");
        res.append( myIsActive );
        res.append('\n');

        res.append("Version: ");
        res.append( myVersion );
        res.append('\n');

        res.append("Description: ");
        res.append( myDescription );
        res.append('\n');
        
        res.append("No. Unit Packages: ");
        // mySwUnitPackages is null after destroyImpl; printing the null reference shows "null".
        if( null != mySwUnitPackages )
        {
        	res.append( mySwUnitPackages.size() );
        }
        else
        {
        	res.append( mySwUnitPackages );
        }
        res.append('\n');
        
        //Only add new line as children append their own data...
        res.append('\n');
        res.append( super.toString() );
        return res.toString();
    }
}
