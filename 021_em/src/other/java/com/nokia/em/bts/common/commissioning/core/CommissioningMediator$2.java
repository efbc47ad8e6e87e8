/*
 * Runnable that tells the page controllers in each wizard group of the given mediator that the
 * connection has resumed.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;

import java.util.Iterator;
import java.util.List;

class CommissioningMediator$2 implements Runnable {

	final CommissioningMediator mediator;

	CommissioningMediator$2(CommissioningMediator commissioningmediator) {
		mediator = commissioningmediator;
	}

	@Override
	public void run() {
		// The group list is fetched when run executes rather than at construction, so groups added
		// after creating this task are still notified.
		for (CommissionWizardGroup group : (List<CommissionWizardGroup>) CommissioningMediator.accessWizardGroups(mediator)) {
			Iterator iterator = group.getPages().iterator();
			while (iterator.hasNext()) {
				PageController page = (PageController) iterator.next();
				page.connectionResumed();
			}
		}
	}
}
