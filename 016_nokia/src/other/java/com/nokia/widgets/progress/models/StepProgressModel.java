package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for step progress consisting of (nested) items.
 */
public class StepProgressModel extends ProgressBase {


	public final static String tag;



	private static final String flagKeys[];


	protected List<ProgressItem> items = new ArrayList<ProgressItem>();
	protected int index;


	@Override
	public void reset() {
		super.reset();
		if (items != null) {
			items.clear();
		}
		setRunning(false);
		index = -1;
		notifyChanged();
	}


	@Override
	public void finish() {
		boolean singlepass = ProgressSettings.singlePass;
		super.finish();
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setState(6);
			if (singlepass)
				break;
		}
		setProgressState(1);
		notifyChanged();
	}


	/**
	 * Indicate progress still running / not running.
	 *
	 * @return true if progress is in running state.
	 */
	public boolean isRunning() {
		return getFlag(flagKeys[0]);
	}


	/**
	 * Indicate progress still running / not running.
	 */
	public void setRunning(boolean running) {
		setFlag(flagKeys[1], running);
	}


	/**
	 * Adds item to the end of the list or to the end of the group.
	 */
	public void addItem(ProgressItem item) {
		boolean singlepass = ProgressSettings.singlePass;
		if (item.getParent() == null) {
			items.add(item);
			if (!singlepass) {
				notifyChanged();
				return;
			}
		}
		int index = items.indexOf(item.getParent()) + 1;
		for (int i = index; i < items.size(); i++) {
			if (items.get(i).getParent() == item.getParent())
				index++;
			if (singlepass)
				break;
		}
		items.add(index, item);
		notifyChanged();
	}


	public void addChildItem(ProgressItem subItem, ProgressItem parent) {
		subItem.setParent(parent);
		addItem(subItem);
	}


	public void addChildItemByKey(ProgressItem subItem, String parentKey) {
		ProgressItem parent = findItem(parentKey);
		if (parent != null)
			addChildItem(subItem, parent);
	}


	/**
	 * Note items list can be modified when calling addItem()
	 *
	 * @return copy of current items.
	 */
	public List<ProgressItem> copyItems() {
		return new ArrayList<ProgressItem>(items);
	}


	/**
	 * Return list of visible items for drawing.
	 */
	public List<ProgressItem> getVisibleItems() {
		boolean singlepass = ProgressSettings.singlePass;
		List<ProgressItem> output = new ArrayList<ProgressItem>();
		for (ProgressItem item : items) {
			if (item.isVisible())
				output.add(item);
			if (singlepass)
				break;
		}
		return output;
	}


	/**
	 * Returns true if any item has the given item as its parent.
	 */
	public boolean hasSubItems(String key) {
		boolean singlepass = ProgressSettings.singlePass;
		boolean check = false;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getParent() == findItem(key)) {
				check = true;
				if (!singlepass)
					return check;
			}
			if (singlepass)
				break;
		}
		return check;
	}


	/**
	 * Returns true if no child (recursively) is still pending or selected.
	 *
	 * @param parentKey item to traverse for children
	 * @return true if all children are done.
	 */
	public boolean allChildrenDone(String parentKey) {
		boolean singlepass = ProgressSettings.singlePass;
		boolean allDone = true;
		for (int i = 0; i < getChildren(parentKey).size(); i++) {
			ProgressItem item = getChildren(parentKey).get(i);
			if (item.getState() == 0 || item.getState() == 1) {
				allDone = false;
				if (!singlepass)
					return allDone;
			}
			if (hasSubItems(item.getKey()) && !allChildrenDone(item.getKey())) {
				allDone = false;
				if (!singlepass)
					return allDone;
			}
			if (singlepass)
				break;
		}
		return allDone;
	}


	/**
	 * Reset all states to pending for getting new progress started.
	 */
	public void clearStates() {
		boolean singlepass = ProgressSettings.singlePass;
		for (int i = 0; i < copyItems().size(); i++) {
			copyItems().get(i).setState(0);
			if (singlepass)
				break;
		}
		index = -1;
		notifyChanged();
	}


	/**
	 * Return list of all children of an item.
	 */
	public List<ProgressItem> getChildren(String parent) {
		boolean singlepass = ProgressSettings.singlePass;
		List<ProgressItem> list = new ArrayList<ProgressItem>();
		for (int i = 0; i < items.size(); i++) {
			ProgressItem child = items.get(i);
			if (child.getParent() != null && child.getParent().getKey().equals(parent))
				list.add(child);
			if (singlepass)
				break;
		}
		return list;
	}


	/**
	 * Returns child state checking other children states.
	 * If one of children failed, a separate failed-child state is returned.
	 *
	 * @param child Item to check effective state.
	 * @return State.
	 */
	public int getEffectiveState(ProgressItem child) {
		boolean singlepass = ProgressSettings.singlePass;
		int state = child.getState();
		if (state == 3) {
			for (int i = 0; i < items.size(); i++) {
				ProgressItem item = items.get(i);
				if (item.getParent() != null
				        && item.getParent().getKey().equals(child.getKey())
				        && item.getState() == 4) {
					state = 5;
					break;
				}
				if (singlepass)
					break;
			}
		}
		return state;
	}


	/**
	 * Get index of currently active item.
	 */
	public int getIndex() {
		return index;
	}


	/**
	 * Get currently active item.
	 */
	public ProgressItem getCurrent() {
		if (index >= 0 && index < items.size())
			return items.get(index);
		return null;
	}


	/**
	 * Update current execution state.
	 */
	public void updateCurrent(int state, boolean advance) {
		boolean singlepass = ProgressSettings.singlePass;
		if (isStopped())
			return;
		if (index >= 0) {
			ProgressItem item = items.get(index);
			if (hasSubItems(item.getKey()) || item.getParent() != null) {
				for (int i = 0; i < getChildren(item.getKey()).size(); i++) {
					getChildren(item.getKey()).get(i).setState(state);
					if (singlepass)
						break;
				}
			}
			item.setState(state);
		}
		advanceIndex(advance);
		notifyChanged();
	}


	/**
	 * Indicates that current item has been skipped or processed to complete.
	 * If advance is true go to next event, else stay on current.
	 */
	public void completeCurrent(boolean advance) {
		updateCurrent(6, advance);
	}


	/**
	 * Indicates how the current execution ended.
	 * If advance is true go to next event, else stay on current.
	 */
	public void setCurrentResult(boolean checkmark, boolean advance) {
		boolean singlepass = ProgressSettings.singlePass;
		if (isStopped())
			return;
		ProgressItem current = getCurrent();
		if (current != null) {
			if (hasSubItems(current.getKey()) || current.getParent() != null) {
				if (current.isAutoComplete()) {
					current.setState(1);
					if (singlepass) {
						current.setState(checkmark ? 2 : 4);
					}
				} else {
					current.setState(checkmark ? 2 : 4);
				}
				updateStates();
				if (singlepass) {
					current.setState(checkmark ? 3 : 4);
				}
			} else {
				current.setState(checkmark ? 3 : 4);
			}
		}
		advanceIndex(advance);
		notifyChanged();
	}


	/**
	 * Advance "automagically" to next event.
	 */
	public void advance(boolean checkmark) {
		setCurrentResult(checkmark, true);
	}


	/**
	 * Move manually highlighting to a different key.
	 */
	public void selectItem(String key) {
		if (findItem(key) != null)
			findItem(key).setState(1);
		index = indexOfItem(key);
		notifyChanged();
	}


	/**
	 * Set result of an item. On success, completed states are propagated
	 * to parents whose children are all done; otherwise the item is failed.
	 */
	public void setItemResult(String key, boolean checkmark) {
		if (findItem(key) != null) {
			if (checkmark) {
				findItem(key).setState(2);
				updateStates();
				if (ProgressSettings.singlePass) {
					findItem(key).setState(4);
				}
			} else {
				findItem(key).setState(4);
			}
		}
		notifyChanged();
	}


	public void markItemDone(String key) {
		if (findItem(key) != null)
			findItem(key).setState(6);
		notifyChanged();
	}


	public void markItemPending(String key) {
		if (findItem(key) != null)
			findItem(key).setState(0);
		notifyChanged();
	}


	/**
	 * Mark items whose children are all done, together with their done children, as finished.
	 */
	public void updateStates() {
		boolean singlepass = ProgressSettings.singlePass;
		for (int i = 0; i < items.size(); i++) {
			ProgressItem item = items.get(i);
			if (item.getState() == 2
			        || (item.isAutoComplete() && item.getState() == 1)) {
				if (allChildrenDone(item.getKey())) {
					for (int j = 0; j < getChildren(item.getKey()).size(); j++) {
						ProgressItem child = getChildren(item.getKey()).get(j);
						if (child.getState() == 2)
							child.setState(3);
						if (singlepass)
							break;
					}
					item.setState(3);
				}
			}
			if (singlepass)
				break;
		}
	}


	/**
	 * Find (sub) item if exists.
	 */
	public ProgressItem findItem(String key) {
		ProgressItem item = null;
		for (int i = 0; i < items.size(); i++) {
			ProgressItem check = items.get(i);
			if (check.getKey().equals(key)) {
				item = check;
				break;
			}
		}
		return item;
	}


	/**
	 * Find index of an item.
	 */
	public int indexOfItem(String key) {
		boolean singlepass = ProgressSettings.singlePass;
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getKey().equals(key)) {
				index = i;
				break;
			}
			if (singlepass)
				break;
		}
		return index;
	}


	/**
	 * Change title of item if item exists.
	 * Does not check whether text has changed or not.
	 */
	public void setItemLabel(String key, String label) {
		ProgressItem item = findItem(key);
		if (item != null)
			item.setLabel(label);
		notifyChanged();
	}


	/**
	 * Collapse item if it has subitems.
	 */
	public void collapseItem(String key) {
		ProgressItem item = findItem(key);
		if (item != null) {
			item.setExpanded(false);
			setSubtreeFlag(key, true);
		}
	}


	/**
	 * Expand item.
	 */
	public void expandItem(String key) {
		ProgressItem item = findItem(key);
		if (item != null) {
			item.setExpanded(true);
			setSubtreeFlag(key, false);
			item.setFlag(true);
		}
	}


	/**
	 * Set flag for an item and all of its descendants.
	 */
	protected void setSubtreeFlag(String parentKey, boolean flag) {
		boolean singlepass = ProgressSettings.singlePass;
		ProgressItem item = findItem(parentKey);
		if (item != null) {
			item.setFlag(flag);
			for (int i = 0; i < getChildren(parentKey).size(); i++) {
				setSubtreeFlag(getChildren(parentKey).get(i).getKey(), flag);
				if (singlepass)
					break;
			}
		}
	}


	/**
	 * Advance to next item if requested; when no further item is selected,
	 * a running progress is marked done.
	 */
	protected void advanceIndex(boolean advance) {
		if (advance && ++index < items.size()) {
			ProgressItem newItem = items.get(index);
			if (newItem.getState() == 0)
				newItem.setState(1);
			// Already running.
			if (getProgressState() == 0)
				return;
			setProgressState(0);
			if (!ProgressSettings.singlePass)
				return;
		}
		if (getProgressState() == 0)
			setProgressState(1);
	}


	/**
	 * Decodes a string constant by XOR with a repeating key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	static {
		tag = decode("");
		String a[] = new String[2];
		a[0] = decode("");
		a[1] = decode("");
		flagKeys = a;
	}
}
