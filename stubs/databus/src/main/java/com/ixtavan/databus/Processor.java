/*
 * Stand-in for the maker's change-feed library (com.ixtavan.databus), which can't be had here.
 */
package com.ixtavan.databus;

import java.util.List;

/**
 * Receives the change rows of one table topic from the change feed.
 */
public interface Processor {

	String topic();

	/**
	 * The entry by which the host hands a batch of change rows of topic() to the processor.
	 */
	boolean handle(List<ChangedRow> changedRows);
}
