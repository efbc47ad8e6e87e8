/*
 * Declares numeric result codes and a two-method callback for reporting one file transfer's
 * success or failure; FileSetTask and FileSetScenario pass several of these codes to a
 * FileSetCallback.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface FileSetListener {

    int ERROR_CODE_27 = 27;
    
    int ERROR_CODE_28 = 28;
    
    int ERROR_CODE_36 = 36;
    
    int ERROR_CODE_37 = 37;
    
    int ERROR_CODE_68 = 68;
    
    int ERROR_CODE_66 = 66;
    
    /**
     * FileSetTask reports this code when CoreAsset says transfers are blocked, before any scenario
     * exists.
     */
    int ERROR_CODE_85 = 85;
    
    int ERROR_CODE_30 = 30;
    
    int ERROR_CODE_88 = 88;
    
    int ERROR_CODE_94 = 94;
    
    int ERROR_CODE_93 = 93;
    
    int ERROR_CODE_92 = 92;
    
    int ERROR_CODE_91 = 91;
    
    int ERROR_CODE_90 = 90;
    
    void fileTransferSucceeded(String localPath, int scenarioId, String remotePath);
    
    void fileTransferFailed(int scenarId, int errorCode, String remotePath);

}
