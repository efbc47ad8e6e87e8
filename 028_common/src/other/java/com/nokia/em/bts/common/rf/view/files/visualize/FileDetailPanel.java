/*
 * Shows one file in a drill-down panel and tracks its load through two fields. busy is set while a
 * request or loaded content is in place, and content is the ComponentGroup delivered by the load.
 * startExport runs only when the panel is idle: it marks it busy, sets the progress text and sends
 * a VisualizeRequest for the path to the ExportListener. After that, the show methods swap a
 * message label, a header panel or a detail panel into the body and set the status bar, and
 * setContent fills the body from the delivered group. The header and detail panels are built at
 * construction but attached only by showSucceeded and showFailed.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.view.files.listener.ExportListener;
import com.nokia.em.bts.common.rf.view.visualize.utils.ComponentUtils;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ScrollPanel;
import com.nokia.widgets.drilldown.DrillDownPanel;
import com.nokia.widgets.icons.DefaultIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.StatusLabel;

import java.awt.Dimension;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/** File detail panel. */
@SuppressWarnings("serial")
public class FileDetailPanel extends DrillDownPanel {
	
    /**
     * Set once by the constructor; the detail text, the status bar name and each request are built
     * from it.
     */
    private Path path;
    /**
     * Status text in this panel. The show methods and setContent rewrite its text and icon, and
     * replaceBody takes it out of the panel when a footer arrives.
     */
    private JLabel statusLabel;
    /**
     * Placeholder in the body while no content is shown. showPending adds it; the other show
     * methods and setContent remove it.
     */
    private StatusLabel messageLabel;
    private ExportListener listener;
    /**
     * Created in buildBody; setContent puts the group's header in its viewport.
     */
    private ScrollPanel scrollPane;
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * Null until setContent receives a group; isIdle and isLoaded read it.
     */
    private ComponentGroup content;
    /**
     * Attached to the body only by showSucceeded and removed again by showPending.
     */
    private JPanel headerPanel;
    /**
     * Attached to the body only by showFailed and removed again by showPending.
     */
    private JPanel detailPanel;
    /**
     * True from startExport until showCancelled, showSucceeded or showFailed, and set again by
     * setContent. Together with content it stops startExport from sending a second request.
     */
    private boolean busy;
    /**
     * Text table filled once by the static initializer. Its entries are read by index below as
     * translation keys, MigLayout constraints, a UIManager colour key and a log message.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // Same slot-by-slot fill over 28 slots, with its own five keys. strings is assigned only
        // after the step 26 pass writes slot 27.
        String[] result = new String[28];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 78;
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 88;
                                break;
                            case 3:
                                key = 6;
                                break;
                            default:
                                key = 44;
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
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = result;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = result;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = result;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = result;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = result;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = result;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = result;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = result;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = result;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = result;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = result;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = result;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = result;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = result;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = result;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            target = result;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            target[index] = decoded;
                            target = result;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue decode;
                        case 17:
                            target[index] = decoded;
                            target = result;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue decode;
                        case 18:
                            target[index] = decoded;
                            target = result;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue decode;
                        case 19:
                            target[index] = decoded;
                            target = result;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue decode;
                        case 20:
                            target[index] = decoded;
                            target = result;
                            index = 22;
                            encoded = "";
                            step = 21;
                            continue decode;
                        case 21:
                            target[index] = decoded;
                            target = result;
                            index = 23;
                            encoded = "";
                            step = 22;
                            continue decode;
                        case 22:
                            target[index] = decoded;
                            target = result;
                            index = 24;
                            encoded = "";
                            step = 23;
                            continue decode;
                        case 23:
                            target[index] = decoded;
                            target = result;
                            index = 25;
                            encoded = "";
                            step = 24;
                            continue decode;
                        case 24:
                            target[index] = decoded;
                            target = result;
                            index = 26;
                            encoded = "";
                            step = 25;
                            continue decode;
                        case 25:
                            target[index] = decoded;
                            target = result;
                            index = 27;
                            encoded = "";
                            step = 26;
                            continue decode;
                        case 26:
                            target[index] = decoded;
                            strings = result;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Constructor of visualization panel.
     *
     * @param path
     *            the visualized path
     * @param listener
     *            the visualization listener
     */
    public FileDetailPanel(final Path path, final ExportListener listener) {
        // path and listener are assigned before buildLayout because buildDetailPanel and
        // buildStatusBar read the path. messageLabel is created here so it exists before any show
        // method moves it.
        this.path = path;
        this.listener = listener;
        messageLabel = new StatusLabel(IconFactory.getInfoIcon());
        buildLayout();
    }

