/*
 * A Swing button base class for the component views. It loads localized text, icons and colours
 * from a bundle chosen by the runtime class, and it tracks alarm selection and block, unblock and
 * site-reset progress flags. It passes alarm changes to registered listeners and a primary
 * listener, and it shows help through services looked up from the Poseidon runtime. Most listener
 * callbacks do nothing here, so subclasses supply behaviour by overriding hooks such as onChange,
 * canHandleEvents, getLabelKey and the icon getters. The shared string table is built once in the
 * static initializer, before any instance method can read it.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.module.ButtonBorder;
import com.nokia.em.bts.common.component.module.PaintUtils;
import com.nokia.em.bts.common.component.xml.ComponentXmlData;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.ConfigListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.view.AlarmHolder;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.properties.ActionSlots;
import com.nokia.em.bts.common.view.properties.PropertyDetails;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyOverride;
import com.nokia.em.bts.common.view.properties.PropertyProvider;
import com.nokia.em.bts.coreasset.configuration.ConfigurationEventListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationObject;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestEventListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.buttons.BaseButton;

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

/**
 * Subclasses must implement setEnabledActions and override the empty hooks they need. The
 * property, mouse, test and configuration callbacks are no-ops by default.
 */
public abstract class BaseComponent extends BaseButton implements PropertyProvider, GuiListener, ActionListener, ConfigurationEventListener, MouseListener, MouseMotionListener, GuiActionListener, TestEventListener, ConfigurationListener, ChangeListener
{
  /**
   * The bundle is chosen by getClass(), so each subclass reads its own resources rather than this
   * class's.
   */
  private final MessageBundle i18nBundle = MessageBundleFactory.getInstance().getBundle(getClass());

  /**
   * Created on first use by localizeContainer and then reused for every later container of this
   * instance.
   */
  private Localizer localizer = null;

  /**
   * Shared by every component and filled lazily by getHelpService.
   */
  private static PHelp helpService;

  protected GuiListener guiListener = null;
  /**
   * The synchronized wrapper guards single calls only; fireEvent also locks the list while it
   * iterates.
   */
  protected List<GuiListener> listeners = Collections.synchronizedList(new ArrayList<GuiListener>());

  protected ComponentXmlData xml = null;
  protected ConfigurationObject modelObject = null;

  /**
   * Static, so setting it affects the getState result of every component at once.
   */
  private static boolean interrupted = false;

  protected boolean blockOngoing = false;
  protected boolean unblockOngoing = false;
  protected boolean busyFlag = false;
  protected boolean siteResetOngoing = false;
  protected boolean cancelSiteResetOngoing = false;

  protected int pendingIndex = -1;
  private int priority = 0;
  private int alarmIndex = -1;
  private boolean alarmSelected = false;

  private int offsetX = 0;
  private int offsetY = 0;

  protected int layoutMode = 3;

  /**
   * One zero-length array shared by all instances through getIndexes. Subclasses override the
   * getter instead of filling this array.
   */
  protected static final int[] indexes = new int[0];

  public static final int ACTION_NONE = 0;
  public static final int ACTION_FIRST = 1;
  public static final int ACTION_SECOND = 2;
  public static final int ACTION_THIRD = 3;
  public static final int ACTION_FOURTH = 4;
  public static final int ACTION_FIFTH = 5;
  public static final int ACTION_SIXTH = 6;
  public static final int LEVEL_NONE = 0;
  public static final int LEVEL_ONE = 1;
  public static final int LEVEL_TWO = 2;
  public static final int LEVEL_FOUR = 4;
  public static final int LEVEL_SEVEN = 7;
  public static final int LEVEL_UNDEFINED = -1;
  public static final int STATE_NONE = 0;
  public static final int STATE_ONE = 1;
  public static final int STATE_TWO = 2;
  public static final int STATE_THREE = 3;
  public static final int STATE_FOUR = 4;
  public static final int STATE_FIVE = 5;
  public static final int STATE_SIX = 6;
  public static final int STATE_SEVEN = 7;
  public static final int STATE_EIGHT = 8;
  public static final int STATE_NINE = 9;

  /**
   * Static and read at several points: the constructor, indexOfLabel and fireEvent all change
   * behaviour while it is true.
   */
  public static boolean singleStepFlag = false;

