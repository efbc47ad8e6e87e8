package com.nokia.em.poseidon.services.alarmsview;

/**
 * Class used for encapsulating criteria, based on which the alarms view table is to be filtered.
 * 
 */
public class PFilteringCriteria {

  /** Indicates whether to filter warning alarms. */
  protected boolean myFilterWarningAlarms;

  /** Indicates whether to filter minor alarms. */
  protected boolean myFilterMinorAlarms;

  /** Indicates whether to filter major alarms. */
  protected boolean myFilterMajorAlarms;

  /** Indicates whether to filter critical alarms. */
  protected boolean myFilterCriticalAlarms;

  /** Indicates whether to filter cleared alarms. */
  protected boolean myFilterClearedAlarms;

  /**
   * Constructor
   */
  protected PFilteringCriteria() {
  }

  /**
   * Mechanism that allows for resetting all the filtering criteria.
   */
  protected void reset() {
    // Clearing every flag means nothing is filtered, so isSomethingFiltered returns false
    // afterwards.
    myFilterWarningAlarms  = false;
    myFilterMinorAlarms    = false;
    myFilterMajorAlarms    = false;
    myFilterCriticalAlarms = false;
    myFilterClearedAlarms  = false;
  }

  /**
   * Checks if some data is filtered out based on the current criteria.
   * 
   * @return <code>true</code> if some data is filtered out based on the current criteria,
   *         <code>false</code> otherwise.
   */
  protected boolean isSomethingFiltered() {
    // True as soon as any one flag is set; a new instance reports false because all flags start
    // false.
    return (myFilterWarningAlarms  || 
            myFilterMinorAlarms    || 
            myFilterMajorAlarms    ||
            myFilterCriticalAlarms ||
            myFilterClearedAlarms);
  }

  /**
   * Copies all the filtering criteria from the given criteria object.
   * 
   * @param theFilteringCriteria - The filtering criteria to copy from.
   */
  protected void setFrom(PFilteringCriteria theFilteringCriteria) {
    // The argument must not be null; the flags are primitives, so later changes to the source do
    // not reach this instance.
    this.myFilterWarningAlarms  = theFilteringCriteria.myFilterWarningAlarms;
    this.myFilterMinorAlarms    = theFilteringCriteria.myFilterMinorAlarms;
    this.myFilterMajorAlarms    = theFilteringCriteria.myFilterMajorAlarms;
    this.myFilterCriticalAlarms = theFilteringCriteria.myFilterCriticalAlarms;
    this.myFilterClearedAlarms  = theFilteringCriteria.myFilterClearedAlarms;
  }

  /**
   * Getter.
   * 
   * @return myFilteringCriteriaCopy - A deep copy of this instance.
   */
  protected PFilteringCriteria getCopy() {
    // The copy is independent: changing its flags leaves this instance unchanged.
    PFilteringCriteria myFilteringCriteriaCopy = new PFilteringCriteria();
    myFilteringCriteriaCopy.myFilterWarningAlarms   = this.myFilterWarningAlarms;
    myFilteringCriteriaCopy.myFilterMinorAlarms     = this.myFilterMinorAlarms;
    myFilteringCriteriaCopy.myFilterMajorAlarms     = this.myFilterMajorAlarms;
    myFilteringCriteriaCopy.myFilterCriticalAlarms  = this.myFilterCriticalAlarms;
    myFilteringCriteriaCopy.myFilterClearedAlarms   = this.myFilterClearedAlarms;
    return myFilteringCriteriaCopy;
  }
  
  /**
   * Accessor method for myFilterCriticalAlarms.
   *
   * @return myFilterCriticalAlarms.
   */
  public boolean isCriticalAlarmsFiltered() {
    return myFilterCriticalAlarms;
  }

  /**
   * Accessor method for myFilterMajorAlarms.
   *
   * @return myFilterMajorAlarms.
   */
  public boolean isMajorAlarmsFiltered() {
    return myFilterMajorAlarms;
  }

  /**
   * Accessor method for myFilterMinorAlarms.
   *
   * @return myFilterMinorAlarms.
   */
  public boolean isMinorAlarmsFiltered() {
    return myFilterMinorAlarms;
  }

  /**
   * Accessor method for myFilterWarningAlarms.
   *
   * @return myFilterWarningAlarms.
   */
  public boolean isWarningsFiltered() {
    return myFilterWarningAlarms;
  }

  /**
   * Accessor method for myFilterClearedAlarms.
   *
   * @return myFilterClearedAlarms.
   */
  public boolean isAlarmHistoryFiltered() {
    // Reports the cleared-alarms flag.
    return myFilterClearedAlarms;
  }

} // class PFilteringCriteria
