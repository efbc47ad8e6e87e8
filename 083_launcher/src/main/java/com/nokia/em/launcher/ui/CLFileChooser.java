package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.nokia.laf.combobox.NetComboBoxButton;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.widgets.text.TimestampFormatter;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;


/**
 * The CLFileChooser is an enhanced version of the standard JFileChooser. <br>
 * This class provides a <tt>JFileChooser(JFileChooser.OPEN_DIALOG)</tt> with the features :
 * <ul>
 * <li> Customized buttons
 * <li> Saves the previous location in the property file to display after
 * each restart the dialog box with the previous location.
 */
public class CLFileChooser extends JFileChooser {

	/** The name of the key to save the user location to the property file. */
	private static final String OPEN_LOCATION = "previous_open_location";
	/** Default file type. */
	private static final String SNAPSHOT_DEFAULT_FILETYPE = "zip";
	/**
	 * Upper and bottom panels taken out of the original JFileChooser component tree. The UI in this class is tied to
	 * the tree structure of JFileChooser (and swing), so these panels can break down with other UIs or if the
	 * structure of the original JFileChooser has been modified.
	 */
	private JPanel myUpperPanel;
	private JPanel myBottomPanel;
	/** The table that presents the names of the files in the directory */
	private JTable myFileTable;
	/** The text field holding the file name */
	private JTextField myFileNameTextField;
	private ResourceBundle myResourceBundle;
	private final PSettings mySettings;
	private final Set<FileChooserListener> myOpenListeners;
	/**
	 * This parameter can save the last enabling value in the situations when user has tried to toggle the enabling from
	 * the same direction several times (true-true).
	 */
	private boolean myOldEnablingValue = true;
	private final FileSystemView myView = FileSystemView.getFileSystemView();
	private JButton myUpOneLevelButton;
	private JComboBox myComboBox;
	private FocusListener myFocusListener;

	/**
	 * Constructor.
	 */
	public CLFileChooser() {
		// The JFileChooser constructor calls setup() before this class's field initializers run,
		// so myResourceBundle is assigned there and then survives; any field initialized at
		// declaration would be reset afterwards.
		super();
		myOpenListeners = new HashSet<FileChooserListener>();
		final PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
		mySettings = PSettings.getInstance("CL");
		addPropertyChangeListener(new CLFileChooserListener());

		// An absent or empty "snapshotFileTypes" parameter falls back to the single type "zip", so
		// the filter always has at least one extension.
		List<String> fileTypes = params.getValues("snapshotFileTypes");
		if (fileTypes == null || fileTypes.isEmpty()) {
			fileTypes = new ArrayList<String>();
			fileTypes.add(SNAPSHOT_DEFAULT_FILETYPE);
		}

		setAcceptAllFileFilterUsed(false);
		// myResourceBundle is not assigned in the constructor; it is set in setup(), which the
		// superclass constructor runs first, so it is already non-null here.
		setFileFilter(new PFileFilter(fileTypes.toArray(new String[0]), myResourceBundle.getString("CLFileChooser.File.Desc_text")));
		File defaultFolder = null;
		try {
			defaultFolder = myView.getDefaultDirectory();
		} catch (Exception exc) {
			// Any failure of the platform view to supply a default directory falls back to the
			// user.home system property.
			Logger.getLogger(getClass()).error("Failed to set myUserHomeDirectory, using backup value");
			defaultFolder = new File(System.getProperty("user.home"));
		}

		String location = getNewestUserhome();

		if (location == null) {
			location = defaultFolder.getAbsolutePath();
		} else {
			// A manager userhome is taken as relative to the default folder; e.g. default
			// "/home/u" and userhome "snap" give "/home/u/snap", which is created if missing. The
			// mkdir result is not checked.
			File paramDir = new File(defaultFolder.getAbsolutePath() + File.separator + location);
			if (!paramDir.exists()) {
				paramDir.mkdir();
			}
			location = paramDir.getAbsolutePath();
		}
		// A previously saved location takes precedence over the computed one; the computed path is
		// used only when no location has been saved yet.
		setCurrentDirectory(new File(mySettings.get(OPEN_LOCATION, location)));
		// Must run after super() has built the UI, since it takes over components from the
		// standard JFileChooser tree.
		harvestComponents(this);
	}

	/**
	 * Adds the file chooser listener.
	 *
	 * @param listener
	 *            the listener
	 */
	public void addFileOpenListener(final FileChooserListener listener) {
		myOpenListeners.add(listener);
	}

