package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callbacks receiving scenario result codes.
 */
public interface ScenarioActionsExt {
    
    /**
     * Reports a result code; see the constants below.
     * 
     * @param code
     */
    void onEvent(int code);
    
    void start();
    
    final static int CODE_27 = 0x1B;

    final static int CODE_28 = 0x1C;

    final static int CODE_29 = 0x1D;

    final static int CODE_30 = 0x1E;

    final static int CODE_31 = 0x1F;

	final static int CODE_68 = 0x44;

    final static int CODE_85 = 0x55;

    final static int CODE_87 = 0x57;

    final static int CODE_36 = 0x24;
}
