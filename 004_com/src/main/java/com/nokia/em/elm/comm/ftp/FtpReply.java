package com.nokia.em.elm.comm.ftp;

/**
 *	3.2.  FTP REPLIES
 *
 *		   Replies to File Transfer Protocol commands are devised to ensure the
 *		   synchronization of requests and actions in the process of file
 *		   transfer, and to guarantee that the user process always knows the
 *		   state of the Server.  Every command must generate exactly one reply,
 *		   although there may be more than one possible reply for any given
 *		   command.  The details of the command-reply sequence are made explicit
 *		   in Section 5 of this document.
 *
 *		   The three digits of the reply each have a special significance.  The
 *		   first digit denotes whether the response is good, bad or
 *		   incomplete.  An unsophisticated User-process will be able to
 *		   determine its next action by merely examining this first digit.  A
 *		   User-process interested in finer gradation can examine the second
 *		   digit.  The third digit is used to provide information which is of
 *		   greater detail than can be conveyed within the response code.
 *
 *		   The second and third digits will have the following function and
 *		   significance:
 *
 *		   The second digit encodes responses in specific categories:
 *			   0 - Syntax - These replies refer to syntax errors,
 *				syntactically correct commands that don't fit any
 *				functional category, unimplemented or superfluous
 *				commands.
 *
 *			   1 - Information - These are replies to requests for
 *				information, such as status or help.
 *
 *			   2 - Connections - Replies referring to the control and
 *				data connections.
 *
 *			   3 - Authentication and accounting - Replies for the
 *				login process and accounting procedures.
 *
 *			   4 - Unspecified as yet.
 *
 *			   5 - File system - These replies indicate the status
 *				of the Server file system vis-a-vis the requested
 *				transfer or other file system action.
 */

public class FtpReply
{
	/**
	 * 150 - File status okay (about to open data connection).
	 */
	public static final String OPEN_DATA_CONN_150= "150";

	/**
	 * 200 - Command okay.
	 */
	public static final String COMMAND_OK_200= "200";

	/**
	 * 214 - Response to human to clarify the use of the server
	 */
	public static final String HELP_MESSAGE_214= "214";

	/**
	 * 215 - Reply to query for system type
	 */
	public static final String SYSTEM_TYPE_215= "215";

	/**
	 * 220 - Service ready for new user.
	 */
	public static final String SERVICE_READY_220= "220";

	/**
	 * 221 - Service closing control connection.
	 */
	public static final String SERVICE_CLOSING_221= "221";

	/**
	 * 226 - Closing data connection.
	 */
	public static final String CLOSE_DATA_CONN_226= "226";

	/**
	 * 227 - Entering Passive Mode (h1,h2,h3,h4,p1,p2).
	 */
	public static final String PASSIVE_MODE_227= "227";

	/**
	 * 230 - User logged in, proceed.
	 */
	public static final String USER_LOGGED_IN_230= "230";

	/**
	 * 250 - Requested file action okay, completed.
	 */
	public static final String FILE_ACTION_OK_250= "250";

	/**
	 * 257 - "PATHNAME" created.
	 */
	public static final String PATH_NAME_257= "257";

	/**
	 * 331 - User name okay, need password.
	 */
	public static final String USER_OK_NEED_PASS_331= "331";

	/**
	 * 425 - Cannot open data connection.
	 */
	public static final String CANNOT_OPEN_DATA_CONN_425= "425";

	/**
	 * 426 - Connection closed; transfer aborted.
	 */
	public static final String CONNECTION_CLOSED_426= "426";

	/**
	 * 450 - Requested file action not taken.
     *     File unavailable (e.g., file busy).
	 */
	public static final String FILE_NOT_AVAILABLE_450= "450";

	/**
	 * 452 - Requested action not taken.
	 *     Insufficient storage space in system.
	 */
	public static final String NOT_ENOUGH_SPACE_452= "452";

	/**
	 * 501 - Syntax error in parameters or arguments.
	 */
	public static final String INVALID_PARAMS_501= "501";

	/**
	 * 502 - Command not implemented.
	 */
	public static final String COMMAND_NOT_IMPL_502= "502";

	/**
	 * 503 - Bad sequence of commands.
	 */
	public static final String BAD_SEQUENCE_503= "503";

	/**
	 * 504 - Command not implemented for that parameter.
	 */
	public static final String PARAM_NOT_SUPPORTED_504= "504";

	/**
	 * 530 - Not logged in.
	 */
	public static final String NOT_LOGGED_IN_530= "530";

	/**
	 * 550 - Requested action not taken. -file unavailable
	 */
	public static final String FILE_NOT_AVAILABLE_550= "550";

	/**
	 * myFullReply is built once in the constructor from code and message, neither of which changes
	 * afterwards.
	 */
	private String myCode;
	private String myMessage;
	private String myFullReply;

