package com.nokia.em.poseidon.comm.ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
* This class represents a FTP user.
* All access rights, home directory etc. are saved here.
*/
public class UserProfile
{
    private String myUserName;
    private String myPassword;
    private String myHomeDir;
    private Collection myAccessRights;

    /**
     * Creates new profile and sets home dir and password.
     * @param aUserName user name
     * @param aPassword password
     * @param aHomeDir the the home dir of the user.
     *
     */
    protected UserProfile(String aUserName, String aPassword, String aHomeDir)
    {
        // All three values must be non-null; canRead, canWrite and equals rely on them being set.
        if ( null != aUserName && null != aPassword && null != aHomeDir )
        {
            myUserName = aUserName;
            myPassword = aPassword;
            myHomeDir = aHomeDir;
            myAccessRights = new ArrayList();
        }
        else
        {
            throw new IllegalArgumentException("Cannot create user profile");
        }
    }

    /**
     * Creates new AccessRight and adds it to user profile. If there is already
     * AccessRight for this directory it is modified.
     *
     * @param aDir directory
     *
     * @param aRead Is reading of files in this directory allowed
     * @param aWrite Is writing of files in this directory allowed
     *
     * @return <code> AccessRight </code> which was created/modified
     */
    public AccessRight createAccessRight(String aDir, boolean aRead, boolean aWrite)
    {
        if ( null == aDir )
        {
            throw new IllegalArgumentException("Cannot create access right");
        }
        // Looking up first keeps at most one AccessRight per directory, matched the same way
        // getAccessRight matches paths.
        AccessRight right = getAccessRight(aDir);
        if ( null != right )
        {
            right.setRead(aRead);
            right.setWrite(aWrite);
        }
        else
        {
            right = new AccessRight(aDir, aRead, aWrite);
            myAccessRights.add(right);
        }
        return right;
    }

    /**
     * Deletes AccessRight for the given directory.
     * @param aDir folder directory
     */
    public void deleteAccessRight(String aDir)
    {
        File fileToRemove = new File(aDir);
        Object toRemove = null;
        for ( Iterator i = myAccessRights.iterator(); i.hasNext(); )
        {
            AccessRight right = (AccessRight)i.next();
            File dir = new File(right.getPath());
            // Paths are compared as File objects, so separator normalisation by File applies, but
            // "a" and "a/." still differ.
            if ( dir.equals(fileToRemove) )
            {
                // Removing through the collection inside the loop is only allowed because the loop
                // breaks right after; continuing would throw ConcurrentModificationException.
                myAccessRights.remove(right);
                break;
            }
        }
    }

    /**
     * Returns Collection of AccessRight objects.
     * @return collection of AccessRights
     */
    public Collection getAccessRights()
    {
        // A copy is returned so callers cannot add or remove entries behind this profile's back;
        // the AccessRight objects themselves are shared.
        return new ArrayList(myAccessRights);
    }

    /**
     * Returns AccessRight for the given directory.
     * @param aDir folder directory
     * @return AccessRight if given folder has one, otherwise null
     */
    public AccessRight getAccessRight(String aDir)
    {
        // initialized to some null values just to avoid unnecessary
        // creation of the objects in the iterator loop.
        Iterator i = myAccessRights.iterator();
        AccessRight right =null;
        // A null aDir throws NullPointerException from the File constructor.
        File dir = new File(aDir);
        File fileToGet=null;
        while ( i.hasNext() )
        {
            right = (AccessRight)i.next();
            fileToGet = new File(right.getPath());
            if ( fileToGet.equals(dir) )
            {
                return right;
            }
        }
        return null;
    }

    public boolean canRead(String aDir)
    {
        // An exact entry for aDir wins over any parent entry, so an exact entry with read off
        // denies reading even when a parent directory allows it.
        AccessRight tempRight = getAccessRight(aDir);
        if ( tempRight != null )
        {
            return tempRight.canRead();
        }
        // With no exact entry, the nearest ancestor entry decides, whether it grants or denies
        // read; order of the entries does not matter here.
        AccessRight nearest = getNearestParentAccessRight(aDir);
        return nearest != null && nearest.canRead();
    }

