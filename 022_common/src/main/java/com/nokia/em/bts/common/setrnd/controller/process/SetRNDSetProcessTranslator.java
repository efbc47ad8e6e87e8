/*
 * Maps the result code of a set request to SetRNDSetResultListener calls. Code 0x24 is reported as
 * success, 0x44 as timeout, and every other code as failure; the get callbacks of
 * RadParamsListener are left empty.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.util.Map;

/**
 *
 * Translator for Set process
 */
public class SetRNDSetProcessTranslator implements RadParamsListener {

    private SetRNDSetResultListener myTranslationListener;

    public SetRNDSetProcessTranslator(SetRNDSetResultListener translationListener) {
        myTranslationListener = translationListener;
    }

    @Override
    public void paramsSet(int result) {
        // Only 0x24 is success; any code besides 0x24 and 0x44 ends as a failure.
        if (result == 0x24) {
            myTranslationListener.endSetSuccess();
        } else if (result == 0x44) {
            myTranslationListener.endSetTimeout();
        } else {
            myTranslationListener.endSetFail();
        }
    }

    @Override
    public void paramsGetSuccessful(Map<Long, Long> map) {
        // Do nothing
    }

    @Override
    public void paramsGetFailed(int reason) {
        // Do nothing
    }

}
