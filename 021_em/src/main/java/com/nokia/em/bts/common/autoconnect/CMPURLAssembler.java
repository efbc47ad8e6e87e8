package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.comm.http.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for CMP server URL assembler.
 * <p>
 * According to RFC3986, host is obtained by using host URI component, and following the grammar
 * below. <br>
 * If the cmp server port is not an integer, default value 80 is used.
 * <dl>
 * ABNF grammar of URI component "host":
 * <dd>host ::= IP-literal|IPv4address|rg-name p="|"</dd>
 * <dd>IP-literal ::= "'['" ( IPv6address|IPv6addrz|IPvFuture ) "']'"</dd>
 * <dd>IPv6addrz ::= IPv6address "%25" ZoneID</dd>
 * <dd>ZoneID ::= 1*( unreserved|pct-encoded )</dd>
 * <dd>IPv6address ::= 6(h16 ":") ls32|"::" 5(h16 ":") ls32|[ h16 ] "::" 4(h16 &quot;:&quot;)
 * 
 * <pre>
 * ls32|[ *(h16 ":") h16 ] "::" 3(h16 ":") ls32|[ *2(h16 ":") h16
 * ] "::" 2 ... ( h16 ":" ) ls32| [ *3(h16 ":") h16 ] "::" h16 ":" ls32
 * </pre>
 * 
 * <dd>| [ *4(h16 ":") h16 ] "::" ls32|[ *5(h16 ":") h16 ] "::" h16| [ *6(h16 ":") h16 ] "::"</dd>
 * <dd>ls32 ::= ( h16 ":" h16|IPv4address )</dd>
 * <dd>h16 ::= 1*4HEXDIG</dd>
 * <dd>IPvFuture ::= "v" 1*HEXDIG "." 1*( unreserved|sub-delims|":" )</dd>
 * <dd>IPv4address ::= dec-octet "." dec-octet "." dec-octet "." dec-octet</dd>
 * <dd>dec-octet ::= DIGIT /%x31-39 DIGIT /"1" 2(DIGIT)/"2" %x30-34 DIGIT</dd>
 * <dd>rg-name ::= 1*(unreserved|pct-encoded|sub-delims)</dd>
 * </dl>
 */
public final class CMPURLAssembler {
	/** Wrap opening bracket. */
	private static final char WRAP_OPENING_BRACKET_IP_ADDRESS = '[';
	
	/** Wrap closing bracket. */
	private static final char WRAP_CLOSING_BRACKET_IP_ADDRESS = ']';

	/** Rule for hexadecimal with colon IPV6 address. */
	private static final String RULE_COLON_HEXADECIMAL = "^[[0-9][a-f][A-F]:]+$";

	/**
	 * @param cmpServerIP
	 *            try to make valid IPv4, IPv6_literal IPv4Address. Can be empty string.
	 * @param cmpServerPort
	 *            Default value is 80. Can be empty string.
	 * @param cmpDirectory
	 *            Can be empty string.
	 * @return assembled valid CMP server URL link
	 */
	public static String assembleCMPURLLink(String cmpServerIP, String cmpServerPort,
			String cmpDirectory) {

		// The port stays 80 unless cmpServerPort parses as an integer, so an empty or non-numeric
		// port yields 80.
		int tempCMPServerPort = 80;

		// The directory is normalized before the host check, although an empty host returns early
		// anyway.
		String tempCMPDirectory = parseCMPDirectory(cmpDirectory);
		// With no host there is no URL to build, so the result is the empty string rather than a
		// partial link.
		if (TextUtils.isNullOrEmpty(cmpServerIP)) {
			return "";
		}

		// Parse port number into integer, default is 80
		if (com.nokia.em.poseidon.util.TextUtils.isInteger(cmpServerPort)) {
			tempCMPServerPort = Integer.parseInt(cmpServerPort);
		}

		// If the CMP server directory path is neither empty nor '/', then add prefix '/' to it
		if ((!(TextUtils.isNullOrEmpty(tempCMPDirectory)) && (!("/"
				.equals(tempCMPDirectory))))) {
			// A normalized directory never starts with a slash, so one is added here; "/" itself
			// is left as is to avoid "//".
			tempCMPDirectory = "/" + tempCMPDirectory;
		}

		String tempCMPServerIP = cmpServerIP;
		// Only strings made of hex digits and colons are bracketed, so IPv4 addresses and host
		// names pass through unchanged.
		if (isColonedHexadecimal(cmpServerIP)) {
			tempCMPServerIP = wrapWithBrackets(cmpServerIP);
		}

		return Tools.getURLAsString("http", tempCMPServerIP, tempCMPServerPort,
				tempCMPDirectory);
	}

