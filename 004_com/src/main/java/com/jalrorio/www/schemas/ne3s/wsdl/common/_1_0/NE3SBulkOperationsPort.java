/*
 * Remote interface for five bulk calls: upload, download, validate, activate and provision, each
 * taking sessionId and sessionKey first. None returns a value. Results such as the output
 * identifier and output bytes come back through JAX-RPC holders that the stub fills on return.
 * Every call declares RemoteException plus a shared set of session, authorization, resource and
 * concurrency exceptions, and validate, activate and provision add plan- or fallback-specific
 * ones. Several neighbouring parameters share a type, so the compiler will not catch swapped
 * arguments.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public interface NE3SBulkOperationsPort extends java.rmi.Remote
{
    /**
     * upload reads inputFileIdentifier and target and is bounded by maxElements, which as an Axis
     * PositiveInteger must be at least one. count is a holder, so its value may be replaced on
     * return. filter, uploadType, progressFeedback and binarySuborganization are passed as plain
     * values. The results arrive in outputFileIdentifier and output, and extensionsHolder can also
     * come back changed.
     */
    public void upload( java.lang.String sessionId, byte[] sessionKey, java.lang.String inputFileIdentifier, java.lang.String target, org.apache.axis.holders.PositiveIntegerHolder count, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter filter, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType uploadType, java.lang.String binarySuborganization, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, javax.xml.rpc.holders.StringHolder outputFileIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;

    /**
     * download takes input and suborganization instead of a target, and it uses a pageCursor
     * holder where the other calls have count. attachmentProperties and outputUri are plain values
     * here, so nothing is returned through them. The identifier and bytes of the result come back
     * in outputIdentifier and output.
     */
    public void download( java.lang.String sessionId, byte[] sessionKey, java.lang.String input, java.lang.String suborganization, org.apache.axis.holders.PositiveIntegerHolder pageCursor, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, java.lang.String binarySuborganization, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties attachmentProperties, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, org.apache.axis.types.URI outputUri, javax.xml.rpc.holders.StringHolder outputIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;

    /**
     * validate adds one boolean, process99Plan, placed just before extensionsHolder. It is the
     * first call in this interface to declare InvalidPlanIdException. Its count holder,
     * outputIdentifier and output are filled on return, as in upload.
     */
    public void validate( java.lang.String sessionId, byte[] sessionKey, java.lang.String input, java.lang.String target, org.apache.axis.holders.PositiveIntegerHolder count, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, java.lang.String binarySuborganization, boolean process99Plan, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, javax.xml.rpc.holders.StringHolder outputIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;
    /**
     * activate takes process99AppId followed by the booleans process99Plan and process99Fallback,
     * in that order. On top of the shared exceptions it declares NotValidatedException,
     * InvalidFallbackIdException and InvalidPlanIdException. It is the only call in this interface
     * that declares NotValidatedException. Its count holder and output holders work as in
     * validate.
     */
    public void activate(
            java.lang.String sessionId,
            byte[] sessionKey,
            java.lang.String input,
            java.lang.String target,
            org.apache.axis.holders.PositiveIntegerHolder count,
            org.apache.axis.types.PositiveInteger maxElements,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback,
            java.lang.String binarySuborganization,
            java.lang.String process99AppId,
            boolean process99Plan,
            boolean process99Fallback,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder,
            javax.xml.rpc.holders.StringHolder outputIdentifier,
            javax.xml.rpc.holders.ByteArrayHolder output)
                                                throws java.rmi.RemoteException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotValidatedException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException,
                                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;
    /**
     * provision orders the same three extras differently from activate: process99Fallback, then
     * process99AppId, then process99Plan. Arguments written for one call therefore cannot be
     * reused by position for the other. It also accepts attachmentProperties and outputUri as
     * plain values. It declares InvalidFallbackIdException but neither InvalidPlanIdException nor
     * NotValidatedException.
     */
    public void provision(
            java.lang.String sessionId,
            byte[] sessionKey,
            java.lang.String input,
            java.lang.String target,
            org.apache.axis.holders.PositiveIntegerHolder count,
            org.apache.axis.types.PositiveInteger maxElements,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties attachmentProperties,
            java.lang.String binarySuborganization,
            boolean process99Fallback,
            java.lang.String process99AppId,
            boolean process99Plan,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder,
            org.apache.axis.types.URI outputUri,
            javax.xml.rpc.holders.StringHolder outputIdentifier,
            javax.xml.rpc.holders.ByteArrayHolder output)
                                               throws java.rmi.RemoteException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException,
                                                      com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;
}
