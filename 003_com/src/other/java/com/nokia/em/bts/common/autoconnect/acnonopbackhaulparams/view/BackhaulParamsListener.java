/*
 * Receives edits, clicks, focus changes and file-combo selections from the backhaul parameters
 * view and turns each into calls on that view or its model. A text edit clears pending status,
 * binds the edited document, may refill the link field from three source fields, then refreshes
 * buttons and view. Button and link actions are routed by event source to URL update, AutoConnect
 * start, apply or export, and this listener is handed to AutoConnect so its results come back to
 * onCompleted and onCancel. Several handlers read the view's fallThroughMode: at 0 they stop after
 * the first matching branch, otherwise later branches are checked too.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.AutoConnectCallback;
import com.nokia.em.bts.common.autoconnect.AutoConnectResultHandler;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.ParamTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ParamChecks;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ParamsBuilder;
import com.nokia.em.bts.common.autoconnect.util.AutoConnectUtils;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserDialog;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.FileFilterItem;
import com.nokia.em.sitemgr.services.commission.CommissionListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Event listener for AutoConnect NON OP : BACKHAUL PARAMETERS dialog.
 */
public class BackhaulParamsListener implements DocumentListener, ItemListener, ActionListener, FocusListener, AutoConnectCallback
{
	/**
	 * The view that every handler reads and updates; set only by the constructor.
	 */
	BackhaulParamsView panel;

	/**
	 * Nine strings filled by the static block; below they serve as resource keys, a date pattern,
	 * a file extension, a filter value and a button name.
	 */
	private static final String[] TEXTS;

