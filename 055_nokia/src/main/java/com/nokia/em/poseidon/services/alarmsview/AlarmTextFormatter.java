package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.TimeZoneFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Library to handle various text formatting tasks for alarms data
 */

public final class AlarmTextFormatter {

  /**
   * The bundle is resolved once at class load and shared by every caller; setResourceBundle
   * replaces it for all later formatting.
   */
  private static ResourceBundle myResourceBundle = I18n.getI18n()
      .getBundle(AlarmTextFormatter.class);

  private AlarmTextFormatter() {
    super();
  }

  /**
   * Sets resource bundle used for localizing formatted alarm info
   * 
   * @param bundle Resource bundle
   */

  public static void setResourceBundle(final ResourceBundle bundle) {

    myResourceBundle = bundle;
  }

  /**
   * Formats alarm state
   * 
   * @param alarm Alarm entry
   * @return String containing alarm state
   */

  public static String formatAlarmState(final PAlarmEntry alarm) {

    // Transient is checked before active, so a transient alarm reports as transient whatever its
    // active flag says.
    String status;
    if (alarm.isAlarmTransient()) {
      status = myResourceBundle.getString("PAlarmView.Transient_Text");
    } else if (alarm.isActive()) {
      status = myResourceBundle.getString("Common.Active_Text");
    } else {
      status = myResourceBundle.getString("PDefaultAlarmFileWriter.Cleared_Text");
    }
    return status;
  }

  /**
   * Formats alarm timestamp
   * 
   * @param alarm Alarm entry
   * @return String containing alarm timestamp
   */

  public static String formatAlarmTimeStamp(final PAlarmEntry alarm) {

    String alarmTimeStamp = PAlarmUtils.getTimeStamp(alarm.getTime());

    // An empty timestamp stays empty: no zone text or source note is added to a missing time.
    if (!"".equals(alarmTimeStamp)) {
      alarmTimeStamp += TimeZoneFormatter.formatGMTText(alarm.getTime());

      // Timing source 1 appends the localized PC time note after the zone text.
      if (alarm.getTimingSource() == 1) {
        alarmTimeStamp += " "
            + myResourceBundle.getString("PAlarmView.TimeStamp_PcTime_Text");
      }
    }
    return alarmTimeStamp;

  }

  /**
   * Formats alarm clear time
   * 
   * @param alarm Alarm entry
   * @return String containing alarm clear time
   */

  public static String formatAlarmClearTime(final PAlarmEntry alarm) {

    // Clear time follows the same rules as the raised timestamp, but the zone text comes from the
    // clear time's own time zone.
    String alarmClearTime = PAlarmUtils.getTimeStamp(alarm.getClearTime());

    if (!"".equals(alarmClearTime)) {
      alarmClearTime += PAlarmUtils.getTimezoneText(alarm
          .getClearTime().getTimeZone());
      if (alarm.getClearTimingSource() == 1) {
        alarmClearTime += " "
            + myResourceBundle.getString("PAlarmView.TimeStamp_PcTime_Text");
      }
    }
    return alarmClearTime;
  }

  /**
   * Formats report subheader
   * 
   * @param alarms Alarms list in report
   * @return String containing subheader
   */
  
  public static String formatAlarmReportSubHeader(final List<PAlarmEntry> alarms) {

    // Severities are listed in first-seen order with no duplicates, e.g. Major, Minor, Major gives
    // "Major/Minor"; an empty list gives "".
    List<String> severityList = new ArrayList<String>();

    StringBuilder sb = new StringBuilder();

    String separator = "";
    for (PAlarmEntry alarm : alarms) {
      String severity = alarm.serverityToString();
      if (!severityList.contains(severity)) {
        severityList.add(severity);
        // The separator starts empty and becomes "/" after the first match, so it never leads the
        // text.
        sb.append(separator);
        separator = "/";
        sb.append(severity);
      }
    }
    return sb.toString();

  }

}