    private void buildLayout() {
        // The panel's own layout holds only the file name label and status label added by
        // buildStatusBar. The header and detail panels built next are kept aside for later.
        setLayout(new MigLayout(strings[27]));
        buildHeaderPanel();
        buildDetailPanel();
        buildStatusBar();
    }

    private void buildHeaderPanel() {
        headerPanel = new JPanel(new MigLayout());
        final JLabel title = new JLabel(messages.getString(strings[14]));
        title.setIcon(IconFactory.getWarningIcon());

        final JLabel statement = new JLabel(messages.getString(strings[13]));
        statement.setIcon(new DefaultIcon(16, 16));
        headerPanel.add(title, strings[12]);
        headerPanel.add(statement, strings[11]);
        headerPanel.setOpaque(false);
    }

    private void buildDetailPanel() {
        detailPanel = new JPanel(new MigLayout());
        final JLabel title = new JLabel(messages.getString(strings[5]));
        title.setIcon(IconFactory.getWarningIcon());

        // MessageFormat fills the first argument of the translated pattern with the full path
        // string; this needs path to be set already.
        final JLabel statement = new JLabel(MessageFormat.format(messages.getString(strings[4]), getPath().toString()));
        statement.setIcon(new DefaultIcon(16, 16));
        detailPanel.add(title, strings[3]);
        detailPanel.add(statement, strings[2]);
        detailPanel.setOpaque(false);
    }

    private void buildStatusBar() {
        statusLabel = new StatusLabel(messages.getString(strings[9]));

        // getFileName is null for a root path, so an empty StatusLabel takes the name's place.
        Optional<StatusLabel> valueLabel = Optional.ofNullable(getPath().getFileName())
                .map(path -> new StatusLabel(path.toString()));
        this.add(valueLabel.orElse(new StatusLabel()), strings[8]);
        this.add(statusLabel);
    }

    /**
     * Starts the visualization of the file.
     *
     */
    public void startExport() {
        // Repeat calls do nothing while busy is set or content is non-null; a show method must
        // clear busy before a new request can go out.
        if (isIdle()) {
            busy = true;
            // busy and the progress text are set before the listener call, so a callback that
            // reports back on the same thread is not overwritten by them.
            showProgress();
            listener.onExportRequested(createRequest());
        }
    }

    @Override
    protected JComponent buildBody() {
        // The body holds a description and a scroll panel above the message label; setContent
        // later adds the group's components to the body.
        final JPanel body = new JPanel(new MigLayout(strings[17]));
        body.setBackground(UIManager.getColor(strings[21]));

        final JPanel scrollParentPanel = new JPanel(new MigLayout());
        scrollParentPanel.setOpaque(false);

        JLabel description = new JLabel(messages.getString(strings[19]));
        scrollParentPanel.add(description, strings[18]);

        // Starts with an empty JPanel as its view until setContent sets the group's header as the
        // view.
        scrollPane = new ScrollPanel(new JPanel());
        scrollPane.setPaintBorderOutline(false);
        scrollPane.setPreferredSize(new Dimension(200, 658));
        scrollPane.setOpaque(false);
        scrollParentPanel.add(scrollPane);

        body.add(scrollParentPanel, strings[20]);
        messageLabel.setText(messages.getString(strings[15]));
        body.add(messageLabel, strings[16]);
        return body;
    }

    /**
     * Returns visualized path.
     *
     * @return the path
     */
    public Path getPath() {
        return path;
    }

    public ComponentGroup getContent() {
        return content;
    }

    private VisualizeRequest createRequest() {
        return new VisualizeRequest(getPath());
    }

    /**
     * Tells visualization has not yet started.
     *
     * @return true if idle
     */
    public boolean isIdle() {
        // Both must hold. For example, after setContent(null), content is null but busy is true,
        // so the panel is still not idle.
        return content == null && !busy;
    }

    /**
     * Tells if visualization is done.
     *
     * @return true if data has been generated
     */
    public boolean isLoaded() {
        // True as soon as setContent gets a non-null group, whatever busy holds.
        return content != null;
    }