	// Decodes the XOR-encoded texts used by this class.
	static
	{
		String[] table = new String[9];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true)
		{
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length <= 1)
			{
				state = 0;
			} else
			{
				state = 1;
			}
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						// The XOR key depends on pos modulo 5, so the same five key values repeat
						// along the string.
						switch (pos % 5)
						{
							case 0:
								key = 102;
								break;
							case 1:
								key = 62;
								break;
							case 2:
								key = 47;
								break;
							case 3:
								key = 125;
								break;
							default:
								key = 101;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos)
				{
					String value = new String(buffer).intern();
					int end = limit;
					// Each pass stores its value at the current index, then moves to the next
					// index and step; step -1 fills slot 0 and case 7 fills slot 8, so TEXTS is
					// assigned only once all nine slots are set.
					switch (currentStep)
					{
						case 0:
							target[index] = value;
							target = table;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = table;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = table;
							index = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							target[index] = value;
							target = table;
							index = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							target[index] = value;
							target = table;
							index = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							target[index] = value;
							target = table;
							index = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							target[index] = value;
							target = table;
							index = 8;
							encoded = "";
							step = 7;
							continue outer;
						case 7:
							target[index] = value;
							TEXTS = table;
							break outer;
						default:
							target[index] = value;
							target = table;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	public BackhaulParamsListener(BackhaulParamsView panel)
	{
		this.panel = panel;
	}

	/**
	 * Insert, removal and attribute change all go to the same handler, so every kind of edit is
	 * treated alike.
	 */
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		updateFromDocument(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		updateFromDocument(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		updateFromDocument(e);
	}

	/**
	 * Handles any change to a text field and updates bindings, buttons and validation state.
	 */
	private void updateFromDocument(DocumentEvent e)
	{
		Document document = e.getDocument();

		// Status is reset only when the view reports a modified or pending state, so edits on a
		// clean view keep the current status.
		if (panel.isModified() || panel.isPending())
		{
			panel.clearStatus();
			panel.resetStatus();
		}
		// Binding happens before the relevance check, so every edited document is bound, relevant
		// or not.
		panel.bindDocument(document);
		if (panel.isDocumentRelevant(document))
		{
			// The link field shows the default computed from the three source fields; an empty
			// default leaves the field empty and not focusable.
			String defaultTransport = AutoConnectUtils.computeDefault(
					panel.getSourceField1().getText(),
					panel.getSourceField2().getText(),
					panel.getSourceField3().getText());
			panel.getLinkField().setFocusable(!defaultTransport.isEmpty());
			panel.getLinkField().setText(defaultTransport);
		}
		// Buttons and view are refreshed last so they see the binding and the new link text.
		panel.updateButtons();
		panel.refreshView();
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The mode is read once, so every branch of this event uses the same value.
		int mode = BackhaulParamsView.fallThroughMode;
		if (e.getSource().equals(panel.getLinkField()))
		{
			openUrl();
			if (mode == 0)
			{
				return;
			}
		}
		if (e.getSource().equals(panel.getApplyButton()))
		{
			applyConfiguration();
			if (mode == 0)
			{
				return;
			}
		}
		if (e.getSource().equals(panel.getSelectButton()))
		{
			applyFromSelection();
			if (mode == 0)
			{
				return;
			}
		}
		if (e.getSource().equals(panel.getExportButton()))
		{
			exportConfiguration();
		}
	}

	/**
	 * Updates the URL of the link field from its text.
	 */
	private void openUrl()
	{
		try
		{
			// Empty text sets the URL to null and returns; other text is parsed, and a malformed
			// value prints its stack trace and leaves the URL as it was.
			String url = panel.getLinkField().getText();
			try
			{
				if (url.isEmpty())
				{
					panel.getLinkField().setURL(null);
					return;
				}
			} catch (MalformedURLException e)
			{
				throw e;
			}
			try
			{
				panel.getLinkField().setURL(new URL(url));
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		} catch (Throwable undeclared)
		{
			// Any throwable from the block is rethrown unchanged through sneakyThrow, so a checked
			// exception escapes without a throws clause.
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Starts the AutoConnect procedure unless the master or the session is busy.
	 */
	private void applyConfiguration()
	{
		// Master activity is checked before session busyness, so only the master message appears
		// when both hold.
		if (MasterRuntime.isActive())
		{
			panel.showMasterMessage();
			return;
		}

		if (AppSession.isBusy())
		{
			panel.showBusyMessage();
			return;
		}

		panel.clearStatus();
		// The result handler gets this listener, which is how onCompleted and onCancel are
		// reached.
		panel.startAutoConnect(new AutoConnectResultHandler(this));
		panel.runAutoConnect();
	}

	/**
	 * Applies the current backhaul parameters when the view is ready.
	 */
	private void applyFromSelection()
	{
		if (MasterRuntime.isActive())
		{
			panel.showMasterMessage();
			return;
		}

		if (AppSession.isBusy())
		{
			panel.showBusyMessage();
			return;
		}

		// When the view is not ready, nothing is applied and no message is shown.
		if (panel.isReadyToApply())
		{
			// A new ParamsBuilder built from the view's current params produces the value handed
			// to the model.
			panel.getModel().apply(new ParamsBuilder(panel.getParams()).build());
		}
	}

	private void exportConfiguration()
	{
		// The dialog is shown first and the chosen file read afterwards; a null file means no
		// export takes place.
		SaveChooserDialog saveChooser = createSaveChooser(buildDefaultFileName());
		saveChooser.setVisible(true);

		File file = saveChooser.getSelectedFile();
		if (file != null)
		{
			panel.getModel().export(new ParamsBuilder(panel.getParams()).build(), file);
		}
	}

	private String buildDefaultFileName()
	{
		// TEXTS[5] is the date pattern; the resource text for TEXTS[6] replaces a null or empty
		// site name.
		String pattern = TEXTS[5];
		String siteName = ComponentFactory.getSiteName();
		if (siteName == null || siteName.isEmpty())
		{
			siteName = panel.getString(TEXTS[6]);
		}
		String dateAndTime = new SimpleDateFormat(pattern).format(new Date());
		// The resource text for TEXTS[4] is a MessageFormat pattern whose {0} receives the site
		// name and {1} the formatted current date and time.
		return MessageFormat.format(panel.getString(TEXTS[4]), siteName, dateAndTime);
	}

	private SaveChooserDialog createSaveChooser(String fileName)
	{
		SaveChooserDialog saveChooserDialog = SaveChooserFactory.create(new SaveChooserModel());
		SaveChooserModel model = saveChooserDialog.getModel();
		model.setFileName(fileName);
		model.setTitle(panel.getString(TEXTS[2]));
		model.setDirectory(ComponentFactory.getDefaultDirectory());
		model.setDefaultExtension(TEXTS[3]);
		model.setInitialDirectory(PoseidonRuntime.getInstance().getDefaultDirectory());
		// The filter pairs TEXTS[1] with the resource label for TEXTS[0], and a CommissionListener
		// is attached to the same model.
		model.addFilter(new FileFilterItem(TEXTS[1], panel.getString(TEXTS[0])));
		model.addListener(new CommissionListener(model));
		return saveChooserDialog;
	}

	/**
	 * Dialog listener callback for AutoConnect dialog.
	 */
	@Override
	public void onCompleted(boolean currentCellDone, boolean atLeastOneCellDone, boolean allCellsDone)
	{
		// Status is cleared before the model receives the three completion flags.
		panel.clearStatus();
		panel.getModel().onCompleted(currentCellDone, atLeastOneCellDone, allCellsDone);
	}

	/**
	 * Dialog listener callback for AutoConnect dialog.
	 */
	@Override
	public void onCancel()
	{
		panel.close();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void focusGained(FocusEvent e)
	{
		// stub
	}

	/**
	 * Formats the parameter field.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		int mode = BackhaulParamsView.fallThroughMode;
		String text = null;
		Object source = e.getSource();
		// When focus moves to an enabled button named TEXTS[7], the field is neither formatted nor
		// validated.
		if (isEnabledButton(e.getOppositeComponent()))
		{
			return;
		}

		// set text of field only if it does not equal null
		if (e.getSource() instanceof ParamTextField)
		{
			// Only a ParamTextField is formatted; a non-null result is used as a resource key for
			// the value written back to that field.
			text = ParamChecks.formatText(((ParamTextField)e.getSource()).getText());
		}
		if (text != null)
		{
			panel.setFieldValue(((ParamTextField)e.getSource()), panel.getString(TEXTS[8]), panel.getString(text));
			if (mode == 0)
			{
				return;
			}
		}

		// show/hide messages and set button enablement when parameter field focus lost
		if (source.equals(panel.getIpField1()) || source.equals(panel.getIpField2()))
		{
			panel.validateIpFields();
			if (mode == 0)
			{
				return;
			}
		}
		if (source.equals(panel.getGatewayField1()) || source.equals(panel.getGatewayField2()))
		{
			panel.validateGatewayFields();
			if (mode == 0)
			{
				return;
			}
		}
		if (source.equals(panel.getDnsField1()) || source.equals(panel.getDnsField2()))
		{
			panel.validateDnsFields();
		}
	}

	private boolean isEnabledButton(Component component)
	{
		// A null opposite component counts as not being the button.
		if (component == null)
		{
			return Boolean.FALSE;
		}
		String name = component.getName();
		if (name != null && component instanceof JButton)
		{
			AbstractButton button = (AbstractButton) component;
			ButtonModel model = button.getModel();
			return (name.equals(TEXTS[7]) && model.isEnabled());
		}
		return Boolean.FALSE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Filter out any event which is not a selection of a combo box item.
		if (e.getSource().equals(panel.getFileCombo()))
		{
			// Deselection events are dropped, so each selection is handled once.
			if (e.getStateChange() != ItemEvent.SELECTED)
			{
				return;
			}
			handleFileSelection();
		}
	}

	private void handleFileSelection()
	{
		int mode = BackhaulParamsView.fallThroughMode;
		// For an ImageIcon item the selection and status are cleared and SelectionReset is queued
		// with invokeLater, so it runs after this event finishes.
		if (panel.getFileCombo().getSelectedItem() instanceof ImageIcon)
		{
			// Clear the selection and defer the follow-up to the event queue.
			panel.getFileCombo().setSelectedIndex(-1);
			panel.clearStatus();
			SwingUtilities.invokeLater(new SelectionReset(this));
			if (mode == 0)
			{
				return;
			}
		}
		if (panel.getFileCombo().getSelectedItem() instanceof File)
		{
			File evf = (File) panel.getFileCombo().getSelectedItem();

			// An existing file is loaded by the model; a null or missing file shows the
			// invalid-file message instead.
			if (isExistingFile(evf))
			{
				panel.getModel().load(evf);
				if (mode != 0)
				{
					panel.showInvalidFile();
				}
			} else
			{
				panel.showInvalidFile();
			}

			// Clear the combo box selection.
			panel.getFileCombo().setSelectedIndex(-1);
		}
	}

	private boolean isExistingFile(File file)
	{
		return file != null && file.exists();
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast to T lets T be inferred as RuntimeException at the call site, so no
		// throws clause is needed, and the return type lets callers write throw.
		throw (T) thrown;
	}
}
