/*
 * Draws one antenna's group of module units as a selectable, clip-shaped toggle button in an
 * equipment view, and links that group to selection, highlighting, property display and popup
 * menus. A unit belongs to the button's view only when its detected antenna is the same object as
 * the button's antenna, and most methods filter the shared unit list that way. Pressing the button
 * records it as the cabinet's selection and sends a message through a single GUI listener.
 * Incoming messages recompute the highlight by visiting the cabinet's selected object. Painting
 * clips to a cornerless outline, fills a background chosen from edit mode, connection and state,
 * and overlays a warning icon.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertyListener;
import com.nokia.em.bts.common.view.properties.PropertyMask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;
import com.jalsalor.laf.util.NetUtils;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * Subclasses must supply the property actions, the property header and the popup display; this
 * class also acts as its own visitor, so each visit overload answers whether the visited object is
 * related to this button's antenna.
 */
public abstract class UnitGroupButton extends JToggleButton
                                      implements Visitable,
                                                 MouseListener,
                                                 GUIEventMediator,
                                                 Highlightable,
                                                 ActionListener,
                                                 PropertyListener,
                                                 Lockable,
                                                 Scalable,
                                                 Clipable,
                                                 Rackable,
                                                 Visitor {
    /**
     * The bundle is static and shared by all instances, which is why the static nested listeners
     * below can read strings from it.
     */
    protected static final ResourceBundle myRB =
                          I18n.getI18n().getBundle( UnitGroupButton.class );
    /**
     * These four actions are shared by every popup menu of one button, so enabling or disabling
     * one of them changes every menu item built from it.
     */
    protected GuiAction myAntennaRetDialogAction  = new GuiAction( ActionID.TILT_SETTINGS, null, 2 );
    protected GuiAction myRETAndMHAInfoAction     = new GuiAction( ActionID.SITE_RET_MHA, null, 2 );
    protected GuiAction myAntennaRaeDialogAction  = new GuiAction( ActionID.RAE_SETTINGS, null, 2 );
    protected GuiAction myResetRAEAction          = new GuiAction( ActionID.RESET_RAE_MODULE, null, 2 );
    private static final long serialVersionUID = 1L;
	/**
	 * Used as the MHA title in the property labels when the MHA type or variant is not usable.
	 */
	public static final String MHA_NAME = "MHA";
	public static final String RET_NAME = "RET";
    /**
     * Compared by identity with each unit's detected antenna in most filters, but by equals in
     * getLostUnits and visit(AntennaButton).
     */
    protected AntennaModel myAntenna;
    protected ModuleCabinet myCabinet = null;
    protected GUIEventMediator myGUIListener = null;
    /**
     * Read by doPaintBackgroud to choose the highlight colour; set only through the setHighlighted
     * methods.
     */
    protected boolean myHiglighted = false;
    protected Logger myLogger = Logger.getLogger( getClass() );
    /**
     * Reset to the current component bounds by initRect before each background paint, and used for
     * the gradient end points.
     */
    protected Rectangle myRect = new Rectangle();
    protected JPopupMenu mySinglePopup = null;       
    protected JPopupMenu myHelpPopup = null;
    protected JPopupMenu myMultiPopup = null;
    protected GuiAction myRemoveUnitAction = new GuiAction( ActionID.REMOVE_FAILED_UNIT, null, 2 );
    protected GuiAction myRemoveUnitsAction = new GuiAction( ActionID.REMOVE_FAILED_UNITS, null, 2 );
    protected GuiAction myHelpAction = new GuiAction( ActionID.EQVIEW_HELP, null, 2 );
    protected int myStatus = 0;
    protected UnitComparator myUnitComparator = new UnitComparator();
    /**
     * Holds the caller's own list once setUnits runs; getUnitCount and isImmutable treat null as
     * empty, while the filters iterate it directly.
     */
    protected List<ModuleUnit> myUnits;
    private SaiComparator mySaiComparator = new SaiComparator();
    /**
     * Recomputed on every doPaintWarningIcon call: set false first, then true if any unit on this
     * antenna qualifies for a warning.
     */
    protected boolean isPrintWarning;
 	 
    /**
     * The constructor builds the popups before storing the units, then attaches itself as both
     * mouse and action listener. The border draws its top highlight one pixel in from each side,
     * and scale fixes the size from the shared size table.
     */
    public UnitGroupButton( ModuleCabinet cabinet, List<ModuleUnit> units, AntennaModel antenna ) {        
        super();
        myUnits = new ArrayList<ModuleUnit>();
        myAntenna = antenna;
        myCabinet = cabinet;
        initPopupMenus();
        setUnits( units );
        addMouseListener( this );
        addActionListener( this );
        setOpaque( false );
        setBorder( new EqBorder() {

            @Override
            protected void paintTopHighlight( Graphics2D g ) {
                // For a button 100 pixels wide the highlight runs along y 1 from x 1 to x 98.
                g.drawLine( 1, 1, myButton.getWidth() - 2, 1 );
            }            

        });
        
        scale();
    }

    /**
     * Double dispatch: the visitor's overload for UnitGroupButton receives this button, the type
     * code and the argument.
     */
    public Object accept( Visitor visitor, int type, Object arg ) {
        return visitor.visit( this, type, arg );
    }
    
    /**
     * Only a change to selected updates the cabinet's selection; the message goes out with type 1
     * when selected and 2 when not, so listeners see both transitions.
     */
    public void actionPerformed( ActionEvent e ) {
        if (isSelected()) {
            myCabinet.setSelected(this);
        }
        sendGUIMessage( this,
                        null,
                        1,
                        isSelected() ? 1 : 2);
    }
    public Object getAntenna() {
        return  myAntenna;
    }
    
    public void setAntenna(AntennaModel antenna){
    	myAntenna = antenna;
    }
    
    public ModuleCabinet getCabinet() {
        return  myCabinet;
    }
    
    /**
     * The returned area is changed in place by paint, so it must be a fresh object on each call.
     */
    public Area getClip() {
        return Tools.getClipCornerless( this );
    }

    public int getNumber()
    {
        return myAntenna.getNumber();
    }
    
    /**
     * Returns 1 when the group is editable and 0 when immutable; doPaintBackgroud and isEnabled
     * branch on this value.
     */
    public int getPaintMode() {
        return isEditable() ? 1 : 0;
    }

    public Rack getRack() {
        return null;
    }
    
    /**
     * The inner shape is inset by one pixel on every side: a 50 by 20 button gives a rectangle at
     * 1,1 sized 48 by 18.
     */
    public Shape getShapeInner() {
        return new Rectangle(1, 1, getWidth() - 2, getHeight() - 2);
    }

    /**
     * A null unit list counts as zero units.
     */
    public synchronized int getUnitCount() {
        if (myUnits == null) {
            return 0;
        }
        return myUnits.size();
    }

    public synchronized List<ModuleUnit> getUnits() {
        return myUnits;
    }

    /**
     * Linear search over the units on this antenna for the first one whose hardware model id
     * equals id; units without a hardware model are skipped and null is returned when none
     * matches.
     */
    public ModuleUnit getUnit(int id){
        Iterator<ModuleUnit> iterator = getUnits().iterator();
        while (iterator.hasNext()) {
        	ModuleUnit module = iterator.next();
        	 if(myAntenna==module.getDetectedAntenna()){
                 UnitModel unit = module.getHwModel();
                 if (unit != null && id==unit.getId()) {
                     return module;
                 }
             }
		
        }
         return null;

    }
    public synchronized boolean hasUnits() {
        return getUnitCount() > 0;
    }
        
    public boolean isEditable() {
        return !isImmutable();
    }
    
    public boolean isHighlighted() {
        return myHiglighted;
    }

    /**
     * Only the first unit decides; with no units the group counts as immutable, so it paints in
     * mode 0 and isEditable returns false.
     */
    public boolean isImmutable() {
        if (myUnits != null && myUnits.size() > 0) {
            return myUnits.get(0).isImmutable();
        } 
        return true; 
    }

	/**
	 * Locked needs both a locked cabinet and Tools.isUp on the button's model; with no cabinet the
	 * button is never locked.
	 */
	public boolean isLocked() {
        ModuleCabinet cab = getCabinet();
		if (cab != null) {
       	    return (cab.isLocked() && Tools.isUp(getModel()));
		}
		return false;
	}

    public void mouseClicked( MouseEvent e ) {
    }

    public void mouseEntered( MouseEvent e ) {
    }

    public void mouseExited( MouseEvent e ) {
    }

    /**
     * Popup triggers arrive on press on some platforms and on release on others, so both events
     * take the same path.
     */
    public void mousePressed( MouseEvent e ) {
        mouseReleased( e );
    }

    public void mouseReleased( MouseEvent e ) {
        // On a popup trigger the button selects itself, takes focus and announces selection before
        // the menu opens, so listeners update first.
        if ( e.isPopupTrigger() ) {
            setSelected( true );
            requestFocusInWindow();
            sendGUIMessage( this,
                            null,
                            1,
                            1);
            showPopupMenu( e );
        }
    }

    /**
     * Highlighting is recomputed for every message that isGuiOperation accepts, including this
     * button's own messages; only after that are its own messages ignored.
     */
    public void objectChanged( Object from, GUIMessage msg ) {
        if ( isGuiOperation( msg ) ) {
            updateHighlightedState();
        }
        
        if ( msg.getSource() == this || from == this ) {
            return;
        }

        // A message of type 1, 4 or 11 from another object clears this button's selection and
        // repaints it.
        switch ( msg.getMessageType() ) {
            case 1:
            case 4:
            case 11:
                setSelected( false );
                repaint();
                break;
        }
    }

    /**
     * Detaches the listeners this button registered on itself and drops the GUI listener before
     * removing child components.
     */
    public void objectDestructed() {
        removeMouseListener( this );
        removeActionListener( this );
        removeGUIListener();
        removeAll();
    }
    
    /**
     * The cornerless clip is intersected with the current clip bounds, so painting stays inside
     * both the repaint region and the rounded outline.
     */
    public void paint( Graphics g ) {
        Area area = getClip();
        if ( area != null ) {
            area.intersect( new Area( g.getClipBounds() ) );
            g.setClip( area );
        }
        super.paint( g );
    }
    
    /**
     * The base doPaintComponent returns true, so the standard toggle button painting is skipped; a
     * subclass that returns false falls back to it.
     */
    public void paintComponent( Graphics g ) {
        Graphics2D grp = (Graphics2D)g;
        if ( doPaintComponent( grp ) == false ) {
            super.paintComponent( grp );
        }        
    }
    
    /**
     * Events that isEnabled rejects are dropped here and never reach any listener, so a
     * disconnected or locked button ignores all input.
     */
    public void processEvent( AWTEvent e ) {
        if ( isEnabled( e ) ) {
            super.processEvent( e );
        } 
    }

    public abstract void propertyActions( PropertiesActions actions );
    
    public abstract String propertyHeader();

    /**
     * Labels are added only when hasPropertyLabels passes. The unit list itself is sorted in
     * place, which also changes the order seen through getUnits. If no unit carries an antenna
     * line device model, nothing is added. addedUnits records units already shown as siblings of a
     * physical device, so each appears once.
     */
    public void propertyLabels( PropertiesLabels labels ) {
        if ( hasPropertyLabels( labels ) ) {
            if ( myUnits != null && !myUnits.isEmpty() ) {
                Collections.sort( myUnits, myUnitComparator );
                List<AntennaLineDeviceModel> sais = getSais(myUnits);
                if(sais.isEmpty()) {
                    return;
                }
                List<ModuleUnit> addedUnits = new ArrayList<ModuleUnit>();
                Iterator<ModuleUnit> iterator = myUnits.iterator();
                while (iterator.hasNext()) {
                  
                	ModuleUnit module = iterator.next();
                	
                	if(myAntenna==module.getDetectedAntenna()){
                		UnitModel unit = module.getHwModel();
                         
                         // A unit already shown as a sibling of an earlier MHA or RET is skipped
                         // here.
                         if (!addedUnits.contains(module)) {
                             // Modeless MHAs are skipped; the title key joins serial number,
                             // product code and manufacturer, in that order.
                             if (module instanceof ModuleMHA) {
                                 if(((ModuleMHA)module).isModeless())
                                	 continue;
                                 MHAModel mhaModel = (MHAModel)unit;
                                 String id = mhaModel.getSerialNumber() + mhaModel.getProductCode() + mhaModel.getManufacturer();
                                 String type = mhaModel.getMHAType();
                                 String variant = mhaModel.getMHAVariant();
                                 // The type must be non-blank and not "Other", and the variant
                                 // non-blank and not "Coreasset_Unknown"; type "A" with variant
                                 // "B" gives the title "AB", while a blank variant gives "MHA".
                                 boolean isTypeValid = (type != null && !"".equals(type.trim()) &&
										 	  !type.trim().equals("Other"));
                                 boolean isVariantValid = variant != null && !"".equals(variant.trim())
                            		 					&& !variant.trim().equals("Coreasset_Unknown");
								if(isTypeValid && isVariantValid)
                             	{
                                 	labels.addTitle(id, (type+variant).trim());
                             	}
                             	else
                             	{
                                 	labels.addTitle(id, MHA_NAME);
                             	}
                                 ((ModuleMHA)module).getPropertyLabelsUnitGroup(labels);                                 
                                 // The LNAs sharing this MHA's serial number, product code and
                                 // manufacturer follow it directly and are marked as added.
                                 List<ModuleUnit> lnas = getLNAsOfSameMHA(module);
                                 getSamePhysicalUnitPropertyLabel(labels, lnas, addedUnits);
                             }else if (module instanceof ModuleTiltImpl) {
                            	 // Modeless tilt units are skipped like modeless MHAs.
                            	 ModuleTiltImpl tilt = (ModuleTiltImpl)module;
                            	 if(tilt.isModeless())
                            		 continue;
                            	 propertyLabelsForRet(tilt, labels, addedUnits);
                             } else {
                                 // Any other unit type adds its own labels without grouping.
                                 module.getPropertyLabelsUnitGroup( labels );
                             }
                         }                      
                	
                	}
                		
                }                
            }
        }
    }
    
    /**
     * The enabled state and the tooltip key both follow isRetUsable, so a disabled action shows
     * the reason text.
     */
    public void updateRETSettingsButton() {     
		boolean enable = isRetUsable();
		myAntennaRetDialogAction.setEnabled(enable);
		if(enable)
		{
			myAntennaRetDialogAction.setTooltipText(myRB.getString("AntennaRetDialogAction_ToolTipText"));
		}
		else
		{
			myAntennaRetDialogAction.setTooltipText(myRB.getString("AntennaRetDialogAction_NoRetsRule_disabledToolTip"));
		}
    }
    
    /**
     * Updates the RET settings action and, where it is offered, the reset RAE action: reset is
     * enabled while some RAE detected on this antenna allows resetting.
     */
    public void updateTiltSettingsButtons() {
        updateRETSettingsButton();
        if (isResetRAEActionNeeded()) {
            boolean enable = false;
            for (ModuleUnit unit : getUnitsDetectedOnCurrentAntenna()) {
                // hasModel is checked before the cast, so RAE units without a hardware model never
                // enable the reset action.
                if (unit instanceof ModuleRaeImpl && unit.hasModel()
                        && ((RAEModel) unit.getHwModel()).isResettingAllowed()) {
                    enable = true;
                    break;
                }
            }
            myResetRAEAction.setEnabled(enable);
        }
    }

    /**
     * @return whether the reset RAE action is offered: on TD-LTE, when an RAE is detected on this
     *         antenna
     */
    protected boolean isResetRAEActionNeeded() {
        // The product check runs first, so on other products the units are never scanned.
        if (!ProductInfo.isTDLTE()) {
            return false;
        }
        for (ModuleUnit unit : getUnitsDetectedOnCurrentAntenna()) {
            if (unit instanceof ModuleRaeImpl) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the reset RAE action to the property actions where it is offered.
     */
    protected void addResetRAEButton(PropertiesActions panel) {
        if (isResetRAEActionNeeded()) {
            panel.addAction(myResetRAEAction);
        }
    }

    /**
     * @return the button's units that were detected on this button's antenna
     */
    protected synchronized List<ModuleUnit> getUnitsDetectedOnCurrentAntenna() {
        // Builds a new list on each call; a null unit list yields an empty one, and the match is
        // by identity with this button's antenna.
        List<ModuleUnit> detected = new ArrayList<ModuleUnit>();
        if (myUnits != null) {
            for (ModuleUnit unit : myUnits) {
                if (unit.getDetectedAntenna() == myAntenna) {
                    detected.add(unit);
                }
            }
        }
        return detected;
    }

    /**
     * @return the id of the button's antenna
     */
    public String getAntId() {
        return myAntenna.getAntId();
    }

    /**
     * The title key joins manufacturer, serial number and product code, an order different from
     * the MHA key above.
     */
    private void propertyLabelsForRet(ModuleTiltImpl unit, PropertiesLabels labels, List<ModuleUnit> addedUnits) {
    	TiltModel tiltModel = unit.getHwModel();
    	String id = tiltModel.getManufacturer() + tiltModel.getSerialNumber() + tiltModel.getProductCode();
    	if(tiltModel.isSubUnit()){
    		// title marks the unit as part of a multi-antenna RET
    		labels.addTitle(id, myRB.getString("RetProperties.MultiAntennaRet_Text"));
    	}
    	// own properties first, then those of the other sub units
    	 unit.getPropertyLabelsUnitGroup(labels);
    	 // Other tilt units of the same multi-antenna device follow this one and are marked as
    	 // added.
    	 List<ModuleUnit> subunits = getSameMultiAntennaRET(unit);
    	 getSamePhysicalUnitPropertyLabel(labels, subunits, addedUnits);
	}

	/**
	 * Every sibling is marked as added even when detected on another antenna, so the main loop
	 * never shows it, but labels are added only for siblings on this antenna; a null or empty list
	 * does nothing.
	 */
	private void getSamePhysicalUnitPropertyLabel(PropertiesLabels labels, List<ModuleUnit> subunits,
			List<ModuleUnit> addedUnits) {
		if(subunits != null && subunits.size() > 0){
			for (ModuleUnit subunit : subunits) {
				 addedUnits.add(subunit);
				 if(myAntenna == subunit.getDetectedAntenna()){
					 subunit.getPropertyLabelsUnitGroup(labels);
				 }
			}
		}
	}
	
    public PropertyMask propertyMask() {
        return null;
    }

    public void propertyMessage(PropertiesMessage message) {
    }
    
    /**
     * A modeless cabinet never has RET usable; otherwise the cabinet's hardware model decides.
     */
    public boolean isRetUsable(){
    	if(getCabinet().isModeless())
    		return false;
        return getCabinet().getHwModel().isRetUsable();
    }
    
    public void removeGUIListener() {
        myGUIListener = null;
    }
    
    public boolean removeUnit(ModuleUnit unit) {
        return myUnits.remove(unit);
    }
    
    /**
     * The size is looked up by UnitGroupButton.class, so every subclass gets the same preferred
     * and current size.
     */
    public void scale() {
        Dimension dim = SizeUtils.getPreferredSize( UnitGroupButton.class );
        setPreferredSize( dim );
        setSize( dim );
    }
    
    /**
     * Only one listener is kept; without one the message is dropped, but it is still returned to
     * the caller.
     */
    public GUIMessage sendGUIMessage( GUIMessage msg ) {
        if ( myGUIListener != null ) {
            myGUIListener.objectChanged( this, msg );                
        }
        return msg;
    }
    
    public GUIMessage sendGUIMessage( Object from, Object to, int toType, int msgType ) {
        GUIMessage msg = new GUIMessage( from, to, toType, msgType );
        return sendGUIMessage( msg );
    }
    
    public void setGUIListener( GUIEventMediator listener ) {
        myGUIListener = listener;
    }
    
    public void setHighlighted( boolean highlight ) {        
        myHiglighted = highlight;
    }
    
    /**
     * With no antenna the highlight is left as it was; updateHighlightedState clears it before
     * calling this, so the result is then unhighlighted.
     */
    public void setHighlighted( Object selectedObject, int arg ) {        
        if( hasModel() ) {
            setHighlighted( isUsedBy( selectedObject, arg ) );
        }
    }
    
    /**
     * Stores the caller's list itself, so later changes made by either side are seen by both.
     */
    public synchronized void setUnits( List<ModuleUnit> units ) {
        myUnits = units;
    }

    public abstract void showPopupMenu( MouseEvent e );
    
    /**
     * For type 1 the button relates to an antenna button showing an equal antenna; any other type
     * returns null, which isUsedBy reads as false.
     */
    public Object visit( AntennaButton target, int type, Object arg ) {
        if ( type == 1 ) {
            return myAntenna.equals( ( target ).getAntennaModel() );
        }
        return null;
    }
    
    public Object visit( EqArea target, int type, Object arg ) {
        return null;
    }
    
    public Object visit( ModuleCabinet target, int type, Object arg ) {
        return null;
    }

    public Object visit( ModuleCell target, int type, Object arg ) {
        return null;
    }

    public Object visit( ModuleCellGroup target, int type, Object arg ) {
        return null;
    }

    public Object visit( ModuleFHA target, int type, Object arg ) {
        return null;
    }

    public Object visit( ModuleGPS target, int type, Object arg ) {
        return null;
    }

    public Object visit( ModuleMHA target, int type, Object arg ) {
        return null;
    }

    /**
     * For type 1 a radio relates when its hardware model lists this button's antenna.
     */
    public Object visit( ModuleRadio target, int type, Object arg ) {
        if ( type == 1 ) {        
            return target.getHwModel() != null &&
                   target.getHwModel().getAntennas().contains( getAntenna() );
        } 
        return null;
    }

    public Object visit( ModuleRasImpl target, int type, Object arg ) {
        return null;
    }    

    public Object visit( ModuleRaeImpl target, int type, Object arg ) {
        return null;
    }

    public Object visit( ModuleSFNANT target, int type, Object arg ) {
        return null;
    }

    public Object visit( ModuleSite target, int type, Object arg ) {
        return null;
    }

    /**
     * For type 1 the antenna's owner must exist and report a connection to the target's hardware
     * model; the FSP and FHS overloads below follow the same rule.
     */
    public Object visit( ModuleSystem target, int type, Object arg ) {
        if ( type == 1 ) {
            return target.hasModel() && myAntenna.getOwner() != null &&
                   myAntenna.getOwner().isConnectedToSpecifyFSM( target.getHwModel() );
        }
        return null;
    }    

	public Object visit(ModuleFSP target, int type, Object arg) {
		if (type == 1) {
			return myAntenna.getOwner() != null && 
		            target.hasModel() && myAntenna.getOwner().isConnectedToSpecifyFSP(
		                    target.getHwModel());
		}

		return null;
	}    
    
	public Object visit(ModuleFHS target, int type, Object arg) {
		if (type == 1) {
			return myAntenna.getOwner() != null &&
		            target.hasModel() && myAntenna.getOwner().isConnectedToSpecifyFHS(
		                    target.getHwModel());
		}

		return null;
	}

    public Object visit( ModuleSystemSubTRS target, int type, Object arg ) {
        return null;
    }

    /**
     * Unlike the other overloads, the type code is ignored: a tilt unit relates when its hardware
     * model id matches a unit of this group detected on this antenna.
     */
    public Object visit( ModuleTiltImpl target, int type, Object arg ) {
    	 if ( target.getHwModel() == null) {
             return null;
    	 }
    	 
    	 return getUnit((((UnitModel)target.getHwModel()).getId()))!=null;
    	 
    }
    
    public Object visit(UnitGroupButton target, int type, Object arg) {
    	return null;
    }
    
    /**
     * Looks up the "swing" localizer and localizes this component with the class bundle.
     */
    protected void doLocalization() {
        Localizer myLocalizer = LocalizerRegistry.lookup( "swing" );
        myLocalizer.setResourceBundle( myRB );
        myLocalizer.localizeObject( this );
    }
    
    /**
     * Mode 1 paints a solid fill, mode 0 a gradient. In mode 0 the disconnected colours win over
     * the down state, which wins over the highlight. The return value is 1 for the down or
     * highlighted cases in mode 0 and 0 otherwise.
     */
    protected int doPaintBackgroud( Graphics2D g ) {
        initRect();
        int mode = getPaintMode();
        if ( mode == 1 ) { //editable
            if ( EqObject.isDisconnected() && !isEditable() ) {
                drawBackSolid( g, EqColors.C_B_DISCONNECTED );
                return 0;
            }
            if ( myHiglighted ) {
                drawBackSolid( g, EqColors.C_B_TOP_HIGH );
            } else {
                drawBackSolid( g, EqColors.C_B_EDITABLE );
            }
        } else if(mode == 0) {
            if ( EqObject.isDisconnected() ) {
                drawBackGradient( g, EqColors.C_B_TOP_U_LOST, EqColors.C_B_BOT_U_LOST );
                return 0;
            }
            if ( Tools.isDown( getModel() ) ) {
                drawBackGradient( g, EqColors.C_B_TOP_D, EqColors.C_B_BOT_D );
              return 1;
            }    
            if ( myHiglighted ) {
                drawBackSolid( g, EqColors.C_B_TOP_HIGH );
                return 1;
            }
            drawBackGradient( g, EqColors.C_B_TOP_U, EqColors.C_B_BOT_U );
        }
        return 0;      
    }

    /**
     * The background is painted first so the focus mark, sized from the fill outline's bounds,
     * lands on top; returning true suppresses the default painting.
     */
    protected boolean doPaintComponent( Graphics2D g ) {        
        doPaintBackgroud( g );
        Tools.paintFocus( this, g, NetUtils.getOutlineForFill(this).getBounds() );
        return true;
    }

    /**
     * Centres the icon: a 40 pixel wide button and a 16 pixel icon give x 12; integer division
     * drops any odd pixel.
     */
    protected Point getIconPosition( Icon icon ) {
        Point myPoint = new Point();          
        myPoint.x = ( getWidth() - icon.getIconWidth() ) / 2;
        myPoint.y = ( getHeight() - icon.getIconHeight() ) /2 ;
        return  myPoint;
    }
    
    /**
     * The tilt error code attribute is parsed into error headers; any header or missing data in
     * the tilt model marks the unit.
     */
    private boolean hasTiltErrorCodeOrMissingData(ModuleUnit unit){
    	
    	if(unit != null && unit instanceof ModuleTiltImpl){    	     
    	    String strError = ((ModuleTiltImpl)unit).getModelObject().getCustomAttributeValue( "AntennaTiltErrorCode" );
    	    List<String> errors = ModuleTiltProperties.getErrorHeaders(strError);
    	    boolean hasMissingData = ((ModuleTiltImpl)unit).getHwModel().hasMissingData();
    	    if(errors.size() > 0 || hasMissingData){
    	    	return true;
    	    } 
    	}
    	return false;
    }
    
    /**
     * Without the warning icon resource nothing is painted and isPrintWarning stays false.
     */
    protected void doPaintWarningIcon( Graphics2D g ) {
    	
    	isPrintWarning = false;
    	
        Icon icon = myRB.getImageIcon("WarningLabelSmall_Icon");
        
        if ( icon == null ) {
            return;
        }
        
        Point p = getIconPosition( icon );
        
        // The icon is painted at the same spot once for each qualifying unit on this antenna, so
        // several warnings overlap into one.
        Iterator<ModuleUnit> iterator = myUnits.iterator();
        while (iterator.hasNext()) {
          
        	ModuleUnit module = iterator.next();
        	
        	// warn on bad working or software state, missing unit or tilt errors
        	if(myAntenna==module.getDetectedAntenna() &&
        			((module.hasModel() && (module.getHwModel().getWorkingState() == 54 ||
        			module.getHwModel().getWorkingState() == 53 ||
        			module.getHwModel().getSWState() != 39 ||
        			hasTiltErrorCodeOrMissingData(module))) ||
        			!module.exists())){
        		
        		 isPrintWarning = true;
        		 
        		 if ( EqObject.isDisconnected() && !isEditable() ) {
                     icon = getDisabledIcon();
                 } else {
                     icon.paintIcon( this, g, p.x + getIconOffset(), p.y );
                 }
        	}
        	
        }                    
    }

    /**
     * Subclasses override this to shift the warning icon horizontally from the centred position.
     */
    protected int getIconOffset() {
        return 0;
    }

    /**
     * The gradient runs vertically from the top to the bottom of myRect and repeats, so initRect
     * must run first; the previous paint is restored afterwards.
     */
    protected void drawBackGradient( Graphics2D g, Color c1, Color c2 ) {
        GradientPaint paint = new GradientPaint( myRect.x, 
                                                 myRect.y, 
                                                 c1, 
                                                 myRect.x, 
                                                 myRect.y + myRect.height, 
                                                 c2, 
                                                 true );
        Paint paintOld = g.getPaint();
        g.setPaint( paint );
        g.fill( getShapeInner() );
        g.setPaint( paintOld );
    }
    
    /**
     * Unlike drawBackGradient, the colour set here is left on the graphics context.
     */
    protected void drawBackSolid( Graphics2D g, Color c1 ) {
        g.setColor( c1 );
        g.fill( getShapeInner() );
    }
    
    /**
     * Matches every other unit in the list with equal serial number, product code and
     * manufacturer, without checking its type or antenna.
     */
    protected List<ModuleUnit> getLNAsOfSameMHA(ModuleUnit original){
        List<ModuleUnit> units = new ArrayList<ModuleUnit>();
        Iterator<ModuleUnit> iterator = myUnits.iterator();
        while(iterator.hasNext()){
        	ModuleUnit unit = iterator.next();
       
            if(unit.equals(original) || !unit.getSerialNumber().equals(original.getSerialNumber()) ||
               !unit.getProductCode().equals(original.getProductCode()) ||
               !unit.getManufacturer().equals(original.getManufacturer())){
                continue;
            }
            units.add(unit); 
        }
        return units;
    }
    
    /**
     * Collects the other tilt units whose model reports the same multi-antenna device as the
     * original's tilt model.
     */
    protected List<ModuleUnit> getSameMultiAntennaRET(ModuleUnit original){
        List<ModuleUnit> units = new ArrayList<ModuleUnit>();
        Iterator<ModuleUnit> iterator = myUnits.iterator();
        while(iterator.hasNext()){
        	ModuleUnit unit = iterator.next();
       
            if(unit.equals(original) || !(unit instanceof ModuleTiltImpl)){
                continue;
            }
            TiltModel tiltModel = (TiltModel) unit.getHwModel();
            if(tiltModel.isSameMultiAntennaDevice( (TiltModel)original.getHwModel())){
            	units.add(unit);
            }
           
        }
        return units;
    }
    
    /**
     * When multi-antenna RET is supported, lost units are grouped by manufacturer, product code
     * and serial number in first-seen order. A group of antenna devices is removed unless its size
     * equals the count of physical same units reported by its first member: for a device with
     * three sub units of which only two are lost, both are removed.
     */
    protected synchronized List<ModuleUnit> getLostUnitsExcludeMismatchUnits() {
    	
    	 List<ModuleUnit> tilt = getLostUnits();
    	 if(!Tools.isMultiAntennaRETSupported()){
    		 return tilt;
    	 }
         Map<String, List<ModuleUnit>> myLostUnitsMap = new LinkedHashMap<String, List<ModuleUnit>>();
         
         Iterator<ModuleUnit> iterator = tilt.iterator();
         while (iterator.hasNext()) {
        	 ModuleUnit unit = iterator.next();
        	 String key = unit.getManufacturer() + unit.getProductCode() + unit.getSerialNumber();
             List aldMapList = (List)myLostUnitsMap
                     .get(key);
             if (aldMapList == null) {
                 aldMapList = new ArrayList();
                 
             }
             aldMapList.add(unit);
             myLostUnitsMap.put(key, aldMapList);
                 
         }
         
         if(myLostUnitsMap != null){
        	 Iterator<String> it = myLostUnitsMap.keySet().iterator();
       
        	 while(it.hasNext()){
        		 String key = it.next();
        		 List<ModuleUnit> value = myLostUnitsMap.get(key);
        		 ModuleUnit unit = value.get(0);
        		 if(unit instanceof ModuleAntennaDevice){
        			 if(value.size() != ((ModuleAntennaDevice)unit).getHwModel().getAllPhyscialSameUnits().size())
                		 tilt.removeAll(value);
        		 }
        		
        	 }
         }
         
        return tilt;
    }
    
    /**
     * Lost units on this antenna, matched with equals rather than identity.
     */
    protected synchronized List<ModuleUnit> getLostUnits( ) {
        List<ModuleUnit> result = new ArrayList<ModuleUnit>();
        Iterator iterator = myUnits.iterator();
        while (iterator.hasNext()) {
            ModuleUnit entry = (ModuleUnit)iterator.next();
            if (entry.isLost() && myAntenna.equals(entry.getDetectedAntenna() )) {
                result.add(entry);
            }
        }
        return result;
    }
    
    /**
     * Collects the antenna line device models of the units in the button's list, sorted with the
     * SAI comparator.
     */
    protected List<AntennaLineDeviceModel> getSais(List units) {
        List<AntennaLineDeviceModel> sais = new ArrayList<AntennaLineDeviceModel>();
        Iterator<ModuleUnit> iterator2 = myUnits.iterator();
        while (iterator2.hasNext()) {
        	ModuleUnit sai = iterator2.next();
            if(sai.getHwModel() instanceof AntennaLineDeviceModel) {
                sais.add((AntennaLineDeviceModel)sai.getHwModel());
            }
        }
        Collections.sort(sais, mySaiComparator);
        return sais;
    }
    
    /**
     * Labels need a connected view, at least one unit and a non-null target.
     */
    protected boolean hasPropertyLabels( PropertiesLabels labels ) {
        return EqObject.isConnected() && getUnitCount() > 0 && labels != null;
    }
    
    protected void initRect() {
        myRect.setBounds( 0, 0, getWidth(), getHeight() );
    }

    
    
    /**
     * Disconnected or locked drops every event. In editable mode only mouse enter, move and exit
     * pass, while all other focus, mouse and key events are blocked, so a press is ignored. In
     * mode 0 every event passes.
     */
    protected boolean isEnabled( AWTEvent e ) {
        if ( EqObject.isDisconnected() ) {
            return false;
        } 
        if ( isLocked() ) {
        	return false;
        }
        if ( getPaintMode() == 1 ) {
            if ( ( e.getID() == MouseEvent.MOUSE_ENTERED || 
                   e.getID() == MouseEvent.MOUSE_MOVED || 
                   e.getID() == MouseEvent.MOUSE_EXITED ) ) {
                return true;
            } 
            if ( e instanceof FocusEvent ||
                 e instanceof MouseEvent ||
                 e instanceof KeyEvent ) {
                return false;                    
            } 
        }
        return true;                   
    }
    
    /**
     * Final so every subclass consults the same global flag before showing a popup.
     */
    protected final boolean popupMenuAllowed() {
        return StaticInfo.isPopupMenusVisible();
    }
    
    /**
     * Refers to the antenna, not to a unit's hardware model.
     */
    private boolean hasModel() {
        return myAntenna != null;
    }

    
    
    /**
     * Order is RET settings, RET and MHA info, a separator, then help; each item is named after
     * its action's resource id.
     */
    private void initHelpPopup() {
        myHelpPopup = new JPopupMenu( "Help" );
        JMenuItem helpMenuItem = new JMenuItem( myHelpAction );
        helpMenuItem.setName( myHelpAction.getActionDescription().getResourceID() );
        JMenuItem retAndMHAInfoMenuItem = new JMenuItem( myRETAndMHAInfoAction);
        retAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
        JMenuItem antennaRetDialogMenuItem = new JMenuItem(myAntennaRetDialogAction);
        antennaRetDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
        myHelpPopup.add(antennaRetDialogMenuItem);
        myHelpPopup.add(retAndMHAInfoMenuItem);
        myHelpPopup.addSeparator();
        myHelpPopup.add(helpMenuItem);
    }
    
    /**
     * Same as the single popup, but with the action that removes several failed units.
     */
    private void initMultiPopup() {
        myMultiPopup = new JPopupMenu( "Multi" );
        JMenuItem removeMenuItem = new JMenuItem( myRemoveUnitsAction );
        removeMenuItem.setName( myRemoveUnitsAction.getActionDescription().getResourceID() );
        JMenuItem retAndMHAInfoMenuItem = new JMenuItem( myRETAndMHAInfoAction );
        retAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
        JMenuItem antennaRetDialogMenuItem = new JMenuItem(myAntennaRetDialogAction);
        antennaRetDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
        myMultiPopup.add(antennaRetDialogMenuItem);
        myMultiPopup.add(retAndMHAInfoMenuItem);
        myMultiPopup.add(removeMenuItem);
        myMultiPopup.addSeparator();
        JMenuItem helpMenuItem = new JMenuItem( myHelpAction );
        helpMenuItem.setName( myHelpAction.getActionDescription().getResourceID() );
        myMultiPopup.add(helpMenuItem);
        
    }
    
    /**
     * Listeners are attached before the menus are built. One remove listener serves both remove
     * actions, so both remove the same set of lost units.
     */
    private void initPopupMenus() {
        RemoveActionListener removeActionListener = new RemoveActionListener();
        myRemoveUnitAction.setListener( removeActionListener );
        myRemoveUnitsAction.setListener( removeActionListener );
        RETAndMHAInfoActionListener retAndMHAInfoActionListener = new RETAndMHAInfoActionListener();
        myRETAndMHAInfoAction.setListener(retAndMHAInfoActionListener);
        AntennaRetDialogActionListener antennaRetDialogActionListener = new AntennaRetDialogActionListener();
        myAntennaRetDialogAction.setListener(antennaRetDialogActionListener);
        HelpActionListener helpActionListener = new HelpActionListener();
        myHelpAction.setListener( helpActionListener );
        initHelpPopup();
        initSinglePopup();
        initMultiPopup();
        
    }
    
    private void initSinglePopup() {
        mySinglePopup = new JPopupMenu( "Single" );      
        JMenuItem removeMenuItem = new JMenuItem( myRemoveUnitAction );
        removeMenuItem.setName( myRemoveUnitAction.getActionDescription().getResourceID() );
        JMenuItem retAndMHAInfoMenuItem = new JMenuItem( myRETAndMHAInfoAction);
        retAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
        JMenuItem antennaRetDialogMenuItem = new JMenuItem(myAntennaRetDialogAction);
        antennaRetDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
        mySinglePopup.add(antennaRetDialogMenuItem);
        mySinglePopup.add(retAndMHAInfoMenuItem);
        mySinglePopup.add(removeMenuItem);      
        mySinglePopup.addSeparator();
        JMenuItem helpMenuItem = new JMenuItem( myHelpAction );
        helpMenuItem.setName( myHelpAction.getActionDescription().getResourceID() );
        mySinglePopup.add(helpMenuItem);    
    }
      
    /**
     * Anything not Visitable, or a visit that returns null, counts as unrelated; arg is passed as
     * the visit type code.
     */
    private boolean isUsedBy( Object selectedObject, int arg ) {
        if ( !( selectedObject instanceof Visitable ) ) {
            return false;
        }      
        Object retVal = ( ( Visitable )selectedObject ).accept( this, arg, null );
        if ( retVal != null ) {
            return ( ( Boolean )retVal ).booleanValue();
        }
        return false;
    } 
    
    /**
     * The highlight is cleared first so it does not linger when the cabinet has no selection; type
     * 1 is the relation asked of the selected object.
     */
    private void updateHighlightedState() {
        setHighlighted( false );
        ModuleCabinet cab = getCabinet();
        if ( cab == null ) {
            return;
        }
        Object selected = cab.getSelected();
        if ( selected != null ) {
            setHighlighted( selected, 1 );
        }
        repaint();
    }    
    
    /**
     * Subclasses override this to limit which messages trigger a highlight update; the base
     * accepts every message.
     */
    protected boolean isGuiOperation( GUIMessage msg ) {
        return true;
    }
    
    /**
     * Opens help on the main frame's window, using the topic string from the shared bundle.
     */
    protected static class HelpActionListener implements GuiActionListener {
        public void guiActionPerformed( GuiActionEvent event ) {
            PHelp helService = PoseidonRuntime.getRuntime().getService( PHelp.class );
            helService.showHelp( PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), 
                                   myRB.getString( "Module_BTS_EQ_View_Help" ) );
        }
    }
    
    /**
     * Passes the hardware models of the lost units, without partial multi-antenna groups, to the
     * cabinet; an empty list is passed when none qualify.
     */
    protected class RemoveActionListener implements GuiActionListener {
        public void guiActionPerformed( GuiActionEvent event ) {
            List<UnitModel> units = new ArrayList<UnitModel>();
            List<ModuleUnit> list = getLostUnitsExcludeMismatchUnits();
            Iterator it = list.iterator();
            while(it.hasNext()){
            	ModuleUnit unit = (ModuleUnit)it.next();
                units.add(unit.getHwModel());
            }
            myCabinet.remove( units );
        }
    }
    
    /**
     * Opens the site information dialog on the RET page, the MHA page or both, in that order,
     * based on the units detected on this antenna; with neither present the id array stays null.
     */
    protected class RETAndMHAInfoActionListener implements GuiActionListener {
        public void guiActionPerformed( GuiActionEvent event ) {
           SiteInfoDialog service =  new SiteInfoDialog();
           boolean containRET = false;
           boolean containMHA = false;
           String[] ids = null;
             for(ModuleUnit unit : myUnits){
                 if(myAntenna == unit.getDetectedAntenna()){                    
                     if(unit instanceof ModuleMHA){
                         containMHA = true;
                     }
                     else if(unit instanceof ModuleTiltImpl){
                         containRET = true;
                     }                   
                 }                
             }
             if(containRET && containMHA){
                 ids = new String[]{myRB.getString("RetProperties_Text"), myRB.getString("MHAProperties_Text")};
             } else if(containRET){
                 ids = new String[]{myRB.getString("RetProperties_Text")};
             } else if(containMHA) {
                 ids = new String[]{myRB.getString("MHAProperties_Text")};
             }
             service.openSpecificDialog(ids);

        }
    }

	/**
	 * Looks up the RET controller service and runs it; this listener holds no button state.
	 */
	protected static class AntennaRetDialogActionListener implements GuiActionListener {
		public void guiActionPerformed(GuiActionEvent event) {
			RetController retController =
				PoseidonRuntime.getRuntime().getService(RetController.class);
			retController.execute();
		}
	}
}
