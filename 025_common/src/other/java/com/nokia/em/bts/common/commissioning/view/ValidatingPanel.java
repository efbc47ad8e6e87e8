/*
 * A base Swing view for commissioning pages that reports text input and shows balloon tips. As a
 * DocumentListener, it sends all three document events to onDocumentChanged, which tells the
 * controller whether input is complete: the document must hold non-blank text and isInputValid
 * must hold. Balloons are kept by message key in insertion order; showBalloon first drops hidden
 * ones and closes the rest, then builds one for a table cell, a list entry or a plain component.
 * Errors, plain dialogs and continue/cancel choices go through DialogUtil, and the static
 * stopAfterFirst flag makes each loop over balloons stop after its first entry.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ConnectionAwareController;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.TipBuilder;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.infotip.InfoTipButton;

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

/*
 * Base panel that tracks document input and shows balloon tips.
 */

public abstract class ValidatingPanel extends SwingView implements DocumentListener {

    private static Logger logger = Logger.getLogger(ValidatingPanel.class);

    /**
     * getClass() gives the runtime subclass, so each concrete panel gets its own translator, which
     * initLocalizer also uses.
     */
    protected Translator resources = TranslatorFactory.getInstance().getTranslator(this.getClass());

    private String text;

    /**
     * A LinkedHashMap keeps balloons in the order they were shown, so the first entry visited
     * under stopAfterFirst is the oldest balloon.
     */
    private final Map<String, Balloon> balloons;
    private final ModuleView model;

    /**
     * This flag is static and public and is read by this class and by HwItemCheckBox, so setting
     * it changes loop behaviour for every panel and check box at once.
     */
    public static boolean stopAfterFirst;
    
    public ValidatingPanel(MvcController controller, ModuleView m) {
	super(controller);
	model = m;
	text = "";
	setLayout(new BorderLayout());
	balloons = new LinkedHashMap<String, Balloon>();
    }

    protected void setText2(String text2) {
	this.text = text2;
    }

    public String getText2() {
	return this.text;
    }

    public abstract void refreshContent();

    public abstract void saveContent();

    public abstract void resetContent();

    public abstract MeasurementProcess createHelpInfo();

    /**
     * The controller must be a ConnectionAwareController, or the cast fails. Input counts as
     * complete only when the document holds non-blank text and isInputValid returns true.
     */
    protected void onDocumentChanged(DocumentEvent e) {
        ((ConnectionAwareController) getController()).setInputComplete(hasText(e
                .getDocument())
                && isInputValid());

    }

    /**
     * Text that is only whitespace counts as empty. A BadLocationException is swallowed and gives
     * false.
     */
    public boolean hasText(Document doc) {
        try {
            String temp = doc.getText(doc.getStartPosition().getOffset(), doc.getEndPosition()
                    .getOffset());
            if (temp != null && temp.trim().length() > 0) {
                return true;
            }

        } catch (BadLocationException e1) {

        }
        return false;
    }

    protected boolean isInputValid() {
        return true;
    }

