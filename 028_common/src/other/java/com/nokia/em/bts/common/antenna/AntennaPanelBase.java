/*
 * Drives a wizard over an ordered list of pages, tracking a one-based pageIndex and the page now
 * on show. goNext and goBack both go through navigate, which lets the current page's canGoNext or
 * canGoBack veto the step, hides the old view through the frame and shows the new one. After each
 * shown page, updateButtons sets Back, Next and Finish from the index. reset rewinds the index and
 * tells every page to reset.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView2;

import java.util.ArrayList;
import java.util.List;

public abstract class AntennaPanelBase extends MvcController {

	protected AntennaFrame frame;

	private AntennaWizardPage currentPage;

	private static final int DEFAULT_CAPACITY = 20;

	/**
	 * One-based: the page shown is pages.get(pageIndex - 1).
	 */
	protected int pageIndex = 1;

	protected List pages = new ArrayList(DEFAULT_CAPACITY);

	public void addPage(MvcView2 view) {

		if (!pages.contains(view)) {
			pages.add(view);
		}
	}

	public void insertPage(int index, MvcView2 view) {

		if (!pages.contains(view)) {
			pages.add(index, view);
		}
	}

	public void removePage(MvcView2 view) {

		if (view == null) {
			return;
		}

		if (pages.contains(view)) {
			pages.remove(view);
		}
	}

	public void goNext() {

		navigate(+1);
	}

	public void goBack() {

		navigate(-1);
	}

	public void setNextEnabled(boolean enable) {

		frame.enableNext(enable);
	}

	public void setBackEnabled(boolean enable) {

		frame.enableBack(enable);
	}

	public void setFinishEnabled(boolean enable) {

		frame.enableFinish(enable);
	}

	private void navigate(int delta) {

		boolean hide = true;
		boolean show = true;

		// With no current page (the first call, or after reset) the index is not moved and no veto
		// is asked, so the page at pageIndex is simply shown.
		if (currentPage != null) {

			if (delta == -1 && !currentPage.canGoBack()) {
				show = false;
				hide = false;
			}

			if (delta == +1 && !currentPage.canGoNext()) {
				show = false;
				hide = false;
			}

			if (show) {

				pageIndex += delta;

				AntennaPageView localAntennaView = (AntennaPageView)
						currentPage.getView();

				frame.hidePage(localAntennaView);
			}
		}

		if (hide) {
			// stepping past the last page closes the wizard
			if (pageIndex - 1 == pages.size()) {

				getView().setVisible(false);
				return;
			}
			AntennaWizardPage page = (AntennaWizardPage) pages.get(pageIndex - 1);

			AntennaPageView view = (AntennaPageView) page.getView();

			frame.showPage(view);
			page.onShown();
			currentPage = page;
			updateButtons();
		}
	}

	public final AntennaWizardPage getCurrentPage() {

		return currentPage;
	}

	private void updateButtons() {

		if (pageIndex == 1) {

			frame.enableBack(false);
		} else {

			frame.enableBack(true);
		}

		// With three pages, index 1 turns Back off, index 2 turns all three on, and index 3 turns
		// Next and Finish off.
		if (pageIndex == pages.size()) {

			frame.enableNext(false);
			frame.enableFinish(false);
		} else {

			frame.enableNext(true);
			frame.enableFinish(true);
		}
	}

	public final List getPages() {

		return pages;
	}

	public final int getPageIndex() {

		return pageIndex;
	}

	public final void setPageIndex(int pageIndex) {

		this.pageIndex = pageIndex;
	}

	/**
	 * The frame is not told to hide anything here; the next navigate shows page one again.
	 */
	protected void reset() {

		pageIndex = 1;
		currentPage = null;

		int count = pages.size();

		for (int i = 0; i < count; i++) {

			AntennaWizardPage page = (AntennaWizardPage)
					pages.get(i);

			page.onReset();
		}
	}
}
