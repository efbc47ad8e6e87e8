package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Base class for antenna line device settings, holding the antenna parameter ranges and the
 * antenna frequency band table model.
 */
public abstract class AntennaDeviceSettings implements TableModelListener, PropertyChangeListener {

  /**
   * These ranges are static, so they are shared by all instances and subclasses. They stay null
   * until the matching setter is called.
   */
  private static double[] myAntennaBearingRangeValues = null;
  private static int[] myAntennaLocationRangeValues = null;
  private static int[] myAntennaHeightRangeValues = null;
  private static int[] myAntennaBeamwidthRangeValues = null;
  private static double[] myAntennaGainRangeValues = null;

  protected AntennaLineDeviceModel myModel;
  protected AntennaFrequencyBandTableModel myAntBandTableModel;

  /**
   * Sets the antennaBearingRange.
   * 
   * @param antennaBearingRange
   *          Must be array of double which gives min and max values for Antenna Bearing
   */
  public static void setAntennaBearingRange(double[] antennaBearingRange) {
    // The array is stored by reference; if the caller changes it later, the range changes too.
    myAntennaBearingRangeValues = antennaBearingRange;
  }

  /**
   * Gets the antennaBearingRange.
   * 
   * @return the antennaBearingRange
   */
  public static double[] getAntennaBearingRange() {
    return myAntennaBearingRangeValues;
  }

  /**
   * Sets the AntennaLocationRange.
   * 
   * @param antennaLocationRange
   *          Must be array of int which gives min, max integer values for Antenna Location
   */
  public static void setAntennaLocationRange(int[] antennaLocationRange) {
    myAntennaLocationRangeValues = antennaLocationRange;
  }

  /**
   * Gets the Antenna Location Range
   * 
   * @return the antenna location range
   */
  public static int[] getAntennaLocationRange() {
    return myAntennaLocationRangeValues;
  }

  /**
   * Sets the antennaHeightRange.
   * 
   * @param antennaHeightRange
   *          Must be array of int which gives min and max integer values for Antenna Height
   */
  public static void setAntennaHeightRange(int[] antennaHeightRange) {
    myAntennaHeightRangeValues = antennaHeightRange;
  }

  /**
   * Gets the antennaHeightRange.
   * 
   * @return the antennaHeightRange
   */
  public static int[] getAntennaHeightRange() {
    return myAntennaHeightRangeValues;
  }

  /**
   * Gets the step for antenna bearing
   * 
   * @return the antennaBearingStep
   */
  public static double getAntennaBearingStep() {
    // This is a fixed step, so the bearing resolves to tenths. For example, 0.1 allows values such
    // as 359.9.
    return 0.1;
  }

  /**
   * Sets the Beamwidth range values
   * 
   * @param antennaBeamWidthRange
   *          An array of beamwidth ranges
   */
  public static void setAntennaBeamwidthRange(int[] antennaBeamWidthRange) {
    myAntennaBeamwidthRangeValues = antennaBeamWidthRange;
  }

  /**
   * Sets the Gain range values
   * 
   * @param antennaGainRange
   *          The gain range values
   */
  public static void setAntennaGainRange(double[] antennaGainRange) {
    myAntennaGainRangeValues = antennaGainRange;
  }

  /**
   * Gets the beamwidth range values
   * 
   * @return the beamwidth range values
   */
  public static int[] getAntennaBeamwidthRange() {
    return myAntennaBeamwidthRangeValues;
  }

  /**
   * Gets the Gain range values
   * 
   * @return the gain range values
   */
  public static double[] getAntennaGainRange() {
    return myAntennaGainRangeValues;
  }

  /**
   * Gets the Antenna Band table model
   * 
   * @return Returns the antenna band table model
   */
  public AntennaFrequencyBandTableModel getAnteBandTableModel() {
    return myAntBandTableModel;
  }

  /**
   * Tests if there are any invalid values in table.
   * 
   * @return true if there are invalid values in table.
   */
  public boolean isAntBandsTableInvalid() {

    if (myAntBandTableModel != null) {

      // This returns true at the first invalid cell. A null table model counts as valid.
      for (int row = 0; row < myAntBandTableModel.getRowCount(); row++) {
        for (int col = 0; col < myAntBandTableModel.getColumnCount(); col++) {
          if (!myAntBandTableModel.isValid(row, col)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Tests if Antenna Bearing value is valid
   * 
   * @return returns true, if Antenna Bearing value is valid
   */
  protected boolean isAntBearingValid() {

    Double bearingVal = myModel.getAntennaBearing();

    // A missing bearing is treated as valid. A value that is present needs the range to be set
    // first, or this throws NullPointerException.
    if (bearingVal == null) {
      return true;
    }

    // Both bounds are inclusive; element 0 is the minimum and element 1 is the maximum.
    return (bearingVal >= getAntennaBearingRange()[0] && bearingVal <= getAntennaBearingRange()[1]);
  }

  /**
   * Tests if there are any missing values in table.
   * 
   * @return true if there are missing values in table.
   */
  protected boolean isAntBandsTableMissing() {

    if (myAntBandTableModel != null) {

      for (int row = 0; row < myAntBandTableModel.getRowCount(); row++) {

        for (int col = 0; col < myAntBandTableModel.getColumnCount(); col++) {
          // Only cells that are both mandatory and empty count as missing; optional empty cells
          // are ignored.
          if (myAntBandTableModel.isMandatory(row, col) && myAntBandTableModel.isMissing(row, col)) {
            return true;

          }
        }
      }
    }

    return false;
  }

  /**
   * From interface <code>TableModelListener</code>.
   */
  @Override
  public void tableChanged(TableModelEvent event) {
    // notify model listeners about data change
    fireDataChanged();
  }

  /**
   * Fires event when model has changed.
   */
  protected abstract void fireDataChanged();

  /**
   * Implementation of the PropertyChangeListener interface method.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // notify model listeners about data change
    fireDataChanged();
  }
}
