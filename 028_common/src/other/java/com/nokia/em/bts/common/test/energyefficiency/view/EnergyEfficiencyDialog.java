/*
 * Modal Swing dialog that lists monitored entities in a three-column report table and offers Save
 * and Print buttons. Its labels, component names and layout constraints are read from TEXTS, which
 * the static initializer fills through decode. The constructor builds the model, table, info
 * panel, header and buttons before layout, because layout places those fields. A button click is
 * passed on to every registered ReportActions controller; Save first asks for a target file
 * through a save chooser. Outside code pushes rows and button states in through setRMData and the
 * enable setters.
 */
package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.test.energyefficiency.controller.ReportActions;
import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntity;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserListener;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.util.file.FileNameFilter;
import com.nokia.em.sitemgr.services.commission.SaveOptionsHandler;
import com.nokia.laf.HeaderCellRenderer;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.buttons.DialogButton;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.util.FocusOrderPolicy;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class EnergyEfficiencyDialog extends BaseDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private static final String RESERVED_TEXT;
    private static final String ALTERNATE_TEXT;

    protected DialogButton saveButton;
    protected DialogButton printButton;

    private JLabel iconLabel;
    private JPanel iconPanel;
    protected BaseTable dataTable;
    private ReportTableModel tableModel;
    /**
     * Controllers are called in the order they were added. A controller added twice is called
     * twice.
     */
    private List<ReportActions> controllers = new ArrayList<>();
    private StatusLabel headerLabel;

    // Decoded names, keys and layout constraints used by this dialog
    private static final String[] TEXTS;

    /**
     * Runs once when the class loads, before any constructor. TEXTS is therefore filled by the
     * time the constructor passes TEXTS[9] to the base dialog. Every index from 0 to 24 is
     * assigned.
     */
    static
    {
        RESERVED_TEXT = decode("");
        ALTERNATE_TEXT = decode("");
        String[] texts = new String[25];
        texts[0] = decode("");
        texts[1] = decode("");
        texts[2] = decode("");
        texts[3] = decode("");
        texts[4] = decode("");
        texts[5] = decode("");
        texts[6] = decode("");
        texts[7] = decode("");
        texts[8] = decode("");
        texts[9] = decode("");
        texts[10] = decode("");
        texts[11] = decode("");
        texts[12] = decode("");
        texts[13] = decode("");
        texts[14] = decode("");
        texts[15] = decode("");
        texts[16] = decode("");
        texts[17] = decode("");
        texts[18] = decode("");
        texts[19] = decode("");
        texts[20] = decode("");
        texts[21] = decode("");
        texts[22] = decode("");
        texts[23] = decode("");
        texts[24] = decode("");
        TEXTS = texts;
    }

    // Reverses the XOR encoding of the stored texts
    private static String decode(String encoded)
    {
        // Each character is XORed with a key picked by its index modulo 5 from a five-step cycle.
        // For example, index 7 gives 7 % 5 = 2 and uses key 106. Because XOR undoes itself,
        // applying decode twice gives back the input. An empty input returns at once with no work
        // done.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    public EnergyEfficiencyDialog(MvcContext base)
    {
        // initialize must run before layoutComponents, which adds iconPanel, the buttons and the
        // table pane; otherwise those would still be null when placed.
        super(base, TEXTS[9]);
        initialize();
        layoutComponents();
    }

    private void initialize()
    {
        // The order matters: initTable reads tableModel, so the model has to exist first.
        initTableModel();
        initTable();
        initIconPanel();
        initHeaderLabel();
        initButtons();
    }

    protected void initTableModel()
    {
        tableModel = createTableModel();
    }

	protected ReportTableModel createTableModel()
    {
        // List order sets the column order 0 to 2. Each header text is localized before use.
        List<String> columIdentifiers = new ArrayList<String>();

        columIdentifiers.add(localize(TEXTS[7]));
        columIdentifiers.add(localize(TEXTS[6]));
        columIdentifiers.add(localize(TEXTS[8]));

        return new ReportTableModel(columIdentifiers);
    }

    protected void initTable()
    {
        dataTable = createTable(tableModel);
    }

    private void initIconPanel()
    {
        iconLabel = new JLabel(IconFactory.getInfoIcon());
        iconPanel = new JPanel();
        iconPanel.add(iconLabel, TEXTS[11]);
        iconPanel.add(createLabel(localize(TEXTS[12]), PanelStyles.INFO));
    }

    protected void initHeaderLabel()
    {
        headerLabel = createLabel(localize(TEXTS[22]), PanelStyles.HEADER);
    }

    private void initButtons()
    {
        saveButton = createButton(TEXTS[24]);
        printButton = createButton(TEXTS[23]);
        // Both buttons share this dialog as their listener, and actionPerformed tells them apart
        // by event source.
        saveButton.addActionListener(this);
        printButton.addActionListener(this);
    }

    protected void layoutComponents()
    {
        setName(TEXTS[5]);
        setModal(true);

        // MigLayout takes layout, column and row constraints in that order. Here the value from
        // getColumnConstraints fills the third slot, the row constraints.
        getContentPanel().setLayout(new MigLayout("", TEXTS[0], getColumnConstraints()));
        // The header label and table pane are added before the icon panel, so they come first in
        // the content panel's order.
        initTablePane();
        getContentPanel().add(iconPanel, TEXTS[1]);
        getButtonPanel().add(saveButton, TEXTS[4]);
        getButtonPanel().add(printButton, TEXTS[2]);

        setFocusTraversalPolicy(createFocusPolicy());
        setFocusTraversalPolicyProvider(true);
        setTitle(localize(TEXTS[3]));
        registerDialog(this);
        setResizable(true);

        setPreferredSize(createPreferredSize());
        // The minimum size is set equal to the preferred size, 475 by 290 unless a subclass
        // overrides it. The resizable dialog can therefore grow but never shrink below that.
        setMinimumSize(getPreferredSize());
        // defaultButton is inherited from BaseDialog. It is both the Enter-key button and the
        // initial focus owner.
        getRootPane().setDefaultButton(defaultButton);
        setDefaultFocus(defaultButton);

        // Closing the window only hides it; closeDialog is what releases resources and disposes
        // the dialog.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        setBusyState(false);
        pack();
    }

    protected String getColumnConstraints()
    {
        return TEXTS[10];
    }

    protected FocusOrderPolicy createFocusPolicy()
    {
        // Focus moves through Save, Print, the default button and then the table. The default
        // button starts with focus.
        FocusOrderPolicy policy = new FocusOrderPolicy();
        policy.addComponent(saveButton);
        policy.addComponent(printButton);
        policy.addComponent(defaultButton);
        policy.addComponent(dataTable);
        policy.setDefaultComponent(defaultButton);
        return policy;
    }

    protected Dimension createPreferredSize()
    {
        return new Dimension(475, 290);
    }

    protected void initTablePane()
    {
        JScrollPane pane = new JScrollPane();
        pane.getViewport().add(dataTable);
        getContentPanel().add(headerLabel, TEXTS[13]);
        getContentPanel().add(pane, TEXTS[14]);
    }

    public void setRMData(List<MonitoredEntity> list)
    {
        tableModel.setEntities(list);
        // The list must not be null, because isEmpty is called on it. An empty list makes the
        // table non-focusable, so keyboard focus skips the empty table.
        dataTable.setFocusable(!list.isEmpty());
    }

    public void addController(ReportActions controller)
    {
        controllers.add(controller);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source.equals(printButton))
        {
            notifyPrint();
        }

        if (source.equals(saveButton))
        {
            showSaveDialog();
        }
    }

    private void notifyPrint()
    {
        // Every controller prints in registration order. Focus then goes back to Print through a
        // deferred request.
        for (ReportActions controller: controllers) {
            controller.printReport();
        }

        setPrintButtonFocused();
    }

    private void showSaveDialog()
    {
        String configName = FactoryFlags.getConfigurationName();
        // A null or empty configuration name is replaced by a localized fallback, so the default
        // file name always gets a name part.
        if (configName == null || configName.isEmpty())
        {
            configName = localize(TEXTS[16]);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(localize(TEXTS[20]));
        String currentDate = simpleDateFormat.format(new Date());
        // The localized pattern receives argument 0 as the configuration name and argument 1 as
        // the current date, formatted with the localized date pattern.
        String defaultName = MessageFormat.format(localize(TEXTS[19]), configName, currentDate);
        SaveChooser chooser = new SaveChooser();
        String title = localize(TEXTS[17]);
        String extension = localize(TEXTS[15]);
        String currentDirectory = PoseidonRuntime.getInstance().getCurrentDirectory();
        SaveChooserOptions options = chooser.getOptions();
        options.setIdentifier(TEXTS[21]);
        options.setCurrentDirectory(currentDirectory);
        options.setDefaultFileName(defaultName);
        options.setConfirmOverwrite(true);
        options.setTitle(title);
        options.setFileFilter(new FileNameFilter(localize(TEXTS[18]), extension));
        options.setOptionsHandler(new SaveOptionsHandler(options));
        chooser.setListener(new SaveChooserListener(chooser, this));
        chooser.setOptions(options);
        // The selected file is read right after showDialog returns. A null file means nothing was
        // chosen, and no controller is called.
        chooser.showDialog(true);
        saveButton.requestFocus();
        File f = chooser.getSelectedFile();
        if (f != null)
        {
            for (ReportActions controller: controllers) {
                controller.saveReport(f);
            }
        }
    }

    @Override
    protected void closeDialog()
    {
        // Resources are released before dispose, while the dialog is still intact.
        releaseResources();
        dispose();
    }

    private DialogButton createButton(String name)
    {
        DialogButton button = new DialogButton();
        button.setName(name);
        return button;
    }

    protected StatusLabel createLabel(String text, Integer labelType)
    {
        StatusLabel label = new StatusLabel(text);
        label.setLabelType(labelType);
        return label;
    }

    public void setSaveButtonEnabled(boolean enabled)
    {
        saveButton.setEnabled(enabled);
    }

    public void setPrintButtonEnabled(boolean enabled)
    {
        printButton.setEnabled(enabled);
    }

    public void setPrintButtonFocused()
    {
        // The focus request is queued on the event thread, so it runs after the current event,
        // such as the Print click itself, has been handled.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                printButton.requestFocus();
            }
        });
    }

    protected BaseTable createTable(ReportTableModel tableModel)
    {
        // Header resizing and reordering are disabled, so view columns keep the model's indices.
        // The two value columns are right-aligned in both cells and headers, and one renderer
        // instance is shared by each pair.
        BaseTable table = new BaseTable(tableModel);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        table.getColumnModel().getColumn(tableModel.getFirstValueColumn()).setCellRenderer(cellRenderer);
        table.getColumnModel().getColumn(tableModel.getSecondValueColumn()).setCellRenderer(cellRenderer);

        HeaderCellRenderer headerCellRenderer = new HeaderCellRenderer();
        headerCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        table.getColumnModel().getColumn(tableModel.getFirstValueColumn()).setHeaderRenderer(headerCellRenderer);
        table.getColumnModel().getColumn(tableModel.getSecondValueColumn()).setHeaderRenderer(headerCellRenderer);
        return table;
    }
}
