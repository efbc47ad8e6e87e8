package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Any user interface that is used to guide the user through a set of pages in a wizard like fashion
 * can use PageNavigator as it's base class.
 */
public abstract class PageNavigator extends AbstractMvcController
{
	/**
	 * Wizard's navigation buttons
	 */
	protected ButtonBar buttons;
	
	/**
	 * List of the wizard pages
	 */
	protected List pages = new ArrayList(INITIAL_CAPACITY);

	/**
	 * Adds a page to the end of the list unless it's already added.
	 *
	 * @param page the wizard page to add.
	 */
	public void addPage(final MvcContext page)
	{
		if (!pages.contains(page)) {
			pages.add(page);
		}
	}

	/**
	 * Inserts a page to the specified index unless it's already added.
	 *
	 * @param index    the index of the new page.
	 * @param page the wizard page to insert.
	 */
	public void insertPage(final int index, final MvcContext page)
	{
		if (!pages.contains(page)) {
			pages.add(index, page);
		}
	}

	/**
	 * Removes the specified page from the navigator.
	 *
	 * @param page the page to remove from the navigator.
	 */
	public void removePage(final MvcContext page)
	{
		if (page == null) {
			return;
		}

		if (pages.contains(page)) {
			pages.remove(page);
		}
	}

	/**
	 * Helper method to navigate to the next page.
	 */
	public void next()
	{
		navigate(FORWARD);
	}

	/**
	 * Helper method to navigate to the previous page.
	 */
	@Override
	public void back()
	{
		navigate(BACKWARD);
	}

	/**
	 * Sets the back button visible or not.
	 *
	 * @param isVisible true to make the back button visible; otherwise false.
	 */
	public void setBackVisible(final boolean isVisible)
	{
		buttons.setBackVisible(isVisible);
	}

	/**
	 * Sets the cancel button visible or not.
	 *
	 * @param isVisible true to make the cancel button visible; otherwise false.
	 */
	public void setCancelVisible(final boolean isVisible)
	{
		buttons.setCancelVisible(isVisible);
	}

	/**
	 * Sets the finish button visible or not.
	 *
	 * @param isVisible true to make the finish button visible; otherwise false.
	 */
	public void setFinishVisible(final boolean isVisible)
	{
		buttons.setFinishVisible(isVisible);
	}

	/**
	 * @return the current displayed page
	 */
	public final WizardPage getCurrentPage()
	{
		return currentPage;
	}

	/**
	 * @return the list of all the pages
	 */
	public final List getPages()
	{
		return pages;
	}

	/**
	 * @return the current page index
	 */
	public final int getPageIndex()
	{
		return pageIndex;
	}

	/**
	 * Sets the current page index
	 *
	 * @param newPageIndex the current page index
	 */
	public final void setPageIndex(final int newPageIndex)
	{
		pageIndex = newPageIndex;
	}

	/**
	 * Resets the page navigator to the first page and resets page data.
	 */
	protected void reset()
	{
		final int mode = AntennaConnectController.mode;
		pageIndex = 1;
		currentPage = null;

		for (int i = 0, count = pages.size(); i < count; i++) {
			final WizardPage page = (WizardPage) pages.get(i);
			page.resetPage();
			if (mode != 0) {
				break;
			}
		}
	}

	/**
	 * Navigates by the given number of pages.
	 *
	 * @param pageStepping the navigation direction where 1 stands for next page and -1 previous page.
	 */
	private void navigate(final int pageStepping)
	{
		boolean enable = true;
		if (currentPage != null) {
			if ((pageStepping == BACKWARD) && !currentPage.proceed()) {
				enable = false;
			}

			if ((pageStepping == FORWARD) && !currentPage.apply()) {
				enable = false;
			}

			if (enable) {

				pageIndex += pageStepping;

				final PageView page = (PageView) currentPage.getView();
				buttons.hidePage(page);
				enable = true;
			}
		}

		if (enable) {
			final boolean onLast = (pageIndex - 1) == pages.size();

			if (onLast) {
				getView().setVisible(false);
				if (AntennaConnectController.mode == 0) {
					return;
				}
			}

			final WizardPage page = (WizardPage) pages.get(pageIndex - 1);

			final PageView pageView = (PageView) page.getView();
			buttons.showPage(pageView);
			page.prepare();
			currentPage = page;
			updateButtons();
		}
	}

	/**
	 * Updates the apply, back and next buttons according to current page index.
	 */
	private void updateButtons()
	{
		final int mode = AntennaConnectController.mode;
		// Page indexes start from 1, not 0.
		final boolean onFirst = pageIndex == 1;
		final boolean onLast = pageIndex == pages.size();

		if (onFirst) {
			buttons.setCancelVisible(false);
			if (mode != 0) {
				buttons.setCancelVisible(true);
			}
		} else {
			buttons.setCancelVisible(true);
		}

		if (onLast) {
			buttons.setBackVisible(false);
			buttons.setFinishVisible(false);
			if (mode == 0) {
				return;
			}
		}

		buttons.setBackVisible(true);
		buttons.setFinishVisible(true);
	}

	// Initial capacities of internal collections
	private static final int INITIAL_CAPACITY = 20;
	private static final int FORWARD = 1;
	private static final int BACKWARD = -1;

	protected int pageIndex = 1;
	private WizardPage currentPage;
}
