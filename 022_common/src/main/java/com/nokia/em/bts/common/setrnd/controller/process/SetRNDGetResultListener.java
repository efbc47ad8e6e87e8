/*
 * Receives the three outcomes of a get request: a failure, a timeout, or a map of results keyed by
 * parameter index.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.SetRNDParamValueValidity;

import java.util.Map;

/**
*
* Callback for Get process
*/

 public interface SetRNDGetResultListener {

    public void endGetFail();

    public void endGetTimeout();

    public void endGetSuccess(Map<Long, SetRNDParamValueValidity> map);
}
