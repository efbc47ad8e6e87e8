/*
 * Base Swing button for hardware-component views, combining localization, alarm and
 * ongoing-operation flags, help access and a parent/child event relay. Events reach a component
 * through handleEvent, which passes through shouldDispatch before onDispatch. fireEvent sends an
 * event down to the children list first and then up to the single GUI listener. Display names join
 * getDisplayName with a suffix chosen from the HwModel state. Text lookups read entries of the
 * static encodedStrings table by index, so each index used here must stay below the table size of
 * 32.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.module.LayoutUtil;
import com.nokia.em.bts.common.component.module.ModuleBorderBase;
import com.nokia.em.bts.common.component.xml.XmlComponentBase;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.HwInfo;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertiesAware;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.bts.common.view.properties.StateListener;
import com.nokia.em.bts.common.view.properties.StatusIndicator;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigKey;
import com.nokia.em.bts.coreasset.configuration.Configurable;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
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

/**
 * Abstract base. Subclasses must supply getHwModel and setEnabledActions, and override
 * isSelectable before any event reaches onDispatch.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseComponent extends BaseButton implements PropertiesAware, GuiListener, ActionListener,
        Configurable, MouseListener, MouseMotionListener, GuiActionListener, BtsTestListener, ConfigKey, ChangeListener {

    // Holds the 32 decoded entries built once in the static block; callers read them only by fixed
    // index.
    private static final String[] encodedStrings;
    static {
        String[] encodedValues = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Decodes each entry in array order, so the table index matches the position in
        // encodedValues.
        String[] decodedValues = new String[32];
        for (int index = 0; index < decodedValues.length; index++) {
            decodedValues[index] = decode(encodedValues[index]);
        }
        encodedStrings = decodedValues;
    }

    // XORs each character with a mask picked by its position modulo 5, then returns the interned
    // result.
    private static String decode(String encoded) {
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int nextChar = 0;
        // the first character is decoded before the length is checked
        do {
            // The mask repeats every five characters; for example, position 7 uses step 2.
            encodedChars[nextChar] = (char)(encodedChars[nextChar] ^ getEncodingMaskValue(nextChar % 5));
            nextChar++;
        } while (nextChar < length);
        return new String(encodedChars).intern();
    }

    // Steps 0 to 3 have their own constants, and step 4 and any other value take the default
    // branch.
    private static int getEncodingMaskValue(int step) {
        switch (step) {
            case 0:
            return 122;
            case 1:
            return 26;
            case 2:
            return 57;
            case 3:
            return 17;
            default:
            return 121;
        }
    }
    // Built per concrete subclass from getClass(), so each subclass resolves text, images and
    // colours from its own resources.
    protected final Translator translator = TranslatorFactory.get()
                    .createTranslator(
                            this.getClass());

    protected Logger logger = Logger.getLogger(this.getClass());
    private Localizer localizer = null;
    // Cached once for the whole process by getHelp and shared by all instances.
    private static PHelp helpService = null;

    protected GuiListener guiListener;
    // Kept as a synchronized list because fireEvent locks on it while iterating.
    protected List<GuiListener> children;
    protected XmlComponentBase xml;
    protected ConfigItem modelObject;
    // Static, so one interrupted state is shared by every component and drives getConnectionStatus
    // for all of them.
    private static boolean interrupted;
    protected boolean blockOngoing;
    protected boolean unblockOngoing;
    protected boolean closing;
    protected boolean siteResetOngoing;
    protected boolean cancelSiteResetOngoing;
    protected int selectedIndex = -1;
    private int priority;
    private int alarmIndex;
    private boolean alarmSelected;
    protected String overrideName = null;

    private int firstIndex;
    private int secondIndex;
    protected int order;
    
    // One shared empty array returned by getSelectionIds; subclasses override the method to return
    // real ids.
    protected static final int[] selectionIds = {};
    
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

    public static final int INDEX_0 = 0;

    public static final int INDEX_1 = 1;

    public static final int INDEX_2 = 2;

    public static final int INDEX_3 = 3;

    public static final int INDEX_4 = 4;

    public static final int INDEX_5 = 5;

    public static final int INDEX_6 = 6;

    public static final int INDEX_7 = 7;

    public static final int INDEX_8 = 8;

    public static final int INDEX_9 = 9;

    // Static switch read by the constructor, indexOfName and fireEvent;
    // ComponentPanel.addComponent can flip it.
    public static boolean counterFlag;

    // When counterFlag is set, each construction increments ScfUpdateState.updateCount.
    public BaseComponent() {
        boolean tempFlag = counterFlag;
        if (tempFlag) {
            ScfUpdateState.updateCount++;
        }
        this.children = Collections.synchronizedList(new ArrayList());
        
        this.xml = null;
        this.modelObject = null;
        this.blockOngoing = false;
        this.unblockOngoing = false;
        this.closing = false;
        this.siteResetOngoing = false;
        this.cancelSiteResetOngoing = false;
        // -1 means no alarm is selected; clearAlarm restores the same value.
        this.alarmIndex = -1;
        // Default ordering value returned by getOrder until a subclass changes it.
        this.order = 3;
    }

    /** Returns model information of this component. */
    public abstract HwModel getHwModel();

    public int getFirstIndex() {
        return this.firstIndex;
    }

    public int getSecondIndex() {
        return this.secondIndex;
    }

    protected void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    protected void setSecondIndex(int secondIndex) {
        this.secondIndex = secondIndex;
    }

    protected Translator getResources() {
        return this.translator;
    }

    protected String localize(String input) {
        return this.translator.translate(input);
    }

    protected ImageIcon getLocalImage(String imageName) {
        return this.translator.getImage(imageName);
    }

    protected Color getLocalColor(String key) {
        return this.translator.getColor(key);
    }

    // Creates the localizer lazily on first use and binds it to this component's translator, so
    // later calls reuse it.
    protected void localizeContainer(Container container) {
        if (this.localizer == null) {
            this.localizer = LocalizerFactory.create(encodedStrings[31]);
            this.localizer.setResourceBundle(this.getResources());
        }
        this.localizer.localize(new SwingContainerLocalizer(container));
    }

    public XmlComponentBase getXML() {
        return this.xml;
    }

    public void setXML(XmlComponentBase xml) {
        this.xml = xml;
    }

    public ConfigItem getModelObject() {
        return this.modelObject;
    }

    public boolean isAlarmSelected() {
        return this.alarmSelected;
    }

    public int getAlarmIndex() {
        return this.alarmIndex;
    }

    // Sets the flag and index together and repaints so the alarm marking shows at once.
    public void setAlarmSelected(int index) {
        this.alarmSelected = true;
        this.alarmIndex = index;
        this.repaint();
    }

    // Acts only when an alarm is selected, which avoids a repaint when nothing changes.
    protected void clearAlarm() {
        if (this.isAlarmSelected()) {
            this.alarmSelected = false;
            this.alarmIndex = -1;
            this.repaint();
        }
    }

    // Synchronized so concurrent first calls look up the runtime help service only once.
    public static synchronized PHelp getHelp() {
        if (helpService == null) {
            helpService = (PHelp)PoseidonRuntime.get().getService(PHelp.class);
        }

        return helpService;
    }

    // Uses the main UserInterface frame as the owner window for the help display.
    public static synchronized void showHelp(String xmlText) {
        getHelp().showHelp(((UserInterface)PoseidonRuntime.get().getService(UserInterface.class)).getFrame(), xmlText);
    }

    public boolean isRolledOver() {
        return this.getModel().isRollover();
    }

    public void setSiteResetOngoing(boolean ongoing) {
        this.siteResetOngoing = ongoing;
    }

    public void setCancelSiteResetOngoing(boolean ongoing) {
        this.cancelSiteResetOngoing = ongoing;
    }

    public boolean isSiteResetOngoing() {
        return this.siteResetOngoing;
    }

    public boolean isCancelSiteResetOngoing() {
        return this.cancelSiteResetOngoing;
    }

    public void setBlockOngoing(boolean blockOngoing) {
        this.blockOngoing = blockOngoing;
    }

    public void setUnblockOngoing(boolean unblockOngoing) {
        this.unblockOngoing = unblockOngoing;
    }

    public boolean isBlockOngoing() {
        return this.blockOngoing;
    }

    public boolean isUnblockOngoing() {
        return this.unblockOngoing;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    // Resets all four operation-in-progress flags, for example after an operation ends.
    public void clearOngoingFlags() {
        this.setBlockOngoing(false);
        this.setUnblockOngoing(false);
        this.setSiteResetOngoing(false);
        this.setCancelSiteResetOngoing(false);
    }

    protected void setBorder() {
        this.setBorder(new ModuleBorderBase());
    }

    // Returns null when no XML is attached; callers that concatenate the result then get the text
    // "null".
    public String getXmlText() {
        return this.getXML() != null ? this.getXML().getText() : null;
    }

    public int getOrder() {
        return this.order;
    }

    public Icon getDefaultIcon() {
        return null;
    }

    // Case-insensitive lookup of nameKey in a fixed ten-entry name table; returns the table
    // position, or -1 for null or no match.
    protected final int indexOfName(String nameKey) {
        boolean tempFlag = counterFlag;
        if (nameKey == null) {
            return -1;
        }

        // The table order sets the returned index, so a match on the third entry returns 2.
        String[] sectorNames = {encodedStrings[5], encodedStrings[8], encodedStrings[6], encodedStrings[4], encodedStrings[3], encodedStrings[9], encodedStrings[12], encodedStrings[11], encodedStrings[10], encodedStrings[7]};
        int i = 0;
        boolean shouldIncrement = true;

        // shouldIncrement is never cleared, so the loop ends only by returning.
        do {
            if (i >= sectorNames.length) {
                return -1;
            }

            if (shouldIncrement) {
                if (sectorNames[i].equalsIgnoreCase(nameKey)) {
                    return i;
                }

                ++i;
                // While counterFlag is set, only the first entry is checked and any mismatch
                // returns -1.
                if (tempFlag) {
                    return -1;
                }
            }
        } while (shouldIncrement);

        return -1;
    }
    protected String getNameKey() {
        return null;
    }

    // Returns -1 unless a subclass overrides getNameKey, because the default key is null.
    public final int getNameIndex() {
        return this.indexOfName(this.getNameKey());
    }

    public int[] getSelectionIds() {
        return selectionIds;
    }

    public Icon getIcon(int stateIndex) {
        return null;
    }

    public Icon getSelectedIcon() {
        return null;
    }

    public Icon getIconAt(int index) {
        return null;
    }

    // Returns a fixed label from the localized resources; subclasses override it for their own
    // text.
    protected String getLabel() {
        return this.localize(encodedStrings[30]);
    }

    public static boolean isInterrupted() {
        return interrupted;
    }

    public static void setInterrupted(boolean state) {
        interrupted = state;
    }

    // Puts the XML text into the translated pattern as argument {0}; a null XML text is formatted
    // as "null".
    @Override
    public String getDescription() {
        Object[] arguments = new Object[] { this.getXmlText() };
        String formatString = this.translator.translate(encodedStrings[26]);
        return MessageFormat.format(formatString, arguments);
    }

    @Override
    public void handleSelection(PropertyGroup group) {
    }

    @Override
    public void handleValue(PropertyItem propertyItem) {
    }

    @Override
    public void handleState(StateListener listener) {
    }

    // Reports DISCONNECTED only while the shared interrupted flag is set; otherwise it returns
    // null for no status.
    @Override
    public StatusIndicator getConnectionStatus() {
        return isInterrupted() ? StatusIndicator
                .create(StatusIndicator.ConnectionState.DISCONNECTED) : null;
    }

    // Final, so every incoming event goes through shouldDispatch; subclasses customise onDispatch
    // and shouldDispatch instead.
    @Override
    public final void handleEvent(Object targetObject, ViewEvent event) {
        this.handleDispatch(targetObject, event);
    }

    public final void handleDispatch(Object targetObject, ViewEvent event) {
        if (this.shouldDispatch(targetObject, event)) this.onDispatch(targetObject, event);
    }

    protected void onDispatch(Object targetObject, ViewEvent event) {
        // Default implementation - does nothing
    }

    // Rejects the event when the component is not selectable or either argument is null.
    protected boolean shouldDispatch(Object targetObject, ViewEvent event) {
        boolean actions = isSelectable() && targetObject != null && event != null;
        if (!actions)
            return false;
        // Events aimed at or coming from this component go through only when isEventBlocked
        // returns true, which is false by default; events from elsewhere always go through.
        if ((targetObject == this) || (event.getSource() == this)) {
            return isEventBlocked();
        } else {
            return true;
        }
    }

    protected boolean isEventBlocked() {
        return false;
    }

    public GuiListener getGUIListener() {
        return this.guiListener;
    }

    @Override
    public void setGUIListener(GuiListener listener) {
        this.guiListener = listener;
    }

    @Override
    public void clearGUIListener() {
        this.guiListener = null;
    }

    // Sends the event to all children and then to the parent listener, and returns the same event
    // object so the caller can read back any changes.
    public final ViewEvent fireEvent(ViewEvent event) {
        boolean debug = counterFlag;
        GuiListener parentListener = this.getParentListener();
        List childList = this.getChildren();

        if (childList != null) {
            // Locks the synchronized list so other threads cannot add or remove children during
            // iteration.
            synchronized (childList) {
                Iterator iterator = childList.iterator();

                while (iterator.hasNext()) {
                    GuiListener childListener = (GuiListener) iterator.next();
                    childListener.handleEvent(this, event);
                    
                    // While counterFlag is set, only the first child receives the event.
                    if (debug) {
                        break;
                    }
                }
            }
        }

        // The parent is notified after the children, so it sees any changes the children made to
        // the event.
        if (parentListener != null) {
            parentListener.handleEvent(this, event);
        }

        return event;
    }

    public final GuiListener getParentListener() {
        return this.getGUIListener();
    }

    public List<GuiListener> getChildren() {
        return this.children;
    }

    // Builds and fires the event in one step; the returned event is the one that was fired.
    public ViewEvent createEvent(Object source, Object eventType, int eventId, int index) {
        return this.fireEvent(new ViewEvent(source, eventType, eventId, index));
    }

    @Override
    public void stateChanged(ChangeEvent event) {
    }

    public static void logMessage(String messageKey, String messageValue) {
        FeatureFlags.log(messageKey, messageValue);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }

    // Builds a message from the two indices and passes it to getLocalizedText with position 3; the
    // wrapped result is not returned.
    public void reportIndices(int firstIndex, int secondIndex) {
    	this.getLocalizedText(encodedStrings[17] + firstIndex + encodedStrings[18] + secondIndex + "", 3);
    }

    public void reportRange(int start, int end) {
        this.getLocalizedText(encodedStrings[28] + start + encodedStrings[29] + end + "", 3);
    }

    public void reportTimeout() {
        this.getLocalizedText(encodedStrings[27], 3);
    }

    public void reportModelChange(ConfigItem config) {
        this.getLocalizedText(encodedStrings[14], 3);
    }

    public void reportCode(int code) {
        this.getLocalizedText(encodedStrings[21] + code + encodedStrings[22], 3);
    }

    public void reportNotice() {
        this.getLocalizedText(encodedStrings[0], 3);
    }

    @Override
    public void onTestStarted() {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onTestStopped() {
    }

    @Override
    public void onStatusChanged(int status) {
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

    // Forwards presses to mouseReleased, so a subclass overriding only mouseReleased reacts to
    // both press and release.
    @Override
    public void mousePressed(MouseEvent e) {
        this.mouseReleased(e);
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

    public void resetStarted() {
        this.getLocalizedText(encodedStrings[13], 3);
    }

    public void resetFailed(int errorCode) {
        this.getLocalizedText(encodedStrings[16] + errorCode + encodedStrings[15], 3);
    }

    public void initializingCompleted(int errorCode) {
        this.getLocalizedText(encodedStrings[20] + errorCode + encodedStrings[19], 3);
    }

    public void initializingFailed(int errorCode) {
        this.getLocalizedText(encodedStrings[1] + errorCode + encodedStrings[2], 3);
    }

    // Needs modelObject to be set; with the constructor's null value, this call throws
    // NullPointerException.
    public boolean isModelReady() {
        return this.getModelObject().isReady();
    }

    public boolean isModelNotReady() {
        return this.isModelReady()?false:true;
    }

    public HwInfo getHwInfo() {
        return null;
    }

    public abstract void setEnabledActions(boolean enabled);

    // Defaults to false, which makes shouldDispatch reject every event until a subclass returns
    // true.
    public boolean isSelectable() {
        return false;
    }

    // A non-null overrideName takes precedence over the class's simple name.
    public final String getDisplayName() {
        return this.overrideName != null ? this.overrideName : this.getSimpleClassName();
    }

    public final String getSimpleClassName() {
        return this.getClass().getSimpleName();
    }

    public final String getHwModelSuffix() {
        return this.hwModelSuffix(this.getHwModel());
    }

    // Picks one of three suffixes: one for no model, one for an active model and one for an
    // inactive model.
    public final String hwModelSuffix(HwModel model) {
        if (model == null)
            return encodedStrings[24];
        else
            return model.isActive() ? encodedStrings[23]
                    : encodedStrings[25];
    }

    public final String getFullName() {
        return this.getDisplayName() + this.hwModelSuffix(this.getHwModel());
    }

    public final String getFullNameFor(HwModel hwModel) {
        return this.getDisplayName() + this.hwModelSuffix(hwModel);
    }

    // Returns a new list holding only this component, so callers can change the list without
    // affecting the component.
    public List<? extends BaseComponent> getSubComponents() {
        final List<BaseComponent> subComponents = new ArrayList<BaseComponent>();
        subComponents.add(this);
        return subComponents;
    }

    // Puts the XML text before the given text and wraps the result at the given position; a null
    // XML text adds "null".
    protected String getLocalizedText(String text, int position) {
        return LayoutUtil.wrap(this.getXmlText() + "" + text, position);
    }

    // Wraps the text at fixed position 2 without adding the XML text.
    protected String getLocalized(String text) {
        return LayoutUtil.wrap(text, 2);
    }
}
