/*
 * Swing commissioning page for RET settings: a list of entries on the left and, for the selected
 * entry, combos, radio buttons, name fields, an enable checkbox with a ranged value field and an
 * antenna panel. refreshContent builds the widgets in a fixed order and registers the view as a
 * ModelListener on the RETSettingsModel; build and populate then sort the entries and set the
 * starting selection. List selection, buttons and model callbacks all run the same chain of
 * updateRadioSelection, updateView and updateEnabled, which copies the selected entry into the
 * widgets and sets what is enabled. Protected no-op hooks let subclasses add buttons, rows and
 * extra work.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.view.CommissioningController;
import com.nokia.em.bts.common.commissioning.controller.RetController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ItemListModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.OptionComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RetRamlObject;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.bts.common.util.ui.RamlTooltipBinder;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.gui.common.DialogFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.ComponentBase;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.FieldWidths;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Locked mode, read from settingsModel.isLocked, makes the page read-only: name fields become
 * value labels, the three buttons are never created or laid out, and combos and text documents are
 * left untouched by updateView.
 */
public class RetSettingsView extends CommissioningPanel
    implements ModelListener
{
    //framework controls
    protected JPanel panel;
    /**
     * Wraps optionList; its preferred size set in createLabels is later overwritten by
     * adjustPreferredSize.
     */
    protected JScrollPane scrollPane;

    private StatusLabel itemLabel;
    protected StatusLabel secondaryLabel;
    protected StatusLabel comboLabel;
    private StatusLabel firstTextLabel;
    private JComponent firstTextField;
    private StatusLabel secondTextLabel;
    private JComponent secondTextField;
    protected StatusLabel selectedItemLabel;
    private StatusLabel listLabel;
    
    /**
     * Main item combo on the model's main combo model; updateView hides it in favour of
     * selectedItemLabel when the model reports the selection as not valid.
     */
    protected ComboBoxEditorField itemCombo;
    /**
     * Whichever of itemCombo or selectedItemLabel updateView last chose to show; updateEnabled,
     * onUpdate and onChanged act on this reference.
     */
    protected JComponent activeItemComponent;

    protected ComboBoxEditorField selectionCombo;
    protected ComboBoxEditorField secondCombo;

    //Translator bundle for fields
    protected Translator resourceBundle2;
    /**
     * Third button; only created when unlocked, so it stays null in locked mode, which
     * updateEnabled checks before using it.
     */
    private JButton applyButton;
    
    /**
     * Shares the model's first button model, so its enabled state follows the model; clicking
     * applies the first value name.
     */
    protected JComponent selectButton;
    protected JComponent actionButton;
    /**
     * One radio per model choice, created in buildLayout and all in buttonGroup, so selecting one
     * deselects the others.
     */
    protected List<JRadioButton> radioButtons;
    protected ButtonGroup buttonGroup;
    /**
     * Same object as the superclass model, cast once in the constructor.
     */
    protected RETSettingsModel settingsModel;
    protected JList optionList;
    /**
     * Antenna panel for the selected entry's RET unit, made by createRetComponent and given a unit
     * by updateRetModel.
     */
    @RAMLSupport(moNames = { "RET" }, moClasses = { RetRamlObject.class })
    protected AntennaPanelBase retComponent;
    /**
     * Package-private so ToggleAction and ClearFieldTask can read its state.
     */
    JCheckBox enableCheckBox;

    private StatusLabel inputLabel;
    private StatusLabel rangeLabel;
    /**
     * Integer input validated against the CommissioningModel range; refreshFields points it at the
     * selected entry's power document.
     */
    PTextField valueField;
    /**
     * Horizontal indent before inputLabel; updateFieldStates hides it together with the checkbox
     * for direct-type entries.
     */
    protected Component spacer;

    // string constants, decoded once at class load
    private static final String[] STRINGS;

    /**
     * Every text constant the view uses as a component name, layout constraint, action key,
     * keystroke or translation key is read from STRINGS by fixed index, so reordering the encoded
     * array changes which text each use gets.
     */
    static
    {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            // All class-level constants share one set of five masks; the nested classes call
            // decode with their own masks.
            STRINGS[i] = decode(encoded[i], 47, 9, 1, 123, 76);
        }
    }

    // reverses the XOR mask applied to an encoded string constant
    private static String decode(String text, int mask0, int mask1, int mask2, int mask3, int mask4)
    {
        // The mask cycles with the character position: index 0 uses mask0, index 4 uses mask4, and
        // index 7 uses mask2 because 7 % 5 = 2.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            // XOR is its own inverse, so applying the same mask restores the character.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned so equal constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * The model must be a RETSettingsModel; any other CommissioningModel3 fails the cast with
     * ClassCastException.
     */
    public RetSettingsView(MvcController controller,
                       CommissioningModel3 model)
    {
        super(controller, model);
        settingsModel = (RETSettingsModel) model;
        // getClass returns the runtime class, so a subclass gets the translator for its own class.
        resourceBundle2 = TranslatorFactory.getInstance().getTranslator(getClass());
    }

    @Override
    public void refreshContent()
    {
        // Order matters: createTextFields calls createButtons and must precede createLabels, which
        // links labels to the text fields; buildLayout needs every widget including retComponent;
        // registering after the build means model callbacks reach finished widgets;
        // adjustPreferredSize overrides the scroll pane size from createLabels.
        setCaption(resourceBundle2.translate(STRINGS[65]));
        createFields();
        buildExtras();
        createTextFields();
        createLabels();
        createRetComponent();
        buildLayout();
        settingsModel.register(this);
        adjustPreferredSize();
    }

    /**
     * Hook run after createFields and before the text fields, labels and antenna panel exist.
     */
    protected void buildExtras()
    {
        // optional extra work
    }

    /**
     * Editability and the extended flag of the type info are passed once, at construction of the
     * panel.
     */
    protected void createRetComponent()
    {
        retComponent = new AntennaPanel(isEditable(), getRetModel().getTypeInfo().isExtended());
    }

    /**
     * A subclass returning false keeps updateRetModel from calling setRetSelectionVisible, though
     * updateComponents still calls it.
     */
    protected boolean isEditable()
    {
        return true;
    }

    /**
     * Sorts the entries and selects row 0 before the list listener is attached, so these steps do
     * not run selectIndex. The entry selected before sorting is located again: if it now sits at
     * any index other than 0, for example 2, or is missing (-1), onSelectionChanged receives it
     * and the model's current entry.
     */
    @Override
    public void build()
    {
        CommissioningModel selected = getRetModel().getSelectedEntry();
        Collections.sort(getRetModel().getEntries());
        optionList.setSelectedIndex(0);
        
        if (getRetModel().getEntries().indexOf(selected) != 0)
        {
            getRetModel().onSelectionChanged(selected, getRetModel().getSelectedEntry());
        }
        updateRadioSelection();
        updateView();
        updateEnabled();
        optionList.addListSelectionListener(new SelectionHandler());
    }

    /**
     * Sets the initial focus, reports page validity and restores the list selection for an active
     * previously selected entry.
     */
    @Override
    public void populate()
    {
        CommissioningModel selected = getRetModel().getSelectedEntry();
        Collections.sort(getRetModel().getEntries());

        // set the focus
        if (settingsModel.getSelectedEntry().isActive())
        {
            // An active entry puts focus on the list; otherwise, when unlocked, the list selection
            // is cleared and focus goes to the select button, which exists only unlocked.
            optionList.requestFocusInWindow();
        }
        else if (!settingsModel.isLocked())
        {
            optionList.clearSelection();
            selectButton.requestFocusInWindow();
        }

        ((RetController) getController()).setPageValid(isInputValid());

        // Sorting may have moved the entry, so its position is found again by equals before
        // selecting it in the list and the model.
        if (getRetModel().getEntries().size() > 0 && null != selected && selected.isActive())
        {
            int index = findIndex(selected);
            optionList.setSelectedIndex(index);
            selectIndex(index);
        }
        updateView();
    }

    /**
     * Linear search by equals; for entries [A, B, C] and item C it returns 2, and a missing item
     * returns 0 so the first row is used.
     */
    private int findIndex(CommissioningModel item)
    {
        int i = 0;
        for (CommissioningModel model : getRetModel().getEntries())
        {
            if (model.equals(item))
            {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * The value field validates on focus loss against CommissioningModel.minValue and maxValue,
     * and its column count is derived from the same range by FieldWidths.
     */
    private void createFields()
    {
        enableCheckBox = new JCheckBox(new ToggleAction(this));
        enableCheckBox.setName(STRINGS[42]);

        inputLabel = StatusLabel.createFieldLabel();
        inputLabel.setName(STRINGS[40]);
        valueField = new PTextField();
        valueField.setValidateOnFocusLost(true);
        valueField.addValidator(new RangeValidator(CommissioningModel.minValue, CommissioningModel.maxValue));
        valueField.setColumns(FieldWidths.columnsForRange(CommissioningModel.minValue, CommissioningModel.maxValue, null));
        inputLabel.setLabelFor(valueField);
        rangeLabel = StatusLabel.createHintLabel();
        // Hint text is the minimum, a separator constant, then the maximum.
        String minRange = "" + String.valueOf(CommissioningModel.minValue) + STRINGS[41] + String.valueOf(CommissioningModel.maxValue) + "";
        rangeLabel.setText(minRange);
    }

    /**
     * Puts the checkbox on its own row, then a sub-panel with the spacer and input label, then the
     * value field and range hint; subclasses can override the arrangement.
     */
    protected void layoutFields(JPanel panel)
    {
        panel.add(enableCheckBox, STRINGS[3]);
        JPanel line2 = new JPanel(new MigLayout(STRINGS[4]));
        panel.add(line2);
        spacer = Box.createHorizontalStrut(10);
        line2.add(spacer, STRINGS[0]);
        line2.add(inputLabel, STRINGS[5]);
        panel.add(valueField, STRINGS[1]);
        panel.add(rangeLabel, STRINGS[2]);
    }
    
    protected void layoutExtras(JPanel panel)
    {
        // optional extra fields
    }

    /**
     * Called only unlocked, from createTextFields. The apply button reaches refresh by a click
     * through RefreshListener and by a keystroke through its WHEN_IN_FOCUSED_WINDOW input map and
     * its action map.
     */
    private void createButtons()
    {
        createSelectButton();
        createActionButton();
        applyButton = new JButton();
        applyButton.setModel(settingsModel.getThirdButtonModel());
        applyButton.setName(STRINGS[16]);
        applyButton.addActionListener(new RefreshListener(this));

        Action refreshAction = new RefreshAction(this);
        applyButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(STRINGS[18]), STRINGS[17]);
        applyButton.getActionMap().put(STRINGS[19], refreshAction);
    }

    /**
     * Button state comes from the model's first button model; clicking runs applySelection with
     * the first value name.
     */
    protected void createSelectButton()
    {
        selectButton = new JButton();
        ((JButton)selectButton).setModel(settingsModel.getFirstButtonModel());
        selectButton.setName(getSelectName());
        ((JButton)selectButton).addActionListener(new SetFirstValueListener(this));
    }

    /**
     * Overridable component name for the select button.
     */
    protected String getSelectName()
    {
        return STRINGS[46];
    }
    
    /**
     * Button state comes from the model's second button model; clicking runs applySelection with
     * the second value name.
     */
    protected void createActionButton()
    {
        actionButton = new JButton();
        ((JButton)actionButton).setModel(settingsModel.getSecondButtonModel());
        actionButton.setName(STRINGS[38]);
        ((JButton)actionButton).addActionListener(new SetSecondValueListener(this));
    }

    /**
     * Hook first, then the model drops its selected entry and the list follows the model's new
     * index before the update chain runs. If the newly selected entry is inactive, the list
     * selection is cleared and focus moves to the select button.
     */
    protected void refresh()
    {
        onRefresh();
        settingsModel.removeSelectedEntry();
        optionList.setSelectedIndex(settingsModel.getSelectedIndex());
        updateRadioSelection();
        updateView();
        updateEnabled();

        if (!settingsModel.getSelectedEntry().isActive())
        {
            updateEnabled();
            optionList.clearSelection();
            selectButton.requestFocusInWindow();
        }
        repaint();
    }

    protected void onRefresh()
    {
        // optionally do extra work
    }

    /**
     * Shared by the select and action buttons: the model selects the given name, the list follows
     * the model's index, and the form is updated.
     */
    public void applySelection(String name)
    {
        settingsModel.selectName(name);
        optionList.setSelectedIndex(settingsModel.getSelectedIndex());
        updateRadioSelection();
        updateView();
        updateEnabled();
        if (settingsModel.getEntryCount() == 1 && settingsModel.getSelectedEntry().isActive())
        {
            updateEnabled();
        }
        // In non-extended mode, once the select button ends up disabled, focus moves to the apply
        // button.
        if (!getRetModel().getTypeInfo().isExtended() && !selectButton.isEnabled())
        {
            applyButton.requestFocusInWindow();
        }
        repaint();
    }

    /**
     * With exactly one group representative the confirmation lists its alt name, name, a type word
     * chosen by isDirectType and a unit taken from the group name, followed by a closing line. Two
     * or more representatives only log a debug message, and they and an empty map all return
     * ConfirmationRequest.none().
     */
    @Override
    public ConfirmationRequest getSettings()
    {
        Map<String, CommissioningModel> groupRepresentatives = getRetModel().getGroupRepresentatives();
        if (groupRepresentatives.size() > 0)
        {
            StringBuilder builder = new StringBuilder();
            ConfirmationRequest request = ConfirmationRequest.create(resourceBundle.translate(STRINGS[73]), getDialogCaption(), "");
            if (groupRepresentatives.size() == 1)
            {

                for (String groupName : groupRepresentatives.keySet())
                {
                    CommissioningModel model = groupRepresentatives.get(groupName);
                    // The unit is the last element of the split group name, trimmed.
                    String unit = groupName.split("")[groupName.split("").length - 1].trim();
                    String altName = model.getAltNameDocument().getValue();
                    String name = model.getNameDocument().getValue();
                    String string = model.isDirectType() ? STRINGS[75] : STRINGS[74];
                    builder.append(ComponentUtils.formatText(
                            resourceBundle.translate(STRINGS[72]),
                            altName,
                            name,
                            string,
                            unit) + "\n");
                }
                builder.append("\n" + resourceBundle.translate(STRINGS[77]));
                request.setDetails(builder.toString());
                return request;
            }
            else
            {
                Logger.getLogger(getClass()).debug(STRINGS[76]);
            }
        }
        return ConfirmationRequest.none();
    }

    /**
     * Shows the entries as a table under the dialog title and a note, parented on the frame of the
     * UserInterface service, with a single action.
     */
    public void showDialog(Map<String, CommissioningModel> list)
    {
        List<List<String> > table = buildTable(list);
        String note = resourceBundle.translate(STRINGS[66]);
        LayoutPanel panel = createTablePanel(getDialogTitle(),
                note, table);
        DialogFactory.show(
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                getDialogCaption(),
                getDialogCaption(),
                panel,
                null, new Action[] { DialogFactory.createAction(STRINGS[67]) });
    }

    /**
     * Overridable title for the table dialog.
     */
    protected String getDialogTitle()
    {
        return resourceBundle.translate(STRINGS[43]);
    }

    /**
     * Overridable caption, used by both showDialog and getSettings.
     */
    protected String getDialogCaption()
    {
        return resourceBundle.translate(STRINGS[37]);
    }

    /**
     * The first row holds the three translated headings; each map entry then adds a row of alt
     * name, name and unit in the map's key order. An empty map gives only the heading row.
     */
    protected List<List<String>> buildTable(Map<String, CommissioningModel> list)
    {
        List<List<String> > table = new ArrayList<List<String> >();
        String headingName = resourceBundle.translate(STRINGS[68]);
        String heading2 = resourceBundle.translate(STRINGS[70]);
        String heading3 = resourceBundle.translate(STRINGS[69]);
        headingName.length();
        heading2.length();
        heading3.length();
        List<String> heading = new ArrayList<String>();
        heading.add(headingName);
        heading.add(heading2);
        heading.add(heading3);
        table.add(heading);
        for (String mo : list.keySet())
        {
            CommissioningModel model = list.get(mo);
            String altName = model.getAltNameDocument().getValue();
            String name = model.getNameDocument().getValue();
            // Unlike getSettings, this unit value is not trimmed.
            String unit = mo.split("")[mo.split("").length - 1];

            List<String> row = new ArrayList<String>();
            row.add(altName);
            row.add(name);
            row.add(unit);
            table.add(row);
        }
        return table;
    }
    


    //radio button support

    protected void updateRadioSelection()
    {
        // When the selected entry is assigned but the model reports its unit id's name as used up,
        // a fixed name is assigned to it first. Then each radio whose stored value equals the
        // entry's value key is selected; if none match, the previous radio stays selected.
        if (settingsModel.getSelectedEntry().isAssigned() && settingsModel.isNameUsedUp(settingsModel.getSelectedEntry().getRetUnit().getUnitId()))
        {
            settingsModel.assignNameToSelected(STRINGS[39]);
        }
        for (JRadioButton button : radioButtons)
        {
            selectMatching(button);
        }
    }

    /**
     * Compares the value stored in the button's action with the selected entry's value key.
     */
    private void selectMatching(JRadioButton button)
    {
        String key = settingsModel.getSelectedEntry().getValueKey();
        if (button.getAction().getValue(STRINGS[71]).equals(key))
        {
            button.setSelected(true);
        }
    }

    /**
     * Copies the selected entry into the widgets, then records which item component is active and
     * refreshes the antenna panel.
     */
    protected void updateView()
    {
        refreshFields();
        onFieldsChanged();

        selectedItemLabel.setText(settingsModel.getMainComboModel().getSelectedItem().toString());
        // JComboBox fires an action event even when the same item is set again, so the modified
        // flag is raised first and ComboChangeListener consumes it instead of clearing fields.
        if (itemCombo.getSelectedItem().equals(settingsModel.getMainComboModel().getSelectedItem()))
        {
            settingsModel.setModified(true);
        }

        itemCombo.setSelectedItem(settingsModel.getMainComboModel().getSelectedItem());
        // Locked mode writes the names into value labels; unlocked mode swaps the text fields onto
        // the entry's own name documents, so typing edits those documents directly.
        if (settingsModel.isLocked())
        {
            ((StatusLabel) firstTextField).setText(settingsModel.getSelectedEntry().getNameDocument().getValue());
            ((StatusLabel) secondTextField).setText(settingsModel.getSelectedEntry().getAltNameDocument().getValue());
        }
        else
        {
            selectionCombo.setSelectedItem(settingsModel.getFirstComboModel().getSelectedItem());
            secondCombo.setSelectedItem(settingsModel.getSecondComboModel().getSelectedItem());
            ((PTextField) firstTextField).setDocument(settingsModel.getSelectedEntry().getNameDocument());
            ((PTextField) secondTextField).setDocument(settingsModel.getSelectedEntry().getAltNameDocument());
        }

        // A valid selection shows the editable combo; otherwise the plain label takes its place.
        if (getRetModel().isSelectionValid())
        {
            activeItemComponent = itemCombo;
            
            selectedItemLabel.setVisible(false);
        }
        else
        {
            activeItemComponent = selectedItemLabel;
            itemCombo.setVisible(false);
        }

        activeItemComponent.setVisible(true);
        scrollPane.repaint();
        activeItemComponent.repaint();

        selectionCombo.refreshValidation();
        selectionCombo.repaint();
        secondCombo.repaint();
        firstTextField.repaint();
        updateRetModel();
    }
    
    /**
     * Entries without a RET unit leave the antenna panel showing its previous unit.
     */
    protected void updateRetModel()
    {
        RetUnit unit = settingsModel.getSelectedEntry().getRetUnit();
        if (null != unit)
        {
            retComponent.setModel(unit, settingsModel.getSelectedEntry().getConfigIndex());
            if (isEditable())
            {
                retComponent.setRetSelectionVisible(shouldShowRet());
            }
        }
    }

    /**
     * The checkbox needs unlocked mode, an active entry and a unit reference. Direct-type entries
     * hide it and the spacer because isEditActive ignores the checkbox for them. The value input
     * is enabled and mandatory only while editing is active, and locked mode hides the field since
     * refreshFields shows the value in the range label.
     */
    protected void updateFieldStates()
    {
        CommissioningModel model = settingsModel.getSelectedEntry();
            
        // enable/disable value input 
        enableCheckBox.setEnabled( !settingsModel.isLocked() && model.isActive() && hasSelection());
        spacer.setVisible(!model.isDirectType());
        enableCheckBox.setVisible(!model.isDirectType());

        inputLabel.setEnabled(model.isActive() && isEditActive());
        valueField.setEnabled(model.isActive() && isEditActive());
        rangeLabel.setEnabled(model.isActive() && isEditActive());
        valueField.setMandatoryEntry(isEditActive());

        if (settingsModel.isLocked())
        {
            valueField.setVisible(false);
        }
    }
    
    protected void onFieldStates()
    {
        // optionally update more fields
    }

    /**
     * Runs on edits of the power document, where refreshFields registered this view as listener:
     * re-sets the number, recomputes entry states and the tree, then reports validity to a
     * controller that must be a CommissioningController.
     */
    @Override
    protected void updateValidity(DocumentEvent e)
    {
        CommissioningModel model = settingsModel.getSelectedEntry();
        model.setNumber(model.getNumber());

        settingsModel.updateEntryStates();
        settingsModel.onTreeUpdated();
        ((CommissioningController) getController()).setValid(isInputValid());
    }

    /**
     * The RET unit is only read when locked, so unlocked entries always return false, even without
     * a unit.
     */
    protected boolean shouldShowRet()
    {
        RetUnit unitRef = settingsModel.getSelectedEntry().getRetUnit();
        return settingsModel.isLocked() && !unitRef.isSingleRet();
    }
    
    /**
     * Each radio is labelled and named by the choice text and carries the choice value in its
     * RadioAction; a new ButtonGroup replaces any earlier one.
     */
    private List<JRadioButton> createRadioButtons()
    {
        List<ChoiceItem> items = settingsModel.getChoices();
        List<JRadioButton> list = new ArrayList<JRadioButton>();
        buttonGroup  = new ButtonGroup();

        for (ChoiceItem item : items)
        {
            JRadioButton button = new JRadioButton(new RadioAction(item.toString(), (String) item.getValue()));
            button.setMargin(new Insets(1, 2, 1, 2));
            button.setName(item.toString());
            list.add(button);
            buttonGroup.add(button);
        }
        return list;
    }

    /** selects an index on the optionList **/
    private void selectIndex(int index)
    {
        //set the model's selected index 
        settingsModel.setSelectedIndex(index);

        // Runs after the model index changes, so every update step reads the newly selected entry.
        updateRadioSelection();
        updateView();
        updateEnabled();        
    }
   
    /**
     * Returns the RETSettingsModel through getRetModel.
     */
    @Override
    public CommissioningModel3 getModel()
    {
        return getRetModel();
    }

    public RETSettingsModel getRetModel()
    {
        return (RETSettingsModel)super.getModel();
    }
    
    /**
     * Default of 0; subclasses can override it.
     */
    protected int getOperatingMode()
    {
        return 0;
    }

    /**
     * Valid only when computeRowCount returns 0; any positive count makes the page invalid.
     */
    @Override
    protected boolean isInputValid()
    {
        return settingsModel.computeRowCount()==0;
    }

    /**
     * Sets every widget's enabled state from the selected entry and the can-edit predicates, then
     * refreshes radios, antenna panel and tooltips.
     */
    protected void updateEnabled()
    {
        updateFieldStates();
        onFieldStates();

        boolean isEntrySelected = true;

        // When unlocked an entry counts as selected only if the active combo's index is above 0,
        // so the first item never counts; locked mode always counts as selected.
        if (!settingsModel.isLocked())
        {
            isEntrySelected = ((ComboBoxEditorField)activeItemComponent).getSelectedIndex()>0;
        }

        if (applyButton != null)
        {
            // The apply button, absent in locked mode, is enabled only for multi-entry models.
            applyButton.setEnabled(settingsModel.isMultiEntry());
        }
        CommissioningModel model = settingsModel.getSelectedEntry();

        scrollPane.setEnabled(model.isActive());
        optionList.setEnabled(model.isActive());
        
        itemLabel.setEnabled(model.isActive() && canEditItem());
        activeItemComponent.setEnabled(model.isActive() && canEditItem());
        comboLabel.setEnabled(model.isActive() && canEditFirstCombo());
        selectionCombo.setEnabled(isEntrySelected && model.isActive() && canEditFirstCombo());
        selectionCombo.refreshValidation();
        secondCombo.setEnabled(isEntrySelected && model.isActive() && canEditSecondCombo());
        firstTextLabel.setEnabled(model.isActive() && canEditFirst());
        firstTextField.setEnabled(model.isActive() && canEditFirst());

        secondTextLabel.setEnabled(model.isActive() && canEditTexts());
        secondTextField.setEnabled(model.isActive() && canEditTexts());
        // Mandatory markers are set only unlocked, when the name fields are text fields.
        if (!settingsModel.isLocked())
        {
            ((PTextField)firstTextField).setMandatoryEntry(isMandatoryFirst());
            ((PTextField)secondTextField).setMandatoryEntry(isMandatorySecond());
        }

        updateRadios(isEntrySelected, model);
        updateRadioSelection();
        updateComponents();
        updateLabels(settingsModel.getSelectedEntry().isDirectType());

        repaint();
    }

    /**
     * Chooses direct or non-direct tooltip keys for six labels; all six use the same preserve
     * text.
     */
    protected void updateLabels(boolean direct)
    {
        String preserveText = direct ? STRINGS[52] : STRINGS[48];

        RamlTooltipBinder.showTooltip(inputLabel, preserveText, direct ? STRINGS[54] : STRINGS[55]);
        RamlTooltipBinder.showTooltip(itemLabel, preserveText, direct ? STRINGS[57] : STRINGS[60]);
        RamlTooltipBinder.showTooltip(secondaryLabel, preserveText, direct ? STRINGS[53] : STRINGS[58]);
        RamlTooltipBinder.showTooltip(comboLabel, preserveText, direct ? STRINGS[56] : STRINGS[59]);
        RamlTooltipBinder.showTooltip(firstTextLabel, preserveText, direct ? STRINGS[49] : STRINGS[61]);
        RamlTooltipBinder.showTooltip(secondTextLabel, preserveText, direct ? STRINGS[51] : STRINGS[50]);
    }

    /**
     * The secondary label follows selection and activity; each radio uses isRadioEnabled.
     */
    protected void updateRadios(boolean isEntrySelected, CommissioningModel model)
    {
        secondaryLabel.setEnabled(isEntrySelected && model.isActive());
        for (JRadioButton button : radioButtons)
        {
            button.setEnabled(isRadioEnabled(isEntrySelected, model));
        }
    }
    
    /**
     * Radios need an active entry, a counted selection, and not the combination of an empty first
     * combo with a used-up unit name.
     */
    protected boolean isRadioEnabled(boolean isEntrySelected, CommissioningModel model)
    {
        return (model.isActive() && !matchesEmpty(model.getRetUnit().getUnitId())) && isEntrySelected && model.isActive();
    }

    /**
     * True only when the first combo shows the empty option and the unit id's name is used up; a
     * null combo selection gives false.
     */
    private boolean matchesEmpty(String id)
    {
        return ((selectionCombo.getSelectedItem() != null) && selectionCombo.getSelectedItem().toString().equals(OptionComboBoxModel.EMPTY) && settingsModel.isNameUsedUp(id));
    }

    /**
     * Antenna components are editable only for active entries where canEditComponents holds.
     */
    protected void updateComponents()
    {
        CommissioningModel model = settingsModel.getSelectedEntry();
        retComponent.setComponentsEnabled(model.isActive() && canEditComponents());
        retComponent.setRetSelectionVisible(shouldShowRet());
    }

    /**
     * Locked mode allows editing; unlocked mode needs a unit reference on the selected entry.
     */
    public boolean canEditFirst()
    {
        return settingsModel.isLocked() ? true : settingsModel.getSelectedEntry().getUnitRef() != null;
    }

    private boolean isMandatoryFirst()
    {
        return settingsModel.getSelectedEntry().isNameMandatory();
    }

    /**
     * Same rule as canEditFirst: always when locked, otherwise only with a unit reference.
     */
    public boolean canEditComponents()
    {
        return settingsModel.isLocked() ? true : settingsModel.getSelectedEntry().getUnitRef() != null;
    }

    /**
     * Same rule again, applied to the second name field and its label.
     */
    public boolean canEditTexts()
    {
        return settingsModel.isLocked() ? true : settingsModel.getSelectedEntry().getUnitRef() != null;
    }

    private boolean isMandatorySecond()
    {
        return settingsModel.getSelectedEntry().isAltNameMandatory();
    }

    /**
     * Subclasses can override to lock the item combo.
     */
    public boolean canEditItem()
    {
        return true;
    }

    /**
     * Never for one fixed value key; otherwise allowed if the entry has item 0, or has a unit
     * reference whose name is not used up. Example: no item 0, a unit reference and a used-up name
     * give false.
     */
    public boolean canEditFirstCombo()
    {
        CommissioningModel model = settingsModel.getSelectedEntry();
        return !model.getValueKey().equals(STRINGS[64]) && (model.getItem(0) != null || model.getUnitRef() != null && !settingsModel.isNameUsedUp(model.getRetUnit().getUnitId()));
    }

    /**
     * The second combo needs item 0 on the selected entry.
     */
    public boolean canEditSecondCombo()
    {
        return settingsModel.getSelectedEntry().getItem(0) != null;
    }

    @Override
    public void onResult(ConfirmationRequest confirmation)
    {
    }

    /**
     * Model callback: re-enables widgets and, when unlocked, reloads the active combo's items.
     */
    @Override
    public void onUpdate()
    {
        updateEnabled();
        if (!settingsModel.isLocked())
        {
            ((ComboBoxEditorField)activeItemComponent).reloadItems();
        }
    }

    /**
     * Returns early while optionList does not exist yet; otherwise acts like onUpdate after
     * revalidating the list.
     */
    @Override
    public void onChanged(Object source)
    {
        if(optionList== null)
        {
            return;
        }
        optionList.revalidate();
        updateEnabled();
        if (!settingsModel.isLocked())
        {
            ((ComboBoxEditorField) activeItemComponent).reloadItems();
        }
    }

    /**
     * Locked mode uses read-only value labels and creates no buttons; unlocked mode creates the
     * buttons, then two 12-column mandatory text fields.
     */
    private void createTextFields()
    {
         if (settingsModel.isLocked())
         {
             firstTextField = StatusLabel.createValueLabel();
             secondTextField = StatusLabel.createValueLabel();
             return;
         }

         createButtons();

         firstTextField = new PTextField();
         firstTextField.setName(STRINGS[14]);

         ((PTextField) firstTextField).setColumns(12);
         secondTextField = new PTextField();
         secondTextField.setName(STRINGS[15]);
         ((PTextField) secondTextField).setColumns(12);
         ((PTextField) firstTextField).setMandatoryEntry(true);
         ((PTextField) secondTextField).setMandatoryEntry(true);
     }

    /**
     * Builds the list title, entry list, item combo, combos and field labels; it runs after
     * createTextFields so the labels can point at the name fields.
     */
    private void createLabels()
    {
        listLabel = new StatusLabel();
        listLabel.setLabelType(LabelType.TITLE);
        listLabel.setName(STRINGS[10]);
        int sizeMode = ComponentBase.getSizeMode();
        optionList = new JList<>(settingsModel.getEntryListModel());
        optionList.setName(STRINGS[6]);
        // Cell width is 100 plus 3 per size-mode step, so size mode 2 gives 106; the height is a
        // fixed 16 pixels.
        Dimension dimension = new Dimension(100 + sizeMode * 3, 16);
        optionList.setFixedCellHeight(dimension.height);
        optionList.setVisibleRowCount(12);
        optionList.setCellRenderer(new DuplicateEntryRenderer(settingsModel.getEntryListModel()));
        // Scroll bar policies 20 and 30 are the Swing vertical and horizontal as-needed values;
        // selection mode 0 below is single selection.
        scrollPane = new JScrollPane(optionList, 20, 30);
        scrollPane.setPreferredSize(new Dimension(dimension.width, 250));
        optionList.setSelectionMode(0);
        listLabel.setLabelFor(optionList);
        selectedItemLabel = StatusLabel.createValueLabel();
        // The main combo starts as the active item component; updateView may later switch to
        // selectedItemLabel.
        itemCombo = new ComboBoxEditorField(settingsModel.getMainComboModel());
        itemCombo.setName(STRINGS[9]);
        itemCombo.setEmptyItem(OptionComboBoxModel.EMPTY);
        itemCombo.setMandatoryEntry(true);
        itemCombo.addActionListener(new ComboChangeListener(this));
        activeItemComponent = itemCombo;
        itemLabel = new StatusLabel();
        itemLabel.setLabelType(LabelType.FIELD);
        itemLabel.setName(STRINGS[13]);
        itemLabel.setLabelFor(activeItemComponent);
        secondaryLabel = new StatusLabel();
        secondaryLabel.setLabelType(LabelType.FIELD);
        secondaryLabel.setName(STRINGS[12]);
        comboLabel = new StatusLabel();
        comboLabel.setLabelType(LabelType.FIELD);
        comboLabel.setName(STRINGS[8]);
        // createCombos calls comboLabel.setLabelFor, so comboLabel must already exist here.
        createCombos();
        firstTextLabel = new StatusLabel();
        firstTextLabel.setLabelType(LabelType.FIELD);
        firstTextLabel.setName(STRINGS[7]);
        firstTextLabel.setLabelFor(firstTextField);
        secondTextLabel = new StatusLabel();
        secondTextLabel.setLabelType(LabelType.FIELD);
        secondTextLabel.setName(STRINGS[11]);
        secondTextLabel.setLabelFor(secondTextField);
    }

    /**
     * Overrides the createLabels size with a fixed height of 335 and a width by size mode: 205 for
     * 0, 235 for 2 and 255 for any other mode.
     */
    private void adjustPreferredSize()
    {
        int sizeMode = ComponentBase.getSizeMode();
        if (0 == sizeMode)
        {
            scrollPane.setPreferredSize(new Dimension(205, 335));
            return;
        }
        if (2 == sizeMode)
        {
            scrollPane.setPreferredSize(new Dimension(235, 335));
            return;
        }
        scrollPane.setPreferredSize(new Dimension(255, 335));
    }

    /**
     * Empties the form for the selected entry when the main combo is set to empty; the casts need
     * unlocked mode, where the name fields are text fields.
     */
    protected void clearFields()
    {
        //clear the checkbox and fields

        enableCheckBox.setSelected(false);
        if (!settingsModel.getSelectedEntry().isDirectType())
        {
            // Only non-direct entries drop to level 0; direct entries keep their level.
            settingsModel.getSelectedEntry().setLevel(0);
        }

        // The reset runs later on the event thread, after the checkbox is unchecked above, so
        // ClearFieldTask clears the value.
        scheduleFieldReset();
        selectionCombo.setSelectedIndex(0);
        secondCombo.setSelectedIndex(0);
        ((PTextField)firstTextField).setText("");
        ((PTextField)secondTextField).setText("");
        retComponent.clear();
    }

    /**
     * Direct-type entries are editable whenever hasSelection holds; other entries also need the
     * enable checkbox ticked.
     */
    public boolean isEditActive()
    {
        if (settingsModel.getSelectedEntry().isDirectType())
        {
            return settingsModel.isLocked() ? true : settingsModel.getSelectedEntry().getUnitRef() != null;
        }
        else
        {
            return hasSelection() && enableCheckBox.isSelected();
        }
    }

    /**
     * Always true when locked; unlocked it needs a unit reference on the selected entry.
     */
    public boolean hasSelection()
    {
        return settingsModel.isLocked() ? true : settingsModel.getSelectedEntry().getUnitRef() != null;
    }

    protected void onFieldsChanged()
    {
        // optionally update more fields
    }

    /**
     * Locked mode mirrors the unit's RET enabled flag and shows the power value in the range
     * label, or blank when disabled or empty. Unlocked mode ticks the checkbox for level 1 and
     * puts the value field on the entry's power document.
     */
    private void refreshFields()
     {
         CommissioningModel model = settingsModel.getSelectedEntry();
         if (settingsModel.isLocked())
         {
             enableCheckBox.setSelected(model.getRetUnit().isRetEnabled());
             valueField.setDocument(model.getPowerDocument());
             rangeLabel.setText(model.getRetUnit().isRetEnabled() && !model.getPowerDocument().isEmpty() ? String.valueOf(model.getPowerDocument().getValue()) : "");
             return;
         }
         enableCheckBox.setSelected(model.getLevel() == 1);
         valueField.setDocument(model.getPowerDocument());
         // Removing before adding keeps a single registration of this view on the document even
         // when the same entry is refreshed again.
         model.getPowerDocument().removeDocumentListener(this);
         model.getPowerDocument().addDocumentListener(this);
         scheduleFieldReset();
     }

    /**
     * Deferred with invokeLater so the clear runs after the current event finishes;
     * package-private for ToggleAction.
     */
    final void scheduleFieldReset()
    {
        SwingUtilities.invokeLater(new ClearFieldTask(this));
    }

    /**
     * The first combo is mandatory and has the empty option; the second combo has neither setting.
     */
    protected void createCombos()
    {
        selectionCombo = new SelectionCombo(this, settingsModel.getFirstComboModel());
        selectionCombo.setName(STRINGS[44]);
        comboLabel.setLabelFor(selectionCombo);
        selectionCombo.setMandatoryEntry(true);
        selectionCombo.setEmptyItem(OptionComboBoxModel.EMPTY);

        secondCombo = new ComboBoxEditorField(settingsModel.getSecondComboModel());
        secondCombo.setName(STRINGS[45]);
    }

    /**
     * Left side: list title, then the list with the select button, extras and apply button when
     * unlocked. Right side: item row, radio row, header hook, combo row, name fields, footer hook,
     * value fields and extras, then the antenna panel. Radios are created here, so
     * updateRadioSelection needs this method to have run.
     */
    private void buildLayout()
    {
        panel = new LayoutPanel(new MigLayout(STRINGS[34]));

        panel.add(listLabel, STRINGS[32]);
        JPanel buttonPanel = new JPanel(new MigLayout(STRINGS[23]));
        buttonPanel.add(scrollPane, STRINGS[35]);
        if (!settingsModel.isLocked())
        {
            buttonPanel.add(selectButton, STRINGS[21]);
            addPanelExtras(buttonPanel);
            buttonPanel.add(applyButton, STRINGS[30]);
        }
        panel.add(buttonPanel, STRINGS[31]);
        JPanel itemPanel = new JPanel(new MigLayout(STRINGS[24]));
        itemPanel.add(itemLabel);
        itemPanel.add(selectedItemLabel, STRINGS[27]);
        itemPanel.add(itemCombo, STRINGS[28]);
        itemPanel.add(secondaryLabel, STRINGS[22]);
        radioButtons = createRadioButtons();
        JPanel subPanel = new JPanel(new MigLayout(STRINGS[29]));
        for (JRadioButton button : radioButtons)
        {
            subPanel.add(button);
        }
        itemPanel.add(subPanel, STRINGS[33]);
        addPanelHeader(itemPanel);
        addComboRow(itemPanel);
        itemPanel.add(firstTextLabel);
        itemPanel.add(firstTextField, STRINGS[26]);
        itemPanel.add(secondTextLabel);
        itemPanel.add(secondTextField, STRINGS[20]);
        addPanelFooter(itemPanel);
        layoutFields(itemPanel);
        layoutExtras(itemPanel);
        panel.add(itemPanel);
        panel.add(retComponent, STRINGS[36]);
        panel.add(Box.createVerticalGlue());
        panel.add(Box.createHorizontalGlue());
        add(panel, STRINGS[25]);

        //localize the ui
        localize();
    }

    /**
     * Binds this panel to a localizer using the class translator resourceBundle2.
     */
    protected void localize()
    {
        Localizer localizer = LocalizerFactory.create(STRINGS[47]);
        localizer.setResourceBundle(resourceBundle2);
        localizer.bind(new SwingLocalizerBinding(this));
    }

    protected void addPanelExtras(JPanel panel)
    {
        // optional extra buttons
    }

    protected void addPanelHeader(JPanel panel)
    {
        // optional extra rows before the combo row
    }

    protected void addPanelFooter(JPanel panel)
    {
        // optional extra rows after the text fields
    }
    
    /**
     * Overridable combo row: label, first combo, second combo.
     */
    protected void addComboRow(JPanel panel)
    {
        panel.add(this.comboLabel);
        panel.add(selectionCombo, STRINGS[62]);
        panel.add(secondCombo, STRINGS[63]);
    }

    /** marks list entries whose group key is shared by the selected entry **/
    private class DuplicateEntryRenderer extends HighlightingCellRenderer
    {
        /**
         * Rebuilt from the whole list on each isHighlighted call.
         */
        private final List<EntryKey> keys = new ArrayList<>();

        public DuplicateEntryRenderer(ItemListModel itemListModel)
        {
            super(itemListModel);
        }

        /**
         * Highlights a row only when its group key equals the selected entry's and two or more
         * list entries share that key. Example: rows A, B, C with A and C in one group and A
         * selected highlight A and C but not B. Each call scans the whole list, so painting n rows
         * costs n squared group-key lookups.
         */
        @Override
        protected boolean isHighlighted(int index)
        {
            keys.clear();
            for (int i = 0; i < listModel.getSize(); i++)
            {
                keys.add(new EntryKey((CommissioningModel) listModel.getElementAt(i)));
            }
            CommissioningModel element = (CommissioningModel) listModel.getElementAt(index);
            CommissioningModel selected = RetSettingsView.this.getRetModel().getSelectedEntry();
            EntryKey key = new EntryKey(element);
            if (key.equals(new EntryKey(selected)))
            {
                return Collections.frequency(keys, key) > 1;
            }
            return false;
        }

        /**
         * Wraps an entry so that equals compares the model's group keys rather than the entries
         * themselves.
         */
        private final class EntryKey
        {
            private CommissioningModel entry;
            private static final String NULL_ENTRY_MESSAGE = decode("", 83, 9, 111, 104, 2);

            EntryKey(CommissioningModel entry)
            {
                this.entry = entry;
                if (this.entry == null)
                {
                    // Null entries are rejected, so equals and getGroupKey never receive a null
                    // entry.
                    throw new IllegalArgumentException(NULL_ENTRY_MESSAGE);
                }
            }

            @Override
            public int hashCode()
            {
                int result = 31 * 1 + getOuterType().hashCode();
                return 31 * result + (entry == null ? 0 : entry.hashCode());
            }

            private DuplicateEntryRenderer getOuterType()
            {
                return DuplicateEntryRenderer.this;
            }

            @Override
            public boolean equals(Object other)
            {
                if (this == other)
                {
                    return true;
                }
                if (!(other instanceof EntryKey))
                {
                    return false;
                }
                EntryKey key = (EntryKey) other;
                // Two keys are equal when the model gives both entries equal group keys.
                return RetSettingsView.this.settingsModel.getGroupKey(entry).equals(RetSettingsView.this.settingsModel.getGroupKey(key.entry));
            }
        }
    }

    private class SelectionHandler implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent event)
        {
            // Skips adjusting events and cleared selections, where the index is -1.
            if (!event.getValueIsAdjusting() && RetSettingsView.this.optionList.getSelectedIndex() >= 0)
            {
                RetSettingsView.this.selectIndex(RetSettingsView.this.optionList.getSelectedIndex());
            }
        }
    }

    /**
     * Clicking passes the event's action command to selectValueKey; with no command key set on the
     * action, Swing uses the button text, so the model gets the choice label.
     */
    private class RadioAction extends AbstractAction
    {
        private static final String VALUE_KEY = decode("", 13, 52, 92, 94, 63);

        public RadioAction(String name, String value)
        {
            super(name);
            // Stores the choice value under this class's own key.
            putValue(VALUE_KEY, value);
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            RetSettingsView.this.settingsModel.selectValueKey(event.getActionCommand());
        }
    }
    
}
