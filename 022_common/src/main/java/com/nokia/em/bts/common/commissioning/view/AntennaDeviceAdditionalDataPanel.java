package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceBackupModel;
import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.bts.common.util.ui.RAMLSupportInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Each annotated label carries a pName that matches the parameter name its components are
 * registered under in initDynamicComponents.
 */
@RAMLSupport
public class AntennaDeviceAdditionalDataPanel extends PPanel
{
    /**
     * When true, read-only parameters are still laid out, as labels or the read-only table. When
     * false they are hidden, and the whole panel stays empty if every parameter is read-only.
     */
    private boolean myOnlineCommissioning;
    private PLabel myAdditonalTitle;
    private PLabel myInfoLabel;

    @RAMLSupportInfo(pName = "antModel", moClass = AntennaDeviceBean.class)
    protected PLabel myAntModelLabel;

    protected PTextField myAntModelField;

    @RAMLSupportInfo(pName = "antSerial", moClass = AntennaDeviceBean.class)
    protected PLabel myAntSerialLabel;

    protected PTextField myAntSerialField;

    @RAMLSupportInfo(pName = "antBearing", moClass = AntennaDeviceBean.class)
    protected PLabel myAntBearingLabel;

    protected PTextField myAntBearingField;

    protected PLabel myAntBearingRangeLabel;

    @RAMLSupportInfo(pName = "installDate", moClass = AntennaDeviceBean.class)
    protected PLabel myInstallDateLabel;

    protected PTextField myInstallDateField;

    @RAMLSupportInfo(pName = "installerID", moClass = AntennaDeviceBean.class)
    protected PLabel myInstallerIDLabel;

    protected PTextField myInstallerIDField;

    @RAMLSupportInfo(pName = "baseStationID", moClass = AntennaDeviceBean.class)
    protected PLabel myBTSIDLabel;

    protected PTextField myBTSIDField;

    @RAMLSupportInfo(pName = "sectorID", moClass = AntennaDeviceBean.class)
    protected PLabel mySectorIDLabel;

    protected PTextField mySectorIDField;

    protected JTable myAntBandTable;

    protected JTable myReadOnlyAntBandTable;

    /**
     * Null until setModel runs. The layout checks treat a null model as every parameter supported
     * and editable.
     */
    protected AntennaLineDeviceModel myAntennaDeviceModel;

    protected ResourceBundle myRB;

    protected JButton myImportFromBTSButton;

    /**
     * Only layoutUI reads this flag, through isImportBTSButtonNeed, so a change shows only after
     * the next layout.
     */
    protected boolean myIsImportFromBTSButtonNeed;

    /**
     * List order is layout order. Consecutive entries with the same parameter name are grouped
     * into one layout row by layoutDynamicFields.
     */
    private List<DynamicComponent> myDynamicComponents = new ArrayList<>();

    /**
     * Separates band entries in the imported operating-bands attribute. Within one entry, commas
     * separate the band, the beamwidth and the gain.
     */
    private static final String ANT_OPERATIONALBANDS_SPLIT = ";";

    /**
     * Sentinel bearing stored when the field holds only ".", so a half-typed decimal survives a
     * round trip through the model. setComponentText turns it back into ".".
     */
    private static final double myDotValue = -999;

    /**
     * Components are created before listeners are attached to them, and the dynamic list is built
     * from those components before the first layout. At this point the model is null, so layoutUI
     * adds every component.
     */
    public AntennaDeviceAdditionalDataPanel(boolean isImportFromBTSButtonNeed,
                                          boolean isOnlineCommissioning)
    {
        myOnlineCommissioning = isOnlineCommissioning;
        myIsImportFromBTSButtonNeed = isImportFromBTSButtonNeed;
        myRB = I18n.getI18n().getBundle(getClass());

        createUIComponents();
        createUIComponentListeners();
        initDynamicComponents();
        // Three columns: label, a filled field, and a third cell capped at 600 pixels. With wrap
        // 3, every three added components end a row, which is why layoutDynamicFields adds skip
        // after groups shorter than three.
        setLayout(new MigLayout("insets 0, wrap 3", "[][fill][::600]"));
        layoutUI();
    }

