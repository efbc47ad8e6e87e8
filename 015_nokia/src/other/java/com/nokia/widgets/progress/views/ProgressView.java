/*
 * Shows a list of progress items from the controller's AlternateProgressModel, one row per visible
 * item with a status icon and text, above or beside a summary panel for status, message and icon.
 * The constructor creates the item container in initComponents before initView, and buildLayout
 * needs both that container and the model. populateItems rebuilds the rows for one window of
 * items, and optionally shows up and down arrows when the model is paged. Balloons are stored by
 * name and, after each rebuild, re-anchored to the row label carrying the same name.
 * revalidateLater also queues a ProgressViewRefresher on the event thread.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.AlternateProgressModel;
import com.nokia.widgets.progress.models.ProgressItem;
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

/**
 * Generic base class for progress views that support temporary/info messages with balloons
 * Could contain optionally paged list or groups of progress items
 */
public class ProgressView extends BaseProgressView
{
	public final static String NAME_PREFIX = decode("");
	
	/**
	 * Same length as the literal 17 that populateItems uses as its page size.
	 */
	public static final int PAGE_SIZE = 17;
	/**
	 * Pixels of indent per ancestor, so an item with two parents is indented 44.
	 */
	protected static final int INDENT_STEP = 22;
	/**
	 * Summary panel height used while preferredHeight is still negative.
	 */
	protected static final int MIN_HEIGHT = 55;
	
	/**
	 * Maps the Integer status codes from model.getStatus to ImageIcons.
	 */
	protected Map icons;
	/**
	 * Name labels of the rows now shown, rebuilt by each populateItems call; each label's name is
	 * its item's name.
	 */
	protected List labels;
	protected JPanel container;
	protected JPanel summaryPanel;
	protected String text;
	protected int count;
	protected ImageIcon downArrow;
	protected ImageIcon upArrow;
	/**
	 * Balloons keyed by name; a key that matches a row label's name is anchored to that label.
	 */
	protected Map balloons;
	protected AlternateProgressModel model;
	protected boolean hasBalloons;
	
	/**
	 * Negative means unset, so MIN_HEIGHT is used instead.
	 */
	private int preferredHeight = -1;

