/*
 * Feeds synthetic change-feed rows to each named Processor bean of the example context. It then
 * checks, through CasProcessor.isAccountChanged, exactly which of accounts 1 to 7 were marked
 * changed after a cutoff taken just before the call. row builds the canal RowData for one event.
 * assertRecorded stamps the rows with the current time, runs the processor and compares every
 * account with the expected set.
 */
package com.ixtavan.cas.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.alibaba.otter.canal.protocol.CanalEntry.EventType.DELETE;
import static com.alibaba.otter.canal.protocol.CanalEntry.EventType.INSERT;
import static com.alibaba.otter.canal.protocol.CanalEntry.EventType.UPDATE;

import com.alibaba.otter.canal.protocol.CanalEntry;
import com.ixtavan.cas.client.processors.CasProcessor;
import com.ixtavan.databus.ChangedRow;
import com.ixtavan.databus.Processor;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;

/**
 * Each change-feed processor of the example's context, handed change rows as the databus host
 * hands them; the accounts it records are then changed after any earlier session.
 */
public class CasClientProcessorConfigTest {

    private static WebApplicationContext root;

    @BeforeClass
    public static void start() throws Exception {
        root = ExampleApp.start();
    }

    /**
     * A row with the given columns (name, value pairs) before, after, or on both sides.
     */
    private static ChangedRow row(CanalEntry.EventType type, long timestamp, Object... columns) {
        CanalEntry.RowData.Builder data = CanalEntry.RowData.newBuilder();
        for (int i = 0; i < columns.length; i += 2) {
            // Canal columns hold text, so each value is stringified.
            CanalEntry.Column.Builder column = CanalEntry.Column.newBuilder().setName((String) columns[i]).setValue(String.valueOf(columns[i + 1]));
            // INSERT gets only after columns, DELETE only before columns, and UPDATE the same
            // values on both sides.
            if (type != CanalEntry.EventType.INSERT) {
                data.addBeforeColumns(column);
            }
            if (type != CanalEntry.EventType.DELETE) {
                data.addAfterColumns(column);
            }
        }
        return new ChangedRow(type, data.build(), timestamp);
    }

    /**
     * Hands the rows (stamped now) to the processor; the changed accounts must be exactly the
     * given ones among accounts 1 to 7.
     */
    private static void assertRecorded(String processor, int[] accountIds, Object[]... rows) throws Exception {
        long before = System.currentTimeMillis();
        // The 2 ms pause stamps the new rows strictly after the cutoff. Marks from earlier calls
        // are stamped at or before it and don't count.
        Thread.sleep(2);
        ChangedRow[] changedRows = new ChangedRow[rows.length];
        for (int i = 0; i < rows.length; i++) {
            changedRows[i] = row((CanalEntry.EventType) rows[i][0], System.currentTimeMillis(), Arrays.copyOfRange(rows[i], 1, rows[i].length));
        }
        // handle must report success before any account is checked.
        assertTrue(root.getBean(processor, Processor.class).handle(Arrays.asList(changedRows)));
        for (int accountId = 1; accountId <= 7; accountId++) {
            // binarySearch needs accountIds in ascending order, as every call passes them.
            boolean expected = Arrays.binarySearch(accountIds, accountId) >= 0;
            assertEquals(processor + " account " + accountId, expected, CasProcessor.isAccountChanged(accountId, before));
        }
    }

    private static int[] accounts(int... ids) {
        return ids;
    }

    @Test
    public void eachProcessorRecordsTheChangedAccounts() throws Exception {
        // The status 1 update of account 4 and the delete of 7 are recorded, while the status 0
        // update of 6 is not.
        assertRecorded("casAccountProcessor", accounts(4, 7), new Object[] {UPDATE, "id", 4, "status", 1},
                new Object[] {UPDATE, "id", 6, "status", 0}, new Object[] {DELETE, "id", 7, "status", 0});
        // Only the app 1 delete, account 3, is recorded; the app 2 delete and the insert are not.
        assertRecorded("casAccountAppProcessor", accounts(3), new Object[] {DELETE, "account_id", 3, "app_id", 1},
                new Object[] {DELETE, "account_id", 6, "app_id", 2}, new Object[] {INSERT, "account_id", 5, "app_id", 1});
        assertRecorded("casAccountRoleProcessor", accounts(2, 5), new Object[] {INSERT, "account_id", 5, "app_id", 1},
                new Object[] {UPDATE, "account_id", 2, "app_id", 1}, new Object[] {DELETE, "account_id", 6, "app_id", 2});
        // Rows keyed by account role, role, permission or manager are recorded against the
        // accounts that the example data links them to.
        assertRecorded("casAccountRolePermissionProcessor", accounts(3), new Object[] {INSERT, "account_role_id", 102});
        assertRecorded("casRolePermissionProcessor", accounts(2), new Object[] {UPDATE, "role_id", 2});
        assertRecorded("casPermissionProcessor", accounts(1, 2, 3), new Object[] {DELETE, "id", 2});
        assertRecorded("casManageMapProcessor", accounts(2), new Object[] {INSERT, "manager_id", 101});
    }
}