    public void showPending() {
        final JComponent body = getBody();
        // addPanel and removePanel check the parent first, so calling showPending twice leaves one
        // message label and neither result panel.
        removePanel(body, headerPanel);
        removePanel(body, detailPanel);
        addPanel(body, messageLabel, strings[24]);
        messageLabel.setText(messages.getString(strings[25]));
        // Empty text with the progress icon marks the wait in the status bar.
        setStatusText(body, "", IconFactory.getProgressIcon());
        refresh();
    }

    public void showCancelled() {
        // Clearing busy makes the panel idle again if no content was loaded, so startExport can
        // send a new request.
        busy = false;
        final JComponent body = getBody();
        removePanel(body, messageLabel);
        // A null icon clears the progress icon set by showPending.
        setStatusText(body, messages.getString(strings[26]), null);
        refresh();
    }

    public void showSucceeded() {
        busy = false;
        final JComponent body = getBody();
        removePanel(body, messageLabel);
        // The header panel takes the message label's place; a later showPending removes it again.
        addPanel(body, headerPanel, strings[0]);
        setStatusText(body, messages.getString(strings[1]), null);
        refresh();
    }

    public void showFailed() {
        busy = false;
        final JComponent body = getBody();
        removePanel(body, messageLabel);
        // The detail panel, built with the full path in its text, takes the message label's place.
        addPanel(body, detailPanel, strings[7]);
        setStatusText(body, messages.getString(strings[6]), null);
        refresh();
    }

    /**
     * Sets the visualized content.
     *
     */
    public void setContent(final ComponentGroup content) {
        // busy is set even for a null group, so a null delivery leaves the panel non-idle until a
        // show method clears busy.
        this.busy = true;
        this.content = content;
        if (this.content == null) {
            // A null group is only logged at debug level; the body and status bar stay as they
            // were.
            Logger.getLogger(getClass()).debug(strings[22]);
        } else {
            final JComponent body = getBody();
            // The placeholder is removed first so the group's components take its place in the
            // body.
            body.remove(messageLabel);


            Optional.ofNullable(this.content.getComponents()).ifPresent(list -> list.stream()
                    .forEach(component -> ComponentUtils.addComponent(body, component)));

            // Without a header the scroll panel keeps its current view.
            Optional.ofNullable(this.content.getHeader()).ifPresent(header -> scrollPane.setViewportView(header));

            final Optional<JComponent> optional = Optional.ofNullable(this.content.getFooter());
            // With a footer, the footer replaces the status label in this panel, and the status
            // text is set only while ComponentGroup.retryEnabled is on. Without a footer the
            // status label stays and gets the loaded text with no icon.
            if (optional.isPresent()) {
            	replaceBody(this.content.getFooter());
            	if(ComponentGroup.retryEnabled) {
	      	    	statusLabel.setText(messages.getString(strings[23]));
	      	    	statusLabel.setIcon(null);
            	}
            } else {
            	statusLabel.setText(messages.getString(strings[23]));
      		    statusLabel.setIcon(null);
            }

            // Both the body and this panel are revalidated and repainted, because children changed
            // in each.
            body.revalidate();
            body.repaint();
            refresh();
        }
    }

    private void showProgress() {
        // Only the text changes; the icon keeps what it had.
        statusLabel.setText(messages.getString(strings[10]));
    }

    private void addPanel(final JComponent body, final JComponent panel, final String name) {
        // Adding only when the panel has no parent stops it being added twice. A panel held by
        // another container is left where it is.
        if (panel.getParent() == null) {
            body.add(panel, name);
        }
    }

    private void removePanel(final JComponent body, final JComponent panel) {
        // Checks for any parent, not for the body in particular.
        if (panel.getParent() != null) {
            body.remove(panel);
        }
    }

    private void setStatusText(final JComponent body, final String text, final Icon icon) {
        // A null icon clears the icon; the body is laid out again because the label's size may
        // change.
        statusLabel.setText(text);
        statusLabel.setIcon(icon);
        body.revalidate();
        body.repaint();
    }

    private void replaceBody(final JComponent component) {
        // Works on this panel, not the body: the footer is added last, with no constraints, in the
        // status label's place.
        remove(statusLabel);
        add(component);
    }

    private void refresh() {
        // Lays out and repaints the whole panel after its body or status area changed.
        revalidate();
        repaint();
    }

}
