/*
 * Routes the Swing events of one ParamsForm into form and controller calls. Text edits clear stale
 * messages, rebuild the OAM link from the host, port and path fields, update the buttons and
 * usually refresh validation. Button and link actions are sent by event source to connect, apply,
 * save or URL handling. Losing focus validates the field that was left, and choosing a combo entry
 * loads a config file or schedules a new one. As the ConnectionCallback, the listener also runs
 * the connect and cancel steps, gated on the same master and restricted checks as apply.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.ConnectionCallback;
import com.nokia.em.bts.common.autoconnect.StreamWriter;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.ParamTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.BackhaulConfigBuilder;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ParamUtils;
import com.nokia.em.bts.common.autoconnect.util.UrlUtil;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.util.file.FileNameFilter;
import com.nokia.em.sitemgr.services.commission.ItemAccessor;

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

public class BackhaulParamsListener implements DocumentListener, ItemListener, ActionListener, FocusListener, ConnectionCallback {

	/**
	 * The form whose fields, notices and controller every handler uses; it is set once by the
	 * constructor.
	 */
	ParamsForm form;
	/**
	 * Nine strings filled by the static block. Slot 0 is the dialog title key, 1 and 3 the file
	 * filter pattern and its description key, 2 the extension, 4 and 5 the file name and date
	 * patterns, 6 the fallback serial key, 7 a button name and 8 the field error title key.
	 */
	private static final String[] TEXTS;

	// decodes the obfuscated text constants
	static {
		String[] texts = new String[9];
		String[] target = texts;
		int index = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 113;
								break;
							case 1:
								key = 33;
								break;
							case 2:
								key = 61;
								break;
							case 3:
								key = 21;
								break;
							default:
								key = 20;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String decoded = new String(buffer).intern();
					int remaining = end;
					switch (current) {
						case 0:
							target[index] = decoded;
							target = texts;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = decoded;
							target = texts;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = decoded;
							target = texts;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[index] = decoded;
							target = texts;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[index] = decoded;
							target = texts;
							index = 6;
							encoded = "";
							step = 5;
							continue decode;
						case 5:
							target[index] = decoded;
							target = texts;
							index = 7;
							encoded = "";
							step = 6;
							continue decode;
						case 6:
							target[index] = decoded;
							target = texts;
							index = 8;
							encoded = "";
							step = 7;
							continue decode;
						case 7:
							target[index] = decoded;
							TEXTS = texts;
							break decode;
						default:
							target[index] = decoded;
							target = texts;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}

	public BackhaulParamsListener(ParamsForm form) {
		this.form = form;
	}

	@Override
	public void insertUpdate(DocumentEvent documentEvent) {
		onDocumentChanged(documentEvent);
	}

	@Override
	public void removeUpdate(DocumentEvent documentEvent) {
		onDocumentChanged(documentEvent);
	}

	@Override
	public void changedUpdate(DocumentEvent documentEvent) {
		onDocumentChanged(documentEvent);
	}

	/**
	 * All three DocumentListener callbacks end here, so inserts, removals and attribute changes
	 * act alike except for the validation step at the end.
	 */
	private void onDocumentChanged(DocumentEvent documentEvent) {
		Document doc = documentEvent.getDocument();

		// Any edit clears a shown status or warning, so messages from earlier input do not stay on
		// screen.
		if (form.isStatusShown() || form.isWarningShown()) {
			form.clearStatus();
			form.clearWarning();
		}

		form.documentChanged(doc);

		// Only the documents the form links to the OAM URL rebuild it; when the result is empty,
		// the link field also stops taking focus.
		if (form.affectsLink(doc)) {
			String oamIp = UrlUtil.buildUrl(
					form.oamHostField().getText(),
					form.oamPortField().getText(),
					form.oamPathField().getText());
			form.linkField().setFocusable(!oamIp.isEmpty());
			form.linkField().setText(oamIp);
		}

		form.updateButtons();


		// Validation refreshes on every edit except a removal from one of the three Tx server
		// fields. For example, deleting a character in the AC Tx field skips it, while typing one
		// does not. Those fields refresh later in focusLost.
		if (!DocumentEvent.EventType.REMOVE.equals(documentEvent.getType())
				|| !isWatchedDocument(doc)) {
			form.refreshValidation();
		}
	}

	/**
	 * True only for the documents of the AC, WS and EBM Tx server fields.
	 */
	private boolean isWatchedDocument(Document doc) {
		return doc.equals(form.acTxServerField().getDocument())
				|| doc.equals(form.wsTxServerField().getDocument())
				|| doc.equals(form.ebmTxServerField().getDocument());
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Compares the event source with each form component in turn; the first match runs its
		// handler and returns, and any other source is ignored.
		if (actionEvent.getSource().equals(form.linkField()))
		{
			applyUrlField();
			return;
		}

		if (actionEvent.getSource().equals(form.connectButton()))
		{
			startConnection();
			return;
		}

		if (actionEvent.getSource().equals(form.applyButton()))
		{
			applyConfig();
			return;
		}

		if (actionEvent.getSource().equals(form.saveButton()))
		{
			saveConfigToFile();
		}
	}

	/**
	 * Process text field with predefined urls.
	 */
	private void applyUrlField() {
		// Empty text clears the link URL with null. Text that URL rejects prints a stack trace and
		// leaves the previous URL in place.
		String configURLsStr = form.linkField().getText();
		try {
			if (configURLsStr.isEmpty()) {
				form.linkField().setURL(null);
			} else {
				form.linkField().setURL(new URL(configURLsStr));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start connection process.
	 */
	private void startConnection() {
		form.clearStatus();
		// A fresh StreamWriter, given this listener, is stored on the form before connecting
		// starts.
		form.setStreamWriter(new StreamWriter(this));
		form.startConnecting();
	}

	/**
	 * Apply current config depending on application nature.
	 */
	private void applyConfig() {
		// The master check comes before the restricted check; either one only shows a notice. A
		// config is built from the current params and applied only after confirmApply returns
		// true.
		if (MasterConfig.isMaster())
		{
			form.showMasterNotice();
		}
		else if (CoreContext.isRestricted())
		{
			form.showRestrictedNotice();
		}
		else
		{
			if (form.confirmApply())
			{
				form.getController().applyConfig(new BackhaulConfigBuilder(form.getParams()).build());
			}
		}
	}

	/**
	 * Save current config to file
	 */
	private void saveConfigToFile() {
		// showDialog returning null leaves nothing saved; with overwrite checking on, the chooser
		// checks before replacing an existing file.
		SaveChooser saveChooser = createSaveChooser(buildDefaultFileName());
		saveChooser.setOverwriteCheck(true);
		File saveFile = saveChooser.showDialog();
		if (saveFile != null)
		{
			form.getController().saveConfig(new BackhaulConfigBuilder(form.getParams()).build(), saveFile);
		}
	}

	/**
	 * Build default file name that will be displayed to user to be saved
	 *
	 * @return default prepared file name
	 */
	private String buildDefaultFileName() {
		// A null or empty serial number is replaced by the localized fallback text. The localized
		// pattern in slot 4 then gets the serial as argument 0 and the current time, formatted
		// with the slot 5 pattern, as argument 1.
		String sn = FactoryFlags.getSerialNumber();

		if (sn == null || sn.isEmpty())
		{
		sn = form.localize(TEXTS[6]);
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat(TEXTS[5]);

		Object[] args = new Object[] { sn, dateFormat.format(new Date()) };

		return MessageFormat.format(form.localize(TEXTS[4]), args);
	}

	/**
	 * Creates save chooser with the default file name and all required options.
	 *
	 * @param defFileName default file name
	 * @return prepared save chooser instance
	 */
	private SaveChooser createSaveChooser(String defFileName) {
		// The chooser is made with blank options, and the options object it returns is then
		// filled: name, title, directory, extension, parent window, filter and accessor.
		SaveChooser saveChooser = SaveChooserFactory.create(new SaveChooserOptions());
		SaveChooserOptions options = saveChooser.getOptions();

		options.setFileName(defFileName);
		options.setTitle(form.localize(TEXTS[0]));
		options.setDirectory(FactoryFlags.getSaveDirectory());
		options.setExtension(TEXTS[2]);
		options.setParent(PoseidonRuntime.getInstance().getMainWindow());
		options.setFilter(new FileNameFilter(TEXTS[1], form.localize(TEXTS[3])));
		options.setAccessor(new ItemAccessor(options));

		return saveChooser;
	}

	@Override
	public void onConnect(boolean update, boolean register, boolean restartDefaultLn) {
		// Uses the same master and restricted gating as applyConfig; otherwise the three flags go
		// unchanged to the controller's connect.
		if (MasterConfig.isMaster())
		{
			form.showMasterNotice();
		}
		else if (CoreContext.isRestricted())
		{
			form.showRestrictedNotice();
		}
		else
		{
			form.clearStatus();
			form.getController().connect(update, register, restartDefaultLn);
		}
	}

	@Override
	public void onCancel() {
		form.cancelConnection();
	}

	@Override
	public void focusGained(FocusEvent e) {}

	/**
	 * A field error takes precedence: pair validation runs only when the left field has no error
	 * key.
	 */
	@Override
	public void focusLost(FocusEvent fe) {
		String validStr = null;

		Object source = fe.getSource();
		Component opposite = fe.getOppositeComponent();

		// When focus moves to an enabled JButton with the slot 7 name, nothing is validated.
		if(isEnabledButton(opposite)){
			return;
		}

		// Only ParamTextField sources get an error key from ParamUtils; for any other source,
		// validStr stays null.
		if (fe.getSource() instanceof ParamTextField) {
			validStr = ParamUtils.getErrorKey(((ParamTextField) fe.getSource()).getText());
		}

		ParamTextField acTxServer = form.acTxServerField();
		ParamTextField wsTxServer = form.wsTxServerField();
		ParamTextField ebmTxServer = form.ebmTxServerField();

		if (validStr != null) {
			form.showFieldError((ParamTextField) fe.getSource(), form.localize(TEXTS[8]), form.localize(validStr));
		}
		else if (source.equals(form.acServerField())
				|| source.equals(acTxServer))
		{
			form.validateAcServers();
		}
		else if (source.equals(form.wsServerField())
				|| source.equals(wsTxServer))
		{
			form.validateWsServers();
		}
		else if (source.equals(form.ebmServerField())
				|| source.equals(ebmTxServer))
		{
			form.validateEbmServers();
		}

		// Tx server fields also refresh validation here, which covers the refresh skipped for
		// their removals in onDocumentChanged.
		if (source.equals(acTxServer)
				|| source.equals(wsTxServer)
				|| source.equals(ebmTxServer))
		{
			form.refreshValidation();
		}
	}

	/**
	 * False for null, unnamed or non-JButton components; a named JButton must also match the slot
	 * 7 name and have an enabled model.
	 */
	private boolean isEnabledButton(Component c){
		if(c==null) {
			return Boolean.FALSE;
		}
		String name = c.getName();
		if(name!= null && c instanceof JButton){
			ButtonModel buttonModel = ((AbstractButton) c).getModel();
			return name.equals(TEXTS[7]) && buttonModel.isEnabled();
		}
		return Boolean.FALSE;
	}


	@Override
	public void itemStateChanged(ItemEvent event) {
			if (event.getSource().equals(form.configCombo()))
			{
				// State change 1 is ItemEvent.SELECTED, so deselections, including those caused by
				// resetting the index to -1 below, are ignored.
				if (event.getStateChange() == 1)
				{
					handleComboSelection();
				}
			}
	}

	/**
	 * Handle combo selection event: an icon entry schedules the opening of a new config,
	 * a file entry is loaded if the file exists.
	 *
	 */
	private void handleComboSelection() {
		// An icon entry clears the selection and the status, then defers the open-config task with
		// invokeLater so it runs after this event is handled.
		if (form.configCombo().getSelectedItem() instanceof ImageIcon)
		{
			form.configCombo().setSelectedIndex(-1);
			form.clearStatus();
			SwingUtilities.invokeLater(new BackhaulParamsListener$OpenConfigTask(this));
			return;
		}

		// A File entry is loaded only if it exists, and otherwise is reported as missing. In both
		// cases the selection is reset, so choosing the same file again fires a new event.
		if (form.configCombo().getSelectedItem() instanceof File)
		{
			File selectedFile = (File) form.configCombo().getSelectedItem();
			if (isExistingFile(selectedFile))
			{
				form.getController().loadConfig(selectedFile);
			}
			else
			{
				form.reportMissingFile();
			}
			form.configCombo().setSelectedIndex(-1); //resets combo so it work only once on click
		}
	}

	/**
	 * Null-safe: a null file counts as not existing.
	 */
	private boolean isExistingFile(File f) {
		return f!= null && f.exists();
	}
}
