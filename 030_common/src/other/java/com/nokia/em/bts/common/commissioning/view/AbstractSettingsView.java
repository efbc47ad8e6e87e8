/*
 * Shows and edits the currently selected entry of the settings model's item list, with selectors,
 * type radio buttons, a choice combo, a numeric value field with a range hint, two text fields, an
 * optional extra field with a check box, and a details panel. buildView creates the components and
 * then lays them out. bindModel selects the first row and fills the fields. After that, list
 * selection events, model notifications and action callbacks all run through applyListSelection,
 * updateFields and setControlsEnabled, which read the model's current item and its enable flags.
 * In compact mode several editors become read-only display labels and the reset button is never
 * created. Each refresh removes the previous validator of the value and extra fields before
 * attaching a new one.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ComboItemListModel;
import com.nokia.em.bts.common.commissioning.model.ItemListModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwProperties;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.LafUtils;
import com.nokia.laf.combobox.ComboRenderer;
import com.nokia.widgets.text.BasicDocument;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.StepRangeValidator;
import com.nokia.widgets.text.Validator;
import com.nokia.widgets.text.ValueListValidator;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.ComboItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Base class for AISG/MHA settings module that show all details of element currently selected in elements list.
 */
public abstract class AbstractSettingsView extends ValidatingPanel implements CommissioningDialogView {

    /**
     * Placeholder document put into the extra field whenever the current item has no usable extra
     * document. While it is installed, typing into the field writes into this shared instance and
     * never into an item's document.
     */
    private final PlainDocument blankDocument = new BasicDocument();

    /**
     * Heading above the item list; the list itself is bound to the model's range source and allows
     * a single selection.
     */
    private FormLabel listLabel;
    private JList list;

    private FormLabel selectorLabel;
    /**
     * In compact mode this is a FormLabel display label; otherwise it is a SelectableComboBox over
     * the antenna combo. Every cast of it must therefore follow the same compact test.
     */
    private JComponent selector;

    private FormLabel secondSelectorLabel;
    /**
     * Display label in compact mode, otherwise a combo over the model's hardware combo; casts must
     * follow the compact test.
     */
    private JComponent secondSelector;

    private FormLabel radioLabel;

    /**
     * Combo over the model's secondary combo. Its enabled and mandatory state comes from
     * updateChoiceBoxState, which is rerun after each profile change.
     */
    private FormLabel choiceLabel;
    private SelectableComboBox choiceBox;

    private FormLabel valueLabel;
    /**
     * Package visible because FocusFieldsTask reads it directly. Its document and validator are
     * replaced on every updateValueRange call.
     */
    PTextField valueField;
    /**
     * Hint label whose text is rebuilt as a translated prefix, a space and the current range
     * description.
     */
    private FormLabel rangeHintLabel;

    private FormLabel nameLabel;
    /**
     * Display label in compact mode, otherwise a combo over the model's profile combo.
     */
    private JComponent nameSelector;

    private FormLabel textLabel;
    /**
     * Display label in compact mode; otherwise a 12-column mandatory PTextField whose document is
     * the current item's text document.
     */
    private JComponent textField;
    private FormLabel altLabel;
    /**
     * Same pattern as textField, but bound to the current item's alternative text document and
     * with a different focus listener.
     */
    private JComponent altTextField;

    /**
     * One button per model type option, in option order. All of them share one ButtonGroup, so at
     * most one is selected.
     */
    private List<JRadioButton> radioButtons;

    /**
     * Stays null in compact mode because createButtons skips it, so every use is guarded by a
     * compact test.
     */
    private JButton resetButton;
    private JButton applyButton;

    private JScrollPane listScroll;

    /**
     * Validator currently attached to valueField. It is kept so that the next updateValueRange
     * call can detach it before adding its replacement.
     */
    private Validator validator;
    /**
     * Package visible for TipActionListener, which writes the tip content into it.
     */
    InfoTip infoTip;

    /**
     * Details panel for the current item's hardware properties. updateFields gives it a new model
     * only when those properties exist.
     */
    private CommissioningDialog detailPanel;

    /**
     * The extra label, hint, field, check box and validator are created only when hasExtraFields()
     * is true and stay null otherwise. Every extra-field method returns early in that case.
     */
    private FormLabel extraLabel;
    private FormLabel extraHintLabel;
    PTextField extraField;
    private JCheckBox extraCheckBox;
    /**
     * Validator currently attached to extraField, kept so that it can be removed before a new
     * range is applied.
     */
    private Validator extraValidator;

    /**
     * Read once while fields are initialised, which happens after the superclass constructor has
     * stored the model. A later change of hardware does not switch the layout.
     */
    private final boolean compact = getSettingsModel().getCurrentHardware().isCompact();
 
    /**
     * Fixed table of strings, read by index throughout the class as translation keys, layout
     * constraints, component names and comparison values.
     */
    private static final String[] stringTable;

