/*
 * Builds and drives a Swing screen for per-cell settings: a single-selection list of cells, an
 * enable checkbox, three mode buttons, a channel field and a value field, all backed by a
 * LocalCellSettingsModel. load creates the components, wires the listeners, lets the subclass lay
 * them out and then localizes the tree, so it must run before save, reset or dismiss, which use
 * those components. User actions reach the model through the action listener classes and the list
 * selection listener. updateEnabledState then copies the model back into the widgets and binds the
 * value field to the selected cell's document. In factory mode only the list, its label and the
 * first radio pair are created, and the methods guard on that mode before touching the rest.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.GenericSettingsController;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.Counter;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.bts.common.util.ui.BaseListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.laf.LafPalette;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.icons.WidgetIcons;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.text.NumericFields;
import com.jalsalor.widgets.text.PTextField;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An abstract implementation of a cell settings screen.
 */
public abstract class AbstractCellSettingsView extends BalloonValidationView implements CommissioningDialog {
    // ------------------------ INTERFACE COMPONENTS ------------------------
    
    protected BasePanel mainPanel;
    protected TextLabel topLabel;
    
    /**
     * First radio pair, made mutually exclusive by firstGroup; only radioFirst gets a mnemonic.
     */
    protected JRadioButton radioFirst;
    protected JRadioButton radioSecond;
    protected ButtonGroup firstGroup;

    protected TextLabel enableLabel;
    protected JCheckBox enableCheckBox;
    protected TextLabel secondaryLabel;
    /**
     * Mode buttons whose listeners set model states 1, 2 and 3; modeGroup keeps at most one of
     * them selected.
     */
    protected JRadioButton modeRadioOne;
    protected JRadioButton modeRadioTwo;
    protected JRadioButton modeRadioThree;
    protected ButtonGroup modeGroup;    
    
    /**
     * Channel controls are enabled only when the model is both enabled and in state three.
     */
    protected TextLabel channelLabel;
    protected TextLabel channelInfoLabel;
    protected PTextField channelField;
    
    protected TextLabel listLabel;
    /**
     * Backed by the model's list model; its selection sets the model's selected cell through
     * SelectionListener.
     */
    protected JList cellList;

    protected TextLabel nameLabel;
    protected TextLabel valueLabel;
    /**
     * Edits the selected cell's document, which bindCell swaps in on every updateEnabledState
     * call.
     */
    protected PTextField valueField;
    protected TextLabel infoLabel;
    protected TextLabel unitLabel;

    /**
     * Resource keys and component names, unmasked once at class load by decode and referenced by
     * index throughout the view.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

    /**
     * Decodes a string stored in XOR-masked form.
     * 
     * @param encoded the masked string
     * @return the decoded, interned string
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            // The mask cycles with period five over the character index; for example index 7 gives
            // 7 % 5 = 2, so mask 80. XOR with the same mask reverses itself, so one routine both
            // masks and unmasks.
            switch (index % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interned so that equal keys share one instance.
        return new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param model MvcModel
     * @param parent CommissioningModel
     */
    public AbstractCellSettingsView(final MvcModel model, final CommissioningModel parent) {
        super(model, parent);
    }

