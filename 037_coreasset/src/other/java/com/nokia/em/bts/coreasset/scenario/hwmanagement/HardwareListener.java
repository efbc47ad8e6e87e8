/*
 * Callback contract through which a hardware scenario reports its outcome: onComplete on success,
 * or onError with a code. The scenarios pass 28 for an unexpected reply type, 68 for an
 * ErrorMessage and 85 in snapshot mode, or forward the BTS result's own code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HardwareListener
{
  public static final int RESULT_CODE_27 = 27;
  public static final int RESULT_CODE_28 = 28;
  public static final int RESULT_CODE_29 = 29;
  public static final int RESULT_CODE_30 = 30;
  public static final int RESULT_CODE_31 = 31;
  public static final int RESULT_CODE_36 = 36;
  public static final int RESULT_CODE_68 = 68;
  public static final int RESULT_CODE_85 = 85;
  public static final int RESULT_CODE_87 = 87;
  
  public void onComplete();
  
  public void onError(int errorCode);
  
}