	/**
	 * FtpReply constructor.
	 * @param code Reply code.
	 * @param message Reply text.
	 */
	public FtpReply(String code, String message)
	{
		// The code is not checked here. The is* methods need a non-null code of at least one or
		// two characters.
		myCode= code;
		myMessage= message;
		myFullReply= getReplyString(myCode, myMessage);
	}
	
	/**
	 * Returns reply code.
	 * @return Reply code.
	 */
	public String getCode()
	{
		return myCode;
	}

	/**
	 * Returns reply message.
	 * @return Reply message.
	 */
	public String getMessage()
	{
		return myMessage;
	}

	/**
	 * Positive Preliminary reply (1yz).
	 */
	public boolean isPositivePreliminary()
	{
		// These five methods read the first digit of the code. A null or empty code throws.
		return myCode.charAt(0)=='1';
	}

	/**
	 * Positive Completion reply (2yz)
	 */
	public boolean isPositiveCompletion()
	{
		return myCode.charAt(0)=='2';
	}

	/**
	 * Positive Intermediate reply (3yz)
	 */
	public boolean isPositiveIntermediate()
	{
		return myCode.charAt(0)=='3';
	}

	/**
	 * Any positive reply (2yz or 3yz)
	 */
	public boolean isPositive()
	{
		// 1yz preliminary replies do not count as positive here.
		return isPositiveCompletion() || isPositiveIntermediate();
	}
	
	/**
	 * Transient Negative Completion reply (4yz).
	 */
	public boolean isTransientNegativeCompletion()
	{
		return myCode.charAt(0)=='4';
	}

	/**
	 * Permanent Negative Completion reply (5yz)
	 */
	public boolean isPermanentNegativeCompletion()
	{
		return myCode.charAt(0)=='5';
	}

	/**
	 * Any negative reply (4yz or 5yz)
	 */
	public boolean isNegative()
	{
		return isTransientNegativeCompletion() || isPermanentNegativeCompletion();
	}
	
	/**
	 * Reply concerns syntax.
	 */
	public boolean isSyntaxReply()
	{
		// The category methods read the second digit, so a code shorter than two characters
		// throws.
		return myCode.charAt(1)=='0';
	}

	/**
	 * Reply is an information reply.
	 */
	public boolean isInformationReply()
	{
		return myCode.charAt(1)=='1';
	}
	
	/**
	 * Reply is an authentication reply.
	 */
	public boolean isAuthenticationReply()
	{
		return myCode.charAt(1)=='3';
	}
	
	/**
	 * Reply is an file system reply.
	 */
	public boolean isFileSystemReply()
	{
		return myCode.charAt(1)=='5';
	}

	/**
	 * Returns reply.
	 * @return Reply.
	 */
	public String toString()
	{
		// toString and getReply return the same prebuilt string, and toString is what the control
		// connection sends.
		return myFullReply;
	}

	/**
	 * Returns reply.
	 * @return Reply.
	 */
	public String getReply()
	{
		return myFullReply;
	}

	/**
	 * Returns reply String from given information.
	 * @return Reply.
	 */
	private String getReplyString(String code, String message)
	{
		// A message that already starts with three digits and a space, e.g. "550 No such file", is
		// used unchanged and the code argument is ignored. Requiring length 4 keeps charAt(3) in
		// checkMessage in range.
		StringBuffer buffer= null;
		// Multi-line messages are detected by this JVM's line separator, so callers must join
		// lines with that same separator.
		String hyphen= System.getProperty("line.separator");

		// Message already contains a code, use it as is
		if ((null!=message) && (4<=message.length()) && (null!=checkMessage(message)))
			buffer=new StringBuffer(checkMessage(message));

		// Message given
		if (null==buffer)
		{
			buffer= new StringBuffer();
			buffer.append(code);

			// check Multiline
			// if not multi line mode
			if (null==message || - 1==message.indexOf(hyphen))
			{
				// Single-line form: code "200" with message "OK" gives "200 OK". A null message
				// gives "200 " with a trailing space.
				buffer.append(' ');
				if (null!=message)
					buffer.append(message);
			}
			else
			{
				// multi line mode
				buffer.append('-');
				// Multi-line form opens with the code and '-' and repeats the code before the
				// final part.
				int lastHyphen= message.lastIndexOf(hyphen);
				buffer.append(message.substring(0, lastHyphen+hyphen.length()));
				// last line
				buffer.append(code);
				buffer.append(' ');
				if (message.length()>lastHyphen+hyphen.length())
					buffer.append(message.substring(lastHyphen+hyphen.length()));
			}
		}

		return buffer.toString();
	}

	/**
	 * Checks whether message starts with a three digit code followed by a space.
	 * @param message : message to check
	 * @return message if check ok else null
	 */
	private String checkMessage(String message)
	{
		// The caller has already ensured at least four characters.
		if ((Character.isDigit(message.charAt(0))) &&
			(Character.isDigit(message.charAt(1))) &&
			(Character.isDigit(message.charAt(2))) &&
			(message.charAt(3)==' '))
			return message;
		else
			return null;
	}
}
