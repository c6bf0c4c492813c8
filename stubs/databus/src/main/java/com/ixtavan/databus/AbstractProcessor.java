/*
 * Stand-in for the maker's change-feed library (com.ixtavan.databus), which can't be had here.
 */
package com.ixtavan.databus;

import java.util.List;

public abstract class AbstractProcessor implements Processor {

	@Override
	public boolean handle(List<ChangedRow> changedRows) {
		return process(changedRows);
	}

	protected abstract boolean process(List<ChangedRow> changedRows);
}
