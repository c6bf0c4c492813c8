/*
 * Stand-in for the maker's change-feed library (com.ixtavan.databus), which can't be had here.
 */
package com.ixtavan.databus.utils;

import com.alibaba.otter.canal.protocol.CanalEntry;

import java.util.List;

public class DatabusUtils {

	/**
	 * The named column's value as an int; a missing column or a null value gives 0.
	 */
	public static int getInt(List<CanalEntry.Column> columns, String name) {
		for (CanalEntry.Column column : columns) {
			if (column.getName().equals(name)) {
				return column.getIsNull() ? 0 : Integer.parseInt(column.getValue());
			}
		}
		return 0;
	}
}
