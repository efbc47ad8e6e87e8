package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * UserProfile contains an information what FTP user
 * has access to the FTP server and it is used for
 * authorization in the control connection. UserProfile
 * also specifies the user home directory and it
 * contains all the access rights to paths that are
 * related to the user.
 * @see AccessRight
 */
public class UserProfile
{
    /** The user name of the user profile */
    private String myUserName;

    /** The password of the user */
    private String myPassword;

    /** The home directory of the user */
    private String myHomeDir;

    /** Collection containing all permissions */
    private Collection myAccessRights;
    
    /**
     * Creates new instance of UserProfile
     * @param userName Name of the user
     * @param password Password of the user
     * @param homeDir Home directory of the user
     */
    protected UserProfile(String userName, String password, String homeDir)
    {
        // Name, password and home directory must not be null. Later setters do not enforce this.
        if(userName == null || password == null || homeDir == null)
        {
            throw new IllegalArgumentException("Cannot create user profile");
        }

        //create user profile with default access rights
        myUserName     = userName;
        myPassword     = password;
        myHomeDir      = homeDir;
        myAccessRights = new ArrayList();
    }
    
    /**
     * Creates a new access to given path, or updates the
     * existing access right of the path.
     * @param path The path of the access right
     * @param read True if read right is granted, otherwise false
     * @param write True if write right is granted, otherwise false
     * @return The access right that was created or updated.
     * @throws IllegalArgumentException Method creates new access only
     * if the path is not null, otherwise exception will be thrown.
     * @see AccessRight
     */
    public AccessRight createAccessRight(String path, boolean read, boolean write)
    {         
        if(path == null)
        {
            throw new IllegalArgumentException("Cannot create access right");
        } //End of if(path == null)

        // Paths are matched by file equality through PFileUtils, so two spellings of one path
        // update the same entry instead of adding a second one.
        AccessRight access = getAccessRight(path);
        
        //update right if no new created
        if (access != null)
        {
            access.setRead(read);
            access.setWrite(write);
        }
        else
        {
            //create new right
            access = new AccessRight(path, read, write);
            myAccessRights.add(access);
        }            
        return access;
    }

    /**
     * Deletes an access right related to given path
     * @param path The path of the access right
     */
    public void deleteAccessRight(String path)
    {
        //compare files not paths
        File requested = new File(path);
        File accessFile = null;

        //loop all access rights
        Iterator iter = myAccessRights.iterator();
        AccessRight access = null;
        while(iter.hasNext())
        {
            access = (AccessRight)iter.next();
            accessFile = new File(access.getPath());
            
            if(accessFile.equals(requested))
            {
                // Removing through the collection during iteration is only allowed because the
                // loop breaks right after it. Continuing the loop would throw
                // ConcurrentModificationException.
                myAccessRights.remove(access);
                break;
            }
        }
    }
    
    /**
     * Returns all access rights in one collection.
     * The collection contains AccessRight objects.
     * @return The user access rights
     */
    public Collection getAccessRights()
    {
        return new ArrayList(myAccessRights);
    }

    /**
     * Returns the access right related to the given path.
     * @param path The path to get the access right for
     * @return The access right related to the given path
     */
    public AccessRight getAccessRight(String path)
    {
        Iterator iter = myAccessRights.iterator();
        AccessRight access = null;
        
        //compare files not paths (the separators and different notations of files may confuse)
        File requested = new File(path);
        File found = null;
        while(iter.hasNext())
        {
            access = (AccessRight)iter.next();
            found = new File(access.getPath());
            
            //determine if equal
            if(PFileUtils.isEqual(requested, found))
            {
                return access;
            }
        }
        return null;
    }

    /**
     * Determines if read operation to given path is allowed
     * @param path The path to operate on
     * @return True if user can perform read on given path
     * otherwise false
     */
    public boolean canRead(String path)
    {
        // A right that exactly matches the path decides the result alone, even when it denies
        // access and a parent grants it.
        AccessRight access = getAccessRight(path);
        if(access != null)
        {
            return access.canRead(); //let the node to determine
        }
        
        // Without an exact match, the right on the nearest parent directory decides read,
        // whether it grants or denies it.
        AccessRight nearest = getNearestParentAccessRight(path);
        return nearest != null && nearest.canRead();
    }
    
    /**
     * Determines if write operation to given path is allowed
     * @param path The path to operate on
     * @return True if user can perform write on given path
     * otherwise false
     */
    public boolean canWrite(String path)
    {
        AccessRight access = getAccessRight(path);
        if(access != null)
        {
            return access.canWrite(); //let the node to determine
        }
        
        // This has the same inheritance as canRead: the right on the nearest parent directory
        // decides write, whether it grants or denies it.
        AccessRight nearest = getNearestParentAccessRight(path);
        return nearest != null && nearest.canWrite();
    }

    /**
     * Returns the right on the nearest parent directory of the given path, or null if no right
     * is on a parent directory.
     */
    private AccessRight getNearestParentAccessRight(String path)
    {
        //determine is any right in the parents (children depend on the one in parent level)
        Iterator iter = myAccessRights.iterator();
        AccessRight nearest = null;
        while(iter.hasNext())
        {
            //accept right only from the parent
            AccessRight access = (AccessRight)iter.next();
            
            //the right comes from the parent so determine is is parent
            if(isParentDirectory(access.getPath(), path)
                && (nearest == null || isParentDirectory(nearest.getPath(), access.getPath())))
            {
                //these are in relation with the requested path so keep the closest one
                nearest = access;
            }
        }
        return nearest;
    }

    /**
     * Getter for user name
     * @return The user name
     */
    public String getUserName()
    {
        return myUserName;
    }

    /**
     * Setter for home directory of the user
     * @param dir New home directory
     */
    public void setHomeDir(String dir)
    {
        myHomeDir = dir;
    }
    
    /**
     * Returns the home directory of the user
     * @return Home directory
     */
    public String getHomeDir()
    {
        return myHomeDir;
    }

    /**
     * Getter for user password
     * @return The password of the user
     */
    public String getPassword()
    {
        return myPassword;
    }

    /**
     * Setter for user password
     * @param password The new password to set
     */
    public void setPassword(String password)
    {
        myPassword = password;
    }

    /**
     * Equals method for this class. If another object is instance
     * of UserProfile and the user names of the profiles are equal
     * the profiles are considered to be equals.
     * @param user Object to compare to
     * @return True if equals otherwise false
     */
    @Override
    public boolean equals(Object user)
    {
        boolean equals = false;
        if(user != null && user instanceof UserProfile)
        {
            // Identity is the user name only, which matches hashCode. The list removal in
            // deleteUser relies on this equality.
            equals = ((UserProfile)user).myUserName.equals(myUserName);
        }
        return equals;
    }
    
    /**
     * Default hashcode method. User only the hashcode method of the user name
     * since that is enough for this case.
     * @return Integer hashcode
     */
    @Override
    public int hashCode()
    {
        return myUserName.hashCode();
    }
    
    /*
     * Determines if given paths 1st one is in a parent
     * directory or the same as the 2nd.
     */
    private boolean isParentDirectory(String parentPath, String path)
    {
        return PFileUtils.isParent(new File(parentPath), new File(path));
    }
}
