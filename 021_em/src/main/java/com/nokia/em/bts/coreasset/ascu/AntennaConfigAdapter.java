package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * An adapter of {@link AntennaConfigListener}: every method ignores its event, so a listener
 * overrides only the events it handles.
 */
public class AntennaConfigAdapter implements AntennaConfigListener {

    /**
     * Success and failure come through separate methods. A subclass that overrides only the
     * success one drops failures without notice.
     */
    public void hwInfoReceived(AscuHwInfo ascuHwInfo) {
    }

    public void hwInfoReceiveFailed(int intFaultCode, String strFaultString) {
    }

    public void swInfoReceived(AscuSwInfo ascuSwInfo) {
    }

    public void swInfoReceiveFailed(int intFaultCode, String strFaultString) {
    }

    public void ascuCommissionDataReceived(AscuCommissionData commissionData) {
    }

    public void ascuCommissionDataReceiveFailed(int intFaultCode, String strFaultString) {
    }

    public void etaCommissionDataReceived(EtaCommissionData commissionData) {
    }

    public void etaCommissionDataReceiveFailed(int intFaultCode, String strFaultString) {
    }

    public void ascuStatus(String status) {
    }

    public void swFilesUpdateStarted() {
    }

    public void swFilesUpdateFailed(int intFaultCode, String strFaultString) {
    }

    public void ascuCommissioned() {
    }

    public void ascuCommissioningFailed(int intFaultCode, String strFaultString) {
    }

    public void ascuConnected() {
    }

    public void ascuDisconnected() {
    }

    public void ascuConnectionFailed(int intFaultCode, String strFaultString) {
    }

    public void ascuDisconnectionFailed(int intFaultCode, String strFaultString) {
    }

    public void ascuConnectionDropped() {
    }

    public void ascuConnectionResumed() {
    }

    /**
     * Tilt and calibration results name the antenna, and their fault code is a String, unlike the
     * int codes of the other failures.
     */
    public void setTiltReady(String strAntennaID) {
    }

    public void setTiltFailed(String strAntennaID, String strFaultCode, String strFaultString) {
    }

    public void calibrationReady(String strAntennaID) {
    }

    public void calibrationFailed(String strAntennaID, String strFaultCode, String strFaultString) {
    }

    /**
     * Overriding only the request callbacks leaves these error reports and alarms unhandled.
     */
    public void ascuError(int intFaultCode, String strFaultString) {
    }

    public void etaError(int intFaultCode, String strFaultString) {
    }

    public void alarmReceived(Alarm alarm) {
    }
}
