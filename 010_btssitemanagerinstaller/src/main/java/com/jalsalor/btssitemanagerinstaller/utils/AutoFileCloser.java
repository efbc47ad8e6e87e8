package com.jalsalor.btssitemanagerinstaller.utils;

import java.io.Closeable;
import java.util.LinkedList;
import java.util.List;

/** This class will take care closing the InputStreams and OutputStreams if an exception occurs before the program is finished doing it's work.
 * An example will illustrate a simple use.
 * <pre>
 * AutoFileCloser temp = new AutoFileCloser() {
 *    protected void doWork() throws Throwable {
 *      InputStream temp = autoClose(new FileInputStream("example.txt"));
 *      //do something with stream and set myData to something...
 *      if (something) {
 *  	  throw new Exception ("Oops");
 *      }
 *      myData = something;
 *    }
 * }
 * </pre>
 * 
 * <code>autoClose</code> is a method that will add the InputStream to a list that will be closed. The objects that are added only need to implement the
 * Closeable interface.  When doWork completes without exception or an exception is thrown, the list of  Closeable are closed.  The 
 * InputStream and OutputStream classes implement Closeable.
 * 
 */
public abstract class AutoFileCloser {
	private List<Closeable> myCloseable;
	protected Object myData;

	/**
	 * Override this method with your stuff.
	 * 
	 * @throws Throwable
	 */
	protected abstract void doWork() throws Throwable;

	/**
	 * doWork runs inside the constructor, so subclass field initializers have not run yet when it
	 * executes; results must go through myData or state set inside doWork.
	 */
	public AutoFileCloser() {
		myCloseable = new LinkedList<Closeable>();
		myData = null;
		Throwable error = null;
		try {
			doWork();
		} catch (Throwable t) {
			error = t;
		} finally {
			// Streams are closed in reverse order of registration, so a wrapper opened after its
			// underlying stream is closed first.
			for (Closeable c : myCloseable) {
				if (c != null) {
					try {
						c.close();
					} catch (Throwable t) {
						// A failure in doWork takes precedence over any close failure; among close
						// failures only the first is kept, and later ones are dropped.
						if (error == null) {
							error = t; // the first error will be returned
						}
					}
				}
			}
		}
		if (error != null) {
			// Checked throwables are wrapped so the constructor can rethrow them without declaring
			// them; unchecked ones pass through unchanged.
			if (error instanceof RuntimeException) {
				throw (RuntimeException) error;
			}
			throw new RuntimeException(error);
		}
	}

	/**
	 * Adds the Closeable object to a list that will be closed automagically.
	 * 
	 * @param <T> The types need to implement Closeable
	 * @param closeable The object
	 * @return The object passed in.
	 */
	protected final <T extends Closeable> T autoClose(T closeable) {
		// Null is accepted here and skipped at close time.
		myCloseable.add(0, closeable); //insert at beginning to iterate backwards on close.
		return closeable;
	}

	/**
	 * Gets what ever the operation was supposed to return.  This varies on what the subclass does.
	 * 
	 * @return What ever set by the sub class.  It can be null.
	 */
	public final Object getData() {
		return myData;
	}
}