    /** {@inheritDoc} */
    @Override
    public void load() {
        // Order matters: createListPanel builds the components that addListeners and the
        // subclass's layoutFields then use, so calling those earlier would hit null fields.
        mainPanel = new BasePanel();
        setMessage(resourceBundle.getText(STRINGS[3]));
        createListPanel();
        addListeners();
        layoutFields();
        add(mainPanel, STRINGS[4]);
        // Localization runs last, once every component has been created and added to this view.
        final Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[2]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizerAdapter(this));
    }
    
    /**
     * Returns the settings model of this view.
     * @return LocalCellSettingsModel
     */
    public LocalCellSettingsModel getModel() {
        // Throws ClassCastException if the inherited settings object is not a
        // LocalCellSettingsModel.
        return (LocalCellSettingsModel)super.getSettings();
    }
    
    /** {@inheritDoc} */
    @Override
    public void save() {
        // Cells are refreshed first so that the selected cell bound in updateEnabledState is
        // current; the checkbox exists only outside factory mode, hence the guard.
        getModel().refreshCells();
        if (!FactoryMode.isActive()) {
            enableCheckBox.setSelected(getModel().isEnabled());
        }
        updateEnabledState();
        getModel().initialize(this);        
    }

    /** {@inheritDoc} */
    @Override
    public void dismiss() {
        // Refreshes the controls, then reports the model's acceptability to the controller, which
        // must be a GenericSettingsController for the cast to succeed.
        updateEnabledState();
        ((GenericSettingsController)getController()).setAdditionallyValid(isAdditionallyValid());
    }

    /** {@inheritDoc} */
    @Override
    public void dismissWith(final Object value) {
    }

    /** {@inheritDoc} */
    @Override
    public void showMessage(final ViewState state) {
    }   

    /** {@inheritDoc} */
    @Override
    public void reset() {
        // Outside factory mode, the model snapshots its state, enabled flag and text; a selection
        // is forced only when at least one cell exists.
        if (!FactoryMode.isActive()) {
            getModel().saveState();
            getModel().saveEnabled();
            getModel().saveText();            
        }
    	if (!getModel().getCells().isEmpty()) {
            ensureSelection();
    	}
    }

    /** {@inheritDoc} */
    @Override
    public boolean isAdditionallyValid() {
        return (getModel().isAcceptable());
    }
    
    /** {@inheritDoc} */
    @Override
    public ViewState createRequest() {
        return ViewState.createDefault();
    }

    /**
     * Selects the first cell in the list if no valid cell is selected.
     */
    protected void ensureSelection() {
        // An index of -1 (no selection) or one at or past the end, for example 5 in a five-row
        // list, falls back to the first row.
        if (cellList.getSelectedIndex() < 0 || cellList.getSelectedIndex() >= cellList.getModel().getSize()) {
        	cellList.setSelectedIndex(0);
        }
        repaint();
    }
   
    /**
     * Binds the value field to the document of the given cell model.
     * 
     * @param model SettingsModel
     */
    protected void bindCell(final SettingsModel model) {
        // A null cell leaves the current binding of the value field unchanged.
        if (model == null) {
            return;
        }
        if (!FactoryMode.isActive()) {
            // The view is detached from validation while the document is replaced, then attached
            // again; in factory mode the value field is never created.
            valueField.removeValidationListener(this);
            valueField.setDocument(model.getInitialDocument());            
            valueField.addValidationListener(this);
        }
    }
    
    /**
     * Updates the components for a given item state.
     */
    protected void updateEnabledState() {
        bindCell(getModel().getSelectedCell());
        // Stays false in factory mode, so the list is disabled there by setListEnabled below.
        boolean entities = false;
        if (!FactoryMode.isActive()) {
            entities = getModel().isEnabled();
            boolean flag = getModel().isStateThree();
            secondaryLabel.setEnabled(entities);
            valueLabel.setEnabled(entities);
            valueField.setEnabled(entities);
            valueField.setMandatoryEntry(entities);
            valueField.setName(STRINGS[1]);
            unitLabel.setEnabled(entities);
            infoLabel.setEnabled(entities);
            nameLabel.setEnabled(entities);
            // The channel controls need both the enabled flag and state three; for example, an
            // enabled model in state two leaves them disabled.
            channelLabel.setEnabled(flag && entities);
            channelInfoLabel.setEnabled(flag && entities);
            channelField.setEnabled(flag && entities);
            channelField.setMandatoryEntry(flag && entities);
            channelField.setName(STRINGS[0]);
            // A disabled channel field is emptied, so no stale channel text remains once it is
            // turned off.
            if (!channelField.isEnabled()) {
                channelField.setText("");
            }
            enableCheckBox.setSelected(entities);
            modeRadioOne.setEnabled(entities);
            modeRadioTwo.setEnabled(entities);
            modeRadioThree.setEnabled(entities);
            // Button selection is pushed from the model rather than read from the buttons, so
            // after each refresh the buttons mirror the model's state.
            modeRadioOne.setSelected(getModel().isStateOne());
            modeRadioTwo.setSelected(getModel().isStateTwo());
            modeRadioThree.setSelected(getModel().isStateThree());
        }
        setListEnabled(entities);
    }
   
    /**
     * Initializes the list panel.
     */
    protected void createListPanel() {
        radioFirst = new JRadioButton();
        radioFirst.setName(STRINGS[21]);
        radioFirst.setMnemonic(resourceBundle.getMnemonic(STRINGS[25]));
        radioSecond = new JRadioButton();
        radioSecond.setName(STRINGS[22]);
        firstGroup = new ButtonGroup();
        firstGroup.add(radioFirst);
        firstGroup.add(radioSecond);
        listLabel = new TextLabel();
        listLabel.setName(STRINGS[23]);
        listLabel.setLabelType(WidgetConstants.LABEL_TYPE_TITLE);
        cellList = new JList();
        cellList.setName(STRINGS[24]);
        cellList.setModel(getModel().getListModel());
        cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cellList.setBorder(WidgetBorders.create(LafPalette.BORDER));
        // Sizes derive from the look-and-feel padding. With padding 4, each row is 117 by 16
        // pixels and the preferred height is 16 * 16 + 16 = 272, room for 16 rows, while 12 are
        // reported as visible.
        int i = LafMetrics.getPadding();
        final Dimension size = new Dimension(i * 3 + 105, 16);
        cellList.setFixedCellWidth(size.width);
        cellList.setFixedCellHeight(size.height);
        cellList.setVisibleRowCount(12);
        cellList.setPreferredSize(new Dimension(size.width, size.height * 16 + i * 4));
        cellList.setCellRenderer(new CellRenderer());
        listLabel.setLabelFor(cellList);
        // The value fields exist only outside factory mode, and the methods that use them guard on
        // the same flag.
        if (!FactoryMode.isActive()) {
            createValueFields();
        }        
    }
    
    /**
     * Initializes the value fields.
     */
    protected void createValueFields() {
        enableLabel = new TextLabel();
        enableLabel.setName(STRINGS[20]);
        enableLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);
        enableCheckBox = new JCheckBox();
        enableCheckBox.setName(STRINGS[16]);
        secondaryLabel = new TextLabel();
        secondaryLabel.setName(STRINGS[11]);
        secondaryLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);
        modeRadioOne = new JRadioButton();
        modeRadioOne.setName(STRINGS[17]);
        modeRadioOne.setMnemonic(resourceBundle.getMnemonic(STRINGS[8]));
        modeRadioTwo = new JRadioButton();
        modeRadioTwo.setName(STRINGS[9]);
        modeRadioThree = new JRadioButton();
        modeRadioThree.setName(STRINGS[19]);
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioOne);
        modeGroup.add(modeRadioTwo);
        modeGroup.add(modeRadioThree);
        channelLabel = new TextLabel();
        channelLabel.setName(STRINGS[12]);
        channelLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);        
        // Above 15, the channel field gets an extended range from 15 up to the limit, plus the
        // values 1 to 12 passed as extra input. Otherwise the range is 1 to the limit, capped at
        // 12 outside factory mode. For example, a limit of 14 gives 1 to 12, and 20 gives 15 to
        // 20.
        int maxLimit = getModel().getMaxLimit();
        channelInfoLabel = new TextLabel();
        channelInfoLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);
        if (maxLimit > 15) {
            int[] dynamicInput = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
            channelField = NumericFields.createExtendedRangeField(15, getModel().getMaxLimit(), dynamicInput);
            channelInfoLabel.setText(ComponentTextUtil.formatMessage(STRINGS[18], SettingsModel.getRangeLabel(), Integer.valueOf(getModel().getMaxLimit())));
        } else {
            if (!FactoryMode.isActive() && maxLimit > 12) {
                maxLimit = 12;
            }
            channelField = NumericFields.createRangeField(1, maxLimit);
            channelInfoLabel.setText(ComponentTextUtil.formatMessage(STRINGS[13], SettingsModel.getRangeLabel(), Integer.valueOf(maxLimit)));
        }        
        channelField.setValidateOnFocusLost(true);
        channelField.setColumns(6);
        // The channel field works on the model's document, so its text is held there.
        channelField.setDocument(getModel().getDocument());
        channelLabel.setLabelFor(channelField);        
        nameLabel = new TextLabel();
        nameLabel.setName(STRINGS[14]);
        nameLabel.setLabelType(WidgetConstants.LABEL_TYPE_TITLE);
        valueLabel = new TextLabel();
        valueLabel.setName(STRINGS[10]);
        valueLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);
        valueField = new PTextField();
        valueField.setFlashUsage(false);
        valueField.setValidateOnFocusLost(true);
        valueField.setColumns(6);
        valueLabel.setLabelFor(valueField);        
        unitLabel = new TextLabel();
        unitLabel.setName(STRINGS[15]);
        unitLabel.setLabelType(WidgetConstants.LABEL_TYPE_UNIT);        
        infoLabel = new TextLabel();
        // The info text is the default unit followed by the range template, formatted with the
        // default minimum and maximum; a space is appended to the template before formatting.
        StringBuffer lb = new StringBuffer(resourceBundle.getText(STRINGS[7]));
        lb.append(" ");
        String res = SettingsModel.getDefaultUnit() + " "
        		+ ComponentTextUtil.formatMessage(lb.toString(), String.valueOf(SettingsModel.getDefaultMin()), String.valueOf(SettingsModel.getDefaultMax()));
        infoLabel.setText(res);
        infoLabel.setLabelType(WidgetConstants.LABEL_TYPE_INFO);     
    }
    
    /**
     * Registers the listeners of the view's components.
     */
    protected void addListeners() {
        // These listeners are added only outside factory mode because their components exist only
        // there; the list selection listener is always added.
        if (!FactoryMode.isActive()) {
            enableCheckBox.addActionListener(new EnableListener(this));
            modeRadioOne.addActionListener(new ModeOneListener(this));
            modeRadioTwo.addActionListener(new ModeTwoListener(this));
            modeRadioThree.addActionListener(new ModeThreeListener(this));
            channelField.addValidationListener(this);
            valueField.addValidationListener(this);
        }
        cellList.getSelectionModel().addListSelectionListener(new SelectionListener());
    }

    /**
     * Enables or disables the cell list and its label.
     * 
     * @param enable boolean
     */
    protected void setListEnabled(final boolean enable) {
    	if (enable) {
            // A new, unused JList supplies the look-and-feel's default colors, restoring them
            // after a disabled state replaced them.
            final JList list = new JList();
            cellList.setEnabled(true);
            cellList.setBackground(list.getBackground());
            cellList.setSelectionBackground(list.getSelectionBackground());
            listLabel.setEnabled(true);
    	} else {
            cellList.setEnabled(false);
            // The disabled colors come from UIManager under keys from the string table.
            cellList.setBackground(UIManager.getColor(STRINGS[6]));
            cellList.setSelectionBackground(UIManager.getColor(STRINGS[5]));
            listLabel.setEnabled(false);
    	}
        cellList.repaint();
    }
    
    // ------------------------ ABSTRACT METHODS ------------------------

    /**
     * Lay out the top-level fields.
     */
    protected abstract void layoutFields();

    /** {@inheritDoc} */
    @Override
    public CommissioningModel getSettings() {
        // getModel reads super.getSettings, so this override does not recurse.
        return getModel();
    }

    // ------------------------ INNER CLASSES ------------------------
    
    /**
     * Forwards list selection changes to the model.
     */
    public class SelectionListener implements ListSelectionListener {
        
        /** {@inheritDoc} */
        @Override
        public void valueChanged(final ListSelectionEvent event) {
            // A cleared selection reports -1 and is ignored. Adjusting events and events on a
            // hidden view are skipped, so the model sees only settled selections while the view is
            // shown.
            if (cellList.getSelectedIndex() < 0) {
                return;
            }
            if (!event.getValueIsAdjusting() && isVisible()) {
                getModel().setSelectedIndex(cellList.getSelectedIndex());
                repaint();                
            }
        }
    }
       
    /**
     * Renderer.
     */
    final protected class CellRenderer extends BaseListCellRenderer {
        private final ImageIcon defaultIcon;
        private static final String iconKey;

        static {
            // Unmasks the icon key once per class load, using the same XOR scheme as decode with
            // its own five masks.
            final char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                final int mask;
                switch (index % 5) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            iconKey = new String(chars).intern();
        }
        
        /**
         * Constructor.
         */
        protected CellRenderer() {            
            // Loaded once per renderer and reused for every row.
            defaultIcon = resourceBundle.getIcon(iconKey);
        }
        
        /**
         * {@inheritDoc}.
         */
        @Override
        public Icon iconFor(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
            // Each row is validated as it is rendered. An unselected row with a positive second or
            // first count shows the alert icon, and a selected row always shows the default icon.
            // For example, first 0 and second 2 on an unselected row yields the alert icon.
            final Counter counter = getModel().validateCell(index);
            ImageIcon icon = null;
            if (!isSelected && counter.getSecond() > 0) {
                icon = WidgetIcons.getAlertIcon();
            } else if (!isSelected && counter.getFirst() > 0) {
                icon = WidgetIcons.getAlertIcon();
            } else {
                icon = defaultIcon;
            }
            return icon;
        }              
    }
    
}
