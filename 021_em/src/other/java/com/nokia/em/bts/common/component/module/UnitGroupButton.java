/*
 * An abstract Swing toggle button that stands for one antenna inside a module cabinet and groups
 * the hardware units detected on that antenna. The constructor builds the popup menus, stores the
 * unit list, registers the button as its own mouse and action listener, and sizes it. Clicks and
 * popup triggers update the cabinet's selection and pass GUI messages to a single mediator
 * listener. Incoming objectChanged calls recompute the highlight by having the cabinet's selected
 * object accept this button as a visitor with type 1, and clear the selection for some message
 * types from other senders. Painting clips to a cornerless area and fills a background chosen from
 * paint mode, connection state and button model. Property labels list the antenna line devices,
 * with each MHA followed by the units that share its serial number, product code and manufacturer.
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
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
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
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoServiceHandler;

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
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * Subclasses supply showPopupMenu, propertyActions and propertyHeader. The class is both Visitable
 * and Visitor: as a visitor it answers, for type 1, whether another component relates to the same
 * antenna, and that answer drives highlighting.
 */
public abstract class UnitGroupButton extends JToggleButton implements Visitable,
                                                                       MouseListener,
                                                                       GUIEventMediator,
                                                                       Highlightable,
                                                                       ActionListener,
                                                                       PropertyListener,
                                                                       Lockable,
                                                                       Scalable,
                                                                       Clipable,
                                                                       Rackable,
                                                                       Visitor