  /**
   * Each construction while singleStepFlag is true flips the shared ScfUpdateFlags.stateFlag. Two
   * such constructions therefore leave it unchanged.
   */
  public BaseComponent() {
    super();
    if (singleStepFlag) {
      ScfUpdateFlags.stateFlag = !ScfUpdateFlags.stateFlag;
    }
  }

  public int getOffsetX() {
    return this.offsetX;
  }

  public int getOffsetY() {
    return this.offsetY;
  }

  protected void setOffsetX(int x) {
    this.offsetX = x;
  }

  protected void setOffsetY(int y) {
    this.offsetY = y;
  }

  protected com.nokia.em.poseidon.frameworks.i18n.MessageBundle getI18nBundle() {
    return this.i18nBundle;
  }

  protected String localize(String aString) {
    return this.i18nBundle.getString(aString);
  }

  protected ImageIcon loadIcon(String path) {
    return this.i18nBundle.getImageIcon(path);
  }

  protected Color loadColor(String name) {
    return this.i18nBundle.getColor(name);
  }

  protected void localizeContainer(Container container) {
    if (localizer == null) {
      // The factory argument comes from the string table, and the bundle is attached once, so
      // later calls only run localize.
      localizer = LocalizerFactory.create(stringTable[28]);
      localizer.setResourceBundle(getI18nBundle());
    }

    localizer.localize(new SwingLocalizerAdapter(container));
  }

  public ComponentXmlData getXML() {
    return this.xml;
  }

  public void setXML(ComponentXmlData data) {
    this.xml = data;
  }

  public ConfigurationObject getModelObject() {
    return this.modelObject;
  }

  public boolean isAlarmSelected() {
    return this.alarmSelected;
  }

  public int getAlarmIndex() {
    return this.alarmIndex;
  }

  /**
   * The selection flag and index are set together, and the component always repaints, even if the
   * same index was already selected.
   */
  public void setAlarmSelected(int index) {
    this.alarmSelected = true;
    this.alarmIndex = index;

    repaint();
  }

  /**
   * Repaints only when something was selected, so repeated clears cost nothing. The index goes
   * back to the -1 sentinel.
   */
  protected void clearAlarmSelection() {
    if (isAlarmSelected()) {
      this.alarmSelected = false;
      this.alarmIndex = -1;

      repaint();
    }
  }

  /**
   * Synchronized on the class so concurrent first calls look the service up only once. The cached
   * value is kept from then on.
   */
  public synchronized static PHelp getHelpService() {
    if (helpService == null) {
      helpService = (PHelp)PoseidonRuntime.getInstance().getService(PHelp.class);
    }
    return helpService;
  }

  /**
   * Looks up the UserInterface on every call to get the parent frame. It also locks the class, so
   * it cannot run at the same time as getHelpService.
   */
  public synchronized static void showHelp3(String id) {
    PHelp help = getHelpService();
    UserInterface userInterface = (UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class);
    help.showHelp(userInterface.getFrame(), id);
  }

  public boolean isRolledOver() {
    boolean result = getModel().isRollover();
    return result;
  }

  public void setSiteResetOngoing(boolean status) {
    this.siteResetOngoing = status;
  }

  public void setCancelSiteResetOngoing(boolean status) {
    this.cancelSiteResetOngoing = status;
  }

  public boolean isSiteResetOngoing() {
    return this.siteResetOngoing;
  }

  public boolean isCancelSiteResetOngoing() {
    return this.cancelSiteResetOngoing;
  }

  public void setBlockOngoing(boolean status) {
    this.blockOngoing = status;
  }

  public void setUnblockOngoing(boolean status) {
    this.unblockOngoing = status;
  }

  public boolean isBlockOngoing() {
    return this.blockOngoing;
  }

  public boolean isUnblockOngoing() {
    return this.unblockOngoing;
  }

  public void setPriority(int value) {
    this.priority = value;
  }

  public int getPriority() {
    return this.priority;
  }

  /**
   * Clears the four progress flags in one step. The busy and pending state is left alone.
   */
  public void resetOngoingFlags() {
    setBlockOngoing(false);
    setUnblockOngoing(false);
    setSiteResetOngoing(false);
    setCancelSiteResetOngoing(false);
  }

