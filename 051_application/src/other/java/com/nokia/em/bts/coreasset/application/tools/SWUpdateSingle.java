/*
 * Installs one software package on a single base station and returns an SWUpdateResults, reporting
 * each stage to an SWUpdateListener. execute resolves the package, unpacking an archive if needed,
 * and starts the update operation. It then blocks on the transfer listener's monitor until a
 * transfer callback or the inactivity timer wakes it. If the transfer succeeded, it next waits on
 * the activation listener's monitor for the activation status. The fields ok, finished and started
 * pass outcomes from the callback threads to the waiting thread: ok stays true until something
 * answers, so ok still being true after a wait means the wait timed out.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.ScenarioOperation;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ActivationListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.Arguments;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SWUpdateSingle extends ToolBase {
private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
}, 7, 127, 118, 27, 123);

    // used by the file transfer callbacks
    private static final String[] transferStrings = decode(new String[] { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
    }, 82, 71, 12, 35, 64);

    // used by the activation callback
    private static final String[] activationStrings = decode(new String[] { "", ""
    }, 43, 74, 17, 89, 56);

    private static final int MAX_ATTEMPTS = 4;
    /**
     * True while no callback has reported an outcome for the current wait; each callback sets it
     * false before notifying. execute resets it to true before the activation wait.
     */
    boolean ok = true;
    /**
     * Set only by the activation callback, so execute can skip the activation wait when the status
     * has already arrived.
     */
    boolean finished = false;
    /**
     * A cancelled Timer cannot schedule again, so restartTimer replaces this together with
     * timeoutTask instead of reusing it.
     */
    private Timer timer = new Timer();
    private TimeoutTask timeoutTask = new TimeoutTask();
    private FileTransferListener transfer;
    private ScenarioOperation activeOperation = null;
    /**
     * Defaults to an adapter, so callbacks can call the listener without null checks; the abort
     * thread may replace it once the transfer starts.
     */
    SWUpdateListener listener = new SWUpdateAdapter();
    /**
     * True only when activation reported status code 1 or 2; it alone decides whether a reboot is
     * attempted.
     */
    boolean started = false;
    /**
     * Items reported by onItemFailed; a later onItemFinished for such an item only removes one
     * occurrence and skips the marker check.
     */
    List<String> pendingItems = new ArrayList<String>();
    SWUpdateAbortThread abortThread = null;

    /**
     * Restores a string table whose characters were XORed with a repeating
     * five-value key.
     */
    private static String[] decode(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        // The key is picked by character position modulo 5, so a character at index 7 uses key2.
        // XOR with the same key restores the input, and each result is interned.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public void setListener(SWUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void reset() {
        // Only the three outcome flags are restored here; timers, pendingItems and abortThread are
        // left as they are.
        super.reset();
        ok = true;
        finished = false;
        started = false;
    }

    @Override
    protected String getToolName() {
        return strings[21];
    }

    @Override
    public OperationResult execute(TiltSession tiltSession,
            BtsInformation btsinfo, final Arguments args) {

        // 1200000 ms is 20 minutes. It is the inactivity limit for the transfer timer and the
        // maximum wait for the activation status.
        this.timeout = 1200000;
        readArguments(args);
        String userName = btsinfo.getUserName();
        String password = btsinfo.getPassword();

        Map<String, String> parameters = getParameters(args);

        final SWUpdateResults result = new SWUpdateResults(btsName);
        boolean reboot;
        boolean reset = args.getBoolean(strings[6]);
        String swFileToInstall = args.getString(strings[12]);
        // Without a package argument no session is opened and status 3 is returned at once.
        if (swFileToInstall == null) {
            AppLogger.error(strings[3]);

            result.setMessage(strings[4]);
            result.setSuccess(false);
            result.setStatus(3);
            return result;
        }
        reboot = args.getBoolean(strings[8]);

        // Records that this method opened the session itself; closeSession receives it on both the
        // invalid-file exit and the normal exit.
        boolean localSession = false;
        if (tiltSession == null) {
            tiltSession = openSession(btsName, userName, password,
                    parameters);
            localSession = true;
        }
        
        if (tiltSession.isConnected()) {
            BtsConnection connection = tiltSession.getConnection();
            listener.onConnected(btsName);
            SiteConfig site = tiltSession.getSiteConfig();

            // A session may come without site data, so it is loaded on demand before the site info
            // is copied into the result.
            if (site == null) {
                site = loadSiteConfig(tiltSession);
            }

            result.setSiteInfo(getSiteInfo(site));

            File sw = resolveFile(new File(swFileToInstall));
            // resolveFile returns null when unpacking or finding the install file fails; that ends
            // the run with status 16.
            if (sw == null) {
                result.setSuccess(false);
                result.setStatus(16);
                result.setMessage(strings[0]);
                
                closeSession(tiltSession,localSession);
                
                listener.onInvalidFile();
                return result;

            }

            TiltScenario tiltCommand = new TiltCommand(connection);
            transfer = new FileTransferAdapter() {
                public void onTransferStarted(String file,
                        long size) {
                    // The abort thread is created at most once per instance; later transfer starts
                    // keep the first one.
                    if(self().abortThread != null)
                        return;
                                        
                    if(!args.getBoolean(transferStrings[0]))
                        return;
                    
                    if(transferStrings[2].equalsIgnoreCase(args.getString(transferStrings[3]))){
                        // self() is needed because this here means the anonymous adapter, not the
                        // tool.
                        self().abortThread = new SWUpdateAbortThread(self());
                        if(args.getBoolean(transferStrings[1]))
                            try{
                                // A missing or non-numeric delay is ignored and the thread keeps
                                // its own delay.
                                self().abortThread.setDelay(Integer.parseInt(args.getString(transferStrings[4])));
                            }catch(Exception y){
                                //Do nothing
                            }
                        
                        // The abort thread becomes the listener, so all later notifications go to
                        // it instead of the caller's listener.
                        setListener(self().abortThread);
                        Thread t = new Thread(self().abortThread);
                        t.start();
                    }
                }

                public void onProgress(String file,
                        float pct) {

                    // Any progress pushes the inactivity deadline back by a full timeout.
                    restartTimer();
                }

                public void onAborted() {
                    AppLogger.info(new StringBuilder(transferStrings[17]).append(btsName)
                            .toString());

                    listener.onUpdateAborted(btsName);

                    // this is the adapter stored in transfer, which is the monitor execute waits
                    // on. Notifying it wakes that wait with ok false, so the timeout branch is
                    // skipped.
                    synchronized (this) {
                        result.setTransferSuccess(false);
                        result.setStatus(18);
                        result
                                .setMessage(transferStrings[16]);
                        ok = false;
                        notify();
                    }
                }

                public void onError(int fault) {
                    String faultText = getFaultText(fault);
                    AppLogger.error(new StringBuilder(transferStrings[15]).append(faultText).append(transferStrings[14]).append(btsName)
                            .toString());

                    listener.onUpdateFailed(btsName, faultText);

                    synchronized (this) {
                        result.setTransferSuccess(false);
                        result.setStatus(17);
                        result
                                .setMessage(faultText);
                        ok = false;
                        notify();
                    }
                }

                public void onWarning(int faultCode) {
                    String faultText = getFaultText(faultCode);
                    AppLogger
                            .error(new StringBuilder(transferStrings[5]).append(faultText).append(transferStrings[6])
                                    .append(btsName).toString());
                    listener.onWarning(btsName, faultText);
                }

                public void onFailed(int faultCode,
                        String message) {
                    String faultText = getFaultText(faultCode);
                    AppLogger.error(new StringBuilder(transferStrings[13]).append(faultText)
                            .append(transferStrings[12]).append(btsName).toString());

                    String error = faultText;

                    if (message != null)
                        error = message;

                    listener.onUpdateFailed(btsName, error);

                    synchronized (this) {
                        result.setTransferSuccess(false);
                        result.setStatus(17);
                        result.setMessage(error);
                        ok = false;
                        notify();
                    }
                }

                public void onFault(int faultCode) {
                    // Only acts once ok is already false, that is, after another callback has
                    // ended the transfer wait.
                    if (ok)
                        return;

                    String faultText = getFaultText(faultCode);
                    AppLogger
                            .error(new StringBuilder(transferStrings[11]).append(faultText).append(transferStrings[10])
                                    .append(btsName).toString());
                    listener.onUpdateFailed(btsName, faultText);

                    synchronized (this) {
                        result.setTransferSuccess(false);
                        result.setStatus(17);
                        result.setMessage(faultText);
                        ok = false;
                        notify();
                    }
                }

                public void onCompleted(String file) {
                    AppLogger.info(new StringBuilder(transferStrings[18]).append(btsName)
                            .toString());
                    listener.onTransferCompleted(btsName);
                    synchronized (this) {
                        // Completion does not call setTransferSuccess here; whether the activation
                        // wait follows depends on the result's existing transfer-success state.
                        ok = false;
                        notify();
                    }

                }

                public void onItemFinished(String item) {
                    // A retried item that failed before finishes quietly, apart from leaving
                    // restartTimer uncalled.
                    if (pendingItems.contains(item)) {
                        pendingItems.remove(item);
                        return;
                    }
                    String file = stripLeading(item);
                    AppLogger
                            .info(new StringBuilder(transferStrings[8]).append(file).toString());
                    // Each finished item overwrites the flag, so the last item reported decides
                    // it. The test is a case-insensitive substring match against the marker entry.
                    result.setMarkerFound(file.toUpperCase().indexOf(transferStrings[7]) >= 0);
                    restartTimer();
                }

                public void onItemFailed(String item) {
                    AppLogger
                            .error(new StringBuilder(transferStrings[9]).append(stripLeading(item)).toString());
                    restartTimer();
                    // Added after restarting the timer; the same item may be added more than once.
                    pendingItems.add(item);
                }
            };

            ActivationListener m = new ActivationListener() {

                public void onActivationStatus(int code) {
                    // Only status codes 1 and 2 count as a started activation; every other code
                    // reports failure but still ends the wait.
                    if(code == 1 || code == 2) {
                        AppLogger.info(new StringBuilder(activationStrings[1]).append(btsName).toString());
                        
                        started = true;
                        listener.onActivated(btsName, true);
                    } else {
                        AppLogger.info(new StringBuilder(activationStrings[0]).append(btsName).toString());
                    
                        listener.onActivated(btsName, false);
                    }
                    
                    // this is m, the monitor execute waits on for activation. finished is set
                    // first so that a status arriving before that wait begins is not missed.
                    synchronized (this) {
                        finished = true;
                        ok = false;
                        notify();
                    }
                }
            };

            AppLogger.info(new StringBuilder(strings[13]).append(btsName).toString());

            // The deadline is armed before the operation starts, so a transfer that never reports
            // anything still wakes the wait after timeout.
            restartTimer();

            // The monitor is held while the operation starts, and wait releases it. Callbacks
            // synchronizing on transfer therefore cannot notify before execute is waiting, unless
            // one runs on this same thread.
            synchronized (transfer) {
                try {
                    activeOperation = tiltCommand.updateSoftware(transfer,
                            m, sw.getAbsoluteFile(), reset);
                    listener.onUpdateStarted(btsName);
                    activeOperation.start();
                    transfer.wait();
                } catch (Exception e) {
                }
                    // Reached after a notify, a timeout or an exception from starting. The timer
                    // is stopped here, so the activation wait relies only on its own timeout.
                    timer.cancel();
                    timeoutTask.cancel();
                    // ok still true means no callback answered, so the run is recorded as a
                    // transfer failure with status 8.
                    if (ok) {
                        AppLogger.error(new StringBuilder(strings[9]).append(btsName).toString());
                        result.setTransferSuccess(false);
                        result.setStatus(8);
                        result.setMessage(strings[10]);
                    }
            }

            if (result.isFinished()) {
                AppLogger.info(new StringBuilder(strings[1]).append(btsName).toString());
            }

            // The activation wait is entered only when a callback ended the transfer wait and the
            // result still shows a successful transfer. ok is rearmed so a timeout can be detected
            // again.
            if (!ok && result.isTransferSuccess()) {
                ok = true;
                synchronized (m) {
                    if (!finished) {
                        try {
                            m.wait(timeout);
                            if (ok) {
                                AppLogger.error(new StringBuilder(strings[2]).append(
                                        btsName).toString());
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            if (started) {

                if (reboot) {
                    rebootBts(tiltSession, result);
                    // rebootBts signals failure through status 8 in the result.
                    if (result.getStatus() == 8) {
                        result.setActivationMessage(strings[11]);
                        listener.onRebootFailed(btsName);
                    }else{
                        listener.onRebooted(btsName);
                    }
                }
            } else
                result.setActivationMessage(strings[5]);
            closeSession(tiltSession,localSession);
        } else
            reportConnectionFailure(result, tiltSession);
        // This path is removed on every exit that gets past the argument check, including a failed
        // connection.
        File file = new File(strings[7]);
        if(file.exists())
            FileUtils.delete(file);

        return result;
    }

    /**
     * Called from callback threads and the main thread, hence synchronized. Each call cancels the
     * old timer and task and schedules a new task one full timeout ahead.
     */
    final synchronized void restartTimer() {
        timer.cancel();
        timeoutTask.cancel();
        timer = new Timer();
        timeoutTask = new TimeoutTask();
        timer.schedule(timeoutTask, timeout);
    }

    /**
     * Returns the text from the first position of the first marker found, checked in order, or the
     * whole text when neither occurs.
     */
    private String stripLeading(String text) {
        if (text.indexOf("") > -1)
            return text.substring(text.indexOf(""));
        else if (text.indexOf("") > -1)
            return text.substring(text.indexOf(""));
        else
            return text;
    }

    /**
     * Does nothing until updateSoftware has returned an operation.
     */
    public void cancel() {
        if (activeOperation != null)
            activeOperation.cancel();
    }

    private class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            // Wakes execute's transfer wait without changing ok, which execute reads as a timeout.
            synchronized (transfer) {
                transfer.notify();
            }
        }
    }

    private File resolveFile(File file) {
        // Only names with the archive suffix, compared in lower case, are unpacked; any other file
        // is used as given.
        if (file.getName().toLowerCase().endsWith(strings[17])) {
            File dir = new File(strings[18]);

            // The working directory is deleted and recreated so files from an earlier extraction
            // cannot be picked up.
            if (dir.exists())
                FileUtils.delete(dir);

            // mkdir failing is tolerated only if the directory exists anyway.
            if (!dir.mkdir() && !dir.exists()) {
                AppLogger.error(strings[19]);
                Logger.getLogger(getClass())
                        .error(strings[20]);
                return null;
            }

            try {
                FileUtils.extract(file, dir);
                return findInstallFile(dir.listFiles());
            } catch (Exception e) {
                AppLogger.error(strings[15]);
                Logger.getLogger(getClass()).error(
                        strings[16], e);
                return null;
            }
        }

        return file;
    }

    /**
     * Searches depth first in listFiles order, so a match inside a subdirectory is returned before
     * later siblings. Names are compared in lower case by substring.
     */
    private File findInstallFile(File[] files) {
        for (File f : files) {
            if (f.isDirectory()) {
                File file = findInstallFile(f.listFiles());
                if (file != null)
                    return file;
            } else if (f.getName().toLowerCase().contains(strings[14]))
                return f;
        }

        return null;
    }

    /**
     * Lets the anonymous listeners in execute reach this tool instance.
     */
    final SWUpdateSingle self() {
        return this;
    }
}
