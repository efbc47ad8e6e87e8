/*
 * Maps the result code of a restore-all request to SetRNDRestoreAllResultListener calls. Code 0x24
 * is reported as success, 0x44 as timeout, and every other code as failure. The get callbacks of
 * RadParamsListener are left empty.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.util.Map;

/**
 *
 * Translator for RestoreAll process
 */
public class SetRNDRestoreAllProcessTranslator implements RadParamsListener {

    private SetRNDRestoreAllResultListener myTranslationListener;

    public SetRNDRestoreAllProcessTranslator(SetRNDRestoreAllResultListener translationListener) {
        myTranslationListener = translationListener;
    }

    @Override
    public void paramsSet(int result) {
        // Only 0x24 counts as success; every unlisted code falls through to fail.
        if (result == 0x24) {
            myTranslationListener.endRestoreAllSuccess();
        } else if (result == 0x44){
        	myTranslationListener.endRestoreAllTimeout();
        } else {
            myTranslationListener.endRestoreAllFail();
        }
    }

    /**
     * Restore-all only reports through paramsSet, so get results are ignored.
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
