/*
 * Callback that receives a result either as an HwActionType or as an integer code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ResultListener {
   void onResult(HwActionType actionType);
   void onResult(int code);
}
