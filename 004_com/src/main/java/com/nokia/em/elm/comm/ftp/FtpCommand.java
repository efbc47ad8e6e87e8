/*
 * Holds one FTP command verb, stored upper-cased, with its optional parameter strings, plus the
 * standard verb names as constants; compare matches verbs without regard to case, and toString
 * rebuilds the text form.
 */
package com.nokia.em.elm.comm.ftp;

public class FtpCommand {
	public static final String USER= "USER";
	public static final String PASSWORD= "PASS";
	public static final String QUIT= "QUIT";
	public static final String PORT= "PORT";
	public static final String PASSIVE= "PASV";
	public static final String TYPE= "TYPE";
	public static final String STRUCTURE= "STRU";
	public static final String MODE= "MODE";
	public static final String RETRIEVE= "RETR";
	public static final String STORE= "STOR";
	public static final String ABORT= "ABOR";
	public static final String LIST= "LIST";
	public static final String SIZE= "SIZE";
	public static final String NAMELIST= "NLST";
	public static final String SYSTEM= "SYST";
	public static final String NOOPER= "NOOP";
	public static final String CHANGEDIR= "CWD";
	public static final String XCHANGEDIR= "XCWD";
	public static final String DIRUP= "CDUP";
	public static final String XDIRUP= "XCDUP";
	public static final String PRINTDIR= "PWD";
	public static final String XPRINTDIR= "XPWD";
	public static final String HELP= "HELP";
	
	private String myCommand;
	private String[] myParams;
	
	public FtpCommand(String command)
	{
		this(command, null);
	}
	
	public FtpCommand(String command, String[] params)
	{
		// Upper-casing here lets callers test getCommand against the constants with equals; a null
		// command throws NullPointerException.
		myCommand= command.toUpperCase();
		myParams= params;
	}
	
	public String getCommand()
	{
		return myCommand;
	}
	
	/**
	 * Returns a fresh copy so callers cannot alter the stored array; with no params an empty array
	 * comes back instead of null.
	 */
	public String[] getParams()
	{
		if(null!=myParams)
		{
			String[] params= new String[myParams.length];
			System.arraycopy(myParams, 0, params, 0, myParams.length);
			return params;
		}
		else
			return new String[0];
	}
	
	public boolean compare(String command)
	{
		return myCommand.equalsIgnoreCase(command);
	}
	
	/**
	 * Joins the verb and each non-null param with single spaces, e.g. RETR with {"a.txt", null}
	 * gives "RETR a.txt".
	 */
	public String toString()
	{
		StringBuffer buffer= new StringBuffer(myCommand);
		
		if(null!=myParams)
			for(int i=0; i<myParams.length; i++)
				if(myParams[i]!=null)
				{
					buffer.append(" ");
					buffer.append(myParams[i]);
				}
				
		return buffer.toString();
	}
}
