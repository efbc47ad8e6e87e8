/*
 * Builds a BTS login request and renders it through getContent as LoginRequest XML, escaping user
 * name, password and optional new password with validateXMLChars. The new-password and read-only
 * elements appear only when set, so the two shorter constructors produce a plain login with no
 * password change.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * A LoginRequest is used to login to bts using the given username and
 * password
 * 
 */
public class LoginRequest extends BTSMessage {

	private String myUsername;
	private char[] myPassword;
	private char[] myNewPassword;
	/**
	 * Only true adds _readOnly to the XML; false writes nothing.
	 */
	private boolean myReadOnly = false;

	public LoginRequest(int intSeqNbr, String strUserName, char[] password) {
		this(intSeqNbr, strUserName, password, false);
	}

	public LoginRequest(int intSeqNbr, String strUserName, char[] password, boolean readOnly) {
		this(intSeqNbr, strUserName, password, null, readOnly);
	}

	/**
	 * Arrays are stored as given, so later changes by the caller show up in getContent.
	 */
	public LoginRequest(int intSeqNbr, String strUserName, char[] password, char[] newPassword, 
			boolean readOnly) {
		super( intSeqNbr );
		myUsername = strUserName;
		myPassword = password;
		myNewPassword = newPassword;
		myReadOnly = readOnly;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append( "<LoginRequest>" );
		s.append( "<_userName>" );
		// A null user name or password throws NullPointerException here.
		s.append( validateXMLChars( myUsername.toCharArray() ) );
		s.append( "</_userName>" );
		s.append( "<_password>" );
		s.append( validateXMLChars( myPassword ) );
		s.append( "</_password>" );
		// Null and empty new passwords are both left out; an empty array gives no _newPassword
		// element.
		if ( myNewPassword != null && myNewPassword.length != 0 ) {
			s.append( "<_newPassword>" + validateXMLChars( this.myNewPassword ) + "</_newPassword>");
		}
		if ( myReadOnly ) {
			s.append( "<_readOnly>true</_readOnly>" );
		}
		s.append( "</LoginRequest>" );
		return s.toString();
	}

	public boolean isReadOnly() {
		return myReadOnly;
	}
	
	/**
	 * Escapes the five XML special characters, for example a<b&c becomes a&lt;b&amp;c. A null
	 * array throws NullPointerException.
	 */
	private String validateXMLChars( char[] data ) {
      StringBuilder builder = new StringBuilder();   
      for ( int i = 0; i < data.length; i++ ) {
         if ( data[i] == '<' ) {
        	 builder.append( "&lt;" );
         } else if ( data[i] == '>' ) {
        	 builder.append( "&gt;" );
         } else if ( data[i] == '&' ) {
        	 builder.append( "&amp;" );
         } else if ( data[i] == '"' ) {
        	 builder.append( "&quot;" );
         } else if ( data[i] == '\'' ) {
        	 builder.append( "&apos;" );
         } else {
        	 builder.append( data[i] ); 
         }
      }
      return builder.toString();
	}
}
