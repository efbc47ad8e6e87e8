package com.nokia.em.bts.coreasset.application.telnet;

/**
 * Client for operations over Telnet
 */
public interface OperationTelnetClient
{
    /**
     * Default port to connect to
     */
    public static final int DEFAULT_PORT = 23;
    
    /**
     * Dummy server address
     */
    public static final String DUMMY_SERVER_ADDRESS = "1.1.1.1";
    
    /**
     * username prompt
     */
    public static final String USERNAME = "username:";

    /**
     * password prompt
     */
    public static final String PASSWORD = "password:";
    
    /**
     * @param serverAddres server address
     * @throws TelnetException
     */
    public void open(String serverAddres) throws TelnetException;

    /**
     * @param serverAddres server address
     * @param serverPort server port
     * @throws TelnetException
     */
    public void open(String serverAddres, int serverPort) throws TelnetException;

    
    /**
     * Closes telnet connection 
     */
    public void close() throws TelnetException;

    /**
     * @param pTCPDataSendRequest
     * @throws TelnetException
     */
    public void send(String pTCPDataSendRequest) throws TelnetException;
    
    /**
     * Method adds listener for telnet messages
     * 
     * @param pTelnetListener
     * 
     */
    public void addTelnetListener( OperationTelnetListener pTelnetListener );

    /**
     * Method removes listener for telnet messages
     * 
     * @param pTelnetListener
     */
    public void removeTelnetListener( OperationTelnetListener pTelnetListener );
    
    /**
     * @return IPAddress of PC
     */
    public String getPCIPAddress();
    
    /**
     * @return true if the socket is connected
     */
    public boolean isConnected();
}
