package com.nokia.em.elm.comm.ftp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 *	User information for the FTP Server
 */
public class UserProfile {

	/**
	 * User name
	 */
	private String 	myUserName;
	/**
	 * User password
	 */
	private String 	myPassword;
	/**
	 * User home directory
	 */
	private String myHomeDir;
	
	/**
	 * Access rights
	 */
	private Collection myAccessRights;
	
	/**
	 * All three values are required. Any null throws IllegalArgumentException, and the
	 * access-right list starts empty.
	 */
	protected UserProfile(String userName, String password, String homeDir) 
	{
		if (null!=userName && 
				null!=password &&
				null!=homeDir)
		{
			myUserName= userName;
			myPassword= password;
			myHomeDir= homeDir;
			myAccessRights= new ArrayList();
		}
		else
			throw new IllegalArgumentException("Cannot create user profile");
	}

	/**
	 * Creates or updates the right for a path. Paths are matched with File.equals, which compares
	 * path names, not resolved locations.
	 */
	public AccessRight createAccessRight(String path, boolean read, boolean write)
	{
		AccessRight accessRight= null;
		
		if (null!=path)
		{
			accessRight= getAccessRight(path);
			if (null!=accessRight)
			{
				accessRight.setRead(read);
				accessRight.setWrite(write);
			}
			else
			{
				accessRight= new AccessRight(path, read, write);
				myAccessRights.add(accessRight);
			}
		}
		else
			throw new IllegalArgumentException("Cannot create access right");
		
		return accessRight;
	}
	
	/**
	 * Removes at most one matching right. Breaking right after remove keeps the iterator from
	 * being used after the list changed.
	 */
	public void deleteAccessRight(String path)
	{
		AccessRight accessRight= null;
		File folder= new File(path);
		Iterator iterator= myAccessRights.iterator();
		File dir= null;
		while (iterator.hasNext())
		{
			accessRight= (AccessRight)iterator.next();
			dir= new File(accessRight.getPath());
			if (dir.equals(folder))
			{
				myAccessRights.remove(accessRight);
				break;
			}
		}	
	}
	
	/**
	 * Returns a copy of the list, but the AccessRight objects are shared.
	 */
	public Collection getAccessRights()
	{
		return new ArrayList(myAccessRights);
	}
	
	public AccessRight getAccessRight(String path)
	{
		Iterator iterator= myAccessRights.iterator();
		AccessRight accessRight= null;
		File folder= new File(path);
		File dir= null;
		while (iterator.hasNext())
		{
			accessRight= (AccessRight)iterator.next();
			dir= new File(accessRight.getPath());
			if (dir.equals(folder))
				return accessRight;
		}
		return null;
	}
	
	/**
	 * An exact entry decides alone. Otherwise the nearest parent entry decides. With /data
	 * readable and /data/priv not, both /data/priv and /data/priv/x are denied.
	 */
	public boolean canRead(String path)
	{
		AccessRight accessRight= findDecidingAccessRight(path);
		return accessRight!=null && accessRight.canRead();
	}
	
	/**
	 * Same rule as canRead, applied to write rights.
	 */
	public boolean canWrite(String path)
	{
		AccessRight accessRight= findDecidingAccessRight(path);
		return accessRight!=null && accessRight.canWrite();
	}
	
	/**
	 * The entry that decides access to a path: the exact entry if there is one, else the nearest
	 * parent entry, else null.
	 */
	private AccessRight findDecidingAccessRight(String path)
	{
		AccessRight accessRight= findAccessRight(path);
		if (accessRight!=null)
			return accessRight;
		Iterator iterator= myAccessRights.iterator();
		AccessRight nearest= null;
		while (iterator.hasNext())
		{
			accessRight= (AccessRight)iterator.next();
			if (isParentDirectory(accessRight.getPath(), path)
				&& (nearest==null || isParentDirectory(nearest.getPath(), accessRight.getPath())))
			{
				nearest= accessRight;
			}
		}
		return nearest;
	}
	
	/**
	 * Exact entry for a path, matched by name first and then by resolved location.
	 */
	private AccessRight findAccessRight(String path)
	{
		AccessRight accessRight= getAccessRight(path);
		if (null!=accessRight)
			return accessRight;
		Iterator iterator= myAccessRights.iterator();
		while (iterator.hasNext())
		{
			accessRight= (AccessRight)iterator.next();
			if (isParentDirectory(accessRight.getPath(), path) && isParentDirectory(path, accessRight.getPath()))
				return accessRight;
		}
		return null;
	}
	
	public String getUserName()
	{
		return myUserName;
	}

	/**
	 * @param homeDir The homeDir to set.
	 */
	public void setHomeDir(String homeDir)
	{
		this.myHomeDir= homeDir;
	}

	/**
	 * @return Returns the homeDir.
	 */
	public String getHomeDir()
	{
		return myHomeDir;
	}
	
	public String getPassword()
	{
		return myPassword;
	}
	
	public void setPassword(String password)
	{
		myPassword= password;
	}
	
	 /**
     * Compare if two objects are equivalent.
     * Two profiles are equivalent if their user names are equal.
     *
     * @param other Other object of profiles.
     * @return True if user names are equal.
     */
    public boolean equals(Object other)
    {
		// Equality is by user name only, which is what removal from the user Vector in
		// ServerConfiguration relies on.
		boolean result= false;

		if ((null!=other) && (other instanceof UserProfile))
			result= (((UserProfile)other).getUserName()).equals(myUserName);

		return result;
	}
	
	/**
	 * Canonical paths resolve "..", so /data/../etc is not under /data. The separator check
	 * rejects sibling prefixes: /data is a parent of /data/x but not of /database. A path counts
	 * as its own parent, and a resolution error counts as not a parent.
	 */
	private boolean isParentDirectory(String dir, String path)
	{
		File dirFile= new File(dir);
		File pathFile= new File(path);
		String dirPath;
		String filePath;
		try
		{
			dirPath= dirFile.getCanonicalPath();
			filePath= pathFile.getCanonicalPath();
		}
		catch (IOException e)
		{
			return false;
		}
		if (filePath.length()>=dirPath.length())
			// the prefix must end at a path separator, not inside a name
			return filePath.startsWith(dirPath)
					&& (filePath.length()==dirPath.length()
						|| dirPath.endsWith(File.separator)
						|| filePath.charAt(dirPath.length())==File.separatorChar);
		else
			return false;
	}
}
