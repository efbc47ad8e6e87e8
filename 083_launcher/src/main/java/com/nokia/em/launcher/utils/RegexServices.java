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
            // Inserts a line break before every label not at the start; the character just before
            // the label is dropped, e.g. "A: x B: y" becomes "A: x\nB: y".
            if (matcher.start() != 0)
            {
                finalString += aString.substring(index, matcher.start() - 1)
                        + "\n";
                // The next segment starts one character into the label, so the label's first
                // character is left out of the result.
                index = matcher.start() + 1;
            }
        }
        finalString += aString.substring(index, aString.length());
        return finalString;
    }

}