	/**
	 *  Judge whether a String be xxxx:xxxx:xxxxxx form. 
	 *  Example:Colon hexadecimal formats:
	 *  2001:db8:4091:: 2001:db8:2b:172:6:128:6:80 <br>
	 *  fe80:3097:0ef5:162f:0021:0000:0200:c3f4 fe08::0021:0000:0200:c3f4 <br>
	 * @param cmpServerIP 
	 *            CMP server's IP address
	 * @return Whether the IP address in colon hexadecimal format
	 */
	private static boolean isColonedHexadecimal(String cmpServerIP) {
	    // The pattern is compiled on each call; the character class accepts any mix of hex digits
	    // and colons, so "::" or "aaaa" also match.
	    Pattern rule = Pattern.compile(RULE_COLON_HEXADECIMAL);
	    Matcher matcher = rule.matcher(cmpServerIP);
		return matcher.matches();
	}
	/**
	 * Wrap an input string with brackets.
	 * @param value
	 *            string to be wrapped with brackets.
	 * @return with [] enclosed string.
	 */
	private static String wrapWithBrackets(String value) {

		// Example: "2001:db8::1" becomes "[2001:db8::1]", the form a URL host needs when the
		// address holds colons.
		return WRAP_OPENING_BRACKET_IP_ADDRESS
				+ value + WRAP_CLOSING_BRACKET_IP_ADDRESS;
	}

	/**
	 * The rule of the directory is that it should be separated by "/". Redundant slashes such as
	 * "//" or "///" are collapsed, a trailing slash is kept only if the input had one, and a
	 * non-empty input consisting only of slashes becomes "/".
	 * @param input
	 *            Directory string
	 * @return cmp directory
	 */
	private static String parseCMPDirectory(String input) {

		if (input != null) {
			// The trailing slash has to be recorded before splitting, because split drops it.
			boolean endWithSlash = isEndWithSlash(input);

			// Example: "a//b/" becomes "a/b/" here, with every kept segment followed by one slash.
			String output = removeDuplicatedStringSlash(input);

			output = removeLastSlash(endWithSlash, output);

			// An input of only slashes, such as "///", leaves nothing after splitting and is
			// mapped back to "/".
			output = returnSingleSlash(input, output);
			return output;
		} else {
			// A null directory is treated like an empty one.
			return "";
		}
	}

	/**
	 * Judge the input is whether end with "/".
	 * @param input
	 *            text input in text area
	 * @return whether end with "/"
	 */
	private static boolean isEndWithSlash(String input) {
		return (!(input.isEmpty()) && ("/".equals(input.substring(input.length() - 1))));
	}

	/**
	 * @param input
	 *            text input in text area
	 * @return parse the string, remove redundancy slash, and make all added slash "/" in the end.
	 */
	private static String removeDuplicatedStringSlash(String input) {
		// Leading, trailing and repeated slashes all produce empty elements, and these are skipped
		// below.
		String[] elements = input.split("/");
		StringBuffer outputBuffer = new StringBuffer();
		for (String element : elements) {
			// Empty elements come from redundant slashes.
			if (!(element.isEmpty())) {
				outputBuffer.append(element);
				outputBuffer.append("/");
			}
		}
		return outputBuffer.toString();
	}

	/**
	 * @param isEndWithSlash
	 *            whether directory end with slash
	 * @param output
	 *            CMP server directory
	 * @return if the input end with "/", it should be stayed
	 */
	private static String removeLastSlash(boolean isEndWithSlash, String output) {
		// This strips the slash appended after the last segment unless the original input ended
		// with one; "a/b" gives "a/b" and "a/b/" keeps "a/b/".
		if (!(output.isEmpty()) && (!isEndWithSlash)) {
			output = output.substring(0, (output.length() - 1));
		}
		return output;
	}

	/**
	 * Turns an empty output from a non-empty input into "/".
	 * @param input
	 *            text input in text area
	 * @param output
	 *            CMP server directory
	 * @return "/" for the root CMP server directory, otherwise the output unchanged
	 */
	private static String returnSingleSlash(String input, String output) {
		// Only an input that had content but reduced to nothing becomes "/"; an empty input stays
		// empty.
		if (!(input.isEmpty()) && (output.isEmpty())) {
			return "/";
		} else {
			return output;
		}
	}

	/**
	 * Add private constructor to prevent client from creating instance of this class.
	 */
	private CMPURLAssembler() {
		
	}
}
