/*
 * Maps the result code of a restore request to SetRNDRestoreResultListener calls. Code 0x24 is
 * reported as success, 0x44 as timeout, and every other code as failure; the get callbacks of
 * RadParamsListener are left empty.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.util.Map;

/**
 *
 * Translator for Restore process
 */

public class SetRNDRestoreProcessTranslator implements RadParamsListener {

    private SetRNDRestoreResultListener myTranslationListener;

    public SetRNDRestoreProcessTranslator(SetRNDRestoreResultListener translationListener) {
        myTranslationListener = translationListener;
    }

    @Override
    public void paramsSet(int result) {
        // Same code mapping as the set and restore-all translators.
        if (result == 0x24) {
            myTranslationListener.endRestoreSuccess();
        } else if (result == 0x44){
        	myTranslationListener.endRestoreTimeout();
        } else {
            myTranslationListener.endRestoreFail();
        }

    }

    /**
     * Only paramsSet carries the outcome of a restore, so get results are ignored.
     */
    @Override
    public void paramsGetSuccessful(Map<Long, Long> map) {
        // Do nothing
    }

    @Override
    public void paramsGetFailed(int reason) {
        // Do nothing
    }

}
