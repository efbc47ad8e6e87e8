/*
 * Remote interface for two session-scoped transfer calls, get and set, which return their results
 * through JAX-RPC holder parameters instead of return values. Both declare RemoteException plus
 * the same nine service exceptions.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public interface NE3SBasicOperationsPort extends java.rmi.Remote
{
    /**
     * The inputs are sessionId, sessionKey, target, maxElements, filter, uploadType and
     * binarySuborganization. maxElements is an Axis PositiveInteger, so it must be at least one.
     * The extensions, attachment properties, fileIdentifier, output bytes, location and id
     * parameters are holders the call can fill on return.
     */
    public void get( java.lang.String sessionId, byte[] sessionKey, java.lang.String target, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter filter, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType uploadType, java.lang.String binarySuborganization, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, javax.xml.rpc.holders.StringHolder fileIdentifier, javax.xml.rpc.holders.ByteArrayHolder output, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder attachmentPropertiesHolder, org.apache.axis.holders.URIHolder location, org.apache.axis.holders.URIHolder id) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;
    /**
     * Unlike get, set takes locationURI as a plain URI. The input bytes, fileIdentifier,
     * attachment properties, extensions and id travel in holders the call may update, and
     * totalSize must be a positive integer.
     */
    public void set( java.lang.String sessionId, byte[] sessionKey, java.lang.String target, org.apache.axis.types.PositiveInteger totalSize, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder attachmentPropertiesHolder, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions, org.apache.axis.types.URI locationURI, javax.xml.rpc.holders.StringHolder fileIdentifier, javax.xml.rpc.holders.ByteArrayHolder input, org.apache.axis.holders.URIHolder id) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;
}