  protected void setBorder() {
    ButtonBorder border = new ButtonBorder();

    setBorder(border);
  }

  /**
   * Returns null when no XML data has been set, and callers receive that null as is.
   */
  public String getXmlText() {
    String result = null;

    if (getXML() != null)
    {
      result = getXML().getText();
    }

    return result;
  }

  public int getLayoutMode() {
    return this.layoutMode;
  }

  
  public Icon getDefaultIcon() {
    return null;
  }

  /**
   * Compares case-insensitively against ten table entries and returns the position of the first
   * match, or -1 for null or no match.
   */
  protected final int indexOfLabel(String obj) {
    final boolean singleStep = singleStepFlag;
    if (obj == null) { return -1; }

    final String[] labels = { stringTable[24], 
                              stringTable[18], 
                              stringTable[22], 
                              stringTable[21], 
                              stringTable[25], 
                              stringTable[20], 
                              stringTable[19], 
                              stringTable[17], 
                              stringTable[23], 
                              stringTable[16] };

    for (int index = 0; index < labels.length; ++index) {
      if (labels[index].equalsIgnoreCase(obj)) { return index; }
      // With singleStepFlag set, only the first label is checked. Any key other than the first one
      // gives -1.
      if (singleStep) { return -1; }
    }

    return -1;
  }

  
  protected String getLabelKey() {
    return null;
  }

  /**
   * With the default getLabelKey, which returns null, this always yields -1 unless a subclass
   * overrides the key.
   */
  public final int getLabelIndex() {
    return indexOfLabel(getLabelKey());
  }

  
  public int[] getIndexes() {
    return indexes;
  }

  
  public Icon getIcon(int index) {
    return null;
  }

  
  public Icon getSecondaryIcon() {
    return null;
  }

  
  public Icon getBadgeIcon(int index) {
    return null;
  }

  protected String getTitle() {
    return localize(stringTable[7]);
  }

  /**
   * Reads the static flag, so the answer is the same for every component.
   */
  public static boolean isInterrupted() {
    boolean result = interrupted;
    return result;
  }

  public static void setInterrupted(boolean status) {
    interrupted = status;
  }

  /**
   * The XML text is passed as argument {0} to the bundle pattern. When no XML is set,
   * MessageFormat writes the null argument as "null".
   */
  @Override
  public String getName2() {
    String text = getXmlText();
    Object[] args = new Object[] { text };

    String result = MessageFormat.format(this.i18nBundle.getString(stringTable[0]), args);

    return result;
  }

  @Override
  public void fillDetails(PropertyDetails aPropertyDetails)
  {
  }

  @Override
  public void fillGroup(PropertyGroup aPropertyGroup)
  {
  }

  @Override
  public void fillActions(ActionSlots aActionSlots)
  {
  }

  /**
   * Returns a DISCONNECTED override only while the static interrupted flag is set. Otherwise it
   * returns null, which leaves the state to the caller's default.
   */
  @Override
  public PropertyOverride getState() {

    PropertyOverride result = null;

    final boolean aborting = isInterrupted();
    if (aborting) {

      result = PropertyOverride.of(PropertyOverride.State.DISCONNECTED);
    }

    return result;
  }

  //
  // Start of GUIListener
  //

  @Override
  public final void handleChange(Object source, AlarmHolder alarm)  {

    // Every incoming change goes through the same filter as a direct dispatchChange call, so
    // overriding shouldNotify controls both paths.
    dispatchChange(source, alarm);
  }

  /**
   * Final, so the check-then-call order cannot be bypassed. Subclasses react only through
   * onChange.
   */
  public final void dispatchChange(Object source, AlarmHolder alarm){

    if (shouldNotify(source, alarm)) {

      onChange(source, alarm);
    }
  }

  protected void onChange(Object source, AlarmHolder alarmHolder) {
  }

