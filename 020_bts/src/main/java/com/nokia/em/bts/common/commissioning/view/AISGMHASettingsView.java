/*
 * Swing view for a commissioning page that lists MHA settings and edits the one selected, keeping
 * every field in step with an AISGMHASettingsModel. The online-commissioning flag, read once in
 * the constructor, decides whether each field is a read-only label or an editable combo box or
 * text field, and whether a create button exists. buildUI must run before initData, because
 * initData selects the first list row and only then registers the list-selection and model
 * listeners. After that, list selection, delete, create, radio-button and model-change events each
 * lead to updateView and updateComponentsState, which copy values and enable flags from the model
 * into the components. parseMHAGainRange swaps in a new gain validator and range text for each
 * selected MHA.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.ModelValidationResult;
import com.nokia.em.bts.common.commissioning.model.ModifiableComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.ValidatableListModel;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.commissioning.scf.raml.LNABean;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalListValidator;
import com.nokia.widgets.text.DiscontinuousNumberRangeValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * AISG MHA Settings view.
 */
public abstract class AISGMHASettingsView extends PageView implements PageModelListener
{

    @RAMLInfo( moName = "ALD", pName = "mhaType")
    private PLabel myMHATypeLabel;

    /**
     * A PComboBox when offline and a read-only value label when online, so code that touches it
     * casts according to isOnlineCommissioning.
     */
    private JComponent myMHATypeValue; // will create combobox for construction
                                       // and label for commission time

    private PLabel myDetectedFromLabel;
    /**
     * Always built; updateView shows it only while the model reports the detected-from value as
     * changeable.
     */
    private PComboBox myDetectedFromFieldComboBox; // combo for detected from
                                                   // mode

    private PLabel myDetectedFromFieldLabel; // label for detected from field

    /**
     * Points at whichever detected-from component is currently shown, either the combo box or the
     * label, and is reassigned in updateView.
     */
    private JComponent myDetectedFromField;

    @RAMLInfo( moName = "LNA", pName = "subunitNumber")
    private PLabel myLNANumberLabel;

    /**
     * A PTextField bound to the selected MHA's LNA number document when offline, otherwise a value
     * label.
     */
    private JComponent myLNANumberField;

    private PLabel myLNANumberRangeLabel;

    @RAMLInfo( moName = "ALD", pName = "serialNumber")
    private PLabel mySerialNumberLabel;

    private JComponent mySerialNumberField;

    @RAMLInfo( moName = "ALD", pName = "productCode")
    private PLabel myProductCodeLabel;

    private JComponent myProductCodeField;

    /**
     * Fixed for the view's lifetime, so the component types chosen during construction never have
     * to change afterwards.
     */
    private final boolean isOnlineCommissioning;

    /**
     * Holds the gain validator currently attached to myMHAGainField, so that parseMHAGainRange can
     * detach it before it attaches the next one.
     */
    private PValidationListener validator;

    private InfoButton myInfoButton;
    /**
     * Renders the MHA list items with their state icons.
     */
    private class MHAListIconRender extends CommissioningStateIconListCellRenderer
    {

        /**
         * Reused on every call to isSameTypeUnitDefined and cleared at its start, so entries from
         * an earlier call never carry over.
         */
        private final List<MHAComparator> myMHAComparators = new ArrayList<MHAComparator>();

        /**
         * Creates the icon rendered. By default the icons used are
         * {@linkplain #EMPTY_ICON} for all valid data cases and
         * {@linkplain #WARNING_ICON} when missing data or errors.
         * 
         * @param modelToUse
         *            the model used to determine the state of the icons.
         */
        public MHAListIconRender( ValidatableListModel modelToUse )
        {
            super( modelToUse );
        }

        /**
         * Shows WARNING_ICON as soon as the row's validation reports at least one missing value or
         * one error, and EMPTY_ICON otherwise.
         */
        @Override
        public Icon generateIcon( JList list, Object value, int index,
                boolean isSelected, boolean hasFocus )
        {
            ModelValidationResult result = myModel.validate( index );

            Icon icon = null;

            if ( result.getMissingValueCount() <= 0
                    && result.getErrorCount() <= 0 )
            {
                icon = EMPTY_ICON;
            }
            else
            {
                icon = WARNING_ICON;
            }

            return icon;
        }

        /**
         * Reports a duplicate only for the row holding the selected MHA. Every row is wrapped so
         * that Collections.frequency can count the rows equal to the checked one.
         */
        @Override
        protected boolean isSameTypeUnitDefined( int index )
        {
            myMHAComparators.clear();
            MHASettings mhaToCheck = (MHASettings)AISGMHASettingsView.this.getModel().getMHAListModel().getElementAt( index );
            MHASettings selectedMha = AISGMHASettingsView.this.getModel().getSelectedActiveMHASettings();
            MHAComparator mhaToCheckComparator = new MHAComparator( mhaToCheck );
            MHAComparator selectedMhaComparator = new MHAComparator( selectedMha );
            
            for ( int i = 0; i < AISGMHASettingsView.this.getModel().getMHAListModel().getSize(); i++ )
            {
                MHAComparator mhaToCompare = new MHAComparator(
                    (MHASettings)AISGMHASettingsView.this.getModel().getMHAListModel().getElementAt( i ) );
                myMHAComparators.add( mhaToCompare );
            }
            // Any row other than the selected MHA is never flagged. When a required field is null,
            // equals falls back to object identity, so two separate wrappers do not match.
            if ( mhaToCheckComparator.equals( selectedMhaComparator ) )
            {
                // The checked row's own wrapper is part of the counted list, so more than one
                // match is needed before another row counts as the same device.
                return Collections.frequency( myMHAComparators,
                    mhaToCheckComparator ) > 1;
            }
            else
            {
                return false;
            }
        }
        
        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            // The base class builds the row first, and the tooltip is then set on the component it
            // returns.
            Component component = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
            setWarningToolTip(value, component);
            return component;
        }

        /**
         * Chooses a single warning tooltip in fixed priority: duplicate, then mixed
         * scanned-antenna use, then non-sequential LNAs, then too many LNAs. With no warning the
         * tooltip text is null, which clears it.
         */
        private void setWarningToolTip(final Object value, Component component)
        {
            String tooltipText = null;
            if (value != null && value instanceof MHASettings)
            {
                MHASettings settings = (MHASettings)value;
                if (settings.isDuplicateMHA())
                {
                    // A duplicate whose product code and serial number are both empty gets its own
                    // message, separate from the general duplicate text.
                    if (settings.getProductCode().getValue().isEmpty() && settings.getSerialNumber().isEmpty())
                    {
                        tooltipText = myRB.getString( "AMS.DuplicateDefinition.EmptyProductCode.Warning_Text" );
                    }
                    else
                    {
                        tooltipText = myRB.getString( "AMS.DuplicateDefinition.Warning_Text" );
                    }
                }
                else if (settings.isMixedScannedAntUsage())
                {
                    tooltipText = myRB.getString( "AMS.MixedScannedAntenna.Warning_Text" );
                }
                else if (settings.isLNAsNotSequentially())
                {
                    tooltipText = myRB.getString( "AMS.LNAsNotSequentiallyNumberd.Warning_Text" );
                }
                else if (settings.isMoreThanTwoLNAsForNotOtherNokiaType())
                {
                    tooltipText = myRB.getString( "AMS.MoreThanTwoLNAsForNotOtherNokiaType.Warning_Text" );
                }
            }
            ((JComponent)component).setToolTipText( tooltipText );
        }
        
        /**
         * Wraps an MHASettings so that list searches use the model's physical-device comparison in
         * place of object identity.
         */
        private final  class MHAComparator
        {
            private MHASettings mha;

