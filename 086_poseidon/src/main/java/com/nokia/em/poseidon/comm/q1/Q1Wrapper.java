/*
 * Java front end to a native Q1 library that is loaded once per class: each instance forwards
 * browse, name-to-target lookup, connect, send, disconnect and destroy calls to native methods.
 * These calls never throw; each first clears the error field, then runs the native call and, on
 * failure, stores a Throwable there and returns null. Callers must therefore check getError after
 * every call. Only the constructor throws, refusing to build a wrapper when the library is missing
 * or native setup fails.
 */
package com.nokia.em.poseidon.comm.q1;

import com.nokia.em.poseidon.frameworks.error.PException;

public class Q1Wrapper {
	/**
	 * Error prefixes indexed by operation: 0 browse, 1 sobriquetToTarget, 2 send, 3 constructor, 4
	 * destroy, 5 connectToNode, 6 disconnect.
	 */
	private final static String[] messages = { Q1Wrapper.decode( Q1Wrapper.unmaskSingleChar( "" ) ),
			Q1Wrapper.decode( Q1Wrapper.unmaskSingleChar( "" ) ),
			Q1Wrapper.decode( Q1Wrapper.unmaskSingleChar( "" ) ),
			Q1Wrapper.decode( Q1Wrapper.unmaskSingleChar( "" ) ),
			Q1Wrapper.decode( Q1Wrapper.unmaskSingleChar( "" ) ),
			Q1Wrapper.decode( Q1Wrapper.unmaskSingleChar( "" ) ),
			Q1Wrapper.decode( Q1Wrapper.unmaskSingleChar( "" ) ) };

	private static boolean libLoaded = false;
	static {
		// Only UnsatisfiedLinkError and SecurityException are caught; either leaves libLoaded
		// false so constructors fail with code 3, while any other loading error aborts class
		// initialization.
		final String libraryName = decode( unmaskSingleChar( "" ) );
		try {
			System.loadLibrary( libraryName );
			System.out.println( decode( unmaskSingleChar( "" ) ) );
			Q1Wrapper.libLoaded = true;
		} catch ( final UnsatisfiedLinkError e ) {
			System.out.println( decode( unmaskSingleChar( "" ) ) + e.toString() );
			Q1Wrapper.libLoaded = false;
		} catch ( final SecurityException excSec ) {
			System.out.println( decode( unmaskSingleChar( "" ) ) + excSec.toString() );
			Q1Wrapper.libLoaded = false;
		}
	}

	public static boolean isLibLoaded() {
		return Q1Wrapper.libLoaded;
	}

	public Q1Wrapper() throws PException {

		// Native setup runs only while initialized is 0. Q1Exception passes through unchanged, and
		// any other Throwable from initNative becomes a PException with code 3 that carries its
		// text.
		if ( 0 == initialized ) {
			if ( true != isLibLoaded() ) {
				throw new PException( messages[3], 3 );
			}

			try {
				initNative();
			} catch ( final Q1Exception ex ) {
				throw ex;
			} catch ( final Throwable e ) {
				throw new PException( e.toString(), 3 );
			}
		}
	}

	public void destroy() {
		this.error = null;
		try {
			destroyNative();
		} catch ( final Q1Exception ex ) {
			this.error = this.toThrowable( ex );
		} catch ( final Throwable e ) {
			this.error = new Error( messages[4] + e.toString() );
		}
	}

	public Q1BrowserResponse browse() {
		Q1BrowserResponse response = null;
		this.error = null;
		try {
			response = browseNative();
		} catch ( final Q1Exception ex ) {
			this.error = this.toThrowable( ex );
		} catch ( final Throwable e ) {
			this.error = new Error( messages[0] + e.toString() );
		}
		return response;
	}

