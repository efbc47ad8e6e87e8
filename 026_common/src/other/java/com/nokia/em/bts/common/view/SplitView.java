/*
 * Builds a Swing view around a vertical split whose top holds a header above a horizontal split of
 * two scroll panes, and whose bottom holds the shared info panel. switchView rebuilds this layout
 * for the hardware view, or swaps the vendor view into the top slot for the vendor view.
 * DividerListener records the vertical divider position separately for each view type, and each
 * switch restores the stored position. loadDividerDefaults seeds both dividers from session
 * settings once, and saveDividerLocations writes positions back. During each switch the listener
 * is detached while the code moves the divider itself, then reattached.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.core.SettingsRegistry;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected2;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.gui.common.ComponentRegistry;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.util.Settings;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.SiteManagerState;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.SpacedLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SplitView
extends BaseView {
    /**
     * Makes loadDividerDefaults read settings on the first call only, so later switches do not
     * reset positions the user has moved.
     */
    private boolean defaultsLoaded = false;
    /**
     * A single instance is kept so that the same object can be removed and re-added; a fresh
     * instance would not match the one already attached.
     */
    private final PropertyChangeListener dividerListener = new DividerListener();
    /**
     * Last vertical divider position seen in the hardware view, with 0 meaning none recorded yet.
     * It is filled by DividerListener, or from the live divider on the first vendor switch, and it
     * is what gets persisted.
     */
    private int hwDividerLocation = 0;
    /**
     * Vertical divider position for the vendor view. While it is 0 or less, switchView pushes the
     * divider to the bottom edge instead of using it. It is never persisted.
     */
    private int vendorDividerLocation = 0;
    /**
     * Safe to read here, because the static initializer fills the table before any instance field
     * is initialised.
     */
    private final String title = strings[13];
    private static final String[] strings;

    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Every entry goes through the same five-mask cycle. The rest of the class refers to these
        // texts only by index, so entries must keep their positions.
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i], 45, 37, 11, 33, 59);
        }
        strings = decoded;
    }

    /*
     * Reverses the XOR masking of a string table entry; the mask cycles over five values.
     */
    static String decode(String value, int mask0, int mask1, int mask2, int mask3, int mask4) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask is picked by position modulo 5; for example, index 7 gives 7 % 5 = 2 and
            // uses mask2, and index 10 wraps to mask0.
            switch (i % 5) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded texts share one object.
        return new String(chars).intern();
    }

    public SplitView(ModuleBTSFactoryConnected2 factory) {
        super(factory);
        int counter = BaseView.flowCounter;
        // The header must exist before it is added to the top panel below.
        this.header = this.createHeader();
        JPanel top = new JPanel(new BorderLayout());
        try {
            top.add(this.header, strings[10]);
            top.add(this.horizontalSplit, strings[9]);
            // Only the top of the vertical split is set here; buildLayout fills the bottom later.
            this.verticalSplit.setTopComponent(top);
            this.getContainer().add(this.verticalSplit, strings[12]);
            this.logger.debug(new StringBuilder().append(strings[11]).append(this.toString()).toString());
            if (DialogView.flowCounter != 0) {
                BaseView.flowCounter = counter + 1;
            }
            return;
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Fills the left pane with a title panel and the right pane with a heading plus version text,
     * then puts the info panel at the bottom. The divider listener is attached last, after all
     * components are in place.
     */
    @Override
    public void buildLayout() {
        this.leftScroll.setViewportView(this.createHeaderPanel());
        String versionMessage = this.buildVersionMessage();
        JPanel rightPanel = this.createInfoPanel(versionMessage);
        this.rightScroll.setViewportView(rightPanel);
        this.horizontalSplit.setLeftComponent(this.leftScroll);
        this.horizontalSplit.setRightComponent(this.rightScroll);
        this.setBottomView(this.getPanels().getInfoPanel());
        this.verticalSplit.addPropertyChangeListener(this.dividerListener);
    }

    /**
     * Two shapes of result. When only ignored names exist, one message is formatted with a runtime
     * value as its first argument; MessageFormat rules apply to the pattern, so single quotes
     * quote text. Otherwise the text is assembled as a prefix message, a system property, the
     * visible names in list order (each preceded by a fixed text and followed by another
     * property), then a closing property and message. An empty name list yields only the opening
     * and closing parts.
     */
    private String buildVersionMessage() {
        int counter = BaseView.flowCounter;
        try {
            if (SettingsRegistry.hasOnlyIgnoredNames()) {
                return MessageFormat.format(Messages.get(strings[20]), new Object[]{PoseidonRuntime.getInstance().getValue(strings[23])});
            }
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
        List<String> names = SettingsRegistry.getVisibleNames();
        StringBuilder builder = new StringBuilder();
        builder.append(Messages.get(strings[26]));
        builder.append(System.getProperty(strings[25]));
        Iterator<String> it = names.iterator();
        while (it.hasNext()) {
            String name = it.next();
            builder.append(strings[27]);
            builder.append(name);
            builder.append(System.getProperty(strings[22]));
            if (counter != 0) break;
        }
        builder.append(System.getProperty(strings[24]));
        builder.append(Messages.get(strings[21]));
        return builder.toString();
    }

    private JPanel createHeaderPanel() {
        JPanel headerPanel = new JPanel(new BorderLayout());
        TextLabel titleLabel = new TextLabel(Messages.get(strings[15]));
        // Insets are 12 pixels at the top and left and none at the bottom and right. With no
        // constraint, BorderLayout places the label in its center.
        titleLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        titleLabel.setVerticalAlignment(1);
        headerPanel.add(titleLabel);
        return headerPanel;
    }

    private JPanel createInfoPanel(String versionMessage) {
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new SpacedLayout(4, 12, 12, 12));
        String labelText = Messages.get(strings[0]);
        TextLabel titleLabel = new TextLabel(labelText);
        titleLabel.setLabelType(LabelTypes.HEADING);
        // Add order sets the display order: the heading comes first, then the version text.
        infoPanel.add(titleLabel);
        TextLabel infoText = new TextLabel(versionMessage);
        infoPanel.add(infoText);
        return infoPanel;
    }

    @Override
    public Component switchView(ViewType type) {
        int counter = BaseView.flowCounter;
        done : {
            try {
                // Runs first, so that setting defaults applies before any stored position is
                // restored; only the first call does any work.
                this.loadDividerDefaults();
                if (type.equals(ViewType.HW_VIEW)) {
                    this.logger.info(strings[5]);
                    this.applyViewType(type);
                    // Detached so that the rebuild below, including the explicit divider move, is
                    // not recorded into hwDividerLocation.
                    this.verticalSplit.removePropertyChangeListener(this.dividerListener);
                    SessionInfo.setBusy(true);
                    this.getContainer().removeAll();
                    // Refills the left pane from the view model only when it is empty, so that
                    // content placed by buildLayout is kept.
                    if (this.leftScroll.getViewport().getView() == null) {
                        SwingView view = (SwingView)this.getViewModel().getView();
                        this.leftScroll.setViewportView(view);
                    }
                    if (this.verticalSplit.getBottomComponent() == null) {
                        this.setBottomView(this.getPanels().getInfoPanel());
                    }
                    // The vendor branch replaces the vertical split's top with the vendor panel,
                    // so the header and horizontal split are rewrapped in a new top panel here.
                    JPanel top = new JPanel(new BorderLayout());
                    top.add(this.header, strings[7]);
                    top.add(this.horizontalSplit, strings[2]);
                    this.verticalSplit.setTopComponent(top);
                    this.getContainer().add(this.verticalSplit, strings[4]);
                    // Re-applies the current horizontal position only when it is positive; a
                    // non-positive value is left for the split to place by default.
                    if (this.horizontalSplit.getDividerLocation() > 0) {
                        this.horizontalSplit.setDividerLocation(this.horizontalSplit.getDividerLocation());
                    }
                    try {
                        // Restores the last recorded hardware position. If nothing has been
                        // recorded yet, this is 0.
                        this.verticalSplit.setDividerLocation(this.hwDividerLocation);
                        this.getContainer().revalidate();
                        this.verticalSplit.addPropertyChangeListener(this.dividerListener);
                        // Gives the info panel a minimum height of 77 plus four look-and-feel
                        // units, which reserves room in hardware view.
                        this.setHeaderHeight(77);
                        // Queued on the event thread so that focus is requested after the
                        // revalidation above has laid out the new components.
                        SwingUtilities.invokeLater(new FocusRequester(this));
                        ComponentRegistry.getInstance().refresh();
                        ComponentRegistry.getInstance().register(this.getPanels().getInfoPanel());
                        ComponentRegistry.getInstance().register(this.getPanels().getDetailPanel());
                        if (counter == 0) break done;
                    }
                    catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
                if (type.equals(ViewType.VENDOR_VIEW)) {
                    this.logger.info(strings[8]);
                    this.applyViewType(type);
                    // Captures the live hardware position only if none is recorded, so that
                    // switching back to the hardware view can restore it.
                    if (this.hwDividerLocation <= 0) {
                        this.hwDividerLocation = this.verticalSplit.getDividerLocation();
                    }
                    this.verticalSplit.removePropertyChangeListener(this.dividerListener);
                    this.logger.info(strings[3]);
                    SessionInfo.setBusy(false);
                    vendorDivider : {
                        if (this.vendorDividerLocation <= 0) {
                            // The proportional overload, where 1.0 puts the divider at the bottom
                            // edge and gives the whole height to the top component.
                            this.verticalSplit.setDividerLocation(1.0);
                            if (counter == 0) break vendorDivider;
                        }
                        this.verticalSplit.setDividerLocation(this.vendorDividerLocation);
                    }
                    MvcView view = ((BTSSMVendorHandler)PoseidonRuntime.getInstance().getService(BTSSMVendorHandler.class)).getSiteMgrCommissionController().getView();
                    // For a vertical JSplitPane, the left component is the top one, so this
                    // replaces the header and horizontal-split panel. The cast throws
                    // ClassCastException if the view is not a JPanel.
                    this.verticalSplit.setLeftComponent((JPanel)view);
                    this.setBottomView(this.getPanels().getInfoPanel());
                    this.verticalSplit.revalidate();
                    this.getContainer().revalidate();
                    this.verticalSplit.addPropertyChangeListener(this.dividerListener);
                    this.logger.info(strings[1]);
                    // A height of 0 is passed through unchanged, so the info panel's minimum
                    // height drops to 0.
                    this.setHeaderHeight(0);
                    SessionInfo.navigate(strings[6], null, false);
                }
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
        }
        return this.getContainer();
    }

    @Override
    public void loadDividerDefaults() {
        try {
            if (this.defaultsLoaded) {
                return;
            }
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
        Settings settings = SessionInfo.getSettings();
        try {
            // The fallbacks are 480 for the vertical divider and 470 for the horizontal one when
            // settings hold no value. A rejected value is logged, and the flag is still set, so
            // the read is not retried.
            this.verticalSplit.setDividerLocation(settings.getInt(strings[19], 480));
            this.horizontalSplit.setDividerLocation(settings.getInt(strings[18], 470));
        }
        catch (IllegalArgumentException e) {
            this.logger.error(e);
        }
        this.defaultsLoaded = true;
    }

    public void setRightView(SwingView rightView) {
        this.horizontalSplit.setRightComponent(rightView);
    }

    public void setBottomView(Component bottomView) {
        this.verticalSplit.setBottomComponent(bottomView);
    }

    @Override
    public void saveDividerLocations(Settings settings) {
        try {
            // With null settings nothing is written.
            if (settings == null) {
                return;
            }
            // The horizontal position is saved live, while the vertical one saved below is the
            // recorded hardware position, not the current divider, so a vendor-view position is
            // never stored.
            if (this.horizontalSplit != null) {
                int loc = this.horizontalSplit.getDividerLocation();
                settings.putInt(strings[17], loc);
            }
        }
        catch (IllegalArgumentException exc) {
            throw exc;
        }
        settings.putInt(strings[16], this.hwDividerLocation);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void bindTo(Object model, ViewContext context) {
        super.bindTo(model, context);
    }

    @Override
    public void detachListener() {
        try {
            // Removing a listener that is not attached is ignored by Component, so calling this
            // more than once is harmless.
            if (null != this.verticalSplit) {
                this.verticalSplit.removePropertyChangeListener(this.dividerListener);
                this.logger.info(strings[14]);
            }
            return;
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private void setHeaderHeight(int height) {
        int minHeight = height;
        if (minHeight > 0) {
            // Only positive heights get padding; for example, 77 with a 5-pixel unit gives 77 + 20
            // = 97. Zero and negative values pass unchanged. The width stays at the panel's
            // preferred width.
            minHeight = height + 4 * LafMetrics.getUnit();
        }
        this.getPanels().getInfoPanel().setMinimumSize(new Dimension((int)this.getPanels().getInfoPanel().getPreferredSize().getWidth(), minHeight));
    }

    public void changeState(StateEvent event) {
        // Only Site Manager state payloads trigger navigation; all other events are ignored.
        if (event.getPayload() instanceof SiteManagerState) {
            ((SemUI)PoseidonRuntime.getInstance().getService(SemUI.class)).invokeNavigationItem(strings[28]);
        }
    }

    /**
     * Receives every property change of the vertical split and records the divider position into
     * the field that matches the current view type.
     */
    private class DividerListener
    implements PropertyChangeListener {
        private static final String[] strings;

        static {
            String[] encoded = new String[]{"", "", ""};
            String[] decoded = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                decoded[i] = SplitView.decode(encoded[i], 79, 127, 107, 3, 97);
            }
            strings = decoded;
        }

        private DividerListener() {
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Filters on a single property name; all other property changes are ignored.
            if (strings[2].equals(e.getPropertyName())) {
                // For a vertical split, the right component is the bottom one, so nothing is
                // recorded while the bottom slot is empty.
                if (SplitView.this.verticalSplit.getRightComponent() == null) {
                    return;
                }
                if (ViewType.HW_VIEW.equals(SplitView.this.getCurrentViewType())) {
                    SplitView.this.hwDividerLocation = SplitView.this.verticalSplit.getDividerLocation();
                    SplitView.this.logger.info(new StringBuilder().append(strings[0]).append(SplitView.this.hwDividerLocation).toString());
                    if (BaseView.flowCounter == 0) return;
                }
                // View types other than hardware and vendor leave both stored positions untouched.
                if (ViewType.VENDOR_VIEW.equals(SplitView.this.getCurrentViewType())) {
                    SplitView.this.vendorDividerLocation = SplitView.this.verticalSplit.getDividerLocation();
                    SplitView.this.logger.info(new StringBuilder().append(strings[1]).append(SplitView.this.vendorDividerLocation).toString());
                }
            }
        }
    }

}
