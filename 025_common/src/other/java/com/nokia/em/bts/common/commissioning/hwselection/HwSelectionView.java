/*
 * Controller that binds a ConfigSource, an HwSelectionProvider and a snapshot list to a lazily
 * built HwSelectionComponent. The constructor loads a ModuleXmlSource from a class resource whose
 * path is the translated text of a key built at class load. getPanel, and getView through it,
 * creates and registers the view on first use. applySnapshot swaps the config source, provider and
 * XML source and refreshes that view, and dispose releases it. Both dereference view, so getPanel
 * or getView must have run before either is called.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.ModuleXmlSource;
import com.nokia.em.bts.coreasset.configuration.ConfigSource;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for the hardware selection panel and its provider.
 * 
 */
public class HwSelectionView extends MvcController {

    /**
     * Protected so subclasses can read or replace the provider and view directly.
     */
    protected HwSelectionProvider provider;
    protected HwSelectionComponent view;

    private ConfigSource configSource;
    private Translator translator;
    private ModuleXmlSource xmlSource;
    /**
     * Held by reference; the two-argument constructor supplies a new empty ArrayList.
     */
    private List<HwSelectionSnapshot> snapshots;
    private static final String encodedString;
    static {
        // XOR-decodes the resource key with a repeating five-value key
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final char ch = chars[i];
            final int off;
            // Same position-modulo-5 XOR scheme as elsewhere, with its own five values.
            switch (i % 5) {
            case 0:
                off = 36;
                break;
            case 1:
                off = 118;
                break;
            case 2:
                off = 121;
                break;
            case 3:
                off = 36;
                break;
            default:
                off = 72;
                break;
            }
            chars[i] = (char) (ch ^ off);
        }
        encodedString = new String(chars).intern();
    }

    /**
     * Creates the controller with its model, provider and snapshots.
     * 
     * @param model
     * @param provider
     * @param snapshots
     */
    public HwSelectionView(final ConfigSource model, final HwSelectionProvider provider,
            final List<HwSelectionSnapshot> snapshots) {
        this.provider = provider;
        this.configSource = model;
        this.snapshots = snapshots;
        translator = TranslatorFactory.getInstance().getTranslator();
        // The translated key text is used as the resource path, resolved relative to
        // ModuleXmlSource's package unless it starts with a slash.
        final InputStream is =
                ModuleXmlSource.class.getResourceAsStream(translator.getText(encodedString));
        this.xmlSource = new ModuleXmlSource(is);

        // The stream is closed right after the source is built, so the source must have read what
        // it needs during construction; a close failure is only printed and construction still
        // completes.
        try {
            is.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the controller with its model and provider and an empty snapshot list.
     * 
     * @param model
     * @param provider
     */
    public HwSelectionView(final ConfigSource model, final HwSelectionProvider provider) {
        this(model, provider, new ArrayList<HwSelectionSnapshot>());
    }

    /**
     * @return model
     */
    public ConfigSource getConfigSource() {
        return configSource;
    }

    /**
     * @return List<HwSelectionSnapshot>
     */
    public List<HwSelectionSnapshot> getSnapshots() {
        // Returns the stored list itself, so callers' changes affect this controller.
        return snapshots;
    }

    /**
     * @return HwSelectionProvider
     */
    public HwSelectionProvider getProvider() {
        return provider;
    }

    /**
     * @return HwSelectionComponent
     */
    public HwSelectionComponent getPanel() {
        // Created and registered only once; later calls return the same component until dispose
        // clears it.
        if (view == null) {
            view = new HwSelectionComponent(this);
            registerView(view);
        }
        return view;
    }

    /**
     * @return xmlSource
     */
    public ModuleXmlSource getXmlSource() {
        return xmlSource;
    }

    /**
     * 
     * @param snapshot
     */
    public void applySnapshot(final HwSelectionSnapshot snapshot) {
        // All three sources are replaced before refreshItems runs, so the existing view re-reads
        // the new state instead of being rebuilt.
        this.configSource = snapshot.getConfigSource();
        this.provider = snapshot.getProvider();
        this.xmlSource = snapshot.getXmlSource();
        view.refreshItems();
        view.revalidate();
        view.repaint();
    }

    @Override
    protected void dispose() {
        super.dispose();
        view.dispose();
        // Clearing the field lets a later getPanel build and register a new component.
        view = null;
    }

    @Override
    public MvcView getView() {
        // Delegating here means framework access to the view also triggers lazy creation and
        // registration.
        return getPanel();
    }
}
