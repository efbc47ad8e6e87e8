package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionState.ElementState;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.Configuration;
import com.nokia.em.sitemgr.services.commission.ProgressMonitor;
import com.nokia.em.sitemgr.services.commission.UnitItem;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The file page of the commissioning: the elements to commission (check boxes, with select all),
 * the configuration file (a list of the known configuration files, the first item opening a file
 * chooser), the entries the file gives per element with their information tips, and the button
 * that commissions. The page's controller is the commissioning session.
 */
public class CommissionPage extends Flags implements ProgressMonitor {

    private static final String TITLE_KEY = "CommissionPage.Title";

    private static final String BROWSE_KEY = "CommissionPage.Browse";

    private static final String SELECT_ALL_KEY = "CommissionPage.SelectAll";

    private static final String COMMISSION_KEY = "CommissionPage.Commission";

    private static final String INFO_KEY = "CommissionPage.Info";

    /**
     * The page title; the balloons and the busy indicator of the page point at it.
     */
    final JComponent titleLabel;

    /**
     * The page's texts.
     */
    final ResourceBundle messages;

    /**
     * Names of the elements to select as soon as their check boxes can be selected.
     */
    final List<String> lockedNames = new ArrayList<String>();

    /**
     * The chosen configuration file, null when none is chosen.
     */
    File file;

    /**
     * The configuration files: the first item opens the file chooser.
     */
    final JComboBox fileCombo = new JComboBox();

    /**
     * Set while the file list was refreshed under an open popup.
     */
    boolean dirty;

    /**
     * The entry of the configuration that the file list works for.
     */
    final EntrySelection entryConfiguration = new EntrySelection();

    /**
     * The boxes are kept in element order, so select all and the select-all check walk them as
     * shown. The map is keyed by name: of two elements with one name, only the later box is in the
     * map, though both are shown.
     */
    private final Map<String, JCheckBox> elementButtons = new LinkedHashMap<String, JCheckBox>();

    /**
     * The names the user checked, in the order checked, each at most once.
     */
    private final List<String> selectedNames = new ArrayList<String>();

    private final JCheckBox selectAllButton;

    private final JPanel elementPanel = new JPanel(new GridLayout(0, 1));

    private final JPanel entryPanel = new JPanel();

    private final NoPopupLabel descriptionLabel;

    private final List<File> knownFiles = new ArrayList<File>();

