package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.poseidon.util.NokiaPalette;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * UI delegate painting a network element button.
 */
public class NetworkElementButtonUI extends BasicToggleButtonUI {
    /**
     * Color of a touch button.
     */
    public static final Color BLUE_TOUCH_BUTTON = new Color(241, 241, 241);
    
    /**
     * Network element button color.
     */
    public static final Color NETWORK_ELEMENT = new Color(121, 121, 151);

    /**
     * A singular instance is always used.
     */
    private static final NetworkElementButtonUI SHARED_INSTANCE = new NetworkElementButtonUI();
    
    /**
     * Icons for displaying soft alarms.
     */
    protected static Icon theWarningIcon;     
    protected static Icon theMinorIcon;     
    protected static Icon theMajorIcon;     
    protected static Icon theCriticalIcon;    
    protected static Icon theNotCommissionedIcon;
    /**
     * Null until setNotCommissionedIcon is called. Derived from that icon only.
     */
    protected static Dimension theCommIconSize;
    /**
     * Starts true, so the not-commissioned icon and its tip stay off until
     * setCommissionStatus(false). One flag serves all buttons.
     */
    protected static boolean theCommissionStatus = true;
    
    /**
     * Font for network element button.
     */
    protected static Font theNeFont;
    
    /** 
     * Y position where the top area ends.
     */
    protected static final int TOP_AREA_HEIGHT = 30;
    
    /**
     * Placement of the alarm icon.
     */
    protected static final int ALARM_ICON_PLACEMENT_X = 1;
    protected static final int ALARM_ICON_PLACEMENT_Y = 0;
    
    /**
     * Offset of the label within the button, from the upper left corner.
     */
    protected static final int LABEL_X_OFFSET = 8;
    /**
     * drawString places text by its baseline, so 19 is the baseline inside the 30-pixel top area.
     */
    protected static final int LABEL_Y_OFFSET = 19;
    
    /**
     * Offset of the icon.
     */
    protected static final int ICON_X_OFFSET = -11;
    protected static final int ICON_Y_OFFSET = 11;

    /**
     * Bottom colour of the unpressed top-area gradient.
     */
    public static final Color GRAY_EB = new Color(235, 235, 235);
    /**
     * X position of the not-commissioned icon. Set in drawLabelAndIcon
     */
    private static int myIconXPosition = 0;
    
// ****************** Fields ***********************************

    protected Map<RenderingHints.Key,Object> myLabelRenderingHints;
    protected Color myFocusColor;
    protected Color myFontColor;
    protected Color myRackFillingColor;
    /**
     * Because the delegate is shared, this flag makes the colours get looked up once for all
     * buttons. uninstallDefaults clears it.
     */
    protected boolean myIsDefaultsInitialized;
    
    /**
     * Region where text and image are painted.
     */
    protected Rectangle myViewRect = new Rectangle();
    
    /**
     * Size of button given to paint().
     */
    protected Dimension mySize = new Dimension();

    /**
     * Font metrics for this button when it is drawn. Used to measure the label width.
     */
    protected FontMetrics myFontMetrics;

// ********************* Initialization of fields ******************************************

    /**
     * This method opens the possibility to create right delegate based on the type of component.
     * @param c
     */
    public static NetworkElementButtonUI createUI(NetworkElementButton c) {
        // The argument is ignored. All buttons share this instance, so mySize, myViewRect and
        // myFontMetrics are scratch state that each paint call overwrites.
        return SHARED_INSTANCE; 
    }

    /**
     * Set icons used in display of alarm highlight.
     * 
     * @param warning Icon to be inserted when the highlight is warning.
     * @param minor Icon to be inserted when the highlight is minor.
     * @param major Icon to be inserted when the highlight is major.
     * @param critical Icon to be inserted when the highlight is critical.
     */
    public static void setAlarmIcons(Icon warning, Icon minor, Icon major, Icon critical) {
        // Any of these may be null; paintAlarmHighlight then draws the frame without an icon.
        theWarningIcon = warning;
        theMinorIcon = minor;
        theMajorIcon = major;
        theCriticalIcon = critical;
    }
    
    /**
     * Set non-commissioned icon
     * 
     * @param notCommissionedIcon
     */
    public static void setNotCommissionedIcon(Icon notCommissionedIcon){
        theNotCommissionedIcon = notCommissionedIcon;
        // The icon is dereferenced here, so null throws NullPointerException. Its size is cached
        // once for hit testing and centring.
        theCommIconSize = new Dimension(theNotCommissionedIcon.getIconWidth(),theNotCommissionedIcon.getIconHeight());
    }
    
