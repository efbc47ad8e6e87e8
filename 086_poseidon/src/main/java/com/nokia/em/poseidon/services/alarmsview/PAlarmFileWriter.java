/*
 * Declares how a list of alarm entries is written to an output stream, together with a header,
 * filtering criteria and optional alarm details.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.io.OutputStream;
import java.util.List;

public interface PAlarmFileWriter {
    /** 
    * Saves alarms to the given output stream.
    */
    void saveAlarmsRequest(OutputStream os, List<PAlarmEntry> alarms, String header, PFilteringCriteria criteria, boolean showAlarmDetails);
}
