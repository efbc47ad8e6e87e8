/*
 * Base Swing component for a hardware module that is tied to an HwNode held in hwObject. Most
 * getters delegate to that node and fall back to null, an empty string or -1 when hasNode is
 * false. Icons are produced per slot: slot 0 and slot 1 mean default and overlay for generic
 * units, and normal and fallback for other units. getVisibleIcon tries slot 1 before slot 0. View
 * events, GUI actions and property changes all update state and then repaint or re-evaluate which
 * actions are enabled. Text keys and icon names come from the strings table, which is decoded once
 * in the static initializer.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.xml.ModuleXmlElement;
import com.nokia.em.bts.common.component.xml.XmlComponentBase;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigKey;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;

public abstract class ModuleUnit extends BuildFlags
{
    private static final long serialVersionUID = 1L;

    /**
     * getIconSlots returns this same array instance to every caller.
     */
    private int[] iconSlots = new int[]{ 0, 1 };

    protected static final int DEFAULT_GAP = 5;

    /**
     * Indexed directly by the icon and text lookups below. Each index must stay within the decoded
     * array and keep its meaning.
     */
    private static final String[] strings;

    static
    {
        // Encoded text keys, decoded once when the class is loaded
        String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // All entries are decoded into a local array and assigned afterwards, so strings is only
        // set once every entry has been decoded.
        String[] decoded = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
        {
            decoded[i] = decode( encoded[i] );
        }
        strings = decoded;
    }

    /**
     * Reverses the rolling XOR applied to the encoded text keys.
     * The first character is decoded before the length is checked.
     */
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            // The key repeats with a period of five positions, so characters 0 and 5 share the
            // same key.
            switch( i % 5 )
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 35;
                    break;
            }
            // XOR with the same key is its own inverse, so applying the same key sequence again
            // restores the text.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while( i < chars.length );
        // Interning makes equal decoded texts share one String instance.
        return new String( chars ).intern();
    }

    @Override
    public void updateUI()
    {
        setUI(ModuleUnitUI.createUI(this));
    }
    
    
    public ConfigNode getConfiguration()
    {
        // Callers get null when there is no node and must check for it.
        return hasNode() ? (ConfigNode) getHwNode().getConfigNode() : null;
    }
    
    
    
    
    public HardwareUnit getHardwareModel()
    {
        // Here this always returns null, which makes getRadio return null unless a subclass
        // supplies a hardware unit.
        return null;
    }
    
    
    
    
    
    public ModuleRadio getRadio()
    {
        
        HardwareUnit hw = getHardwareModel();
        
        if( hw == null ) return null;
        
        AntennaParams ap = hw.getAntennaParams();
        
        // The cabinet's radio map is keyed by antenna parameters. The value found there is cast to
        // ModuleRadio, and the result is null when there is no entry.
        return (ModuleRadio) getCabinet().getRadioMap().get(ap);
    }
    
    
    
    
    public HwNode getHwNode()
    {
        // If hwObject is not an HwNode, the cast throws ClassCastException.
        return (HwNode) hwObject;
    }
    
    
    
    
    public ModuleXmlElement getXmlElement()
    {
        return (ModuleXmlElement) super.getXML();
    }
    
    @Override
    public LayerModel.LayerPlacement getLayerPlacement()
    {
        Container c = getParent();
        
        // A placement is only known when the parent is an AreaLayer. Otherwise the result is null,
        // and getPlacement passes that null on.
        if( c instanceof AreaLayer )
            return ((AreaLayer)c).getLayerPlacement();
        
        return null;
    }
    
    
    
    
    
    
    // Defines the component availability for various action types
    @Override
    protected void setEnabledActions()
    {
        // Does nothing before initialization, so no action state is touched on a half-built unit.
        if( ! isInitialized() ) return;
        
        // Resets first so that enablement from an earlier state does not carry over.
        resetActions();
        
        // Can be detail-viewed always
        getAction(ComponentType.ACTION_DETAIL).setEnabled(true);
        
        // Locate, block and unblock are only considered for a unit that is online, real and not
        // dimmed.
        if( ! isOfflineMode() && ! isVirtual() && ! isDimmed() )
        {
            // Defaults for all items
            HwNode node = getHwNode();
            
            getAction(ComponentType.ACTION_LOCATE).setEnabled( node.isLocatable() );
            
            // Additional capabilities for slots with a module
            if( node.hasModule() )
            {
                // Block and unblock are enabled in opposite ways from the same isBlocked value, so
                // exactly one of them is enabled.
                getAction(ComponentType.ACTION_UNBLOCK).setEnabled( node.isBlocked() );
                getAction(ComponentType.ACTION_BLOCK).setEnabled( ! node.isBlocked() );
            }
        }
    }
    
    protected boolean isExtended()
    {
        return false;
    }
    
    
    
    @Override
    public String getHardwareLabel()
    {
        return hasNode() ? getHwNode().getHardwareLabel() : null;
    }

    /**
     * Component icon slots: 0 is the default slot, 1 the fallback slot.
     */
    @Override
    public int[] getIconSlots()
    {
        return iconSlots;
    }

    @Override
    protected Icon createIcon( int iconSlot )
    {
        // The generic flag decides which pair of icon sources fills the two slots. Slot numbers
        // other than 0 and 1 give null.
        if( isGeneric() )
        {
            switch (iconSlot)
            {
            case 0:
                return getDefaultIcon();
            case 1:
                return getOverlayIcon();
            default:
                return null;
            }
        }
        else
        {
            switch (iconSlot)
            {
            case 0:
                return getNormalIcon();
            case 1:
                return getFallbackIcon();
            default:
                return null;
            }
        }
    }

    @Override
    public Icon getServiceStateIcon(int serviceState)
    {
        // Only the three listed states have an icon, and any other value returns null.
        switch (serviceState)
        {
        case 67:
            return loadIcon(strings[25]);
        case 71:
            return loadIcon(strings[24]);
        case -1:
        return loadIcon(strings[26]);    
        default:
            return null;
        }
    }
    
    public Icon getStatusIcon(int affectedServiceState)
    {
        // These are the same three state values as getServiceStateIcon, but they map to different
        // table entries. The default case falls through to return null.
        switch( affectedServiceState )
        {
            case 67:
                return loadIcon( strings[27] ); 
    
            case 71:
                return loadIcon( strings[29] );
                
            case -1:
                return loadIcon( strings[28] );
                
            default:
        }
        
        return null;
    }
    
    /**
     * Default icon, used for generic components.
     *
     * @return Icon
     */
    protected Icon getDefaultIcon()
    {
        return loadIcon( strings[35] );
    }
    
    /**
     * Overlay icon, used for generic components.
     *
     * @return Icon. If not to be shown, then return null.
     */
    protected Icon getOverlayIcon()
    {
        return null;
    }

    /**
     * Normal icon of the module.
     *
     * @return Icon
     */
    protected Icon getNormalIcon()
    {
        // With no node, a missing module or offline mode, one fixed icon is shown whatever the
        // alarm state.
        if( getHwNode() == null || isMissing() || isOfflineMode() )
            return loadIcon( strings[34] );
        
        return getIconForIndex( getAlarmState() );
    }
    
    /**
     * Returns individual module icon for the given alarm state.
     *
     * @param centralizedAlarm
     * @return Icon
     */
    protected Icon getIconForIndex( int centralizedAlarm )
    {
        // Values from -1 to 6 each get their own entry. Any other value, such as 7 or -2, shares
        // the default entry.
        switch( centralizedAlarm )
        {
            case -1:
                return loadIcon( strings[1] );
                
            case 0:
                return loadIcon( strings[5] );
                
            case 1:
                return loadIcon( strings[3] );
                
            case 2:
                return loadIcon( strings[8] );
                
            case 3:
                return loadIcon( strings[0] );
                
            case 4:
                return loadIcon( strings[4] );
                
            case 5:
                return loadIcon( strings[2] );
                
            case 6:
                return loadIcon( strings[6] );
                
            default:
                return loadIcon( strings[7] );
        }
    }

    /**
     * Fallback icon. Uses the custom icon if there is one, else the
     * service state icon of the hardware node.
     *
     * @return Icon
     */
    protected Icon getFallbackIcon()
    {
        // A custom icon takes priority. Otherwise the node's service state decides, and the result
        // is null when there is no node or the state has no icon.
        Icon i = getCustomIcon();
        
        if( i != null ) 
            return i;
        
        HwNode node = getHwNode();
        
        if( node == null )
            return null;
        
        return getServiceStateIcon(node.getServiceState());
    }
    
    @Override
    public Icon getTmaIcon(int tmaState)
    {
        // TMA states 0 to 3 have icons, and any other state returns null.
        switch (tmaState)
        {
            case 0:
                return loadIcon( strings[32] );
                
            case 1:
                return loadIcon( strings[30] );
                
            case 2:
                return loadIcon( strings[31] );
                
            case 3:
                return loadIcon( strings[33] );
                
            default:
                return null;
        }
    }

    /**
     * Tells the positioning of the hardware item in cabinet.
     */
    @Override
    public String getCabinetPosition()
    {
        return hasNode() ? getHwNode().getCabinetPosition(): "";
    }


    /**
     * Tells the positioning of the hardware item in subrack.
     */
    @Override
    public String getSubrackPosition()
    {
        return hasNode() ? getHwNode().getSubrackPosition(): "";
    }


    /**
     * Tells the module number in the hardware model
     */
    @Override
    public int getNumber()
    {
        return hasNode() ? getHwNode().getNumber() : -1;
    }

    
    
    @Override
    protected void initObjectName()
    {
        // Virtual modules keep their current objectName. The others copy it from the node.
        if( isVirtual() ) return;

        objectName = getHwNode().getObjectName();
    }
    
    @Override
    public String toString()
    {
        return getLabel();
    }

    @Override
    protected void fillProperties( PropertyItem pr )
    {
        // Extra property lines appear only for missing modules, and the node status line only when
        // a node is present.
        if (isMissing())
        {
            pr.addSeparator();
            pr.addText( getText( strings[38] ) );
            
            if ( hasNode() )
            {
                pr.addText( getHwNode().getHwStatusText() );
            }
        }
    }

    @Override
    public void addActions( List<Action> list, int clickCount )
    {
        HwNode node = getHwNode();
        if( node != null && node.isLocatable() )
        {
            list.add( createAction(ComponentType.ACTION_LOCATE, this) );
        }
        
        // Edit and remove are offered only for an existing, editable node. In that case the block
        // and unblock labels are also reformatted with this unit's label.
        if( node != null && node.exists() && getHwNode().isEditable() ) 
        {
            ComponentAction editAction = createAction( ComponentType.ACTION_EDIT, this );
            ComponentAction removeAction = createAction( ComponentType.ACTION_REMOVE, this );
            
            list.add( editAction );
            list.add( removeAction );
    
            String rubrics = getLabel();
            getAction(ComponentType.ACTION_UNBLOCK).setLabel( formatText( strings[37], new Object[] { rubrics } ) );
            getAction(ComponentType.ACTION_BLOCK).setLabel( formatText( strings[36], new Object[] { rubrics } ) );
        }
        
        // The detail action is added only on a double click.
        if( clickCount == 2 )
        {
            list.add( createAction( ComponentType.ACTION_DETAIL, this ) ); // Detail
        }
    }


    @Override
    public void viewChanged( Object observable, ViewEvent e )
    {
        // beforeViewChange always runs before the type-specific handling. Every branch ends with a
        // repaint.
        beforeViewChange();
        
        switch (e.getType())
        {
        case 1:
        case 4:
        case 11:
            {
                // For these event types this unit is deselected unless it is itself the source of
                // the event.
                deselectIfOther( e );
                repaint();
            }
            break;
            
        case 9:
            {
                // Event type 9 starts the indication, and type 10 moves it forward one tick.
                startIndication(e);
                repaint();
            }
            break;
        case 10:
            {
                indicationTick();
                repaint();
            }
            break;
        default:
            repaint();
            break;
        }
    }
    
    protected void deselectIfOther( ViewEvent e )
    {
        if( e.getSource() != this )
            setSelected( false );
    }


    @Override
    public void guiActionPerformed( GuiActionEvent e )
    {
        switch( e.getActionId() )
        {
            case 20:
            {
                // locate takes a list, so the single node is wrapped in a one-element list.
                List list = new ArrayList<>();
                list.add( getHwNode() );
                getCabinet().locate( list );
            }
            break;
            
            case 21:
            {
                String title = getText(strings[14]); 
                String message = ComponentText.format(strings[17], getLabel() ); 
                String causes = ComponentText.format(strings[22], getLabel() ); 
                
                String removeCommand = strings[16];
                String cancelCommand = strings[20];
                
                String result = DialogUtil.showChoice(title, message, causes, new String[]{ removeCommand, cancelCommand },
                                                        0, (DialogCallback) null);
                
                // Only a result equal to strings[9] goes on. Calling equals on the table entry
                // also handles a null result.
                if( ! strings[9].equals( result ) )
                    return;
                
                logAction(strings[13], getLabel());
                
                // Actions are disabled and the flag is set before delete is requested, so the unit
                // cannot start another request while this one is pending.
                setEnabledActions(false);
                
                deleteRequested = true;
                getHwNode().delete( (ConfigKey) CoreUtils.keyOf(this) );
            }
            break;
            
            case 22:
            {
                String title = getText( strings[10]);
                String message = ComponentText.format(strings[15], getLabel() ); 
                String detail = ComponentText.format(strings[11], getLabel() ); 
                
                String removeCommand = strings[21];
                
                String result = DialogUtil.showChoice(title, message, detail,
                        new String[]{ removeCommand, strings[18] }, 0, (DialogCallback) null);
                
                // A null result, or any option other than removeCommand, returns without changing
                // anything.
                if( result == null || !result.equals( removeCommand ) ) return;
                
                logAction(strings[12], getLabel());
                
                setEnabledActions( false );
                
                // The removal flag is set before remove is called on the node, in the same order
                // as the delete branch.
                removeRequested = true;
                getHwNode().remove( (ConfigKey) CoreUtils.keyOf(this) );
            }
            break;
            
            case 25:
                showStatus( getText( strings[19] ) );
                break;
            
            default:
                break;
        }
    }

    @Override
    protected boolean canLocate()
    {
        return hasNode() ? getHwNode().isLocatable(): false;
    }


    @Override
    public void propertyChange( PropertyChangeEvent event )
    {
        // The superclass handles the event first. On a removal event the unit destroys itself only
        // when the removed object is its own node, and in every removal case the refresh below is
        // skipped.
        super.propertyChange(event);
        
        if( isRemovalEvent(event) )
        {
            if (event.getOldValue() == this.getHwNode())
            {
                destroy();
            }
            
            return;
        }
        
        // Action enablement is recomputed because the changed property may have affected the
        // node's blocked or locatable state.
        setEnabledActions();
        
        notifyChange( this, null, 1, 3 );
    }
    
    
    
    
    /**
     * A module exists when its hardware node indicates so.
     * 
     * @return true if the hardware node exists
     */
    @Override
    public boolean exists()
    {
        // A unit with no node never counts as existing.
        return hasNode() && getHwNode().exists();
    }
    

    public List<ModuleRadio> getRadioList()
    {
        return null;
    }

    /**
     * Tells the name of the hardware item in hardware model.
     * 
     * @return The object name in the hardware model
     */
    @Override
    public String doGetObjectName()
    {
        // Falls back to a fixed table entry rather than null when there is no node.
        return hasNode() ? getHwNode().getObjectName() : strings[23];
    }

    @Override
    protected String getHwDescription()
    {
        return hasNode() ? getHwNode().getDescription() : "";
    }

    @Override
    public String getHwCode()
    {
        return hasNode() ? getHwNode().getCode() : "";
    }
    
    @Override
    public String getHwVersion()
    {
        return hasNode() ? getHwNode().getVersion() : "";
    }

    @Override
    protected Icon getVisibleIcon()
    {
        // Slot 1 is preferred over slot 0. If the fallback icon is null or not visible, the normal
        // icon is used, and null is returned when neither slot is visible.
        Icon icon = getIcon( 1 );
        if( isVisibleIcon(icon) )
        {
            return icon;
        }
        
        icon = getIcon( 0 );
        if( isVisibleIcon(icon) )
        {
            return icon;
        }
        
        return null;
    }

    @Override
    public Placement getPlacement()
    {
        // These bridge overrides return the same data as the typed getters above, so behaviour is
        // the same through either interface.
        return getLayerPlacement();
    }

    @Override
    public ConfigItem getModelObject()
    {
        return getConfiguration();
    }

    @Override
    public XmlComponentBase getXML()
    {
        return getXmlElement();
    }

    @Override
    public HwModel getHwModel()
    {
        return getHwNode();
    }
    
    

}