  /**
   * The base canHandleEvents returns false, so a component drops all changes until a subclass
   * overrides it. Null sources or alarms are also dropped.
   */
  protected boolean shouldNotify(Object source, AlarmHolder alarm) {

    boolean probablyOkToNotify = canHandleEvents() && source != null && alarm != null;
    if (! probablyOkToNotify) {
      return false;
    }

    // An event counts as self-originated if either the direct source or the alarm's own source is
    // this component.
    boolean sourceIsYourself =
        source == this ||
        alarm.getSource() == this;

    // Example: an event this component fired itself comes back with source == this. It reaches
    // onChange only when isChangeHandled returns true, and the base returns false, which prevents
    // echo loops.
    return ! sourceIsYourself || isChangeHandled();
  }

  protected boolean isChangeHandled() {

    return false;
  }

  public GuiListener getGUIListener()
  {
    return this.guiListener;
  }

  @Override
  public void setGUIListener(GuiListener theGuiListener)
  {
    this.guiListener = theGuiListener;
  }

  @Override
  public void clearGUIListener()
  {
    this.guiListener = null;
  }

  /**
   * Notifies the registered listeners in list order first and the primary listener last. It
   * returns the same alarm object so calls can be chained.
   */
  public final AlarmHolder fireEvent(AlarmHolder alarm)
  {
    // The flag is read once, so a change made during dispatch does not alter this pass.
    final boolean singleStepCallLoopFlag = singleStepFlag;
      GuiListener aPrimaryListener = getActiveListener();

      List<GuiListener> someGUIListeners = getListeners();

      if (someGUIListeners != null) {
        // Holding the list lock while iterating stops concurrent adds and removes from breaking
        // the loop. Listeners run while the lock is held.
        synchronized (someGUIListeners) {
          for (GuiListener aListener: someGUIListeners) {
            aListener.handleChange(this, alarm);
            if (singleStepCallLoopFlag) {
              // In single-step mode, only the first registered listener is called before the
              // primary one.
              break;
            }
          }
        }
      }

      // Captured before the loop, so a listener that replaces the primary listener during dispatch
      // does not change who is called here.
      if (aPrimaryListener != null) {
        aPrimaryListener.handleChange(this, alarm);
      }

    return alarm;
  }

  public final GuiListener getActiveListener()
  {
    return getGUIListener();
  }

  public List<GuiListener> getListeners() {
    return this.listeners;
  }

  

  
  /**
   * Wraps the four values in a new AlarmHolder and fires it. The source stored in the alarm can
   * differ from this, but fireEvent always passes this as the handleChange source.
   */
  public AlarmHolder fireEventWithArgs(
      Object source,
      final Object argument,
      final int argument0,
      final int argument1) {

    AlarmHolder alarm = new AlarmHolder(
        source,
        argument,
        argument0,
        argument1);


    return fireEvent(alarm);
  }
  

  @Override
  public void stateChanged(ChangeEvent e)
  {
  }

  public static void reportError(String who, String text)
  {
    FactoryMode.report(who, text);
  }

  @Override
  public void actionPerformed(ActionEvent action)
  {
  }

  public void showCodedMessage(int deviceType, int deviceAddress) {

    getMessageWithPrefix(stringTable[27] + deviceType + stringTable[26] + deviceAddress + "", 3);
  }

  public void showCodedWarning(int deviceType, int deviceAddress) {

    getMessageWithPrefix(stringTable[10] + deviceType + stringTable[11] + deviceAddress + "", 3);
  }

  public void showNotice() {

    getMessageWithPrefix(stringTable[6], 3);
  }

  public void showModelMessage(ConfigurationObject object) {

    getMessageWithPrefix(stringTable[29], 3);
  }

  public void showIndexedMessage(int index) {

    getMessageWithPrefix(stringTable[8] + index + stringTable[9], 3);
  }

  public void showDefaultMessage() {

    getMessageWithPrefix(stringTable[13], 3);
  }

  @Override
  public void mouseDragged(MouseEvent event)
  {
  }

  @Override
  public void mouseMoved(MouseEvent event)
  {
  }

  @Override
  public void mouseEntered(MouseEvent event)
  {
  }

  @Override
  public void mousePressed(MouseEvent event)
  {
    // Forwards presses to mouseReleased, so a subclass that overrides only mouseReleased reacts to
    // both events.
    mouseReleased(event);
  }

  @Override
  public void mouseClicked(MouseEvent event)
  {
  }

  @Override
  public void mouseReleased(MouseEvent event)
  {
  }

