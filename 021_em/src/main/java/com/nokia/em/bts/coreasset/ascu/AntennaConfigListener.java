package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Listener of the antenna configuration manager: the manager and its XML-RPC callback handlers
 * report the results of the ASCU/ETA operations through these methods.
 */
public interface AntennaConfigListener {

    /**
     * Results come in pairs: a success method, and a Failed method with a fault code and fault
     * text.
     */
    void hwInfoReceived(AscuHwInfo ascuHwInfo);

    void hwInfoReceiveFailed(int intFaultCode, String strFaultString);

    void swInfoReceived(AscuSwInfo ascuSwInfo);

    void swInfoReceiveFailed(int intFaultCode, String strFaultString);

    void ascuCommissionDataReceived(AscuCommissionData commissionData);

    void ascuCommissionDataReceiveFailed(int intFaultCode, String strFaultString);

    void etaCommissionDataReceived(EtaCommissionData commissionData);

    void etaCommissionDataReceiveFailed(int intFaultCode, String strFaultString);

    void ascuStatus(String status);

    void swFilesUpdateStarted();

    void swFilesUpdateFailed(int intFaultCode, String strFaultString);

    void ascuCommissioned();

    void ascuCommissioningFailed(int intFaultCode, String strFaultString);

    void ascuConnected();

    void ascuDisconnected();

    void ascuConnectionFailed(int intFaultCode, String strFaultString);

    void ascuDisconnectionFailed(int intFaultCode, String strFaultString);

    void ascuConnectionDropped();

    void ascuConnectionResumed();

    /**
     * These name the antenna, so one listener can follow several antennas at once.
     */
    void setTiltReady(String strAntennaID);

    /**
     * The fault code here is a String, while the other failure methods take an int.
     */
    void setTiltFailed(String strAntennaID, String strFaultCode, String strFaultString);

    void calibrationReady(String strAntennaID);

    void calibrationFailed(String strAntennaID, String strFaultCode, String strFaultString);

    void ascuError(int intFaultCode, String strFaultString);

    void etaError(int intFaultCode, String strFaultString);

    /**
     * Alarms come through alarmReceived, apart from the request results.
     */
    void alarmReceived(Alarm alarm);
}
