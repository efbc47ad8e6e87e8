/*
 * Lets a table cell pick a firmware file from a combo box or from a file chooser.
 * getTableCellEditorComponent rebuilds the combo from the table model's extra items and attaches a
 * listener. Picking the icon entry opens the chooser, then a size check runs, and makeUniqueFile
 * resolves name clashes. Only then is the file added to the model and written into the edited
 * cell. The chooser refuses names that have characters outside an allowed set. It shows a balloon
 * for them, which closes as soon as the name field is edited.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaSwUpdateTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.FirmwareFile;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.EditorComboBox;
import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;
import com.nokia.em.poseidon.util.file.SimpleFileFilter;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.infotip.InfoTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

public class ImageCellEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * Replaced on each editing session by populateCombo, so the listener added there always sits
	 * on a fresh combo.
	 */
	private JComboBox iconCombo;
	/**
	 * Created lazily by getFileChooser and reused across editing sessions.
	 */
	private ImageFileChooser chooser;
	/**
	 * Also read by the inner chooser class for the balloon texts.
	 */
	private final MessageBundle messages = TranslatorFactory.getInstance().getBundle(ImageCellEditor.class);
	/**
	 * At most one balloon is open at a time; closeBalloon disposes it and clears this field.
	 */
	private Balloon balloon;	
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, final int column) {

		final AntennaSwUpdateTableModel tableModel = (AntennaSwUpdateTableModel) table.getModel();

		// Must run before the listener is attached, so the setSelectedItem call in populateCombo
		// does not trigger a browse or a commit.
		populateCombo(tableModel, value);

		iconCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The icon entry acts as a browse action. Editing is cancelled first so the icon
				// itself is never committed as the cell value.
				if (iconCombo.getSelectedItem() instanceof ImageIcon) {
					if (null != table.getCellEditor()) {
						table.getCellEditor().cancelCellEditing();
					}
					JFileChooser chooser = getFileChooser();
					if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(table.getParent())) {

						// Check for oversize
						if (isOversized(chooser.getSelectedFile())) {

							showWarning(table.getParent());

						} else {
							// The new file is registered as an extra item before setValueAt, so
							// later combos list it too.
							FirmwareFile exFirmwareFile = FirmwareFile.fromFile(chooser.getSelectedFile());
							FirmwareFile newFirmwareFile = makeUniqueFile(tableModel, exFirmwareFile, 0);
							tableModel.addExtraItem(newFirmwareFile);
							tableModel.setValueAt(newFirmwareFile, row, column);
						}
					}
				} else {
					// Any other entry is a FirmwareFile, which stopCellEditing commits through
					// getCellEditorValue.
					if (null != table.getCellEditor()) {
						table.getCellEditor().stopCellEditing();
					}
				}

			}

		});

		return iconCombo;
	}

	/**
	 * Checks if the given file exceeds the size limits.
	 * @param selectedFile the file to check
	 * @return true, if file size exceeds 512k
	 */
	private boolean isOversized(File selectedFile) {
		// The limit is 524288 bytes, so a file of exactly that size still passes.
		return selectedFile.length() > 512 * 1024;
	}

	/**
	 * Shows a warning about file size.
	 * @param parent the parent window for the dialog
	 */
	private void showWarning(final Component parent) {
		Dialogs.showOptionDialog(parent, "", messages.getString(messageKeys[6]),
				messages.getString(messageKeys[4]), new String[] {messageKeys[5]},
				0, null, null);
	}

	
	/*
	 * Collects the extraneous characters from the selected file.
	 */
	private Set<String> collectInvalidChars(File file) {
		String name = file.getName();

		// Every character of the name that is missing from this allowed string counts as invalid.
		String goodChars = messageKeys[8];
		
		// LinkedHashSet keeps first-occurrence order and drops repeats. If space and # are not
		// allowed, "a b#b b.bin" yields [ , #].
		Set<String> badChars = new LinkedHashSet<String>();	
		String str;
		for (int i = 0; i < name.length(); i++) {
			if (goodChars.indexOf(String.valueOf(name.charAt(i))) < 0) {
				 str = String.valueOf(name.charAt(i));
				 badChars.add(str);
				
			}
		}

		return badChars;
		
	}
	

	/*
	 * Closes the balloon.
	 */
	private void closeBalloon() {
		if (balloon != null) {
			balloon.dispose();
			// Clearing the field makes repeated calls, such as one per document event, do nothing.
			balloon = null;
		}
	}
	

	/*
	 * Creates a read-only text area with the info text.
	 * 
	 * @return a component containing the info text
	 */
	private Component createInfoPanel() {
		String text = messages
				.getString(messageKeys[7]);
		

		JTextArea panel = new JTextArea(text);
		panel.setEditable(false);

		return panel;
	}

	/*
	 * Constructs and returns a suitable file chooser.
	 */
	private JFileChooser getFileChooser() {
		if (chooser == null) {
			chooser = new ImageFileChooser();		
			
			// Each chooser starts in the runtime's working directory.
			chooser.setCurrentDirectory(new File(PoseidonRuntime.getInstance().getWorkingDirectory()));
			chooser.setAcceptAllFileFilterUsed(false);
			
			chooser.addChoosableFileFilter(new SimpleFileFilter(messages.getString(messageKeys[3]), messages.getString(messageKeys[2])));
			// setAcceptAllFileFilterUsed(false) removed the accept-all filter. Adding it back here
			// places it after the custom filter, which stays the default.
			chooser.addChoosableFileFilter(chooser.getAcceptAllFileFilter());
		}
		// Resets the name so a previous pick is not preselected when the reused chooser opens
		// again.
		chooser.setSelectedFile(new File(""));
		
		return chooser;
	}

	
	private void populateCombo(AntennaSwUpdateTableModel tableModel, Object value) {
		// The combo order is: an empty FirmwareFile at index 0, the browse icon at index 1, then
		// the model's extra items.
		iconCombo = new EditorComboBox();
		iconCombo.setRenderer(new ComboItemRenderer());

		iconCombo.addItem(FirmwareFile.createEmpty());
		ImageIcon icon = messages.getIcon(messageKeys[0]);
		icon.setDescription(messages.getString(messageKeys[1]));
		iconCombo.addItem(icon);
		for (FirmwareFile firmwareFile : tableModel.getExtraItems()) {
			iconCombo.addItem(firmwareFile);
		}

		// This selects the current cell value so the editor opens on it.
		iconCombo.setSelectedItem(value);
	}
	
	/**
	 * Finds a name clash with an extra item that has the same name but a different file. It then
	 * retries with FirmwareFile.withIndex using i+1, recursing until no clash remains. For
	 * example, one clash gives index 1, and a further clash with that result gives index 2.
	 */
	private FirmwareFile makeUniqueFile(AntennaSwUpdateTableModel tableModel, FirmwareFile firmwareFile, int i) {
		FirmwareFile result = firmwareFile;
		for (FirmwareFile firmware : tableModel.getExtraItems()) {
			if (firmware.getFile() != null && !result.getFile().equals(firmware.getFile())
					&& result.getName().equals(firmware.getName())) {
				// The loop goes on with the renamed result, so items already passed are not
				// checked again against it.
				result = makeUniqueFile(tableModel, FirmwareFile.withIndex(result.getFile(), i + 1), i + 1);
			}
		}
		return result;
	}


	/*
	 * (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return iconCombo.getSelectedItem();
	}

	/**
	 * Custom renderer for combo items.
	 * 
	 */
	static class ComboItemRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// The tooltip is reset because the renderer label is reused for every row.
			label.setToolTipText(null);

			if (value instanceof ImageIcon) {
				ImageIcon icon = (ImageIcon) value;
				label.setIcon(icon);
				label.setText(icon.getDescription());
			}

			if (value instanceof FirmwareFile) {
				// A FirmwareFile with no file, such as the empty entry, gets no tooltip.
				if (((FirmwareFile) value).getFile() != null) {
					label.setToolTipText(((FirmwareFile) value).getFile().getAbsolutePath());
				}
			}

			return label;
		}
	}

	/**
	 * File chooser that verifies the file name for special characters.
	 * 
	 */
	class ImageFileChooser extends BaseFileChooser {

		private JTextField textField = null;

		/**
		 * Filled by the static block below; index 1 is the balloon message pattern and index 0 its
		 * title.
		 */
		private static final String[] balloonKeys;

		// Decodes the obfuscated string constants of the chooser.
		static {
			String[] encoded = { "", "" };
			balloonKeys = new String[encoded.length];
			for (int n = 0; n < encoded.length; n++) {
				char[] chars = encoded[n].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
					case 0:
						key = 46;
						break;
					case 1:
						key = 64;
						break;
					case 2:
						key = 64;
						break;
					case 3:
						key = 46;
						break;
					default:
						key = 69;
						break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				balloonKeys[n] = new String(chars).intern();
			}
		}

		public ImageFileChooser() {
			// The name field is looked up once. Any edit to it closes an open balloon.
			textField = (JTextField) getTextField();

			if (textField != null) {
				textField.getDocument().addDocumentListener(
						new DocumentListener() {
							public void changedUpdate(DocumentEvent arg0) {
								closeBalloon();
							}

							public void insertUpdate(DocumentEvent arg0) {
								closeBalloon();
							}

							public void removeUpdate(DocumentEvent arg0) {
								closeBalloon();
							}

						});
			}

		}

		@Override
		public void approveSelection() {

		       File file = getSelectedFile();
		       
		        Set<String> invalidChars = collectInvalidChars(file);
		  

			// When invalid characters are found, super.approveSelection is skipped, so the dialog
			// stays open and showOpenDialog does not return yet.
			if (invalidChars.size() > 0) {
				closeBalloon();
				// Set.toString gives "[ , #]". Stripping the first and last characters leaves " ,
				// #" for the pattern's first argument.
				balloon = new Balloon(getTextField(), this, MessageFormat.format(messages
						.getString(balloonKeys[1]), invalidChars.toString()
						.substring(1, invalidChars.toString().length() - 1), ""),
						messages.getString(balloonKeys[0]),
						0, 0);
				balloon.display();
				
				balloon.getContentPane().addMouseListener(new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
					
						// A press strictly inside this rectangle of the balloon's content pane
						// opens an info tip built from createInfoPanel.
						if (e.getX() > 42 && e.getX() < 293 && e.getY() > 18 && e.getY() < 35) {

							JPanel panel = new JPanel();
							panel.setBackground(Color.WHITE);
				

							panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
							panel.setLayout(new BorderLayout());

							panel.add(createInfoPanel());

							InfoTip infoTip = new InfoTip((JComponent) e.getSource(), panel) {
								public Point getOffset() {
									Point p = new Point();
									p.x = 155;
									p.y = 35;
									return p;
								}
							};
							infoTip.setDisplayStrategy(3);
							infoTip.show();
							
						} 
						

					}
				});
				
				
			} else {
				super.approveSelection();
			}

		}

		/**
		 * Searches and returns the text field used the filename input in this file chooser.
		 */
		public final JComponent getTextField() {

			Component[] components = getComponents();
			// Scans the top-level children from last to first and stops once a field is found.
			// Because of that, later calls return the cached field at once.
			for (int i = (components.length - 1); i > -1 && textField == null; i--) {
				searchTextField(components[i]);
			}
			return textField;
		}

		/**
		 * Depth-first search that keeps the first JTextField it meets.
		 */
		private void searchTextField(Component com) {
			if (com instanceof JTextField)
				textField = (JTextField) com;
			else if (com instanceof Container) {
				Component[] comps = ((Container) com).getComponents();
				for (int i = 0; i < comps.length && textField == null; i++) {
					searchTextField(comps[i]);
				}
			}
		}
	}

	private static final String lookupLabel;
	private static final String[] messageKeys;

	// Decodes the obfuscated string constants.
	static {
		// Each entry is transformed character by character with a key that repeats every five
		// positions. The first result becomes lookupLabel and the next nine, in order, become
		// messageKeys.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 56;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		lookupLabel = decoded[0];
		// The class reads messageKeys only at indices 0 to 8, which matches this nine-element
		// copy.
		messageKeys = new String[9];
		System.arraycopy(decoded, 1, messageKeys, 0, 9);
	}
}
