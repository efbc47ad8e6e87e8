/*
 * Abstract Swing button that serves as the base for hardware components in a view. It holds each
 * component's grid position, alarm selection, XML node and config model, plus flags for block,
 * unblock and site-reset operations in progress. It also provides translation and help helpers.
 * Outgoing events go through notifyListeners, first to the synchronized listener list and then to
 * the single parent GuiListener. Incoming events pass through dispatch and shouldDispatch to the
 * onDispatch hook. Status messages are built from the static string table, prefixed with the XML
 * value, and formatted by ComponentPainter.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.module.ComponentPainter;
import com.nokia.em.bts.common.component.module.DefaultBorder;
import com.nokia.em.bts.common.component.xml.XmlNode;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.HwInfo;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.ActionBuffer;
import com.nokia.em.bts.common.view.properties.ConnectionState;
import com.nokia.em.bts.common.view.properties.PropertiesHolder;
import com.nokia.em.bts.common.view.properties.PropertyDescriptor;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.bts.coreasset.configuration.ConfigElement;
import com.nokia.em.bts.coreasset.configuration.ConfigListener;
import com.nokia.em.bts.coreasset.configuration.ConfigListener2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public abstract class BaseHwComponent extends BaseButton
	implements PropertiesHolder, GuiListener, ActionListener, ConfigListener,
	MouseListener, MouseMotionListener, ComponentMarker, BtsTestListener, ConfigListener2,
	ChangeListener {

	/**
	 * getClass() returns the runtime class, so each concrete subclass gets its own message bundle
	 * rather than this base class's.
	 */
	protected final MessageBundle translator = TranslatorFactory.getInstance().forClass(getClass());

	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * Created on the first call to localize and reused for every later container.
	 */
	private Localizer localizer = null;

	/**
	 * Static, so one help service lookup is cached and shared by every component.
	 */
	private static PHelp helpService = null;

	protected GuiListener guiListener = null;

	/**
	 * Every access through the wrapper is synchronized, but iteration is not, which is why
	 * notifyListeners locks the list while it walks it.
	 */
	@SuppressWarnings("unchecked")
	protected List<GuiListener> listeners = Collections.synchronizedList(new ArrayList<GuiListener>());

	protected XmlNode xml = null;
	protected ConfigElement modelObject = null;

	/**
	 * Static flag shared by all components; while it is true, getConnectionState reports
	 * DISCONNECTED for every instance.
	 */
	private static boolean interrupted = false;

	protected boolean blockOngoing = false;
	protected boolean unblockOngoing = false;

	protected boolean extraFlag = false;

	protected boolean siteResetOngoing = false;
	protected boolean cancelSiteResetOngoing = false;

	protected int selectionIndex = -1;
	private int priority = 0;

	/**
	 * An index of -1 together with alarmSelected false means no alarm is selected;
	 * setAlarmSelected and clearAlarmSelection always change the two fields together.
	 */
	private int alarmIndex = -1;
	private boolean alarmSelected = false;

	protected String nameOverride = null;

	private int column = 0;
	private int row = 0;

	protected int defaultLevel = LEVEL_3;

	/**
	 * Filled once in the static initializer and read by index throughout the class.
	 */
	private static final String[] strings;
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
	public static final int MODE_NONE = -1;
	public static final int MODE_DEFAULT = 0;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;
	public static final int LEVEL_6 = 6;
	public static final int LEVEL_7 = 7;
	public static final int LEVEL_8 = 8;
	public static final int LEVEL_9 = 9;
	/**
	 * getLevels hands every instance this same shared array, which has length zero.
	 */
	protected static final int levels[];
	public static int creationCount = 0;

	static {
		// Decode the string table: each char is XORed with a key cycling over its index mod 5
		String encoded[] = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		// Sized at 32 because entries up to index 31 are read later.
		String tmp[] = new String[32];
		for(int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			for(int k = 0; k < ac.length; k++) {
				int key;
				switch(k % 5) {
					case 0:
						key = 114;
						break;
					case 1:
						key = 94;
						break;
					case 2:
						key = 32;
						break;
					case 3:
						key = 114;
						break;
					default:
						key = 65;
						break;
				}
				ac[k] = (char)(ac[k] ^ key);
			}
			tmp[i] = new String(ac).intern();
		}
		strings = tmp;
		helpService = null;
		interrupted = false;
		levels = new int[0];
	}

	public BaseHwComponent() {
		super();
		int i;
		if(creationCount != 0) {
			i = ScfUpdateState.counter;
			ScfUpdateState.counter = i + 1;
		}
	}

	public abstract HwModel getHwModel();

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	protected void setColumn(int column) {
		this.column = column;
	}

	protected void setRow(int row) {
		this.row = row;
	}

	protected MessageBundle getTranslator() {
		return translator;
	}

	protected String translate(String s) {
		return translator.translate(s);
	}

	protected ImageIcon loadImageIcon(String s) {
		return translator.loadImage(s);
	}

	protected Color getColor(String s) {
		return translator.getColorValue(s);
	}

	protected void localize(Container c) {
		if (localizer == null) {
			// The localizer is bound to this component's own translator, so labels resolve against
			// the subclass bundle.
			localizer = LocalizerFactory.create(strings[26]);
			localizer.setResourceBundle(getTranslator());
		}
		localizer.localize(new ContainerLocalizer(c));
	}

	public XmlNode getXML() {
    	return xml;
    }

    public void setXML(XmlNode xml) {
    	this.xml = xml;
    }

    public ConfigElement getModelObject() {
    	return modelObject;
    }

	public boolean isAlarmSelected() {
		return alarmSelected;
	}

	public int getAlarmIndex() {
		return alarmIndex;
	}

	/**
	 * Marks the component as selected for whatever index is passed, including -1. For example,
	 * setAlarmSelected(2) makes isAlarmSelected true and getAlarmIndex return 2, then repaints to
	 * show the change.
	 */
	public void setAlarmSelected(int alarmIndex) {
		this.alarmSelected = true;
		this.alarmIndex = alarmIndex;
		repaint();
	}

	protected void clearAlarmSelection() {
		// Repaints only when the state actually changes, so calling this with nothing selected
		// costs nothing.
		if (isAlarmSelected()) {
			this.alarmSelected = false;
			this.alarmIndex = -1;
			repaint();
		}
	}

	/**
	 * Looks up the service lazily from the runtime and caches it. The class-level lock stops two
	 * first calls from both doing the lookup. If the lookup yields null, it is retried on the next
	 * call.
	 */
	public synchronized static PHelp getHelpService() {
		if(helpService == null)
			helpService = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
		return helpService;
	}

	public synchronized static void showHelp3(String s) {
		// The help window is parented to the main UI frame, which is fetched from the runtime on
		// every call.
		getHelpService().showHelp(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), s);
	}

	public boolean isRollover2() {
		return getModel().isRollover();
	}

	public void setSiteResetOngoing(boolean b) {
		siteResetOngoing = b;
	}

	public void setCancelSiteResetOngoing(boolean b) {
		cancelSiteResetOngoing = b;
	}

	public boolean isSiteResetOngoing() {
		return siteResetOngoing;
	}

	public boolean isCancelSiteResetOngoing() {
		return cancelSiteResetOngoing;
	}

	public void setBlockOngoing(boolean b) {
		blockOngoing = b;
	}

	public void setUnblockOngoing(boolean b) {
		unblockOngoing = b;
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
	 * Resets all four operation flags together; priority, selection and alarm state are left
	 * unchanged.
	 */
	public void clearOngoingFlags() {
		setBlockOngoing(false);
		setUnblockOngoing(false);
		setSiteResetOngoing(false);
		setCancelSiteResetOngoing(false);
	}

	protected void setBorder() {
		setBorder(new DefaultBorder());
	}

	/**
	 * Returns null when no XML node has been set.
	 */
	public String getXmlValue() {
		if (getXML() != null)
			return getXML().getValue();
		else
			return null;
	}

	public int getDefaultLevel() {
		return defaultLevel;
	}

	public Icon getDefaultIcon() {
		return null;
	}

	   /**
	    * Compares the key case-insensitively against ten table entries in a fixed order. It
	    * returns that entry's position (0 to 9), or -1 for a null key or no match.
	    */
	   protected final int indexOfKey(String s)
		{
			int i = creationCount;
			if(s == null)
				return -1;
			String[] ss1 = {strings[11], strings[7], strings[10], strings[8], strings[13], strings[12], strings[5], strings[6], strings[14], strings[9]};
			for(int k = 0; k < ss1.length;)
			{
				if(ss1[k].equalsIgnoreCase(s))
					return k;
				k++;
				if(i != 0)
					break;
			}

			return -1;
	   }

	   protected String getHelpKey() {
		   return null;
	   }

	   /**
	    * With the default getHelpKey, which returns null, this always gives -1.
	    */
	   public final int getKeyIndex() {
		   return(indexOfKey(getHelpKey()));
	   }

	@SuppressWarnings("static-access")
	public int[] getLevels() {
		return levels;
	}

	public Icon getIcon(int state) {
		return null;
	}

	public Icon getSecondaryIcon() {
		return null;
	}

	public Icon getIconForState(int i) {
		return null;
	}

	protected String getLocalizedLabel() {
		return translate(strings[25]);
	}

	public static boolean isInterrupted() {
		return interrupted;
	}

	public static void setInterrupted(boolean interrupted) {
		BaseHwComponent.interrupted = interrupted;
	}

	@Override
	public String getDescription() {
		// The XML value fills placeholder {0} in the translated pattern. When no XML node is set,
		// MessageFormat renders the null argument as the text "null".
		String s = getXmlValue();
		Object obj[] = new Object[1];
		obj[0] = s;
		return MessageFormat.format(translator.translate(strings[3]), obj);
	}

	@Override
	public void onPropertyEvent(PropertyList pl) {
	}

	@Override
	public void onPropertyChange(PropertyDescriptor pd) {
		// do nothing by default
	}

	@Override
	public void onPropertyAction(ActionBuffer buffer) {
		// do nothing by default
	}

	@Override
	public ConnectionState getConnectionState() {
		// When the shared flag is clear this returns null, so callers must treat null as "no state
		// to report".
		if (isInterrupted()) {
			return ConnectionState.of(ConnectionState.ConnectionStatus.DISCONNECTED);
		}
		else {
			return null;
		}
	}

	@Override
	public final void dispatch(Object obj, ViewEvent viewevent) {
		dispatchIfNeeded(obj, viewevent);
	}

	/**
	 * Called by dispatch, which is final. Subclasses therefore change filtering through
	 * shouldDispatch and handling through onDispatch, not by overriding dispatch.
	 */
	public final void dispatchIfNeeded(Object obj, ViewEvent viewevent) {
		if (shouldDispatch(obj, viewevent))
			onDispatch(obj, viewevent);
	}

	protected boolean shouldDispatch(Object obj, ViewEvent viewevent) {
		boolean flag = false;

		// A null source, a null event or no pending action blocks dispatch. With the default
		// hasPendingAction, which returns false, nothing reaches onDispatch.
		if (hasPendingAction() == true && obj != null && viewevent != null)
			flag = true;

		if (flag) {
			// Events that this component raised itself pass only if isSelfHandled allows it. With
			// the default of false, a component never handles its own events.
			if (obj == this || viewevent.getSource() == this)
				return isSelfHandled();
			else
				return true;
		}
		else {
			return false;
		}
	}

	protected void onDispatch(Object obj, ViewEvent viewevent) {
	}

	protected boolean isSelfHandled() {
		return false;
	}

	public GuiListener getGUIListener() {
		return guiListener;
	}

	@Override
	public void setGUIListener(GuiListener guilistener) {
		guiListener = guilistener;
	}

	@Override
	public void clearGUIListener() {
		guiListener = null;
	}

	public final ViewEvent notifyListeners(ViewEvent viewevent)
	{
		int i = creationCount;
		final GuiListener listener = getListener();
		final List<?> listenerList = getListeners();

		// Holding the list's lock while iterating keeps other threads from adding or removing
		// listeners mid-walk.
		if(listenerList != null)
			synchronized(listenerList) {
				Iterator<?> iterator;
				for(iterator = listenerList.iterator(); iterator.hasNext();)
				{
					((GuiListener)iterator.next()).dispatch(this, viewevent);
					if(i != 0)
						break;
				}
		}

		// The parent listener is notified after the listener list. The same event object is
		// returned so the caller can inspect it.
		if(listener != null)
			listener.dispatch(this, viewevent);
		return viewevent;
	}

	 public final GuiListener getListener() {
		 return getGUIListener();
	 }

	public List<GuiListener> getListeners() {
		return listeners;
	}

	public ViewEvent dispatchEvent(Object obj, Object obj1, int i, int j) {
		// Wraps the four arguments in a ViewEvent and broadcasts it through notifyListeners.
		ViewEvent viewevent = new ViewEvent(obj, obj1, i, j);
		return notifyListeners(viewevent);
	}

	@Override
	public void stateChanged(ChangeEvent changeevent) {
	}

	public static void showMessage(String title, String msg) {
		ComponentFactory.showMessage(title, msg);	
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
	}

	public void reportRange(int i, int j) {
		// For example, reportRange(1, 4) joins table entry 28, "1", entry 27 and "4". It then
		// formats the result at level 3 with the XML value as a prefix.
		String s = strings[28] + i + strings[27] + j + "";
		translateWithPrefix(s, 3);
	}

	public void reportCounts(int i, int j) {
		String s = strings[29] + i + strings[30] + j + "";
		translateWithPrefix(s, 3);
	}

	public void warnNoData() {
		translateWithPrefix(strings[31], 3);
	}

	public void reportModel(ConfigElement configelement) {
		translateWithPrefix(strings[17], 3);
	}

	public void reportStatus(int i) {
		translateWithPrefix(strings[23] + i + strings[24], 3);
	}

	public void reportCheck() {
		translateWithPrefix(strings[4], 3);
	}

	@Override
	public void mouseDragged(MouseEvent mouseevent) {
		// do nothing
	}

	@Override
	public void mouseMoved(MouseEvent mouseevent) {
		// do nothing
	}

	@Override
	public void mouseEntered(MouseEvent mouseevent) {
	}

	@Override
	public void mousePressed(MouseEvent mouseevent) {
		// Presses are forwarded to mouseReleased, so a subclass that overrides mouseReleased also
		// reacts to presses. A full click then reaches it twice.
		mouseReleased(mouseevent);
	}

	@Override
	public void mouseClicked(MouseEvent mouseevent) {
	}

	@Override
	public void mouseReleased(MouseEvent mouseevent) {
	}

	@Override
	public void mouseExited(MouseEvent mouseevent) {
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onProgress(int i) {
	}

	@Override
	public void onEnd() {
	}

	@Override
	public void onStateChanged(int i) {
	}
	
	public void resetStarted() {
		translateWithPrefix(strings[20], 3);
	}

	public void resetFailed(int errorcode) {
		// The error code is placed between two table entries before the message is formatted at
		// level 3; the two initializing methods below follow the same pattern.
		String s = strings[16] + errorcode + strings[15];
		translateWithPrefix(s, 3);
	}

	public void initializingCompleted(int errorcode) {
		String s = strings[21] + errorcode + strings[22];	  
		translateWithPrefix(s, 3);
	}

	public void initializingFailed(int errorcode) {
		String s = strings[19] + errorcode + strings[18];	  
		translateWithPrefix(s, 3);
	}

	public boolean isModelValid() {
		// Requires modelObject to be set, because getModelObject() is dereferenced directly.
		return(getModelObject().isValid());
	}

	public boolean isModelInvalid() {
		return(isModelValid() == false);
	}

	public HwInfo getStatusInfo() {
		return null;	
	}

	public boolean hasPendingAction() {
		return false;
	}

	protected String translateWithPrefix(String msg, int forceLevel) {
	  		// String concatenation turns a null XML value into the text "null" at the start of the
	  		// message.
	  		return ComponentPainter.format(getXmlValue()+"" + msg, forceLevel);
	}

	protected String translateBundle(String msg) {
		// Formats the message without the XML prefix, always at level 2.
		return ComponentPainter.format(msg, 2);
	}

	public final String getDisplayName() {
		// A non-null nameOverride takes precedence; otherwise the runtime subclass's simple name
		// is used.
		if (nameOverride != null)
			return nameOverride;
		else
			return getSimpleClassName();
	}

	public final String getSimpleClassName() {
		return getClass().getSimpleName();
	}

	public final String getHwModelLabel() {
		return labelFor(getHwModel());
	}

	public final String labelFor(HwModel model) {
		// Three cases: a null model gives entry 2, a valid model gives entry 0, and an invalid
		// model gives entry 1.
		if (model == null)
			return strings[2];
		else
			return model.isValid() ? strings[0] : strings[1];
	}

	public final String getLabelForModel() {
		// Appends the model-state suffix from labelFor directly to the display name, with no
		// separator.
		return getDisplayName() + labelFor(getHwModel());
	}

	public final String getLabelFor(HwModel model) {
		return getDisplayName() + labelFor(model);
	}

	public abstract void setEnabledActions(boolean value);

	public List<? extends BaseHwComponent> getChildren() {	  	  
		// By default a component is its own only child. A new mutable list is built on each call.
		List<BaseHwComponent> list = new ArrayList<BaseHwComponent>();
		list.add(this);
		return list;	  	  		
	}
}
