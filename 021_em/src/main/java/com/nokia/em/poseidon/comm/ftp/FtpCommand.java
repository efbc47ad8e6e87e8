package com.nokia.em.poseidon.comm.ftp;

/**
 * FTP control connection FTP commands.
 * 
 */
public class FtpCommand {
    /** login commands **/
    /** command USER */
    public static final String USER = "USER";
    /** command PASS */
    public static final String PASSWORD = "PASS";
    /** command QUIT */
    public static final String QUIT = "QUIT";

    /** Transfer parameter commands **/
    /** command PORT */
    public static final String PORT = "PORT";
    /** command PASV */
    public static final String PASSIVE = "PASV";
    /** command TYPE */
    public static final String TYPE = "TYPE";
    /** command STRU */
    public static final String STRUCTURE = "STRU";
    /** command MODE */
    public static final String MODE = "MODE";

    /** FTP service commands **/
    /** command RETR */
    public static final String RETRIEVE = "RETR";
    /** command STOR */
    public static final String STORE = "STOR";
    /** command ABOR */
    public static final String ABORT = "ABOR";
    /** command LIST */
    public static final String LIST = "LIST";
    /** command DELE */
    public static final String DELETE = "DELE";
    /** command SIZE */
    public static final String SIZE = "SIZE";
    /** command NLST */
    public static final String NAMELIST = "NLST";
    /** command SYST */
    public static final String SYSTEM = "SYST";
    /** command NOOP */
    public static final String NOOPER = "NOOP";

    /** directory commands **/
    /** command MKD */
    public static final String MAKEDIR = "MKD";
    /** command RMD */
    public static final String REMOVEDIR = "RMD";
    /** command CWD */
    public static final String CHANGEDIR = "CWD";
    /** command XCWD */
    public static final String XCHANGEDIR = "XCWD";
    /** command CDUP */
    public static final String DIRUP = "CDUP";
    /** command XCDUP */
    public static final String XDIRUP = "XCDUP";
    /** command PWD */
    public static final String PRINTDIR = "PWD";
    /** command XPWD */
    public static final String XPRINTDIR = "XPWD";
    /** command HELP */
    public static final String HELP = "HELP";

    // member variables
    private String myCommand;
    /**
     * Stays null when built with the one-argument constructor; getParams and toString both treat
     * null as "no parameters".
     */
    private String[] myParams;

    /**
     * Construct ftp command with command string and no parameters.
     * 
     * @param command The command string.
     */
    public FtpCommand(String command) {
        // A null parameter array means no parameters.
        this(command, null);
    }

    /**
     * Construct ftp command with command string and parameters.
     * 
     * @param command The command string.
     * @param params The parameters for the command.
     */
    public FtpCommand(String command, String[] params) {
        // Stored upper-cased, so getCommand always returns upper case, whatever case the client
        // sent. A null command throws NullPointerException here.
        myCommand = command.toUpperCase();
        myParams = params;
    }

    /**
     * Get the command (not the parameters).
     * 
     * @return The command string.
     */
    public String getCommand() {
        return myCommand;
    }

    /**
     * Get command's argument strings.
     * 
     * @return The parameter string array.
     */
    public String[] getParams() {
        // Returns a copy, so callers cannot change this command's parameters through the returned
        // array. Never returns null: a null parameter array becomes an empty one.
        String parmList[] = null;
        if (null != myParams) {
            parmList = new String[myParams.length];
            System.arraycopy(myParams, 0, parmList, 0, myParams.length);
        }
        else {
            parmList = new String[0];
        }
        return parmList;
    }

    /**
     * Compare a string to the command. True if both are the same, false otherwise.
     * 
     * @param command The command string to compare.
     * @return True if both are the same, false otherwise.
     */
    public boolean compare(String command) {
        // Case-insensitive, although the stored command is already upper case. A null argument
        // gives false.
        return myCommand.equalsIgnoreCase(command);
    }

    /**
     * Creates single command String out of the data.
     * 
     * @return Command string.
     */
    public String toString() {
        // Builds the command followed by each parameter, separated by single spaces. For example,
        // "RETR" with {"a.txt", null, ""} becomes "RETR a.txt", because null and empty parameters
        // are skipped.
        StringBuffer strBuffer = new StringBuffer(myCommand);

        if (null != myParams) {
            for ( int i = 0; i < myParams.length; i++ ) {
                if ((null != myParams[i]) && (myParams[i].length() != 0)) {
                    strBuffer.append(" ").append(myParams[i]);
                }
            }
        }
        return strBuffer.toString();
    }
}