	/**
	 * Read by fixed index: 5 and 6 are BorderLayout constraints, 7 and 8 icon keys, 0 an event
	 * name and 1 to 4 text pieces for unit progress.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Restores a string kept in scrambled form.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		// Each char is XORed with a key chosen by its position mod 5, so index 6 uses the key for
		// remainder 1, 126. Applying the same pass twice gives back the input.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 64;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning returns the canonical instance of the result.
		return new String(chars).intern();
	}

	public ProgressView(ProgressController controller)
	{
		super(controller);
		labels = new ArrayList();
		balloons = new HashMap();
		icons = new HashMap();
		downArrow = Messages.getIcon(STRINGS[8]);
		upArrow = Messages.getIcon(STRINGS[7]);
		hasBalloons = false;
		initComponents();
		initView();
		// Status codes 2 and 6 share the attention icon; any other code has no entry.
		icons.put(new Integer(0), IconLibrary.getInProgressIcon());
		icons.put(new Integer(1), IconLibrary.getUnavailableIcon());
		icons.put(new Integer(3), IconLibrary.getAvailableIcon());
		icons.put(new Integer(2), IconLibrary.getAttentionIcon());
		icons.put(new Integer(4), IconLibrary.getErrorIcon());
		icons.put(new Integer(5), IconLibrary.getDetailAvailableIcon());
		icons.put(new Integer(6), IconLibrary.getAttentionIcon());
	}	

	@Override
	protected void initComponents()
	{
		super.initComponents();		
        container = new JPanel();
        container.setOpaque(false);
        container.setDoubleBuffered(true);
        // Rows are stacked top to bottom in one column.
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
	}
		
	@Override
	protected void buildLayout()
	{
		super.buildLayout();
		
		// The controller's model must be an AlternateProgressModel or this cast throws
		// ClassCastException.
		model = (AlternateProgressModel)controller.getModel();
		setLayout(new BorderLayout());
		add(container, STRINGS[6]);		
		// The first layout always starts at item 0.
		populateItems(0);		
		
		// BEGIN Message/status/progress etc. panel
        summaryPanel = new JPanel();
        summaryPanel.setOpaque(false);
        summaryPanel.setLayout(new BoxLayout(summaryPanel, BoxLayout.X_AXIS));
        Box statusPanel = Box.createHorizontalBox();
        Box statusLabelPanel = Box.createVerticalBox();
        Box statusVals = Box.createVerticalBox();        
        if (model.showsStatus())
        {
        	statusLabelPanel.add(statusLabel);
        	statusVals.add(statusValue);
        }
        if (model.showsMessage())
        {
        	// A 6 pixel gap goes into both columns so the message label and value stay on the same
        	// line.
        	statusLabelPanel.add(Box.createRigidArea(new Dimension(0,6)));
        	statusVals.add(Box.createRigidArea(new Dimension(0,6)));        	        	
            // The value reuses the label's border so both sit at the same offset.
            messageValue.setBorder(messageLabel.getBorder());            
        	statusLabelPanel.add(messageLabel);
        	statusVals.add(messageValue);
        }                
        statusLabelPanel.add(Box.createVerticalGlue());
        statusVals.add(Box.createVerticalGlue());
        statusPanel.add(statusLabelPanel);
        statusPanel.add(Box.createHorizontalStrut(6));
        statusPanel.add(statusVals);
        statusPanel.add(Box.createHorizontalGlue());        
        
		Box iconArea = Box.createVerticalBox();
		if (model.showsIcon())
		{
			// Give a little space between name and icon
			iconArea.add(Box.createRigidArea(new Dimension(0,2)));
			iconArea.add(iconLabel);
			iconArea.add(Box.createVerticalGlue());
	        statusPanel.add(iconArea);				
		}
        if (model.showsIcon() || model.showsStatus() || model.showsMessage())
        {
        	// Takes the wider of the item list and the status pair, plus 12: a container 200 wide
        	// with labels of 80 and 60 gives max(200, 140) + 12 = 212.
        	int width = Math.max(container.getPreferredSize().width, (statusLabel.getMinimumSize().width + statusValue.getMinimumSize().width)) + 12;        	        	
        	if (preferredHeight > -1)
        	{
        		summaryPanel.setMinimumSize(new Dimension(width, preferredHeight));
        	}
        	else
        	{
                summaryPanel.setMinimumSize(new Dimension(width, MIN_HEIGHT));
        	}
            // Preferred size equals the minimum so the box layout keeps the summary at a fixed
            // size.
            summaryPanel.setPreferredSize(summaryPanel.getMinimumSize());
        }        
        summaryPanel.add(statusPanel);
		add(summaryPanel, STRINGS[5]);              
        // END Message/status/progress etc. panel        
        updateView();
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.progress.views.BaseProgressView#dispose()
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		// Every open balloon is closed once the base view is disposed.
		hideBalloons();
	}
	
	/**
	 * Stores the balloon, schedules a relayout, then opens it; a balloon already under the same
	 * name is replaced in the map.
	 */
	public void putBalloon(String name, Balloon balloon)
	{
		balloons.put(name, balloon);
		hasBalloons = true;		
		revalidateLater();
		balloon.open();		
	}
	
	public void addBalloon(String name, String header, String text, int position)
	{		
		// The balloon is first anchored to the container; populateItems later anchors it to the
		// row label of the same name once that label is showing.
		Balloon balloon = new Balloon(container, SwingUtilities.getWindowAncestor(this), text, header, position);
		putBalloon(name, balloon);
	}	

	public void addBalloonWithAction(String name, String header, String text, int position, Action action)
	{			
		Balloon balloon = new Balloon(container, SwingUtilities.getWindowAncestor(this), text, header, position);	
		balloon.setAction(action);
		putBalloon(name, balloon);
	}		
	
