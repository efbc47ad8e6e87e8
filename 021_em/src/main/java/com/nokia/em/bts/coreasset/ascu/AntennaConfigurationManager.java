package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages the antenna line devices (ASCU and ETAs) of a BTS. Results of the asynchronous calls
 * reach the added AntennaConfigListeners.
 */
public interface AntennaConfigurationManager {

    /**
     * The void methods here return no result. Their outcome reaches the added listeners.
     */
    void connect();

    void disconnect();

    void commission(AscuCommissionData ascuCommissionData, EtaCommissionData etaCommissionData);

    Vector getSerialNumber(String strEta);

    Vector getSerialNumbers();

    Vector getErrorStatuses();

    void calibrate(String strAntennaId);

    String clearErrorStatus(String strDeviceId);

    String reset();

    /**
     * The listener given here is passed with the port. Listeners added through
     * addAntennaConfigListener are kept apart.
     */
    String subscribeNotifications(int intPort, AntennaConfigListener listener);

    String unsubscribeNotifications();

    void updateFiles(FTPTransferData ftpTransferData, AscuSwInfo ascuSwInfo);

    int getInServiceTime();

    float getTilt(String strAntennaId);

    /**
     * The tilt set is returned as a float, while setTiltReady and setTiltFailed on the listeners
     * name the antenna.
     */
    float setTilt(String strAntennaId, float fAntennaTilt);

    Vector getAntennas();

    Vector getHashtableAntennas();

    Date getDateTime();

    String setDateTime(Date dateTime);

    Vector selfTest();

    Vector getAntennaTypes(String strAntennaType);

    /**
     * Returns nothing. The info comes through hwInfoReceived or hwInfoReceiveFailed.
     */
    void getHwInfo();

    void getSwInfo();

    String getAscuStatus();

    void pollAscuStatus(String strStatusToEndPoll);

    void stopAscuStatusPoller();

    Vector getStatus(String strEta);

    String reboot();

    void getCommissionData();

    Antenna getAntenna(String strAntennaId);

    /** Called by the ASCU (through the notification server) with an alarm. */
    String alarmNotification(Hashtable hshtAlarm);

    void addAntennaConfigListener(AntennaConfigListener antennaConfigListener);

    void removeAntennaConfigListener(AntennaConfigListener antennaConfigListener);

    void setPollingInterval(int intInterval);
}
