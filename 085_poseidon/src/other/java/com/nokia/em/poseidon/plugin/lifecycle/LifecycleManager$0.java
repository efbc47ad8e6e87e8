/*
 * Runnable that, when run, writes a debug line made of a decoded prefix and the exit value through
 * the logger of the LifecycleManager it was given, then ends the virtual machine with System.exit
 * using that value. The prefix is decoded once, when the class loads.
 */
package com.nokia.em.poseidon.plugin.lifecycle;

/**
 * Logs the exit value and exits the virtual machine with it.
 */
class LifecycleManager$0 implements Runnable
{
    /**
     * Owner whose logger receives the message; run dereferences it, so it must be set.
     */
    final LifecycleManager thiz;

    /**
     * Exit value.
     */
    private final int exitValue;

    private final static String message;

    static
    {
        message = decode("");
    }

    /**
     * XOR-decodes an encoded string constant.
     *
     * @param encoded encoded characters.
     * @return the decoded, interned string.
     */
    private static String decode(String encoded)
    {
        char[] cs = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            // The mask cycles through five characters by position, so index 7 is XORed with the
            // mask for 7 % 5 = 2.
            switch (i % 5)
            {
                case 0:
                    mask = 'z';
                    break;
                case 1:
                    mask = '1';
                    break;
                case 2:
                    mask = 'f';
                    break;
                case 3:
                    mask = 'p';
                    break;
                default:
                    mask = '@';
                    break;
            }
            cs[i] = (char) (cs[i] ^ mask);
            i++;
        }
        while (i < cs.length);
        return new String(cs).intern();
    }

    LifecycleManager$0( LifecycleManager thiz,  int exitValue)
    {
        super();
        this.thiz = thiz; this.exitValue = exitValue;
    }


    @Override
    public void run()
    {
        thiz.logger.debug(new StringBuilder(
                message).
                append(exitValue).toString());
        // System.exit starts the normal shutdown sequence, so registered shutdown hooks still run;
        // the log line comes first because no code after this call executes.
        System.exit(exitValue);
    }
}
