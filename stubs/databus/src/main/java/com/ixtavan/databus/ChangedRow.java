/*
 * Stand-in for the maker's change-feed library (com.ixtavan.databus), which can't be had here.
 */
package com.ixtavan.databus;

import com.alibaba.otter.canal.protocol.CanalEntry;

import java.util.List;

/**
 * One changed row of a binlog entry: the row's columns before and after the change.
 */
public class ChangedRow {

	private final CanalEntry.EventType changedType;
	private final CanalEntry.RowData rowData;
	private final long timestamp;

	public ChangedRow(CanalEntry.EventType changedType, CanalEntry.RowData rowData, long timestamp) {
		this.changedType = changedType;
		this.rowData = rowData;
		this.timestamp = timestamp;
	}

	public CanalEntry.EventType getChangedType() {
		return changedType;
	}

	public List<CanalEntry.Column> getOldValue() {
		return rowData.getBeforeColumnsList();
	}

	public List<CanalEntry.Column> getNewValue() {
		return rowData.getAfterColumnsList();
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return changedType + "@" + timestamp + " " + rowData;
	}
}
