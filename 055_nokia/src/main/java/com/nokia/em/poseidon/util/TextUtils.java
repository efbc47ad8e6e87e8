package com.nokia.em.poseidon.util;

import java.awt.FontMetrics;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Text helpers: null and number checks, message formatting, line wrapping, HTML and URL-style
 * encoding of texts.
 */
public final class TextUtils {

    /** Line width used when no width is given. */
    public static final int DEFAULT_WIDTH = 80;

    private static final String LINE_BREAK = "\n";

    private TextUtils() {
        // Not intended to be instantiated.
    }

    /** @return true if the text is null or has no characters */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** @return true if the text is null or has only white space */
    public static boolean isNullOrBlank(String text) {
        // trim removes every char up to ' ', so control characters count as blank, but a
        // non-breaking space does not.
        return text == null || text.trim().length() == 0;
    }

    /** @return true if both texts are null or equal */
    public static boolean isEqual(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    /** @return true if the text is an integer: digits with an optional leading minus sign */
    public static boolean isInteger(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        // A lone "-" is rejected next, and a leading '+' fails the digit loop. There is no length
        // limit, so a digit string beyond the int range still passes.
        int start = str.charAt(0) == '-' ? 1 : 0;
        if (start == str.length()) {
            return false;
        }
        for (int i = start; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the given string is a numeric value: digits with an optional leading minus sign
     * that must be followed by a digit, and at most one '.'.
     */
    public static boolean isNumeric(String str) {
        // Examples: ".5" and "5." are true; "1.2.3", "-.5" and "-" are false.
        if (isEmptyOrDot(str)) {
            return false;
        }
        int i = 0;
        if (str.charAt(0) == '-') {
            // The minus must be followed by a digit, so "-.5" is rejected here.
            if (str.length() > 1 && Character.isDigit(str.charAt(1))) {
                i = 1;
            } else {
                return false;
            }
        }
        int dotCounter = 0;
        for (; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '.') {
                if (dotCounter > 0) {
                    return false;
                }
                dotCounter++;
            } else if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEmptyOrDot(String str) {
        // A single "." has no digit, so it is rejected before the loop.
        return str == null || str.length() == 0 || ".".equals(str);
    }

    /**
     * @return the first run of digits and dots in the text, such as "2.1" of "FSMF 2.1 rel", or an
     *         empty string if it has none
     */
    public static String parseVersionNumber(String str) {
        if (isNullOrEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Dots are not checked for sense, e.g. "v1..2 x" gives "1..2", and ".5a" gives ".5".
            if (Character.isDigit(c) || c == '.') {
                sb.append(c);
            } else if (sb.length() > 0) {
                break;
            }
        }
        return sb.toString();
    }

    /** Formats the pattern with the arguments, as {@link MessageFormat#format(String, Object...)}. */
    public static String format(String pattern, Object... args) {
        // MessageFormat treats a single quote as an escape. A quote must be doubled to appear, and
        // text after an unpaired quote is left unformatted.
        return MessageFormat.format(pattern, args);
    }

    /** @return the text with its first character in upper case */
    public static String capitalize(String string) {
        // Throws for null or an empty string, since substring(0, 1) needs at least one character.
        return new StringBuilder(string.substring(0, 1).toUpperCase()).append(string.substring(1)).toString();
    }

    /** @return the text with its first character in upper case; null and empty stay as they are */
    public static String capitalizeFirstLetter(String string) {
        return isNullOrEmpty(string) ? string : capitalize(string);
    }

    /** @return the text with each run of spaces as one space, trimmed */
    public static String removeExtraSpaces(String text) {
        // Only spaces are collapsed; tabs and line breaks stay. Trimming comes first, so the
        // result has no outer spaces.
        return text.trim().replaceAll(" {2,}", " ");
    }

    /**
     * @return the text with the characters that HTML reserves (&amp;, &lt;, &gt;, &quot;) written
     *         as entities, to be shown as such in an HTML label or tool tip
     */
    public static String encodeToHTMLSourceCode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Encodes the text in URL style (UTF-8, "%XX" escapes, a space as "%20"), so that it can
     * stand in a URL path or a document; the path separator '/' is kept.
     */
    public static String encodeHTML(String text) {
        try {
            // URLEncoder writes a space as "+" and a literal '+' as "%2B", so the replacement
            // changes only spaces. Example: "a b/c+d" gives "a%20b/c%2Bd".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset every JVM supports, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /** Decodes a text encoded by {@link #encodeHTML(String)}; a '+' stays a '+'. */
    public static String decodeHTML(String text) {
        try {
            // A '+' is escaped first, so URLDecoder does not turn it into a space. Example: "a+b"
            // stays "a+b".
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps the text at spaces into lines of at most lineWidth characters (a longer word stays
     * whole on its own line); line breaks already in the text are kept.
     *
     * @param eol the line break to put between the lines
     * @return the wrapped text; an empty text for null, empty or a width below 1
     */
    public static String textWrap(String s, String eol, int lineWidth) {
        if (lineWidth <= 0 || s == null || s.length() == 0) {
            return "";
        }
        // A text of exactly lineWidth characters still goes through tokenizing, but it ends up as
        // one line.
        if (s.length() < lineWidth) {
            return s;
        }
        // Words, spaces and the line breaks already in the text, in order
        List<String> tokens = new ArrayList<String>();
        String rest = s;
        int index;
        // Each space becomes its own token, so runs of spaces inside a line are kept.
        while ((index = rest.indexOf(' ')) != -1) {
            addWordTokens(tokens, rest.substring(0, index), eol);
            tokens.add(" ");
            rest = rest.substring(index + 1);
        }
        addWordTokens(tokens, rest, eol);

        StringBuilder line = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        for (String token : tokens) {
            if (token.equals(eol)) {
                sb.append(line).append(eol);
                line.setLength(0);
                continue;
            }
            // The non-empty check lets a word longer than the width stand whole on an empty line,
            // instead of breaking before it forever.
            if (line.length() > 0 && line.length() + token.length() > lineWidth) {
                // A trailing space is dropped only when the token that no longer fits is a word.
                // The line then does not end with the space.
                if (line.charAt(line.length() - 1) == ' ' && !" ".equals(token)) {
                    line.setLength(line.length() - 1);
                }
                sb.append(line).append(eol);
                line.setLength(0);
                if (" ".equals(token)) {
                    continue; // no leading space on the new line
                }
            }
            line.append(token);
        }
        return sb.append(line).toString();
    }

    private static void addWordTokens(List<String> tokens, String word, String eol) {
        String rest = word;
        int index;
        // The length check matters because an empty eol would loop forever: indexOf("") is 0 and
        // rest never shrinks.
        while (eol.length() > 0 && (index = rest.indexOf(eol)) != -1) {
            tokens.add(rest.substring(0, index));
            tokens.add(eol);
            rest = rest.substring(index + eol.length());
        }
        tokens.add(rest);
    }

    /** Wraps the text into lines of at most lineWidth characters, separated by "\n". */
    public static String textWrap(String s, int lineWidth) {
        return textWrap(s, LINE_BREAK, lineWidth);
    }

    /** Wraps the text into lines of at most {@link #DEFAULT_WIDTH} characters. */
    public static String textWrap(String s) {
        return textWrap(s, LINE_BREAK, DEFAULT_WIDTH);
    }

    /**
     * Inserts the line break after every intervalLimit characters, whatever they are; a text
     * shorter than intervalLimit is returned as it is.
     */
    public static String breakEvery(String text, String eol, int intervalLimit) {
        int textLength = text.length();
        // intervalLimit must be positive; 0 makes the modulo throw ArithmeticException. Example
        // with 3: "abcdefg" gives "abc\ndef\ng".
        if (textLength < intervalLimit) {
            return text;
        }
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < textLength; i++) {
            if (i % intervalLimit == 0 && i > 0) {
                buf.append(eol);
            }
            buf.append(text.charAt(i));
        }
        return buf.toString();
    }

    /** Breaks the text every {@link #DEFAULT_WIDTH} characters. */
    public static String breakEvery(String text) {
        return breakEvery(text, LINE_BREAK, DEFAULT_WIDTH);
    }

    /**
     * Breaks a text with no spaces, such as a file name, every {@link #DEFAULT_WIDTH} characters,
     * so that it fits in a dialog.
     */
    public static String forcedTextWrap(String text) {
        return breakEvery(text);
    }

    /**
     * Wraps a file path into lines of at most lineWidth characters, breaking after a path
     * separator where the line has one, else inside the name.
     */
    public static String textWrapPath(String path, int lineWidth) {
        if (lineWidth <= 0 || path.length() <= lineWidth) {
            return path;
        }
        StringBuilder sb = new StringBuilder();
        String rest = path;
        while (rest.length() > lineWidth) {
            // Searching from lineWidth - 1 keeps the separator inside the current line, and +1
            // ends the line after it. With no separator the result is 0, and the line is cut hard
            // at lineWidth. Example with width 10: "/usr/local/bin/tool" gives
            // "/usr/\nlocal/bin/\ntool".
            int cut = Math.max(rest.lastIndexOf('/', lineWidth - 1), rest.lastIndexOf('\\', lineWidth - 1)) + 1;
            if (cut <= 0) {
                cut = lineWidth;
            }
            sb.append(rest, 0, cut).append(LINE_BREAK);
            rest = rest.substring(cut);
        }
        return sb.append(rest).toString();
    }

    /**
     * Wraps lines to the specified width.
     *
     * @param fm font metrics to use when calculating width.
     * @param lines multi-line string
     * @param width maximum allowed width for each line, in pixels.
     * @return the given multi-line string with lines wrapped to the given width.
     */
    public static String wrapToWidth(FontMetrics fm, String lines, int width) {
        // no width specified (optimize for this case)
        if (width <= 0) {
            return lines;
        }
        // A limit of -1 keeps trailing empty lines. All of "\r\n", "\r" and "\n" come out as "\n".
        String[] strings = lines.split("\r\n|\r|\n", -1);
        StringBuilder collectedLines = new StringBuilder();
        boolean needProcessing = false;
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            // treat each line as a separate line wrap operation
            if (SwingUtilities.computeStringWidth(fm, str) > width) {
                for (int j = 0; j < str.length(); j++) {
                    // j is the first index whose prefix is too wide, so the break goes before it
                    // or after an earlier space.
                    if (SwingUtilities.computeStringWidth(fm, str.substring(0, j + 1)) > width) {
                        String broken = insertBreak(str, j);
                        // needProcessing is set only when a break was inserted. A first character
                        // that alone exceeds the width returns unchanged, which ends the
                        // recursion.
                        needProcessing |= !broken.equals(str);
                        str = broken;
                        break;
                    }
                }
            }
            collectedLines.append(str);
            if (i < strings.length - 1) {
                collectedLines.append(LINE_BREAK);
            }
        }
        // plain text, return when no line more to wrap
        if (!needProcessing) {
            return collectedLines.toString();
        }
        // if substrings exist that are too long, then wrap the collected lines
        return wrapToWidth(fm, collectedLines.toString(), width);
    }

    /** The text with line breaks put in so that each line fits in the width, in pixels. */
    public static String getFormatTextByLimitedFontWidth(FontMetrics fm, String text, int width) {
        return wrapToWidth(fm, text, width);
    }

    /**
     * Inserts a line break into the string: after the last space before the index when the
     * character at the index is not a space and such a space exists past the first position;
     * otherwise right before the index. The string is returned unchanged when the index is not
     * greater than zero.
     */
    private static String insertBreak(String str, int index) {
        // Indexes outside 1..length-1 leave the string unchanged.
        if (index <= 0 || index >= str.length()) {
            return str;
        }
        int lastPos = str.substring(0, index).lastIndexOf(' ');
        // A space at position 0 is not used, so the first line is never empty. Example: "ab cd" at
        // index 4 gives "ab \ncd". When the character at index is a space, the break goes before
        // it and the new line starts with that space.
        if (lastPos > 0 && str.charAt(index) != ' ') {
            lastPos++;
        } else {
            lastPos = index;
        }
        return str.substring(0, lastPos) + LINE_BREAK + str.substring(lastPos);
    }
}
