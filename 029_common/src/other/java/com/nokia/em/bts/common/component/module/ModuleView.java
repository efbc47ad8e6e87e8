/*
 * Abstract Swing toggle button that draws one antenna entry of a module cabinet and gathers the
 * units attached to that antenna's branch. It keeps the unit list it is given and uses it in
 * several ways: to work out its connection state and paint its background and icons, to fill
 * property and alarm panels, and to enable the RET, RAE, site info, units and help actions. Inner
 * listener classes handle those actions. Clicks and popup triggers become ViewEvents sent to a
 * single GuiListener. Model events coming back recompute the highlight by visiting the cabinet's
 * selected element with this view as the ModuleVisitor; the accept methods answer whether that
 * element relates to this antenna. Input is filtered while a site reset is active or the first
 * unit reports itself disconnected.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.rae.RaeDialog;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwService;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.AlarmData;
import com.nokia.em.bts.common.view.properties.ConnectionStatus;
import com.nokia.em.bts.common.view.properties.Element2;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.buttons.ToggleButtonBase;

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
import java.util.Set;
import java.util.stream.Collectors;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class ModuleView extends ToggleButtonBase
    implements rootStep, MouseListener, GuiListener, DebugFlags,
    ActionListener, Element2, ModelContext, ViewVisitor, ViewHost, ItemSource,
    ModuleVisitor {
  /**
   * Translator for this class, used for every label, tooltip and icon lookup; the static block
   * creates it after the string table is built.
   */
  protected static final Translator resourceBundle;

  private static final long serialVersionUID = 1L;
  public static final String ANTENNA_TITLE;
  public static final String UNIT_TITLE;
  /**
   * Antenna this view stands for. Branch identity decides which units count as "on this antenna"
   * in matchesAntenna, while getAntennaUnits and addUnitProperties compare the entry itself.
   */
  protected AntennaEntry antenna;
  protected ComponentAction retButton;
  protected ComponentAction antennaButton;
  protected ComponentAction siteInfoButton;
  protected Logger logger;
  /**
   * Owning cabinet; it records the selection, provides the cabinet model's RET/RAE support flags
   * and shows the unit list; several methods assume it is non-null.
   */
  protected ModuleCabinet cabinet;
  /**
   * Only one listener is held; setGUIListener replaces it and dispatchEvent does nothing while it
   * is null.
   */
  protected GuiListener guiListener;
  protected boolean highlighted;
  /**
   * Reused rectangle refreshed by updateBounds before each background paint, so fillGradient sees
   * the current size.
   */
  protected Rectangle bounds;
  protected ComponentAction unitsButton;
  protected ComponentAction unitsAltButton;
  protected ComponentAction raeButton;
  protected ComponentAction helpButton;
  protected int pending;
  /**
   * Used as the comparator when unitList and the RAE units are sorted for properties and the
   * selection dialog.
   */
  protected ModelSource units;
  /**
   * Holds the caller's list reference, not a copy, so sorting here and removeUnit also change the
   * caller's list.
   */
  protected List<ModuleUnit> unitList;
  /**
   * Orders the hardware models returned by getRaeUnits.
   */
  private UnitComparator unitComparator;
  /**
   * Recomputed on every paintUnits call; true when at least one unit on this branch qualified for
   * the unit icon.
   */
  protected boolean hasTilt;
  private static final String[] strings;

  static {
    ANTENNA_TITLE = decode("");
    UNIT_TITLE = decode("");
    strings = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    resourceBundle = TranslatorFactory.getInstance().getTranslator(ModuleView.class);
  }

  // Reverses the XOR obfuscation of the string literals of this class.
  private static String decode(String encoded) {
    // Each character is XORed with one of five keys chosen by index % 5, so for example index 7
    // uses the third key; the result is interned so equal strings share one instance.
    char[] chars = encoded.toCharArray();
    for(int index = 0; index < chars.length; index++) {
      int key;
      switch(index % 5) {
      case 0:
        key = 110;
        break;
      case 1:
        key = 112;
        break;
      case 2:
        key = 80;
        break;
      case 3:
        key = 75;
        break;
      default:
        key = 58;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Creates the action buttons before initListeners attaches their listeners, then stores antenna,
   * cabinet and units. It registers itself for mouse and action events, installs a border that
   * draws one line along the top edge, and sizes itself through scale.
   */
  public ModuleView(ModuleCabinet cabinet, List<ModuleUnit> moduleUnits,
                    AntennaEntry antenna) {

    this.retButton = new ComponentAction(ComponentActions.RET, null);
    this.antennaButton = new ComponentAction(ComponentActions.ANTENNA_RAE, null);
    this.siteInfoButton = new ComponentAction(ComponentActions.SITE_INFO, null);
    this.cabinet = null;
    this.guiListener = null;
    this.highlighted = false;
    this.logger = Logger.getLogger(this.getClass());
    this.bounds = new Rectangle();
    this.unitsButton = new ComponentAction(ComponentActions.UNITS, null);
    this.unitsAltButton = new ComponentAction(ComponentActions.UNITS_ALT, null);
    this.raeButton = new ComponentAction(ComponentActions.RAE, null);
    this.helpButton = new ComponentAction(ComponentActions.HELP, null);
    this.pending = 0;
    this.units = new ModelSource();
    this.unitComparator = new UnitComparator();
    this.unitList = new ArrayList<>();
    this.antenna = antenna;
    this.cabinet = cabinet;
    this.initListeners();
    this.setUnits(moduleUnits);
    this.addMouseListener(this);
    this.addActionListener(this);
    this.setOpaque(false);
    // Non-opaque, so only the shape filled by paintBackground is drawn and the corners outside the
    // one-pixel inset stay transparent.
    this.setBorder(new AbstractModuleBorder() {
      @Override
      protected void paintBorder(Graphics2D graphics) {
        graphics.drawLine(1, 1, component.getWidth() - 2, 1);
      }
    });
    this.scale();
  }

  @Override
  public Object accept(ModuleVisitor visitor, int mode, Object argument) {
    return visitor.acceptModuleView(this, mode, argument);
  }

  /**
   * Called when the toggle is clicked. A selected view becomes the cabinet's selection first; the
   * listener then gets category 1 with type 1 for selected or 2 for deselected.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    if(this.isSelected()) {
      this.cabinet.setSelected(this);
    }

    this.createAndNotify(this, null, 1, this.isSelected()?1:2);
  }

  public AntennaEntry getAntenna() {
    return this.antenna;
  }

  public void setAntenna(AntennaEntry antenna) {
    this.antenna = antenna;
  }

  public ModuleCabinet getCabinet() {
    return this.cabinet;
  }

  @Override
  public Area getClipArea() {
    return RamlElement.createClipArea(this);
  }

  public int getPortCount() {
    return this.antenna.getPortCount();
  }

  /**
   * Returns 1 when isNotConnected holds, meaning the first unit reports not connected, otherwise
   * 0. Painting and event filtering both branch on this value.
   */
  public int getSelectionState() {
    return this.isNotConnected()?1:0;
  }

  public ViewRefs.ViewUnit getPropertiesState() {
    return null;
  }

  /**
   * Insets the component bounds by one pixel on every side; a 40x20 view gives Rectangle(1, 1, 38,
   * 18), which is the area both fill helpers paint.
   */
  public Shape getShape() {
    return new Rectangle(1, 1, this.getWidth() - 2, this.getHeight() - 2);
  }

  /**
   * Synchronized with setUnits so the count and the list reference are read consistently; a null
   * list counts as zero units.
   */
  public synchronized int getUnitCount() {
    if(this.unitList == null) {
      return 0;
    }
    return this.unitList.size();
  }

  public synchronized List<ModuleUnit> getUnits() {
    return this.unitList;
  }

  /**
   * Returns the first unit on this antenna's branch whose hardware id equals id, or null; units
   * without hardware are skipped. With ModuleWidget.loopBreakFlag set, this loop and the similar
   * loops below stop after their first element.
   */
  public ModuleUnit findUnitById(int id) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    for(ModuleUnit unit : this.getUnits()) {
      if(this.matchesAntenna(unit) && unit.getHardware() != null && id == unit.getHardware().getId()) {
        return unit;
      }

      if(loopBreak) {
        break;
      }
    }

    return null;
  }

  public synchronized boolean hasUnits() {
    return this.getUnitCount() > 0;
  }

  public boolean isNotConnected() {
    return !this.isEmpty2();
  }

  @Override
  public boolean isHighlighted() {
    return this.highlighted;
  }

  /**
   * Reports the first unit's isConnected value and is true when there are no units, so an empty
   * view counts as connected for getSelectionState.
   */
  public boolean isEmpty2() {
    if(this.unitList != null && this.unitList.size() > 0) {
      return this.unitList.get(0).isConnected();
    }
    return true;
  }

  /**
   * True only when the cabinet exists, is enabled and RamlElement.isBlocked holds for this view's
   * model; isEventAllowed then drops all events.
   */
  @Override
  public boolean isEnabledInCabinet() {
    ModuleCabinet owner = this.getCabinet();
    if(owner != null) {
      return owner.isEnabledInCabinet() && RamlElement.isBlocked(this.getModel());
    }
    return false;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }

  /**
   * Swing reports the popup trigger on press on some platforms and on release on others, so both
   * go through the same check.
   */
  @Override
  public void mousePressed(MouseEvent event) {
    this.mouseReleased(event);
  }

  /**
   * A popup trigger selects the view, takes focus and sends the same category 1, type 1 event as a
   * selecting click before the subclass shows its popup.
   */
  @Override
  public void mouseReleased(MouseEvent event) {
    if(event.isPopupTrigger()) {
      this.setSelected(true);
      this.requestFocusInWindow();
      this.createAndNotify(this, null, 1, 1);
      this.showPopupIfTriggered(event);
    }

  }

  /**
   * Highlight is recomputed for every relevant event. Events sent by others with types 1, 4 or 11
   * also clear this view's selection, so only one view appears selected.
   */
  @Override
  public void onModelEvent(Object source, ViewEvent event) {
    if(this.isEventRelevant(event)) {
      this.refreshHighlight();
    }

    if(event.getSource() != this && source != this) {
      switch(event.getEventType()) {
      case 1:
      case 4:
      case 11:
        this.setSelected(false);
        this.repaint();
        break;
      default:
        break;
      }
      return;
    }
  }

  /**
   * Detaches the listeners added in the constructor and the GuiListener, so a discarded view no
   * longer receives or sends events.
   */
  public void dispose() {
    this.removeMouseListener(this);
    this.removeActionListener(this);
    this.clearGUIListener();
    this.removeAll();
  }

  /**
   * Limits all painting, including border and children, to the clip area intersected with the
   * current clip before super.paint runs.
   */
  @Override
  public void paint(Graphics graphics) {
    Area area = this.getClipArea();
    if(area != null) {
      area.intersect(new Area(graphics.getClipBounds()));
      graphics.setClip(area);
    }

    super.paint(graphics);
  }

  /**
   * paintHighlight here always returns true, so the default button painting is skipped unless a
   * subclass override returns false.
   */
  @Override
  public void paintComponent(Graphics graphics) {
    Graphics2D graphics2D = (Graphics2D)graphics;
    if(!this.paintHighlight(graphics2D)) {
      super.paintComponent(graphics2D);
    }

  }

  /**
   * Disallowed events are swallowed entirely, yet the focus-gained scroll below still runs for
   * them.
   */
  @Override
  public void processEvent(AWTEvent event) {
    if(this.isEventAllowed(event)) {
      super.processEvent(event);
    }

    // Keep the whole component visible when it gains focus.
    if(event.getID() == 1004) {
      // Bounds are moved to the origin because scrollRectToVisible expects coordinates relative to
      // this component.
      Rectangle visible = this.getBounds();
      visible.x = 0;
      visible.y = 0;
      this.scrollRectToVisible(visible);
    }

  }

  @Override
  public abstract void fillAlarm(AlarmData alarm);

  @Override
  public abstract String getDisplayName();

  /**
   * Matches by branch identity (==), so units on another entry of the same branch also match; a
   * unit without an antenna never matches.
   */
  private boolean matchesAntenna(ModuleUnit unit) {
    AntennaEntry unitAntenna = unit.getAntenna();
    return unitAntenna != null && this.antenna.getBranch() == unitAntenna.getBranch();
  }

  /**
   * Looks at the distinct antennas of the units on this branch and checks whether any has the
   * first and whether any has the second kind. Only the second kind gives a translated label; only
   * the first gives the group label, a space and the branch name; both give that label joined to a
   * translated suffix; neither gives an empty string.
   */
  protected String getUnitsLabel() {
    Set<AntennaEntry> antennas = this.unitList.stream().filter(this::matchesAntenna).map(ModuleUnit::getAntenna).collect(Collectors.toSet());
    boolean firstKind = antennas.stream().anyMatch(entry -> strings[19].equals(entry.getKind()));
    boolean secondKind = antennas.stream().anyMatch(entry -> strings[10].equals(entry.getKind()));
    String label = this.antenna.getGroup().getLabel() + " " + this.antenna.getBranch().getName();
    if(!firstKind && secondKind) {
      return resourceBundle.getString(strings[14]);
    }
    if(firstKind && !secondKind) {
      return label;
    }
    if(firstKind && secondKind) {
      return label + strings[13] + resourceBundle.getString(strings[15]);
    }
    return "";
  }

  /**
   * Runs only when canFillProperties passes and units exist. It sorts the unit list in place and
   * stops if no unit carries a HardwareModel. It then writes properties for each unit on this
   * branch that an earlier unit's related units have not already covered.
   */
  @Override
  public void fillProperties(PropertyGroup group) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    if(this.canFillProperties(group) && this.unitList != null && !this.unitList.isEmpty()) {
      Collections.sort(this.unitList, this.units);
      if(this.getRaeUnits().isEmpty()) {
        return;
      }

      List<ModuleUnit> handled = new ArrayList<>();
      for(ModuleUnit unit : this.unitList) {
        unitBlock: {
          // Units added to handled through an MHA's same-slot or a tilt's same-antenna units are
          // not written again on their own turn.
          if(this.antenna.getBranch() == unit.getAntenna().getBranch() && !handled.contains(unit)) {
            if(unit instanceof ModuleMHA) {
              ModuleMHA mha = (ModuleMHA)unit;
              // Virtual MHA units are skipped altogether.
              if(mha.isVirtual() && !loopBreak) {
                continue;
              }
              HwService mhaModel = mha.getMhaModel();
              // The key joins module, port and unit ids; the value is code plus revision only when
              // both are non-blank and differ from their placeholder strings, otherwise a fixed
              // text.
              String key = mhaModel.getModuleId() + mhaModel.getPortId() + mhaModel.getUnitId();
              String productCode = mhaModel.getProductCode();
              String revision = mhaModel.getProductRevision();
              boolean hasCode = productCode != null && !"".equals(productCode.trim()) && !productCode.trim().equals(strings[18]);
              boolean hasRevision = revision != null && !"".equals(revision.trim()) && !revision.trim().equals(strings[16]);
              if(hasCode && hasRevision) {
                group.addProperty(key, (productCode + revision).trim());
                if(loopBreak) {
                  group.addProperty(key, strings[17]);
                }
              } else {
                group.addProperty(key, strings[17]);
              }
              unit.addProperties(group);
              this.addUnitProperties(group, this.getSameSiteUnits(unit), handled);
              if(!loopBreak) {
                break unitBlock;
              }
            }

            // An MHA falls through here only in the loopBreak case; normally the labeled break
            // ends its handling after the same-slot units are added.
            if(unit instanceof ModuleTiltImpl) {
              ModuleTiltImpl tilt = (ModuleTiltImpl)unit;
              if(tilt.isVirtual() && !loopBreak) {
                continue;
              }
              this.addTiltProperties(tilt, group, handled);
              if(loopBreak) {
                unit.addProperties(group);
              }
            } else {
              unit.addProperties(group);
            }
          }
        }

        if(loopBreak) {
          break;
        }
      }
      return;
    }
  }

  /**
   * RET is enabled exactly when isSelectable holds, with a matching description. The antenna RAE
   * button needs an active cabinet, a model that supports RAE and no snapshot being opened. Its
   * description is chosen in order: enabled text, snapshot-opening text, then the generic disabled
   * text.
   */
  public void updateRetButtons() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    boolean selectable = this.isSelectable();
    this.retButton.setEnabled(selectable);
    if(selectable) {
      this.retButton.setDescription(resourceBundle.getString(strings[2]));
      if(loopBreak) {
        this.retButton.setDescription(resourceBundle.getString(strings[4]));
      }
    } else {
      this.retButton.setDescription(resourceBundle.getString(strings[4]));
    }

    boolean antennaEnabled = this.getCabinet().isActive() && this.getCabinet().getCabinetModel().supportsRae() && !CoreAssetRegistry.getSnapshotManager().isSnapshotOpening();
    this.antennaButton.setEnabled(antennaEnabled);
    if(antennaEnabled) {
      this.antennaButton.setDescription(resourceBundle.getString(strings[1]));
      if(!loopBreak) {
        return;
      }
    }

    if(CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
      this.antennaButton.setDescription(resourceBundle.getString(strings[3]));
      if(!loopBreak) {
        return;
      }
    }

    this.antennaButton.setDescription(resourceBundle.getString(strings[0]));
  }

  /**
   * The RAE action is offered in an alarm panel only when this branch has RAE units, and its state
   * is refreshed each time it is added.
   */
  protected void fillRaeProperty(AlarmData alarm) {
    if(this.hasRaeUnits()) {
      alarm.addAction(this.raeButton);
      this.updateRaeButton();
    }

  }

  protected boolean hasRaeUnits() {
    return this.getRaeUnitsInSite().size() > 0;
  }

  /**
   * Blocked means some active RAE is not calibrated; editable means at least one RAE allows
   * editing. The button is enabled only when not blocked and editable. Its description is then the
   * tooltip, the blocked text or the not-editable text, checked in that order. Each unit is cast
   * to ModuleRaeImpl, so isRaeUnit is relied on to return only that type.
   */
  protected void updateRaeButton() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> raeUnits = this.getRaeUnitsInSite();
    boolean blocked = false;
    boolean editable = false;

    for(ModuleUnit unit : raeUnits) {
      ModuleRaeImpl rae = (ModuleRaeImpl)unit;
      if(rae.isActive() && !rae.getRaeModel().isCalibrated()) {
        blocked = true;
        if(!loopBreak) {
          break;
        }
      }

      if(loopBreak) {
        break;
      }
    }

    for(ModuleUnit unit : raeUnits) {
      if(((ModuleRaeImpl)unit).isEditable()) {
        editable = true;
        if(!loopBreak) {
          break;
        }
      }

      if(loopBreak) {
        break;
      }
    }

    boolean enabled = !blocked && editable;
    this.raeButton.setEnabled(enabled);
    if(enabled) {
      this.raeButton.setDescription(this.raeButton.getTooltip());
      if(!loopBreak) {
        return;
      }
    }

    if(blocked) {
      this.raeButton.setDescription(resourceBundle.getString(strings[9]));
      if(!loopBreak) {
        return;
      }
    }

    this.raeButton.setDescription(resourceBundle.getString(strings[8]));
  }

  /**
   * The key order here is unit, module, port, unlike the MHA key. The tilt type property is
   * written only when tilt is supported, with one text for primary tilt and another for any other
   * type. The tilt's own properties and those of other tilts on the same antenna follow.
   */
  private void addTiltProperties(ModuleTiltImpl tilt, PropertyGroup group, List<ModuleUnit> handled) {
    AntennaData tiltModel = tilt.getTiltModel();
    String key = tiltModel.getUnitId() + tiltModel.getModuleId() + tiltModel.getPortId();
    if(tiltModel.isTiltSupported()) {
      group.addProperty(key, HWModelTypes.PRIMARY_TILT.equals(tiltModel.getTiltType())?resourceBundle.getString(strings[5]):resourceBundle.getString(strings[6]));
    }

    tilt.addProperties(group);
    this.addUnitProperties(group, this.getTiltUnits(tilt), handled);
  }

  /**
   * Every related unit is marked handled, but only those whose antenna is this exact entry object
   * contribute properties. A null or empty list adds nothing.
   */
  private void addUnitProperties(PropertyGroup group, List<ModuleUnit> related, List<ModuleUnit> handled) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    if(related != null && related.size() > 0) {
      Iterator<ModuleUnit> iterator = related.iterator();

      do {
        if(!iterator.hasNext()) {
          return;
        }

        ModuleUnit unit = iterator.next();
        handled.add(unit);
        if(this.antenna == unit.getAntenna()) {
          unit.addProperties(group);
        }
      } while(!loopBreak);
    }

  }

  @Override
  public ConnectionStatus getPropertiesNull() {
    return null;
  }

  @Override
  public void applyPropertyTable(PropertyTable table) {
  }

  /**
   * Virtual cabinets never allow RET; otherwise the cabinet model's RET support decides.
   */
  public boolean isSelectable() {
    if(this.getCabinet().isVirtual()) {
      return false;
    }
    return this.getCabinet().getCabinetModel().supportsRet();
  }

  @Override
  public void clearGUIListener() {
    this.guiListener = null;
  }

  /**
   * Removes from the shared list and returns whether the unit was present.
   */
  public boolean removeUnit(ModuleUnit unit) {
    return this.unitList.remove(unit);
  }

  @Override
  public void scale() {
    // Every ModuleView uses the size registered for the ModuleView class, whatever its subclass.
    Dimension size = ComponentSizes.getSize(ModuleView.class);
    this.setPreferredSize(size);
    this.setSize(size);
  }

  /**
   * Returns the same event object, so createAndNotify callers can inspect it after the listener
   * has run.
   */
  public ViewEvent dispatchEvent(ViewEvent event) {
    if(this.guiListener != null) {
      this.guiListener.onModelEvent(this, event);
    }

    return event;
  }

  public ViewEvent createAndNotify(Object source, Object data, int category, int type) {
    return this.dispatchEvent(new ViewEvent(source, data, category, type));
  }

  @Override
  public void setGUIListener(GuiListener guiListener) {
    this.guiListener = guiListener;
  }

  @Override
  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  /**
   * Without an antenna the flag is left unchanged; otherwise the element is visited with this
   * view, and the flag becomes true only when that visit answers Boolean true.
   */
  @Override
  public void setHighlighted(Object element, int mode) {
    if(this.hasAntenna()) {
      this.setHighlighted(this.isAccepting(element, mode));
    }

  }

  /**
   * Synchronized with the readers of the list; null is allowed and getUnitCount treats it as
   * empty.
   */
  public synchronized void setUnits(List<ModuleUnit> unitList) {
    this.unitList = unitList;
  }

  public abstract void showPopupIfTriggered(MouseEvent event);

  /**
   * The accept methods answer only in mode 1, except acceptTilt, which ignores mode. A null answer
   * is read as false by isAccepting.
   */
  @Override
  public Object acceptModuleButton(ModuleButton button, int mode, Object argument) {
    if(mode == 1) {
      return this.antenna.equals(button.getHwModel());
    }
    return null;
  }

  @Override
  public Object acceptSection(ModuleSection section, int mode, Object argument) {
    return null;
  }

  @Override
  public Object acceptCabinet(ModuleCabinet cabinet, int mode, Object argument) {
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
  public Object acceptFHA(ModuleFHA fha, int mode, Object argument) {
    return null;
  }

  @Override
  public Object acceptGPS(ModuleGPS gps, int mode, Object argument) {
    return null;
  }

  @Override
  public Object acceptMHA(ModuleMHA mha, int mode, Object argument) {
    return null;
  }

  /**
   * A radio relates when its model exists and lists this antenna's branch.
   */
  @Override
  public Object acceptRadio(ModuleRadio radio, int mode, Object argument) {
    if(mode == 1) {
      return radio.getRadioModel() != null && radio.getRadioModel().getBranches().contains(this.getAntenna().getBranch());
    }
    return null;
  }

  @Override
  public Object acceptRae(ModuleRaeImpl rae, int mode, Object argument) {
    return null;
  }

  @Override
  public Object acceptSite(ModuleSite site, int mode, Object argument) {
    return null;
  }

  /**
   * A system relates only when it is active and this antenna's group contains its model; a missing
   * group gives false.
   */
  @Override
  public Object acceptSystem(ModuleSystem system, int mode, Object argument) {
    if(mode == 1) {
      return system.isActive() && this.antenna.getGroup() != null && this.antenna.getGroup().contains(system.getSystemModel());
    }
    return null;
  }

  @Override
  public Object acceptFSP(ModuleFSP fsp, int mode, Object argument) {
    if(mode == 1) {
      return this.antenna.getGroup() != null && fsp.isActive() && this.antenna.getGroup().contains(fsp.getFspModel());
    }
    return null;
  }

  @Override
  public Object acceptSystemSubTRS(ModuleSystemSubTRS trs, int mode, Object argument) {
    return null;
  }

  /**
   * True when a unit on this branch has the tilt's hardware id, false otherwise; null when the
   * tilt has no model.
   */
  @Override
  public Object acceptTilt(ModuleTiltImpl tilt, int mode, Object argument) {
    if(tilt.getTiltModel() == null) {
      return null;
    }
    return this.findUnitById(tilt.getTiltModel().getId()) != null;
  }

  @Override
  public Object acceptModuleView(ModuleView view, int mode, Object argument) {
    return null;
  }

  @Override
  public Object acceptSFNANT(ModuleSFNANT sfnant, int mode, Object argument) {
    return null;
  }

  /**
   * Localizes this component's texts using the class translator.
   */
  protected void initLocalizer() {
    Localizer localizer = LocalizerFactory.getLocalizer(strings[12]);
    localizer.setResourceBundle(resourceBundle);
    localizer.localize(this);
  }

  /**
   * Fills the inset shape according to getSelectionState and returns 0 or 1; paintHighlight
   * ignores the result. In state 1, a highlighted view gets the scroll track colour and otherwise
   * the accent colour. In state 0, an active site reset, a pressed model and highlighting are
   * checked in that order before the default gradient. Only the pressed and highlighted cases
   * return 1.
   */
  protected int paintBackground(Graphics2D graphics) {
    // Must run first because fillGradient reads the bounds to place the gradient.
    this.updateBounds();
    int state = this.getSelectionState();
    if(state == 1) {
      if(ModuleWidget.isSiteResetActive() && !this.isNotConnected()) {
        this.fillColor(graphics, ThemeColors.SCROLL_THUMB);
        return 0;
      }
      if(this.highlighted) {
        this.fillColor(graphics, ThemeColors.SCROLL_TRACK);
        if(!ModuleWidget.loopBreakFlag) {
          return 0;
        }
      }
      this.fillColor(graphics, ThemeColors.ACCENT);
      return 0;
    }
    if(state == 0) {
      if(ModuleWidget.isSiteResetActive()) {
        this.fillGradient(graphics, ThemeColors.ROW_ALTERNATE, ThemeColors.ROW_BACKGROUND);
        return 0;
      }
      if(RamlElement.isPressed(this.getModel())) {
        this.fillGradient(graphics, ThemeColors.BORDER_GRAY, ThemeColors.HOVER_BACKGROUND);
        return 1;
      }
      if(this.highlighted) {
        this.fillColor(graphics, ThemeColors.SCROLL_TRACK);
        return 1;
      }
      this.fillGradient(graphics, ThemeColors.UI_PRIMARY, ThemeColors.UI_SECONDARY);
    }

    return 0;
  }

  /**
   * Draws background and content itself and returns true, which tells paintComponent to skip the
   * standard button painting.
   */
  protected boolean paintHighlight(Graphics2D graphics) {
    this.paintBackground(graphics);
    RamlElement.paintContent(this, graphics, LafShapes.getContentShape(this).getBounds());
    return true;
  }

  /**
   * Integer centring: a 40x20 view with a 16x16 icon gives (12, 2); an icon larger than the view
   * gives negative coordinates.
   */
  protected Point centerIcon(Icon icon) {
    Point point = new Point();
    point.x = (this.getWidth() - icon.getIconWidth()) / 2;
    point.y = (this.getHeight() - icon.getIconHeight()) / 2;
    return point;
  }

  /**
   * True when the unit's hardware has sub-unit ids that resolve to units or reports sub-units
   * itself; a null unit or hardware gives false.
   */
  private boolean hasRaeOrSubs(ModuleUnit unit) {
    boolean result = false;
    if(unit != null && unit.getHardware() != null && (ModuleUtil.findSubUnits(unit.getHardware().getSubUnitIds()).size() > 0 || unit.getHardware().hasSubUnits())) {
      result = true;
    }

    return result;
  }

  /**
   * Draws the unit icon at the centre, shifted by getIconOffset, for each unit on this branch that
   * passes the test. The test passes when the unit is active in state 54, is in state 53, does not
   * exist, has a status code other than 39, or has sub-units. Every match sets hasTilt, and
   * matches are all drawn at the same spot.
   */
  protected void paintUnits(Graphics2D graphics) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    this.hasTilt = false;
    Icon icon = resourceBundle.getIcon(strings[11]);
    Point point = this.centerIcon(icon);
    for(ModuleUnit unit : this.unitList) {
      if(this.matchesAntenna(unit) && (unit.isActive() && unit.getHardware().getState() == 54 || unit.getHardware().getState() == 53 || !unit.exists() || unit.getHardware().getStatusCode() != 39 || this.hasRaeOrSubs(unit))) {
        this.hasTilt = true;
        if(ModuleWidget.isSiteResetActive() && !this.isNotConnected()) {
          icon = this.getDisabledIcon();
          if(loopBreak) {
            icon.paintIcon(this, graphics, point.x + this.getIconOffset(), point.y);
          }
        } else {
          icon.paintIcon(this, graphics, point.x + this.getIconOffset(), point.y);
        }
      }

      if(loopBreak) {
        break;
      }
    }

  }

  /**
   * Horizontal shift for the unit icon; subclasses can override it, and it is zero here.
   */
  protected int getIconOffset() {
    return 0;
  }

  /**
   * Vertical cyclic gradient from the top to the bottom of bounds. The previous paint is restored
   * afterwards so later drawing is not tinted; fillColor does not restore the colour it sets.
   */
  protected void fillGradient(Graphics2D graphics, Color top, Color bottom) {
    GradientPaint gradient = new GradientPaint(this.bounds.x, this.bounds.y, top, this.bounds.x, this.bounds.y + this.bounds.height, bottom, true);
    Paint previous = graphics.getPaint();
    graphics.setPaint(gradient);
    graphics.fill(this.getShape());
    graphics.setPaint(previous);
  }

  protected void fillColor(Graphics2D graphics, Color color) {
    graphics.setColor(color);
    graphics.fill(this.getShape());
  }

  /**
   * Collects the other units with the same rack, subrack and slot as reference, excluding
   * reference itself by equals.
   */
  protected List<ModuleUnit> getSameSiteUnits(ModuleUnit reference) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> result = new ArrayList<>();
    for(ModuleUnit unit : this.unitList) {
      if(unit.equals(reference) && !loopBreak) {
        continue;
      }

      if(unit.getSlotId().equals(reference.getSlotId()) && unit.getSubrackId().equals(reference.getSubrackId()) && unit.getRackId().equals(reference.getRackId())) {
        result.add(unit);
      }

      if(loopBreak) {
        break;
      }
    }

    return result;
  }

  /**
   * Collects the other tilt units whose hardware is the same antenna as reference's. Both hardware
   * objects are cast to AntennaData.
   */
  protected List<ModuleUnit> getTiltUnits(ModuleUnit reference) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> result = new ArrayList<>();
    for(ModuleUnit unit : this.unitList) {
      if(unit.equals(reference) && !loopBreak) {
        continue;
      }

      if(unit instanceof ModuleTiltImpl && ((AntennaData)unit.getHardware()).isSameAntenna((AntennaData)reference.getHardware())) {
        result.add(unit);
      }

      if(loopBreak) {
        break;
      }
    }

    return result;
  }

  /**
   * Starts from the available units of this antenna. When grouping is enabled, units are grouped
   * by rack, subrack and slot in list order, and any group headed by an antenna device is dropped
   * unless it holds all of that device's units. For example, a device with three units of which
   * two are listed loses both.
   */
  protected synchronized List<ModuleUnit> getUnitsForCabinet() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> result = this.getAntennaUnits();
    if(!RamlElement.isGroupingEnabled()) {
      return result;
    }

    Map<String, List<ModuleUnit>> groups = new LinkedHashMap<>();
    for(ModuleUnit unit : result) {
      String key = unit.getRackId() + unit.getSubrackId() + unit.getSlotId();
      List<ModuleUnit> group = groups.get(key);
      if(group == null) {
        group = new ArrayList<>();
      }

      group.add(unit);
      groups.put(key, group);
      if(loopBreak) {
        break;
      }
    }

    if(groups != null) {
      Iterator<String> keys = groups.keySet().iterator();

      do {
        if(!keys.hasNext()) {
          return result;
        }

        List<ModuleUnit> group = groups.get(keys.next());
        ModuleUnit first = group.get(0);
        // Drop antenna devices whose units are not all present.
        if(first instanceof ModuleAntennaDevice && group.size() != ((ModuleAntennaDevice)first).getAntennaDevice().getUnits().size()) {
          result.removeAll(group);
        }
      } while(!loopBreak);
    }

    return result;
  }

  /**
   * Unlike matchesAntenna, this compares the antenna entry with equals and also requires the unit
   * to be available.
   */
  protected synchronized List<ModuleUnit> getAntennaUnits() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> result = new ArrayList<>();
    for(ModuleUnit unit : this.unitList) {
      if(unit.isAvailable() && this.antenna.equals(unit.getAntenna())) {
        result.add(unit);
      }

      if(loopBreak) {
        break;
      }
    }

    return result;
  }

  /**
   * Collects the hardware of every unit, on any branch, whose hardware is a HardwareModel, sorted
   * by unitComparator. fillProperties stops when this is empty.
   */
  protected List<HardwareModel> getRaeUnits() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<HardwareModel> result = new ArrayList<>();
    for(ModuleUnit unit : this.unitList) {
      if(unit.getHardware() instanceof HardwareModel) {
        result.add((HardwareModel)unit.getHardware());
      }

      if(loopBreak) {
        break;
      }
    }

    Collections.sort(result, this.unitComparator);
    return result;
  }

  /**
   * Properties are filled only when ModuleWidget is idle, at least one unit exists and a group was
   * given.
   */
  protected boolean canFillProperties(PropertyGroup group) {
    return ModuleWidget.isIdle() && this.getUnitCount() > 0 && group != null;
  }

  protected void updateBounds() {
    this.bounds.setBounds(0, 0, this.getWidth(), this.getHeight());
  }

  /**
   * An active site reset or isEnabledInCabinet drops every event. In selection state 1, focus, key
   * and other mouse events are dropped, while the enter, move and exit events listed below still
   * pass; anything else passes.
   */
  protected boolean isEventAllowed(AWTEvent event) {
    if(ModuleWidget.isSiteResetActive()) {
      return false;
    }
    if(this.isEnabledInCabinet()) {
      return false;
    }
    if(this.getSelectionState() == 1) {
      // Mouse enter, exit and move events still pass.
      if(event.getID() == 504 || event.getID() == 503 || event.getID() == 505) {
        return true;
      }

      if(event instanceof FocusEvent || event instanceof MouseEvent || event instanceof KeyEvent) {
        return false;
      }
    }

    return true;
  }

  protected final boolean isFactoryMode() {
    return FactoryConfig.isFactoryMode();
  }

  private boolean hasAntenna() {
    return this.antenna != null;
  }

  /**
   * One listener instance serves both units buttons; each other button gets its own.
   */
  private void initListeners() {
    UnitsListener unitsListener = new UnitsListener();
    this.unitsButton.setListener(unitsListener);
    this.unitsAltButton.setListener(unitsListener);
    RaeSelectionListener raeListener = new RaeSelectionListener();
    this.raeButton.setListener(raeListener);
    SiteInfoListener siteInfoListener = new SiteInfoListener();
    this.siteInfoButton.setListener(siteInfoListener);
    RetListener retListener = new RetListener();
    this.retButton.setListener(retListener);
    AntennaDialogListener antennaListener = new AntennaDialogListener();
    this.antennaButton.setListener(antennaListener);
    HelpListener helpListener = new HelpListener();
    this.helpButton.setListener(helpListener);
  }

  /**
   * Elements that cannot be visited are never highlighted; a null answer from the visit also means
   * false.
   */
  private boolean isAccepting(Object element, int mode) {
    if(!(element instanceof rootStep)) {
      return false;
    }
    Object result = ((rootStep)element).accept(this, mode, null);
    if(result != null) {
      return (Boolean)result;
    }
    return false;
  }

  /**
   * The flag is cleared first, so the view stays unhighlighted when there is no cabinet or no
   * selection; without a cabinet it returns before repainting.
   */
  private void refreshHighlight() {
    this.setHighlighted(false);
    ModuleCabinet owner = this.getCabinet();
    if(owner == null) {
      return;
    }

    Element2 selected = owner.getSelectedElement();
    if(selected != null) {
      this.setHighlighted(selected, 1);
    }

    this.repaint();
  }

  protected List<ModuleUnit> getAntennaUnitsInSite() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> result = new ArrayList<>();
    for(ModuleUnit unit : this.unitList) {
      if(this.matchesAntenna(unit)) {
        result.add(unit);
      }

      if(loopBreak) {
        break;
      }
    }

    return result;
  }

  /**
   * RAE units on this antenna's branch; the RAE button state and the selection map are built from
   * these.
   */
  protected List<ModuleUnit> getRaeUnitsInSite() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> result = new ArrayList<>();
    for(ModuleUnit unit : this.unitList) {
      if(this.matchesAntenna(unit) && HWModelChecks.isRaeUnit(unit)) {
        result.add(unit);
      }

      if(loopBreak) {
        break;
      }
    }

    return result;
  }

  /**
   * Sorts the branch's RAE units and keeps only the first editable one per subrack and slot key,
   * in sorted order. With two editable RAEs in one slot, the earlier one wins, and the insertion
   * order becomes the option order in the selection dialog.
   */
  protected Map<String, ModuleRaeImpl> getRaeMap() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    List<ModuleUnit> raeUnits = this.getRaeUnitsInSite();
    Collections.sort(raeUnits, this.units);
    Map<String, ModuleRaeImpl> raeMap = new LinkedHashMap<>();
    for(ModuleUnit unit : raeUnits) {
      ModuleRaeImpl rae = (ModuleRaeImpl)unit;
      String key = rae.getSubrackId() + strings[7] + rae.getSlotId();
      if(rae.isEditable() && raeMap.get(key) == null) {
        raeMap.put(key, rae);
      }

      if(loopBreak) {
        break;
      }
    }

    return raeMap;
  }

  /**
   * Hook for subclasses; here every model event leads to a highlight refresh.
   */
  protected boolean isEventRelevant(ViewEvent event) {
    return true;
  }

  /**
   * Caches the first context from the superclass so assistive tools always see the same instance.
   */
  @Override
  public AccessibleContext getAccessibleContext() {
    if(this.accessibleContext == null) {
      this.accessibleContext = super.getAccessibleContext();
    }

    return this.accessibleContext;
  }

  /**
   * Returns whatever getPropertiesState gives, which is null unless a subclass overrides it.
   */
  @Override
  public ViewRef getConnectionView() {
    return this.getPropertiesState();
  }

  /**
   * Commits RAE changes for this branch, asking the user to pick one when several slots have
   * editable RAEs.
   */
  protected class RaeSelectionListener implements GuiActionListener {
    private static final String[] strings;

    static {
      strings = new String[] {
          decode(""), decode(""), decode(""), decode("")
      };
    }

    // Reverses the XOR obfuscation of the string literals of this class.
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
        int key;
        switch(index % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 116;
          break;
        case 3:
          key = 113;
          break;
        default:
          key = 110;
          break;
        }
        chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
    }

    /**
     * Two or more candidates open the selection dialog, exactly one is committed after its own
     * confirmation, and none does nothing.
     */
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
      Map<String, ModuleRaeImpl> raeMap = ModuleView.this.getRaeMap();
      if(raeMap.size() > 1) {
        this.showSelectionDialog(raeMap);
      }

      if(raeMap.size() == 1) {
        ((ModuleRaeImpl)raeMap.values().toArray()[0]).confirmAndCommit();
      }

    }

    /**
     * The options are the map keys in map order. A non-negative Integer value is treated as an
     * index into those keys and commits that RAE; any other value commits nothing. The dialog is
     * disposed afterwards either way.
     */
    private void showSelectionDialog(Map<String, ModuleRaeImpl> raeMap) {
      boolean loopBreak = ModuleWidget.loopBreakFlag;
      String title = ModuleView.resourceBundle.getString(strings[0]);
      String header = title;
      String message = ModuleView.resourceBundle.getString(strings[3]);
      List<String> keys = new ArrayList<>(raeMap.size());
      for(String key : raeMap.keySet()) {
        keys.add(key);
        if(loopBreak) {
          break;
        }
      }

      // The cabinet's site is passed to the dialog, or null when the view has no cabinet.
      ModuleSite site = ModuleView.this.getCabinet() != null?ModuleView.this.getCabinet().getSite():null;
      JDialog dialog = DialogUtil.createOptionDialog(3, title, header, message, strings[1], strings[2], null, keys.toArray(), -1, true, site);
      JOptionPane pane = DialogUtil.getOptionPane(dialog);
      if(pane != null) {
        Object value = pane.getValue();
        if(value instanceof Integer) {
          int selected = (Integer)value;
          if(selected >= 0) {
            raeMap.get(keys.get(selected)).commitChanges();
          }
        }
      }

      dialog.dispose();
    }
  }

  /**
   * Runs the action registered for the antenna RAE dialog; stateless, so it is a static nested
   * class.
   */
  protected static class AntennaDialogListener implements GuiActionListener {
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
      ((RaeDialog)ActionRegistry.getAction(AntennaRaeDialogAction.class)).execute();
    }
  }

  /**
   * Runs the RET controller obtained from the runtime's services.
   */
  protected static class RetListener implements GuiActionListener {
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
      ((RetController)PoseidonRuntime.getInstance().getService(RetController.class)).execute();
    }
  }

  /**
   * Opens the site info dialog with one section per kind of unit found on this antenna's branch.
   */
  protected class SiteInfoListener implements GuiActionListener {
    private static final String[] strings;

    static {
      strings = new String[] {
          decode(""), decode(""), decode("")
      };
    }

    // Reverses the XOR obfuscation of the string literals of this class.
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
        int key;
        switch(index % 5) {
        case 0:
          key = 93;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 60;
          break;
        case 3:
          key = 83;
          break;
        default:
          key = 54;
          break;
        }
        chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
    }

    /**
     * Each unit sets at most one flag, checked in the order MHA, RAE, tilt, so a unit that is an
     * MHA is never also counted as RAE or tilt. Sections follow a fixed order: tilt, RAE, MHA.
     * With no matching units the dialog gets an empty array.
     */
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
      boolean loopBreak = ModuleWidget.loopBreakFlag;
      SiteInfoDialog dialog = new SiteInfoDialog();
      boolean hasTiltUnit = false;
      boolean hasMha = false;
      boolean hasRae = false;
      for(ModuleUnit unit : ModuleView.this.unitList) {
        unitBlock: {
          if(ModuleView.this.matchesAntenna(unit)) {
            if(unit instanceof ModuleMHA) {
              hasMha = true;
              if(!loopBreak) {
                break unitBlock;
              }
            }

            if(HWModelChecks.isRaeUnit(unit)) {
              hasRae = true;
              if(!loopBreak) {
                break unitBlock;
              }
            }

            if(unit instanceof ModuleTiltImpl) {
              hasTiltUnit = true;
            }
          }
        }

        if(loopBreak) {
          break;
        }
      }

      List<String> labels = new ArrayList<>();
      if(hasTiltUnit) {
        labels.add(ModuleView.resourceBundle.getString(strings[0]));
      }

      if(hasRae) {
        labels.add(ModuleView.resourceBundle.getString(strings[1]));
      }

      if(hasMha) {
        labels.add(ModuleView.resourceBundle.getString(strings[2]));
      }

      String[] sections = new String[labels.size()];
      int index = 0;
      while(index < labels.size()) {
        sections[index] = labels.get(index);
        index++;
        if(loopBreak) {
          break;
        }
      }

      dialog.showSections(sections);
    }
  }

  /**
   * Passes the hardware of the units chosen by getUnitsForCabinet to the cabinet's unit display.
   */
  protected class UnitsListener implements GuiActionListener {
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
      boolean loopBreak = ModuleWidget.loopBreakFlag;
      List hardware = new ArrayList<>();
      for(ModuleUnit unit : ModuleView.this.getUnitsForCabinet()) {
        hardware.add(unit.getHardware());
        if(loopBreak) {
          break;
        }
      }

      ModuleView.this.cabinet.showUnits(hardware);
    }
  }

  /**
   * Shows help for a translated key over the main application frame, with both services looked up
   * from the runtime.
   */
  protected static class HelpListener implements GuiActionListener {
    private static final String helpKey;

    static {
      helpKey = decode("");
    }

    // Reverses the XOR obfuscation of the string literal of this class.
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
        int key;
        switch(index % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 41;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 9;
          break;
        default:
          key = 108;
          break;
        }
        chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event) {
      ((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), ModuleView.resourceBundle.getString(helpKey));
    }
  }
}
