/*
 * Takes the asynchronous reply to an XML-RPC tilt request. When the reply parses to a non-negative
 * number, it polls the same client on the callback thread for this device's status until a final
 * status arrives. Each outcome is sent to every AntennaListener in the listener vector given at
 * construction. A negative reply, or a transport error passed to handleError, is reported at once
 * without polling. The device id, listener vector and client set in the constructor are used by
 * every later step, and polling blocks the calling thread for at least one fixed delay.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltCallback implements AsyncCallback
{
	// ******************************************************** //
	// *                         Public                       * //
	// ******************************************************** //

	//------------------------------------------------------------------------
	public TiltCallback (String deviceId, Vector listeners, XmlRpcClient client)
	//------------------------------------------------------------------------
	{
		this.deviceId  = deviceId;
		this.listeners = listeners;
		this.client    = client;
	}

	//------------------------------------------------------------------------
	public void handleResult (Object aResult, URL url, String method)
	//------------------------------------------------------------------------
	{
		// status starts from a table entry so the loop test has a value before the first poll;
		// polling continues while status differs from strings[10], ignoring case.
		String status = strings[14];
		// The reply's text must parse as an int or a NumberFormatException leaves this method;
		// zero counts as success and goes to polling.
		int m = Integer.parseInt (aResult.toString ());

		if (m >= 0)
		{
			// The status request carries only the device id as its single parameter.
			Vector p = new Vector ();
			p.addElement (deviceId);

			// Wait before the first poll for the result.
			try
			{
				Thread.sleep (RETRY_DELAY_MS);
			}
			catch (Exception e) { logger.error (strings[13], e); }

			// The loop also ends through the returns inside it; a poll that throws leaves status
			// unchanged, so polling repeats after the delay.
			while (!strings[10].equalsIgnoreCase (status))
			{
				try
				{
					Object resultObj = client.execute (strings[11], p);
					logger.debug (strings[12] + resultObj.toString ());
					// The status is the first element of the vector stored under strings[7] in
					// this device's entry; a missing key, empty vector or wrong type throws, and
					// the generic catch logs it and keeps polling.
					Hashtable res = findResult (resultObj);
					Vector v = (Vector) res.get (strings[7]);
					status = (String) v.elementAt (0);
					// Any status outside the three accepted values ends polling with a failure
					// notice carrying that status.
					if (!strings[2].equalsIgnoreCase (status)
							&& !strings[6].equalsIgnoreCase (status)
							&& !strings[9].equalsIgnoreCase (status))
					{
						reportFailure (status);
						return;
					}
					// Checked only after the status passed the accepted set; a match ends polling
					// with a ready notice.
					if (strings[5].equalsIgnoreCase (status))
					{
						reportReady ();
						return;
					}
				}
				catch (XmlRpcException xrpce)
				{
					logger.error (strings[4] + Integer.toString (xrpce.code) + strings[3], xrpce);
					// Each failed RPC is reported to the listeners, so a fault that repeats
					// notifies them once per pass.
					reportRpcError (xrpce);
				}
				catch (Exception e)
				{
					logger.error (e);
				}

				try
				{
					// If interrupted, the pause is cut short and the error is logged before the
					// next poll.
					Thread.sleep (RETRY_DELAY_MS);
				}
				catch (Exception e) { logger.error (strings[8], e); }
			}
		}
		else
		{
			// The reply is cast to String, so a non-String negative reply throws
			// ClassCastException; each listener gets code -1.
			for (int i = 0; i < listeners.size (); i++)
			{
				((AntennaListener) listeners.elementAt (i)).setTiltError (-1, (String) aResult);
			}
		}
	}

	//------------------------------------------------------------------------
	public void handleError (Exception e, URL url, String method)
	//------------------------------------------------------------------------
	{
		// Notify all the listeners.
		for (int i = 0; i < listeners.size (); i++)
		{
			((AntennaListener) listeners.elementAt (i)).setTiltFailed (deviceId, strings[1], e.toString ());
		}
	}

	// ******************************************************** //
	// *                      Private                         * //
	// ******************************************************** //

	/** Returns the entry containing the device id, or the last entry if none does. */
	//------------------------------------------------------------------------
	private Hashtable findResult (Object resultObj)
	//------------------------------------------------------------------------
	{
		// Matching uses containsValue, so the id may sit under any key; for entries [A, B, C] with
		// the id only in B, B is returned, and an empty vector returns null.
		Hashtable res = null;
		Vector v = (Vector) resultObj;
		for (int i = 0; i < v.size (); i++)
		{
			res = (Hashtable) v.elementAt (i);
			if (res.containsValue (deviceId))
			{
				break;
			}
		}
		return res;
	}

	//------------------------------------------------------------------------
	private void reportFailure (String status)
	//------------------------------------------------------------------------
	{
		// Each listener gets the device id, the rejected status and a fixed table string.
		for (int i = 0; i < listeners.size (); i++)
		{
			((AntennaListener) listeners.elementAt (i)).setTiltFailed (deviceId, status, strings[0]);
		}
	}

	//------------------------------------------------------------------------
	private void reportReady ()
	//------------------------------------------------------------------------
	{
		for (int i = 0; i < listeners.size (); i++)
		{
			((AntennaListener) listeners.elementAt (i)).setTiltReady (deviceId);
		}
	}


	//------------------------------------------------------------------------
	private void reportRpcError (XmlRpcException xrpce)
	//------------------------------------------------------------------------
	{
		// Passes the RPC fault code and the exception text to each listener.
		for (int i = 0; i < listeners.size (); i++)
		{
			((AntennaListener) listeners.get (i)).setTiltError (
					xrpce.code, xrpce.toString ());
		}
	}

	private String deviceId = "";

	private Vector listeners = new Vector ();
	private XmlRpcClient client = null;
	/**
	 * The logger is named after the runtime class of the instance.
	 */
	private Logger logger       = Logger.getLogger (this.getClass ());

	/** Delay in milliseconds between result polls. */
	private static final int    RETRY_DELAY_MS = 2000;

	/**
	 * Filled once in the static block; its entries serve as RPC method names, map keys, status
	 * values and log text.
	 */
	private static final String[] strings;

	static
	{
		final String[] s = {
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", ""
		};

		// Decode the XOR-masked strings.
		for (int index = 0; index < s.length; index++)
		{
			char[] chars = s[index].toCharArray ();
			for (int x = 0; x < chars.length; x++)
			{
				// Each character is combined by XOR with one of five constants chosen by its
				// position modulo 5; position 7 gives 7 % 5 = 2, so 0x11.
				int c = 
						chars [x] ^ (x % 5 == 0 ? 0x09 :
						(x % 5 == 1 ? 0x0E :
						(x % 5 == 2 ? 0x11 :
						(x % 5 == 3 ? 0x67 : 0x7E))));
				chars [x] = (char) c;
			}
			// Interning makes each table entry the shared canonical instance of its value.
			s[index] = new String (chars).intern ();
		}

		strings = s;
	}
}
