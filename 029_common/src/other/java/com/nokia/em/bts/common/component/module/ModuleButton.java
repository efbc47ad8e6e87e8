/*
 * A Swing button that draws one antenna entry of a radio module and ties it to the surrounding
 * cabinet view. Painting stacks a selection or status fill, the border outline, a centred status
 * dot and an optional alarm icon, with colours taken from the entry, the owning ModuleRadio and
 * ModuleWidget's global state. Clicks and model events travel as ViewEvents: actionPerformed sends
 * one through the GuiListener (the radio's cabinet by default), and onModelEvent reacts to events
 * from other sources by deselecting, updating alarm state or repainting. The button fills a
 * PropertyGroup with rows built from the entry, and property changes on the entry refresh the
 * tooltip or the open property view. Keys, property names and icon names come from a strings table
 * filled once in the static initializer.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.AWTEvent;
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
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.BeanPropertyUtil;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.nokia.em.bts.common.view.properties.AlarmData;
import com.nokia.em.bts.common.view.properties.ConnectionStatus;
import com.nokia.em.bts.common.view.properties.Element2;
import com.nokia.em.bts.common.view.properties.PropertiesListener;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.buttons.BaseButton;

public class ModuleButton extends BaseButton implements rootStep, GuiListener, ActionListener, Element2, ModelContext, saverStates, ModuleVisitor, PropertyChangeListener {
   /**
    * The antenna entry shown; when null the constructor skips the tooltip and listener
    * registration and no popup menu is offered.
    */
   private final AntennaEntry unit;
   /**
    * The owning radio; the constructor reads its cabinet, so it must be non-null there, though
    * painting and enablement code still checks it for null.
    */
   private final ModuleRadio radio;
   /**
    * Receiver of every ViewEvent sent by dispatchEvent; null after detach, which silences the
    * button without error.
    */
   private GuiListener guiListener;
   protected int selectionInset = 0;
   private static final int SIZE = 8;
   protected static final RenderingHints.Key antialiasKey;
   protected static final Object antialiasOn;
   protected static final Object antialiasOff;
   /**
    * Pixel shift added to both coordinates of the status dot, letting subclasses move it without
    * changing the centring arithmetic.
    */
   protected int offset = 0;
   /**
    * Port labels translated once at class load; labelFor picks one from which sides of an entry
    * have connections.
    */
   private static final String labelLeft;
   private static final String labelRight;
   private static final String labelBoth;
   private static final String labelNone;
   protected static final Translator messages;
   /**
    * True while an alarm is shown; alarmState then holds the code that picks the icon, and
    * clearAlarm resets both together, with -1 meaning no state.
    */
   private boolean alarmSelected = false;
   private int alarmState = -1;
   /**
    * Decoded text table read by fixed index throughout the class.
    */
   private static final String[] strings;

   public ModuleButton(ModuleRadio radio, AntennaEntry unit) {
      this.unit = unit;
      this.radio = radio;
      // isEnabled is overridden to follow the radio's row state, so this pushes that value into
      // the button model once at construction.
      this.setEnabled(this.isEnabled());
      // Events go to the radio's cabinet until setGUIListener or detach changes the listener.
      this.setGUIListener(this.radio.getCabinet());
      this.setPreferredSize(new Dimension(LabelPainter.scale(17), LabelPainter.scale(17)));
      this.addActionListener(this);
      this.setBorder(new ModuleButton.SelectionBorder());
      this.scale();
      if(this.unit != null) {
         this.updateToolTip();
      }

      // Three properties are registered on the entry and three listeners attached, two bound to
      // named properties and one general; each listener is wrapped by CoreHelper before being
      // added.
      if(unit != null) {
         unit.registerProperty(strings[11]);
         unit.addPropertyListener(strings[7], CoreHelper.wrapListener(this));
         unit.registerProperty(strings[8]);
         unit.addListener(CoreHelper.wrapListener(this));
         unit.registerProperty(strings[10]);
         unit.addPropertyListener(strings[9], CoreHelper.wrapListener(this));
         this.setName(unit.toString());
      }

   }

   /**
    * Read on each popup request, so a change in FactoryConfig takes effect without recreating the
    * button.
    */
   protected final boolean isPopupAllowed() {
      return FactoryConfig.isPopupEnabled();
   }

   /**
    * The default translator's pattern is filled with the entry number and its port label; unit
    * must be non-null here.
    */
   public void updateToolTip() {
      this.setToolTipText(ComponentUtil.format(TranslatorFactory.getInstance().getDefault().translate(strings[4]), new Object[]{Integer.valueOf(this.unit.getNumber()), this.labelFor(this.unit)}));
   }

   public AntennaEntry getUnit() {
      return this.unit;
   }

   /**
    * Example: an entry with a left port holding two connections and no right connections gets
    * labelLeft; an entry without a left port is judged on its right side alone, whatever its left
    * connection count.
    */
   protected String labelFor(AntennaEntry entry) {
      boolean left = entry.hasLeftPort() && entry.getLeftConnections().getCount() > 0;
      boolean right = entry.getRightConnections().getCount() > 0;
      return left && right?labelBoth:(left?labelLeft:(right?labelRight:labelNone));
   }

   /**
    * Layers are painted bottom to top: fill, outline of an AbstractModuleBorder, status dot, then
    * the icon at (3, 3), so each later step covers the earlier ones.
    */
   @Override
   protected void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      this.paintSelection(this.unit, graphics);
      Border border = this.getBorder();
      if(border instanceof AbstractModuleBorder) {
         LabelPainter.paintOutline(this, graphics, ((AbstractModuleBorder)border).getOutline());
      }

      this.paintStatus(this.unit, graphics);
      if(this.getIcon() != null) {
         this.getIcon().paintIcon(this, graphics, 3, 3);
      }

   }

   /**
    * The enclosing radio is repainted after every mouse event, so its drawing is refreshed along
    * with this button's pressed or rollover state.
    */
   @Override
   protected void processMouseEvent(MouseEvent event) {
      super.processMouseEvent(event);
      this.radio.repaint();
   }

   /**
    * A status colour, when present, fills the shape; with ModuleWidget.loopBreakFlag clear
    * painting ends there, otherwise the gradient below is drawn over it.
    */
   protected void paintSelection(AntennaEntry entry, Graphics graphics) {
      boolean loopBreak = ModuleWidget.loopBreakFlag;
      Color statusColor = this.getStatusColor(entry);
      if(statusColor != null) {
         graphics.setColor(statusColor);
         this.fillShape(graphics);
         if(!loopBreak) {
            return;
         }
      }

      Color topColor = ThemeColors.UI_PRIMARY;
      Color bottomColor = ThemeColors.UI_SECONDARY;
      // Checks run in priority order: site reset with an invalid radio model, then selected or
      // armed-and-pressed, then a missing radio, then rollover. With loopBreakFlag clear the first
      // match wins; with it set, later matches overwrite earlier ones.
      colors: {
         if(ModuleWidget.isSiteResetActive() && this.radio != null && !this.radio.isModelValid()) {
            topColor = ThemeColors.ROW_ALTERNATE;
            bottomColor = ThemeColors.ROW_BACKGROUND;
            if(!loopBreak) {
               break colors;
            }
         }

         if(this.getModel().isSelected() || this.getModel().isArmed() && this.getModel().isPressed()) {
            topColor = ThemeColors.BORDER_GRAY;
            bottomColor = ThemeColors.HOVER_BACKGROUND;
            if(!loopBreak) {
               break colors;
            }
         }

         if(this.radio != null && this.radio.isMissing()) {
            topColor = ThemeColors.ROW_ALTERNATE;
            bottomColor = ThemeColors.ROW_BACKGROUND;
            if(!loopBreak) {
               break colors;
            }
         }

         if(this.getModel().isRollover()) {
            topColor = ThemeColors.BORDER_PRIMARY;
            bottomColor = ThemeColors.BORDER_SECONDARY;
         }
      }

      // Cyclic vertical gradient from the top colour at y = 0 to the bottom colour at the button
      // height; the previous paint is put back afterwards so later layers are not drawn with it.
      GradientPaint gradient = new GradientPaint(0.0F, 0.0F, topColor, 0.0F, (float)this.getHeight(), bottomColor, true);
      Graphics2D graphics2d = (Graphics2D)graphics;
      Paint previousPaint = graphics2d.getPaint();
      graphics2d.setPaint(gradient);
      graphics2d.fill(this.getShape());
      graphics2d.setPaint(previousPaint);
   }

   protected void fillShape(Graphics graphics) {
      ((Graphics2D)graphics).fill(this.getShape());
   }

   /**
    * For an AbstractModuleBorder the unadjusted border shape is used, so fills follow its outline;
    * any other border falls back to the full bounds.
    */
   public Shape getShape() {
      Border border = this.getBorder();
      return (Shape)(border instanceof AbstractModuleBorder?((AbstractModuleBorder)border).computeBorderShape(0, 0, 0, 0):new Rectangle(0, 0, this.getWidth(), this.getHeight()));
   }

   protected void paintStatus(AntennaEntry entry, Graphics graphics) {
      // Example: if scale(8) gives 8 on a 17-pixel button, x = 1 + (17 - 8) / 2 - 1 = 4 by integer
      // division, half a pixel left of exact centre, before offset is added.
      int width = LabelPainter.scale(8);
      int height = width;
      int x = 1 + (this.getWidth() - width) / 2 - 1;
      int y = 1 + (this.getHeight() - height) / 2 - 1;
      // Antialiasing is turned on for the round dot and then put back; enableAntialias reports
      // only whether the old hint was ON, so any other previous hint is restored as OFF.
      boolean wasAntialiased = this.enableAntialias(graphics, true);
      this.fillStatusOval(graphics, entry, x, y, width, height);
      this.drawStatusOval(graphics, entry, x, y, width, height);
      this.enableAntialias(graphics, wasAntialiased);
   }

   protected void fillStatusOval(Graphics graphics, AntennaEntry entry, int x, int y, int width, int height) {
      graphics.setColor(this.getFillColor(entry));
      graphics.fillOval(x + this.offset, y + this.offset, width, height);
   }

   protected void drawStatusOval(Graphics graphics, AntennaEntry entry, int x, int y, int width, int height) {
      graphics.setColor(this.getOutlineColor(entry));
      graphics.drawOval(x + this.offset, y + this.offset, width, height);
   }

   /**
    * White only when the entry has a hardware unit, is primary or secondary active, the radio
    * exists and is attached, and the widget is idle or the radio model is valid; otherwise the
    * inactive fill colour.
    */
   protected Color getFillColor(AntennaEntry entry) {
      return entry.getHardwareUnit() != null && (entry.isPrimaryActive() || entry.isSecondaryActive()) && this.radio.exists() && this.radio.isAttached() && (ModuleWidget.isIdle() || this.radio.isModelValid())?Color.white:LabelPainter.inactiveFillColor;
   }

   /**
    * Disabled whenever the radio is null or its row state is anything but 0.
    */
   @Override
   public boolean isEnabled() {
      return this.radio != null && this.radio.getRowState() == 0;
   }

   /**
    * Black under the same activity, existence, attachment and idle-or-valid conditions as
    * getFillColor, but without requiring a hardware unit; otherwise the inactive outline colour.
    */
   protected Color getOutlineColor(AntennaEntry entry) {
      return !entry.isPrimaryActive() && !entry.isSecondaryActive() || !this.radio.exists() || !this.radio.isAttached() || !ModuleWidget.isIdle() && !this.radio.isModelValid()?LabelPainter.inactiveOutlineColor:Color.black;
   }

   /**
    * Returns whether antialiasing was on before the call, so the caller can pass the result back
    * to restore it.
    */
   protected boolean enableAntialias(Graphics graphics, boolean enabled) {
      Object previousHint = ((Graphics2D)graphics).getRenderingHint(antialiasKey);
      ((Graphics2D)graphics).setRenderingHint(antialiasKey, enabled?antialiasOn:antialiasOff);
      return previousHint == antialiasOn;
   }

   /**
    * In row state 0 the entry is highlighted when LabelPainter.isRelated(entry, selection, 1)
    * holds for the cabinet selection. Other row states map the entry's data status: error,
    * highlighted and edited each have a colour, and any other status gives null and no fill.
    */
   protected Color getStatusColor(AntennaEntry entry) {
      if(this.radio == null) {
         return null;
      } else if(this.radio.getRowState() == 0) {
         return LabelPainter.isRelated(entry, this.radio.getCabinet().getSelection(), 1)?ThemeColors.SCROLL_TRACK:null;
      } else {
         switch(entry.getDataStatus()) {
         case ERROR:
            return ThemeColors.ERROR_TEXT;
         case HIGHLIGHTED:
            return ThemeColors.SCROLL_TRACK;
         case EDITED:
            return LabelPainter.editedColor;
         default:
            return null;
         }
      }
   }

   /**
    * Double dispatch: the visitor receives this button through its acceptModuleButton method.
    */
   @Override
   public Object accept(ModuleVisitor visitor, int mode, Object argument) {
      return visitor.acceptModuleButton(this, mode, argument);
   }

   /**
    * Builds the event, sends it through dispatchEvent and returns it so callers can inspect it
    * after the listener ran.
    */
   public ViewEvent createEvent(Object source, Object target, int type, int detail) {
      return this.dispatchEvent(new ViewEvent(source, target, type, detail));
   }

   /**
    * The event is returned even when no listener is set, so callers never get null.
    */
   public final ViewEvent dispatchEvent(ViewEvent event) {
      if(this.guiListener != null) {
         this.guiListener.onModelEvent(this, event);
      }

      return event;
   }

   /**
    * Events that originate from or are sent by this button are ignored, so its own dispatch does
    * not come back to it. With loopBreakFlag clear: types 1 and 11 deselect; type 4 deselects,
    * updates the radio's cabinet chain when the source is a related ModuleUnit, and repaints; type
    * 9 updates the alarm; type 10 clears it; others are ignored. With the flag set, cases fall
    * through into the later steps.
    */
   @Override
   public void onModelEvent(Object source, ViewEvent event) {
      boolean loopBreak = ModuleWidget.loopBreakFlag;
      if(event.getOrigin() != this && source != this) {
         alarm: {
            deselect: {
               switch(event.getType()) {
               case 1:
                  this.setSelected(false);
                  if(loopBreak) {
                     break;
                  }

                  return;
               case 4:
                  break deselect;
               case 9:
                  break alarm;
               case 10:
                  this.refresh();
                  return;
               case 11:
                  break;
               default:
                  return;
               }

               this.setSelected(false);
               if(!loopBreak) {
                  return;
               }
            }

            this.setSelected(false);
            if(source instanceof ModuleUnit && LabelPainter.isRelated(this.unit, source, 1)) {
               this.radio.updateCabinetChain();
            }

            this.repaint();
            if(!loopBreak) {
               return;
            }
         }

         this.updateAlarm(event);
         if(!loopBreak) {
            return;
         }

         this.refresh();
      }
   }

   /**
    * Relevant events mark the alarm with the code AlarmUtils extracts, others clear it; the icon
    * is reapplied either way so it matches the final state.
    */
   protected final void updateAlarm(ViewEvent event) {
      if(this.isAlarmRelevant(event)) {
         this.setAlarmSelected(AlarmUtils.getAlarmCode(event));
         if(ModuleWidget.loopBreakFlag) {
            this.clearAlarm();
         }
      } else {
         this.clearAlarm();
      }

      this.applyIcon(this.getStateIcon());
   }

   /**
    * Drops any alarm and resets the icons, which leaves none since getStateIcon returns null
    * without an alarm.
    */
   protected final void refresh() {
      this.clearAlarm();
      this.applyIcon(this.getStateIcon());
   }

   /**
    * Alarm states 0 to 3 each map to an icon from the translator; any other state, or no alarm at
    * all, yields null.
    */
   public final Icon getStateIcon() {
      if(this.hasAlarm()) {
         switch(this.alarmState) {
         case 0:
            return messages.getIcon(strings[16]);
         case 1:
            return messages.getIcon(strings[17]);
         case 2:
            return messages.getIcon(strings[18]);
         case 3:
            return messages.getIcon(strings[15]);
         default:
            return null;
         }
      }

      return null;
   }

   /**
    * The same icon is set for every button state so it does not change on rollover, press or
    * selection.
    */
   private void applyIcon(Icon icon) {
      this.setIcon(icon);
      this.setSelectedIcon(icon);
      this.setRolloverIcon(icon);
      this.setPressedIcon(icon);
      this.setRolloverSelectedIcon(icon);
   }

   /**
    * Acts only when an alarm is set, avoiding a repaint when nothing changes.
    */
   protected void clearAlarm() {
      if(this.hasAlarm()) {
         this.alarmSelected = false;
         this.alarmState = -1;
         this.repaint();
      }

   }

   public boolean hasAlarm() {
      return this.alarmSelected;
   }

   /**
    * False for a null event or unit, for an alarm AlarmUtils reports as cleared, and when
    * resolving or matching throws; otherwise whether the alarm matches this entry.
    */
   protected final boolean isAlarmRelevant(ViewEvent event) {
      try {
         try {
            if(event == null || this.unit == null) {
               return false;
            }
         } catch (Exception checkFailure) {
            throw checkFailure;
         }

         try {
            AlarmRecord alarm = AlarmUtils.getAlarm(event);
            if(AlarmUtils.isCleared(alarm)) {
               return false;
            }

            return AlarmUtils.matches(alarm, this.unit);
         } catch (Exception lookupFailure) {
            // an alarm that cannot be resolved does not concern this unit
         }
      } catch (Exception failure) {
         throw failure;
      }

      return false;
   }

   /**
    * Drops the listener so later events are still built but go nowhere.
    */
   @Override
   public void detach() {
      this.guiListener = null;
   }

   @Override
   public void setGUIListener(GuiListener listener) {
      this.guiListener = listener;
   }

   /**
    * A selected button first makes itself the cabinet's selection, then broadcasts event type 1
    * with detail 1 for selected or 2 for deselected; onModelEvent skips this event because its
    * source is this button.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      if(this.isSelected()) {
         this.radio.getCabinet().setSelected(this);
      }

      this.createEvent(this, (Object)null, 1, this.isSelected()?1:2);
   }

   @Override
   public void onAlarmData(AlarmData data) {
   }

   /**
    * Requires a non-null entry with a hardware unit; the hardware unit name and entry label,
    * joined by a space, are formatted with the strings[3] pattern.
    */
   @Override
   public String getDisplayName() {
      return ComponentUtil.formatWithText(strings[3], this.unit.getHardwareUnit().getName() + " " + this.unit.getLabel());
   }

   /**
    * Rows are added in a fixed order: subclass basics, primary and secondary flags, connection,
    * type, model, serial number, code, status, measurements, description.
    */
   @Override
   public void fillProperties(PropertyGroup group) {
      boolean loopBreak = ModuleWidget.loopBreakFlag;
      this.fillBasicProperties(group);
      // An unavailable primary flag adds a placeholder row instead; with loopBreakFlag set the
      // flag row below is added as well.
      primary: {
         if(!this.unit.isPrimaryFlagAvailable()) {
            group.addProperty(messages.translate(strings[21]), messages.translate(strings[32]));
            if(!loopBreak) {
               break primary;
            }
         }

         String primaryFlag = this.unit.getPrimaryFlag();
         // Blank when the flag is null or equals strings[27] ignoring case; otherwise yes only
         // when it equals strings[25] exactly, case included, and no for anything else.
         group.addProperty(messages.translate(strings[35]), primaryFlag != null && !strings[27].equalsIgnoreCase(primaryFlag)?yesNo(strings[25].equals(primaryFlag)):"");
      }

      secondary: {
         if(!this.unit.isSecondaryFlagAvailable()) {
            group.addProperty(messages.translate(strings[23]), messages.translate(strings[24]));
            if(!loopBreak) {
               break secondary;
            }
         }

         String secondaryFlag = this.unit.getSecondaryFlag();
         // Same rule as the primary flag, with strings[33] meaning blank and strings[31] meaning
         // yes.
         group.addProperty(messages.translate(strings[37]), secondaryFlag != null && !strings[33].equalsIgnoreCase(secondaryFlag)?yesNo(strings[31].equals(secondaryFlag)):"");
      }

      this.fillConnectionInfo(group);
      this.fillTypeInfo(group);
      this.fillModelInfo(group);
      this.fillSerialNumber(group);
      this.fillCodeInfo(group);
      status: {
         if(this.unit.hasStatus()) {
            // A status equal, ignoring case, to the translation of strings[26] is replaced by the
            // translation of strings[29]; any other status is shown unchanged.
            String statusText = messages.translate(strings[26]).equalsIgnoreCase(this.unit.getStatus())?messages.translate(strings[29]):this.unit.getStatus();
            group.addProperty(messages.translate(strings[36]), statusText);
            if(!loopBreak) {
               break status;
            }
         }

         // The detail row is reached only when there is no status or loopBreakFlag is set, and is
         // added only for non-empty detail text.
         if(this.unit.getStatusDetail() != null && !this.unit.getStatusDetail().isEmpty()) {
            String detail = "".equalsIgnoreCase(this.unit.getStatusDetail())?messages.translate(strings[28]):this.unit.getStatusDetail();
            group.addProperty(messages.translate(strings[22]), detail);
         }
      }

      if(this.unit.hasMeasurements()) {
         float firstMeasurement = this.unit.getFirstMeasurement();
         // -1.0 marks a missing measurement; comparing bit patterns keeps the test exact, and a
         // NaN value, whose bits differ, is still shown.
         if(Float.floatToIntBits(firstMeasurement) != Float.floatToIntBits(-1.0F)) {
            group.addProperty(messages.translate(strings[34]), String.valueOf(firstMeasurement));
         }

         float secondMeasurement = this.unit.getSecondMeasurement();
         if(Float.floatToIntBits(secondMeasurement) != Float.floatToIntBits(-1.0F)) {
            group.addProperty(messages.translate(strings[30]), String.valueOf(secondMeasurement));
         }
      }

      this.fillDescription(group);
   }

   /**
    * Empty hook that subclasses override to add rows ahead of all others.
    */
   protected void fillBasicProperties(PropertyGroup group) {
   }

   protected void fillConnectionInfo(PropertyGroup group) {
      // The row appears only when ConnInfo reports availability; unusable text is replaced by
      // strings[1] rather than dropping the row.
      if(ConnInfo.isAvailable()) {
         String connectionInfo = this.unit.getConnectionInfo();
         if(!this.isValidText(connectionInfo)) {
            connectionInfo = strings[1];
         }

         group.addProperty(messages.translate(strings[2]), connectionInfo);
      }

   }

   protected void fillTypeInfo(PropertyGroup group) {
      String typeInfo = this.unit.getTypeInfo();
      if(this.isValidText(typeInfo)) {
         group.addProperty(messages.translate(strings[12]), typeInfo);
      }

   }

   protected void fillModelInfo(PropertyGroup group) {
      String modelInfo = this.unit.getModelInfo();
      if(this.isValidText(modelInfo)) {
         group.addProperty(messages.translate(strings[20]), modelInfo);
      }

   }

   protected void fillSerialNumber(PropertyGroup group) {
      String serialNumber = this.unit.getSerialNumber();
      if(this.isValidText(serialNumber)) {
         group.addProperty(messages.translate(strings[0]), serialNumber);
      }

   }

   /**
    * Shown only when the entry allows it; the code is turned into an entry by
    * AntennaEntry.fromCode and described by its port label instead of being printed as is.
    */
   protected void fillCodeInfo(PropertyGroup group) {
      String code = this.unit.getCode();
      if(this.isValidText(code) && this.unit.isCodeVisible()) {
         group.addProperty(messages.translate(strings[14]), this.labelFor(AntennaEntry.fromCode(code)));
      }

   }

   protected void fillDescription(PropertyGroup group) {
      String description = this.unit.getDescription();
      if(this.isValidText(description)) {
         group.addProperty(messages.translate(strings[13]), description);
      }

   }

   /**
    * Rejects null, empty and the strings[19] value, which the fill methods treat as not set.
    */
   protected boolean isValidText(String text) {
      return text != null && !text.isEmpty() && !strings[19].equals(text);
   }

   /**
    * Translated yes or no text used for the flag rows.
    */
   private static String yesNo(boolean value) {
      return value?messages.translate(strings[6]):messages.translate(strings[5]);
   }

   @Override
   public ConnectionStatus getPropertyEditor() {
      return null;
   }

   @Override
   public void applyPropertyE(PropertyTable table) {
   }

   @Override
   public void scale() {
   }

   /**
    * This and each following visit method return null: the button does nothing when visiting other
    * module types.
    */
   @Override
   public Object acceptSite(ModuleSite site, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptCabinet(ModuleCabinet cabinet, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptRadio(ModuleRadio radio, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptFHA(ModuleFHA fha, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptGPS(ModuleGPS gps, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptSystem(ModuleSystem system, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptSystemSubTRS(ModuleSystemSubTRS trs, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptMHA(ModuleMHA mha, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptTilt(ModuleTiltImpl tilt, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptRae(ModuleRaeImpl rae, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptCell(ModuleCell cell, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptCellGroup(ModuleCellGroup group, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptElement(ModuleElement element, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptModuleButton(ModuleButton button, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptView(ModuleView view, int mode, Object argument) {
      return null;
   }

   @Override
   public Object acceptSFNANT(ModuleSFNANT sfnant, int mode, Object argument) {
      return null;
   }

   @Override
   public boolean isHighlighted() {
      return false;
   }

   /**
    * The switch on hashCode preselects a candidate and equals confirms it, giving kind 0 for
    * strings[39], 1 for strings[40] and 2 for strings[38]; a hash match with different text leaves
    * kind at -1 and nothing happens.
    */
   @Override
   public void propertyChange(PropertyChangeEvent event) {
      boolean loopBreak = ModuleWidget.loopBreakFlag;
      String propertyName = event.getPropertyName();
      int kind = -1;
      resolved: {
         third: {
            switch(propertyName.hashCode()) {
            case -1365810467:
               if(propertyName.equals(strings[39])) {
                  kind = 0;
                  if(loopBreak) {
                     break;
                  }
               }

               break resolved;
            case -80148248:
               break third;
            case 1681435499:
               break;
            default:
               break resolved;
            }

            if(!propertyName.equals(strings[40])) {
               break resolved;
            }

            kind = 1;
            if(!loopBreak) {
               break resolved;
            }
         }

         if(propertyName.equals(strings[38])) {
            kind = 2;
         }
      }

      // Kind 0 updates the tooltip only; kinds 1 and 2 refresh the open property view, and only
      // while this button is selected. With loopBreakFlag set, kind 0 also falls through to that
      // refresh.
      switch(kind) {
      case 0:
         this.updateToolTip();
         if(loopBreak) {
            break;
         }

         return;
      case 1:
      case 2:
         break;
      default:
         return;
      }

      if(this.isSelected() && this.getCurrentPropertyView() != null) {
         this.getCurrentPropertyView().showProperties(this);
      }
   }

   /**
    * Any exception while walking the factory chain gives null; callers check for it.
    */
   protected final PropertiesListener getCurrentPropertyView() {
      PropertiesListener view = null;

      try {
         view = FactoryConfig.getInstance().getCurrentFactory().getPropertiesFactory().getPropertyView();
      } catch (Exception ignored) {
         // no property view is available
      }

      return view;
   }

   /**
    * Entry number 1 marks the first unit, which gets a different top line and border shape.
    */
   public boolean isFirstUnit() {
      return this.unit.getNumber() == 1;
   }

   /**
    * True when the bottom edge meets the radio's bottom, which excludes the radio's bottom inset
    * unless its model is standalone. Example: in a standalone radio 100 high, a button 17 high at
    * y 83 matches.
    */
   public boolean isAtBottom() {
      boolean atBottom = false;
      if(this.getLocation().y + this.getHeight() == (this.radio.getRadioModel().isStandalone()?this.radio.getHeight():this.radio.getHeight() - this.radio.getInsets().bottom)) {
         atBottom = true;
      }

      return atBottom;
   }

   /**
    * Marks the alarm, asks the matching unit button and cell, when not selected, to show a null
    * model, then scrolls the button into view. The entry's hardware unit must be non-null when
    * both unit and radio are set.
    */
   public void setAlarmSelected(int state) {
      this.alarmSelected = true;
      this.alarmState = state;
      if(this.unit != null && this.radio != null) {
         HardwareUnit hardwareUnit = this.unit.getHardwareUnit();
         ModuleUnitButton unitButton = this.radio.getCabinet().findUnitButton(hardwareUnit.getCabinetNumber(), hardwareUnit.getShelfNumber(), hardwareUnit.getSlotNumber());
         if(unitButton != null && !unitButton.isSelected()) {
            unitButton.showModel((HwModel)null);
         }

         ModuleCell2 cell = this.radio.getCabinet().findCell(hardwareUnit);
         if(cell != null && !cell.isSelected()) {
            cell.showModel((HwModel)null);
         }
      }

      // The x and size come from the parent-relative bounds while y is forced to 0.
      Rectangle bounds = this.getBounds();
      bounds.y = 0;
      this.scrollRectToVisible(bounds);
   }

   /**
    * A new menu is built on each request, and none when the button is not showing, has no entry,
    * or popups are disabled.
    */
   @Override
   public JPopupMenu getComponentPopupMenu() {
      return this.isShowing() && this.unit != null && this.isPopupAllowed()?this.createPopupMenu():null;
   }

   protected final JPopupMenu createPopupMenu() {
      // HELP is passed as the action owner and no listener is given.
      HelpAction helpAction = new HelpAction(this, ComponentActions.HELP, null);
      JPopupMenu menu = new JPopupMenu();
      menu.add(helpAction);
      return menu;
   }

   @Override
   public Object acceptFSP(ModuleFSP fsp, int mode, Object argument) {
      return null;
   }

   @Override
   protected void processEvent(AWTEvent event) {
      super.processEvent(event);
      // 1004 is FocusEvent.FOCUS_GAINED: on gaining focus the whole button, in its own
      // coordinates, is scrolled into view.
      if(event.getID() == 1004) {
         Rectangle bounds = this.getBounds();
         bounds.x = 0;
         bounds.y = 0;
         this.scrollRectToVisible(bounds);
      }

   }

   /**
    * The accessible name is set only when the context is first created; the description is rebuilt
    * on every call from the bean properties of the button and its entry.
    */
   @Override
   public AccessibleContext getAccessibleContext() {
      if(this.accessibleContext == null) {
         this.accessibleContext = super.getAccessibleContext();
         this.accessibleContext.setAccessibleName(this.getName());
      }

      Set properties = BeanPropertyUtil.getProperties(this);
      properties.addAll(BeanPropertyUtil.getProperties(this.unit));
      this.accessibleContext.setAccessibleDescription(properties.toString());
      return this.accessibleContext;
   }

   // strings are stored XOR-encoded with a five-byte rotating key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 20;
            break;
         case 1:
            key = 68;
            break;
         case 2:
            key = 108;
            break;
         case 3:
            key = 22;
            break;
         default:
            key = 111;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // Interning makes equal decoded texts share one instance.
      return new String(chars).intern();
   }

   static {
      // The table holds 41 entries, enough for the highest index read, strings[40].
      String[] decoded = new String[41];
      decoded[0] = decode("");
      decoded[1] = decode("");
      decoded[2] = decode("");
      decoded[3] = decode("");
      decoded[4] = decode("");
      decoded[5] = decode("");
      decoded[6] = decode("");
      decoded[7] = decode("");
      decoded[8] = decode("");
      decoded[9] = decode("");
      decoded[10] = decode("");
      decoded[11] = decode("");
      decoded[12] = decode("");
      decoded[13] = decode("");
      decoded[14] = decode("");
      decoded[15] = decode("");
      decoded[16] = decode("");
      decoded[17] = decode("");
      decoded[18] = decode("");
      decoded[19] = decode("");
      decoded[20] = decode("");
      decoded[21] = decode("");
      decoded[22] = decode("");
      decoded[23] = decode("");
      decoded[24] = decode("");
      decoded[25] = decode("");
      decoded[26] = decode("");
      decoded[27] = decode("");
      decoded[28] = decode("");
      decoded[29] = decode("");
      decoded[30] = decode("");
      decoded[31] = decode("");
      decoded[32] = decode("");
      decoded[33] = decode("");
      decoded[34] = decode("");
      decoded[35] = decode("");
      decoded[36] = decode("");
      decoded[37] = decode("");
      decoded[38] = decode("");
      decoded[39] = decode("");
      decoded[40] = decode("");
      strings = decoded;
      antialiasKey = RenderingHints.KEY_ANTIALIASING;
      antialiasOn = RenderingHints.VALUE_ANTIALIAS_ON;
      antialiasOff = RenderingHints.VALUE_ANTIALIAS_OFF;
      // Port labels are translated once with the default translator when the class loads, not on
      // each use.
      labelLeft = TranslatorFactory.getInstance().getDefault().translate(decode(""));
      labelRight = TranslatorFactory.getInstance().getDefault().translate(decode(""));
      labelBoth = TranslatorFactory.getInstance().getDefault().translate(decode(""));
      labelNone = TranslatorFactory.getInstance().getDefault().translate(decode(""));
      // Class-specific translator, also used by HelpAction, for property labels, help keys and
      // alarm icons.
      messages = TranslatorFactory.getInstance().getTranslator(ModuleButton.class);
   }

   /**
    * Border whose shape depends on the unit's position in the radio and on the cabinet flag; it
    * also draws the alarm frame.
    */
   private class SelectionBorder extends AbstractModuleBorder {
      @Override
      public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
         super.paintBorder(component, graphics, x, y, width, height);
         // While an alarm is shown an error-coloured inner shape is drawn over the normal border.
         if(ModuleButton.this.alarmSelected) {
            graphics.setColor(ThemeColors.ERROR_BACKGROUND);
            ((Graphics2D)graphics).draw(this.getInnerShape());
         }

      }

      @Override
      protected void drawTopLine(Graphics2D graphics) {
         // The first unit's top line stops 6 pixels before the right edge, others 2.
         int inset = ModuleButton.this.isFirstUnit()?6:2;
         graphics.drawLine(1, 1, this.borderComponent.getWidth() - inset, 1);
      }

      @Override
      protected Shape getInnerShape() {
         // Units after the first shift the shape down one pixel and shorten it by one more when
         // LabelPainter.hasNeighbour(this, 1) is true: adjustments are (0, 1, -1, -2) with a
         // neighbour and (0, 0, -1, -1) without.
         if(ModuleButton.this.isFirstUnit()) {
            return super.getInnerShape();
         } else {
            int topInset = LabelPainter.hasNeighbour(ModuleButton.this, 1)?1:0;
            return this.computeBorderShape(0, topInset, -1, -1 - topInset);
         }
      }

      /**
       * Requires non-null radio, entry and hardware unit. With loopBreakFlag clear: a set cabinet
       * flag on a non-standalone unit gives default styles; otherwise side style 7 is used, a
       * standalone unit whose unit count is not 1 keeps default corners, the first unit gets
       * corner style 5 and the extended shape, and a non-standalone unit at the bottom gets corner
       * style 1 and the extended shape.
       */
      @Override
      public Shape computeBorderShape(int x, int y, int widthAdjust, int heightAdjust) {
         boolean loopBreak = ModuleWidget.loopBreakFlag;
         boolean cabinetFlag = ModuleButton.this.radio.getCabinet().isCabinetFlagSet();
         boolean extended = false;
         int sideStyle = -1;
         int cornerStyle = -1;
         if(cabinetFlag && !ModuleButton.this.unit.getHardwareUnit().isStandalone()) {
            return LabelPainter.createShape(ModuleButton.this, x, y, extended?widthAdjust + 1:widthAdjust, extended?heightAdjust + 1:heightAdjust, extended, sideStyle, cornerStyle);
         } else {
            sideStyle = 7;
            if(ModuleButton.this.unit.getHardwareUnit().isStandalone() && ModuleButton.this.unit.getHardwareUnit().getUnitCount() != 1) {
               if(!loopBreak) {
                  return LabelPainter.createShape(ModuleButton.this, x, y, extended?widthAdjust + 1:widthAdjust, extended?heightAdjust + 1:heightAdjust, extended, sideStyle, cornerStyle);
               }

               extended = false;
            }

            if(ModuleButton.this.isFirstUnit()) {
               cornerStyle = 5;
               extended = true;
               if(!loopBreak) {
                  return LabelPainter.createShape(ModuleButton.this, x, y, extended?widthAdjust + 1:widthAdjust, extended?heightAdjust + 1:heightAdjust, extended, sideStyle, cornerStyle);
               }
            }

            if(ModuleButton.this.isAtBottom() && !ModuleButton.this.unit.getHardwareUnit().isStandalone()) {
               extended = true;
               cornerStyle = 1;
            }

            // Extended shapes add 1 to both size adjustments: the (0, 0, 0, 0) request from
            // getShape becomes (0, 0, 1, 1).
            return LabelPainter.createShape(ModuleButton.this, x, y, extended?widthAdjust + 1:widthAdjust, extended?heightAdjust + 1:heightAdjust, extended, sideStyle, cornerStyle);
         }
      }
   }
}