    protected void createUIComponentListeners()
    {
        // Starts the import, validation and confirmation flow in showAdditionalDataFromSiteConf.
        myImportFromBTSButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // import additional data from site configuration file
                showAdditionalDataFromSiteConf();
            }

        });

        // Programmatic setText also fires these listeners, so setComponentText,
        // revertComponentText and clearInfo update the model as well as the fields.
        myAntModelField.addDocumentListener(new DocumentListenerAdapter()
        {
            @Override
            void documentChanged(DocumentEvent e)
            {
                // put additional data in Antenna Module Device model
                myAntennaDeviceModel.setAntennaModelNumber(getText(e));
            }

        });

        myAntSerialField.addDocumentListener(new DocumentListenerAdapter()
        {

            @Override
            public void documentChanged(DocumentEvent e)
            {
                // put additional data in Antenna Module Device model
                myAntennaDeviceModel.setAntennaSerialNumber(getText(e));
            }

        });

        myAntBearingField.addDocumentListener(new DocumentListenerAdapter()
        {

            @Override
            public void documentChanged(DocumentEvent e)
            {
                // put additional data in Antenna Module Device model
                if (getText(e).isEmpty())
                {
                    myAntennaDeviceModel.setAntennaBearing(null);
                }
                else
                {
                    // Empty text stores null. A lone "." stores the sentinel. Parseable text
                    // stores its value, for example "12.5" gives 12.5. Text that fails to parse,
                    // such as "1.2.3", stores -1.
                    double d = 0;

                    try
                    {
                        if (".".equals(getText(e)))
                        {
                            myAntennaDeviceModel.setAntennaBearing(myDotValue);
                        }
                        else
                        {
                            d = Double.parseDouble(getText(e));
                            myAntennaDeviceModel.setAntennaBearing(Double.valueOf(d));
                        }
                    }
                    catch (Exception ex)
                    {
                        myAntennaDeviceModel.setAntennaBearing(-1D);
                    }
                }
            }

        });

        myInstallDateField.addDocumentListener(new DocumentListenerAdapter()
        {

            @Override
            public void documentChanged(DocumentEvent e)
            {
                // put additional data in Antenna Module Device model
                myAntennaDeviceModel.setInstallationDate(getText(e));
            }

        });

        myInstallerIDField.addDocumentListener(new DocumentListenerAdapter()
        {

            @Override
            public void documentChanged(DocumentEvent e)
            {
                // put additional data in Antenna Module Device model
                myAntennaDeviceModel.setInstallerID(getText(e));
            }

        });

        myBTSIDField.addDocumentListener(new DocumentListenerAdapter()
        {

            @Override
            public void documentChanged(DocumentEvent e)
            {
                // put additional data in Antenna Module Device model
                myAntennaDeviceModel.setBTSID(getText(e));
            }

        });

        mySectorIDField.addDocumentListener(new DocumentListenerAdapter()
        {

            @Override
            public void documentChanged(DocumentEvent e)
            {
                // put additional data in Antenna Module Device model
                myAntennaDeviceModel.setSectorID(getText(e));
            }

        });
    }

    protected void createUIComponents()
    {
        myAdditonalTitle = PLabel.createTitle(myRB.getString("AntDeviceAdditionData.AdditionalDataTitle"));

        myInfoLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.Info_Text"));
        myInfoLabel.setIcon(myRB.getImageIcon("Info16"));

        myImportFromBTSButton = new JButton();
        myImportFromBTSButton.setName("AntDeviceAdditionData.ImportFromBTS");
        myImportFromBTSButton.setToolTipText(myRB.getString("AntDeviceAdditionData.ImportFromBTS_TooltipText"));

        myAntModelLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.AntennaModelNumber"));
        // The 15 here is the same number validateBTSParameters uses as the length limit for an
        // imported model number. The same pairing holds for serial (17), date (6), installer (5)
        // and the two IDs (32).
        myAntModelField = TextFieldFactory.createAlphaNumericTextField(
                                          15,
                                          true);
        myAntModelField.setColumns(12);
        myAntModelField.setName("AntennaModelTextField");
        myAntModelLabel.setLabelFor(myAntModelField);

        myAntSerialLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.AntennaSerialNumber"));
        myAntSerialField = TextFieldFactory.createAlphaNumericTextField(
                                           17,
                                           true);
        myAntSerialField.setColumns(12);
        myAntSerialField.setName("AntennaSerialTextField");
        myAntSerialLabel.setLabelFor(myAntSerialField);

        myAntBearingLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.AntennaBearing"));
        // Index 0 of the range array is the minimum and index 1 is the maximum.
        // validateBTSParameters checks imported bearings against the same pair.
        double min = AntennaDeviceSettings.getAntennaBearingRange()[0];
        double max = AntennaDeviceSettings.getAntennaBearingRange()[1];
        double step = AntennaDeviceSettings.getAntennaBearingStep();

        myAntBearingField = TextFieldFactory.createDecimalTextField(
                                            1,
                                            min,
                                            max);

        myAntBearingField.setName("AntennsBearingTextField");
        myAntBearingLabel.setLabelFor(myAntBearingField);

        // The message gets the minimum as a string, then min plus step, then the maximum. With a
        // range of 0 to 360 and a step of 0.1, the arguments are "0.0", 0.1 and 360.0.
        myAntBearingRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("AntDeviceAdditionData.AntennaBearingRange"),
                String.valueOf(min), Double.valueOf(min + step), Double.valueOf(max)));

        myInstallDateLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.InstallationDate"));
        myInstallDateField = TextFieldFactory.createAlphaNumericTextField(
                                             6,
                                             true);
        myInstallDateField.setName("InstallDateTextField");
        myInstallDateLabel.setLabelFor(myInstallDateField);

        myInstallerIDLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.InstallerID"));
        myInstallerIDField = TextFieldFactory.createAlphaNumericTextField(
                                             5,
                                             true);
        myInstallerIDField.setName("InstallerIDTextField");
        myInstallerIDLabel.setLabelFor(myInstallerIDField);

        myBTSIDLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.BaseStationID"));
        myBTSIDField = TextFieldFactory.createAlphaNumericTextField(
                                       32,
                                       true);
        myBTSIDField.setColumns(12);
        myBTSIDField.setName("BTSIDTextField");
        myBTSIDLabel.setLabelFor(myBTSIDField);

        mySectorIDLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.SectorID"));
        mySectorIDField = TextFieldFactory.createAlphaNumericTextField(
                                          32,
                                          true);
        mySectorIDField.setColumns(12);
        mySectorIDField.setName("SectorIDTextField");
        mySectorIDLabel.setLabelFor(mySectorIDField);

        // This table has no useful model yet. initFrequencyBandTable installs one when setModel is
        // called.
        myAntBandTable = createAntBandTable();
        myAntBandTable.setName("AntennaBandTable");

        // The read-only copy is shown instead of the editable table when the band list parameter
        // is read-only during online commissioning.
        myReadOnlyAntBandTable = createReadOnlyAntBandTable();
    }

    private void initDynamicComponents()
    {
        // A label and its field share one parameter name so they form one layout row. Bearing has
        // three entries (label, field, range label), which fill a whole row.
        myDynamicComponents.add(new DynamicComponent(myAntModelLabel, "antModel"));
        myDynamicComponents.add(new DynamicComponent(myAntModelField, "antModel"));
        myDynamicComponents.add(new DynamicComponent(myAntSerialLabel, "antSerial"));
        myDynamicComponents.add(new DynamicComponent(myAntSerialField, "antSerial"));
        myDynamicComponents.add(new DynamicComponent(myAntBearingLabel, "antBearing"));
        myDynamicComponents.add(new DynamicComponent(myAntBearingField, "antBearing"));
        myDynamicComponents.add(new DynamicComponent(myAntBearingRangeLabel, "antBearing"));
        myDynamicComponents.add(new DynamicComponent(myInstallDateLabel, "installDate"));
        myDynamicComponents.add(new DynamicComponent(myInstallDateField, "installDate"));
        myDynamicComponents.add(new DynamicComponent(myInstallerIDLabel, "installerID"));
        myDynamicComponents.add(new DynamicComponent(myInstallerIDField, "installerID"));
        myDynamicComponents.add(new DynamicComponent(myBTSIDLabel, "baseStationID"));
        myDynamicComponents.add(new DynamicComponent(myBTSIDField, "baseStationID"));
        myDynamicComponents.add(new DynamicComponent(mySectorIDLabel, "sectorID"));
        myDynamicComponents.add(new DynamicComponent(mySectorIDField, "sectorID"));

        // Subclass entries go after the built-in fields and before the band table, so extra fields
        // appear above the table.
        myDynamicComponents.addAll(collectOtherFields());

        // The table entry spans the whole row.
        myDynamicComponents.add(new DynamicComponent(myAntBandTable, "spanx", "antBandList"));
    }

    /**
     * Column 0 uses a combo box that is refilled each time editing starts, so a band already used
     * by another row cannot be chosen twice.
     */
    private JTable createAntBandTable()
    {
        JTable table = new ModuleAntennaDevice.AntennaFrequencyBandTable()
        {
            protected void initPopupMenu()
            {
            }

            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int column)
            {
                Component component = super.prepareEditor(editor, row, column);
                // Example: supported bands are A, B and C, and the rows hold A and B. Editing the
                // row that holds B offers B and C. A stays out because another row uses it.
                if (0 == column)
                {
                    PComboBox comboBox = (PComboBox) component;
                    String selected = (String) this.getValueAt(row, column);
                    // The same combo box serves every row, so the previous row's items must be
                    // cleared before the new list is added.
                    comboBox.removeAllItems();
                    List<String> bands = AntennaDeviceSettings.getSupportedAntennaFrequencyBands();
                    List<String> usedBands = getUsedAntennaFrequencyBandList();
                    for (String band : bands)
                    {
                        if (band.equals(selected) || !usedBands.contains(band))
                        {
                            comboBox.addItem(band);
                        }
                    }
                    // Clearing the items also cleared the selection, so the current value is
                    // selected again after the list is rebuilt.
                    comboBox.setSelectedItem(selected);
                }
                return component;
            }
        };
        return table;
    }

    /**
     * Every cell reports non-editable. Header reordering and resizing are turned off so columns
     * keep the model's order and widths.
     */
    private PTable createReadOnlyAntBandTable()
    {
        PTable table = new PTable()
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        return table;
    }

    /**
     * Rows whose band is still the empty string are skipped, so unassigned rows do not block any
     * band. A band held by several rows appears several times.
     */
    private List<String> getUsedAntennaFrequencyBandList()
    {
        List<String> usedFrequencyBandList = new ArrayList<String>();
        for (AntennaBand usedBand : myAntennaDeviceModel.getAntennaBands(true))
        {
            if (!usedBand.getFrequencyBand().equals(""))
            {
                usedFrequencyBandList.add(usedBand.getFrequencyBand());
            }
        }
        return usedFrequencyBandList;
    }

    /**
     * Column 0 gets the combo box renderer and editor, column 1 an integer beamwidth editor, and
     * column 2 a one-decimal gain editor. Their limits come from the same settings that
     * validateFrequencyBand uses for imported bands.
     */
    private void initFrequencyBandTable(AntennaFrequencyBandTableModel tableModel)
    {
        myAntBandTable.setModel(tableModel);
        Tools.setTableColumWidth(myAntBandTable);
        myAntBandTable.getColumnModel().getColumn(0).setCellRenderer(new PComboBoxRenderer());
        PComboBox bandBox = new PComboBox();
        myAntBandTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(bandBox));

        int[] range = AntennaDeviceSettings.getAntennaBeamwidthRange();
        PTextField beamField = TextFieldFactory.createIntegerTextField(range[0], range[1]);
        // The key listener copies the editor text into the table model on every key release, so
        // the model follows typing before editing stops.
        beamField.addKeyListener(new TextFieldKeyListener());
        DefaultCellEditor cellEditorBeam = new DefaultCellEditor(beamField);
        // A single click starts editing, rather than the default double click of a text-field cell
        // editor.
        cellEditorBeam.setClickCountToStart(1);
        myAntBandTable.getColumnModel().getColumn(1).setCellEditor(cellEditorBeam);

        double[] doubleRange = AntennaDeviceSettings.getAntennaGainRange();
        PTextField gainField = TextFieldFactory.createDecimalTextField(1, doubleRange[0], doubleRange[1]);
        gainField.addKeyListener(new TextFieldKeyListener());
        DefaultCellEditor cellEditorGain = new DefaultCellEditor(gainField);
        cellEditorGain.setClickCountToStart(1);
        myAntBandTable.getColumnModel().getColumn(2).setCellEditor(cellEditorGain);

        // The read-only table's model comes from getCopyModel of the editable table's model, so it
        // is rebuilt on every setModel call.
        myReadOnlyAntBandTable.setModel(((AntennaFrequencyBandTableModel) myAntBandTable.getModel()).getCopyModel());
        GUIHelper.setTableColumWidth(myReadOnlyAntBandTable);
    }

    private void layoutUI()
    {
        // Everything is removed first, so laying out again does not add components twice.
        removeAll();

        // read-only or unsupported capabilities
        // layout nothing
        if (isAllComponentsUnsupported() ||
            (!myOnlineCommissioning && isAllComponentsReadOnly()))
        {
            return;
        }

        add(myAdditonalTitle, "spanx");
        add(myInfoLabel, "spanx, wrap");

        // With hidemode 3, a hidden button takes no space, so updateImportFromBTSButtonState can
        // hide it without leaving a gap.
        if (isImportBTSButtonNeed())
        {
            add(myImportFromBTSButton, "hidemode 3,wrap");
        }

        layoutDynamicFields(myDynamicComponents);
    }

    private boolean isAllComponentsUnsupported()
    {
        // With no model, nothing counts as unsupported, so the panel is laid out in full.
        if (myAntennaDeviceModel == null)
        {
            return false;
        }

        return checkAllDynamicComponents(myAntennaDeviceModel::isParamUnsupported);
    }

    private boolean isAllComponentsReadOnly()
    {
        if (myAntennaDeviceModel == null)
        {
            return false;
        }

        return checkAllDynamicComponents(myAntennaDeviceModel::isParamReadOnly);
    }

    /**
     * Each parameter name is tested once, however many components share it. The list always holds
     * the built-in entries, so the stream is never empty and allMatch cannot be true for an empty
     * list.
     */
    private boolean checkAllDynamicComponents(Predicate<? super String> predicate)
    {
        return myDynamicComponents.stream()
                .map(dynamic -> dynamic.myParam)
                .distinct()
                .allMatch(predicate);
    }

    /**
     * paramFieldCount counts the shown components of the previous parameter. When the parameter
     * changes after a group of fewer than three, the new component gets skip, which leaves the
     * free cell empty so the group starts a new row. Example: the model label and field fill two
     * cells, so the serial label gets skip and wraps to the next line. The bearing group fills
     * three cells, so the date label needs no skip. Hidden components never update lastParam or
     * the count.
     */
    private void layoutDynamicFields(List<DynamicComponent> dynamicComponents)
    {
        int paramFieldCount = 1;
        String lastParam = null;
        for (DynamicComponent dynamicComponent : dynamicComponents)
        {
            String param = dynamicComponent.myParam;

            // A null model counts as every parameter supported and editable.
            boolean isUnsupportParam = myAntennaDeviceModel == null ? false : myAntennaDeviceModel.isParamUnsupported(param);
            boolean isReadOnlyParam = myAntennaDeviceModel == null ? false : myAntennaDeviceModel.isParamReadOnly(param);
            // unsupported attribute
            if (isUnsupportParam)
            {
                // Unsupported parameters are always hidden, online or offline.
                continue;
            }

            // read-only attribute
            if(!myOnlineCommissioning && isReadOnlyParam)
            {
                continue;
            }

            String layout = dynamicComponent.myLayout;
            // The first shown component has lastParam null and never gets skip.
            if (param.equals(lastParam))
            {
                paramFieldCount++;
            }
            else if (lastParam != null)
            {
                if (paramFieldCount < 3)
                {
                    layout += ", skip";
                }

                paramFieldCount = 1;
            }

            lastParam = param;

            // Online, a read-only parameter gets here and is swapped for a label or the read-only
            // table.
            JComponent component = getComponentToAdd(dynamicComponent, isReadOnlyParam);

            add(component, layout);
        }
    }

    /**
     * For a read-only text field or combo box, a new label is returned in place of the component.
     * Tables are always wrapped in a new panel. Any other component, such as a label, is returned
     * as it is.
     */
    private JComponent getComponentToAdd(DynamicComponent dynamicComponent, boolean isReadOnlyParam)
    {
        JComponent component = dynamicComponent.myComponent;
        if( (component instanceof JTextField || component instanceof JComboBox) && isReadOnlyParam)
        {
            // The label shows the value the model keeps under this parameter name from the site
            // configuration. A missing value gives an empty label.
            Object originalValue = myAntennaDeviceModel.getAdditionalDataInSCF().get(dynamicComponent.myParam);
            component = new PLabel(originalValue == null ? "" : originalValue.toString());
        }
        else if(component instanceof JTable)
        {
            // create a new panel contains table for swing layout
            // the panel has only one item, add the table to the panel
            // table.getTableHeader() is needed to show the table column name
            JTable table = isReadOnlyParam ? myReadOnlyAntBandTable : myAntBandTable;
            // A new wrapper is built on every layout. The table and its header move into it from
            // any earlier wrapper, because a Swing component has only one parent.
            component = new PPanel(new PVerticalLayout(0, 0, 0, 0));
            component.add(table.getTableHeader());
            component.add(table);
        }

        return component;

    }

    /**
     * For overridden
     *
     * @return the other fields
     */
    protected List<DynamicComponent> collectOtherFields()
    {
        // This hook is called from the constructor through initDynamicComponents, before a
        // subclass's own field initializers run. An override must not depend on subclass instance
        // fields set in declarations or constructors.
        return new ArrayList<>();
    }

    public boolean isImportBTSButtonNeed()
    {
        return myIsImportFromBTSButtonNeed;
    }

    /**
     * This does not lay the panel out again. The button appears or disappears at the next
     * layoutUI.
     */
    public void setIsImportFromBTSButtonNeed(boolean isImportFromBTSButtonNeed)
    {
        myIsImportFromBTSButtonNeed = isImportFromBTSButtonNeed;
    }

    /**
     * Set the new models and refresh the panel from them.
     *
     * @param model
     * @param tableModel
     */
    public void setModel(AntennaLineDeviceModel model, AntennaFrequencyBandTableModel tableModel)
    {
        // Order matters. The model is stored first, because the field listeners fired by
        // setComponentText write back into it. The table model is installed before refreshUI so
        // the layout checks and the read-only copy are up to date.
        myAntennaDeviceModel = model;

        setComponentText();
        initFrequencyBandTable(tableModel);
        refreshUI();
    }

    /**
     * When the product check fails, the panel keeps the layout from the constructor. That layout
     * had no model, so every component is present.
     */
    public void refreshUI()
    {
        // the panel is laid out again only for LTE macro products
        if (ProductInfo.isLTEMacro())
        {
            layoutUI();
        }
    }

    /**
     * Validate string values which import from Site configuration file.
     *
     * @param attriValue
     * @param length
     * @return boolean
     */
    private boolean StringTypeValidate(String attriValue, int length)
    {
        // Null or empty text is accepted. Otherwise the length must be at most the limit, so a
        // 16-character value fails a limit of 15.
        if (null != attriValue && !attriValue.isEmpty())
        {
            if (attriValue.length() > length)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Validate Double values which import from Site configuration file.
     *
     * @param attriValue
     * @param min
     * @param max
     * @return boolean
     */
    protected boolean DoubleTypeValidate(String attriValue,
                                         Double min,
                                         Double max)
    {
        // Null or empty text is accepted. Bounds are inclusive: with 0 to 360, "360" passes, while
        // "360.1" and "abc" fail.
        if (null != attriValue && !attriValue.isEmpty())
        {
            try
            {
                Double intValue = Double.parseDouble(attriValue);
                if (intValue < min || intValue > max)
                {
                    return false;
                }
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Validate Integer values which import from Site configuration file.
     *
     * @param attriValue
     * @param min
     * @param max
     * @return boolean
     */
    protected boolean IntegerTypeValidate(String attriValue,
                                          int min,
                                          int max)
    {
        // Null or empty text is accepted. Text that is not a whole number fails, so "12.5" is
        // rejected even if it lies within the bounds.
        if (null != attriValue && !attriValue.isEmpty())
        {
            try
            {
                Integer intValue = Integer.parseInt(attriValue);
                if (intValue < min || intValue > max)
                {
                    return false;
                }
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Check the additional data parameters get from site configuration file, whether they are in the accepted range or not
     *
     * @param invalidBTSparameters
     * @param amendBTSparameters
     */
    protected void validateBTSParameters(Map<String, Object> invalidBTSparameters,
                                         Map<String, Object> amendBTSparameters)
    {
        // For each supported parameter, the value is read under its imported attribute name and
        // filed by the label text: into amendBTSparameters if it passes, into invalidBTSparameters
        // if not. Null and empty values count as valid, so they land in the amend map, and
        // setComponentText then skips them, leaving those fields as they were.
        String attriValue = null;

        if (!myAntennaDeviceModel.isParamUnsupported("antModel"))
        {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaModel");
            if (StringTypeValidate(attriValue, 15))
            {
                amendBTSparameters.put(myAntModelLabel.getText(), attriValue);
            }
            else
            {
                invalidBTSparameters.put(myAntModelLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("antSerial"))
        {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaSerialNumber");
            if (StringTypeValidate(attriValue, 17))
            {
                amendBTSparameters.put(myAntSerialLabel.getText(), attriValue);
            }
            else
            {
                invalidBTSparameters.put(myAntSerialLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("antBearing"))
        {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaBearing");
            double min = AntennaDeviceSettings.getAntennaBearingRange()[0];
            double max = AntennaDeviceSettings.getAntennaBearingRange()[1];
            // The primitive bounds are boxed to Double for DoubleTypeValidate, which compares them
            // after unboxing.
            if (DoubleTypeValidate(attriValue, min, max))
            {
                amendBTSparameters.put(myAntBearingLabel.getText(), attriValue);
            }
            else
            {
                invalidBTSparameters.put(myAntBearingLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("installDate"))
        {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("InstallationDate");
            if (StringTypeValidate(attriValue, 6))
            {
                amendBTSparameters.put(myInstallDateLabel.getText(), attriValue);
            }
            else
            {
                invalidBTSparameters.put(myInstallDateLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("installerID"))
        {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("InstallerID");
            if (StringTypeValidate(attriValue, 5))
            {
                amendBTSparameters.put(myInstallerIDLabel.getText(), attriValue);
            }
            else
            {
                invalidBTSparameters.put(myInstallerIDLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("baseStationID"))
        {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("BaseStationID");
            if (StringTypeValidate(attriValue, 32))
            {
                amendBTSparameters.put(myBTSIDLabel.getText(), attriValue);
            }
            else
            {
                invalidBTSparameters.put(myBTSIDLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("sectorID"))
        {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("SectorID");
            if (StringTypeValidate(attriValue, 32))
            {
                amendBTSparameters.put(mySectorIDLabel.getText(), attriValue);
            }
            else
            {
                invalidBTSparameters.put(mySectorIDLabel.getText(), attriValue);
            }
        }
    }

    /**
     * Check the frequency band parameters get from site configuration file, whether they are in the accepted range or not
     *
     * @param invalidBTSparameters
     * @param amendFrequencyBandparameters
     */
    private void validateFrequencyBand(Map<String, Object> invalidBTSparameters,
                                       List amendFrequencyBandparameters)
    {
        // The attribute holds band entries separated by ";". Each entry is band, beamwidth, gain.
        // Example: "B1,65,17.5;B3,abc" gives row 0 with B1 (if supported), 65 and 17.5, and row 1
        // with B3, a rejected beamwidth reported under row 1, and a null gain.
        String bands = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaOperatingBands");
        // Null, empty and the literal "Coreasset_Unknown" all keep the model's current bands.
        if (bands != null && !bands.isEmpty() && !"Coreasset_Unknown".equals(bands))
        {
            boolean valid = false;
            int rowIndex = 0;
            for (String band : bands.split(ANT_OPERATIONALBANDS_SPLIT))
            {
                String frequencyBand = "";
                Integer beamWidth = null;
                Double gain = null;
                // check is the frequency band in the accepted range
                String attr = null;
                // String.split drops trailing empty strings, so an entry of "," gives an empty
                // array. That row then keeps the empty band and null values.
                if (band.split(",").length > 0)
                {
                    attr = band.split(",")[0] == null ? null : band.split(",")[0].trim();
                    if (attr != null && !attr.isEmpty())
                    {
                        if (AntennaDeviceSettings.checkAntennaFrequecyBandSupported(attr))
                        {
                            frequencyBand = attr;
                        }
                        else
                        {
                            // The key is built from the row's zero-based index. The value reported
                            // is the untrimmed token.
                            invalidBTSparameters.put(MessageFormat.format(myRB.getString("AntDeviceAdditionData.AntennaFrequencybandMsg"), rowIndex), band.split(",")[0]);
                        }
                    }
                }
                // check is the beam with in the accepted range and beamWidth number format
                if (band.split(",").length > 1)
                {
                    int[] range = AntennaDeviceSettings.getAntennaBeamwidthRange();
                    attr = band.split(",")[1] == null ? null : band.split(",")[1].trim();
                    // A rejected beamwidth is reported under a key built from the raw band token
                    // and the row index. The row keeps a null beamwidth.
                    if (!IntegerTypeValidate(attr, range[0], range[1]))
                    {
                        invalidBTSparameters.put(MessageFormat.format(myRB.getString("AntDeviceAdditionData.BeamwidthMsg"), band.split(",")[0], rowIndex), attr);
                    }
                    else if (attr != null && !attr.isEmpty())
                    {
                        beamWidth = Integer.parseInt(attr);
                    }
                }
                // check is the gain within the accepted range and Gain number format
                if (band.split(",").length > 2)
                {
                    double[] doubleRange = AntennaDeviceSettings.getAntennaGainRange();
                    attr = band.split(",")[2] == null ? null : band.split(",")[2].trim();
                    if (!DoubleTypeValidate(attr, doubleRange[0], doubleRange[1]))
                    {
                        invalidBTSparameters.put(MessageFormat.format(myRB.getString("AntDeviceAdditionData.GainMsg"), band.split(",")[0], rowIndex), attr);
                    }
                    else if (attr != null && !attr.isEmpty())
                    {
                        gain = Double.parseDouble(attr);
                    }
                }
                // A row counts toward validity if any one of its three parts was accepted.
                if (!("".equals(frequencyBand)) || beamWidth != null || gain != null)
                {
                    valid = true;
                }

                // Every entry becomes a row, even one whose parts were all rejected, so row
                // positions match the indexes used in the warning keys.
                amendFrequencyBandparameters.add(new AntennaBand(frequencyBand, beamWidth, gain));
                rowIndex++;
            }
            // If no row had any accepted part, the parsed rows are thrown away and the current
            // model bands are used, so the import leaves the table unchanged.
            if (!valid)
            {
                amendFrequencyBandparameters.clear();
                amendFrequencyBandparameters.addAll(myAntennaDeviceModel.getAntennaBands(true));
            }
        }
        else
        {
            amendFrequencyBandparameters.addAll(myAntennaDeviceModel.getAntennaBands(true));
        }
    }

    /**
     * Map each label text to its field; used as keys by setComponentText(Map getBTSparameters)
     **/
    protected void getMapComponents(Map<Object, Object> componentCollection)
    {
        // The keys are the same label texts validateBTSParameters uses for its maps, which is how
        // imported values find their fields. Subclasses can add entries; the base
        // setComponentMapEntryValue acts only on PTextField values.
        componentCollection.put(myAntModelLabel.getText(), myAntModelField);
        componentCollection.put(myAntSerialLabel.getText(), myAntSerialField);
        componentCollection.put(myAntBearingLabel.getText(), myAntBearingField);
        componentCollection.put(myInstallDateLabel.getText(), myInstallDateField);
        componentCollection.put(myInstallerIDLabel.getText(), myInstallerIDField);
        componentCollection.put(myBTSIDLabel.getText(), myBTSIDField);
        componentCollection.put(mySectorIDLabel.getText(), mySectorIDField);
    }

    private void setComponentText(Map<String, Object> getBTSparameters)
    {
        // The insertion-ordered map fills the fields in a fixed order. Lookups use the label text.
        Map<Object, Object> componentCollections = new LinkedHashMap<Object, Object>();
        getMapComponents(componentCollections);
        Iterator iter = componentCollections.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Missing or empty imported values are skipped, so those fields keep their current
            // text. Values are cast to String, and validateBTSParameters only stores Strings.
            if (getBTSparameters.get(key) != null && !((String)getBTSparameters.get(key)).isEmpty())
            {
                setComponentMapEntryValue(getBTSparameters, key, value);
            }
        }
    }

    protected void setComponentMapEntryValue(Map<String, Object> getBTSparameters,
                                             Object key,
                                             Object value)
    {
        // Setting the text fires the field's document listener, which stores the imported value in
        // the model.
        if (value instanceof PTextField)
        {
            ((PTextField)value).setText((String)getBTSparameters.get(key));
        }
    }

    /**
     * Set model value to component.
     */
    protected void setComponentText()
    {
        // Each setText fires a document listener that writes the same value back into the model.
        myAntModelField.setText(myAntennaDeviceModel.getAntennaModelNumber());
        myAntSerialField.setText(myAntennaDeviceModel.getAntennaSerialNumber());
        // myDotValue stands for a bearing that is only a dot; show it as "."
        if (myAntennaDeviceModel.getAntennaBearing() == null)
        {
            myAntBearingField.setText(null);
        }
        else if (myAntennaDeviceModel.getAntennaBearing().doubleValue() == myDotValue)
        {
            try
            {
                // Trace of the listener calls: removing all text stores null, inserting "0."
                // stores 0.0, and removing the leading "0" leaves "." and stores the sentinel
                // again. The model ends with the value it started with.
                Document doc = myAntBearingField.getDocument();
                doc.remove(0, doc.getLength());
                doc.insertString(0, "0.", null);
                doc.remove(0, 1);
            }
            catch (BadLocationException e)
            {
                // The cleared field makes the listener store null.
                myAntBearingField.setText(null);
            }
        }
        else
        {
            myAntBearingField.setText(myAntennaDeviceModel.getAntennaBearing().toString());
        }
        myInstallDateField.setText(myAntennaDeviceModel.getInstallationDate());
        myInstallerIDField.setText(myAntennaDeviceModel.getInstallerID());
        myBTSIDField.setText(myAntennaDeviceModel.getBTSID());
        mySectorIDField.setText(myAntennaDeviceModel.getSectorID());
    }

    /**
     * Set UI elements as enabled/disabled.
     *
     * @param editable
     */
    public void setComponentsEnabled(boolean editable)
    {
        // Only the editable band table is switched. The read-only copy stays as it is.
        myAdditonalTitle.setEnabled(editable);
        myInfoLabel.setEnabled(editable);
        myImportFromBTSButton.setEnabled(editable);

        myAntModelLabel.setEnabled(editable);
        myAntModelField.setEnabled(editable);
        myAntSerialLabel.setEnabled(editable);
        myAntSerialField.setEnabled(editable);
        myAntBearingLabel.setEnabled(editable);
        myAntBearingField.setEnabled(editable);
        myAntBearingRangeLabel.setEnabled(editable);
        myInstallDateLabel.setEnabled(editable);
        myInstallDateField.setEnabled(editable);
        myInstallerIDLabel.setEnabled(editable);
        myInstallerIDField.setEnabled(editable);
        myBTSIDLabel.setEnabled(editable);
        myBTSIDField.setEnabled(editable);
        mySectorIDLabel.setEnabled(editable);
        mySectorIDField.setEnabled(editable);
        // The table is the last component switched here.
        myAntBandTable.setEnabled(editable);
    }

    /**
     * Each setText("") makes the listeners store an empty string, or null for the bearing. Bands
     * are reset only when a model is set. The table is not told about the reset here.
     */
    public void clearInfo()
    {
        myAntModelField.setText("");
        myAntSerialField.setText("");
        myAntBearingField.setText("");
        myInstallDateField.setText("");
        myInstallerIDField.setText("");
        myBTSIDField.setText("");
        mySectorIDField.setText("");

        // Without a model there are no bands to reset.
        if (myAntennaDeviceModel != null)
        {
            myAntennaDeviceModel.resetAntennaBands();
        }
    }

    /**
     * Display warning message object of certain invalid values of additional data.
     *
     * @return boolean
     */
    public boolean showWarningMessage(Map<String, Object> invalidBTSparameters)
    {
        // Builds one line per invalid entry, in the order it was recorded. The line is the key
        // text before its first ":", then ":", then the value. Example: key "Bearing:" with value
        // 400 gives "Bearing:400".
        StringBuilder msg = new StringBuilder();

        Iterator iter = invalidBTSparameters.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            Object key = entry.getKey();
            // Keys built from message patterns may contain ":"; only the part before the first one
            // is shown.
            String[] strKeys = ((String)key).split(":");

            Object val = entry.getValue();
            msg.append(strKeys[0] + ":" + val + "\n");
        }

        String message = TextUtils.format("AntDeviceAdditionData.ImportFromBTSMessageText", msg);

        String userChoice = StaticDialogs.getConfirmationDialog(myRB.getString("AntDeviceAdditionData.ImportFromBTSMessageTitle"),
                                                                myRB.getString("Continue_Import_Confirm_Txt"),
                                                                message,
                                                                new String[]{"AntDeviceAdditionData.ImportFromBTSMessageContinue", "CancelButton"},
                                                                0,
                                                                null);
        // A null result or "-1" counts as a declined dialog. Only the continue option returns
        // true; choosing cancel also returns false.
        if (null == userChoice || "-1".equals(userChoice))
        {
            return false;
        }

        return "AntDeviceAdditionData.ImportFromBTSMessageContinue".equals(userChoice);
    }

    /**
     * Get additional data from site configuration file.
     */
    private void showAdditionalDataFromSiteConf()
    {
        // The invalid map keeps insertion order so the warning lists problems in the order they
        // were checked. The order of the correct map does not matter, because setComponentText
        // walks the component map instead.
        Map<String, Object> invalidBTSparameters = new LinkedHashMap<String, Object>();
        Map<String, Object> correctBTSparameters = new HashMap<String, Object>();
        List amendFrequencyBandparameters = new ArrayList();

        // Field values are checked first and band values after, and all findings go into one
        // invalid map.
        validateBTSParameters(invalidBTSparameters, correctBTSparameters);
        // validate the band table only when it is supported
        if (!myAntennaDeviceModel.isParamUnsupported("antBandList"))
        {
            validateFrequencyBand(invalidBTSparameters, amendFrequencyBandparameters);
        }

        // With any invalid value, accepted values are applied only if the user chooses to
        // continue. With none, they are applied without asking.
        if (!invalidBTSparameters.isEmpty())
        {
            if (showWarningMessage(invalidBTSparameters))
            {
                setComponentText(correctBTSparameters);
                setTableComponetValue(amendFrequencyBandparameters);
            }
        }
        else
        {
            setComponentText(correctBTSparameters);
            setTableComponetValue(amendFrequencyBandparameters);
        }

        // These run whether or not the user continued. The model records its site configuration
        // data, and the layout is rebuilt so read-only labels show the new values.
        myAntennaDeviceModel.storeAdditionalDataInSCF();
        refreshUI();
    }

    /**
     * Set frequency band table value.
     *
     * @param amendFrequencyBandparameters
     */
    @SuppressWarnings("unchecked")
    private void setTableComponetValue(List amendFrequencyBandparameters)
    {
        // The model's band list is replaced first, then the editable table is told to reload every
        // row from it. The read-only table's copy model is not fired here.
        myAntennaDeviceModel.setAntennaBands(amendFrequencyBandparameters);

        // The editable table's model is expected to be an AntennaFrequencyBandTableModel, as
        // installed by initFrequencyBandTable.
        AntennaFrequencyBandTableModel tabelModel = (AntennaFrequencyBandTableModel)myAntBandTable.getModel();
        tabelModel.fireTableDataChanged();
    }

    /**
     * To hide or show the "ImportFromBTSButton" button.
     */
    public void updateImportFromBTSButtonState(boolean isVisible)
    {
        // Has an effect only if layoutUI added the button, which depends on the import button
        // flag.
        myImportFromBTSButton.setVisible(isVisible);
    }

    /**
     * Sends insert, remove and attribute-change events to one callback, so subclasses see every
     * change the same way.
     */
    abstract class DocumentListenerAdapter implements DocumentListener
    {

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            documentChanged(e);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            documentChanged(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            documentChanged(e);
        }

        /**
         * Returns the whole document text, not just the changed part. A BadLocationException gives
         * the empty string, which the bearing listener treats as no bearing.
         */
        protected String getText(DocumentEvent e)
        {
            try
            {
                return e.getDocument().getText(0, e.getDocument().getLength());
            }
            catch (BadLocationException ex)
            {
                return "";
            }
        }

        abstract void documentChanged(DocumentEvent e);

    }

    /**
     * Key listener writing the edited cell text into the band table model.
     */
    class TextFieldKeyListener implements KeyListener
    {
        @Override
        public void keyPressed(KeyEvent e)
        {
        }

        @Override
        public void keyReleased(KeyEvent e)
        {
            // Assumes the selected cell is the one being edited. With no selection, row and column
            // are -1.
            int row = myAntBandTable.getSelectedRow();
            int column = myAntBandTable.getSelectedColumn();
            AntennaFrequencyBandTableModel myTabelModel =
                 (AntennaFrequencyBandTableModel)myAntBandTable.getModel();
            PTextField textField = (PTextField)e.getSource();
            String value = textField.getText();
            // The raw text is stored as a String, whatever the column's type.
            myTabelModel.setValueAt(value, row, column);
        }

        @Override
        public void keyTyped(KeyEvent e)
        {

        }
    }

    /**
     * Restore the additional data from a backup model.
     */
    public void revertData(AntennaDeviceBackupModel backupModel)
    {
        // A null backup does nothing. Fields are restored first, then the band list, which also
        // refreshes the table.
        if (backupModel != null)
        {
            revertComponentText(backupModel);
            setTableComponetValue(backupModel.getAntennaBandList());
        }
    }

    /**
     * revert additional data to compoment.
     */
    protected void revertComponentText(AntennaDeviceBackupModel additionalDataBackupModel)
    {
        // Each setText fires a listener, so restoring the fields also restores the model values.
        myAntModelField.setText(additionalDataBackupModel.getAntennaModelNumber());
        myAntSerialField.setText(additionalDataBackupModel.getAntennaSerialNumber());
        // A null bearing clears the field, so the bearing listener stores null.
        myAntBearingField.setText(additionalDataBackupModel.getAntennaBearing() == null ? null
            : String.valueOf(additionalDataBackupModel.getAntennaBearing()));
        myInstallDateField.setText(additionalDataBackupModel.getInstallationDate());
        myInstallerIDField.setText(additionalDataBackupModel.getInstallerId());
        myBTSIDField.setText(additionalDataBackupModel.getBTSId());
        mySectorIDField.setText(additionalDataBackupModel.getSectorId());
    }

    /**
     * Pairs a component with a layout constraint string and a parameter name. The name drives the
     * unsupported and read-only checks, the row grouping, and the lookup of read-only values.
     */
    protected class DynamicComponent
    {
        /**
         * Shown as it is, or replaced by a label or a table wrapper in getComponentToAdd.
         */
        private JComponent myComponent;
        private String myLayout;
        /**
         * Must match the parameter names the model understands, the same names as the pName values
         * on the annotated labels.
         */
        private String myParam;

        public DynamicComponent(JComponent component,
                                String layout,
                                String param)
        {
            super();

            myComponent = component;
            myLayout = layout;
            myParam = param;
        }

        /**
         * Uses an empty layout constraint; layoutDynamicFields may add skip to it.
         */
        public DynamicComponent(JComponent component,
                                String param)
        {
            this(component, "", param);
        }
    }
}
