/*
 * Represents one hardware unit placed inside a ModuleSystem parent: it draws a slot-dependent
 * border, fills a property sheet, picks a status icon, builds its action list and routes GUI
 * actions to block and unblock dialogs. Nearly every method reads the unit's hardware entity
 * through getFspModel, and getSiteModel3 finds the cabinet that holds that entity via the
 * site-model service, feeding the block checks, the site name, radio lookup and alarm selection.
 * All displayed text comes from textTable, built once when the class loads. Many branches return
 * early unless ModuleFlags.debugMode is set, in which case the later branches run as well.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.ModuleActions;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.eqview.block.BlockDialog;
import com.nokia.em.bts.common.eqview.block.BlockDialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwEntity;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.properties.PropertyDetails;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.awt.Insets;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

public class ModuleFSP
  extends Module
{
  private static final long serialVersionUID = -4927672466680989561L;
  /**
   * Applied cyclically by decodeText: character i is XORed with TEXT_KEY[i % 5].
   */
  private static final char[] TEXT_KEY = { 126, 111, 61, 25, 31 };
  /**
   * Read only by fixed index throughout the class, so entry positions must stay aligned with the
   * encoded array.
   */
  private static final String[] textTable;
  
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    // Decoding keeps index order, so textTable[n] is always the decoded form of encoded[n].
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decodeText(encoded[index]);
    }
    textTable = decoded;
  }
  
  // Each entry is XOR-encoded with a five-character key; the first character is always decoded.
  private static String decodeText(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do
    {
      chars[index] = (char)(chars[index] ^ TEXT_KEY[index % 5]);
      index++;
    } while (index < chars.length);
    // Interning lets equal decoded texts share one instance; callers still compare them with
    // equals.
    return new String(chars).intern();
  }
  
  @Override
  public void updateUI()
  {
    // Re-creates the delegate whenever the look and feel is refreshed, so painting always goes
    // through FspModuleUI.
    setUI(FspModuleUI.createUI(this));
  }
  
  @Override
  public Insets getBorderInsets()
  {
    // No space is reserved around the unit; the outline comes from the border shape below instead.
    return new Insets(0, 0, 0, 0);
  }
  
  @Override
  protected void setBorder()
  {
    setBorder(new ButtonBorder()
    {
      private static final long serialVersionUID = 621774109048127238L;
      
      @Override
      protected Shape getBorderShape()
      {
        // When debugMode is false, the first matching cabinet case returns its shape; when true,
        // later cases also run and may replace it.
        boolean debug = ModuleFlags.debugMode;
        
        CabinetUnit localCabinetUnit = ((ModuleSystem)ModuleFSP.this.getParent()).getCabinetUnit();
        
        Shape localShape = super.getBorderShape();
        // Unit 2 in a slot-A cabinet gets a rectangle one pixel narrower and two pixels shorter.
        if ((localCabinetUnit.hasSlotA()) && (ModuleFSP.this.getNumber() == 2))
        {
          localShape = createRectangle(0, 0, -1, -2);
          if (!debug) {
            return localShape;
          }
        }
        if (localCabinetUnit.hasSlotB())
        {
          // In a slot-B cabinet the superclass shape is kept unless component flag 7 is set.
          if (!PaintUtils.hasFlag((JComponent)ModuleFSP.this, 7)) {
            return localShape;
          }
          localShape = createRectangle(1, 0, -2, -1);
          if (!debug) {
            return localShape;
          }
        }
        if (localCabinetUnit.hasSlotC()) {
          // Slot C trims one pixel of height, or two when flag 5 is set.
          localShape = createRectangle(0, 0, -1, -1 - (PaintUtils.hasFlag((JComponent)ModuleFSP.this, 5) ? 1 : 0));
        }
        return localShape;
      }
      
      @Override
      protected Shape createRectangle(int x, int y, int width, int height)
      {
        boolean debug = ModuleFlags.debugMode;
        
        CabinetUnit localCabinetUnit = ((ModuleSystem)ModuleFSP.this.getParent()).getCabinetUnit();
        boolean i = false;
        int k = -1;
        int m = -1;
        // j, i2 and n start from the requested y, height and width and are adjusted per cabinet
        // case; i, k and m stay false/-1 unless a case sets them.
        int j = y;
        int i2 = height;
        int n = width;
        // The labeled block lets non-debug mode skip the remaining slot cases while still reaching
        // the flagged and selected adjustments below.
        slots:
        {
          if (localCabinetUnit.hasSlotA())
          {
            // Unit 1 in slot A is marked special and widened by one; every unit in slot A grows
            // one pixel in height.
            if (ModuleFSP.this.getNumber() == 1)
            {
              i = true;
              k = 1;
              n++;
            }
            i2++;
            if (!debug) {
              break slots;
            }
          }
          if (localCabinetUnit.hasSlotB())
          {
            // i1 is the first unit number in slot B: 1 when CoreSettings is enabled, otherwise 2.
            int i1 = CoreSettings.isEnabled() ? 1 : 2;
            if (ModuleFSP.this.getNumber() == i1)
            {
              i = true;
              k = 1;
              m = 3;
            }
            if (ModuleFSP.this.getNumber() == i1 + 1)
            {
              i = !ModuleFSP.this.isCabinetSelected();
              k = 1;
              m = 7;
              i2 -= (i ? 0 : 1);
            }
            // Width grows by the distance from i1, e.g. i1 = 2 and unit 4 adds 2; a unit numbered
            // below i1 gets narrower.
            n += ModuleFSP.this.getNumber() - i1;
            i2++;
            if (!debug) {
              break slots;
            }
          }
          if (localCabinetUnit.hasSlotC())
          {
            int i3 = CoreSettings.isEnabled() ? 1 : 2;
            // In slot C only the unit right after the first unit number is marked special and
            // widened.
            if (ModuleFSP.this.getNumber() == i3 + 1)
            {
              i = true;
              k = 5;
              n++;
            }
          }
        }
        // In a flagged cabinet, slot-B units move up one pixel and grow one; if also selected, the
        // first unit widens by one and every other unit narrows by two.
        if (ModuleFSP.this.isCabinetFlagged())
        {
          if ((localCabinetUnit.hasSlotA()) && (ModuleFSP.this.getNumber() == 2)) {
            i2--;
          }
          if (localCabinetUnit.hasSlotB())
          {
            j--;
            i2++;
            if (ModuleFSP.this.isCabinetSelected())
            {
              int i4 = CoreSettings.isEnabled() ? 1 : 2;
              n += (ModuleFSP.this.getNumber() != i4 ? -2 : 1);
            }
          }
        }
        // Selection forces m to 3 regardless of which slot case ran.
        if (ModuleFSP.this.isCabinetSelected()) {
          m = 3;
        }
        return PaintUtils.createBorderShape(ModuleFSP.this, x, j, n, i2, i, k, m);
      }
    });
  }
  
  /**
   * Casts the inherited model; a null model stays null, which several callers check for.
   */
  public HwEntity getFspModel()
  {
    return (HwEntity)this.hwModel;
  }
  
  @Override
  public Object accept(ModuleVisitor visitor, int paramInt, Object paramObject)
  {
    // Double dispatch: the visitor receives this unit typed as FSP.
    return visitor.visitFSP(this, paramInt, paramObject);
  }
  
  @Override
  protected void addActions(List<Action> paramList, int paramInt)
  {
    super.addActions(paramList, paramInt);
    // Only action set 2 adds the ADD action after the base actions; other sets keep just the base
    // list.
    switch (paramInt)
    {
    case 2: 
      paramList.add(createAction(ModuleActions.ACTION_ADD, this));
    }
  }
  
  @Override
  public String toString()
  {
    return paramString();
  }
  
  @Override
  public ModuleInfo.UnitKind getInfoProvider()
  {
    return null;
  }
  
  @Override
  protected void fillProperties(PropertyDetails details)
  {
    super.fillProperties(details);
    
    details.addProperty(localize(textTable[26]), getStateText());
    details.addProperty(localize(textTable[34]), getTypeText());
    
    String str = getFspModel().getSerial();
    // Serial and product code are shown only when non-empty, so the model must return non-null
    // strings here.
    if (!str.isEmpty()) {
      details.addProperty(localize(textTable[24]), str);
    }
    str = getFspModel().getProductCode();
    if (!str.isEmpty()) {
      details.addProperty(localize(textTable[35]), str);
    }
    details.addSection(textTable[30], localize(textTable[32]));
    
    String code = getFspModel().getCode();
    details.addKeyedProperty(textTable[25], localize(textTable[39]), code);
    
    details.addDetailProperty(textTable[31], localize(textTable[40]), getTextForCode(getFspModel().getSubType()), getFspModel().getRevision());
    
    details.addDetailProperty(textTable[27], localize(textTable[36]), localize(getFspModel().getTypeName()), getFspModel().getDescription());
    
    details.addDetailProperty(textTable[33], localize(textTable[37]), getTextForCode(getFspModel().getStatusCode()), getFspModel().getAltNote());
    
    // A present unit shows no code text and one label; an absent unit shows the text for code 37
    // and another label.
    details.addDetailProperty(textTable[23], localize(textTable[29]), getFspModel().isPresent() ? null : 
      getTextForCode(37), getFspModel().isPresent() ? localize(textTable[38]) : localize(textTable[28]));
  }
  
  @Override
  public int compareTo(Module paramModule)
  {
    // Orders units ascending by number.
    return getNumber() - paramModule.getNumber();
  }
  
  @Override
  public boolean equals(Object other)
  {
    // The type check comes first, so null and foreign types return false before the identity test.
    if (!(other instanceof ModuleFSP)) {
      return false;
    }
    if (this == other) {
      return true;
    }
    ModuleFSP otherFsp = (ModuleFSP)other;
    
    HwEntity otherModel = otherFsp.getFspModel();
    // Units without a model, or not held by a ModuleSystem, never equal another unit; otherwise
    // they match on entity id and parent system number.
    if ((otherModel == null) || (getFspModel() == null) || 
      (!(getParent() instanceof ModuleSystem)) || (!(otherFsp.getParent() instanceof ModuleSystem))) {
      return false;
    }
    ModuleSystem parentSystem = (ModuleSystem)getParent();
    ModuleSystem otherSystem = (ModuleSystem)otherFsp.getParent();
    return (getFspModel().getId() == otherModel.getId()) && (parentSystem.getNumber() == otherSystem.getNumber());
  }
  
  @Override
  public int hashCode()
  {
    int i = 1;
    int j = 31;
    if (getFspModel() == null) {
      return super.hashCode();
    }
    // With i = 1 this yields 31 * (31 + identityHash) + id.
    i = 31 * i + getFspModel().getIdentity().hashCode();
    
    return 31 * i + getFspModel().getId();
  }
  
  @Override
  public void guiActionPerformed(GuiActionEvent event)
  {
    boolean debug = ModuleFlags.debugMode;
    
    String objectName = getObjectName();
    
    // Code 64 enables the four capability checks; code 65 reaches only the radio-list branch.
    boolean primaryAction = 64 == event.getActionCode();
    boolean unblockable = (primaryAction) && (isUnblockable());
    boolean blockable = (primaryAction) && (isBlockable());
    boolean swapBlock = (primaryAction) && (needsSwapBlock());
    boolean unblock = (primaryAction) && (needsUnblock());
    boolean locked = getFspModel().isLocked();
    
    String result = null;
    String blockText = null;
    
    // Fetched up front because the block validations and radio branches all pass this list to the
    // dialogs.
    List radios = getAvailableRadios();
    // Branches are tried in order: factory swap block, factory unblock, unblock, block, factory
    // unlocked unit, radios, radio list. Outside debug mode the first one that applies returns, so
    // super is called only when none applied.
    if ((FactoryMode.isFactory()) && (swapBlock))
    {
      result = BlockDialogs.checkBlockError(objectName);
      // The cabinet is blocked only when the check returns the expected table entry; any other
      // result changes nothing.
      if (textTable[0].equals(result)) {
        getCabinet().getBlockState().block();
      }
      if (!debug) {
        return;
      }
    }
    if ((FactoryMode.isFactory()) && (unblock))
    {
      BlockDialogs.logBlock(objectName);
      if (!debug) {
        return;
      }
    }
    if (unblockable)
    {
      result = BlockDialogs.checkUnblockError(objectName);
      if (textTable[4].equals(result)) {
        getCabinet().getBlockState().block();
      }
      if (!debug) {
        return;
      }
    }
    if (blockable)
    {
      blockText = textTable[6];
      
      result = BlockDialogs.validateBlockSite(objectName, getSiteName(), blockText, locked, radios);
      if (textTable[1].equals(result)) {
        new BlockDialog(this, 1).show();
      }
      if (!debug) {
        return;
      }
    }
    if ((FactoryMode.isFactory()) && (!locked) && (primaryAction))
    {
      result = BlockDialogs.validateBlockUnit(objectName, textTable[5], locked, radios);
      if (textTable[8].equals(result)) {
        new BlockDialog(this, 1).show();
      }
      if (!debug) {
        return;
      }
    }
    if ((!radios.isEmpty()) && (primaryAction))
    {
      String radioText = textTable[7];
      
      result = BlockDialogs.validateBlockUnit(objectName, radioText, true, radios);
      if (textTable[3].equals(result)) {
        new BlockDialog(this, 1).show();
      }
      if (!debug) {
        return;
      }
    }
    if ((!radios.isEmpty()) && (65 == event.getActionCode()))
    {
      result = BlockDialogs.validateBlockList(objectName, radios);
      if (textTable[2].equals(result)) {
        new BlockDialog(this, 2).showList();
      }
      if (!debug) {
        return;
      }
    }
    super.guiActionPerformed(event);
  }
  
  private List<BoardModel> getAvailableRadios()
  {
    List<BoardModel> radios;
    // With CoreSettings enabled the boards come straight from the model; otherwise they are looked
    // up by cabinet and slot.
    if (CoreSettings.isEnabled())
    {
      radios = getFspModel().getBoards();
      return radios;
    }
    CabinetUnit localCabinetUnit = getSiteModel3();
    if (null == localCabinetUnit) {
      // No owning cabinet or no slot indexes yields an empty list, which disables the radio
      // branches in guiActionPerformed.
      return new ArrayList<>();
    }
    int[] slotIndexes = localCabinetUnit.getSlotIndexes();
    
    List<BoardModel> emptyList = new ArrayList<>();
    if (0 == slotIndexes.length) {
      return emptyList;
    }
    int baseIndex = localCabinetUnit.getBaseIndex();
    
    // The entity id is offset by the cabinet's base index, e.g. id 5 with base 3 reads
    // slotIndexes[2]; the offset must fall inside the array.
    int slotIndex = slotIndexes[(getFspModel().getId() - baseIndex)];
    
    // The unit number is passed zero-based.
    radios = getCabinet().getRegistry().findRadios(localCabinetUnit.getId(), slotIndex, getNumber() - 1, 1);
    
    return radios;
  }
  
  @Override
  protected Icon getStatusIcon()
  {
    // Precedence: no model, state icon, unusable, default icon, hardware type, absence, then
    // subtype, with textTable[21] as the fallback.
    HwUnit localHwUnit = getFspModel();
    if (localHwUnit == null) {
      return null;
    }
    Icon stateIcon = getIconForState();
    if (stateIcon != null) {
      return stateIcon;
    }
    if (!getFspModel().isUsable()) {
      return loadIcon(textTable[19]);
    }
    Icon defaultIcon = getDefaultIcon2();
    if (defaultIcon != null) {
      return defaultIcon;
    }
    // Hardware types other than 55 and 62, including 57, continue to the presence check.
    switch (localHwUnit.getHwType())
    {
    case 55: 
      return loadIcon(textTable[17]);
    case 62: 
      return loadIcon(textTable[20]);
    case 57: 
      if (ModuleFlags.debugMode) {}
      break;
    }
    if (!localHwUnit.isPresent()) {
      return loadIcon(textTable[15]);
    }
    switch (localHwUnit.getSubType())
    {
    case 38: 
      return loadIcon(textTable[16]);
    case 36: 
      return loadIcon(textTable[13]);
    case 67: 
      return loadIcon(textTable[22]);
    case 37: 
      return loadIcon(textTable[18]);
    case 71: 
      return loadIcon(textTable[14]);
    // These subtypes get no icon at all, unlike unlisted subtypes, which get the fallback.
    case 70: 
    case 69: 
    case 68: 
    case 66: 
    case 39: 
      return null;
    }
    return loadIcon(textTable[21]);
  }
  
  @Override
  public Icon getStateIcon(int paramInt)
  {
    Icon localIcon;
    // State codes 0 to 3 map to fixed table icons; any other code gives null.
    switch (paramInt)
    {
    case 1: 
      localIcon = loadIcon(textTable[43]);
      break;
    case 2: 
      localIcon = loadIcon(textTable[44]);
      break;
    case 3: 
      localIcon = loadIcon(textTable[42]);
      break;
    case 0: 
      localIcon = loadIcon(textTable[41]);
      break;
    default: 
      localIcon = null;
    }
    return localIcon;
  }
  
  public String getSiteName()
  {
    CabinetUnit localCabinetUnit = getSiteModel3();
    
    // Falls back to an empty name when the unit's cabinet cannot be found.
    return localCabinetUnit == null ? "" : localCabinetUnit.getName();
  }
  
  public CabinetUnit getSiteModel3()
  {
    boolean debug = ModuleFlags.debugMode;
    
    // The site model comes from the runtime service; a missing model or cabinet container means no
    // cabinet.
    SiteModel localSiteModel = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
    if ((localSiteModel == null) || (localSiteModel.getCabinetContainer() == null)) {
      return null;
    }
    // Returns the first cabinet holding an entity with this unit's key id, and only while
    // canHandleEvents is true. In debug mode only the first entity of the first cabinet is
    // compared before null is returned.
    for (CabinetUnit localCabinetUnit : localSiteModel.getCabinetContainer().getCabinets())
    {
      for (HwEntity localHwEntity : localCabinetUnit.getEntities())
      {
        if ((canHandleEvents()) && (localHwEntity.getKeyId() == getFspModel().getKeyId())) {
          return localCabinetUnit;
        }
        if (debug) {
          break;
        }
      }
      if (debug) {
        return null;
      }
    }
    return null;
  }
  
  private boolean isBlockable()
  {
    // An empty module can never be blocked or unblocked.
    if (isEmpty()) {
      return false;
    }
    return getFspModel().canBlock();
  }
  
  private boolean isUnblockable()
  {
    if (isEmpty()) {
      return false;
    }
    return getFspModel().canUnblock();
  }
  
  private boolean needsSwapBlock()
  {
    if (isEmpty()) {
      return false;
    }
    CabinetUnit localCabinetUnit = getSiteModel3();
    String str = getFspModel().getCode();
    // Swap blocking applies only in a duplex cabinet, when the code differs from a fixed table
    // entry, the unit exists and no other entity in the cabinet is occupied.
    if ((localCabinetUnit != null) && (localCabinetUnit.isDuplex()) && (!localize(textTable[11]).equals(str)) && (exists())) {
      return isFreeInSite(localCabinetUnit);
    }
    return false;
  }
  
  private boolean needsUnblock()
  {
    if (isEmpty()) {
      return false;
    }
    CabinetUnit localCabinetUnit = getSiteModel3();
    String str = getFspModel().getCode();
    // Mirror of needsSwapBlock for non-duplex cabinets, checked against another table entry.
    if ((localCabinetUnit != null) && (!localCabinetUnit.isDuplex()) && (!localize(textTable[9]).equals(str)) && (exists())) {
      return isFreeInSite(localCabinetUnit);
    }
    return false;
  }
  
  private boolean isFreeInSite(CabinetUnit cabinetUnit)
  {
    boolean debug = ModuleFlags.debugMode;
    for (HwEntity localHwEntity : cabinetUnit.getEntities())
    {
      // The unit's own entity is skipped by reference; an occupied entity whose code is not the
      // excluded one makes the cabinet not free.
      if ((localHwEntity != getFspModel()) && (!localHwEntity.getCode().equals(localize(textTable[10]))) && (localHwEntity.isOccupied())) {
        return false;
      }
      if (debug) {
        break;
      }
    }
    return true;
  }
  
  @Override
  public void setAlarmSelected(int paramInt)
  {
    super.setAlarmSelected(paramInt);
    
    CabinetUnit localCabinetUnit = getSiteModel3();
    if (localCabinetUnit != null)
    {
      // Also selects the cabinet's cell when not already selected, so the alarm selection and the
      // cell selection stay in step.
      ModuleCell2 localModuleCell2 = this.cabinet.getCell(localCabinetUnit.getId(), localCabinetUnit.getSlotIndex(), localCabinetUnit.getUnitIndex());
      if (!localModuleCell2.isSelected()) {
        localModuleCell2.selectFor((Flags)null);
      }
    }
    // Refreshes even when no cabinet was found.
    refreshState(0);
  }
  
  @Override
  public Object acceptDeviceVisitor(ModuleToggle toggle, int paramInt, Object paramObject)
  {
    Carrier localCarrier = toggle.getCarrier();
    // Returns null for an empty module or missing carrier, and FALSE when the carrier has no
    // board.
    if ((isEmpty()) || (localCarrier == null)) {
      return null;
    }
    BoardModel localBoardModel = localCarrier.getBoard();
    return Boolean.valueOf((localBoardModel != null) && (localBoardModel.accepts(getFspModel())));
  }
  
  @Override
  public Object acceptRadioVisitor(ModuleRadio radio, int paramInt, Object paramObject)
  {
    BoardModel localBoardModel = radio.getRadioModel();
    // Unlike acceptDeviceVisitor, a missing radio board returns null, not FALSE.
    if ((isEmpty()) || (localBoardModel == null)) {
      return null;
    }
    return Boolean.valueOf(localBoardModel.accepts(getFspModel()));
  }
  
  @Override
  protected void setEnabledActions()
  {
    super.setEnabledActions();
    // Runs after the base enablement so it can override it: when connected to a flagged, active
    // cabinet, the connect action is disabled and relabeled.
    if ((ConnectionInfo.isConnected()) && (hasSpecialSite()))
    {
      getAction(ModuleActions.ACTION_CONNECT).setEnabled(false);
      getAction(ModuleActions.ACTION_CONNECT).setLabel(localize(textTable[12]));
    }
  }
  
  private boolean hasSpecialSite()
  {
    if ((getFspModel() == null) || (getFspModel().getCabinetUnit() == null)) {
      return false;
    }
    CabinetUnit localCabinetUnit = getFspModel().getCabinetUnit();
    return (localCabinetUnit.isFlagged()) && (localCabinetUnit.isActive());
  }
  
  @Override
  public HwUnit getModel()
  {
    // getModel and getHwModel both expose the same entity under different return types.
    return getFspModel();
  }
  
  @Override
  public Flags getHwModel()
  {
    return getFspModel();
  }
}
