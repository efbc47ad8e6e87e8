package com.nokia.em.launcher.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Provides services for using regular expressions.
 */
public class RegexServices
{

    private static final Pattern mySnapshotPattern;

    static
    {
        // Matches a run of letters and spaces ending in ":", i.e. each "Label:" heading in the
        // snapshot text.
        mySnapshotPattern = Pattern.compile("[ A-Za-z]*:");
    }

    public static String parseSnapshotInformation(final String aString)
    {
        String finalString = "";
        Matcher matcher = mySnapshotPattern.matcher(aString);
        int index = 0;
        while (matcher.find())
        {
            // Replaces the space before every label not at the start with a line break, e.g.
            // "A: 1 B: 2" becomes "A: 1\nB: 2". A label after any other character, such as a
            // line break, is left as it is.
            if (matcher.start() != 0 && aString.charAt(matcher.start()) == ' ')
            {
                finalString += aString.substring(index, matcher.start())
                        + "\n";
                // The next segment starts after the replaced space, at the label itself.
                index = matcher.start() + 1;
            }
        }
        finalString += aString.substring(index, aString.length());
        return finalString;
    }

}
