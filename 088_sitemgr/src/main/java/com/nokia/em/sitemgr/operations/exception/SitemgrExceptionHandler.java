package com.nokia.em.sitemgr.operations.exception;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.debugging.ThreadDumper;

import org.apache.log4j.Logger;

/**
 * The site manager's handler of unexpected exceptions (programming errors) of the applications:
 * registered as a service, it is the handler of uncaught exceptions of all threads while it runs,
 * and it logs each such exception with the state of all threads.
 */
public class SitemgrExceptionHandler implements Service, Thread.UncaughtExceptionHandler {

    private static final Logger LOGGER = Logger.getLogger(SitemgrExceptionHandler.class);

    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * @return the stack traces of all threads of the program, as text
     */
    public static String generateThreadDump() {
        return ThreadDumper.dumpAllThreads();
    }

    @Override
    public void start() {
        // The previous default handler is kept so that stop can put it back.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void stop() {
        // It is restored only while this handler is still the default; a handler set by someone
        // else after start stays in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        previousHandler = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // The thread may be null, and is then logged as "null".
        LOGGER.error("Unexpected error in thread " + (thread == null ? null : thread.getName()), exception);
        // The dump is built on every call but is written only when debug logging is enabled.
        LOGGER.debug(generateThreadDump());
    }
}
