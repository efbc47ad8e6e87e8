/*
 * Shows one file in a drill-down panel that moves through loading, cancelled, error, failure and
 * content states. load() marks the panel pending, sets a busy status and hands a FileLoadResult
 * for its path to the VisualizeListener. The show methods and setContent then swap the intro,
 * failure and progress widgets in the content component and update the status label. The pending
 * flag and the content field together decide, through canLoad, whether a new load may start.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.view.files.listener.VisualizeListener;
import com.nokia.em.bts.common.rf.view.files.visualize.utils.LayoutUtils;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ScrollPane;
import com.nokia.widgets.drilldown.DrilldownPanel;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.icons.SpacerIcon;
import com.nokia.widgets.labels.LabelWidget;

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

public class FileDrilldownPanel extends DrilldownPanel {
	private Path path;
	private LabelWidget progressLabel;
	private VisualizeListener listener;
	private ScrollPane scrollPane;
	private final Translator messages;
	private ViewContent content;
	private JPanel introPanel;
	private JPanel failurePanel;
	private boolean pending;
	private JLabel statusLabel;
	/**
	 * Shared by every panel and read by FileViewListener. When set, setContent writes the final
	 * status text even after a footer has replaced the status label, and an incorrect-file event
	 * also reaches the error state.
	 */
	public static boolean suppressDetails;
	/**
	 * Filled once by the static block. Each layout constraint, translation key and log message
	 * below is looked up here by index.
	 */
	private static final String[] strings;

	// decodes the XOR-encoded string table
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// The key cycles with the character position modulo 5, so an entry always yields
				// the same string, and each result is interned.
				int key;
				switch (pos % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 102;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}

	public FileDrilldownPanel(Path path, VisualizeListener listener) {
		// Assigned first because the panel builders called from initLayout translate their labels
		// through it.
		messages = TranslatorFactory.getInstance().getTranslator(getClass());
		
		// The path must be set before initLayout, since the failure message and the file-name
		// label both read it.
		this.path = path;
		this.listener = listener;
		// Created once, so createContent and the show methods all move the same label in and out
		// of the content component.
		this.progressLabel = new LabelWidget(Icons.getProgressIcon());
		this.initLayout();
	}

	private void initLayout() {
		setLayout(new MigLayout(strings[25]));

		// Both panels are built once and stay detached until showError or showFailure attaches
		// them.
		createIntroPanel();
		createFailurePanel();
		createStatusLabels();
	}

	private void createIntroPanel() {
		introPanel = new JPanel(new MigLayout());
		
		JLabel bigLabel = new JLabel(messages.translate(strings[2]));
		bigLabel.setIcon(Icons.getMessageIcon());
		JLabel smallLabel = new JLabel(messages.translate(strings[3]));
		smallLabel.setIcon(new SpacerIcon(16, 16));
		
		introPanel.add(bigLabel, strings[5]);
		introPanel.add(smallLabel, strings[4]);
		introPanel.setOpaque(false);
	}
	
	private void createFailurePanel() {
		failurePanel = new JPanel(new MigLayout());
		
		JLabel bigLabel = new JLabel(messages.translate(strings[19]));
		bigLabel.setIcon(Icons.getMessageIcon());
		// The failure text is formatted with the full path as its first argument.
		JLabel smallLabel = new JLabel(MessageFormat.format(messages.translate(strings[22]), getPath().toString()));
		smallLabel.setIcon(new SpacerIcon(16, 16));
		
		failurePanel.add(bigLabel, strings[21]);
		failurePanel.add(smallLabel, strings[20]);
		failurePanel.setOpaque(false);
	}

	private void createStatusLabels() {
		statusLabel = new LabelWidget(messages.translate(strings[15]));
		
		// getFileName returns null for a path with no name elements, such as a root. In that case
		// an empty label still fills the slot in the layout.
		add(Optional.ofNullable(getPath().getFileName())
				.map(path -> new LabelWidget(path.toString()))
				.orElse(new LabelWidget()), strings[16]);
		add(statusLabel);
	}

	/**
	 * Does nothing while content is set or a load is pending, so repeated calls start at most one
	 * request until a show method clears pending.
	 */
	public void load() {
		if(canLoad()) {
			pending = true;
			showBusy();
			listener.onVisualizeAdded(createResult());
		}
	}

	/**
	 * Builds a left column with a title and a 200 by 658 scroll pane, and puts the progress label
	 * beside it. scrollPane is only assigned here, and setContent later puts the content header
	 * into it.
	 */
	protected JComponent createContent() {
		JPanel content = new JPanel(new MigLayout(strings[8]));
		content.setBackground(UIManager.getColor(strings[12]));

		// left panel with the title and the scrollable view
		JPanel leftPanel = new JPanel(new MigLayout());
		leftPanel.setOpaque(false);

		JLabel titleLabel = new JLabel(messages.translate(strings[9]));
		leftPanel.add(titleLabel, strings[11]);

		scrollPane = new ScrollPane(new JPanel());
		scrollPane.setPaintBorderOutline(false);
		scrollPane.setPreferredSize(new Dimension(200, 658));
		scrollPane.setOpaque(false);
		leftPanel.add(scrollPane);

		content.add(leftPanel, strings[7]);

		progressLabel.setText(messages.translate(strings[6]));
		content.add(progressLabel, strings[10]);

		return content;
	}

	public Path getPath() {
		return path;
	}

	public ViewContent getContent() {
		return content;
	}

	private FileLoadResult createResult() {
		return new FileLoadResult(getPath());
	}

	/**
	 * True only when no content has arrived and no request is pending. setContent sets pending
	 * even for null content, so a null result blocks loading until a show method resets it.
	 */
	public boolean canLoad() {
		return content == null && !pending;
	}

	public boolean hasContent() {
		return content != null;
	}

	/**
	 * Unlike the other show methods, this one leaves pending untouched, and it re-attaches the
	 * progress label only if that label had been removed.
	 */
	public void showLoading() {
		JComponent content = getContentComponent();
		removeIfAttached(content, introPanel);
		removeIfAttached(content, failurePanel);
		addIfDetached(content, progressLabel, strings[17]);
		progressLabel.setText(messages.translate(strings[18]));

		setStatus(content, "", Icons.getLoadingIcon());
		refresh();
	}

	/**
	 * Clears pending so load can run again, and leaves the intro and failure panels as they are.
	 */
	public void showCancelled() {
		pending = false;

		JComponent content = getContentComponent();
		removeIfAttached(content, progressLabel);

		setStatus(content, messages.translate(strings[24]), null);
		refresh();
	}

	public void showError() {
		pending = false;

		JComponent content = getContentComponent();
		removeIfAttached(content, progressLabel);
		addIfDetached(content, introPanel, strings[13]);

		setStatus(content, messages.translate(strings[14]), null);
		refresh();
	}
	
	/**
	 * Works like showError, but attaches the failure panel, which names the full path, instead of
	 * the intro panel.
	 */
	public void showFailure() {
		pending = false;

		JComponent content = getContentComponent();
		removeIfAttached(content, progressLabel);
		addIfDetached(content, failurePanel, strings[0]);

		setStatus(content, messages.translate(strings[1]), null);
		refresh();
	}
	
	/**
	 * Marks the panel pending before the null check. It then adds each content component through
	 * LayoutUtils, puts the header in the scroll pane, and shows either the footer or a final
	 * status.
	 */
	public void setContent(ViewContent content) {
		pending = true;
		this.content = content;

		if(this.content == null) {
			Logger.getLogger(getClass()).debug(strings[27]);
			return;
		}

		JComponent guiContent = getContentComponent();
		// Removed without the parent check that the show methods use.
		guiContent.remove(progressLabel);

		Optional.ofNullable(this.content.getComponents()).ifPresent(list -> list.stream().forEach(child -> {
			LayoutUtils.addComponent(guiContent, child);
		}));

		Optional.ofNullable(this.content.getHeader()).ifPresent(c -> {
			scrollPane.setViewportView(c);
		});

		// When there is a footer, showContent puts it in the panel in place of the status label.
		// The label text is then updated only when suppressDetails is set.
		if(Optional.ofNullable(this.content.getFooter()).isPresent()) {
            showContent(this.content.getFooter());
			if (suppressDetails) {
                statusLabel.setText(messages.translate(strings[26]));
                statusLabel.setIcon(null);
			}
		} else {
            statusLabel.setText(messages.translate(strings[26]));
            statusLabel.setIcon(null);
		}

		// Both the content component and the panel are laid out again, since children were added
		// to each.
		guiContent.revalidate();
		guiContent.repaint();
		refresh();
	}

	private void showBusy() {
		statusLabel.setText(messages.translate(strings[23]));
	}

	/**
	 * Skips the add when the child already has any parent, so a widget is never attached twice.
	 */
	private void addIfDetached(JComponent parent, JComponent child, String constraints) {
		if(child.getParent() == null) {
			parent.add(child, constraints);
		}
	}

	private void removeIfAttached(JComponent parent, JComponent child) {
		if(child.getParent() != null) {
			parent.remove(child);
		}
	}

	/**
	 * A null icon clears any earlier one, which the cancelled, error and failure states rely on.
	 */
	private void setStatus(JComponent content, String text, Icon icon) {
		statusLabel.setText(text);
		statusLabel.setIcon(icon);
		
		content.revalidate();
		content.repaint();
	}

	/**
	 * Removes the status label from the panel itself, not from the content component.
	 */
	private void showContent(JComponent widget) {
		remove(statusLabel);
		add(widget);
	}

	private void refresh() {
		revalidate();
		repaint();
	}
}
