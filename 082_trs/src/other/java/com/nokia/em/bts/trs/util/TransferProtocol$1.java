/*
 * Maps each TransferProtocol constant's ordinal to a case number from one to three for switch use;
 * each NoSuchFieldError is ignored, leaving that entry at zero.
 */
package com.nokia.em.bts.trs.util;

/**
 * Switch map for switch statements over TransferProtocol.
 */
class TransferProtocol$1 {
    static final int[] switchMap = 
            new int[TransferProtocol.values().length];
    static
    {
        try {
            switchMap[TransferProtocol.FTP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try {
            switchMap[TransferProtocol.HTTP.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try {
            switchMap[TransferProtocol.HTTPS.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
    }
}
