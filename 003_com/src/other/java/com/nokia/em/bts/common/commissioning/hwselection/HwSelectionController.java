/*
 * Coordinates the hardware-selection screen. It holds the config model, the selection model, a
 * caller-supplied state list and a SiteXml read from a classpath resource whose path comes from
 * the message bundle. The panel is created lazily through getPanel or getView and registered as
 * the MVC view. applyState swaps in the config, model and XML from a saved state and redraws the
 * panel; dispose releases the panel. Both use the panel field directly, so getPanel or getView
 * must have run first.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.ConfigModel;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HwSelectionController extends AbstractMvcController {
    private ConfigModel config;
    protected HWSelectionModel selectionModel;
    private MessageBundle messages;
    private SiteXml xmlDocument;
    protected HWSelectionPanel panel;
    private List<HwSelectionState> items;

    /**
     * Runs in order: fetch the message bundle, look up the resource path in it, open the resource,
     * parse it into SiteXml, then close the stream.
     */
    public HwSelectionController(ConfigModel config, HWSelectionModel selectionModel, List<HwSelectionState> items) {
        this.selectionModel = selectionModel;
        this.config = config;
        this.items = items;

        messages = TranslatorFactory.getInstance().getBundle();

        // The resource name is resolved relative to the SiteXml class, so a relative path is
        // looked up in that class's package.
        InputStream descXml = SiteXml.class
                .getResourceAsStream(messages.getString(resourcePath));

        // The stream is closed right after this, so SiteXml must finish reading it inside its
        // constructor.
        xmlDocument = new SiteXml(descXml);

        // A failure to close is only printed; construction still succeeds.
        try {
            descXml.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HwSelectionController(ConfigModel config, HWSelectionModel selectionModel) {
        // Starts with an empty, mutable state list of its own.
        this(config, selectionModel, new ArrayList<HwSelectionState>());
    }

    public ConfigModel getConfig() {
        return config;
    }

    public List<HwSelectionState> getItems() {
        // Returns the held list itself, so callers see and change the same instance.
        return items;
    }

    public HWSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public HWSelectionPanel getPanel() {
        // Builds the panel once and registers it as the view; later calls reuse it until dispose
        // clears the field.
        if (panel == null) {
            panel = new HWSelectionPanel(this);
            setView(panel);
        }

        return panel;
    }

    public SiteXml getXmlDocument() {
        return xmlDocument;
    }

    /**
     * Replaces config, selection model and XML document together but leaves the items list
     * untouched. The panel then rebuilds its content, re-lays out and repaints, in that order.
     */
    public void applyState(HwSelectionState state) {
        this.config = state.getConfig();
        this.selectionModel = state.getSelectionModel();
        this.xmlDocument = state.getXmlDocument();

        panel.refresh();
        panel.revalidate();
        panel.repaint();
    }

    @Override
    protected void dispose() {
        // The parent's disposal runs before the panel's cabinet is released. Clearing the field
        // means a later getPanel builds a fresh panel.
        super.dispose();

        panel.releaseCabinet();
        panel = null;
    }

    @Override
    public MvcView getView() {
        return getPanel();
    }

    /**
     * Decoded once at class load; the result is a message-bundle key, not the resource path
     * itself.
     */
    private static final String resourcePath = decode("");

    // Removes the positional XOR mask from a stored string.
    private static String decode(String encoded) {
        // Same positional scheme as the other decoders, with its own five masks, chosen by
        // position mod 5.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 117;
                break;

            case 1:
                mask = 94;
                break;

            case 2:
                mask = 97;
                break;

            case 3:
                mask = 125;
                break;

            default:
                mask = 33;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
