/*
 * Base Swing button for one hardware module drawn inside a cabinet view. It ties the button to a
 * hardware model, popup and property-panel actions, alarm, reset and block state, icons and a
 * scaled size. A caller constructs the module, calls setValues to bind cabinet, XML and model,
 * then setupListeners; unlockAll or destroy undoes this once. Twenty-one ComponentAction objects
 * and one action list are static and shared by every module, so each popup or property request
 * rebinds handlers and refills the list before use. Subclasses supply existence, naming, state
 * updates, icons and offered actions through the abstract and empty hook methods.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.component.BaseHwComponent;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.ComponentIdentifier;
import com.nokia.em.bts.common.component.ComponentMarker;
import com.nokia.em.bts.common.component.xml.XmlNode;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.eqview.block.ControlFlags;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwInfo;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModel.BlockState;
import com.nokia.em.bts.common.hwmodel.HwModel.ResetState;
import com.nokia.em.bts.common.hwmodel.HwModel.UnitState;
import com.nokia.em.bts.common.util.BeanPropertyCollector;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.ActionBuffer;
import com.nokia.em.bts.common.view.properties.ConnectionState;
import com.nokia.em.bts.common.view.properties.PropertiesHolder;
import com.nokia.em.bts.common.view.properties.PropertyDescriptor;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.bts.common.view.properties.PropertyOwner;
import com.nokia.widgets.util.Scaling;

public abstract class AbstractModule extends BaseHwComponent 
							implements PropertyChangeListener, 
                                       KeyListener,
                                       ModelContext,
                                       ModuleVisitable,
                                       ModuleVisitor, 
                                       ModuleAddon,
                                       ComponentModel, 
                                       ComponentDescriptor, 
                                       CounterTableModel, 
                                       CounterTreeNode, 
                                       CounterMenuAction
{
	
	
	/**
	 * Model this module reflects. A non-null value is what hasPendingAction tests, and setHwModel
	 * keeps this module registered as a listener on the current one.
	 */
	protected HwModel hwModel = null;
	   
	/**
	 * Cabinet that contains this module. Many methods dereference it without a null check, so they
	 * expect setValues to have run first.
	 */
	protected ModuleCabinet parentCabinet = null;

	/**
	 * Set by unlockAll and tested at its start, so teardown runs a single time.
	 */
	protected boolean destroyed = false;

	/**
	 * Copy of the model's lock flag, taken in setHwModel. isModelValid returns true while it is
	 * set.
	 */
	protected boolean locked = false;
	
	protected static boolean initialized = false;
	
	/**
	 * Set when the model is cleared or the module is being destroyed. Property, title,
	 * alarm-independent icon and update methods refuse to work while it is set.
	 */
	protected boolean updating = false;
    
    protected boolean highlighted = false;

    protected boolean hollow = false;
    
    protected ControlFlags firstBlock = null;
    
    protected ControlFlags secondBlock = null;
	
	
	
	//actions
	private static ComponentAction action1;
	
	private static ComponentAction action2;
	
	private static ComponentAction action3;
	
	private static ComponentAction action4;
	
	private static ComponentAction action5;
	
	private static ComponentAction action6;
	
	private static ComponentAction action7;

	private static ComponentAction action8;
	
	private static ComponentAction action9;
	
	private static ComponentAction action10;
	
	private static ComponentAction action11;
	
	private static ComponentAction action12;
	
	private static ComponentAction action13;
	
	private static ComponentAction action14;
	
	private static ComponentAction action15;
	
	private static ComponentAction action16;

	private static ComponentAction action17;
	
	private static ComponentAction action18;
	
	private static ComponentAction action19;
	
	private static ComponentAction action20;
	
	private static ComponentAction action21;
	
	
	
	//arrays
	private static ComponentAction[] actions;
	
	/**
	 * Shared scratch list that collectActions and fillActions clear and refill. Its contents hold
	 * only until the next such call from any module.
	 */
	private static List<Action> actionList;
	
	/**
	 * Mode passed to addActions when filling the property-panel action buffer, and used when
	 * recomputing highlights.
	 */
	protected static final int FIRST_MODE = 1;

	/**
	 * Mode passed to addActions when building the popup menu.
	 */
	protected static final int SECOND_MODE = 2;
	
	
	
	protected static boolean reset = false;

	
	public static final boolean ALWAYS = true;
	
	
	
	/**
	 * Marker for "no number". It is the initial id and the starting value of idCounter.
	 */
	protected static final int noValue = -1;
	
	private int id = noValue; 
	
	
	/**
	 * Shared counter. nextId increments before returning, so the first module created gets id 0
	 * and the second gets 1.
	 */
	private static int idCounter = noValue;
	
	/**
	 * STATE_OFF and STATE_ON serve as mode values for getModeFlag and the icon checks. They are
	 * also reused as the plain numbers 0 and 1 in size comparisons below.
	 */
	public static final int STATE_OFF = 0;
	
	public static final int STATE_ON = 1;

	protected int state = STATE_OFF;
	

	
	
	public static final int KIND_NONE = 0;
	
	public static final int KIND_SINGLE = 1;
	
	public static final int KIND_DOUBLE = 2;
	
	public static final int KIND_TRIPLE = 3;
	
	public static int FLAG;
	
	
	
	/**
	 * Filled once by the static block from masked literals. Methods below use its entries by index
	 * as property names, log fragments, icon paths and message keys.
	 */
	private static final String[] strings;
	
	/**
	 * Runs once when the class loads. It unmasks the string table, then creates the shared
	 * actions, each with a null second argument, so handlers must be attached later through
	 * findAndSetAction or setHandler.
	 */
	static
	{
		String[] masked = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
		};
		
		String[] decoded = new String[masked.length];
		
		for(int index = 0; index < masked.length; index++)
		{
			decoded[index] = decode(masked[index]);
		}
		
		strings = decoded;
		
		action1 = new ComponentAction(ComponentActionIds.ACTION_1, null);
		action2 = new ComponentAction(ComponentActionIds.ACTION_2, null);
		action3 = new ComponentAction(ComponentActionIds.ACTION_3, null);
		action4 = new ComponentAction(ComponentActionIds.ACTION_4, null);
		action5 = new ComponentAction(ComponentActionIds.ACTION_5, null);
		action6 = new ComponentAction(ComponentActionIds.ACTION_6, null);
		action7 = new ComponentAction(ComponentActionIds.ACTION_7, null);
		action8 = new ComponentAction(ComponentActionIds.ACTION_8, null);
		action9 = new ComponentAction(ComponentActionIds.ACTION_9, null);
		action10 = new ComponentAction(ComponentActionIds.ACTION_10, null);
		action11 = new ComponentAction(ComponentActionIds.ACTION_11, null);
		action12 = new ComponentAction(ComponentActionIds.ACTION_12, null);
		action13 = new ComponentAction(ComponentActionIds.ACTION_13, null);
		action14 = new ComponentAction(ComponentActionIds.ACTION_14, null);
		action15 = new ComponentAction(ComponentActionIds.ACTION_15, null);
		action16 = new ComponentAction(ComponentActionIds.ACTION_16, null);
		action17 = new ComponentAction(ComponentActionIds.ACTION_17, null);
		action18 = new ComponentAction(ComponentActionIds.ACTION_18, null);
		action19 = new ComponentAction(ComponentActionIds.ACTION_19, null);
		action20 = new ComponentAction(ComponentActionIds.ACTION_20, null);
		action21 = new ComponentAction(ComponentActionIds.ACTION_21, null);
		
		// This order is the search order of findAction and findAndSetAction and the walk order of
		// disableActions and resetActions.
		actions = new ComponentAction[] { action1, action2, action3, action4, action5, action6, action7,
				action8, action9, action10, action11, action12, action13, action14, action15, action16,
				action17, action18, action19, action20, action21 };
		
		actionList = new ArrayList<>();
	}
	
	
	
	/**
	 * Unmasks a stored string with a rotating five-value XOR key.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		
		int position = 0;
		
		do
		{
			int key;
			
			// The key depends only on position modulo 5, so position 7 uses the same key as
			// position 2.
			switch(position % 5)
			{
				case 0:
					key = 30;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 80;
					break;
			}
			
			chars[position] = (char) (chars[position] ^ key);
			
			position++;
		}
		while(position < chars.length);
		
		// Interning makes equal table entries share one String instance.
		return new String(chars).intern();
	}
	
	
	
    /**
     * The logger is looked up by the runtime class, so messages name the concrete module.
     */
    public AbstractModule() {
    	 super();

    	 this.logger = Logger.getLogger(getClass());  
    	
         // Each construction consumes one counter value, even if the module is never bound.
         assignId();
     }
	
    
    public void setValues(ModuleCabinet newCabinet, XmlNode newXML, HwModel newModel)
    {
        // Cabinet, XML and model are stored first. scale then sets preferred and actual size from
        // the class's base size.
        setCabinet(newCabinet);
        setXML(newXML);
        setHwModel(newModel);
        scale();
        setBorder();
        // With a null layout, any child components must be placed by explicit bounds.
        setLayout(null);
        // Non-opaque, so the cabinet shows through wherever the icon does not paint.
        setOpaque(false);
        setFocusPainted(true);
        setRolloverEnabled(true);
    }
	
	
	
    @Override
	protected void onDispatch(Object data, ViewEvent ei)
    {}

	
	
	
	private boolean acceptVisitor(Object sender, int viewIndex)
	{
		// Non-visitable senders and a null result from accept both count as false; any other
		// result must be a Boolean.
		if(!(sender instanceof ModuleVisitable)) return false;
		
		Object result = ((ModuleVisitable)sender).accept(this, viewIndex, null);
		
		return result != null ? (Boolean)result : false;
	}
    
    protected final int getId()
    {
        return this.id;
    }
    
    protected final void setId(int theId)
    {
        this.id = theId;
    }

    
    protected final void assignId() 
    { 
    	this.id = nextId();
    }
    

    protected static final int currentId()
    {
        return idCounter;
    }
    
    
    protected static final int nextId() 
    {
    	idCounter++;
    	
    	return idCounter;
    }


    


    public HandleTypes.Handle getHandleType()
    {
    	   return null;
    }

    
    
    
    protected void onHwModelChanged()
	{}

    
    
	/**
	 * Disables all popup actions.
	 */
	public void disableActions()
	{
		// Walks the shared actions, so it disables the popup items of every module, not only this
		// one's.
		for(ComponentAction action : actions)
		{
			action.setEnabled(false);
			
			if(FLAG != 0) break;
		}
	}

	
	
	
	/**
	 * Disables all popup actions and clears their handlers.
	 */
	public void resetActions()
	{
		// Leaves every shared action without a handler until findAndSetAction binds one again.
		for(ComponentAction action : actions)
		{
			action.setEnabled(false);
			
			action.setHandler((ComponentMarker) null);
			
			if(FLAG != 0) break;
		}
	}

	
	

	@Override
	public boolean isReady()
	{
		ModuleCabinet pc = getCabinet();
		
		// Ready requires both a cabinet that reports ready and a model that PaintUtil accepts.
		// Without a cabinet the module is never ready.
		if(pc != null) return pc.isReady() && PaintUtil.isValidModel(getModel());
		
		else return false;
	}

	
	
	
	@Override
	public boolean isSelectedAlarm()
	{	
		return isAlarmSelected();
	}

	
	
	
	@Override
	public boolean isModelValid()
	{
		// With no model the module counts as valid; otherwise validity follows the lock flag
		// copied in setHwModel. Popups, focus and key forwarding are offered only when this is
		// false.
		if(isDetached()) return true;
		
		return locked ? true : false;
	}

	
	
	
	@Override
	public boolean isModelInvalid()
	{
		return !isModelValid();
	}

	
	
	
	public void scrollToY(int fromTop)
	{
        Rectangle bounds = getBounds();
        
        // When the module is already closer to the cabinet top than the scaled offset, the
        // rectangle's y becomes minus the offset; otherwise it becomes the offset itself.
        // scrollRectToVisible then moves the enclosing viewport.
        if(isOffScreen(fromTop))
        {
            bounds.y = -fromTop;
            if(FLAG != 0) bounds.y = fromTop;
        }
        else
        {
        	bounds.y = fromTop;
        }
        
        scrollRectToVisible(bounds);
	}

	
	
	
	private boolean isOffScreen(int fromTop)
	{
		// getLocationOnScreen throws on a component that is not showing, so an unshown module
		// reports false.
		if(isShowing())
		{
			Point location = getLocationOnScreen();
	
			Point cabinetLocation = getCabinet().getLocationOnScreen();
			
	        // Example: a module at screen y 250 and a cabinet at 200 with a screen offset of 20
	        // leave 30. A scaled fromTop of 40 then makes this true.
	        return (location.y - (cabinetLocation.y + PaintUtil.SCREEN_OFFSET)) < Scaling.scale(fromTop);
		}
		else
		{
			return false;
		}
	}
	

	
	protected boolean isEditable()
	{
		return false;
	}

	

	protected boolean isUpdating()
	{
		return updating;
	}

	
	
	protected boolean isNotUpdating()
	{
		return !isUpdating();
	}
	
	
	
	
	public boolean isDestroyed()
	{
		return destroyed;
	}
	

		
	protected boolean isCurrentOwner() 
	{		
		// True only when the properties context reports an owner whose component is this very
		// instance. A failed lookup yields null and so false.
		PropertyOwner owner = findCurrentProperties();
		
		if(owner != null) 
		{
			return owner.getComponent() == this;
		}
		
		return false;
	}

	
	
	
	@Override 
	public final boolean isHighlighted()
	{
		return highlighted;
	}

	
	
	
	public boolean isSpecial()
	{
		return false;
	}

	
	
	
	public final boolean isMissing()
	{
		return !exists();
	}

	
	public boolean isHollow()
	{
		return hollow;
	}
	
	

	public final void setHollow(boolean isHollow)
	{
		this.hollow = isHollow;
	}
	
    /**
     * Both handles are shared static actions, so a handler set on either is seen by every module.
     */
    ComponentAction getHandleA()
    {
        return action16;
    }

	
	
	
    ComponentAction getHandleB()
    {
        return action17;
    }


	
	
	
    @Override
	public final void setXML(XmlNode xml)
	{
		this.xmlNode = xml;
	}
	
	
	
	
	public void setupListeners()
	{
		// Registers this module for its own change, action, mouse, motion and key events, then
		// sets the first icon. unlockAll removes the same five registrations.
		addChangeListener(this);
		
		addActionListener(this);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		addKeyListener(this);
	    
	    refreshIcon();
	}

	
	
	final public void unlockAll()
	{
		if(!isDestroyed())
		{
			// Teardown order matters. The onUnlock hook runs while listeners and the model are
			// still in place. The model is detached before children and XML are dropped. onDetach
			// runs last, after the destroyed flag is set.
			onUnlock();
			
			removeChangeListener(this);
			
	        removeActionListener(this);
	        
	        removeMouseListener(this);
	        
	        removeMouseMotionListener(this);
	        
	        removeKeyListener(this);
	        
	        cleanup();
	        
	        // Passing null also removes the model listener and sets updating.
	        setHwModel(null);

	        removeAll();

	        setXML(null);
	        
	        markDestroyed();
	        
	        onDetach();
		}
	}

	
	
	protected void onUnlock() {}
	
	protected void onDetach() {}

	private void markDestroyed()
	{
		this.destroyed = true;
	}
	

	public void setHwModel(HwModel model)
	{
        // Locks on this module, so two threads swapping models cannot interleave listener removal
        // and registration.
        synchronized(this)
        {
    		// Binding the same model again does nothing, so repeated calls do not add a second
    		// listener.
    		if(this.hwModel != model)
    		{
    			if(this.hwModel != null)
    			{
    				this.hwModel.removeListener(ComponentLookup.listenerFor(this));
    			}
    			
    			this.hwModel = model;
    			
    			if(hwModel != null)
    			{
    				this.hwModel.addListener(ComponentLookup.listenerFor(this));
    			
                    // In this class the lock flag is written only here, so isModelValid sees a
                    // later change of the model's lock only after another setHwModel call.
                    locked = this.hwModel.isLocked();
    			
    				clearUpdating();
    			
    				refreshState();
    			
        			// The module is focusable only while its model is unlocked.
        			setFocusable(isModelInvalid());
    			
                    onHwModelChanged();
                    
                    if(FLAG == 0) return;
                }
    			
                // Reached when the new model is null. The module is marked updating, so the
                // guarded methods stay inactive until a model is set again.
                markUpdating();
    		}
        }
	}

	
	
	
	public ModuleCabinet getCabinet()
	{
		return this.parentCabinet;
	}

	
	
	
	protected void setCabinet(ModuleCabinet cabinet)
	{
		this.parentCabinet = cabinet; 
	}
	
	
	
	
	public boolean isCabinetPropertySet()
	{
		// The cabinet's client property must be exactly Boolean.TRUE; a missing property or any
		// other value gives false.
		return Boolean.TRUE.equals(getCabinet().getClientProperty(strings[16]));
	}

	
	
	
	public boolean isCabinetSelected()
	{
		if(isCabinetPropertySet())
		{
			// Selection is read only after the marker property is confirmed.
			return Boolean.TRUE.equals(getCabinet().getClientProperty(strings[0]));
		}
		
		return false;
	}
	
	
	
	
	public int getModeFlag()
	{
		return isModelValid() ? STATE_ON : STATE_OFF;
	}

	
	
	
	@Override
	public void propertyChange(PropertyChangeEvent e) 
	{	
		String pn = e.getPropertyName();
		
		Object nn = e.getNewValue();
		
		Object on = e.getOldValue();
		
		PaintUtil.log(getDebugName() + strings[6] + pn + strings[8] + on + strings[5] + nn, STATE_ON);
		
        // Block and unblock events skip the state and icon refresh but still go through the name
        // checks below.
        if(!isBlockEvent(e) && !isUnblockEvent(e))
        {	
    		refreshState();
    		
    		refreshIcon();
        }
			
    		// For this property the event's old value is taken to be the removed HardwareUnit2.
    		// The user is told, the unit is detached from the cabinet, and the method returns
    		// before the second check.
    		if(pn.equalsIgnoreCase(strings[9]))
    		{
    			PaintUtil.log(getDebugName() + strings[3] + nn, STATE_ON);
    			
    			HardwareUnit2 siteUnit = (HardwareUnit2)on;

    			showMessage(strings[7], PaintUtil.describe(siteUnit));
    			
    			detachUnit(siteUnit);
    			
                if(FLAG == 0) return;
			}

    		if(pn.equalsIgnoreCase(strings[4]))
    		{
    			onHwModelChanged();
    		}
	}

	
	
	
	protected void detachUnit(HardwareUnit2 siteUnit)
	{
		// The unit is flagged unattached before the cabinet removes it.
		siteUnit.setAttached(false);
		
		getCabinet().removeUnit(siteUnit);
	}

	
	public void destroy()
	{
		// Marking updating first keeps the guarded methods inactive while listeners react to the
		// dispatched event; unlockAll then tears the module down.
		markUpdating();
		
        dispatchEvent(this, null, 1, 13);
		
		unlockAll();
	}

	
	
	
	@Override
	public void stateChanged(ChangeEvent arg0)
	{
		// Only a change to selected is forwarded; deselection does not notify the cabinet.
		if(isSelected())
		{
			getCabinet().setSelected(this);
		}
	}

	
	
	
	/**
	 * @return same value as isDisconnected().
	 */
	public static boolean isSimulation()
	{
		return isDisconnected();
	}

	
	
	
	/**
	 * @return same value as !isDisconnected().
	 */
	public static boolean isNotSimulation()
	{
		return !isDisconnected();
	}
	
	
	
	public abstract boolean exists();

	
	
	
	@Override
	public boolean hasPendingAction()
	{
		// True exactly when a model is bound. isDetached, the title getters and most guards below
		// build on it.
		return getHwModel() != null;
	}

	
	
	
	public boolean isDetached()
	{	
		return !hasPendingAction();
	}

	
	
	
	public boolean isAttached()
	{
		return getCabinet() != null;
	}

	
	
	
	@Override
	public final String getObjectName()
	{
		return doGetObjectName();
	}

	
	
	
	public final String getTitle()
	{
		// getTitle, getSubtitle, getHelpText and getSummary each return their subclass hook only
		// while a model is bound, otherwise null.
		return hasPendingAction() ? getNameText() : null;
	}

	
	
	
	public String getNameText() 
	{
		return null;
	}

	
	
	
	public final String getSubtitle()
	{
		return hasPendingAction() ? getDescriptionText() : null;
	}

	
	
	
	protected String getDescriptionText() 
	{
		return null;
	}
	
	

	
	public final String getHelpText()
	{
		return hasPendingAction() ? getTooltipText() : null;
	}

	
	
	
	public String getTooltipText() 
	{
		return null;
	}

	
	
	
	public final String getSummary()
	{
		return hasPendingAction() ? getAccessibleText() : null;
	}
	
	
	

	public String getAccessibleText()
	{
		return null;
	}
	
	
	

	public abstract String doGetObjectName();

	
	
	
	public final void refreshState()
	{
		// Without a model the subclass updateState is not called.
		if(hasPendingAction())
		{
			updateState();
		}
	}

	
	
	
	protected abstract void updateState();

	
	
	
	
	@Override
	public void guiActionPerformed(ComponentEvent2 e)
	{
		// Only event id 25 is handled; it shows a translated status message.
		if(e.getId() == 25)
		{
			showStatus(translate(strings[2]));
		}
	}
	

	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{		
		// The highlight is cleared on every click.
		setHighlighted(false);
		
		// A selected or selectable module sends a view event with code 1 when selected and 2 when
		// not, then repaints the cabinet. Because isSelectable defaults to true, the else branch
		// runs only for an override that returns false.
		if (isSelected() || isSelectable()) 
		{
			dispatchEvent(this, null, 1, isSelected() ? 1 : 2);
			
			getCabinet().repaint();
		}
		else 
		{ 
			setSelected(true); 
			
			repaint();
		}
	}

	
	
	
	public boolean isSelectable()
	{
		return true;
	}
	
	
	
	
	@Override
	public void mouseDragged(MouseEvent e) {}
	
	
	
	
	@Override
	public void mouseMoved(MouseEvent e) {}
	
	
	
	
	@Override
	public final void mouseEntered(MouseEvent e) {}


	
	@Override
	public final void mouseClicked(MouseEvent e){}
	
	
	
	
	@Override
	public void mouseExited(MouseEvent e) {}
	
	
	
	
	@Override
	public final void mousePressed(MouseEvent e)
	{
		// Delegating lets popups open whether the platform flags the press or the release as the
		// popup trigger.
		mouseReleased(e);
	}
	
	
	
	
	@Override
	public final void mouseReleased(MouseEvent e)
	{
		if(e.isPopupTrigger())
		{
			// Selects, focuses and announces the module before the menu opens.
			setSelected(true);

			requestFocusInWindow();

			dispatchEvent(this, null, 1, 1);

			showPopup(e);
		}
	}
	
	
	
	
	public final void showPopup(MouseEvent e)
	{
		// Requires design mode and a showing component, because JPopupMenu.show needs its invoker
		// on screen.
		if(e.isPopupTrigger() && canShowPopup() && isShowing())
		{
			JPopupMenu menu = createPopupMenu();
			
			if(menu != null) menu.show(this, e.getX(), e.getY());
		}
	}

	
	
	
	@Override
	public JPopupMenu getComponentPopupMenu()
	{
		// Swing asks for this when a popup is about to appear. Besides returning a menu, it
		// selects, focuses and announces the module. A menu is offered only while showing, with an
		// unlocked model, in design mode and not in simulation.
		if(isShowing() && isModelInvalid() && canShowPopup() && !isSimulation())
		{
			setSelected(true);
			
			requestFocusInWindow();
			
			dispatchEvent(this, null, 1, 1);
			
			return createPopupMenu();
		}
		else
		{
			return null;
		}
	}


	
	
	public JPopupMenu getPopupMenu()
	{
		// Same conditions as getComponentPopupMenu minus the showing check, and it neither selects
		// nor focuses the module.
		if(isModelInvalid() && canShowPopup() && !isSimulation())
		{
			dispatchEvent(this, null, 1, 1);
			
			return createPopupMenu();
		}
		else
		{
			return null;
		}
	}	
	
	
	
	
	protected final JPopupMenu createPopupMenu()
	{
		// The menu is rebuilt on every request from the shared action list.
		if(isDetached()) return null;
		
		List<Action> actionsToShow = collectActions();
		
		JPopupMenu menu = new JPopupMenu();
		
		for(Action action : actionsToShow)
 		{
			// A separator goes before ACTION_13 when the list holds more than one action; STATE_ON
			// stands for the number 1 in needsSeparator.
			if(needsSeparator((ComponentAction) action, actionsToShow))
			{
				menu.addSeparator();
			}
			
			addActionItem(menu, (ComponentAction) action);
			
			if(FLAG != 0) break;
        }
		
		decorate((Container)menu);
		
		applyToolTips(menu);
		
		// The base setEnabledActions disables every shared action after the menu exists; an
		// override decides which items end up enabled.
		setEnabledActions();
		
		return menu;
    }

	
	
	
	protected static final void applyToolTips(JPopupMenu container)
	{
		// Separators fail the instanceof test and are skipped. Every JMenuItem must carry a
		// ComponentAction, since the cast is unchecked; its command string becomes the tooltip.
		for(Component c : container.getComponents())
		{
			if(c instanceof JMenuItem)
			{
				JMenuItem mi = (JMenuItem)c;
				
				mi.setToolTipText(((ComponentAction)mi.getAction()).getCommand());
			}
			
	    	if(FLAG != 0) break;
		} 
    }	

	
	
	
	protected final boolean canShowPopup()
	{
        return ComponentFactory.isDesignMode();
	}


	
	
	protected JMenuItem addMenuItem(ComponentIdentifier action, JPopupMenu menu, ComponentMarker handler)
    {
		// The handler is rebound on the shared action, so the last module to add an item owns it.
		// findAndSetAction returns null when no action has this model.
		ComponentAction componentAction = findAndSetAction(action, handler);
		
        JMenuItem menuItem = new JMenuItem(componentAction);
        
        menuItem.setName(action.getName());
        
        menu.add(menuItem);
        
    	return menuItem;
    }

	
	
	
	protected JMenuItem addActionItem(JPopupMenu menu, ComponentAction componentAction)
    {
        JMenuItem menuItem = new JMenuItem(componentAction);
        
        // The item is named after the action's model, so removeMenuItem can find it by name later.
        menuItem.setName(componentAction.getModel().getName());
        
        menu.add(menuItem);
        
    	return menuItem;
    }
	

	
	
	protected void removeMenuItem(ComponentIdentifier action, JPopupMenu menu)
	{
		String actionName = action.getName();
		
		for(Component c : menu.getComponents())
		{
			// Items are matched by name. The handler is cleared only when it still points at this
			// module, so another module's binding survives.
			if(c instanceof JMenuItem && actionName.equals(((JMenuItem) c).getName()))
			{
				menu.remove((JMenuItem)c);

				ComponentAction componentAction = (ComponentAction)((JMenuItem)c).getAction();
				
				if(componentAction.getHandler() == this)
				{
					componentAction.setHandler((ComponentMarker)null);
				}
			}
			
	    	if(FLAG != 0) break;
	    }	
    }
	

	
	
	public ComponentAction findAction(ComponentIdentifier model)
	{
		// Models are compared by identity, so an equal but distinct identifier is not found; the
		// result is null when none matches.
		for(ComponentAction action : actions)
		{
			if(action.getModel() == model)
			{
				return action;
			}
			
			if(FLAG != 0) break;
		}
		
		return null;
	}
	
	
	
	
	public ComponentAction findAndSetAction(ComponentIdentifier model, ComponentMarker handler)
	{
		for(ComponentAction action : actions)
		{
			if(action.getModel() == model)
			{
				action.setHandler(handler);
				
				return action;
			}
			
			if(FLAG != 0) break;
		}
		
		return null;
	}
	
	
	
	
	protected void setEnabledActions()
	{
		disableActions();
	}





	@Override
	public void setEnabledActions(boolean onRefresh)
	{	
		final ModuleCabinet cr = getCabinet();
		
		// Refreshes the current property owner only while the cabinet's popup is visible and the
		// cabinet's model is unlocked. The argument is not used.
		if(cr != null && cr.isPopupVisible() && cr.isModelInvalid())
		{
			PropertyOwner po = findCurrentProperties();
			
			if(po != null) po.refresh();
		}
	}

	
	
	
	public void refreshSelection()
	{
		setEnabledActions(true);
	}

	
	
	
	protected boolean isMovable()
	{
		return false;
	}
	
    public static String format(String s, Object... args)
    {
    	// The key is resolved to display text first, then MessageFormat fills the placeholders;
    	// for example, a pattern "Module {0}" with "3" gives "Module 3".
    	return MessageFormat.format(PaintUtil.lookupText(s), args);
    }

	
	
	
	protected boolean containsCode(int[] codes, int key)
	{
		for(int code : codes)
		{
			if(key == code) return true;
			
			if(FLAG != 0) break;
		}
		
		return false;
	}	
	
	
	
	
	public void applySelection(int[] selection, int state, boolean isAll, boolean ignoreSelection)
	{
		// A null selection applies the state to every module, and so does a module without a
		// model. Otherwise the model's selection key must be among the codes.
		if(selection != null && hasPendingAction() && !containsCode(selection, getHwModel().getSelectionKey()))
		{
			return;
		}
		
		setStateFlags(state, isAll, ignoreSelection);
	}
	
	
	
	
	public void setStateFlags(int c, boolean isAll, boolean ignoreSelection)
	{	
		// The base value is zero when both isAll and ignoreSelection are set, else the current
		// flags from getStateFor. Codes 1, 2, 4 and 7 pick the mask; any other code leaves state
		// unchanged.
		int value = (isAll && ignoreSelection) ? 0 : getStateFor();
		
		int bit;
		
		switch(c)
		{
		    case 1:
		    	bit = 1;
		    	break;
		        
		    case 2:
		    	bit = 2;
		    	break;
		        
		    case 4:
		    	bit = 4;
		    	break;
		        
		    case 7:
		    	bit = 7;
		    	break;
		    	
		    default:
		        return;
		}
		
		if(FLAG != 0) return;
		
		// isAll sets the mask bits; otherwise they are cleared. Example: with current flags 5,
		// code 2 with isAll gives 7; code 4 without isAll gives 1; code 7 with isAll and
		// ignoreSelection starts from zero and gives 7.
		if(isAll)
		{
			setState(value | bit);
			
			if(FLAG != 0) setState(value & ~bit);
		}
		else
		{
			setState(value & ~bit);
		}
		
		// Every mask except the combined 7 also scrolls the module back to offset 0.
		if(bit != 7) scrollToY(0);
		
		repaint();
	}
	
	
	
	
	protected final void refreshIcon()
	{
		applyIcon(createIcon()); 
	}
	
	
	
	
	protected abstract Icon createIcon();
	
	
	
	
	protected final boolean hasIcon(Icon icon)
	{
        return Metrics.check(icon);
	}
	

	
	
	private void applyIcon(Icon icon)
	{					
		// One icon for all button states keeps the look unchanged on rollover, press and
		// selection; the state is carried by the icon itself.
		setIcon(icon);
		
		setSelectedIcon(icon);
		
		setRolloverIcon(icon);
		
		setPressedIcon(icon);
		
		setRolloverSelectedIcon(icon);
	}

	
	
	
	protected boolean shouldProcessEvent(AWTEvent event)
	{
		ModuleCabinet pc = getCabinet();
		
		// Events reach Swing only when a cabinet exists, is not yet ready, and the module is not
		// in simulation; in every other case they are dropped here. In that case an unlocked model
		// (mode OFF) lets everything through. A valid model passes mouse enter, move and exit but
		// drops other focus, mouse and key events.
		if(pc != null && !pc.isReady() && !isSimulation())
		{
	    	if(getModeFlag() == STATE_ON)
	    	{
	    		if(event.getID() == MouseEvent.MOUSE_ENTERED || event.getID() == MouseEvent.MOUSE_MOVED
	    				|| event.getID() == MouseEvent.MOUSE_EXITED) return true;
	    		
	    		else if(event instanceof FocusEvent || event instanceof MouseEvent || event instanceof KeyEvent)
	    		{
	    			return false;
	    		}
	    	}
	    	
	    	return true;
		}
		else
		{
			return false;
		}
	}
	
	
	
	
	/**
	 * Filters AWT events before passing them to the super class. On focus gain
	 * the component and its parents are scrolled to show its beginning.
	 */
	@Override
	public void processEvent(AWTEvent event)
	{
		if(shouldProcessEvent(event))
		{
			super.processEvent(event);
		}
		
		// Runs whether or not the event was forwarded. On focus gain, a rectangle at the module's
		// own origin with its full size is scrolled into view.
		if(event.getID() == FocusEvent.FOCUS_GAINED)
		{
	        Rectangle rect = getBounds();
	        
	        rect.x = 0;
	        rect.y = 0;
			
			scrollRectToVisible(rect);
		}
	}

	
	
	
	protected final PropertyOwner findCurrentProperties()
	{
		PropertyOwner owner = null;
		
		try
		{
			// Any exception along the factory chain, including a null link, is swallowed and
			// reported as no owner.
			owner =  ComponentFactory.getInstance().getCurrentFactory().getContext().getOwner();
		}
		catch(Exception e){}
		
		return owner;
	}
	
	
	
	
	@Override
	public boolean isSiteResetOngoing()
	{
		if(isDetached()) return false; 
		
		// Checks this module's attachment but reads the reset state from the site's model through
		// the cabinet, so the cabinet and its site must exist.
		return getCabinet().getSite().getHwModel().getResetState() == ResetState.ONGOING;
	}

	
	
	
	public boolean isResetBlocking()
	{
		if(isDetached()) return false; 
		
		return getCabinet().getSite().getHwModel().getResetState() == ResetState.BLOCKING_BEFORE_RESETTING;
	}
	
	
	
	
	@Override
	public void setSiteResetOngoing(boolean v)
	{
		if(isDetached()) return;
		
		// true sets ONGOING; false returns the site to IDLE, whatever state it held.
		if(v)
		{
			getCabinet().getSite().getHwModel().setResetState(ResetState.ONGOING);
			
			if(FLAG == 0) return; 
		}
		
		getCabinet().getSite().getHwModel().setResetState(ResetState.IDLE);

        return;
	}

	
	
	
	@Override
	public boolean isCancelSiteResetOngoing()
	{
		// Unlike the other reset methods, the cancel methods test the site's attachment instead of
		// this module's.
		if(getCabinet().getSite().isDetached()) return false; 
		
		return getCabinet().getSite().getHwModel().getResetState() == ResetState.CANCEL_ONGOING;
	}

	
	
	
	@Override
	public void setCancelSiteResetOngoing(boolean v)
	{
		
		if(getCabinet().getSite().isDetached()) return;
		
		if(v)
		{		
			getCabinet().getSite().getHwModel().setResetState(ResetState.CANCEL_ONGOING);
			
			if(FLAG == 0) return;
		}
		
		getCabinet().getSite().getHwModel().setResetState(ResetState.IDLE);

        return;
	}

	

	
	public void setSiteResetState(HwModel.ResetState resetState)
	{
		
		if(getCabinet().getSite().isDetached()) return;
		
		// Writes any reset state directly; nothing happens when the site has no model.
		getCabinet().getSite().getHwModel().setResetState(resetState);
	}
	

	
	
	@Override
	public boolean isBlockOngoing()
	{
		if(isDetached()) return false; 
		
		return getHwModel().getBlockState() == BlockState.BLOCKING;
	}

	
	
	
	public boolean isBlockBusy()
	{
		if(isDetached()) return false;
		
		// Busy means any block state other than IDLE.
		return getHwModel().getBlockState() != BlockState.IDLE;
	}

	
	
	
	public boolean isBlocked()
	{
		if(isDetached()) return false;
		
		return getHwModel().getUnitState() == UnitState.BLOCKED;
	}
	
	
	
	
	@Override
	public void setBlockOngoing(boolean v)
	{
		if(isDetached()) return;
		
		if(v)
		{
			getHwModel().setBlockState(BlockState.BLOCKING);
			
			if(FLAG == 0) return;
		}
		
		// Clearing resets to IDLE only while the state is still BLOCKING, so an unblock started in
		// between is not cancelled.
		if(getHwModel().getBlockState() == BlockState.BLOCKING)
		{
			getHwModel().setBlockState(BlockState.IDLE);
		}
	}

	
	
	
    @Override
    public void setUnblockOngoing(boolean v)
    {
		if(isDetached()) return;
		
		if(v)
		{
            getHwModel().setBlockState(BlockState.UNBLOCKING);
            
    		if(FLAG == 0) return;
		}
		
		// Clearing resets to IDLE only while the state is still UNBLOCKING, so a block started in
		// between is kept.
		if(getHwModel().getBlockState() == BlockState.UNBLOCKING)
		{
			getHwModel().setBlockState(BlockState.IDLE);
		}
    }
    
    
    
    
    @Override
    public boolean isUnblockOngoing()
    {
		if(isDetached()) return false;
		
		return getHwModel().getBlockState() == BlockState.UNBLOCKING;
    }

	
	
	
    public boolean isUnblocked()
    {
		if(isDetached()) return false;
		
		return getHwModel().getUnitState() == UnitState.UNBLOCKED;
    }
    
    
    
    
    public boolean isDeferred()
    {
		if(isDetached()) return false;
		
		return getHwModel().getUnitState() == UnitState.DEFERRED;
    }

	
	
	
    @Override
    public HwInfo getStatusInfo()
    {
    	// The model itself serves as status info; it is null when the module is detached.
    	return getHwModel();
    }
	
	
	
	
    protected void markUpdating()
    { 
    	this.updating = true;
    }
    

    
    
	protected void clearUpdating()
	{
		this.updating = false;
	}

	
	
	
	@Override
	public final String getDescription()
	{
		// Returns a title while a model is bound and no update is running; otherwise it returns
		// the empty string.
		if(shouldShowTitle())
		{
			return buildTitle();
		}
		else
		{
			return emptyText();
		}
	}
	
    
    
    protected String buildTitle()
    {
    	// The translated pattern is filled with the object name through format.
    	return format(translate(strings[10]), getObjectName());
    }
	

    
    
	@Override
	public final void applyProperties(PropertyList list)
	{
		// The subclass sees properties only with a model, no update running and an existing unit.
		// A null list is ignored.
		if(list != null && isEnabledAndExists())
		{
			onPropertyEvent(list);
		}
	}
	
	
	
	
    protected void onPropertyEvent(PropertyList list)
    {}
	

    
    
    public final void populateProperties(PropertyList list)
	{
    	if(isEnabledState())
    	{
    		addListProperties(list);
    	}
	}

    
    
    
    protected void addListProperties(PropertyList list)
    {}

    
    
    
	public final void updateEntry(PropertyDescriptor descriptor)
	{
		// Unlike onPropertyChange, this calls the hook without the enabled check.
		addEntryProperties(descriptor);
	}
	
	
	
     
    @Override
    public final void onPropertyChange(PropertyDescriptor set)
    {
    	if(isEnabledForUpdate())
    	{
    		addEntryProperties(set);
    	}
    }
    
	
	
	
    protected void addEntryProperties(PropertyDescriptor set)
    {}
	
	
	
	
	@Override
	public final ConnectionState getConnectionState()
	{
		// Null when detached or connected; a DISCONNECTED status appears only in simulation.
		return isDetached() ? null : getDisconnectedState();
	}
	
	
	
	
	protected final ConnectionState getDisconnectedState()
	{
		return isSimulation() ? ConnectionState.of(ConnectionState.ConnectionStatus.DISCONNECTED) : null;
	}
	
	
	
	
    @Override
    public final void onPropertyAction(ActionBuffer buffer)
    {
		// Runs only for a bound, connected, unlocked module. If addActions offered at least one
		// action, the shared actions are reset through setEnabledActions.
		if(!isDetached() && !isSimulation() && !isModelValid())
		{
			if(fillActions(buffer))
			{    
				setEnabledActions();
			}
		}
    }
    
	
	
	
    protected void addActions(List<Action> list, int mode) 
    {}
	

    
    
	protected boolean needsSeparator(ComponentAction action, List<Action> list)
	{
		return action.getModel() == ComponentActionIds.ACTION_13 && list.size() > STATE_ON;
	}
	

    
    
	protected final List<Action> collectActions()
	{
		// Returns the shared list itself, so a caller must finish with it before any module calls
		// collectActions or fillActions again.
		actionList.clear();
		
		addActions(actionList, SECOND_MODE);
		
		return actionList;
	}

    
	
	
    protected final boolean fillActions(ActionBuffer list)
    {
        actionList.clear();
        
        addActions(actionList, FIRST_MODE);
        
        for(Action action : actionList)
        {
            list.addAction(action);
            
            if(FLAG != 0) break;
        }
        
        // True when at least one action was offered; STATE_OFF is the number 0 here.
        return actionList.size() > STATE_OFF;
    }

    
    
    
    protected final boolean isIconAllowed(int mode)
    {
    	// Icons need a model, no update running, and the mode among this module's level ids;
    	// checkIconState then decides.
    	if(!isDetached() && !isUpdating() && containsLevel(mode))
    	{
    		return checkIconState(mode);
    	}
    	else
    	{
    		return false;
    	}
    }

    
    
    
	protected boolean checkIconState(int mode)
	{
        // Mode 0 is accepted outright. Mode 1 needs an existing, unlocked, connected unit, or a
        // selected alarm alone suffices. Other modes are refused.
        switch(mode)
        {
        	default:
        		return false;
        		
        	case STATE_OFF:
        		return true;

            case STATE_ON:
            	return (exists() && isModelInvalid() && isNotSimulation()) 
            			|| isSelectedAlarm() ? true : false;
        }
	}

    
    
	
	protected final boolean containsLevel(int mode)
	{
		
		for(int id : getLevelIds())
		{
			if(id == mode) return true;
			
			if(FLAG != 0) break;
		}
		
		return false;
	}
	

	
	
	public int[] getLevelIds()
	{
		return levels;
	}

	
	
    /**
     * @return icon for the given mode, or null if the mode is not allowed.
     */
    @Override
    public final Icon getIcon(int mode)
    {
    	// The subclass createIconFor is asked only for allowed modes.
    	return isIconAllowed(mode) ? createIconFor(mode) : null;
    }
    
    
    
    
    protected Icon createIconFor(int mode)
    {
    	return null;
    }
    
    
    
    
	@Override
	public Icon getIconForState(int state)
	{
		return null;
	}	
	
	
	
    public final Icon getAlarmIcon()
    {
    	// Picks one of the four fixed state icons by getAlarmIndex while an alarm is selected.
    	return isAlarmSelected() ? getStateIcon(getAlarmIndex()) : null;
    }
    
    
    
    
    public Icon getFallbackIcon()
    {
    	return null;
    }
	
	
    
    
	public Icon getStateIcon(int stateId)
	{
        // Ids 0 to 3 load fixed icon paths from the string table; any other id gives null.
        switch(stateId)
        {
			default:
				return null;
				
            case 0:
                return loadImageIcon(strings[14]);

            case 1:
                return loadImageIcon(strings[13]);

            case 2:
                return loadImageIcon(strings[15]);

            case 3:
                return loadImageIcon(strings[12]);
        }
	}

	
	
	
	
	public void onBeanPropertyChange(PropertyChangeEvent evt)
	{
		// Both recognised properties are only logged; any other property is ignored.
		if(evt.getPropertyName().equalsIgnoreCase(strings[21]))
		{
			PaintUtil.log(getDebugName() + strings[18], 2);
        
			return;
		}
		if(evt.getPropertyName().equalsIgnoreCase(strings[19]))
		{
			PaintUtil.log(getDebugName() + strings[20], 2);

			return;
		}
	}
    
	
	
	
	public boolean isEnabledAndExists()
	{
		// isEnabledState and isEnabledForUpdate share the same test; this one also requires
		// exists().
		return hasPendingAction() && isNotUpdating() && exists();
	}
	
	
	
	
	public boolean isEnabledState()
	{
		return hasPendingAction() && isNotUpdating();
	}
	
	
	
	
	public boolean isEnabledForUpdate()
	{
		return hasPendingAction() && isNotUpdating();
	}
	
	
	
	
	public boolean shouldShowTitle()
	{
		return isEnabledForUpdate();
	}
	
	
	
	
	@Override
	public ImageIcon loadImageIcon(String path)
	{
		return super.loadImageIcon(path);
    }
	
	
	
	
	protected boolean isBlockEvent(PropertyChangeEvent e)
	{
        return e.getPropertyName().equalsIgnoreCase(strings[1]);
	}



	
    protected boolean isUnblockEvent(PropertyChangeEvent e)
	{
        return e.getPropertyName().equalsIgnoreCase(strings[11]);
	}
    
    
   	
   	
	@Override
	public final void setHighlighted(boolean state)
	{    
        highlighted = state;

        // Scrolling happens only when the highlight is turned on and the cabinet has a model and
        // its view is visible and reports isMissing. Turning the highlight off never scrolls.
        if (highlighted && this.getCabinet() != null && this.getCabinet().hasPendingAction()
                && this.getCabinet().getView().isVisibleInView() && this.getCabinet().getView().isMissing())
        {
            this.scrollRectToVisible(this.getBounds());
        }
    }	

    
    
    
    /**
     * Highlights this component if the given source accepts it as a visitor.
     *  
     * @param source Source visible in GUI.
     */
    @Override
    public final void setHighlighted(Object source, int mode)
	{
		// Without a model the highlight is left as it was.
		if(hasPendingAction())
		{
	        setHighlighted(acceptVisitor(source, mode));
		}
	}

    
    
	
    protected final void resetHighlight()
    {
        // Clears first, then recomputes with FIRST_MODE against the cabinet's properties holder.
        // Without a cabinet or holder it stays cleared.
        setHighlighted(false);
        
        ModuleCabinet cabinet = getCabinet();
        
        if(cabinet == null) return;
        
        PropertiesHolder source = cabinet.getPropertiesHolder();
        
        if(hasPendingAction() && (source != null))
        {
	        setHighlighted(source, FIRST_MODE);
        }
    }
    

    
    
	protected final boolean isDifferentFrom(AbstractModule that)
	{
		// True when either side has no model or that is null, so two bound modules never count as
		// different here, whichever units they show.
		return !bothHavePendingAction(that);
	}
	
	
	
	
	protected final boolean bothHavePendingAction(AbstractModule that)
	{
		return hasPendingAction() && that != null && that.hasPendingAction();
	}
	
	
	
	
	protected final boolean isPaintableText(String text)
	{
		return PaintUtil.isValid(text);
	}
	
	
	
	
	protected final boolean isDefined(int id)
	{
		return PaintUtil.isDefined(id);
	}
	
	
	
	
	protected final boolean hasItems(List<?> list)
	{
        return list != null && list.size() > 0;
	}

	
	
	
    protected final boolean fillAlarm(ViewEvent alarm)
    {
    	// A null alarm or a detached module never matches.
    	return (alarm != null) && !isDetached() ? matchesAlarm(alarm) : false;
    }
    
    
    
    
    protected boolean matchesAlarm(ViewEvent alarm)
    {
    	// Any exception while extracting or matching the alarm counts as no match.
    	try 
        {
        	return AlarmHelper.matchesAnyModel(AlarmHelper.getRpAlarm(alarm), this);
    	}
    	catch(Exception ex)
    	{
    		return false;
    	}
    }
    
    
    
    
    protected final void updateAlarm(ViewEvent alarm)
    {
        if(fillAlarm(alarm))
        {
            // A matching alarm stores its code; otherwise the selection is cleared. The icon is
            // rebuilt in both cases.
            setAlarmSelected(AlarmHelper.getAlarmCode(alarm));
            
            if(FLAG != 0) clearAlarmSelection();
        }
        else
        {
            clearAlarmSelection();
        }
        
        refreshIcon();
    }
    
    
    
    
    protected final void refreshAlarm()
    {
    	clearAlarmSelection(); 
    	
    	refreshIcon();
    }

	
    
    
	public String getNameFallback()
	{
		return emptyText();
		
	}

	
	
	
	public String getDescriptionFallback()
	{
		return emptyText();
		
	}

	
	
	
	public abstract int getNumber();

	
	
	
	@Override
	public void keyPressed(KeyEvent event)
    {
        ModuleCabinet cabinet = getCabinet();
        
        // Key events go to the cabinet only while its model is unlocked. Without a cabinet they
        // are dropped.
        if(cabinet != null && cabinet.isModelInvalid())
        {
            cabinet.keyPressed(event);
        }
    }
	
	

	@Override
	public void keyReleased(KeyEvent event)
    {
        ModuleCabinet cabinet = getCabinet();
        
        if(cabinet != null && cabinet.isModelInvalid())
        {
        	cabinet.keyReleased(event);
        }
    }

    
	
	
	@Override
	public void keyTyped(KeyEvent event)
    {
        ModuleCabinet cabinet = getCabinet();
        
        if(cabinet != null && cabinet.isModelInvalid())
        {
        	cabinet.keyTyped(event);
        }
    }
    
    
	
	
	/**
	 * Each visit method here returns null, which acceptVisitor reads as false.
	 */
	@Override
    public Object visitSite(ModuleSite module, int mode, Object data)
    {
    	return null;
    }
    
	
	
    @Override
    public Object visitCabinet(ModuleCabinet module, int mode, Object data)
    {
    	return null;
    }
    
    
    
    @Override
    public Object visitRadio(ModuleRadio module, int mode, Object data)
    {
    	return null;
    }
    
    
    
    @Override
    public Object visitFSP(ModuleFSP module, int mode, Object data)
    {
    	return null;
    }
    
    
    
    @Override
    public Object visitFHA(ModuleFHA module, int mode, Object data)
    {
    	return null;
    }
    
    
    
    @Override
    public Object visitGPS(ModuleGPS module, int mode, Object data)
    {
    	return null;
    }



	@Override
	public Object visitSystem(ModuleSystem module, int mode, Object data)
	{
		return null;
	}



	@Override
	public Object visitSystemSubTRS(ModuleSystemSubTRS module, int mode, Object data)
	{
		return null;
	}

	
	
	
	@Override
	public Object visitMHA(ModuleMHA module, int mode, Object data)
	{
		return null;
	}

	
	
	
	@Override
	public Object visitTilt(ModuleTiltImpl module, int mode, Object data)
	{
		return null;
	}	


	
	
	@Override
	public Object visitRae(ModuleRaeImpl module, int mode, Object data)
	{
		return null;
	}
	

	
	
	@Override
	public Object visitCell(ModuleCell module, int mode, Object data)
	{
		return null;
	}
	
	
	
	
    @Override
	public Object visitCellGroup(ModuleCellGroup module, int mode, Object data)
	{
		return null;
	}

    
    
    
	@Override
	public Object visitButton(ModuleButton module, int mode, Object data)
	{
		return null;
	}

	
	
	
	@Override
	public Object visitOverlayArea(OverlayArea module, int mode, Object data)
	{
		return null;
	}

	
	
	
	@Override
	public Object visitPanel(ModulePanel module, int mode, Object data)
	{
		return null;
	}	
	

	
	
	public String getShortText()
	{
		return getNameFallback();
	}
	
	
	
	
	public String getLongText()
	{
		return getDescriptionFallback();
	}	
	
	
	
	
	public String getExtraText()
	{
		return null;
	}

	
	
	
	public String getHint()
	{
		return null;
	}
	

	
	
	public int getIndex()
	{
		return getNumber();
	}	

	
	
	
	protected static int defaultNumber()
	{
		// Returns -1, the same marker as noValue.
		return noValue;
	}

	
	
	
	protected static String emptyText()
	{
		// Empty-string fallback for names, descriptions and hidden titles.
		return "";
	}
	
	
	
	
	@Override
	public void scale()
	{
		Dimension size = computeSize();
		
		// Nothing is resized when the class has no base size.
		if(size == null) return; 
        
        setPreferredSize(size);

        setSize(size);
        
        applyFont();
	}
	

	
	
	/**
	 * Returns the unscaled size of the component.
	 * 
	 * @return Null if a component does not have size defined.
	 * 
	 */
	public Dimension getBaseSize()
	{
    	return LayoutUtil.sizeOf(getClass());
	}
    
    
    
    
    public Insets getModuleInsets()
    {
    	return LayoutUtil.insetsOf(this);
    }
    
    
    
    
    protected Dimension computeSize()
    {
    	Dimension size = getBaseSize();

        if(size == null) return null;
        
        // The base size is scaled first and the insets are added unscaled. Example: a scaled
        // 150x60 with insets of 2 on every side gives 154x64.
        Dimension scaledSize = Scaling.scaleSize(size);
        
        Insets inset = getModuleInsets();
        
        scaledSize.width = scaledSize.width + inset.left + inset.right;

        scaledSize.height= scaledSize.height + inset.top + inset.bottom;

    	return scaledSize;
    }
    
    
    
    
	protected final void applyFont()
	{
        String fontName = getFontName();
        
        String weight = getFontWeight();
        
        String style = String.valueOf(getFontStyle());
		    
	    // Name, weight and numeric style are joined with no separator before Font.decode parses
	    // them.
	    Font font = Font.decode(fontName + "" + weight + "" + style);
	    
	    setFont(font);
	}
	

	
	
	protected final int getFontStyle()
	{
		return LayoutUtil.styleOf(getClass());
	}
	

	
	
	protected final int getFontSize()
	{
		return LayoutUtil.fontSizeOf(getClass());
	}

	
	
	
    protected final String getFontName()
    {
        return LayoutUtil.fontName();
    }
	
    
    
    
	protected final String getFontWeight()
	{
		return LayoutUtil.weightOf(getClass());
	}

		
	
	
	@Override
	public Shape getShape()
	{
		Border border = getBorder();
		
		// Without a DefaultBorder, the outline is the bounds shrunk by one pixel, so a stroked
		// rectangle stays inside the component.
		if(border instanceof DefaultBorder)
		{
			return ((DefaultBorder) border).getOutline();
		}
		else
		{
			return new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
	
	
	
	
	@Override
	public void paint(Graphics graphics)
	{
		try
		{
			// A subclass clip area is intersected with the current clip, so painting stays inside
			// both. getClipArea returns null here, which leaves the clip untouched.
			Area clip = getClipArea();
			
			try
			{
				if(clip != null)
				{
					clip.intersect(new Area(graphics.getClipBounds()));
			        
			    	graphics.setClip(clip);
				}
			}
			catch(Exception clipEx)
			{
				// Rethrown to the outer handler, which logs it.
				throw clipEx;
			}
			
	        super.paint(graphics);
		}
		catch(Exception e)
		{
			// Any exception during clipping or painting is logged with the module name instead of
			// propagating; that paint pass is then left incomplete.
			logger.error(strings[17] + getName(), e);
		}
	}	

	
	
	
    @Override
    public void paintModuleBorder(Graphics g) 
    {
    	Border border = getBorder();
    	
    	// Only a DefaultBorder is painted here; other borders are skipped. The Graphics must be a
    	// Graphics2D for the cast.
    	if(border instanceof DefaultBorder)
    	{
        	((DefaultBorder)border).paintBorderOn((Graphics2D)g);
    	}
    }


    
    
    /**
     * Returns null if the component does not have any clip area.
     */
    @Override
    public Area getClipArea()
	{
		return null;
	}
	
	

	
	@Override
    public AccessibleContext getAccessibleContext()
    {
    	// The accessible name is set once, on first creation. The description is rebuilt on every
    	// call from the bean properties of this module and its model.
    	if(accessibleContext == null)
    	{
    		accessibleContext = super.getAccessibleContext();
    		
    		accessibleContext.setAccessibleName(getShortDescription());
    	}
    	
    	Set<String> allProps = BeanPropertyCollector.collectObjectProperties(this);
    	
    	allProps.addAll(BeanPropertyCollector.collectObjectProperties(hwModel));
    	
    	accessibleContext.setAccessibleDescription(allProps.toString());
    	
    	return accessibleContext;
    }
	
	
	
	
	@Override
	public ViewHandle getViewHandle()
	{
		// The base handle type is null, so the view handle is null unless getHandleType is
		// overridden.
		return getHandleType();
	}
}
