/*
 * Abstract Swing view base that tracks text-field validity and manages popup balloon messages for
 * its subclasses. As a DocumentListener, it sends every insert, remove or change event to
 * updateValidState, which sets the controller's valid flag only when the document has non-blank
 * text and isAdditionallyValid also agrees. showBalloon places a balloon on a table cell, a list
 * row or a plain component as described by a ViewState request, and stores it by panel name after
 * closing earlier ones. The hide methods close balloons and empty that map. The view also wraps
 * info, plain, confirmation and choice dialogs, and localizes itself from a bundle looked up for
 * its runtime class.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ControlFlags;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.InfoTipPage;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.infotip.InfoTipIcon;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Abstract view which adds validation to the views.
 */
abstract public class BalloonValidationView extends SwingView implements DocumentListener {
    /**
     * Looked up with getClass(), so each concrete subclass gets its own bundle; localize hands
     * this bundle to the localizer.
     */
    protected MessageBundle resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());

    /**
     * Starts as an empty string, so getMessage does not return null before any setMessage call.
     */
    private String message;
    private static Logger logger = Logger.getLogger(BalloonValidationView.class);
    /**
     * Balloons are keyed by panel name. showBalloon clears the map before adding, so right after
     * that call it holds at most one entry.
     */
    private final Map<String, BalloonMessage> balloons;
    /**
     * Exposed only through getSettings; this class does not read it.
     */
    private final CommissioningModel settings;
    /**
     * Creates a new window view.
     *
     * @param model view is bound to this.
     */
    public BalloonValidationView(MvcModel model, CommissioningModel commissioningModel) {
        super(model);
        settings = commissioningModel;
        this.message ="";
        // The layout is set here so subclasses can add their content into BorderLayout regions.
        setLayout(new BorderLayout());
        balloons = new LinkedHashMap<String, BalloonMessage>();

    }

    protected void setMessage(String text) {
        message = text;
    }

    /**
     * Get the text message of this view.
     *
     * @return text message.
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Load data to the view from the associated model.
     */
    public abstract void load();

    /**
     * Save data to the model.
     */
    public abstract void save();

    /**
     * Reset data by loading original values from model again.
     */
    public abstract void reset();

    /**
     * Creates a request from this view.
     *
     * @return new request.
     */
    public abstract ViewState createRequest();

    /**
     * Updates the valid state by value of the source content.
     *
     * @param source which is used for setting controller validity flag.
     */
    protected void updateValidState(DocumentEvent source) {
        ((ControlFlags) getController()).setValid(hasText(source.getDocument()) && isAdditionallyValid());
    }

    /**
     * Analyzes the document to determine whether it has text.
     *
     * @param source to be analyzed.
     * @return true if there is text in the document.
     */
    public boolean hasText(Document source) {
        // The second argument of getText is a length, so the end offset is used as the read length
        // starting from the start offset.
        try {
            String document = source.getText(source.getStartPosition().getOffset(), source.getEndPosition().getOffset());
            // Whitespace-only content counts as empty: "  a " gives true and "   " gives false, so
            // a field of spaces keeps the controller invalid.
            return document != null && document.trim().length() > 0;
        } catch (BadLocationException source1) {

        }
        // A BadLocationException ends up here, so a document that cannot be read counts as having
        // no text.
        return false;
    }

    /**
     * Checks if view is in valid state or not.
     * Can be overridden if a subclass starts to use more logic for validity.
     *
     * @return true if view is in defined in a valid state.
     */
    protected boolean isAdditionallyValid() {
        // With this default, validity depends only on hasText.
        return true;
    }

    /**
     * Shows a balloon tip for the given component.
     *
     * @param comp    to be pointed by this balloon.
     * @param request to be shown in the balloon.
     * @return always true
     */
    public boolean showBalloon(JComponent comp, ViewState request) {

        // Visible balloons are kept; only entries whose balloon is no longer visible are dropped
        // before checking whether any remain to close.
        removeHiddenBalloons();

        if (hasBalloons()) {
            // The remaining balloons are closed and the map cleared, so the new balloon is the
            // only one shown.
            hideAllBalloons();
        }

        // Stays null for a JTable when the request has no location and no cell is selected; in
        // that case nothing is stored.
        BalloonMessage balloon = null;
        if (comp instanceof JTable) {
            JTable table = (JTable) comp;

            int rowIndex = table.getSelectedRow();
            int colIndex = table.getSelectedColumn();
            // The selection is used only when the request carries no location and both a row and a
            // column are selected, since -1 means no selection.
            if (request.getLocation() == null && rowIndex > -1 && colIndex > -1) {
                // Scrolling comes first so the target cell is on screen before the balloon is
                // attached to it.
                comp.scrollRectToVisible(table.getCellRect(rowIndex, colIndex, true));

                // The request's error flag becomes 1 and a non-error becomes 0 in the balloon's
                // type argument.
                balloon = new BalloonMessage(table, rowIndex, colIndex, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                        request.getMessage(), request.getPanelName(), request.isError() ? 1 : 0, request.getSubComponentName());
            } else if (request.getLocation() != null) {
            	// For tables the location array is read as {row, column}; for example {2, 3}
            	// points at row 2, column 3, overriding the selection.
            	rowIndex = request.getLocation()[0];
                colIndex = request.getLocation()[1];
                comp.scrollRectToVisible(table.getCellRect(rowIndex, colIndex, true));

                balloon = new BalloonMessage(table, rowIndex, colIndex, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                        request.getMessage(), request.getPanelName(), request.isError() ? 1 : 0, request.getSubComponentName());
            }
        } else if (comp instanceof JList) {
            JList list = (JList) comp;
            int rowIndex = list.getSelectedIndex();
            if (request.getLocation() != null) {
                // For lists the location is a pixel point turned into a row index; for example
                // {10, 40} picks the row under point (10, 40). Without a location the selected
                // index is used, which is -1 when nothing is selected.
                rowIndex = list.locationToIndex(new Point(request.getLocation()[0], request.getLocation()[1]));
            }
            balloon = new BalloonMessage(list, rowIndex, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                    request.getMessage(), request.getPanelName(), request.isError() ? 1 : 0, request.getSubComponentName());
        } else {
            balloon = new BalloonMessage(comp, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                    request.getMessage(), request.getPanelName(), request.isError() ? 1 : 0, request.getSubComponentName());
            if (request.getLocation() != null) {
                // For other components the location is an offset from the component, and only in
                // this case is the owner set explicitly.
                balloon.setLocationOffset(request.getLocation()[0], request.getLocation()[1]);
                balloon.setOwner(comp);
            }
        }
        if (balloon != null) {

            balloon.setActive(true);
            // Stored under the panel name so that hasBalloon, hideBalloon and hideBalloonIfMatches
            // can find it later.
            this.balloons.put(request.getPanelName(),balloon);

            // When breakFlag is zero, a created balloon returns here without the warning.
            if (breakFlag == 0) {
                return true;
            }
        }
        // Reached when no balloon was created, or when breakFlag is nonzero; either way the method
        // still returns true.
        logger.warn(strings[2]);
        return true;
    }

    public boolean hasBalloon(String panelName) {
        // Only checks whether a balloon is registered for the name; it does not check whether it
        // is visible.
        return this.balloons.get(panelName)!=null;
    }

    public void hideAllBalloons() {
        // A nonzero breakFlag stops after closing the first balloon in insertion order, but the
        // map is cleared either way.
        int breakFlag = BalloonValidationView.breakFlag;
        for (BalloonMessage messageBalloon : this.balloons.values()) {
            messageBalloon.close();
            if (breakFlag != 0) {
                break;
            }
        }
        this.balloons.clear();
    }
    public void hideBalloon(String panelName) {
    	BalloonMessage balloon = this.balloons.get(panelName);
        if (balloon != null) {
        	balloon.close();
        	// Only the named balloon is closed, but the whole map is cleared, so other entries are
        	// dropped without being closed.
        	this.balloons.clear();
        }
    }
    public void hideBalloonIfMatches(String panelName, String subComponentName) {
    	BalloonMessage balloon = this.balloons.get(panelName);
        // Closes only when the stored balloon's sub-component name matches the given one, ignoring
        // case.
        if (balloon != null && balloon.getSubComponentName().equalsIgnoreCase(subComponentName)) {
        	balloon.close();
        	this.balloons.clear();
        }
    }
    public boolean hasBalloons() {
        return this.balloons.size() > 0;
    }

    public boolean isAnyBalloonVisible() {
        int breakFlag = BalloonValidationView.breakFlag;
        // Returns true at the first visible balloon; a nonzero breakFlag limits the check to a
        // single entry.
        for (String nodeId : new HashSet<String>(this.balloons.keySet())) {
            if (this.balloons.get(nodeId).isVisible()) {
                return true;
            }
            if (breakFlag != 0) {
                break;
            }
        }
        return false;
    }

    protected void hideBalloonFor(JComponent comp) {
        int breakFlag = BalloonValidationView.breakFlag;
        for (BalloonMessage messageBalloon : this.balloons.values()) {
            // Targets are compared by identity, not equals.
            if (messageBalloon.getTarget() == comp) {
                messageBalloon.close();
                this.balloons.clear();
            }
            if (breakFlag != 0) {
                break;
            }
        }
    }
    public void removeHiddenBalloons(){
        int breakFlag = BalloonValidationView.breakFlag;
        // Iterates over a copy of the keys so entries can be removed from the map inside the loop.
        for (String nodeId : new HashSet<String>(this.balloons.keySet())) {
            if (!this.balloons.get(nodeId).isVisible()) {
                this.balloons.remove(nodeId);
            }
            if (breakFlag != 0) {
                break;
            }
        }
    }

    public void showInfoDialog(ViewState request) {
        // The request supplies the parent, the title (its panel name) and the text.
        Dialogs.showInfo(request.getDialogParent(), request.getPanelName(), request.getMessage(), null);
    }

    public void showDialog(ViewState request) {
        // Unlike showInfoDialog, this builds the dialog and then makes it visible itself.
        Dialogs.createDialog(request.getDialogParent(), request.getPanelName(), request.getMessage(), null).setVisible(true);
    }

    /**
     * Shows a confirmation dialog.
     *
     * @param request includes dialog message.
     * @return true if user selects the OK option
     */
    public boolean askConfirmation(ViewState request) {
        String okOption = request.getOkOption().toString();
        // Two options are offered: the request's OK text and a second label from the strings
        // table; the default option comes from the request.
        Object answer = Dialogs.showOptions(request.getDialogParent(), request.getPanelName(), request.getMessage(), new String[]{okOption, strings[3]}, request.getDefaultOption(), null);
        // Any answer other than the OK text, including the second option, gives false.
        return answer.equals(okOption);
    }

    /**
     * Shows a confirmation dialog.
     *
     * @param  request includes dialog message.
     * @return true if user selects the OK option
     */
    public boolean askChoice(ViewState request, int defaultChoice) {
        String okOption = request.getOkOption().toString();
        // Same as askConfirmation, but with a different second label and a default index passed by
        // the caller instead of taken from the request.
        Object answer = Dialogs.showOptions(request.getDialogParent(), request.getPanelName(), request.getMessage(), new String[]{okOption, strings[0]}, defaultChoice, null);
        return answer.equals(okOption);
    }

    public CommissioningModel getSettings() {
        return settings;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onActivated() {
    }

    /**
     * Model events are ignored here; subclasses may override to react.
     */
    public void handleEvent(ModelEvent evt, Object arg) {

    }

    public InfoTipIcon createInfoTip(final InfoTipPage infoTip) {
        final InfoTipIcon infoTipIcon = new InfoTipIcon();
        infoTipIcon.setIcon(Icons.getInfoIcon());
        // The icon is made focusable, and its tip content is the given page.
        infoTipIcon.setFocusable(true);
        infoTipIcon.getTip().setTipContent(infoTip);
        return infoTipIcon;
    }

    protected void localize(){

        // The localizer is chosen by a name taken from the strings table, and this view's bundle
        // is applied to the whole component tree through the Swing adapter.
        Localizer localizer = LocalizerFactory.getLocalizer(strings[1]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizerAdapter(this));
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        // All three document callbacks go to updateValidState and are final, so subclasses cannot
        // change this routing.
        updateValidState(e);
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        updateValidState(e);
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        updateValidState(e);
    }

    /**
     * Shared by this class and CellSelectionCheckBox. At zero, their loops run over every element;
     * when nonzero, they stop after the first.
     */
    public static int breakFlag;
    /**
     * Four-entry table, filled once by the static initializer below.
     */
    private static final String[] strings;

    static {
        // Entries are filled in the order 0, 1, 2, 3. The first pass runs with step -1 and takes
        // the default branch; each case then sets the next index and step, and step 2 stores the
        // last entry and publishes the array.
        String[] values = new String[4];
        String[] target = values;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int decoded;
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with a key chosen by its position modulo 5, so
                        // the key sequence repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 60;
                                break;
                            case 1:
                                key = 43;
                                break;
                            case 2:
                                key = 68;
                                break;
                            case 3:
                                key = 67;
                                break;
                            default:
                                key = 23;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    decoded = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = values;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = values;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            strings = values;
                            break decode;
                        default:
                            target[index] = value;
                            target = values;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                decoded = 0;
            }
        }
    }
}
