/*
 * Tracks one block or unblock operation on a module and mirrors its progress into the module's
 * ongoing flags and enabled actions. A controller is built with a mode and passes itself in a
 * BlockRequest to the StateService. It then receives the started, finished, failed and cancelled
 * callbacks, which dispatch on mode to the block or unblock hooks. The static inhibit value, read
 * once per callback, decides whether a block-mode callback also runs the unblock path. Subclasses
 * override the protected hooks, and dialogs are shown on the Swing event thread, optionally after
 * a delay.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.BuildFlags;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.coreasset.configuration.ConfigKey;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.StateService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controls block and unblock operations. Depending on the operation
 * certain UI enablings are done. Operations can be user initiated or
 * controlled through the execution monitor.
 * 
 */
public class BlockController implements ConfigKey
{
	/**
	 * Only BLOCK_MODE and UNBLOCK_MODE are dispatched by the callbacks; any other mode just logs a
	 * warning.
	 */
	public final static int BLOCK_MODE = 1;

	public final static int UNBLOCK_MODE = 2;

	public final static int DEBUG_MODE = 3;

	public final static int WARN_MODE = 4;

	/**
	 * Shared by all controllers and by BlockRegistry. When nonzero, block-mode callbacks fall
	 * through to the unblock handling as well.
	 */
	public static int inhibit;

	protected int blockId;

	protected BuildFlags module;

	protected int mode;

	protected Logger logger;

	/**
	 * Leaves module null and mode 0, so the callbacks only log warnings and applyState does
	 * nothing until the fields are set.
	 */
	public BlockController()
	{
		logger = Logger.getLogger(getClass());
	}

	public BlockController(BuildFlags module)
	{
		this.module = module;
		logger = Logger.getLogger(getClass());
	}

	public BlockController(BuildFlags module, int mode)
	{
		this.mode = mode;
		this.module = module;
		logger = Logger.getLogger(getClass());
	}

	public void applyState()
	{
		// Marks the block or the unblock as ongoing according to mode; other modes change nothing.
		if (mode == BLOCK_MODE)
		{
			blockSite();

			if (inhibit == 0)
				return;
		}

		if (mode == UNBLOCK_MODE)
			unblockSite();
	}

	public void blockSite()
	{
		module.setBlockOngoing(true);
		enableActions();
	}

	public void unblockSite()
	{
		module.setUnblockOngoing(true);
		enableActions();
	}

	public void requestBlock()
	{
		try
		{
			StateService stateService = (StateService) PoseidonRuntime.getInstance()
				.getService(StateService.class);

			// The two request methods differ only in the boolean given to BlockRequest: false here
			// and true in requestUnblock.
			stateService.block(new BlockRequest(this, false));
		}
		catch (Exception e)
		{
			// Failures in service lookup or in the block call are logged and swallowed, so the
			// caller gets no sign of failure.
			logger.error(strings[6]);
		}
	}

	public void requestUnblock()
	{
		try
		{
			StateService stateService = (StateService) PoseidonRuntime.getInstance()
				.getService(StateService.class);

			stateService.block(new BlockRequest(this, true));
		}
		catch (Exception e)
		{
			logger.error(strings[7]);
		}
	}

	@Override
	public void executionFinished()
	{
		// inhibit is read once, so one callback takes a single path. For example, BLOCK_MODE with
		// mark 0 runs only releaseBlock, while mark 1 also runs releaseUnblock and logs a warning.
		int mark = inhibit;
		switch (mode)
		{
			case BLOCK_MODE:
				releaseBlock();

				if (mark != 0)
					break;
				return;

			case UNBLOCK_MODE:
				break;

			default:
				logger.warn(strings[4]);
				return;
		}

		releaseUnblock();

		if (mark != 0)
			logger.warn(strings[4]);
	}

