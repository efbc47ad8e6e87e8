/*
 * Runs a snapshot view and takes part in saving and opening application snapshots. The constructor
 * builds the view, a ViewController and a ScenarioListener, and attaches both to a
 * SiteScenarioController. It registers that controller with the hardware model service, the
 * configuration-change and SCF receivers, and ConnectionNotifier, and registers itself with
 * AppSession as a snapshot saver. Saving goes through a SnapshotRunner: save starts it, and
 * saveSnapshot, while it runs, writes a text file chosen by whether the monitor is active, then
 * pauses the runner. When a snapshot is being opened, the last line of a stored file is passed to
 * the monitor as its state.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.SnapshotRunner;
import com.nokia.em.bts.common.core.SnapshotSaver;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public final class SnapshotController extends AbstractMvcController implements CounterMenuAction, SnapshotSaver, ExecutableAction {
	
	protected SnapshotView view;
	private ViewController viewController;
	private ScenarioListener listener;
	/**
	 * Central event hub, shared by most methods: it receives hardware model, configuration, SCF
	 * and connection events, passes changes to listener and viewController, and backs enable,
	 * disable, isReady and hasScenario.
	 */
	SiteScenarioController hwModelMonitor;
	private Logger logger = Logger.getLogger(this.getClass());
	private MessageBundle localizer = TranslatorFactory.getInstance().getBundle(this.getClass());
	/**
	 * Holds one entry, the localized title added in the constructor, and getSavingTasks returns
	 * this same list for every level.
	 */
	private List savingTasks;
	
	private SnapshotRunner snapshotTask;
	
	private static final String unusedStringN;
	private static final String unusedStringO;
	private static final String unusedStringP;
	private static final String unusedStringQ;
	
	public SnapshotController(BTSHwModelService service) {
		super();
		
		// The view receives this controller in two roles, plus the frame of the UserInterface
		// service.
		view = new SnapshotView(this,this,((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), labelItems[2]);
		addView(view);
		
		viewController = new ViewController(view);
		
		listener = new ScenarioListener();
		hwModelMonitor = new SiteScenarioController(service);
		// Both listeners are added before the monitor is registered with any event source below.
		hwModelMonitor.addListener(listener);
		hwModelMonitor.addListener(viewController);
		service.addHWModelListener(hwModelMonitor);
		((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(hwModelMonitor);
		((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(hwModelMonitor);
		
		ConnectionNotifier.addSecondaryListener(hwModelMonitor);
		
		// The runner receives this controller, and the saving methods below all delegate to it.
		snapshotTask = new SnapshotRunner(this);
		savingTasks = new ArrayList();
		savingTasks.add(getTitle());
		AppSession.getInstance().addSnapshotSaver(this);
		
		// When a snapshot is being opened, restore the saved state from it
		if (AppSession.getInstance().isSnapshotOpening()) {
			String messageData = readSnapshotContent();
			// If the file could not be read, the monitor receives the localized default text from
			// readSnapshotContent instead.
			hwModelMonitor.onStateMessage(messageData);
		}
		
	}
	
	
	public void openView() {
		// The monitor is refreshed only when the view has no scenario yet; otherwise the existing
		// scenario is just redrawn and shown.
		if (!view.hasScenario()) {
			hwModelMonitor.refresh();
		}
        view.repaint();
        view.setVisible(true);
	}
	
	@Override
	public boolean isLocalisationRequired() {
		return false;
	}
	
	private String readSnapshotContent() {
		// The value starts as the localized default, so an empty or unreadable file returns that
		// default.
		String messageData = localizer.getString(labelItems[14]);
		String newLine = System.getProperty(labelItems[10]);
		String snapshotContent = AppSession.getInstance().getSnapshotOpenLocation().getPath() + newLine + localizer.getString(labelItems[12]) + newLine + localizer.getString(labelItems[16]); 
		BufferedReader br = null;
		// message logged if closing the reader fails, depends on how reading ended
		String closeErrorMessage = labelItems[15];
		try {
			 br = new BufferedReader(new FileReader(new File(snapshotContent)));
			 String line;
			 // Each line overwrites the previous one, so only the last line is kept: a file with
			 // lines a, b, c returns c, and a read that fails after a returns a.
			 while ((line = br.readLine()) != null) {
			   messageData = line;
			 }
			 // Reached only when the whole file was read, so a close failure logs a different
			 // message than after a read error.
			 closeErrorMessage = labelItems[9];
			 
		} catch (Exception e) {
			logger.error(labelItems[11],e); 
			closeErrorMessage = labelItems[13];
		} finally {
			if (br != null) {
				try { 
					br.close();
				} catch (IOException e) {
					logger.debug(closeErrorMessage);  
				}
			} 
		} // end finally
		return messageData;
	}
	
	@Override
	public void saveSnapshot(String snapshotArchivePath, SnapshotListener snapshotListener) {
		// Nothing happens when no runner exists.
		if (snapshotTask == null) {
			return;
		}
		// Files are written only while the runner is running. In every case the runner ends up not
		// running, so a repeated call skips the write.
		if (snapshotTask.isRunning()) {
			writeSnapshotFiles(snapshotArchivePath, snapshotListener);
			snapshotTask.setPaused(true);
			snapshotTask.getPollTimer().stop();
			snapshotListener.reportStatus(getTitle(), 8, isLocalisationRequired());
			logger.debug(labelItems[0]);  
			// Registers this controller with the listener only after the file is written and the
			// runner paused.
			snapshotListener.registerSaver(this);
		} 
		snapshotTask.setRunning(false);
	}
	
    private String getTitle() {
        return localizer.getString(labelItems[1]);
    }
	
    private void writeSnapshotFiles(String snapshotArchivePath, SnapshotListener snapshotListener) {
		PrintWriter out = null;
		try {
	        String snapshotRoot = snapshotArchivePath + (snapshotArchivePath.endsWith("") || snapshotArchivePath.endsWith("") ? "" : File.separator) + localizer.getString(labelItems[4]);
	        File f = new File(snapshotRoot);
	        // A false result from mkdir, which includes the directory already existing, only logs
	        // a warning; the file is still written under that path.
	        if (!f.mkdir()) {
	            logger.warn(labelItems[3] + snapshotRoot);
	        }
			File snapshotFile = new File(snapshotRoot + File.separator + localizer.getString(labelItems[5]));
			FileOutputStream fos = new FileOutputStream(snapshotFile);
			out = new PrintWriter(fos);
			out.print(getSnapshotText());
			// This status is reported only after the text is printed. An exception while creating
			// the file stream reports status 4 instead.
			snapshotListener.reportStatus(getTitle(), 8, isLocalisationRequired());
		} catch (Exception e) {
            logger.error(labelItems[6], e);
            snapshotListener.reportStatus(getTitle(), 4, isLocalisationRequired());
        } finally {
            FileUtil.closeQuietly(out);
        }
    }

    private String getSnapshotText() {
    	String snapshotText;
    	// The text written depends only on whether the monitor is active when the save runs; one
    	// of two localized labels is chosen.
    	if (hwModelMonitor.isActive()) {
			snapshotText = labelItems[8];
		} else {
			snapshotText = labelItems[7];
		}
		return localizer.getString(snapshotText);
	}


	@Override
	public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {
		// The level is ignored, and the same stored list is returned each time.
		return savingTasks;
	}

	
	@Override
	public void save(String path, SnapshotService.SnapshotLevel level, SnapshotListener snapshotListener) {
		// Saving starts the runner with the target path and level; saveSnapshot later acts only
		// while that runner is running.
		snapshotTask.startSnapshot(getTitle(), path, level, snapshotListener, isLocalisationRequired());
	}
	
	@Override
	public void cancel(SnapshotListener snapshotListener) {
		// Cancelling does not stop the runner but puts it into retrying, under the same title.
		snapshotTask.startRetrying(getTitle(), snapshotListener, isLocalisationRequired());
	}
	
	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int reason) {
		// The reason code is passed to the runner unchanged.
		snapshotTask.handleEvent(reason);
	}

	/**
	 * When this action is executed the snapshot view is opened. 
	 */
	@Override
	public void execute() {
		openView();		   
	}


	/**
	 * Enable the hardware model monitor
	 */
	@Override
	public void enable() {
		hwModelMonitor.setEnabled(true);
	}


	/**
	 * Disable the hardware model monitor 
	 */
	@Override
	public void disable() {
		hwModelMonitor.setEnabled(false);
	}


	@Override
	public boolean isReady() {
		// Returns true when updateSiteState succeeds. Otherwise the monitor is asked to notify
		// readiness later, and false is returned.
		if (hwModelMonitor.updateSiteState()) {
			return true;
		} else {
			hwModelMonitor.notifyReady();
			return false;
		}
	}
	
	@Override
	public boolean hasScenario() {
		return hwModelMonitor.hasScenario();
	}
	
	private static final String[] labelItems;

	static {
		unusedStringN = decode("");
		unusedStringP = decode("");
		unusedStringO = decode("");
		unusedStringQ = decode("");
		// Seventeen entries, indices 0 to 16, each read somewhere in the methods above.
		String[] s = new String[17];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		s[16] = decode("");
		labelItems = s;
	}

	/**
	 * Reverses the XOR masking of the stored strings, using a five-value repeating key.
	 */
	private static String decode(String masked) {
		char[] ac = masked.toCharArray();
		for (int i = 0; i < ac.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 62;
				break;

			case 1:
				k = 127;
				break;

			case 2:
				k = 78;
				break;

			case 3:
				k = 52;
				break;

			default:
				k = 110;
				break;
			}
			ac[i] = (char) (ac[i] ^ k);
		}
		return (new String(ac)).intern();
	}
}
