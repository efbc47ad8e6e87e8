/*
 * Exports a tree-view node to a file the user picks. save chooses a writer and derives a title, an
 * export name and a default file name. It then opens a save chooser through SaveChooserFactory and
 * streams the node into the chosen file with writeTreeInfo. stripSpaces and buildFileName shape
 * the name the chooser suggests.
 */
package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class FileExporter extends PTreeViewCommandHandlerImpl {
	/**
	 * Filled once by the static block; each index has a fixed role in save and buildFileName (the
	 * title to match, bundle keys, the log message, the date pattern), so reordering entries
	 * breaks those calls.
	 */
	private static final String strngs[];
	private static final String CACHED_TEXT;

	static {
		CACHED_TEXT = decode("");
		String tmp[] = new String[10];
		tmp[0] = decode("");
		tmp[1] = decode("");
		tmp[2] = decode("");
		tmp[3] = decode("");
		tmp[4] = decode("");
		tmp[5] = decode("");
		tmp[6] = decode("");
		tmp[7] = decode("");
		tmp[8] = decode("");
		tmp[9] = decode("");
		strngs = tmp;
	}

	/**
	 * Saves export to file.
	 * 
	 * @param aExp
	 *            Exporter, <code>null</code> for the default one
	 * @param aComp
	 *            Parent component
	 * @param ev
	 *            Export event
	 * @param prefix
	 *            Name used in the title and as file name prefix
	 * @param suffix
	 *            File name suffix
	 */
	public void save(PTreeViewFileWriter aExp, final Component aComp,
			PAbstractNode ev, String prefix,
			final String suffix) {
		final ResourceBundle messages = I18n.getI18n().getBundle(PTreeViewController.class);
		PTreeViewFileWriter exp = aExp;
		String title = prefix;
		String exportName = prefix;
		// Only a node whose title equals strngs[8] gets localized lead text on its title and
		// export name; a null title just fails the equals test, but prefix must be non-null here
		// because of toLowerCase.
		if (strngs[8].equals(ev.getTitle())) {
			title = messages.getString(strngs[3])
					+ prefix;
			exportName = messages.getString(strngs[7])
					+ prefix.toLowerCase();
		}
		// Passing null for aExp selects the factory's current writer at index 0.
		if (exp == null) {
			exp = PTreeViewFileWriterFactory.getCurrentWriter(0);
		}

		String defFileName = MessageFormat.format(messages
				.getString(strngs[1]), new Object[] { strngs[4], strngs[0] });
		final String dirName = buildFileName(exp.getDefaultFileName(), exp.getDefaultFileExt(), stripSpaces(title),
				stripSpaces(suffix));

		final SaveChooserController aSaveChooserPage = SaveChooserFactory
				.createSaveChooser(MessageFormat.format(exp.getFileChooserTitle(),
						separateChars(title)), dirName, new PFileFilter(
						strngs[6], defFileName), strngs[5], aComp);

		final File file = aSaveChooserPage.selectFile();
		// With no file selected nothing is opened or written.
		if (file == null) {
			return;
		}

		final FileOutputStream os;
		// If the file can't be opened, the error is logged and save returns before the writer is
		// called.
		try {
			os = new FileOutputStream(file);
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error(strngs[2], e);
			return;
		}

		exp.writeTreeInfo(os, ev, separateChars(exportName));
	}

	private String separateChars(String aStr) {
		if (aStr == null) {
			return aStr;
		} else {
			return aStr.replace("", " ");
		}
	}

	/**
	 * Removes every space, not only the outer ones: " Site List " becomes "SiteList"; null passes
	 * through unchanged.
	 */
	private String stripSpaces(String aStr) {
		if (aStr == null) {
			return aStr;
		} else {
			aStr = aStr.trim();
			aStr = aStr.replace(" ", "");
		}
		return aStr;
	}

	/**
	 * A non-null base name from the writer wins, and the prefix, suffix and date are then ignored.
	 * Otherwise the name joins the non-null prefix and suffix, the current time formatted with
	 * pattern strngs[9], and the extension, skipping any null part.
	 */
	private String buildFileName(String aBaseName, String aExtension,
			String aPrefix, String aSuffix) {
		String name;
		if (aBaseName != null) {
			name = (aExtension != null) ? aBaseName + "" + aExtension
					: aBaseName;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(strngs[9]);
			StringBuffer fileNamePart1 = new StringBuffer();
			if (aPrefix != null) {
				fileNamePart1.append(aPrefix + "");
			}

			if (aSuffix != null) {
				fileNamePart1.append(aSuffix + "");
			}

			fileNamePart1.append(sdf.format(new Date()));

			if (aExtension != null) {
				fileNamePart1.append("" + aExtension);
			}
			name = fileNamePart1.toString();
		}
		return name;
	}

	// XOR-decodes an obfuscated string constant.
	private static String decode(String aText) {
		final char[] chars = aText.toCharArray();
		// Each character is XORed with a key chosen by its position modulo 5, and the result is
		// interned so equal results share one instance.
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
