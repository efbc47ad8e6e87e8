package com.nokia.em.bts.coreasset.scenario.tool;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * A thread to do background processing.
 *It is a CachedThread semantic wrapper for CachedThread construct/get pattern.
 */
public abstract class CoreAssetThread extends CachedThread {

   public CoreAssetThread() {
      super(THREAD_NAME + index.incrementAndGet());
      myLogger = Logger.getLogger(this.getClass());
      try {
         final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
         // Index 4 is assumed to be the caller of the subclass constructor, given getStackTrace,
         // this constructor and one subclass constructor.
         if (elements.length > 4) {
            final String name = elements[4].toString();
            myLogger.trace("Constructing " + getName() + " from " + name);
         } else {
            myLogger.trace("Constructing " + getName() + " from unknown location.");
         }
      } catch (final Throwable th) {
         myLogger.debug("Constructing " + getName() + " with some problems constructing problems.", th);
      }
   }

   /**
    * Override this method to do your background process. This method will be executed asynchronously.
    *
    * @return the value used to set the future
    * @throws Exception if unable to compute a result
    */
   protected abstract Object construct() throws Exception;

   /**
    * Called at the end of run().
    * Override this method to do clean up work.
    */
   protected void finished() {
   }

   public final void run() {
      myLogger.trace("Thread " + getName() + " run().");
      try {
         // Any Throwable, including Errors, is caught and kept for get() instead of ending the
         // thread.
         myObject = construct();
      } catch (final Throwable th) {
         myLogger.warn("Thread " + getName() + " construct()ed with exception.", th);
         myThrowable = th;
      }
      try {
         finished();
      } catch (final Throwable th) {
         myLogger.warn("Thread " + getName() + " finished() with exception.", th);
      }
      myLogger.trace("Thread " + getName() + " run() end.");
   }

   /**
    * @see java.lang.Thread#start()
    */
   public void start() {
      // Checked without synchronization, so only repeated starts from the same thread are reliably
      // ignored.
      if (myStarted) {
         myLogger.debug("Thread " + getName() + " cannot start(), already started.");
         return;
      }
      myStarted = true;
      super.start();
   }

   protected final Object get() throws ExecutionException {
      myLogger.trace("Thread " + getName() + " fetching get().");
      // A construct() that returns null is reported as failed. If nothing was thrown, the cause is
      // null.
      if (myObject == null) {
         myLogger.debug("Thread " + getName() + " has exception ", myThrowable);
         throw new ExecutionException(myThrowable);
      }
      return myObject;
   }

   private static final AtomicInteger index = new AtomicInteger(0);

   private Object myObject;

   private Throwable myThrowable;

   private Logger myLogger;

   private boolean myStarted = false;

   private static final String THREAD_NAME = "CoreAssetThread-";

}
