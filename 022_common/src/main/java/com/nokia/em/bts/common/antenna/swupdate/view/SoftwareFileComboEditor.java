package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.FileContentsTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.SoftwareFile;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.widgets.balloon.Balloon;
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

public class SoftwareFileComboEditor extends AbstractCellEditor implements TableCellEditor {

	private JComboBox myEditComponent;

	private MyFileChooser myFileChooser;

	private Balloon balloon;

	private final ResourceBundle theRB = I18n.getI18n().getBundle(SoftwareFileComboEditor.class);

	/**
	 * Poseidon will accept only those file names that contains English
	 * characters lowercase (a-z), uppercase (A-Z), digits (0-9), and the
	 * characters: dot (period) (.), hash (#), underscore (_) and dash (-)
	 * 
	 */
	private static final String validFileNameChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._#-";

	@Override
	public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, final int column) {
		// Each call builds a fresh combo box and attaches a new listener, so the listener always
		// acts on the combo created for this edit and the row and column passed in here.
		final FileContentsTableModel tableModel = (FileContentsTableModel) table.getModel();
        
		buildEditComponent(tableModel, value);

		// react to a selection made in the combo box
		myEditComponent.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// if BROWSER action...
				if (myEditComponent.getSelectedItem() instanceof ImageIcon) {
					// stop that combo box editor since we will display the file chooser dialog
					if (null != table.getCellEditor()) {
						// Editing is cancelled before the dialog opens, so the table holds no
						// active editor while the chooser is shown and the new value goes in
						// through setValueAt below.
						table.getCellEditor().cancelCellEditing();
					}

					JFileChooser chooser = createFileChooser();
					if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(table.getParent())) {


						// Oversized files are rejected with a dialog before any SoftwareFile is
						// created, so nothing is added to the available list.
						if (isSWFileSizeExceed(chooser.getSelectedFile())) {
							showSWFileSizeExceedDialog(table.getParent());
							return;
						}

						SoftwareFile selectedSoftwareFile = SoftwareFile.createSoftwareFile(chooser.getSelectedFile());

						// Numbering starts at 0 so that a name with no clash keeps its original
						// form and the first clash gets sequence number 1.
						SoftwareFile swFile = createSoftwareFile(tableModel, selectedSoftwareFile, 0);
						tableModel.addAvailableSwFile(swFile);

						// updating tableModel
						tableModel.setValueAt(swFile, row, column);
					}
				} else {
					if (null != table.getCellEditor()) {
						// changed the selection from combo editor
						table.getCellEditor().stopCellEditing();
					}
				}

			}
		});

		return myEditComponent;
	}

	private boolean isSWFileSizeExceed(File file) {
		// The limit is 524288 bytes, which is 512 KiB (512 * 1024); a file of exactly that size is
		// accepted.
		return file.length() > 524288L;
	}

	private void showSWFileSizeExceedDialog(Component component) {
		StaticDialogs.showInformationDialog(component, "", theRB.getString("TargetBdExdEditor.SWFileSizeExceedMessage_Headline"),
				theRB.getString("TargetBdExdEditor.SWFileSizeExceedMessage_Text"), new String[] { "ManagerDialogView.CloseButton" }, 0, null,
				null);

	}

	/**
	 * Returns the characters of the file name that are not allowed, or an
	 * empty set if there are none.
	 * 
	 * @param file
	 * @return
	 */
	private Set<String> getIncorrectCharsOfFileName(File file) {
		// Only the name is checked, not the folder path. Each offending character is reported
		// once, in order of first appearance, because the set is a LinkedHashSet; for "a b!c.bin"
		// the result is [" ", "!"].
		String fileName = file.getName();
		Set<String> incorrectCharsSet = new LinkedHashSet<String>();

		for (int i = 0; i < fileName.length(); i++) {
			if (validFileNameChars.indexOf(String.valueOf(fileName.charAt(i))) < 0) {
				incorrectCharsSet.add(String.valueOf(fileName.charAt(i)));
			}
		}
		return incorrectCharsSet;
	}

	private void closeErrorBalloon() {
		// Safe to call when no balloon is showing; afterwards the field is null, so a second call
		// does nothing.
		if (balloon != null) {
			balloon.dispose();
			balloon = null;
		}
	}

	private Component getAllowedCharsForFileName() {
		String details = theRB.getString("TargetBdExdEditor.AllowedCharsForFileName_Text");
		JTextArea textArea = new JTextArea(details);
		textArea.setEditable(false);

		return textArea;
	}

	/**
	 * Creates the file chooser if needed. Then resets the selected file so
	 * no old info will present.
	 */
	private JFileChooser createFileChooser() {
		if (myFileChooser == null) {
			myFileChooser = new MyFileChooser();
			myFileChooser.setCurrentDirectory(new File(PoseidonRuntime.getRuntime().getUserHome()));
			// The accept-all filter is turned off and then added again after the binary filter, so
			// the binary filter comes first and is the default choice.
			myFileChooser.setAcceptAllFileFilterUsed(false);

			myFileChooser.addChoosableFileFilter(new PFileFilter(theRB
					.getString("RETBinaryFileFilterExtension"), theRB
					.getString("BinaryFileFilterDescription")));
			myFileChooser.addChoosableFileFilter(myFileChooser.getAcceptAllFileFilter());
		}
		// Clearing the selection on every reuse keeps a file picked earlier from showing up again
		// in the name field.
		myFileChooser.setSelectedFile(new File(""));
		return myFileChooser;
	}

	/**
	 * Builds combo box for editing which contains an empty software file, a
	 * browser button and the already available software files.
	 * 
	 * @param tableModel
	 * @param value
	 */
	private void buildEditComponent(FileContentsTableModel tableModel, Object value) {
		myEditComponent = new PComboValueEditor();
		myEditComponent.setRenderer(new SoftwareFileComboRenderer());

		// Item order is fixed: the empty file first, then the browse entry, then the files already
		// available.
		myEditComponent.addItem(SoftwareFile.createNullSoftwareFile());
		// add the browser button...
		ImageIcon browserButton = theRB.getImageIcon("Ret.ConfigBrowse_Icon");
		browserButton.setDescription(theRB.getString("Ret.ConfigBrowse_Text"));
		myEditComponent.addItem(browserButton);

		// add the software packets
		for (SoftwareFile file : tableModel.getAvailableSwFiles()) {
			myEditComponent.addItem(file);
		}
		
		// If value is not one of the items, the combo keeps whatever selection it already has.
		myEditComponent.setSelectedItem(value);
	}

	/**
	 * This method takes the chosen software file and checks if there is
	 * duplicate name in different folder in the current list displayed in the
	 * editor. If found, a same-name software file with a sequence number is
	 * created; else the file remains with original name.
	 * 
	 * @param tableModel
	 * @param selectedFile
	 * @param numOfDupNameInDiffFolder
	 * @return
	 */
	private SoftwareFile createSoftwareFile(FileContentsTableModel tableModel, SoftwareFile selectedFile,
			int numOfDupNameInDiffFolder) {

		// Recursion stops only when no available file from a different source has the same
		// destination name; each level raises the sequence number by one, so a name taken by files
		// 1 and 2 ends up as 3.
		SoftwareFile newSoftwareFile = selectedFile;

		// check if same software file name (but different source file) is already present in the editor..
		for (SoftwareFile swFile : tableModel.getAvailableSwFiles()) {
			// checking for file name only
			if (swFile.getSourceFile() != null && !newSoftwareFile.getSourceFile().equals(swFile.getSourceFile())
					&& newSoftwareFile.getDestinationFileName().equals(swFile.getDestinationFileName())) {

				int newNumOfDupNameInDiffFolder = numOfDupNameInDiffFolder;
				// get new file with sequene number (1, 2, 3...)
				newSoftwareFile = SoftwareFile.createSameNameSoftwareFile(newSoftwareFile.getSourceFile(), ++newNumOfDupNameInDiffFolder);
				// Continue check for new file name is also there in editor's list,
				// if not found (break out of recursion)...
				newSoftwareFile = createSoftwareFile(tableModel, newSoftwareFile, newNumOfDupNameInDiffFolder);
			}
		}
		return newSoftwareFile;
	}

	@Override
	public Object getCellEditorValue() {
		return myEditComponent.getSelectedItem();
	}

	/**
	 * A renderer class for drawing the browser button icon.
	 */
	static class SoftwareFileComboRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// The tooltip is cleared first because the renderer is reused for every row; otherwise
			// one row's path could show on a row without a source file.
			renderer.setToolTipText(null);
			if (value instanceof ImageIcon) {
				ImageIcon icon = (ImageIcon) value;
				renderer.setIcon(icon);
				renderer.setText(icon.getDescription());
			}
			if (value instanceof SoftwareFile) {
				if (((SoftwareFile) value).getSourceFile() != null) {
					renderer.setToolTipText(((SoftwareFile) value).getSourceFile().getAbsolutePath());
				}
			}
			return renderer;
		}
	}

	/**
	 * Custom file chooser for implementing validity tests for user chosen file
	 * input.
	 */
	class MyFileChooser extends FileChooserBase {
		private JTextField fileNameField = null;

		public MyFileChooser() {
			// this code is for updating fileNameField instance
			fileNameField = (JTextField) searchFileNameFieldComponent();
			if (fileNameField != null) {
				fileNameField.getDocument().addDocumentListener(new DocumentListener() {

					@Override
					public void insertUpdate(DocumentEvent e) {
						closeErrorBalloon();
					}

					@Override
					public void removeUpdate(DocumentEvent e) {
						closeErrorBalloon();
					}

					@Override
					public void changedUpdate(DocumentEvent e) {
						closeErrorBalloon();
					}
				});
			}
		}

		/**
		 * This method is called when the approve button is pressed.
		 */
		@Override
		public void approveSelection() {
			Set<String> incorrectChars = getIncorrectCharsOfFileName(getSelectedFile());
			// When a disallowed character is found, approval is held back and the chooser stays
			// open until a valid name is approved.
			if (incorrectChars.size() > 0) {
				// display error balloon
				closeErrorBalloon();
				// The set's toString brackets are removed, so [" ", "!"] is shown as " , !".
				balloon = new Balloon(searchFileNameFieldComponent(), this, MessageFormat.format(theRB.getString("TargetBdExdEditor.IncorrectFileNameMessage_Text"),
						incorrectChars.toString().substring(1, incorrectChars.toString().length() - 1), "s"), theRB.getString("TargetBdExdEditor.IncorrectFileNameMessage_Tilte"),
						0, 0);

				balloon.showBalloon();

				// add a mouse listener where we can detect who when the help
				// icon
				// is pressed and display the allowed chars for file name info
				// tip
				balloon.getContentPane().addMouseListener(new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {

						// the press was close to {?} char, so display an infotip
						if (e.getX() > 42 && e.getX() < 293 && e.getY() > 18 && e.getY() < 35) {

							JPanel panel = new JPanel();
							panel.setBackground(Color.WHITE);
							panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
							panel.setLayout(new BorderLayout());
							panel.add(getAllowedCharsForFileName());
							InfoTip infoTip = new InfoTip((JComponent) e.getSource(), panel) {
								public Point getPreferredLocation() {
									Point result = new Point();
									result.x = 155;
									result.y = 35;
									return result;
								}
							};
							infoTip.setDisplayStrategy(3);
							// Show the tip
							infoTip.show();
						}
					}
				});
			} else {
				// call the original implementation
				super.approveSelection();
			}
		}

		/**
		 * search fileName TextField in GUI
		 * 
		 */
		public final JComponent searchFileNameFieldComponent() {
			Component[] comps = getComponents();
			// The search runs from the last child backwards and stops at the first JTextField
			// found, which is taken to be the file name field. Once found, the field is cached and
			// the walk is not repeated.
			for (int i = comps.length - 1; i > -1; i--) {
				if (fileNameField != null) {
					break;
				}
				searchFileNameField(comps[i]);
			}

			return fileNameField;
		}

		/**
		 * Check component is this JFileChoosers fileNameField
		 * 
		 * @param c
		 */
		private void searchFileNameField(Component c) {
			// This is a depth-first search; the first JTextField in the tree wins, so the shape of
			// the chooser's component tree decides which field is used.
			if (c instanceof JTextField) {
				fileNameField = (JTextField) c;
				return;
			} else if (c instanceof Container) {
				Component[] comps = ((Container) c).getComponents();
				for (int i = 0; i < comps.length; i++) {
					if (fileNameField != null) {
						return;
					}
					searchFileNameField(comps[i]);
				}
			} else {
				return;
			}
		}
	}
}