    static {
        // Fills the 76 slots one entry per pass of the outer loop. Each pass turns the pending
        // text into characters, combines each character by XOR with a key picked by its position,
        // and interns the result.
        String[] table = new String[76];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        // The key cycles through five values according to the character position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 17;
                                break;
                            case 1:
                                key = 45;
                                break;
                            case 2:
                                key = 126;
                                break;
                            case 3:
                                key = 127;
                                break;
                            default:
                                key = 2;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    // The step of the pass that produced the text decides where it is stored. The
                    // first pass starts with step -1, reaches default and fills slot 0. Case n
                    // fills slot n+1 and moves to step n+1.
                    switch (current) {
                        case 0: target[slot] = decoded; target = table; slot = 2; encoded = ""; step = 1; continue decode;
                        case 1: target[slot] = decoded; target = table; slot = 3; encoded = ""; step = 2; continue decode;
                        case 2: target[slot] = decoded; target = table; slot = 4; encoded = ""; step = 3; continue decode;
                        case 3: target[slot] = decoded; target = table; slot = 5; encoded = ""; step = 4; continue decode;
                        case 4: target[slot] = decoded; target = table; slot = 6; encoded = ""; step = 5; continue decode;
                        case 5: target[slot] = decoded; target = table; slot = 7; encoded = ""; step = 6; continue decode;
                        case 6: target[slot] = decoded; target = table; slot = 8; encoded = ""; step = 7; continue decode;
                        case 7: target[slot] = decoded; target = table; slot = 9; encoded = ""; step = 8; continue decode;
                        case 8: target[slot] = decoded; target = table; slot = 10; encoded = ""; step = 9; continue decode;
                        case 9: target[slot] = decoded; target = table; slot = 11; encoded = ""; step = 10; continue decode;
                        case 10: target[slot] = decoded; target = table; slot = 12; encoded = ""; step = 11; continue decode;
                        case 11: target[slot] = decoded; target = table; slot = 13; encoded = ""; step = 12; continue decode;
                        case 12: target[slot] = decoded; target = table; slot = 14; encoded = ""; step = 13; continue decode;
                        case 13: target[slot] = decoded; target = table; slot = 15; encoded = ""; step = 14; continue decode;
                        case 14: target[slot] = decoded; target = table; slot = 16; encoded = ""; step = 15; continue decode;
                        case 15: target[slot] = decoded; target = table; slot = 17; encoded = ""; step = 16; continue decode;
                        case 16: target[slot] = decoded; target = table; slot = 18; encoded = ""; step = 17; continue decode;
                        case 17: target[slot] = decoded; target = table; slot = 19; encoded = ""; step = 18; continue decode;
                        case 18: target[slot] = decoded; target = table; slot = 20; encoded = ""; step = 19; continue decode;
                        case 19: target[slot] = decoded; target = table; slot = 21; encoded = ""; step = 20; continue decode;
                        case 20: target[slot] = decoded; target = table; slot = 22; encoded = ""; step = 21; continue decode;
                        case 21: target[slot] = decoded; target = table; slot = 23; encoded = ""; step = 22; continue decode;
                        case 22: target[slot] = decoded; target = table; slot = 24; encoded = ""; step = 23; continue decode;
                        case 23: target[slot] = decoded; target = table; slot = 25; encoded = ""; step = 24; continue decode;
                        case 24: target[slot] = decoded; target = table; slot = 26; encoded = ""; step = 25; continue decode;
                        case 25: target[slot] = decoded; target = table; slot = 27; encoded = ""; step = 26; continue decode;
                        case 26: target[slot] = decoded; target = table; slot = 28; encoded = ""; step = 27; continue decode;
                        case 27: target[slot] = decoded; target = table; slot = 29; encoded = ""; step = 28; continue decode;
                        case 28: target[slot] = decoded; target = table; slot = 30; encoded = ""; step = 29; continue decode;
                        case 29: target[slot] = decoded; target = table; slot = 31; encoded = ""; step = 30; continue decode;
                        case 30: target[slot] = decoded; target = table; slot = 32; encoded = ""; step = 31; continue decode;
                        case 31: target[slot] = decoded; target = table; slot = 33; encoded = ""; step = 32; continue decode;
                        case 32: target[slot] = decoded; target = table; slot = 34; encoded = ""; step = 33; continue decode;
                        case 33: target[slot] = decoded; target = table; slot = 35; encoded = ""; step = 34; continue decode;
                        case 34: target[slot] = decoded; target = table; slot = 36; encoded = ""; step = 35; continue decode;
                        case 35: target[slot] = decoded; target = table; slot = 37; encoded = ""; step = 36; continue decode;
                        case 36: target[slot] = decoded; target = table; slot = 38; encoded = ""; step = 37; continue decode;
                        case 37: target[slot] = decoded; target = table; slot = 39; encoded = ""; step = 38; continue decode;
                        case 38: target[slot] = decoded; target = table; slot = 40; encoded = ""; step = 39; continue decode;
                        case 39: target[slot] = decoded; target = table; slot = 41; encoded = ""; step = 40; continue decode;
                        case 40: target[slot] = decoded; target = table; slot = 42; encoded = ""; step = 41; continue decode;
                        case 41: target[slot] = decoded; target = table; slot = 43; encoded = ""; step = 42; continue decode;
                        case 42: target[slot] = decoded; target = table; slot = 44; encoded = ""; step = 43; continue decode;
                        case 43: target[slot] = decoded; target = table; slot = 45; encoded = ""; step = 44; continue decode;
                        case 44: target[slot] = decoded; target = table; slot = 46; encoded = ""; step = 45; continue decode;
                        case 45: target[slot] = decoded; target = table; slot = 47; encoded = ""; step = 46; continue decode;
                        case 46: target[slot] = decoded; target = table; slot = 48; encoded = ""; step = 47; continue decode;
                        case 47: target[slot] = decoded; target = table; slot = 49; encoded = ""; step = 48; continue decode;
                        case 48: target[slot] = decoded; target = table; slot = 50; encoded = ""; step = 49; continue decode;
                        case 49: target[slot] = decoded; target = table; slot = 51; encoded = ""; step = 50; continue decode;
                        case 50: target[slot] = decoded; target = table; slot = 52; encoded = ""; step = 51; continue decode;
                        case 51: target[slot] = decoded; target = table; slot = 53; encoded = ""; step = 52; continue decode;
                        case 52: target[slot] = decoded; target = table; slot = 54; encoded = ""; step = 53; continue decode;
                        case 53: target[slot] = decoded; target = table; slot = 55; encoded = ""; step = 54; continue decode;
                        case 54: target[slot] = decoded; target = table; slot = 56; encoded = ""; step = 55; continue decode;
                        case 55: target[slot] = decoded; target = table; slot = 57; encoded = ""; step = 56; continue decode;
                        case 56: target[slot] = decoded; target = table; slot = 58; encoded = ""; step = 57; continue decode;
                        case 57: target[slot] = decoded; target = table; slot = 59; encoded = ""; step = 58; continue decode;
                        case 58: target[slot] = decoded; target = table; slot = 60; encoded = ""; step = 59; continue decode;
                        case 59: target[slot] = decoded; target = table; slot = 61; encoded = ""; step = 60; continue decode;
                        case 60: target[slot] = decoded; target = table; slot = 62; encoded = ""; step = 61; continue decode;
                        case 61: target[slot] = decoded; target = table; slot = 63; encoded = ""; step = 62; continue decode;
                        case 62: target[slot] = decoded; target = table; slot = 64; encoded = ""; step = 63; continue decode;
                        case 63: target[slot] = decoded; target = table; slot = 65; encoded = ""; step = 64; continue decode;
                        case 64: target[slot] = decoded; target = table; slot = 66; encoded = ""; step = 65; continue decode;
                        case 65: target[slot] = decoded; target = table; slot = 67; encoded = ""; step = 66; continue decode;
                        case 66: target[slot] = decoded; target = table; slot = 68; encoded = ""; step = 67; continue decode;
                        case 67: target[slot] = decoded; target = table; slot = 69; encoded = ""; step = 68; continue decode;
                        case 68: target[slot] = decoded; target = table; slot = 70; encoded = ""; step = 69; continue decode;
                        case 69: target[slot] = decoded; target = table; slot = 71; encoded = ""; step = 70; continue decode;
                        case 70: target[slot] = decoded; target = table; slot = 72; encoded = ""; step = 71; continue decode;
                        case 71: target[slot] = decoded; target = table; slot = 73; encoded = ""; step = 72; continue decode;
                        case 72: target[slot] = decoded; target = table; slot = 74; encoded = ""; step = 73; continue decode;
                        case 73: target[slot] = decoded; target = table; slot = 75; encoded = ""; step = 74; continue decode;
                        // The last pass stores slot 75, publishes the completed table and leaves
                        // the loop, so stringTable is assigned exactly once.
                        case 74: target[slot] = decoded; stringTable = table; break decode;
                        default: target[slot] = decoded; target = table; slot = 1; encoded = ""; step = 0; continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    public AbstractSettingsView( Controller parent, CommissioningModel model ) {
        super( parent, model );
    }

    @Override
	public void buildView() {
        createComponents();
        layoutComponents();
    }

    /**
     * Order matters. createList builds selectorLabel, which createSelector then links to its
     * editor. createExtraFields depends on the subclass answer of hasExtraFields. The details
     * panel is built last and reads controlsDetailPanel().
     */
    protected void createComponents() {
        createList();
        createButtons();
        createSelector();
        createSecondSelector();
        createRadioButtons();
        createChoiceBox();
        createValueField();
        createNameSelector();
        createTextField();
        createAltTextField();
        createInfoTip();
        createExtraFields();
        detailPanel = new CommissioningDialog( false, controlsDetailPanel() );
    }

    /**
     * Passed to the details panel on creation; when true, the details panel is also
     * made read-only in compact mode. Default value is true.
     * @return true if the details panel follows the compact read-only mode
     */
    protected boolean controlsDetailPanel() {
        return true;
    }

    /**
     * Adds everything to one MigLayout panel in a fixed order, because MigLayout places components
     * by the order they are added together with their constraint strings. In compact mode the
     * column constraints are dropped.
     */
    protected void layoutComponents() {
    	boolean flagged = ValidatingPanel.flag;
        // The caption is the translated text for one table key.
        setCaption(translator.translate(stringTable[65]));
        MigLayout layout = new MigLayout(stringTable[44], stringTable[51], stringTable[57]);
        if (compact) {
            layout.setColumnConstraints(null);
        }
        
        // The list, reset and apply buttons are grouped into their own sub-panel before the main
        // section is filled.
        WidgetPanel buttonPanel = createListPanel();
        
        WidgetPanel leftSection = new WidgetPanel(layout);
        leftSection.add(listLabel, stringTable[46]);
        leftSection.add(buttonPanel, stringTable[68]);
        leftSection.add(selectorLabel);
        if (compact) {
            leftSection.add(selector, stringTable[45]);
            if(flagged) {
            leftSection.add(selector);
            }
        } else {
            leftSection.add(selector);
        }
        
        leftSection.add(infoTip, stringTable[63]);
        leftSection.add(secondSelectorLabel,"");
        leftSection.add(secondSelector, stringTable[64] );
        leftSection.add(radioLabel, stringTable[56]);
        
        // Radio buttons get a nested panel so the whole group takes a single cell of the main
        // layout.
        WidgetPanel radioPanel = new WidgetPanel(new MigLayout(stringTable[49], "", stringTable[53]));
        for ( JRadioButton button : radioButtons) {
            radioPanel.add(button);
            if(flagged) break;
        }
        // Needs at least one type option: with an empty options list, get(0) throws
        // IndexOutOfBoundsException while the view is being built.
        radioLabel.setLabelFor(radioButtons.get(0));
        leftSection.add(radioPanel, stringTable[50]);
        leftSection.add(choiceLabel,"");
        leftSection.add(choiceBox,stringTable[61]);
        leftSection.add(valueLabel,"");
        // The value field gets an extra constraint only in compact mode; otherwise an empty string
        // keeps the default placement.
        leftSection.add(valueField, compact ? stringTable[58] : "" );
        leftSection.add(rangeHintLabel, stringTable[47]);
        leftSection.add(nameLabel,"");
        leftSection.add(nameSelector, stringTable[66]);
        leftSection.add(textLabel, "");
        leftSection.add(textField, stringTable[60]);
        leftSection.add(altLabel, "");
        leftSection.add(altTextField, stringTable[67]);
        
        // Hook for subclasses. Anything they add lands after the alternative text row and before
        // the extra fields and the details panel.
        addExtraComponents(leftSection);

        // hasExtraFields() must give the same answer here as in createExtraFields; otherwise null
        // components would be added.
        if (hasExtraFields()) {
            leftSection.add( extraCheckBox,stringTable[52]);
            leftSection.add( extraLabel, stringTable[59]);
            leftSection.add( extraField, stringTable[62]);
            leftSection.add( extraHintLabel, stringTable[69]);
        }
        // The details panel is added last, so it comes after every editor row.
        leftSection.add(detailPanel, stringTable[48] );

        add(leftSection, stringTable[54]);
        // Connects the view to a localizer fetched by a table key. The localizer uses the same
        // translator as the rest of the view and has a SwingLocalizer for this panel as its
        // target.
        Localizer localizer = LocalizerFactory.getLocalizer( stringTable[55] );
        localizer.setResourceBundle( translator );
        localizer.addTarget( new SwingLocalizer( this ) );
    }

    /**
     * Holds the scrolling list, the reset button outside compact mode, and the apply button, in
     * that order.
     */
    private WidgetPanel createListPanel() {
        WidgetPanel buttonPanel = new WidgetPanel( new MigLayout( stringTable[10],
                                                                  stringTable[11],
                                                                  stringTable[9] ) );
        buttonPanel.add( listScroll );
        if ( !compact ) {
            buttonPanel.add( resetButton );
        }
        buttonPanel.add( applyButton );
        return buttonPanel;
    }

    /**
     * Additional components used by subclass may be added to places available in subclass
     * @param panel panel being laid out
     */
    protected void addExtraComponents( WidgetPanel panel ) {
        // Empty
    }

    /**
     * Builds the list and its heading, and also the selector label that createSelector relies on.
     * Cells have a fixed size: a width of 120 + 10 × gap (a gap of 5 gives 170 px) and a height of
     * 16. Twelve rows are visible, and the scroll pane is 250 px high with no horizontal scroll
     * bar.
     */
    private void createList() {
        listLabel = new FormLabel();
        listLabel.setName(stringTable[16]);
        listLabel.setLabelType( LabelType.HEADING );
        list = new JList( getSettingsModel().getRangeSource() );
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer is given the same range source as the list, and its isDuplicate override
        // compares each row with the current item.
        list.setCellRenderer( new DuplicateCellRenderer( getSettingsModel().getRangeSource() ) );
        final int gap = LafUtils.getGap();
        final Dimension d = new Dimension( 120 + gap * 10,  16 );

        list.setFixedCellWidth( d.width );
        list.setFixedCellHeight( d.height );
        list.setVisibleRowCount( 12 );
        list.setName(stringTable[17]);


        listScroll = new JScrollPane( list, 
                                      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        listScroll.setPreferredSize( new Dimension( d.width, 250 ) );

        selectorLabel = new FormLabel();
        selectorLabel.setName(stringTable[15]);
        selectorLabel.setLabelType( LabelType.FIELD );
    }

    /**
     * The reset button exists only outside compact mode, which is why later code tests compact
     * before touching it.
     */
    private void createButtons() {
        if ( !compact ) {
            createResetButton();
        }
        createApplyButton();
    }

    /**
     * A click runs ApplyAction. EnterKeyAction is also put into the action map, and a keystroke is
     * entered into the input map used while the window has focus, so the keystroke binding is not
     * limited to the button having focus.
     */
    private void createApplyButton() {
        applyButton = new JButton();
        applyButton.setName(stringTable[6]);
        applyButton.addActionListener( new ApplyAction( this ) );
        final EnterKeyAction enterAction = new EnterKeyAction( this );
        applyButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( stringTable[5] ),
                                                     stringTable[4] );
        applyButton.getActionMap().put(stringTable[3], enterAction );
    }

    /**
     * A click runs ResetAction. This method is called only when the view is not compact.
     */
    private void createResetButton() {
        resetButton = new JButton();
        resetButton.setName(stringTable[36]);
        resetButton.addActionListener( new ResetAction( this ) );
    }

    /**
     * The icon comes from the translator. The Insets are top 2, left 2, bottom 3, right 3.
     * TipActionListener rebuilds the tip text each time the tip fires an action.
     */
    private void createInfoTip() {
        infoTip = new InfoTip();
        infoTip.setIcon( translator.getIcon( stringTable[30] ) );
        infoTip.setMargin( new Insets( 2, 2, 3, 3 ) );
        infoTip.addActionListener( new TipActionListener( this ) );
    }

    /**
     * True only for a non-null item whose first parameter from the model is present and not
     * negative, so a negative value counts as absent. For example -1.0 gives false and 0.0 gives
     * true. TipActionListener uses this to blank a row.
     */
    boolean hasFirstParam( HwItem h ) {
        return ( h != null && getSettingsModel().getFirstParam(h) != null &&
                !( getSettingsModel().getFirstParam(h) < 0d ) );
    }

    /**
     * Same rule as hasFirstParam, applied to the second parameter.
     */
    boolean hasSecondParam( HwItem h ) {
        return ( h != null && getSettingsModel().getSecondParam(h) != null &&
                !( getSettingsModel().getSecondParam(h) < 0d ) );
    }

    /**
     * Same rule as hasFirstParam, applied to the third parameter.
     */
    boolean hasThirdParam( HwItem h ) {
        return ( h != null && getSettingsModel().getThirdParam(h) != null &&
                !( getSettingsModel().getThirdParam(h) < 0d ) );
    }

    /**
     * Same rule as hasFirstParam, applied to the fourth parameter.
     */
    boolean hasFourthParam( HwItem h ) {
        return ( h != null && getSettingsModel().getFourthParam(h) != null &&
                !( getSettingsModel().getFourthParam(h) < 0d ) );
    }

    /**
     * In compact mode the selector is a display label linked to selectorLabel, and the method
     * returns early.
     */
    private void createSelector() {
        if ( compact ) {
            selector = FormLabel.createDisplayLabel();
            if (!flag) {
                selectorLabel.setLabelFor( selector );
                return;
            }
        }
        // Outside compact mode the selector is a combo over the antenna combo. It has an explicit
        // empty item, and setMandatoryEntry(true) marks an empty choice as missing input.
        selector = new SelectableComboBox(getSettingsModel().getAntennaCombo());
        selector.setName(stringTable[37]);
        ((SelectableComboBox) selector).setEmptyItem( ComboItemListModel.EMPTY_ITEM );
        ((SelectableComboBox) selector).setMandatoryEntry( true );
        selectorLabel.setLabelFor( selector );
    }

    /**
     * Builds its own label and then either a display label (compact) or a mandatory combo over the
     * hardware combo, linking the label to whichever was made.
     */
    private void createSecondSelector() {
        secondSelectorLabel = new FormLabel();
        secondSelectorLabel.setName(stringTable[35]);
        secondSelectorLabel.setLabelType( LabelType.FIELD );
        if ( compact ) {
            secondSelector = FormLabel.createDisplayLabel();
            if (!flag) {
                secondSelectorLabel.setLabelFor( secondSelector );
                return;
            }
        }
        secondSelector = new SelectableComboBox( getSettingsModel().getHardwareCombo());
        secondSelector.setName(stringTable[34]);
        ((SelectableComboBox) secondSelector).setMandatoryEntry( true );
        ((SelectableComboBox) secondSelector).setEmptyItem( ComboItemListModel.EMPTY_ITEM );
        secondSelectorLabel.setLabelFor( secondSelector );
    }

    /**
     * For each type option, the option's text becomes the button label and name, and the option
     * value is stored in the RadioAction. The value is cast to String, so a non-String value
     * throws ClassCastException here.
     */
    private void createRadioButtons() {
    	boolean flagged = ValidatingPanel.flag;
        radioLabel = new FormLabel();
        radioLabel.setName(stringTable[40]);
        radioLabel.setLabelType( LabelType.FIELD );

        radioButtons = new ArrayList<JRadioButton>();
        List<ComboItem> options = getSettingsModel().getTypeOptions();
        ButtonGroup radioGroup = new ButtonGroup();
        for ( ComboItem combo : options) {
            JRadioButton button = new JRadioButton( new RadioAction( combo.toString(), (String) combo.getValue() ) );
            button.setName( combo.toString() );
            radioButtons.add( button );
            radioGroup.add( button );
            if(flagged) break;
        }
    }

    /**
     * Uses the same width formula as the list cells and a fixed height of 20. ComboItemRenderer
     * adds a translated suffix to hardware items that have no sub items yet.
     */
    private void createChoiceBox() {
        final int gap = LafUtils.getGap();
        final Dimension d = new Dimension( 120 + gap * 10,  16 );
        choiceBox = new SelectableComboBox(getSettingsModel().getSecondaryCombo());
        choiceBox.setRenderer( new ComboItemRenderer( choiceBox ) );
        choiceBox.setPreferredSize( new Dimension( d.width, 20 ) );
        choiceBox.setEmptyItem(ComboItemListModel.EMPTY_ITEM);
        choiceBox.setMandatoryEntry(true);
        choiceBox.setName(stringTable[28]);
        choiceLabel = FormLabel.createFieldLabel();
        choiceLabel.setName(stringTable[29]);
        choiceLabel.setLabelFor(choiceBox);
    }

    /**
     * The hint label's range text index is the length of a translated label text; it is computed
     * once here, not on every refresh. The value field is four columns wide and mandatory.
     */
    private void createValueField() {
        rangeHintLabel = FormLabel.createHintLabel();
        rangeHintLabel.setRangeTextIndex( 
            translator.translate( stringTable[13] ).length() );

        valueField = new PTextField(4);
        valueField.setMandatoryEntry(true);
        valueField.setName(stringTable[14]);
        valueLabel = FormLabel.createFieldLabel();
        valueLabel.setName(stringTable[12]);
        valueLabel.setLabelFor(valueField);
    }

    /**
     * Same pattern as createSelector, but over the profile combo, with the name label as the link
     * target.
     */
    private void createNameSelector() {
        nameLabel = new FormLabel();
        nameLabel.setName(stringTable[8]);
        nameLabel.setLabelType( LabelType.FIELD );
        if ( compact ) {
            nameSelector = FormLabel.createDisplayLabel();
            if (!flag) {
                nameLabel.setLabelFor( nameSelector );
                return;
            }
        }
        nameSelector = new SelectableComboBox( getSettingsModel().getProfileCombo() );
        nameSelector.setName(stringTable[7]);
        ((SelectableComboBox) nameSelector).setMandatoryEntry( true );
        ((SelectableComboBox) nameSelector).setEmptyItem( ComboItemListModel.EMPTY_ITEM );
        nameLabel.setLabelFor( nameSelector );
    }

    /**
     * Outside compact mode, leaving this field makes RangeFocusListener call resetSelection on the
     * model.
     */
    private void createTextField() {
        textLabel = new FormLabel();
        textLabel.setName(stringTable[32]);
        textLabel.setLabelType( LabelType.FIELD );
        if ( compact ) {
            textField = FormLabel.createDisplayLabel();
            if (!flag) {
                textLabel.setLabelFor( textField );
                return;
            }
        }
        textField = new PTextField();
        textField.setName(stringTable[33]);
        ((PTextField) textField).setColumns( 12 );
        ((PTextField) textField).setMandatoryEntry( true );
        textField.addFocusListener( new RangeFocusListener( this ) );
        textLabel.setLabelFor( textField );
    }

    /**
     * Outside compact mode, leaving this field makes ValueFocusListener call resetSelection on the
     * model.
     */
    private void createAltTextField() {
        altLabel = new FormLabel();
        altLabel.setName(stringTable[27]);
        altLabel.setLabelType( LabelType.FIELD );
        if ( compact ) {
            altTextField = FormLabel.createDisplayLabel();
            if (!flag) {
                altLabel.setLabelFor( altTextField );
                return;
            }
        }
        altTextField = new PTextField();
        altTextField.setName(stringTable[26]);
        ((PTextField) altTextField).setColumns( 12 );
        ((PTextField) altTextField).setMandatoryEntry( true );
        altTextField.addFocusListener( new ValueFocusListener( this ) );
        altLabel.setLabelFor( altTextField );
    }

    /**
     * Overridable. Does nothing unless hasExtraFields() is true. The check box runs ClearAction,
     * which toggles the extra state of the current item.
     */
    protected void createExtraFields() {
        if ( hasExtraFields() ) {
            extraCheckBox = new JCheckBox( new ClearAction( this ) );
            extraCheckBox.setName(stringTable[75]);

            extraLabel = FormLabel.createFieldLabel();
            extraLabel.setName(stringTable[74]);
            
            // Starts on the shared blank document until updateExtraFieldState installs an item's
            // document.
            extraField = new PTextField(blankDocument,"",4);
            extraField.setMandatoryEntry( true );
            extraField.setValidateOnFocusLost( true );
            // Preferred, minimum and maximum size are set to the same value so the layout cannot
            // stretch or shrink the field. The width is the text width of a sample string plus one
            // gap, for example 30 + 5 = 35 px; the height is the preferred height plus one gap.
            final int sizeIncr = WindowPositioner.getTextWidth(getFont(), stringTable[72] );
            final int width = sizeIncr + LafUtils.getGap();
            final int height = extraField.getPreferredSize().height + LafUtils.getGap();
            extraField.setPreferredSize(new Dimension(width, height));
            extraField.setMaximumSize(new Dimension(width, height));
            extraField.setMinimumSize(new Dimension(width, height));
            extraHintLabel = FormLabel.createHintLabel();
            extraHintLabel.setRangeTextIndex(
                translator.translate(stringTable[73]).length() );

        }

    }

    /**
     * Stores the model index before removing, then selects the model's new index in the list. If
     * the index did not change, the list may send no selection event, so applyListSelection is
     * called directly to refresh the fields. If the new current item is not editable, the controls
     * are disabled and the selection is cleared.
     */
    protected void removeSelectedItem() {
        int selectedIndex = getSettingsModel().getSelectedIndex();
        getSettingsModel().removeSelected();
        list.setSelectedIndex( getSettingsModel().getSelectedIndex() );
        if ( selectedIndex == getSettingsModel().getSelectedIndex() ) {
            applyListSelection();
        }
        if ( !getSettingsModel().getCurrentItem().isEditable() ) {
            setControlsEnabled( false );
            list.clearSelection();
            if ( !compact ) {
                resetButton.requestFocusInWindow();
            }
        }
        repaint();
    }

    /**
     * Adds an item through the model, selects it and refreshes the fields. Controls are switched
     * on here only when the new item is the only one and is editable; otherwise their state is
     * left as it was. The list is then scrolled to its end.
     */
    public void addNewItem() {
        getSettingsModel().addItem();
        list.setSelectedIndex( getSettingsModel().getSelectedIndex() );
        updateFields();
        if ( getSettingsModel().getItems().size() == 1 && getSettingsModel().getCurrentItem().isEditable() ) {
            setControlsEnabled( true );
        }
        scrollToLastItem();
        repaint();
    }

    /**
     * Expects a non-empty list. With no rows lastIndex would be -1, and getCellBounds would have
     * no row to return. It is only called right after addItem.
     */
    private void scrollToLastItem() {
        int lastIndex = getSettingsModel().getRangeSource().getSize() - 1;
        Rectangle rowBounds = list.getCellBounds( lastIndex, lastIndex );
        listScroll.getViewport().scrollRectToVisible( rowBounds );
    }

	/**
	 * The model passed to the constructor must be an AISGMHASettingsModel, or every call here
	 * throws ClassCastException.
	 */
	public AISGMHASettingsModel getSettingsModel() {
        return (AISGMHASettingsModel) super.getModel();
    }

    @Override
	public void bindModel() {
        list.setSelectedIndex( 0 );
        updateFields();
        list.addListSelectionListener( new SelectionListener() );
        getSettingsModel().onSourceChanged( this );
    }

    @Override
	public void refreshView() {
    	boolean flagged = ValidatingPanel.flag;
        final boolean visible = getSettingsModel().getCurrentItem().isEditable();
        setControlsEnabled(visible);
        if ( visible ) {
            list.requestFocusInWindow();
            if(flagged) {
            list.clearSelection();
            if ( !compact ) {
                resetButton.requestFocusInWindow();
            }
            }
            updateFields();
        }else {
        list.clearSelection();
        if ( !compact ) {
            resetButton.requestFocusInWindow();
        }
        updateFields();
        }
      
    }

    @Override
	public BalloonRequest getBalloonRequest() {
        return BalloonRequest.empty();
    }

	public boolean isReady() {
        return true;
    }

    /**
     * Copies the current item and the combo selections into the widgets. The value range runs
     * before formatValue, because it installs the item's value document that formatValue rewrites.
     * The detail panel and the extra fields are refreshed last.
     */
    protected void updateFields() {
    	boolean flagged = ValidatingPanel.flag;
        choiceBox.setSelectedItem(getSettingsModel().getSecondaryCombo().getSelectedItem());
        // Compact mode shows plain text. Each combo's selected item is turned into a string, so a
        // null selection throws NullPointerException, while a null antenna is shown as an empty
        // string. The info tip is visible only for editable items.
        if ( compact ) {
            ((FormLabel) nameSelector).setText(getSettingsModel().getProfileCombo().getSelectedItem().toString());
            ((FormLabel) secondSelector).setText( getSettingsModel().getHardwareCombo().getSelectedItem().toString() );
            ((FormLabel) textField).setText(getSettingsModel().getCurrentItem().getTextDocument().getValue());
            ((FormLabel) altTextField).setText(getSettingsModel().getCurrentItem().getAltTextDocument().getValue());
            ((FormLabel) selector).setText( getSettingsModel().getCurrentItem().getAntenna() == null
                                            ? "" : getSettingsModel().getCurrentItem().getAntenna().toString() );
            infoTip.setVisible( getSettingsModel().getCurrentItem().isEditable() );
            applyButton.setVisible( getSettingsModel().isApplyVisible() );
        }
        if ( !compact || flagged ) {
            // A profile item whose value is the empty string is swapped for EMPTY_ITEM so the
            // combo shows its own empty entry.
            Object sel = getSettingsModel().getProfileCombo().getSelectedItem();
            if ( sel instanceof ComboItem && "".equals( ((ComboItem) sel).getValue() ) ) sel = ComboItemListModel.EMPTY_ITEM;
            ((SelectableComboBox) nameSelector).setSelectedItem(sel);
            ((SelectableComboBox) secondSelector).setSelectedItem( getSettingsModel().getHardwareCombo().getSelectedItem() );
            ((SelectableComboBox) selector).setSelectedItem(getSettingsModel().getAntennaCombo().getSelectedItem());

            // The antenna stays selected only if the model still lists it among the available
            // antennas; otherwise the combo falls back to EMPTY_ITEM.
            Object selectedAntenna = getSettingsModel().getAntennaCombo().getSelectedItem();
            if ( getSettingsModel().getAvailableAntennas().contains( selectedAntenna ) ) {
                ((SelectableComboBox) selector).setSelectedItem( selectedAntenna );
                if(flagged) {
                ((SelectableComboBox) selector).setSelectedItem( ComboItemListModel.EMPTY_ITEM );
                }
            } else {
                ((SelectableComboBox) selector).setSelectedItem( ComboItemListModel.EMPTY_ITEM );
            }

            ((PTextField) textField).setDocument(getSettingsModel().getCurrentItem().getTextDocument());
            ((PTextField) altTextField).setDocument(getSettingsModel().getCurrentItem().getAltTextDocument());

        }
        nameSelector.repaint();
        secondSelector.repaint();
        selector.repaint();
        updateChoiceBoxState();
        choiceBox.repaint();
        updateValueRange();
        formatValue();

        // Without hardware properties the detail panel keeps its previous model. A read-only panel
        // needs compact mode together with non-editable properties, so outside compact mode it is
        // always writable.
        HwProperties detail = getSettingsModel().getCurrentItem().getHwProperties();
        if (null != detail) {
            detailPanel.setModel( detail, getSettingsModel().getCurrentItem().getDetailSettings());
            if ( controlsDetailPanel() ) {
                final boolean readOnly = compact && !detail.isEditable();
                detailPanel.setReadOnly( readOnly );
            }
        }

        updateExtraFieldState();
        updateExtraFieldRange();
    }

    /**
     * Reformats the text of the value field with the decimal format.
     */
    public void formatValue() {
        try {
            String text = valueField.getText();
            if (text != null) {
                if (text.startsWith("")) {
                    if (text.length() > 1) {

                        text = "" + text;
                    }
                }
            } else {
                return;
            }

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat(stringTable[70],symbols );
            valueField.setText(df.format(Double.parseDouble(text)));

        } catch (Exception e) {
            Logger.getLogger(getClass()).debug(stringTable[71]);
        }
    }
    
    /**
     * If {@link #valueField} or {@link #extraField} is enabled and can accept focus,
     * assign focus to it.
     */
    public void focusInputField() {
        // The focus request is put on the event queue, so it runs after the events already waiting
        // there, such as the field updates of the current action.
        javax.swing.SwingUtilities.invokeLater(
            new FocusFieldsTask( this ) );
    }

    @Override
	public void handleBalloon( BalloonRequest balloonRequest ) {
        // This method does nothing
    }

    /**
     * The choice label and box follow the model's choice-enabled flag, and the model also decides
     * whether the box is mandatory.
     */
    private void updateChoiceBoxState() {
        choiceLabel.setEnabled(getSettingsModel().isChoiceEnabled());
        choiceBox.setEnabled(getSettingsModel().isChoiceEnabled());
        choiceBox.setMandatoryEntry( getSettingsModel().isChoiceMandatory() );
    }

    @Override
	public void clearView() {
        // This method does nothing
    }

    @Override
	public void modelChanged( Object message ) {
        if ( message instanceof ComboItemListModel || message instanceof CommissioningItem ) {
            list.revalidate();
        }
        if(getSettingsModel().getCurrentItem()!=null) {
        list.setSelectedIndex(getSettingsModel().getSelectedIndex());
        boolean editable=getSettingsModel().getCurrentItem().isEditable();
        setControlsEnabled(editable);}
        updateExtraFieldState();
        updateExtraFieldRange();
    }

    /**
     * The item at the old model index is looked up with a bounds check. A cleared list selection
     * (index -1) returns without touching the model. Fields are refreshed only if the old index
     * pointed at a real item; for example, an old index of -1 updates the model but leaves the
     * fields as they were.
     */
    private void applyListSelection() {
      int selectedIndex = getSettingsModel().getSelectedIndex();
      List<CommissioningItem> items = getSettingsModel().getItems();
      CommissioningItem lastSelected = null;
      if (selectedIndex > -1 && items.size() > selectedIndex) {
       lastSelected = items.get(selectedIndex);
      }
      if (list.getSelectedIndex()<0){return;}
      getSettingsModel().setSelectedIndex(list.getSelectedIndex());
      if (lastSelected != null) {
       updateFields();
      }
     }

    /**
     * Selects the button whose stored action value equals the current profile name. equals is
     * called on the action value, so a button with a null value would throw NullPointerException.
     */
    private void selectProfileRadioButton() {
    	boolean flagged = ValidatingPanel.flag;
        for (JRadioButton button : radioButtons) {
            String selected = getSettingsModel().getCurrentItem().getProfileName();
            if (button.getAction().getValue(stringTable[31]).equals(selected) ) {
                button.setSelected(true);
            }
            if(flagged) break;
        }
    }

    /**
     * The enabled argument drives only the list and its scroll pane. Every other control takes its
     * state from the model's own flags. In compact mode only the apply button is updated.
     */
    public void setControlsEnabled(boolean enabled) {
    	boolean flagged = ValidatingPanel.flag;
        selectProfileRadioButton();
        infoTip.setEnabled(getSettingsModel().getCurrentItem().isEditable());
        selectorLabel.setEnabled(getSettingsModel().isSelectorEnabled());
        selector.setEnabled(getSettingsModel().isSelectorEnabled());
        secondSelectorLabel.setEnabled(getSettingsModel().isSecondSelectorEnabled());
        secondSelector.setEnabled(getSettingsModel().isSecondSelectorEnabled());
        listScroll.setEnabled(enabled);
        list.setEnabled(enabled);
        if ( compact ) {
            applyButton.setEnabled(getSettingsModel().isApplyEnabled());
            if(flagged) {
            resetButton.setEnabled(getSettingsModel().isResetEnabled());
            applyButton.setEnabled(getSettingsModel().isApplyEnabled());
            }
        } else {
            resetButton.setEnabled(getSettingsModel().isResetEnabled());
            applyButton.setEnabled(getSettingsModel().isApplyEnabled());
        }
        updateChoiceBoxState();
        nameLabel.setEnabled(getSettingsModel().isNameSelectorEnabled());
        nameSelector.setEnabled(getSettingsModel().isNameSelectorEnabled());
        textLabel.setEnabled(getSettingsModel().isTextFieldEnabled());
        textField.setEnabled(getSettingsModel().isTextFieldEnabled());
        altLabel.setEnabled(getSettingsModel().isAltTextFieldEnabled());
        altTextField.setEnabled(getSettingsModel().isAltTextFieldEnabled());
        // Mandatory flags apply only to real text fields, so compact display labels are skipped.
        if ( !compact ) {
            ((PTextField) textField).setMandatoryEntry( getSettingsModel().isTextFieldMandatory() );
            ((PTextField) altTextField).setMandatoryEntry( getSettingsModel().isAltTextFieldMandatory() );
        }
        updateValueRange();
        // Without a selectable type or a selected hardware item, every button and the radio label
        // are disabled. Otherwise one option, matched case-insensitively, needs both the alternate
        // and the normal radio flags, and the rest need only the normal flag. The label is enabled
        // if either flag is set, and the last button processed decides its final state.
        for ( JRadioButton button : radioButtons) {
            HwItem h = getSettingsModel().getCurrentItem().getSelectedHwItem();
            if(!getSettingsModel().isTypeSelectable() || h ==null){
                button.setEnabled( false );
                radioLabel.setEnabled( false );
                if(!flagged) continue;
            }
            if (stringTable[39].equalsIgnoreCase((String) button.getAction().
                getValue(stringTable[38]))) {
                button.setEnabled(getSettingsModel().isAlternateRadioEnabled() && getSettingsModel().isRadioEnabled());
                if(flagged) {
                button.setEnabled(getSettingsModel().isRadioEnabled());
                radioLabel.setEnabled(getSettingsModel().isRadioEnabled() || getSettingsModel().isAlternateRadioEnabled());
                }
            } else {
                button.setEnabled(getSettingsModel().isRadioEnabled());
                radioLabel.setEnabled(getSettingsModel().isRadioEnabled() || getSettingsModel().isAlternateRadioEnabled());
            }
            if(flagged) break;
        }
        // Guards against calls made before createComponents has built the details panel.
        if ( detailPanel != null ) {
            detailPanel.setComponentsEnabled(getSettingsModel().isDetailEnabled());
        }

        repaint();
    }


    /**
     * Whether the extra field with its check box and labels is created and shown.
     * @return true if the extra field is used
     */
    protected abstract boolean hasExtraFields();

    /**
     * Updates visibility, document and enabled state of the extra field controls
     * for the current item.
     */
    protected void updateExtraFieldState() {
    	// Requires the current item to have hardware properties, which decide whether the field,
    	// label and hint are hidden. A missing or locked extra document puts the blank document in
    	// place and clears its text. Otherwise the item's document is installed, and its text is
    	// emptied when the check box is not selected.
    	boolean flagged = ValidatingPanel.flag;
        if ( !hasExtraFields() ) {
            return;
        }
        final CommissioningItem currentItem = getSettingsModel(  ).getCurrentItem(  );

        if ( currentItem != null ) {
            extraField.setVisible(!currentItem.getHwProperties(  ).hidesExtraField(  ) );
            extraLabel.setVisible(!currentItem.getHwProperties(  ).hidesExtraField(  ) );
            extraHintLabel.setVisible(!currentItem.getHwProperties(  ).hidesExtraField(  ) );

            if ( currentItem.getExtraDocument() == null || currentItem.isExtraLocked() ) {
                extraField.setDocument( blankDocument );
                extraField.setText( "" );
                extraCheckBox.setModel( currentItem.getExtraCheckModel() );
            } else {
                extraField.setDocument( currentItem.getExtraDocument() );
                extraCheckBox.setModel( currentItem.getExtraCheckModel() );
                if ( !extraCheckBox.isSelected(  ) ) {
                    extraField.setText( "" );
                    if(flagged) {
                    extraField.setDocument( blankDocument );
                    extraField.setText( "" );
                    extraCheckBox.setModel( currentItem.getExtraCheckModel(  ) );
                    }
                }
            }
            // The check box can be enabled only for one particular antenna text. For one profile
            // name it then just needs the item to be unlocked; for other profiles a hardware item
            // is also required. A disabled check box makes the item clear its extra state.
            boolean enabled = false;
            if (currentItem.getAntenna() != null && stringTable[2].equals(currentItem.getAntenna().toString())) {
                if (stringTable[1].equals(currentItem.getProfileName())) {
                    enabled = !currentItem.isExtraLocked();
                    if(flagged) {
                    enabled = !currentItem.isExtraLocked() && (currentItem.getHwItem() != null);
                    }
                } else {
                    enabled = !currentItem.isExtraLocked()  && (currentItem.getHwItem() != null);
                }
            }
            extraCheckBox.setEnabled(enabled);

            if (!extraCheckBox.isEnabled()) {
                currentItem.clearExtra();
            }

            // The field itself needs the item's extra option switched on, no lock, and an antenna
            // matching a different table entry from the one the check box tests.
            enabled = currentItem.isExtraEnabled() && !currentItem.isExtraLocked() &&
                currentItem.getAntenna() != null &&
                stringTable[0].equals(currentItem.getAntenna().toString());
            extraField.setEnabled( enabled );
            extraLabel.setEnabled( enabled );
            extraHintLabel.setEnabled( enabled );
        }
    }

    /**
     * Formats the item's step with the table pattern and converts it to a BigDecimal, so the
     * comparison with the table constant is exact. For example, a step of 0.5 stays "0.5" instead
     * of a long binary fraction. The old validator is detached before a new one is chosen.
     */
    private void updateValueRange() {
    	boolean flagged = ValidatingPanel.flag;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat( stringTable[24], symbols);

        if ( validator != null ) {
            valueField.removeValidator( validator );
        }

        final double[] rangeAvailable = getSettingsModel().getCurrentItem().getValueRange();
        BigDecimal vStep = new  BigDecimal(df.format(getSettingsModel().getCurrentItem().getValueStep()));
        double min = 0, max = 0;
        boolean enabled = false;
        validator = null;
        String rangeString = translator.translate( stringTable[21] );
        DecimalDocument doc = null;


        // Two range values on an editable item give an ordered range; for example [10, 2] becomes
        // min 2 and max 10. Any other case gives an empty hint and a single-point validator built
        // from rangeAvailable[0], so getValueRange must return at least one element.
        range: {
            if ( rangeAvailable.length == 2 && getSettingsModel().getCurrentItem().isEditable() ) {
                min = Math.min( rangeAvailable[0], rangeAvailable[1] );
                max = Math.max( rangeAvailable[0], rangeAvailable[1] );
                final String minimumStr = df.format( min );
                final String maximumStr = df.format( max );

                validators: {
                    // Items whose properties are not stepped get either a two-value list, when the
                    // step equals a table constant, or a decimal range with two decimals. Each
                    // branch leaves the block once its validator is set.
                    if ( ( getSettingsModel().getCurrentItem().getHwProperties(  ) != null &&
                         !getSettingsModel().getCurrentItem().getHwProperties(  ).isStepped(  ) ) ) {
                        if (vStep.equals(new BigDecimal(stringTable[19]))) {
                            rangeString = MessageFormat.format(
                                              translator.translate( stringTable[18] ), minimumStr, maximumStr );
                            List<Double> values = new ArrayList<Double>(2);
                            values.add( min );
                            values.add( max );
                            validator = new ValueListValidator( values );
                            valueField.setValidateOnFocusLost( true );
                            if (!flagged) break validators;
                        }
                        rangeString = MessageFormat.format(
                                          rangeString, minimumStr, maximumStr );
                        validator = new DecimalRangeDocument( min, max, 2 );
                        valueField.setValidateOnFocusLost( true );
                        if (!flagged) break validators;
                     }
                     // Stepped input needs a positive step smaller than the span. The hint shows
                     // min, min + step and max, so min 2, step 0.5 and max 10 give 2, 2.5 and 10,
                     // and StepRangeValidator accepts only those steps. A larger step falls
                     // through to a list of just min and max.
                     if ( vStep.doubleValue() > 0 && ( max - min ) > vStep.doubleValue() ) {
                        StringBuilder sb=new StringBuilder();
                       
                        sb.append(minimumStr);
                        sb.append("");
                        sb.append(vStep.add( new BigDecimal( df.format( min ) ) ));
                        
                        rangeString = MessageFormat.format(
                                          translator.translate( stringTable[23] ),sb.toString(), String.valueOf( maximumStr ) );

                        validator = new StepRangeValidator(
                                        min, max, vStep.doubleValue() );
                        valueField.setValidateOnFocusLost( true );
                        if (!flagged) break validators;
                     }
                     rangeString = MessageFormat.format(
                                       translator.translate( stringTable[25] ), String.valueOf( minimumStr ), String.valueOf( maximumStr ) );
                     List<Double> values = new ArrayList<Double>(2);
                     values.add( min );
                     values.add( max );
                     validator = new ValueListValidator( values );
                     valueField.setValidateOnFocusLost( true );
                }
                enabled = true;
                if (!flagged) break range;
            }
            rangeString = "";
            validator = new DecimalRangeDocument( rangeAvailable[0],rangeAvailable[0], 2 );
        }
        // For one particular antenna with a non-empty hint, the value controls are forced on
        // whatever the model says. Otherwise they need both the model's value flag and a valid
        // editable range.
        if ( getSettingsModel().getCurrentItem().getAntenna(  ) != null &&      
             getSettingsModel().getCurrentItem().getAntenna(  ).toString(  ).
                 equals( stringTable[22] ) && !"".equals( rangeString ) ) {
            valueLabel.setEnabled( true );
            valueField.setEnabled( true );
            rangeHintLabel.setEnabled( true );
            if(flagged) {
            valueLabel.setEnabled( getSettingsModel().isValueEnabled() &&
                                   enabled );
            valueField.setEnabled( getSettingsModel().isValueEnabled() &&
                                   enabled );
            rangeHintLabel.setEnabled( getSettingsModel().isValueEnabled(  ) &&
                                       enabled );     
            }
         
        } else {
            valueLabel.setEnabled( getSettingsModel().isValueEnabled() &&
                                   enabled );
            valueField.setEnabled( getSettingsModel().isValueEnabled() &&
                                   enabled );
            rangeHintLabel.setEnabled( getSettingsModel().isValueEnabled(  ) &&
                                       enabled );
        }

        // The item's document is installed before the validator is added, so the validator is
        // attached to the field that now shows this item. A validator is added even when the
        // controls end up disabled.
        doc = getSettingsModel().getCurrentItem().getValueDocument(  );
        valueField.setDocument( doc );
        valueField.addValidator( validator );

        rangeHintLabel.setText(
            translator.translate( stringTable[20] ) + " " + rangeString );
    }

    /**
     * Updates the range hint, validator and document of the extra field
     * for the current item.
     */
    protected void updateExtraFieldRange() {
    	// Exits when there are no extra fields or no current item. With a range, the hint lists
    	// the first value, the first value plus the step, and the last value; for example [0, 100]
    	// with step 5 gives 0, 5 and 100. StepRangeValidator enforces the same grid. Without a
    	// range the hint is emptied.
    	boolean flagged = ValidatingPanel.flag;
        if ( !hasExtraFields() ||
             getSettingsModel().getCurrentItem()  == null ) {
            return;

        }

        if ( extraValidator != null ) {
            extraField.removeValidator( extraValidator );
        }
        final CommissioningItem currentItem = getSettingsModel(  ).
            getCurrentItem(  );
        int[] range = currentItem.getExtraRange(  );

        if ( range != null ) {
            final StepRangeValidator doubleValidator;
            int step = currentItem.getExtraStep(  );
            StringBuilder sb=new StringBuilder();
            sb.append(range[0]);
            sb.append(stringTable[42]);
            sb.append(range[0] + step);
            String valuesRange =
                translator.translate( stringTable[43] ) +
                " " +
                MessageFormat.format( translator.
                                          translate( stringTable[41] ), sb.toString(), String.valueOf( range[1]) );
            doubleValidator =
                new StepRangeValidator( range[0],
                                                   range[1], step );
            extraValidator = doubleValidator;
            extraField.setValidateOnFocusLost( true );

            extraField.addValidator( extraValidator );
            extraHintLabel.setText( valuesRange );
            if(flagged) {
            extraHintLabel.setText( "" );}
        } else {
            extraHintLabel.setText( "" );
        }

        // The item's document is used only when the item has one and its extra option is enabled;
        // otherwise the blank document keeps input out of the item.
        extraField.setDocument( currentItem.getExtraDocument() == null ||
                                !currentItem.isExtraEnabled(  )
                                ? blankDocument
                                : currentItem.getExtraDocument() );
    }

    /**
     * The accessors return the components as built. They give null before createComponents, and
     * for the extra components when there are no extra fields. The reset button is null in compact
     * mode.
     */
    public FormLabel getListLabel() {
        return listLabel;
    }

    public JList getList() {
        return list;
    }

    public FormLabel getSelectorLabel() {
        return selectorLabel;
    }

    public JComponent getSelector() {
        return selector;
    }

    public FormLabel getSecondSelectorLabel() {
        return secondSelectorLabel;
    }

    public JComponent getSecondSelector() {
        return secondSelector;
    }

    public FormLabel getRadioLabel() {
        return radioLabel;
    }

    public FormLabel getChoiceLabel() {
        return choiceLabel;
    }

    public SelectableComboBox getChoiceBox() {
        return choiceBox;
    }

    public FormLabel getValueLabel() {
        return valueLabel;
    }

    public PTextField getValueField() {
        return valueField;
    }

    public FormLabel getRangeHintLabel() {
        return rangeHintLabel;
    }

    public FormLabel getNameLabel() {
        return nameLabel;
    }

    public JComponent getNameSelector() {
        return nameSelector;
    }

    public FormLabel getTextLabel() {
        return textLabel;
    }

    public JComponent getTextField() {
        return textField;
    }

    public FormLabel getAltLabel() {
        return altLabel;
    }

    public JComponent getAltTextField() {
        return altTextField;
    }

    public List<JRadioButton> getRadioButtons() {
        return radioButtons;
    }

    public JButton getResetButton() {
        return resetButton;
    }

    public JButton getApplyButton() {
        return applyButton;
    }

    public JScrollPane getListScroll() {
        return listScroll;
    }

    public InfoTip getInfoTip() {
        return infoTip;
    }

    public CommissioningDialog getDetailPanel() {
        return detailPanel;
    }

    public FormLabel getExtraLabel() {
        return extraLabel;
    }

    public FormLabel getExtraHintLabel() {
        return extraHintLabel;
    }

    public PTextField getExtraField() {
        return extraField;
    }

    public JCheckBox getExtraCheckBox() {
        return extraCheckBox;
    }

    @Override
    public CommissioningModel getModel() {
        return getSettingsModel();
    }

    /**
     * Renders combo entries as usual, but adds a space and a translated suffix to hardware items
     * that are configurable and have no sub items.
     */
    private class ComboItemRenderer extends ComboRenderer {
        private static final String suffixKey;

        static {
            // Fills the suffix key once, using the same per-character XOR routine as the main
            // table but with its own five-key cycle.
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 68;
                                break;
                            case 1:
                                key = 18;
                                break;
                            case 2:
                                key = 29;
                                break;
                            case 3:
                                key = 87;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    suffixKey = new String(buffer).intern();
                    break;
                }
                state = 0;
            }
        }

        public ComboItemRenderer( JComboBox cmb ) {
            super( cmb );
        }

        @Override
		public Component getListCellRendererComponent( JList list,
                                                       Object value,
                                                       int index,
                                                       boolean isSelected,
                                                       boolean cellHasFocus ) {
            final Component label =
                super.getListCellRendererComponent( list,
                                                    value,
                                                    index,
                                                    isSelected,
                                                    cellHasFocus );
            // Only HwItem values get the suffix; other entries keep the text set by the base
            // renderer.
            if ( value instanceof HwItem && isUnconfigured((HwItem) value) ) {
                setText(
                    value.toString(
                ) +
                    ' ' +
                    translator.translate( suffixKey ) );
            }
            return label;
        }

        
		/**
		 * Null counts as configured. An item counts as unconfigured when it is configurable and
		 * its sub-item set is null or empty.
		 */
		private boolean isUnconfigured(HwItem h) {
		    if(h == null) return false;
		    final Set<HwItem> subItems = h.getSubItems();
		    return h.isConfigurable() && ( subItems == null || subItems.isEmpty() );
		}
    }

