/*
 * Builds a text dump of every thread the JVM reports. Output is a header from the decoded text
 * table, then for each thread one line with its name, id, state, priority, alive, daemon and
 * interrupted flags and thread group, then its stack frames when it has any. The text table is
 * decoded once when the class loads, and dumpAllThreads only reads it.
 */
package com.nokia.em.poseidon.util.debugging;

import java.util.Map;

/** An utility to dump thread contents into a String. */
public final class ThreadDumper
{
    /** Text table, decoded when the class is loaded. */
    private static final String[] strings = decodeStrings("", "", "", "", "", "", "", "", "", "");

    /** Decodes the given texts in place. */
    private static String[] decodeStrings(String... encoded)
    {
        // Each character is XORed with one of five masks chosen by its position modulo five, so
        // positions 0 and 5 both use 19 and position 7 uses 105; XORing again with the same masks
        // gives back the input.
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal decoded texts share one String instance.
            encoded[index] = new String(chars).intern();
        }
        return encoded;
    }

    /**
     * Private constructor: the class only offers the static dump method.
     */
    private ThreadDumper()
    {
    }
    
    /**
     * Converts all threads into a String.
     * @return Processes all stack traces to a String representation.
     */
    public static String dumpAllThreads()
    {
        StringBuilder builder = new StringBuilder();

        builder.append(strings[3]);

        // getAllStackTraces takes one snapshot mapping each live thread to its stack at that
        // moment.
        for (Map.Entry<Thread, StackTraceElement[]> currentEntry : Thread.getAllStackTraces().
                                                                          entrySet())
        {
            Thread currentThread = currentEntry.getKey();

            builder.append(strings[6] + currentThread.getName() + strings[9] + currentThread.getId() + strings[5] + currentThread.getState() + strings[1] + currentThread.getPriority() + strings[0] + currentThread.isAlive() + strings[2] + currentThread.isDaemon() + strings[8] + currentThread.isInterrupted() + strings[4]
                           + currentThread.getThreadGroup() + "\n");

            // Trace java code, if available
            if (currentThread.getStackTrace().length > 0)
            {
                // The frames written here come from the snapshot map, not from the fresh
                // getStackTrace call used in the check above.
                builder.append(strings[7]);
                for (StackTraceElement currentTrace : currentEntry.getValue())
                {
                    builder.append(currentTrace);
                    builder.append("\n");
                }
            }
            builder.append("\n");
        }

        return builder.toString();
    }
}
