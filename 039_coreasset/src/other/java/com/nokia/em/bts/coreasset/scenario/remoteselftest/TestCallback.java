package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.AssetItem;

import java.util.List;

public interface TestCallback {
    static final int FIRST  = 1;
    static final int SECOND = 2;
    
    /**
     * Callback for received items.
     * @param items list of asset items
     */
    void onMessages(List<AssetItem> items);

    /** Callback for failed step.
     * @param errorCode
     */
    void onError(int errorCode);

    /** Callback for scenario start.
     */
    void onStart();

    /** Callback for finished scenario.
     */
    void onStop();
    
    /**
     * @param fileName
     * @param contents
     */
    void onFileReceived(String fileName, String contents);

}