    /**
     * Both paths shown return true, so callers can't use the result to tell whether a balloon
     * appeared. The warning is logged when no balloon was built or when stopAfterFirst is set.
     */
    public boolean showBalloon(JComponent comp, MeasurementProcess mp) {

        removeHiddenBalloons();
        if (hasBalloons()) {
            hideBalloons();
        }

        Balloon balloon = null;
        // For a table with no location in the message, a balloon appears only if both a row and a
        // column are selected. Otherwise the message's location gives row and column, and the cell
        // is scrolled into view first.
        if (comp instanceof JTable) {
            JTable table = (JTable) comp;
            int row = table.getSelectedRow();
            int col = table.getSelectedColumn();

            if (mp.getLocation() == null && row > -1 && col > -1) {
                comp.scrollRectToVisible(table.getCellRect(row, col, true));
                balloon = new Balloon(table, row, col,
                                       ((UserInterface) PoseidonRuntime.getInstance().getService(
                                               UserInterface.class)).getFrame(), mp.getMessage(),
                                       mp.getKey(), mp.isError() ? 1 : 0, mp.getStyle());
            }
            else if (mp.getLocation() != null) {
                int r = mp.getLocation()[0];
                int c = mp.getLocation()[1];
                comp.scrollRectToVisible(table.getCellRect(r, c, true));
                balloon = new Balloon(table, r, c,
                                       ((UserInterface) PoseidonRuntime.getInstance().getService(
                                               UserInterface.class)).getFrame(), mp.getMessage(),
                                       mp.getKey(), mp.isError() ? 1 : 0, mp.getStyle());
            }

        }
        else if (comp instanceof JList) {
            JList list = (JList) comp;
            int selection = list.getSelectedIndex();    // index of the selected list entry
            
            // For a list, the two location values are taken as x and y pixel coordinates and
            // turned into an entry index. Without a location, the selected index is used, which is
            // -1 when nothing is selected.
            if(mp.getLocation() != null) {
                int r = mp.getLocation()[0];
                int c = mp.getLocation()[1];
                selection = list.locationToIndex(new Point(r, c));
            }
            balloon = new Balloon(list, selection,
                                   ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class))
                                           .getFrame(), mp.getMessage(), mp.getKey(), 
                                   mp.isError() ? 1 : 0, mp.getStyle());
        }
        else {
            balloon = new Balloon(comp, ((UserInterface) PoseidonRuntime.getInstance().getService(
                    UserInterface.class)).getFrame(), mp.getMessage(), mp.getKey(), mp.isError() ? 1
                    : 0, mp.getStyle());
            // For any other component, the location is an offset from the component rather than a
            // cell. updateLocation is then called to reposition the balloon with it.
            if (mp.getLocation() != null) {
                int r = mp.getLocation()[0];
                int c = mp.getLocation()[1];
                balloon.setLocationOffset(r, c);
                balloon.updateLocation(comp);
            }
        }
        // The severity passed to Balloon is 1 for an error and 0 otherwise.
        if (balloon != null) {
            balloon.setDisplayed(true);
            balloons.put(mp.getKey(), balloon);
            if(!stopAfterFirst) {
                return true;
            }
        }
        logger.warn(strings[2]);
        return true;
    }



    public boolean hasBalloon(String key) {
        return balloons.get(key) != null;
    }

    /**
     * With stopAfterFirst set, only the first balloon is closed, but the map is still emptied of
     * all balloons.
     */
    public void hideBalloons() {
        boolean fast = stopAfterFirst;

        for (Balloon balloon : balloons.values()) {
            balloon.close();
            if(fast) {
                break;
            }
        }
        balloons.clear();
    }

    /**
     * Closing the balloon for this key also clears the whole map, so other balloons are no longer
     * tracked.
     */
    public void hideBalloon(String key) {
        Balloon balloon = balloons.get(key);

        if (balloon != null) {
            balloon.close();
            balloons.clear();
        }
    }

    /**
     * The text comparison ignores case, and the balloon's getText must not return null. On a
     * match, the whole map is cleared, as in hideBalloon.
     */
    public void hideBalloonIfMatches(String key, String text) {
        Balloon balloon = balloons.get(key);

        if (balloon != null && balloon.getText().equalsIgnoreCase(text)) {
            balloon.close();
            balloons.clear();
        }
    }

    public boolean hasBalloons() {
        return balloons.size() > 0;
    }

    public boolean isBalloonVisible() {
        boolean fast = stopAfterFirst;

        // Looping over a copy of the keys keeps the check free of concurrent changes to the map.
        for (String key : new HashSet<String>(balloons.keySet())) {
            if (balloons.get(key).isVisible()) {
                return true;
            }
            if(fast) {
                break;
            }
        }
        return false;
    }

    protected void hideBalloonFor(JComponent comp) {
        boolean fast = stopAfterFirst;
        for (Balloon balloon : balloons.values()) {
            if (balloon.getOwnerComponent() == comp) {
                balloon.close();
                balloons.clear();
            }
            if(fast) {
                break;
            }
        }
    }

    public void removeHiddenBalloons() {
        boolean fast = stopAfterFirst;

        // Looping over a copied key set lets entries be removed from the map while the loop runs,
        // without a ConcurrentModificationException.
        for (String key : new HashSet<String>(balloons.keySet())) {
            if (!balloons.get(key).isVisible()) {
                balloons.remove(key);
            }
            if(fast) {
                break;
            }
        }
    }

    public void showError(MeasurementProcess currentMp) {
        DialogUtil.showError(currentMp.getPageId(), currentMp.getKey(),
                currentMp.getMessage(), null);
    }

    public void showDialog(MeasurementProcess mp) {
        DialogUtil.createDialog(mp.getPageId(), mp.getKey(), mp
                .getMessage(), null).setVisible(true);
    }

    /**
     * DialogUtil.showOptions must return a non-null string. Any answer other than the continue
     * option, including strings[0], gives false.
     */
    public boolean confirm(MeasurementProcess mp) {

        String continueString = mp.getContinueOption().toString();
        String clickedString = DialogUtil.showOptions(mp.getPageId(), mp.getKey(),
                mp.getMessage(), new String[] { continueString, strings[0] },
                mp.getDefaultOption(), null);

        if (clickedString.equals(continueString)) {
            return true;
        }
        return false;
    }
    
    /**
     * This works like confirm, but the caller picks the default option and the second choice is
     * strings[3].
     */
    public boolean confirmChoice(MeasurementProcess mp, int defaultOption) {

        String continueString = mp.getContinueOption().toString();
        String clickedString = DialogUtil.showOptions(mp.getPageId(), mp.getKey(),
                mp.getMessage(), new String[] { continueString, strings[3] },
                defaultOption, null);

        if (clickedString.equals(continueString)) {
            return true;
        }
        return false;
    }

    public ModuleView getModel() {
	return model;
    }

    /**
     * All three document callbacks are final, so subclasses change this behaviour through
     * onDocumentChanged and isInputValid instead.
     */
    @Override
    public final void insertUpdate(DocumentEvent e) {
	onDocumentChanged(e);
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
	onDocumentChanged(e);
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
	onDocumentChanged(e);
    }

    public void onShown() {
    }

    public InfoTipButton createInfoTip(TipBuilder tipBuilder) {
        InfoTipButton tipButton = new InfoTipButton();
        tipButton.setIcon(Icons.getInfoIcon());
        tipButton.setFocusable(true);
        tipButton.getTip().setTipContent(tipBuilder);
        return tipButton;
    }

    /**
     * The localizer is given this panel's translator and applied to this container and its child
     * components.
     */
    protected void initLocalizer() {
	Localizer l = LocalizerFactory.getLocalizer(strings[1]);
	l.setResourceBundle(resources);
	l.apply(new SwingContainerLocalizer(this));
    }

    // Strings are kept XOR-encoded and decoded once when the class loads.
    private static final String[] strings;

    static {
        String[] encoded = new String[] { "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Uses the same position-keyed XOR scheme as HwItemCheckBox, with its own five keys, and
     * interns each result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
