package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser2;
import com.nokia.em.poseidon.gui.savechooser.SaveModel;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.file.FileEntry;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.filechooser.FileFilter;

/**
 * Save dialogs for choosing an export file
 *
 */
public class SaveDialogs {
	private static String prefix;
	private static String suffix = null;
	private static String titlePattern;
	private static final String[] STRINGS = { "", "", "", "" };
	
	/**
	 * Opens a file chooser and lets the user select a file for saving
	 * @param parent parent component
	 * @param moduleName defines name of module
	 * @param flavour defines flavour for dialog
	 * @return chosen file
	 */
	public static File chooseSaveFile(Component parent, String moduleName, String flavour) {
		SaveFileChooser chooser = SaveChooserFactory.create(parent);
		
		SaveModel model = chooser.getModel();
		String defaultFileName = buildFileName(sanitize(moduleName), sanitize(flavour));
		
		model.setFileName(defaultFileName);
		model.setDescription(STRINGS[1]);
		model.setPreferences(PreferenceStore.getInstance());
		model.setApplicationName(PoseidonRuntime.getInstance().getRuntimeName());
		model.setSettingsKey(MessageFormat.format(titlePattern, moduleName));
		
		SaveFileChooser2 saveChooser2 = (SaveFileChooser2) chooser.getChooser();
		saveChooser2.setSettingsKey(model.getSettingsKey());

		ResourceNode l18n = I18nManager.getInstance().getResources(SaveDialogs.class);
		Object[] args = new Object[]{STRINGS[2], STRINGS[2]};
		String entryLabel = MessageFormat.format(l18n.getString(STRINGS[0]), args);
		FileEntry entry = new FileEntry(STRINGS[2], entryLabel);
		
		model.addEntry(entry);
		chooser.setModal(true);
		
		File file = chooser.getSelectedFile();
		return file;
	}

	/**
	 * Set file filter
	 * @param fileFilter file filter
	 */
	public static void setFileFilter(FileFilter fileFilter) {
	}

	/**
	 * Set custom prefix
	 * @param prefix custom prefix
	 */
	public static void setPrefix(String prefix) {
		SaveDialogs.prefix = prefix;
	}

	/**
	 * Set custom suffix
	 * @param suffix custom suffix
	 */
	public static void setSuffix(String suffix) {
		SaveDialogs.suffix = suffix;
	}

	/**
	 * Set title pattern
	 * @param titlePattern title pattern
	 */
	public static void setTitlePattern(String titlePattern) {
		SaveDialogs.titlePattern = titlePattern;
	}

	/**
	 * Trims the token and removes its spaces
	 * @param token token
	 * @return sanitized value
	 */
	private static String sanitize(String token) {
		String value = token;
		if (value == null) {
			return value;
		}
		
		return value.trim().replace(" ", "");
	}
	
	/**
	 * Creates a default filename
	 * @param moduleName module name
	 * @param flavour flavour
	 * @return default filename 
	 */
	private static String buildFileName(String moduleName, String flavour) {
		if (prefix != null) {
			if (suffix == null) {
				return prefix;
			}
			
			return prefix + "" + suffix;
		}
		
		SimpleDateFormat nowFormatter = new SimpleDateFormat(STRINGS[3]);
		StringBuffer mergedFileName = new StringBuffer();
		
		if (moduleName != null) {
			mergedFileName.append(moduleName + "");
		}
		if (flavour != null) {
			mergedFileName.append(flavour + "");
		}
		
		mergedFileName.append(nowFormatter.format(new Date()));
		
		if (suffix != null) {
			mergedFileName.append("" + suffix);
		}
		
		return mergedFileName.toString();
	}
}
