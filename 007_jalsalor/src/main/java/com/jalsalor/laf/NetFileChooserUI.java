package com.jalsalor.laf;

import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.text.PMandatoryStateHandler;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.SystemUtils;
import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Provide the <b>BlueTouch</b> look and feel for the component <code>JFileChooser</code>.
 * 
 */
public class NetFileChooserUI extends MetalFileChooserUI implements PropertyChangeListener {
    // Indicates whether to use a BackupFileSystemView.
    private static boolean theUseBackupFileSystemView = false;
    static {
        // Probing once per class load decides for every chooser whether the backup view is
        // installed; any exception from resolving the default directory selects it.
        try {
            // Check if resolving the default directory throws an exception.
            FileSystemView.getFileSystemView().getDefaultDirectory();
        } catch (Exception exception) {
            theUseBackupFileSystemView = true;
        }
    }
    /** The Panel, which contains the buttons in the lower area of the dialog. */
    protected JPanel myButtonPanel; 
    /** The Panel, which contains the buttons and the entry boxes in the lower area of the dialog. */
    protected JPanel myControlButtonPanel;
    /** The File entry box of the File Dialog. */
    protected JTextField myTextField;
    /** The Component, which holds the listed files. */
    private JList myFileList;

    /**
     * Creates a new instance of the FileChooser UI.
     * 
     * @param fileChooser The File Chooser
     */
    protected NetFileChooserUI(JFileChooser fileChooser) {
        super(fileChooser);
    }
    /**
     * Gets the UI for the File Chooser component.
     * 
     * @param component	The File Chooser component
     */
    public static ComponentUI createUI(JComponent component) {
        return new NetFileChooserUI((JFileChooser) component);
    }
    /**
     * Installs the UI-specific components (here, these are "Look In" and "File of Type", the "File Name"-entrybox and the buttons)
     * into a JFileChooser
     * 
     * @param fc The File Chooser
     */
    public void installComponents(JFileChooser fc) {
        if (theUseBackupFileSystemView) {
            // Use a BackupFileSystemView instead of the default
            // FileSystemView.
            fc.setFileSystemView(new BackupFileSystemView());

            // Do not use a ShellFolder.
            fc.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
        }

        // The backup view and the shell folder property must be set before the super call, because
        // the components built there read the file system view.
        super.installComponents(fc);
        Component[] components = fc.getComponents();
        // Assumes the chooser has at least two children after the super call, namely the north and
        // south panels; fewer would throw ArrayIndexOutOfBoundsException. Only the first one gets
        // the 12 pixel right inset.
        for (int i = 0; i < 2; i++) {
            if (components[i] instanceof JPanel) { // North Panel and South
                // Panel
                ((JPanel) components[i]).setBorder(BorderFactory.createEmptyBorder(0, 12, 0, i == 0 ? 12 : 0));
            }
        }
        // Must run after the super call, since it walks the components created there to find the
        // file name field and labels.
        changeLabel(fc);
        getBottomPanel().setBorder(new EmptyBorder(1, 12, 12, 12));
        getButtonPanel().setLayout(new PButtonRowLayout());
        fc.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        JButton button = getApproveButton(fc);
        // The approve button exists only after the super call has built the components.
        button.putClientProperty("OrangeTouch.defaultButton", Boolean.TRUE); // The approved-Button is the default button
        button.setMnemonic(getApproveButtonMnemonic(fc)); // and has a mnemonic
        // attached
        if (myFileList != null) {
            // createList may have stored the list already; it is forced vertical again in case the
            // super installation changed its orientation.
            myFileList.setLayoutOrientation(JList.VERTICAL);
        }
    }

    /**
     * Installs the listeners to a JFileChooser.
     * 
     * @param fc	The File Chooser
     */
    protected void installListeners(JFileChooser fc) {
        super.installListeners(fc);
        InputMap im = fc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Binding Escape in the whole focused window lets the chooser cancel even when focus is
        // inside a child component.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelSelection");
        if (myFileList != null) {
            // Lets propertyChange undo any later change of the list's layout orientation.
            myFileList.addPropertyChangeListener(this);
        }

    }

    /**
     * Removes listeners from a JFileChooser.
     * 
     * @param fc The File Chooser
     */
    protected void uninstallListeners(JFileChooser fc) {
        super.uninstallListeners(fc);
        if (myFileList != null) {
            myFileList.removePropertyChangeListener(this);
        }
    }

    /**
     * Creates a new details view.
     * 
     * @param fc The File Chooser
     */
    protected JPanel createDetailsView(JFileChooser fc) {
        JPanel details = super.createDetailsView(fc);
        // The inset side differs by platform version; newer versions put the 12 pixel gap on the
        // left, older ones on the right.
        if (SystemUtils.isAfterJava14()) {
            details.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        } else {
            details.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        }
        configureDetailsTable(details);
        return details;
    }

