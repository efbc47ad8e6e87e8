/*
 * Follows hyperlinks in the metadata browser and keeps a back and forward history of visited
 * topics. An activated link's description is resolved against the current RamlDocument and shown
 * in a HelpBrowser created here. Navigation is ignored until setMetadata supplies a document, and
 * the first setMetadata call also creates the save chooser. Back and forward move the current
 * topic between two stacks, and following a new link clears the forward stack.
 */
package com.nokia.em.poseidon.gui.raml.edit.pddbbrowser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.metadata.ComponentId;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserBuilder;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.widgets.infotip.InfoTip;

import java.awt.Container;
import java.awt.Window;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/** Handles hyperlink navigation and history for the metadata browser. */
public class HyperlinkNavigator implements HyperlinkListener {
    /**
     * Texts used below for the chooser settings, the link separator and parts of the debug
     * messages.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private HelpBrowser browser = null;
    private Logger logger = Logger.getLogger(this.getClass());
    private RamlDocument metadata = null;
    private SaveChooserBuilder chooserModel;
    private SaveChooser saveChooser;

    /**
     * Earlier topics, most recent on top; forwardStack holds topics left through goBack.
     */
    private Stack<String> backStack = new Stack<String>();
    private Stack<String> forwardStack = new Stack<String>();
    /**
     * An empty string means there is no current topic, and pushHistory then records nothing.
     */
    private String currentTopic = "";
    private PHelp help;

    /**
     * The container becomes the browser's owner only when it is a Window; otherwise a browser
     * without an owner is made.
     */
    public HyperlinkNavigator(Container container) {
        if (container instanceof Window)
            browser = new HelpBrowser(this, (Window)container);
        if (browser == null) {
            browser = new HelpBrowser(this);
        }

        // the actual SaveChooser is created lazily in setMetadata
        chooserModel = new SaveChooserBuilder();
        chooserModel.setTitle(STRINGS[7]);
        chooserModel.setDefaultName(STRINGS[9]);
        chooserModel.setPreferences(Preferences.getInstance());
        chooserModel.setDescription(STRINGS[10]);
        String[] extensions = {STRINGS[8], STRINGS[5]};
        chooserModel.setFileFilter(new ExtensionFileFilter(extensions, STRINGS[6]));
    }

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode(String encoded) {
        final int[] key = {31, 18, 74, 41, 101};
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    protected boolean canGoBack() {
        return !backStack.isEmpty();
    }

    /**
     * The current topic moves to the forward stack, and the popped topic becomes current before it
     * is shown.
     */
    protected void goBack() {
        if (backStack.isEmpty())
            return;
        String topic = backStack.pop();
        forwardStack.push(currentTopic);
        currentTopic = topic;
        navigateTo(topic);
    }

    protected void clearHistory() {
        backStack.clear();
        forwardStack.clear();
        currentTopic = ""; // "invalidate" the topic
    }

    public void close() {
        browser.setVisible(false);
        browser.dispose();
    }

    protected void goForward() {
        if (forwardStack.isEmpty())
            return;
        String topic = forwardStack.pop();
        backStack.push(currentTopic);
        currentTopic = topic;
        navigateTo(topic);
    }

    protected boolean canGoForward() {
        return !forwardStack.isEmpty();
    }

    protected SaveChooser getSaveChooser() {
        return saveChooser;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        // Only activated links are handled, and nothing happens before setMetadata has supplied a
        // document.
        if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED
            || metadata == null)
            return;
        Object source = event.getSource();
        if (source instanceof JEditorPane) {
            // A link clicked inside an InfoTip hides that tip before navigating.
            Container parent = ((JEditorPane)source).getParent(); // toolTip
            if (parent instanceof InfoTip) {
                ((InfoTip)parent).setVisible(false);
            }
        }

        String description = event.getDescription();
        // Clicking the current topic again records no history and keeps the forward stack. A
        // different topic is pushed and the forward history is dropped.
        if (!currentTopic.equals(description)) {
            pushHistory(description);
            forwardStack.clear();
        }
        navigateTo(description);
        currentTopic = description; // after above call
    }

    public void setMetadata(RamlDocument metadata) {
        this.metadata = metadata;
        // The save chooser is created only on the first call, with the browser as owner; later
        // calls only replace the document.
        if (saveChooser == null) {
            saveChooser = SaveChooserFactory.create(chooserModel, browser); // browser as owner
            chooserModel.setDirectory(PoseidonRuntime.getInstance().getConfigLocation());
        }
    }

    private void navigateTo(String hyperlink) {
        // The first part of the link names the resource. With one part the whole element is shown,
        // with three parts a value is found by the second and third parts, and with any other
        // count a member is looked up by the second part. For example, a two-part link shows the
        // member named by its second part within the element named by its first.
        String[] href = hyperlink.split(STRINGS[3]);
        MetadataElement topic = metadata.getResource(href[0]);
        if (topic == null) {
            logger.debug(STRINGS[4] + href[0] + STRINGS[1]);
            return;
        }
        if (href.length == 1) {
            browser.showElement(topic);
            return;
        }
        RamlNode node = null;
        if (href.length == 3) {
            node = topic.findValue(href[1], href[2]);
        }
        else {
            node = topic.getMember(href[1]);
        }
        // A missing element or node is only logged at debug level, and the browser keeps showing
        // its previous content.
        if (node == null) {
            logger.debug(STRINGS[2] + hyperlink + STRINGS[0]);
            return;
        }
        browser.showNode(node);
    }

    private void pushHistory(String href) {
        // Nothing is recorded for an empty link or while there is no current topic. A topic
        // already on top of the back stack is not pushed twice.
        if (href.isEmpty() || currentTopic.isEmpty())
            return;
        if (backStack.isEmpty() || !backStack.peek().equals(currentTopic))
            backStack.push(currentTopic);
    }

    protected void showHelp(String topic) {
        // The help service is looked up lazily and again on each call while it is still null; if
        // no service is found, nothing is shown.
        if (help == null) {
            help = PoseidonRuntime.getInstance().getService(PHelp.class);
        }
        if (help != null) {
            help.showHelp(topic);
        }
    }

    /**
     * setMetadata must have been called first, since metadata is used here without a null check.
     */
    protected boolean hasTopic(String topicID) {
        if (metadata.getResource(topicID) == null)
            return false;
        return true;
    }

    /**
     * Uses the same lookup as navigateTo. The group names the resource; findValue by version and
     * name is used when a non-empty version is given, otherwise getMember by name.
     */
    protected boolean hasMetadataTarget(ComponentId id) {
        String group = id.getGroup();
        String version = id.getVersion();
        String name = id.getName();
        MetadataElement topic = metadata.getResource(group);
        if (topic == null)
            return false;

        RamlNode component = null;        
        if (version != null && !version.isEmpty())
            component = topic.findValue(version, name);
        else
            component = topic.getMember(name);
        if (component == null)
            return false;
        return true;
    }

    public void search(String filter) {
        browser.setSearchText(filter);
    }
}
