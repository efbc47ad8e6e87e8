package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.LabelSet;

/**
 *  Generic  visitor for  panel objects.
 *
 */
public interface PanelVisitor {

	void apply(LabelSet panel);
}
