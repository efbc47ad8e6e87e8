/*
 * Shows a progress model's steps as a vertical list of icon-and-heading rows, with status, detail
 * and button areas laid out in a second container. buildLayout takes the model from the context
 * and calls rebuildSteps, which empties listPanel and refills it from the model's steps, showing
 * them in windows of VISIBLE_ITEMS rows when the model is paged. Named balloons are kept in a map
 * and pointed at the row label whose name equals their key after each rebuild. showBalloon queues
 * that rebuild on the event thread through refreshLater, and hideBalloons closes all balloons and
 * forgets them.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.progress.ProgressContext;
import com.jalsalor.widgets.progress.models.ProgressModel2;
import com.jalsalor.widgets.progress.models.ProgressStep;
import com.jalsalor.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProgressStepsPanel extends ProgressViewBase {
	/**
	 * Largest number of step rows shown at once when the model is paged; it also sets where the
	 * scroll arrows stop.
	 */
	public static final int VISIBLE_ITEMS = 17;
	public static final String lookupKey;
	private static final String[] STRINGS;

	static {
		lookupKey = decode("");
		STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}
	
	protected JPanel container;
	protected JPanel listPanel;
	protected ProgressModel2 model;
	/**
	 * Icon labels made by the latest rebuildSteps, each named with its step id so that balloons
	 * can find their anchor.
	 */
	protected List labels = new ArrayList();
	/**
	 * Balloons by name; during a rebuild each name is matched against the step ids of the new
	 * labels.
	 */
	protected Map balloons = new HashMap();
	/**
	 * Maps a value from model.getDisplayState to the icon drawn for it; a state with no entry
	 * gives null, so its label has no icon.
	 */
	protected Map iconsByLevel = new HashMap();
	/**
	 * Horizontal strut width added for each ancestor level, used by indentOf.
	 */
	protected final static int ROW_INDENT = 22;
	/**
	 * Minimum container height used when no preferred height was set and alt mode was off when
	 * buildLayout began.
	 */
	protected final static int MIN_HEIGHT = 55;
	protected String text;
	protected int count;
	/*
	 * Scrolling arrows, if too many steps
	 */
	protected ImageIcon moreBelowIcon = Messages.getIcon(STRINGS[5]);
	protected ImageIcon moreAboveIcon = Messages.getIcon(STRINGS[4]);
	/*
	 * Set while a rebuild is queued
	 */
	protected boolean pendingUpdate = false;
	
	/**
	 * Negative means unset; setPreferredHeight only changes the container's size if it is called
	 * before buildLayout.
	 */
	private int preferredHeight = -1;

	/**
	 * The icon map is filled only after initPanels and afterInit return; display states 2 and 6
	 * share the pending icon.
	 */
	public ProgressStepsPanel(ProgressContext ctx) {
		super(ctx);
		
		initPanels();
		afterInit();
	
		iconsByLevel.put(0, IconFactory.getCurrentIcon());
		iconsByLevel.put(1, IconFactory.getCompletedIcon());
		iconsByLevel.put(3, IconFactory.getFailedIcon());
		iconsByLevel.put(2, IconFactory.getPendingIcon());
		iconsByLevel.put(4, IconFactory.getSkippedIcon());
		iconsByLevel.put(5, IconFactory.getWarningIcon());
		iconsByLevel.put(6, IconFactory.getPendingIcon());
	}

	@Override
	protected void initPanels() {
		super.initPanels();
		listPanel = new JPanel();
		listPanel.setOpaque(false);
		listPanel.setDoubleBuffered(true);
		// Y_AXIS stacks each row box and spacer in the order rebuildSteps adds them.
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
	}
	
	@Override
	protected void buildLayout() {
		// altMode is read before super.buildLayout, so the sizing below and the debug toggle at
		// the end both use its value on entry.
		boolean alt = altMode;
		super.buildLayout();
		
		// The cast requires the context's model to be a ProgressModel2; rebuildSteps and
		// refreshLater both read this field.
		model = (ProgressModel2) context.getModel();
		
		setLayout(new BorderLayout());
		add(listPanel, STRINGS[2]);

		Box listPanels = Box.createHorizontalBox();
		Box allLabels = Box.createVerticalBox();
		Box allValues = Box.createVerticalBox();
		
		// Fills listPanel first, because its preferred width is read below to set the container's
		// minimum width.
		rebuildSteps(0);

		container = new JPanel();
		container.setOpaque(false);
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		if (model.isStatusShown()) {
			allLabels.add(statusLabel);
			allValues.add(statusValue);
		}
		
		if (model.isDetailShown()) {
			allLabels.add(Box.createRigidArea(new Dimension(0,6)));
			allValues.add(Box.createRigidArea(new Dimension(0,6)));
			// Gives the detail value the same border as its label so the two columns line up.
			detailValue.setBorder(
			        detailLabel.getBorder());
			allLabels.add(detailLabel);
			allValues.add(detailValue);
		}

		allLabels.add(Box.createVerticalGlue());
		allValues.add(Box.createVerticalGlue());

		listPanels.add(allLabels);
		listPanels.add(Box.createHorizontalStrut(6));
		listPanels.add(allValues);
		listPanels.add(Box.createHorizontalGlue());

		Box allBtns = Box.createVerticalBox();
		if (model.isButtonsShown()) {
			allBtns.add(Box.createRigidArea(new Dimension(0, 2)));
			allBtns.add(buttonComponent);
			allBtns.add(Box.createVerticalGlue());
			listPanels.add(allBtns);
		}
		
		if (model.isButtonsShown() || model.isStatusShown() || model.isDetailShown()) {
			// For example, a list 200 wide with status parts of 80 and 90 gives max(200, 170) + 12
			// = 212.
			int mw = Math.max(listPanel.getPreferredSize().width, statusLabel.getMinimumSize().width + statusValue.getMinimumSize().width) + 12;
			
			if (preferredHeight > -1 || alt)
				container.setMinimumSize(new Dimension(mw, preferredHeight));
			else
				container.setMinimumSize(new Dimension(mw, MIN_HEIGHT));

			// Preferred size is set equal to the minimum, so the container asks for exactly that
			// size.
			container.setPreferredSize(container.getMinimumSize());
		}

		container.add(listPanels);
		add(container, STRINGS[3]);
		
		afterLayout();
		if (WidgetFlags.debugMode) {
			altMode = !alt;
		}
	}

	@Override
	public void onClose() {
		super.onClose();
		// Open balloons are closed and the map is emptied when the view closes.
		hideBalloons();
	}

	/**
	 * The balloon is stored before the queued rebuild, so that rebuild can point it at the label
	 * of the step whose id equals name; display runs at once, before that rebuild.
	 */
	public void showBalloon(String name, Balloon balloon) {
		balloons.put(name, balloon);
		pendingUpdate = true;
		refreshLater();
		balloon.display();
	}

	public void showBalloon(String name, String title, String text, int type) {
		// The balloon is tied to listPanel and to this panel's window ancestor, which is null if
		// the panel is not yet in a window.
		showBalloon(name, new Balloon(listPanel, SwingUtilities.getWindowAncestor(this), text, title, type));
	}

	public void showBalloon(String name, String title, String text, int type, Action action) {
		Balloon balloon = new Balloon(listPanel, SwingUtilities.getWindowAncestor(this), text, title, type);
		
		balloon.setAction(action);
		showBalloon(name, balloon);
	}

	public void hideBalloons() {
		for (Iterator it = balloons.values().iterator(); it.hasNext(); ) {
			((Balloon) it.next()).close();
		}
		balloons.clear();
	}

	public void setPreferredHeight(int height) {
		preferredHeight = height;
	}
	
	/*
	 * Converts the model steps into labels and adds them
	 */
	protected void rebuildSteps(int offset) {
		// Everything is removed first, so the method can run many times without leaving duplicate
		// rows.
		listPanel.removeAll();

		// An offset of -1 is treated as 0.
		if (offset == -1)
			offset = 0;
		
		labels.clear();
		Box box;

		JLabel noIcon = new JLabel(""); //$NON-NLS-1$
		// A blank placeholder the size of the arrow icon keeps rows aligned at either end where no
		// arrow is shown.
		noIcon.setPreferredSize(new Dimension(moreAboveIcon.getIconWidth(), moreAboveIcon.getIconHeight()));
		
		/*
		 * End stops for limiting paging
		 */
		List allSteps = model.getSteps();
		
		int end = allSteps.size();
		
		// With no steps, the method returns with listPanel and labels both empty and skips
		// revalidate.
		if (end == 0)
			return;
		
		if (model.isPaged()) {
			// Clamps the window to the last full page: with 20 steps and offset 10, 27 > 20, so
			// offset becomes 3 and end 20; with fewer than 17 steps offset goes negative and is
			// reset to 0.
			if (offset + VISIBLE_ITEMS > allSteps.size())
				offset = allSteps.size() - VISIBLE_ITEMS;
			if (offset < 0)
				offset = 0;
			end = Math.min(offset + VISIBLE_ITEMS, allSteps.size());
		}
		boolean startOfSteps = offset == 0;
		// Continuing the example, offset 3 >= 20 - 17, so the down arrow is replaced by the
		// placeholder while the up arrow shows.
		boolean endOfSteps = offset >= allSteps.size() - VISIBLE_ITEMS;

		listPanel.add(Box.createVerticalGlue());

		/*
		 * Add the paging rows if needed.
		 */
		if (model.isPaged() && allSteps.size() > VISIBLE_ITEMS) {
			box = Box.createHorizontalBox();
			
			box.add(startOfSteps ? noIcon : new JLabel(moreAboveIcon));

			box.add(Box.createHorizontalGlue());
			listPanel.add(box);
		}

		for (int i = offset; i < end; i++) {
			ProgressStep step = (ProgressStep) allSteps.get(i);
			// Hidden steps are skipped unless altMode is set, but they still count toward the page
			// window.
			if (!step.isVisible() && !altMode)
				continue;
			
			box = Box.createHorizontalBox();

			JLabel icoLabel;
			ImageIcon icon;
			int level = model.getDisplayState(step);

			icon = (ImageIcon) iconsByLevel.get(level);
			// Each row is indented in proportion to the step's depth.
			box.add(Box.createHorizontalStrut(indentOf(step)));

			icoLabel = new JLabel(icon);
			// The step id becomes the label name, which is how balloons are matched to rows below.
			icoLabel.setName(step.getId());
			labels.add(icoLabel);

			box.add(icoLabel);
			box.add(Box.createHorizontalStrut(6));

			if (step.hasChildren()) {
				List children = model.getChildren(step.getId());
				ProgressStep childcomplete = step;
				// position of the last finished child, counted from one
				int completeCount = 0;
				// Child states 1, 3 and 4 count as finished; with children in states 1, 2 and 3,
				// completeCount ends at 3, not 2, and childcomplete is the third child.
				for (int j = 0; j < children.size(); j++) {
					ProgressStep chi = (ProgressStep) children.get(j);
					if (chi.getState() == 1 || 
							chi.getState() == 3 || 
							chi.getState() == 4) {
						completeCount = j + 1;
						childcomplete = chi;
					}
				}
				// For these step states only the count is shown; otherwise the last finished
				// child's title is appended, or the step's own title if no child has finished.
				if (step.getState() == 3 || 
						step.getState() == 4 || 
						step.getState() == 5 || 
						step.getState() == 6) {
					box.add(StyledLabel.createHeading(step.getTitle() + STRINGS[1] + completeCount + STRINGS[0] + children.size()));
				}
				else
					box.add(StyledLabel.createHeading(step.getTitle() + STRINGS[1] + completeCount + STRINGS[0] + children.size() + " " + childcomplete.getTitle())); //$NON-NLS-1$
			}
			else {
				box.add(StyledLabel.createHeading(step.getTitle()));
			}

			box.add(Box.createHorizontalGlue());
			listPanel.add(box);
			// Hook for subclasses to add more rows after each step's row; it does nothing here.
			addStepExtras(step);

			listPanel.add(Box.createVerticalStrut(12));
		}

		// Validating lays out the new labels before balloons are pointed at them; only labels that
		// are already showing are used.
		listPanel.validate();

		for (int i = 0, n = labels.size(); i < n; i++) {
			JLabel aLabel = (JLabel) labels.get(i);
			if ((balloons.containsKey(aLabel.getName())) && (aLabel.isShowing()))
				((Balloon) balloons.get(aLabel.getName())).pointTo(aLabel);
		}

		// The bottom row mirrors the top one, with the down arrow hidden on the last page.
		if (model.isPaged() && allSteps.size() > VISIBLE_ITEMS) {
			box = Box.createHorizontalBox();
			
			box.add(endOfSteps ? noIcon : new JLabel(moreBelowIcon));

			box.add(Box.createHorizontalGlue());
			listPanel.add(box);
		}
			
		listPanel.revalidate();
	}
	
	protected void addStepExtras(ProgressStep step) {
	}

	@Override
	protected void refreshLater() {
		super.refreshLater();

		// The rebuild runs later on the event thread, so several calls queue several rebuilds;
		// pendingUpdate is cleared only when a rebuild finishes.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (model.isPaged()) {
					// Paged models rebuild from their stored scroll offset, which rebuildSteps
					// then clamps.
					rebuildSteps(model.getScrollOffset());
					if (altMode) {
						rebuildSteps(0);
					}
				}
				else {
					rebuildSteps(0);
				}
				pendingUpdate = false;
				revalidate();
			}
		});
	}

	/**
	 * Adds ROW_INDENT for each ancestor reached through getParent; a step with a parent and a
	 * grandparent gets 44.
	 */
	protected int indentOf(ProgressStep step) {
		int indent = 0;
		ProgressStep aStep = step;

		while (true) {
			if (aStep.getParent() != null) {
				indent += ROW_INDENT;
				aStep = aStep.getParent();
			} else
				break;
		}
		return indent;
	}

	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		boolean result = super.imageUpdate(img, infoflags, x, y, width, height);
		// Each image update also fires a view event carrying lookupKey, after the superclass has
		// handled it.
		fireViewEvent(new ViewEvent(lookupKey));
		return result;
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		// Created on the first request and reused after that.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleProgressStepsPanel();
		}
		return accessibleContext;
	}

	protected class AccessibleProgressStepsPanel extends AccessibleProgressViewBase {
		private static final String[] accessibleStrings;

		static {
			accessibleStrings = new String[] { decodeAccessible(""), decodeAccessible("") };
		}

		protected AccessibleProgressStepsPanel() {
			super();
		}

		@Override
		public String getAccessibleName() {
			// An explicitly set accessibleName wins; otherwise the second string is looked up
			// through Messages.
			return accessibleName == null ? Messages.getString(accessibleStrings[1]) : accessibleName;
		}

		@Override
		public String getAccessibleDescription() {
			return accessibleDescription == null ? Messages.getString(accessibleStrings[0]) : accessibleDescription;
		}

		/*
		 * Reverses the XOR encoding of the accessible texts
		 */
		private static String decodeAccessible(String s) {
			// Each character is XORed with one of five keys, chosen by its index modulo 5, so
			// applying the method twice gives back the input; the result is interned.
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 35;
						break;
					case 1:
						key = 33;
						break;
					case 2:
						key = 18;
						break;
					case 3:
						key = 56;
						break;
					default:
						key = 65;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
	}
	
	/*
	 * Reverses the XOR encoding of the string constants
	 */
	private static String decode(String s) {
		// Uses the same scheme as decodeAccessible with a different five-key cycle, and interns
		// the result.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
