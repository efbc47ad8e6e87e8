/*
 * Holds the description of one antenna for RF tools: TX, RX and combined cell lists, naming and
 * radio-unit identity strings, scan capture types, free-form string parameters, frequency bands
 * and TX/RX bandwidths. Instances come only from the nested Builder, because the constructor is
 * private. Each factory method fills just the fields its use needs, so any field it does not set
 * stays null. Lists and the parameter map are stored and returned by reference, never copied, so a
 * change made through a getter's result is seen by every holder of the same antenna.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RFAntenna {

  private final List<RFCellData> myTxAntennaCells;
  private final List<RFCellData> myRxAntennaCells;
  /**
   * This list is set only by the single-list Builder constructor, where it is the very same list
   * as the TX cells; antennas built with the two-list constructor hold null here.
   */
  private final List<RFCellData> myAntennaCells;
  private final String myAntennaName;
  private final String myRadioModelName;
  private final String myAntennaDistName;

  private final String myAntennaId;
  private final String myAntennaInstanceName;
  private final String myRadioUnitName;
  private final String myRadioSerialNumber;
  private final String myRadioUnitNumber;
  private final List<RFScanCaptureType> myCaptureTypes;
  private final Map<String, String> myCustomParametersMap;
  private final List<String> myFrequenyBandsList;
  /**
   * This list is null unless Builder.txBandwidths was called; the RX list below follows the same
   * rule with rxBandwidths.
   */
  private List<Double> myTXBandwidthList;
  private List<Double> myRXBandwidthList;


  public List<RFCellData> getAntennaCells() {
    return myAntennaCells;
  }

  public List<RFCellData> getTxCells() {
    return myTxAntennaCells;
  }

  /**
   * This is null for an antenna built with the single-list constructor, unless rxAntennaCellsList
   * was called on its builder.
   */
  public List<RFCellData> getRxCells() {
    return myRxAntennaCells;
  }

  @Override
  public String toString() {
    // Only the antenna name is used, so antennas that share a name look alike wherever toString is
    // shown.
    return getAntennaName();
  }

  public String getAntennaName() {
    return myAntennaName;
  }

  public String getRadioModelName() {
    return myRadioModelName;
  }

  public String getAntennaDistName() {
    return myAntennaDistName;
  }

  public String getAntennaId() {
    return myAntennaId;
  }

  public String getAntennaInstanceName() {
    return myAntennaInstanceName;
  }

  public String getRadioUnitName() {
    return myRadioUnitName;
  }

  public String getRadioSerialNumber() {
    return myRadioSerialNumber;
  }

  public String getRadioUnitNumber() {
    return myRadioUnitNumber;
  }

  public List<RFScanCaptureType> getCaptureTypes() {
    return myCaptureTypes;
  }

  /**
   * Returns the map's live entry set, so removing an entry or calling setValue on one changes this
   * antenna's parameters.
   */
  public Set<Map.Entry<String, String>> getParameters() {
    return myCustomParametersMap.entrySet();
  }

  /**
   * A name that was never set yields an empty string instead of null; createRFDTPCalibrateAntenna
   * sets no parameters, so getParameter("calDelayN") on its antennas gives "".
   */
  public String getParameter(String parameterName) {
    return myCustomParametersMap.getOrDefault(parameterName, "");
  }

  /**
   * Frequency Bands.
   *
   * @return list with supported Frequency Bands.
   */
  public List<String> getFrequencyBands() {
    return myFrequenyBandsList;
  }

  public List<Double> getTxBandwidthList() {
    return myTXBandwidthList;
  }

  public List<Double> getRxBandwidthList() {
    return myRXBandwidthList;
  }

  /**
   * Each builder field is taken by reference; customParametersMap is the builder's own HashMap, so
   * parameter() calls on the same builder after build() also show up in this antenna.
   */
  private RFAntenna(Builder builder) {
    myTxAntennaCells = builder.txAntennaCells;
    myRxAntennaCells = builder.rxAntennaCells;
    myAntennaName = builder.antennaName;
    myRadioModelName = builder.radioModelName;
    myAntennaDistName = builder.antennaDistName;
    myAntennaCells = builder.antennaCells;
    myAntennaId = builder.antennaId;
    myAntennaInstanceName = builder.antennaInstanceName;
    myRadioUnitName = builder.radioUnitName;
    myRadioSerialNumber = builder.radioSerialNumber;
    myRadioUnitNumber = builder.radioUnitNumber;
    myCaptureTypes = builder.captureTypes;
    myCustomParametersMap = builder.customParametersMap;
    myFrequenyBandsList = builder.frequencyBandsList;
    myTXBandwidthList = builder.txBandwidthsList;
    myRXBandwidthList = builder.rxBandwidthsList;

  }

  /**
   * Collects the fields for an RFAntenna; each setter stores its argument and returns this, so
   * calls can be chained before build().
   */
  public static class Builder {

    private final Map<String, String> customParametersMap;
    private List<RFCellData> txAntennaCells;
    private List<RFCellData> rxAntennaCells;
    private List<RFCellData> antennaCells;
    private String antennaName;
    private String radioModelName;
    private String antennaDistName;
    private String antennaId;
    private String antennaInstanceName;
    private String radioUnitName;
    private String radioSerialNumber;
    private String radioUnitNumber;
    private List<RFScanCaptureType> captureTypes;
    private List<String> frequencyBandsList;
    private List<Double> txBandwidthsList;
    private List<Double> rxBandwidthsList;

    /**
     * Single-list form: the list becomes both the combined cells and the TX cells, and RX stays
     * null until rxAntennaCellsList is called.
     */
    public Builder(List<RFCellData> antennaCellsList) {
      customParametersMap = new HashMap<>();
      antennaCells = antennaCellsList;
      txAntennaCells = antennaCellsList;
    }
    
    /**
     * Two-list form: the combined cells stay null, so getAntennaCells returns null for antennas
     * built this way.
     */
    public Builder(List<RFCellData> txAntennaCellsList, List<RFCellData> rxAntennaCellsList) {
      customParametersMap = new HashMap<>();
      txAntennaCells = txAntennaCellsList;
      rxAntennaCells = rxAntennaCellsList;
    }

    /**
     * Sets the RX cells, for an antenna built with the single-list form (whose list is then the
     * TX cells).
     */
    public Builder rxAntennaCellsList(List<RFCellData> rxAntennaCellsList) {
      this.rxAntennaCells = rxAntennaCellsList;
      return this;
    }

    public Builder antennaName(String antennaName) {
      this.antennaName = antennaName;
      return this;
    }

    public Builder radioModelName(String radioModelName) {
      this.radioModelName = radioModelName;
      return this;
    }

    public Builder antennaDistName(String antennaDistName) {
      this.antennaDistName = antennaDistName;
      return this;
    }

    public Builder antennaId(String antennaId) {
      this.antennaId = antennaId;
      return this;
    }

    public Builder antennaInstanceName(String antennaInstanceName) {
      this.antennaInstanceName = antennaInstanceName;
      return this;
    }

    public Builder radioUnitName(String radioUnitName) {
      this.radioUnitName = radioUnitName;
      return this;
    }

    public Builder radioSerialNumber(String radioSerialNumber) {
      this.radioSerialNumber = radioSerialNumber;
      return this;
    }

    public Builder radioUnitNumber(String radioUnitNumber) {
      this.radioUnitNumber = radioUnitNumber;
      return this;
    }

    public Builder captureTypes(List<RFScanCaptureType> captureTypes) {
      this.captureTypes = captureTypes;
      return this;
    }

    /**
     * A repeated name overwrites the earlier value, as HashMap.put does.
     */
    public Builder parameter(String parameter, String value) {
      customParametersMap.put(parameter, value);
      return this;
    }

    /**
     * Sets list of Frequency Bands.
     *
     * @param freqBands to be assigned.
     *
     * @return Builder
     */
    public Builder frequencyBands(List<String> freqBands) {
      this.frequencyBandsList = freqBands;
      return this;
    }

    public Builder txBandwidths(List<Double> bandwidths) {
      this.txBandwidthsList = bandwidths;
      return this;
    }

    public Builder rxBandwidths(List<Double> bandwidths) {
      this.rxBandwidthsList = bandwidths;
      return this;
    }

    /**
     * This may be called more than once; every result shares the lists and the parameter map held
     * by this builder.
     */
    public RFAntenna build() {
      return new RFAntenna(this);
    }
  }
}