    /**
     * Marks rows that match the current item and also match at least one other row.
     */
    private class DuplicateCellRenderer extends EntryCellRenderer {
        private final List<CellKey> keys = new ArrayList<CellKey>(  );

        public DuplicateCellRenderer( ItemListModel source ) {
            super( source );
        }

        @Override
		protected boolean isDuplicate( int index ) {
        	boolean flagged = ValidatingPanel.flag;
            keys.clear();
            CommissioningItem element =
                (CommissioningItem) getSettingsModel().getRangeSource().getElementAt( index );

            final CommissioningItem c1 = getSettingsModel().getCurrentItem();
            final CellKey ck1 = new CellKey( element			);
            final CellKey ck2 = new CellKey( c1 );

            for ( int i = 0; i < getSettingsModel().getRangeSource().getSize(); i++) {
                final CommissioningItem item = (CommissioningItem) getSettingsModel().getRangeSource().getElementAt( i );
                CellKey k = new CellKey(
                        item	);
                keys.add( k );
                if(flagged) break;
            }

            if(ck1.equals( ck2 )){
                final int frequency = Collections.frequency( keys, ck1 );
                return frequency > 1;
            }
            return false;
        }

        /**
         * Wraps an item for comparison by antenna, text value and alternative text value.
         */
        private final class CellKey {
            private CommissioningItem element;
            private static final String nullMessage;

