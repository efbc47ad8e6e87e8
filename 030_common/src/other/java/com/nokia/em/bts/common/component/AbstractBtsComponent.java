/*
 * Base class for a button-shaped component that shows one element of a hardware model and relays
 * GUI events for it. Each instance keeps its own state flags (block, unblock, site reset, cancel),
 * an alarm selection, a drawing offset and an XML source. Incoming events go notifyView →
 * dispatchEvent → shouldDispatch → onEvent, and outgoing events go through fireEvent to the
 * listener list and then to the single primary listener. Status and label texts are built from a
 * static string table, decoded once when the class loads, and passed to ColorPalette.format. The
 * help service, the interrupted flag and guardFlag are static, so every instance shares them.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.module.ColorPalette;
import com.nokia.em.bts.common.component.module.ModuleBorder;
import com.nokia.em.bts.common.component.xml.XmlSource;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwModelState;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.properties.ConnectionState;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertyChange;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.bts.common.view.properties.PropertySource;
import com.nokia.em.bts.coreasset.configuration.BlockEventListener;
import com.nokia.em.bts.coreasset.configuration.ConfigListener;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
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

public abstract class AbstractBtsComponent extends BaseButton implements PropertySource, GuiListener, ActionListener, ConfigListener, MouseListener, MouseMotionListener, ActionListenerTarget, BtsTestListener, BlockEventListener, ChangeListener {

   /**
    * The bundle is looked up with the runtime class, so each concrete subclass resolves keys
    * against its own bundle, not this base class's bundle.
    */
   protected final MessageBundle resources = MessageBundleFactory.getInstance().getBundle(this.getClass());
   protected Logger logger = Logger.getLogger(getClass());
   /**
    * Created on the first localize call and then reused by every later call on this instance.
    */
   private Localizer localizer = null;
   /**
    * Cached service shared by all components and filled lazily by getHelp.
    */
   private static PHelp help = null;
   /**
    * Primary listener: fireEvent notifies it after everything in listeners.
    */
   protected GuiListener guiListener = null;
   /**
    * A synchronized list guards single calls, but iteration still needs a lock on the list, which
    * fireEvent takes.
    */
   protected List<GuiListener> listeners = Collections.synchronizedList(new ArrayList<GuiListener>());
   protected XmlSource xml = null;
   protected ModelObject modelObject = null;
  
   /**
    * Static, so setting it marks every component as disconnected in getConnectionState.
    */
   private static boolean interrupted = false;
   
   protected boolean blockOngoing = false;
   protected boolean unblockOngoing = false;
   protected boolean reserved = false;
   protected boolean siteResetOngoing = false;	
   protected boolean cancelSiteResetOngoing = false; 
	
   protected int selectionIndex = -1;
   private int priority = 0;
   private int alarmIndex = -1;
   private boolean alarmSelected = false;
   protected String label = null;
   private int offsetX = 0;
   private int offsetY = 0;
   
   protected int displayMode = 3;
   
   protected static final int [] stateIds = new int[] {
   };
   
   public static final int ITEM_0 = 0;
   public static final int ITEM_1 = 1;
   public static final int ITEM_2 = 2;
   public static final int ITEM_3 = 3;
   public static final int ITEM_4 = 4;
   public static final int ITEM_5 = 5;
   public static final int ITEM_6 = 6;
   public static final int KIND_0 = 0;
   public static final int KIND_1 = 1;
   public static final int KIND_2 = 2;
   public static final int KIND_4 = 4;
   public static final int KIND_7 = 7;
   public static final int KIND_NONE = -1;
   public static final int KIND_ZERO = 0;
   public static final int ITEM_1_ALT = 1;
   public static final int ITEM_2_ALT = 2;
   public static final int ITEM_3_ALT = 3;
   public static final int ITEM_4_ALT = 4;
   public static final int ITEM_5_ALT = 5;
   public static final int ITEM_6_ALT = 6;
   public static final int ITEM_7 = 7;
   public static final int ITEM_8 = 8;
   public static final int ITEM_9 = 9;

   /**
    * When non-zero, each constructor call increments ScfUpdateState.guardCounter, findIndex
    * compares only the first entry, and fireEvent notifies only the first listener in the list.
    */
   public static int guardFlag;

   public AbstractBtsComponent() {
     super();
     if (guardFlag != 0) {
       ScfUpdateState.guardCounter++;
     }
   }

	public abstract HwItem2 getHwModel();
	
  public int getOffsetX(){
	  return offsetX;
  }
  public int getOffsetY(){
	  return offsetY;
  }
  
  protected void setOffsetX(int offsetX){
	  this.offsetX = offsetX;
  }
  protected void setOffsetY(int offsetY){
	  this.offsetY = offsetY;
  }

  protected MessageBundle getResources() {
    return resources;
  }
  
  protected String translate(String key) {    
    return resources.getString(key);
  }
  
  protected ImageIcon loadIcon(String s) {
    return resources.getImageIcon(s);
  }
  
  protected Color loadColor(String s) {
	return resources.getColor(s);
  }

  /**
   * The parent container is wrapped in a SwingLocalizer on every call, so the same localizer can
   * serve different containers.
   */
  protected void localize(Container parent) {
    if (localizer == null) {
      localizer = LocalizerFactory.create(messages[2]);
      localizer.setResourceBundle(getResources());
    }
    localizer.localize(new SwingLocalizer(parent));
  }
  
  public XmlSource getXML() {
     return xml;
  }

  public void setXML(XmlSource xml){
     this.xml = xml;
  }
  
  public ModelObject getModelObject() {
	return modelObject;
  }

  public boolean isAlarmed(){
    return alarmSelected;
  }
  
  public int getAlarmSelected(){
    return alarmIndex;
  }
  
  /**
   * Always repaints, even if the same index is already selected.
   */
  public void setAlarmSelected(int index){
	alarmSelected = true;  
	alarmIndex = index;
    this.repaint();
  }
  
  /**
   * Repaints only when a selection existed, so calling this repeatedly on a cleared component
   * costs nothing.
   */
  protected void clearAlarmSelection(){
	  if(isAlarmed()){
		    alarmSelected = false;  
		    alarmIndex = -1;
		    this.repaint();
	  }
  }
  
  /**
   * Synchronized so that concurrent first calls fetch the PHelp service only once.
   */
  public static synchronized PHelp getHelp() {
    if (help == null) {
      help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
    }

    return help;
  }

  /**
   * Looks up the UserInterface service on every call to get the frame that owns the help window.
   */
  public static synchronized void showHelp5(String path) {
    getHelp().showHelp(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), path);
  }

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
	return siteResetOngoing;
  }
  public boolean isCancelSiteResetOngoing() {
	return cancelSiteResetOngoing;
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
  
  public void setPriority(int priority) {
    this.priority = priority;
  }
  
  public int getPriority() {
    return priority;
  }
  
  /**
   * Resets all four operation flags at once; priority and alarm selection are left as they are.
   */
  public void clearOngoingStates() {
    this.setBlockOngoing(false);
    this.setUnblockOngoing(false);
    this.setSiteResetOngoing(false);
    this.setCancelSiteResetOngoing(false);
  }
  
  protected void setBorder() {
    setBorder(new ModuleBorder());
  }
  
  /**
   * Returns null when no XML source has been set, and callers such as getDescription and
   * formatLabel pass that on.
   */
  public String getXmlLabel() {
    return (getXML()!=null) ? getXML().getName() : null;
  }
 
  public int getDisplayMode() {
    return displayMode;
  }
  
  public Icon getDefaultIcon() {
    return null;
  }
  
  
  /**
   * Compares the name, ignoring case, against ten table entries in a fixed order and returns the
   * position of the first match, so the order of the array defines the returned index. A null name
   * returns -1 at once, and a name that matches nothing also gives -1.
   */
  protected final int findIndex(String name) {
	    if (name == null)     return -1;
	    
	    String[] itemArray = new String[] {
	      messages[22],
	      messages[25],
	      messages[24],
	      messages[27],
	      messages[21],
	      messages[20],
	      messages[19],
	      messages[18],
	      messages[23],
	      messages[26],
	    };
	    
	    for (int i=0; i<itemArray.length; i++) {
	      if (itemArray[i].equalsIgnoreCase(name)) {
	        return i;
	      }
	      if (guardFlag != 0) {
	        break;
	      }
	    }
	    
	    return -1;
 }
 
  protected String getLookupKey() {
	 return null;
  }

  /**
   * getLookupKey returns null here, so the base class always answers -1 and subclasses must
   * override getLookupKey to get a real index.
   */
  public final int getLookupIndex() {
	 String key = getLookupKey();
	 return findIndex(key);
  }
  

  
  /**
   * Returns the shared static array itself, so a caller that changes it changes it for every
   * instance.
   */
  public int [] getStateIds() {
    return stateIds;
  }

  public javax.swing.Icon getIcon(int itemType) {
	  return null;
  }

  public javax.swing.Icon getDisabledIcon() {
	  return null;
  }

  public javax.swing.Icon getStateIcon(int itemType) {
	  return null;
  }
  
  protected String getTitle(){  
	  return translate(messages[7]);  
  }
  
  public static boolean isInterrupted(){
	  return interrupted;
  }
  
  public static void setInterrupted(boolean interrupted){
	  AbstractBtsComponent.interrupted = interrupted;
  }
  
  @Override
  public String getDescription(){
	  Object[] params = new Object[]{
			  getXmlLabel()
			  };
	  final String template = resources.getString(messages[17]);
	  return MessageFormat.format(template, params);
  }

  @Override
  public void onPropertyUpdate(PropertySheet properties) {
  }
  
  @Override
  public void onPropertyEvent(PropertyBuilder properties) {
  }
  
  @Override
  public void onPropertyChange(PropertyChange event) {
  }
  
  @Override
  public ConnectionState getConnectionState() {
     // Returns DISCONNECTED while the shared interrupted flag is set, and null otherwise.
     return isInterrupted() ? ConnectionState.of(ConnectionState.Status.DISCONNECTED) : null;
  }

  @Override
  public final void notifyView(Object source, GuiUpdateContext context) {
    dispatchEvent(source, context);
  }
  
  /**
   * Events rejected by shouldDispatch are dropped without notice.
   */
  public final void dispatchEvent(Object source, GuiUpdateContext context) {
    if (shouldDispatch(source, context)) {
      onEvent(source, context);
    }
  }
     
  protected void onEvent(Object source, GuiUpdateContext context) {
  }
  
  /**
   * isAcceptingEvents is false in this class, so nothing is dispatched unless a subclass overrides
   * it. A null source or context is also rejected. An event that comes from this component, either
   * as the source or as the context's source, passes only when isForceDispatch is true. Example:
   * fireEvent on this component calls notifyView(this, ctx), which reaches onEvent only if
   * isForceDispatch returns true.
   */
  protected boolean shouldDispatch(Object source, GuiUpdateContext context) {
     boolean result;
     result = isAcceptingEvents() && source != null && context != null;
     if (!result) {
        return false;
     }
     return source == this || context.getSource() == this ? isForceDispatch() : true;
  }
  
  protected boolean isForceDispatch() {
     return false;
  }

  public GuiListener getGuiListener() {
    return guiListener;
  }
  
  @Override
  public void setGUIListener(GuiListener listener) {
     this.guiListener = listener;
  }
  
  @Override
  public void removeGUIListener() {
    this.guiListener = null;
  }

  /**
   * The list is notified before the primary listener, and the same context object is returned so
   * callers can chain or inspect it.
   */
  public final GuiUpdateContext fireEvent(GuiUpdateContext context) {
    GuiListener primary = getPrimaryListener();
    List<GuiListener> listeners = getListeners();
    if (listeners != null) {
      // The lock on the synchronized list keeps other threads from adding or removing listeners
      // while the loop runs.
      synchronized (listeners) {
        for (GuiListener listener : listeners) {
          listener.notifyView(this, context);
          if (guardFlag != 0) {
             break;
          }
        }
      }
    }
    if (primary != null) {
       primary.notifyView(this, context);
    }
    return context;
  }
  
  public final GuiListener getPrimaryListener() {
    return getGuiListener();
  }
  
  public List<GuiListener> getListeners() {
    return listeners;
  }

  /**
   * Builds a new context from the four values and fires it straight away.
   */
  public GuiUpdateContext fireEventAt(Object source, Object target, int selection, int mask) {
    return fireEvent(new GuiUpdateContext(source, target, selection, mask));
  }

  @Override
  public void stateChanged(ChangeEvent event) {
  }
  
  public static void logMessage(String level, String method){
	  FactoryMode.log(level, method);
  }
   
  @Override
  public void actionPerformed(ActionEvent event) {
  }
  
  /**
   * The status text is built from table pieces with value and total between them, then given the
   * XML label prefix and filter 3 by formatLabel.
   */
  public void reportStatus(int value, int total) {
	  formatLabel(messages[3] + value + messages[4] + total + "", 3);
  }

  public void reportValues(int value, int total) {
	  formatLabel(messages[29] + value + messages[28] + total + "", 3);
  }
  
  public void reportReady() {
	  formatLabel(messages[16], 3);
  }
  
  public void reportModelChange(ModelObject model) {
	  formatLabel(messages[31], 3);
  }

  public void reportCount(int count) {
	  formatLabel(messages[10]  + count + messages[11], 3);
  }
  
  public void reportIdle() { 
	  formatLabel(messages[30], 3);
  }
  
  @Override
  public void mouseDragged(MouseEvent event) {
  }

  @Override
  public void mouseMoved(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }
  
  @Override
  public void mousePressed(MouseEvent event) {
    // A press is forwarded to mouseReleased, so a subclass that overrides mouseReleased runs its
    // code on press and again on release.
    mouseReleased(event);
  } 
  
  @Override
  public void mouseClicked(MouseEvent event) {
  } 

  @Override
  public void mouseReleased(MouseEvent event) {
  }
    
  @Override
  public void mouseExited(MouseEvent event) {
  }

  @Override
  public void onUpdate() {
  }
   
  @Override
  public void onProgress(int value) {
  }
 
  @Override
  public void onTick() {
  }
  
  @Override
  public void onStateChange(int newState){
  }
  
  public void resetStarted() {
	  formatLabel(messages[15], 3);
  }
  
  /**
   * The error code is placed between two table pieces; the same pattern is used by the two
   * initializing methods below.
   */
  public void resetFailed(int errorCode) {
	  formatLabel(messages[5] + errorCode + messages[6], 3);
  }
    
  public void initializingCompleted(int errorCode){
	  formatLabel(messages[1] + errorCode + messages[0], 3);
  }
  
  public void initializingFailed(int errorCode){
	  formatLabel(messages[8] + errorCode + messages[9], 3);
  } 
  
  /**
   * Expects modelObject to have been set, because it is dereferenced without a check.
   */
  public boolean isModelReady() {
	  return getModelObject().isReady();
  }
  
  public boolean isModelNotReady() {
    return !isModelReady();
  }
  
  public HwModelState getHwModelState() {
	  return null;
  }
  
  public boolean isAcceptingEvents() {
    return false;
  }
  
  public abstract void setEnabledActions(boolean status);
  
  /**
   * The XML label is placed in front of the text, and the combined string is what
   * ColorPalette.format receives with the given filter.
   */
  protected String formatLabel(String key, int filter) {
    return ColorPalette.format(getXmlLabel() + "" + key, filter);
  }
  
  /**
   * Uses filter 2 and adds no XML label prefix, unlike formatLabel.
   */
  protected String translateText(String key) {
    return ColorPalette.format(key, 2);
  }
  
  public final String getLabel() {
    // Falls back to the simple class name when no label has been assigned.
    return label!=null ? label : getDefaultLabel();
  }
  public final String getDefaultLabel() {
	return getClass().getSimpleName();
  }
  public final String getHwModelSuffix() {
    HwItem2 hwItem = getHwModel();
    return describeHwModel(hwItem);
  }
  /**
   * Picks one of three suffixes: one for a missing item, one for an active item and one for an
   * inactive item.
   */
  public final String  describeHwModel(HwItem2 hwItem){
	    if(hwItem == null){
	      return messages[12];
	    } else if(hwItem.isActive()){
	      return messages[13];
	    } else {
	      return messages[14];
	    }	 
  }
  public final String getFullLabel() {
    return getLabel() + describeHwModel(getHwModel());
  }
  public final String getLabelFor(HwItem2 hwModel){
    return getLabel() + describeHwModel(hwModel);   
  }
  
   /**
    * Returns a new one-element list holding only this component; composite subclasses can override
    * it to return their parts.
    */
   public List<? extends AbstractBtsComponent> getChildren(){
	  List<AbstractBtsComponent> result = new ArrayList<AbstractBtsComponent>();
	  result.add(this);
	  return result;
	}
   
   private static final String[] messages;

   static {
     // Each entry is decoded in place and the array is published only after every entry is done,
     // so methods always see decoded text.
     String[] s = new String[] {
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
       "",
     };
     for (int i = 0; i < s.length; i++) {
       s[i] = decode(s[i]);
     }
     messages = s;
   }

   // strings are stored XOR-masked with a repeating five-value mask
   private static String decode(String text) {
     // The mask is chosen by the character position modulo 5, so it repeats every five characters;
     // XOR with the same mask restores the text, and the result is interned.
     char[] chars = text.toCharArray();
     for (int i = 0; i < chars.length; i++) {
       int mask;
       switch (i % 5) {
         case 0:
           mask = 23;
           break;
         case 1:
           mask = 56;
           break;
         case 2:
           mask = 85;
           break;
         case 3:
           mask = 71;
           break;
         default:
           mask = 58;
           break;
       }
       chars[i] = (char) (chars[i] ^ mask);
     }
     return new String(chars).intern();
   }
}
