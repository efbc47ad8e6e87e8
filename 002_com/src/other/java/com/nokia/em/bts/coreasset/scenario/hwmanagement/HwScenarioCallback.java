package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Interface used when one wants to receive the scenario results.
 *
 */
public interface HwScenarioCallback {
  
  // Action codes
  
  public static final int ACTION_CODE_27 = 27;
  // Reported when the BTS gives no valid answer
  public static final int ACTION_CODE_28 = 28;
  public static final int ACTION_CODE_29 = 29;
  public static final int ACTION_CODE_30 = 30;
  public static final int ACTION_CODE_31 = 31;
  
  /** Reported when the scenario cannot be run */
  public static final int ACTION_CODE_85 = 85;
  public static final int ACTION_CODE_87 = 87;
  
  public static final int ACTION_CODE_68 = 68;
  public static final int ACTION_CODE_36 = 36;
  
  /**
   * Method called when the scenario sucessfuly has ended
   */
  public void onSuccess();

  /**
   * Method called when the scenario fails
   * @param pResultCode the failure code 
   */
  public void onResultCode(int pResultCode);
}