	/**
	 * Removes the file chooser listener.
	 *
	 * @param listener
	 *            the listener
	 */
	public void removeFileOpenListener(final FileChooserListener listener) {
		myOpenListeners.remove(listener);
	}

	/**
	 * Gets the combo box.
	 *
	 * @return the combo box
	 */
	public JComboBox getComboBox() {
		return myComboBox;
	}

	/**
	 * Returns the upper panel of file chooser.
	 *
	 * @return the upper panel
	 */
	public JPanel getUpperPanel() {
		return myUpperPanel;
	}

	/**
	 * Returns the bottom panel of file chooser.
	 *
	 * @return the bottom panel
	 */
	public JPanel getBottomPanel() {
		return myBottomPanel;
	}

	/**
	 * Returns the file table that presents the names of the files in the directory.
	 *
	 * @return the file table
	 */
	public JTable getFileTable() {
		return myFileTable;
	}

	/**
	 * Adds the document listener for the file name text field.
	 *
	 * @param listener
	 *            the listener
	 */
	public void addFileFieldListener(final DocumentListener listener) {
		myFileNameTextField.getDocument().addDocumentListener(listener);
	}

	/**
	 * Removes document listener from the file name search field.
	 *
	 * @param listener
	 *            the listener
	 */
	public void removeFileFieldListener(final DocumentListener listener) {
		myFileNameTextField.getDocument().removeDocumentListener(listener);
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public String getFileName() {
		return myFileNameTextField.getText();
	}

	/**
	 * Refreshes the folder structure on the directory pane.
	 * <ol>
	 * <li>Selected file is nulled.</li>
	 * <li>The text field is cleared.</li>
	 * <li>The file table selection is cleared.</li>
	 * </ol>
	 */
	@Override
	public void rescanCurrentDirectory() {
		super.rescanCurrentDirectory();
		setSelectedFile(null);
		myFileNameTextField.setText("");
		myFileTable.clearSelection();
	}

	/**
	 * Sets the current directory and saves it to the settings.
	 *
	 * @param dir
	 *            the directory
	 */
	@Override
	public void setCurrentDirectory(final File dir) {
		super.setCurrentDirectory(dir);
		// The superclass constructor calls this override before mySettings is assigned, so the
		// null check is needed; without it construction would fail before the settings exist.
		if (mySettings != null && dir != null) {
			mySettings.set(OPEN_LOCATION, dir.getAbsolutePath());
		}
	}

	/**
	 * Enables/disables the file chooser.
	 *
	 * @param enabled
	 *            <code>true</code> to enabled the file chooser, <code>false</code> to disable
	 */
	public void setFileChooserEnabled(final boolean enabled) {
		setAllEnabled(myUpperPanel, enabled);
		myFileTable.setEnabled(enabled);
		myFileTable.getTableHeader().setEnabled(enabled);
		setAllEnabled(myBottomPanel, enabled);
	}

	/**
	 * Returns the up one level button.
	 *
	 * @return JButton
	 */
	public JButton getUpOneLevelButton() {
		return myUpOneLevelButton;
	}

	/**
	 * Sets the initial column width.
	 *
	 * @param column
	 *            - the index of the column
	 * @param width
	 *            - the width to be set
	 */
	public void setInitialColumnWidth(final int column, final int width) {
		if (myFileTable.getColumnModel().getColumn(column) != null) {
			myFileTable.getColumnModel().getColumn(column).setMaxWidth(width);
			myFileTable.getColumnModel().getColumn(column).setPreferredWidth(width);
			myFileTable.getColumnModel().getColumn(column).setMinWidth(width);
		}
	}

	private void setAllEnabled(final Container cont, final boolean value) {
		final Component[] comps = cont.getComponents();
		for (int i = 0; i < comps.length; i++) {
			// Combo box arrow buttons are skipped by the remembering logic and just follow the
			// requested value.
			if (comps[i] instanceof JButton && !(comps[i] instanceof NetComboBoxButton)) {
				if (value) {
					// Re-enabling restores every JButton to the one remembered state rather than
					// forcing true, so a button that was disabled before stays disabled. The state
					// is a single flag shared by all buttons, so the last button visited while
					// disabling decides it for all.
					comps[i].setEnabled(myOldEnablingValue);
				} else {
					myOldEnablingValue = comps[i].isEnabled();
					comps[i].setEnabled(value);
				}
			} else {
				comps[i].setEnabled(value);
			}
			// Recurses into every child, so the enabled state reaches nested panels too.
			if (comps[i] instanceof Container) {
				setAllEnabled((Container) comps[i], value);
			}
		}
	}

	/**
	 * Returns the snapshot userhome of the first manager, in sorted order, that supports snapshots and defines a
	 * non-empty userhome.
	 *
	 * @return userdir given/overridden by the managers if can be found, null otherwise
	 */
	private String getNewestUserhome() {

		// Sort defaultmanagerinfolisteners to respect user defined order.
		final List<ManagerInfoProvider> managers = ManagerRegistry.getInstance().getManagersThatSupportFunc("snapshot");
		// Sorting uses the managers' natural order, so the first manager in that order with a
		// non-blank userhome wins. The list returned by the registry is sorted in place.
		Collections.sort(managers);
		// Try to find the snapshot userhome from the registered managers.
		for (final ManagerInfoProvider managerInfoProvider : managers) {
			final String userhome = managerInfoProvider.getFunctionalityUserhome("snapshot");
			// Blank or whitespace-only userhomes are ignored, but the returned value is untrimmed.
			if (null != userhome && userhome.trim().length() > 0) {
				return userhome;
			}
		}
		return null;
	}

	/**
	 * Finds and saves the needed UI components for future tampering by iterating all JComponents of the given container
	 * <code>cont</code>. Finds the file table and formates it, replaces the up-one-level/lookInInsertCombo/lookin
	 * label/pathfield, filename label/field, <br>
	 * removes filters label and selector panel, and formates and empties the upper panel/bottom panel. <br>
	 * <br>
	 * This method launches it self to iterate through containers unwinding the UI structure of {@link JFileChooser}
	 *
	 * @param cont
	 *            the cont
	 */
	private void harvestComponents(final Container cont) {
		final Locale loc = getLocale();
		final Action upAction = ((BasicFileChooserUI) this.getUI()).getChangeToParentDirectoryAction();

		final Component[] comp = cont.getComponents();
		for (int i = 0; i < comp.length; i++) {

			// Check JComponents that are *not* JButtons or JComboBoxes for opaqueness, since we want this UI
			// component to be transparent!
			if (comp[i] instanceof JComponent && !(comp[i] instanceof JButton) && !(comp[i] instanceof JComboBox)) {
				((JComponent) comp[i]).setOpaque(false);
			}
			// Clicking the details-view toggle switches the chooser to its table view, which is
			// what supplies the JTable taken over below.
			if ((comp[i] instanceof JToggleButton) && (((JToggleButton) comp[i]).getIcon() == UIManager.getIcon("FileChooser.detailsViewIcon"))) {
				((JToggleButton) comp[i]).doClick();
			}
			// Only the first arrow button found inside a combo box installs the listener, because
			// myFocusListener is non-null afterwards.
			if (comp[i] instanceof NetComboBoxButton && ((NetComboBoxButton) comp[i]).getParent() instanceof JComboBox && myFocusListener == null) {
				// cont is the combo box here, since the arrow button's parent was just checked to
				// be a JComboBox.
				myComboBox = (JComboBox) cont;
				myFocusListener = new FocusAdapter() {
					@Override
					public void focusGained(final FocusEvent e) {
						// The first time the combo box gains focus, the up-one-level button
						// becomes focusable again, and the listener then removes itself. Removal
						// is deferred so the listener list is not changed while the focus event is
						// still being delivered.
						myUpOneLevelButton.setFocusable(true);
						final Runnable runnable = new Runnable() {
							@Override
							public void run() {
								myComboBox.removeFocusListener(myFocusListener);
							}
						};
						SwingUtilities.invokeLater(runnable);
					}
				};
				myComboBox.addFocusListener(myFocusListener);
			}
			if (comp[i] instanceof JTable) {
				createFileTable((JTable) comp[i]);

				// Find the upOneLevelButtons.
			} else if (comp[i] instanceof JButton) {
				// The up button is recognised by its action rather than its icon or text; its
				// container is emptied so that only this button remains in it.
				if (((JButton) comp[i]).getAction() == upAction) {
					cont.removeAll();
					cont.add(comp[i]);
					comp[i].setFocusable(false);
					myUpOneLevelButton = (JButton) comp[i];
				}
				// Find the basic file chooser labels.
			} else if (comp[i] instanceof JLabel) {
				final String text = ((JLabel) comp[i]).getText();
				// Labels are matched by their localized text, which setup() has just overridden
				// from the resource bundle, so the keys here must match the ones set there.
				if (text.equals(UIManager.getString("FileChooser.lookInLabelText", loc))) {
					myUpperPanel = (JPanel) cont;
					myUpperPanel.setBorder(BorderFactory.createEmptyBorder());
				} else if (text.equals(UIManager.getString("FileChooser.fileNameLabelText", loc))) {
					myBottomPanel = (JPanel) cont;

					final Component[] comps = myBottomPanel.getComponents();
					for (int j = 0; j < comps.length; j++) {
						if (comps[j] instanceof JTextField) {
							myFileNameTextField = (JTextField) comps[j];
							myFileNameTextField.addKeyListener(new EnterEditListener());
						}
					}
				} else if (text.equals(UIManager.getString("FileChooser.filesOfTypeLabelText", loc))) {
					// Removes the whole "files of type" row from its parent, so the filter cannot
					// be changed by the user.
					final JPanel p = (JPanel) cont.getParent();
					p.remove(cont);
				}
			} else if (comp[i] instanceof Container) {
				harvestComponents((Container) comp[i]);
			}
		}
	}

	/**
	 * Management for <code>fileTable</code>: <br>
	 * - add single selection model <br>
	 * - select doubleclick <br>
	 * - add renderers showing icons and file names, and a date comparator for the second column <br>
	 * - add listener for generating fileopen events
	 *
	 * @param sourceTable
	 *            the source table. The table component of the superclass JFileChooser
	 */
	private void createFileTable(final JTable sourceTable) {
		final TableModel origModel = sourceTable.getModel();
		final CLSnapshotFileTableModel model = new CLSnapshotFileTableModel(origModel);

		final PTableModelSorter sorter = new PTableModelSorter(model);
		// Column 1 holds date strings and sorts by parsed date instead of by text.
		sorter.addSortColumn(1, new ColumnDateComparator());

		myFileTable = new JTable(sorter);

		myFileTable.setDefaultRenderer(Object.class, new CLTableCellRenderer());

		myFileTable.setShowGrid(false);
		myFileTable.setRowSelectionAllowed(true);
		// There should be no spacing between cells in the file table
		myFileTable.setIntercellSpacing(new Dimension(0, 0));
		myFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myFileTable.addMouseListener(new MouseOpenListener());
		myFileTable.addKeyListener(new EnterOpenListener());
		myFileTable.getSelectionModel().addListSelectionListener(new FileSelectionListener());
		myFileTable.setBorder(BorderFactory.createEmptyBorder());
		// Columns are fixed after this point, so the renderers and widths set on the column model
		// survive any model change.
		myFileTable.setAutoCreateColumnsFromModel(false);

		for (int i = 0; i < myFileTable.getColumnCount(); i++) {
			final TableColumn col = myFileTable.getColumnModel().getColumn(i);
			col.setCellRenderer(new CLTableCellRenderer());
		}

		final JTableHeader header = new JTableHeader(myFileTable.getColumnModel());
		header.setReorderingAllowed(false);
		header.setResizingAllowed(true);

		myFileTable.setTableHeader(header);

		header.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(final MouseEvent e) {
				// Fixed widths set by setInitialColumnWidth are released only once the user
				// actually drags a column border.
				if (header.getResizingColumn() != null) {
					setUnlimitedColumnWidths();
				}
			}
		});
	}

	/**
	 * Is called, if mouseevent / enterkeyevent occurs in the file table and interprets the event. <br>
	 * Only selection model allowed is allowed 'single selection', therefore the selected index is retrieved from
	 * {@link #myFileTable}. <br>
	 * For files, a fileopen event is generated, for directories, {@link CLFileChooser#setCurrentDirectory} is called. <br>
	 * Opened directory path is persisted.
	 */
	protected void open() {
		// A disabled table ignores double-click and Enter, so nothing is opened or navigated while
		// the chooser is disabled.
		if (!myFileTable.isEnabled()) {
			return;
		}
		final int selectedRow = myFileTable.getSelectedRow();
		if (selectedRow >= 0 && selectedRow < myFileTable.getRowCount()) {
			final Object tableSelection = myFileTable.getValueAt(selectedRow, 0);
			if (tableSelection instanceof File) {
				final File file = (File) tableSelection;
				if (file.isDirectory()) {
					myFileTable.clearSelection();
					try {
						// A directory that is a shell link is followed to its target; a
						// FileNotFoundException means the file is not a link, and the directory
						// itself is opened.
						final File link = FileSystemView.getFileSystemView().getLinkLocation(file);
						if (link != null && link.isDirectory()) {
							setCurrentDirectory(link);
							return;
						}
					} catch (FileNotFoundException ex) {
						// Not shortcut file.
					}
					setCurrentDirectory((File) tableSelection);
				} else if (file.isFile()) {
					// Only regular files notify listeners; entries that are neither files nor
					// directories are ignored.
					for (final FileChooserListener listener : myOpenListeners) {
						listener.fileOpened(file);
					}
				}
			}
		}
	}

	/**
	 * Set max/min widths for all columns so that each have as much chance to be resized. The actual possible resizing
	 * is handled by the <code>JTableHeader</code> resolvers - e.g. if the max size on one column is too small, the
	 * possibility to resize is restrained.
	 */
	private void setUnlimitedColumnWidths() {
		for (int i = 0; i < myFileTable.getColumnCount(); i++) {
			myFileTable.getColumnModel().getColumn(i).setMaxWidth(Integer.MAX_VALUE);
			// 20 pixels is kept as a floor so that no column can be dragged to zero width.
			myFileTable.getColumnModel().getColumn(i).setMinWidth(20);
		}
	}

	/**
	 * Setup the file chooser.
	 *
	 * @param view
	 *            the view
	 */
	@Override
	protected void setup(final FileSystemView view) {
		// Retrieve Java specific labels from the I18n framework.
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		// The label texts must be installed in the look-and-feel defaults before super.setup
		// builds the UI, because the UI reads them when it creates its labels.
		UIManager.getLookAndFeelDefaults().put("FileChooser.lookInLabelText", myResourceBundle.getString("FileChooser.lookInLabelText"));
		UIManager.getLookAndFeelDefaults().put("FileChooser.saveInLabelText", myResourceBundle.getString("FileChooser.saveInLabelText"));
		UIManager.getLookAndFeelDefaults().put("FileChooser.fileNameLabelText", myResourceBundle.getString("FileChooser.fileNameLabelText"));
		UIManager.getLookAndFeelDefaults().put("FileChooser.filesOfTypeLabelText",
				myResourceBundle.getString("FileChooser.filesOfTypeLabelText"));
		super.setup(view);
	}

	/**
	 * This class represents a default table cell renderer.
	 */
	private class CLTableCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
				final int row, final int column) {
			// Tooltips are switched on only for the cell currently under the mouse.
			putClientProperty("OrangeTouch.automaticTooltipEnabled", ComponentUtils.isRolloveredCell(table, row, column));
			setFont(table.getFont());
			if (value instanceof File) {
				setIcon(CLFileChooser.this.getIcon((File) value));
				setValue(myView.getSystemDisplayName((File) value));
			} else if (value instanceof String) {
				setIcon(null);
				setValue(value);
			} else {
				setIcon(null);
				setValue(null);
			}
			if (!isSelected) {
				setOpaque(false);
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			} else {
				setOpaque(true);
				if (table.isEnabled()) {
					setForeground(table.getSelectionForeground());
					setBackground(table.getSelectionBackground());
				} else {
					// A selected row in a disabled table uses the theme's gray and the inactive
					// text color, so the selection stays visible while looking inactive.
					setBackground(new Color(NetTheme.COLOR_GRAY_13.getRGB()));
					setForeground(new Color(NetLookAndFeel.getInactiveControlTextColor().getRGB()));
				}
			}
			return this;
		}
	}

	/**
	 * MouseListener for {@link CLFileChooser#myFileTable}.
	 */
	private class MouseOpenListener extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent e) {
			if (e.getClickCount() > 1 && SwingUtilities.isLeftMouseButton(e)) {
				open();
			}
		}

	}

	/**
	 * KeyListener for {@link CLFileChooser#myFileTable}.
	 */
	private class EnterOpenListener extends KeyAdapter {
		@Override
		public void keyReleased(final KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				open();
			} else if (e.getKeyCode() == KeyEvent.VK_HOME) {
				myFileTable.getSelectionModel().setSelectionInterval(0, 0);
				myFileTable.scrollRectToVisible(myFileTable.getCellRect(0, 0, false));
			} else if (e.getKeyCode() == KeyEvent.VK_END) {
				// On an empty table this passes -1; the chooser relies on the selection model to
				// handle it.
				myFileTable.getSelectionModel().setSelectionInterval(myFileTable.getRowCount() - 1, myFileTable.getRowCount() - 1);
				myFileTable.scrollRectToVisible(myFileTable.getCellRect(myFileTable.getRowCount() - 1, 0, false));
			} else {
				for (int i = 0; i < myFileTable.getRowCount(); i++) {
					final Object value = myFileTable.getValueAt(i, 0);
					// Any other key jumps to the first entry whose name starts with the typed
					// character, ignoring case; keys with no matching name leave the selection
					// unchanged.
					if (value instanceof File && ((File) value).getName().toLowerCase().startsWith(String.valueOf(e.getKeyChar()).toLowerCase())) {
						myFileTable.getSelectionModel().setSelectionInterval(i, i);
						myFileTable.scrollRectToVisible(myFileTable.getCellRect(i, 0, false));
						break;
					}
				}
			}
		}
	}

	/**
	 * KeyListener for {@link CLFileChooser#myFileNameTextField}.
	 */
	private class EnterEditListener extends KeyAdapter {
		@Override
		public void keyReleased(final KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				final String filename = getFileName();
				File file = new File(filename);
				// Directory paths get a trailing separator before the existence check. Only
				// existing paths are applied, and an existing plain file is passed to
				// setCurrentDirectory as well.
				if (file.isDirectory() && !filename.endsWith(File.separator)) {
					file = new File(filename + File.separator);
				}
				if (file.exists()) {
					setCurrentDirectory(file);
				}
			}
		}
	}

	/**
	 * ListSelectionListener for {@link CLFileChooser#myFileTable}.
	 */
	private class FileSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(final ListSelectionEvent e) {
			// Intermediate events fired while a drag-selection is in progress are ignored.
			if (!e.getValueIsAdjusting()) {
				final int selectedRow = myFileTable.getSelectedRow();
				if (selectedRow >= 0 && selectedRow < myFileTable.getRowCount()) {
					final Object tableSelection = myFileTable.getValueAt(selectedRow, 0);
					if (tableSelection instanceof File) {
						setSelectedFile((File) tableSelection);
						// Keeps the beginning of a long file name visible in the text field.
						myFileNameTextField.setCaretPosition(0);
					}
				}
			}
		}
	}

	/**
	 * Sorts columns containing dates. Takes as parameters objects of <code>String</code> containing dates formatted
	 * using {@link TimestampFormatter#getMediumFormatter}.
	 */
	private static class ColumnDateComparator implements Comparator, Serializable {
		private static final long serialVersionUID = 5039747882866354617L;
		private final DateFormat dateFormat = TimestampFormatter.getMediumFormatter();

		/**
		 * Attempts to parse the supplied string as a date.
		 *
		 * @param dateString
		 *            String describing a date
		 *
		 * @return parsed date
		 */
		private Date getDate(final String dateString) {
			try {
				return dateFormat.parse(dateString);
			} catch (Exception exception) {
				try {
					// As a second attempt, every character other than digits, spaces, dots and
					// colons is stripped, and the result is parsed again; null means the string
					// could not be parsed either way.
					return dateFormat.parse(dateString.replaceAll("[^0-9 .:]", ""));
				} catch (Exception ex) {
					return null;
				}
			}
		}

		/**
		 * Compares two objects.
		 *
		 * @param o
		 *            the first object
		 * @param o1
		 *            the object to be compared
		 *
		 * @return 1 if the first date string represents a date after the second date. -1 if the first date is before
		 *         the second. 0 if they are equal.
		 */
		@Override
		public int compare(final Object o, final Object o1) {
			if (o instanceof String && o1 instanceof String) {
				final Date date = getDate((String) o);
				final Date date1 = getDate((String) o1);
				if (date != null && date1 != null) {
					if (date.after(date1)) {
						return 1;
					} else if (date.before(date1)) {
						return -1;
					} else {
						return 0;
					}
				}
				// If either string cannot be parsed, plain string order is used instead, so mixed
				// inputs are ordered inconsistently with dates. Non-String values always compare
				// as equal.
				return ((String) o).compareTo((String) o1);
			}
			return 0;
		}
	}

	/**
	 * PropertyChangeListener for {@link CLFileChooser}.
	 */
	private class CLFileChooserListener implements PropertyChangeListener {

		/**
		 * Once the current directory is changed, clear the 'file name' and the file selected.
		 *
		 * @param evt - the fired property change event
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
				setSelectedFile(null);
				// Property events can arrive during super() before the components are harvested,
				// hence the null checks.
				if (myFileNameTextField != null) {
					myFileNameTextField.setText("");
				}
				// Clear the selected file(s).
				if (myFileTable != null) {
					myFileTable.clearSelection();
				}
			}

		}
	}

}
