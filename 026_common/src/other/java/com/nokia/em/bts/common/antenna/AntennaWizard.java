package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.ViewContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for the wizard frame.
 */
public abstract class AntennaWizard extends ControllerBase {
	/**
	 * One-based: the page shown is pages.get(pageIndex - 1), so index 1 means the first page.
	 */
	protected int pageIndex = 1;
	/**
	 * Holds WizardPage instances; reset() and navigate() cast every entry to WizardPage.
	 */
	protected List pages = new ArrayList(INITIAL_CAPACITY);
	protected WizardButtons buttons;

	private WizardPage currentPage;

	// How many pages (the size of the array list) to allocate initially for this wizard
	private static final int INITIAL_CAPACITY = 20;

	/**
	 * Adds a new page to the end of the pages list.
	 */
	public void addPage(ViewContext page) {
		// A page already in the list is ignored, so each page appears at most once.
		if( !pages.contains(page) ) {
			pages.add(page);
		}
	}

	/**
	 * Inserts a new page at a given index into the pages list.
	 */
	public void insertPage(int index, ViewContext page) {
		// Same rule as addPage: a page already present is not inserted a second time.
		if( !pages.contains(page) ) {
			pages.add(index, page);
		}
	}

	/**
	 * Removes a page from the wizard.
	 */
	public void removePage(ViewContext page) {
		if( page == null ) {
			return;
		}

		if( pages.contains(page) ) {
			pages.remove(page);
		}
	}

	/**
	 * Shows the next page of the wizard.
	 */
	public void next() {
		navigate(1);
	}

	/**
	 * Shows the previous page of the wizard.
	 */
	public void previous() {
		navigate(-1);
	}

	public void setNextEnabled(boolean enabled) {
		buttons.setNextEnabled(enabled);
	}

	public void setFinishEnabled(boolean enabled) {
		buttons.setFinishEnabled(enabled);
	}

	public void setPreviousEnabled(boolean enabled) {
		buttons.setPreviousEnabled(enabled);
	}

	/**
	 * Gets the page that is currently displayed by the wizard.
	 */
	public final WizardPage getCurrentPage() {
		return currentPage;
	}

	/**
	 * Returns the pages of this wizard.
	 *
	 * @return a list of pages.
	 */
	public final List getPages() {
		return pages;
	}

	/**
	 * Returns the one-based index of the current page.
	 *
	 * @return the one-based index of the current page.
	 */
	public final int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Sets the current page index.
	 *
	 * @param pageIndex the new page index.
	 */
	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	protected void reset() {
		pageIndex = 1;
		currentPage = null;
		final int numPages = pages.size();
		for( int i = 0; i < numPages; ++i ) {
			WizardPage page = (WizardPage)pages.get(i);
			page.resetPage();
		}
	}

	// Moves one page forward (1) or back (-1); hides the dialog after the last page
	private void navigate(int direction) {
		boolean changePage = true;
		boolean changeIndex = true;

		// On the very first call no page is shown yet, so the index stays at 1 and the first page
		// is displayed without a move.
		if( currentPage != null ) {
			if( direction == -1 && !currentPage.canGoBack() ) {
				changePage = changeIndex = false;
			}

			if( direction == 1 && !currentPage.canGoNext() ) {
				changePage = changeIndex = false;
			}

			// The index only moves when the current page allows it; canGoNext() may also save its
			// data as a side effect.
			if( changeIndex ) {
				pageIndex += direction;

				AntennaBasePanel page = ((AntennaBasePanel)currentPage.getView());
				buttons.removePanel(page);
			}
		}

		if( changePage ) {
			// Stepping past the last page hides the wizard instead of showing a page, e.g. with 3
			// pages, pageIndex 4 gives 4 - 1 == 3.
			if (pageIndex - 1 == pages.size()) {
				getView().setVisible(false);
				return;
			}

			// Moving back from the first page gives pageIndex 0 and get(-1) throws, unless that
			// page refuses in canGoBack().
			WizardPage nextPage = (WizardPage)pages.get(pageIndex - 1);
			AntennaBasePanel componentPage = (AntennaBasePanel)nextPage.getView();
			buttons.showPanel(componentPage);

			// The page is updated before it becomes current, so its view is initialised while it
			// is displayed.
			nextPage.update();
			currentPage = nextPage;

			updateButtons();
		}
	}

	private void updateButtons() {
		if( pageIndex == 1 ) {
			buttons.setFinishEnabled(false);
		}
		else {
			buttons.setFinishEnabled(true);
		}

		// On the last page next is disabled; on the first page finish and previous are
		// disabled.
		if( pageIndex == pages.size() ) {
			buttons.setNextEnabled(false);
		}
		else {
			buttons.setNextEnabled(true);
		}
		buttons.setPreviousEnabled(pageIndex > 1);
	}
}
