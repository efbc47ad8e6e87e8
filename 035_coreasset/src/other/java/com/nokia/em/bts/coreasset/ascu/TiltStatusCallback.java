/*
 * Turns the asynchronous reply to a status request into listener notices. A reply equal to
 * expectedResult, ignoring case, calls setStatusOk on each listener in the vector given at
 * construction. Any other reply, or a transport error, calls setStatusFailed with code -1 and the
 * reply or exception text.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class TiltStatusCallback implements AsyncCallback
{
	// ******************************************************** //
	// *                         Public                       * //
	// ******************************************************** //

	//------------------------------------------------------------------------
	public TiltStatusCallback (Vector listeners)
	//------------------------------------------------------------------------
	{
		this.listeners = listeners;
	}

	//------------------------------------------------------------------------
	public void handleResult (Object aResult, URL url, String method)
	//------------------------------------------------------------------------
	{
		// The reply must be a String, or the cast throws ClassCastException.
		String result = (String) aResult;
		if (expectedResult.equalsIgnoreCase (result))
		{
			for (int i = 0; i < listeners.size (); i++)
			{
				((AntennaListener) listeners.elementAt (i)).setStatusOk ();
			}
		}
		else
		{
			for (int i = 0; i < listeners.size (); i++)
			{
				((AntennaListener) listeners.elementAt (i)).setStatusFailed (-1, result.toString ());
			}
		}
	}

	//------------------------------------------------------------------------
	public void handleError (Exception aResult, URL url, String method)
	//------------------------------------------------------------------------
	{
		// Transport errors use the same -1 code as an unexpected reply, so listeners get the
		// difference only from the text.
		for (int i = 0; i < listeners.size (); i++)
		{
			((AntennaListener) listeners.elementAt (i)).setStatusFailed (-1, aResult.toString ());
		}
	}

	// ******************************************************** //
	// *                        Private                       * //
	// ******************************************************** //

	private Vector listeners = new Vector ();
	/**
	 * Set once in the static block and compared ignoring case.
	 */
	private static final String expectedResult;

	static
	{
		// Decode the XOR-masked string.
		char[] chars = "".toCharArray ();
		for (int x = 0; x < chars.length; x++)
		{
			// Position-modulo-5 XOR as in the other classes; position 0 uses 0x3D.
			int c = 
					chars [x] ^ (x % 5 == 0 ? 0x3D :
					(x % 5 == 1 ? 0x31 :
					(x % 5 == 2 ? 0x5C :
					(x % 5 == 3 ? 0x5A : 0x78))));
			chars [x] = (char) c;
		}
		expectedResult = new String (chars).intern ();
	}
}
