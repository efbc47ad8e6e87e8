/*
 * A timer task that, when it fires, logs an error through the owning connection's logger and then
 * disconnects that connection's underlying link. Cancelling it before it runs prevents the
 * disconnect.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.TimerTask;

class ConnectionTimeoutTask extends TimerTask
{
	private static final String message;
	final BtsConnectionImpl outer;

	ConnectionTimeoutTask(BtsConnectionImpl btsconnectionimp1)
	{
		super();
		this.outer = btsconnectionimp1;
}


	/**
	 * Runs on the timer's thread, not the thread that scheduled it.
	 */
	@Override
	public void run()
	{
		outer.log.error(message);
		outer.connection.disconnect();
	}

	    static
	    {
				char data[] = "".toCharArray();
				int key;
				int ip, op;
				for(ip = 0, op = data.length;ip < op; ip++)
				{
				    switch(ip % 5)
				    {
				    case 0:
				        key = 59;
				        break;

				    case 1:
				        key = 99;
				        break;

				    case 2:
				        key = 102;
				        break;

				    case 3:
				        key = 33;
				        break;

				    default:
				        key = 16;
				        break;
				    }
				    data[ip] ^= key;
				}

				message = (new String(data)).intern();
		}

}
