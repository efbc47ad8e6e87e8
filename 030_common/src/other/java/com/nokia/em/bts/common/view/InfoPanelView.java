/*
 * Shows an information view with a left pane of formatted text and a right pane holding a header
 * label and a version label, placed in split panes with a details panel below them. The view
 * listens for property changes on the UserInterface service from construction until dispose, and
 * refreshes its updater when one property turns true. buildView has to run on the Swing event
 * thread; called from any other thread, it passes itself to that thread through BuildRunner and
 * waits. Message ids, property keys and layout constraints all come from decodedStrings, which is
 * filled once when the class loads.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.factory.BaseBTSFactory;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.EventFilter;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.PanelLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class InfoPanelView extends View implements PropertyChangeListener {
    /**
     * Label showing the version information.
     */
    private final FormLabel infoLabel = new FormLabel();
    
    public InfoPanelView(BaseBTSFactory factory) {
        // The view is created with a null first argument and only the factory.
        super(null, factory);
        final UserInterface uishem = (UserInterface) PoseidonRuntime.getInstance().getService(
                UserInterface.class);
        // Registers for UserInterface property changes; dispose removes the listener again, so
        // each view must be disposed to stop receiving events.
        uishem.addPropertyChangeListener(this);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void buildView() {
        final Runnable buildRunner = new BuildRunner(this);
        try {
            // On the event thread the build runs inline. Anywhere else, invokeAndWait runs
            // BuildRunner, which calls buildView again on the event thread and so takes this
            // branch.
            if (SwingUtilities.isEventDispatchThread()) {
                // Components must exist before the header and panes are created and filled.
                initComponents();
            	header = createHeader();
                updateLeftPane();
                updateRightPane();
                getContainer().add(header, decodedStrings[1]);
                // Both panes are filled before contentSplit goes into the top of mainSplit, so it
                // arrives complete.
                mainSplit.setTopComponent(contentSplit);
                getContainer().add(mainSplit, decodedStrings[2]);
                mainSplit.setBottomComponent(getDetailsPanel().getComponent());
            } else {
                // Blocks the calling thread until the build finishes; a failure inside it or an
                // interrupt while waiting is caught below and logged, not rethrown.
                SwingUtilities.invokeAndWait(buildRunner);
            }
        } catch (InvocationTargetException e) {
            view.error(decodedStrings[0] + e.getMessage()); //$NON-NLS-1$
        } catch (InterruptedException e) {
            view.error(decodedStrings[0] + e.getMessage()); //$NON-NLS-1$
        }
    }
    
    /**
     * Create JPanel with the title label and the version information label
     * 
     * @return Component the component with labels inside
     */
    protected Component createInfoPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new PanelLayout(4,
                        12, 12, 12));
        // The header label's text comes from the message bundle.
        final String productionDateText = ViewMessages.getString(decodedStrings[12]); //$NON-NLS-1$

        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        // Fills a bundle pattern with six arguments: four runtime properties, then the release and
        // build versions.
        final String infoText = MessageFormat.format(ViewMessages.getString(decodedStrings[16]),
                        runtime.getProperty(decodedStrings[11]), //$NON-NLS-1$
                        runtime.getProperty(decodedStrings[13]), //$NON-NLS-1$
                        runtime.getProperty(decodedStrings[15]), //$NON-NLS-1$
                        runtime.getProperty(decodedStrings[14]), //$NON-NLS-1$
                        getReleaseVersionText(),
                        getBuildVersionText());
        final FormLabel productionDateLabel = new FormLabel(productionDateText);

        try {
        	productionDateLabel.setLabelType(LabelType.HEADER);
            panel.add(productionDateLabel);
            infoLabel.setText(infoText);
            panel.add(infoLabel);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return panel;
    }
    
    /**
     * Get release version from FactoryMode.
     * 
     * @return release version id, or an empty string if not available.
     */
    private String getReleaseVersionText() {
    	final String releaseVersionText = FactoryMode.getVersionInfo().getReleaseVersion();
        // Returning an empty string keeps MessageFormat from printing the word "null" when no
        // release version is known.
        return releaseVersionText != null ? releaseVersionText : "";
    }
    
    /**
     * Get build version from FactoryMode.
     * 
     * @return build version, or an empty string if not available.
     */
    private String getBuildVersionText() {
    	final String buildVersionText = FactoryMode.getVersionInfo().getBuildVersion();
        // Same null handling as the release version, for the build version.
        return buildVersionText != null ? buildVersionText : "";
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateLeftPane() {
    	// A new left pane replaces the one in the scroll pane on each call.
    	this.leftScroll.setViewportView(createLeftPane());
        this.contentSplit.setLeftComponent(this.leftScroll);
    }
    
    /**
     * Fills the right pane with the info panel.
     */
    public void updateRightPane() {
        this.rightScroll.setViewportView(createInfoPanel());
        this.contentSplit.setRightComponent(this.rightScroll);
    }
    
    /**
     * Create JPanel with a top aligned label showing a formatted text
     * message.
     * 
     * @return JPanel component
     */
    protected JPanel createLeftPane() {
        final JPanel informationPanel = new JPanel(new BorderLayout());

        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        // Both runtime properties must be present, since toString is called on each result.
        final FormLabel disclaimerLabel = new FormLabel(
                MessageFormat.format(ViewMessages.getString(decodedStrings[10]), //$NON-NLS-1$
                        runtime.getProperty(decodedStrings[9]).toString(), //$NON-NLS-1$
                        runtime.getProperty(decodedStrings[8]).toString())); //$NON-NLS-1$
        // Empty border of 12 on the top and left sides and 0 on the bottom and right.
        disclaimerLabel.setBorder(BorderFactory.createEmptyBorder(12
                , 12, 0, 0));
        // Keeps the text at the top of the panel.
        disclaimerLabel.setVerticalAlignment(SwingConstants.TOP);
        informationPanel.add(disclaimerLabel);
        return informationPanel;
    }
    
    /**
     * Stores location of dividers
     * 
     * @param propertyStore propertystore
     */
    @Override
    public void saveLayout(EventFilter propertyStore) {
        // Saves the current positions of both split dividers under two keys.
        propertyStore.putInt(decodedStrings[7], this.contentSplit.getDividerLocation());
        propertyStore.putInt(decodedStrings[6], this.mainSplit.getDividerLocation());
    }
    
    /**
     * Set the dividers positions from previous save
     */
    
    @Override
    public void restoreLayout() {
        final EventFilter tempStore = FactoryMode.getPreferences();
        try {
            // Reads mainSplit's position with 480 as the second argument to getInt and
            // contentSplit's with 470. An IllegalArgumentException from this block is logged and
            // the remaining dividers keep their current positions.
            this.mainSplit.setDividerLocation(tempStore.getInt(decodedStrings[4],
                            480));
            this.contentSplit.setDividerLocation(tempStore.getInt(decodedStrings[5],
                            470));
        } catch (IllegalArgumentException e) {
            view.error(e);
        }
    }
    
    /**
     * Returns the container of this view for any item.
     * 
     * @param item Item to be shown
     * @return awt Component returned component
     */
    @Override
    public Component getPanel(PropertyItem item) {
        // Every item maps to the same container, because the view holds one fixed page.
        return getContainer();
    }
    
    /**
     * @param propertyChangeEvent propertyChangeEvent
     * @see java.beans.PropertyChangeListener#propertyChange(
     *              java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        try {
            // A null property name returns early, before equals is called on it.
            if (propertyChangeEvent.getPropertyName() == null) {
                return;
            }
            try {
                if (propertyChangeEvent.getPropertyName().equals(decodedStrings[3])) { //$NON-NLS-1$
                    try {
                        // Boolean.TRUE.equals also handles a null new value. A refresh happens
                        // only when the named property changes to true and an updater is set.
                        if (Boolean.TRUE.equals(
                                        propertyChangeEvent.getNewValue())) {
                            if (updater != null) {
                                updater.refresh();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        // The parent's cleanup runs first, then the listener added in the constructor is removed.
        super.dispose();
        final UserInterface uishem = (UserInterface)
                    PoseidonRuntime.getInstance().getService(UserInterface.class);
        uishem.removePropertyChangeListener(this);
    }
    
    @Override
    protected boolean isCollapsible() {
        // This view cannot be collapsed.
        return false;
    }
    
    /**
     * Builds the view when run on the event dispatch thread.
     */
    private static final class BuildRunner implements Runnable {
        /**
         * The view whose buildView is run on the event thread.
         */
        private final InfoPanelView infoPanelView;
        
        BuildRunner(InfoPanelView infoPanelView) {
            this.infoPanelView = infoPanelView;
        }
        
        @Override
        public void run() {
            // Runs on the event thread, so buildView takes its inline branch.
            infoPanelView.buildView();
        }
    }
    
    private static final String[] decodedStrings;
    
    static {
        // Holds 17 entries, matching indices 0 to 16 as used above; each entry is decoded once, in
        // order, into decodedStrings.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        final String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        decodedStrings = strings;
    }
    
    /**
     * Decodes an obfuscated literal by XOR-ing each character with a
     * rotating key.
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            // Chooses the key from the character's position modulo 5, so the keys repeat every
            // five characters; position 7, for example, gives 7 % 5 = 2 and key 117.
            switch (index % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 49;
                    break;
            }
            // XOR with the same key reverses itself, so the same pass both encodes and decodes a
            // character.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning lets equal results share a single String instance.
        return new String(chars).intern();
    }
}
