/*
 * Runnable for one Session that logs a debug message and then shows the session's progress dialog
 * through its controller; it does no null checks, so the controller must exist when it runs.
 */
package com.nokia.em.bts.common.core;

class Session$2 implements Runnable
{

    Session$2(Session outer)
    {
        super();
        session = outer;
    }

    public void run()
    {
        Session.getLogger(session).debug(message);
        Session.getProgressDialogController(session).show();
    }

    private final Session session;
    private static final String message;

    // decode the obfuscated string constant
    static 
    {
        char chars[] = "".toCharArray();
        for(int k = 0; k < chars.length; k++)
        {
            chars[k] ^= "rgFR<".charAt(k % 5);
        }
        message = (new String(chars)).intern();
    }

}
