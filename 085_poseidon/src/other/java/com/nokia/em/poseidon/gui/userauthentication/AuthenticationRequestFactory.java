/*
 * Builds the AuthenticationRequest for a login attempt; this default ignores all three arguments
 * and returns a new empty request.
 */
package com.nokia.em.poseidon.gui.userauthentication;

public class AuthenticationRequestFactory {
   public AuthenticationRequestFactory()
   {
   }

   public AuthenticationRequest createChallenge(String userName, char[] password, char[] newPassword)
   {
      return new AuthenticationRequest();
   }
}
