package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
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
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * This class represents an antenna button of a radio module in Equipment View. When
 * pressed the button inform listeners about the action.
 */
public class AntennaButton extends JToggleButton
  implements Visitable, GUIEventMediator, ActionListener, PropertyListener, Lockable, Scalable, Visitor, PropertyChangeListener {
  private final AntennaModel myAntennaModel;
  private final ModuleRadio myParent;
  private GUIEventMediator myGUIListener;

  /**
   * Possible paint modes
   */
  protected int myPaintMode = 0;
  /**
   * Desired button visual features
   */
  private static final int ANT_RADIUS_PIPE = 8;

  /**
   * Anti-aliasing mode set up
   */
  protected static final RenderingHints.Key ANTI_KEY = RenderingHints.KEY_ANTIALIASING;
  protected static final Object ANTI_ON = RenderingHints.VALUE_ANTIALIAS_ON;
  protected static final Object ANTI_OFF = RenderingHints.VALUE_ANTIALIAS_OFF;

  /**
   * Display offset for pipe drawing
   */
  protected int myOffset = 0;

  //property description
  private static final String ANT_TX = I18n.getI18n().getBaseBundle().getString("PropertiesView.TX");
  private static final String ANT_RX = I18n.getI18n().getBaseBundle().getString("PropertiesView.RX");
  private static final String ANT_TXRX = I18n.getI18n().getBaseBundle().getString("PropertiesView.TXRX");
  private static final String ANT_NOTUSE = I18n.getI18n().getBaseBundle().getString("PropertiesView.NotInUse_Text");

  /**
   * Language tools
   */
  private static final ResourceBundle I18N = I18n.getI18n().getBundle(AntennaButton.class);
  private boolean myAlarmSelected = false;
  private int myAlarmSeverity = -1;

  /**
   * Creates new AntennaButton.
   *
   * @param parent             parent of the button.
   * @param antModel           represented antenna model.
   */
  public AntennaButton(ModuleRadio parent, AntennaModel antModel) {

    myAntennaModel = antModel;
    myParent = parent;

    // Enabled state depends only on the parent: the button is enabled only when a parent exists
    // and its paint mode is 0 (normal mode).
    setEnabled(isEnabled());
    //add listener to track input/output events
    setGUIListener(myParent.getCabinet());

    setPreferredSize(new Dimension(Tools.getScaled(17), Tools.getScaled(17)));

    // The button listens to its own clicks, so every toggle ends in actionPerformed, which informs
    // the cabinet and the GUI listener.
    this.addActionListener(this);
    setBorder(new AntennaBorder());
    scale();

    if (myAntennaModel != null) {
      updateTooltip();
    }

    if (antModel != null) {
      // Removing the listeners first keeps a rebuilt button from being notified twice by the same
      // model; a model reused across several buttons keeps only the latest listeners.
      antModel.removePropertyChangeListeners("txRxUsageChanged");
      antModel.addPropertyChangeListener("txRxUsageChanged", CoreUtils.spinOver(this));
      antModel.removePropertyChangeListeners("general");
      // This listener is registered for "general" changes only, so the named removal above
      // releases it when a button is rebuilt.
      antModel.addPropertyChangeListener("general", CoreUtils.spinOver(this));

      setName(antModel.toString());
    }

  }

  protected final boolean popupMenuAllowed() {
    return StaticInfo.isPopupMenusVisible();
  }

  // property description
  public void updateTooltip() {
    String tipText = I18n.getI18n().getBaseBundle().getString("Antenna_Tooltip_Text");
    tipText = TextUtils.format(
            tipText,
            Integer.valueOf(myAntennaModel.getNumber()),
            getPropertyValueForAntenna(myAntennaModel)); //NOI18N
    setToolTipText(tipText);
  }

  public AntennaModel getAntennaModel() {
    return myAntennaModel;
  }

  /**
   * Returns value for antenna which has influence on tx/rx group.
   */
  protected String getPropertyValueForAntenna(AntennaModel antenna) {

    // TX counts as used only when the antenna supports TX and its TX group has at least one cell;
    // RX needs only one cell in its RX group.
    final boolean txUsed = antenna.isTxSupported()
            && antenna.getTxGroup().getCellCount() > 0;
    final boolean rxUsed = antenna.getRxGroup().getCellCount() > 0;

    if (txUsed && rxUsed) {
      return ANT_TXRX;
    } else if (txUsed) {
      return ANT_TX;
    } else if (rxUsed) {
      return ANT_RX;
    } else {
      return ANT_NOTUSE;
    }
  }

  /**
   * Paints button
   *
   * @param g graphics.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    drawBack(myAntennaModel, g);
    Border border = getBorder();
    if (border instanceof EqBorder) {
      Tools.paintFocus(this, g, ((EqBorder) border).getOuterShape());
    }
    drawPipe(myAntennaModel, g);
    if (getIcon() != null) {
      getIcon().paintIcon(this, g, 3, 3);
    }

  }

  /**
   * Repaints the parent after each mouse event.
   */
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    myParent.repaint();
  }

  /**
   * Draw button background;
   */
  protected void drawBack(AntennaModel antennaModel, Graphics g) {
    Color c = getAntennaBGColor(antennaModel);
    if (c != null) {
      g.setColor(c);
      drawAntennaBackground(antennaModel, g);
    } else {
      Color colorTop = EqColors.C_B_TOP_U;
      Color colorBot = EqColors.C_B_BOT_U;
      boolean disconnected = false;
      if (EqObject.isDisconnected() && myParent != null && !myParent.isEditable()) {
        disconnected = true;
      }

      if (disconnected) {
        // The disconnected check comes before the selected check, so a disconnected, non-editable
        // view always shows the gray colours, even when the button is selected.
        colorTop = EqColors.C_B_TOP_U_LOST; // Gray stuff plx..
        colorBot = EqColors.C_B_BOT_U_LOST;
      } else if (getModel().isSelected() || getModel().isArmed() && getModel().isPressed()) { // if pressed..
        // if selected...
        colorTop = EqColors.C_B_TOP_D;
        colorBot = EqColors.C_B_BOT_D;
      } else if (myParent != null && myParent.isLost()) { // module lost...
        colorTop = EqColors.C_B_TOP_U_LOST;
        colorBot = EqColors.C_B_BOT_U_LOST;
      } else if (getModel().isRollover()) { // rollover...
        colorTop = EqColors.C_B_TOP_U_R;
        colorBot = EqColors.C_B_BOT_U_R;
      }

      // The gradient runs vertically from the top colour at y = 0 to the bottom colour at the
      // component height; cyclic is true.
      GradientPaint gp = new GradientPaint(0,
              0,
              colorTop,
              0,
              getHeight(),
              colorBot, true);
      Graphics2D g2d = (Graphics2D) g;
      // The previous paint is restored so that later drawing on the shared Graphics is not tinted
      // by the gradient.
      Paint pp = g2d.getPaint();
      g2d.setPaint(gp);
      g2d.fill(getShape());
      g2d.setPaint(pp);
    }

  }

  protected void drawAntennaBackground(AntennaModel antenna, Graphics gr) {
    Graphics2D g2d = (Graphics2D) gr;
    g2d.fill(getShape());
  }

  /**
   * Defines button active shape.
   *
   * @return Return rectangle representing button active area.
   */
  public Shape getShape() {
    Border border = getBorder();
    if (border instanceof EqBorder) {
      return ((EqBorder) border).getShape(0, 0, 0, 0);
    } else {
      return new java.awt.Rectangle(0, 0, getWidth(), getHeight());
    }
  }

  /**
   * Draw antenna pipe inside box.
   */
  protected void drawPipe(AntennaModel antennaModel, Graphics gr) {
    int width = Tools.getScaled(ANT_RADIUS_PIPE);
    int height = width;
    // Centres the pipe circle; the +1 and -1 cancel, so for a 17-pixel button and an 8-pixel pipe,
    // x = (17 - 8) / 2 = 4.
    int x = 1 + (getWidth() - width) / 2 - 1;
    int y = 1 + (getHeight() - height) / 2 - 1;

    // Anti-aliasing is switched on only for the oval and then returned to its previous state, as
    // reported by setAnti.
    boolean antiOld = setAnti(gr, true);
    drawPipeBack(gr, antennaModel, x, y, width, height);
    drawPipeBorder(gr, antennaModel, x, y, width, height);
    setAnti(gr, antiOld);
  }

  protected void drawPipeBack(Graphics myGrp, AntennaModel antennaModel, int x, int y, int width, int height) {
    myGrp.setColor(getPipeBgColor(antennaModel));
    myGrp.fillOval(x + myOffset, y + myOffset, width, height);
  }

  protected void drawPipeBorder(Graphics gr, AntennaModel antennaModel, int x, int y, int width, int height) {
    gr.setColor(getPipeBorderColor(antennaModel));
    gr.drawOval(x + myOffset, y + myOffset, width, height);
  }

  protected Color getPipeBgColor(AntennaModel antennaModel) {
    // The pipe is white only when the antenna has an owner, is fully or partly used, the parent
    // exists and is alive, and the view is either connected or editable.
    return antennaModel.getOwner() != null &&
            (antennaModel.isUsed() || antennaModel.isPartiallyUsed()) &&
            myParent.exists() &&
            myParent.isAlive() &&
            (EqObject.isConnected() || myParent.isEditable())
            ? Color.white
            : Tools.COLOR_ANTENNA_BG_NOT_IN_USE;
  }

  public boolean isEnabled() {
    return myParent != null && myParent.getPaintMode() == 0;
  }

  protected Color getPipeBorderColor(AntennaModel antennaModel) {
    // Unlike the background colour, this check does not look at the owner.
    return (antennaModel.isUsed() || antennaModel.isPartiallyUsed()) &&
            myParent.exists() &&
            myParent.isAlive() &&
            (EqObject.isConnected() || myParent.isEditable())
            ? Color.black
            : Tools.COLOR_ANTENNA_BO_NOT_IN_USE;
  }

  protected boolean setAnti(Graphics myGrp, boolean set) {
    Object old = ((Graphics2D) myGrp).getRenderingHint(ANTI_KEY);
    ((Graphics2D) myGrp).setRenderingHint(ANTI_KEY, set ? ANTI_ON : ANTI_OFF);
    // Returns true only if anti-aliasing was explicitly on; an unset hint counts as off and is
    // restored as off.
    return old == ANTI_ON;
  }

  protected Color getAntennaBGColor(AntennaModel antenna) {
    if (myParent == null) {
      return null;
    }

    // In normal mode (0) the background highlights only when the selected unit of the cabinet uses
    // this antenna; otherwise the display status of the antenna decides.
    if (myParent.getPaintMode() == 0) {
      //highlight with selected unit
      boolean used = Tools.isAntennaUsedBy(antenna, myParent.getCabinet().getSelected(), 1);
      if (used) {
        return EqColors.C_B_TOP_HIGH;
      } else {
        return null;
      }
    }
    // NOT NORMAL MODE....DISPLAY INFO IS SET DIFFERENTLY IN THESE CASES

    switch (antenna.getDisplayStatus()) {
      case ERROR:
        return EqColors.C_B_ERROR;
      case HIGHLIGHTED:
        return EqColors.C_B_TOP_HIGH;
      case EDITED:
        return Tools.NOKIA_BLUE;
      default:
        return null;
    }
  }

  /**
   * Visitor pattern method.
   *
   * @param visitor Visitor object that can visit this object.
   * @param event   Visitor specific integer indicator.
   * @param object  Object representing additional event info.
   * @return Objected returned by the visitor after completing the visit.
   */
  public Object accept(Visitor visitor, int event, Object object) {
    return visitor.visit(this, event, object);
  }

  /**
   * helper message sending method
   */
  public GUIMessage sendGUIMessage(
          Object sourceObject,
          Object targetObject,
          int targetLocation,
          int messageType) {
    GUIMessage msg = new GUIMessage(sourceObject, targetObject,
            targetLocation, messageType);
    return sendGUIMessage(msg);
  }

  /**
   * Sends GUI message to listener
   *
   * @param msg message to send
   * @return the sent message
   */
  public final GUIMessage sendGUIMessage(GUIMessage msg) {
    if (myGUIListener != null) {
      myGUIListener.objectChanged(this, msg);
    }
    return msg;
  }

  /**
   * Primary method for GUI event tracking.
   *
   * @param sourceObject Object that send the event.
   * @param msg          GUIMessage sent
   */
  public void objectChanged(Object sourceObject, GUIMessage msg) {
    // A message this button sent itself is ignored, so its own selection change is never undone by
    // its echo.
    if (msg.getSource() == this || sourceObject == this) {
      return;
    }

    switch (msg.getMessageType()) {
      // Types 1, 4 and 11 fall through to the same handling, each treated as an unselection of
      // this button.
      case 1:
        //treat deattach as unselection
      case 4:
        //treat unreg as unselection
      case 11:
        //toggle button doesn't necessary be pressed by the user
        //this is only the other way
        setSelected(false);
        // When the selected unit uses this antenna, the RF chain of the parent is expanded so the
        // link stays visible.
        if (sourceObject instanceof ModuleUnit) {
          boolean used = Tools.isAntennaUsedBy(myAntennaModel, sourceObject, 1);
          if (used) {
            myParent.expandRFChain();
          }
        }
        repaint();
        break;
      case 9:
        handleAlarmSelected(sourceObject, msg);
        break;
      case 10:
        handleAlarmDeselected(sourceObject, msg);
        break;
      default:
        break;
    }
  }

 /**
  * A selected alarm that does not relate to this antenna clears any alarm marker shown before.
  */
 protected final void handleAlarmSelected(Object sourceObject, GUIMessage msg) {
    if (isAlarmRelated(msg)) {
      setAlarmSelected(AlarmUtils.getAlarmSeverity(msg));
    } else {
      setAlarmDeselected();
    }
    doSetIcon(getAlarmIcon());
  }

  protected final void handleAlarmDeselected(Object sourceObject, GUIMessage msg) {
    setAlarmDeselected();
    doSetIcon(getAlarmIcon());
  }

  /**
   * Severity 0 to 3 maps to warning, minor, major and critical icons; any other value, including
   * -1, gives no icon.
   */
  public final Icon getAlarmIcon() {
    if (isAlarmSelected()) {
      switch (myAlarmSeverity) {
        case 0: // Warning
          return I18N.getImageIcon("EqViewAlarmWarning_Small_Icon");
        case 1: // Minor
          return I18N.getImageIcon("EqViewAlarmMinor_Small_Icon");
        case 2: // Major
          return I18N.getImageIcon("EqViewAlarmMajor_Small_Icon");
        case 3: // Critical
          return I18N.getImageIcon("EqViewAlarmCritical_Small_Icon");
        default:
          return null;
      }
    } else {
      return null;
    }
  }


  /**
   * The same icon is set for every button state so the alarm marker does not disappear on
   * rollover, press or selection.
   */
  private void doSetIcon(Icon icon) {
    setIcon(icon);
    setSelectedIcon(icon);
    setRolloverIcon(icon);
    setPressedIcon(icon);
    setRolloverSelectedIcon(icon);

  }
  protected void setAlarmDeselected() {
    // Repaints only when the state actually changes, so the severity is reset to -1 together with
    // the flag.
    if (isAlarmSelected()) {
      myAlarmSelected = false;
      myAlarmSeverity = -1;
      repaint();
    }

  }

  public boolean isAlarmSelected() {
    return myAlarmSelected;
  }

  /**
   * Tells whether the alarm carried by the message relates to this antenna.
   * RX power level alarms are never related.
   */
  protected final boolean isAlarmRelated(GUIMessage msg) {

    // Any failure while reading or matching the alarm counts as "not related".
    if (msg != null && myAntennaModel != null) {
      try {
        AlarmEntry alarm = AlarmUtils.getAlarmEntry(msg);
        if (AlarmUtils.isRxPowerLevelAlarm(alarm)) {
          return false;
        }
        return AlarmUtils.isRelated(alarm, myAntennaModel);
      } catch (Exception e) {
      }
    }
    return false;
  }

  @Override
  public void removeGUIListener() {
    this.myGUIListener = null;
  }

  @Override
  public void setGUIListener(GUIEventMediator listener) {
    myGUIListener = listener;
  }

  /**
   * Action handler
   *
   * @param e action event to be handled
   */
  public void actionPerformed(ActionEvent e) {

    //1st: set cabinet selected even if it was previously deselected
    if (isSelected()) {
      myParent.getCabinet().setSelected(this);
    }
    sendGUIMessage(
            this,
            null,
            1,
            isSelected() ? 1
            : 2);
  }

  /**
   * Fills the properties actions; this button has none.
   */
  public void propertyActions(PropertiesActions actions) {
    /**
     * no actions for now
     */
  }

  /**
   * Creates and updates the property view header/title.
   */
  public String propertyHeader() {
    return
            TextUtils.format(
                    "AntennaTitle_Text",
                    myAntennaModel.getOwner().getInstanceName() + " " + myAntennaModel.getInstanceName());
  }

  /**
   * Creates and updates the property labels.
   */
  public void propertyLabels(PropertiesLabels labels) {
    addDistName(labels);

    if (!myAntennaModel.is3GPPCapable()) {
      labels.addValue(I18N.getString("3GPPProperties_Text"), I18N.getString("Communication3GppNotSupported_Text"));
    } else {
      String communication3GPP = myAntennaModel.getCommunication3gppEnabledText();
      // A null or "Coreasset_Unknown" value (ignoring case) shows an empty field; otherwise only
      // the exact text "true" counts as enabled.
      labels.addValue(I18N.getString("3GPPProperties_Text"), (
              (communication3GPP == null || "Coreasset_Unknown".equalsIgnoreCase(communication3GPP)
              ? ""
              : getPropertyString("true".equals(communication3GPP)))));
    }

    if (!myAntennaModel.isDCVoltageCapable()) {
      labels.addValue(I18N.getString("DCVoltage_Text"), I18N.getString("DCVoltage_NotSupported_Text"));
    } else {
      String dcVoltage = myAntennaModel.getDCVoltageEnabledText();
      labels.addValue(I18N.getString("DCVoltage_Text"), (
              (dcVoltage == null || "Coreasset_Unknown".equalsIgnoreCase(dcVoltage)
              ? ""
              : getPropertyString("true".equals(dcVoltage)))));
    }

    float vswrValue = toVSWRNumber(myAntennaModel.getVSWRValue());
    // -1.0 means the value is absent and the row is omitted; 0.0 is shown as invalid. Bit
    // comparison keeps -0.0 distinct from 0.0.
    if (Float.floatToIntBits(vswrValue) != Float.floatToIntBits(-1.0F)) {
      if (Float.floatToIntBits(vswrValue) == Float.floatToIntBits(0f)) {
        labels.addValue(I18N.getString("vswrValue_Text"), I18N.getString("vswrValueInvalid_Text"));
      } else {
        labels.addValue(I18N.getString("vswrValue_Text"), vswrValue + "");
      }
    }

    float vswrMinorAlarm = myAntennaModel.getVSWRMinorAlarm();
    // Alarm thresholds are shown only when they are not -1.0.
    if (Float.floatToIntBits(vswrMinorAlarm) != Float.floatToIntBits(-1.0F)) {

      labels.addValue(I18N.getString("vswrMinorAlarm_Text"), vswrMinorAlarm + "");
    }

    float vswrMajorAlarm = myAntennaModel.getVSWRMajorAlarm();
    if (Float.floatToIntBits(vswrMajorAlarm) != Float.floatToIntBits(-1.0F)) {

      labels.addValue(I18N.getString("vswrMajorAlarm_Text"), vswrMajorAlarm + "");
    }

  }

  protected void addDistName(PropertiesLabels labels) {
    AntennaModel antennaModel = getAntennaModel();
    String distName = antennaModel.getManagedObjectNameFromDB();
    if (Tools.isValid(distName)) {
      labels.addValue(I18N.getString("PropertiesView.DistName"), distName);
    }
  }

  private static String getPropertyString(boolean enabled) {
    return enabled ? I18N.getString("Enabled_Text") : I18N.getString("Disabled_Text");
  }

  /**
   * Creates and returns properties mask helper.
   *
   * @return Masking helpher to be used with the  properties view.
   */
  public PropertyMask propertyMask() {
    // No mask is provided for this button.
    return null;
  }

  /**
   * Fills the properties messages; this button reports none.
   */
  public void propertyMessage(PropertiesMessage message) {
  }

  /**
   * Does nothing for this button.
   */
  public void scale() {
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleSite module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleCabinet module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleRadio module, int mode, Object object) {
    return null;
  }

  public Object visit(ModuleFSP module, int mode, Object object) {
    return null;
  }

  public Object visit(ModuleFHS module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleFHA module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleGPS module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleSystem module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleSystemSubTRS module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleMHA module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleTiltImpl module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleRasImpl module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleRaeImpl module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleSFNANT module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleCell module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(ModuleCellGroup module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(EqArea module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(AntennaButton module, int mode, Object object) {
    return null;
  }

  /**
   * Returns visitor helper object, which provides visitor target responce.
   */
  public Object visit(UnitGroupButton module, int mode, Object object) {
    return null;
  }

  /**
   * This attribute indicates whether button is locked.
   */
  public boolean isLocked() {
    return false;
  }

  /**
   * Updates the tooltip on tx/rx usage change and refreshes the properties view
   * on a general change while selected.
   * @param evt the property change event
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if ("txRxUsageChanged".equals(evt.getPropertyName())) {
      updateTooltip();
    } else if ("general".equals(evt.getPropertyName())) {
      // The properties view is refreshed only while this button is selected, and only when the
      // view can be obtained.
      if (this.isSelected() && getPropertyView() != null) {
        getPropertyView().refresh(this);
      }
    }
  }

  protected final PropertiesViewListener getPropertyView() {
    PropertiesViewListener pwl = null;
    // A failure anywhere in the factory chain returns null instead of throwing.
    try {
      pwl = StaticInfo.getBTSApplication().getCurrentFactory().getViewFactory().getPropertiesViewListener();
    } catch (Exception e) {
    }
    return pwl;
  }

  // Inner border class
  private class AntennaBorder extends EqBorder {
    public void paintBorder(Component c, Graphics gr, int x, int y, int width, int height) {
      super.paintBorder(c, gr, x, y, width, height);

      // An alarm outline is drawn over the normal border while an alarm is selected.
      if (myAlarmSelected) {
        gr.setColor(EqColors.C_BO_ERROR);
        ((Graphics2D) gr).draw(getRolloverShape());
      }
    }

    protected void paintTopHighlight(Graphics2D g) {
      // The start antenna has a rounded corner, so its highlight line stops 6 pixels short of the
      // right edge instead of 2.
      int widthOffset = isStartAntenna()?6:2;

      g.drawLine(1, 1, myButton.getWidth() - widthOffset, 1);
    }

    protected Shape getRolloverShape() {
      if (isStartAntenna()) {
        return super.getRolloverShape();
      }

      // When the button has twins, the shape is shifted down by one pixel and shortened by one
      // more, keeping the outlines of neighbouring buttons from overlapping.
      int offset = Tools.haveTwins(AntennaButton.this, 1) ? 1 : 0;
      return getShape(0, offset, -1, (-1 - offset));
    }

    /**
     * Defines button active shape.
     *
     * @return Return rectangle representing button active area.
     */
    public Shape getShape(int addX, int addY, int addWidth, int addHeight) {

      boolean isHWSelectable = myParent.getCabinet().isHWSelectable();
      boolean isRound = false;
      int firstStraightEdge = -1;
      int secondStraightSegment = -1;

      // Rounded corners apply only when HW is not selectable or the owner is a Lite BTS unit; Lite
      // units other than number 1 stay square.
      if (!isHWSelectable || myAntennaModel.getOwner().isLiteBTSUnit()) {
        firstStraightEdge = 7;
        if ((myAntennaModel.getOwner().isLiteBTSUnit() && myAntennaModel.getOwner().getNumber() != 1)) {
          isRound = false; // i.e. my[Left|Right]Radius = 0;
        } else if (isStartAntenna()) {
          isRound = true;
          secondStraightSegment = 5;
        } else if (isEndAntenna() && !myAntennaModel.getOwner().isLiteBTSUnit()) {// Lite BTS Cabinets don't have End Antennas
          isRound = true;
          secondStraightSegment = 1;
        }
      }
      // A rounded shape gets one extra pixel of width and height.
      return Tools.getRoundedRect(AntennaButton.this, addX, addY, isRound ? addWidth + 1 : addWidth, isRound ? addHeight + 1 : addHeight, isRound, firstStraightEdge, secondStraightSegment);
    }

  }

  public boolean isStartAntenna() {
    // Antenna number 1 is the start antenna.
    return myAntennaModel.getNumber() == 1; //start antenna has number 1
  }

  public boolean isEndAntenna() {
    int totalHeight = getLocation().y + getHeight();
    // On non-Lite units the parent's bottom inset is left out, so the end antenna is the one whose
    // bottom edge meets that inner edge.
    int parentHeight = myParent.getHwModel().isLiteBTSUnit() ? myParent.getHeight() : myParent.getHeight() - myParent.getInsets().bottom;

    if (totalHeight == parentHeight) {
      return true;
    }
    return false;
  }

  public void setAlarmSelected(int severity) {
    myAlarmSelected = true;
    myAlarmSeverity = severity;
    // To ensure that all alarms the antenna button cares about get expanded in eqview
    if (myAntennaModel != null && myParent != null) {
      final RFModel rf = myAntennaModel.getOwner();

      // The system chain and RF chain that contain this antenna are expanded, unless already
      // selected, so the alarmed button can be seen.
      SystemChainButton systemChain = myParent.getCabinet().getSystemChainButton(rf.getLinkMasterNumber(), rf.getLinkMasterType(), rf.getLinkMasterUnitName());
      if (systemChain != null && !systemChain.isSelected()) {
        systemChain.expandChainByChild(null);
      }

      RFChainButton virtualUnit = myParent.getCabinet().getRFChainButton(rf);
      if (virtualUnit != null && !virtualUnit.isSelected()) {
        virtualUnit.expandChainByChild(null);
      }
    }
    Rectangle bounds = getBounds();
    // Setting y to 0 scrolls to the button's x position relative to the top of its parent.
    bounds.y = 0;
    scrollRectToVisible(bounds);
  }

  @Override
  public JPopupMenu getComponentPopupMenu() {
    // The popup is offered only while the button is showing, has a model, and popups are enabled
    // globally.
    if (isShowing() && myAntennaModel != null && popupMenuAllowed()) {
      return getPopupMenu();
    }
    return null;
  }

  protected final JPopupMenu getPopupMenu() {
    // popup menu actions.
    final GuiAction helpAction = new GuiAction(ActionID.EQVIEW_HELP, null, 2) {
      @Override
      public void actionPerformed(ActionEvent ae) {
        PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(I18N.getString("Module_BTS_EQ_View_Help"));
      }
    };
    JPopupMenu popup = new JPopupMenu();
    popup.add(helpAction);
    return popup;
  }

  /**
   * The reported VSWR value as a number: -1.0 when the antenna reports none (the row is omitted),
   * 0.0 when the report is not a number (shown as invalid, like a reported 0).
   */
  private static float toVSWRNumber(String vswrValue) {
    if (vswrValue == null || vswrValue.trim().isEmpty()) {
      return -1.0F;
    }
    try {
      return Float.parseFloat(vswrValue.trim());
    } catch (NumberFormatException e) {
      return 0f;
    }
  }
}
