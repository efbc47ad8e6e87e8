/*
 * Toggle button that draws one antenna of a radio module as a small circle (the pipe) over a
 * background whose color follows selection, paint mode, display status and connection state.
 * Pressing it registers the button as the cabinet's selection and sends a message through the
 * cabinet, which the constructor installs as its GUI listener. Messages of types 1, 4 or 11 from
 * other sources deselect it, so pressing another antenna clears this one. It also fills the
 * properties view with 3GPP, DC voltage and VSWR values, and it implements Visitor with visits
 * that do nothing.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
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
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class AntennaButton extends JToggleButton implements
                               Visitable, 
                               GUIEventMediator, 
                               ActionListener, 
                               PropertyListener,
                               Lockable,
                               Scalable,
                               Visitor {
    /**
     * Color of the one-pixel line that AntennaBorder draws down the left edge.
     */
    private static final Color     LEFT_BORDER_COLOR = new Color(0xE6, 0xE6, 0xE6);

    private AntennaModel myAntennaModel;
    private ModuleRadio myParent;
    private GUIEventMediator myGUIListener;
    protected int myPaintMode = 0;
    /**
     * Unscaled width and height of the pipe oval; drawPipe scales it with Tools.getScaled.
     */
    private static final int ANT_RADIUS_PIPE = 8;

    protected static final RenderingHints.Key ANTI_KEY = RenderingHints.KEY_ANTIALIASING;
    protected static final Object ANTI_ON = RenderingHints.VALUE_ANTIALIAS_ON;
    protected static final Object ANTI_OFF = RenderingHints.VALUE_ANTIALIAS_OFF;
    
    
    /**
     * Set to 1 while selected and 0 otherwise at each paint. It is added to the pipe coordinates
     * so a pressed pipe shifts one pixel right and down.
     */
    protected int myOffset = 0;
    
    /**
     * Labels for the usage state chosen by getPropertyValueForAntenna and placed in the tooltip.
     */
    private static final String ANT_RX = I18n.getI18n().getBaseBundle().getString("PropertiesView.RX");
    private static final String ANT_TXRX = I18n.getI18n().getBaseBundle().getString("PropertiesView.TXRX");
    private static final String ANT_NOTUSE = I18n.getI18n().getBaseBundle().getString("PropertiesView.NotInUse_Text");
    private static final ResourceBundle I18N = I18n.getI18n().getBundle(AntennaButton.class);

    public AntennaButton(ModuleRadio parent, AntennaModel model) {
        myAntennaModel = model;
        myParent = parent;
        // isEnabled is overridden below, so this copies the parent-derived value into Swing's
        // enabled flag. It depends on myParent having been assigned on the line above.
        setEnabled(isEnabled());
        
        // The parent must not be null here; its cabinet receives every message this button sends.
        setGUIListener(myParent.getCabinet());
        setPreferredSize(new Dimension(Tools.getScaled(17), Tools.getScaled(17)));
        addActionListener(this);
        setBorder(new AntennaBorder());
        scale();
        
        if(myAntennaModel != null)
        {
            String template = I18n.getI18n().getBaseBundle().getString("Antenna_Tooltip_Text");
            
            // The tooltip template gets the antenna number and the usage label. Without a model no
            // tooltip is set.
            String tooltip = TextUtils.format(template,Integer.valueOf(myAntennaModel.getNumber()),getPropertyValueForAntenna(myAntennaModel));
            
            setToolTipText(tooltip);
        }

        // The context menu holds a single action that opens help with no topic given.
        GuiAction gotoHelpAction = new GuiAction(ActionID.EQVIEW_HELP, null, 2) {
            public void actionPerformed(ActionEvent e) {
                ((PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class)).showHelp(null);
            }
        };
        JPopupMenu contextMenu = new JPopupMenu();
        contextMenu.add(gotoHelpAction);
        this.setComponentPopupMenu(contextMenu);
    }
    
    /**
     * @return the myAntennaModel
     */
    public AntennaModel getAntennaModel() {
        return myAntennaModel;
    }

    protected String getPropertyValueForAntenna(AntennaModel model) {
        // A partially used antenna counts as used. Unused gives the not-in-use label; used gives
        // TX/RX when TX is supported and RX otherwise.
        boolean used = model.isUsed() || model.isPartiallyUsed();
        boolean iu = used;

        if (iu == false) {
            return ANT_NOTUSE;
        } else {
            if (model.isTxSupported()) {
                return ANT_TXRX;
            } else {
                return ANT_RX;
            }
        }

    }

    /**
     * Paint ourself...
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The offset is recomputed before drawing so the pipe position matches the current
        // selection.
        myOffset = (isSelected() ? 1 : 0);

        // Background
        drawBack(myAntennaModel, g);

        // Pipe
        drawPipe(myAntennaModel, g);
    }
  
    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        // Each mouse event on the button also repaints the parent radio module.
        myParent.repaint();
    }
    
    /**
     * Simple back of the antenna button: a gradient when unpressed,
     * but a single color when pressed..
     */
    protected void drawBack(AntennaModel model, Graphics g) {
        // A non-null color means a flat fill; null means the state-dependent gradient below.
        Color c = getAntennaBGColor(model);

        // Single color if selected or edited
        if (c != null) {
            g.setColor(c);
            drawAntennaBackground(model, g);
        } else {
            int h = getHeight();

            Color topColor = EqColors.C_B_TOP_U;
            Color botColor = EqColors.C_B_BOT_U;

            // Precedence: disconnected first, then selected or armed and pressed, then a lost
            // parent module, then rollover; otherwise the unpressed default colors stay.
            if (EqObject.isDisconnected()) {
                topColor = EqColors.C_B_TOP_U_LOST;
                botColor = EqColors.C_B_BOT_U_LOST;
            } else if (getModel().isSelected()
                    || (getModel().isArmed() && getModel().isPressed())) {
                topColor = EqColors.C_B_TOP_D;
                botColor = EqColors.C_B_BOT_D;
            } else {
                // Modules that are lost are painted in the 'lost' colors
                boolean moduleDisappared = myParent != null && myParent.isLost();

                if (moduleDisappared) {
                    topColor = EqColors.C_B_TOP_U_LOST;
                    botColor = EqColors.C_B_BOT_U_LOST;
                } else if (getModel().isRollover()) {
                    topColor = EqColors.C_B_TOP_U_R;
                    botColor = EqColors.C_B_BOT_U_R;
                }
            }
            // Vertical gradient from the top color at y 0 to the bottom color at the button
            // height, repeating cyclically.
            GradientPaint coverPaint = new GradientPaint(0, 0,
                    topColor, 0, h, botColor, true);

            Graphics2D g2d = (Graphics2D)g;
            // The previous paint is restored after the fill so later drawing on this Graphics is
            // not tinted.
            Paint oldPaint = g2d.getPaint();

            g2d.setPaint(coverPaint);

            g2d.fill(SwingUtilities.getLocalBounds(this));

            g2d.setPaint(oldPaint);
        }
    }
    
    protected void drawAntennaBackground(AntennaModel model, Graphics g) {
      g.fillRect(0, 0, getWidth(), getHeight());
    }

    protected void drawPipe(AntennaModel model, Graphics g) {
        //
        // Draw little pipe
        //  
        int d = Tools.getScaled(ANT_RADIUS_PIPE);
        int dw = d;
        int dh = d;
        // Centers the oval; the +1 and -1 cancel. For a width of 17 and d of 8, x = 9 / 2 = 4 with
        // integer division.
        int x = 1 + (getWidth() - dw) / 2 - 1;
        int y = 1 + (getHeight() - dh) / 2 - 1;

        // Antialiasing is turned on only for the ovals, then set back according to the earlier
        // state.
        boolean oldAnt = setAnti(g, true);

        // The fill comes before the outline so the border is drawn on top.
        drawPipeBack(g, model, x, y, dw, dh);
        drawPipeBorder(g, model, x, y, dw, dh);

        setAnti(g, oldAnt);
    }

    protected void drawPipeBack(Graphics g, AntennaModel model, int x, int y, int w, int h) {
        g.setColor(getPipeBgColor(model));
        g.fillOval(x + myOffset, y + myOffset, w, h);
    }
    
    protected void drawPipeBorder(Graphics g, AntennaModel model, int x, int y, int w, int h) {
        g.setColor(getPipeBorderColor(model));
        g.drawOval(x + myOffset, y + myOffset, w, h);

    }

    /**
     * White needs all of: an owner, a used or partially used antenna, an existing and alive
     * parent, and a live connection. Failing any one gives the gray not-in-use color.
     */
    protected Color getPipeBgColor(AntennaModel model) {
        // The pipe is white when antenna is used and
        // Communication Module ok.
        if (model.getOwner() != null
                && (model.isUsed() || model.isPartiallyUsed())
                && myParent.exists()
                && myParent.isAlive() 
                && EqObject.isConnected()) {
            return Color.white;
        }
        // Else it is gray
        return Tools.COLOR_ANTENNA_BG_NOT_IN_USE;
    }
    
    /**
     * Overrides Swing's flag: enabled only when there is a parent and its paint mode is 0,
     * whatever setEnabled was given.
     */
    public boolean isEnabled() {
        return (myParent != null) && 
               (myParent.getPaintMode() == 0);
    }

    /**
     * Same test as the pipe fill except that no owner is required.
     */
    protected Color getPipeBorderColor(AntennaModel model) {
        if ((model.isUsed() || model.isPartiallyUsed())
                && myParent.exists() && myParent.isAlive()
                && EqObject.isConnected()) {
            return Color.black;
        }

        return Tools.COLOR_ANTENNA_BO_NOT_IN_USE;
    }    
    
    /**
     * Switches antialiasing and returns whether it was on before.
     */
	protected boolean setAnti(Graphics g, boolean b) {
        RenderingHints.Key kh = ANTI_KEY;
        Object h = ((Graphics2D)g).getRenderingHint(kh);

        // Only the exact ANTI_ON hint counts as on. A default or null hint reports false, so
        // restoring afterwards sets antialiasing explicitly off.
        boolean old = h == ANTI_ON;

        ((Graphics2D)g).setRenderingHint(kh, b ? ANTI_ON : ANTI_OFF);

        return old;
    }
    
    /**
     * Background color for the antenna, or null for the default gradient.
     */
    protected Color getAntennaBGColor(AntennaModel model) {
        Color c = null;

        // Without a parent the gradient is always used.
        if (myParent == null) {
            return null;
        }

        // In paint mode 0 the antenna gets the highlight color only when the cabinet's selected
        // object uses it; otherwise the gradient is used.
        if (myParent.getPaintMode() == 0) {
            // Highlight the antenna when the selected object uses it
            if (Tools.isAntennaUsedBy(model, myParent.getCabinet().getSelected(), 1))
            {
                c = EqColors.C_B_HIGH;
            }
            
        } else {
            // In other paint modes the display status picks the error, highlight or edited color.
            // Any other status gives the editable color when the parent is editable, and the
            // gradient when it is not.
            switch (model.getDisplayStatus()) {
            case ERROR:
                c = EqColors.C_B_ERROR;
                break;
            case HIGHLIGHTED:
                c = EqColors.C_B_HIGH;
                break;
            case EDITED:
                c = Tools.NOKIA_BLUE;
                break;
            default:
                if (myParent.isEditable()) {
                    c = EqColors.C_B_EDITABLE;
                }
            } // Switch
        }
        return c;
    }    

    /**
     * The visitor design pattern
     */
    public Object accept(Visitor visitor, int param, Object node) {
        return visitor.visit(this, param, node);
    }

    /**
     * Sends a new GUI message built from the given values.
     */
    public GUIMessage sendGUIMessage(Object src, Object info, int messageType, int objType)
    {
        return sendGUIMessage(new GUIMessage(src,info,messageType, objType));
    }
    
    /**
     * Implements the GUIEventMediator listener..
     */
    public final GUIMessage sendGUIMessage(GUIMessage message)
    {
        // Without a listener the message is still returned, but nobody is told.
        if (myGUIListener != null) {
            myGUIListener.objectChanged(this,message);
        }
        
        return message;
    }    

    /**
     * Objects change listener for our mediator
     */
    public void objectChanged(Object source,GUIMessage m)
    {
        // Skips messages this button sent itself, so its own selection message does not deselect
        // it.
        if (m.getSource() == this || source == this) {
            return; // dont inform our selves
        }
        
        // Types 1, 4 and 11 deselect and repaint; every other type is ignored. actionPerformed
        // also sends type 1, so another antenna's press clears this one.
        switch (m.getMessageType()) {
            case 1:
            case 4:
            case 11:
                setSelected(false);
                repaint();
                break;
        } // defaults ignored
        
    }    

    /**
     * Removes GUIListeners for ourselves
     */
	public void removeGUIListener() {
		myGUIListener = null;
	}

	/**
	 * Adds a GUI listener for this object
	 */	
	public void setGUIListener(GUIEventMediator listener) {
		myGUIListener = listener;
	}

    /**
     * Selects this antenna in the cabinet when pressed and notifies listeners
     */
    public void actionPerformed(ActionEvent e) {
    	// Only a press that leaves the button selected registers it with the cabinet. A message is
    	// sent in both cases, with object type 1 when selected and 2 when deselected.
    	if (isSelected()) {
    		myParent.getCabinet().setSelected(this);
    	}
    	sendGUIMessage(this, null, 1, 
    			       isSelected() ? 1 : 2);    		
    }

    public void propertyActions(PropertiesActions p) {
    }

    public String propertyHeader() {
    	// Joins the owner name and the antenna name with a space; the antenna must have an owner.
    	String txt = TextUtils.format("AntennaTitle_Text", 
                myAntennaModel.getOwner().getName() + " " 
                + myAntennaModel.getName());
    	return txt;
    }

    public void propertyLabels(PropertiesLabels p) {
        // Antennas without 3GPP capability show the not-supported text under the 3GPP label
        // instead of an enabled or disabled value.
        if(!myAntennaModel.is3GPPCapable()) {
            String missingText = I18N.getString("Communication3GppNotSupported_Text");
            String ThreeGPPLabel = I18N.getString("3GPPProperties_Text");
            p.addValue(ThreeGPPLabel, missingText);
        }
        else
        {
            // Only the exact text "true" counts as enabled; null, "TRUE" or any other text shows
            // as disabled.
            boolean is3GPPEnabled = myAntennaModel.getCommunication3gppEnabledText() != null ? ((myAntennaModel.getCommunication3gppEnabledText().equals("true")) ? true : false) : false;
            String ThreeGPPLabel = I18N.getString("3GPPProperties_Text");
            p.addValue(ThreeGPPLabel, getPropertyString(is3GPPEnabled));
        }

        boolean isDCVoltageEnabled = myAntennaModel.getDCVoltageEnabledText() != null ? ((myAntennaModel.getDCVoltageEnabledText().equals("true")) ? true : false) : false;


        String DCVoltageEnabledLabel = I18N.getString("DCVoltage_Text");
        p.addValue(DCVoltageEnabledLabel, getPropertyString(isDCVoltageEnabled));

        float vswrMajorValue = myAntennaModel.getVSWRMajorAlarm();
        // A threshold of -1 leaves its row out; other values are printed as floats, so 1.5 shows
        // as "1.5".
        if(vswrMajorValue != -1){
            String vswrMajorAlarmLabel = I18N.getString("vswrMajorAlarm_Text");
            p.addValue(vswrMajorAlarmLabel, vswrMajorValue + "");
        }
        float vswrMinorValue = myAntennaModel.getVSWRMinorAlarm();
        if(vswrMinorValue != -1){
            String vswrMinorAlarmLabel = I18N.getString("vswrMinorAlarm_Text");
            p.addValue(vswrMinorAlarmLabel, vswrMinorValue + "");
        }
    }

    private static String getPropertyString(final boolean isEnabled){
        return isEnabled ? I18N.getString("Enabled_Text") : I18N.getString("Disabled_Text");
    }

    public PropertyMask propertyMask() {
        return null;
    }

    public void propertyMessage(PropertiesMessage msg) {
        
    }

    /**
     * Implements the Scalable interface
     */
    public void scale() {
    }

    /**
     * As a Visitor this button does nothing: every visit overload here returns null.
     */
    public Object visit(ModuleSite moduleSite, int param, Object node) {
        return null;
    }

    public Object visit(ModuleCabinet moduleCabinet, int param, Object node) {
        return null;
    }

    public Object visit(ModuleRadio moduleRadio, int param, Object node) {
        return null;
    }

    public Object visit(ModuleFHA fhaUnit, int param, Object node) {
        return null;
    }

    public Object visit(ModuleGPS moduleGPS, int param, Object node) {
        return null;
    }

    public Object visit(ModuleSystem eqModuleSystem, int param, Object node) {
        return null;
    }

    /**
     * The antenna button never reports itself locked.
     */
    public boolean isLocked() {
        return false;
    }

    public Object visit(ModuleSystemSubTRS eqModuleSystemSubTRS, int param, Object node) {
        return null;
    }

    public Object visit(ModuleMHA mhaUnit, int param, Object node) {
        return null;
    }

    public Object visit(ModuleTiltImpl moduleTiltImpl, int param, Object node) {
        return null;
    }

    public Object visit(ModuleRasImpl ras, int param, Object node) {
        return null;
    }

    public Object visit(ModuleCell cellModule, int param, Object node) {
        return null;
    }

    public Object visit(ModuleCellGroup moduleCellGroup, int param, Object node) {
        return null;
    }

    public Object visit(EqArea eqArea, int param, Object node) {
        return null;
    }

    public Object visit(AntennaButton antennaButton, int param, Object node) {
        return null;
    }

    public Object visit(UnitGroupButton button, int param, Object node) {
        return null;
    }

    /**
     * Implements the antenna's border  
     *
     */
    private class AntennaBorder extends EqBorder {

        /**
         * After the inherited border, draws a light line down the left edge, starting one pixel
         * below the top.
         */
        public void paintBorder(Component component, Graphics g, int x, int y,
                int w, int h) {
            super.paintBorder(component, g, x, y, w, h);

            Color old = g.getColor();
            g.setColor(LEFT_BORDER_COLOR);
            int bottom = y + h - 1;
            if(myAntennaModel.getNumber() == 6)
            {
                bottom -= 1;
            }
            // With y 0 and h 17 the line runs from 1 to 16, or to 15 for antenna number 6.
            g.drawLine(x, y + 1, x, bottom);
            g.setColor(old);
        }
    }
}
