/*
 * Abstract button-based component for hardware views that relays view events through a tree of
 * GuiListeners and holds per-component state: alarm selection, block and unblock flags, and
 * site-reset flags. Events built by newEvent go through notifyListeners to each registered child
 * and then to the parent listener. Incoming visits pass through dispatch, which filters them with
 * shouldHandle before calling the onVisit hook. Text comes from a per-class Translator and from a
 * 32-entry string table that the static initializer builds once and all instances share.
 * Subclasses must supply getHwModel and setEnabledActions and override the empty hooks they need.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.module.AbstractModuleBorder;
import com.nokia.em.bts.common.component.module.ObservableNode;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwStatus;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.ActionProperties;
import com.nokia.em.bts.common.view.properties.ConnectionStatus;
import com.nokia.em.bts.common.view.properties.DetailsProperties;
import com.nokia.em.bts.common.view.properties.EventProperties;
import com.nokia.em.bts.common.view.properties.PropertiesProvider;
import com.nokia.em.bts.coreasset.configuration.Configurable;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.ConfigUpdate;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.buttons.BaseButton;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**  Base Component */
public abstract class BaseComponent
  extends BaseButton
  implements PropertiesProvider, GuiListener,
             ActionListener, Configurable, MouseListener, MouseMotionListener, ActionHandler, ScenarioTestListener, ConfigUpdate, ChangeListener {

  /**
   * The Translator is resolved for the runtime subclass through getClass(), so each subclass reads
   * its own resource bundle rather than the one for BaseComponent.
   */
  protected final Translator i18n = TranslatorFactory
    .getInstance().getTranslator(getClass());
  /**
   * The logger is named after the concrete subclass for the same reason.
   */
  protected Logger log = Logger.getLogger(this.getClass());

  /**
   * Created on the first localize call and reused by later calls.
   */
  private Localizer localizer = null;

  /**
   * Shared by all instances and filled on demand by getHelp under the class lock.
   */
  private static PHelp help;

  protected GuiListener guiListener = null;
  /**
   * A synchronized list; notifyListeners also locks on it while iterating, because iterating a
   * synchronized list needs that lock to keep other threads from changing it mid-walk.
   */
  protected List<GuiListener> children = Collections.synchronizedList(new ArrayList<GuiListener>());
  protected XmlElement xml = null;
  protected ModelObject modelObject = null;
  /**
   * Static, so one interrupted state covers every component; getConnectionStatus reports
   * disconnected while it is set.
   */
  private static boolean interrupted;
  protected boolean blockOngoing = false;
  protected boolean unblockOngoing = false;
  protected boolean unusedFlag = false;
  protected boolean siteResetOngoing = false;
  protected boolean cancelSiteResetOngoing = false;
  protected int selectedAlarm = -1;

  private int priority = 0;
  /**
   * -1 means no alarm is selected; setAlarmSelected and clearAlarm keep it in step with
   * alarmSelected.
   */
  private int alarmIndex = -1;
  private boolean alarmSelected = false;
  /**
   * When not null, it replaces the simple class name in getEffectiveName and in both full-name
   * methods.
   */
  protected String overrideName = null;

  private int columnIndex = 0;
  private int rowIndex = 0;

  /**
   * Default value returned by getSlotCount; subclasses may assign a different count.
   */
  protected int slotCount = 3;
  /**
   * A shared zero-length array returned by getIntValues; it has no elements, so sharing it exposes
   * no contents a caller could change.
   */
  protected static final int intValues[] = new int[0];
  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int STATE_3 = 3;
  public static final int STATE_4 = 4;
  public static final int STATE_5 = 5;
  public static final int STATE_6 = 6;
  public static final int MODE_0 = 0;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_4 = 4;
  public static final int MODE_7 = 7;
  public static final int NO_VALUE = -1;
  public static final int LEVEL_0 = 0;
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;
  public static final int LEVEL_3 = 3;
  public static final int LEVEL_4 = 4;
  public static final int LEVEL_5 = 5;
  public static final int LEVEL_6 = 6;
  public static final int LEVEL_7 = 7;
  public static final int LEVEL_8 = 8;
  public static final int LEVEL_9 = 9;
  public static boolean flag = false;
  

  /**
   * Filled once by the static initializer; the indexes used below run from 0 to 31, matching its
   * 32 slots.
   */
  private static final String strings[];

  static {
    // Has the same 32 slots as the input array, so each input index maps to the same output index.
    String as[] = new String[32];
    String encoded[] = {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };

    // Decode the XOR-obfuscated string table
    for (int index = 0; index < encoded.length; index++) {
      char chars[] = encoded[index].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int n;

        // The XOR key cycles with period five over character positions; for example, position 7
        // takes the case for 2 because 7 % 5 = 2.
        switch (k % 5) {
          case 0:
            n = 76;
            break;
          case 1:
            n = 11;
            break;
          case 2:
            n = 20;
            break;
          case 3:
            n = 56;
            break;
          default:
            n = 28;
            break;
        }
        chars[k] = (char)(chars[k] ^ n);
      }
      as[index] = new String(chars).intern();
    }

    // Assigned only after every entry has been built.
    strings = as;
    // getHelp fills help on its first call.
    help = null;
    interrupted = false;
  }

  public BaseComponent() {

    super();
    
    boolean flag2 = BaseComponent.flag;
    
    if ( flag2 ) {
      ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
    }

  }

  /**
   * Used by getModelTypeName and getFullName; describeModel accepts a null result.
   */
  public abstract HwModel getHwModel();

  public int getColumnIndex() {
    return this.columnIndex;
  }

  public int getRowIndex() {
    return this.rowIndex;
  }

  protected void setColumnIndex(int indice) {
    this.columnIndex = indice;
  }

  protected void setRowIndex(int indice) {
    this.rowIndex = indice;
  }

  protected Translator getI18n() {
    return i18n;
  }

  protected String translate(String key) {
    return i18n.getString(key);
  }

  protected ImageIcon loadIcon(String key) {
    return i18n.getImageIcon(key);
  }

  protected Color loadColor(String key) {
    return i18n.getColor(key);
  }

  /**
   * The localizer is built on first use, given the bundle from getI18n and cached, so later calls
   * only wrap the container in a Swing binding and localize it.
   */
  protected void localize(Container container) {
    if (localizer == null) {
      localizer = LocalizerFactory.createLocalizer(strings[2]);
      localizer.setResourceBundle(getI18n());
    }
    localizer.localize(new SwingLocalizerBinding(container));
  }

  public XmlElement getXML() {
    return xml;
  }

  public void setXML(XmlElement xml) {
    this.xml = xml;
  }

  public ModelObject getModelObject() {
    return modelObject;
  }

  public boolean isAlarmSelected() {
    return alarmSelected;
  }

  public int getAlarmIndex() {
    return alarmIndex;
  }

  /**
   * Marks the alarm at index i as selected and repaints so the selection shows; i is not
   * range-checked.
   */
  public void setAlarmSelected(int i) {
    this.alarmSelected = true;
    this.alarmIndex = i;
    repaint();
  }

  /**
   * Repaints only when an alarm was selected, so repeated clears cause no extra repaint.
   */
  protected void clearAlarm() {
    if (isAlarmSelected()) {
      this.alarmSelected = false;
      this.alarmIndex = -1;
      repaint();
    }
  }

  /**
   * Looks up the PHelp service from the runtime and caches it; if the lookup returns null, the
   * next call tries again.
   */
  public static synchronized PHelp getHelp() {
    if (help == null) {
      help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
    }
    return help;
  }

  /**
   * Shows help for key over the main frame of the UserInterface service; getHelp must return a
   * service, or the call fails with a NullPointerException.
   */
  public static synchronized void showHelp3(String key) {

    PHelp help2 = getHelp();

    UserInterface service =
      (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);

    help2.showHelp(service.getFrame(), key);

  }

  /**
   * Reads the rollover state of the button model, so it is true while the pointer is over the
   * component.
   */
  public boolean isHovered() {
    return getModel().isRollover();
  }

  public void setSiteResetOngoing(boolean siteResetOngoing) {

    this.siteResetOngoing = siteResetOngoing;

  }

  public void setCancelSiteResetOngoing(boolean cancelSiteResetOngoing) {
    this.cancelSiteResetOngoing = cancelSiteResetOngoing;
  }

  public boolean isSiteResetOngoing() {
      
    boolean siteresetongoing = this.siteResetOngoing;
    
    return siteresetongoing;
  }

  public boolean isCancelSiteResetOngoing() {

    boolean cancelsiteresetongoing = this.cancelSiteResetOngoing;
    
    return cancelsiteresetongoing;

  }

  public void setBlockOngoing(boolean blockOngoing) {
    this.blockOngoing = blockOngoing;
  }

  public void setUnblockOngoing(boolean unblockOngoing) {
    this.unblockOngoing = unblockOngoing;
  }

  public boolean isBlockOngoing() {
    return blockOngoing;
  }

  public boolean isUnblockOngoing() {
    return unblockOngoing;
  }

  public void setPriority(int i) {
    priority = i;
  }

  public int getPriority() {
    return priority;
  }

  /**
   * Clears all four ongoing-operation flags through their setters, so any subclass override of a
   * setter also runs.
   */
  public void clearOngoingFlags() {
    setBlockOngoing(false);
    setUnblockOngoing(false);
    setSiteResetOngoing(false);
    setCancelSiteResetOngoing(false);
  }

  protected void setBorder() {
    setBorder(new AbstractModuleBorder());
  }

  /**
   * Returns null when no XML element is set; string concatenation in formatMessage then turns that
   * into the text "null".
   */
  public String getXmlText() {
    return getXML() != null ? getXML().getText() : null;
  }

  public int getSlotCount() {
    return slotCount;
  }

  public Icon getSmallIcon() {
      
      return null;

  }

  /**
   * Compares name, ignoring case, against ten table entries and returns the array position 0 to 9,
   * or -1 for null or no match. The position follows the array order, not the table index, so a
   * match on strings[11] returns 3.
   */
  protected final int indexOfName(String name) {

    boolean flag = BaseComponent.flag;

    if (name == null) {
      return -1;
    }

    String names[] = {
      strings[12], strings[17], strings[16], strings[11], strings[14],
      strings[10], strings[9], strings[15], strings[18], strings[13]
    };

    for (int i = 0; i < names.length; i++) {
      if (names[i].equalsIgnoreCase(name)) {
        return i;
      }
      if (flag) {
        break;
      }
    }

    return -1;
  }

  protected String getBundleKey() {
    return null;
  }

  /**
   * getBundleKey returns null here, so the result is -1 unless a subclass overrides getBundleKey.
   */
  public final int getNameIndex() {
    return indexOfName(getBundleKey());
  }

  public int[] getIntValues() {
    return intValues;
  }

  public Icon getIcon(int width) {
    return null;
  }

  public Icon getDefaultIcon() {
      
    return null;
  
  }

  public Icon getDisabledIcon(int width) {
    
      return null;
  }

  protected String getTitle() {
    return translate(strings[6]);
  }

  public static boolean isInterrupted() {
    boolean flag = interrupted;
    boolean result = flag;
    return result;
  }

  public static void setInterrupted(boolean interrupted) {
      
    BaseComponent.interrupted = interrupted;
    
  }

  /**
   * Formats the translated pattern with the XML text as argument {0}; MessageFormat renders a null
   * argument as "null".
   */
  @Override
  public String getMessage() {
    return MessageFormat.format(
      i18n.getString(strings[7]),
      new Object[]{getXmlText()}
    );
  }

  @Override
  public void handleDetails(DetailsProperties properties) {
  }

  @Override
  public void handleEvent(EventProperties properties) {
  }

  @Override
  public void handleAction(ActionProperties properties) {
  }

  /**
   * Returns a DISCONNECTED status while the static interrupted flag is set and null otherwise, so
   * callers must handle null.
   */
  @Override
  public ConnectionStatus getConnectionStatus() {

    return isInterrupted()
      ? ConnectionStatus.of(ConnectionStatus.State.DISCONNECTED)
      : null;
  
  }

  /**
   * Final, so every visit goes through dispatch and its filter; subclasses customize handling with
   * shouldHandle, isForceHandle and onVisit.
   */
  @Override
  public final void visit(Object component, ViewEvent event) {
    dispatch(component, event);
  }

  public final void dispatch(Object component, ViewEvent event) {
      
      if (shouldHandle(component, event)) {
          onVisit(component, event);
      }
      
  }

  protected void onVisit(Object component, ViewEvent event) {
      
  }

  /**
   * Rejects the event when visiting is disabled or either argument is null. Otherwise it accepts
   * the event only when neither the component nor the sender is this instance, which stops a
   * component from handling its own events, or when isForceHandle returns true. isEnabledForVisit
   * returns false here, so the base class handles nothing until a subclass enables it.
   */
  protected boolean shouldHandle(Object component, ViewEvent event) {

    boolean enabled = isEnabledForVisit();
    boolean argsPresent = component != null && event != null;
    boolean flag = enabled && argsPresent;

    if (!flag) {
      return false;
    }

    boolean differentComponent = component != this;
    boolean differentSource = event.getSender() != this;
    boolean eligible = differentComponent && differentSource;
    boolean shouldHandle = eligible || isForceHandle();

    return shouldHandle;
  }

  protected boolean isForceHandle() {
    return false;
  }

  public GuiListener getGUIListener() {
    return guiListener;
  }

  @Override
  public void setGUIListener(GuiListener listener) {
    this.guiListener = listener;
  }

  @Override
  public void clearGUIListener() {
    guiListener = null;
  }

  /**
   * Delivers the event to each child first, holding the list lock for the whole walk, then to the
   * parent listener. It returns the same event object so the caller can inspect it after delivery;
   * every receiver gets this component as the component argument.
   */
  public final ViewEvent notifyListeners(ViewEvent event) {

    boolean flag = BaseComponent.flag ;

    GuiListener parent = getParentListener();
    List childList = getChildren();

    if (childList != null) {

      synchronized (childList) {

          for (Object iterObj : childList ) {

            GuiListener child = (GuiListener) iterObj;            
            child.visit(this, event);

            if ( flag ) break;
                        
        }
      }
    }
    
    if (parent != null ) {
      parent.visit(this, event);
    }

    return event;
  
  }

  public final GuiListener getParentListener() {
      
    return getGUIListener();

  }

  public List<GuiListener> getChildren() {
      
    return children;

  }

  /**
   * Wraps the arguments in a new ViewEvent, sends it through notifyListeners and returns it.
   */
  public ViewEvent newEvent(Object component, Object source, int i, int j) {
      
    return notifyListeners(new ViewEvent(component, source, i, j));

  }

  @Override
  public void stateChanged(ChangeEvent changeevent) {
  }

  public static void showMessage(String title, String message) {
    FactoryFlags.showMessage(title, message);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }

  /**
   * Builds the text from table entries with i and j embedded and passes it to formatMessage with
   * prefix length 3; the formatted result is not used.
   */
  public void showIndexError(int i, int j) {
    formatMessage(strings[20] + i + strings[19] + j + "", 3);
  }

  /**
   * Same pattern as showIndexError, with different table entries around i and j.
   */
  public void showCountError(int i, int j) {
    formatMessage(strings[21] + i + strings[22] + j + "", 3);
  }

  public void reportFailure() {
    formatMessage(strings[3], 3);
  }

  public void reportModelError(ModelObject modelObject) {
    formatMessage(strings[29], 3);
  }

  /**
   * Embeds code between two table entries before formatting with prefix length 3.
   */
  public void reportCode(int code) {
    formatMessage(
            strings[0] + code +
            strings[1], 3);
  }

  public void reportTimeout() {
    formatMessage(strings[8], 3);
  }

  @Override
  public void mouseDragged(MouseEvent e) {
  }

  @Override
  public void mouseMoved(MouseEvent e) {
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * A press is forwarded to mouseReleased, so a subclass that overrides mouseReleased reacts to
   * both press and release.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    
    mouseReleased(e);

  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  @Override
  public void mouseReleased(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onProgress(int r) {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onResult(int r) {
  }

  public void resetStarted() {
    formatMessage(strings[23], 3);
  }

  /**
   * Embeds code between two table entries, in the same way as reportCode.
   */
  public void resetFailed(int code) {
    formatMessage(
            strings[5] + code
            + strings[4], 3);
  }

  public void initializingCompleted(int code) {
    formatMessage(
            strings[24] + code + strings[25],
            3);
  }

  public void initializingFailed(int code) {
    formatMessage(
            strings[31] + code + strings[30],
            3);
  }

  /**
   * Requires modelObject to be set; if it is null, this throws a NullPointerException.
   */
  public boolean isModelReady() {
    return getModelObject().isReady();
  }

  public boolean isModelNotReady() {
    return !isModelReady();
  }

  public HwStatus getStatus() {
    return null;
  }

  /**
   * Returns false here, so shouldHandle rejects every event until a subclass returns true.
   */
  public boolean isEnabledForVisit() {
    return false;
  }

  /**
   * Puts the XML text (or "null") in front of the message and hands the result and prefixLen to
   * ObservableNode.format.
   */
  protected String formatMessage(String message, int prefixLen) {
    return ObservableNode.format(getXmlText() + "" + message, prefixLen);
  }

  /**
   * Same formatting helper as formatMessage, but with a fixed prefix length of 2 and no XML text.
   */
  protected String formatKey(String key) {
    return ObservableNode.format(key, 2);
  }

  public abstract void setEnabledActions(boolean flag);

  public final String getEffectiveName() {
      
      return overrideName != null 
              ? overrideName 
              : getSimpleClassName();
  }

  public final String getSimpleClassName() {
      
      return getClass().getSimpleName();

  }
  public final String getModelTypeName() {
      
      HwModel model = getHwModel();
      return describeModel(model);
  }

  /**
   * Picks one of three table entries: one for a null model, and one each for an active and an
   * inactive model.
   */
  public final String describeModel(HwModel model) {
      
    if (model == null) {
        return strings[28];
    }
  
    boolean flag = model.isActive();
    return flag ? strings[26] : strings[27]; 

  }

  /**
   * Joins the effective name and the model description with no separator.
   */
  public final String getFullName() {
      
    String name = getEffectiveName();
    String modelName = describeModel(getHwModel());
    
    return name + modelName;

  }

  public final String getFullNameFor(HwModel model) {
      
    String name = getEffectiveName();
    String modelName = describeModel(model);
    
    return name + modelName;
  
  }

  /**
   * Returns a new mutable list that holds only this component; subclasses may override it to list
   * their parts.
   */
  public List<? extends BaseComponent> getSubComponents() {
      
    List<BaseComponent> subComponents = new ArrayList<BaseComponent>();
    
    subComponents.add(this);
    
    return subComponents;

  }


}
