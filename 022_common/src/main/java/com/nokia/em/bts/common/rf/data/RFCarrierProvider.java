/*
 * Declares the lookups that an RF carrier data source must answer: allowed bands keyed by number,
 * allowed downlink and uplink bandwidths, frequency ranges per band, conversions between band,
 * channel number and frequency, and ARFCN pair checks and ranges.
 */
package com.nokia.em.bts.common.rf.data;

import java.util.List;
import java.util.Map;

public interface RFCarrierProvider {

  String NOT_MODIFIABLE_PARAMETER = "notModifiableParameter";

  Map<Integer, String> getAllowedBands();

  List<String> getAllowedDownlinkBandwidths();

  List<String> getAllowedUplinkBandwidths();

  double[] getUplinkFrequencyRange(int band);

  double[] getDownlinkFrequencyRange(int band);

  double getDownlinkFrequence(int band, int arfcn);

  double getUplinkFrequence(int band, int arfcn);

  double getUplinkARFCN(int band, int frequency);

  boolean isValidARFCNValue(Double arfcnDownlink, int arfcnUplink, int dDlArfcnOffset);

  int[] getDownlinkARFCNRange(Double arfcnUplink, int arfcnUplinkOffset);

  /**
   * This overload shares its name with the method above but takes the offset first and returns a
   * String rather than an int array, so argument order selects the overload.
   */
  String getDownlinkARFCNRange(int arfcnDownlinkOffset, Double arfcnUplink);

  int[] getFullDownlinkARFCNRange(Double arfcnDownlink, int arfcnUplink);
}
