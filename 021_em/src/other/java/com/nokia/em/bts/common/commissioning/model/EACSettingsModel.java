/*
 * Holds the EAC input and output lines of every unit that supports them as sub-models, filters
 * them by direction and unit type, and builds report tables from them. Lines are created from the
 * commissioning hardware model. Then init reads an SCF through the RAML or XML processor, and
 * modelInitialised adds any missing default lines and applies the mains-break rules. The local
 * cell settings model, observed from the constructor, calls setMainsBreaks(true) when it changes.
 * That call resets the previously reserved system input lines and reserves new ones according to
 * the battery power supply type. Page listeners receive change and validation events, while
 * observer registration on this class itself only logs.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine.LineType;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.SCF.SCFType;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.eac.model.EACLine.InitialState;
import com.nokia.em.bts.common.eac.model.EACLine.Polarity;
import com.nokia.em.bts.common.eac.model.EACLine.Severity;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.EACUnitModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class EACSettingsModel extends EACModel implements Observer,
    PageModel {

  /**
   * Copy-on-write set, so firing events can iterate while listeners are added or removed; adding
   * the same listener twice keeps one entry.
   */
  private final Set<PageModelListener> pageModelListeners;
  private boolean myInitialisable = false;
  private boolean myMetaInitialisable = true;
  private final CommissioningModel myParentModel;
  private final PageModelSCFProcessor myRAMLSCFProcessor;
  private final PageModelSCFProcessor myXMLSCFProcessor;
  private final RAMLMetadataInitializer myMetadataInitializer;
  /**
   * Range of system input line ids marked as mains-break by the last setMainsBreaks call; start -1
   * with count 0 means no range, so the next call has nothing to reset.
   */
  private int currentMainsBreakLineStartId = -1;
  private int currentMainsBreakLineCount = 0;
  /**
   * Set only by setSelectedUnit; stays null until a radio with a matching name is found.
   */
  private UnitModel mySelectedUnit;
  private static ResourceBundle theRB = I18n.getI18n().getBundle(
      EACSettingsModel.class);
  
  private final Logger myLogger = Logger.getLogger(getClass());
  /**
   * Exact text values that getDefaultPolarity maps to a polarity; any other stored string maps to
   * EMPTY.
   */
  private static final String POLARITY_NORMALLY_OPEN = "Normally_open";
  private static final String POLARITY_NORMALLY_COLSED = "Normally_closed";
  
  
  /**
   * getParentModel reads myParentModel, so the field must be assigned before the
   * LOCAL_CELL_SETTINGS lookup; registering as its observer makes later cell changes rerun
   * setMainsBreaks(true).
   */
  public EACSettingsModel(CommissioningModel parentModel,
      PageModelSCFProcessor ramlSCFProcessor,
      PageModelSCFProcessor XMLSCFProcessor,
      RAMLMetadataInitializer metadataInitializer) {
    myParentModel = parentModel;
    myRAMLSCFProcessor = ramlSCFProcessor;
    myXMLSCFProcessor = XMLSCFProcessor;
    pageModelListeners = new CopyOnWriteArraySet<PageModelListener>();
    createMainBreaksTexts();
    myMetadataInitializer = metadataInitializer;

    // The cast fails with a ClassCastException if the parent holds another model type under this
    // key; a missing entry just skips observing.
    LocalCellSettingsModel cellModel = (LocalCellSettingsModel) getParentModel().get(
        "LOCAL_CELL_SETTINGS");
    if (cellModel != null) {
      cellModel.addObserver(this);
    }
    myStoredSCFErrors = new ArrayList<RAMLValidationResult>();
  }

  /**
   * Returns matching lines in sub-model order as a new list, so callers may add to it without
   * changing the model; lines with a null unit type never match. Every sub-model is cast to
   * EACSettingLine, so the list must hold only that type.
   */
  public List<EACSettingLine> getEACLines(EAC_TYPE type, String unitType) {
    List<EACSettingLine> lines = new LinkedList<EACSettingLine>();

    for (Model m : mySubModels) {
      EACSettingLine model = (EACSettingLine) m;
      if (model.getType() == type && model.getUnitType() != null
          && model.getUnitType().equals(unitType)) {
        lines.add(model);
      }
    }
    return lines;
  }

  /**
   * Same filter as getEACLines but over all unit types, so lines of every unit with that direction
   * are included.
   */
  public List<EACSettingLine> getEACSettingsLines(EAC_TYPE type) {
    List<EACSettingLine> lines = new LinkedList<EACSettingLine>();
    for (Model m : mySubModels) {
      EACSettingLine model = (EACSettingLine) m;
      if (model.getType() == type) {
        lines.add(model);
      }
    }
    return lines;
  }

  /**
   * True as soon as any line of that unit type exists, in either direction.
   */
  public boolean isEACSupported(String unitType) {
    for (Model m : mySubModels) {

      EACSettingLine model = (EACSettingLine) m;

      if (model.getUnitType() != null && model.getUnitType().equals(unitType)) {
        return true;
      }
    }
    return false;
  }
  
  public EACSettingLine getEACLine(int id, EAC_TYPE type, String unitType) {
    List<EACSettingLine> lines = getEACLines(type, unitType);
  
    if (lines.size() > id && id >= 0) {
      return lines.get(id);
    }
    return null;
  }

  /**
   * Gathers system and radio lines of both directions into a separate list before removing them,
   * so removal does not alter the list being iterated; lines of other unit types stay.
   */
  public void clearLines() {
    List<EACSettingLine> inputRadiosLines = getEACLines(EAC_TYPE.INPUT,
        HWConstants.SYSTEM);
    inputRadiosLines.addAll(getEACLines(EAC_TYPE.INPUT,
        HWConstants.RADIO_COMMISSIONG_TYPE));
    inputRadiosLines.addAll(getEACLines(EAC_TYPE.OUTPUT, HWConstants.SYSTEM));
    inputRadiosLines.addAll(getEACLines(EAC_TYPE.OUTPUT,
        HWConstants.RADIO_COMMISSIONG_TYPE));
    for (EACSettingLine model : inputRadiosLines) {
      removeModel(model);
    }
  }

  /**
   * @param intelligentShutdownInUse true to reset the previously set mains
   * break lines before the new ones are applied.
   */
  public void setMainsBreaks(boolean intelligentShutdownInUse) {
    // Remove previous settings
    if (intelligentShutdownInUse 
        && currentMainsBreakLineCount>0) {
        for (int id=currentMainsBreakLineStartId; 
            id < (currentMainsBreakLineStartId+currentMainsBreakLineCount); id++) {
         EACSettingLine line = getEACLine(id-1, EAC_TYPE.INPUT, HWConstants.SYSTEM);
          if (line != null
              && line.getLineType()==LineType.MAINSBREAK) {
            line.setLineType(LineType.NORMAL);
            line.setSelectable(true);
            line.setSeverity(Severity.EMPTY);
            line.setPolarity(Polarity.EMPTY);
            line.setName("");
            line.setUsed(false);
          }
        }
    }
    
  
    
    // Without a cell model the supply type defaults to 1 and mainsBreak is false, so no range is
    // marked and the power-module lines get their not-in-use setup.
    LocalCellSettingsModel cellModel = (LocalCellSettingsModel) getParentModel().get(
        "LOCAL_CELL_SETTINGS");
    int batteryPowerSupplyType = cellModel != null ? cellModel.getBatteryPowerSupplyType() : 
      1;
    int lineCount = 0;
    int startId = -1;
    Polarity polarity = null;
    boolean mainsBreak = (cellModel != null && cellModel.isIntelligentShutdownInUse());
    if (mainsBreak &&
        batteryPowerSupplyType == 2) {
      lineCount = 3;
      startId = 1;
      polarity = Polarity.NORMALLY_OPEN;
    } else if (mainsBreak && 
        batteryPowerSupplyType == 3) {
      lineCount = 1;
      startId = cellModel.getMainsPowerAlarmId();
      polarity = Polarity.EMPTY;
    }
    
    if (lineCount>0) {
      for (int id=startId; id < (startId+lineCount); id++) {
        EACSettingLine line = getEACLine(id-1, EAC_TYPE.INPUT, HWConstants.SYSTEM);
        
        // A missing line ends the whole method, so setPowerModuleLines and the stored range update
        // are skipped as well.
        if (line == null) {
          return;
        }
        
        line.setUsed(true);
        String nameExt;
        if (batteryPowerSupplyType == 2) {
          nameExt = myMainsBreakNameExtensions[id-startId];
        } else {
          nameExt = "";
        }
        
        line.setName(getString("EACSettings.MainsBreak.Name_Text")+nameExt);
        // Polarity is overwritten only when a normal line is turned into a mains-break line during
        // a cell-driven call, or when its text form is empty; otherwise a polarity already on the
        // line is kept.
        if ( (line.getLineType().equals(EACSettingLine.LineType.NORMAL) && intelligentShutdownInUse )
            || line.getPolarity().toString().length() == 0) {
          line.setPolarity(polarity);
        }
        line.setSeverity(Severity.CRITICAL);
        line.setLineType(LineType.MAINSBREAK);
        line.setSelectable(false);
      }
    }
    
    boolean powerModuleLinesInUse = mainsBreak
        && batteryPowerSupplyType == 1;
    setPowerModuleLines(powerModuleLinesInUse, intelligentShutdownInUse);
    
    // Remembered so the next setMainsBreaks(true) resets exactly these lines; a count of 0 turns
    // that reset off.
    currentMainsBreakLineStartId = startId;
    currentMainsBreakLineCount = lineCount;
    
  }

  public UnitModel getUnitUnderModification() {
    return mySelectedUnit;
  }

  /**
   * Searches the cabinet's RF models in the commissioning hardware model; every name match
   * replaces the selection and fires a change, and with no match the previous selection stays and
   * no event fires.
   */
  public void setSelectedUnit(String radioName) {
    BTSHwModelService hwmService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
        BTSHwModelService.class);
    SiteModel siteHwModel = hwmService.getEditableSiteModel(SiteModel.class,
        "HW_MODEL_KEY_COMMISSIONING");
    List<RFModel> rfModels = siteHwModel.getCabinet().getRFModels();
    for (RFModel model : rfModels) {
      if (radioName.equals(model.getName())) {
        mySelectedUnit = model;
        fireDataChanged();
      }
    }
  }

  @Override
  public List<PAbstractNode> getReportNode(ParameterLevel parameterLevel) {
    List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();

    PAbstractNode tableReport = this.getEACSettingsReportNode(parameterLevel,
        HWConstants.SYSTEM, getString("BBEACSettings.ReportMainTitle_Text"));
    nodes.add(tableReport);

      tableReport = this.getEACSettingsReportNode(parameterLevel,
          HWConstants.RADIO_COMMISSIONG_TYPE, getString("FREACSettings.ReportMainTitle_Text"));
      nodes.add(tableReport);

    return nodes;
  }

  protected void setPowerModuleLines(boolean linesInUse, boolean intelligentShutdownInUse) {
    BTSHwModelService hwmService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
        BTSHwModelService.class);
    SiteModel siteHwModel = hwmService.getEditableSiteModel(SiteModel.class,
        "HW_MODEL_KEY_COMMISSIONING");
    siteHwModel.getCabinet().getMasterBBModel();
    int lineIdStart = EACSettingsModel.DEFAULT_EAC_LINE_RESERVED;
    EACSettingLine line = getEACLine(lineIdStart - 1, EAC_TYPE.INPUT, HWConstants.SYSTEM);
    if (line == null) {
      return;
    }
    line.setName(getString("EACSettings.PowerModuleFailure.Name_Text"));
    line.setSelectable(true);
    // Values already on the line are kept; only empty or null polarity and severity get the
    // defaults, normally open and minor.
    Polarity polarity = line.getPolarity();
    polarity = isEmptyPolarity(polarity) ? Polarity.NORMALLY_OPEN : polarity;
    line.setPolarity(polarity);
    Severity sev = line.getSeverity();
    sev = isEmptySeverity(sev) ? Severity.MINOR : sev;
    line.setSeverity(sev);
    if (linesInUse) {
      line = getEACLine(lineIdStart - 2, EAC_TYPE.INPUT, HWConstants.SYSTEM);
      if (line == null) {
        return;
      }
      line.setName(getString("EACSettings.MainsBreak.Name_Text"));
      line.setUsed(true);
      polarity = line.getPolarity();
      polarity = isEmptyPolarity(polarity) ? Polarity.NORMALLY_OPEN : polarity;
      line.setPolarity(polarity);
      sev = line.getSeverity();
      sev = isEmptySeverity(sev) ? Severity.CRITICAL : sev;
      line.setSeverity(sev);
      line.setSelectable(false);
      line = getEACLine(lineIdStart - 1, EAC_TYPE.INPUT, HWConstants.SYSTEM);
      line.setUsed(true);
      // Power module failure is fixed by default
      line.setSelectable(false);

    } else {
      line = getEACLine(lineIdStart - 2, EAC_TYPE.INPUT, HWConstants.SYSTEM);
      if (line == null) {
        return;
      }
      line.setLineType(EACSettingLine.LineType.MAINSBREAK);
      line.setSelectable(false);
      line.setSeverity(Severity.EMPTY);
      line.setPolarity(Polarity.EMPTY);
      line.setUsed(false);
      line.setName("");

      // Power module failure is selectable if it is not defined.
      line = getEACLine(lineIdStart - 1, EAC_TYPE.INPUT, HWConstants.SYSTEM);
      if (!line.isUsed()) {
        line.setUsed(false);
        line.setPolarity(Polarity.EMPTY);
        line.setSeverity(Severity.EMPTY);
        line.setSelectable(true);
      }
    }
  }
  
  /**
   * null counts as empty, so lines without a polarity receive defaults the same way as EMPTY ones.
   */
  protected boolean isEmptyPolarity(Polarity polarity) {
    return polarity == null || polarity.equals(Polarity.EMPTY);
  }

  protected boolean isEmptySeverity(Severity sev) {
    return sev == null || sev.equals(Severity.EMPTY);
  }
  
  /**
   * Runs in the constructor; each extension gets a leading space so it can be appended directly to
   * the mains-break name, indexed by the line's offset in a type-2 range.
   */
  private void createMainBreaksTexts() {
    myMainsBreakNameExtensions = new String[]{" "+getString("EACSettings.MainsBreak.Line1.NameExtension_Text"),
        " "+getString("EACSettings.MainsBreak.Line2.NameExtension_Text"),
        " "+getString("EACSettings.MainsBreak.Line3.NameExtension_Text")};
  }
  
  private String[] myMainsBreakNameExtensions;
  /**
   * Static, so the value set through setMaxExtAlarmDescrValueLength is shared by every instance.
   */
  private static int myMaxExtAlarmDescrValueLength;

  
  protected String getString(String key) {
    return theRB.getString(key);
  }
  
  /**
   * The title node is always returned; a table title is attached whenever its table model exists,
   * but the table leaf only when that model has rows.
   */
  private PAbstractNode getEACSettingsReportNode(ParameterLevel parameterLevel, String unitType, String title) {

    PTitleNode tableReport = new PTitleNode(title, true, 1, null);
    PTitleNode alarmTalbeNode = new PTitleNode(getString("EACSettings.AlarmTableTitle_Text"), true, 1, null);
    PTitleNode controlTableNode = new PTitleNode(getString("EACSettings.ControlTableTitle_Text"), true, 1, null);
    PTableLeafNode alarmLeafNode = new PTableLeafNode(true, true);
    TableModel tableModel = createDefaultTableModel(EACStateChangeListener.EAC_TYPE.INPUT, unitType,
        parameterLevel);
    if (tableModel != null) {
      tableReport.addChild(alarmTalbeNode);
      alarmLeafNode.setTableModel(tableModel);
      int size = getEACLines(EACStateChangeListener.EAC_TYPE.INPUT, unitType).size(); 
      if ( size >0 && (tableModel.getRowCount() != 0 ) ){ 
        alarmTalbeNode.addChild(alarmLeafNode);
      }
    }

    TableModel controlTableModel = createDefaultTableModel(EACStateChangeListener.EAC_TYPE.OUTPUT, unitType,
        parameterLevel);
    PTableLeafNode controlLeafNode = new PTableLeafNode(true, true);
    if (controlTableModel != null) {
        tableReport.addChild(controlTableNode);
        controlLeafNode.setTableModel(controlTableModel);
        int size = getEACLines(EAC_TYPE.OUTPUT, unitType).size();
        if ( size >0 && (controlTableModel.getRowCount() != 0 ) ){
        controlTableNode.addChild(controlLeafNode);
        }
      }
    return tableReport;
  }
  
  /**
   * Returns null when the unit type has no lines in that direction. Rows are made only for
   * filled-in lines: inputs need a non-blank name plus non-empty polarity and severity, outputs a
   * non-blank name and a non-empty initial state. For example, an input named Door with severity
   * EMPTY gets no row.
   */
  private DefaultTableModel createDefaultTableModel(EAC_TYPE type, String unitType, ParameterLevel parameterLevel) {
    List<EACSettingLine> lines = this.getEACLines(type, unitType);
    if (lines == null || lines.size() == 0) {
      return null;
    } else {
      Vector<Vector<String>> dataVector = new Vector<Vector<String>>();

      Vector<String> writedata = null;
      for (EACSettingLine line : lines) {
        String name = line.getName();
        if (type.equals(EAC_TYPE.INPUT)) {
          Polarity polarity = line.getPolarity();
          Severity severity = line.getSeverity();
          if ( (name != null && name.trim().length() > 0)
              && !(polarity.equals(Polarity.EMPTY))
              && !(severity.equals(Severity.EMPTY))
              ) {
            writedata = createTableRow(line, unitType);
            dataVector.add(writedata);
          }
        } else if (type.equals(EAC_TYPE.OUTPUT)) {
          InitialState is = line.getInitialState();
          if ( (name != null && name.trim().length() > 0)
              && !(is.equals(InitialState.EMPTY))) {
            writedata = createTableRow(line, unitType);
            dataVector.add(writedata);
          }
        }
      }
      return new DefaultTableModel(dataVector, createColumnNames(type, unitType));
    }
  }
  
  /**
   * Column order must match createColumnNames: optional module, id, in use, name, then polarity,
   * severity, start delay and cancel delay for inputs, or initial state for outputs.
   */
  private Vector<String> createTableRow(EACSettingLine line, String unitType) {
    Vector<String> writedata = new Vector<String>();
    if (HWConstants.RADIO.contains(unitType)) {
      writedata.add(line.getUnitName());
    }
    writedata.add(String.valueOf(line.getId()));
    writedata.add(line.isUsed() ? getString("EACSettings.InUse.Yes") : getString("EACSettings.InUse.No"));
    String name = line.getName();
    writedata.add(name == null ? "" : name);
    if (line.getType().equals(EACStateChangeListener.EAC_TYPE.INPUT)) {
      writedata.add(getPolarityText(line.getPolarity()));
      writedata.add(getSeverityText(line.getSeverity()));
      writedata.add("" + line.getStartDelay());
      writedata.add("" + line.getCancelDelay());
    } else {
      writedata.add(getInitialStateText(line.getInitialState()));
    }
    return writedata;
  }
  
  private Vector<String> createColumnNames(EAC_TYPE type, String unitType) {
    Vector<String> columnNames = new Vector<String>();
    // The module column is added only for unit types contained in HWConstants.RADIO, the same test
    // createTableRow uses for the unit name cell.
    if (HWConstants.RADIO.contains(unitType)) {
      columnNames.add(getString("EACSettings.ModuleColumnName_Text"));
    }
    columnNames.add(getString("EACSettings.LineIdColumnName_Text"));

    columnNames.add(getString("EACSettings.InUseColumnName_Text"));
    columnNames.add(getString("EACSettings.NameColumnName_Text"));

    if (type.equals(EAC_TYPE.INPUT)) {
      columnNames.add(getString("EACSettings.PolarityColumnName_Text"));
      columnNames.add(getString("EACSettings.SeverityColumnName_Text"));
      columnNames.add(getString("EACSettings.StartDelayColumnName_Text"));
      columnNames.add(getString("EACSettings.CancelDelayColumnName_Text"));
    } else {
      columnNames.add(getString("EACSettings.InitialStateColumnName_Text"));
    }

    return columnNames;
  }

  /**
   * EMPTY, null and any other polarity render as an empty string; the severity and initial-state
   * helpers below follow the same rule.
   */
  private String getPolarityText(Polarity polarity) {
    if (Polarity.NORMALLY_CLOSED.equals(polarity)) {
      return getString("EACSettings.Polarity.NormallyClosed_Text");
    } else if (Polarity.NORMALLY_OPEN.equals(polarity)) {
      return getString("EACSettings.Polarity.NormallyOpen_Text");
    }
    return "";
  }

  private String getSeverityText(Severity severity) {
    if (Severity.CRITICAL.equals(severity)) {
      return getString("EACSettings.Severity.Critical_Text");
    } else if (Severity.MAJOR.equals(severity)) {
      return getString("EACSettings.Severity.Major_Text");
    } else if (Severity.MINOR.equals(severity)) {
      return getString("EACSettings.Severity.Minor_Text");
    }
    return "";
  }

  private String getInitialStateText(InitialState is) {
    if (InitialState.ON.equals(is)) {
      return getString("EACSettings.InitialState.On_Text");
    } else if (InitialState.OFF.equals(is)) {
      return getString("EACSettings.InitialState.Off_Text");
    }
    return "";
  }

  /**
   * Cell setting changes reset and reapply the mains-break range; hardware configuration changes
   * add default lines for units that lack them. Other observables are ignored.
   */
  @Override
  public void update(Observable arg0, Object arg1) {
    if (arg0 instanceof LocalCellSettingsModel) {
      setMainsBreaks(true);
    } else if (arg0 instanceof HWConfigurationModel) {
      addEmtyDefaultEACLines();
    }
  }

  @Override
  public void addPageModelListener(PageModelListener listener) throws IllegalArgumentException {
    if (listener == null) {
      throw new IllegalArgumentException("EACSettingsModel: " +
      "tried to add listener that is null");
    }
    pageModelListeners.add(listener);
  }

  @Override
  public void removePageModelListener(PageModelListener listener)
      throws IllegalArgumentException {
    if (listener == null) {
      throw new IllegalArgumentException("EACSettingsModel: " +
      "tried to remove listener that is null");
    }
    pageModelListeners.remove(listener);
  }

  
  @Override
  /**
  * Initialization of metadata.
  */
  public void initMetadata(SCFBean scfBean) {
    if (scfBean != null && myMetadataInitializer != null) {
      myMetadataInitializer.init(scfBean, this);
    }
  }
  
  @Override
  /**
  * Initialization of model. 
  */
  public final void init(SCF scf) {
    if ((scf != null) && (SCFType.RAML.equals(scf.getType())) && (myRAMLSCFProcessor != null)) {
      myRAMLSCFProcessor.read(scf, this);
    } else if ((scf != null) && (SCFType.XML.equals(scf.getType())) && (myXMLSCFProcessor != null)) {
      myXMLSCFProcessor.read(scf, this);
    }
    
    modelInitialised();
  }

  @Override
  public final void writeToXml(SCF scf) {
    if (myRAMLSCFProcessor != null) {
      myRAMLSCFProcessor.write(scf, this);
    }
  }
  
  @Override
  /**
   * Model changed-event to registered listeners.
   */
  public void fireDataChanged() {
    if (pageModelListeners != null) {
      for (PageModelListener listener : pageModelListeners) {
        listener.modelChanged();
      }
    }
  }
  
  @Override
  /**
   * Data validated-event to registered listeners.
   */
  public void fireDataValidated(ValidationResult re) {
    if (pageModelListeners != null) {
      for (PageModelListener listener : pageModelListeners) {
        listener.modelDataValidated(re);
      }
    }
  }

  @Override
  /**
   * Model changed-event to registered listeners.
   */
  public void firePartialDataChanged(Object hint) {
    if (pageModelListeners != null) {
      for (PageModelListener listener : pageModelListeners) {
        listener.modelChanged(hint);
      }
    }
    
  }
  
  @Override
  public CommissioningModel getParentModel() {
    return myParentModel;
  }
  
  @Override
  /**
   * Tells, whether model is initialisable. 
   * @return Initialisable or not.
   */
  public boolean isInitialisable() {
    return myInitialisable;
  }

  @Override
  /**
   * Sets the model to be initialisable or not.
   * @param flag 
   */
  public void setInitialisable(boolean flag) {
    myInitialisable = flag;
  }
  
  @Override
  /**
   * Tells, whether or not metadata initializing is allowed.
   * @return Is allowed or not.
   */
  public boolean isMetaInitializingAllowed() {
    return myMetaInitialisable;
  }

  @Override
  /**
   * Allows or not allows metadata initializing. 
   * @param flag 
   */
  public void setMetaInitializingAllowed(boolean flag) {
    myMetaInitialisable = flag;
  }


  @Override
  public void destroy() {
    pageModelListeners.clear();
    myInitialisable = false;
    myMetaInitialisable = false;
    
  }

  @Override
  /**
   * Returns the error count of the model.
   */
  public int getErrorCount() {
    return 0;
  }

  @Override
  public void modelInitialised() {
    addEmtyDefaultEACLines();
    setMainsBreaks(false);
  }

  /**
   * For each unit supporting EACs, creates inputs 1 to N and outputs 1 to M; a line is added only
   * if no equal line is present by EACSettingLine.equals, so repeated calls do not duplicate.
   * Sub-models are then sorted by ORDER_UNITNAME.
   */
  private void addEmtyDefaultEACLines() {
    // Create the free EAC lines of every unit supporting EACs
    BTSHwModelService hwmService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
        BTSHwModelService.class);
    SiteModel siteHwModel = hwmService.getEditableSiteModel(SiteModel.class,
        "HW_MODEL_KEY_COMMISSIONING");
    Collection<EACUnitModel> models = siteHwModel.getCabinet().getUnitsSupportingEACs().values();
    for (EACUnitModel unit : models) {
      for (int i = 1; i <= unit.getNumberOfEACInputs(); i++) {
        EACSettingLine line = new EACSettingLine(EAC_TYPE.INPUT);
        EACSettingLine.LineType lineType = EACSettingLine.LineType.NORMAL;
        line.setId(i);
        line.setUnitType(unit.getType());
        line.setUnitName(unit.getName());
        line.setCommissioningName(unit.getCommissioningName());
        line.setSelectable(true);
        // On BBModel units inputs 13 and 14 start as fixed mains-break lines; for example, input 5
        // on such a unit stays a selectable normal line.
        if (unit instanceof BBModel && (i == 13 || i == 14)) {
          lineType = EACSettingLine.LineType.MAINSBREAK;
          line.setSelectable(false);
        }
        line.setLineType(lineType);
        if (!mySubModels.contains(line)) {
          addModel(line);
        }
      }

      for (int i = 1; i <= unit.getNumberOfEACOutputs(); i++) {
        EACSettingLine line = new EACSettingLine(EAC_TYPE.OUTPUT);
        line.setId(i);
        line.setUnitType(unit.getType());
        line.setUnitName(unit.getName());
        line.setCommissioningName(unit.getCommissioningName());
        if (!mySubModels.contains(line)) {
          addModel(line);
        }
      }

    }
    Collections.sort(mySubModels, EACSettingLine.ORDER_UNITNAME);
  }

  /* 
   * Used to notify observers that this object has something of
   * interest to them. Observers are another model objects...
   * Dummy implementation.
   */
  @Override
  public void notifyObservers() {
    myLogger.fatal("EACSettingsModel: Observer is not supported!");
    new IllegalStateException("Observer is not supported!");
  }
  
  @Override
  public void addObserver(Observer o) {
    myLogger.fatal("EACSettingsModel: Observer is not supported!");
    new IllegalStateException("Observer is not supported!");
  }
  
  @Override
  public void deleteObserver(Observer o) {
    myLogger.fatal("EACSettingsModel: Observer is not supported!");
    new IllegalStateException("Observer is not supported!");
  }

  public int getMaxExtAlarmDescrValueLength() {
    return myMaxExtAlarmDescrValueLength;
  }

  public static void setMaxExtAlarmDescrValueLength(int myMaxExtAlarmDescrValueLength) {
    EACSettingsModel.myMaxExtAlarmDescrValueLength = myMaxExtAlarmDescrValueLength;
  }
  

  /**
   * setDefaultPolarity must be called first, because the stored string is compared without a null
   * check; for example, "Normally_closed" gives NORMALLY_CLOSED, and any other text gives EMPTY.
   */
  public static Polarity getDefaultPolarity(){
    if (myDefaultPolarity.equals(POLARITY_NORMALLY_OPEN)){
      return Polarity.NORMALLY_OPEN;
    }
    else if (myDefaultPolarity.equals(POLARITY_NORMALLY_COLSED)){
      return Polarity.NORMALLY_CLOSED;
    }
    return Polarity.EMPTY;
  }

  public static void setDefaultPolarity(String myDefaultPolarity) {
    EACSettingsModel.myDefaultPolarity = myDefaultPolarity;
  }
  
  /**
   * Returns the raw stored string, unlike getDefaultPolarity, which maps to an enum value.
   */
  public static String getDefaultIntialState() {
    return myDefaultIntialState;
  }

  public static void setDefaultIntialState(String myDefaultIntialState) {
    EACSettingsModel.myDefaultIntialState = myDefaultIntialState;
  }
  
  /**
   * Collects faults from storeSCFProcessingFault until the next isLogicallyValid call drains them.
   */
  protected final List<RAMLValidationResult> myStoredSCFErrors;
  
  private static String myDefaultPolarity;
  private static String myDefaultIntialState;
  

  @Override
  public void storeSCFProcessingFault(RAMLValidationResult issue) {
    myStoredSCFErrors.add(issue);
  }

  @Override
  public boolean isLogicallyValid(String scfName,
      List<RAMLValidationResult> issuesList) {
      issuesList.addAll(myStoredSCFErrors);
      myStoredSCFErrors.clear();
    return issuesList.size() == 0;
  }

  /**
   * Returns the same array instance that was set; the static field is shared by every instance, as
   * in the cancel-delay range.
   */
  public static int[] getStartDelayRange() {
    return myStartDelayRange;
  }

  public static void setStartDelayRange(int[] myStartDelayRange) {
    EACSettingsModel.myStartDelayRange = myStartDelayRange;
  }

  public static int[] getCancelDelayRange() {
    return myCancelDelayRange;
  }

  public static void setCancelDelayRange(int[] myCancelDelayRange) {
    EACSettingsModel.myCancelDelayRange = myCancelDelayRange;
  }
  
  private static int[] myStartDelayRange;
  private static int[] myCancelDelayRange;
  public static final int NSNBBU_EAC_LINES_RESERVED = 3;
  public static final int OTHERBBU_EAC_LINES_RESERVED = 1;
  public static final int DEFAULT_EAC_LINE_RESERVED = 14;
  public static final int DEFAULT_MAINS_POWER_ALARM_ID = 13;
  public static final int MIN_EAC_LINE_RANGE = 15;
  public static final int NSNBBU_START_EAC_LINE_RESERVED = 1;
}
