/*
 * Adapts the outcome of a get request to SetRNDGetResultListener calls. On success each received
 * parameter is turned into an index/value/validity object, with its text validity parsed by
 * SetRNDUtils, and the objects are collected into a map keyed by parameter index. On failure the
 * reason code selects timeout or fail.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.SetRNDParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDValidity;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.coreasset.scenario.setrnd.GetRNDParamsListener;
import com.nokia.em.bts.coreasset.scenario.setrnd.RADParamWithSettingType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Translator for Get process
 */
public class SetRNDGetProcessTranslator implements GetRNDParamsListener {

    /**
     * Receiver of the translated result, typically the controller.
     */
    private SetRNDGetResultListener myTranslationListener;

    public SetRNDGetProcessTranslator(SetRNDGetResultListener translationListener) {
        myTranslationListener = translationListener;
    }

    @Override
    public void paramsGetSuccessful(List<RADParamWithSettingType> rndParams) {
        // An empty input list still counts as success and yields an empty map.
        Map<Long, SetRNDParamValueValidity> params = translate(rndParams);
        myTranslationListener.endGetSuccess(params);
    }

    private Map<Long, SetRNDParamValueValidity> translate(List<RADParamWithSettingType> rndParams) {
        Map<Long, SetRNDParamValueValidity> retVal = new HashMap<Long, SetRNDParamValueValidity>();

        // A parameter index that appears twice keeps only its last entry, because put overwrites
        // the earlier value.
        for (RADParamWithSettingType rndParam : rndParams) {
            String rawValidity = rndParam.getParameterValidity();
            SetRNDValidity validity = SetRNDUtils.parseStringToValidity(rawValidity);
            long parameterIndex = rndParam.getParameterIndex();
            long parameterValue = rndParam.getParameterValue();
            SetRNDParamValueValidity param = new SetRNDParamValueValidity(parameterIndex, parameterValue, validity);
            retVal.put(parameterIndex, param);
        }

        return retVal;
    }

    @Override
    public void paramsGetFailed(int reason) {
    	// Only reason 0x44 is reported as a timeout; every other code, including 0, becomes a
    	// plain failure.
    	if (reason == 0x44){
    		myTranslationListener.endGetTimeout();
    	}else{
    		myTranslationListener.endGetFail();
    	}
    }

}
