/*
 * Builds and runs the manual settings wizard page for one MetroHopper unit: its configuration
 * items as widgets, a change-spacing button beside the spacing drop-down, a progress panel and the
 * channel table. createContentPanel gets the items from prepareCfgItems and makes a widget for
 * each accessible item, registering this view as a listener on most of them. Value and validity
 * events then keep the active-synchronization widget, the spacing button, the table and the Next
 * button in step. A spacing change is pending while the spacing item differs from currentSpacing;
 * the table stays disabled until refreshItems rebuilds its model. pageEntering loads channels
 * until that first rebuild, and pageExiting copies the chosen table row into the transmission
 * channel item.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.commissioning.MoHandler;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * This class is an GUI element view for ManualCommissioningGuide. This page (wizard step) will
 * display and allow changing MHOU unit configuration and select available channels to use with a
 * metro hopper commissioning.
 *
 *
 */
public class ManualCommissioningSettingsPageView extends CommissioningPageView implements
        CfgItemListener, MetroHopperCommissioningConstants
{

    private static final long serialVersionUID = 8642072166948065972L;

    /**
     * Item id of the body-level instructions heading made by prepareCfgItems; createContentPanel
     * matches this id to keep that heading's widget so showProgress can hide it.
     */
    private static String TABLEINSTRUCTIONS = "HEADING_TBLINSTRCT";

    /**
     * Every item returned by prepareCfgItems, including NO_ACCESS ones that get no widget; dispose
     * and cfgitemValidityChanged walk this whole list.
     */
    private List<CfgItem> configurationItems;

    private PEditTable channelTable;

    /**
     * Set only by refreshItems, so until the first refresh every pageEntering asks for the
     * channels again.
     */
    private boolean isChannelTablePopulated = false;

    private CfgTable channelTableCfgItem;

    /**
     * The transmissionChannel item, which never gets a widget; its 1-based value preselects a
     * table row, and pageExiting writes the chosen row's channel back into it.
     */
    private CfgInt selectedChannel;

    private AbstractWidget tableInstructions;

    private AbstractWidget activeSyncWidget;

    private AbstractWidget channelSpacingDropDown;

    /**
     * Spacing the current table model was built with; cfgitemValueChanged compares every new
     * spacing choice against it to decide whether a change is pending.
     */
    private ChannelTableModel.Spacing currentSpacing;

    private JButton changeSpagingButton;

    /**
     * Non-null only while a spacing change is pending; changeSpacing and a return to the current
     * spacing close it and set it back to null.
     */
    private Balloon infoBalloon;
    private final ManualCommissioningSettingsPageControl pageControl;
    /**
     * Read once in createContentPanel and given to every ChannelTableModel, including those that
     * refreshItems builds later.
     */
    private BigDecimal maxNoiseLevel;

    private PProgressPanelView progressView;

    /**
     * Constructor.
     *
     * @param parent
     */
    ManualCommissioningSettingsPageView( ManualCommissioningSettingsPageControl parent )
    {
        // The page description comes from the base bundle and is passed to the base page view.
        super( parent, I18n.getI18n().getBaseBundle()
                .getString( "CommissioningWizardGui.MetroHopper.ManualPageDescription_Text" ) );
        pageControl = parent;
    }

    /**
     * Create the content panel for this view.
     *
     * {@inheritDoc}
     */
    @Override
    protected final PPanel createContentPanel()
    {
        /*
         * Prepare static items
         */
        configurationItems = prepareCfgItems();

        // Holds the widgets in item order, without NO_ACCESS items and without
        // transmissionChannel; each one becomes one form row.
        List<AbstractWidget> componentList = new ArrayList<AbstractWidget>();
        boolean hmcSlave = false;

        for ( CfgItem currentItem : configurationItems )
        {
            if ( currentItem.getAccess() != CfgItemAccess.NO_ACCESS )
            {
                // The widget is made before the id checks, so the one made for transmissionChannel
                // is thrown away by the continue below.
                AbstractWidget abstractWidget = CfgWidgetFactory.createWidget( currentItem, null,
                        null );

                // Active Synchronization needs this information
                if ( currentItem.getItemId().equals( "transmissionChannel" ) )
                {
                    selectedChannel = (CfgInt) currentItem;
                    // Skipping here means the transmission channel gets no row and no listener; it
                    // is edited only through the channel table.
                    continue;
                }
                else if ( currentItem.getItemId().equals( "currentHopEndMode" ) )
                {
                    // Any casing of "slave" counts, so "SLAVE" also disables active
                    // synchronization below.
                    hmcSlave = "slave".equalsIgnoreCase( currentItem.getValueAsText() );

                }
                else if ( currentItem.getItemId().equals( "activeSynchronization" ) )
                {
                    activeSyncWidget = abstractWidget;

                }
                else if ( currentItem.getItemId().equals( "currentChannelSpacing" ) )
                {
                    currentSpacing = MetroHopperCommissioningUtils
                            .getSpacingFromValueText( currentItem.getValueAsText() );
                    channelSpacingDropDown = abstractWidget;

                }
                else if ( currentItem.getItemId().equals( TABLEINSTRUCTIONS ) )
                {
                    tableInstructions = abstractWidget;
                }
                componentList.add( abstractWidget );
                currentItem.addListener( this );
            }
        }
        // Done after the loop because the hop end mode item and the active-sync item can come in
        // either order; the properties call makes the widget show the new enabled state.
        if ( activeSyncWidget != null )
        {
            activeSyncWidget.getCfgItem().setEnabled( !hmcSlave );
            activeSyncWidget.cfgitemPropertiesChanged( activeSyncWidget.getCfgItem() );
        }
        /**
         * Prepare Layout
         */
        PPanel configPanel = new PPanel();
        // Column 1 holds the widgets and column 2 holds only the change-spacing button; rows are
        // appended one at a time as widgets are added.
        FormLayout layout = new FormLayout( "pref, pref" );
        PanelBuilder builder = new PanelBuilder( layout, configPanel );
        CellConstraints cc = new CellConstraints();

        int row = 1;
        for ( AbstractWidget abstractWidget : componentList )
        {
            builder.appendRow( "pref" );
            builder.add( abstractWidget, cc.xy( 1, row ) );
            // The button exists only if a spacing item was found, and showProgress and
            // cfgitemValueChanged use it without a null check, so that item must be present.
            if ( abstractWidget == channelSpacingDropDown )
            {
                changeSpagingButton = new JButton( I18n
                        .getI18n()
                        .getBaseBundle()
                        .getString(
                                "CommissioningWizardGui.MetroHopper.ManualPage.ChangeSpacingButton_Text" ) );
                changeSpagingButton.addActionListener( new ActionListener() {

                    @Override
                    public void actionPerformed( ActionEvent e )
                    {
                        changeSpacing();
                    }
                } );
                // Starts disabled because no spacing change is pending yet; cfgitemValueChanged
                // enables it when the chosen spacing differs from currentSpacing.
                changeSpagingButton.setEnabled( false );

                builder.add( changeSpagingButton, cc.xy( 2, row, CellConstraints.DEFAULT,
                        CellConstraints.TOP ) );
            }
            row++;
        }
        // The progress view spans both columns in the row after the last widget.
        progressView = new PProgressPanelView();
        progressView.setVisible( true );
        builder.appendRow( "pref" );
        builder.add( progressView, cc.xyw( 1, row, 2 ) );
        row++;

        // Create channel table
        ManualCommissioningSettingsPageControl cont = (ManualCommissioningSettingsPageControl) getPageController();

        // The channels table item is forced to READ_AND_WRITE so the table model can change the
        // channel selections.
        channelTableCfgItem = (CfgTable) cont.getEditableCfgItem(
                "BTSFIU_MHOURadioInterface", "channels" );
        channelTableCfgItem.setAccess( CfgItemAccess.READ_AND_WRITE );
        // This must come before getChannelTable, which passes maxNoiseLevel to the table model.
        maxNoiseLevel = parseMaxNoiseLevel( cont.getEditableCfgItem( "BTSFIU_MHOURadioInterface",
                "metroHopperChannelMaxNoise" ) );

        // getChannelTable also relies on selectedChannel and currentSpacing, which the item loop
        // above sets.
        channelTable = getChannelTable();

        // add channel table to layout
        PPanel tablePanel = new PPanel();
        tablePanel.setLayout( new BorderLayout() );
        // The header is added by hand because the table is placed straight into a panel rather
        // than into a scroll pane.
        tablePanel.add( channelTable.getTableHeader(), BorderLayout.NORTH );
        tablePanel.add( channelTable, BorderLayout.CENTER );
        builder.appendRow( "pref" );
        builder.add( tablePanel, cc.xyw( 1, row, 2 ) );

        PPanel cropPanel = new PPanel();
        // Wraps the form with 25px side margins, a 15px top gap and a 25px bottom gap; the form
        // sits at the top of a growing centre cell.
        cropPanel.setLayout( new FormLayout( "25px, pref:grow, 25px", "15px, top:pref:grow, 25px" ) );
        cropPanel.add( configPanel, cc.xy( 2, 2 ) );

        return cropPanel;
    }

    /**
     * Uses only the text before the first space, so a value such as "-85.5 dB" gives -85.5; an
     * empty or non-numeric first token makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private BigDecimal parseMaxNoiseLevel( CfgItem cfgItem )
    {
        String noiseValue = cfgItem.getValueAsString();
        String[] components = noiseValue.split( " " );
        return new BigDecimal( components[0] );
    }

    /**
     * Hands the spacing item and the channel table item to the page control, then drops the
     * balloon; the table and Next are not re-enabled here.
     */
    void changeSpacing()
    {
        ((ManualCommissioningSettingsPageControl) getPageController()).changeSpacing(
                channelSpacingDropDown.getCfgItem(), channelTableCfgItem );
        if ( infoBalloon != null )
        {
            infoBalloon.close();
            infoBalloon = null;
        }
    }

    // ----------------------------------------------------------------------------
    /**
     * @return the progressView
     */
    public PProgressPanelView getProgressPanel()
    {
        return progressView;
    }

    // ----------------------------------------------------------------------------
    /**
     * @param bool
     *            true to show the progress view instead of the channel table
     */
    public void showProgress( boolean bool )
    {
        // The change-spacing button, instructions, table and header are all hidden while the
        // progress view is shown, and all shown again when it is hidden.
        changeSpagingButton.setVisible( !bool );
        progressView.setVisible( bool );
        tableInstructions.setVisible( !bool );
        channelTable.setVisible( !bool );
        channelTable.getTableHeader().setVisible( !bool );
    }

    /**
     * Uses the same control call as changeSpacing, with null in place of the spacing item.
     */
    void updateChannels()
    {
        ((ManualCommissioningSettingsPageControl) getPageController()).changeSpacing( null,
                channelTableCfgItem );
    }

    /**
     *
     * @return connected PEditTable (table model exists)
     */
    private PEditTable getChannelTable()
    {
        // Builds a table whose model uses the spacing and noise limit read in createContentPanel.
        PEditTable edit = new PEditTable();

        ChannelTableModel model = new ChannelTableModel( maxNoiseLevel, channelTableCfgItem,
                currentSpacing );

        if ( selectedChannel != null )
        {
            // The stored channel is 1-based and the rows are 0-based, so channel 3 ticks column 0
            // of row 2.
            model.setValueAt( Boolean.TRUE, (int) selectedChannel.getValueLong() - 1, 0 );
        }
        edit.setModel( model );
        return edit;
    }

    /**
     * Prepare items for configuration
     *
     * @return list of MO items found from unit settings model node.
     */
    private List<CfgItem> prepareCfgItems()
    {
        // The result holds, for each child of the unit node, a heading item followed by the items
        // of that child's children, then a channel table heading and the instructions heading.
        // Headings are numbered in order, so a unit node with two children gives HEADING0,
        // HEADING1 and HEADING2 for the table.
        List<CfgItem> result = new ArrayList<CfgItem>();

        UnitTreeNode rootNode = ((ManualCommissioningSettingsPageControl) getPageController())
                .getSettings().getUnitNodeForSDN(
                        ((ManualCommissioningSettingsPageControl) getPageController())
                                .getMetroHopperSdn() );
        int headingCount = 0;
        for ( PAbstractNode headingNode : rootNode.getChildren() )
        {

            // Construct a heading cfg item
            CfgHeading heading = new CfgHeading();
            heading.setItemId( "HEADING" + headingCount++ );
            heading.setLabel( headingNode.getTitle() );
            result.add( heading );

            for ( PAbstractNode modelNode : headingNode.getChildren() )
            {

                // Find out corresponding cfg items
                ItemsTreeNode itemModelNode = (ItemsTreeNode) modelNode;
                List<CfgItem> items = itemModelNode.getCfgItems();

                for ( CfgItem item : items )
                {
                    if ( item != null )
                    {
                        // Visible mandatory string items start from their default value each time
                        // this page builds its content.
                        if ( !item.isHiddenItem() && item instanceof CfgString
                                && item.isMandatory() )
                            item.resetToDefaultValue();
                    }
                    else
                    {
                        // A null item is logged together with the ids of all items in the same
                        // list, to help find it.
                        Logger.getLogger( getClass() ).error( "NULL ITEM FOUND!" );
                        for ( CfgItem item2 : items )
                        {
                            if ( item2 != null )
                                Logger.getLogger( getClass() ).error( "- " + item2.getItemId() );
                            else
                                Logger.getLogger( getClass() ).error( "- null" );
                        }
                        // After a null item the remaining items of this node are not checked, but
                        // the non-null items of the list are still appended below.
                        break;
                    }

                }

                // Add these to result
                for ( CfgItem item : items )
                {
                    // Null items are left out of the result, so later loops over
                    // configurationItems never see null.
                    if ( item != null )
                        result.add( item );
                }
            }
        }

        // Add heading for channel table
        CfgHeading heading = new CfgHeading();
        heading.setItemId( "HEADING" + headingCount++ );
        heading.setLabel( I18n
                .getI18n()
                .getBaseBundle()
                .getString(
                        "CommissioningWizardGui.MetroHopper.ManualPage.ChannelTable.Heading_Text" ) );
        result.add( heading );
        // add info text
        heading = new CfgHeading();
        heading.setItemId( TABLEINSTRUCTIONS );
        heading.setLabel( I18n
                .getI18n()
                .getBaseBundle()
                .getString(
                        "CommissioningWizardGui.MetroHopper.ManualPage.ChannelTable.Info_Text" ) );
        heading.setHeadingLevel( CfgHeading.Level.BODY );
        result.add( heading );
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose()
    {
        // Removes this listener from every item, including the ones it was never added to.
        for ( CfgItem item : configurationItems )
        {
            item.removeListener( this );
        }
        super.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cfgitemValueChanged( CfgItem cfgItem )
    {
        // Hop end mode changes repeat the createContentPanel rule: slave mode disables the
        // active-synchronization item.
        if ( cfgItem.getItemId().equals( "currentHopEndMode" ) )
        {
            boolean hmcSlave = "slave".equalsIgnoreCase( cfgItem.getValueAsText() );
            if ( activeSyncWidget != null )
            {
                activeSyncWidget.getCfgItem().setEnabled( !hmcSlave );
                activeSyncWidget.cfgitemPropertiesChanged( activeSyncWidget.getCfgItem() );
            }

        }
        else if ( cfgItem.getItemId().equals( "currentChannelSpacing" ) )
        {
            ChannelTableModel.Spacing newSpacing = MetroHopperCommissioningUtils.getSpacingFromValueText( cfgItem
                    .getValueAsText() );
            // A spacing different from the one the table was built with disables the table and
            // Next until changeSpacing or refreshItems runs. Choosing the old spacing again closes
            // the balloon and enables the table and Next again.
            if ( !currentSpacing.equals( newSpacing ) )
            {
                if ( infoBalloon == null )
                {
                    // The balloon is made once for each pending change and shown again if the
                    // spacing is changed again before it is applied.
                    infoBalloon = new Balloon(
                            channelSpacingDropDown.getComponentForBalloon(),
                            MetroHopperCommissioningUtils.findParentJFrame( this ),
                            I18n.getI18n()
                                    .getBaseBundle()
                                    .getString(
                                            "CommissioningWizardGui.MetroHopper.ManualPage.InfoBalloon_Text" ),
                            I18n.getI18n()
                                    .getBaseBundle()
                                    .getString(
                                            "CommissioningWizardGui.MetroHopper.ManualPage.InfoBalloon_Title" ),
                            0 );
                }
                infoBalloon.showBalloon();
                changeSpagingButton.setEnabled( true );
                channelTable.setEnabled( false );

                getPageController().setNextEnabled( false );
            }
            else if ( infoBalloon != null )
            {
                infoBalloon.close();
                infoBalloon = null;
                changeSpagingButton.setEnabled( false );
                channelTable.setEnabled( true );

                getPageController().setNextEnabled( true );
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cfgitemValidityChanged( CfgItem cfgItem )
    {
        // Next is enabled only when every configuration item is valid and no spacing change is
        // pending, whichever item triggered the event.
        getPageController().setNextEnabled(
                MetroHopperCommissioningUtils.getItemValidity( configurationItems )
                        && ( channelTable == null || channelTable.isEnabled() ) );

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cfgitemPropertiesChanged( CfgItem cfgItem )
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pageExiting()
    {
        if ( infoBalloon != null )
            infoBalloon.close();

        if ( selectedChannel != null )
        {
            // set selected channel to otherwise hidden selected channel item
            int channel = ((ChannelTableModel) channelTable.getModel()).getSelectedRow()
                    .getOrderNumber();

            selectedChannel.setValueAsString( String.valueOf( channel ) );

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void pageEntering()
    {
        // While the table has not been filled by refreshItems, entering the page asks the control
        // for the channel list again.
        super.pageEntering();
        if ( !isChannelTablePopulated )
            updateChannels();
    }

    /**
     * @return the MetroHopper's channel table model.
     */
    ChannelTableModel getChannelTableModel()
    {
        return ( (ChannelTableModel) channelTable.getModel());
    }

    /**
     * @return the channel selections of the MetroHopper's channel table model.
     */
    Boolean[] getChannelSelections()
    {
        return ((ChannelTableModel)channelTable.getModel()).getChannelSelections();
    }

    final void refreshItems()
    {
        final String hoduSdn = pageControl.getMetroHopperSdn();
        final MoHandler moHandler = pageControl.getMoHandler();
        // The spacing and channel items are read again from the MoHandler so the new model matches
        // the unit's current state. The stored maxNoiseLevel is reused.
        currentSpacing = MetroHopperCommissioningUtils.getSpacingFromValueText( moHandler.
                refreshEditableCfgItem( hoduSdn, "currentChannelSpacing" ).getValueAsText() );
        channelTableCfgItem = (CfgTable) moHandler.refreshEditableCfgItem( hoduSdn, "channels" );
        // Unlike getChannelTable, this new model does not get the stored transmission channel
        // preselected.
        ChannelTableModel model = new ChannelTableModel( maxNoiseLevel, channelTableCfgItem,
                currentSpacing );

        channelTable.setModel( model );
        // Ends any pending spacing state: the table and Next are enabled, and pageEntering stops
        // asking for channels.
        channelTable.setEnabled( true );
        isChannelTablePopulated = true;
        getPageController().setNextEnabled( true );
    }
}
