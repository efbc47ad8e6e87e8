package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.file.FileTypeDescriptor;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.filechooser.FileFilter;

/**
 * Utility class for showing a save file dialog. The dialog title is also used as
 * the settings key of the dialog view.
 */
public class SaveFileChooser {
	private static final String dialogTitle;
	private static final String[] strings;
	static {
		dialogTitle = decode("");
		String[] variables = new String[6];
		variables[0] = decode("");
		variables[1] = decode("");
		variables[2] = decode("");
		variables[3] = decode("");
		variables[4] = decode("");
		variables[5] = decode("");
		strings = variables;
	}
	
	private static String prefix = null;
	private static String suffix = null;
	private static String messagePattern;
	

    /**
     * Creates file choose dialog, waits for user interaction and returns the chosen file.
     *
     * @param componentName optional component name used in the default file name.
     * @param poseidonIdentifier optional Poseidon identifier used in the default file name and title.
     * @param parentComp parent component to show file chooser modal against.
     * @return chosen file.
     */
    public static File chooseSaveFile (Component parentComp, String poseidonIdentifier, String componentName) {
        // Creating save file dialog. Popup and return chosen file.
        SaveChooser chooser = SaveChooserFactory.createSaveChooser(parentComp);
        SaveChooserModel model = chooser.getModel();
        model.setFileName(buildFileName( normalizeName(poseidonIdentifier),normalizeName(componentName) ) );
        model.setFileExtension(strings[2]);
        model.setPreferenceStore(PreferenceStore.getInstance());
        model.setConfigPath( PoseidonRuntime.getInstance().getConfigPath() );
        model.setTitle(MessageFormat.format( messagePattern, poseidonIdentifier ));
        ((SaveChooserView)chooser.getView()).setSettingsKey(model.getTitle());
        ResourceNode translator = (TranslatorFactory.getInstance().getResourceNode(SaveFileChooser.class));
        Object[] params = { strings[5], strings[4] };
        String output = MessageFormat.format(translator.getString(strings[1]), params);
        model.setFileType( new FileTypeDescriptor( strings[3], output ) );
        chooser.showDialog( true );
        return chooser.getSelectedFile();
    }


    /**
     * Does nothing; file filters are not applied.
     *
     * @param f
     */
    public static void setFileFilter(FileFilter f)
    {
    }


	/**
	 * Sets prefix to be used as save file chooser's default file name. Any
	 * other name creation is omitted when the prefix is set.
	 * 
	 * @param prefix
	 */
	public static void setPrefix(String prefix) {
		SaveFileChooser.prefix = prefix;
	}

	/**
	 * Sets suffix appended to the save file chooser's default file name.
	 * 
	 * @param suffix
	 */
	public static void setSuffix(String suffix) {
		SaveFileChooser.suffix = suffix;
	}


	/**
	 * Sets the pattern used to build the dialog title. The pattern
	 * must contain a marker {0} indicating that an identifier will replace the marker when processing.
	 * For example, <i>Save {0} component data as:</i>
	 *   
	 * @param messagePattern
	 */
	public static void setMessagePattern(String messagePattern) {
		SaveFileChooser.messagePattern = messagePattern;
	}
	
    
    /**
     * Trims the name and removes all spaces from it.
     *
     * Null is returned as is.
     *
     * @param param
     * @return
     */
    private static String normalizeName(String param) {
        if (param == null) {
            return param;
        }
        return param.trim().replace(" ","");
    }
    
    /**
     * Builds a file name that can be used as default filename value for save file chooser.
     * Components uses for file name building in descending priority:
     * 
     *  Prefix, if set by some unit
     *  Identifier, component name and current date.
     *  
     * @param poseidonIdentifier
     * @param componentName
     * @return
     */
    private static String buildFileName(String poseidonIdentifier, String componentName) {
		// Set prefix, if configured.
		if (prefix != null) {
			if (suffix != null) {
				return prefix + "" + suffix;
			} else {
				return prefix;
			}
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(strings[0]);
			StringBuffer filename = new StringBuffer();
			if (poseidonIdentifier != null) {
				filename.append(poseidonIdentifier+"");
			}
			if (componentName != null) {
				filename.append(componentName + "");
			}
			filename.append(formatter.format(new Date()));
			if (suffix != null) {
				filename.append("" + suffix);
			}
			return filename.toString();
		}
    }

	/** Reverses the XOR masking of the string constants. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
