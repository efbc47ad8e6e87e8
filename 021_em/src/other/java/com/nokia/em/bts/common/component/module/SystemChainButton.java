/*
 * A collapsible Swing toggle button heads one system-module chain inside a ModuleCabinet.
 * Collapsed, it paints a summary of the system module with its linked radios, cells and state
 * icons. Expanded, it shows its child modules and hides its own LED buttons. The chain number,
 * type and unit name identify the chain and drive equality, ordering and every lookup into the
 * cabinet and its hardware model. LED tool buttons live in the inherited toolbuttonMap keyed by
 * model id; the paint methods create or refresh them when the cabinet is not editable, and both
 * expansion and painting prune entries whose models have left the cabinet model. getPreferredSize
 * reuses calculateWidth, which repeats paintCellLeds' layout so the width matches where the cell
 * LEDs are drawn.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetToggleButtonUI;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SystemChainButton extends VirtualChainButton
{
    private static final long   serialVersionUID            = 8489576296228989574L;
    /**
     * Fixed width that getPreferredSize uses only when calculateWidth returns 1 and the cabinet
     * model is chainable; it is scaled once, when the button is built.
     */
    private final int           BUTTON_WIDTH                = ScaleUtils.scale( 294 );
    /**
     * Added on top of the radio rows in getPreferredSize to leave room for the system-module
     * summary line drawn by paintFSMSummary.
     */
    private final int           SINGLE_FSM_BUTTON_HEIGHT    = ScaleUtils.scale( 25 );

    /**
     * Chain number, type and unit name are set once in the constructor and together identify the
     * chain; equals and hashCode dereference the two strings, so they must not be null.
     */
    private int                 myFSMNumber;
    private String              myFSMType;
    private String              myFSMUnitName;

    /**
     * The custom UI is installed first so every later paint uses it; the button listens both to
     * its own actions and to its model's item changes, and its component name joins unit name and
     * number, e.g. unit "FSMX" with chain 2 gives "SystemChain-FSMX2".
     */
    public SystemChainButton( ModuleCabinet moduleCabinet, int chainNumber, String moduleType, String unitName )
    {
        super( moduleCabinet );
        setUI( new CollapseButtonUI() );
        myFSMNumber = chainNumber;
        myFSMType = moduleType;
        myFSMUnitName = unitName;
        addActionListener( this );
        getModel().addItemListener( this );
        setName( "SystemChain-" + unitName + chainNumber );
    }

    /**
     * Shorthand for a plain system chain: type HWConstants.SYSTEM and an empty unit name, so chain
     * 1 is named "SystemChain-1".
     */
    public SystemChainButton( ModuleCabinet moduleCabinet, int chainNumber )
    {
        this( moduleCabinet, chainNumber, HWConstants.SYSTEM, "" );
    }

    /**
     * Folds the three identity fields into one sum after the 31 * 1 seed; equal buttons have equal
     * fields, so they hash alike as equals requires.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + myFSMNumber + myFSMType.hashCode() + myFSMUnitName.hashCode();
        return result;
    }

    /**
     * Two buttons are equal only when they have the same concrete class and the same number, type
     * and unit name; the cabinet and the selection state are ignored, so a rebuilt button for the
     * same chain equals the old one.
     */
    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        // Comparing classes instead of using instanceof keeps a subclass instance from ever
        // equalling a plain SystemChainButton.
        if ( getClass() != obj.getClass() )
            return false;
        SystemChainButton other = (SystemChainButton)obj;
        if ( myFSMNumber != other.myFSMNumber || ( !myFSMType.equals( other.myFSMType ) )
            || ( !myFSMUnitName.equals( other.myFSMUnitName ) ) )
        {
            return false;
        }
        return true;
    }

    /**
     * Shows or hides the chain's children, gives its own LED buttons the opposite visibility, then
     * lays the cabinet out again; a button not yet placed in a cabinet returns before changing any
     * state.
     */
    @Override
    public void setChainExpanded( boolean expanded )
    {
        ModuleCabinet cabinet = (ModuleCabinet)getParent();
        if ( cabinet == null )
            return;

        // The blue border marks the expanded state; collapsing restores the border kept in
        // myOriginalBorder.
        setBorder( expanded ? PBorderFactory.getBlueBorder() : myOriginalBorder );
        setSelected( expanded );
        ModuleSystem fsm = getSystemModule();
        if ( fsm != null )
        {
            fsm.setVisible( expanded );
            if ( fsm.getHwModel() != null && myCabinet.hasModel() )
            {
                // GPS and FHA modules are toggled by the master system module's chain, or by the
                // only chain when the cabinet has a single BB model; other chains leave them
                // alone.
                if ( fsm.getHwModel().isMaster() || myCabinet.getHwModel().getAllBBModels().size() == 1 )
                {
                    for ( ModuleGPS gps : cabinet.getGPS() )
                    {
                        gps.setVisible( expanded );
                    }
                    for ( ModuleFHA fha : cabinet.getFHAs() )
                    {
                        fha.setVisible( expanded );
                    }
                }
            }
        }

        // Without chainable configuration the radios sit directly under the system module, and a
        // radio is toggled only if its link master number, type and unit name all match this
        // chain.
        if ( !isConfigurationChainable() )
        {
            for ( ModuleRadio radio : cabinet.getRadios() )
            {
                if ( radio.hasModel() && radio.getHwModel().getLinkMasterNumber() == myFSMNumber
                    && radio.getHwModel().getLinkMasterType().equals( myFSMType ) && radio.getHwModel().getLinkMaster() != null
                    && radio.getHwModel().getLinkMaster().getUnitName().equals( myFSMUnitName ) )
                {
                    radio.setVisible( expanded );
                }
            }
        }
        else
        {
            // With chainable configuration the RF chain buttons are the children; collapsing also
            // collapses each of them so none of their nested content stays visible.
            List<RFChainButton> virtualUnits = cabinet.getRFChainButtonsForSystemModule( myFSMNumber, myFSMType );
            for ( RFChainButton virtualUnitButton : virtualUnits )
            {
                virtualUnitButton.setVisible( expanded );
                if ( !expanded )
                {
                    virtualUnitButton.setChainExpanded( expanded );
                }
            }
        }

        // An explicit iterator lets stale LED entries be removed from the map during the walk
        // without a ConcurrentModificationException.
        for ( Iterator<LedToolButton> it = toolbuttonMap.values().iterator(); it.hasNext(); )
        {
            LedToolButton ledbutton = it.next();
            ObjectModel objectModel = ledbutton.getHwmodel();
            if ( objectModel != null && objectModel instanceof RFModel )
            {
                // The radio is looked up again by id in the current cabinet model; a missing
                // radio, or one whose link master has another number and unit name, loses its LED
                // button and component.
                RFModel rfModel = getCabinetModel().getRFModel( objectModel.getId() );
                if ( rfModel == null
                    || ( rfModel.getLinkMasterNumber() != myFSMNumber && rfModel.getLinkMaster() != null && !myFSMUnitName
                        .equals( rfModel.getLinkMaster().getUnitName() ) ) )
                {
                    it.remove();
                    remove( ledbutton );
                    continue;
                }
            }
            else if ( objectModel != null && objectModel instanceof CellModel )
            {
                CellModel cellModel = (CellModel)objectModel;
                // A cell LED is dropped when its cell id no longer resolves in the cabinet model.
                if ( getCabinetModel().getCellModel( cellModel.getCellId() ) == null )
                {
                    it.remove();
                    remove( ledbutton );
                    continue;
                }
            }
            // Surviving LEDs show only while collapsed, because the expanded view shows the
            // modules themselves.
            ledbutton.setVisible( !expanded );
        }
        repaint();
        cabinet.repaint();
        // locateAll runs last so the cabinet repositions its children for the new visibility.
        cabinet.locateAll();
    }

    /**
     * Fills the map on first use, radio LEDs first and then the system LED, and looks the button
     * up by model id; the result is null for an unknown id. Filling runs only when the map is
     * completely empty, so a map that already holds some buttons is not topped up here.
     */
    public LedToolButton getLetToolButton( ObjectModel objectModel )
    {
        if ( toolbuttonMap.isEmpty() )
            initializeToolButtons();
        return toolbuttonMap.get( objectModel.getId() );
    }

    private void initializeToolButtons()
    {
        InitializeRadioModuleLeds();
        InitializeSystemModuleLeds();
    }

    /**
     * Adds one LED button for the system module's BB model unless its id is already mapped;
     * nothing happens when there is no BB model.
     */
    private void InitializeSystemModuleLeds()
    {
        BBModel fsm = getBBModel();
        if ( fsm != null && ( !toolbuttonMap.containsKey( fsm.getId() ) ) )
        {
            Icon ledIcon = getModuleLed( fsm );
            LedToolButton fsmLedButton = new LedToolButton( this, ledIcon, fsm );
            toolbuttonMap.put( fsm.getId(), fsmLedButton );
            add( fsmLedButton );
        }
    }

    /**
     * One LED button per linked radio, keyed by radio id; ids already in the map are skipped, so
     * repeated calls add no duplicate components.
     */
    private void InitializeRadioModuleLeds()
    {
        for ( RFModel rfModel : getRadiosInChain() )
        {
            if ( !toolbuttonMap.containsKey( rfModel.getId() ) )
            {
                Icon ledIcon = getModuleLed( rfModel );
                LedToolButton radioLedButton = new LedToolButton( this, ledIcon, rfModel );
                toolbuttonMap.put( rfModel.getId(), radioLedButton );
                add( radioLedButton );
            }
        }
    }

    /**
     * Expands this chain as a click would, with setSelected(true) followed by
     * actionPerformed(null), so the inherited handler gets a null event. It then expands the RF
     * chain buttons whose numbers match the model's chain numbers and reports the unit as clicked.
     * Example: a cell whose radios use RP3 interfaces 1 and 3 selects and fires the RF chain
     * buttons numbered 1 and 3.
     */
    public void expandChainByChild( ObjectModel objModel )
    {
        setSelected( true );
        actionPerformed( null );
        // The RF chain step and setUnitClicked run only when the parent is a cabinet; the chain's
        // own expansion has already happened.
        if ( getParent() instanceof ModuleCabinet )
        {
            ModuleCabinet cabinet = (ModuleCabinet)getParent();
            List<RFChainButton> virtualUnits = cabinet.getRFChainButtonsForSystemModule( myFSMNumber, myFSMType );
            int[] chainNubmers = getChainNumberFromModule( objModel );
            for ( RFChainButton virtualUnitButton : virtualUnits )
            {
                for ( int i = 0; i < chainNubmers.length; i++ )
                {
                    if ( chainNubmers[i] == virtualUnitButton.getChainNumber() )
                    {
                        virtualUnitButton.setSelected( true );
                        virtualUnitButton.actionPerformed( null );
                    }
                }
            }
            cabinet.setUnitClicked( objModel, true );
        }
    }

    /**
     * A cell maps to the RP3 interface of each of its radios, in set iteration order, and a radio
     * maps to its own interface; any other model, or a cell with an empty radio set, yields the
     * single value -1.
     */
    protected int[] getChainNumberFromModule( ObjectModel objModel )
    {
        int[] chainNubmers = { -1 };
        if ( objModel instanceof CellModel )
        {
            Set<RFModel> rfSet = ( (CellModel)objModel ).getRFModels();
            // The one-radio branch gives the same array the loop below would; an empty set matches
            // neither branch and keeps {-1}.
            if ( rfSet.size() == 1 )
            {
                chainNubmers = new int[1];
                chainNubmers[0] = rfSet.iterator().next().getLinkMasterRP3Interface();
            }
            else if ( rfSet.size() > 1 )
            {
                chainNubmers = new int[rfSet.size()];
                Iterator<RFModel> it = rfSet.iterator();
                int i = 0;
                while ( it.hasNext() )
                {
                    chainNubmers[i] = it.next().getLinkMasterRP3Interface();
                    i++;
                }
            }
            return chainNubmers;
        }
        else if ( objModel instanceof RFModel )
        {
            chainNubmers = new int[1];
            chainNubmers[0] = ( (RFModel)objModel ).getLinkMasterRP3Interface();
        }
        return chainNubmers;
    }

    /**
     * The superclass installs the look-and-feel's default UI, so the custom UI is set again
     * afterwards; otherwise a look-and-feel change would drop the gradient painting.
     */
    @Override
    public void updateUI()
    {
        super.updateUI();
        setUI( new CollapseButtonUI() );
    }

    public int getChainNumber()
    {
        return myFSMNumber;
    }

    public String getFSMType()
    {
        return myFSMType;
    }

    public String getFSMUnitName()
    {
        return myFSMUnitName;
    }

    /**
     * Only a collapsed button paints its summary and state icons and then prunes LED buttons whose
     * unit or cell models are gone; an expanded button paints only what the superclass paints, and
     * a modeless cabinet stops right after that.
     */
    @Override
    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );

        if ( myCabinet.isModeless() )
            return;

        BBModel fsm = getBBModel();
        // A chain whose system module has no BB model hides itself here.
        if ( fsm == null )
            setVisible( false );

        if ( !isSelected() )
        {
            // The chain state and FSP icons are drawn only when the cabinet is not editable.
            if ( !myCabinet.isEditable() )
                paintStateIcon( g );
            // Cell LEDs and radio rows are drawn only for system-type chains other than the "FSMX"
            // one; the system summary, ALD and other BTS icons are drawn for every chain.
            if ( myFSMType.equals( HWConstants.SYSTEM ) && !myFSMUnitName.equals( "FSMX" ) )
            {
                paintCellLeds( g );
                paintRadioSummary( g );
            }
            paintFSMSummary( g );
            paintALDStateIcon( g );
            paintOtherBTSStateIcon( g );

            for ( Iterator<LedToolButton> it = toolbuttonMap.values().iterator(); it.hasNext(); )
            {
                LedToolButton led = it.next();
                ObjectModel obejct = led.getHwmodel();
                // LEDs of units, radios and system modules alike, are removed when the unit id no
                // longer resolves in the cabinet model.
                if ( obejct instanceof UnitModel && getCabinetModel().getUnitModel( obejct.getId() ) == null )
                {
                    it.remove();
                    remove( led );
                    continue;
                }
                else if ( obejct instanceof CellModel )
                {
                    boolean isRFRemoved = false;
                    // The labelled block lets the loop leave at once when any radio of the cell
                    // still exists. A cell keeps its LED only if its id still resolves and at
                    // least one of its radios remains, so a null or empty radio set also removes
                    // it.
                    unitsChecked: if ( ( (CellModel)obejct ).getRFModels() != null )
                    {
                        isRFRemoved = true;
                        for ( Iterator<RFModel> itrf = ( (CellModel)obejct ).getRFModels().iterator(); itrf.hasNext(); )
                        {
                            RFModel unitModel = itrf.next();
                            if ( getCabinetModel().getUnitModel( unitModel.getId() ) != null )
                            {
                                isRFRemoved = false;
                                break unitsChecked;
                            }
                        }
                    }
                    else
                        isRFRemoved = true;
                    if ( getCabinetModel().getCellModel( ( (CellModel)obejct ).getCellId() ) != null && !isRFRemoved )
                        continue;
                    else
                    {
                        it.remove();
                        remove( led );
                    }
                }
            }
        }
    }

    /**
     * Draws the bottom summary line: mode text, unit name (bold for the master), an optional TRS
     * label, module number and LED. When disconnected in a non-editable cabinet, or when the BB
     * model does not exist, the text uses C_F_LOST; otherwise it keeps the colour already set.
     * Antialiasing and colour are reset at the end so later painting is unaffected.
     */
    protected void paintFSMSummary( Graphics g )
    {
        ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
        BBModel fsm = getBBModel();
        if ( fsm == null )
            return;
        if ( ( EqObject.isDisconnected() && myCabinet != null && !myCabinet.isEditable() ) || !fsm.exists() )
        {
            g.setColor( EqColors.C_F_LOST );
        }
        int x = ScaleUtils.scale( 6 );
        int y = getMidLineForFSM( g );
        // isOnlyTRS holds only when the custom attribute is exactly "FALSE"; then the unit name is
        // left out and the TRS label is drawn without its " / " prefix.
        boolean isOnlyTRS = "FALSE".equals( fsm.getCoreEditableModel().
                getCustomAttributeValue( "hwselection.btsInCommissioning" ) );
        String mode = getSystemModule().getModeText();
        // Baseline is the mid line plus half the font size minus 1, which centres the text on the
        // mid line; the other paint methods use the same formula.
        g.drawString( mode, x, y + g.getFont().getSize() / 2 - 1 );
        Font font = g.getFont();
        if ( fsm.isMaster() )
            g.setFont( font.deriveFont( Font.BOLD ) );
        // The unit name starts 3 pixels after the mode text's width, measured with the font in use
        // when the mode was drawn.
        int textXOffset = x + 3 + SwingUtilities.computeStringWidth( g.getFontMetrics(), mode );
        if ( !isOnlyTRS ) {
            g.drawString( fsm.getUnitName(), textXOffset, y + g.getFont().getSize() / 2 - 1 );
        }

        // The plain font is restored here, so the width measurement and TRS text below use it.
        g.setFont( font );
        if ( fsm.isMaster() && fsm.getTRSModel() != null && fsm.getTRSModel().isExternalTRSUnitConnected() )
        {
            // The TRS label starts right after the unit name's measured width.
            textXOffset += SwingUtilities.computeStringWidth( g.getFontMetrics(), fsm.getUnitName() );
            String trsName = com.nokia.em.bts.common.hwmodel.HWConstants.TRS;
            if ( !isOnlyTRS) {
                trsName = " / " + trsName;
            }
            g.drawString( trsName, textXOffset, y + g.getFont().getSize() / 2 - 1 );
        }
        // The number column sits at 139 scaled pixels, or 167 with chainable configuration.
        x = ScaleUtils.scale( 139 );
        if ( isConfigurationChainable() )
            x = ScaleUtils.scale( 167 );
        g.drawString( fsm.getNumber() + "", x, y + g.getFont().getSize() / 2 - 1 );
        Icon ledIcon = getModuleLed( fsm );
        // The LED goes 12 scaled pixels right of the number.
        x += ScaleUtils.scale( 12 );
        // Editable cabinets paint the icon directly; otherwise a clickable LedToolButton is reused
        // or created and positioned, and its icon is replaced only when it is a different
        // instance.
        if ( myCabinet.isEditable() )
            ledIcon.paintIcon( this, g, x, y - ledIcon.getIconHeight() / 2 );
        else
        {
            LedToolButton fsmLedButton = null;
            if ( toolbuttonMap.containsKey( fsm.getId() ) )
            {
                fsmLedButton = toolbuttonMap.get( fsm.getId() );
                if ( fsmLedButton.getIcon() != ledIcon )
                    fsmLedButton.setIcon( ledIcon );
            }
            else
            {
                fsmLedButton = new LedToolButton( this, ledIcon, fsm );
                toolbuttonMap.put( fsm.getId(), fsmLedButton );
                add( fsmLedButton );
            }
            // The 16x16 bounds, shifted left 5 and up 8, put the button over the LED position on
            // the mid line.
            fsmLedButton.setBounds( x - 5, y - 8, 16, 16 );
            fsmLedButton.setHorizontalAlignment( SwingConstants.CENTER );
        }
        ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
        g.setColor( EqColors.C_F_DEFAULT );
    }

    /**
     * The "FSMX" chain resolves through the cabinet's other-technology module; every other chain
     * resolves by number and type. The result may be null.
     */
    protected ModuleSystem getSystemModule()
    {
        if ( myFSMUnitName.equals( "FSMX" ) )
        {
            return myCabinet.getAnotherTechnologySystemModule();
        }
        return myCabinet.getSystemModule( myFSMNumber, myFSMType );
    }

    /**
     * Null when there is no system module; otherwise the module's hardware model, which may itself
     * be null.
     */
    protected BBModel getBBModel()
    {
        if ( getSystemModule() == null )
            return null;
        return getSystemModule().getHwModel();
    }

    /**
     * Mid line of the summary row: the inner bottom edge minus half the font size minus 3 scaled
     * pixels, e.g. height 60, bottom inset 2, font 12 at scale 1 gives 60 - 2 - 6 - 3 = 49.
     */
    protected int getMidLineForFSM( Graphics g )
    {
        return getHeight() - getInsets().bottom - g.getFont().getSize() / 2 - ScaleUtils.scale( 3 );
    }

    /**
     * The ALD summary icon is drawn only while the cabinet has uncommissioned units, vertically
     * centred, at the not-commissioned button column plus 15 scaled pixels (chainable) or 13.
     */
    protected void paintALDStateIcon( Graphics g )
    {
        if ( !myCabinet.getNotCommissionedUnits().isEmpty() )
        {
            int x = myCabinet.getNotCommissionedButtonLocation() + ( ( isConfigurationChainable() )
                    ? ScaleUtils.scale( 15 ) : ScaleUtils.scale( 13 ) );
            Icon stateIcon = getALDSummaryIcon();
            if ( stateIcon != null )
            {
                int y = getHeight() / 2 - stateIcon.getIconHeight() / 2;
                stateIcon.paintIcon( this, g, x, y );
            }
        }
    }


    /**
     * Nothing is drawn while disconnected. The chain state icon is vertically centred at x 10
     * scaled; the FSP status icon sits near the bottom at x 123 scaled, or 145 with chainable
     * configuration.
     */
    private void paintStateIcon( Graphics g )
    {
        if ( EqObject.isDisconnected() )
        {
            return;
        }
        int x = ScaleUtils.scale( 10 );
        Icon stateIcon = getChainStateIcon();
        Icon stateIconFSP = getFSMFSPStatusIcon();
        if ( stateIcon != null )
        {
            int y = getHeight() / 2 - stateIcon.getIconHeight() / 2;
            stateIcon.paintIcon( this, g, x, y );
        }
        if ( stateIconFSP != null )
        {
            x = ScaleUtils.scale( 123 );
            if ( isConfigurationChainable() )
                x = ScaleUtils.scale( 145 );
            // The y offset of 14 is not scaled, unlike the x positions.
            int y = getHeight() - stateIconFSP.getIconHeight() / 2 - 14;
            stateIconFSP.paintIcon( this, g, x, y );
        }
    }

    /**
     * Prefers the system module's own icon at index 1; otherwise takes the first FSP whose system
     * unit name-number equals the BB model's instance name and that has an index-1 icon. Null when
     * the cabinet model or system module is missing or nothing matches.
     */
    private Icon getFSMFSPStatusIcon()
    {
       
    	if ( getCabinetModel() != null && getSystemModule() != null)
        {
    		ModuleSystem system = getSystemModule();
    		Icon stateIcon = system.getIcon( 1 );
            if ( stateIcon != null )
            {
            	return stateIcon;
            }
            
            List<ModuleFSP> fsps = myCabinet.get( myCabinet, ModuleFSP.class );
            for ( ModuleFSP fsp : fsps )
            {
                 if ( getBBModel() != null && fsp.getSystemUnitNameNumber().equals( getBBModel().getInstanceName() ) )
               {
                   // we found correct FSP
                   Icon icon = fsp.getIcon( 1 );
                   if ( icon != null )
                   {
                     // return system related "FSP" status icon.
                     return icon;
                   }
               }
            }
        }
        return null;
    }

    /**
     * Flags are ranked not commissioned, initialising, configuring, then ALD warning, and the
     * first one set decides the icon. Null when disconnected in a non-editable cabinet or when no
     * flag is set; getPreferredSize also calls this to decide the row height.
     */
    private Icon getChainStateIcon()
    {
        if ( ( EqObject.isDisconnected() && myCabinet != null && !myCabinet.isEditable() ) )
        {
            return null;
        }
        List<RFModel> radiosInChain = getRadiosInChain();
        boolean notCommissioned = false;
        boolean initialising = false;
        boolean configuring = false;
        boolean aldWaring = false;
        for ( RFModel rfModel : radiosInChain )
        {
            // An uncommissioned radio ends the loop at once, since no later check can outrank it.
            if ( rfModel.exists() && !rfModel.isCommissioned() )
            {
                notCommissioned = true;
                break;
            }
            if ( rfModel.exists() && !rfModel.areRelationsConstructed() )
                initialising = true;
            if ( rfModel.exists() && rfModel.getSWState() == 67 )
                configuring = true;
            // ALD warnings come from three sources per radio: its own MHAs and tilts, active
            // antenna line devices detected on it, and tilt models with an error code; each skips
            // external or uncommissioned devices.
            for ( AntennaLineDeviceModel aldModel : rfModel.getMHAsAndTilts() )
            {
                if ( !aldModel.isExternal() && aldModel.isCommissioned() && isWarned( aldModel ) )
                {
                    aldWaring = true;
                }
            }
            
            for ( AntennaLineDeviceModel ald : getCabinetModel().getActiveAntennaLineDeviceModels() )
            {
                if ( ald.getDetectedRF() != null && ald.getDetectedRF().equals( rfModel ) && !ald.isExternal()
                    && ald.isCommissioned() && isWarned( ald ) )
                {
                    aldWaring = true;
                }
            }
            
            for ( TiltModel tilt : getCabinetModel().getTiltModels() )
            {
                // tilt device in error state
                if ( tilt.getDetectedRF() != null && tilt.getDetectedRF().equals( rfModel ) && !tilt.isExternal()
                    && tilt.isCommissioned() && hasTiltErrorCode( tilt ) )
                {
                    aldWaring = true;
                }
            }
            
           

        }
        // Uncommissioned GPS modules count only for the master system module; a missing system
        // module counts none of them.
        final ModuleSystem systemModule = getSystemModule();
        for ( ModuleGPS gps : myCabinet.getGPS() )
        {
            if ( gps.exists() && systemModule != null && systemModule.hasModel()
                && systemModule.getHwModel().isMaster() && !gps.isCommissioned() )
            {
                notCommissioned = true;
                break;
            }
        }
        if ( notCommissioned )
        {
            return myRB.getImageIcon( "FlexiNotCommissionedState" );
        }
        else if ( initialising )
        {
            return myRB.getImageIcon( "Initialising" );
        }
        else if ( configuring )
        {
            return myRB.getImageIcon( "FlexiConfiguringState" );
        }
        else if ( aldWaring )
        {
            return myRB.getImageIcon( "WarningLabelSmall_Icon" );
        }
        return null;
    }

    /**
     * Lays cell LEDs out in one row per owning radio: cells are grouped by the identifier of their
     * first antenna's radio, each group starts at the same x and advances 14 + 4 scaled pixels per
     * cell, and y comes from that radio's mid line. Cells without such a radio share the "" group
     * at y 0. Example at scale 1 with start 182: a radio's three cells sit at 182, 200 and 218.
     */
    protected void paintCellLeds( Graphics g )
    {
        int prototypeIconWidth = 14;
        int xInitialPosition = ScaleUtils.scale( 182 );
        if ( isConfigurationChainable() )
            xInitialPosition = ScaleUtils.scale( 212 );
        if ( isALDColumnVisible() )
            xInitialPosition += ScaleUtils.scale( 41 );

        List<? extends CellModel> cells = getCabinetModel().getCells();
        // The list from the model is sorted in place by the cells' natural order; calculateWidth
        // sorts the same way, so both walk the cells in the same order.
        Collections.sort( cells );
        Map<String, Integer> xPositions = new HashMap<String, Integer>(); 
        for ( CellModel cell : cells)
        {
            // A cell that should not show loses any LED button it already has, from both the map
            // and the component.
            if ( !shouldShowInChain( cell ) )
            {
                // cell should not be displayed
                // make sure that button is removed if exists
                if ( toolbuttonMap.containsKey( cell.getId() ) )
                {
                    LedToolButton cellLedButton = toolbuttonMap.get( cell.getId() );
                    remove( cellLedButton );
                    toolbuttonMap.remove( cell.getId() );
                }
                continue;
            }
            Icon ledIcon = cell.getStateIcon();
            // A cell without a state icon takes no slot, so the next cell of the same radio moves
            // left into its place.
            if ( ledIcon == null )
                continue;
            String owner = "";
            int y = 0;
                
            CellModel.AntennaId firstAntenna = cell.getFirstAntenna();
            if (firstAntenna != null && firstAntenna.getRFModel() != null) {
                owner = firstAntenna.getRFModel().getIdentifier( "." );
                y = getMidLineForRadio( firstAntenna.getRFModel() ) - ( ledIcon.getIconHeight() / 2 );
            }
            Integer xPos = xPositions.get( owner );
            if ( xPos == null) {
                xPos = xInitialPosition;
                xPositions.put(owner, xPos);
            }
            
            if ( myCabinet.isEditable() )
                ledIcon.paintIcon( this, g, xPos, y );
            else
            {
                LedToolButton cellLedButton = null;
                if ( toolbuttonMap.containsKey( cell.getId() ) )
                {
                    cellLedButton = toolbuttonMap.get( cell.getId() );
                    // While interrupted, existing buttons are hidden but still get their icon and
                    // bounds updated.
                    if ( EqObject.isInterrupted() )
                    {
                        cellLedButton.setVisible( false );
                    }
                    if ( cellLedButton.getIcon() != ledIcon )
                        cellLedButton.setIcon( ledIcon );
                }
                else
                {
                    cellLedButton = new LedToolButton( this, ledIcon, cell, String.valueOf( cell.getCellId() ) );
                    toolbuttonMap.put( cell.getId(), cellLedButton );
                    add( cellLedButton );
                }
                // The 18x15 bounds, shifted left 2 and up 1, frame the 14 pixel icon.
                cellLedButton.setBounds( xPos - 2, y - 1, 18, 15 );
                cellLedButton.setHorizontalAlignment( SwingConstants.CENTER );
            }
            xPos += ( prototypeIconWidth + ScaleUtils.scale( 4 ) );
            xPositions.put(owner, xPos);
        }
    }

    /**
     * Repeats paintCellLeds' per-radio layout to find the rightmost slot end, then takes the
     * maximum of that, the cabinet's cell column minus an offset, and a minimum that depends on
     * whether any cells exist. Example at scale 1 with no font increment, not chainable and no ALD
     * column: start 182, one radio with 4 cells ends at 182 + 4 * 18 = 254, the minimum is 277 - 4
     * = 273, so the result is 273 unless the cell column lies further right.
     */
    protected int calculateWidth()
    {
        int prototypeIconWidth = 14;
        int xInitialPosition = ScaleUtils.scale( 182 );
        if ( isConfigurationChainable() )
            xInitialPosition = ScaleUtils.scale( 212 );
        if ( isALDColumnVisible() )
        {
            // Unlike paintCellLeds, the ALD column start also adds the font-size increment, and
            // three times it again when the cabinet is not editable.
            xInitialPosition += ScaleUtils.scale( 41 ) + NetLookAndFeel.getFontSizeIncrement();
            if ( !( (ModuleCabinet)getParent() ).isEditable() )
                xInitialPosition += NetLookAndFeel.getFontSizeIncrement() * 3;
        }

        List<? extends CellModel> cells = getCabinetModel().getCells();
        Collections.sort( cells );
        Map<String, Integer> xPositions = new HashMap<String, Integer>(); 
        for ( CellModel cell : cells)
        {
            if ( !shouldShowInChain( cell ) )
            {
                continue;
            }
            Icon ledIcon = cell.getStateIcon();
            if ( ledIcon == null )
                continue;
            String owner = "";
            CellModel.AntennaId firstAntenna = cell.getFirstAntenna();
            if (firstAntenna != null && firstAntenna.getRFModel() != null) {
                owner = firstAntenna.getRFModel().getIdentifier( "." );
            }
            Integer xPos = xPositions.get( owner );
            if ( xPos == null) {
                xPos = xInitialPosition;
                xPositions.put(owner, xPos);
            }
            xPos += ( prototypeIconWidth + ScaleUtils.scale( 4 ) );
            xPositions.put(owner, xPos);
        }
        
        // Starting from xInitialPosition keeps the result at or above it even when no cell is
        // shown.
        int result = xInitialPosition;
        for (Integer xPos : xPositions.values()) {
            result = Math.max( result, xPos );
        }
        
        if ( getParent() instanceof ModuleCabinet )
        {
            // Offset is 0 when chainable; otherwise 3 scaled minus half the font increment, plus
            // half the increment minus 1 in an editable cabinet, plus 3 when there are no cell
            // groups.
            int cellLocationOffset = ( isConfigurationChainable() ) ? 0 : ScaleUtils.scale(3) - NetLookAndFeel.getFontSizeIncrement() / 2;
            if (!isConfigurationChainable()) {
                cellLocationOffset += (((ModuleCabinet) getParent()).isEditable()) ? NetLookAndFeel.getFontSizeIncrement() / 2 - 1 : 0;
                if (getCabinetModel().getCellGroups().isEmpty()) {
                    cellLocationOffset += 3;
                }
            }
            result = Math.max( ( (ModuleCabinet)getParent() ).getCellLocation() - cellLocationOffset, result );
        }

        int initSize = 0;
        // The minimum width is 277 scaled minus 3.5 font increments (4 less when not chainable) if
        // the model has cells, else 261 scaled minus 8.5 increments.
        if ( cells.size() > 0 )
        {
            initSize = ScaleUtils.scale( 277 ) - (int)Math.round( NetLookAndFeel.getFontSizeIncrement() * 3.5 );
            if ( !isConfigurationChainable() )
                initSize -= 4;
        }
        else
        {
            initSize = ScaleUtils.scale( 261 ) - (int)Math.round( NetLookAndFeel.getFontSizeIncrement() * 8.5 );
        }
        
        return Math.max( initSize, result );
    }

    /**
     * Draws "RFChain_Text" formatted with the radio number at x 118 scaled (chainable) or 88;
     * shared radios use their IP address usage text instead. The text is drawn only in chainable
     * configuration or when it equals the shared-connection resource string, and a null radio
     * gives an empty title.
     */
    protected void paintTitle( Graphics g, RFModel rfModel )
    {
        int x = ScaleUtils.scale( 118 );
        if ( !isConfigurationChainable() )
            x = ScaleUtils.scale( 88 );
        String title = "";
        if ( rfModel != null )
        {
            title = TextUtils.format( "RFChain_Text", rfModel.getNumber() );
            if ( rfModel.isShared() )
                title = rfModel.getIPAddressUsage();
        }

        ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
        // Lost colour applies only when disconnected in a non-editable cabinet; otherwise the
        // default text colour is set.
        if ( ( EqObject.isDisconnected() && myCabinet != null && !myCabinet.isEditable() && !myCabinet.isEditable() ) )
        {
            g.setColor( EqColors.C_F_LOST );
        }
        else
        {
            g.setColor( EqColors.C_F_DEFAULT );
        }
        if ( isConfigurationChainable() || title.equals( myRB.getString( "Unit_CommissionedRadioConnections_Shared_Text" ) ) )
            g.drawString( title, x, getMidLineForRadio( rfModel ) + g.getFont().getSize() / 2 - 1 );
        ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
    }

    /**
     * For each linked radio draws its LED, a chain connector and its identifier on the radio's mid
     * line. A title is painted whenever the radio number differs from the previous radio's, which
     * also resets the position counter, so consecutive radios with one number form a group. A
     * connector follows every radio but the last of its chain: with three radios, after the first
     * and the second.
     */
    protected void paintRadioSummary( Graphics g )
    {
        List<RFModel> radiosInSystem = getRadiosInChain();
        int currentRadioInRFChain = 0;
        int currentUnitNumber = 0;
        for ( RFModel rfModel : radiosInSystem )
        {
            List<RFModel> radiosInChain = getRadioInChain( rfModel );
            int radioCount = radiosInChain.size();
            if ( currentUnitNumber != rfModel.getNumber() )
            {
                paintTitle( g, rfModel );
                currentRadioInRFChain = 0;
                currentUnitNumber = rfModel.getNumber();
            }
            int x = ScaleUtils.scale( 43 );
            if ( isConfigurationChainable() )
            {
                x = ScaleUtils.scale( 67 );
            }
            int y = getMidLineForRadio( rfModel );
            Icon ledIcon = getModuleLed( rfModel );
            // Editable cabinets paint the LED directly; otherwise a LedToolButton named after the
            // radio's instance name is reused or created and placed over it.
            if ( myCabinet != null && myCabinet.isEditable() )
            {
                ledIcon.paintIcon( this, g, x, y - ledIcon.getIconHeight() / 2 );
            }
            else
            {
                LedToolButton radioLedButton = null;
                if ( toolbuttonMap.containsKey( rfModel.getId() ) )
                {
                    radioLedButton = toolbuttonMap.get( rfModel.getId() );
                    if ( radioLedButton.getIcon() != ledIcon )
                        radioLedButton.setIcon( ledIcon );
                }
                else
                {
                    radioLedButton = new LedToolButton( this, ledIcon, rfModel, rfModel.getInstanceName() );
                    toolbuttonMap.put( rfModel.getId(), radioLedButton );
                    add( radioLedButton );
                }
                radioLedButton.setBounds( x - 5, y - 8, 16, 16 );
                radioLedButton.setHorizontalAlignment( SwingConstants.CENTER );
            }

            // The connector starts 2 scaled pixels after the LED and is 17 scaled pixels long.
            x += ( ledIcon.getIconWidth() + ScaleUtils.scale( 2 ) );
            ++currentRadioInRFChain;
            if ( currentRadioInRFChain < radioCount && radioCount > 1 )
                paintChainConnector( g, x, y, ScaleUtils.scale( 17 ) );
            // The identifier column is at 56 scaled pixels, or 83 with chainable configuration.
            x = ScaleUtils.scale( 56 );
            if ( isConfigurationChainable() )
                x = ScaleUtils.scale( 83 );
            ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
            if ( ( EqObject.isDisconnected() && myCabinet != null && !myCabinet.isEditable() ) || !rfModel.exists() )
            {
                g.setColor( EqColors.C_F_LOST );
            }
            else
            {
                g.setColor( EqColors.C_F_DEFAULT );
            }
            g.drawString( rfModel.getIdentifier( "." ), x, y + g.getFont().getSize() / 2 - 1 );
            ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );

        }
        g.setColor( EqColors.C_F_DEFAULT );
    }

    protected boolean isConfigurationChainable()
    {
        return myCabinet.isConfigurationChainable();
    }

    /**
     * Radios of this system chain that share the given radio's number, as the cabinet model
     * reports them.
     */
    protected List<RFModel> getRadioInChain( RFModel rfModel )
    {
        return getCabinetModel().getRadiosInChain( myFSMNumber, rfModel.getNumber() );
    }

    /**
     * Missing, non-existent or disconnected units get the unknown LED; editable units get the
     * commissioning LED; BB models of another technology always get the green LED; all others use
     * their own LED icon.
     */
    protected Icon getModuleLed( UnitModel unitModel )
    {
        Icon ledIcon = null;
        if ( ( unitModel != null && unitModel.exists() ) && ( !EqObject.isDisconnected() ) )
        {
            if ( unitModel.isEditable() )
            {
                ledIcon = myRB.getImageIcon( "FlexiLedCommissioning" );
            }
            else
            {
                if ( unitModel instanceof BBModel && ( (BBModel)unitModel ).isAnotherTechnology() )
                {
                    return myRB.getImageIcon( "FlexiGreenLed" );
                }

                ledIcon = unitModel.getLedIcon();
            }
        }
        else
        {
            ledIcon = myRB.getImageIcon( "FlexiUnknownLed" );
        }
        return ledIcon;
    }

    /**
     * A selected button, or one without a cabinet model, uses the fixed expanded size. When
     * collapsed the height is 17 scaled per radio, or 11 with none, raised to 27 when there are
     * fewer than two radios and a chain state icon exists, plus SINGLE_FSM_BUTTON_HEIGHT. Example
     * at scale 1: three radios give 51 + 25 = 76; one radio with a state icon gives 27 + 25 = 52.
     */
    @Override
    public Dimension getPreferredSize()
    {
        if ( getCabinetModel() == null )
        {
            myLogger.debug( "cabinet model is null" );
            return EXPANDED_CHAIN_BUTTON_SIZE;
        }

        if ( isSelected() )
        {
            return EXPANDED_CHAIN_BUTTON_SIZE;
        }

        ModuleCabinet cabinet = (ModuleCabinet)getParent();
        Dimension size = super.getPreferredSize();
        int radioCount = getRadiosInChain().size();
        size.height = ( radioCount == 0 ) ? ScaleUtils.scale( 11 ) : ( radioCount * ScaleUtils.scale( 17 ) );
        size.width = calculateWidth();
        // A computed width of exactly 1 is replaced by a fixed width, 294 or 262 scaled by
        // configuration, plus the ALD column when visible.
        if ( size.width == 1 )
        {
            if ( getCabinetModel().isConfigurationChainable() )
                size.width = BUTTON_WIDTH;
            else
                size.width = ScaleUtils.scale( 262 );

            if ( isALDColumnVisible() )
                size.width += ScaleUtils.scale( 41 );
        }

        // Extra width for the other BTS column applies only when that rack is visible and this
        // chain has other BTS MHAs or tilts; the amount depends on cell groups, the cell column
        // location and the ALD column.
        if ( isOtherBTSRackVisible( cabinet ) && cabinet.hasModel()
            && cabinet.getHwModel().getOtherBTSMHAsAndTilts( myFSMNumber ).size() > 0 )
        {
            if ( cabinet.getHwModel().getCellGroups().size() > 0 )
                size.width += 16;

            if ( cabinet.getCellLocation() > 0 )
            {
                size.width += ( ScaleUtils.scale( 40 ) );
                if ( cabinet.getHwModel().getCellGroups().size() <= 0 )
                    size.width += ScaleUtils.scale( 16 );
            }
            else
            {
                if ( isALDColumnVisible() )
                {
                    size.width += ScaleUtils.scale( 85 );
                    if ( getCabinetModel().isConfigurationChainable() )
                        size.width += ScaleUtils.scale( 24 );
                }
                else
                    size.width += ScaleUtils.scale( 68 );
            }
        }
        if ( radioCount < 2 && getChainStateIcon() != null )
            size.height = ScaleUtils.scale( 27 );
        size.height += SINGLE_FSM_BUTTON_HEIGHT;
        return size;
    }

    /**
     * Narrows the superclass check to cabinets whose hardware model has other BTS MHAs or tilts
     * for this chain number.
     */
    @Override
    protected boolean isOtherBTSRackVisible( ModuleCabinet cabinet )
    {
        return super.isOtherBTSRackVisible( cabinet ) && cabinet.getHwModel() != null
            && cabinet.getHwModel().getOtherBTSMHAsAndTilts( myFSMNumber ).size() > 0;
    }

    /**
     * Marks the other BTS separator at the cell rack's right edge when the button is neither
     * focused nor hovered; start and end points are equal, so only the point at y 1 is drawn.
     */
    @Override
    protected void paintBorder( Graphics g )
    {
        super.paintBorder( g );

        ModuleCabinet cabinet = (ModuleCabinet)getParent();
        if ( !hasFocus() && !getModel().isRollover() && isOtherBTSRackVisible( cabinet ) )
        {
            g.setColor( OTHER_BTS_LINE_COLOR );
            Rectangle cellRack = cabinet.getUI().getBounds( cabinet, EqRack.Rack.CELL );
            g.drawLine( cellRack.x + cellRack.width, 1, cellRack.x + cellRack.width, 1 );
        }
    }

    /**
     * Resizes to the preferred size, which depends on selection, and swaps the tree expanded or
     * collapsed icon from UIManager.
     */
    protected void toggleSelection()
    {
        setSize( getPreferredSize() );
        setIcon( isSelected() ? UIManager.getIcon( "Tree.expandedIcon" ) : UIManager.getIcon( "Tree.collapsedIcon" ) );
    }

    /**
     * The "FSMX" chain lists only its system module. System-type chains list RF chain buttons
     * (chainable) or radios whose link master number matches, plus GPS and FHA modules for the
     * master or a single BB model; the system module, possibly null, is appended last.
     */
    @Override
    public List<? extends ModuleTreeObject> getChildModules()
    {
        List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
        if ( myFSMUnitName.equals( "FSMX" ) )
        {
            result.add( getSystemModule() );
            return result;
        }
        if ( myFSMType.equals( com.nokia.em.bts.common.hwmodel.HWConstants.SYSTEM ) )
        {
            if ( isConfigurationChainable() )
            {
                result.addAll( myCabinet.getRFChainButtonsForSystemModule( myFSMNumber, myFSMType ) );
            }
            else
            {
                for ( ModuleRadio radio : myCabinet.getRadios() )
                    if ( radio.getHwModel() != null && radio.getHwModel().getLinkMasterNumber() == myFSMNumber )
                        result.add( radio );
                // don't add radios that are not a part of the system
            }
            ModuleSystem system = getSystemModule();
            // && binds tighter than ||, so a cabinet with a single BB model adds GPS and FHA even
            // when no system module is found.
            if ( system != null && system.hasModel() && system.getHwModel().isMaster() || 
                    myCabinet.getHwModel().getBBModels().size() == 1 )
            {
                result.addAll( myCabinet.getGPS() );
                result.addAll( myCabinet.getFHAs() );
            }
        }
        result.add( getSystemModule() );
        return result;
    }

    @Override
    public int getLeftInset()
    {
        return 0;
    }

    @Override
    public ModuleTreeObject getParentModule()
    {
        return myCabinet;
    }

    /**
     * Any non-system button compares as greater than this one. The "FSMX" chain sorts after every
     * other system chain, types sort in descending string order, then chain numbers ascend.
     * Example: this type "A" against "B" returns 1, so the "B" chain comes first.
     */
    @Override
    public int compareTo( VirtualChainButton o )
    {
        if ( !( o instanceof SystemChainButton ) )
            return -1;

        SystemChainButton button = (SystemChainButton)o;
        if ( myFSMUnitName.equals( "FSMX" ) )
            return 1;
        else if ( button.myFSMUnitName.equals( "FSMX" ) )
            return -1;

        if ( !myFSMType.equals( button.getFSMType() ) )
        {
            if ( myFSMType.compareTo( button.getFSMType() ) < 0 )
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
        if ( myFSMNumber != button.getChainNumber() )
            return myFSMNumber - button.getChainNumber();
        return 0;
    }

    /**
     * Collapsed buttons sit 8 pixels down (chainable) or 6; selected ones move up 2, or by their
     * full height when not chainable.
     */
    @Override
    public int getTopInset()
    {
        if ( isConfigurationChainable() )
            return isSelected() ? -2 : 8;
        else
            return isSelected() ? -getHeight() : 6;
    }

    /**
     * "ESM" chains and the "FSMX" chain have no radios and get a fresh empty list; others get the
     * radios linked to this chain number.
     */
    @Override
    protected List<RFModel> getRadiosInChain()
    {
        if ( myFSMType.equals( "ESM" ) || myFSMUnitName.equals( "FSMX" ) )
            return new ArrayList<RFModel>();
        return getCabinetModel().getLinkedRadios( myFSMNumber );
    }

    /**
     * Toggle-button UI that paints a vertical gradient, which switches to the lost colours when
     * interrupted in a non-editable cabinet, then the other BTS separator line, then the normal
     * button content.
     */
    private class CollapseButtonUI extends NetToggleButtonUI
    {

        @Override
        public void update( Graphics g, JComponent comp )
        {
            Color[] gradient = new Color[] { EqColors.C_B_TOP_U, EqColors.C_B_BOT_U };
            if ( EqObject.isInterrupted() && myCabinet != null && !myCabinet.isEditable() )
            {
                gradient = new Color[] { EqColors.C_B_TOP_U_LOST, EqColors.C_B_BOT_U_LOST };
            }

            GradientUtils.drawVerticalGradient( comp, g, gradient, 0, 0, getWidth(), getHeight() );

            ModuleCabinet cabinet = (ModuleCabinet)getParent();
            if ( isOtherBTSRackVisible( cabinet ) )
            {
                g.setColor( OTHER_BTS_LINE_COLOR );
                Rectangle cellRack = cabinet.getUI().getBounds( cabinet, EqRack.Rack.CELL );
                // Unlike paintBorder, this line spans almost the full height, from y 1 to height
                // minus 2.
                g.drawLine( cellRack.x + cellRack.width, 1, cellRack.x + cellRack.width, getHeight() - 2 );
            }

            paint( g, comp );
        }

        /**
         * Left empty so the pressed state adds no fill over the gradient.
         */
        @Override
        protected void paintButtonPressed( Graphics g, AbstractButton b )
        {
        }

        @Override
        protected void paintIcon( Graphics g, AbstractButton b, Rectangle iconRect )
        {
            // A collapsed button pins its icon to the top-left corner at (0, 2); a selected one
            // keeps the layout's position.
            if ( !b.isSelected() )
            {
                iconRect.x = 0;
                iconRect.y = 2;
            }
            super.paintIcon( g, b, iconRect );
        }
    }
}
