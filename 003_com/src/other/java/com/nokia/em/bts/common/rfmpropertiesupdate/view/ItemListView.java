/*
 * Shows a progress model as a vertical list of Swing rows in the panel inherited from
 * ProgressView. showItems clears the panel and the labelItems list, then picks the range of items
 * to show; when the model is paged that range is at most 17 items. It then adds an optional
 * leading row, one row per item followed by a details row, and an optional trailing row. Between
 * building the item rows and adding the trailing row it shows balloons for the icon labels it just
 * collected. On the first or last page the leading or trailing row holds an icon-sized blank
 * filler instead of the icon, so the row keeps its size.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressItem;
import com.nokia.widgets.progress.views.ProgressView;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ItemListView extends ProgressView {

	/**
	 * Texts joined between an item's text, a sub-item index and the sub-item count in addItemRows.
	 * Entries 2 and 1 are used when the item status is 3 to 6, and entries 0 and 3 for any other
	 * status.
	 */
	private static final String[] labelTexts = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	public ItemListView(ProgressController controller) {
		super(controller);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		// Each character is XORed with one of five keys chosen by its position mod 5, so applying
		// the method twice gives back the input. The result is interned, so equal constants share
		// one instance.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void showItems(int start) {
		panel.removeAll();
		// A start of -1 means no position was requested and is treated as the first item.
		int displayStart = (start == -1) ? 0 : start;
		labelItems.clear();
		final JLabel filler = new JLabel(""); //$NON-NLS-1$
		// The filler takes the leading icon's size, so a blank marker row lines up with a row that
		// shows the icon.
		int paddingHeight = leadingIcon.getIconHeight();
		int paddingWidth = leadingIcon.getIconWidth();
		filler.setPreferredSize(new Dimension(paddingWidth, paddingHeight));
		List<ProgressItem> items = model.getItems();
		
		int displayEnd = items.size();
		// With no items the panel stays empty and the layout, balloon and marker steps below are
		// skipped.
		if (displayEnd == 0) {
			return;
		}
		if (model.isPaged()) {
			// The start is pulled back so a full page of 17 fits. For example, with 20 items and
			// start 10 the start becomes 3 and the end 20.
			if (displayStart + 17 > items.size()) {
				displayStart = items.size() - 17;
			}
			displayEnd = displayStart + 17;
		}
		final boolean isFirstPage = displayStart == 0;
		// With 20 items, any start of 3 or more counts as the last page.
		final boolean isLastPage = displayStart >= items.size() - 17;
		panel.add(Box.createVerticalGlue());
		
		addLeadingLabel(filler, items, isFirstPage);
		addItemRows(displayStart, items, displayEnd);
		// The panel is validated before updateBalloons, which shows balloons only for labels whose
		// isShowing is true.
		panel.validate();
		updateBalloons();
		addTrailingLabel(filler, items, isLastPage);
		panel.revalidate();
	}

	private void addLeadingLabel(JLabel filler, List<ProgressItem> items,
			final boolean isFirstPage) {
		// The marker row appears only when paging is on and there are more than 17 items, that is,
		// more than one page.
		if ((model.isPaged()) && (items.size() > 17)) {
			Box row = Box.createHorizontalBox();
			row.add(isFirstPage ? filler : new JLabel(leadingIcon));
			row.add(Box.createHorizontalGlue());
			panel.add(row);
		}
	}

	private void addItemRows(int displayStart, List<ProgressItem> items,
			int displayEnd) {
		for (int i = displayStart; i < displayEnd; i++) {
			ProgressItem item = items.get(i);
			// Items that are not visible are skipped unless ViewFlags.breakFlag is set.
			if ((!item.isVisible()) && (!ViewFlags.breakFlag)) {
				continue;
			}
			Box row = Box.createHorizontalBox();
			ProgressItem itemTr = item;
			int rowIndex = model.getIconIndex(item);
			ImageIcon icon = icons.get(rowIndex);
			row.add(Box.createHorizontalStrut(getIndent(item)));
			JLabel iconLabel = new JLabel(icon);
			// The label is named by the item id so that updateBalloons can find that item's
			// balloon by the label name.
			iconLabel.setName(item.getId());
			labelItems.add(iconLabel);
			row.add(iconLabel);
			row.add(Box.createHorizontalStrut(6));
			if (item.hasSubItems()) {
				List<ProgressItem> items2 = 
						model.getSubItems(item.getId());
				// itemTr becomes the last sub-item with status 1, 3 or 4, and itemTrIndex its
				// 1-based position. For example, matches at positions 0 and 2 give index 3. With
				// no match the index stays 0 and itemTr stays the parent item.
				int itemTrIndex = 0;
				for (int j = 0; j < items2.size(); j++) {
					ProgressItem item2 = items2.get(j);
					if (item2.getStatus() == 1
							|| item2.getStatus() == 3
							|| item2.getStatus() == 4) {
						itemTr = item2;
						itemTrIndex = j + 1;
					}
					if (ViewFlags.breakFlag) {
						break;
					}
				}
				if ((item.getStatus() == 3) || (item.getStatus() == 4)
						|| (item.getStatus() == 5) || (item.getStatus() == 6)) {
					row.add(FormLabel.create(item.getText() 
							+ labelTexts[2]
							+ itemTrIndex
							+ labelTexts[1]
							+ items2.size()));
				}
				// Statuses other than 3 to 6 also append the chosen sub-item's text after the
				// count.
				if (!((item.getStatus() == 3) || (item.getStatus() == 4)
						|| (item.getStatus() == 5) || (item.getStatus() == 6))
						|| ViewFlags.breakFlag) {
					row.add(FormLabel.create(item.getText()
							+ labelTexts[0]
							+ itemTrIndex
							+ labelTexts[3]
							+ items2.size()
							+ " " + itemTr.getText())); //$NON-NLS-1$
				}
				if (ViewFlags.breakFlag) {
					row.add(FormLabel.create(item.getText()));
				}
			} else {
				row.add(FormLabel.create(item.getText()));
			}
			row.add(Box.createHorizontalGlue());
			panel.add(row);
			addDetails(item);
			if (ViewFlags.breakFlag) {
				break;
			}
		}
	}

	private void addTrailingLabel(JLabel filler, List<ProgressItem> items,
			final boolean isLastPage) {
		if ((model.isPaged()) && (items.size() > 17)) {
			Box row = Box.createHorizontalBox();
			row.add(isLastPage ? filler : new JLabel(trailingIcon));
			row.add(Box.createHorizontalGlue());
			panel.add(row);
		}
	}

	/**
	 * A balloon is shown only for a label that has one registered under its name and is currently
	 * on screen.
	 */
	private void updateBalloons() {
		for (int i = 0; i < labelItems.size(); i++) {
			JLabel label = labelItems.get(i);
			if ((balloons.containsKey(label.getName())) && (label
					.isShowing())) {
				balloons.get(label.getName()).showFor(label);
			}
			if (ViewFlags.breakFlag) {
				break;
			}
		}
	}

	@Override
	protected void addDetails(ProgressItem item) {
		// The same settings and modelContext components are added for every item. A Swing
		// component has only one parent, so each call moves them into the newest details row.
		Box row = Box.createHorizontalBox();
		Box subRow1 = Box.createVerticalBox();
		Box subRow2 = Box.createVerticalBox();
		subRow1.add(Box.createRigidArea(new Dimension(0, 6)));
		subRow2.add(Box.createRigidArea(new Dimension(0, 6)));
		modelContext.setBorder(settings.getBorder());
		subRow1.add(settings);
		subRow2.add(modelContext);
		row.add(subRow1);
		row.add(Box.createHorizontalStrut(6));
		row.add(subRow2);
		row.add(Box.createHorizontalGlue());
		panel.add(row);
	}
}
