/*
 * Edits a site name, a BTS name, one option choice and one text field for each displayable cabinet
 * and board of the model's hardware. load builds the widgets: createComponents, then the
 * afterBuild hook, then rootPanel is attached. reset sets up localization and focus on its first
 * call, and on later calls refreshes the name and preset. save copies the BTSSettingsModel into
 * the widgets, and saveToModel writes them back. The standardFields and customFields maps link
 * each generated field to the hardware object it writes to, so createComponents must run before
 * populate, applyPreset or applyFieldValues.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController2;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The model passed in must be a CommissioningController2 and the settings a BTSSettingsModel,
 * because both are cast without checks.
 */
public class BtsSettingsPanel extends BalloonValidationView implements CommissioningDialog
{
    protected JButton                     actionButton;

    private TextLabel                     buttonLabel;

    protected PTextField                  nameField, valueField;

    protected JComboBox                   comboBox;

    /**
     * Set by ComboSelectionListener on each combo action and stored as filter text by saveToModel;
     * it is null until the combo first fires.
     */
    protected String                      selectedValue;

    protected BasePanel                   fieldsPanel;

    /**
     * Insertion-ordered, so the first key that applyPreset takes is the field of the first
     * writable, displayable cabinet.
     */
    private Map<PTextField, CabinetUnit>  standardFields;

    /**
     * Left null when FactoryMode is active at build time, because addCustomFields is then skipped.
     */
    private Map<PTextField, BoardModel>   customFields;

    protected BasePanel                   rootPanel;

    protected CommissioningController2    controller;

    /**
     * False until the first reset, which tells one-time setup apart from a later refresh.
     */
    protected boolean                     initialized;

    protected TextLabel                   nameLabel, valueLabel, comboLabel,
            customLabel;

    protected JCheckBox                   checkBox;

    protected TextLabel                   spareLabel;

    protected PTextField                  spareField;

    protected TextLabel                   extraLabel;

    /**
     * A one-way latch: checkModified sets it and nothing here clears it. While it is set, reset
     * skips fillName so that typed text is kept.
     */
    private boolean                       modified;

