package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FtpFileTracker
{
    private String host;
    private String username;
    private String password;
    private Collection entries;

    protected FtpFileTracker(String host, String username, String password)
    {
        if(host == null || username == null || password == null)
        {
            throw new IllegalArgumentException(strings[1]);
        }
        
        this.host = host;
        this.username = username;
        this.password = password;
        
        entries = new ArrayList();
    }
    
    /**
     * Adds a new FTP entry to the FtpFileTracker so that it knows cover it.<br>
     * Note that if the file is already covered by other FTP entry inside this FtpFileTracker, 
     * then this method does not add a new entry but returns the existing one.<br>
     * If the entry exists, the two boolean arguments of this method override the values in the existing 
     * FTP entry, but otherwise the method behaves as usual.
     *  
     * @param file The file that can uploaded through this new entry.
     * @param backup Whether upload on backup is covered by this FTP entry.
     * @param crush Whether upload on crushes is covered by this FTP entry.
     * @return A pointer to the FtpEntry that covers the given File.
     */
    public FtpEntry addEntry(String file, boolean backup, boolean crush)
    {
        if(file == null)
        {
            throw new IllegalArgumentException(strings[0]);
        }
        
        FtpEntry entry = findEntry(file);
        if(entry != null)
        {
            entry.setUploadOnBackup(backup);
            entry.setUploadOnCrush(crush);
        }
        else
        {
            entry = new FtpEntry(file, backup, crush);
            entries.add(entry);
        }
        return entry;
    }
    
    /**
     * Removes the FTP entry with the given filename from the File Tracker.
     * @param file The file name of the entry to be removed.
     */
    public void removeEntry(String file)
    {
        File f = new File(file);
        for(Iterator it = entries.iterator(); it.hasNext();)
        {
            FtpEntry entry = (FtpEntry)it.next();
            File ef = new File (entry.getFile());
            if(ef.equals(f))
            {
                entries.remove(entry);
                break;
            }
        }
    }
    
    /**
     * Returns a Collection of the FTP File Entries contained in this Tracker.<br>
     * Only a shallow copy of all entries is returned, so any changes done to the returned entries will be reflected in this tracker.
     * @return Collection of FtpEntry objects contained in this File Tracker.
     */
    public Collection getEntries()
    {
        return new ArrayList(entries);
    }
    
    /**
     * Returns the FTP entry object that has the given target filename, if such an entry is found.<br>
     * Otherwise, returns null.
     */
    public FtpEntry findEntry(String targetFile)
    {
        File f = new File(targetFile);
        for(Iterator it = entries.iterator(); it.hasNext();)
        {
            FtpEntry entry = (FtpEntry)it.next();
            File ef = new File(entry.getFile());
            if(FileUtils2.isSameFileName(f, ef))
            {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Checks whether the given file is covered by an upload on a backup.
     * @param file The file name of the file to be checked. 
     * @return True if the given file is covered by upload on backup, false otherwise.
     */
    public boolean isBCovered(String file)
    {
        boolean retVal = false;
        
        FtpEntry fe = findEntry(file);
        if(fe != null)
        {
            retVal = fe.isUploadOnBackup();
        }
        else
        {
            for(Iterator it = entries.iterator(); !retVal && it.hasNext();)
            {
                FtpEntry entry = (FtpEntry)it.next();
                if(entry.isUploadOnBackup())
                {
                    retVal = sameFile(entry.getFile(), file);
                }
            }
        }
        
        return retVal;
    }
    
    /**
     * Checks whether the given file is covered by an upload on crush.
     * @param file The file name of the file to be checked. 
     * @return True if the given file is covered by upload on crush, false otherwise.
     */
    public boolean isCCovered(String file)
    {
        boolean retVal = false;
        
        FtpEntry fe = findEntry(file);
        if(fe != null)
        {
            retVal = fe.isUploadOnCrush();
        }
        else
        {
            for(Iterator it = entries.iterator(); !retVal && it.hasNext();)
            {
                FtpEntry entry = (FtpEntry)it.next();
                if(entry.isUploadOnCrush())
                {
                    retVal = sameFile(entry.getFile(), file);
                }
            }
        }
        
        return retVal;
    }
    
    /**
     * Checks that the both files specified point at the same file.
     * @param file1 File name of the file to be checked.
     * @param file2 File name of the file to be checked.
     * @return True if both given file names point at the same actual file. False otherwise.
     */
    private boolean sameFile(String file1, String file2)
    {
        return FileUtils2.isSameFile(new File(file1), new File(file2));
    }
    
    /**
     * Returns the IP address or host name associated with this FTP connection specifier,
     * or the key that identifies this tracker container.
     */
    public String getHost()
    {
        return host;
    }
    
    /**
     * Sets the password to be used by this tracker container to access the remote host.
     * @param password The (new) password for accessing this FTP host.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    /**
     * Returns the password used to access this FTP host.
     */
    public String getPassword()
    {
        return password;
    }
    
    /**
     * Returns the username that is used to access this FTP host.
     */
    public String getUsername()
    {
        return username;
    }
    
    /**
     * Sets the username that this tracker container uses to access the remote FTP host.
     * @param username A valid username for the FTP host.
     */
    public void setUsername(String username)
    {
        this.username = username;
    }
    
    public boolean equals(Object o)
    {
        boolean retVal = false;
        
        if(o != null && (o instanceof FtpFileTracker))
        { // The object must belong to the same class to be considered equal.
            FtpFileTracker ft = (FtpFileTracker)o;
            // The two objects refer to the same host if their host names are equal.
            retVal = ft.host.equals(this.host);
        }
        
        return retVal;
    }
    
    public int hashCode()
    {
        return this.host.hashCode();
    }
    
    /** Decodes the masked string constants of this class. */
    private static String[] do_deobfuscate(String[] encoded)
    {
        for(int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; j++)
            {
                int mask;
                switch(j % 5)
                {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[j] = (char)(chars[j] ^ mask);
            }
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }
    
    private static final String[] strings = do_deobfuscate(
    new String[]{
"",
"",
});
}