	@Override
	public void executionFailed(int errorCode)
	{
		int mark = inhibit;

		// error code 87 is not handled
		switch (mode)
		{
			// In BLOCK_MODE, code 87 returns at once with no handling, whatever inhibit holds.
			case BLOCK_MODE:
				if (errorCode != 87)
				{
					handleBlockCode(errorCode);

					if (mark != 0)
						break;
				}
				return;

			case UNBLOCK_MODE:
				break;

			default:
				logger.warn(strings[2]);
				return;
		}

		// This is reached by UNBLOCK_MODE, or by BLOCK_MODE with a code other than 87 and inhibit
		// set, so an 87 here can only come from UNBLOCK_MODE.
		if (errorCode == 87)
			return;

		handleUnblockCode(errorCode);

		if (mark != 0)
			logger.warn(strings[2]);
	}

	@Override
	public void executionStarted()
	{
		int mark = inhibit;
		switch (mode)
		{
			case BLOCK_MODE:
				onBlock();

				if (mark != 0)
					break;
				return;

			case UNBLOCK_MODE:
				break;

			default:
				logger.warn(strings[5]);
				return;
		}

		onUnblock();

		if (mark != 0)
			logger.warn(strings[5]);
	}

	@Override
	public void executionCancelled(int errorCode)
	{
		int mark = inhibit;
		switch (mode)
		{
			case BLOCK_MODE:
				clearBlock(errorCode);

				if (mark != 0)
					break;
				return;

			case UNBLOCK_MODE:
				break;

			default:
				logger.warn(strings[0]);
				return;
		}

		clearUnblock(errorCode);

		if (mark != 0)
			logger.warn(strings[0]);
	}

	/** Returns the hardware model of the corresponding unit or null. */
	public String getHwModelName()
	{
		// A null module, as after the no-arg constructor, makes this throw NullPointerException.
		ModuleSite site = module.getCabinet().getModuleSite();
		String hwType = null;

		if (null != site && site.hasHwModel())
			hwType = site.getHwModel().getName();

		return hwType;
	}

	protected void enableActions()
	{
		module.setEnabledActions(true);
	}

	//Execution control finished
	protected void releaseBlock()
	{
		module.setBlockOngoing(false);
		enableActions();
	}

	protected void releaseUnblock()
	{
		module.setUnblockOngoing(false);
		enableActions();
	}

	protected void scheduleDialog(final JDialog dialog)
	{
		// The Swing Timer fires once after 500 ms on the event thread. showDialog then queues the
		// setVisible call with invokeLater.
		Timer timer = new Timer(500, new ShowDialogAction(dialog));

		timer.setRepeats(false);
		timer.start();
	}

	protected void showDialog(final JDialog dialog)
	{
		SwingUtilities.invokeLater(new ShowDialogTask(dialog));
	}

	protected void handleBlockCode(int code)
	{
		// The code is only logged at debug level. The module ends up as after releaseBlock: block
		// cleared and actions enabled.
		logger.debug(strings[3] + code);

		module.setBlockOngoing(false);
		enableActions();
	}

	protected void handleUnblockCode(int code)
	{
		logger.debug(strings[1] + code);

		module.setUnblockOngoing(false);
		enableActions();
	}

	/**
	 * Empty hooks called from executionStarted for subclasses to override.
	 */
	protected void onBlock()
	{

	}

	protected void onUnblock()
	{

	}

	protected void clearBlock(int code)
	{
		// The cancel code is ignored here and is available to overriding subclasses.
		module.setBlockOngoing(false);
		enableActions();
	}

	protected void clearUnblock(int code)
	{
		module.setUnblockOngoing(false);
		enableActions();
	}

	/**
	 * Filled once in the static initializer. The callbacks and request methods index it directly
	 * for their log text.
	 */
	static private final String[] strings;

	// decodes the message table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 16;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * An inner, non-static class, so it calls the enclosing controller's showDialog, including any
	 * subclass override.
	 */
	protected class ShowDialogAction implements ActionListener {
		private final JDialog dialog;

		public ShowDialogAction(JDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			showDialog(dialog);
		}
	}

	/**
	 * Run on the event thread through invokeLater, so setVisible is never called from the timer or
	 * caller thread directly.
	 */
	protected class ShowDialogTask implements Runnable {
		private final JDialog dialog;

		public ShowDialogTask(JDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void run() {
			dialog.setVisible(true);
		}
	}

}
