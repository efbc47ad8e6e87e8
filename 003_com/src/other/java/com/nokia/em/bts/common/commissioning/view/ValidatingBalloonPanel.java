package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LoopFlags;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.TipBuilder;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.infotip.InfoTipLabel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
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
 * Panel to display data and validate the user input.
 * Displays a balloon if a certain validation fails.
 * 
 */
public abstract class ValidatingBalloonPanel extends SwingView
                                        implements DocumentListener {

    private static Logger logger = Logger.getLogger(ValidatingBalloonPanel.class);
    
    protected MessageBundle localizer = TranslatorFactory.getInstance()
            .getBundle(getClass());
    private String message;
    
    private final Map<String, Balloon> balloons;
    private final CommissioningModel5 model;

    public static int singleFlag;
    
    public ValidatingBalloonPanel(final MvcContext mvcContext, 
                                       final CommissioningModel5 model) {
        super(mvcContext);
        this.model = model;
        this.message = "";
        setLayout(new BorderLayout());
        balloons = new LinkedHashMap<String, Balloon>();
    }
    
    /**
     * Sets the message of this page.
     * @param message the message of this page
     */
    protected void setMessage(final String message) {
        this.message = message;
    }
    
    /**
     * Gets the message of this page.
     * @return the message of this page
     */
    public String getMessage() {
        return message;
    }       
    
    /**
     * Clears the content of the page.
     */
    public abstract void clearContent();
    
    /**
     * Commits the content of the page.
     */
    public abstract void commitContent();
    
    /**
     * Loads the content of the page.
     */
    public abstract void loadContent();
    
    /**
     * Gets the tip of this page.
     * 
     * @return the tip that should be displayed
     */
    public abstract EventSink2 getTipInfo();

    /**
     * Called when the content has changed and the controller should be notified
     * 
     * @param event the source of the notification
     */
    protected void onDocumentChanged(final DocumentEvent event) {
        ((LoopFlags) getController()).setPageComplete(hasText(event.getDocument())
                && isEntryValid());
    }
    
    /**
     * Checks if the given document contains some text
     * 
     * @param document the entities document
     * @return true if any text entry is available
     */
    public boolean hasText(final Document document) {
        try {
            final String content = document.getText(document
                    .getStartPosition().getOffset(), document.getEndPosition()
                    .getOffset());
            return (content != null) && (content.trim().length() > 0);

        } catch (BadLocationException e) {
            // the text could not be read, treat it as empty
        }
        
        return false;
    }

    /**
     * Validates if an entry is valid.
     * 
     * @return true if the entry is valid
     */
    protected boolean isEntryValid() {
        return true;
    }
    
    /**
     * Displays a balloon on a given component. Component must be in GUI already.
     * 
     * @param component a JComponent (JList, JComboBox) can also be for example a button
     * @param sink EventSink2 (displays a warning balloon or a normal balloon )
     * @return true
     */
    public boolean showBalloon(final JComponent component,
            final EventSink2 sink) {
        boolean displayed = true;
        
        removeHiddenBalloons();
        
        if (hasBalloons()) {
            // Balloons are present, so hide them
            hideAllBalloons();
        }

        // Variable used to hold the created balloon
        Balloon balloon = null;

        // Special handling to display the balloon always correct on tables
        if (component instanceof JTable) {
            
            // Get cast from component
            final JTable tbl = (JTable) component;
            
            // get the selected row and column of the model table
            final int row = tbl.getSelectedRow();
            final int col = tbl.getSelectedColumn();
            
            // sink should be responsible where to display the
            // balloon on the table by using the row and col tuple
            // returned by getLocationOffset from the sink.
            if ((sink.getLocationOffset() == null) && (row > -1) && (col > -1)) {
                component.scrollRectToVisible(tbl.getCellRect(row,
                        col, true));

                balloon = new Balloon(tbl,
                        // show balloon on the selected cell
                        row, col,
                        ((UserInterface) PoseidonRuntime.getInstance().loadComponent(
                                UserInterface.class)).getFrame(),
                        sink.getDetails(), sink.getMessage(), sink.isWarning() 
                        ? 1 : 0, 
                                sink.getStyle());
            } else if (sink.getLocationOffset() != null) {
                final int rowOf = sink.getLocationOffset()[0];
                final int colOf = sink.getLocationOffset()[1];
                
                component.scrollRectToVisible(tbl.getCellRect(rowOf, 
                        colOf, true));
                
                balloon = new Balloon(tbl,
                        // show balloon on the selected cell
                        rowOf, colOf,
                        ((UserInterface) PoseidonRuntime.getInstance().loadComponent(
                                UserInterface.class)).getFrame(), 
                        sink.getDetails(), sink.getMessage(), 
                        sink.isWarning() ? 1 : 0, 
                                sink.getStyle());
            }

        //Special handling to display the balloon always correct on list
        } else if (component instanceof JList) {
            final JList list = (JList) component;
            final int selectedIndex = 
                list.getSelectedIndex();
            
            int result = selectedIndex;
            if (sink.getLocationOffset() != null) {
                final int x = sink.getLocationOffset()[0];
                final int y = sink.getLocationOffset()[1];
                result = list.locationToIndex(new Point(x, y));
            }

            balloon = new Balloon(list, result, ((UserInterface) PoseidonRuntime
                    .getInstance().loadComponent(UserInterface.class)).getFrame(),
                    sink.getDetails(), sink.getMessage(), 
                    sink.isWarning() ? 1 : 0, sink.getStyle());
        } else {
            balloon = new Balloon(
                component,
                ((UserInterface) PoseidonRuntime.getInstance().loadComponent(UserInterface.class)).getFrame(),
                sink.getDetails(), sink.getMessage(),
                sink.isWarning() ? 1 : 0, sink.getStyle());
            
            /* If the sink defines a location offset, 
                it is used as the new location.*/
            if (sink.getLocationOffset() != null) {
                balloon.setLocationOffset(sink.getLocationOffset()[0], sink.getLocationOffset()[1]);
                
                // Check bounds
                balloon.checkBounds(component);
            }
        }
        
        if (balloon != null) {
            
            balloon.display(true);
            balloons.put(sink.getMessage(), balloon);
            if (ValidatingBalloonPanel.singleFlag == 0) {
                return displayed;
            }
        }

        // No balloon could be created
        logger.warn(strings[2]);
        
        return displayed;
    }
    
    /**
     * Check to see if this component has an associated balloon.
     * 
     * @param key the balloon identifier
     * @return true if component is associated with a balloon, or false if not
     */
    public boolean hasBalloon(final String key) {
        return (balloons.get(key) != null);
    }
    
    /**
     * Hides all balloons.
     */
    public void hideAllBalloons() {
        for (Balloon balloon : balloons.values()) {
            balloon.hideBalloon();
            if (ValidatingBalloonPanel.singleFlag != 0) {
                break;
            }
        }
        
        balloons.clear();
    }
    
    /**
     * Hides the balloon with the given key and forgets all balloons.
     * @param key the balloon identifier
     */
    public void hideBalloon(final String key) {
        final Balloon balloon = balloons.get(key);
        if (balloon != null) {
            balloon.hideBalloon();
            balloons.clear();
        }
    }    
    
    /**
     * Hides the balloon with the given key if it also has the given message.
     * @param key the balloon identifier
     * @param msg the message to check
     */
    public void hideBalloonFor(final String key, final String msg) {
        final Balloon balloon = balloons.get(key);
        if (balloon != null && balloon.getMessage().equalsIgnoreCase(msg)) {
            balloon.hideBalloon();
            balloons.clear();
        }
    }    
   
    /**
     * Checks to see if there are balloons.
     * 
     * @return true if there are any, false if not
     */
    public boolean hasBalloons() {
        return (balloons.size() > 0);
    }
    
    /**
     * Checks to see if any balloon is visible.
     * 
     * @return true if there is any, false if not
     */
    public boolean isAnyBalloonVisible() {
        for (String key : new HashSet<String>(balloons.keySet())) {
            if (balloons.get(key).isVisible()) {
                return true;
            }
            if (ValidatingBalloonPanel.singleFlag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Hides the balloons of the given component.
     * @param component JComponent to hide balloons for
     */
    protected void hideBalloonsFor(final JComponent component) {
        for (Balloon balloon : new ArrayList<Balloon>(balloons.values())) {
            if (balloon.getTargetComponent() == component) {
                balloon.hideBalloon();
                balloons.clear();
            }
            
            if (ValidatingBalloonPanel.singleFlag != 0) {
                break;
            }
        }
    }    
    

    /**
     * removes hidden balloons from list of balloons
     */
    public void removeHiddenBalloons() {
        for (String key : new HashSet<String>(balloons.keySet())) {
            if (!balloons.get(key).isVisible()) {
                balloons.remove(key);
            }
            
            if (ValidatingBalloonPanel.singleFlag != 0) {
                break;
            }
        }
    }    
    
    /**
     * Displays a general error dialog with given title, message and optional details
     * @param eventSink the source event sink for the message
     */
    public void showError(final EventSink2 eventSink) {
        Dialogs.showError(eventSink.getTitle(), eventSink.getMessage(), eventSink
                        .getDetails(), null);
    }
    
    /**
     * Displays a general info dialog with given title, message and optional details
     * @param eventSink the source event sink for the message
     */
    public void showInfo(final EventSink2 eventSink) {
        Dialogs.createInfoDialog(eventSink.getTitle(), eventSink.getMessage(),
                        eventSink.getDetails(), null).setVisible(true);
        
    }

    /**
     * Display dialog to user, title, message and details are taken from event.
     * see EventSink2
     * 
     * @param event to display
     * @return true if ok button was selected, false if any other option was selected
     */
    public boolean askUser(final EventSink2 event) {
        final String ok = event.getOkOption().toString();
        
        final String button = Dialogs.showOptionDialog(event.getTitle(),
                event.getMessage(), event.getDetails(), new String[] { ok, strings[0] },
                event.getTimeout(), null);
        
        if (button.equals(ok)) {
            return true;
        }
        
        return false;
    }
        
    /**
     * Display dialog to user, title, message and details are taken from event.
     * see EventSink2
     * 
     * @param event to display
     * @param timeoutInMillis the timeout of the dialog
     * @return true if ok button was selected, false if any other option was selected
     */
    public boolean askWithTimeout(final EventSink2 event, 
                                       final int timeoutInMillis) {
        final String ok = event.getOkOption().toString();
        
        final String button = Dialogs.showOptionDialog(event.getTitle(),
                event.getMessage(), event.getDetails(), new String[] { ok, strings[1] },
                 timeoutInMillis , null);
        
        if (button.equals(ok)) {
            return true;
        }
        
        return false;
    }
    /**
     * Provides access to the model.
     *  
     * @return the commissioning model
     */
    public CommissioningModel5 getModel() {
        return model;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void insertUpdate(final DocumentEvent event) {
        onDocumentChanged(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removeUpdate(final DocumentEvent event) {
        onDocumentChanged(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void changedUpdate(final DocumentEvent event) {
        onDocumentChanged(event);
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onInitialized() {
    }
    
    /**
     * Creates an info tip showing the content of the given builder.
     * 
     * @param builder the builder instance for a tip builder
     * @return the created info tip
     */
    public InfoTipLabel
            createInfoTip(final TipBuilder builder) {
        final InfoTipLabel tip = new InfoTipLabel();
        tip.setIcon(IconFactory.getInfoIcon());
        tip.setFocusable(true);
        
        tip.getTip().setTipContent(builder);
        
        return tip;
    }
    
    /**
     * Sets up the localizer that is used by the page.
     */
    protected void setupLocalizer() {
        final Localizer localizer = LocalizerFactory
                .createLocalizer(strings[3]);
        localizer.setResourceBundle(this.localizer);
        localizer.localize(new ContainerLocalizer(this));
    }
    
    private static final String[] strings;

    // Decodes the XOR-encoded string table
    static {
        final String[] encoded = { "", "", "", "" };
        final int[] key = { 126, 19, 36, 56, 83 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
