/*
 * Holds the settings for one connection: a mode, user, char-array secret, key, timeout, an
 * optional payload object and a fixed interval. Values come from explicit arguments or from a
 * RuntimeSettings lookup under keys taken from the decoded string table. Every constructor ends by
 * calling register, which adds the instance as a listener on the AppCommProxy service obtained
 * from PoseidonRuntime. After that, processMessage can replace the user and secret when a matching
 * message arrives, and it does so through setSecret. Instances refuse cloning.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.security.SecurityCredentials;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.util.RuntimeSettings;

import org.apache.log4j.Logger;

public final class ConnectionSettings implements AppCommListener {

    private int        mode          = 0;
    private String     key           = "";
    private String     user          = "";
    private char[]     secret        = {};
    private final int  timeout;

    private Object     payload       = null;
    
    /**
     * In milliseconds; used by the settings-based constructor and the four-argument constructor.
     */
    private final static int DEFAULT_TIMEOUT = 12000; // 12s
    /**
     * 60 * 60 * 6 * 1000 = 21,600,000 ms. Nothing in this class assigns interval again, so
     * getInterval always returns this value.
     */
    private final static int DEFAULT_INTERVAL = (60 * 60 * (6)) * 1000; // 6h in ms;
    private int interval = DEFAULT_INTERVAL;
    
    private Logger log = Logger.getLogger(getClass());
   
    public final static int TYPE_ONE   = 1;
    public final static int TYPE_TWO   = 2;
    public final static int TYPE_THREE = 3;
    public final static int TYPE_FOUR  = 4;
    
    private final static String[] strings;
    // the strings are stored XOR-encoded and decoded once when the class is loaded
    static {
    	String[] constants = new String[7];
    	constants[0] = decode("");
    	constants[1] = decode("");
    	constants[2] = decode("");
    	constants[3] = decode("");
    	constants[4] = decode("");
    	constants[5] = decode("");
    	constants[6] = decode("");
		
		strings = constants;
    } 

    /**
     * XORs each character with a mask chosen by its index mod 5, so indices 0 and 5 share mask 51,
     * indices 1 and 6 share 57, and so on. XOR undoes itself, so running the routine twice gives
     * back the input. Interning lets equal results share one String instance.
     */
    private static String decode(final String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int mask;
    		switch (i % 5) {
    			case 0:
    				mask = 51;
    				break;
    			case 1:
    				mask = 57;
    				break;
    			case 2:
    				mask = 106;
    				break;
    			case 3:
    				mask = 115;
    				break;
    			default:
    				mask = 85;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ mask);
    	}
    	return new String(chars).intern();
    }

    /**
     * Leaves the user and key empty, the secret a zero-length array and the timeout 0, not
     * DEFAULT_TIMEOUT.
     */
    ConnectionSettings(final int mode) {     
        this.mode = mode;
    	
    	this.key    = ""; 		
    	this.user   = ""; 	
    	this.secret = new char[0]; 	
    	this.timeout = 0;
       
        register();
    }
    
    /**
     * A missing user or password becomes an empty string or array, but a missing key stays null.
     * Mode is set to TYPE_FOUR regardless of the settings.
     */
    ConnectionSettings(final RuntimeSettings settings) {   
    	String user = settings.getProperty(strings[4]);  
     	if (user != null) {
     		log.debug(strings[1] + user);	
     		// The user read from the settings is logged first and then discarded while the debug
     		// flag is on.
     		if (CoreUtils.debug) {
     			user = "";
     		}
    	} else {
    		user = "";
    	}
        String password = settings.getProperty(strings[0]);  
        char[] secret = {};
        
     	if (password != null) {  
     		// toCharArray gives a new array, so later blanking in setSecret does not touch the
     		// String.
     		secret = password.toCharArray();
     		log.debug(strings[5]);
    	} else {
    		log.debug(strings[3]);
    	}   
       
       final String key = settings.getProperty(strings[6]);
       log.debug(strings[2] + key);  
       
       this.secret = secret;
       this.user = user;
       this.key = key;
       this.mode = TYPE_FOUR;
       this.timeout = DEFAULT_TIMEOUT;
       
       register();
    }
    
    ConnectionSettings(final int mode, final String user, final char[] secret, final String key) {
    	this(mode, user, secret, key, DEFAULT_TIMEOUT);   
        register();
    }
    
    ConnectionSettings(final int mode, final String user, final char[] secret, final String key, final int timeout) {
        this.mode    = mode;
        this.user    = user;
        this.secret  = secret;
        this.key     = key; 
        this.timeout = timeout;
           
        register();
    }
    
    /**
     * Runs the mode-only constructor first, so the result has timeout 0 and empty credentials plus
     * the given payload.
     */
    public ConnectionSettings(final int mode, final Object payload) {
        this(mode);
        this.payload = payload;
        
        register();
    }
    
    /**
     * Always throws, so no copy of the secret can be made through clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

    public int getMode() {
        return this.mode;
    }

    public String getKey() {
        return this.key;
    }
        
    public void setMode(int mode) {
        this.mode = mode;
    }
    
    public void setKey(final String key) {
        this.key = key;
    }

    public String getUser() {
        return this.user;
    }
    
    public void setUser(final String user) {
        this.user = user;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller who writes into it changes this
     * object's secret.
     */
    public char[] getSecret() {
        return this.secret;
    }
    
    /**
     * Writes spaces (0x20) into the current array in place, then stores a new copy of the
     * argument. Any array handed out earlier by getSecret is overwritten rather than kept. A null
     * argument throws NullPointerException at secret.length after the old array has already been
     * overwritten.
     */
    public void setSecret(final char[] secret) {
    	char[] tmp = null;
    	
    	int i = 0;
    	while (i < this.secret.length) {
    		this.secret[i] = 0x20;
    		i++;
    		
    		if (CoreUtils.debug) {
    			break;
    		}
    	}
    	
        tmp = new char[secret.length];
        
        i = 0;
        while (i < secret.length) {
        	tmp[i] = secret[i]; 
        	i++;
        	
        	if (CoreUtils.debug) {
        		break;
        	}
        }
        
        this.secret = tmp;       
    }

    public int getTimeout() {
        return this.timeout;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int getInterval() {
    	return this.interval;
    }
    
    private void register() {
    	((AppCommProxy) PoseidonRuntime.getInstance()
        		.getService(AppCommProxy.class)).addAppCommListener(this);
    }
    
	@Override
	public Object processMessage(AppCommMessage request) {
		// Only message id 12 with a non-null payload changes state. The payload is cast to
		// SecurityCredentials, so any other payload type throws ClassCastException. The method
		// returns null in every case.
		if (request.getMessageId() == 12
				&& request.getPayload() != null) {
			SecurityCredentials creds = (SecurityCredentials) request.getPayload();
			setUser(creds.getUser());
			setSecret(creds.getPassword());
		}
		
		return null;
	}
}