            /**
             * @param m
             *            MHASettings to check
             */
            MHAComparator(MHASettings m)
            {
                // The field is assigned before the null check, but a null argument still ends
                // construction with an IllegalArgumentException.
                mha = m;
                if(mha == null)
                {
                    throw new IllegalArgumentException("Null MHA is not allowed");
                }
            }
            
            /**
             * Combines the outer renderer's hash with the wrapped MHA's hash in the usual prime-31
             * pattern.
             */
            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result + getOuterType().hashCode();
                result = prime * result + ((mha == null) ? 0 : mha.hashCode());
                return result;
            }

            private MHAListIconRender getOuterType() {
                return MHAListIconRender.this;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj)
                {
                    return true;
                }
                if (!(obj instanceof MHAComparator))
                {
                    return false;
                }
                MHAComparator other = (MHAComparator)obj;
                // The device comparison runs only when type, product code and serial number,
                // together with their values, are all present.
                if (mha.getMHAtype() != null && mha.getMHAtype().getValue() != null && mha.getProductCode() != null &&
                    mha.getProductCode().getValue() != null && mha.getSerialNumber() != null && mha.getSerialNumber().getValue() != null)
                {
                    // Matching delegates to the page model, which decides whether the two settings
                    // describe the same physical device.
                    return AISGMHASettingsView.this.getModel().isPhysicallySameDevice(mha, other.mha);
                }
                else
                {
                    // Without complete identifying data, a wrapper equals only itself.
                    return super.equals(obj);
                }
            }

        }
            
    }

    /**
     * Event handler for handling MHA list selection changes.
     */
    private class MHAListSelectionHandler implements ListSelectionListener
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public void valueChanged( ListSelectionEvent e )
        {

            // Skips events that are still adjusting and events that arrive while the view is
            // hidden, so the model selection changes only on a final visible selection.
            if ( !e.getValueIsAdjusting() && AISGMHASettingsView.this.isVisible() )
            {
                doMHAListSelectionChange();
            }
        }

    }

    /**
     * Action used as an action listener for handling the 'Used in' radio
     * buttons.
     */
    private class UsedInAction extends AbstractAction
    {

        /**
         * Creates a new used in action.
         */
        public UsedInAction( String name, String actionCommand )
        {
            super( name );
            putValue( ACTION_COMMAND_KEY, actionCommand );
        }

        /**
         * The radio button's action command carries the usage value. Antenna enable and mandatory
         * flags are read again after the model stores it.
         */
        @Override
        public void actionPerformed( ActionEvent e )
        {
            getModel().setActiveMHAUsedIn( e.getActionCommand() );
            updateAntennaComboState();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AISGMHASettingsModel getModel()
    {
        // The cast holds because the constructor passes the page model straight to the superclass,
        // and this view expects it to be an AISGMHASettingsModel.
        return (AISGMHASettingsModel)super.getModel();
    }

    /**
     * Creates the MHA view.
     * 
     * @param controller
     *            the controller of this view.
     * @param pageModel
     *            the MHA settings model to use for the view.
     */
    public AISGMHASettingsView( Controller controller, PageModel pageModel )
    {
        super( controller, pageModel );
        // Read once from the parent model; every later layout and update branch depends on this
        // value.
        isOnlineCommissioning = getModel().getParentModel().isOnlineCommissioning();
    }

    /**
     * Components must exist before layoutUI adds them to panels, hence this order.
     */
    @Override
    public void buildUI()
    {
        createUIComponents();
        layoutUI();
    }

    /**
     * Create all of the view components.
     */
    protected void createUIComponents()
    {
        // Order matters: createMHAListUI creates myMHATypeLabel, which createMHATypeUI then links
        // to the type value component. The DC power source hook is called last among the field
        // builders.
        createMHAListUI();
        createCreateAndDeleteMHAButton();
        createMHATypeUI();
        createDetctedFromUI();
        createUsedInUI();
        createAntennaUI();
        createMHAGainUI();

        createLNANumberUI();
        createSerialNumberUI();
        createProductCode();
        createMHAInfoUI();
        createDcPowerSourceUI();
        // Built after the other fields. Whether the import-from-BTS button is supported, and the
        // online flag, are passed in at construction.
        myAdditionalDataPanel = new AntennaDeviceAdditionalDataPanel(ifSupportImportFromBTSButton(), getModel().getParentModel().isOnlineCommissioning());
        
    }
    
    /**
     * Hook that subclasses may override; it decides both whether the panel is built with the
     * import button and whether updateView updates that button.
     */
    protected boolean ifSupportImportFromBTSButton() {
        return true;
    }
    /**
     * Layout the view components.
     */
    protected void layoutUI()
    {
        setInfoText( myRB.getString( "AMS.PageInfo_Text" ) );

        // Four columns: the list panel, field labels, fields fixed at 185 pixels wide, then a
        // trailing column for the info button and range labels.
        MigLayout layout = new MigLayout(
            "wrap 4, insets 12 12 6 0, alignx left", "[][][fill,185!][]",
            "[]6[]" );

        // Removing the column constraints lets online columns size to their content instead of the
        // fixed field width.
        if ( isOnlineCommissioning )
        {
            // Auto grow the columns
            layout.setColumnConstraints( null );
        }
        // The left panel spans all rows, so each field row below starts in the label column.
        PPanel leftPanel = layoutLeftPanel();

        PPanel mainPanel = new PPanel( layout );
        mainPanel.add( myMHAListTitle, "spanx, wrap" );
        mainPanel.add( leftPanel, "spany, aligny top" );

        mainPanel.add( myMHATypeLabel );
        // Online, the value label and the info button share one cell through split, which keeps
        // the info button next to the text.
        if ( isOnlineCommissioning )
        {
            mainPanel.add( myMHATypeValue, "split 3" );
        }
        else {
            mainPanel.add( myMHATypeValue );
        }
        // The info button is added in both modes; online, updateView hides it when the selected
        // MHA is not editable.
        mainPanel.add( myInfoButton, "wrap" );

        // Both detected-from components are added, but updateView shows only one; hidemode 3 keeps
        // the hidden one from taking layout space.
        mainPanel.add( myDetectedFromLabel, "" );
        mainPanel.add( myDetectedFromFieldLabel, "hidemode 3,wrap" );
        mainPanel
                .add( myDetectedFromFieldComboBox, "hidemode 3,wrap" );

        mainPanel.add( myUsedInLabel, "aligny top" );

        // A vertical flow puts one radio button per row with no row gap.
        PPanel panelUsedIn = new PPanel(
                new MigLayout( "insets 0, flowy", "", "[]0[]" ) );
        for ( JRadioButton myUsedInButton : myUsedInButtons )
        {
            panelUsedIn.add( myUsedInButton );
        }
        // Uses the first radio button as the label target, so getBTSUsages must return at least
        // one usage.
        myUsedInLabel.setLabelFor( myUsedInButtons.get( 0 ) );
        mainPanel.add( panelUsedIn, "wrap" );

        mainPanel.add( myAntennaLabel, "" );
        mainPanel.add( myAntennaComboBox, "wrap" );

        mainPanel.add( myMHAGainLabel, "" );
        // Online, the gain field shares its cell with the range label through split; offline, the
        // range label falls into the trailing column.
        mainPanel.add( myMHAGainField, isOnlineCommissioning?"split 3":"" );
        mainPanel.add( myMHAGainRangeLabel, "wrap" );

        mainPanel.add( myLNANumberLabel, "" );
        mainPanel.add( myLNANumberField,isOnlineCommissioning?"split 3":"" );
        mainPanel.add( myLNANumberRangeLabel, "wrap" );

        mainPanel.add( mySerialNumberLabel, "" );
        mainPanel.add( mySerialNumberField, "wrap" );

        mainPanel.add( myProductCodeLabel, "" );
        mainPanel.add( myProductCodeField, "wrap" );
        // Extension hooks let subclasses add AISG-mode and DC power source rows before the
        // additional data panel.
        layoutAISGModePanel(mainPanel);
        layoutDcPowerSourcePanel(mainPanel);
        
        mainPanel.add( myAdditionalDataPanel,"spanx, gaptop 6");

        add( mainPanel, BorderLayout.CENTER );

        // Runs after every component is added, so the hierarchy walk starting at this view covers
        // all of them with the page resource bundle.
        final Localizer localizer = LocalizerRegistry.lookup( "swing" );
        localizer.setResourceBundle( myRB );
        localizer.localizeObjectHierarchy( new SwingHierarchyIterator( this ) );
    }

    /**
     * Layout the left panel.
     */
    private PPanel layoutLeftPanel()
    {
        // Single column, filled to the width of the list, with buttons stacked under the scroll
        // pane.
        PPanel leftPanel = new PPanel( new MigLayout( "wrap 1, insets 0",
                "[fill]", "[]6[]" ) );
        leftPanel.add( myMHAListScrollPane );

        // The create button exists only offline, so it is added only in that mode.
        if(!isOnlineCommissioning) {
            leftPanel.add( myCreateMHAButton );
        }
        leftPanel.add( myDeleteMHAButton );
        return leftPanel;
    }

    /**
     * Empty hook, called from layoutUI, where subclasses add AISG mode rows to the main panel.
     */
    protected void layoutAISGModePanel( PPanel parent )
    {
    }

    /**
     * Creates the MHA list UI components.
     */
    private void createMHAListUI()
    {
        myMHAListTitle = new PLabel();
        myMHAListTitle.setName( "AMS.MHAListTitle" );
        myMHAListTitle.setLabelType( ClientProperties.LABEL_TITLE );

        // The list shares the model's MHA list model, so changes in the model show up as rows
        // directly.
        myMHAList = new JList<Object>( getModel().getMHAListModel() );

        myMHAList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        myMHAList.setCellRenderer( new MHAListIconRender( getModel()
                .getMHAListModel() ) );

        // The cell width grows by 10 pixels per font size step: an increment of 2 gives 146 + 20 =
        // 166 pixels, with a fixed row height of 16.
        int textSize = NetLookAndFeel.getFontSizeIncrement();
        Dimension mhaListSize = new Dimension( (146 + (textSize * 10)), 16 );

        myMHAList.setFixedCellWidth( mhaListSize.width );
        myMHAList.setFixedCellHeight( mhaListSize.height );
        // Twelve visible rows, with horizontal scrolling turned off because the cell width is
        // fixed.
        myMHAList.setVisibleRowCount( 12 );
        myMHAList.setName( "AISGMHAsList" );
        myMHAListScrollPane = new JScrollPane( myMHAList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        myMHAListScrollPane
                .setPreferredSize( new Dimension( (mhaListSize.width), 250 ) );

        myMHATypeLabel = new PLabel();
        myMHATypeLabel.setName( "AMS.MHATypeLabel" );
        myMHATypeLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
    }

    /**
     * Create delete and create MHA buttons.
     */
    private void createCreateAndDeleteMHAButton()
    {

        // Online commissioning has no create button at all, so myCreateMHAButton stays null in
        // that mode.
        if (!isOnlineCommissioning) {
            createCreateMHAButton();
        }
        createDeleteMHAButton();
    }

    /**
     * Scroll pane around myMHAList; its enabled state follows the list in updateComponentsState.
     */
    private JScrollPane myMHAListScrollPane;

    /**
     * Delete MHA button component.
     */
    private JButton myDeleteMHAButton;

    /**
     * Clicking the button and pressing Delete both call deleteCurrentMHA.
     */
    private void createDeleteMHAButton()
    {
        myDeleteMHAButton = new JButton();
        myDeleteMHAButton.setName( "AMS.DeleteMHAButton" );
        myDeleteMHAButton.addActionListener( new ActionListener()
        {

            @Override
            public void actionPerformed( ActionEvent e )
            {
                deleteCurrentMHA();
            }
        } );

        Action delete = new AbstractAction()
        {
            private static final long serialVersionUID = 4837610223586625073L;

            @Override
            public void actionPerformed( ActionEvent e )
            {
                deleteCurrentMHA();
            }

        };

        // WHEN_IN_FOCUSED_WINDOW makes the Delete key reach this binding from anywhere in the
        // window, not only while the button has focus.
        myDeleteMHAButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
                KeyStroke.getKeyStroke( "DELETE" ), "delete" );
        myDeleteMHAButton.getActionMap().put( "delete", delete );
    }

    /**
     * Create MHA button component.
     */
    private JButton myCreateMHAButton;

    private void createCreateMHAButton()
    {
        myCreateMHAButton = new JButton();
        myCreateMHAButton.setName( "AMS.CreateMHAButton" );

        myCreateMHAButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                createMHA();
            }
        } );
    }

    /**
     * Create MHA MHA information UI.
     */
    private void createMHAInfoUI()
    {
        // The info tip content is built again on every click, so it always describes the MHA
        // selected at that moment.
        myInfoButton = new InfoButton();

        myInfoButton.setIcon( myRB.getImageIcon( "Info16" ) );
        myInfoButton.setMargin( new Insets( 2, 2, 3, 3 ) );
        myInfoButton.addActionListener( new ActionListener()
        {
            // A single tooltip instance is reused; clear() below removes the previous click's
            // lines.
            private final TemplateToolTip toolTip = new TemplateToolTip();

            @Override
            public void actionPerformed( ActionEvent e )
            {
                // Device frequency limits come from the MHA's own model, while the radio working
                // frequencies come from the antenna it is commissioned on.
                MHAModel mhaModel = getModel().getSelectedActiveMHASettings()
                        .getModel();
                AntennaModel antModel = getModel().getSelectedActiveMHASettings()
                        .getCommissionedAntenna();

                // Any missing value is shown as an empty string rather than omitting its line, so
                // both sections always have four rows.
                final String noValue = "";

                toolTip.clear();
                toolTip.addTitle(myRB.getString("MHA.Infotip.MHATitle"));
                
                // The device section needs a non-null MHA model and a non-null value; each
                // frequency is followed by the localized MHz unit.
                toolTip.addLine(
                        myRB.getString("MHAAdditionData.SubunitType"),
                        (mhaModel == null || mhaModel.getSubunitType() == null ? noValue : mhaModel
                                .getSubunitType().toString()));
                toolTip.addLine( myRB.getString("MHAAdditionData.MinRXFrequency"),
                        (mhaModel == null || mhaModel.getMinRXFrequency() == null ? noValue
                        : mhaModel.getMinRXFrequency() + " "
                                + myRB.getString("HModel.Mhz_Text")));
                toolTip.addLine( myRB.getString("MHAAdditionData.MaxRXFrequency"),
                        (mhaModel == null || mhaModel.getMaxRXFrequency() == null ? noValue
                                : mhaModel.getMaxRXFrequency() + " "
                                        + myRB.getString("HModel.Mhz_Text")));
                toolTip.addLine( myRB.getString("MHAAdditionData.MinTXFrequency"),
                        (mhaModel == null || mhaModel.getMinTXFrequency() == null ? noValue
                                : mhaModel.getMinTXFrequency() + " "
                                        + myRB.getString("HModel.Mhz_Text")));
                toolTip.addLine( myRB.getString("MHAAdditionData.MaxTXFrequency"),
                        (mhaModel == null || mhaModel.getMaxTXFrequency() == null ? noValue
                                : mhaModel.getMaxTXFrequency() + " "
                                        + myRB.getString("HModel.Mhz_Text")));
                
                // Radio values are shown only when the matching availability check passes, which
                // also rejects negative frequencies.
                toolTip.addTitle(myRB.getString("MHA.Infotip.RadioTitle"));
                toolTip.addLine( myRB.getString("MHAAdditionData.MinRXFrequency"),
                        (!isMinRxWorkingFrequencyAvailable(antModel) ? noValue
                                : getModel()
                                        .getMinRxWorkingFrequency(antModel)
                                        + " "
                                        + myRB.getString("HModel.Mhz_Text")));
                toolTip.addLine( myRB.getString("MHAAdditionData.MaxRXFrequency"),
                        (!isMaxRxWorkingFrequencyAvailable(antModel) ? noValue
                        : getModel().getMaxRxWorkingFrequency(antModel) + " " + 
                                myRB.getString("HModel.Mhz_Text")));
                toolTip.addLine( myRB.getString("MHAAdditionData.MinTXFrequency"),
                        (!isMinTxWorkingFrequencyAvailable(antModel) ? noValue
                        : getModel().getMinTxWorkingFrequency(antModel) + " " + 
                                myRB.getString("HModel.Mhz_Text")));
                toolTip.addLine( myRB.getString("MHAAdditionData.MaxTXFrequency"),
                        (!isMaxTxWorkingFrequencyAvailable(antModel) ? noValue
                                : getModel().getMaxTxWorkingFrequency(antModel) + " " + 
                                        myRB.getString("HModel.Mhz_Text")));

                // The content is replaced on each press, after all lines are built.
                myInfoButton.getInfoTip().setTipContent( toolTip );

            }
        } );
    }
    /**
     * True only for a non-null antenna whose model frequency is non-null and at least zero; for
     * example, a value of -1 is treated as not available and shown blank. The same rule holds for
     * the three methods below.
     */
    private boolean isMinRxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return antModel == null ? false : getModel().getMinRxWorkingFrequency(
                antModel) == null ? false : getModel().getMinRxWorkingFrequency(
                antModel) < 0 ? false:true;
    }
    private boolean isMaxRxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return antModel == null ? false : getModel().getMaxRxWorkingFrequency(
                antModel) == null ? false : getModel().getMaxRxWorkingFrequency(
                antModel) < 0 ? false:true;
    }
    private boolean isMinTxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return antModel == null ? false : getModel().getMinTxWorkingFrequency(
                antModel) == null ? false : getModel().getMinTxWorkingFrequency(
                antModel) < 0 ? false:true;
    }
    private boolean isMaxTxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return antModel == null ? false : getModel().getMaxTxWorkingFrequency(
                antModel) == null ? false : getModel().getMaxTxWorkingFrequency(
                antModel) < 0 ? false:true;
    }
    /**
     * MHA Type UI components.
     * <p>
     * If online commissioning, will create Label. Else, will create combobox
     */
    private void createMHATypeUI()
    {

        // Online the MHA type is only displayed; offline it is chosen from a mandatory combo box
        // that offers an empty item.
        if (isOnlineCommissioning) {
            myMHATypeValue = PLabel.createValueText();
        }
        else {
            myMHATypeValue = new PComboBox( getModel().getMHATypeComboModel() );
            myMHATypeValue.setName( "HHATypeValueSelector" );

            ((PComboBox)myMHATypeValue)
                    .setEmptyItem( ModifiableComboBoxModel.EMPTY_COMBO_ITEM );
            ((PComboBox)myMHATypeValue).setMandatoryEntry( true );
        }

        // Links the label to whichever component was just created.
        myMHATypeLabel.setLabelFor( myMHATypeValue );
    }

    /**
     * Detected From UI components.
     */
    private void createDetctedFromUI()
    {
        myDetectedFromLabel = new PLabel();
        myDetectedFromLabel.setName( "AMS.DetectedFromLabel" );
        myDetectedFromLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        // Both the value label and the combo box are created in every mode; the combo box is the
        // initial target until updateView chooses between them.
        myDetectedFromFieldLabel = PLabel.createValueText();

        myDetectedFromFieldComboBox = new PComboBox(
                getModel().getDetectedFromComboModel() );
        myDetectedFromFieldComboBox
                .setName( "MHADetectedFromFieldSelector" );

        myDetectedFromFieldComboBox.setMandatoryEntry( true );
        myDetectedFromFieldComboBox
                .setEmptyItem( ModifiableComboBoxModel.EMPTY_COMBO_ITEM );

        myDetectedFromField = myDetectedFromFieldComboBox;
        myDetectedFromLabel.setLabelFor( myDetectedFromField );
    }

    /**
     * Used In UI components.
     */
    private void createUsedInUI()
    {
        myUsedInLabel = new PLabel();
        myUsedInLabel.setName( "AMS.UsedInLabel" );
        myUsedInLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        // One radio button per BTS usage, all in one ButtonGroup so at most one is selected; the
        // shown text is the item's toString and the action command is its value.
        myUsedInButtons = new ArrayList<JRadioButton>();
        List<ListItem<String>> btsUsages = getModel().getBTSUsages();
        ButtonGroup group = new ButtonGroup();
        for ( ListItem<String> item : btsUsages )
        {
            JRadioButton button = new JRadioButton( new UsedInAction(
                    item.toString(), item.getValue() ) );
            button.setName( item.toString() );
            myUsedInButtons.add( button );
            group.add( button );
        }
    }

    /**
     * Antenna UI components.
     */
    private void createAntennaUI()
    {

        // Same scaling as the MHA list: 120 pixels plus 10 per font size step, 20 pixels high.
        int textSize = NetLookAndFeel.getFontSizeIncrement();

        Dimension mhaListSize = new Dimension( (120 + (textSize * 10)), 16 );
        myAntennaComboBox = new PComboBox( getModel().getAntennaComboModel() );
        // The custom renderer marks antennas that support Tx only.
        myAntennaComboBox
                .setRenderer( new AntennaComboBoxRenderer( myAntennaComboBox ) );
        myAntennaComboBox
                .setPreferredSize( new Dimension( mhaListSize.width, 20 ) );
        myAntennaComboBox
                .setEmptyItem( ModifiableComboBoxModel.EMPTY_COMBO_ITEM );
        myAntennaComboBox.setMandatoryEntry( true );
        myAntennaComboBox.setName( "AntennaComboBox" );

        myAntennaLabel = PLabel.createSystemText();
        myAntennaLabel.setName( "AMS.AntennaLabel" );

        myAntennaLabel.setLabelFor( myAntennaComboBox );
    }

    /**
     * MHA Gain UI components.
     */
    private void createMHAGainUI()
    {
        // The range label's text is the decibel unit, a space, then the range, so the index set
        // here equals the length of that unit prefix.
        myMHAGainRangeLabel = PLabel.createRangeLabel();
        myMHAGainRangeLabel.setRangeTextIndex( myRB.getString( "ALS.UnitsDecibel_Text" )
                .length() );

        // Four columns wide and not mandatory; parseMHAGainRange later attaches the document and
        // validator.
        myMHAGainField = new PTextField( 4 );
        myMHAGainField.setMandatoryEntry( false );
        myMHAGainField.setName( "MHAGainTextField" );

        myMHAGainLabel = PLabel.createSystemText();
        myMHAGainLabel.setName( "AMS.MHAGainLabel" );

        myMHAGainLabel.setLabelFor( myMHAGainField );
    }

    /**
     * LNA UI components.
     */
    private void createLNANumberUI()
    {
        myLNANumberLabel = new PLabel();
        myLNANumberLabel.setName( "AMS.LNANumberLabel" );
        myLNANumberLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        // The displayed LNA range is filled from the first and second elements of LNABean's range
        // array.
        myLNANumberRangeLabel = PLabel
                .createRangeLabel( MessageFormat.format(
                        myRB.getString( "AMS.LNANumberRange_Text" ),
                        LNABean.getLNANumberRange()[0],
                        LNABean.getLNANumberRange()[1] ) );
        myLNANumberRangeLabel.setName( "AMS.LNANumberRangeLabel" );
        if ( isOnlineCommissioning )
        {
            myLNANumberField = PLabel.createValueText();
        }
        else
        {
            // Bound to the LNA document of the MHA selected at build time; updateView binds it
            // again whenever the selection changes.
            myLNANumberField = new PTextField();
            ((PTextField)myLNANumberField).setMandatoryEntry( true );
            ((PTextField)myLNANumberField).setDocument( getModel()
                    .getSelectedActiveMHASettings().getLNANumberDoc() );
        }
        myLNANumberField.setName( "MHALNANumberField" );

        myLNANumberLabel.setLabelFor( myLNANumberField );
    }

    /**
     * Serial Number UI component.
     */
    private void createSerialNumberUI()
    {
        mySerialNumberLabel = new PLabel();
        mySerialNumberLabel.setName( "AMS.SerialNumberLabel" );
        mySerialNumberLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        if ( isOnlineCommissioning )
        {
            mySerialNumberField = PLabel.createValueText();
        }
        else
        {
            mySerialNumberField = new PTextField();
            mySerialNumberField.setName( "SerialNumberTextField" );

            ((PTextField)mySerialNumberField).setColumns( 12 );
            ((PTextField)mySerialNumberField).setMandatoryEntry( true );
            // Leaving the field lets the model correct its mixed-mode state for the selected MHA
            // once the serial number has been edited.
            mySerialNumberField.addFocusListener( new FocusListener()
            {

                @Override
                public void focusGained( FocusEvent e )
                {

                }

                @Override
                public void focusLost( FocusEvent e )
                {
                    getModel().correctMixedModeForSelectedMHA();

                }

            } );
        }
        mySerialNumberLabel
                .setLabelFor( mySerialNumberField );
    }

    /**
     * Product Code UI component.
     */
    private void createProductCode()
    {
        myProductCodeLabel = new PLabel();
        myProductCodeLabel.setName( "AMS.ProductCodeLabel" );
        myProductCodeLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        if ( isOnlineCommissioning )
        {
            myProductCodeField = PLabel.createValueText();
        }
        else
        {
            myProductCodeField = new PTextField();
            myProductCodeField.setName( "ProductCodeTextField" );

            ((PTextField)myProductCodeField).setColumns( 12 );
            ((PTextField)myProductCodeField).setMandatoryEntry( true );
            // Same focus-lost correction as the serial number field, so editing either identifier
            // brings the model up to date.
            myProductCodeField.addFocusListener( new FocusListener()
            {

                @Override
                public void focusGained( FocusEvent e )
                {

                }

                @Override
                public void focusLost( FocusEvent e )
                {
                    getModel().correctMixedModeForSelectedMHA();

                }

            } );
        }
        myProductCodeLabel.setLabelFor( myProductCodeField );
    }

    /**
     * Deletes the current MHA from the list. by the way, if this is only one
     * MHA in the list, all of UI component will be disable
     */
    protected void deleteCurrentMHA()
    {

        // The index is taken before deletion so it can be compared with the index the model
        // selects afterwards.
        int seletctedIndexBeforeDelete = getModel()
                .getActiveMHASelectionIndex();
        getModel().deleteSelectedActiveMHA();
        // Setting the list to the same index it already holds fires no selection event, so the
        // check below calls the selection handler directly. For example, deleting row 2 of 4 keeps
        // index 2, which now holds the former row 3.
        myMHAList.setSelectedIndex( getModel().getActiveMHASelectionIndex() );
        if ( seletctedIndexBeforeDelete == getModel()
                .getActiveMHASelectionIndex() )
        {
            doMHAListSelectionChange();
        }
        // A non-editable selected MHA after deletion disables the fields and clears the list
        // selection; offline, focus moves to the create button.
        if ( !getModel().getSelectedActiveMHASettings().isEditable() )
        {
            updateComponentsState( false );

            myMHAList.clearSelection();
            if(!isOnlineCommissioning) {
                myCreateMHAButton.requestFocusInWindow();
            }
        }

        repaint();
    }

    /**
     * Starts creating a new MHA.
     */
    public void createMHA()
    {
        // The model creates the MHA and selects it; the list selection is then matched to the
        // model's index before the fields are refreshed.
        getModel().createActiveMHA();
        myMHAList.setSelectedIndex( getModel().getActiveMHASelectionIndex() );
        updateView();
        // Component state is enabled again only when the new MHA is the only one and is editable.
        if ( getModel().getActiveMHASettingsList().size() == 1
                && getModel().getSelectedActiveMHASettings().isEditable() )
        {

            updateComponentsState( true );
        }

        // Scrolls to the last row, where the new MHA is expected to appear.
        scrollListToView();
        repaint();
    }

    /**
     * Scrolls the list view to view new item in new mha mode.
     */
    private void scrollListToView()
    {
        // Uses the bounds of the cell at size - 1, the last row of the list.
        int lastIndex = getModel().getMHAListModel().getSize();
        Rectangle rect = myMHAList.getCellBounds( lastIndex - 1,
                (lastIndex - 1) );
        myMHAListScrollPane.getViewport().scrollRectToVisible( rect );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initData()
    {

        // Selecting row 0 before the selection listener is registered keeps this initial selection
        // from going through doMHAListSelectionChange.
        myMHAList.setSelectedIndex( 0 ); // make sure one is
                                                                // always
        // selected
        updateView();

        // Registered only after the first updateView, so initial setup does not trigger
        // listener-driven refreshes.
        myMHAList.addListSelectionListener( new MHAListSelectionHandler() );
        getModel().addPageModelListener( this );
    }

    /**
     * On page activation, an editable selected MHA gets enabled components and list focus;
     * otherwise the list selection is cleared and, offline, the create button takes focus. The
     * view is refreshed last in both cases.
     */
    @Override
    public void activated()
    {
        boolean isMhaEditable = getModel().getSelectedActiveMHASettings()
                .isEditable();
        updateComponentsState( isMhaEditable );
        if ( isMhaEditable )
        {
            myMHAList.requestFocusInWindow();
        }
        else
        {
            myMHAList.clearSelection();
            if(!isOnlineCommissioning) {
                myCreateMHAButton.requestFocusInWindow();
            }
        }
        updateView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValidationResult validateUserInput()
    {
        // Returns an OK result without checking any fields.
        return ValidationResult.createOkResult();
    }

    /**
     * Validates the current mode; always valid here.
     */
    public boolean validateCurrentMode()
    {
        // Returns true in every case.
        return true;
    }

    /**
     * Updates all components to show the contents of the currently selected
     * MHA.
     */
    protected void updateView()
    {

        // Copies every field from the selected MHA. The online branch writes text into labels, the
        // offline branch binds editable fields to that MHA's documents, and the shared part that
        // follows chooses the detected-from component and rebuilds the gain range.
        myAntennaComboBox.setSelectedItem( getModel().getAntennaComboModel()
                .getSelectedItem() );
        if ( isOnlineCommissioning )
        {
            ((PLabel)myLNANumberField).setText( getModel()
                    .getSelectedActiveMHASettings().getLNANumber().toString() );
            // The LNA range is hidden online because the number is only displayed there, not
            // entered.
            myLNANumberRangeLabel.setVisible( false );

            myDetectedFromFieldLabel.setText( getModel()
                    .getDetectedFromComboModel().getSelectedItem().toString() );
            myDetectedFromFieldComboBox.setSelectedItem( getModel()
                    .getDetectedFromComboModel().getSelectedItem() );
            ((PLabel)mySerialNumberField).setText( getModel().getSelectedActiveMHASettings()
                    .getSerialNumber().getValue() );

            ((PLabel)myProductCodeField).setText( getModel()
                    .getSelectedActiveMHASettings().getProductCode().getValue() );

            ((PLabel)myMHATypeValue).setText( getModel()
                    .getSelectedActiveMHASettings().getMHAtype() == null ? ""
                    : getModel().getSelectedActiveMHASettings().getMHAtype()
                            .toString() );

            // Online, the info button and the delete button are shown according to flags read from
            // the model.
            myInfoButton.setVisible( getModel().getSelectedActiveMHASettings()
                    .isEditable() );
            myDeleteMHAButton.setVisible( getModel().isDeleteMHAButtonVisible() );

        }
        else
        {
            myDetectedFromFieldComboBox.setSelectedItem( getModel()
                    .getDetectedFromComboModel().getSelectedItem() );
            ((PComboBox)myMHATypeValue).setSelectedItem( getModel()
                    .getMHATypeComboModel().getSelectedItem() );
            // The type combo box keeps the model's choice only when it is one of the active MHA
            // types; otherwise it shows the empty item.
            Object item = getModel().getMHATypeComboModel().getSelectedItem();
            if ( getModel().getActiveMHATypes().contains( item ) )
            {
                ((PComboBox)myMHATypeValue).setSelectedItem( item );
            }
            else
            {
                ((PComboBox)myMHATypeValue)
                        .setSelectedItem( ModifiableComboBoxModel.EMPTY_COMBO_ITEM );
            }
            ((PTextField)mySerialNumberField).setDocument( getModel()
                    .getSelectedActiveMHASettings().getSerialNumber() );
            ((PTextField)myProductCodeField).setDocument( getModel()
                    .getSelectedActiveMHASettings().getProductCode() );
            ((PTextField)myLNANumberField).setDocument( getModel()
                    .getSelectedActiveMHASettings().getLNANumberDoc() );
        }
        // The detected-from combo box is used when the value is changeable and the label
        // otherwise; the unused component is hidden.
        if ( getModel().isDetectedFromChangable() )
        {
            myDetectedFromField = myDetectedFromFieldComboBox;
            myDetectedFromFieldLabel.setVisible( false );

        }
        else
        {
            myDetectedFromField = myDetectedFromFieldLabel;
            myDetectedFromFieldComboBox.setVisible( false );

        }
        // Only the chosen component is made visible here, so the two are never shown together.
        myDetectedFromField.setVisible( true );
        myDetectedFromField.repaint();
        myMHATypeValue.repaint();

        updateAntennaComboState();
        myAntennaComboBox.repaint();

        // The range must be rebuilt first: it binds the field to the selected MHA's gain document,
        // and formatMHAGainField then rewrites that text as 0.00.
        parseMHAGainRange();
        formatMHAGainField();
        
        // The additional data panel is updated only when the selected MHA has a hardware model.
        MHAModel mhaModel = getModel().getSelectedActiveMHASettings().getModel();
        if ( null != mhaModel )
        {
            myAdditionalDataPanel.setModel(mhaModel, getModel().getSelectedActiveMHASettings().getAnteBandTableModel());
            if (ifSupportImportFromBTSButton()) {
                // The import-from-BTS button shows only online, for an MHA model not yet
                // commissioned by site configuration.
                boolean isVisible = isOnlineCommissioning && !mhaModel.isSiteConfCommissioned();
                myAdditionalDataPanel.updateImportFromBTSButtonState(isVisible);
            }
        }

        updateDcPowerSourceState();

    }

    /**
     * Rewrites the gain text with two decimals and a '.' separator whatever the locale, so "2"
     * becomes "2.00" and ".5" becomes "0.50".
     */
    public void formatMHAGainField()
    {
        // Format Gain as 0.00.
        try
        {
            String sGain = myMHAGainField.getText();
            if ( sGain != null )
            {
                // A lone "." is left unchanged, since prefixing it would not yield a number
                // anyway.
                if ( sGain.startsWith( "." ) && sGain.length() > 1 )
                {
                    sGain = "0" + sGain;
                }
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator( '.' );
                DecimalFormat formatter = new DecimalFormat( "0.00", symbols );
                myMHAGainField.setText( formatter.format( Double
                        .parseDouble( sGain ) ) );
            }
        }
        catch ( Exception ex )
        {
            // Text that cannot be parsed, such as an empty field, lands here and is left as
            // entered, with only a debug log.
            Logger.getLogger( this.getClass() ).debug( "invalid gain formt" );
        }
    }

    /**
     * Focuses the gain field only when it is enabled and its content is invalid or missing.
     */
    public void requestFocusToInvalidField()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if ( myMHAGainField.isEnabled()
                        && myMHAGainField.isInvalidOrMissing() )
                {
                    myMHAGainField.requestFocusInWindow();
                }
            }
        };
        // Deferred with invokeLater so the check runs after the events currently queued on the
        // event thread.
        SwingUtilities.invokeLater( runnable );

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelDataValidated( ValidationResult validationResult )
    {

    }

    /**
     * Updates the state of the antenna combo box and label based on the current
     * used in selection.
     */
    private void updateAntennaComboState()
    {
        // The enabled and mandatory antenna flags come from the model, which UsedInAction calls
        // after a new used-in value is stored.
        myAntennaLabel.setEnabled( getModel().isAntennaEnabled() );
        myAntennaComboBox.setEnabled( getModel().isAntennaEnabled() );
        myAntennaComboBox.setMandatoryEntry( getModel().isAntennaMandatory() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanged()
    {

    }

    /**
     * Combo box models and MHA settings changes revalidate the list so rows and icons are drawn
     * again; a change of the MHA type combo also refreshes the additional data panel text.
     */
    @Override
    public void modelChanged( Object source )
    {
        if ( source instanceof ModifiableComboBoxModel
                || source instanceof MHASettings )
        {
            myMHAList.revalidate();
            if ( source == getModel().getMHATypeComboModel() )
            {

                myAdditionalDataPanel.setComponentText();
            }
        }
        // After any change, the list selection and the component enable states are matched to the
        // model's current selected MHA.
        if ( getModel().getSelectedActiveMHASettings() != null )
        {

            myMHAList
                    .setSelectedIndex( getModel().getActiveMHASelectionIndex() );
            updateComponentsState( getModel().getSelectedActiveMHASettings()
                    .isEditable() );

        }
    }

    /**
     * Handles MHA list selection changes.
     */
    private void doMHAListSelectionChange()
    {
        // The MHA at the model's previous index is looked up before that index is updated; an
        // index out of range leaves it null.
        int index = getModel().getActiveMHASelectionIndex();
        List<MHASettings> mhas = getModel().getActiveMHASettingsList();

        MHASettings mha = null;
        if ( (index > -1) && (mhas.size() > index) )
        {
            mha = mhas.get( index );
        }

        int newIndex = myMHAList.getSelectedIndex();

        // A cleared list selection is ignored, so the model keeps its previous selection.
        if ( newIndex < 0 )
        {
            return;
        }

        getModel().setActiveMHASelectionIndex( myMHAList.getSelectedIndex() );

        // The fields are refreshed only when the previous index pointed at an existing MHA; for
        // example, index 3 in a list of 3 gives null and no refresh here.
        if ( mha != null )
        {
            updateView();
        }
    }

    /**
     * Updates the 'used in' radio button states.
     */
    private void updateUsedInStates()
    {
        // Selects the button whose action command equals the MHA's used-in value, and the
        // ButtonGroup deselects the rest. If none match, the previous selection stays.
        for ( JRadioButton button : myUsedInButtons )
        {
            String usedIn = getModel().getSelectedActiveMHASettings()
                    .getUsedIn();
            if ( button.getAction().getValue( Action.ACTION_COMMAND_KEY ).equals( usedIn ) )
            {
                button.setSelected( true );
            }
        }
    }

    /**
     * Updates this view's state to match the current models state.
     * 
     * @param hasNewlyMHA
     *            whether the MHA list and its scroll pane are enabled.
     */
    public void updateComponentsState( boolean hasNewlyMHA )
    {

        // Applies the model's enable flags to every field; the parameter controls only the MHA
        // list and its scroll pane.
        updateUsedInStates();
        myInfoButton.setEnabled( getModel().getSelectedActiveMHASettings()
                .isEditable() );

        myMHATypeLabel.setEnabled( getModel().isMHATypeEnabled() );

        myMHATypeValue.setEnabled( getModel().isMHATypeEnabled() );

        myDetectedFromLabel.setEnabled( getModel().isDetectedFromEnabled() );
        myDetectedFromField.setEnabled( getModel().isDetectedFromEnabled() );

        myMHAListScrollPane.setEnabled( hasNewlyMHA );
        myMHAList.setEnabled( hasNewlyMHA );

        // Online there is no create button, so only the delete button's state is set.
        if(isOnlineCommissioning) {
            myDeleteMHAButton.setEnabled(getModel().isDeleteMHAButtonEnabled());
        }
        else {
            myCreateMHAButton.setEnabled( getModel().isNewMHAButtonEnabled() );
            myDeleteMHAButton.setEnabled( getModel().isDeleteMHAButtonEnabled() );
        }

        updateAntennaComboState();
        myLNANumberLabel.setEnabled( getModel().isLNAEnabled() );

        myLNANumberField.setEnabled( getModel().isLNAEnabled() );
        myLNANumberRangeLabel
                .setEnabled( getModel().isLNAEnabled() );

        mySerialNumberLabel.setEnabled( getModel().isSerialNumberEnabled() );

        mySerialNumberField.setEnabled( getModel().isSerialNumberEnabled() );

        myProductCodeLabel.setEnabled( getModel().isProductCodeEnabled() );

        myProductCodeField.setEnabled( getModel().isProductCodeEnabled() );

        // Mandatory flags for serial number and product code can change only on the offline text
        // fields.
        if ( !isOnlineCommissioning )
        {
            ((PTextField)mySerialNumberField).setMandatoryEntry( getModel()
                    .isSerialNumberMandatory() );
            ((PTextField)myProductCodeField).setMandatoryEntry( getModel()
                    .isProductCodeMandatory() );
        }

        // Rebuilt here as well, since the gain enabled state depends on the selected MHA.
        parseMHAGainRange();

        // Without any antenna supporting AISG MHAs, or without a detection source antenna for the
        // selected MHA, all used-in buttons and their label are disabled.
        for ( JRadioButton button : myUsedInButtons )
        {
            AntennaModel antenna = getModel().getSelectedActiveMHASettings()
                    .getDetectionSourceAntenna();
            if ( !getModel().hasAntennaSupportingAISGMHA()
                    || antenna == null )
            {
                button.setEnabled( false );
                myUsedInLabel.setEnabled( false );
            }
            else
            {
                button.setEnabled( getModel().isUsedInEnabled() );
                myUsedInLabel.setEnabled( getModel().isUsedInEnabled() );
            }
        }

        updateDcPowerSourceState();
        // Guarded because this method may run before the additional data panel exists.
        if ( myAdditionalDataPanel != null )
        {
            myAdditionalDataPanel.setComponentsEnabled(getModel()
                    .isAdditionalDataEanbled());
        }
        repaint();
    }

    /**
     * Builds the gain validator and range text from the selected MHA's two-element gain range and
     * step, then binds the gain field to that MHA's document. Values are formatted with two
     * decimals and a '.' separator.
     */
    private void parseMHAGainRange()
    {

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator( '.' );

        DecimalFormat formatter = new DecimalFormat( "0.00", symbols );

        // Remove the previous validator before a new one is added
        if ( validator != null )
        {
            // Detaching the old validator first keeps validators from piling up on the field
            // across selections.
            myMHAGainField.removeValidationListener( validator );
        }

        double[] gains = getModel().getSelectedActiveMHASettings()
                .getMHAGainRange();
        // The step is formatted to two decimals before it becomes a BigDecimal, so its scale
        // matches "0.00" below; BigDecimal.equals treats 0 and 0.00 as different.
        BigDecimal step = new BigDecimal( formatter.format( getModel()
                .getSelectedActiveMHASettings().getMHAGainStep() ) );

        double min = 0.0;
        double max = 0.0;
        boolean enableGain = false;

        validator = null;

        String rangeText = myRB.getString( "ALS.RangeTemplate_Text" );

        // A full range needs exactly two gain values and an editable MHA; otherwise the range text
        // is blank and gain stays disabled unless overridden below.
        if ( (gains.length == 2)
                && (getModel().getSelectedActiveMHASettings().isEditable()) )
        {

            // The two values may come in either order; min and max sort them.
            min = Math.min( gains[0], gains[1] );
            max = Math.max( gains[0], gains[1] );

            String minText = formatter.format( min );
            String maxText = formatter.format( max );

            // When the hardware model marks the gain as invalid, the range is either a list of two
            // values (step zero) or a continuous range with two decimals.
            if ( getModel().getSelectedActiveMHASettings().getModel() != null
                    && !getModel().getSelectedActiveMHASettings().getModel().isMHAGainVaild() )
            {

                if ( step.equals( new BigDecimal( "0.00" ) ) )
                {
                    rangeText = MessageFormat.format(
                            myRB.getString( "ALS.RangeListTemplate_Text" ),
                            minText, maxText );

                    List<Double> values = new ArrayList<Double>( 2 );
                    values.add( min );
                    values.add( max );
                    validator = new DecimalListValidator( values );
                    myMHAGainField.setValidateOnFocusLost( true );
                }
                else
                {
                    rangeText = MessageFormat.format( rangeText, minText,
                            maxText );

                    validator = new DoubleNumberRangeValidator( min, max, 2 );
                    myMHAGainField.setValidateOnFocusLost( true );
                }
            }
            else
            {
                
                // A positive step smaller than the span gives stepped values; for example, min 0,
                // max 12 and step 0.5 show "0.00,0.50" followed by 12.00. Otherwise only the two
                // end values are accepted, so min 0, max 0.5 and step 0.5 give the list 0.00 and
                // 0.50.
                if ( step.doubleValue() > 0 && ((max - min) > step.doubleValue()))
                {

                    StringBuilder steps = new StringBuilder();

                    steps.append( minText );
                    steps.append( "," );
                    // The second value shown is min plus one step, computed in BigDecimal so
                    // binary rounding does not appear in the text.
                    steps.append( step
                            .add( new BigDecimal( formatter.format( min ) ) ) );
                    rangeText = MessageFormat
                            .format(
                                    myRB.getString( "ALS.RangeTemplateForManyValues_Text" ),
                                    steps.toString(), String.valueOf( maxText ) );

                    // Accepts values between min and max that lie on the step grid.
                    validator = new DiscontinuousNumberRangeValidator( min, max,
                            step.doubleValue() );
                    myMHAGainField.setValidateOnFocusLost( true );

                }
                else
                {
                    
                    rangeText = MessageFormat.format(
                            myRB.getString( "ALS.RangeListTemplate_Text" ),
                            String.valueOf( minText ),
                            String.valueOf( maxText ) );
                    
                    List<Double> values = new ArrayList<Double>( 2 );
                    values.add( min );
                    values.add( max );
                    validator = new DecimalListValidator( values );
                    
                    myMHAGainField.setValidateOnFocusLost( true );
                }
            }
            // Reached only through the editable two-value branch, the one case in which gain can
            // follow the model's enabled flag.
            enableGain = true;
        }
        else
        {

            rangeText = "";
            // Outside the editable case the validator accepts only the first gain value exactly.
            validator = new DoubleNumberRangeValidator( gains[0], gains[0], 2 );

        }
        // MHA type "Other" enables the gain controls with any non-blank range text, even when the
        // model's flag would disable them.
        if ( getModel().getSelectedActiveMHASettings().getMHAtype() != null &&
                getModel().getSelectedActiveMHASettings().getMHAtype().toString().equals( "Other" ) &&
                !"".equals( rangeText )
                )
        {
            myMHAGainLabel.setEnabled( true );
            myMHAGainField.setEnabled( true );
            myMHAGainRangeLabel.setEnabled( true );
            
        }
        else
        {
            myMHAGainLabel.setEnabled( getModel()
                    .isGainEnabled() && enableGain);
            myMHAGainField.setEnabled( getModel()
                    .isGainEnabled() && enableGain);
            myMHAGainRangeLabel.setEnabled( getModel()
                    .isGainEnabled() && enableGain);
        }
        // The document is bound before the new validator is attached, so validation acts on the
        // selected MHA's gain value.
        DecimalDocument doc = getModel().getSelectedActiveMHASettings()
                .getMHAGain();
        myMHAGainField.setDocument( doc );
        myMHAGainField.addValidationListener( validator );
        // The text starts with the unit and a space, matching the index set in createMHAGainUI;
        // with blank range text only the unit remains.
        myMHAGainRangeLabel.setText( myRB.getString( "ALS.UnitsDecibel_Text" )
                + " " + rangeText );

    }

    /**
     * @return the MHAListTitle
     */
    public PLabel getMHAListTitle()
    {
        return myMHAListTitle;
    }

    /**
     * @return the MHAList
     */
    public JList getMHAList()
    {
        return myMHAList;
    }

    /**
     * @return the MHATypeLabel
     */
    public PLabel getMHATypeLabel()
    {
        return myMHATypeLabel;
    }

    /**
     * @return the MHATypeValue
     */
    public JComponent getMHATypeValue()
    {
        return myMHATypeValue;
    }

    /**
     * @return the DetectedFromLabel
     */
    public PLabel getDetectedFromLabel()
    {
        return myDetectedFromLabel;
    }

    /**
     * @return the DetectedFromField
     */
    public JComponent getDetectedFromField()
    {
        return myDetectedFromField;
    }

    /**
     * @return the UsedInLabel
     */
    public PLabel getUsedInLabel()
    {
        return myUsedInLabel;
    }

    /**
     * @return the AntennaLabel
     */
    public PLabel getAntennaLabel()
    {
        return myAntennaLabel;
    }

    /**
     * @return the AntennaComboBox
     */
    public PComboBox getAntennaComboBox()
    {
        return myAntennaComboBox;
    }

    /**
     * @return the MHAGainLabel
     */
    public PLabel getMHAGainLabel()
    {
        return myMHAGainLabel;
    }

    /**
     * @return the MHAGainField
     */
    public PTextField getMHAGainField()
    {
        return myMHAGainField;
    }

    /**
     * @return the MHAGainRangeLabel
     */
    public PLabel getMHAGainRangeLabel()
    {
        return myMHAGainRangeLabel;
    }

    /**
     * @return the LNANumberLabel
     */
    public PLabel getLNANumberLabel()
    {
        return myLNANumberLabel;
    }

    /**
     * @return the LNANumberField
     */
    public JComponent getLNANumberField()
    {
        return myLNANumberField;
    }

    /**
     * @return the SerialNumberLabel
     */
    public PLabel getSerialNumberLabel()
    {
        return mySerialNumberLabel;
    }

    /**
     * @return the SerialNumberField
     */
    public JComponent getSerialNumberField()
    {
        return mySerialNumberField;
    }

    /**
     * @return the ProductCodeLabel
     */
    public PLabel getProductCodeLabel()
    {
        return myProductCodeLabel;
    }

    /**
     * @return the ProductCodeField
     */
    public JComponent getProductCodeField()
    {
        return myProductCodeField;
    }

    /**
     * @return the usedInButtons
     */
    public List<JRadioButton> getUsedInButtons()
    {
        return myUsedInButtons;
    }

    /**
     * @return the CreateMHAButton
     */
    public JButton getCreateMHAButton()
    {
        // Null in online commissioning, where the create button is never built.
        return myCreateMHAButton;
    }

    /**
     * @return the DeleteMHAButton
     */
    public JButton getDeleteMHAButton()
    {
        return myDeleteMHAButton;
    }

    /**
     * @return the MHAListScrollPane
     */
    public JScrollPane getMHAListScrollPane()
    {
        return myMHAListScrollPane;
    }

    /**
     * @return the InfoButton
     */
    public InfoButton getInfoButton()
    {
        return myInfoButton;
    }

    /**
     * @return the AdditionalDataPanel
     */
    public AntennaDeviceAdditionalDataPanel getAdditionalDataPanel()
    {
        return myAdditionalDataPanel;
    }

    /**
     * MHA used in datas.
     */
    private List<JRadioButton> myUsedInButtons;

    /**
     * MHA lists view.
     */
    private JList myMHAList;

    /**
     * Antenna label for AISG scanned antenna.
     */
    @RAMLInfo( moName = "LNA", pName = "antlId")
    private PLabel myAntennaLabel;

    /**
     * Antenna comboboxfor AISG scanned antenna.
     */
    private PComboBox myAntennaComboBox;

    @RAMLInfo( moName = "LNA", pName = "gain")
    private PLabel myMHAGainLabel;

    /**
     * MHA title view.
     */
    private PLabel myMHAListTitle;

    /**
     * Label for the used-in radio buttons; updateComponentsState enables it together with them.
     */
    private PLabel myUsedInLabel;

    /**
     * Gain entry field; parseMHAGainRange rebinds its document and validator for each selected
     * MHA.
     */
    private PTextField myMHAGainField;

    /**
     * Shows the decibel unit followed by the allowed gain values.
     */
    private PLabel myMHAGainRangeLabel;

    /**
     * Created in createUIComponents and updated with the selected MHA's model in updateView.
     */
    @RAMLSupport(moNames = "LNA", moClasses = AntennaDeviceBean.class)
    private AntennaDeviceAdditionalDataPanel myAdditionalDataPanel;

    /**
     * Renderer for the antenna combo box.
     */
    private class AntennaComboBoxRenderer extends NetComboBoxRenderer
    {

        /**
         * Creates the combo box renderer to display antennas.
         * 
         * @param comboBox
         *            the combo box that uses this render.
         */
        public AntennaComboBoxRenderer( JComboBox comboBox )
        {
            super( comboBox );
        }

        /**
         * Appends the localized Tx-only text to antennas that support Tx but are linked to no Rx
         * cells.
         */
        @Override
        public Component getListCellRendererComponent( JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus )
        {
            Component component = super.getListCellRendererComponent( list, value,
                    index, isSelected, cellHasFocus );


            if ( value instanceof AntennaModel )
            {
                AntennaModel antennaModel = (AntennaModel)value;
                if ( isTxSupportedOnly( antennaModel ) )
                {
                    setText( value.toString() + ' ' +
                        myRB.getString( "AMS.AntennaComboBox_TXonlyText" ) );
                }
            }

            return component;
        }

        /**
         * Tests if only Tx is supported on this antenna.
         * 
         * @return true if the antenna model supports Tx only. Returns false if
         *         Rx is also supported or Tx is not supported.
         */
        private boolean isTxSupportedOnly( AntennaModel antennaModel )
        {
            // A null antenna counts as not Tx-only.
            if ( antennaModel == null )
            {
                return false;
            }
            Set<AbstractCellModel> rxCells = antennaModel.getLinkedRxCells();
            // A null set of Rx cells counts the same as an empty one.
            return antennaModel.isTxSupported()
                    && (rxCells == null || rxCells.isEmpty());
        }
    }

    /**
     * Empty hook, called from createUIComponents, for subclasses that build DC power source
     * components.
     */
    protected void createDcPowerSourceUI()
    {
        ;
    }

    /**
     * Empty hook, called from layoutUI, that adds DC power source rows to the main panel.
     */
    protected void layoutDcPowerSourcePanel( PPanel mainPanel )
    {
        ;
    }

    /**
     * Empty hook, called from updateView and updateComponentsState, that refreshes the DC power
     * source components.
     */
    protected void updateDcPowerSourceState()
    {
        ;
    }
}