    public CommissionPage(CommissionSession session) {
        // The session becomes the page's controller, and getSession casts it back.
        super(session);
        messages = I18n.getI18n().getBundle(CommissionPage.class);
        initComponents();
        setLayout(new BorderLayout());

        JPanel north = new JPanel();
        north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
        titleLabel = new PLabel(messages.getString(TITLE_KEY));
        north.add(titleLabel);
        descriptionLabel = new NoPopupLabel(this);
        north.add(descriptionLabel);
        add(north, BorderLayout.NORTH);

        JPanel center = new JPanel();
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
        selectAllButton = new JCheckBox(messages.getString(SELECT_ALL_KEY));
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only enabled boxes follow select all; elements still acquiring parameters keep
                // their state.
                selectAll(selectAllButton.isSelected());
            }
        });
        center.add(selectAllButton);
        center.add(elementPanel);
        fileCombo.addPopupMenuListener(new PopupMenuStateListener(this));
        center.add(fileCombo);
        entryPanel.setLayout(new BoxLayout(entryPanel, BoxLayout.Y_AXIS));
        center.add(entryPanel);
        add(center, BorderLayout.CENTER);

        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(button);
        add(south, BorderLayout.SOUTH);

        // This runs last, when every component it fills exists.
        reloadData();
    }

    private CommissionSession getSession() {
        return (CommissionSession) getController();
    }

    /**
     * Builds the element check boxes and the file list again and selects the elements the session
     * works on as soon as they are ready.
     */
    @Override
    public void reloadData() {
        elementPanel.removeAll();
        elementButtons.clear();
        List<CommissionableElement> all = getSession().getAllElements();
        List<CommissionableElement> initializing = new ArrayList<CommissionableElement>();
        for (final CommissionableElement element : all) {
            final JCheckBox box = new JCheckBox(element.getName());
            box.setName(element.getName());
            // Elements still acquiring parameters get a disabled box and are handed to the page
            // initializer.
            boolean ready = element.getState() != ElementState.ACQUIRING_PARAMS;
            box.setEnabled(ready);
            if (!ready) {
                initializing.add(element);
            }
            box.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateSelection(element.getName());
                    updateSelectAllState();
                }
            });
            elementButtons.put(element.getName(), box);
            elementPanel.add(box);
        }
        // A null element list from the session means all elements are targets.
        List<CommissionableElement> targets = getSession().getElements();
        if (targets == null) {
            targets = all;
        }
        // Names are added without duplicates and never removed here, so they collect over reloads.
        for (CommissionableElement target : targets) {
            if (!lockedNames.contains(target.getName())) {
                lockedNames.add(target.getName());
            }
        }
        refreshFileItems();
        // This is queued so it runs after this method, when the new boxes are in place. The empty
        // lists are new for each reload.
        SwingUtilities.invokeLater(new PageInitializer(this, initializing, new ArrayList<UnitItem>(),
                new ArrayList<String>(), targets));
        refresh();
    }

    AbstractButton findButtonByName(String name) {
        return elementButtons.get(name);
    }

    /**
     * Takes the selection state of the named element's check box over.
     */
    void updateSelection(String name) {
        AbstractButton box = findButtonByName(name);
        // A name without a box is ignored.
        if (box == null) {
            return;
        }
        if (box.isSelected()) {
            if (!selectedNames.contains(name)) {
                selectedNames.add(name);
            }
        } else {
            selectedNames.remove(name);
        }
        // Here a file and a selection are enough to enable the button; refresh also asks for a
        // configuration.
        button.setEnabled(!selectedNames.isEmpty() && file != null);
    }

    /**
     * Select all is selected when every enabled element is.
     */
    void updateSelectAllState() {
        // With no boxes, select all stays unchecked, and disabled boxes do not count. For example,
        // A enabled and checked plus B disabled and unchecked gives checked.
        boolean all = !elementButtons.isEmpty();
        for (JCheckBox box : elementButtons.values()) {
            if (box.isEnabled() && !box.isSelected()) {
                all = false;
            }
        }
        selectAllButton.setSelected(all);
    }

    private void selectAll(boolean selected) {
        for (Map.Entry<String, JCheckBox> entry : elementButtons.entrySet()) {
            if (entry.getValue().isEnabled()) {
                entry.getValue().setSelected(selected);
                updateSelection(entry.getKey());
            }
        }
    }

    /**
     * @return the given file when it can be read, else null.
     */
    File selectFile(File chosen) {
        // Null, a directory, a missing file and an unreadable file all give null.
        if (chosen == null || !chosen.isFile() || !chosen.canRead()) {
            return null;
        }
        return chosen;
    }

    /**
     * @return whether the session reconfigures elements already commissioned.
     */
    boolean isReconfigurable() {
        // The comparison starts from the constant, so a null mode gives false.
        return ApplyMode.RECONFIGURATION.equals(getSession().getMode());
    }

    /**
     * Reads the configuration files the session knows again.
     */
    void refreshFileItems() {
        knownFiles.clear();
        List<File> files = getSession().getScfFiles();
        // A null list from the session counts as no files.
        if (files != null) {
            knownFiles.addAll(files);
        }
        rebuildFileList();
    }

    /**
     * Fills the file list: the chooser item first, then the known files, the chosen one selected.
     */
    void rebuildFileList() {
        fileCombo.removeAllItems();
        // The chooser item must stay at index 0, because onFileSelectionChanged recognises it by
        // its index.
        fileCombo.addItem(messages.getString(BROWSE_KEY));
        // A chosen file the session does not list is put first so it can still be selected. It
        // stays in the list until refreshFileItems runs.
        if (file != null && !knownFiles.contains(file)) {
            knownFiles.add(0, file);
        }
        for (File known : knownFiles) {
            fileCombo.addItem(known);
        }
        if (file != null) {
            fileCombo.setSelectedItem(file);
        }
    }

    /**
     * The user chose an item of the file list: the first opens the file chooser, the others are
     * files, checked for the selected elements.
     */
    void onFileSelectionChanged() {
        Object item = fileCombo.getSelectedItem();
        // Index 0 is the chooser item. The chooser opens in the session's output directory.
        if (fileCombo.getSelectedIndex() == 0) {
            String directory = getSession().getOutputDir();
            FileChooser chooser = new FileChooser(directory);
            chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY,
                    new FileChooserChangeListener(this, chooser));
            // Cancelling the chooser keeps the file and configuration as they were.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                file = selectFile(chooser.getSelectedFile());
                // Information the chooser already read is used; it is made from the file only when
                // missing.
                configuration = chooser.getSelectedFileSCFInfo();
                if (configuration == null && file != null) {
                    configuration = getSession().createFileInfo(file, this);
                }
            }
        } else if (item instanceof File) {
            file = selectFile((File) item);
            // The session's stored information is used when there is some. Otherwise it is made
            // only after the user accepts a large file, and a refusal drops the file.
            configuration = file == null ? null : getSession().getFileInfo(file);
            if (configuration == null && file != null) {
                if (FileValidator.confirmLargeFile(this)) {
                    configuration = getSession().createFileInfo(file, this);
                } else {
                    file = null;
                }
            }
        }
        // The list is rebuilt in every case so it shows the file now chosen.
        rebuildFileList();
        showEntries();
        refresh();
    }

    /**
     * Chooses the given file for the named entry; true when the file is one of the known files.
     */
    boolean isCompact(File entryFile, String name) {
        // The entry is selected even when the file cannot be read.
        entryConfiguration.select(name);
        file = selectFile(entryFile);
        // An unreadable file gives false and leaves no file chosen.
        return file != null && knownFiles.contains(file);
    }

    /**
     * Shows the entries of the configuration: each with its information tip and a button that
     * chooses its file.
     */
    private void showEntries() {
        entryPanel.removeAll();
        if (configuration != null) {
            for (CheckResult entry : configuration.getEntries()) {
                JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
                // An entry without a label shows its name.
                JButton entryButton = new JButton(entry.getLabel() != null ? entry.getLabel() : entry.getName());
                entryButton.addActionListener(new EntryActionListener(this, entry));
                row.add(entryButton);
                PToolButton infoButton = new PToolButton(messages.getString(INFO_KEY));
                InfoTip tip = new InfoTip(infoButton);
                infoButton.addActionListener(new EntryInfoActionListener(this, entry, tip));
                row.add(infoButton);
                entryPanel.add(row);
            }
        }
        // Rows were removed and added on a shown panel, so it must lay out and paint again.
        entryPanel.revalidate();
        entryPanel.repaint();
    }

    /**
     * Puts the entry's description into its information tip and shows it.
     */
    void showEntryTip(CheckResult entry, InfoTip tip) {
        NoPopupLabel content = new NoPopupLabel(this);
        StringBuilder text = new StringBuilder();
        text.append(entry.getName());
        if (entry.getDescription() != null) {
            // Missing parts are left out: name, description and state give
            // "name\ndescription\nstate", while a name alone gives just the name.
            text.append('\n').append(entry.getDescription());
        }
        if (entry.getState() != null) {
            text.append('\n').append(entry.getState());
        }
        content.setText(text.toString());
        tip.setTipContent(content);
        tip.setVisible(true);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (button != null) {
            // All three are needed: a file, its configuration and at least one selected element.
            button.setEnabled(file != null && configuration != null && !selectedNames.isEmpty());
        }
    }

    @Override
    protected PToolButton createButton() {
        PToolButton commissionButton = new PToolButton(messages.getString(COMMISSION_KEY));
        commissionButton.addActionListener(new CommissionActionListener(this));
        return commissionButton;
    }

    @Override
    protected PageAction createAction(PageActionMode mode) {
        return null;
    }

    public void init() {
        // The busy indicator points at the page title.
        FileValidator.showProgress(titleLabel);
    }

    public void hide() {
        FileValidator.hideProgress();
    }

    @Override
    public void show(boolean b) {
        // Only hiding stops the progress; showing does not start it.
        if (b) {
            super.show(b);
        } else {
            FileValidator.hideProgress();
            super.hide();
        }
    }

    public Component getComponent() {
        return this;
    }

    /**
     * The entry of the configuration the file list currently works for.
     */
    class EntrySelection {

        /**
         * Null until an entry is selected.
         */
        private String selectedName;

        void select(String name) {
            selectedName = name;
        }

        String getSelectedName() {
            return selectedName;
        }
    }
}
