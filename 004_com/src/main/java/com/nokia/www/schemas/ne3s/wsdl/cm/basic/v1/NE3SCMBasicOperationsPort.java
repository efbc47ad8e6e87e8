package com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1;

/**
 * The NE3S CM basic operations of a node: get and set of managed objects as RAML attachments.
 */
public interface NE3SCMBasicOperationsPort extends java.rmi.Remote {
    /**
     * Reads the named managed object; the RAML comes back as the attachment, described by attachmentProperties.
     */
    public void get(com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg getRequest, com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder getResponseContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException;

    /**
     * Sends the RAML given as setContent to the node; its feedback comes back as the attachment.
     */
    public void set(com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.SetRequestMsg setRequest, org.apache.axis.attachments.OctetStream setContent, com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder setResponseContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException;
}
