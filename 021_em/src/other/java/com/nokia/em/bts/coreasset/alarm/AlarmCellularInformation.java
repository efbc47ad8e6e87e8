package com.nokia.em.bts.coreasset.alarm;

/**
 * This class represents cellular information of the alarm.
 *
 */
public class AlarmCellularInformation {

	// -----------------------Public methods-----------------------------
  /**
   * Constructor for information.
   *
   *
   * @param type type of information
   * @param index index of information
   * @param lcrId lcrId
   */
  public AlarmCellularInformation(int type, int index, int lcrId) {
    // Values are fixed at construction and there are no setters. The class has no equals, so Alarm
    // compares these fields one by one.
    myType = type;
    myIndex = index;
    myLcrId = lcrId;
  }

  /**
   * Returns type.
   *
   * @return type
   */
  public int getType() {
    return myType;
  }
  /**
   * Returns index.
   *
   * @return index
   */
  public int getIndex() {
    return myIndex;
  }
  /**
   * Returns lcrId.
   *
   * @return lcrId
   */
  public int getLcrId() {
    return myLcrId;
  }

  // -----------------------Private atributes-----------------------------
  private int myType;
  private int myIndex;
  private int myLcrId;
}