            static {
                // Fills the null-element message once with the same XOR routine and its own key
                // cycle.
                char[] chars = "".toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int index = pos;
                        while (true) {
                            char ch = work[index];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 127;
                                    break;
                                case 1:
                                    key = 88;
                                    break;
                                case 2:
                                    key = 40;
                                    break;
                                case 3:
                                    key = 110;
                                    break;
                                default:
                                    key = 84;
                                    break;
                            }
                            work[index] = (char) (ch ^ key);
                            pos++;
                            if (limit != 0) {
                                break;
                            }
                            work = buffer;
                            index = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if (limit <= pos) {
                        nullMessage = new String(buffer).intern();
                        break;
                    }
                    state = 0;
                }
            }

            /**
             * A null item is rejected with IllegalArgumentException, so keys always hold an
             * element.
             */
            CellKey( CommissioningItem element ) {
                this.element = element;
                if(element ==null){
                    throw  new IllegalArgumentException(nullMessage);
                }
            }

            @Override
			public int hashCode() {
                // Combines the outer renderer's hash and the element's hash with prime 31.
                // Collections.frequency in isDuplicate relies only on equals.
                final int prime = 31;
                int result = 1;
                result = prime * result + outer(  ).hashCode(  );
                result =
                        prime * result + ( ( element == null ) ? 0 : element.hashCode(  ) );
                return result;
            }

