/*
 * Builds the EPS panel around this controller, registers two listeners with the
 * EthernetPortSecurityService taken from the runtime and, when a snapshot is being opened, reads a
 * status string from a file inside that snapshot and passes it to the service. show(), which
 * execute() also calls, resyncs with the service unless the panel is busy and then displays the
 * panel. The enable, disable, update and access-check methods hand their work to the service. The
 * static block fills the string constants that the constructor and readSnapshotState use before
 * any instance exists.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * User control for Ethernet port security (EPS).
 * <p>
 * By default it calls EPSPanel to set value and acts according
 * to the user action.
 */

public final class EpsStatusController extends AbstractController implements EpsOperations, Action2
{
	private EpsPanel panel;
	/**
	 * Built around the panel and registered on the service in the constructor, next to
	 * snapshotListener.
	 */
	private EpsSnapshotReader listener;
	private ItemNode snapshotListener;
	private Logger logger = Logger.getLogger(getClass());
	private Translator messages = TranslatorFactory.getInstance().forClass(getClass());
	private EthernetPortSecurityService securityService;

	/**
	 * Set from the first value the static decoder produces.
	 */
	private static final String reservedText;

	/**
	 * Set from the second value the static decoder produces.
	 */
	private static final String reservedMessage;
	
	/**
	 * Nine decoded constants, indexed 0 to 8, used for the panel argument, the pieces of the
	 * snapshot file path and the log messages.
	 */
	private static final String[] strings;
	

	// Decodes the string constants used by this class.
	static
	{
		String[] decoded = new String[9];
		String firstValue = null;
		String secondValue = null;
		String toParse = "";
		// The slot counter starts at 8. The first result goes to firstValue (i becomes 9), the
		// second to secondValue (i becomes -1), the third falls to default and fills decoded[0],
		// and cases 0 to 7 then fill decoded[1] to decoded[8], with the last one leaving the loop.
		int i = 8;
		decoding:
		while (true)
		{
			char[] is = toParse.toCharArray();
			int programLength = is.length;
			int k = 0;
			do
			{
				char temp = is[k];
				// Each character is XORed with a key chosen by its position modulo 5, so the keys
				// repeat every five characters; position 7, for example, gives 7 % 5 = 2 and key
				// 120.
				switch (k % 5)
				{
				case 0:
					temp ^= 89;
					break;

				case 1:
					temp ^= 116;
					break;

				case 2:
					temp ^= 120;
					break;

				case 3:
					temp ^= 35;
					break;

				default:
					temp ^= 67;
				}

				is[k] = temp;
				++k;
			}
			while (k < programLength);
			// Interned so that equal constants share one instance.
			String finalString = new String(is).intern();

			switch (i)
			{
				case 0:
					decoded[1] = finalString;
					i = 1;
					toParse = "";
					break;
					
				case 1:
					decoded[2] = finalString;
					i = 2;
					toParse = "";
					break;
					
				case 2:
					decoded[3] = finalString;
					i = 3;
					toParse = "";
					break;

				case 3:
					decoded[4] = finalString;
					i = 4;
					toParse = "";
					break;

				case 4:
					decoded[5] = finalString;
					i = 5;
					toParse = "";
					break;

				case 5:
					decoded[6] = finalString;
					i = 6;
					toParse = "";
					break;

				case 6:
					decoded[7] = finalString;
					i = 7;
					toParse = "";
					break;

				case 7:
					decoded[8] = finalString;
					break decoding;

				case 8:
					firstValue = finalString;
					i = 9;
					toParse = "";
					break;

				case 9:
					secondValue = finalString;
					i = -1;
					toParse = "";
					break;

				default:
					decoded[0] = finalString;
					i = 0;
					toParse = "";
					break;
					
			}
		}
		reservedText = firstValue;
		reservedMessage = secondValue;
		strings = decoded;
	}

	public EpsStatusController()
	{
		super();
		int flag = EpsPanel.flag;

		// The panel takes this controller for two of its parameters, since the class is both
		// EpsOperations and Action2, together with the UserInterface service's frame and the last
		// decoded constant.
		this.panel = new EpsPanel(this, this, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), strings[8]);
		// Registers the panel as the view of this MVC controller.
		super.setView(this.panel);

		this.listener = new EpsSnapshotReader(this.panel);
		this.snapshotListener = new ItemNode();
		
		this.securityService = (EthernetPortSecurityService) (PoseidonRuntime.getInstance().getService(EthernetPortSecurityService.class));
		// Both listeners are added before the snapshot state below is handed to the service.
		securityService.addListener(snapshotListener);
		securityService.addListener(listener);

		// Snapshot state is read from file only while a snapshot is being opened; otherwise the
		// service keeps its own state.
		if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening())
		{
			final String status = readSnapshotState();
			securityService.setSnapshotEthernetPortSecurityState(status);
		}

		if (flag != 0)
		{
			ScfUpdateState.flag = !ScfUpdateState.flag;
		}
	}

	/*
	 * Synchronizes the EPS state if needed and shows the panel.
	 */
	public void show()
	{
		// No resync while the panel reports busy; the panel is repainted and shown in both cases.
		if (!panel.isBusy())
		{
			securityService.synchEPSState();
		}//Synchronizing state to target

		panel.repaint();
		
		panel.setVisible(true);
	}
	
	/**
	 * Builds the path from the snapshot open location, translated pieces and a system property
	 * value placed between them. Each line read replaces lockStatus, so the last line read wins.
	 * If the file is empty or can't be read, the translated default from strings[4] is returned.
	 */
	private String readSnapshotState()
	{
		int flag = EpsPanel.flag;
		String lockStatus = messages.translate(strings[4]);

		String currentDirectory = System.getProperty(strings[1]);

		final String statusFile = CoreAssetRegistry.getSnapshotManager().getSnapshotOpenLocation().getPath() + currentDirectory 
											+ messages.translate(strings[7]) + currentDirectory + messages.translate(strings[3]);
		BufferedReader reader = null;
		// Message logged when closing fails; depends on how reading ended.
		String closeMessage = strings[2];

		try
		{
			reader = new BufferedReader(new FileReader(new File(statusFile)));
			do
			{
				String temp = reader.readLine();
				if(temp == null)
				{
					break;
				}
				else
				{
					lockStatus = temp;
				}
			}
			while (flag == 0);
			// Reached only when reading ends without an exception, and selects the close-failure
			// message for that case.
			closeMessage = strings[0];
		}
		catch (Exception e)
		{
			// Any exception, including a missing file from FileReader, is logged, and lockStatus
			// keeps whatever it held at that point.
			logger.error(strings[6], e);
			closeMessage = strings[5];
		}
		finally
		{
			// reader stays null if opening failed, so there is nothing to close.
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					// A failed close is only logged at debug level; the status already read is
					// still returned.
					logger.debug(closeMessage);
				}
			}
		}

		return lockStatus;
	}

	/**
	 * Displays the EPS user interface.
	 */
	@Override
	public void execute()
	{
		show();
	}

	@Override
	public void enableEthernetSecurity()
	{
		this.securityService.changeEthernetSecurityStatus(true);
	}

	@Override
	public void disableEthernetSecurity()
	{
		this.securityService.changeEthernetSecurityStatus(false);
	}

	@Override
	public boolean tryUpdateEpsState()
	{
		// If the service rejects the update, its already-changed action runs and the caller gets
		// false.
		if (!this.securityService.updateEPSState())
		{
			this.securityService.doStatusAlreadyChangedAction();

			return false;
		}
		return true;
	}

	@Override
	public boolean isAccessOngoing()
	{
		return this.securityService.isAccessOngoing();
	}

}
