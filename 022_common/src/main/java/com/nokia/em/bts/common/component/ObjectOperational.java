/*
 * Provides an abstract Swing toggle button that underlies the operational equipment objects. It
 * holds an XML description, a configuration model, block, unblock and reset flags, alarm selection
 * and display bitmasks. It also converts LED colour names to the numeric codes declared here. GUI
 * messages arrive through objectChanged, are filtered by isValid and handed to the
 * doHandleGUIMessage hook. Outgoing messages go to the registered children first and then to the
 * parent listener. Most listener callbacks default to a no-op or a log line, and all instances
 * share a static interrupted flag and a cached help service.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.module.EqBorder;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.Blockable;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertyListener;
import com.nokia.em.bts.common.view.properties.PropertyMask;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.buttons.PToggleButton;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Subclasses must supply getHwModel and setEnabledActions. Because hasModel returns false here,
 * isValid rejects every GUI message until a subclass overrides hasModel.
 */
public abstract class ObjectOperational extends PToggleButton implements PropertyListener , GUIEventMediator , ActionListener , ObjectChangeListener
	, MouseListener , MouseMotionListener , GuiActionListener , ResetListener , ChangeStateListener , ChangeListener {

	/**
	 * The bundle is looked up for the runtime class, so each subclass resolves its own resources;
	 * getResourceString, getResourceIcon, getResourceColor and localise all read from it.
	 */
	protected final ResourceBundle myRB = I18n.getI18n().getBundle( this.getClass() );
	protected Logger myLogger = Logger.getLogger( this.getClass());

	/**
	 * Created on the first call to localise and reused afterwards.
	 */
	private Localizer myLocalizer = null;
	/**
	 * Static cache shared by every instance, filled on demand by the synchronized getHelp.
	 */
	private static PHelp theHelp = null;

	protected GUIEventMediator myGUIListener = null;
	/**
	 * Wrapped as a synchronized list, but iteration still needs the list's own lock, which
	 * sendGUIMessage takes before looping.
	 */
	protected List <GUIEventMediator> myGUIChildren = Collections.synchronizedList( new ArrayList<GUIEventMediator>());

	protected XMLObject myXML = null;
	protected BTSConfigObject myModel = null;

	/**
	 * Static, so setting it affects every object at once; propertyMask checks it to return the
	 * disconnected mask.
	 */
	private static boolean myInterrupted = false;		// Common for all objects.

	protected boolean myIsBlocking = false;
	protected boolean myIsUnblocking = false;
	protected boolean myIsResetting = false;
	protected boolean mySiteResetOngoing = false;
	protected boolean myCancelSiteResetOngoing = false;

	protected int myBlockingState = -1;

	private int myPriority = 0;

	/**
	 * -1 means no alarm is selected; setAlarmDeselected restores this value when it clears the
	 * selection.
	 */
	private int myAlarmSeverity = -1;
	private boolean myAlarmSelected = false;

	// Name is for debugging/logging

	protected String myName = null;

	// **************************************************************************
	// myShowState defines if 1) object is highlighted by mouse over,
	//						  2) generation error is displayed,
	//						  3) avalanche editing is ongoing.

	private int myShowState = 0;

	// myShowInfo defines how BTS or Central unit information is displayed:
	// as alarm (info/warning/error) or blocking status (lock/force-blocking).

	private int myShowInfo = 0;

	/**
	 * Holds one of the EXIST_STATUS_* codes; there is no setter here, so subclasses assign it
	 * directly.
	 */
	protected int myExistStatus = EXIST_STATUS_NOT_EXIST;

	/**
	 * Shared empty array returned by the default getIcons, so callers can loop over the result
	 * without a null check.
	 */
	protected static final int[] NO_ICONS = new int[0];

	// Possible values for 'myExistStatus'.
	public static final int EXIST_STATUS_EXIST				= 0;
	public static final int EXIST_STATUS_EXIST_NOT_FOUND	= 1;
	public static final int EXIST_STATUS_INTERRUPTED		= 2;
	public static final int EXIST_STATUS_NOT_EXIST  		= 3;
	public static final int EXIST_STATUS_MISSING    		= 4;
	public static final int EXIST_STATUS_INCORRECT  		= 5;
    public static final int EXIST_STATUS_VARIANT_MISSING    = 6;

	/**
	 * Single-bit flags meant to be OR-ed together in myShowState.
	 */
	public static final int SHOW_NOTHING				= 0x0;
	public static final int SHOW_HIGHLIGHT				= 0x1;
	public static final int SHOW_ERROR					= 0x2;
	public static final int SHOW_EDIT					= 0x4;

	/**
	 * Combines all three bits, giving 0x7.
	 */
	public static final int SHOW_ALL					= ( SHOW_HIGHLIGHT | SHOW_ERROR | SHOW_EDIT );

	/*
	 * LED color and variant values
	 */

	public static final int LED_COLOR_MISSING   = -1;
	/**
	 * Each code equals the index of its name in the array inside convertLedColor, so the two must
	 * stay in the same order.
	 */
	public static final int OFF                 =  0;
	public static final int RED                 =  1;
	public static final int YELLOW              =  2;
	public static final int GREEN               =  3;
	public static final int B_RED               =  4;
	public static final int B_YELLOW            =  5;
	public static final int B_GREEN             =  6;
	public static final int RED_YELLOW          =  7;
	public static final int RED_GREEN           =  8;
	public static final int YELLOW_GREEN        =  9;

	public int getShowState() { return myShowState; }
	public int getShowInfo() { return myShowInfo; }

	protected void setShowState( int aState ) { myShowState = aState; }
	protected void setShowInfo( int aInfo ) { myShowInfo = aInfo; }

	protected ResourceBundle getResources() { return myRB; }
	protected String getResourceString( String aName ) { return myRB.getString( aName ); }
	protected ImageIcon getResourceIcon( String aName ) { return myRB.getImageIcon( aName ); }
	protected Color getResourceColor( String aName ) { return myRB.getColor( aName ); }

	/**
	 * Looks up the Swing localizer and binds this object's bundle only on the first call. Every
	 * call, including that one, walks the whole component tree under aContainer again.
	 */
	protected void localise( Container aContainer )
	{
		if ( myLocalizer == null )
		{
			myLocalizer = LocalizerRegistry.lookup( "swing" );
			myLocalizer.setResourceBundle( this.getResources() );
		}

		myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator( aContainer ) );
	}

	public ObjectOperational() { super(); }

	public XMLObject getXML() { return myXML; }
	public void setXML( XMLObject aXML ) { myXML = aXML; }

	public abstract ObjectModel getHwModel();

	public BTSConfigObject getModelObject() { return myModel; }

	public boolean isAlarmSelected() { return( myAlarmSelected ); }
	public int getAlarmSeverity() { return( myAlarmSeverity ); }

	/**
	 * Stores the severity and repaints on every call, even if the same alarm is already selected.
	 */
	public void setAlarmSelected( int aAlarmSeverity )
	{
		myAlarmSelected = true;
		myAlarmSeverity = aAlarmSeverity;

		repaint();
	}

	/**
	 * Does nothing when no alarm is selected, which avoids a needless repaint.
	 */
	protected void setAlarmDeselected()
	{
		if ( isAlarmSelected() )
		{
			myAlarmSelected = false;
			myAlarmSeverity = -1;

			repaint();
		}
	}

	/**
	 * Synchronized on the class, so concurrent first calls fetch the help service from the runtime
	 * only once.
	 */
	public static synchronized PHelp getHelp()
	{
		if ( theHelp == null )
			theHelp = PoseidonRuntime.getRuntime().getService( PHelp.class );

		return( theHelp );
	}

	/**
	 * Uses the user-interface service's frame as the parent window of the help display.
	 */
	public static synchronized void showHelp( String aLabel )
	{
		getHelp().showHelp( PoseidonRuntime.getRuntime().getService( UserInterface.class).getFrame(), aLabel );
	}

	/**
	 * getModel here is the button's own Swing model, not the configuration object in myModel.
	 */
	public boolean isRollover() { return( getModel().isRollover() ); }

	public void setSiteResetOngoing( boolean aResetting ) { mySiteResetOngoing = aResetting; }
	public void setCancelSiteResetOngoing( boolean aCancel ) { myCancelSiteResetOngoing = aCancel; }

	public boolean isSiteResetOngoing() { return mySiteResetOngoing; }
	public boolean isCancelSiteResetOngoing() { return( myCancelSiteResetOngoing ); }

	public void setBlockOngoing( boolean aValue ) { myIsBlocking = aValue; }
	public void setUnblockOngoing( boolean aValue ) { myIsUnblocking = aValue; }

	public boolean isBlockOngoing() { return myIsBlocking; }
	public boolean isUnblockOngoing() { return myIsUnblocking; }

	public void setPriority( int aPriority ) { myPriority = aPriority; }
	public int getPriority() { return myPriority; }

	/**
	 * Clears the four block and reset flags; myIsResetting is left unchanged.
	 */
	public void resetBlockActions()
	{
		setBlockOngoing( false );
		setUnblockOngoing( false );
		setSiteResetOngoing( false );
		setCancelSiteResetOngoing( false );
	}

	protected void setBorder() { this.setBorder( new EqBorder() ); }

	// Every ObjectOperational has setEnabledActions. So put this method also in super-class.

	public abstract void setEnabledActions( boolean aEnable );

	/**
	 * Returns null when no XML object is attached, so log lines then start with "null:".
	 */
	public String getObjectName() { return( ( getXML() != null ) ? getXML().getName() :  null ); }

	public int getExistStatus() { return( myExistStatus ); }

	public Icon getLedIcon() { return( null ); }

	/**
	 * Matching ignores case, and null or unknown names give LED_COLOR_MISSING. For example,
	 * "b_yellow" matches index 5, which is B_YELLOW.
	 */
	protected final int convertLedColor( String aColor )
	{
		if ( aColor == null ) { return( LED_COLOR_MISSING ); }

		String[] strColors = { "OFF", "RED", "YELLOW", "GREEN", "B_RED", "B_YELLOW", "B_GREEN", "RED_YELLOW", "RED_GREEN", "YELLOW_GREEN" };

		for ( int j = 0; j < strColors.length; j++ )
		{
			if ( strColors[j].equalsIgnoreCase( aColor ) ) { return( j ); }
		}

		return( LED_COLOR_MISSING );
	}

	protected String doGetLedColor() { return( null ); }

	/**
	 * Subclasses supply only the colour name through doGetLedColor; the default null from that
	 * hook yields LED_COLOR_MISSING (-1).
	 */
	public final int getLedColor() { return( convertLedColor( doGetLedColor() ) ); }

	public int[] getIcons() { return( NO_ICONS ); }

	public Icon getIcon( int aIconID ) { return( null ); }

	public Icon getStateIcon() { return( null ); }
	public Icon getStateIcon( int aIconIdx ) { return( null ); }

	/**
	 * Text shown in place of a value that cannot be read.
	 */
	protected String getUnknownString() { return( getResourceString( "InterruptedStatus_Text" ) ); }

	public static boolean isInterrupted() { return( myInterrupted ); }

	public static void setInterrupted( boolean aInterrupted ) { myInterrupted = aInterrupted; }

	// #################################################################################################
	// ##################################### Methods for Properties ####################################
	// #################################################################################################

	public String propertyHeader()
	{
		Object[] args = new Object[]{ getObjectName() };

		// The object name fills placeholder {0} of the header pattern; MessageFormat writes a null
		// name as "null".
		String message = MessageFormat.format( myRB.getString( "PropertiesView.Header_Text" ), args );

		return( message );
	}

	public void propertyLabels( PropertiesLabels aProperties ) { }
	public void propertyMessage( PropertiesMessage aProperties ) { }
	public void propertyActions( PropertiesActions aProperties ) { }

	/**
	 * Returns the disconnected mask while the shared interrupted flag is set, and null otherwise.
	 */
	public PropertyMask propertyMask() { return( isInterrupted() ? PropertyMask.getInstance( PropertyMask.PropertyMaskType.DISCONNECTED ) : null ); }

	// #################################################################################################
	// ###################################### Methods for GUIEvent #####################################
	// #################################################################################################

	public final void objectChanged( Object aSource , GUIMessage aMessage ) { handleGUIMessage( aSource , aMessage ); }

	// Common method for all ObjectOperational instances. The 'doHandleGUIMessage' method has to be
	// implemented/overridden for the each of the subclasses.

	public final void handleGUIMessage( Object aSource , GUIMessage aMessage )
	{
		// Final entry point, so every incoming message passes the isValid filter before reaching
		// the subclass hook.
		if ( isValid( aSource , aMessage ) )
			doHandleGUIMessage( aSource , aMessage );
	}

	protected void doHandleGUIMessage( Object aSource , GUIMessage aMessage ) { }

	/**
	 * Rejects the message when there is no model or a null source or message. Messages from other
	 * objects pass. A message whose sender or embedded source is this object passes only when
	 * isOwnGUIMessagesAllowed is true, which stops an object from handling its own echoes.
	 */
	protected boolean isValid( Object aSource , GUIMessage aMessage )
	{
		boolean valid = hasModel() && ( aSource != null ) && ( aMessage != null );

		if ( valid == false ) { return( valid ); }

		if ( ( aSource != this ) && ( aMessage.getSource() != this ) ) { return( true ); }

		return( isOwnGUIMessagesAllowed() == true );
	}

	protected boolean isOwnGUIMessagesAllowed() { return( false ); }

	public GUIEventMediator getGUIListener() { return( myGUIListener ); }

	@Override
	public void setGUIListener( GUIEventMediator aGUIListener ) { myGUIListener = aGUIListener; }

	public void removeGUIListener() { myGUIListener = null; }

	/**
	 * Notifies the children in order under the list lock, then the parent, passing this object as
	 * the source each time. Returns the same message instance it was given.
	 */
	public final GUIMessage sendGUIMessage( GUIMessage aGUIMessage )
	{
		GUIEventMediator gui = getGUIParent();
		List <GUIEventMediator> guis = getGUIChildren();

		if ( guis != null )
		{
			synchronized( guis )
			{
				for ( GUIEventMediator child : guis ) { child.objectChanged( this , aGUIMessage ); }
			}
		}

		if ( gui != null ) { gui.objectChanged( this , aGUIMessage ); }

		return( aGUIMessage );
	}

	public final GUIEventMediator getGUIParent() { return( getGUIListener() ); }

	public List <GUIEventMediator> getGUIChildren() { return( myGUIChildren ); }

	/**
	 * Convenience form that builds the message from its four parts and routes it through the final
	 * sendGUIMessage.
	 */
	public GUIMessage sendGUIMessage( Object aFrom , Object aTo , int aToType , int aMessage  )
	{
		GUIMessage message = new GUIMessage( aFrom , aTo , aToType , aMessage );

		return( sendGUIMessage( message ) );
	}

	@Override
	public void stateChanged( ChangeEvent e ) { }

	public static void addEvent( String aEvent , String aFile )
	{
		StaticInfo.addEvent( aEvent ,	aFile );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// This method needs to be implemented by extending class.
	}

	/**
	 * The default model callbacks from here on only write a log line at severity 3, prefixed with
	 * the object name.
	 */
	public void childAdded( int aChildId, int aSublevelType )
	{
		log( "childAdded(" + aChildId + ", " + aSublevelType + ")", 3 );
	}

	public void childRemoved( int aChildId, int aSublevelType )
	{
		log( "childRemoved(" + aChildId + ", " + aSublevelType + ")", 3 );
	}

	public void objectRemoved()
	{
		log( "objectRemoved()", 3 );
	}

	public void objectChanged( BTSConfigObject aObjectModel )
	{
		log( "objectChanged()", 3 );
	}

	public void objectRemoveFailed( int aFailReason )
	{
		log( "objectRemoveFailed(" + aFailReason + ").", 3 );
	}

	public void objectRemoveRequested()
	{
		log( "objectRemoveRequested().", 3 );
	}

	public void mouseDragged( MouseEvent e ) { }
	public void mouseMoved( MouseEvent e ) { }

	public void mouseEntered( MouseEvent e ) { }
	@Override
	public void mousePressed( MouseEvent e ) { mouseReleased( e ); }

	public void mouseClicked( MouseEvent e ) { }
	public void mouseReleased( MouseEvent e ) { }
	public void mouseExited( MouseEvent e ) { }

	@Override
	public void stateChangeCompleted() { }

	public void stateChangeRequestDenied( int reason ) { }
	public void stateChangeRequestAccepted() { }
	public void stateChangeFailed( int reason ) { }

	public void resetStarted()
	{
		log( "resetStarted()", 3 );
	}

	public void resetFailed( int aCauseCode )
	{
		log( "resetFailed(" + aCauseCode + ").", 3 );
	}

	public void initializingCompleted( int aOppState )
	{
		log( "initializingCompleted(" + aOppState + ").", 3 );
	}

	public void initializingFailed( int aCauseCode )
	{
		log( "initializingFailed(" + aCauseCode + ").", 3 );
	}

	/**
	 * Delegates to the configuration object, so it requires myModel to be set; isImmutable is
	 * simply its negation.
	 */
	public boolean isEditable() { return getModelObject().isEditable(); }
	public boolean isImmutable() {return !isEditable(); }

	public Blockable getBlockable() { return( null ); }
	/**
	 * Subclasses return true once a configuration model is attached; until then isValid drops
	 * every message.
	 */
	public boolean hasModel() { return false; }

	/**
	 * Prefixes the message with the object name and returns whatever Tools.log returns.
	 */
	protected String log( String aStr , int aSeverity )
	{
		String str = getObjectName() + ":" + aStr;

		return Tools.log( str , aSeverity );
	}

	/**
	 * Logs at severity 2 without the object-name prefix.
	 */
	protected String log ( String aStr )
	{
		return Tools.log( aStr , 2 );
	}

    /* ==================================================================
     *
     * Other
     *
     * ==================================================================
     */

	public final String getNameForLog()
	{
		// An explicitly set name wins; otherwise the simple class name is used.
		if ( myName != null ) { return( myName ); }

		return( getTypeForLog() );
	}

	public final String getTypeForLog() { return( getClass().getSimpleName() ); }

	public final String getModeForLog() { return( getModeForLog( getHwModel() ) ); }
	/**
	 * "[?]" means there is no model, "[+]" an editable model and "[-]" a read-only one.
	 */
	public final String getModeForLog( ObjectModel aObjectModel )
	{
		if ( aObjectModel == null ) { return( "[?]" ); }

		return( aObjectModel.isEditable() ? "[+]" : "[-]" );
	}

	/**
	 * Joins the name and the mode, giving for example "CabinetView[+]" for an editable object
	 * whose myName is unset.
	 */
	public final String getPrefixForLog() { return( getNameForLog() + getModeForLog( getHwModel() ) ); }
	public final String getPrefixForLog( ObjectModel aObjectModel )
	{
		return( getNameForLog() + getModeForLog( aObjectModel ) );
	}

	/**
	 * Builds a new mutable list holding only this object on each call; subclasses may return a
	 * wider set.
	 */
	public List <? extends ObjectOperational> getRelatedEqObjects()
	{
		List <ObjectOperational> objs = new ArrayList<ObjectOperational>();

		objs.add( this );

		return( objs );
	}
}
