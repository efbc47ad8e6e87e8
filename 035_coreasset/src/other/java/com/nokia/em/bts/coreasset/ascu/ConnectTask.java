package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.comm.http.HttpUrlFactory;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * The class opens the XML RPC connection to the remote
 * antenna device and notifies the listeners of the result.
 */
class ConnectTask extends ScenarioThread 
{
	/**
	 *
	 * @param client	The client whose connection is opened
	 */		
	ConnectTask( AntennaRpcClient client )
	{
		owner = client;
	}

	/**
	 * Generates the XML RPC connection to the remote
	 * antenna device.
	 * @exception Exception The exception is thrown if the connection address cannot be built
	 */
	protected Object connect() throws Exception
	{
		synchronized (owner)
		{					
			owner.label = HttpUrlFactory.createUrl( strings[1], owner.host, Integer.parseInt( owner.port ), owner.identifier );

			if ( !owner.connected )
			{
				try {
                    owner.client = null;
                    owner.client = new XmlRpcClient( owner.label );

					int code = owner.getStatusCode( );

					if ( code >= 0 )
					{
						owner.connected = true;

						if ( owner.heartbeat != null )
						{
							owner.heartbeat.interrupt();
						}

						owner.heartbeat = new HeartbeatTimer( owner, owner.client, 15000 );
						owner.heartbeat.start();

						for ( int loop=0; loop < owner.listeners.size(); loop++ )
						{
							((AntennaListener) owner.listeners.elementAt( loop )).onConnect();
						}
					}
					else
					{
						for ( int loop=0; loop < owner.listeners.size(); loop++ )
						{
							((AntennaListener) owner.listeners.elementAt( loop )).onError( -1, strings[0] );
						}
					}
				}
				catch (Exception error) 
				{
					owner.log.error( error );

					for ( int loop=0; loop < owner.listeners.size(); loop++ )
					{
						((AntennaListener) owner.listeners.elementAt( loop )).onError( -1, error.toString() );
					}
				}
			}
		}
		return null;
	}

	private final AntennaRpcClient owner;

	private static final String[] strings;

	static
	{
		// Obfuscated string literals, decoded once when the class is loaded
		String[] encoded = new String[2];
		encoded[0] = "";
		encoded[1] = "";

		for ( int loop=0; loop<encoded.length; loop++ )
		{
			char[] carr = encoded[loop].toCharArray();

			for ( int sdx=0; sdx<carr.length; sdx++ )
			{
				switch ( sdx % 5 )
				{
				case 0: carr[sdx] ^= 71; break;
				case 1: carr[sdx] ^= 73; break;
				case 2: carr[sdx] ^= 75; break;
				case 3: carr[sdx] ^= 120; break;
				default: carr[sdx] ^= 56;
				}
			}

			encoded[loop] = new String( carr ).intern();
		}
		strings = encoded;
	}
}