    /**
     * Resolved once at class load. The entries serve as component names, MigLayout constraints, a
     * localizer name and a resource key, each picked by its fixed index.
     */
    private static final String[] stringTable = new String[]
                                              {
        decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), decode( "" ),
        decode( "" ), decode( "" ), decode( "" ), };

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();

        for ( int index = 0; index < chars.length; index++ )
        {
            int key;

            // The key cycles with position mod 5, so index 7 gives 7 % 5 = 2 and key 121. XOR with
            // the same key undoes itself.
            switch ( index % 5 )
            {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 15;
                    break;
            }

            chars[index] = (char) ( chars[index] ^ key );
        }

        // intern returns the pooled instance, so equal results share one String object.
        return new String( chars ).intern();
    }

    /**
     * Only stores references here; the widgets are built later by load.
     */
    public BtsSettingsPanel(MvcModel model, CommissioningModel settings)
    {
        super(model, settings);

        this.controller = (CommissioningController2) model;

        initialized = false;
    }

    /**
     * Throws ClassCastException if the settings object is not a BTSSettingsModel.
     */
    public BTSSettingsModel getModel()
    {
        return (BTSSettingsModel) super.getSettings();
    }

    /**
     * Needs load to have run first, since nameField, valueField and the field maps are null before
     * it.
     */
    public void saveToModel()
    {
        getModel().setSiteName(nameField.getText());
        getModel().setBtsName(valueField.getText());
        getModel().setFilterText(selectedValue);

        applyFieldValues();
    }

    /**
     * Compares against getUnitName. With unit name "A" and text "AB" the flag is set; null text
     * leaves it unchanged.
     */
    public void checkModified()
    {
        if (!modified)
        {
            String text = nameField.getText();

            if (text != null && !text.equals(getModel().getUnitName()))
            {
                modified = true;
            }
        }
    }

    /**
     * Copies each field's text into its mapped cabinet, then its mapped board, in map order.
     */
    protected void applyFieldValues()
    {
        for (PTextField field : standardFields.keySet())
        {
            if (null != field)
            {
                standardFields.get(field).setValue(field.getText());
            }
        }
        // Uses the same condition that decided whether customFields was built.
        if (!FactoryMode.isActive())
        {
            for (PTextField field : customFields.keySet())
            {
                if (null != field)
                {
                    customFields.get(field).setValue(field.getText());
                }
            }
        }
    }

    @Override
    public boolean isAdditionallyValid()
    {
        // Only the site name must be non-empty; reset passes this result to the controller.
        return hasText(nameField.getDocument());
    }

    @Override
    public void save()
    {
        // Despite its name, this loads the model into the widgets; writing back is done by
        // saveToModel.
        populate();
    }

    protected void populate()
    {
        fillName();

        applyPreset();

        // Replaces the combo model with a fresh copy of the options each time.
        DefaultComboBoxModel model = new DefaultComboBoxModel(getModel()
                .getOptions());
        comboBox.setModel(model);
        comboBox.setName(stringTable[7]);
        // setSelectedIndex fires an action event, so ComboSelectionListener copies the item into
        // selectedValue. -1 clears the selection, and any other out-of-range index throws
        // IllegalArgumentException.
        comboBox.setSelectedIndex(getModel().getSelectedIndex());
    }

    /**
     * Affects only the first standard field. A non-empty unit-name value is written to the cabinet
     * and the field is locked; otherwise the field is left editable.
     */
    protected void applyPreset()
    {
        if (!standardFields.isEmpty())
        {
            PTextField field = standardFields.keySet().iterator().next();

            String s1 = getModel().getUnitNameValue();

            if (s1 != null && s1.length() > 0)
            {
                if (standardFields.containsKey(field))
                {
                    standardFields.get(field).setValue(s1);
                }

                field.setText(s1);
                field.setEnabled(false);
            }
            else
            {
                field.setEnabled(true);
            }
        }
    }

    protected void fillName()
    {
        // In manual mode a missing unit name leaves nameField as it is. In other modes it falls
        // back to the editable cell name. For example, with an empty unit name and cell name "C1",
        // the field shows "C1" and stays enabled.
        if (getModel().getCommissionInfo().getMode()
                .equals(CommissionMode.MANUAL))
        {
            if (getModel().getUnitName() != null
                    && getModel().getUnitName().length() > 0)
            {
                nameField.setText(getModel().getUnitName());
                // The site name is written to the model at once, so it is set even if saveToModel
                // never runs.
                getModel().setSiteName(getModel().getUnitName());
                nameField.setEnabled(false);
            }
        }
        else
        {
            if (getModel().getUnitName() != null
                    && getModel().getUnitName().length() > 0)
            {
                nameField.setText(getModel().getUnitName());
                getModel().setSiteName(getModel().getUnitName());
                nameField.setEnabled(false);
            }
            else
            {
                nameField.setText(getModel().getCellName());
                nameField.setEnabled(true);
            }
        }
    }

    protected void addFieldsPanel()
    {
        rootPanel.add(fieldsPanel, stringTable[20]);
    }

    protected void createComponents()
    {
        // site name field
        nameLabel = new TextLabel();
        nameLabel.setName(stringTable[15]);
        nameLabel.setLabelType(WidgetConstants.LABEL_TYPE_NORMAL);

        // Only this field gets a document listener, which matches isAdditionallyValid checking
        // only this field.
        nameField = TextFieldFactory.createTextField(BTSSettingsModel.getMinValue(),true);
        nameField.setColumns(24);
        nameField.setMandatoryEntry(true);
        nameField.setName(stringTable[10]);
        nameField.getDocument().addDocumentListener(this);

        nameLabel.setLabelFor(nameField);

        // bts name field
        valueLabel = new TextLabel();
        valueLabel.setName(stringTable[8]);
        valueLabel.setLabelType(WidgetConstants.LABEL_TYPE_NORMAL);

        valueField = TextFieldFactory.createTextField(BTSSettingsModel.getMaxValue(),true);
        valueField.setColumns(24);
        valueField.setName(stringTable[16]);

        valueLabel.setLabelFor(valueField);

        // options combo box
        comboLabel = new TextLabel();
        comboLabel.setName(stringTable[12]);
        comboLabel.setLabelType(WidgetConstants.LABEL_TYPE_NORMAL);

        comboBox = new JComboBox();
        comboBox.setEditable(false);
        comboBox.addActionListener(new ComboSelectionListener());
        comboBox.setName(stringTable[13]);

        comboLabel.setLabelFor(comboBox);

        checkBox = new JCheckBox();
        checkBox.setName(stringTable[9]);

        buttonLabel = new TextLabel();
        buttonLabel.setName(stringTable[11]);
        buttonLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);

        actionButton = new JButton();
        actionButton.setName(stringTable[14]);
        actionButton.addActionListener(new ActionButtonListener());

        createLabelsPanel();
    }

    protected void createLabelsPanel()
    {
        customLabel = new TextLabel();
        customLabel.setName(stringTable[17]);
        customLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);

        // The header label is added first, then the cabinet fields, then the board fields unless
        // factory mode is on.
        fieldsPanel = new BasePanel(new MigLayout(stringTable[18]));

        fieldsPanel.add(customLabel, stringTable[19]);

        addStandardFields();

        if (!FactoryMode.isActive())
        {
            addCustomFields();
        }
    }

    protected void onInit()
    {

    }

    @Override
    public void load()
    {
        // afterBuild runs before rootPanel is attached, so subclasses can add to it first.
        rootPanel = new BasePanel(new MigLayout());

        createComponents();

        afterBuild();

        add(rootPanel, stringTable[21]);

        // A missing resource key makes getString throw MissingResourceException.
        setMessage(resourceBundle.getString(stringTable[22]));
    }

    protected void afterBuild()
    {

    }

    private void addCustomFields()
    {
        List<BoardModel> boards = getModel().getHardware().getBoards();

        // The capacity is sized by the full list, although hidden boards are skipped.
        customFields = new LinkedHashMap<PTextField, BoardModel>(boards.size());

        TextLabel label = null;
        PTextField field = null;

        for (BoardModel board : boards)
        {
            if (!board.isDisplayable())
            {
                continue;
            }

            label = new TextLabel();
            // Concatenating with "" turns a null name into the text "null".
            label.setText(board.getName() + "");
            label.setLabelType(WidgetConstants.LABEL_TYPE_NORMAL);

            fieldsPanel.add(label);

            field = TextFieldFactory.createTextField(BTSSettingsModel.getDefaultValue(),true);
            field.setColumns(24);
            field.setText(getModel().getProperty(board.getName()));
            // The component name is the board name without spaces plus a fixed suffix, e.g. "Main
            // Board" becomes "MainBoard" followed by the suffix.
            field.setName(board.getName().replace(" ", "") + stringTable[1]);
            label.setLabelFor(field);
            fieldsPanel.add(field, stringTable[0]);

            customFields.put(field, board);
        }
    }

    private void addStandardFields()
    {
        List<CabinetUnit> cabinets = getModel().getHardware().getCabinets();

        standardFields = new LinkedHashMap<PTextField, CabinetUnit>(
                cabinets.size());

        TextLabel label = null;
        PTextField field = null;

        for (CabinetUnit cabinet : cabinets)
        {
            // Read-only or hidden cabinets get no field, so applyFieldValues never writes to them.
            if (cabinet.isReadOnly() || !cabinet.isDisplayable())
            {
                continue;
            }

            label = new TextLabel();
            label.setText(cabinet.getName() + "");
            label.setLabelType(WidgetConstants.LABEL_TYPE_NORMAL);
            // Takes the first character of the mnemonic's string form; an empty string form would
            // throw StringIndexOutOfBoundsException.
            label.setDisplayedMnemonic(String.valueOf(cabinet.getMnemonic())
                    .charAt(0));

            fieldsPanel.add(label);

            field = TextFieldFactory
                            .createTextField(
                                    BTSSettingsModel.getDefaultValue(),
                                    true);
            field.setColumns(24);
            field.setText(getModel().getProperty(cabinet.getName()));
            field.setName(cabinet.getName().replace(" ", "") + stringTable[6]);
            label.setLabelFor(field);
            fieldsPanel.add(field, stringTable[5]);

            standardFields.put(field, cabinet);
        }
    }

    protected void addButtons()
    {
        rootPanel.add(buttonLabel, stringTable[2]);
        rootPanel.add(actionButton, stringTable[3]);
    }

    @Override
    public ViewState createRequest()
    {
        return ViewState.create();
    }

    public boolean validate()
    {
        return isAdditionallyValid();
    }

    @Override
    public void reset()
    {
        if (!initialized)
        {
            // Runs only once, so the adapter is never attached twice.
            Localizer localizer = LocalizerFactory.create(stringTable[4]);
            localizer.setResourceBundle(resourceBundle);
            localizer.attach(new SwingLocalizerAdapter(this));

            controller.setAdditionallyValid(isAdditionallyValid());

            // invokeLater defers the focus request until the pending UI events have run, after the
            // panel is shown.
            SwingUtilities.invokeLater(new FocusRequestTask(this));

            initialized = true;

            // The first call skips fillName and applyPreset.
            return;
        }

        // do not reset name input
        if (!modified)
        {
            fillName();
        }

        // The subclass hook runs before applyPreset, so model changes it makes reach the first
        // cabinet field.
        onRefresh();
        applyPreset();

        initialized = true;
    }

    protected void onRefresh()
    {

    }

    @Override
    public void dismiss()
    {

    }

    @Override
    public void dismissWith(Object arg0)
    {

    }

    @Override
    public void showMessage(ViewState arg0)
    {

    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public PTextField getSpareField()
    {
        return spareField;
    }

    public PTextField getNameField()
    {
        return nameField;
    }

    public PTextField getValueField()
    {
        return valueField;
    }

    public JComboBox getComboBox()
    {
        return comboBox;
    }

    /**
     * Returns the live map itself, so callers see and change the panel's own mapping.
     */
    public Map<PTextField, CabinetUnit> getStandardFieldMap()
    {
        return standardFields;
    }

    public Map<PTextField, BoardModel> getCustomFieldMap()
    {
        return customFields;
    }

    @Override
    public CommissioningModel getSettings()
    {
        return getModel();
    }

    private class ActionButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Dismissal goes through the controller; this panel's own dismiss methods do nothing.
            controller.dismiss();
        }
    }

    private class ComboSelectionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent arg0)
        {
            // Throws ClassCastException if an option is not a String; with no selection the value
            // becomes null.
            selectedValue = (String) comboBox.getSelectedItem();
        }
    }
}
