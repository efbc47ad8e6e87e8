package com.nokia.em.bts.coreasset.scenario.setrnd;

import java.util.List;

/**
 * This interface should be implemented by all
 * listeners of GetRNDParamsScenario.
 */
public interface GetRNDParamsListener {

  // GetRNDParams operation failure reasons
  final public static int TIMEOUT            = 68;
  /**
   * NO_SNAPSHOT is reported when a snapshot is being opened, not when one is absent; the same
   * numbers are passed as literals by other scenarios.
   */
  final public static int NO_SNAPSHOT        = 85;
  final public static int INVALID_MESSAGE    = 28;


 /**
  * Called when the RND params have been
  * successfully fetched from BTS.
  *
  * @param paramList   List of RADParamWithSettingType instances holding 
  *                    all RND params.
  */
  void paramsGetSuccessful(List<RADParamWithSettingType> paramList);


 /**
  * Called in case of any problems
  * fetching the RND params from BTS.
  *
  * @param reason   reason for failure, one of
  *                 GetRNDParamsListener.<reason>. The
  *                 reason codes are defined in this interface.
  */
  void paramsGetFailed(int reason);

}
