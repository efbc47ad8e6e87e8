/*
 * Lists the numeric result codes for file operations and the callback contract. reportError and
 * reportErrorDetail must be implemented, while reportProgress does nothing unless overridden.
 * Codes 28, 85 and 68 are the values FileOperationScenario reports.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface FileOperationCallback {
    
    int FAILED_CODE = 28;   

    int BUSY_CODE = 85;
    int UNSUPPORTED_CODE = 68;
  
    int CODE_94 = 94;
    int CODE_93 = 93;
    int CODE_92 = 92;
    int CODE_91 = 91;
    int CODE_90 = 90; 

    int CODE_89 = 89;
    int CODE_66 = 66;
    int CODE_36 = 36;
    int CODE_37 = 37;
    int CODE_27 = 27;

    void reportError(int code, String reason);
    void reportErrorDetail(int code, int position, String reason);
    
    default void reportProgress(double progress){
        // does nothing unless overridden..
    }

}
