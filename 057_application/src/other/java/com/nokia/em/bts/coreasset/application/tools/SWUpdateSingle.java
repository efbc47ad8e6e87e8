/*
 * Runs a software update on one base station. It opens or reuses a session, prepares the install
 * package (extracting an archive and searching it for the installer when needed), starts a
 * download scenario and blocks the calling thread until the transfer ends or a timer fires. The
 * anonymous FileTransferCallback and SoftwareManagementListener record outcomes in a shared
 * SWUpdateResults and in the inProgress, completed and activated flags, then notify the monitor
 * that execute waits on. The wait on the callback is bounded by a TimeoutTask that resetTimeout
 * restarts on progress and file events. A second bounded wait on the activation listener follows a
 * successful download.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioProvider;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListenerBase;
import com.nokia.em.poseidon.util.ArgumentSet;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SWUpdateSingle extends ToolBase
{
	private static final int MAX_RETRIES = 4;

	private static final String RESERVED_TEXT_FOUR;
	private static final String RESERVED_TEXT_ELEVEN;
	private static final String RESERVED_TEXT_SIX;
	private static final String RESERVED_TEXT_TWO;
	private static final String RESERVED_TEXT_FIVE;
	private static final String RESERVED_TEXT_SEVEN;
	private static final String RESERVED_TEXT_ONE;
	private static final String RESERVED_TEXT_NINE;
	private static final String RESERVED_TEXT_TEN;
	private static final String RESERVED_TEXT_THREE;
	private static final String RESERVED_TEXT_EIGHT;

	/**
	 * Cleared by whichever callback ends the current phase; if it is still true after a wait
	 * returns, execute treats the phase as timed out. It is set back to true before the activation
	 * wait.
	 */
	boolean inProgress = true;
	/**
	 * Set only by the activation listener, under that listener's own lock, so execute can skip the
	 * activation wait when the result has already arrived.
	 */
	boolean completed = false;
	/**
	 * A cancelled Timer cannot schedule again, so resetTimeout replaces both the timer and its
	 * task on every restart.
	 */
	private Timer timer = new Timer();
	private TimeoutTask timeoutTask = new TimeoutTask();

	private FileTransferCallback callback;

	private Scenario scenario = null;

	/**
	 * Starts as an SWUpdateAdapter, so listener calls in the callbacks have an object to go to
	 * unless setListener is given null.
	 */
	SWUpdateListener listener = new SWUpdateAdapter();

	/**
	 * True only when the activation listener reported status 1 or 2.
	 */
	boolean activated = false;
	/**
	 * Names reported by onFileAdded; a later onFileRemoved of the same name only drops it from
	 * this list.
	 */
	List<String> pendingItems = new ArrayList<String>();
	String btsId;
	/**
	 * Created at most once per instance, because onStatus returns early once it is set and reset
	 * does not clear it.
	 */
	SWUpdateAbortThread abortThread = null;

	public void setListener(SWUpdateListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Restores the three phase flags so a reused instance starts in the download phase;
	 * pendingItems, abortThread and the timer are left as they are.
	 */
	@Override
	protected void reset()
	{
		super.reset();
		inProgress = true;
		completed = false;
		activated = false;
	}

	@Override
	public OperationResult execute(ToolSession session, BtsInformation btsInformation, ArgumentSet args)
	{
		// 20 minutes
		timeout = 20*60000;

		readArguments(args);

		btsId = btsInformation.getBtsId();
		String unitId = btsInformation.getUnitId();
		String subunitId = btsInformation.getSubunitId();
		Map attributes = getAttributes(args);

		SWUpdateResults result = new SWUpdateResults(btsId);

		final boolean cancelIdleState = args.hasOption(STRINGS[8]);
		final String installPackagePath = args.getValue(STRINGS[9]);

		// A missing package path fails with error code 3 before any session is opened.
		if (installPackagePath == null)
		{
			ToolLog.error(STRINGS[19]);
			result.setMessage(STRINGS[11]);
			result.setSuccess(false);
			result.setErrorCode(3);
			return result;
		}

		final boolean rollback = args.hasOption(STRINGS[14]);

		boolean closeSession = false;

		// When no session is passed in, one is opened here, and closeSession tells releaseSession
		// to close it again at the end.
		if (session == null)
		{
			session = openSession(btsId, unitId, subunitId, attributes);
			closeSession = true;
		}

		if (session.isConnected())
		{
			MasterConnection masterConnection = session.getConnection();

			listener.onConnected(btsId);
			AntennaConfig antennaConfig = session.getAntennaConfig();

			// Falls back to reading the antenna configuration over the connection when the session
			// holds none.
			if (antennaConfig == null)
			{
				antennaConfig = readAntennaConfig(masterConnection);
			}

			result.setConfigurationInfo(getConfigurationInfo(antennaConfig));

			File installFile = prepareFile(new File(installPackagePath));

			// prepareFile returns null when extraction or the installer search fails; this path
			// ends with error code 16 after releasing the session.
			if (installFile == null)
			{
				result.setSuccess(false);
				result.setErrorCode(16);
				result.setMessage(STRINGS[16]);
				releaseSession(session, closeSession);
				listener.onFailed();
				return result;
			}

			ScenarioProvider provider = new ConnectionScenario(masterConnection);

			// Each terminal event sets inProgress to false and calls notify inside
			// synchronized(this). Here this is the callback object itself, the monitor execute
			// waits on, so each such event wakes execute. Error events record code 17, and
			// onComplete records code 18 as an interrupted download.
			callback = new FileTransferListenerBase()
			{
				@Override
				public void onStatus(String message, long remainingFiles)
				{
					// Starts the abort thread on the first status only when the arguments request
					// it; an unparsable wait time leaves setWaitTime uncalled.
					if (abortThread != null)
					{
						return;
					}
					if (args.hasOption(ABORT_STRINGS[4]) == false)
					{
						return;
					}
					if (ABORT_STRINGS[5].equalsIgnoreCase(args.getValue(ABORT_STRINGS[3])) == false)
					{
						return;
					}
					// self() supplies the outer tool instance, since this here is the callback.
					abortThread = new SWUpdateAbortThread(self());
					if ((args.hasOption(ABORT_STRINGS[6])))
					{
						try
						{
							int intValue = Integer.parseInt(args.getValue(ABORT_STRINGS[2]));
							abortThread.setWaitTime(intValue);
						} catch (Exception e)
						{
							// ignore
						}
					}
					setAbortThread(abortThread);
					new Thread(abortThread).start();
				}

				@Override
				public void onProgress(String taskId, float progress)
				{
					// Each progress report pushes the deadline a full timeout period past the
					// moment of the report.
					resetTimeout();
				}

				@Override
				public void onComplete()
				{
					ToolLog.info(ABORT_STRINGS[17] + btsId);
					listener.onDownloadInterrupted(btsId);

					synchronized (this)
					{
						result.setDownloadSuccess(false);
						result.setErrorCode(18);
						result.setMessage(ABORT_STRINGS[18]);
						inProgress = false;
						this.notify();
					}
				}

				@Override
				public void onError(int errorCode)
				{
					String errorMsg = getErrorMessage(errorCode);

					ToolLog.error(ABORT_STRINGS[12] + errorMsg + ABORT_STRINGS[11] + btsId);
					listener.onError(btsId, errorMsg);

					synchronized (this)
					{
						result.setDownloadSuccess(false);
						result.setErrorCode(17);
						result.setMessage(errorMsg);
						inProgress = false;
						this.notify();
					}
				}

				@Override
				public void onWarning(int errorCode)
				{
					String warningMsg = getErrorMessage(errorCode);

					ToolLog.error(ABORT_STRINGS[9] + warningMsg + ABORT_STRINGS[10] + btsId);
					listener.onWarning(btsId, warningMsg);
				}

				@Override
				public void onFailure(int errorCode, String errorReason)
				{
					String fileMsg = getErrorMessage(errorCode);

					ToolLog.error(ABORT_STRINGS[15] + fileMsg + ABORT_STRINGS[16] + btsId);
					listener.onError(btsId, (errorReason != null ? errorReason : fileMsg));

					// stop in any case
					synchronized (this)
					{
						result.setDownloadSuccess(false);
						result.setErrorCode(17);
						result.setMessage(errorReason != null ? errorReason : fileMsg);
						inProgress = false;
						this.notify();
					}
				}

				@Override
				public void onStepError(int errorCode)
				{
					if (!inProgress)
					{
						String errorMsg = getErrorMessage(errorCode);

						ToolLog.error(ABORT_STRINGS[0] + errorMsg + ABORT_STRINGS[1] + btsId);
						listener.onError(btsId, errorMsg);

						synchronized (this)
						{
							result.setDownloadSuccess(false);
							result.setErrorCode(17);
							result.setMessage(errorMsg);
							inProgress = false;
							this.notify();
						}
					}
				}

				@Override
				public void onDone(String task)
				{
					ToolLog.info(ABORT_STRINGS[14] + btsId);
					listener.onDownloadDone(btsId);

					synchronized (this)
					{
						inProgress = false;
						this.notify();
					}
				}

				@Override
				public void onFileRemoved(String fileName)
				{
					// A removal that matches an earlier addition is consumed silently. Any other
					// removal overwrites the marker flag with whether its upper-cased name
					// contains ABORT_STRINGS[7], so the last such removal decides the flag, and
					// restarts the timeout.
					if(pendingItems.contains(fileName))
					{
						pendingItems.remove(fileName);
						return;
					}
					fileName = stripPrefix(fileName);
					ToolLog.info(ABORT_STRINGS[8] + fileName);
					result.setMarkerFileFound(fileName.toUpperCase().indexOf(ABORT_STRINGS[7]) >= 0);
					resetTimeout();
				}

				@Override
				public void onFileAdded(String fileName)
				{
					ToolLog.error(ABORT_STRINGS[13] + stripPrefix(fileName));
					resetTimeout();
					pendingItems.add(fileName);

				}
			};

			// Statuses 1 and 2 count as activated. Any other status reports a failed activation
			// but still ends the wait, because completed, inProgress and notify are updated in
			// either case.
			final SoftwareManagementListener smListener = new SoftwareManagementListener()
			{
				@Override
				public void onResult(int status)
				{
					if (status == 1 || status == 2)
					{
						ToolLog.info(CALLBACK_STRINGS[0] + btsId);
						activated = true;
						listener.onActivated(btsId, true);
					}
					else
					{
						ToolLog.info(CALLBACK_STRINGS[1] + btsId);
						listener.onActivated(btsId, false);
					}

					synchronized (this)
					{
						completed = true;
						inProgress = false;
						this.notify();
					}
				}
			};

			ToolLog.info(STRINGS[10] + btsId);
			// The timer starts before the scenario is created, so creating and starting it count
			// against the timeout too.
			resetTimeout();

			// Holding the callback's lock from before start until wait releases it means a
			// callback that fires at once blocks on synchronized(this) until execute is waiting,
			// so its notify is not lost. An exception from createScenario or start is swallowed
			// and falls through to the check below.
			synchronized (callback)
			{
				try
				{
					scenario = provider.createScenario(callback, smListener, installFile.getAbsoluteFile(), cancelIdleState);
					listener.onDownloadStarted(btsId);
					scenario.start();
					callback.wait();
				} catch (Exception e)
				{
				}

				// Both timer objects are cancelled after any wake-up so a pending TimeoutTask does
				// not fire later.
				timer.cancel();
				timeoutTask.cancel();

				// No terminal callback cleared inProgress, so the outcome is recorded as a timeout
				// with error code 8.
				if (inProgress)
				{
					ToolLog.error(STRINGS[18] + btsId);
					result.setDownloadSuccess(false);
					result.setErrorCode(8);
					result.setMessage(STRINGS[20]);
				}
			}

			if (result.isSuccess())
			{
				ToolLog.info(STRINGS[7] + btsId);
			}

			// wait for the activation result
			if (!inProgress && result.isDownloadSuccess())
			{
				// Re-armed so that after the activation wait a cleared flag shows onResult ran,
				// and a set flag shows the wait ran out.
				inProgress = true;

				synchronized (smListener)
				{
					// completed is read under the same lock onResult uses, so a result that
					// arrived during the download skips the wait instead of blocking for the full
					// timeout.
					if (!completed)
					{
						try
						{
							smListener.wait(timeout);
							if (inProgress)
							{
								ToolLog.error(STRINGS[15] + btsId);
							}
						} catch (Exception e)
						{
						}
					}
				}
			}

			if (activated)
			{
				// Only a confirmed activation with the rollback option runs checkUpdateResult;
				// error code 8 from it is reported to the listener as a timeout.
				if (rollback)
				{
					checkUpdateResult(session, result);

					if (result.getErrorCode() == 8)
					{
						result.setDetails(STRINGS[12]);
						listener.onTimeout(btsId);
					}
					else
					{
						listener.onFinished(btsId);
					}
				}
			}
			else
			{
				result.setDetails(STRINGS[13]);
			}

			releaseSession(session, closeSession);
		}
		else
		{
			handleConnectionFailure(result, session);
		}

		// The temporary folder is removed on both the connected and the unconnected path; the
		// early returns above leave it in place.
		File tempSubFolder = new File(STRINGS[17]);

		if (tempSubFolder.exists())
		{
			FileUtil.delete(tempSubFolder);
		}

		return result;
	}

	/**
	 * Fires once after the timeout and wakes execute from callback.wait without touching
	 * inProgress, which is how execute tells a timeout from a finished transfer.
	 */
	private class TimeoutTask extends TimerTask
	{
		@Override
		public void run()
		{
			synchronized (callback)
			{
				callback.notify();
			}
		}
	}

	/**
	 * Synchronized on the tool instance, so events from different callbacks replace the timer one
	 * at a time. Example: with timeout 1,200,000 ms, a progress event at minute 15 moves the
	 * deadline to minute 35.
	 */
	final synchronized void resetTimeout()
	{
		timer.cancel();
		timeoutTask.cancel();

		timer = new Timer();
		timeoutTask = new TimeoutTask();

		timer.schedule(timeoutTask, timeout);
	}

	private String stripPrefix(String s)
	{
		if(s.indexOf("") > -1)
		{
			s = s.substring(s.indexOf(""));
		}
		else if(s.indexOf("") > -1)
		{
			s = s.substring(s.indexOf(""));
		}
		return s;
	}

	public void abort()
	{
		// Before execute has created a scenario this does nothing.
		if (scenario != null)
		{
			scenario.cancel();
		}
	}

	/**
	 * Files whose lower-cased name does not end in STRINGS[2] are used as they are. Otherwise the
	 * fixed target folder is deleted and recreated, the archive is extracted into it and the
	 * installer is searched for; null means any of these steps failed.
	 */
	private File prepareFile(File source)
	{
		if (source.getName().toLowerCase().endsWith(STRINGS[2]) == false)
		{
			return source;
		}

		File target = new File(STRINGS[4]);

		if (target.exists())
		{
			FileUtil.delete(target);
		}

		// mkdir also returns false when the folder already exists, so failure is reported only
		// when the folder is still missing.
		if (target.mkdir() == false && target.exists() == false)
		{
			ToolLog.error(STRINGS[1]);
			Logger.getLogger(getClass()).error(STRINGS[0]);
			return null;
		}

		try
		{
			FileUtil.extract(source, target);

			return findInstaller(target.listFiles());
		} catch (Exception e)
		{
			ToolLog.error(STRINGS[3]);
			Logger.getLogger(getClass()).error(STRINGS[5], e);
		}

		return null;
	}

	/**
	 * Depth-first in the order listFiles returns: a subdirectory is searched fully before its
	 * later siblings, and the first file whose lower-cased name contains STRINGS[21] wins.
	 * Example: for [a/, b.txt] with the installer inside a/, the file in a/ is returned without
	 * looking at b.txt.
	 */
	private File findInstaller(File[] files)
	{
		for (File f : files)
		{
			if (f.isDirectory())
			{
				File result = findInstaller(f.listFiles());
				if (result != null)
				{
					return result;
				}
			}
			else
			{
				if (f.getName().toLowerCase().contains(STRINGS[21]))
				{
					return f;
				}
			}
		}
		return null;
	}

	final SWUpdateSingle self()
	{
		return this;
	}

	@Override
	protected String getToolName()
	{
		return STRINGS[6];
	}

	/* STATIC */
	private static final String[] STRINGS;
	private static final String[] ABORT_STRINGS;
	private static final String[] CALLBACK_STRINGS;

	public SWUpdateSingle()
	{
		super();
	}

	/**
	 * Fills STRINGS, ABORT_STRINGS and CALLBACK_STRINGS, each group through its own decode helper.
	 * The arrays hold 22, 19 and 2 entries, matching the highest indexes used above.
	 */
	static
	{
		RESERVED_TEXT_ONE = decodeToolText("");
		RESERVED_TEXT_TWO = decodeToolText("");
		RESERVED_TEXT_THREE = decodeToolText("");
		RESERVED_TEXT_FOUR = decodeToolText("");
		RESERVED_TEXT_FIVE = decodeToolText("");
		RESERVED_TEXT_SIX = decodeToolText("");
		RESERVED_TEXT_SEVEN = decodeToolText("");
		RESERVED_TEXT_EIGHT = decodeToolText("");
		RESERVED_TEXT_NINE = decodeToolText("");
		RESERVED_TEXT_TEN = decodeToolText("");
		RESERVED_TEXT_ELEVEN = decodeToolText("");
		STRINGS = new String[22];
		SWUpdateSingle.STRINGS[0] = decodeToolText("");
		SWUpdateSingle.STRINGS[1] = decodeToolText("");
		SWUpdateSingle.STRINGS[2] = decodeToolText("");
		SWUpdateSingle.STRINGS[3] = decodeToolText("");
		SWUpdateSingle.STRINGS[4] = decodeToolText("");
		SWUpdateSingle.STRINGS[5] = decodeToolText("");
		SWUpdateSingle.STRINGS[6] = decodeToolText("");
		SWUpdateSingle.STRINGS[7] = decodeToolText("");
		SWUpdateSingle.STRINGS[8] = decodeToolText("");
		SWUpdateSingle.STRINGS[9] = decodeToolText("");
		SWUpdateSingle.STRINGS[10] = decodeToolText("");
		SWUpdateSingle.STRINGS[11] = decodeToolText("");
		SWUpdateSingle.STRINGS[12] = decodeToolText("");
		SWUpdateSingle.STRINGS[13] = decodeToolText("");
		SWUpdateSingle.STRINGS[14] = decodeToolText("");
		SWUpdateSingle.STRINGS[15] = decodeToolText("");
		SWUpdateSingle.STRINGS[16] = decodeToolText("");
		SWUpdateSingle.STRINGS[17] = decodeToolText("");
		SWUpdateSingle.STRINGS[18] = decodeToolText("");
		SWUpdateSingle.STRINGS[19] = decodeToolText("");
		SWUpdateSingle.STRINGS[20] = decodeToolText("");
		SWUpdateSingle.STRINGS[21] = decodeToolText("");
		ABORT_STRINGS = new String[19];
		SWUpdateSingle.ABORT_STRINGS[0] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[1] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[2] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[3] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[4] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[5] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[6] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[7] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[8] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[9] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[10] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[11] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[12] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[13] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[14] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[15] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[16] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[17] = decodeTransferText("");
		SWUpdateSingle.ABORT_STRINGS[18] = decodeTransferText("");
		CALLBACK_STRINGS = new String[2];
		SWUpdateSingle.CALLBACK_STRINGS[0] = decodeActivationText("");
		SWUpdateSingle.CALLBACK_STRINGS[1] = decodeActivationText("");
	}

	/**
	 * Each text group passes its own set of five keys to decode.
	 */
	private static String decodeToolText(String text)
	{
		return decode(text, 29, 56, 16, 70, 29);
	}

	private static String decodeTransferText(String text)
	{
		return decode(text, 97, 123, 67, 46, 81);
	}

	private static String decodeActivationText(String text)
	{
		return decode(text, 122, 32, 55, 105, 66);
	}

	// the texts are stored XOR-encoded with a key repeating every five characters
	private static String decode(String text, int key0, int key1, int key2, int key3, int key4)
	{
		// Each char is XORed with the key chosen by its index modulo 5, so index 7 uses key2.
		// Applying the same keys a second time gives back the input.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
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
		// Interned so equal texts share one String instance.
		return new String(chars).intern();
	}
}
