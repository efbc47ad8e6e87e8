package com.nokia.www.schemas.em.elm.fm.basic.v1;

/**
 * The fault management operations of an MWR node.
 */
public interface MWRFMBasicOperationsPort extends java.rmi.Remote {
    /**
     * Reads the alarms active on the node; they come back as a RAML attachment.
     */
    public void getAlarms(com.nokia.www.schemas.em.elm.fm.basic.v1.GetCurrentAlarmsMsg getAlarmsRequest, com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder alarmsContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;

    /**
     * Reads part of the alarm log of the node; it comes back as a RAML attachment.
     */
    public void getLog(com.nokia.www.schemas.em.elm.fm.basic.v1.GetAlarmLogMsg getLogRequest, com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder logContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException;
}