  @Override
  public void mouseExited(MouseEvent event)
  {
  }

  @Override
  public void guiActionPerformed(GuiActionEvent e)
  {
    int id = e.getId();

    switch (id)
    {
    // This is the only event id handled here. A bundle key is localized and the result is used as
    // the help id.
    case 25:
      String text = localize(stringTable[12]);
      showHelp3(text);
      break;
    }
  }

  
  public abstract void setEnabledActions(boolean paramBoolean);

  @Override
  public void onTestStarted() {
  }

  @Override
  public void onTestFinished(int resultCode) {
  }

  
  public boolean canHandleEvents() {
    return false;
  }

  
  public ConfigListener getHardwareModel()
  {
    ConfigListener result = null;

    return result;
  }

  @Override
  public void onTestStopped() {
  }

  /**
   * Only error code 117 closes all open dialogs. Every other code is ignored.
   */
  @Override
  public void onAbortRequested(int errorCode) {

    if (errorCode == 117) {

        Dialogs.closeAll();

    }
  }

  
  public void resetStarted() {

    getMessageWithPrefix(stringTable[1], 3);
  }

  
  /**
   * Error code 117 also closes all dialogs before the message text is built.
   */
  public void resetFailed(int errorCode) {

    if (errorCode == 117) {

      Dialogs.closeAll();
    }

    getMessageWithPrefix(stringTable[4] + errorCode + stringTable[5], 3);
  }

  
  public void initializingCompleted(int entityExt) {

    getMessageWithPrefix(stringTable[15] + entityExt + stringTable[14], 3);
  }

  
  public void initializingFailed(int entityExt) {

    getMessageWithPrefix(stringTable[3] + entityExt + stringTable[2], 3);
  }

  /**
   * Needs a non-null model object. With the default null field, this throws NullPointerException.
   */
  public boolean isModelLoaded() {

    boolean result = getModelObject().isLoaded();

    return result;
  }

  public boolean isModelNotLoaded() {

    boolean result = ! isModelLoaded();

    return result;
  }

  /**
   * Prefixes the XML text to the message. When no XML is set, string concatenation inserts "null".
   * The mode is passed to formatText as its maximum size.
   */
  protected String getMessageWithPrefix(String message, int mode) {

    String aString = getXmlText() + "" + message;

    int maxSize = mode;

    String result = PaintUtils.formatText(aString, maxSize);

    return result;
  }

  /**
   * The same formatting as getMessageWithPrefix, but without a prefix and with a fixed size of 2.
   */
  protected String getTranslatedText(String text) {

    String result = PaintUtils.formatText(text, 2);

    return result;

  }

  /**
   * Indexed from 0 to 29 throughout the class. Several messages join two entries around a number.
   */
  private static final String[] stringTable;

  // Reverses the position-dependent XOR applied to the string table entries.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
      case 0:
        key = 8;
        break;
      case 1:
        key = 63;
        break;
      case 2:
        key = 85;
        break;
      case 3:
        key = 91;
        break;
      default:
        key = 48;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning returns the canonical String instance, so equal entries share one object.
    return new String(chars).intern();
  }

  /**
   * Runs once at class initialization, before any instance exists. Each slot is filled before the
   * final field is assigned.
   */
  static
  {
    int count = 30;
    String[] table = new String[count];

    table[0] = decode("");
    table[1] = decode("");
    table[2] = decode("");
    table[3] = decode("");
    table[4] = decode("");
    table[5] = decode("");
    table[6] = decode("");
    table[7] = decode("");
    table[8] = decode("");
    table[9] = decode("");
    table[10] = decode("");
    table[11] = decode("");
    table[12] = decode("");
    table[13] = decode("");
    table[14] = decode("");
    table[15] = decode("");
    table[16] = decode("");
    table[17] = decode("");
    table[18] = decode("");
    table[19] = decode("");
    table[20] = decode("");
    table[21] = decode("");
    table[22] = decode("");
    table[23] = decode("");
    table[24] = decode("");
    table[25] = decode("");
    table[26] = decode("");
    table[27] = decode("");
    table[28] = decode("");
    table[29] = decode("");

    // The final field is assigned only after all 30 entries are filled, so no reader sees a partly
    // built table.
    stringTable = table;
  }

}
