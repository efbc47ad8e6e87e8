/*
 * Connects the tilt service provider to its XML-RPC server, working only on the provider's fields
 * while holding the provider's lock. Each run rebuilds the server URL from the provider's host,
 * port and path. If the provider is not yet connected, the run creates a new client and checks the
 * service information. On success it sets the connected flag, replaces the watchdog thread and
 * tells each listener the connection is established. On failure or exception it reports an error
 * to every listener, and the return value is always null.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * A task that connects the tilt service provider to its server.
 */
class ConnectTask extends AsyncTask {

    /**
     * This is the provider whose state this task reads and changes, and every access in runTask
     * happens inside a synchronized block on this object.
     */
    final XmlRpcTiltServiceProvider outer;

    private static final String[] STRINGS;

    /* The strings are stored XOR-encoded with a five-value key */
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] chars = encoded[idx].toCharArray();
            if (chars.length <= 1) {
                chars[0] ^= 59;
            } else {
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 59;
                            break;
                        case 1:
                            key = 78;
                            break;
                        case 2:
                            key = 100;
                            break;
                        case 3:
                            key = 84;
                            break;
                        default:
                            key = 43;
                            break;
                    }
                    chars[pos] ^= key;
                }
            }
            // Each decoded entry is interned, so equal constants share one instance.
            decoded[idx] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Constructs a connect task for the specified provider.
     */
    ConnectTask(XmlRpcTiltServiceProvider xmlRpcTiltServiceProvider) {
        outer = xmlRpcTiltServiceProvider;
    }

    /**
     * Runs this task.
     */
    protected Object runTask() throws Exception {
    	
        /* -------------------- */
        /* Create the RPC-client. */
        /* -------------------- */
        
        synchronized (this.outer) {

            // The URL is recomputed on every run, even when already connected, so it always
            // reflects the provider's current host, port and path.
            outer.serverUrl = STRINGS[0] + outer.host + "" + outer.port + outer.path;
            
            // When the provider is already connected, the task does nothing more and returns null.
            if (!outer.connected) {
            	
	            try{
	            	// The old client is cleared first, so if the constructor throws, the provider
	            	// holds no client instead of a stale one.
	            	outer.client = null;
					outer.client = new XmlRpcClient(outer.serverUrl);
					
					/* ----------------------------- */
					/* Get the service information.  */
					/* ----------------------------- */
					if(outer.getServiceInfo()>=0) {
	
						// The flag is set only when getServiceInfo returns zero or more; a
						// negative result leaves it false, so a later run tries again.
						outer.connected = true;
					
						/* --------------------------------- */
						/* Kill any remains of the old watch */
						/* dog first.                        */
						/* --------------------------------- */
						if(outer.watchDog != null) {
							// The previous watchdog is interrupted before its reference is
							// overwritten, so it is not left running unreferenced alongside the
							// new one.
							outer.watchDog.interrupt();
						}
	
						/* ------------------------------- */
						/* Start one "time-out-control" in */
						/* a seperate thread.              */
						/* ------------------------------- */
								
						outer.watchDog = new WatchDog(outer,outer.client,15000);
						// The new watchdog watches the client just created, using the 15000 value
						// it was given here.
						outer.watchDog.start();
							
						// Listeners are told only after the flag and watchdog are in place, so a
						// callback that checks the provider sees the new connection.
						for(int i=0;i< outer.listeners.size();i++) {
							((TiltListener)outer.listeners.elementAt(i)).connectionEstablished();
						}
	
					}else {
			            /* ------------------------------- */
			        	/* Failed to retrieve the service  */
			        	/* information.                    */
				        /* ------------------------------- */
		            	
				        /* -------------------------- */
				        /* The action failed, report  */
				        /* this back to the user.     */
				        /* -------------------------- */
		                /* ------------------------------------- */
		        		/* Call listener callback errorOccurred. */
		        		/* ------------------------------------- */
		        		for(int i=0;i< outer.listeners.size();i++) {
		        			((TiltListener)outer.listeners.elementAt(i)).errorOccurred(-1,STRINGS[1]);
		        		}
					}
					
				} catch(Exception e) {
					// An exception from building the client or from getServiceInfo leaves
					// connected false; it is logged and each listener gets code -1 with the
					// exception text.
					outer.logger.error(e);
	                /* ------------------------------------- */
	        		/* Call listener callback errorOccurred. */
	        		/* ------------------------------------- */
	        		for(int i=0;i< outer.listeners.size();i++) {
	        			((TiltListener)outer.listeners.elementAt(i)).errorOccurred(-1,e.toString());
	        		}
				}
            }
        }
        // Results reach callers only through listener callbacks, never through this return value.
        return null;
    }
}
