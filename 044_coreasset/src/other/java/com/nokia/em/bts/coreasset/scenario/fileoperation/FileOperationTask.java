/*
 * Runs a FileOperationScenario on a WorkerThread. doWork returns the scenario's execute() result.
 * onFinish logs, deletes the owner's scenarioId and clears running, so start() can be called
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class FileOperationTask extends WorkerThread {
    
    private static final String TEXT = decode( "", new int[] { 62, 109, 34, 126, 46 } );
    
    final FileOperationScenario owner;
    
    
    FileOperationTask( FileOperationScenario owner ){
        this.owner = owner;
    }
    
    
    protected Object doWork(){                
        return owner.execute();                
    }
    
    @Override
    protected void onFinish() {
        owner.logger.debug( TEXT );
        owner.connection.deleteScenario(owner.scenarioId);
        // Clearing running after deleteScenario means a new start() is accepted only once the
        // previous scenario id has been released.
        owner.running = false;
    };

    // Restores a string stored XOR-encoded with a repeating key
    private static String decode( String encoded, int[] key ){
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ){
            chars[i] = (char) ( chars[i] ^ key[i % key.length] );
        }
        return new String( chars ).intern();
    }

}
