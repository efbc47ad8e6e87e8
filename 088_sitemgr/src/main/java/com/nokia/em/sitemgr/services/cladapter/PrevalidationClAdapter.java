/*
 * Runs a prevalidation operation as a command-line adapter. When a state change asks for a default
 * state at PENDING_STARTED, it reads the operation parameters, runs the prevalidation service and
 * sends a finished message chosen by the overall status. After each such run it sets a pending
 * flag and schedules a restore task on a timer; the delayed task, or a response message while
 * pending, then requests a change to a current flag state. A start-operation message pushes the
 * release version to configurable plugins, may move the root logger's file appenders to a new file
 * and checks compatibility. The adapter is also the JVM-wide default handler for uncaught
 * exceptions.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.ClAdapterConfig;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.debugging.ThreadDumper;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationException;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationService;
import com.nokia.em.sitemgr.services.state.DefaultState;
import com.nokia.em.sitemgr.services.state.FlagState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class PrevalidationClAdapter extends BaseManagerAdapter implements
		Thread.UncaughtExceptionHandler {

	/**
	 * Delay in milliseconds before the scheduled restore task runs.
	 */
	private final static long retryDelayMs = 2000L;
	/**
	 * Set when a restore is scheduled; a response message triggers the restore only while this is
	 * true.
	 */
	private boolean pending;
	/**
	 * One timer shared by every scheduleRestore call; returnToCurrentState cancels it.
	 */
	private Timer timer = new Timer();
	/**
	 * Filled once in the static block; each use reads a fixed index.
	 */
	private static final String[] TEXT;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		// Each TEXT[i] is the decoded form of encoded[i], so the indexes of the two arrays line
		// up.
		TEXT = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXT[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR obfuscation of the string table.
	private static String decode(String encoded) {
		// The key repeats every five characters through i % 5. For example, index 7 uses key[2],
		// which is 3, and the same XOR applied twice gives back the input.
		int[] key = { 48, 13, 3, 46, 34 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	public PrevalidationClAdapter(CLAdapter clAdapter,
			ClAdapterConfig clAdapterConfig) {
		super(clAdapter, clAdapterConfig, TEXT[10]);
		// Replaces the default handler for every thread in the JVM, so any thread without its own
		// handler ends in uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void stateChanged(PStateEvent request) {
		super.stateChanged(request);
		PState newState = request.getDesiredState();
		// Only a desired default state at PENDING_STARTED starts validation; all other events get
		// only the base handling.
		if ((newState instanceof DefaultState)
				&& (newState.getStatus() == PState.Status.PENDING_STARTED)) {
			String ciqFileName = null;
			String namespace = null;
			String directory = null;
			boolean supportD10Dot11 = false;
			boolean checkNVRAM = false;
			// With no parameters, the three strings stay null and both flags stay false, and they
			// are passed on that way.
			Map params = getOperationParams();
			if (params != null) {
				ciqFileName = (String) params.get(TEXT[2]);
				namespace = (String) params.get(TEXT[0]);
				// Boolean.valueOf gives true only for "true", ignoring case; a missing or null
				// value gives false.
				supportD10Dot11 = Boolean.valueOf((String) params.get(TEXT[9])).booleanValue();
				checkNVRAM = Boolean.valueOf((String) params.get(TEXT[5])).booleanValue();
                directory = (String) params.get(TEXT[3]);
			}
			try {
				PrevalidationService preVal = PoseidonRuntime
						.getRuntime().getService(PrevalidationService.class);
				preVal.startValidation(ciqFileName, namespace, directory, supportD10Dot11,checkNVRAM);
				int overallStatus = preVal.getOverallStatus();
				// An overall status of 0 counts as success. Any other value sends the finished
				// message with a title argument.
				if (overallStatus == 0) {
					messageSender.sendOperationFinishedMessage("",
							"", TEXT[8]);
				} else {
					messageSender.sendOperationFinishedMessage(
							TEXT[1],
							"", TEXT[7]);
				}
			} catch (PrevalidationException e1) {
				logger.error(TEXT[4], e1);
				// The exception's localized message becomes the text of the finished message.
				messageSender.sendOperationFinishedMessage(e1.getLocalizedMessage(), "", TEXT[6]);
			}
			// Runs after success and after a PrevalidationException. Any other exception
			// propagates and skips the restore.
			scheduleRestore();
		}
	}

	private void scheduleRestore() {
		pending = true;
		timer.schedule(new RestoreStateTask(this), retryDelayMs);
	}

	final void returnToCurrentState() {
		// Cancelling first discards a still-scheduled restore task, so a response-triggered
		// restore does not run a second time from the timer.
		timer.cancel();
		PState newState = new FlagState(PState.Status.CURRENT);
		PStateManager stateManager = PoseidonRuntime.getRuntime().getService(
				PStateManager.class);
		stateManager.requestStateChange(new PStateEvent(this, newState));
	}

	@Override
	public void receiveResponseMessage(String response) {
		if (pending) {
			logger.debug(TEXT[11]);
			returnToCurrentState();
		}
	}

	@Override
	public void receiveGetProgressMessage() {
		// Blocks until the state manager has a master. The condition is checked again under this
		// object's monitor before wait, and the outer loop checks it again after every wake-up or
		// logged interrupt.
		while (PoseidonRuntime.getRuntime().getService(PStateManager.class)
				.getMaster() == null) {
			synchronized (this) {
				try {
					PStateManager stateManager = PoseidonRuntime
							.getRuntime().getService(PStateManager.class);
					if (stateManager.getMaster() == null) {
						wait();
					}
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}
		}

		PStateManager stateManager = PoseidonRuntime.getRuntime().getService(
				PStateManager.class);
		// Once a master exists, reports progress for a current default state and then requests
		// that state.
		DefaultState currentState = new DefaultState(PState.Status.CURRENT);
		sendStateProgress(currentState);
		stateManager.requestStateChange(new PStateEvent(this,
				currentState));
	}

	@Override
	public void receiveStartOperationMessage(String clXML, NodeList adpXML,
			Map<String, String> startParameters) {
		super.receiveStartOperationMessage(clXML, adpXML, startParameters);

		// The cast through Object lets the registry lookup be used as an ApplicationRegistry.
		ApplicationRegistry pluginRegistry = (ApplicationRegistry) (Object) PoseidonRuntime.getRuntime()
				.getRegistry(ApplicationRegistry.class);

		// Plugins get the release version only when CL XML info is present.
		if (managerInfo.getCLXMLInfo() != null) {
			for (Object plugin : pluginRegistry.getAll()) {
				if (plugin instanceof Configurable) {
					((Configurable) plugin).setReleaseVersion(managerInfo.getCLXMLInfo()
							.getSoftwareReleaseVersion());
				}
			}
		}
		Object name = PSettings.getInstance().get(TEXT[29]);
		// Redirection happens only when the setting's string form parses as true. It needs
		// operation parameters that contain the entry; otherwise the substring calls fail.
		if (name != null && Boolean.parseBoolean(name.toString())) {
			String ciql = getOperationParams().get(TEXT[28]);

			logger.debug(TEXT[32] + ciql);
			redirectLogFile(ciql.substring(ciql.lastIndexOf("") + 1, ciql.lastIndexOf("")));
		}
		try {
			// If the compatibility check throws anything, a finished message is sent, the error
			// flag is set and the adapter stops and closes; otherwise a response message is sent.
			CompatibilityChecker.getApplicationsWithInterface(clXML, managerInfo.getCLXMLInfo());
			messageSender.sendResponseMessage("");
		} catch (Exception e) {
			logger.error(TEXT[30], e);
			messageSender.sendOperationFinishedMessage(getLocalizedTitle(), "", TEXT[31]);
			cleanup();
			errorOccurred = true;
			stopProgressAndClose();
		}
	}

	/**
	 * For each file appender on the root logger, builds a new name by splicing the given text into
	 * the current name. It makes sure the old and new files exist under a directory taken from a
	 * system property, reads the old file, points the appender at the new name and then logs again
	 * a slice of each old line.
	 */
	private void redirectLogFile(String ciql) {
		Enumeration appenders = Logger.getRootLogger().getAllAppenders();
		FileAppender fAppender = null;
		while (appenders.hasMoreElements()) {
			Appender appender = (Appender) appenders.nextElement();
			if (appender instanceof FileAppender) {
				fAppender = (FileAppender) appender;
				if (fAppender != null) {
					String fileName = fAppender.getFile();
					int index = fileName.lastIndexOf("");
					if (fileName.contains("")) {
						index = fileName.lastIndexOf("");
					}
					StringBuilder newFile = new StringBuilder();
					newFile.append(fileName.substring(0, index));
					newFile.append("");
					newFile.append(ciql);
					newFile.append(fileName.substring(index));
					String newFileName = newFile.toString();
					// Set only after the appender has switched, so old lines are logged again only
					// after a successful switch.
					boolean status = false;
					StringBuilder sb = new StringBuilder();
					try {

						File dest = new File("" + System.getProperty(TEXT[22]) + newFileName);
						try {
							// createNewFile returns false when the file already exists, which is
							// noted only at trace level.
							if (!dest.createNewFile()) {
								logger.trace(TEXT[16] + dest.getAbsolutePath());
							}
						}
						catch (IOException e) {
							throw e;
						}

						File src = new File("" + System.getProperty(TEXT[14]) + fileName);
						try {
							if(!src.createNewFile()) {
								logger.trace(TEXT[21] + src.getAbsolutePath());
							}
						}
						catch (IOException e) {
							throw e;
						}
						try {
							BufferedReader br = new BufferedReader(
									new FileReader(src));
							BufferedWriter writer = new BufferedWriter(
									new FileWriter(dest, true));
							try {
								String text = null;
								while ((text = br.readLine()) != null) {
									sb.append(text).append(
													System.getProperty(TEXT[12]));
								}
								fAppender.setFile(newFileName);
								// log4j opens the new file only when options are activated;
								// setFile alone does not reopen it.
								fAppender.activateOptions();
								status = true;
							} finally {
								// Both streams close even if reading fails.
								br.close();
								writer.close();
							}
						} catch (IOException e) {
							logger.error(TEXT[20],e);
						}
						if(status) {
							logger.debug(TEXT[23]);
							logger.debug(TEXT[18] + fileName + TEXT[13] + fAppender.getFile());
							// split treats the separator as a regular expression.
							String [] raw = sb.toString().split(System.getProperty(TEXT[17]));
							for(int i=0;i<raw.length;i++) {
								// A line missing its markers throws here and is logged at trace,
								// so the remaining lines are still processed.
								try {
									logger.debug(raw[i].substring(raw[i].lastIndexOf(TEXT[15])+24,raw[i].lastIndexOf(TEXT[19])));
								} catch(Exception e) {
									logger.trace(e.getMessage());
								}
							}
						}
					} catch (IOException ex) {
						logger.error(ex);
					}
				}
			}
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Prints and logs the failure, dumps all threads and exits with status 1. If any of these
		// steps throws, the empty catch swallows it and System.exit is not reached.
		try {
			System.err.println(TEXT[26] + t.getName() + TEXT[24]
					+ e.getMessage());
			e.printStackTrace();
			logger.fatal(TEXT[25] + t.getName() + TEXT[27]
					+ e.getMessage(), e);
			logger.error(ThreadDumper.dumpAllThreads());
			System.exit(1);
		} catch (Throwable throwable) {
		}
	}
}
