/*
 * Abstract Swing button base for hardware-view components. It keeps per-component UI state (XML
 * element, model object, alarm level and selection, block, unblock and site-reset flags, priority,
 * position) and gives subclasses translation, icon, color, localization and help lookups. Incoming
 * view events enter through onEvent, pass the shouldHandle gate and reach the handleEvent hook.
 * Outgoing events go through notifyListeners to the children in the synchronized listener list
 * first, then to the single parent GuiListener. Names, status strings and log lines are built from
 * a static label table that the static initializer fills once, and are formatted through
 * LabelPainter.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.common.component.module.AbstractModuleBorder;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.DeviceState;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.AlarmData;
import com.nokia.em.bts.common.view.properties.ConnectionStatus;
import com.nokia.em.bts.common.view.properties.PropertyProvider;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.em.bts.coreasset.configuration.ConfigEvent;
import com.nokia.em.bts.coreasset.configuration.Configurable;
import com.nokia.em.bts.coreasset.configuration.ConfigurableItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.buttons.WidgetButton;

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

public abstract class BaseComponent extends WidgetButton implements PropertyProvider, GuiListener, ActionListener, ConfigurableItem, MouseListener, MouseMotionListener, GuiActionListener, BtsTestListener, Configurable, ChangeListener
{
	 /**
	  * Filled once by the static initializer; the fixed indexes used below pick translation keys,
	  * status names and message fragments.
	  */
	 private static final String[] LABELS;
	 /**
	  * Obtained for the runtime class, so each subclass resolves keys, icons and colors through a
	  * translator requested for its own class.
	  */
	 protected final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
	 protected Logger logger = Logger.getLogger(getClass());
	 /**
	  * Created on the first localize call and reused by every later call on this instance.
	  */
	 private Localizer localizer = null;
	 /**
	  * Shared by all components and fetched lazily by getHelp under the class lock.
	  */
	 private static PHelp helpService = null;
	 /**
	  * Parent listener; notifyListeners calls it after the children.
	  */
	 protected GuiListener guiListener = null;
	 /**
	  * The wrapper synchronizes single calls only, so notifyListeners also locks the list while it
	  * iterates.
	  */
	 protected List<GuiListener> listeners = Collections.synchronizedList(new ArrayList());

	 protected XmlElement xml = null;
  	 protected ConfigEvent modelObject = null;

	 /**
	  * Static, so one call to setInterrupted affects every component; while it is true,
	  * getConnectionState reports DISCONNECTED.
	  */
	 private static boolean interrupted = false;
	 protected boolean blockOngoing = false;
	 protected boolean unblockOngoing = false;
	 protected boolean initOngoing = false;
	 protected boolean siteResetOngoing = false;
	 protected boolean cancelSiteResetOngoing = false;
	 protected int position = -1;
	 private int priority = 0;
	 /**
	  * A value of -1 means no alarm is selected, the same value as ALARM_UNKNOWN; it changes
	  * together with alarmStarted.
	  */
	 private int alarmLevel = -1;
	 private boolean alarmStarted = false;
	 protected String customName = null;

	 private int positionX = 0; private int positionY = 0;

	protected int logLevel = 3;

	protected static final int[] selectionCodes;
	public static final int STATE_IDLE = 0;
	public static final int STATE_INITIALIZING = 1;
	public static final int STATE_RESETTING = 2;
	public static final int STATE_READY = 3;
	public static final int STATE_FAILED = 4;
	public static final int STATE_BLOCKED = 5;
	public static final int STATE_DISCONNECTED = 6;

	/**
	 * Alarm severities are not contiguous (0, 1, 2, 4, 7), so compare against these constants
	 * rather than relying on their order or spacing.
	 */
	public static final int ALARM_NONE = 0;
	public static final int ALARM_WARNING = 1;
	public static final int ALARM_MINOR = 2;
	public static final int ALARM_MAJOR = 4;
	public static final int ALARM_CRITICAL = 7;
	public static final int ALARM_UNKNOWN = -1;

	public static final int OPTION_NONE = 0;
	public static final int OPTION_FIRST = 1;
	public static final int OPTION_SECOND = 2;
	public static final int OPTION_THIRD = 3;
	public static final int OPTION_FOURTH = 4;
	public static final int OPTION_FIFTH = 5;
	public static final int OPTION_SIXTH = 6;
	public static final int OPTION_SEVENTH = 7;
	public static final int OPTION_EIGHTH = 8;
	public static final int OPTION_NINTH = 9;
	public static int updateCounter = 0;

	/**
	 * Runs once at class load: each stored entry goes through decode and lands at the same index
	 * in LABELS, so every LABELS[n] lookup below depends on the order of this 32-entry array.
	 */
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] labels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			labels[index] = decode(encoded[index]);
		}
		LABELS = labels;
		selectionCodes = new int[0];
	}

	// XOR-decodes a stored label with a key repeating every five characters
	private static String decode(String encoded)
	{
		// XOR with the same key restores the input, so applying decode twice returns the original
		// text.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 126;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the pooled instance, so equal labels share one String object.
		return new String(chars).intern();
	}

	public BaseComponent()
	{
		super();
		// While updateCounter is nonzero, each construction flips the shared
		// ScfUpdateState.updateFlag, which ComponentPanel.addWithDefaults reads before increasing
		// updateCounter.
		int counter = BaseComponent.updateCounter;
		if (counter != 0) {
			ScfUpdateState.updateFlag = !ScfUpdateState.updateFlag;
		}
	}

	// lightweight getters and setters
	public abstract HwModel getHwModel();

	public int getPositionX()
	{
		return this.positionX;
	}

	public int getPositionY()
	{
		return this.positionY;
	}

	protected void setPositionX(int x)
	{
		this.positionX = x;
	}

	protected void setPositionY(int y) {
		this.positionY = y;
	}

	protected Translator getTranslator()
	{
		 return this.translator;
	}

	 protected String translate(String key) {
		 return this.translator.getString(key);
	 }

	 protected ImageIcon loadIcon(String path)
	 {
		 return this.translator.getImageIcon(path);
	 }

	 protected Color loadColor(String path)
	 {
		 return this.translator.getColor(path);
	 }

	 /**
	  * On first use it creates the localizer and gives it this component's translator as the
	  * resource bundle; each call then localizes the given container's Swing components through a
	  * binding.
	  */
	 protected void localize(Container container)
	 {
		 if (this.localizer == null) {
			 this.localizer = LocalizerFactory.create(LABELS[22]);
			 this.localizer.setResourceBundle(getTranslator());
		 }
		 this.localizer.localize(new SwingLocalizerBinding(container));
	 }

	 public XmlElement getXML()
	 {
		 return this.xml;
	 }

	 public void setXML(XmlElement element) {
		 this.xml = element;
	 }

	 public ConfigEvent getModelObject() {
		 return modelObject;
	 }

	 public boolean isAlarmActive() {
		 return alarmStarted;
	 }

	 public int getAlarmIndex() {
		 return alarmLevel;
	 }

	 /**
	  * Marks the alarm active and stores the level, then repaints so the new alarm state is drawn.
	  */
	 public void setAlarmSelected(int index) {
		 this.alarmStarted = true;
		 this.alarmLevel = index;

		 repaint();
	 }

	 /**
	  * Repaints only when an alarm was active; the level goes back to -1, matching its initial
	  * value.
	  */
	 protected void clearAlarm() {
		 if (isAlarmActive()) {
			 this.alarmStarted = false;
			 this.alarmLevel = -1;
			 repaint();
		 }
	 }

	 // help
	 public static synchronized PHelp getHelp()
	 {
		 if (helpService == null) {
			 helpService = (PHelp)PoseidonRuntime.getInstance().getService(PHelp.class);
		 }

		 return helpService;
	 }


	 /**
	  * Uses the main user-interface frame as the owner of the help window.
	  */
	 public static synchronized void showHelp(String helpKey) {
		 getHelp().showHelp(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), helpKey);
	 }

	 /**
	  * Reads the rollover flag from the button model, which Swing sets while the pointer is over
	  * the button.
	  */
	 public boolean isHovered() {
		 return getModel().isRollover();
	 }

	 public void setSiteResetOngoing(boolean siteResetOngoing) {
		 this.siteResetOngoing = siteResetOngoing;
	 }

	 public void setCancelSiteResetOngoing(boolean cancelOngoing) {
		 this.cancelSiteResetOngoing = cancelOngoing;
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

	 public void setPriority(int newPriority) {
		 this.priority = newPriority;
	 }

	 public int getPriority() {
		 return this.priority;
	 }

	 /**
	  * Clears the block, unblock, site-reset and cancel-site-reset flags; initOngoing is left as
	  * it is.
	  */
	 public void clearOngoing() {
		 setBlockOngoing(false);
		 setUnblockOngoing(false);
		 setSiteResetOngoing(false);
		 setCancelSiteResetOngoing(false);
	 }


	 protected void setBorder() {
		 setBorder(new AbstractModuleBorder());
	 }

	 /**
	  * Returns null when no XML element has been attached.
	  */
	 public String getXmlValue() {
		 if (getXML() != null) {
			 return getXML().getName();
		 }
		 return null;
	 }

	 public int getLogLevel() {
		 return this.logLevel;
	 }

	 public Icon getDefaultIcon()
	 {
		 return null;
	 }

	 /**
	  * Compares the status case-insensitively against a fixed list of ten status labels; a match
	  * returns its position in that list, and a null status or a status that matches nothing
	  * returns -1.
	  */
	 protected final int indexOfStatus(String status)
	 {
		 int i = updateCounter;

		 if (status == null) {
			 return -1;
		 }
		 String[] statusNames = { LABELS[13], LABELS[11], LABELS[16], LABELS[19], LABELS[20], LABELS[12], LABELS[15], LABELS[17], LABELS[18], LABELS[14] };
		 for (int j = 0; j < statusNames.length; j++) {
			 if (statusNames[j].equalsIgnoreCase(status)) {
				 return j;
			 }
			 if (i != 0) {
				 break;
			 }
		 }

		 return -1;
	 }

	 protected String getStatusName()
	 {
		 return null;
	 }

	 /**
	  * The base getStatusName returns null, so this yields -1 unless a subclass supplies a status
	  * name.
	  */
	 public final int getStatusIndex()
	 {
		 return indexOfStatus(getStatusName());
	 }

	 public int[] getSelectionCodes()
	 {
		 return selectionCodes;
	 }

	 public Icon getIcon(int index)
	 {
		 return null;
	 }

	 public Icon getStateIcon() {
		 return null;
	 }

	 public Icon getIconAt(int index)
	 {
		 return null;
	 }

	 protected String getTitle() {
		 return translate(LABELS[23]);
	 }

	 public static boolean isInterrupted()
	 {
		 return interrupted;
	 }

	 public static void setInterrupted(boolean f)
	 {
		 interrupted = f;
	 }

	 /**
	  * Fills the {0} placeholder of the translated pattern with the XML element name.
	  */
	 @Override
	 public String describe()
	 {
		 Object[] arguments = { getXmlValue() };

		 return MessageFormat.format(this.translator.getString(LABELS[1]), arguments);
	 }

	 @Override
	 public void onPropertyData(PropertyGroup group)
	 {
	 }

	 @Override
	 public void onStatusData(PropertyTable table)
	 {
	 }

	 @Override
	 public void onAlarmData(AlarmData alarmData)
	 {
	 }

	 /**
	  * Returns DISCONNECTED while the shared interrupted flag is set; otherwise null, so the base
	  * class reports no connection state of its own.
	  */
	 @Override
	 public ConnectionStatus getConnectionState()
	 {
		 if (isInterrupted()) {
			 return ConnectionStatus.of(ConnectionStatus.State.DISCONNECTED);
		 }
		 return null;
	 }

	 /**
	  * Final, so every incoming event must pass the dispatchEvent filter before a subclass sees
	  * it.
	  */
	 @Override
	 public final void onEvent(Object source, ViewEvent event)
	 {
		 dispatchEvent(source, event);
	 }

	 public final void dispatchEvent(Object source, ViewEvent event)
	 {
		 if (shouldHandle(source, event))
			 handleEvent(source, event);
	 }

	 protected void handleEvent(Object source, ViewEvent event)
	 {
	 }

	 /**
	  * Requires canHandle plus a non-null source and event. Events that come from this component
	  * itself, either as the direct source or as the event's own source, pass only when
	  * isEventConsumed allows it, so by default a component ignores its own notifications. In the
	  * base class canHandle is false, so nothing is handled.
	  */
	 protected boolean shouldHandle(Object source, ViewEvent event) {
		 boolean handled = (canHandle()) && (source != null) && (event != null);

		 if (!handled) {
			 return false;
		 }

		 if ((source == this) || (event.getSource() == this)) {
			 return isEventConsumed();
		 }

		 return true;
	 }

	 protected boolean isEventConsumed()
	 {
		 return false;
	 }

	 public GuiListener getGuiListener()
	 {
		 return this.guiListener;
	 }

	 @Override
	 public void setGUIListener(GuiListener listener)
	 {
		 this.guiListener = listener;
	 }

	 @Override
	 public void clearListener()
	 {
		 this.guiListener = null;
	 }

	 /**
	  * Children are notified before the parent listener, and the same event object is returned to
	  * the caller.
	  */
	 public final ViewEvent notifyListeners(ViewEvent event) {
		 int i = updateCounter;

		 GuiListener parentListener = getParentListener();
		 List children = getListeners();

		 if (children != null) {
			 synchronized (children) {
				 for (GuiListener t : (List<GuiListener>) children) {
					 t.onEvent(this, event);

					 if (i != 0){
						 break;
					 }
				 }
			 }
		 }

		 if (parentListener != null) {
			 parentListener.onEvent(this, event);
		 }

		 return event;
	 }

	 public final GuiListener getParentListener()	{
		 	return getGuiListener();
	 }

	 public List<GuiListener> getListeners() {
		 	return this.listeners;
	 }

	 /**
	  * Builds the event from the four arguments and sends it through notifyListeners.
	  */
	 public ViewEvent createAndNotify(Object source, Object what, int type, int something) {
		 ViewEvent event = new ViewEvent(source, what, type, something);

		 return notifyListeners(event);
	 }

	 @Override
	 public void stateChanged(ChangeEvent e)
	 {
	 }

	 public static void report(String key, String value) {
		 FactoryConfig.report(key, value);
	 }


	 @Override
	 public void actionPerformed(ActionEvent e)	{
	 }

	 /**
	  * Joins label fragments around the two numbers; for min 1 and max 5 the text is LABELS[31],
	  * "1", LABELS[30], "5", formatted at level 3.
	  */
	 public void showRange(int min, int max) {
		 String s1 = LABELS[31];
		 String s2 = s1 + min + LABELS[30] + max + "";
		 formatLog(s2, 3);
	 }

	 public void showInterval(int min, int max) {
		 String s1 = LABELS[25];
		 String s2 = s1 + min + LABELS[24] + max + "";
		 formatLog(s2, 3);
	 }

	 public void showInitialized() {
		 String s1 = LABELS[21];
		 formatLog(s1, 3);
	 }

	 public void showModelMessage(ConfigEvent modelObject) {
		 String s1 = LABELS[0];
		 formatLog(s1, 3);
	 }

	 public void showStep(int step) {
		 String s = LABELS[10] + step + LABELS[9];
		 formatLog(s, 3);
	 }

	 public void showLoading() {
		 String s = LABELS[29];
		 formatLog(s, 3);
	 }


	 @Override
	 public void mouseDragged(MouseEvent e)
	 {
	 }

	 @Override
	 public void mouseMoved(MouseEvent e)
	 {
	 }

	 @Override
	 public void mouseEntered(MouseEvent e)
	 {
	 }

	 /**
	  * Forwards the press to mouseReleased, so a subclass that overrides mouseReleased reacts on
	  * press as well.
	  */
	 @Override
	 public void mousePressed(MouseEvent e)
	 {
		 mouseReleased(e);
	 }

	 @Override
	 public void mouseClicked(MouseEvent e)
	 {
	 }

	 @Override
	 public void mouseReleased(MouseEvent e)
	 {
	 }

	 @Override
	 public void mouseExited(MouseEvent e)
	 {
	 }

	 @Override
	 public void onStarted()
	 {
	 }

	 @Override
	 public void onProgress(int progress)
	 {
	 }

	 @Override
	 public void onFinished()
	 {
	 }

	 @Override
	 public void onError(int errorCode)
	 {
	 }

	 public void resetStarted()
	 {
		 String s = LABELS[8];
		 formatLog(s, 3);
	 }

	 public void resetFailed(int errorCode)
	 {
		 String errorCodeMessage = LABELS[4] + errorCode + LABELS[5];
		 formatLog(errorCodeMessage, 3);
	 }

	 public void initializingCompleted(int initType) {
		 String s = LABELS[2] + initType + LABELS[3];
		 formatLog(s, 3);
	 }

	 public void initializingFailed(int errorCode) {
		 String errorCodeMessage = LABELS[7] + errorCode + LABELS[6];
		 formatLog(errorCodeMessage, 3);
	 }

	 /**
	  * Requires a model object to be set; with a null modelObject the isValid call throws
	  * NullPointerException.
	  */
	 public boolean isModelValid() {
		 boolean status = getModelObject().isValid();
		 return status;
	 }

	 public boolean isModelInvalid() {
		 return !isModelValid();
	 }

	 public DeviceState getDeviceState()
	 {
		 return null;
	 }

	 /**
	  * Subclasses override this to accept events; the base value false makes shouldHandle reject
	  * every event.
	  */
	 public boolean canHandle() {
		 return false;
	 }

	 /**
	  * Prefixes the text with the XML element name; with no element set, string concatenation
	  * turns the null name into the text "null".
	  */
	 protected String formatLog(String text, int measIndex) {
		 String formattedName = getXmlValue() + "" + text;
		 return LabelPainter.format(formattedName, measIndex);
	 }

	protected String formatMessage(String text) {
		return LabelPainter.format(text, 2);
	}

	public abstract void setEnabledActions(boolean enable);

	/**
	 * A custom name, when set, takes precedence over the simple class name.
	 */
	public final String getDisplayName()
	{
	 	 if (this.customName != null) {
	 		 return this.customName;
	 	 }
	 	 return getClassSimpleName();
	}

	public final String getClassSimpleName() {
		 return getClass().getSimpleName();
	}

	public final String getModelDescription() {
		 return describeModel(getHwModel());
	}

	/**
	 * Picks one of three labels: one for a null model, one for an active model and one for an
	 * inactive model.
	 */
	public final String describeModel(HwModel model)
	{
		 return model == null ? LABELS[26] : model.isActive() ? LABELS[28] : LABELS[27];
	}

	public final String getFullName() {
		 return getDisplayName() + describeModel(getHwModel());
	}

	public final String getNameFor(HwModel model) {
		 return getDisplayName() + describeModel(model);
	}

	/**
	 * Returns a new mutable list that holds only this component.
	 */
	public List<? extends BaseComponent> asList() {
		 List r = new ArrayList();
		 r.add(this);
		 return r;
	}
}