	public void hideBalloons()
	{
		// The raw map is cast so the loop can treat its values as Balloons.
		for (Balloon balloon : (Collection<Balloon>)balloons.values())
		{
			balloon.close();
		}
		// Cleared only after every balloon has been closed.
		balloons.clear();
	}
		
	/**
	 * If zero or more, used as the minimum height of the summary panel
	 * instead of the standard height.
	 */
	public void setPreferredHeight(int height)
	{
		preferredHeight = height;
	}
	
	protected void populateItems(int page)
	{		
		container.removeAll();		
		// The page argument is used as the index of the first item; -1 counts as 0.
		int firstIndex = (page == -1) ? 0 : page;
		labels.clear();
		JLabel spacer = new JLabel("");
		// The spacer takes the arrow's size so rows line up whether or not an arrow is drawn.
		spacer.setPreferredSize(new Dimension(upArrow.getIconWidth(), upArrow.getIconHeight()));
		List items = model.getItems();
		int lastIndex = items.size();
		int displayCount = 17;
		if (lastIndex == 0)
		{
			// With no items the container is left empty and no revalidate happens here.
			return;
		}
		if (model.isPaged())
		{		
			if ((firstIndex + displayCount) > items.size())
			{
				// Clamps the window to the end: with 30 items and a start of 20, 20 + 17 = 37
				// exceeds 30, so the window becomes 13 to 30.
				firstIndex = items.size() - displayCount;
			}
			lastIndex = firstIndex + displayCount;
		}		
		
		boolean atStart = (firstIndex == 0);
		boolean atEnd = firstIndex >= (items.size() - displayCount);

		container.add(Box.createVerticalGlue());		

		// Arrows appear only when paging is on and there are more items than one page.
		if (model.isPaged() && items.size() > displayCount)
		{
			Box upBox = Box.createHorizontalBox();
			upBox.add(atStart ? (JLabel)spacer : new JLabel(upArrow));			
			upBox.add(Box.createHorizontalGlue());		
	        container.add(upBox);			
		}
				
		for (int i = firstIndex; i < lastIndex; i++)
		{
			ProgressItem item = (ProgressItem)items.get(i);			
			// Hidden items are skipped but still use up a slot in the page window.
			if (!item.isVisible())
			{
				continue;
			}
			Box itemBox = Box.createHorizontalBox();
			int status = model.getStatus(item);
			// The int status is boxed to match the Integer keys; an unmapped status yields no
			// icon.
			ImageIcon statusIcon = (ImageIcon)icons.get(status);
			itemBox.add(Box.createHorizontalStrut(getIndent(item)));
			JLabel nameLabel = new JLabel(statusIcon);
			nameLabel.setName(item.getName());
			labels.add(nameLabel);			
			itemBox.add(nameLabel);
			itemBox.add(Box.createHorizontalStrut(6));
			if (item.hasUnits())
			{
				List units = model.getUnits(item.getName());					
				int completed = 0;
				ProgressItem activeItem = item;
				// completed ends as one past the index of the last unit in state 1, 3 or 4, not a
				// count: unit states 3, 0, 1 give 3, and activeItem becomes the third unit.
				for (int j = 0; j < units.size(); j++)
				{
					ProgressItem subItem = (ProgressItem)units.get(j);
					if (subItem.getState() == 1
						|| subItem.getState() == 3
						|| subItem.getState() == 4)
					{
						completed = j + 1;
						activeItem = subItem;
					}
				}
				// In states 3 to 6 the row shows only the counts; in any other state it also
				// appends the active unit's text.
				if (item.getState() == 3
					|| item.getState() == 4
					|| item.getState() == 5
					|| item.getState() == 6)
				{
					itemBox.add(TextLabel.createLabel(item.getText() + STRINGS[1] + completed + STRINGS[2] + units.size()));
				}
				else
				{
					itemBox.add(TextLabel.createLabel(item.getText() + STRINGS[3] + completed + STRINGS[4] + units.size() + " " + activeItem.getText()));
				}			
			}
			else
			{		
				itemBox.add(TextLabel.createLabel(item.getText()));
			}		
			itemBox.add(Box.createHorizontalGlue());
	        container.add(itemBox);
	        // Subclasses may add to the row after it is in the container.
	        decorateItem(item);
	        container.add(Box.createVerticalStrut(12));
		}
	
        // Lays out the new rows before balloons are re-anchored to their labels.
        container.validate();
        for (int i=0; i < labels.size(); i++)
        {
        	JLabel label = (JLabel)labels.get(i);
        	// Only labels that are showing on screen receive an anchor.
        	if (balloons.containsKey(label.getName()) && label.isShowing())
        	{
        		((Balloon)balloons.get(label.getName())).setAnchor(label);        		
        	}        	
        }
        if (model.isPaged() && items.size() > displayCount)
        {        
			Box belowBox = Box.createHorizontalBox();
			belowBox.add(atEnd ? (JLabel)spacer : new JLabel(downArrow));			
			belowBox.add(Box.createHorizontalGlue());		
	        container.add(belowBox);
        }
        // Schedules layout of the rebuilt container, including the lower arrow row.
        container.revalidate();
	}	
	
