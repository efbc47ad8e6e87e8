/*
 * Keeps one shared saver that a snapshot manager drives through save, cancel and stopProcess,
 * while ModelContext objects register with it through addListener and removeListener. save starts
 * a worker thread that starts a repeating status timer and calls dispatchSave, which asks every
 * registered context to save, reports status 8 or 4, stops the timer and calls saverFinished.
 * cancel starts a similar thread whose finishCancel stops both timers and calls saverCancelled.
 * The flags and timers are fields shared between the caller and these worker threads, and
 * stopProcess can clear them from outside.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

public final class SnapshotSaver implements com.nokia.em.bts.rp.master.snapshot.SnapshotSaver {

    
    private Logger logger = Logger.getLogger(getClass());
    
    /**
     * Timer period in milliseconds, used until setInterval changes it.
     */
    private static final int defaultInterval = 20000;
    private static final String savingTitle;
    private static final Translator translator; 
    public static final String taskName;
    
    /**
     * Holds only taskName, and is returned whatever snapshot level is asked for.
     */
    private List savingTasks = null;
    private Timer cancelTimer = null;
    private Timer saveTimer = null;
    private Thread saveThread = null;
    private Thread cancelThread = null;
    /**
     * Set by dispatchSave once every context reports success, and read by cancel to decide whether
     * there is anything to cancel.
     */
    private boolean allTasksDone = false;
    /**
     * saving keeps the save loop running until dispatchSave or stopProcess clears it; cancelling
     * does the same for the cancel loop.
     */
    private boolean saving = false;
    private boolean cancelling = false;
    private List<ModelContext> listeners = null;
    private int interval = defaultInterval;
    private static SnapshotSaver instance = null;
    private static final String[] strings;
     
    private SnapshotSaver()
    {
        savingTasks = new ArrayList();
        savingTasks.add(taskName);
        listeners = new ArrayList<ModelContext>();
    }
    
    /**
     * The class lock makes concurrent first calls share one instance.
     */
    public static synchronized SnapshotSaver getInstance()
    {
        if (instance == null) {
            instance = new SnapshotSaver();
        }
        return instance;
    }
    
    /**
     * Timers read the interval when they are created, so a new value applies from the next save or
     * cancel.
     */
    public void setInterval(int value)
    {

        interval = value;
    }
    
    /**
     * Duplicates are ignored. When ConnInfo reports that snapshot saving is disabled, the context
     * is neither stored nor registered. Each stored context re-registers this saver with the
     * manager, if one exists.
     */
    public void addListener(ModelContext context)
    {

        if (context == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (listeners.contains(context)) {
        	return;
        }
        if (ConnInfo.isSnapshotSavingDisabled()) {
            return;
        }
        listeners.add(context);

        if (CoreAssetRegistry.getSnapshotManager() != null) {
        	CoreAssetRegistry.getSnapshotManager().addSnapshotSaver(this);
        }
    }
    
    /**
     * The saver leaves the manager only when the last context is gone; removing an unknown context
     * still runs that check.
     */
    public void removeListener(ModelContext context)
    {

        if (context == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        listeners.remove(context);
        if (!listeners.isEmpty()){
            return;
        }

        if (CoreAssetRegistry.getSnapshotManager() != null) {
        	CoreAssetRegistry.getSnapshotManager().removeSnapshotSaver(this);
        }
    }
    
    private void dispatchSave(String snapshotURL, SnapshotListener listener, boolean localised )
    {

        // Counts contexts whose saveSnapshot returns true. For example, with three contexts
        // answering true, true, true, the count reaches 3 on the last one and all tasks are done;
        // with true, false, true it stops at 2.
        int allDoneCount = 0;
        for (ModelContext context : listeners) {
            if (context.saveSnapshot(snapshotURL, listener, localised)) {
                allDoneCount++;
            }
            if (allDoneCount == listeners.size()) {
                allTasksDone = true;
            }
        }
        // No registered contexts counts as everything done.
        if (listeners.size() == 0) {
            allTasksDone = true;
        }
        if (allTasksDone) {
            listener.taskStatusChanged(taskName, 8, localised);
            logger.debug(strings[1]);
        } else {

            listener.taskStatusChanged(taskName, 4, localised);
            logger.debug(strings[0]);
        }
        // saveTimer is created in save before this runs. Clearing saving ends the save loop after
        // this pass.
        saveTimer.stop();
        listener.saverFinished(this);
        saving = false;
    }
    
    private void finishCancel(SnapshotListener listener)
    {

        // Clearing cancelling ends the cancel loop after one pass.
        saving = false;
        cancelling = false;
        saveTimer.stop();
        cancelTimer.stop();

        listener.saverCancelled( this );
    }
    
    public Collection getSavingTasks(SnapshotService.SnapshotLevel level)
    {

        return savingTasks;
    }
    
    public void save(final String snapshotURL, 
               SnapshotService.SnapshotLevel level, 
               final SnapshotListener listener)
    {

        // Reported on the caller's thread before the worker starts; level is not used.
        listener.taskScheduled(taskName, 7, 15000, false);
        saveThread = new Thread() {

            public void run()
            {
                saving = true;
                // Reset on every save, because dispatchSave only ever sets it to true.
                allTasksDone = false;
                // Fires on the Swing event thread every interval milliseconds until dispatchSave
                // or stopProcess stops it.
                saveTimer = new Timer(interval, new ActionListener() {

                    public void actionPerformed(ActionEvent event)
                    {
                        listener.taskStatusChanged(taskName, 5, isLocalisationRequired());
                    }




                }
                );
                saveTimer.start();  
                while (saving) {
                    dispatchSave( snapshotURL, listener, isLocalisationRequired());
                }
            }



        };
        saveThread.start();
    }
    
    public void cancel(final SnapshotListener listener)
    {

        // If the last save finished with every task done, no cancel thread starts and
        // saverCancelled is never called.
        if (!allTasksDone) {
            cancelThread = new Thread() {
                public void run()
                {
                    cancelling = true;
                    cancelTimer = new Timer( interval, new ActionListener() {
                        public void actionPerformed(ActionEvent event)
                        { 
                            listener.taskStatusChanged( taskName, 5, isLocalisationRequired() );
                        }
                    }
                    );
                    cancelTimer.start();
                    while (cancelling) { 
                        finishCancel(listener); 
                    }
                }
            };
            cancelThread.start();
        }
    }
    
    public int getSavingPriority()
    {
        return 1;
    }
    
    public void stopProcess( int stopReason )
    {
        // Reason 13 ends a save, 14 ends a cancel and any save still running, and any other value
        // is only logged.
        if ( stopReason == 13 ) 
        {
            saveTimer.stop();
            saving = false;
        } 
        else if ( stopReason == 14 ) 
        {
            cancelTimer.stop();
            cancelling = false;
            if( ( saveThread != null ) && ( saveThread.isAlive() ) )
            {
                saving = false;
            }
            // A cancel can arrive before any save has created saveTimer, so a null timer simply
            // ends here.
            if ( saveTimer == null ) 
            {
                return;
            } 
            else 
            {
                if ( saveTimer.isRunning() )
                {
                    saveTimer.stop();
                }
            }
        } 
        else 
        {
            logger.debug( strings[2] + stopReason );
        }
    }
    
    /**
     * Every status report therefore passes false for localisation.
     */
    public boolean isLocalisationRequired() {
    	return false;
    }
    
    // XORs each character with a repeating five-value key and interns the result
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // index % 5 picks the key, so the key repeats every five characters. Since XOR with
            // the same key undoes itself, decoding a result again returns the input.
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
        static 
    {
        // The translator must exist before taskName is translated. All of this runs at class load,
        // before the constructor adds taskName to savingTasks.
        translator = TranslatorFactory.getInstance().getTranslator();
        savingTitle = decode("");
        String as[] = new String[5];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        strings = as;
        taskName = translator.translate(decode(""));
        instance = null;
    }

}