    /**
     * Creates a new scrolling List panel.
     * 
     * @param fc The File Chooser
     */
    protected JPanel createList(JFileChooser fc) {
        JPanel list = super.createList(fc);
        // Only the default structure, a scroll pane wrapping a JList, is recognized; otherwise
        // myFileList stays null and every later use of it is skipped.
        if (list.getComponentCount() > 0 && list.getComponent(0) instanceof JScrollPane) {
            Component view = ((JScrollPane) list.getComponent(0)).getViewport().getView();
            if (view instanceof JList) {
                myFileList = (JList) view;
                myFileList.setLayoutOrientation(JList.VERTICAL);
            }
        }
        if (SystemUtils.isAfterJava14()) {
            list.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        } else {
            list.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        }
        return list;
    }

    /**
     * Creates the button panel. The buttons are laid out via a PButtonRowLayout.
     */
    protected void addControlButtons() {
        // Stacks the file name area above the button row in a single south panel, so both stay at
        // the bottom of the chooser.
        myControlButtonPanel = new JPanel();
        myControlButtonPanel.setLayout(new BoxLayout(myControlButtonPanel, BoxLayout.Y_AXIS));
        myControlButtonPanel.add(getBottomPanel());
        myControlButtonPanel.add(getButtonPanel());
        getFileChooser().add(myControlButtonPanel, BorderLayout.SOUTH);
    }

    /**
     * Removes the button panel, which buttons are laid out via a PButtonRowLayout, from the file chooser.
     */
    protected void removeControlButtons() {
        // Only the button panel is detached; the bottom panel stays inside myControlButtonPanel.
        if (myControlButtonPanel != null) { // return Buttons
            myControlButtonPanel.remove(getButtonPanel());
        }
    }

