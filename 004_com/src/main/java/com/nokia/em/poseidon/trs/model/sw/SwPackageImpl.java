/*
 * Mutable software package held by SwModelGroupImpl, built through the setters ending in Impl and
 * read through the interface getters. Unit packages sit in a private list that is handed out only
 * as clones. getCopy copies only the scalar fields, while getDeepCopy also deep-copies each unit
 * and points it back at the new package. compare matches version, description and active state,
 * and isModified always reports false.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SwPackageImpl extends ModelObjectImpl implements SwPackage
{
    //member variables
    private String myDescription;
    private String myVersion;
    private boolean myIsActive;
    /**
     * Holds SwUnitPackageImpl objects in insertion order; getDeepCopy casts every element to that
     * type.
     */
    private ArrayList mySwUnitPackages; // ArrayList<SwUnitPackage>

    //constructors

    //default constructor
    public SwPackageImpl()
    {
        // Empty strings rather than null keep compare's equals calls from throwing on a
        // default-built package.
        myDescription = "";
        myVersion = "";
        myIsActive = false;
        mySwUnitPackages = new ArrayList();
    }

    /**
     * Arguments are stored as given; a null version or description makes a later compare on this
     * object throw NullPointerException.
     */
    public SwPackageImpl( String version, String description, boolean active )
    {
        this();
        myVersion = version;
        myDescription = description;
        myIsActive = active;
    }

    public SwPackageImpl( String version, String description, boolean active, ModelGroupImpl mGroup )
    {
        this( version, description, active );
        setModelGroup( mGroup );
    }

    //public impl methods
    public void setVersionImpl( String version )
    {
        myVersion = version;
    }

    public void setDescriptionImpl( String description )
    {
        myDescription = description;
    }

    public void setActiveImpl( boolean isActive )
    {
        myIsActive = isActive;
    }

    /**
     * Does not set the unit's back-reference; setSwPackageImpl must be called on the unit if its
     * getParent should return this package.
     */
    public void addSwUnitPackageImpl( SwUnitPackageImpl swUnitImpl )
    {
        mySwUnitPackages.add( swUnitImpl );
    }

    //public methods
    public String getVersion()
    {
        return myVersion;
    }

    public String getDescription()
    {
        return myDescription;
    }

    public boolean isActive()
    {
        return myIsActive;
    }

    public Collection getSwUnitPackages()
    {
        // The clone is shallow: a new list holding the same unit objects.
        return ( ArrayList )( mySwUnitPackages.clone() );
    }

    /**
     * Builds a new list with a copy of each unit made by its own getCopy, which copies type, file
     * name and version.
     */
    public Collection getChildCopy(){

        List list = new ArrayList( mySwUnitPackages.size() );
        Iterator iter = mySwUnitPackages.iterator();
        while( iter.hasNext() )
        {
            SwUnitPackage pack = ( SwUnitPackage ) iter.next();
            list.add( pack.getCopy() );
        }
        return list;
    }

    public Collection getChildren(){
        return getSwUnitPackages();
    }

    public ModelObject getCopy(){

        // Unit packages are not copied here, and the copy is marked as not deep; getDeepCopy is
        // the path that adds copied units.
        SwPackageImpl copy = (SwPackageImpl) super.getCopy();
        copy.myDescription = myDescription;
        copy.myIsActive = myIsActive;
        copy.myVersion = myVersion;
        copy.myIsDeepCopy = false;
        return copy;
    }

    public ModelObject getDeepCopy(){

        // Each copied unit is re-parented to the new package, so getParent on a copied unit
        // returns the copy rather than this package.
        SwPackageImpl copy = ( SwPackageImpl )super.getDeepCopy();
        ArrayList list = new ArrayList( mySwUnitPackages.size() );
        Iterator iter = mySwUnitPackages.iterator();
        while( iter.hasNext() )
        {
            ModelObject object = ( ModelObject ) iter.next();
            ModelObject copyObject = object.getDeepCopy();
            SwUnitPackageImpl packImpl = ( SwUnitPackageImpl ) copyObject;
            packImpl.setSwPackageImpl( copy );
            list.add( packImpl );
        }
        copy.mySwUnitPackages = list;
        return copy;
    }

    /**
     * Units play no part, so two packages with equal version, description and active flag compare
     * equal even when their unit lists differ.
     */
    public boolean compare( ModelObject object )
    {
        if( null != object && object instanceof SwPackage )
        {
            return ( getVersion().equals( ( ( SwPackage )object ).getVersion() ) &&
                     getDescription().equals( ( ( SwPackage )object ).getDescription() ) &&
                     isActive() == ( ( SwPackage )object ).isActive() );
        }
        else
        {
            throw new IllegalArgumentException( "SW package can\'t be compared with " +
                                                object.getClass().getName() );
        }
    }

    public boolean isModified( ModelObject object )
    {
        return false;
    }

    public void destroyImpl()
    {
        // Superclass cleanup runs while the fields are still set; afterwards toString prints null
        // for the unit count.
        super.destroyImpl();
        myVersion = null;
        myDescription = null;
        mySwUnitPackages = null;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append( "Is Active: " );
        buf.append( myIsActive );
        buf.append( '\n' );
        buf.append( "Version: " );
        buf.append( myVersion );
        buf.append( '\n' );
        buf.append( "Description: " );
        buf.append( myDescription );
        buf.append( '\n' );
        buf.append( "No. Unit Packages: " );
        if( null != mySwUnitPackages )
        {
            buf.append( mySwUnitPackages.size() );
        } else {
            buf.append( mySwUnitPackages );
        }
        buf.append( '\n' );
        buf.append( '\n' );
        buf.append( super.toString() );

        return buf.toString();
    }
}
