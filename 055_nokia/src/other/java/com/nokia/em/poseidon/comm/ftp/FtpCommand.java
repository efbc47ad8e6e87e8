package com.nokia.em.poseidon.comm.ftp;

/**
 * This is represents FTP command.
 * 
 * 
 */
public class FtpCommand {

    // FTP access commands
    public static final String USER = "USER";
    public static final String PASSWORD = "PASS";
    public static final String QUIT = "QUIT";

    // FTP transfer commands
    public static final String PORT = "PORT";
    public static final String PASSIVE = "PASV";
    public static final String TYPE = "TYPE";
    public static final String STRUCTURE = "STRU";
    public static final String MODE = "MODE";
    public static final String RETRIEVE = "RETR";
    public static final String STORE = "STOR";
    public static final String ABORT = "ABOR";

    // FTP service commands
    public static final String LIST = "LIST";
    public static final String DELETE = "DELE";
    public static final String SIZE = "SIZE";
    public static final String NAMELIST = "NLST";
    public static final String SYSTEM = "SYST";
    public static final String NOOPER = "NOOP";

    // FTP directory access commands
    public static final String CHANGEDIR = "CWD";
    public static final String MAKEDIR = "MKD";
    public static final String REMOVEDIR = "RMD";
    public static final String XCHANGEDIR = "XCWD";
    public static final String DIRUP = "CDUP";
    public static final String XDIRUP = "XCDUP";
    public static final String PRINTDIR = "PWD";
    public static final String XPRINTDIR = "XPWD";

    // FTP local service commands
    public static final String HELP = "HELP";

    // FTP command
    private String myCommand = null;

    // FTP command parameters
    private String[] myParams = null;

    /**
     * New FTP command.
     * 
     * @param aCommand
     */
    public FtpCommand(String aCommand) {
        this(aCommand, null);
    }

    /**
     * New FTP command.
     * 
     * @param aCommand
     * @param aParams
     */
    public FtpCommand(String aCommand, String[] aParams) {
        // Stored upper-case, so getCommand never returns the caller's original case.
        myCommand = aCommand.toUpperCase();
        myParams = aParams;
    }

    /**
     * Get command string
     *
     * @return
     */
    public String getCommand() {
        return myCommand;
    }

    /**
     * Get parameter list for this command.
     *
     * @return
     */
    public String[] getParams() {
        // Returns a copy so callers cannot change the stored parameters; never returns null.
        if (myParams != null) {
            String[] copy = new String[myParams.length];
            System.arraycopy(myParams, 0, copy, 0, myParams.length);
            return copy;
        }
        return new String[0];
    }

    /**
     * Compare current command to any string
     *
     * @param aCommand
     * @return
     */
    public boolean compare(String aCommand) {
        // Case-insensitive, so "user" matches USER.
        return myCommand.equalsIgnoreCase(aCommand);
    }

    /**
     * Get this command as string
     *
     * @return
     */
    public String toString() {
        StringBuffer commandB = new StringBuffer(myCommand);
        if (myParams != null) {
            for (int i = 0; i < myParams.length; i++) {
                // Null or empty parameters are skipped, e.g. {"a", "", "b"} gives "CMD a b".
                if (myParams[i] != null && myParams[i].length() != 0) {
                    commandB.append(" ");
                    commandB.append(myParams[i]);
                }
            }
        }

        return commandB.toString();
    }

}