    /**
     * Gets the ButtonPanel. If the ButtonPanel is <code>null</code> a new JPanel with background BUTTONAREA_BACKGROUND got instantiated.
     */
    public JPanel getButtonPanel() {
        // Created lazily, so getButtonPanel always returns the same panel instance across calls.
        if (myButtonPanel == null) {
            myButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 5));
            myButtonPanel.setBorder(PBorderFactory.getButtonBarBorder());
            myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        }
        return myButtonPanel;
    }

    /**
     * Creates a new PropertyChangeListener.
     * 
     * @param fc the FileChooser
     */
    public PropertyChangeListener createPropertyChangeListener(JFileChooser fc) {
        // Wrapping keeps the super listener, which updates the approve button text, while the
        // decorator adjusts the mnemonic and enabled state first.
        PropertyChangeListener old = super.createPropertyChangeListener(fc);
        return new PropertyChangeDecorator(old);
    }

    /**
     * Listens for changes in the FileChooser.
     * 
     * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
     * 
     * @param evt	The PropertyChangeEvent to be handled
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Fired by the mandatory text field; the approve button stays disabled while a required
        // entry is missing.
        if ("requiredButMissing".equals(evt.getPropertyName())) {
            getApproveButton(getFileChooser()).setEnabled(!Boolean.TRUE.equals(evt.getNewValue()));
        } else if (evt.getSource() == myFileList && "layoutOrientation".equals(evt.getPropertyName())) {
            // keep the file list vertical
            myFileList.removePropertyChangeListener(this);
            myFileList.setLayoutOrientation(JList.VERTICAL);
            myFileList.addPropertyChangeListener(this);
        }

    }

    /*
     * Look at all components from the File Chooser to gather up the JTable with the file listing and make a few changes.
     */
    protected void configureDetailsTable(Container container) {
        // Depth-first search; it stops at the first JTable found, so only one table is configured.
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof JTable) {
                JTable table = (JTable) component;
                table.putClientProperty("OrangeTouch.emptyText", WidgetResources.getString("FileChooser.EmptyText"));
                if (SystemUtils.isAfterJava15()) {
                    table.putClientProperty("OrangeTouch.tableSortableLook", Boolean.TRUE);
                }
                table.setShowHorizontalLines(true);
                TableCellRenderer tableRenderer = table.getDefaultRenderer(Object.class);
                if (tableRenderer instanceof JComponent) {
                    ((JComponent) tableRenderer).setPreferredSize(new Dimension(10000, 10000));

                    // The decorator is installed only on newer platform versions, and only when
                    // the original renderer is a JComponent.
                    if (SystemUtils.isAfterJava15()) {
                        table.setDefaultRenderer(Object.class, new DelegateFileRenderer(tableRenderer));
                    }
                }
                // add flag to JComboBox
                TableCellEditor tableEditor = table.getDefaultEditor(File.class);
                // Flags the combo box used as the file cell editor so the look and feel can tell
                // it apart from ordinary combo boxes.
                if (tableEditor instanceof DefaultCellEditor
                    && ((DefaultCellEditor) tableEditor).getComponent() instanceof JComponent) {
                    ((JComponent) ((DefaultCellEditor) tableEditor).getComponent()).putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
                }

                table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                table.setRowMargin(1);
                table.setShowVerticalLines(true);
                // pretend that the background is transparent, to avoid hole
                table.getParent().setBackground(null);
                // Stops here so that sibling containers are not searched after the table has been
                // configured.
                return;
            } else if (component instanceof Container) {
                configureDetailsTable((Container) component);
            }
        }
    }

    /**
     * Changes the mandatory text field from the {@link JFileChooser} to our layout. This method finds all mandatory JComponents in the
     * <code>JFileChooser</code>, sets 'mandatoryEntry' hint and uses color to render it.
     * 
     * @param container the container ({@link JFileChooser})
     */
    private void changeLabel(Container container) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            // Labels are only restyled and not descended into; a text field is handled before the
            // general Container branch because every JComponent is also a Container.
            if (components[i] instanceof JLabel) {
                ((JLabel) components[i]).putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
            } else if (components[i] instanceof JTextField) {
                // If several text fields exist, the last one visited is the one myTextField keeps;
                // each gets a state handler and this listener.
                myTextField = (JTextField) components[i];
                new PMandatoryStateHandler(myTextField);
                myTextField.putClientProperty("mandatoryEntry", Boolean.TRUE); // marks the text field as mandatory
                myTextField.addPropertyChangeListener(this);

                // first state when doing nothing
                getApproveButton(getFileChooser()).setEnabled(!Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing")));

            } else if (components[i] instanceof JComboBox) {
                ((JComboBox) components[i]).putClientProperty("JComboBox.isFileChooserCombo", Boolean.TRUE);
            } else if (components[i] instanceof Container) {
                changeLabel((Container) components[i]);
            }
        }
    }

    /**
     * Decorates an existing TableCellRenderer, so that the rendering differs from any other JTable renderer in that
     * <code>putClientProperty ("OrangeTouch.isFileChooserRenderer", Boolean.TRUE)</code> is called.
     */
    private class DelegateFileRenderer implements TableCellRenderer {
        /**
         * All rendering is delegated to this renderer; only its client properties are changed
         * before each call.
         */
        private TableCellRenderer myOriginalRenderer;

        /**
         * Creates a new renderer decorator.
         * 
         * @param originalRenderer	the TableCellRenderer
         */
        public DelegateFileRenderer(TableCellRenderer originalRenderer) {
            this.myOriginalRenderer = originalRenderer;
        }

        /**
         * {@inheritDoc}
         * 
         * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The flags are set on the shared renderer component before every cell, so each call
            // overwrites the values left by the previous cell.
            if (myOriginalRenderer instanceof JComponent) {
                ((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.isFileChooserRenderer", Boolean.TRUE); 
                Boolean enable = ComponentUtil.isRolloveredCell(table, row, column);
                ((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.automaticTooltipEnabled", enable);
            }
            return myOriginalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Decorates an existing PropertyChangeListener: updates the mnemonic and the enabled state of the approve button
     * before passing the event on to the decorated listener.
     */
    private class PropertyChangeDecorator implements PropertyChangeListener {
        PropertyChangeListener myOrigListener;

        /**
         * Creates a new PropertyChangeDecorator.
         * 
         * @param origListener	The PropertyChangeListener which will be decorated
         */
        public PropertyChangeDecorator(PropertyChangeListener origListener) {
            this.myOrigListener = origListener;
        }

        /**
         * {@inheritDoc}
         * 
         * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent e) {
            JButton approveButton = getApproveButton((JFileChooser) e.getSource());
            // Counts as missing only when the mandatory field was found and flags itself; with no
            // text field the button is never blocked here.
            boolean requiredButMissing = myTextField != null && Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing"));

            // The approve mnemonic depends on the dialog type, so it is refreshed when that type
            // changes.
            if (e.getPropertyName().equals(JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY)) {
                approveButton.setMnemonic(getApproveButtonMnemonic(((JFileChooser) e.getSource())));
            }

            if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
                approveButton.setMnemonic(getApproveButtonMnemonic(((JFileChooser) (e.getSource()))));
                // A selected directory enables the button even while the file name is missing.
                getApproveButton(getFileChooser()).setEnabled(isDirectorySelected() || !requiredButMissing);
            }
            // The directory-selected flag is used once and then cleared, so a later event does not
            // reuse a stale state.
            if (e.getPropertyName().equals("directoryChanged")) {
                approveButton.setEnabled(isDirectorySelected() || !requiredButMissing);
                setDirectorySelected(false);
            }

            // pass the changes to the actual listener which modifies the text
            // of the approved button
            myOrigListener.propertyChange(e);

        }
    }

}
