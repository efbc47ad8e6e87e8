/*
 * Adds a launch-file row to the inherited connection preferences form: a combo box whose first
 * entry is a browse icon and whose other entries are path strings. The constructor seeds it with a
 * default path, which is kept only if that file exists. Selecting the browse entry opens a file
 * chooser. The chosen path is either reused, if it is already listed, or appended, and
 * myLastSelectedItem lets a cancelled chooser put back the previous choice. applySettings stores
 * the selected path under the settings key "axclaunchFile.path".
 */
package com.nokia.em.bts.gui.common.preference;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.preferences.PreferencesHandler;
import com.nokia.em.sitemgr.gui.preferences.ConnectionPreferencesDialog;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

public class NoraPreferenceView extends ConnectionPreferencesDialog {

	private PComboBox myAXCCombo;
	private DefaultComboBoxModel myComboModel;
	private Logger myLogger = Logger.getLogger(getClass());
	/**
	 * Selection as it stood before the latest change, and null when no default path existed. It is
	 * put back when the chooser is not confirmed, so the browse entry does not stay selected.
	 */
	private Object myLastSelectedItem;
	private final String OS_NAME_WINDOWS = "Windows";

	public NoraPreferenceView(PreferencesHandler controller) {
		super(controller, PoseidonRuntime.getRuntime()
				.getService(UserInterface.class).getFrame());

		buildUI();
	}

	private void buildUI() {

		// AXC Manager
		constraints.gridy++;
		// Each row increments the inherited constraints.gridy, so these rows land below whatever
		// the parent form has already placed.
		constraints.insets = new Insets(0, 12, 0, 10);
		PLabel header = new PLabel(messages
				.getString("PreferenceView_AXCManager"));
		header.setLabelType(ClientProperties.LABEL_TITLE);
		formPanel.add(header, constraints);

		// Nora launch file folder path
		constraints.gridy++;
		constraints.insets = new Insets(10, 12, 20, 10);
		PLabel jlabel_folder = new PLabel(messages
				.getString("PreferenceView_Folder"));
		jlabel_folder.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		formPanel.add(jlabel_folder, constraints);
		constraints.gridx++;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 24, 20, 10);
		myComboModel = new DefaultComboBoxModel();
		String default_path = getDefaultPath();
		ImageIcon explorer = messages
				.getImageIcon("IntroductionView.Template.Browse.Icon");
		explorer.setDescription(messages
				.getString("IntroductionView.Template.Browse.Text"));
		// Index 0 is the browse icon, and handleAXCFileChanged treats a selection of index 0 as
		// the request to open the chooser.
		myComboModel.insertElementAt(explorer, 0);
		if (default_path != null)
			myComboModel.insertElementAt(default_path, 1);
		myAXCCombo = new PComboBox(myComboModel);
		myAXCCombo.setPreferredSize(new Dimension(280, 23));
		myAXCCombo.setRenderer(new AXCComboRenderer());
		myAXCCombo.setMaximumRowCount(4);
		// The listener is attached only after this call, so selecting the default path here does
		// not trigger handleAXCFileChanged.
		if (default_path != null)
			myAXCCombo.setSelectedIndex(1);
		myLastSelectedItem = default_path;
		myAXCCombo.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				// Deselecting the old item also fires an event; only the SELECTED half is handled,
				// so each change is processed once.
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					handleAXCFileChanged();
				}
			}
		});
		formPanel.add(myAXCCombo, constraints);

		// Runs after every component is added so the new labels are included, and pack follows so
		// the sizing uses the localized text.
		Localizer l = LocalizerRegistry.lookup("swing");
		l.setResourceBundle(messages);
		l.localizeObjectHierarchy(new SwingHierarchyIterator(this));

		pack();

	}

	public void applySettings() {
		super.applySettings();

		// Runs after the parent's settings are applied; it writes the combo's current item to the
		// shared settings.
		setDefaultPath();
	}

	private void handleAXCFileChanged() {
		try {
			int index = 0;
			// The first entry is the browse item, which opens a file chooser
			if (myAXCCombo.getSelectedIndex() == index) {
				FileChooserBase filechooser = Tools.getAXCOperational()
						.createFileChooser();
				int result = filechooser
						.showOpenDialog(PoseidonRuntime
								.getRuntime().getService(UserInterface.class)
								.getFrame());
				// A result of 0 means the chooser was confirmed; any other result falls through to
				// restoring the previous selection.
				if (result == 0) {
					File safePath = filechooser.getSelectedFile();
					// Starts at 1 to skip the browse icon. Matching ignores case, so
					// "C:\Tools\launch.bat" reselects an existing "c:\tools\launch.bat" entry
					// instead of adding a duplicate.
					for (int i = 1; i < myComboModel.getSize(); ++i) {
						if (myComboModel.getElementAt(i).toString()
								.equalsIgnoreCase(safePath.getAbsolutePath())) {
							myAXCCombo.setSelectedIndex(i);
							myLastSelectedItem = myComboModel
									.getSelectedItem();
							return;
						}
					}
					myComboModel.addElement(safePath.getAbsolutePath());
					// This selection fires the listener again, this time with a non-zero index,
					// and that nested call records the new path in myLastSelectedItem.
					myComboModel.setSelectedItem(safePath.getAbsolutePath());
				} else {
					myAXCCombo.setSelectedItem(myLastSelectedItem);
				}
			}
			// Also reached for ordinary picks of a listed path, which simply become the remembered
			// selection.
			myLastSelectedItem = myComboModel.getSelectedItem();
		} catch (Exception e) {
			// Any failure in the chooser or the model updates is only logged, and the exception
			// itself is not passed to the logger.
			myLogger.error("errors happen when select files");
		}
	}

	// Nora launch file folder path
	private String getDefaultPath() {
		// On Windows the stored setting wins, with the bundle's Windows path as fallback; other
		// systems always use the bundle's path. The result is null when the file does not exist,
		// so no path entry is added.
		String path1;
		if (System.getProperties().getProperty("os.name")
				.startsWith(OS_NAME_WINDOWS)) {
			path1 = StaticInfo.getSettings().get(
					"axclaunchFile.path",
					messages.getString("AXCLaunchFile_windowsPath"));
		} else {
			path1 = messages.getString("AXCLaunchFile_linuxPath");
		}
		File file = new File(path1);
		if (!file.exists()) {
			path1 = null;
		}
		return path1;
	}

	private void setDefaultPath() {
		String o = null;
		// Nothing is written when no item is selected; otherwise the item is cast to String and
		// stored.
		if (myAXCCombo.getSelectedItem() != null) {
			o = (String) myAXCCombo.getSelectedItem();
			StaticInfo.getSettings().set("axclaunchFile.path", o);
		}
	}

	/**
	 * Draws the icon entry with its description as the text, draws File values by their path, and
	 * leaves plain path strings to the default rendering.
	 */
	private class AXCComboRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if ((value instanceof File) && (value != null))
				return super.getListCellRendererComponent(list,
						((File) value).getPath(), index, isSelected,
						cellHasFocus);
			else if ((value instanceof ImageIcon) && (value != null)) {
				ImageIcon icon = (ImageIcon) value;
				JLabel text = (JLabel) super.getListCellRendererComponent(list,
						value, index, isSelected, cellHasFocus);
				text.setIcon(icon);
				text.setText(icon.getDescription());
				return text;
			} else {
				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		}
	}
}
