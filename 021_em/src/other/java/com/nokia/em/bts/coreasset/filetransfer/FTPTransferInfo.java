package com.nokia.em.bts.coreasset.filetransfer;

/**
 * 
 * This is an information holder for FTP transfer this shall go to client side.
 * 
 */
public class FTPTransferInfo
{
    /**
     * The file id. This could be the absolute path of the file.
     */
    private String myFileId;

    /**
     * The FTP server address and the port number are stored with this variable.
     * In format like <192.168.5.1> or <192.168.5.1:8080>. It is possible that the port number is missing.
     */
    private String myServerAddress;
    
    /**
     * FTP credentials are stored with those variables.
     */
    private String myUsername;
    /**
     * The caller's array is kept as given, so clearing it outside also clears it here.
     */
    private char[] myPassword;

    /**
     * Constructor with initial values.
     * @param fileId
     * @param serverAddress the address and port for FTP server.
     * @param userName
     * @param password
     */
    public FTPTransferInfo(String fileId, String serverAddress, String userName, char[] password)
    {
        myFileId = fileId;
        myServerAddress = serverAddress;
        myUsername = userName;
        // A null password becomes an empty array, so getPassword never returns null.
        if(password == null)
        {
        	myPassword = new char[0];
        }
        else
        {
        	myPassword = password;
        }
    }

    /**
     * The constructor with DUMMY initial values. The values can be set later
     * with the setters.
     * 
     * The "Unknown" is used for Strings.
     */
    public FTPTransferInfo()
    {
        // Placeholder values so that no field is null before the setters are called.
        this("Unknown", "Unknown", "Unknown", "Unknown".toCharArray());
    }


    public final String getFileId()
    {
        return myFileId;
    }
    
    /**
     * The FTP server address and the port number are stored with this variable.
     * In format like <192.168.5.1> or <192.168.5.1:8080>.
     */
    public final String getServerAddress()
    {
        return myServerAddress;
    }
    
    public final String getUserName()
    {
        return myUsername;
    }
    
    public final char[] getPassword()
    {
        return myPassword;
    }

    /**
     * Sets the same field that getFileId reads.
     */
    public final void setFileName(String fileId)
    {
        myFileId = fileId;
    }
    
    /**
     * The FTP server address and the port number are stored with this variable.
     * In format like <203.0.113.34:1234>.
     */
    public final void setServerAddress(String serverAddress)
    {
        myServerAddress = serverAddress;
    }
    
    public final void setUserName(String userName)
    {
        myUsername = userName;
    }
    
    /**
     * Same null rule as the constructor: null is stored as an empty array.
     */
    public final void setPassword(char[] password)
    {
    	if(password == null)
    	{
    		myPassword = new char[0];
    	}
    	else
    	{
    		myPassword = password;
    	}
    }

}
