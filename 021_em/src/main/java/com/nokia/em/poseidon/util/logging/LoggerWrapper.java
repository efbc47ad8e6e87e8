/*
 * Sends log calls to log4j when its Logger class can be loaded by reflection, and otherwise prints
 * them to the standard streams. A single instance is created on the first getLogger call. Its
 * constructor looks up log4j, copies the root logger's debug state into DEBUG_ON unless it is
 * already true, and caches one log4j method per level, both with and without a Throwable. Every
 * public method hands its level, message and throwable to log. That method appends the caller's
 * stack frame, then calls the cached method or prints to the level's stream. Debug and trace calls
 * are dropped unless DEBUG_ON is true.
 */
package com.nokia.em.poseidon.util.logging;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The utility class which is used to log information.
 */
public class LoggerWrapper
{
    /** Debug logging enabled. */
    public static boolean DEBUG_ON = false;
    private static LoggerWrapper myInstance;
    /**
     * Static flag that log checks to choose the log4j path; it becomes true only after the
     * constructor has found a logger and its ERROR method.
     */
    private static boolean myLog4jAvailable = false;
    private static Object myLog4jLogger;
    /**
     * Maps each level to the log4j method whose name is the level in lower case and which takes an
     * Object; both maps are set to null if the lookup fails, and log then never reads them because
     * the flag stays false.
     */
    private HashMap<LogLevel, Method> myMethods = new HashMap<LogLevel, Method>();
    private HashMap<LogLevel, Method> myMethodsWithException = new HashMap<LogLevel, Method>();
    
    /**
     * Get the global logger services instance.
     * 
     * @return global LoggerWrapper instance
     */
    public static LoggerWrapper getLogger()
    {
        if (myInstance == null)
        {
            myInstance = new LoggerWrapper();
        }
        return myInstance;
    }
    
    
    private LoggerWrapper()
    {
        Class<?> lLoggerClass;
        Method lMethod;
        Object lLog4jLogger;

        try
        {
            lLoggerClass = Class.forName("org.apache.log4j.Logger");
            if (lLoggerClass != null)
            {
                // If DEBUG_ON was set to true before the first getLogger call it stays on;
                // otherwise the root logger's isDebugEnabled decides it.
                if (DEBUG_ON == false)
                {
                    lMethod = lLoggerClass.getMethod("getRootLogger");
                    Object log4jRootLogger = lMethod.invoke(lLoggerClass);

                    Method isDebugEnabledMethod;
                    isDebugEnabledMethod = log4jRootLogger.getClass().getMethod("isDebugEnabled");
                    DEBUG_ON = ((Boolean) isDebugEnabledMethod.invoke(log4jRootLogger)).booleanValue();
                }
                // The log4j logger is named after this wrapper class, so all messages share one
                // category, and the caller shows up only through the appended stack frame.
                lMethod = lLoggerClass.getMethod("getLogger", Class.class);
                lLog4jLogger = lMethod.invoke(lLoggerClass, this.getClass());
                myLog4jLogger = lLog4jLogger;
                
                // Store all method names in advance.
                for (LogLevel level : LogLevel.values())
                {                   
                    // For example DEBUG looks up debug(Object) and debug(Object, Throwable); if
                    // any lookup throws, the catch below leaves the stream fallback in use.
                    myMethods.put(level, lLog4jLogger.getClass().getMethod(level.getMethodName(), Object.class));
                    myMethodsWithException.put(
                        level, lLog4jLogger.getClass().getMethod(level.getMethodName(), Object.class, Throwable.class));
                }
                
                if (lLog4jLogger != null && myMethods.get(LogLevel.ERROR) != null)
                {
                    myLog4jAvailable = true;
                }     
            }
        }
        catch (Exception ex)
        {
            // Log4j does not exist in class path.
        	myMethods = null;
        	myMethodsWithException = null;
        }
    }
    
    
    /** Debug log. */
    public void debug(String message)
    {
        if (DEBUG_ON)
        {
            log(LogLevel.DEBUG, message, null);
        }
    }

    
    /** Debug log. */
    public void debug(String message, Throwable e)
    {
        if (DEBUG_ON)
        {
            log(LogLevel.DEBUG, message, e);
        }
    }

    
    /** Error log. */
    public void error(String message)
    {
        log(LogLevel.ERROR, message, null);
    }

    
    /** Error log. */
    public void error(String message, Throwable e)
    {
        log(LogLevel.ERROR, message, e);
    }
    
    
    /** Error log. */
    public void error(Throwable e)
    {
        log(LogLevel.ERROR, "", e);
    }
    

    /** Fatal log. */
    public void fatal(String message)
    {
        log(LogLevel.FATAL, message, null);
    }

    
    /** Fatal log. */
    public void fatal(String message, Throwable e)
    {
        log(LogLevel.FATAL, message, e);
    }

    
    /** Info log. */
    public void info(String message)
    {
        log(LogLevel.INFO, message, null);
    }

    
    /** Info log. */
    public void info(String message, Throwable e)
    {
        log(LogLevel.INFO, message, e);
    }

    
    /** Trace log. */
    public void trace(String message)
    {
        if (DEBUG_ON)
        {
            log(LogLevel.TRACE, message, null);
        }
    }

    
    /** Trace log. */
    public void trace(String message, Throwable e)
    {
        if (DEBUG_ON)
        {
            log(LogLevel.TRACE, message, e);
        }
    }

    
    /** Warn log. */
    public void warn(String message)
    {
        log(LogLevel.WARN, message, null);
    }

    
    /** Warn log. */
    public void warn(String message, Throwable e)
    {
        log(LogLevel.WARN, message, e);
    }

    
    private void log(LogLevel level, String message, Throwable exception)
    {
        String callerMethod = "";
        // Index 0 is getStackTrace, 1 is this method, 2 is the public method such as info, and 3
        // is the code that called the wrapper.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3)
        {
            callerMethod = stack[3].toString();
        }        
        
        if (myLog4jAvailable)
        {
            try
            {
                if (exception == null)
                {
                    myMethods.get(level).invoke(myLog4jLogger, message + " " + callerMethod);
                }
                else
                {
                    myMethodsWithException.get(level).invoke(myLog4jLogger, message + " " + callerMethod, exception);
                }
            }
            catch (Throwable th)
            {
                // Should never happen.
            }
        }
        else
        {
            // For example warn("disk full") called from Foo.bar prints "WARN: disk full" followed
            // by Foo.bar's frame; error(Throwable) passes an empty message, so only the frame
            // follows the level.
            level.getOutputStream().println(level + ": " + message + " " + callerMethod);
            if (exception != null)
            {
                exception.printStackTrace(level.getOutputStream());
            }
        }
    }

    private enum LogLevel
    {
        /**
         * In the fallback, ERROR and FATAL print to System.err and the other levels print to
         * System.out.
         */
        DEBUG(System.out), ERROR(System.err), FATAL(System.err), INFO(System.out), TRACE(System.out), WARN(System.out);

        private final PrintStream myOutputStream;

        private LogLevel(PrintStream outputStream)
        {
            myOutputStream = outputStream;
        }

        public String getMethodName()
        {
            // The method name is the constant's name in lower case, for example WARN gives "warn",
            // so each constant must match a log4j Logger method.
            return toString().toLowerCase();
        }

        public PrintStream getOutputStream()
        {
            return myOutputStream;
        }
    }
}