	public Q1BrowserResponse sobriquetToTarget( final String sobriquetName ) {
		Q1BrowserResponse response = null;
		this.error = null;
		try {
			response = sobriquetToTargetNative( sobriquetName );
		} catch ( final Q1Exception ex ) {
			this.error = this.toThrowable( ex );
		} catch ( final Throwable e ) {
			this.error = new Error( messages[1] + e.toString() );
		}
		return response;
	}

	public void clearError() {
		this.error = null;
	}

	public Q1CommandResponse connectToNode( final String node ) {
		Q1CommandResponse response = null;
		this.error = null;
		try {
			response = connectToNodeNative( node );
		} catch ( final Q1Exception ex ) {
			this.error = this.toThrowable( ex );
		} catch ( final Throwable e ) {
			this.error = new Error( messages[5] + e.toString() );
		}
		return response;
	}

	public Q1CommandResponse disconnect() {
		// response is never assigned, so disconnect returns null even on success, and only
		// getError tells the outcome.
		final Q1CommandResponse response = null;
		this.error = null;
		try {
			disconnectNative();
		} catch ( final Q1Exception ex ) {
			this.error = this.toThrowable( ex );
		} catch ( final Throwable e ) {
			this.error = new Error( messages[6] + e.toString() );
		}
		return response;
	}

	public Q1CommandResponse send( final Q1Command command ) {
		Q1CommandResponse response = null;
		this.error = null;
		try {
			response = sendNative( command );
		} catch ( final Q1Exception ex ) {
			this.error = this.toThrowable( ex );
		} catch ( final Throwable e ) {
			this.error = new Error( messages[2] + e.toString() );
		}
		return response;
	}

	public Throwable getError()
	{
		return this.error;
	}

	/**
	 * Taken from the clock at construction, so two wrappers made in the same millisecond share a
	 * value.
	 */
	public long getIdentifier()
	{
		return this.identifier;
	}

	/**
	 * Native error type 4 becomes an Error that carries the exception's text; every other type is
	 * handed back as the Q1Exception itself.
	 */
	private Throwable toThrowable( final Q1Exception ex )
	{
		if ( 4 == ex.getErrorType() )
		{
			return new Error( ex.toString() );
		}
		else
		{
			return ex;
		}
	}

	private native void destroyNative() throws Q1Exception;

	private native void initNative() throws Q1Exception;

	private native Q1BrowserResponse browseNative() throws Q1Exception;

	private native Q1BrowserResponse sobriquetToTargetNative( final String sobriquetName ) throws Q1Exception;

	private native Q1CommandResponse connectToNodeNative( final String node ) throws Q1Exception;

	private native Q1CommandResponse disconnectNative() throws Q1Exception;

	private native Q1CommandResponse sendNative( final Q1Command command ) throws Q1Exception;

	private Throwable error = null;
	private long identifier = System.currentTimeMillis();

	/**
	 * While 0, the constructor checks the native library and initializes the native side.
	 */
	public static int initialized = 0;
	/**
	 * Gives decode a new char array to rewrite; strings of other lengths come back as unchanged
	 * chars.
	 */
	private static char[] unmaskSingleChar( final String s )
	{
		final char[] ca = s.toCharArray();
		// only a one-character string is masked here
		if ( ca.length == 1 )
		{
			ca[0] ^= 'p';
		}
		return ca;
	}
	/**
	 * Rewrites the array in place, XOR-ing each char with one of five fixed key chars chosen by
	 * index mod 5, so positions 0, 5 and 10 share a key; the result is interned.
	 */
	private static String decode( final char[] encoded )
	{
		final char[] ca = encoded;
		for ( int i = 0; i < ca.length; ++i )
		{
			switch ( i % 5 )
			{
			case 0:
				ca[i] ^= 'l';
				break;
			case 1:
				ca[i] ^= 'P';
				break;
			case 2:
				ca[i] ^= '`';
				break;
			case 3:
				ca[i] ^= '\24';
				break;
			default:
				ca[i] ^= 'p';
			}
		}
		return ( new String( ca ) ).intern();
	}
}
