/*
 * Callback contract for receiving either one index or a first/last pair.
 */
package com.nokia.em.bts.common.view.event;

interface IndexListener {

	void onIndex(int index);

	void onRange(int first, int last);
}
