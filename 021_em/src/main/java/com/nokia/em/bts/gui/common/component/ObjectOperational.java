package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.gui.common.action.ActionDescription;
import com.nokia.em.bts.gui.common.action.GuiAction;
import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.action.GuiActionListener;
import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.gui.common.component.block.BlockUnblock;
import com.nokia.em.bts.common.component.xml.XMLFont;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.Blockable;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.util.ui.popup.PopupMenuKeyRegister;
import com.nokia.em.bts.gui.common.util.ui.popup.PopupMenuProvider;
import com.nokia.em.bts.gui.common.view.GUIEventMediator;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.gui.common.view.properties.PropertyListener;
import com.nokia.em.bts.gui.common.view.properties.PropertyMask;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.NetBorderFactory;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Mother class of all operational BTS units.
 */
public abstract class ObjectOperational
    extends JToggleButton
    implements PropertyListener,
               GUIEventMediator,
               ActionListener,
               ObjectChangeListener,
               MouseListener,
               MouseMotionListener,
               GuiActionListener,
               ResetListener,
               ChangeStateListener,
               ChangeListener,
               Scalable,
               PopupMenuProvider,
               PropertyChangeListener {

    protected Logger myLogger = Logger.getLogger( getClass() );

    /** only for getHWService()  */
    private UltraBTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);

    protected ResourceBundle myRB = I18n.getI18n().getBundle( getClass() );
    private Localizer myLocalizer = null;
    
    private static PHelp theHelp = null;
    
    protected GUIEventMediator myGUIListener = null;
    
    protected XMLObject myXML = null;
    protected BTSConfigObject myModel = null;
    private ObjectModel myHwModel = null;

    protected Map<ActionDescription,Action> myActions = new HashMap<ActionDescription,Action>();
    
    //right click popup menus
    protected JPopupMenu myNormalPopup = null;
    protected JPopupMenu myNotExistsPopup = null;
    protected JPopupMenu myNotFoundPopup = null;

    private static boolean myInterrupted = false;
    protected boolean myIsBlocking = false;
    protected boolean myIsUnblocking = false;
    protected boolean myIsResetting = false;
    protected boolean mySiteResetOngoing = false;
    protected boolean myCancelSiteResetOngoing = false;
    protected boolean myHighlight = false;
    protected BlockUnblock myBlockVisitor = null;
    protected BlockUnblock myUnblockVisitor = null;
    
    private int myPriority = 0;

    //alarm specific variables
    private int myAlarmSeverity = -1;
    private boolean myAlarmSelected = false;

    //filter effects
    
    private int myShowState = SHOW_NOTHING;
	private int myShowInfo = SHOW_NOTHING;

    //mouse rollovers
    protected boolean myMouseInside = false;

    //selection
    protected static Object theSelected = null;

    //painting
    protected int myPaintMode = ObjectOperational.PAINT_NORMAL;
    protected Border myNormalBorder = null;
    
    //static painting field
    private static boolean myPaintModeInUse = false;

    //NO ICONS
    protected static final int[] NO_ICONS = new int[0];

    //Show States
    /** no error Flag */
    public static final int SHOW_NOTHING   = 0x0000;
    public static final int SHOW_HIGHLIGHT = 0x0001;
    public static final int SHOW_ERROR     = 0x0002;
    
    //edit mode
    public static final int SHOW_EDIT      = 0x0004;
    //combined states
    public static final int SHOW_ALL       = 0x0007;

    // paint modes
    public static final int PAINT_NORMAL = 0;
    public static final int PAINT_FLAT   = 1;

    // LED
    
    /** LED color value when no color is defined. */
    public static final int LED_COLOR_MISSING = -1;

    /** Led colors index. */
    public static final int OFF = 0;
    public static final int RED = 1;
    public static final int YELLOW = 2;
    public static final int GREEN = 3;
    public static final int B_RED = 4;
    public static final int B_YELLOW = 5;
    public static final int B_GREEN = 6;
    public static final int RED_YELLOW = 7;
    public static final int RED_GREEN = 8;
    public static final int YELLOW_GREEN = 9;

    // logging
    
    /** Log levels: trace, debug (default), info, warning, error, fatal. */
    public static final int LOG_TRACE = 1;
    public static final int LOG_DEBUG = 2;
    public static final int LOG_INFO  = 3;
    public static final int LOG_WARN  = 4;
    public static final int LOG_ERROR = 5;
    public static final int LOG_FATAL = 6;
    

    public boolean isBorderOutlineRounded() {
      return false;
    }

    public int getSubUnitCount() {
      return 0;
    }
    
    public void objectConstructed() {

        addChangeListener(this);
        addActionListener(this);

        //add borders popup and mouse behaviour

        addMouseListener(this);
        addMouseMotionListener(this);

        // Popups are built last, after listeners, because subclasses build them from their own
        // state.
        buildPopups();

    } // end of method objectConstructed()


    /** Must be called, when this component is to be dismantled. Standard JComponent method is
     * not reliable.
     */
    public void objectDestructed() {

        // Each listener added in objectConstructed() is removed here, so a dismantled component no
        // longer reacts to its own button or mouse events.
        removeChangeListener(this);

        removeActionListener(this);

        removeMouseListener(this);
        removeMouseMotionListener(this);

        // The GUI listener and payload model are dropped so the component stops forwarding
        // messages; the hardware model listener stays registered.
        removeGUIListener();

        removeAll();

        myModel = null;

    } // end of method objectDestructed()


    public static void usePaintMode( final boolean inUse ) {

        myPaintModeInUse = inUse;

    } // end of static method usePaintMode()


    public static boolean isPaintModeInUse() {

        return myPaintModeInUse;

    } // end of static method isPaintModeInUse()


    public void updatePaintMode() {

        // Only when paint mode handling is switched on globally; otherwise the current paint mode
        // is kept. isEditable() needs a payload model here.
        if ( ObjectOperational.isPaintModeInUse() ) {

            if ( isEditable() ) {

                //uses flat paint
                setPaintMode( PAINT_FLAT );

            } else {

                //uses normal paint
                setPaintMode( PAINT_NORMAL );

            }

        }

    } // end of method updatePaintMode()


    public int getShowState() {

        return myShowState;

    } // end of method getShowState()

    public int getShowInfo() {

        return myShowInfo;

    } // end of method getShowInfo()

    protected void setShowState( final int showState ) {

        myShowState = showState;

    } // end of method setShowState()

    protected void setShowInfo( final int showInfo ) {
    	
        myShowInfo = showInfo;
        
    } // end of method setShowInfo()

    
    /** Sets the paint mode of this component. One of the PAINT_ constants must be used.
     * @param newPaintMode
     */
    public final void setPaintMode( final int newPaintMode ) {

        //paint mode is not changing -> return
        if ( myPaintMode == newPaintMode ) {
            return;
        }

        myPaintMode = newPaintMode;

        doSetPaintMode( newPaintMode );

    } // end of method setPaintMode()


    public void doSetPaintMode( final int newPaintMode ) {

        // Reads the field rather than the parameter; setPaintMode() has already stored the new
        // mode. Any value other than the two PAINT_ constants leaves the border unchanged.
        if ( myPaintMode == PAINT_FLAT ) {
            setBorder( NetBorderFactory.getBasicNetBorder() );

        } else if ( myPaintMode == PAINT_NORMAL ) {

            setBorder( myNormalBorder );
        }

    } // end of method doSetPaintMode()


    public int getPaintMode() {

        return myPaintMode;

    } // end of method getPaintMode()


    /** In flat paint mode, filters focus, mouse and key events from the event queue, except
     * mouse entered, moved and exited events.
     */
    public void processEvent( final AWTEvent event ) {

        // Only normal paint mode passes every event through; in flat mode the component still
        // receives enter, exit and move events so rollover works, but presses, clicks, drags,
        // focus and key events are discarded.
        if ( myPaintMode == PAINT_NORMAL ) {
            //standard
            super.processEvent( event );

        } else {

            // These IDs are checked before the instanceof test because they are MouseEvents and
            // would otherwise be filtered.
            if ( ( event.getID() == MouseEvent.MOUSE_ENTERED ) || ( event.getID() == MouseEvent.MOUSE_EXITED ) || ( event.getID() == MouseEvent.MOUSE_MOVED ) ) {
                super.processEvent( event );

            } else if ( ( event instanceof FocusEvent ) || ( event instanceof MouseEvent ) || ( event instanceof KeyEvent ) ) {
                //filter
                return;

            } else {

                // Events of any other kind, for example component or hierarchy events, are still
                // processed in flat mode.
                super.processEvent( event );

            }

        }

    } // end of method processEvent()


    public boolean isMouseInside() {

        return myMouseInside;

    } // end of method isMouseInside()


    public static synchronized void setSelected( Object object ) {

        // The selection is held in a static field, so only one object is selected across all
        // components.
        if ( theSelected != object ) {

            theSelected = object;
        }
    }


    public static synchronized Object getSelected() {

        return theSelected;

    }

    public static synchronized int getSelectedId() {

        // Only an ObjectOperational selection with a payload model yields an id; anything else,
        // including no selection, gives -1.
        if ( (theSelected != null) && (theSelected instanceof ObjectOperational) ) {
            ObjectOperational selected = (ObjectOperational)theSelected;
            if ( selected.getModelObject() != null ) {
                return selected.getModelObject().getId();
            }
        }

        return -1;
    }
    

    protected ResourceBundle getResources() {

        return myRB;

    }


    protected String getResourceString( final String resourceId ) {

        return myRB.getString( resourceId );

    } // end of method getResourceString()


    protected ImageIcon getResourceIcon(final String resourceId ) {

        return myRB.getImageIcon( resourceId );

    } // end of method getResourceIcon()


    protected Color getResourceColor( final String resourceId ) {

        return myRB.getColor( resourceId );

    } // end of method getResourceColor()


    protected Color getRCOL( final String resourceId ) {

        return myRB.getColor( resourceId );

    } // end of method getRCOL()


    /** Initializes the localizer for the container resource bundle
     **/
    protected void localise( final Container container ) {

        // The Swing localizer is looked up and bound to this class's resource bundle once, on
        // first use, and reused for later containers.
        if (myLocalizer == null) {
            myLocalizer = LocalizerRegistry.lookup( "swing" );
            myLocalizer.setResourceBundle(getResources());
        }
        myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator( container ) );

    } // end of method localise()


    protected Logger getLogger() {

        return myLogger;

    } // end of method getLogger()


    protected UltraBTSHwModelService getHWService() {

        return myHWService;

    } // end of method getHWService()


    public XMLObject getXML() {

        return myXML;

    } // end of method getXML()


    public void setXML( final XMLObject xmlObject ) {

        myXML = xmlObject;

    } // end of method setXML()


    /** Getter for the ca payload model.
     *
     */
    public BTSConfigObject getModelObject() {

        return myModel;

    } // end of method getModelObject()


    public boolean isAlarmSelected() {

        return myAlarmSelected;

    } // end of method isAlarmSelected()


    public int getAlarmSeverity() {

        return myAlarmSeverity;

    } // end of method getAlarmSeverity()


    protected void setAlarmSelected( final int alarmSeverity ) {

        myAlarmSelected = true;
        myAlarmSeverity = alarmSeverity;

        repaint();

    } // end of method setAlarmSelected()


    protected void setAlarmDeselected() {

        // Repaint only happens when the state actually changes from selected to deselected.
        if ( isAlarmSelected() ) {

            myAlarmSelected = false;
            // -1 is the severity value meaning no alarm is selected.
            myAlarmSeverity = -1;

            repaint();

        }

    } // end of method setAlarmDeselected()


    public static synchronized PHelp getHelp() {
        
        // The help service is looked up on first use and then cached for all components.
        if ( theHelp == null ) {
            theHelp = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        
        return theHelp;
        
    } // end of method getHelp()


    public static synchronized void showHelp( final String topic ) {

       getHelp().showHelp( PoseidonRuntime.getRuntime().getService(UserInterface.class ).getFrame(), topic );
        
    } // end of method showHelp()


    public boolean isHighlighted() {

        return myHighlight;

    } // end of method isHighlighted()


    public final boolean isLost() {

        // A unit counts as lost whenever exists() returns false.
        return !exists();

    } // end of method isLost()


    public abstract boolean exists();


    /** Convenient method to ask if hw-model does not exist anymore.
     */
    public boolean isDead() {

        // Dead refers to the hardware model only; a component can still exist while no hardware
        // model is set.
        return getHwModel() == null;

    } // end of method isDead()


    public boolean isDown() {

        // Down while the mouse holds the button pressed, or while the toggle is selected.
        return (getModel().isArmed() && getModel().isPressed()) || getModel().isSelected();

    } // end of method isDown()


    public void setHighlighted( final boolean highlight ) {

        myHighlight = highlight;

    } // end of method setHighlighted()


    public boolean isRollover() {

        return getModel().isRollover();

    } // end of method isRollover()


    public void setSiteResetOngoing( final boolean siteReset ) {

        mySiteResetOngoing = siteReset;

    } // end of method setSiteResetOngoing()


    public void setCancelSiteResetOngoing( final boolean cancel ) {

        myCancelSiteResetOngoing = cancel;

    } // end of method setCancelSiteResetOngoing()


    public boolean isSiteResetOngoing() {

        return mySiteResetOngoing;

    } // end of method isSiteResetOngoing()


    public boolean isCancelSiteResetOngoing() {

        return myCancelSiteResetOngoing;

    } // end of method isCancelSiteResetOngoing()


    /** Marks whether a blocking action is ongoing. Does not start blocking.
     * @param blockOngoing
     */
    public void setBlockOngoing( final boolean blockOngoing ) {

        myIsBlocking = blockOngoing;
    }


    /** Marks whether an unblocking action is ongoing. Does not start unblocking.
     * @param unblockOngoing
     */
    public void setUnblockOngoing( final boolean unblockOngoing ) {

        myIsUnblocking = unblockOngoing;
    }


    /** True only if user has started blocking action.
     */
    public boolean isBlockOngoing() {

        return myIsBlocking;
    }


    /** True only if user has started unblocking action.
     */
    public boolean isUnblockOngoing() {

        return myIsUnblocking;
    }


    public void setPriority(final int priority) {

        myPriority = priority;

    }


    /** 0 is default.
     */
    public int getPriority() {

        return myPriority;

    } // end of method getPriority()


    public void resetBlockActions() {

        setBlockOngoing( false );
        setUnblockOngoing( false );

        setSiteResetOngoing( false );
        setCancelSiteResetOngoing( false );
    }


    public void buildPopups() {

        //create normal right click popup
        myNormalPopup = buildNormalPopupMenu();

        //create right click popup in lost state
        myNotFoundPopup = buildNotFoundPopupMenu();

        //creates right click popup for unreal cases
        myNotExistsPopup = buildNotExistsPopupMenu();

        // Registers this component as both the target and the popup provider for the popup menu
        // key handling.
        PopupMenuKeyRegister.register( this, this );

    } // end of method buildPopups()


    protected void showPopupMenu( final int x, final int y ) {

        // Subclasses may return null, for example for a state without a menu; this is logged
        // rather than shown.
        if ( getCurrentPopupMenu() != null ) {
            //displays the popup menu related to current state  
            getCurrentPopupMenu().show( this, x, y );

        } else {

            myLogger.warn( "No related pop up menu is defined" );

        }

    } // end of method showPopupMenu()


    public void showPopupMenu() {

        //fake action for keys
        showPopupMenu( getWidth()/2, getHeight()/2 );

    } // end of method showPopupMenu()


    /** Selects popup menu based on the state of the model and GUI.
     */
    protected JPopupMenu getCurrentPopupMenu() {

        return myNormalPopup;

    } // end of method getCurrentPopupMenu()


    /** Configures the border from the XML definition.
     */
    protected void setBorder() {

        // The border class named in the XML is created by reflection with its no argument
        // constructor; without an XML border definition an empty border is used.
        if ( ( getXML() != null ) && ( getXML().doesBorderExist() ) ) {

            try {

                setBorder( (Border)Class.forName( getXML().getBorderClass() ).newInstance() );

            } catch ( final Exception exception ) {

                log( exception.toString(), LOG_ERROR );

                // A border class that cannot be loaded or created is logged and then rethrown
                // unchecked, so scale() fails for this component.
                throw new RuntimeException( exception );
            }

        } else {

            setBorder( BorderFactory.createEmptyBorder() );

        }

    } // end of method setBorder()


    /**
     * @return The JPopupMenu object created for representing the normal state for this component
     */
    protected JPopupMenu buildNormalPopupMenu() {

        //default one

        return buildHelpPopupMenu();

    } // end of method buildNormalPopupMenu()


    /**
     * @return The JPopupMenu object created for representing the unreal state for this component
     */
    protected JPopupMenu buildNotExistsPopupMenu() {

        //default one

        return buildHelpPopupMenu();

    } // end of method buildNotExistsPopupMenu()


    /**
     * @return The JPopupMenu object created for representing the lost state for this component
     */
    protected JPopupMenu buildNotFoundPopupMenu() {

        //default one

        return buildHelpPopupMenu();

    } // end of method buildNotFoundPopupMenu()


    protected JPopupMenu buildHelpPopupMenu() {

        final JPopupMenu popup = new JPopupMenu();

        addMenuItem( WNActionID.EQVIEW_HELP, popup, this );

        return popup;

    } // end of method buildHelpPopupMenu()



    /** Creates JMenuItem and also adds the GuiAction to the map myActions. This can be used
     * by subclasses to add menu items to the popup menu of this component
     */
    protected JMenuItem addMenuItem( final ActionDescription actionDescription,
    								 final JPopupMenu popup,
    								 final GuiActionListener guiListener) {

        // The action is stored under its description, so adding the same description again
        // replaces the earlier entry in myActions while the earlier menu item stays in its popup.
        final GuiAction guiAction = new GuiAction( actionDescription, guiListener, 2 );
        myActions.put( actionDescription, guiAction );

        final JMenuItem menuItem = new JMenuItem( guiAction );
        
        // The item name is the key removeMenuItem() looks for.
        menuItem.setName(actionDescription.getResourceID());
        
        popup.add( menuItem );

        return menuItem;

    } // end of method addMenuItem()

    protected void removeMenuItem( final ActionDescription actionDescription,
    		 					   final JPopupMenu popup,
    		 					   final GuiActionListener guiListener) {

        String id = actionDescription.getResourceID();
        // Every item whose name equals the resource id is removed, because addMenuItem() names
        // items by that id; the action entry is dropped once any such item is found.
        for (Component comp : popup.getComponents()) {
            if (comp instanceof JMenuItem) {
                JMenuItem mi = (JMenuItem)comp;
                if (id.equals(mi.getName())) {
                    popup.remove(mi);
                    myActions.remove(actionDescription);
                }
            }
        }

    } // end of method removeMenuItem()


    /** Returns the GuiAction object related to supplied ActionDescription object. Can be used by subclasses
     * to have a reference on an action they have already been created and added to a popup menu for 
     * example.
     */
    public GuiAction getAction( final ActionDescription actionDescription ) {
    	
        return (GuiAction)myActions.get( actionDescription );
        
    } // end of method getAction()


    /** Returns true if an action with the description of the supplied action
     * exists within this component's action repository
     */
    protected boolean hasAction( final GuiAction guiAction ) {
    	       
        return ( getAction( guiAction.getActionDescription() ) != null );

    } // end of method hasAction()


    protected void setFont() {

        setFont( getPreferredFont() );

    } // end of method setFont()


    /** Returns name of this gui element.
     */
    public String getObjectName() {

        if ( getXML() != null ) {

            return getXML().getName();
        }

        return null;

    } // end of method getObjectName()


    protected void exitStatusUpdated() {

        final Runnable runnable = new Runnable() {

            public void run() {

                // A component whose unit does not exist cannot take keyboard focus.
                setFocusable( exists() );
                final Icon stateIcon = getStateIcon();
                setIcon( stateIcon );
                // The same icon is set for the selected state so selecting the toggle button does
                // not swap the picture.
                setSelectedIcon( stateIcon );
            };
        };

        try {
            // invokeAndWait() would throw if called on the event dispatch thread, so that case
            // runs the update directly; from other threads the caller blocks until the icons are
            // set.
            if ( !SwingUtilities.isEventDispatchThread() ) {
                SwingUtilities.invokeAndWait( runnable );

            } else {

                runnable.run();
            }

        } catch ( final Exception exception ) {

            log( exception.toString(), LOG_ERROR );
        }

    } // end of method exitStatusUpdated()


    /** Creates an icon related to current state of exit. Must be overriden by subclasses to support
     * dynamic icons.
     */
    public Icon getLedIcon() {

        return null;

    } // end of method getLedIcon()


    /** Converts state color from string to integer type.
     */
    protected final int convertLedColor( final String color ) {

        if ( color == null ) {

            return LED_COLOR_MISSING;
        }

        //all colors must be there

        final String[] colors = new String[] { "OFF", "RED", "YELLOW", "GREEN", "B_RED", "B_YELLOW", "B_GREEN", "RED_YELLOW", "RED_GREEN", "YELLOW_GREEN" };

        for ( int index=0; index < colors.length; index++ ) {

            if ( colors[ index ].equalsIgnoreCase( color ) ) {

                return index;    // from left to right

            } //end if - searches for first match

        } //end for - loops the container

        // A name not in the list maps to LED_COLOR_MISSING just like null does.
        return LED_COLOR_MISSING;

    } // end of method convertLedColor()


    /** Tells what color of LED should be shown as representing the operational state of the
     * element. Returns null string by default. Should be overriden if there is an LED to show.
     * Returned value of null denotes a situation, when there is no LED to be displayed.
     */
    protected String doGetLedColor() {

        return null;

    } // end of method doGetLedColor()


    public final int getLedColor() {

        return convertLedColor( doGetLedColor() );

    } // end of method getLedColor()


    /** For transparent components overriding should be considered. Order of icons must be preserved
     * (like background icon, main icon, then front icon).
     */
    public int[] getIcons() {

        return NO_ICONS;

    } // end of method getIcons()


    /** Creates an icon related to current state of exit. Must be overriden by subclasses to support
     * dynamic icons.
     * @param layer
     */
    public Icon getIcon( final int layer ) {

        return null;

    } // end of method getIcon()


    /** Creates an icon related to current state of exit. Must be overriden by subclasses to support
     * dynamic icons.
     */
    public Icon getStateIcon() {

        return null;

    } // end of method getStateIcon()


    /** Must be overriden by subclasses to support dynamic icons.
     * @param layer should be zero or over
     */
    public Icon getStateIcon( final int layer ) {

        return null;

    } // end of method getStateIcon()


    public void setEnabledActions( final boolean enable ) {

        // Applies to every action ever added through addMenuItem(), across all popups.
        for ( final Iterator iterator = myActions.values().iterator(); iterator.hasNext(); ) {

            GuiAction action = (GuiAction)iterator.next();
            action.setEnabled( enable );

        } //end loop

    } // end of method setEnabledActions()


    /** Returns most critical state of this Unit. Used in containers such as Cage to represent the
     * state of its all inherited Units. Returns the unknown status string by default.
     */
    public String getDeviceStatus( final int param ) {

        return getUnknownString();

    } // end of method getDeviceStatus()


    protected String getUnknownString() {

        // The unknown status uses the interrupted status text.
        return getResourceString( "InterruptedStatus_Text" );

    } // end of method getUnknownString()


    //interrupted
    
    public static boolean isInterrupted() {

        return myInterrupted;

    } // end of static method isInterrupted()


    public static void setInterrupted( final boolean interrupted ) {

        myInterrupted = interrupted;

    } // end of static method setInterrupted()


    public static final boolean isConnected() {

        return !isInterrupted();

    } // end of static method isConnected()


    /** Return the title rendered as header.
     */
    public String propertyHeader() {

        final Object[] parameters = new Object[] {
                getObjectName(),
        };

        // The object name fills the first placeholder of the header text; it is null when no XML
        // is set.
        return MessageFormat.format( myRB.getString( "PropertiesView.Header_Text" ), parameters );

    } // end of method propertyHeader()


    /** Default method does nothing so that no labels will be added to content.
     */
    public void propertyLabels( PropertiesLabels labels ) {

    } // end of method propertyLabels()


    /** Default method does nothing so that no message will be visible.
     */
    public void propertyMessage( PropertiesMessage message ) {

    } // end of method propertyMessage()


    /** Default method does nothing so that no properties will be added to menu.
     */
    public void propertyActions( PropertiesActions menu ) {

    } // end of method propertyActions()


    public final PropertyMask propertyMask() {

        // While the connection is interrupted the properties view gets the disconnected mask;
        // otherwise null means no mask.
        if ( isInterrupted() ) {

            return PropertyMask.getInstance( PropertyMask.PropertyMaskType.DISCONNECTED );
        }

        return null;

    } // end of method propertyMask()


    public void objectChanged( final Object source, final GUIMessage guiMessage ) {

    } // end of method objectChanged()


    public GUIEventMediator getGUIListener() {

        return myGUIListener;

    } // end of method getGUIListener()


    public void setGUIListener( final GUIEventMediator guiListener ) {

        myGUIListener = guiListener;

    } // end of method setGUIListener()


    public void removeGUIListener() {

        myGUIListener = null;

    } // end of method removeGUIListener()


    public GUIMessage sendGUIMessage( final GUIMessage guiMessage ) {

        // Without a GUI listener the message is dropped silently; the message is returned either
        // way so calls can be chained.
        if ( myGUIListener != null ) {

            myGUIListener.objectChanged( this, guiMessage );
        }

        return guiMessage;

    } // end of method sendGUIMessage()


    public GUIMessage sendGUIMessage( final Object source, final Object id, final int type, final int layer ) {

        return sendGUIMessage( new GUIMessage( source, id, type, layer ) );

    } // end of method sendGUIMessage()

    
    /** Stores this component as the selected one when it becomes selected.
     */
    public void stateChanged( ChangeEvent event ) {

        // Only selection is recorded; deselecting does not clear the static selected object.
        if ( isSelected() ) {
            setSelected( this );
        }

    } // end of method stateChanged()

   
    public static void addEvent( final String objectName, final String text ) {
    	
        StaticInfo.addEvent( objectName, text );
        
    } // end of method addEvent()

    
    /**
     * This overload does nothing, unlike the one taking a text.
     */
    public static void addEvent( final String objectName, final Object[] params ) {

    } // end of method addEvent()


    public void actionPerformed( final ActionEvent actionEvent ) {

        //empty inner method used as abstract

    } // end of method actionPerformed()


    public void childAdded( final int position, final int count ) {

        log( "childAdded(" + position + ", " + count + ")", LOG_INFO );

    } // end of method childAdded()


    public void childRemoved( final int position, final int count ) {

        log( "childRemoved(" + position + ", " + count + ")", LOG_INFO );

    } // end of method childRemoved()


    public void objectRemoved() {

        log( "objectRemoved()", LOG_INFO );

    } // end of method objectRemoved()


    public void objectChanged( final BTSConfigObject changedModelObject ) {

        log( "objectChanged()", LOG_INFO );

    } // end of method objectChanged()


    public void objectRemoveFailed( final int reason ) {

        log( "objectRemoveFailed(" + reason + ").", LOG_INFO );

    } // end of method objectRemoveFailed()


    public void objectRemoveRequested() {

        log( "objectRemoveRequested().", LOG_INFO );

    } // end of method objectRemoveRequested()


    /** Does nothing by default.
     */
    public void mouseDragged( MouseEvent mouseEvent ) {

    } // end of method mouseDragged()


    public void mouseMoved( MouseEvent mouseEvent ) {

    } // end of method mouseMoved()


    public void mouseEntered( MouseEvent mouseEvent ) {

        myMouseInside = true;

    } // end of method mouseEntered()


    public void mousePressed( MouseEvent mouseEvent ) {

        //empty method used as abstract
        //override this method and set setSelected( this ) at end if click belongs to this component

    } // end of method mousePressed()


    /** Empty method to catch clicks.
     */
    public void mouseClicked(MouseEvent mouseEvent) {

        //empty method used as abstract
        //override this method and set setSelected( this ) at end if click belongs to this component

    } // end of method mouseClicked()


    public void mouseReleased( MouseEvent mouseEvent ) {

        // On right button release the button is first selected, which through stateChanged() also
        // makes this the static selected object, then actionPerformed() runs so subclasses can
        // react as to a click, and only then is the menu shown.
        if ( SwingUtilities.isRightMouseButton( mouseEvent ) ) {
 
            // This is the JToggleButton selection flag, not the static setSelected( Object ).
            setSelected( true );
            // The command string is not read by the default actionPerformed(), which does nothing.
            actionPerformed( new ActionEvent( this, 0, "foo" ));
            showPopupMenu( mouseEvent.getX(), mouseEvent.getY() );
            
        } // end if - selected equipment

    } // end of method mouseReleased()


    public void mouseExited( MouseEvent mouseEvent ) {

        myMouseInside = false;

    } // end of method mouseExited()


    public void guiActionPerformed( final GuiActionEvent guiActionEvent ) {

        // Only the action with GUI id 25 is handled here; every other id is ignored unless a
        // subclass overrides this method.
        if ( guiActionEvent.getGuiID() == 25 ) {
            
            showHelp( getResourceString( "Module_BTS_EQ_View_Help" ) );
            
        } 
        
    } // end of method guiActionPerformed()


    public void stateChangeCompleted() {

    } // end of method stateChangeCompleted()


    public void stateChangeRequestDenied( final int errorReason ) {

    } // end of method stateChangeRequestDenied()


    public void stateChangeRequestAccepted() {

    } // end of method stateChangeRequestAccepted()


    public void stateChangeFailed( final int reason ) {

    } // end of method stateChangeFailed()


    public void resetStarted() {

        log( "resetStarted()", LOG_INFO );

    } // end of method resetStarted()


    public void resetFailed(final int reason ) {

        log( "resetFailed(" + reason + ").", LOG_INFO );

    } // end of method resetFailed()


    public void initializingCompleted( final int code ) {

        log( "initializingCompleted(" + code + ").", LOG_INFO );

    } // end of method initializingCompleted()


    public void initializingFailed( final int code ) {

        log( "initializingFailed(" + code + ").", LOG_INFO );

    } // end of method initializingFailed()


    public boolean isEditable() {

        // Requires a payload model; without one this call fails.
        return getModelObject().isEditable();

    } // end of method isEditable()


    public boolean isImmutable() {

        return !isEditable();

    } // end of method isImmutable()


    /** Default method needed by blockables
     */
    public Blockable getBlockable() {
        
        // The hardware model doubles as the Blockable, so this is null whenever no hardware model
        // is set.
        return getHwModel();
        
    } // end of method getBlockable()


    /** Getter for the hwmodel
     */
    public ObjectModel getHwModel() {

        return myHwModel;

    } // end of method getHwModel()


    /** Logs the message prefixed with the object name and returns the unprefixed message.
     * @param logMessage
     * @param type
     */
    protected String log(final String logMessage, final int type ) {

        // getObjectName() is null when no XML is set, so the prefix then reads "null:".
        final String prefixedMessage = getObjectName() + ":" + logMessage;

        switch ( type ) {
          case LOG_TRACE:

              getLogger().trace( prefixedMessage );

              break;

          case LOG_WARN:

              getLogger().warn( prefixedMessage );

              break;

          case LOG_DEBUG:

              getLogger().debug( prefixedMessage );

              break;

          case LOG_ERROR:

              getLogger().error( prefixedMessage );

              break;

          case LOG_FATAL:

              getLogger().fatal( prefixedMessage );

              break;

          case LOG_INFO:

              getLogger().info( prefixedMessage );

              break;

          // Unknown log levels, including 0, fall back to debug rather than being dropped.
          default:

              //log at debug level
              getLogger().debug( prefixedMessage );
        }

        // Returns the message without the object name prefix so callers can reuse it, for example
        // in an exception text.
        return logMessage;

    } // end of method log()

    protected String log(String logMessage) {
        return log(logMessage, LOG_DEBUG);
    } 
    
    protected final void handleGuiAlarmSelected( final Object source, final GUIMessage guiMessage ) {

        if ( isAlarmRelated( guiMessage ) ) {

            // An alarm related message without an alarm entry leaves the previous alarm selection
            // unchanged.
            final AlarmEntry alarmEntry = AlarmHelper.getAlarm( guiMessage );

            if ( alarmEntry != null ) {

                setAlarmSelected( AlarmHelper.getAlarmSeverity( alarmEntry ) );
            }

        } else {
            setAlarmDeselected();
        }

        // The state icon is refreshed in every branch, since the alarm selection may have changed
        // the icon a subclass returns.
        setIcon( getStateIcon() );

    } // end of method handleGuiAlarmSelected()


    protected final void handleGuiAlarmDeselected( final Object source, final GUIMessage guiMessage ) {

        setAlarmDeselected();

        setIcon( getStateIcon() );

    } // end of method handleGuiAlarmDeselected()


    protected final boolean isAlarmRelated( final GUIMessage guiMessage ) {

        // A component without a payload model is never alarm related, and doIsAlarmRelated() is
        // only consulted for a non-null message.
        return ( guiMessage != null ) && ( !isModeless() ) ? doIsAlarmRelated( guiMessage ) : false;

    } // end of method isAlarmRelated()


    /** Empty method to be overridden.
     */
    protected boolean doIsAlarmRelated( final GUIMessage guiMessage ) {

        return false;

    } // end of method doIsAlarmRelated()


    protected final boolean isModeless() {

        return getModelObject() == null;

    } // end of method isModeless()


    protected final boolean hasModel() {

        return !isModeless();

    } // end of method hasModel()


    @Override
    public void scale() {

        // Size, maximum, minimum and preferred size are all pinned to the scaled XML size so
        // layouts cannot stretch the component.
        final Dimension dimension = getPreferredSize();
        setSize( dimension );
        setMaximumSize( dimension );
        setMinimumSize( dimension );
        setPreferredSize( dimension );

        setLocation( getPreferredLocation() );

        setFont( getPreferredFont() );

        // Reapplying the border after scaling may throw if the XML names a border class that
        // cannot be created.
        setBorder();

        //finally scale children
        for ( final Component component: getComponents() ) {
            if ( component instanceof Scalable) {
                ((Scalable)component).scale();
            } // end if - its a scalable
        } // end loop - all components within unit

    } // end of method scale()


    @Override
    public Dimension getPreferredSize() {

        XMLObject xmlObject = getXML();

        // Without an XML definition the preferred size is 0 by 0.
        if ( xmlObject == null ) {

            return new Dimension();
        }

        return ScaleUtils.scale(  new Dimension( xmlObject.getSize() ) );

    } // end of method getPreferredSize()


    public Point getPreferredLocation() {

        XMLObject xmlObject = getXML();

        if ( xmlObject == null ) {

            return new Point();
        }

        return ScaleUtils.scale(  new Point( xmlObject.getPosition() ) );

    } // end of method getPreferredLocation()


    public Font getPreferredFont() {

        XMLObject xmlObject = getXML();

        if ( xmlObject == null ) {

            return null;
        }

        XMLFont xmlFont = xmlObject.getFont();

        if ( xmlFont == null ) {

            return null;
        }

        Font font = null;

        try {

            // The decode string has the form name-style-size, for example "Dialog-BOLD-12"; the
            // size from the XML is scaled first, so with a scale factor of 1.5 a size of 12
            // becomes 18.
            font = Font.decode( xmlFont.getFontName() + "-" + xmlFont.getFontStyle() + "-" + String.valueOf( ScaleUtils.scale( Integer.parseInt( xmlFont.getFontSize() ) ) ) );

        } catch ( final Exception exception ) {

            // no font when the xml definition is invalid
        }

        return font;

    } // end of method getPreferredFont()


    public Point getLedPosition() {

        return null;

    } // end of method getLedPosition()


    public Dimension getLedSize() {

        return null;

    } // end of method getLedSize()


    public Point getIconPosition() {

        // Requires an XML definition; unlike getPreferredSize() there is no null check here.
        return ScaleUtils.scale( new Point( getXML().getIconPosition() ) );

    } // end of method getIconPosition()


    public boolean isIconDisplayed() {

        return getXML().isIconDisplayed();

    } // end of method isIconDisplayed()


    public int getDistance() {

        // Requires both an XML definition and an XML font.
        return ScaleUtils.scale( getXML().getFont().getDistance() );

    } // end of method getDistance()


    public Color getFontColor() {

        // Any failure, including a missing XML definition or font, falls back to black.
        try {
            return getXML().getFont().getFontColor();

        } catch ( Exception exception ) {

            return ColorUtils.C_BLACK;
        }

    } // end of method getFontColor()


    public int getFontOrientation() {

        try {

            return getXML().getFont().getOrientation();

        } catch ( Exception exception ) {

            // Orientation 0 is the fallback when the XML definition or font is missing.
            return 0;
        }

    } // end of method getFontOrientation()


    public boolean doesUnitVariantExist() {

        return false;

    } // end of method doesUnitVariantExist()


    public boolean doesUnitNumberExist() {

        return false;

    } // end of method doesUnitNumberExist()


    public final int getNumber() {

        // A component without a payload model has number -1 and never calls the subclass.
        return isModeless() ? -1 : doGetNumber();

    } // end of method getNumber()


    /** should be implemented by some subclasses
     */
    public abstract int doGetNumber();


    public final String getVariant() {

        // A component without a payload model has an empty variant.
        return isModeless() ? "" : doGetVariant();

    } // end of method getVariant()


    /** should be implemented by some subclasses
     */
    public abstract String doGetVariant();


    public abstract void propertyChange( PropertyChangeEvent propertyChangeEvent );


    public void setHwModel( final ObjectModel hwModel ) {

      // The payload model is refreshed before the identity check, so passing the same hardware
      // model again still re-reads getCAModel(); a null hardware model clears the payload model
      // too, which makes isModeless() true.
      myModel = hwModel == null ? null : hwModel.getCAModel();

      // Same instance: listener registration is already in place, so skipping here avoids adding a
      // second property change listener for the same model.
      if ( myHwModel == hwModel ) {

          return;
      }

      // The old model is unhooked before the new one is hooked, so a component never listens to
      // two hardware models at once. CoreUtils.spinOver( this ) is called for both add and remove,
      // so removal only matches if that call yields an equal listener each time.
      if ( myHwModel != null ) {

          myHwModel.removePropertyChangeListener( CoreUtils.spinOver( this ) );                    
      }

      if ( hwModel != null ) {

          hwModel.addPropertyChangeListener( CoreUtils.spinOver( this ) );                    
      }

      // Stored last, after the listeners are moved, so myHwModel always names the model this
      // component is registered with.
      myHwModel = hwModel;

    } // end of method setHwModel()


} // end of class ObjectOperational
