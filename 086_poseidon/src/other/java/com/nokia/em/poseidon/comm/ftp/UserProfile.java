package com.nokia.em.poseidon.comm.ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class is the profile for a user. This includes the user name, home directory, and
 * file access right.
 * 
 * Each user has UserProfile object. The access rights permits the user to download
 * and upload the file from their own home directories and The access right grants or deny
 * permission for other directories (the files in the directories).
 * 
 **/
public class UserProfile {

    private String userName;
    private String password;
    private String homeDir;
    private Collection accessRights;

    /**
     * Creates an UserProfile for a user.
     *@param userName The user name.
     *@param password The user password.
     *@param homeDir The home directory.
     */
    protected UserProfile(String userName, String password, String homeDir) {

        if (null == userName || null == password || null == homeDir) {
			throw new IllegalArgumentException(messages[1]);
		}

        this.userName = userName;
        this.password = password;
        this.homeDir = homeDir;
        accessRights = new ArrayList();
    }


    /** Creates an access right for a directory.
	 *@param path Path of the directory.
	 *@param readable Read Permissions. 
	 *@param writable Write Permissions.
	 *@return Returns the created access right.
     */
    public AccessRight createAccessRight(String path, boolean readable, boolean writable) {

		if (null == path) {
			throw new IllegalArgumentException(messages[0]);
		}

        AccessRight right = getAccessRight(path);
        
        if (null != right) {
            // The path already have access right so just change its rights.
            right.setRead(readable);
            right.setWrite(writable);
            return right;
        } else {
            // Create new access right object.
            right = new AccessRight(path, readable, writable);
        }
        
        accessRights.add(right);
       
        return right;
    }

    /** Deletes the access right for given path.
     *@param path access right directory.
     */
    public void deleteAccessRight(String path) {
        
        File searchFile = new File(path);

        Iterator it = accessRights.iterator();

        while (it.hasNext()) {
            
            AccessRight right = (AccessRight) it.next();
            File rightFile = new File(right.getPath());
            
            if (rightFile.equals(searchFile)) {
                accessRights.remove(right);
                return;
            }
        }
    }

    /** Gets the access rights for the user.
     * @return A Copy of the Collection of the access rights.
     * 
     * */
    public Collection getAccessRights() {
    	return new ArrayList(accessRights);
    }

    /** Gets the access right for given directory path.
     * @param path The path of the directory.
     * @return AccessRight for the path.
     */
    public AccessRight getAccessRight(String path) {

        Iterator it = accessRights.iterator();
        File searchFile = new File(path);

        while (it.hasNext()) {

            AccessRight right = (AccessRight) it.next();
            File rightFile = new File(right.getPath());
           
            if (rightFile.equals(searchFile)) {
              // Found access right.
                return right;
            }
        }
        return null;
    }

    /**
     * Checks if the user has permission to read a file.
     * @return True if user has the permission to read the file.
     */
    public boolean canRead(String filePath) {

        AccessRight fileRight = getAccessRight(filePath);
        if (fileRight == null) {
            Iterator it = accessRights.iterator();
            // Check if parent directories have access right
            // and if they do then resolve if file is under there.
            AccessRight nearest = null;
            while (it.hasNext()) {

                AccessRight right = (AccessRight) it.next();

                if (isWithinDir(right.getPath(), filePath)
                        && (nearest == null || isWithinDir(nearest.getPath(), right.getPath()))) {
                    nearest = right;
                }
            }
            return nearest != null && nearest.canRead();
        }
        return fileRight.canRead();
    }


    /**
     * Check if the user has permission to write a file.
     * @return True If user has the permission to write the file.
     */
    public boolean canWrite(String filePath) {

        AccessRight fileRight = getAccessRight(filePath);
        if (fileRight == null) {
            Iterator it = accessRights.iterator();
            // Check if parent directories have access right
            // and if they do then resolve if file is under there.
            AccessRight nearest = null;
            
            while (it.hasNext()) {
            	
                AccessRight right = (AccessRight) it.next();

                if (isWithinDir(right.getPath(), filePath)
                        && (nearest == null || isWithinDir(nearest.getPath(), right.getPath()))) {
                    nearest = right;
                }
            }
            return nearest != null && nearest.canWrite();
        }
        return fileRight.canWrite();
    }


    /**
     * Gets the user name.
     * @return the user name.
     */
    public String getUserName() {
        return userName;
    }


    /**
     * Sets a new home directory.
     * @param homeDir new home directory
     */
    public void setHomeDir(String homeDir) {
        this.homeDir = homeDir;
    }

    /**
	 * Gets the home directory.
	 * @return The home directory.
	 */
    public String getHomeDir() {
        return homeDir;
    }

    /**
     * Gets the user password.
     * @return The password for the user.
     */
    public String getPassword() {
        return password;
    }

    /**
	 * Sets the user password.
	 * @param password The new password.
	 */
    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * Check if two user profiles are same.
     * The two user profiles are same, iff they
     * have the same user name.
     * 
     * @param obj Another UserProfile object to compare to this object.
     */
    @Override
	public boolean equals(Object obj) {
        return null != obj && obj instanceof UserProfile && ((UserProfile) obj).userName.equals(userName);
    }

    private boolean isWithinDir(String dirPath, String filePath) {

        File dirFile = new File(dirPath);
        File file = new File(filePath);

        int filePathLen = file.getPath().length();
        if (filePathLen >= dirFile.getPath().length()) {
            String dir = dirFile.getPath();
            if (!file.getPath().startsWith(dir)) {
                return false;
            }
            // The prefix must end at a path separator, not inside a name.
            return filePathLen == dir.length()
                    || dir.endsWith(File.separator)
                    || file.getPath().charAt(dir.length()) == File.separatorChar;
        }
        return false;
    }

    /**
     * Messages used */
	private static final String[] messages = {

			decode(""),
			decode(""),
		};

    /**
     * Strings are stored XOR-encoded; this restores them.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int[] key = {113, 49, 81, 21, 40};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