    public boolean canWrite(String aDir)
    {
        // Same rule as canRead: an exact entry overrides every parent entry, including a parent
        // that allows writing.
        AccessRight tempRight = getAccessRight(aDir);
        if ( tempRight != null )
        {
            return tempRight.canWrite();
        }
        // Without an exact entry, the nearest ancestor entry decides write access to aDir and
        // everything below it.
        AccessRight nearest = getNearestParentAccessRight(aDir);
        return nearest != null && nearest.canWrite();
    }

    /**
     * Returns the AccessRight of the nearest directory that is aDir or lies above it.
     * @param aDir folder directory
     * @return nearest AccessRight, or null if no entry covers aDir
     */
    private AccessRight getNearestParentAccessRight(String aDir)
    {
        AccessRight nearest = null;
        for ( Iterator i = myAccessRights.iterator(); i.hasNext(); )
        {
            AccessRight right = (AccessRight)i.next();
            if ( isParentDirectory(right.getPath(), aDir)
                 && ( nearest == null || isParentDirectory(nearest.getPath(), right.getPath()) ) )
            {
                nearest = right;
            }
        }
        return nearest;
    }

    /**
     * Returns user name.
     * @return user name
     */
    public String getUserName()
    {
        return myUserName;
    }

    /**
     * Sets user's home dir.
     * @param aDir home dir.
     */
    public void setHomeDir(String aDir)
    {
        myHomeDir = aDir;
    }

    /**
     * Returns user's home dir. This is the dir user is put
     * after a successful login.
     * @return home dir
     */
    public String getHomeDir()
    {
        return myHomeDir;
    }

    /**
     * Returns user's password.
     * @return password
     */
    public String getPassword()
    {
        return myPassword;
    }

    /**
     * Sets user's password.
     * @param aPassword password
     */
    public void setPassword(String aPassword)
    {
        myPassword = aPassword;
    }

    /**
     * Two <code> UserProfile </code>  objects are considered equal
     * if they are of the same class and if their user name is same.
     * @param someObj another <code> UserProfile </code> object
     * @return <code> true </code> if someObj is been considered equal
     *           with this object, otherwise <code> false </code>
     */
    public boolean equals(Object someObj)
    {
        boolean retVal = false;
        if ( null != someObj && someObj instanceof UserProfile )
        {
            // Only the user name is compared; password, home dir and rights are ignored. hashCode
            // is not overridden to match.
            retVal = ((UserProfile)someObj).myUserName.equals(myUserName);
        }
        return retVal;
    }

    /**
     * Check if aChildDir is under (as a subdirectory) the
     * directory defined as aParentDir.
     * Example1: aParentDir = c:\\profiles,  aChildDir = c:\\profiles\\fred
     * Example2: aParentDir = c:\\profiles,  aChildDir = c:\\profiles\\fred\\dira
     * Example3: aParentDir = c:\\profiles,  aChildDir = c:\\profiles
     *
     * Result is true in all three examples.
     *
     * Example4: aParentDir = c:\\profiles,  aChildDir = c:\\profiles2
     * Result is false.
     *
     * @param aParentDir parent directory (to check)
     * @param aChildDir possible child directory
     * @return true if aChildDir is aParentDir or lies below it
     */
    private boolean isParentDirectory(String aParentDir, String aChildDir)
    {
        File parentDir = new File(aParentDir);
        File childDir = new File(aChildDir);
        String parentPath = parentDir.getPath();
        String childPath = childDir.getPath();
        if ( !( (childPath.length() >= parentPath.length())
                 && (childPath.startsWith(parentPath)) ) )
        {
            return false;
        }
        // the match must end at a path separator, not inside a name
        return childPath.length() == parentPath.length()
                 || parentPath.endsWith(File.separator)
                 || childPath.charAt(parentPath.length()) == File.separatorChar;
    }
}
