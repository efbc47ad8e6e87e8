package com.nokia.em.bts.trs.model;

/**
 * Model connection info.
 */
public class ModelConnectionInfo
{
    private String myHost;
    private String myUser;
    private String myPassword;
    
    /**
     * The field is public, so it can be set directly without going through setPort.
     */
    public int myPort;

    /**
     * Constructor
     */
    public ModelConnectionInfo()
    {
    }

    /**
     * Constructor
     */
    public ModelConnectionInfo( String aHost, String aUser, String aPassword, int aPort )
    {
        myHost = aHost;
        myUser = aUser;
        myPassword = aPassword;
        myPort= aPort;
    }
    
    /**
     * Port number getter.
     * @return port number
     */
    public int getPort() 
    {
        return myPort;
    }
    
    /**
     * Port number setter.
     * @param aNewPort new port number
     */
    public void setPort(int aNewPort)
    {
        myPort = aNewPort;
    }

    /**
     * Host getter
     * @return host
     */
    public String getHost()
    {
        return myHost;
    }

    /**
     * Host setter
     * @param aNewHost new host
     */
    public void setHost( String aNewHost )
    {
        myHost = aNewHost;
    }

    /**
     * Password getter
     * @return password
     */
    public String getPassword()
    {
        return myPassword;
    }

    /**
     * Password setter
     * @param aNewPassword new password value
     */
    public void setPassword( String aNewPassword )
    {
        myPassword = aNewPassword;
    }

    /**
     * User id getter
     * @return user id
     */
    public String getUser()
    {
        return myUser;
    }

    /**
     * User id setter
     * @param aNewUser new user id
     */
    public void setUser( String aNewUser )
    {
        myUser = aNewUser;
    }

    /**
     * returns a copy of this object
     * @return the copy
     */
    public ModelConnectionInfo getCopy()
    {
        ModelConnectionInfo rCopy = null;
        try
        {
            // newInstance on the runtime class copies a subclass as its own type. That subclass
            // needs an accessible no-argument constructor, and only these four fields are copied.
            rCopy = (ModelConnectionInfo) this.getClass().newInstance();
            rCopy.myHost = myHost;
            rCopy.myPassword = myPassword;
            rCopy.myUser = myUser;
            rCopy.myPort = myPort;
        }
        catch( Throwable e )
        {
            // Any reflection failure becomes an Error that keeps only the message.
            throw new Error( e.getMessage());
        }
        return rCopy;
    }

    /**
     * ToString method.
     * @return string representation of the connection info
     */
    public String toString()
    {
        StringBuffer rBuff = new StringBuffer();
        rBuff.append( "Host: " );
        rBuff.append( myHost );
        rBuff.append( ", User: " );
        rBuff.append( myUser );
        rBuff.append( ", Password: " );
        // The password itself is never printed, only whether it is non-null and non-empty.
        rBuff.append( (myPassword != null && !myPassword.isEmpty())?"password set":"password not set" );
        rBuff.append( ", Port: " + this.myPort );
        return rBuff.toString();
    }
}
