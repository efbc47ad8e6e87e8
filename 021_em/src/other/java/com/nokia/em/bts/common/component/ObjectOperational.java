package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.module.EqBorder;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.Blockable;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Operational object's base class. Use this if you want to create objects which do not inherit either JFrame or JInternalFrame.
 * <p />Swing objects are based on the MVC architecture. Swing components have a separate model (data) and UI part ({@link javax.swing.JComponent}, {@link javax.swing.plaf.basic.BasicComponentUI}...).
 * In our case the model part is merged with the UI part: the object keeps {@link #myXML} and {@link #myModel} itself.
 */
public abstract class ObjectOperational extends JToggleButton implements PropertyListener, GUIEventMediator, ActionListener, ObjectChangeListener, MouseListener, MouseMotionListener, GuiActionListener, ResetListener, ChangeStateListener, ChangeListener {
    /**
     * Resolved from the runtime class, so a subclass reads its own bundle rather than one for
     * ObjectOperational; every getResource* call and localise go through it.
     */
    private final ResourceBundle myRB        = I18n.getI18n().getBundle(this.getClass());
    /** Created lazily on first call of {@link #localise}. */
    private Localizer            myLocalizer = null;
    /** Reference to the code that shows help. */
    private static PHelp         theHelp     = null;
    /**
     * Backward reference to the parent GUI listener when this object is inside some parent.
     */
    protected GUIEventMediator                   myGUIListener  = null;
    /**
     * A list of the child GUI objects which are notified by {@link #sendGUIMessage(GUIMessage)}.
     */
    protected List<GUIEventMediator>           myGUIChildren  = Collections.synchronizedList(new ArrayList<GUIEventMediator>());
    /**
     * The data object containing the attributes from parsed XML.
     */
    protected XMLObject                          myXML          = null;
    /**
     * The data model object. For empty model object this variable is NULL.
     */
    protected BTSConfigObject                          myModel        = null;
    /** Interrupted status, application switches into offline mode. It is static. */
    private static boolean                              myInterrupted  = false;
    /** Block ongoing flag. */
    protected boolean myIsBlocking         = false;
    /** Unblock ongoing flag. */
    protected boolean myIsUnblocking       = false;
    /** Reset ongoing flag. */
    protected boolean myIsResetting        = false;
    /**
     * Set and cleared only through the setters below; resetBlockActions clears both site reset
     * flags together with the block and unblock flags.
     */
    protected boolean mySiteResetOngoing    = false;
    protected boolean myCancelSiteResetOngoing = false;
    /**
     * Current commanded blocking state of the object.
     */
    protected int myBlockingState     = -1;
    /**
     * int representation of displaying priority for this object.
     */
    private int  myPriority       = 0;
    /**
     * The severity of the alarm acting on the object. -1 means no alarm.
     */
    private int  myAlarmSeverity  = -1;
    /** If true, the object is selected in alarms view. */
    private boolean myAlarmSelected = false;
    /**
     * What to show. OR-ed bit field, see {@link #SHOW_NOTHING} and other constants.
     */
    private int              myShowState       = SHOW_NOTHING;
    /**
     * Information about the object. OR-ed bit field, see {@link #SHOW_NOTHING} and other constants.
     */
    private int              myShowInfo        = SHOW_NOTHING;
    /**
     * Object existence status set directly by this class and its subclasses. Field is protected as it is inherited directly by
     * some child objects.
     */
    protected int myExistStatus = EXIST_STATUS_NOT_EXIST;
    /** Preallocated empty array of integers. */
    protected static final int[] NO_ICONS                = new int[] { };
    /**
     * Exist status definitions 
     * <p />
     * Details : See {@link #myExistStatus}.
     */
    public static final int      EXIST_STATUS_EXIST              = 0;
    /**
     * The values run from 0 to 6 with no gaps, and myExistStatus starts at EXIST_STATUS_NOT_EXIST
     * until a subclass sets it.
     */
    public static final int      EXIST_STATUS_EXIST_NOT_FOUND    = 1;
    public static final int      EXIST_STATUS_INTERRUPTED        = 2;
    public static final int      EXIST_STATUS_NOT_EXIST          = 3;
    public static final int      EXIST_STATUS_MISSING            = 4;
    public static final int      EXIST_STATUS_INCORRECT          = 5;
    public static final int      EXIST_STATUS_VARIANT_MISSING    = 6;
    /** Nothing special around the object. */
    public static final int      SHOW_NOTHING                    = 0;
    /** We have data from which we can highlight the object. */
    public static final int      SHOW_HIGHLIGHT                  = 1;
    /** Something wrong with the object state. */
    public static final int      SHOW_ERROR                      = 2;
    /** We can edit the object. */
    public static final int      SHOW_EDIT                       = 4;
    /** All of the above bits. */
    public static final int      SHOW_ALL                        = SHOW_HIGHLIGHT | SHOW_ERROR | SHOW_EDIT;
    /** This value means that led color can't be parsed. */
    public static final int LED_COLOR_MISSING       = -1;
    /** OFF LED color. */
    public static final int OFF           = 0;
    /** RED LED color. */
    public static final int RED           = 1;
    /** YELLOW LED color. */
    public static final int YELLOW        = 2;
    /** GREEN LED color. */
    public static final int GREEN         = 3;
    /** BLINKING RED LED color. */
    public static final int B_RED     = 4;
    /** BLINKING YELLOW LED color. */
    public static final int B_YELLOW  = 5;
    /** BLINKING GREEN LED color. */
    public static final int B_GREEN   = 6;
    /** RED/YELLOW LED color. */
    public static final int RED_YELLOW     = 7;
    /** RED/GREEN LED color. */
    public static final int RED_GREEN     = 8;
    /** YELLOW/GREEN LED color. */
    public static final int YELLOW_GREEN     = 9;

    /**
     * Get information that we can highlight, or lock the object, or other things not related to the alarms.
     * 
     * @return OR-ed bit field of {@link #SHOW_NOTHING} and other constants.
     */
    public int getShowState() {
        // Bits are combined with OR, so test one with (getShowState() & SHOW_ERROR) != 0 and not
        // with ==; SHOW_ALL is 7.
        return (myShowState);
    } // end method getShowState()

    /**
     * Get information about the object.
     * 
     * @return OR-ed bit field of {@link #SHOW_NOTHING} and other constants.
     */
    public int getShowInfo() {
        return (myShowInfo);
    } // end method getShowInfo()

    /**
     * Set information that we can highlight, or lock the object, or other things not related to the alarms.
     * 
     * @param showState
     *      New highlight info, can be {@link #SHOW_NOTHING}, {@link #SHOW_HIGHLIGHT}, {@link #SHOW_ERROR} and {@link #SHOW_EDIT}.
     * 
     */
    protected void setShowState(final int showState) {
        // Replaces the whole bit field, so to add a bit pass getShowState() | SHOW_EDIT, or the
        // bits already set are lost.
        myShowState = showState;
    } // end method setShowState

    /**
     * Set information about the object.
     * 
     * @param showInfo
     *      OR-ed bit field of {@link #SHOW_NOTHING} and other constants.
     * 
     */
    protected void setShowInfo(final int showInfo) {
        myShowInfo = showInfo;
    } // end method setShowInfo

    /**
     * The method returns the resource bundle for this class.
     *
     * @return The resource bundle for this class.
     */
    protected ResourceBundle getResources() {
        return (myRB);
    } // end method getResources

    /**
     * A method used to localise something like tooltip, text, message, label...
     *
     * @param in_directive
     *      Label used to access value of the string
     *
     * @return String
     *
     */
    protected String getResourceString(String in_directive) {
        return (myRB.getString(in_directive));
    } // end method getResourceString

    /**
     * A method used to localise something like icon
     *
     * @param in_directive
     *      Label used to access value of the icon
     *
     * @return ImageIcon
     *
     */
    protected ImageIcon getResourceIcon(String in_directive) {
        return (myRB.getImageIcon(in_directive));
    } // end method getResourceIcon

    /**
     * A method used to localise something like Color
     *
     * @param in_directive
     *      Label used to access value of the color
     *
     * @return Color value
     *
     */
    protected Color getResourceColor(String in_directive) {
        return (myRB.getColor(in_directive));
    } // end method getResourceColor

    /**
     * A method used to localise some container with all of its components.
     *
     * @param in_container
     *      Container to be localised.
     *
     */
    protected void localise(Container in_container) {
        // The localizer is looked up and bound to this object's bundle only once; later calls
        // reuse it, so changing the bundle afterwards has no effect.
        if (myLocalizer == null) {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(getResources());
        }
        // Localize your UI container:
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(in_container));

    } // end method localise

    /**
     * Get the XML data object.
     *
     * @return The data object with parameters from XML.
     */
    public XMLObject getXML() {
        return (myXML);
    } // end method getXML

    /**
     * Set the XML data object.
     *
     * @param in__xml
     *      The data object with parameters from XML.
     */
    public void setXML(final XMLObject in__xml) {
        myXML = in__xml;
    } // end method setXML

    /**
     * Get the model data object.
     *
     * @return The data object with parameters from model.
     */
    public BTSConfigObject getModelObject() {
        return (myModel);
    } // end method getModelObject

    /**
     * Is the object selected in the alarms view.
     * 
     * @return true/false.
     */
    public boolean isAlarmSelected() {
        return (myAlarmSelected);
    }

    /**
     * Get the severity of the alarm of the object, -1 means no alarm.
     *
     * @return The severity of alarm.
     */
    public int getAlarmSeverity() {
        return (myAlarmSeverity);
    } // end method getAlarmSeverity

    /**
     * Set the alarm for the object. This will select this object in the alarms view.
     *
     * @param in_alarmSeverity
     *      The severity of alarm.
     */
    public void setAlarmSelected(final int in_alarmSeverity) {
    	// Always marks the object selected, even when it was already selected, and overwrites the
    	// previous severity.
    	myAlarmSelected = true;
        myAlarmSeverity = in_alarmSeverity;
        repaint();
    } // end method setAlarmSelected

    /**
     * De-select the object in the alarms view.
     * 
     */
    protected void setAlarmDeselected() {
    	// The guard keeps a deselect of an unselected object from calling repaint; afterwards the
    	// severity is back to -1, meaning no alarm.
    	if(isAlarmSelected()) {
    		myAlarmSelected = false;
    		myAlarmSeverity = -1;
    		repaint();
    	}
    } // end method setAlarmDeselected

    /**
     * Returns the PHelp object.
     *
     * @return The theHelp class.
     */
    public static synchronized PHelp getHelp() {
        // Synchronized, so concurrent callers get one lookup; while the service lookup keeps
        // returning null, it is tried again on every call.
        if (theHelp == null) {
            theHelp = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        return (theHelp);
    } // end method getHelp

    /**
     * Shows help for the given ID.
     *
     * @param id
     *      The correct help ID.
     */
    public static synchronized void showHelp(final String id) {
        getHelp().showHelp(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
                id);
    }

    /**
     * Check if mouse cursor is over the object.
     * 
     * @return Is the mouse cursor over the object ?
     */
    public boolean isRollover() {
        // getModel() is the Swing button model, not myModel; use getModelObject() for the
        // configuration object.
        return (this.getModel().isRollover());
    } // end method isRollover

    /**
     * Site reset ongoing flag.
     */
    public void setSiteResetOngoing(final boolean in__siteResetOngoing) {
        mySiteResetOngoing = in__siteResetOngoing;
    }

    /**
     * Cancel site reset ongoing flag.
     */
    public void setCancelSiteResetOngoing(final boolean in__cancelSiteResetOngoing) {
        myCancelSiteResetOngoing = in__cancelSiteResetOngoing;
    }

    public boolean isSiteResetOngoing() {
        return (mySiteResetOngoing);
    }

    public boolean isCancelSiteResetOngoing() {
        return (myCancelSiteResetOngoing);
    }

    /**
     * Block ongoing flag.
     */
    public void setBlockOngoing(final boolean in__isBlocking) {
        myIsBlocking = in__isBlocking;
    }

    /**
     * Unblock ongoing flag.
     */
    public void setUnblockOngoing(final boolean in__isUnblocking) {
        myIsUnblocking = in__isUnblocking;
    }

    public boolean isBlockOngoing() {
        return (myIsBlocking);
    }

    public boolean isUnblockOngoing() {
        return (myIsUnblocking);
    }

    /**
     * Set new priority for the object.
     *
     * @param in_priority
     *      The new priority for the object.
     */
    public void setPriority(final int in_priority) {
        myPriority = in_priority;
    } // end method setPriority

    /**
     * Get the priority of the object.
     *
     * @return The priority of the object.
     */
    public int getPriority() {
        return (myPriority);
    } // end method getPriority

    /**
     * Clear all ongoing block, unblock and site reset flags.
     */
    public void resetBlockActions() {
        // All four flags are cleared, but myIsResetting and myBlockingState are left as they are.
        setBlockOngoing(false);
        setUnblockOngoing(false);
        setSiteResetOngoing(false);
        setCancelSiteResetOngoing(false);
    } // end method resetBlockActions

    protected void setBorder() {
        this.setBorder(new EqBorder());       
    }

    /**
     * Get the object name. If object does not implement grouping, sub-classes should override this method and then not call super.
     * 
     * @return The object name from XML, or null if there is no XML object.
     */
    public String getObjectName() {
        // getXML() may be overridden, so it is called again here rather than read once; with no
        // XML the name is null, and log then prints "null:" as the prefix.
        if (getXML() != null) {
            return (getXML().getName());
        }
        return (null);
    } // end method getObjectName

    /**
     * Get the existence status of the current object.
     * 
     * @return One of the EXIST_STATUS constants, e.g. {@link #EXIST_STATUS_EXIST}, {@link #EXIST_STATUS_NOT_EXIST}.
     */
    public int getExistStatus() {
        return (myExistStatus);
    }

    /**
     * Get Led represenation.
     * 
     * @return Current led representation.
     */
    public Icon getLedIcon() {
        return (null);
    } // end method getLedIcon

    /**
     * Method to convert string representation of _return led color to its integer constant.
     * 
     * @param in_string
     *         Name string.
     * @return The code (integer constant) of the _return led color.
     */
    final protected int convertLedColor(final String in_string) {
        // A null or unknown name gives LED_COLOR_MISSING (-1).
        int _return = LED_COLOR_MISSING;
        if (in_string == null) {
            return (_return);
        }
        // The array index is the returned code, so the order must match the constants OFF (0) to
        // YELLOW_GREEN (9): "b_green" matches case-insensitively at index 6, which is B_GREEN.
        String[] _values = new String[] {
                "OFF", "RED", "YELLOW", "GREEN", "B_RED", "B_YELLOW", "B_GREEN", "RED_YELLOW", "RED_GREEN", "YELLOW_GREEN" };
        for (int _i = 0; _i < _values.length; _i++) {
            if (_values[_i].equalsIgnoreCase(in_string)) {
                _return = _i;
                break;
            }
        }
        return (_return);
    } // end method convertLedColor

    /**
     * Get Led color for calculation.
     * 
     * @return EM compatible current led color.
     */
    protected String doGetLedColor() {
        return (null);
    } // end method doGetLedColor

    /**
     * Get Led color for calculation.
     * 
     * @return {@link #LED_COLOR_MISSING} or one of the LED color constants ({@link #OFF}, {@link #RED}, {@link #YELLOW},
     *         {@link #GREEN} ... {@link #YELLOW_GREEN}).
     */
    final public int getLedColor() {
        // Subclasses override doGetLedColor; this method is final so the name-to-code mapping
        // stays in one place. The default returns null, which gives -1.
        return (convertLedColor(doGetLedColor()));
    } // end method getLedColor

    /**
     * Get the icon description.
     * 
     * @return The list of icons supported by the object, empty {@link #NO_ICONS} if not supported.
     */
    public int[] getIcons() {
        // The shared empty array is returned to every caller, so callers must not rely on getting
        // a new array each time.
        return (NO_ICONS);
    } // end method getIcons

    /**
     * Get the icon for value specified.
     * 
     * @param in__value
     *             Device value for certain icon.
     * @return The icon for device state specified, or NULL if icon not defined.
     */
    public Icon getIcon(final int in__value) {
        return (null);
    } // end method getIcon

    /**
     * Get the icon which represents the current state of object.
     * 
     * @return The icon to be used...
     */
    public Icon getStateIcon() {
        return (null);
    } // end method getStateIcon

    /**
     * Get the icon which represents the current state of object.
     * 
     * @param in__value
     *             Device state of the object.
     * @return The icon to be used...
     */
    public Icon getStateIcon(final int in__value) {
        return (null);
    } // end method getStateIcon

    /**
     * Get the text for unknown or missing state.
     * 
     * @return The localised text.
     */
    protected String getUnknownString() {
        // The key is looked up in the bundle of the runtime subclass, so each subclass bundle
        // needs "InterruptedStatus_Text".
        return (getResourceString("InterruptedStatus_Text"));
    } // end method getUnknownString

    /**
     * Get static interrupted flag, used by all objects.
     * 
     * @return true/false.
     */
    public static boolean isInterrupted() {
        // One static flag shared by every instance; setting it changes propertyMask for all
        // objects at once, and nothing here synchronizes it.
        return (ObjectOperational.myInterrupted);
    } // end method isInterrupted

    /**
     * Set static interrupted flag, used by all objects.
     * 
     * @param in__interrupted
     *             The unknown data flag.
     */
    public static void setInterrupted(final boolean in__interrupted) {
        ObjectOperational.myInterrupted = in__interrupted;
    } // end method setInterrupted

    /**
     * Set GUI enabled/disabled state.
     * 
     * @param in__enable
     *            Enable/disable flag.
     */
    public abstract void setEnabledActions(final boolean in__enable);

    /**
     * implements interface PropertyView
     */
    public String propertyHeader() {
        // getObjectName() may be null, in which case MessageFormat places the text "null" into the
        // header.
        Object[] _args = { getObjectName() };
        String header = MessageFormat.format(myRB.getString("PropertiesView.Header_Text"), _args);
        return (header);
    } // end method propertyHeader

    /** {@inheritDoc} */
    public void propertyLabels(PropertiesLabels labels) {
    }

    /** {@inheritDoc} */
    public void propertyMessage(final PropertiesMessage message) {
    }

    /** {@inheritDoc} */
    public void propertyActions(final PropertiesActions actions) {
    }

    /** {@inheritDoc} */
    @Override
    public PropertyMask propertyMask() {
        // Null means no mask; a mask is returned only in interrupted (offline) mode.
        PropertyMask _mask = null;
        if (isInterrupted() == true) {
            _mask = PropertyMask.getInstance(PropertyMask.PropertyMaskType.DISCONNECTED);
        }
        return (_mask);
    } // end method propertyMask

    /**
     * interface GUIMessageListener
     * 
     * @param in_source
     *             The object that sent the event.
     * @param in_event
     *             The event.
     */
    final public void objectChanged(final Object in_source, final GUIMessage in_event) {
        handleGUIMessage(in_source, in_event);
    }

    /**
     * Pass the message to {@link #doHandleGUIMessage} if {@link #isValid} accepts it.
     * 
     * @param in_source
     *             Object on which the state has changed only in GUI.
     * @param in_event
     *             Prepared message.
     */
    final public void handleGUIMessage(final Object in_source, final GUIMessage in_event) {
        // Every incoming message goes through isValid first, so subclasses override
        // doHandleGUIMessage rather than this final method.
        if (isValid(in_source, in_event) == true) {
            doHandleGUIMessage(in_source, in_event);
        }
    }

    /**
     * Hook method for handling the message.
     * 
     * @param in_source
     *             Object on which the state has changed only in GUI.
     * @param in_event
     *             Prepared message.
     */
    protected void doHandleGUIMessage(final Object in_source, final GUIMessage in_event) {
    }

    /**
     * A message is valid if the object has a model and both arguments are set. Own messages are valid only if
     * {@link #isOwnGUIMessagesAllowed} allows them.
     */
    protected boolean isValid(final Object in_source, final GUIMessage in_event) {
        // The default hasModel() is false, so unless a subclass overrides it, every message is
        // rejected here.
        boolean _valid = false;
        if (hasModel() == true && in_source != null && in_event != null) {
            _valid = true;
        }
        // A message counts as its own when this object sent it or the event names it as source;
        // blocking these by default keeps a message this object sends from being handled by it
        // again if it comes back.
        if (_valid == true && (in_source == this || in_event.getSource() == this)) {
            _valid = isOwnGUIMessagesAllowed();
        }
        return (_valid);
    } // end method isValid

    /** Whether messages sent by this object itself are handled. */
    protected boolean isOwnGUIMessagesAllowed() {
        return (false);
    }

    /**
     * implements interface GUIEventMediator
     * 
     * @return The GUI listener.
     */
    public GUIEventMediator getGUIListener() {
        return (myGUIListener);
    } // end method getGUIListener

    /**
     * Add GUI listener, will work only with one listener.
     * 
     * @param in_listener
     *             The listener to add/remove, can be null.
     */
    public void setGUIListener(GUIEventMediator in_listener) {
        myGUIListener = in_listener;
    } // end method setGUIListener

    /**
     * Remove GUI listener.
     */
    public void removeGUIListener() {
        myGUIListener = null;
    } // end method removeGUIListener

    /**
     * Send message to all children and parent.
     * 
     * @param in_message
     *             Prepared message.
     * @return The same message.
     */
    final public GUIMessage sendGUIMessage(final GUIMessage in_message) {
        // Children are told first and the parent last, so the parent sees the message after the
        // children have handled it.
        GUIMessage _message = in_message;
        GUIEventMediator _parent = getGUIParent();
        // The list is synchronized for single calls, but iterating it is not locked, so adding or
        // removing a child during a send can throw ConcurrentModificationException.
        List<GUIEventMediator> _childs = getGUIChildren(); 
        if (_childs != null ) {
            Iterator<GUIEventMediator> _i = _childs.iterator();
            while (_i.hasNext()) {
                _i.next().objectChanged(this, _message);
            }
        }
        if (_parent != null) {
            _parent.objectChanged(this, _message);
        }
        return (_message);
    } // end method sendGUIMessage

    /**
     * Get the GUI parent, which is {@link #myGUIListener}.
     * 
     * @return The GUI parent.
     */
    final public GUIEventMediator getGUIParent() {
        return (getGUIListener());
    }

    /**
     * Get the GUI children in {@link #myGUIChildren}.
     * 
     * @return The listeners list.
     */
    public List<GUIEventMediator> getGUIChildren() {
        return (myGUIChildren);
    } // end method getGUIChildren

    /**
     * Create a message and send it to all children and parent.
     * 
     * @param in_source
     *             The message source.
     * @param in_target
     *             Update the target object.
     * @param in_index
     *             The index.
     * @param in_value
     *             The target's field value.
     * @return The sent message.
     */
    public GUIMessage sendGUIMessage(Object in_source, Object in_target, int in_index, int in_value) {
        // Returns the message it created, so the caller can inspect it after the children and
        // parent have handled it.
        GUIMessage _msg = new GUIMessage(in_source, in_target, in_index, in_value);
        sendGUIMessage(_msg);
        return (_msg);
    }

    /* Event Listeners */
    /**
     * Action listener, does nothing here.
     * 
     * @param in_e
     *             The ACTION event.
     */
    public void actionPerformed(ActionEvent in_e) {
    }

    /**
     * Change listener, does nothing here.
     * 
     * @param in_e
     *             The change event.
     */
    public void stateChanged(ChangeEvent in_e) {
    }

    /**
     * Forward an event to {@link StaticInfo}.
     * 
     * @param in_title
     *             New info title.
     * @param in_info
     *             New info for the status bar.
     */
    public static void addEvent(final String in_title, final String in_info) {
        StaticInfo.addEvent(in_title, in_info);
    }

    /**
     * Logs the added child.
     * 
     * @param in__targetParentIndex
     *            Index of the parent.
     * @param in__added
     *            The index of added object.
     */
    public void childAdded(final int in__targetParentIndex, final int in__added) {
        // Level 3 is used for all listener notifications here; the one-argument log uses level 2
        // and adds no object name prefix.
        log("childAdded(" + in__targetParentIndex + ", " + in__added + ")", 3);
    }

    /**
     * Logs the removed child.
     * 
     * @param in__targetParentIndex
     *            Index of the parent.
     * @param in__removed
     *            The index of removed object.
     */
    public void childRemoved(final int in__targetParentIndex, final int in__removed) {
        log("childRemoved(" + in__targetParentIndex + ", " + in__removed + ")", 3);
    }

    /**
     * Logs the removal.
     */
    public void objectRemoved() {
        log("objectRemoved()", 3);
    }

    /**
     * Logs the change.
     */
    public void objectChanged(final BTSConfigObject in__object) {
        log("objectChanged()", 3);
    }

    /**
     * Logs the failed removal.
     * 
     * @param in_result
     *            Error code.
     */
    public void objectRemoveFailed(final int in_result) {
        log("objectRemoveFailed(" + in_result + ").", 3);
    }

    /**
     * Logs the removal request.
     */
    public void objectRemoveRequested() {
        log("objectRemoveRequested().", 3);
    }

    /**
     * See {@link MouseMotionListener#mouseDragged}.
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * See {@link MouseMotionListener#mouseMoved}.
     */
    public void mouseMoved(MouseEvent e) {
    }

    /**
     * See {@link MouseListener#mouseEntered}.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * See {@link MouseListener#mousePressed}.
     */
    public void mousePressed(MouseEvent e) {
        // handled in mouseReleased(e) only
        mouseReleased(e);
    }

    /**
     * See {@link MouseListener#mouseClicked}.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * See {@link MouseListener#mouseReleased}.
     * 
     * @param in_e
     *            The mouse event.
     */
    public void mouseReleased(MouseEvent in_e) {
    }

    /**
     * See {@link MouseListener#mouseExited}.
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Handles GUI actions; the help action shows the equipment view help.
     * 
     * @param in_e
     *            The command.
     */
    public void guiActionPerformed(GuiActionEvent in_e) {
        // 25 is the help action ID
        if (in_e.getGuiID() == 25) {
            // The help ID is read from this object's bundle, so each subclass bundle needs the
            // "Module_BTS_EQ_View_Help" key.
            showHelp(getResourceString("Module_BTS_EQ_View_Help"));
        }
    }

    /**
     * See {@link com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeCompleted}.
     */
    public void stateChangeCompleted() {
    }

    /**
     * The state change request was denied.
     * 
     * @param in_code
     *            The code.
     */
    public void stateChangeRequestDenied(int in_code) {
    }

    /**
     * The state change request was accepted.
     */
    public void stateChangeRequestAccepted() {
    }

    /**
     * The state change failed.
     * 
     * @param in_code
     *            The code.
     */
    public void stateChangeFailed(int in_code) {
    }

    /**
     * Reset action has started.
     */
    public void resetStarted() {
        log("resetStarted()", 3);
    }

    /**
     * This is a part of ResetListener.
     * 
     * @param in_code
     *            Error code.
     */
    public void resetFailed(int in_code) {
        log("resetFailed(" + in_code + ").", 3);
    }

    /**
     * This is a part of ResetListener.
     * 
     * @param in_code
     *            Error code.
     */
    public void initializingCompleted(int in_code) {
        log("initializingCompleted(" + in_code + ").", 3);
    }

    /**
     * This is a part of ResetListener.
     * 
     * @param in_code
     *            Error code.
     */
    public void initializingFailed(int in_code) {
        log("initializingFailed(" + in_code + ").", 3);
    }

    /**
     * Is the configuration object editable in the model.
     *
     * @return true/false.
     */
    public boolean isEditable() {
        // Throws NullPointerException when there is no model object, which is the case whenever
        // myModel is null.
        return (getModelObject().isEditable());
    } // end method isEditable

    /**
     * Is the configuration object NOT editable in the model.
     *
     * @return true/false.
     */
    public boolean isImmutable() {
        // Inherits the null-model failure of isEditable.
        return (!isEditable());
    } // end method isImmutable

    /**
     * The blocking model object. Subclasses may override this.
     * 
     * @return The blockable model object if exist.
     */
    public Blockable getBlockable() {
        return (null);
    } // end method getBlockable

    /**
     * If object has model for full configuration.
     *
     * @return true/false.
     */
    public boolean hasModel() {
        // Always false here, so isValid rejects all GUI messages unless a subclass overrides this
        // method.
        boolean hasModel = false;
        return (hasModel);
    } // end method hasModel

    /* Utility logging methods */
    protected String log(String in_method, int in_level) {
        // Prefix the message with the object name
        in_method = getObjectName() + ":" + in_method;
        // Reassigning the parameter only changes the local copy; the caller's string is not
        // affected.
        return (Tools.log(in_method, in_level));
    } // end method log

    /**
     * No object name prefix, and the level is fixed at 2.
     */
    protected String log(final String in_method) {
        return (Tools.log(in_method, 2));
    } // end method log

} // end class ObjectOperational
