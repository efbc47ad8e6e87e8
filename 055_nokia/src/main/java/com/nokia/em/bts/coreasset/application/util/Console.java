package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.poseidon.PoseidonRuntime;

import org.apache.log4j.Logger;

/**
 * Abstracts the communication directly with the console
 */
public final class Console {

    /**
     * Verbose mode: callers that read a stream of replies keep reading after the first result
     * instead of stopping there. Off by default.
     */
    public static boolean verbose = false;

    private Console() {
        
    }
    
    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void error(String text) {
        error(text,null);
    }
    
    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void error(String text,Exception e) {
        // The LogWriter is looked up on every call, so one registered later is still picked up;
        // with none registered only log4j receives the message.
        LogWriter logger = PoseidonRuntime.getRuntime().getObject(LogWriter.class);
        if (logger!=null) {
            logger.logError(text);
        }
        if (e!=null) {
            Logger.getLogger(Console.class).error(text,e);
        } else {
            Logger.getLogger(Console.class).error(text);
        }
    }

    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void info(String text) {
        info(text,null);
    }
    
    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void info(String text,Exception e) {
        LogWriter logger = PoseidonRuntime.getRuntime().getObject(LogWriter.class);
        if (logger!=null) {
            logger.logInfo(text);
        }
        if (e!=null) {
            // Info messages go to log4j at debug level, so they show in the log4j output only with
            // debug enabled.
            Logger.getLogger(Console.class).debug(text,e);
        } else {
            Logger.getLogger(Console.class).debug(text);
        }
    }

    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void warn(String text) {
        warn(text,null);
    }
    
    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void warn(String text,Exception e) {
        LogWriter logger = PoseidonRuntime.getRuntime().getObject(LogWriter.class);
        if (logger!=null) {
            logger.logWarn(text);
        }
        if (e!=null) {
            Logger.getLogger(Console.class).warn(text,e);
        } else {
            Logger.getLogger(Console.class).warn(text);
        }
    }

    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void debug(String text) {
        debug(text,null);
    }
    
    /**
     * Prints a formatted message to the user
     *
     * @param text
     *            The message to print
     */
    public static void debug(String text,Exception e) {
        LogWriter logger = PoseidonRuntime.getRuntime().getObject(LogWriter.class);
        if (logger!=null) {
            logger.logDebug(text);
        }
        if (e!=null) {
            Logger.getLogger(Console.class).debug(text,e);
        } else {
            Logger.getLogger(Console.class).debug(text);
        }
    }

}