{                                                                       
    private static final long serialVersionUID = 1L;
    //******   Static Constants  **************************************************
    protected static final ResourceBundle myRB = I18n.getI18n().getBundle(UnitGroupButton.class);
    /**
     * Fallback title for an MHA whose type or variant string is not shown.
     */
    public static final String MHA_NAME = "MHA";
    public static final String RET_NAME = "RET";
    
    //******   Member Variables  **************************************************
    protected AntennaModel myAntenna;
    /**
     * Owner whose selection this button updates. actionPerformed and the remove action call it
     * directly, so they need it to be non-null.
     */
    protected ModuleCabinet myCabinet = null;
    /**
     * The single receiver of messages from sendGUIMessage. While it is null, messages are built
     * but go nowhere.
     */
    protected GUIEventMediator myGUIListener = null;
    /**
     * Set by updateHighlightedState and read by doPaintBackgroud when it picks a background
     * colour.
     */
    protected boolean myHiglighted = false;
    protected Logger myLogger = Logger.getLogger(getClass());
    /**
     * Reused bounds rectangle. initRect refreshes it before each background paint, and
     * drawBackGradient spans its height.
     */
    protected Rectangle myRect = new Rectangle();
    /**
     * The three popups are built once in the constructor. Which one is shown is left to the
     * subclass's showPopupMenu.
     */
    protected JPopupMenu mySinglePopup = null;
    protected JPopupMenu myHelpPopup = null;
    protected JPopupMenu myMultiPopup = null;
    /**
     * Each action gets its listener in initPopupMenus. The single and multi removal actions share
     * one RemoveActionListener, so either one removes every lost unit on this antenna.
     */
    protected GuiAction myRemoveUnitAction = new GuiAction(ActionID.REMOVE_FAILED_UNIT, null, 2);
    protected GuiAction myRemoveUnitsAction = new GuiAction(ActionID.REMOVE_FAILED_UNITS, null, 2);
    protected GuiAction myHelpAction = new GuiAction(ActionID.EQVIEW_HELP, null, 2);
    protected GuiAction myAntennaRetDialogAction = new GuiAction(ActionID.TILT_SETTINGS, null, 2 );  
    protected GuiAction myRETAndMHAInfoAction = new GuiAction(ActionID.SITE_RET_MHA, null, 2 );
    protected int myStatus = 0;
    protected UnitComparator myUnitComparator = new UnitComparator();
    /**
     * setUnits stores the caller's list reference itself, and propertyLabels sorts this list in
     * place.
     */
    protected List<ModuleUnit> myUnits = new ArrayList<ModuleUnit>();
    /**
     * Orders the antenna line device models that getSais returns.
     */
    private SaiComparator mySaiComparator = new SaiComparator();
    /**
     * Reset at the start of each doPaintWarningIcon call. It becomes true when a unit on this
     * antenna meets a warning condition, and a missing icon leaves it false.
     */
    protected boolean isPrintWarning;
    
    //******   Constructors/Initialization  ***************************************
    public UnitGroupButton(ModuleCabinet cabinet, List<ModuleUnit> units, AntennaModel antenna)
    {
        super();
        
        myAntenna = antenna;
        myCabinet = cabinet;
        
        // The actions need their listeners and the menus must exist before a popup trigger can
        // reach showPopupMenu.
        initPopupMenus ();
        setUnits (units);
        // The button is its own listener: mouse events are used only for popup triggers, and
        // action events for selection toggles.
        addMouseListener(this);
        addActionListener(this);
        setOpaque(false);
        // Non-opaque, so Swing does not fill the bounds. Only the one-pixel-inset shape drawn by
        // doPaintBackgroud is filled, and the cornerless clip keeps the corners transparent.
        setBorder(new EqBorder());
        scale();
    }
    
    
    //******   Visitable (Accept of Visitor Pattern)  *****************************
    @Override
    public Object accept(Visitor visitor, int type, Object data)
    {
        // Double dispatch: the visitor's visit(UnitGroupButton, ...) overload is the one called.
        return visitor.visit(this, type, data);
    }
    
    
    //******   Interface Method Implementations and Overrides  **
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Maintain selection state
        if(isSelected())
            myCabinet.setSelected(this);
        
        // Sends message type 1 with sub type 1 when the toggle is now selected and 2 when it is
        // deselected. Only a selection is pushed to the cabinet first; deselecting does not touch
        // the cabinet's selection.
        sendGUIMessage(this, null, 1, isSelected() ?
                                      1 :
                                      2);
    }//actionPerformed
    
    
    /**
     * @return The antenna which this object represents
     */
    public Object getAntenna()
    {
        // The return type is Object, but the value is the AntennaModel field. visit(ModuleRadio)
        // uses it in a contains check on the radio's antenna list.
        return myAntenna;
    }
    
    public ModuleCabinet getCabinet()
    {
        return myCabinet;
    }

    @Override
    public Area getClip()
    {
        return Tools.getClipCornerless(this);
    }
    
    
    public int getNumber()
    {
        // Delegates to the antenna, so it needs myAntenna to be set.
        return myAntenna.getNumber();
    }
    
    
    public int getPaintMode()
    {
        // 1 means edit mode and 0 means normal mode. Both doPaintBackgroud and isEnabled branch on
        // exactly these two values.
        return isEditable() ? 1 : 0;
    }
    
    
    @Override
    public EqRack.Rack getRack()
    {
        return null;
    }
    
    
    public Shape getShapeInner()
    {
        // Inset one pixel on every side. For a 100x30 button this gives (1,1,98,28), so background
        // fills never cover the outermost pixel line.
        return new Rectangle(1, 1, getWidth() - 2, getHeight() - 2);
    }//getShapeInner
    
    
    public synchronized int getUnitCount()
    {
        // A null list counts as zero units.
        if(myUnits == null)
            return 0;
        else
            return myUnits.size();
    }//getUnitCount
    
    
    public List<ModuleUnit> getUnits()
    {
        // Returns the live list, so changes made by callers affect this button.
        return myUnits;
    }

   public ModuleUnit getUnit(int id)
   {
       // The antenna is matched by reference (==) and the unit by its hardware model id. The first
       // match is returned, or null when none matches.
       List<ModuleUnit> units = getUnits();
       for (ModuleUnit unit : units)
       {
           if (myAntenna == unit.getDetectedAntenna()
                   && id == unit.getHwModel().getId())
               return unit;
       }
       return null;
   }
    
    
    /**
     *  Returns whether there are units in this button
     */
    public synchronized boolean hasUnits()
    {
        return getUnitCount() > 0;
    }//hasUnits
    
    
    public boolean isEditable()
    {
        return !isImmutable();
    }//isEditable
    
    
    @Override
    public boolean isHighlighted()
    {
        return myHiglighted;
    }//isHighlighted
    
    
    public boolean isImmutable()
    {
        // A null or empty group counts as immutable, which makes getPaintMode return 0 and
        // isEditable false.
        if(myUnits == null || myUnits.size() <= 0)
            return true;
        
        // The first unit decides for the whole group
        return myUnits.get(0).isImmutable();
    }//isImmutable
    
    
    @Override
    public boolean isLocked()
    {
        ModuleCabinet cabinet = getCabinet();
        // Without a cabinet the button is never locked. With one, it is locked only when the
        // cabinet is locked and Tools.isUp accepts this button's model.
        if (cabinet != null)
            return cabinet.isLocked() && Tools.isUp(getModel());
        else
            return false;
    }//isLocked
    
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
    }
    
    
    @Override
    public void mouseEntered(MouseEvent e)
    {
    }
    
    
    @Override
    public void mouseExited(MouseEvent e)
    {
    }
    
    
    @Override
    public void mousePressed(MouseEvent e)
    {
        // Forwarded so that the popup-trigger check runs on both press and release, since which of
        // the two reports the trigger depends on the platform.
        mouseReleased(e);
    }
    
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
        // On a popup trigger the button selects itself, takes focus and sends the same "selected"
        // message as actionPerformed. setSelected fires no ActionEvent, so cabinet.setSelected is
        // not called on this path.
        if(e.isPopupTrigger())
        {
            setSelected(true);
            requestFocusInWindow();
            sendGUIMessage(this, null, 1, 1);
            showPopupMenu(e);
        }
    }//mouseReleased
    
    
    @Override
    public void objectChanged(Object source, GUIMessage message)
    {
        // The highlight is recomputed for every message, including ones this button sent itself.
        updateHighlightedState();

        // Only messages from other objects can deselect this button. Type 1 is the type this
        // button sends on selection, so selecting another component clears this one.
        if(message.getSource() != this && source != this)
        {
            switch(message.getMessageType())
            {
                case 1:
                case 4:
                case 11:
                    setSelected(false);
                    repaint();
                    break;

                default: break;
            }
        }
    }//objectChanged
    
    
    public void objectDestructed()
    {
        // Undoes the constructor's self-registration and drops the mediator so that no further
        // messages are sent.
        removeMouseListener(this);
        removeActionListener(this);
        removeGUIListener();
        removeAll();
    }
    
    
    @Override
    public void paint(Graphics g)
    {
        // Get the corner-less clip
        Area clip = getClip();

        // Set the clip
        if (clip != null)
        {
            // Intersects the cornerless clip with the current clip bounds, so the new clip never
            // extends past the area already being painted.
            Area para = new Area(g.getClipBounds());
            clip.intersect(para);
            g.setClip(clip);
        }

        super.paint(g);
    }//paint
    
    
    @Override
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;
        // doPaintComponent returns true here, so the default button painting is skipped. A
        // subclass that returns false gets the normal Swing look.
        if(!doPaintComponent(g2))
            super.paintComponent(g2);
    }//paintComponent
    
    
    @Override
    public void processEvent(AWTEvent e)
    {
        // Every AWT event passes through isEnabled first. Blocked events never reach any listener,
        // including this button's own mouse and action handlers.
        if(isEnabled(e))
            super.processEvent(e);
    }//processEvent
    
    
    @Override
    public abstract void propertyActions(PropertiesActions actions);
    
    
    /**
     * Property header is abstract for different UnitGroupButtons.
     */
    @Override
    public abstract String propertyHeader();
    
    
    @Override
    public void propertyLabels(PropertiesLabels labels)
    {
        // Nothing is added when the view is disconnected, when there are no units, or when labels
        // is null.
        if (!hasPropertyLabels(labels) || myUnits == null || myUnits.isEmpty())
        {
            return;
        }
        else
        {
            // Sorts the stored list in place, so callers of getUnits also see the new order.
            Collections.sort(myUnits, myUnitComparator);

            // Nothing to show without antenna line devices
            if (getSais(myUnits).isEmpty())
                return;
            
            // Holds the units already listed under an earlier MHA, so that each one is labelled
            // once.
            List<ModuleUnit> mhaWithSeveralAmplifiers = new ArrayList<ModuleUnit>();
            for (ModuleUnit unit : myUnits)
            {
                //pick up by the antenna, rather than the group (cabinet)
                if (myAntenna != unit.getDetectedAntenna())
                    continue;
                
                if (mhaWithSeveralAmplifiers.contains(unit))
                    continue;
                
                // An MHA gets its own title, then its own labels, then the labels of its sibling
                // units.
                if (unit instanceof ModuleMHA)
                {
                    MHAModel modelObject = ((ModuleMHA) unit).getHwModel();
                    String serialNumber = modelObject.getSerialNumber();
                    String productCode = modelObject.getProductCode();
                    String manufacturer = modelObject.getManufacturer();
                    // Joins the three identifiers with no separator. For example, serial "S1",
                    // product code "P2" and manufacturer "M3" give "S1P2M3".
                    String title = serialNumber + productCode + manufacturer;
                    
                    String typeString = modelObject.getMHAType();
                    String varianceString = modelObject.getMHAVariant();
                    
                    // Type and variant are shown only when non-blank and not "Other" or "Unknown".
                    // For example, type "X" with variant "Y" gives the header "XY", while type
                    // "Other" falls back to MHA_NAME.
                    boolean showTypeString = (typeString != null &&
                                              !typeString.trim().equals("") &&
                                              !typeString.trim().equals("Other") );
                    
                    boolean showVarianceString = (varianceString != null &&
                                                  !varianceString.trim().equals("") &&
                                                  !varianceString.trim().equals("Unknown"));
                    
                    if (!showTypeString || !showVarianceString)
                        labels.addTitle(title, MHA_NAME);
                    else
                        labels.addTitle(title, (typeString+varianceString).trim());
                    
                    unit.getPropertyLabelsUnitGroup(labels);
                    
                    // All siblings go on the skip list, including those on another antenna. Only
                    // siblings detected on this button's antenna add labels.
                    List<ModuleUnit> lnAsOfSameMHA = getLNAsOfSameMHA(unit);
                    if (lnAsOfSameMHA != null && lnAsOfSameMHA.size() > 0)
                    {
                        for (ModuleUnit unitOfSameMHA : lnAsOfSameMHA)
                        {
                           // no need to check again
                            mhaWithSeveralAmplifiers.add(unitOfSameMHA);
                            
                           if (myAntenna == unitOfSameMHA.getDetectedAntenna())
                               unitOfSameMHA.getPropertyLabelsUnitGroup(labels);
                        }
                    }
                }
                else
                {
                    // Any unit that is not an MHA adds its own labels directly.
                    unit.getPropertyLabelsUnitGroup(labels);
                }
            }
        }
    }//propertyLabels
    

    @Override
    public PropertyMask propertyMask()
    {
        return null;
    }//propertyMask
    
    
    @Override
    public void propertyMessage(PropertiesMessage message)
    {
    }//propertyMessage
    
    
    @Override
    public void removeGUIListener()
    {
        myGUIListener = null;
    }//removeGUIListener
    
    
    public boolean removeUnit(ModuleUnit unit)
    {
        // Uses equals and returns whether the list changed.
        return myUnits.remove(unit);
    }//removeUnit
    
    
    @Override
    public void scale()
    {
        // The size depends only on this class, so every instance gets the same dimensions.
        Dimension d = SizeUtils.getPreferredSize(UnitGroupButton.class);
        setPreferredSize(d);
        setSize(d);
    }//scale
    
    
    public GUIMessage sendGUIMessage(GUIMessage message)
    {
        // The message is returned whether or not a listener received it.
        if(myGUIListener != null)
            myGUIListener.objectChanged(this, message);
        
        return message;
    }//sendGUIMessage
    
    
    public GUIMessage sendGUIMessage(Object source, Object destination, int type, int subType)
    {
        return sendGUIMessage(new GUIMessage(source, destination, type, subType));
    }//sendGUIMessage
    
    
    @Override
    public void setGUIListener(GUIEventMediator listener)
    {
        myGUIListener = listener;
    }//setGUIListener
    
    
    @Override
    public void setHighlighted(boolean highlighted)
    {
        myHiglighted = highlighted;
    }//setHighlighted
    
    
    @Override
    public void setHighlighted(Object source, int type)
    {
        // Without an antenna, the current highlight flag is left unchanged.
        if(hasModel())
            setHighlighted(isUsedBy(source, type));
    }//setHighlighted
    
    
    public synchronized void setUnits(List<ModuleUnit> units)
    {
        // Stores the reference without copying. A null list is handled by getUnitCount and
        // isImmutable, but the loops over myUnits need a non-null list.
        myUnits = units;
    }//setUnits
    
    
    public abstract void showPopupMenu(MouseEvent e);
    
    
    @Override
    public Object visit(AntennaButton component, int type, Object data)
    {
        // For type 1, an antenna button counts as related when its model equals this button's
        // antenna. This uses equals, not reference identity.
        if(type == 1)
            return Boolean.valueOf(myAntenna.equals(component.getAntennaModel()));
        return null;
    }//visit
    
    /**
     * Returns null, which isUsedBy treats as false, so this component type never highlights the
     * button.
     */
    @Override
    public Object visit(ModuleTiltImpl component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(EqArea component, int type, Object data)
    {
        return null;
    }//visit (EqArea)
    
    
    @Override
    public Object visit(ModuleSystem component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleSystemSubTRS component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(UnitGroupButton component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleCabinet component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleCell component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleCellGroup cellgroup, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleSite component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleRadio component, int type, Object data)
    {
        if(type == 1)
        {
            // Show if has same antenna
            boolean b = component.getHwModel() != null && component.getHwModel().getAntennas().contains(getAntenna());
            return Boolean.valueOf(b);
        }
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleFHA component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleRasImpl component, int type, Object data)
    {
        return null;
    }//visit
    
    
    @Override
    public Object visit(ModuleGPS component, int type, Object data)
    {
        return null;
    }//visit
    
    @Override
    public Object visit(ModuleMHA component, int type, Object data)
    {
        return null;
    }//visit
    
    
    //******   UnitGroupButton (UnitGroupButton's Own Methods)  ***********************************
    protected void doLocalization()
    {
        // Looks up the "swing" localizer, gives it this class's bundle and localizes this
        // component.
        Localizer l = LocalizerRegistry.lookup("swing");
        l.setResourceBundle(myRB);
        l.localizeObject(this);
    }
    
    
    /**
     * Returns 1 when, in normal mode, the button is pressed down or highlighted, and 0 otherwise.
     * doPaintComponent ignores the value. Priority order: disconnected first, then pressed,
     * rollover, highlight, then plain.
     */
    protected int doPaintBackgroud(Graphics2D g2)
    {
        //init painting rect
        initRect();
        int paintMode = getPaintMode();
        
        if(paintMode == 1)
        {
            // Edit mode uses solid fills: the disconnected colour, the highlight colour or the
            // editable colour.
            if(EqObject.isDisconnected())
                drawBackSolid(g2, EqColors.C_B_DISCONNECTED);
            else
            if(myHiglighted)
                drawBackSolid(g2, EqColors.C_B_HIGH);
            else
                drawBackSolid(g2, EqColors.C_B_EDITABLE);
            
            return 0;
        }
        else
        if(paintMode == 0)
        {
            // Normal mode uses gradients, except that a highlight is drawn solid.
            if(EqObject.isDisconnected())
            {
                drawBackGradient(g2, EqColors.C_B_TOP_U_LOST, EqColors.C_B_BOT_U_LOST);
                return 0;
            }
            else
            if(Tools.isDown(getModel()))
            {
                drawBackGradient(g2, EqColors.C_B_TOP_D,   EqColors.C_B_BOT_D);
                return 1;
            }
            else
            if(getModel().isRollover())
            {
                drawBackGradient(g2, EqColors.C_B_TOP_U_R, EqColors.C_B_BOT_U_R);
                return 0;
            }
            else
            if(myHiglighted)
            {
                drawBackSolid(g2, EqColors.C_B_HIGH);
                return 1;
            }
            else
                drawBackGradient(g2, EqColors.C_B_TOP_U,   EqColors.C_B_BOT_U);
        }
        // Reached after the final plain gradient in normal mode. getPaintMode returns no other
        // value.
        return 0;
    }//doPaintBackgroud
    
    
    protected boolean doPaintComponent(Graphics2D g2)
    {
        doPaintBackgroud(g2);
        // Always reports that it painted, so paintComponent never calls the Swing default.
        return true;
    }//doPaintComponent
    
    
    protected Point getIconPosition(Icon icon)
    {
        // The icon is right-aligned with a 4 pixel margin and centred vertically. For a 100x30
        // button and a 16x16 icon, x = 100-16-4 = 80 and y = (30-16)/2 = 7.
        Point p = new Point();
        
        //place icon into right side of the button
        p.x = getWidth() - icon.getIconWidth() - 4;
        p.y = (getHeight() - icon.getIconHeight())/2;
        
        return p;
    }//getIconPosition
    
    private boolean hasTiltErrorCode (ModuleUnit m)
    {
        
        // Only tilt units are checked. The error code is read from the "AntennaTiltErrorCode"
        // custom attribute and counts when it yields at least one error header.
        if (m != null 
                && m instanceof ModuleTiltImpl                 
                && (ModuleTiltProperties.getErrorHeaders(((ModuleTiltImpl)m).getModelObject ().getCustomAttributeValue ("AntennaTiltErrorCode")).size () > 0))
            return true;
        
        return false;
    }//hasTiltErrorCode
    
    protected void doPaintWarningIcon(Graphics2D g2)
    {
        isPrintWarning = false;
        // When the bundle has no such icon, nothing is drawn and isPrintWarning stays false.
        Icon icon = myRB.getImageIcon("WarningLabelSmall_Icon");
        if(icon == null)
            return;
        
        Point pos = getIconPosition(icon);
        // The icon is painted at the same spot once for each matching unit. When disconnected, the
        // variable is switched to the disabled icon and nothing is drawn for that unit. When
        // pressed, the icon shifts one pixel down and right to follow the pressed look.
        for (ModuleUnit unit : myUnits) 
        {
            // pick by antenna
            if (myAntenna == unit.getDetectedAntenna()
                    && (unit.getHwModel()
                            .getWorkingState() == 54
                            || unit.getHwModel()
                                    .getWorkingState() == 53
                            || !unit.exists()
                            || hasTiltErrorCode (unit)))//has error code
            {
                isPrintWarning = true;
                if(EqObject.isDisconnected())
                    icon = getDisabledIcon();
                else
                if(Tools.isDown(getModel()))
                    icon.paintIcon(this, g2, pos.x+1, pos.y+1);
                else
                    icon.paintIcon(this, g2, pos.x,   pos.y);
            }
        }
    }//doPaintWarningIcon
    
    
    /**
     * Vertical cyclic gradient from the top to the bottom of myRect, so initRect must run first.
     * The previous Paint is restored afterwards.
     */
    protected void drawBackGradient(Graphics2D g2, Color from, Color to)
    {
        //gradient paint
        GradientPaint p = new GradientPaint(myRect.x, myRect.y,  from,
                                            myRect.x, myRect.y + myRect.height, to,
                                            true);
        
        //save graphics configuration
        Paint oldPaint = g2.getPaint();
        
        //update graphics configuration
        g2.setPaint(p);
        
        //fill back
        g2.fill(getShapeInner());
        
        //restore graphics configuration
        g2.setPaint(oldPaint);
    }//drawBackGradient
    
    
    /**
     * Unlike drawBackGradient, this leaves the new colour set on g2.
     */
    protected void drawBackSolid(Graphics2D g2, Color c)
    {
        //update graphics configuration
        g2.setColor(c);
        
        //fill back
        g2.fill(getShapeInner());
    }//drawBackSolid
    
    /**
     * Lists the other units with the same serial number, product code and manufacturer.
     */
    protected List<ModuleUnit> getLNAsOfSameMHA(ModuleUnit unit)
    {
        // Compares unit identifiers with equals and skips the unit itself. Units on every antenna
        // are included.
        List<ModuleUnit> mhas = new ArrayList<ModuleUnit>();
        for (ModuleUnit u : myUnits)
        {
            if (u.equals(unit))
                continue;
            
            if (u.getSerialNumber().equals(unit.getSerialNumber()) 
                   && u.getProductCode().equals(unit.getProductCode())
                   && u.getManufacturer().equals(unit.getManufacturer()))
            {
                mhas.add(u);
            }            
        }
        
        return mhas;
    }
    
    
    /**
    * Goes through units and counts lost units.
    */
   protected synchronized int getLostUnitCount()
   {
       // Counts by building the full lost-unit list.
       return getLostUnits().size();
   }//getLostUnitCount
   
   
   /**
    * Goes through units and list lost units.
    */
   protected synchronized List<ModuleUnit> getLostUnits()
   {
       List<ModuleUnit> list = new ArrayList<ModuleUnit>();

       for(ModuleUnit unit : myUnits)
       {
           // A unit counts as lost when isLost is true and its detected antenna equals this
           // antenna. Here the antenna is compared with equals, where most other methods use ==.
           if(unit.isLost() && myAntenna.equals(unit.getDetectedAntenna()))
               list.add(unit);
       }

       return list;
   }//getLostUnits
   
    
    protected List<AntennaLineDeviceModel> getSais(List units)
    {
        // Collects the hardware models of the units in myUnits that are antenna line devices,
        // sorted with SaiComparator.
        List<AntennaLineDeviceModel> list = new ArrayList<AntennaLineDeviceModel>();
    
        for (ModuleUnit unit : myUnits)
        {
            if(unit.getHwModel() instanceof AntennaLineDeviceModel)
                list.add((AntennaLineDeviceModel)unit.getHwModel());
        }
        Collections.sort(list, mySaiComparator);
        
        return list;
    }//getSais
    
    protected boolean hasPropertyLabels(PropertiesLabels labels)
    {
        // Labels need a connected view, at least one unit and a non-null target.
        return EqObject.isConnected() && getUnitCount() > 0 && labels != null;
    }//hasPropertyLabels
    
    
    protected void initRect()
    {
        // Covers the whole component at the origin, in the button's own coordinates.
        myRect.setBounds(0, 0, getWidth(), getHeight());
    }//initRect
    
    private void initHelpPopup ()
    {
        // The help popup has no removal item. Its order is tilt settings, RET/MHA info, separator,
        // help.
        myHelpPopup = new JPopupMenu("Help");
        
        JMenuItem helpMenuItem = new JMenuItem(myHelpAction);
        // Each menu item is named after its action's resource ID, which gives it a fixed component
        // name.
        helpMenuItem.setName(myHelpAction.getActionDescription().getResourceID());
        
        //provides proper task launcher
        JMenuItem rETAndMHAInfoMenuItem = new JMenuItem(myRETAndMHAInfoAction);
        rETAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
         
        // Start launches for antenna tilt settings dialog.
        JMenuItem retDialogMenuItem = new JMenuItem(myAntennaRetDialogAction); 
        retDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());

        
        myHelpPopup.add(retDialogMenuItem);
        myHelpPopup.add(rETAndMHAInfoMenuItem);
        myHelpPopup.addSeparator();
        myHelpPopup.add(helpMenuItem); 
    }
    
    
    /**
     *  Decides whether the given event is processed.
     */
    protected boolean isEnabled(AWTEvent e)
    {
        // Will enable events only when connected
        if(EqObject.isDisconnected())
            return false;

        // Will enable only when not locked
        if(isLocked())
            return false;
        
        // Will filter events in edit mode
        if(getPaintMode() == 1)
        {
            // Will let mouse enter, move and exit events
            if(e.getID() == MouseEvent.MOUSE_ENTERED ||
               e.getID() == MouseEvent.MOUSE_MOVED ||
               e.getID() == MouseEvent.MOUSE_EXITED)
                return true;
            
            // Will block those nasty ones as much as possible
            if(e instanceof FocusEvent ||
               e instanceof MouseEvent ||
               e instanceof KeyEvent)
                return false;
        }
        
        // Outside edit mode every event passes. In edit mode, events that are not focus, mouse or
        // key events also pass.
        return true;
    }//isEnabled
    
    
    /********************************************************************************************************
     * Will return true if popup menus are allowed
     *******************************************************************************************************/
    protected final boolean popupMenuAllowed()
    {
        // Reads a global flag. Callers are expected to check it before showing a menu.
        return StaticInfo.isPopupMenusVisible();
    }//popupMenuAllowed
    
    
    private boolean hasModel()
    {
        return myAntenna != null;
    }//hasModel
    
    
    private void initMultiPopup ()
    {
        // Same layout as the single popup but wired to the multi-unit removal action.
        myMultiPopup = new JPopupMenu("Multi");
        
        JMenuItem removeMenuItem = new JMenuItem(myRemoveUnitsAction);
        removeMenuItem.setName(myRemoveUnitsAction.getActionDescription().getResourceID());
        
        //provides proper task launcher
        JMenuItem rETAndMHAInfoMenuItem = new JMenuItem(myRETAndMHAInfoAction);
        rETAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
        
        // Start launches for antenna tilt settings dialog.
        JMenuItem retDialogMenuItem = new JMenuItem(myAntennaRetDialogAction); 
        retDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
        
        myMultiPopup.add(retDialogMenuItem);
        myMultiPopup.add(rETAndMHAInfoMenuItem);
        myMultiPopup.add(removeMenuItem);
        myMultiPopup.addSeparator();
        
        JMenuItem helpMenuItem = new JMenuItem(myHelpAction);
        helpMenuItem.setName(myHelpAction.getActionDescription().getResourceID());
        
        myMultiPopup.add(helpMenuItem);
    }
   
   
    private void initPopupMenus()
    {
        // One listener instance serves both removal actions.
        RemoveActionListener removeActionListener = new RemoveActionListener();
        myRemoveUnitAction.setListener(removeActionListener);
        myRemoveUnitsAction.setListener(removeActionListener);

        RETAndMHAInfoActionListener rETAndMHAInfoActionListener = new RETAndMHAInfoActionListener();
        myRETAndMHAInfoAction.setListener(rETAndMHAInfoActionListener);
        
        AntennaRetDialogActionListener antennaRetDialogActionListener = new AntennaRetDialogActionListener();
        myAntennaRetDialogAction.setListener(antennaRetDialogActionListener);
        
        HelpActionListener helpActionListener = new HelpActionListener();
        myHelpAction.setListener(helpActionListener);

        // The actions already have their listeners here, so every menu item is wired when it is
        // built.
        initHelpPopup();
        initSinglePopup();
        initMultiPopup();
    }
    
    
    private void initSinglePopup ()
    {
        mySinglePopup = new JPopupMenu("Single");
        
        JMenuItem removeMenuItem = new JMenuItem(myRemoveUnitAction);
        removeMenuItem.setName(myRemoveUnitAction.getActionDescription().getResourceID());
        
        //provides proper task launcher
        JMenuItem rETAndMHAInfoMenuItem = new JMenuItem(myRETAndMHAInfoAction);
        rETAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
        
        // Start launches for antenna tilt settings dialog.
        JMenuItem retDialogMenuItem = new JMenuItem(myAntennaRetDialogAction); 
        retDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
        
        mySinglePopup.add(retDialogMenuItem);
        mySinglePopup.add(rETAndMHAInfoMenuItem);
        mySinglePopup.add(removeMenuItem);
        mySinglePopup.addSeparator();
        
        JMenuItem helpMenuItem = new JMenuItem(myHelpAction);
        helpMenuItem.setName(myHelpAction.getActionDescription().getResourceID());
        
        mySinglePopup.add(helpMenuItem);
    }
    
    
    /**
     *  Decides if given object fulfills rules to "use"
     *  current object in way represented by given code.
     */
    private boolean isUsedBy(Object source, int type)
    {
        // A source that is not Visitable never relates to this button.
        if(!(source instanceof Visitable))
            return false;
        
        // A null result counts as false. Any other result is cast to Boolean, which the type 1
        // visit overloads return.
        Object result = ((Visitable)source).accept(this, type, null);
        return result != null ? ((Boolean)result).booleanValue() : false;
    }//isUsedBy
    
    
    private void updateHighlightedState()
    {
        // Cleared first, so that an empty cabinet selection leaves the button unhighlighted.
        setHighlighted(false);
        ModuleCabinet cabinet = getCabinet();
        
        if (cabinet == null)
            return;
        
        Object selected = cabinet.getSelected();
        
        // Update border highlighting
        if(selected != null)
            setHighlighted(selected, 1);
        
        repaint();
    }//updateHighlightedState
    
    //*******   Inner Classes  **************************************************
    protected class RemoveActionListener implements GuiActionListener
    {
        @Override
        public void guiActionPerformed(GuiActionEvent actionEvent)
        {
            // Collects the hardware models of every lost unit on this antenna, whichever removal
            // action fired.
            List lostModel = new ArrayList<>();
            List<ModuleUnit> lostUnits = getLostUnits();
            
            for (ModuleUnit lostUnit : lostUnits)
            {
                lostModel.add(lostUnit.getHwModel());    
            }
            
            // The cabinet removes the whole batch of models in one call.
            myCabinet.remove(lostModel);
        }
    }//RemoveActionListener
   
    protected class RETAndMHAInfoActionListener implements GuiActionListener
    {
        
        @Override
        public void guiActionPerformed(GuiActionEvent actionEvent)
        {
            // Creates a new handler on each invocation and asks it for the MHA and RET property
            // sections, using their localized headings.
            SiteInfoServiceHandler siteInfoServiceHandler = new SiteInfoServiceHandler();
            
            String[] properties = new String[]{myRB.getString("MHAProperties_Text"), myRB.getString("RetProperties_Text")};
            siteInfoServiceHandler.launchSpecificInformation(properties);
        }
    }//RETAndMHAInfoActionListener
    
    /**
     * Interface to Antenna RET Settings Dialog
     */
    protected class AntennaRetDialogActionListener implements GuiActionListener
    {  
        @Override
        public void guiActionPerformed(GuiActionEvent actionEvent)
        {   
            // The service is looked up from the runtime on each invocation and then run.
            RetController retController = (RetController)PoseidonRuntime.getRuntime().getService(RetController.class);
            retController.execute();
        }
    }//AntennaRetDialogActionListener
    
    
    protected class HelpActionListener implements GuiActionListener
    {
        @Override
        public void guiActionPerformed(GuiActionEvent actionEvent)
        {
            // Opens the help topic named by the bundle's help key, with the main UI frame as
            // parent.
            PHelp helpService = (PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class);
            helpService.showHelp(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), 
                                 myRB.getString("Module_BTS_EQ_View_Help"));
        }
    }//HelpActionListener
    
}//UnitGroupButton
