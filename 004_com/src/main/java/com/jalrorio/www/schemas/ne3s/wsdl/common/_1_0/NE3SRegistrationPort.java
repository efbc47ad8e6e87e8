/*
 * Declares three remote operations whose results come back through holder parameters. Each takes
 * an Identity and a key and passes an extensions array through a holder. Each declares
 * RemoteException, the package's IllegalArgumentException, AuthorizationException and
 * GeneralException; the remaining exceptions differ by method.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Identity;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.IdentityHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.RegistrationException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.ByteArrayHolder;

import org.apache.axis.holders.URIHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;

public interface NE3SRegistrationPort extends Remote {
   /**
    * Returns an Identity and a key through the two holders after the extensions holder.
    */
   void unregister(Identity identity, byte[] key, ExtensionArrayHolder extensions, IdentityHolder identityHolder, ByteArrayHolder keyHolder) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, AuthorizationException, GeneralException, NotRegisteredException;

   /**
    * Takes six plain inputs and seven holders: extensions, an Identity, two keys, two booleans and
    * a URI.
    */
   void startRegistration(Identity identity, String firstText, String secondText, PositiveInteger positiveInteger, byte[] key, ExtensionArrayHolder extensions, URI uri, IdentityHolder identityHolder, ByteArrayHolder firstKeyHolder, ByteArrayHolder secondKeyHolder, BooleanHolder firstFlagHolder, BooleanHolder secondFlagHolder, URIHolder uriHolder) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, AuthorizationException, GeneralException, RegistrationException;

   /**
    * Has no holder besides extensions, so the text and both URIs are inputs only.
    */
   void completeRegistration(Identity identity, byte[] key, String text, ExtensionArrayHolder extensions, URI firstUri, URI secondUri) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, AuthorizationException, GeneralException, RegistrationException;
}
