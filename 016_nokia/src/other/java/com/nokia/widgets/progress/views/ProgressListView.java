/*
 * Shows a step-progress model as a vertical list of items, each with a state icon, an indent for
 * its depth and a label, above a caption area with title, subtitle, details and an optional icon.
 * The host's StepProgressModel is read when buildLayout runs, and showPage then rebuilds the item
 * rows from a copy of the model's items. While the model is running and has more than one page of
 * items, only one page of rows is shown, with scroll arrows around it. Balloons are kept by item
 * key and attached to the matching icon label each time a page is built. The shared
 * BaseProgressView.stopEarly flag cuts each loop short after its first pass.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.progress.ProgressHost;
import com.nokia.widgets.progress.models.ProgressItem;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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

public class ProgressListView extends BaseProgressView{

	public final static String textKey;

	/**
	 * Most rows shown at once while the model is running; with 20 items only 17 rows are visible.
	 */
	public final static int pageSize = 17;
	
	/**
	 * Pixels of left strut added per ancestor level in getIndent.
	 */
	protected static final int indentStep = 22;
	
	/**
	 * Caption height used when no preferred height has been set.
	 */
	protected static final int minHeight = 55;
	
	/**
	 * Maps a state number (0 to 6) to its icon; a state with no entry gives a null icon and so a
	 * label with no image.
	 */
	protected Map stateIcons;
	
	/**
	 * Icon labels of the current page, each named with its item's key so that balloons can find
	 * them by key.
	 */
	protected List itemLabels;
	
	protected JPanel itemPanel;
	
	protected JPanel contentPanel;
	
	protected String caption;

	protected int spacing;
	
	protected ImageIcon scrollDownIcon;
	
	protected ImageIcon scrollUpIcon;

	/**
	 * Balloons by item key; a key used again replaces the earlier entry.
	 */
	protected Map balloons;
	
	protected StepProgressModel model;
	
	protected boolean balloonAdded;

	/**
	 * A value of -1 or less means unset, so buildLayout falls back to minHeight; this only takes
	 * effect if set before buildLayout runs.
	 */
	private int preferredHeight = -1;

	private static final String lookupStrings[];

	static {
		int[] key = {24, 99, 29, 22, 87};
		String[] strings = new String[9];
		textKey = decode("", key);
		String[] encoded = {"", "", "", "", "", "", "", "", ""};
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i], key);
		}
		lookupStrings = strings;
	}

	/**
	 * Reverses the XOR scrambling of a stored string, cycling through the five key values.
	 */
	private static String decode(String s, int[] key) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * constructor
	 */	
	public ProgressListView (ProgressHost host){
		super(host);
		this.itemLabels = new ArrayList();
		this.balloons = new HashMap();
		this.stateIcons = new HashMap();
		// The arrow icons must load before any page is built, because showPage sizes its blank
		// placeholder from scrollUpIcon.
		this.scrollDownIcon = Messages.getIcon(lookupStrings[5]);
		this.scrollUpIcon = Messages.getIcon(lookupStrings[4]);
		this.balloonAdded = false;
		this.initPanels();
		this.initState();
		// States 2 and 6 share the error icon.
		this.stateIcons.put(0, IconFactory.getIndeterminateIcon());
		this.stateIcons.put(1, IconFactory.getRunningIcon());
		this.stateIcons.put(3, IconFactory.getWarningIcon());
		this.stateIcons.put(2, IconFactory.getErrorIcon());
		this.stateIcons.put(4, IconFactory.getCompletedIcon());
		this.stateIcons.put(5, IconFactory.getStoppedIcon());
		this.stateIcons.put(6, IconFactory.getErrorIcon());
	}
	
	@Override
	protected void initPanels(){
		super.initPanels();
		this.itemPanel = new JPanel();
		this.itemPanel.setOpaque(false);
		this.itemPanel.setDoubleBuffered(true);
		this.itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
	}
	
	@Override
	protected void buildLayout(){
		// The flag is read before super.buildLayout so that this whole build uses one value, even
		// if it is flipped at the end.
		boolean stopEarly = BaseProgressView.stopEarly;
		super.buildLayout();
		// The model is cast to StepProgressModel, so a host holding any other model type fails
		// here with a ClassCastException.
		this.model = (StepProgressModel)host.getModel();
		setLayout(new BorderLayout());
		add(itemPanel, lookupStrings[7]);
		// The first page is built here, so model must be assigned before this call.
		showPage(0);
		this.contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		this.contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

		Box captionBox = Box.createHorizontalBox();
		Box leftLabels = Box.createVerticalBox();
		Box rightLabels = Box.createVerticalBox();
		if (model.hasPrimaryText()){
			leftLabels.add(titleLabel);
			rightLabels.add(subtitleLabel);
		}
		if(model.hasDetails()){
			leftLabels.add(Box.createRigidArea(new Dimension(0,6)));
			rightLabels.add(Box.createRigidArea(new Dimension(0,6)));
			this.detailValue.setBorder(detailLabel.getBorder());
			leftLabels.add(detailLabel);
			rightLabels.add(detailValue);
		}
		
		leftLabels.add(Box.createVerticalGlue());
		rightLabels.add(Box.createVerticalGlue());
		captionBox.add(leftLabels);
		captionBox.add(Box.createHorizontalStrut(6));
		captionBox.add(rightLabels);
		captionBox.add(Box.createHorizontalGlue());
		Box iconBox = Box.createVerticalBox();
		if (model.hasIcon()){
			iconBox.add(Box.createRigidArea(new Dimension(0,2)));
			iconBox.add(iconLabel);
			iconBox.add(Box.createVerticalGlue());
			captionBox.add(iconBox);
		}
		if (model.hasIcon() || model.hasPrimaryText()|| model.hasDetails()){
			// The width is the wider of the item list and the two caption labels side by side,
			// plus 12; for example, list 200 and labels 90 + 80 give 212.
			int pw = Math.max(itemPanel.getPreferredSize().width, titleLabel.getMinimumSize().width + subtitleLabel.getMinimumSize().width)+12;
			if(this.preferredHeight <= -1){
				this.contentPanel.setMinimumSize(new Dimension(pw, minHeight));
				if(stopEarly)
					this.contentPanel.setMinimumSize(new Dimension(pw, this.preferredHeight));
			} else {
				this.contentPanel.setMinimumSize(new Dimension(pw, this.preferredHeight));
			}
			// Preferred size copies the minimum so that the caption keeps a fixed height.
			this.contentPanel.setPreferredSize(this.contentPanel.getMinimumSize());
		}
		contentPanel.add(captionBox);
		this.add(contentPanel, lookupStrings[6]);
		refreshSize();
		// When debugMode is nonzero, each build flips the shared stopEarly flag for later builds.
		if(WidgetConfig.debugMode != 0)
			BaseProgressView.stopEarly = !stopEarly;
	}
	
	@Override
	public void release(){
		super.release();
		// Balloons belong to this view, so they are dismissed when it is released.
		this.hideBalloons();
	}
	
	public void showBalloon(String key, Balloon balloon){
		this.balloons.put(key, balloon);
		this.balloonAdded = true;
		// scheduleLayout queues a relayout, whose page rebuild attaches the new balloon to its
		// item's icon label if that label is showing.
		scheduleLayout();
		balloon.display();
	}
	
	public void addBalloon(String key, String title, String text, int delay){
		showBalloon(key, new Balloon(itemPanel, SwingUtilities.getWindowAncestor(this), text, title, delay));
	}
	
	public void addBalloonWithAction(String key, String title, String text, int delay, Action action){
		Balloon balloon = new Balloon(itemPanel, SwingUtilities.getWindowAncestor(this), text, title, delay);
		balloon.setAction(action);
		showBalloon(key, balloon);
	}
	
	public void hideBalloons(){
		boolean stopEarly = BaseProgressView.stopEarly;
		// Each balloon is dismissed before the map is cleared, so none stays on screen without an
		// entry.
		for(Balloon balloon : (Collection<Balloon>)this.balloons.values()){
			balloon.dismiss();
			if (stopEarly)
				break;
		}

		this.balloons.clear();
	}
	
	public void setPreferredHeight(int preferredHeight){
		this.preferredHeight = preferredHeight;
	}
	
	/**
	 * A firstIndex of -1 means the first page. While running, the start is clamped so a full page
	 * fits: with 20 items and firstIndex 10 it becomes 3 and rows 3 to 19 are shown, the up arrow
	 * appears and the down arrow is replaced by a blank of the same size. When not running, every
	 * item from firstIndex to the end is shown with no arrows.
	 */
	protected void showPage(int firstIndex){
		boolean stopEarly = BaseProgressView.stopEarly;
		itemPanel.removeAll();
		if(firstIndex == -1){
			firstIndex = 0;
		}
		this.itemLabels.clear();
		JLabel zeroLabel = new JLabel("");
		zeroLabel.setPreferredSize(new Dimension(scrollUpIcon.getIconWidth(), scrollUpIcon.getIconHeight()));
		List children = model.copyItems();
		int last = children.size();
		// With no items the panel is left empty and no revalidate is done.
		if (last == 0)
			return;
		if (model.isRunning()){
			if ((firstIndex + pageSize) > children.size()){
				firstIndex = children.size() - pageSize;
			}
			last = firstIndex + pageSize;
		}
		boolean atFirst = firstIndex == 0;
		// With fewer items than a page this is already true, but the arrows are then not added at
		// all.
		boolean atLast = firstIndex >= children.size() - pageSize;
		itemPanel.add(Box.createVerticalGlue());
		if (model.isRunning() && children.size() > pageSize){
			Box upBox = Box.createHorizontalBox();
			upBox.add(atFirst ? (JLabel)zeroLabel : new JLabel(scrollUpIcon));
			upBox.add(Box.createHorizontalGlue());
			itemPanel.add(upBox);
		}
		for(int i = firstIndex; i < last; i++){
			ProgressItem item = (ProgressItem)children.get(i);
			if (item.isVisible() || stopEarly) {
				Box itemBox = Box.createHorizontalBox();
				int state = model.getEffectiveState(item);
				ImageIcon icon = (ImageIcon)stateIcons.get(state);
				itemBox.add(Box.createHorizontalStrut(getIndent(item)));
				JLabel iconLabel = new JLabel(icon);
				iconLabel.setName(item.getKey());
				this.itemLabels.add(iconLabel);
				itemBox.add(iconLabel);
				itemBox.add(Box.createHorizontalStrut(6));
				// For a group, count is the position (1-based) of the last child in state 1, 3 or
				// 4, and subItem is that child; with child states 4, 4, 1, 0 the count is 3 of 4
				// and the third child is named.
				if(item.hasChildren()){
					List children2 = model.getChildren(item.getKey());
					int count = 0;
					ProgressItem subItem = item;
					for(int j = 0; j < children2.size(); j++){
						ProgressItem progressItem = (ProgressItem)children2.get(j);
						if(progressItem.getState() == 1 || progressItem.getState() == 3
								|| progressItem.getState() == 4){
							subItem = progressItem;
							count = j + 1;
						}
						if(stopEarly)
							break;
					}
					
					// finished groups show only the progress count, others also the current sub-item
					boolean finished = item.getState() == 3 || item.getState() == 4 || item.getState() == 5 || item.getState() == 6;
					if(finished)
						itemBox.add(LabelFactory.createLabel((new StringBuilder()).append(item.getLabel()).append(lookupStrings[0]).append(count).append(lookupStrings[2]).append(children2.size()).toString()));
					if(!finished || stopEarly)
						itemBox.add(LabelFactory.createLabel((new StringBuilder()).append(item.getLabel()).append(lookupStrings[3]).append(count).append(lookupStrings[1]).append(children2.size()).append(" ").append(subItem.getLabel()).toString()));
					if(stopEarly)
						itemBox.add(LabelFactory.createLabel(item.getLabel()));
				} else {
					itemBox.add(LabelFactory.createLabel(item.getLabel()));
				}
				itemBox.add(Box.createHorizontalGlue());
				itemPanel.add(itemBox);
				// decorateItem is called after each row is added and does nothing here, so
				// subclasses can add to the row.
				decorateItem(item);
				itemPanel.add(Box.createVerticalStrut(12));
			}
			if(stopEarly)
				break;
		}

		// The panel is laid out before balloons are attached, and only labels that are showing
		// receive their balloon.
		itemPanel.validate();
		for(int i = 0; i < itemLabels.size(); i++){
			JLabel iconLabel = (JLabel)itemLabels.get(i);
			if (balloons.containsKey(iconLabel.getName()) && iconLabel.isShowing())
				((Balloon)balloons.get(iconLabel.getName())).attachTo(iconLabel);
			if(stopEarly)
				break;
		}
		
		// The down row is added after the items so that it sits at the bottom, below the last row.
		if (model.isRunning() && children.size() > pageSize){
			Box downBox = Box.createHorizontalBox();
			downBox.add(atLast ? (JLabel)zeroLabel : new JLabel(scrollDownIcon));
			downBox.add(Box.createHorizontalGlue());
			itemPanel.add(downBox);
		}
		itemPanel.revalidate();
	}
	
	protected void decorateItem(ProgressItem item){
	}
	
	@Override
	protected void scheduleLayout(){
		super.scheduleLayout();
		// The update task runs later on the AWT event thread, after the current event has
		// finished.
		EventQueue.invokeLater(new UpdateTask(this));
	}
	
	/**
	 * The indent is 22 pixels per ancestor, so an item two levels down gets 44 and a top-level
	 * item gets 0.
	 */
	protected int getIndent(ProgressItem item){
		boolean stopEarly = BaseProgressView.stopEarly;
		int indent = 0;
		ProgressItem parent = item;
		
		while (parent.getParent() != null) {
			indent += indentStep;
			parent = parent.getParent();
			if (stopEarly)
				break;
		}
		
		return indent;
	}
	
	@Override
	public boolean imageUpdate(Image image, int infoflags, int i, int j, int k, int l){
		boolean result = super.imageUpdate(image, infoflags, i, j, k, l);
		// Every image update gives subclasses a decorateItem call with a placeholder item.
		decorateItem(new PlaceholderItem(lookupStrings[8]));
		return result;
	}
	
	/**
	 * Supplies the default accessible name and description from Messages when none have been set
	 * explicitly.
	 */
	protected class AccessibleProgressListView extends BaseProgressView.AccessibleProgressViewBase{

		private static final String accessibleStrings[];

		static {
			int[] key = {127, 23, 51, 83, 127};
			String[] strings = new String[2];
			String[] encoded = {"", ""};
			for (int i = 0; i < encoded.length; i++) {
				strings[i] = decode(encoded[i], key);
			}
			accessibleStrings = strings;
		}
		
		protected AccessibleProgressListView(){
			super();
		}

		@Override
		public String getAccessibleName(){
			return this.accessibleName == null ? Messages.getString(accessibleStrings[0]) : this.accessibleName;
		}

		@Override
		public String getAccessibleDescription(){
			return this.accessibleDescription == null ? Messages.getString(accessibleStrings[1]) : this.accessibleDescription;
		}

	}
	
	@Override
	public AccessibleContext getAccessibleContext(){
		// The accessible context is created on first request and then reused.
		if(this.accessibleContext == null)
			this.accessibleContext = new AccessibleProgressListView();
		return this.accessibleContext;
	}
}
