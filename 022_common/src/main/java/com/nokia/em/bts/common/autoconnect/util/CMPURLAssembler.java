package com.nokia.em.bts.common.autoconnect.util;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.comm.http.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This POJO assembles CMP Server URL (IP, and directory, and port)
 */
public final class CMPURLAssembler {

    /** Wrap opening bracket for CMP IP address with colon */
    private static final char WRAP_OPENING_BRACKET_IP_ADDRESS = '[';

    /** Wrap closing bracket for CMP IP address with colon */
    private static final char WRAP_CLOSING_BRACKET_IP_ADDRESS = ']';

    /** Rule list for 0-9, and a-f, and A-F, colon hexadecimal */
    private static final String RULE_COLON_HEXADECIMAL = "^[[0-9][a-f][A-F]:]+$";

    /** Private constructor */
    private CMPURLAssembler() {
    }

    /**
     * Assemble the CMP server link from CMP Server IP, port, and directory
     * <p>
     * @param cmpServerIP CMP server IP
     * @param cmpServerPort CMP server port
     * @param cmpDirectory CMP directory
     * @return String CMP server URL
     */
    public static String assembleCMPURLLink(final String cmpServerIP, final String cmpServerPort, final String cmpDirectory) {
        // With no valid integer port the default is 80; isInteger is assumed to guard parseInt
        // against a NumberFormatException.
        int tempCMPServerPort = 80;
        // The directory is normalised before the IP check, so a null directory becomes "" whatever
        // the IP is.
        String tempCMPDirectory = parseCMPDirectory(cmpDirectory);

        // A null or empty IP gives an empty URL, not an error.
        if (TextUtils.isNullOrEmpty(cmpServerIP)) {
            return "";
        }

        if (com.nokia.em.poseidon.util.TextUtils.isInteger(cmpServerPort)) {
            tempCMPServerPort = Integer.parseInt(cmpServerPort);
        }

        // If the CMP directory is neither empty nor a single slash, we add an additional slash at the front
        if (!TextUtils.isNullOrEmpty(tempCMPDirectory) && !"/".equals(tempCMPDirectory)) {
           // After parsing, "a//b/" becomes "a/b/" and then "/a/b/"; "///" stays "/" and gets no
           // extra slash.
           tempCMPDirectory = "/" + tempCMPDirectory;
        }

        // Process CMP IP
        String tempCMPServerIP = cmpServerIP;

        if (FlagManager.isLTE955Supported()) {
            // A colon-hex address such as "fe80::1" becomes "[fe80::1]", so the host is not
            // confused with the port separator.
            tempCMPServerIP = isColonedHexadecimal(cmpServerIP) ? wrapWithBrackets(cmpServerIP) : cmpServerIP;
        }

        return Tools.getURLAsString("http", tempCMPServerIP, tempCMPServerPort, tempCMPDirectory);
    }

    /**
     * Check whether the string is colon hexadecimal or not
     * <p>
     * @param value string value to be checked
     * @return true when value is colon hexadecimal, otherwise false
     */
    private static boolean isColonedHexadecimal(final String value) {
        // The class is "^[[0-9][a-f][A-F]:]+$", so a value of only hex digits and colons matches,
        // and so does a plain number such as "8080" or a lone ":".
        final Pattern rule = Pattern.compile(RULE_COLON_HEXADECIMAL);
        final Matcher matcher = rule.matcher(value);

        return matcher.matches();
    }

    /**
     * Wrap the string value with a pair of opened and closed brackets
     * <p>
     * @param value string value to be processed
     * @return String processed value
     */
    private static String wrapWithBrackets(final String value) {
        return WRAP_OPENING_BRACKET_IP_ADDRESS + value + WRAP_CLOSING_BRACKET_IP_ADDRESS;
    }

    /**
     * Processing CMP directory: collapses repeated slashes and strips the leading slash.
     * <p>
     * @param input source input string
     * @return String parsed output string
     */
    private static String parseCMPDirectory(final String input) {
        // A null directory becomes "", which gives a URL with no path.
        if (input == null) {
            return "";
        }

        // The trailing slash is recorded before normalising, because the rebuilt string always
        // ends with one.
        boolean endWithSlash = isEndWithSlash(input);

        String output = removeDuplicatedStringSlash(input);

        output = removeLastSlash(endWithSlash, output);

        // An input of only slashes, for example "//", collapses to "" and is given back as "/".
        output = returnSingleSlash(input, output);

        return output;
    }

    /**
     * Determine whether the input ends with slash (/) or not.
     * <p>
     * @param input source input string
     * @return boolean whether value ends with slash(/) or not
     */
    private static boolean isEndWithSlash(final String input) {
        // An empty input counts as not ending with a slash, which avoids substring(-1).
        return !input.isEmpty() ? "/".equals(input.substring(input.length() - 1)) : false;
    }

    /**
     * Remove duplicated slash (/) on the input string.
     * <p>
     * @param input source input string
     * @return String parsed output string
     */
    private static String removeDuplicatedStringSlash(final String input) {
        // Empty pieces from leading, repeated or trailing slashes are skipped, so every kept piece
        // is followed by exactly one slash: "/a//b" gives "a/b/".
        String[] elements = input.split("/");
        StringBuffer outputBuffer = new StringBuffer();
        for (String s : elements) {
            if (!s.isEmpty()) {
                outputBuffer.append(s);
                outputBuffer.append("/");
            }
        }
        return outputBuffer.toString();
    }

    /**
     * Remove trailing slash (/) on the end of string.
     * <p>
     * @param endWithSlash whether input string end's with slash (/) or not
     * @param output current system output after process
     * @return String cleared trailing slash for output processing
     */
    private static String removeLastSlash(final boolean endWithSlash, final String output) {
        // The trailing slash that was added is removed only when the input did not end with one,
        // so "a/b/" keeps it and "/a//b" gives "a/b".
        return !output.isEmpty() && !endWithSlash
                ? output.substring(0, output.length() - 1) : output;
    }

    /**
     * Return a single slash (/) when the input consisted only of slashes.
     * <p>
     * @param input source input string
     * @param output current system output after process
     * @return String output, or a single slash (/)
     */
    private static String returnSingleSlash(final String input, final String output) {
        return !input.isEmpty() && output.isEmpty() ? "/" : output;
    }
}
