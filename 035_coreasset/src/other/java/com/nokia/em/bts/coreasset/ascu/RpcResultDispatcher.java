package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * The class polls the status of a dispatched XML RPC request and
 * notifies the listeners of its outcome.
 */
public class RpcResultDispatcher implements AsyncCallback
{
	/**
	 *
	 * @param identifier	The identifier of the dispatched request
	 * @param listVector	The listeners to notify
	 * @param handler		The handler used to poll the request status
	 */		
	public RpcResultDispatcher( String identifier, List listVector, XmlRpcHandler handler )
	{
		this.target = identifier;
		this.listeners = listVector;
		this.handler = handler;
	}

	/**
	 * Handles any result received from the XMLRPC server for an
	 * atomic request/response exchange. 
	 *
	 * @param	result		The XML RPC response result
	 * @param	url			The XML RPC server URL
	 * @param	method		The XML RPC method name
	 */
	public void handleResult(Object result,java.net.URL url,String method)
	{
		String s = (String)result;
		String code = strings[8];
		if( strings[5].equalsIgnoreCase( s ) )
		{
			Vector params = new Vector();
			params.addElement( target );

			try
			{
				Thread.sleep( TIMEOUT_MS );				
			} catch (Exception e) {
				logger.error( e );
			}

			while( true )
			{
				if ( strings[10].equalsIgnoreCase( code ) == true )
				{
					break;
				}

				try
				{
					Object obj = handler.execute( strings[1], params );
					logger.debug( strings[2] + obj.toString() );
					Hashtable tab = findResult( obj );
					Vector vect = (Vector)tab.get( strings[11] );
					code = (String) vect.elementAt( 0 );
					
					if ( strings[0].equalsIgnoreCase( code ) == true ||
						 strings[13].equalsIgnoreCase( code ) == true ||
						 strings[3].equalsIgnoreCase( code ) == true ||
						 strings[4].equalsIgnoreCase( code ) == true    )
					{
						// Known status: keep polling unless the request completed
						if ( strings[9].equalsIgnoreCase( code ) == true )
						{
							notifyComplete();
							break;
						}
					}
					else
					{
						// Any other status ends the polling as a failure
						notifyFailure( code );
						break;
					}
				} catch (XmlRpcException fault) {
					logger.error( strings[7] + Integer.toString( fault.code ) + strings[12], fault );
					notifyFault( fault );
				} catch ( Exception error ) {
					logger.error( error );
				}

				try {
					Thread.sleep( TIMEOUT_MS );				
				} catch (Exception e) {
					logger.error( strings[6], e );
				}
			} // end of while loop
		}
		else
		{
			// Any other response is reported to the listeners as a fault
			for ( int loop=0; loop<listeners.size(); loop++ )
			{
				((AntennaListener) listeners.get( loop )).onFault( -1, s );
			}
		}
	}

	/**
	 * Notifies the listeners of the failed transaction.
	 *
	 * @param	error		The exception generated as a result of the failure
	 * @param	url			The XML RPC server URL
	 * @param	method		The XML RPC method name
	 */
	public void handleError(java.lang.Exception error,java.net.URL url,String method)
	{
		// Notify the listeners that the request failed
		for ( int loop=0; loop<listeners.size(); loop++ )
		{
			((AntennaListener) listeners.get( loop )).onFailure( target, strings[15], error.toString() );
		}
	}

	private Hashtable findResult( Object result )
	{
		Hashtable tab = null;

		Vector vect = (Vector)result;

		for ( int loop=0; loop<vect.size(); loop++ )
		{
			tab = (Hashtable)vect.elementAt( loop );
			if ( tab.containsValue( target ) == true )
			{
				break;
			}
		}
		return tab;
	}

	private void notifyFailure( String code )
	{
		for ( int loop=0; loop<listeners.size(); loop++ )
		{
			((AntennaListener) listeners.get( loop )).onFailure( target, code, strings[14] );
		}
	}

	private void notifyComplete()
	{
		for ( int loop=0; loop<listeners.size(); loop++ )
		{
			((AntennaListener) listeners.get( loop )).onComplete( target );
		}
	}

	private void notifyFault( XmlRpcException fault )
	{
		for ( int loop=0; loop<listeners.size(); loop++ )
		{
			((AntennaListener) listeners.get( loop )).onFault( fault.code, fault.toString() );
		}
	}

	private String target = "";
	private List listeners = new Vector();
	private XmlRpcHandler handler = null;

	private static final int TIMEOUT_MS = 2000;

	private Logger logger = Logger.getLogger( this.getClass() );

	private static final String[] strings;

	static
	{
		// Obfuscated string literals, decoded once when the class is loaded
		String[] encoded = new String[16];
		encoded[0] = "";
		encoded[1] = "";
		encoded[2] = "";
		encoded[3] = "";
		encoded[4] = "";
		encoded[5] = "";
		encoded[6] = "";
		encoded[7] = "";
		encoded[8] = "";
		encoded[9] = "";
		encoded[10] = "";
		encoded[11] = "";
		encoded[12] = "";
		encoded[13] = "";
		encoded[14] = "";
		encoded[15] = "";

		for ( int loop=0; loop<encoded.length; loop++ )
		{
			char[] carr = encoded[loop].toCharArray();

			for ( int sdx=0; sdx<carr.length; sdx++ )
			{
				switch ( sdx % 5 )
				{
				case 0: carr[sdx] ^= 1; break;
				case 1: carr[sdx] ^= 108; break;
				case 2: carr[sdx] ^= 77; break;
				case 3: carr[sdx] ^= 127; break;
				default: carr[sdx] ^= 115;
				}
			}

			encoded[loop] = new String( carr ).intern();
		}
		strings = encoded;
	}
}
