/*
 * A vertical list of localized labels, one styled label per wizard step plus optional heading,
 * plain text and footnote rows, all stacked by a StackLayout on a white background. Step labels
 * are also kept in a separate list so that setStepStyle can restyle step N later. initLayout, run
 * from the constructor, must set up the font and that list before any add method is called.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.jalsalor.laf.LafRegistrar;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.layout.StackLayout;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

public class WizardStepList extends WidgetPanel {
	/**
	 * Holds only the step labels added by addStyledLabel, in add order; headings, plain text and
	 * footnotes go to the panel but not here, so index N-1 is always step N.
	 */
	protected List labels;
	private static int LAYOUT_GAP = 6;
    protected Font font;
	
	public WizardStepList() {
		super();
		initLayout();
	}
	
	public void clear() {
		this.removeAll();
		labels.clear();
	}
	
	/**
	 * The label takes the style's disabledIcon as its icon and background as its text colour, and
	 * its font is derived from the shared font using style.gap.
	 */
	public void addStyledLabel(String content, PageStyle style) {
		LocalizedLabel label = 
			new LocalizedLabel(content, style.disabledIcon, 0);
		label.setFont(font.deriveFont(style.gap));
		label.setForeground(style.background);
		labels.add(label);
		add(label);		
	}
	
	public void addHeading(String content) {
		if (content == null || "".equals(content))
			return;
        LocalizedLabel label = LocalizedLabel.heading(content);
        
        label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		add(label);		
	}
	
	public void addPlainText(String content) {
		if (content == null || "".equals(content))
			return;
        LocalizedLabel label = LocalizedLabel.plain(content);
        
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		add(label);
	}

	public void addFootnote(String content) {
		if (content == null || "".equals(content))
			return;
        LocalizedLabel label = new LocalizedLabel(content);

        label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        label.setFont(font);
		add(label);		
	}

	/**
	 * index is 1-based: with 3 step labels, index 3 restyles labels.get(2), while 0 or 4 is
	 * ignored. The font is derived from the label's current font, not the base font.
	 */
	public void setStepStyle(int index, PageStyle style) {
		if (index > 0 && index <= labels.size()) {
			LocalizedLabel label = (LocalizedLabel)labels.get(index - 1);
			label.setIcon(style.disabledIcon);
			label.setForeground(style.background);
			label.setFont(label.getFont().deriveFont(style.gap));
		}
	}
	
    /**
     * Side gaps and the vertical gap are all LAYOUT_GAP. The base font is 12 points plus the
     * look-and-feel size increment, so an increment of 2 gives 14.
     */
    protected void initLayout() {
    	this.setLayout(new StackLayout(0, LAYOUT_GAP, LAYOUT_GAP, LAYOUT_GAP));
        font = LafRegistrar.getUserTextFont().
        	deriveFont((float) (12 + LafRegistrar.getFontSizeIncrement()));
        labels = new ArrayList();
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(1, 4, 4 ,8));
    }
}
