/*
 * Mutable unit package that sits inside an SwPackageImpl, built through the setters ending in Impl
 * and read through the SwUnitPackage getters. The back-reference set by setSwPackageImpl makes
 * getParent return the owning package, and otherwise the superclass parent. getCopy copies the
 * three strings only, compare matches those same strings, and isModified always reports false.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

public class SwUnitPackageImpl extends ModelObjectImpl implements SwUnitPackage
{
    //member variables
    private String myUnitType;
    private String myFileName;
    private String myVersion;
    /**
     * Stays null until setSwPackageImpl is called; SwPackageImpl.getDeepCopy sets it on every unit
     * it copies.
     */
    private SwPackage mySwPackage;

    //constructors

    //default constructor
    public SwUnitPackageImpl()
    {
        // Empty strings rather than null keep compare's equals calls from throwing on a
        // default-built unit.
        myUnitType = "";
        myVersion = "";
        myFileName = "";
    }

    public SwUnitPackageImpl( String unitType, String version, String fileName )
    {
        this();
        myUnitType = unitType;
        myVersion = version;
        myFileName = fileName;
    }

    public SwUnitPackageImpl( String unitType, String version, String fileName, ModelGroupImpl mGroup )
    {
        this( unitType, version, fileName );
        setModelGroup( mGroup );
    }

    //public impl methods
    public void setSwPackageImpl( SwPackage swPackage )
    {
        mySwPackage = swPackage;
    }

    public void setUnitTypeImpl( String unitType )
    {
        myUnitType = unitType;
    }

    public void setFileNameImpl( String fileName )
    {
        myFileName = fileName;
    }

    public void setVersionImpl( String version )
    {
        myVersion = version;
    }

    //public methods
    public String getUnitType()
    {
        return myUnitType;
    }

    public String getFileName()
    {
        return myFileName;
    }

    public String getVersion()
    {
        return myVersion;
    }

    public SwPackage getSwPackage()
    {
        return mySwPackage;
    }

    public ModelObject getCopy()
    {
        // Copies only the three strings and marks the copy as shallow; the owning package is not
        // assigned here.
        SwUnitPackageImpl copy = ( SwUnitPackageImpl )super.getCopy();
        copy.myUnitType = myUnitType;
        copy.myFileName = myFileName;
        copy.myVersion = myVersion;

        copy.myIsDeepCopy = false;

        return copy;
    }

    public boolean isModified( ModelObject object )
    {
        return false;
    }

    public boolean compare( ModelObject object )
    {
        // Only SwUnitPackageImpl is accepted, not any SwUnitPackage, and the owning package is not
        // part of the match.
        if( null != object && object instanceof SwUnitPackageImpl )
        {
            return ( getUnitType().equals( ( ( SwUnitPackageImpl )object ).getUnitType() ) &&
                     getVersion().equals( ( ( SwUnitPackageImpl )object ).getVersion() ) &&
                     getFileName().equals( ( ( SwUnitPackageImpl )object ).getFileName() ) );
        }
        else
        {
            throw new IllegalArgumentException( "SW unit package can\'t be compared with " +
                                                object.getClass().getName() );
        }
    }

    public void destroyImpl()
    {
        // mySwPackage is left set, so getParent still returns the owner after destroy.
        super.destroyImpl();

        myUnitType = null;
        myVersion = null;
        myFileName = null;
    }

    public Object getParent()
    {
        // The owning package takes precedence; the superclass parent is used only when no package
        // has been set.
        if( mySwPackage != null )
        {
            return mySwPackage;
        }
        return super.getParent();
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append( "Unit type: " );
        buf.append( myUnitType );
        buf.append( '\n' );
        buf.append( "Version: " );
        buf.append( myVersion );
        buf.append( '\n' );
        buf.append( "File name: " );
        buf.append( myFileName );
        buf.append( '\n' );
        buf.append( '\n' );
        buf.append( super.toString() );

        return buf.toString();
    }
}
