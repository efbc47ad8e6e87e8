package com.nokia.em.poseidon.util.security;

import java.security.SecureRandom;

/**
 * The UserCredentialsFactory is used to create temporary username and password pairs
 *
 */
public class UserCredentialsFactory {

	protected static UserCredentialsFactory myInstance; 
	
	public static UserCredentialsFactory getInstance() {
		// Locked so concurrent first calls still share one instance.
		synchronized (UserCredentialsFactory.class) {
			if (myInstance == null) {
				myInstance = new UserCredentialsFactory();
			}
			
			return myInstance;
		}
	}
	
	protected UserCredentialsFactory() {
		
	}
	
	public UserCredentials generateTemporaryAccount() {
		
		SecureRandom rand = new SecureRandom();
		// 24 bytes encode to exactly 32 Base64 characters with no padding, enough for the 30 taken
		// below.
		byte[] bytes = new byte[24];
		rand.nextBytes(bytes);
		String base64 = Base64.encodeToString(bytes, true);
		// Maps any remaining non-alphanumeric Base64 characters to letters so both strings are
		// letters and digits only.
		base64 = base64.replace('/', 'k' );
		base64 = base64.replace('+', 'p' );
		base64 = base64.replace('=', 'y' );
		// the encoded random bytes are split: the first 16 characters
		// become the username, the next 14 the password
		String username = base64.substring(0,16);
		// Characters 16 to 29; the last two encoded characters are dropped.
		String password = base64.substring(16,30);
		
		return new GeneratedCredentials(username, password);
	}
	
	class GeneratedCredentials implements UserCredentials {

		protected String myName;
		protected String myPassword;
		
		public GeneratedCredentials(String name, String password) {
			myName= name;
			myPassword= password;
		}
		
		public String getName() {
			return myName;
		}

		public String getPassword() {
			return myPassword;
		}
		
	}
}