    /**
     * Is commissioned status
     *
     * @param status
     */
    public static void setCommissionStatus(boolean status){
        // A single static flag for all buttons. It is read during paint and tip checks only.
        theCommissionStatus = status;
    }
    
    /**
     * Set font for all buttons created after this
     * 
     * @param font
     */
    public static void setFont(Font font) {
        // Applied in installUI, so buttons keep their current font until installUI runs again, for
        // example through reset.
        theNeFont = font;
    }
    
    /**
     * Return x position of the not-commissioned icon.
     * @return x position of the not-commissioned icon.
     */
    public static int getIconXPosition(){
        // Written by drawLabelAndIcon without the pressed offset, and shared by every button.
        return myIconXPosition;
    }
    
    /**
     * Private; only the static SHARED_INSTANCE is created.
     */
    private NetworkElementButtonUI() {
        myLabelRenderingHints = new HashMap<RenderingHints.Key,Object>(1);
        myLabelRenderingHints.put(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    
// ******************** BasicToggleButtonUI overrides ******************************************        
    
    /**
     * Installs the network element font and enables rollover.
     */
    public void installUI(JComponent c) {
        super.installUI(c);
        // If setFont was never called, theNeFont is null and Swing falls back to the parent's
        // font.
        c.setFont(theNeFont);
        if (c instanceof AbstractButton) {
            ((AbstractButton) c).setRolloverEnabled(true);
        }
    }
    
    /** 
     * Overrides the parent implementation to assign the colors once.
     */
    public void installDefaults(AbstractButton b){
        // super.installDefaults is not called, so only these colours are set here.
        if (!myIsDefaultsInitialized) {
            myFocusColor = UIManager.getColor(getPropertyPrefix() + "focus"); 
            myFontColor = new Color(0, 0, 102);
            myRackFillingColor = new Color(0xe6, 0xe6, 0xe6);
            myIsDefaultsInitialized = true;
        }
    }
    
    /** 
     * Marks the defaults as not initialized.
     */
    protected void uninstallDefaults(AbstractButton b) {
        // The next installDefaults looks the colours up again.
        myIsDefaultsInitialized = false;
    }
    
    /** 
     * Paints the button according to the state of its model.
     */
    public void paint(Graphics g, JComponent c) {
        NetworkElementButton neButton = (NetworkElementButton) c;
        Graphics2D g2 = (Graphics2D) g;
        
        MissingToggleButtonModel model = (MissingToggleButtonModel) neButton.getModel();
        
        g2.setFont(c.getFont());
        // Kept for drawLabelAndIcon, which measures the label width with it.
        myFontMetrics = g2.getFontMetrics();
        
        // Fills the existing Dimension instead of allocating a new one on each paint.
        mySize = neButton.getSize(mySize);
        
        Insets i = c.getInsets();
        myViewRect.x = i.left;
        myViewRect.y = i.top;
        myViewRect.width = mySize.width - (i.right + myViewRect.x);
        myViewRect.height = mySize.height - (i.bottom + myViewRect.y);
        
        boolean isAlarmHighlighted = neButton.isAlarmHighlighted();

        // A missing element paints as disabled, whatever its enabled, pressed or selected state.
        if (model.isMissing()) {
            /**** Missing ******/
            
            paintDisabled(g2, neButton);
        }
        else {
            if (model.isEnabled()) {
                // && binds before ||, so a selected toggle paints as pressed even when it is not
                // armed.
                if (model.isArmed() && model.isPressed() || model.isSelected()) {
                    /**** Pressed ******/
                    
                    paintPressed(g2, neButton, isAlarmHighlighted, model.isRollover());
                }
                else {
                    /**** unpressed button *******/
                    paintNormal(g2, neButton, isAlarmHighlighted, model.isRollover());
                }
            }
            else {
                paintDisabled(g2, neButton);
            }
        }

        // The alarm frame is painted after the state painting so its red lines lie over the normal
        // outline.
        if (isAlarmHighlighted) {
            paintAlarmHighlight(g2, neButton);
        }
                
        // Focus is painted last, on top of the alarm frame.
        if (c.isFocusOwner() && neButton.isFocusPainted()) {
            paintFocus(g2, neButton);    
        }
    }
    
// ******************** Snippets ***************************************************************
//** normal button *****    
    
    /**
     * Fills the area below the top area, where the racks are contained.
     */
    protected void paintRackContainmentArea(Graphics2D g2, NetworkElementButton b) {
        int width = mySize.width;
        int height = mySize.height;
        
            g2.setColor(myRackFillingColor);
            // Fills below the top area with a 1-pixel margin left, right and bottom. For example,
            // a 200x120 button gives a 198x89 rectangle at (1,30).
            g2.fillRect(1, TOP_AREA_HEIGHT, width - 2, height - TOP_AREA_HEIGHT - 1);

        if (b.isEnabled()) {
            g2.setColor(NETWORK_ELEMENT);
        }
        else {
            g2.setColor(NokiaPalette.GRAY10);
        }
    }
    
    /**
     * Paint, replacement for missing button.
     */
    protected void paintMissing(Graphics2D g2, NetworkElementButton b) {
        paintRackContainmentArea(g2, b);

        int width = mySize.width;
            
        g2.setColor(NokiaPalette.GRAY11);
        g2.fillRect(1 + 1, 1 + 1, width - 2 - 2, TOP_AREA_HEIGHT - 2 - 1);
        
        g2.setColor(NokiaPalette.GRAY12);
        g2.drawLine(1 + 1, TOP_AREA_HEIGHT - 3, 1, TOP_AREA_HEIGHT - 4);
        g2.drawLine(1, TOP_AREA_HEIGHT - 4, 1, 1 + 1);
        g2.drawLine(1 + 1, 1, width - 1 - 2, 1);
        
        g2.setColor(NokiaPalette.GRAY9);
        g2.drawLine(0, TOP_AREA_HEIGHT - 4, 0, 1 + 1);
        g2.drawLine(0, 1 + 1, 1 + 1, 0);
        g2.drawLine(1 + 1 , 0, width - 1 - 2, 0);
        g2.drawLine(width - 2 , 1, width - 2, TOP_AREA_HEIGHT - 2);
        g2.drawLine(width - 1 - 2 , TOP_AREA_HEIGHT - 3, width - 1 - 2, TOP_AREA_HEIGHT - 2);
        g2.drawLine(width - 1 - 2 , TOP_AREA_HEIGHT - 2, 1 + 1, TOP_AREA_HEIGHT - 2);
        g2.drawLine(1 + 1 , TOP_AREA_HEIGHT - 2, 0, TOP_AREA_HEIGHT - 3);
        
        g2.setColor(NokiaPalette.GRAY1);
        g2.drawLine(1 + 2, TOP_AREA_HEIGHT - 1, width - 1 - 2, TOP_AREA_HEIGHT - 1);
        
        g2.drawLine(1 + 1, TOP_AREA_HEIGHT - 1, 0, TOP_AREA_HEIGHT - 3);
        g2.drawLine(width - 2, TOP_AREA_HEIGHT - 1, width - 2, TOP_AREA_HEIGHT - 2);
            g2.drawLine(width - 1, TOP_AREA_HEIGHT - 2, width - 1, 1 + 1);
        
        drawLabelAndIcon(g2, b, NokiaPalette.GRAY4, b.getText(), 0);
    }
    
    /**
     * Paints the alarm highlight frame and the alarm icon.
     */
    protected void paintAlarmHighlight(Graphics2D g2, NetworkElementButton b) {
        int width = mySize.width;
        
        // Same outline coordinates as the normal and pressed borders, so the red frame covers them
        // exactly and leaves the corners open.
        g2.setColor(NokiaPalette.RED);
        g2.drawLine(1, 0, width - 2, 0);
        g2.drawLine(0, 1, 0, TOP_AREA_HEIGHT - 2);
        g2.drawLine(width - 1, 1, width - 1, TOP_AREA_HEIGHT - 2);
        g2.drawLine(1, TOP_AREA_HEIGHT - 1, width - 2, TOP_AREA_HEIGHT - 1);

        Icon alarmIcon = null;
        // Values 1 to 4 select warning to critical. Any other non-zero value draws the frame only.
        switch (b.getAlarmHighlight()) {
            case 2:
                alarmIcon = theMinorIcon;        
                break;
            case 3:
                alarmIcon = theMajorIcon;        
                break;
            case 4:
                alarmIcon = theCriticalIcon;        
                break;
            case 1:
                alarmIcon = theWarningIcon;        
                break;
        }
        if (alarmIcon != null) {
            int buttonModeOffset = 0;
            if (b.getModel().isPressed()  ||  b.getModel().isSelected()) {
                // The one-pixel shift matches the offset used for the pressed label and icon.
                buttonModeOffset = 1;
            } 
            
            // Centred horizontally on the button and vertically on y = 15. For example, width 200
            // with a 16x16 icon gives x = 100 - 8 - 1 = 91 and y = 15 - 8 - 1 = 6.
            int x = (int) (b.getSize().getWidth() / 2.0 - alarmIcon.getIconWidth() / 2 - 1);
            int y = 15 - alarmIcon.getIconHeight() / 2 - 1;
            alarmIcon.paintIcon(b, g2, buttonModeOffset + x, buttonModeOffset + y);
        }
    }
    
    /**
     * Draws focus frame.
     */
    protected void paintFocus(Graphics2D g2, NetworkElementButton b) {
        ButtonModel model = b.getModel();
        // A pressed button draws its focus one pixel further in, matching its inset rollover.
        if (model.isPressed() || model.isSelected()) {
            NetUtils.drawFocus(
                g2, 2, 2, mySize.width - 2 - 2, TOP_AREA_HEIGHT - 2 - 2);
        }
        else {
            NetUtils.drawFocus(
                g2, 1, 1, mySize.width - 1 - 1, TOP_AREA_HEIGHT - 1 - 1);
        }
    }
    
    /**
     * Paint, replacement for unpressed button.
     */
    protected void paintNormal(Graphics2D g2, NetworkElementButton b, boolean hasAlarmIndicator,
        boolean isRollover) {
        paintRackContainmentArea(g2, b);
        
        int width = mySize.width;

        if (isRollover) {
            g2.setColor(isRollover ? NokiaPalette.WHITE : BLUE_TOUCH_BUTTON);
            g2.fillRect(1, 1, width - 2, TOP_AREA_HEIGHT - 2);
            NetUtils.drawRollover(g2, 1 , 1, mySize.width - 2, TOP_AREA_HEIGHT - 2);
        }
        else {
            GradientUtils.drawVerticalGradient(
                b,
                g2,
                new Color[] {NokiaPalette.WHITE,  GRAY_EB},
                1, 
                1, 
                width - 2, 
                TOP_AREA_HEIGHT - 2);        
        }
        
        g2.setColor(UIManager.getColor("Button.lineColor"));
        g2.drawLine(1, 0, width - 2, 0);
        g2.drawLine(0, 1, 0, TOP_AREA_HEIGHT - 2);
        g2.drawLine(width - 1, 1, width - 1, TOP_AREA_HEIGHT - 2);
        g2.drawLine(1, TOP_AREA_HEIGHT - 1, width - 2, TOP_AREA_HEIGHT - 1);
        // The bevel lines are drawn only when neither rollover nor an alarm is active.
        if (!isRollover && !hasAlarmIndicator) {
            g2.setColor(UIManager.getColor("Button.toolBorderHighlight"));
            g2.drawLine(1, 1, width - 2, 1);
            g2.drawLine(1, 2, 1, TOP_AREA_HEIGHT - 2);        
            
            g2.setColor(UIManager.getColor("Button.toolBorderShadow"));
            g2.drawLine(width - 2, 2, width - 2, TOP_AREA_HEIGHT - 2);        
            g2.drawLine(width - 2, TOP_AREA_HEIGHT - 2, 2, TOP_AREA_HEIGHT - 2);        
        }
        
        drawLabelAndIcon(g2, b, UIManager.getColor("Label.systemForeground"), b.getText(), 0);
    }
    
//** pressed button *****    
    
    /**
     * Paint, replacement for pressed button.
     */
    protected void paintPressed(Graphics2D g2, NetworkElementButton b, boolean isAlarmHighlighted,
        boolean isRollover) {
        paintRackContainmentArea(g2, b);

        int width = mySize.width;

        GradientUtils.drawToggleButtonGradient(b, g2, 1, 1, width - 2, TOP_AREA_HEIGHT - 2);
        if (isRollover) {
            NetUtils.drawRollover(g2, 2 , 2, mySize.width - 2 - 2, TOP_AREA_HEIGHT - 2 - 2);
        }

        g2.setColor(UIManager.getColor("Button.lineColor"));
        g2.drawLine(1, 0, width - 2, 0);
        g2.drawLine(0, 1, 0, TOP_AREA_HEIGHT - 2);
        g2.drawLine(width - 1, 1, width - 1, TOP_AREA_HEIGHT - 2);
        g2.drawLine(1, TOP_AREA_HEIGHT - 1, width - 2, TOP_AREA_HEIGHT - 1);

        // Colours are the reverse of the unpressed bevel: GRAY4 on top and left, white on the
        // right and bottom.
        if (!isAlarmHighlighted) {
            g2.setColor(NokiaPalette.GRAY4);        
            g2.drawLine(1, 1, width - 2, 1);
            g2.drawLine(1, 2, 1, TOP_AREA_HEIGHT - 2);        
            
            g2.setColor(NokiaPalette.WHITE);        
            g2.drawLine(width - 2, 2, width - 2, TOP_AREA_HEIGHT - 2);        
            g2.drawLine(width - 2, TOP_AREA_HEIGHT - 2, 2, TOP_AREA_HEIGHT - 2);        
        }
        
        drawLabelAndIcon(g2, b, NokiaPalette.BLACK, b.getText(), 1);
    }
    
//** disabled button *****    

    /** 
     * Draws a disabled label.
     */
    protected void paintDisabled(Graphics2D g2, NetworkElementButton b) {
        paintRackContainmentArea(g2, b);
        
        // Draw background
        Dimension d = mySize;
        g2.setColor(UnitButtonUI.theDisabledColor);
        g2.fillRect(1, 1, d.width - 2, TOP_AREA_HEIGHT - 2);
        
        // Edge
        g2.setColor(new Color(153, 153, 153));
        // Using width - 1 and height - 1 keeps the outline inside the 30-pixel top area.
        g2.drawRect(0, 0, d.width - 1, TOP_AREA_HEIGHT - 1);
        
        // Draw text and icon
        drawLabelAndIcon(g2, b, UnitButtonUI.theDisabledTextColor, b.getText(), 1);
    }
    
// ************************* Snippets, common for both normal and pressed buttons *******************************
    
    /**
     * Paints label and icon of the button.
     * @param g2 graphics to draw on.
     * @param b button to draw for.
     * @param textColor color of the text.
     * @param offset 1 for pressed button, 0 for normal.
     */
    protected void drawLabelAndIcon(Graphics2D g2, NetworkElementButton b, Color textColor,
        String buttonText, int offset) {
            
        // Text
        if (buttonText != null) {
            g2.setColor(textColor != null ? textColor : myFontColor);

            RenderingHints oldHints = g2.getRenderingHints();
            // setRenderingHints replaces every hint with just antialiasing. The saved set is
            // restored straight after the text.
            g2.setRenderingHints(myLabelRenderingHints);
            
            // offset is 1 when pressed, so the text moves one pixel right and down.
            g2.drawString(buttonText, LABEL_X_OFFSET + offset, LABEL_Y_OFFSET + offset);

            //** Put back antialiasing
            g2.setRenderingHints(oldHints);

            Icon icon = theNotCommissionedIcon;
            // The icon is left out while an alarm is shown, because the alarm icon is centred on
            // the same y = 15.
            if(!theCommissionStatus && icon!=null && !b.isAlarmHighlighted()){
                //get width of button text, use offsets and icon position unpressed button   
                int labelWidth = LABEL_X_OFFSET + offset + myFontMetrics.stringWidth(buttonText);
                // Midpoint between the end of the label and calculateLogoPosition. For example,
                // width 200, offset 0, no font increment and 60-pixel text give labelWidth 68 and
                // logo 134, so x = 101 - 8 - 1 = 92 for a 16-pixel icon.
                int x = ((labelWidth + calculateLogoPosition(offset))/2 - theCommIconSize.width/2 -1);
                // Stored for NetworkElementButton.isOverIcon, so the tip can only follow where the
                // icon was last painted.
                myIconXPosition = x;
                double y=  15 - theCommIconSize.height/2 -1;
                icon.paintIcon(b, g2, x +offset, (int)y+offset );
            }
        }
        
        if (b.isMissing() || !b.isEnabled()) {
            g2.setColor(myFontColor);
        }
        else {
            g2.setColor(myFontColor);
        }

    }

    private int calculateLogoPosition(int offset) {
        // For example, width 200, offset 0 and no font increment give 134. Each font size
        // increment moves it 5 pixels left.
        return mySize.width - 55 - 11 + offset - NetLookAndFeel.getFontSizeIncrement()*5;
    }
}
