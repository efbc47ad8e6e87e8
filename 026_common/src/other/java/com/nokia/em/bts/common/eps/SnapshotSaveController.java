/*
 * Builds the snapshot window, wires it to a hardware-model listener, and saves snapshots when the
 * snapshot service calls in. The constructor creates one shared HwModelHandler, gives it the event
 * and status listeners, and registers it with the hardware model and the connection notifier. It
 * also creates a SnapshotPoller bound to this controller and binds the controller to the core
 * snapshot connection. save and cancel hand the freshly localised folder to the poller, and saveTo
 * runs a real SnapshotSavingTask only while the poller reports active. Localisation keys, log
 * texts and a property name are all read by index from the strings table that the static block
 * fills.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.core.SnapshotPoller;
import com.nokia.em.bts.common.core.UrlSnapshotSaver;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingOptions;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotSavingTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public final class SnapshotSaveController extends ControllerBase
	implements 
		SavingController, 
		UrlSnapshotSaver,
		ActionTask {

    /**
     * View that showWindow repaints and shows; the constructor also installs it as this
     * controller's view.
     */
    protected SnapshotWindow window;
    private EventHandler eventHandler;
    private StatusListener statusListener;
    /**
     * Package-private handler shared by the window events, the status listener, the hardware model
     * and the connection notifier; the capture, readiness and online queries all read it.
     */
    HwModelHandler hwModelHandler;
    private Logger logger = Logger.getLogger(this.getClass());
    private MessageBundle localiser = I18nProvider.getInstance().getBundle(this.getClass());
    /**
     * Raw list that holds the localised snapshot folder path added in the constructor;
     * getSavingTasks hands it out unchanged.
     */
    private List savingTasks;
    /**
     * Poller that save, cancel, stopProcess and saveTo drive; saveTo checks and clears its active
     * flag.
     */
    private SnapshotPoller savingTask;

    private static final String DEFAULT_PREFIX;
    private static final String DEFAULT_SUFFIX;
    private static final String DEFAULT_PATH;
    private static final String DEFAULT_EXTENSION;
    /**
     * Table of sixteen texts filled by the static block; the methods below pick localisation keys,
     * log messages and a property name from it by index.
     */
    private static final String[] strings;

	static {
		// Starting at phase 15, the loop assigns path, extension, prefix and suffix in phases 15
		// to 18. Phase -1 then reaches the default case, which stores index 0 and moves to phase
		// 0. Each phase n stores index n+1, until phase 14 stores index 15 and breaks, so slots 0
		// to 15 are filled in order. Every pass unmasks text first, and each case resets text
		// before the next pass.
		String[] buffer = new String[16]; String[] current = buffer; int index = 0; String text = ""; int phase = 15;
		String path = null; String extension = null; String prefix = null; String suffix = null;
		// each entry is unmasked by XOR with the cyclic key 64, 59, 82, 69, 28
 		phaseLoop:	while (true) {
 			char[] chars = text.toCharArray();
 			for (int pos = 0; pos < chars.length; pos++) {
 				char mask;
 				switch(pos % 5) { 
 					case 0: mask = (char)64; break; case 1: mask = (char)59; break; case 2: mask = (char)82; break; case 3: mask = (char)69; break; default: mask = (char)28; 
 				} 
 				chars[pos] = (char)(chars[pos] ^ mask);
 			}
 			text = (new String( chars)).intern(); 
 			switch(phase) { 
 				case 0: current[index] = text; current = buffer; index = 2; text = ""; phase = 1; continue phaseLoop;
				case 1: current[index] = text; current = buffer; index = 3; text = ""; phase = 2; continue phaseLoop;
 				case 2: current[index] = text; current = buffer; index = 4; text = ""; phase = 3; continue phaseLoop;
				case 3: current[index] = text; current = buffer; index = 5; text = ""; phase = 4; continue phaseLoop;
 				case 4: current[index] = text; current = buffer; index = 6; text = ""; phase = 5; continue phaseLoop;
 				case 5: current[index] = text; current = buffer; index = 7; text = ""; phase = 6; continue phaseLoop;
 				case 6: current[index] = text; current = buffer; index = 8; text = ""; phase = 7; continue phaseLoop;
 				case 7: current[index] = text; current = buffer; index = 9; text = ""; phase = 8; continue phaseLoop;
 				case 8: current[index] = text; current = buffer; index = 10; text = ""; phase = 9; continue phaseLoop;
 				case 9: current[index] = text; current = buffer; index = 11; text = ""; phase = 10; continue phaseLoop;
 				case 10: current[index] = text; current = buffer; index = 12; text = ""; phase = 11; continue phaseLoop;
 				case 11: current[index] = text; current = buffer; index = 13; text = ""; phase = 12; continue phaseLoop;
 				case 12: current[index] = text; current = buffer; index = 14; text = ""; phase = 13; continue phaseLoop;
 				case 13: current[index] = text; current = buffer; index = 15; text = ""; phase = 14; continue phaseLoop;
 				case 14: current[index] = text; break phaseLoop;
 				case 15: path = text; text = ""; phase = 16; continue phaseLoop;
 				case 16: extension = text; text = ""; phase = 17; continue phaseLoop;
 				case 17: prefix = text; text = ""; phase = 18; continue phaseLoop;
 				case 18: suffix = text; text = ""; phase = -1; continue phaseLoop;
 				default: current[index] = text; current = buffer; index = 1; text = ""; phase = 0; continue phaseLoop;
 			} 
 		} 
 		DEFAULT_PATH = path;
 		DEFAULT_EXTENSION = extension;
 		DEFAULT_PREFIX = prefix;
 		DEFAULT_SUFFIX = suffix;
 		strings = buffer; 
	 }


    /**
     * The window must exist before EventHandler wraps it, and the handler gets both listeners
     * before it is registered, so any callback after registration already finds them set.
     */
    public SnapshotSaveController(BTSHwModelService hwModel) {
        int repeat = SnapshotWindow.REPEAT;
        Frame owner = ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame();
        String mnemonic = strings[14];
        window = new SnapshotWindow(this, this, owner, mnemonic);
        setView(window);
        eventHandler = new EventHandler(window);
        statusListener = new StatusListener();
        hwModelHandler = new HwModelHandler(hwModel);
        hwModelHandler.setStatusListener(statusListener);
        hwModelHandler.setEventHandler(eventHandler);
        hwModel.addHWModelListener(hwModelHandler);
        ConnectionNotifier.addTempListener(hwModelHandler);
        savingTask = new SnapshotPoller(this);
        // One entry only, the folder path looked up now; later saves look the folder up again
        // rather than reading this entry.
        savingTasks = new java.util.ArrayList();
        String path = getSnapshotFolder();
        savingTasks.add(path);
        // Binding happens after the poller and list exist, because the snapshot core may reach
        // this controller through them.
        CoreRegistry.getSnapshot().bindConnection(this);
        // In test mode the handler's starting status comes from the file read by readLastLine.
        if (CoreRegistry.getSnapshot().isTestMode()) {
            String statusText = readLastLine();
            hwModelHandler.setStatus(statusText);
        }
        // When REPEAT is nonzero, each constructed controller raises the shared DialogView.flag
        // counter by one; DefaultState.applyWithFlag reads that counter.
        if (0 != repeat) {
        	int tmp = DialogView.flag;
        	tmp++;
        	DialogView.flag = tmp;
        }
    }

    public void showWindow()
    {
        // load runs only while the window is not yet shown; later calls just repaint it and make
        // it visible.
        if (!window.isShown())
        	hwModelHandler.load();
        window.repaint();
        window.setVisible(true);
    }


    /**
     * Always false, so every SnapshotSavingTask and every poller call made here gets localisation
     * turned off.
     */
    @Override
    public boolean isLocalisationRequired() {
    	boolean response = false;
    	return response;
    }

    /**
     * Builds and runs one SnapshotSavingTask for the current folder; the local savingTask hides
     * the poller field of the same name. strings[2] and strings[0] are localised into the success
     * and failure texts, and the status label reflects the handler's online state at call time.
     */
    private void saveSnapshot(String path, SnapshotListener listener) {
    	boolean localisationRequired = isLocalisationRequired();
    	SnapshotSavingTask savingTask = new SnapshotSavingTask(getSnapshotFolder(), localisationRequired);
    	String scriptName = strings[1];
    	SavingLogger savingLogger = new SavingLogger(logger, scriptName);
    	String successage = strings[2];
    	successage = localiser.getString(successage);
    	String failuresage = strings[0];
    	failuresage = localiser.getString(failuresage);
    	String statusLabel = getStatusLabel();
    	SavingOptions savingOptions = new SavingOptions(successage, failuresage, statusLabel);
		savingTask.save(path, listener, savingLogger, savingOptions);
    }

	/**
	 * Localises the key in strings[15] on every call instead of caching the result.
	 */
	private String getSnapshotFolder() {
		String path = strings[15];
		path = localiser.getString(path);
		return path;
	}
	
	/**
	 * Picks the key from strings[11] when the handler reports online and from strings[12]
	 * otherwise, then localises it.
	 */
	private String getStatusLabel() {
		String key;
        if (hwModelHandler.isOnline())
            key = strings[11];
        else
            key = strings[12];
        String statusLabel = localiser.getString(key);
		return statusLabel;
	}

    /**
     * Builds the path from the core snapshot's ascu path and two localised names, joined by the
     * separator read from the system property named in strings[3]. If the file cannot be opened or
     * has no lines, it returns the localised default from strings[4]. With REPEAT nonzero the loop
     * breaks after one line, so the first line is returned; with REPEAT zero it reads to the end
     * and returns the last line.
     */
    private String readLastLine() {
    	int repeat = SnapshotWindow.REPEAT;
        String result = strings[4];
        result = localiser.getString(result);
        String fileSeparator= System.getProperty(strings[3]);
        String ascuPath = CoreRegistry.getSnapshot().getAscu().getPath();
        String testFileDir = ascuPath + fileSeparator + localiser.getString(strings[8]) + fileSeparator + localiser.getString(strings[6]);
        BufferedReader lineReader = null;
        boolean failed = false;
        try {
            try {
                lineReader = new BufferedReader(new FileReader(new File(testFileDir)));
                String line;
                while((line = lineReader.readLine())!= null) {
                    result = line;
                    if (0 != repeat)
                    	break;
                }
            } catch (Exception exception) {
                // Any exception while opening or reading is logged and swallowed; failed then
                // chooses which debug text is logged if the later close fails.
                logger.error(strings[10], exception);
                failed = true;
            }
        } catch (Throwable throwable) {
			try {
	            if (lineReader != null)
	                lineReader.close();
	        } catch (IOException e) {
	            logger.debug(strings[5]);
	        }
			throw throwable;
		}
        // Normal path: the reader is closed whether the read succeeded or failed.
        try {
            if (lineReader != null)
                lineReader.close();
        } catch (IOException e) {
            logger.debug(failed ? strings[9] : strings[7]);
        }
        return result;
    }

    @Override
    public void saveTo(String path, SnapshotListener listener) {
    	// Does nothing when no poller exists.
    	if (this.savingTask == null) return;
        // Saves only while the poller is active. Afterwards it disables the poller, stops its
        // connect timer, logs, and tells the listener, passing this controller.
        if (savingTask.getActive()) {
            saveSnapshot(path, listener);
            savingTask.setDisabled(true);
            savingTask.getConnectTimer().stop();
            logger.debug(strings[13]);
            listener.onSaved(this);
        }
        // Runs in both cases, so a repeated saveTo without reactivation does no further work.
        this.savingTask.setActive(false);
    }

    @Override
    public Collection getSavingTasks(SnapshotService.SnapshotLevel snapshotlevel) {
        return savingTasks;
    }

    @Override
    public void save(String title, SnapshotService.SnapshotLevel snapshotlevel, SnapshotListener listener) {
        String snapshotFolder = getSnapshotFolder();
        boolean localisationRequired = isLocalisationRequired();
        this.savingTask.startConnect(snapshotFolder, title, snapshotlevel, listener, localisationRequired);
    }

    @Override
    public void cancel(SnapshotListener listener) {
        String snapshotFolder = getSnapshotFolder();
        boolean localisationRequired = isLocalisationRequired();
        this.savingTask.startSnapshot(snapshotFolder, listener, localisationRequired);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int stateCode) {
        this.savingTask.handleStateChange(stateCode);
    }
    
    // -------- ActionTask methods ----------

	@Override
	public void execute() {
		showWindow();
	}

	@Override
	public void startCapture() {
    	hwModelHandler.setCapturing(true);
	}

	@Override
	public void stopCapture() {
    	hwModelHandler.setCapturing(false);
	}

	@Override
	public boolean checkReady() {
		// The value is read before prepare runs, so a call that finds the handler not ready
		// returns false even if prepare then makes it ready.
		boolean ready = hwModelHandler.isReady();
		if (!ready)
			hwModelHandler.prepare();
		return ready;
	}

	@Override
	public boolean isActive() {
		// Reports the handler's running state, not the window's visibility.
		boolean active = hwModelHandler.isRunning();
		return active;
	}

}