            private DuplicateCellRenderer outer() {
                return DuplicateCellRenderer.this;
            }

            /**
             * When the antenna with its id, the text value and the alternative text value are all
             * present on this key, two keys are equal when all three match. Otherwise only the
             * same key object counts as equal.
             */
            @Override
			public boolean equals(Object obj) {
                if ( this == obj )
                    return true;
                if ( !( obj instanceof CellKey ) )
                    return false;
                CellKey other = (CellKey) obj;
                try {
                    if ( element.getAntenna(  ) != null &&
                         element.getAntenna(  ).getId(  ) != null &&
                         element.getAltTextDocument(  ) != null &&
                         element.getAltTextDocument(  ).getValue(  ) != null &&
                         element.getTextDocument(  ) != null &&
                         element.getTextDocument(  ).getValue(  ) != null )
                        return ( element.getAntenna(  ).equals( other.element.getAntenna(  ) ) &&
                                 element.getAltTextDocument(  ).getValue(  ).equals( other.element.getAltTextDocument(  ).getValue(  ) ) &&
                                 element.getTextDocument(  ).getValue(  ).equals( other.element.getTextDocument(  ).getValue(  ) ) );
                } catch ( IllegalArgumentException ex ) {
                    throw ex;
                }
                return super.equals(obj);
            }
        }
    }

    /**
     * Ignores events that are still adjusting, such as during a drag, and events while the panel
     * is hidden, so the model is updated once per finished selection.
     */
    private class SelectionListener implements ListSelectionListener {
        @Override
		public void valueChanged( ListSelectionEvent e ) {
            if ( !e.getValueIsAdjusting() && isVisible()) applyListSelection();
        }
    }

    private class RadioAction extends AbstractAction {
        /**
         * Key under which each radio action stores its option value. It is filled once by the same
         * XOR routine with its own key cycle.
         */
        private static final String actionKey;

        static {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 64;
                                break;
                            case 1:
                                key = 114;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 13;
                                break;
                            default:
                                key = 43;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    actionKey = new String(buffer).intern();
                    break;
                }
                state = 0;
            }
        }

        /**
         * The label becomes the action name, and the option value is stored for later comparison
         * with the profile name.
         */
        public RadioAction( String label, String value ) {
            super( label );
            putValue(  actionKey, value );
        }

        @Override
		public void actionPerformed( ActionEvent e ) {
            // Passes the event's action command to the model as the profile name, then refreshes
            // the choice box, whose enabled state depends on the profile.
            getSettingsModel().setProfileName(e.getActionCommand());

            updateChoiceBoxState();
        }
    }
}
