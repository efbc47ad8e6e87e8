package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * The software management operations of an MWR node.
 */
public interface MWRSWMBasicOperationsPort extends java.rmi.Remote {
    /**
     * Makes the node download software from the file server named in the request; the build description goes as downloadContent.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg startDownload(com.nokia.www.schemas.em.elm.swm.basic.v1.StartDownloadMsg startDownloadRequest, org.apache.axis.attachments.OctetStream downloadContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

    /**
     * Reads the state of the software download; the status report comes back as the attachment.
     */
    public void getStatus(com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusMsg getStatusRequest, com.nokia.www.schemas.em.elm.swm.basic.v1.holders.GetStatusResponseMsgHolder getStatusResponse, org.apache.axis.holders.OctetStreamHolder statusReport) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

    /**
     * Reads the software the node holds: the status type and the software information come back as attachments.
     */
    public void getSoftwareInfo(com.nokia.www.schemas.em.elm.swm.basic.v1.GetSoftwareInfoMsg getSoftwareInfoRequest, com.nokia.www.schemas.em.elm.swm.basic.v1.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder statusType, org.apache.axis.holders.OctetStreamHolder softwareInfo) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

    /**
     * Activates the software named in the request.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg activateSoftware(com.nokia.www.schemas.em.elm.swm.basic.v1.ActivateSoftwareMsg activateSoftwareRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

    /**
     * Aborts the ongoing software download.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg abortDownload(com.nokia.www.schemas.em.elm.swm.basic.v1.AbortDownloadMsg abortDownloadRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;
}