	/**
	 * Empty by default; called once for each visible row.
	 */
	protected void decorateItem(ProgressItem item)
	{		
	}	

	@Override
	protected void revalidateLater()
	{		
		super.revalidateLater();
		// The refresher is queued after the base class's own revalidate step.
		EventQueue.invokeLater(new ProgressViewRefresher(this));
	}	
	
	/**
	 * Walks up the parent chain, adding INDENT_STEP per ancestor; a top-level item gets 0.
	 */
	protected int getIndent(ProgressItem item)
	{			
		int indent = 0;
		ProgressItem testItem = item;
		while (testItem.getParent() != null)
		{
    		indent = indent + INDENT_STEP;
    		testItem = testItem.getParent();
		}		
		return indent;
	}
	
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) 
	{
		boolean done = super.imageUpdate(img, infoflags, x, y, w, h);
		// Fires a ProgressEvent on every image update, whatever the base method returns.
		fireEvent(new ProgressEvent(STRINGS[0]));
		return done;
	}		
	
	protected class AccessibleProgressView extends BaseProgressView.AccessibleBaseProgressView
    {
        /**
         * This nested class has its own table and keys, separate from the outer ones.
         */
        private static final String[] STRINGS = { decode(""), decode("") };

        /**
         * Restores a string kept in scrambled form.
         */
        private static String decode(String text)
        {
        	char[] chars = text.toCharArray();
        	for (int i = 0; i < chars.length; i++)
        	{
        		int key;
        		switch (i % 5)
        		{
        			case 0:
        				key = 91;
        				break;
        			case 1:
        				key = 81;
        				break;
        			case 2:
        				key = 29;
        				break;
        			case 3:
        				key = 101;
        				break;
        			default:
        				key = 16;
        				break;
        		}
        		chars[i] = (char)(chars[i] ^ key);
        	}
        	return new String(chars).intern();
        }

        protected AccessibleProgressView()
        {
        	super();
        }

        @Override
        public String getAccessibleName()
        {
            // Without an explicitly set name, the name is looked up through Messages.
            if (accessibleName == null)
            {
                return Messages.getString(STRINGS[0]);
            }
            return accessibleName;
        }
        
        @Override
        public String getAccessibleDescription()
        {
        	// Without an explicitly set description, it is looked up through Messages.
        	if (accessibleDescription == null)
        	{
        		return Messages.getString(STRINGS[1]);
        	}
        	return accessibleDescription;
        }
    }	

    @Override
    public AccessibleContext getAccessibleContext()
    {
        // Created on first request and reused after that.
        if (accessibleContext == null)
        {
            accessibleContext = new AccessibleProgressView();
        }
        return accessibleContext;
    }	  
}
