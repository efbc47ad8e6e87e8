/*
 * Extends the save chooser so its dialog offers two radio buttons that pick either a
 * DefaultFileSource or a CommissionFileSource for the chosen file. Each toggle writes the external
 * flag, file name and file source straight into the ChooserContext settings, and approveFile later
 * reads the external flag back to decide which files it accepts. The built file name comes from
 * the values given to setStrDefaultFile and setOptNameElement, so those setters should be called
 * before the dialog is shown. createDialog also stores the dialog title that showOverwriteWarning
 * reuses, so it has to run first.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.gui.savechooser.ChooserContext;
import com.nokia.em.poseidon.gui.savechooser.DefaultFileSource;
import com.nokia.em.poseidon.gui.savechooser.FileSource;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.sitemgr.services.commission.CommissionFileSource;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.RowLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

public class CommissionFileChooser extends SaveChooser {

	private static final long serialVersionUID = -9068425198061259650L;

	private static final int DEFAULT_LIMIT = 6;

	/**
	 * Default bundle shared by all instances; it supplies the label text, a key passed to
	 * buildFileName and the texts for localizing the dialog, while messages holds the per-class
	 * bundle used only by the warning.
	 */
	private static final MessageBundle bundle;

	private String defaultFile;
	private String optionName;

	private String dialogTitle;

	protected final ChooserContext chooserContext;

	protected MessageBundle messages;

	private static final String[] STRINGS;

	static {
		STRINGS = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("") };
		bundle = TranslatorFactory.getInstance().getDefaultBundle();
	}

	public CommissionFileChooser(ChooserContext aContext) {
		super(aContext);
		this.chooserContext=aContext;
		this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
	}

	// decodes the XOR-obfuscated string constants
	private static String decode(String aText) {
		char[] chars = aText.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key for each character depends on its position modulo 5, so the five keys repeat
			// in a cycle; the result is interned so equal constants share one instance.
			switch (i % 5) {
			case 0:
				key = 45;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected JDialog createDialog(Component parent) {
		JDialog dialog = super.createDialog(parent);
		// Kept so showOverwriteWarning can give its warning dialog the same title as the chooser.
		this.dialogTitle = dialog.getTitle();
		FormLabel label = new FormLabel(bundle.getString(STRINGS[4])+"");
		label.setBorder(BorderFactory.createEmptyBorder(2,1,0,0));
		final JRadioButton comFileRdBtn = new JRadioButton();
		final JRadioButton otherRdBtn = new JRadioButton();

		// gets triggered when radiobutton is toggled
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// With the other button chosen, the path is built from defaultFile and optionName,
				// and the file is marked external with a CommissionFileSource. With the commission
				// button chosen, the name is empty and a DefaultFileSource is used.
				String decodedFileName = buildFilePath(!comFileRdBtn.isSelected());
				chooserContext.getSettings().setExternalFile(!comFileRdBtn.isSelected());
				chooserContext.getSettings().setFileName(decodedFileName);
				FileSource aType = null;
				if (comFileRdBtn.isSelected()) {
					aType = new DefaultFileSource();
				} else {
					aType = new CommissionFileSource(
							chooserContext.getSettings());
				}
				chooserContext.getSettings().setFileSource(aType);
				// The default file follows the new name, so switching to the commission button
				// sets it to a File with an empty path.
				setDefaultFile(new File(decodedFileName));
				String decodedFile = chooserContext.getSettings().getFileName();
				setSelectedFile("".equals(decodedFile) ? new File(decodedFile) : getDefaultFile());
			}
		};
		comFileRdBtn.setName(STRINGS[6]);
		comFileRdBtn.addActionListener(al);
		otherRdBtn.setName(STRINGS[3]);
		otherRdBtn.addActionListener(al);
		ButtonGroup g = new ButtonGroup();
		g.add(comFileRdBtn);
		g.add(otherRdBtn);
		// Calling setSelected does not fire ActionEvents, so the listener does not run here and
		// the settings keep their stored values until the user toggles a button.
		boolean isExternalFile=this.chooserContext.getSettings().isExternalFile();
		otherRdBtn.setSelected(isExternalFile);
		comFileRdBtn.setSelected(!isExternalFile);


		RowLayout layout = new RowLayout(
				2, 6, 0, 12, 5);
		Panel p = new Panel(layout);
		p.add(label);
		p.add(comFileRdBtn);
		p.add(Box.createHorizontalStrut(0));
		p.add(otherRdBtn);
		dialog.getContentPane().add(p,STRINGS[7]);

		// Localize the file chooser
		Localizer localizer = LocalizerFactory.create(
				STRINGS[5]);
		localizer.setResourceBundle(bundle);
		localizer.localize(
				new ContainerLocalizer(dialog));
		return dialog;
	}

	public void setStrDefaultFile(String aDefaultFileElement) {
		this.defaultFile = aDefaultFileElement;
	}

	public void setOptNameElement(String aOptionNameElement) {
		this.optionName = aOptionNameElement;
	}

	/**
	 * Returns an empty string when encode is false; otherwise the fields set through
	 * setStrDefaultFile and setOptNameElement, null if never set, are passed to
	 * ComponentLookup.buildFileName together with a bundle entry.
	 */
	public String buildFilePath(boolean encode) {
		return encode ? ComponentLookup.buildFileName(this.defaultFile, this.optionName, bundle.getString(STRINGS[2])) : "";
	}

	@Override
	public boolean approveFile(File f, FileCopier.FileStatus mode) {
		// For non-external files, an existing-file status is accepted at once, and a file that
		// does not exist is refused with a warning. Only external files, and existing non-external
		// files with another status, reach the base class check.
		if (mode.equals(FileCopier.FileStatus.EXISTS) && !chooserContext.getSettings().isExternalFile())
			return true;
		if(!f.exists() && !chooserContext.getSettings().isExternalFile()){
			showOverwriteWarning();
			return false;
		}
		return super.approveFile(f, mode);
	}

	private void showOverwriteWarning() {
		// Texts come from the per-class bundle; the title is the one captured in createDialog, and
		// it is null if the dialog was never created.
		String msg = this.messages.getString(STRINGS[1]);
		String cap = this.messages.getString(STRINGS[0]);
		Dialogs.createWarningDialog(this,this.dialogTitle,msg,cap,null).setVisible(true);
	}
}
