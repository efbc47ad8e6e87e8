package com.nokia.em.arieltrs.gui.eqview;

import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;
import com.jalsalor.widgets.infotip.VetoableInfoTipListener;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

/**
 * Toggle button representing a network element that contains racks.
 */
public class NetworkElementButton extends JToggleButton 
    implements AlarmHighlightable, Highlightable, VetoableInfoTipListener {

// *************************** Layout constants and fields *******************

    /**
     * Layout constant to make this component behave as column.
     */
    protected static final int LAYOUT_COLUMN = 0;
    
    /**
     * Layout constant to make this component behave as row.
     */
    protected static final int LAYOUT_ROW = 1;
    
    /**
     * Gap between adjacent racks.
     */
    protected static final int GAP_BETWEEN_RACKS = 11;
    
// *************************** Fields ****************************************

    private int myAlarmHighlightType = 0;
    
    private boolean myIsHighlighted;
    
    /**
     * Insets of this component.
     */
    private Insets myInsets = new Insets(INSET_TOP, INSET_LEFT, INSET_BOTTOM, INSET_RIGHT);
    
    /**
     * Current layout.
     */
    private int myRackLayout;
    
    private EquipmentView myEqView;
    private InfoTip notCommissionedTip;
    private static final int INT_SHOWING_DELAY = 100;
    
//************************** Constructors **********************************************
    
    public NetworkElementButton(String text, EquipmentView eqView){
        // Chaining runs setRackLayout, the model swap and createInfoTip before myEqView is
        // assigned, so none of those steps may use it.
        this(text, LAYOUT_COLUMN);
        myEqView = eqView;
    }
    
    /**
     * Constructor with text.
     * @param text Button text. If it is null, an empty string is used instead.
     */
    public NetworkElementButton(String text, int rackLayout) {
        // JToggleButton gets "" instead of null, so a newly built button always has label text for
        // drawLabelAndIcon.
        super(text != null ? text : "");
        
        setRackLayout(rackLayout);
        // The model must stay a MissingToggleButtonModel: setMissing, isMissing and
        // NetworkElementButtonUI.paint all cast to it and would throw ClassCastException on any
        // other ButtonModel.
        setModel(new MissingToggleButtonModel());
        createInfoTip();
    }
    
    /**
     * Creates the info tip shown over the not-commissioned icon.
     */
    private void createInfoTip(){
        notCommissionedTip = new InfoTip(this,"");
        notCommissionedTip.setDisplayStrategy(2);
        notCommissionedTip.setShowDelay(INT_SHOWING_DELAY);
        // This button is its own veto listener, so infoTipWillBecomeVisible decides every time
        // whether the tip appears.
        notCommissionedTip.addInfoTipListener(this);
        notCommissionedTip.getTipContent().setBorder(BorderFactory.createEmptyBorder(0,6,0,6));
    }
    
    /**
     * Returns the commissioning state tooltip when the mouse is over the not-commissioned icon,
     * otherwise null.
     */
    private String getTipText(InfoTipEvent infoTipEvent){
        // theCommIconSize is only set together with the icon, so returning here keeps isOverIcon
        // from reading a null size.
        if(NetworkElementButtonUI.theNotCommissionedIcon==null){
            return null;
        }
        // The tip is offered only while the shared commissioning flag is false and the mouse lies
        // inside the icon bounds.
        if(myEqView != null && isOverIcon(infoTipEvent.getMouseLocation()) && !NetworkElementButtonUI.theCommissionStatus){
            // myEqView is set only by the (String, EquipmentView) constructor.
            return myEqView.getCommissioningStateTooltip();
        }
        return null;
    }
    
// ***************************** Setters and getters *****************************
    
    /**
     * Returns this instance to its default state, use when you can't create a new instance.
     */
    public void reset() {
        myAlarmHighlightType = 0;
        myIsHighlighted = false;
        // Reapplying the stored value installs a fresh layout manager before the children are
        // removed.
        setRackLayout(myRackLayout);
        // installUI applies the shared font again and turns rollover back on.
        getUI().installUI(this);
        setMissing(false);
        setEnabled(true);
        removeAll();
    }
    
    /**
     * Provides a chance to be able to represent a network element simply as a list of units, or to order
     * these units along several rows.
     * 0 signals that the NEU will have one rack only. All component within will be stacked vertically.
     * 1 signals that the NEU will have one rack only. All component within will be aligned horizontally.
     * Any other value is treated as 0.
     */
    public void setRackLayout(int rackLayout) {
        myRackLayout = rackLayout;
        // Only LAYOUT_ROW gives a horizontal layout. Any other value gets the vertical layout, but
        // the raw value is still stored and returned by getRackLayout.
        switch (myRackLayout) {
            case LAYOUT_ROW :
                setLayout(new PHorizontalLayout(2, GAP_BETWEEN_RACKS, 0, 0));
                break;
            default :
                setLayout(new PVerticalLayout(2, GAP_BETWEEN_RACKS, 0, 0));
                break;
        }
    }
    
    /**
     * Returns layout constant, either LAYOUT_COLUMN or LAYOUT_ROW.
     * @return layout constant, either LAYOUT_COLUMN or LAYOUT_ROW.
     */
    public int getRackLayout() {
        return myRackLayout;
    }

    /**
     * Insets of this component.
     */
    protected static final int INSET_TOP = 38;
    /**
     * The bottom inset equals the rack gap, so the space below the last rack matches the space
     * between racks.
     */
    protected static final int INSET_BOTTOM = GAP_BETWEEN_RACKS;
    protected static final int INSET_LEFT = 14;
    protected static final int INSET_RIGHT = 13;
    
    /**
     * Sets the insets of this component.
     */
    public void setInsets(int top, int left, int bottom, int right) {
        // This changes in place the Insets object that getInsets hands out, so references obtained
        // earlier see the new values too.
        myInsets.top = top;
        myInsets.left = left;
        myInsets.bottom = bottom;
        myInsets.right = right;
    }
    
    /**
     * Marks this network element as missing.
     * @param isMissing true if the network element is missing.
     */
    public void setMissing(boolean isMissing) {
        ((MissingToggleButtonModel) getModel()).setMissing(isMissing);
    }
    
    public boolean isMissing() {
        return ((MissingToggleButtonModel) getModel()).isMissing();
    }
    
    // AlarmHighlightable
    
    public boolean isAlarmHighlighted() {
        // 0 means no alarm. paintAlarmHighlight maps 1 to 4 to the warning, minor, major and
        // critical icons.
        return myAlarmHighlightType != 0;
    }
    
    public int getAlarmHighlight() {
        return myAlarmHighlightType;
    }
    
    public void setAlarmHighlight(int theAlarmHighlightType) {
        // Repaints at once so the red frame and icon follow the new value.
        myAlarmHighlightType = theAlarmHighlightType;
        repaint();
    }
    
    // Highlightable
    public boolean isHighlighted(){
        return myIsHighlighted;
    }
    
    public void setHighlighted(boolean theIsHighlighted){
        // Only stores the flag and does not repaint.
        myIsHighlighted = theIsHighlighted;
    }
    
    public String getUIClassID() {
        return "NetworkElementButtonUI";
    }

    public void updateUI() {
        // createUI returns one shared delegate, so every button paints through the same
        // NetworkElementButtonUI instance.
        setUI(NetworkElementButtonUI.createUI(this));
    }
    
    /**
     * Returns the insets set for this component.
     */
    public Insets getInsets() {
        // Returns the live field, not a copy.
        return myInsets;
    }
    
    //******************************** InfoTipListener implementation *****************************************

    public void infoTipWillBecomeInvisible(InfoTipEvent infoTipEvent) {
        // Nothing to do here
    }

    public boolean infoTipWillBecomeVisible(InfoTipEvent infoTipEvent) {
        String tipText = getTipText(infoTipEvent);
        // Returning false vetoes the tip. The label text is replaced only when the tip will be
        // shown.
        if(tipText != null)
            ((JLabel)notCommissionedTip.getTipContent()).setText( tipText );
        return tipText != null;
    }
    
    /**
     * Checks that mouse is over the icon based on math calculations
     */
    protected boolean isOverIcon(Point mouseLocation){
        int x = (int) mouseLocation.getX();
        int y = (int) mouseLocation.getY();
        // This is the x that drawLabelAndIcon stored last. It is 0 until the icon has been painted
        // once, and it is shared by all buttons.
        int xPos = NetworkElementButtonUI.getIconXPosition();
        // Same vertical formula as when the icon is painted, centred on y = 15. For example, a
        // height of 12 gives 15 - 6 - 1 = 8, so rows 8 to 19 count as a hit (half-open bounds).
        int yPos = 15 - NetworkElementButtonUI.theCommIconSize.height/2 -1;
        int height =  NetworkElementButtonUI.theCommIconSize.height;
        int width =  NetworkElementButtonUI.theCommIconSize.width;
        if((xPos<=x && x< xPos + width) &&
                (yPos<=y && y< yPos + height))
            return true;
        
        return false;
    }
    
}
