/*
 * Registers seven Spring Processor beans, each an anonymous CasProcessor bound to a topic string,
 * turning each batch of changed rows into account ids with timestamps via the inherited
 * addAccountId or addAccountIds. Three beans read an account id straight from each matching row
 * and pass that row's own timestamp. The other four first collect related ids across the whole
 * batch. They then resolve those ids to account ids with one accountApiFacade call scoped to
 * AccessControlContext.getAppId(), and stamp every result with the batch's latest timestamp. Every
 * process override returns true once its loop and any lookup finish.
 */
package com.ixtavan.cas.client.processors;

import com.ixtavan.cas.ac.api.conf.BizConf;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.databus.ChangedRow;
import com.ixtavan.databus.Processor;
import com.ixtavan.databus.utils.DatabusUtils;
import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CasClientProcessorConfig {

	/**
	 * Each bean method builds its own anonymous subclass, so the processors share no per-batch
	 * state beyond what CasProcessor itself holds.
	 */
	@Bean
	public Processor casAccountProcessor() {
		return new CasProcessor("id", "cas.account") {
			@Override
			protected boolean process(List<ChangedRow> changedRows) {
				LOGGER.info("Data changed, topic {}, size {}", topic,
						changedRows.size());
				LOGGER.debug("ChangedRows {}", changedRows);
				for (ChangedRow row : changedRows) {
					switch (row.getChangedType()) {
					case UPDATE:
						// Only an update whose new status is STATUS_INVALID records the account. Inserts and
						// other status values are ignored.
						if (DatabusUtils.getInt(row.getNewValue(), "status") == BizConf.STATUS_INVALID) {
							addAccountId(
									DatabusUtils.getInt(row.getNewValue(), key),
									row.getTimestamp());
						}
						break;
					// A delete always records the account regardless of status, and reads the id
					// from the old image, the row as it was before removal.
					case DELETE:
						addAccountId(
								DatabusUtils.getInt(row.getOldValue(), key),
								row.getTimestamp());
						break;
					default:
						break;
					}
				}
				// True is returned even when no row matched or the list is empty.
				return true;
			}
		};
	}

	@Bean
	public Processor casAccountAppProcessor() {
		return new CasProcessor("account_id", "cas.account_app") {
			@Override
			protected boolean process(List<ChangedRow> changedRows) {
				LOGGER.info("Data changed, topic {}, size {}", topic,
						changedRows.size());
				LOGGER.debug("ChangedRows {}", changedRows);
				for (ChangedRow row : changedRows) {
					switch (row.getChangedType()) {
					// Only deletes are handled here; inserts and updates of these rows fall to the
					// default branch and record nothing.
					case DELETE:
						// Rows belonging to other applications are filtered out: with getAppId()
						// equal to 7, a deleted row with app_id 7 records its account, one with
						// app_id 3 is dropped.
						if (DatabusUtils.getInt(row.getOldValue(), "app_id") == AccessControlContext
								.getAppId()) {
							addAccountId(
									DatabusUtils.getInt(row.getOldValue(), key),
									row.getTimestamp());
						}
						break;
					default:
						break;
					}
				}
				return true;
			}
		};
	}

	@Bean
	public Processor casAccountRoleProcessor() {
		return new CasProcessor("account_id", "cas.account_role") {
			@Override
			protected boolean process(List<ChangedRow> changedRows) {
				LOGGER.info("Data changed, topic {}, size {}", topic,
						changedRows.size());
				LOGGER.debug("ChangedRows {}", changedRows);
				for (ChangedRow row : changedRows) {
					switch (row.getChangedType()) {
					// Inserts read the new image because no old one exists for a freshly added
					// row.
					case INSERT:
						if (DatabusUtils.getInt(row.getNewValue(), "app_id") == AccessControlContext
								.getAppId()) {
							addAccountId(
									DatabusUtils.getInt(row.getNewValue(), key),
									row.getTimestamp());
						}
						break;
					// Both images are checked so a row that moves between applications is still
					// seen: with getAppId() 7 and app_id changing from 7 to 3, only the old-image
					// test passes and the former account is recorded. When both pass, addAccountId
					// runs twice, possibly for the same id.
					case UPDATE:
						if (DatabusUtils.getInt(row.getNewValue(), "app_id") == AccessControlContext
								.getAppId()) {
							addAccountId(
									DatabusUtils.getInt(row.getNewValue(), key),
									row.getTimestamp());
						}
						if (DatabusUtils.getInt(row.getOldValue(), "app_id") == AccessControlContext
								.getAppId()) {
							addAccountId(
									DatabusUtils.getInt(row.getOldValue(), key),
									row.getTimestamp());
						}
						break;
					case DELETE:
						if (DatabusUtils.getInt(row.getOldValue(), "app_id") == AccessControlContext
								.getAppId()) {
							addAccountId(
									DatabusUtils.getInt(row.getOldValue(), key),
									row.getTimestamp());
						}
						break;
					default:
						break;
					}
				}
				return true;
			}
		};
	}

	@Bean
	public Processor casAccountRolePermissionProcessor() {
		return new CasProcessor("account_id",
				"cas.account_role_permission") {
			@Override
			protected boolean process(List<ChangedRow> changedRows) {
				LOGGER.info("Data changed, topic {}, size {}", topic, changedRows.size());
				LOGGER.debug("ChangedRows {}", changedRows);
				// Starts at 0 and ends as the largest timestamp among INSERT, UPDATE and DELETE
				// rows; rows of other types never raise it. Rows at 100, 250 and 180 give 250 to
				// every resolved account, not each row's own time.
				long timestamp = 0;
				// The set removes duplicates across rows; an UPDATE adds both the old and new
				// value so accounts tied to either side are covered.
				Set<Integer> openRoleUids = new HashSet<>();
				
				for (ChangedRow row : changedRows) {
					switch (row.getChangedType()) {
					case INSERT:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						openRoleUids.add(DatabusUtils.getInt(row.getNewValue(), "account_role_id"));
						break;
					case UPDATE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						openRoleUids.add(DatabusUtils.getInt(row.getOldValue(), "account_role_id"));
						openRoleUids.add(DatabusUtils.getInt(row.getNewValue(), "account_role_id"));
						break;
					case DELETE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						openRoleUids.add(DatabusUtils.getInt(row.getOldValue(), "account_role_id"));
						break;
					default:
						break;
					}
				}
				
				// One lookup per batch instead of per row. An empty or fully skipped batch sends
				// an empty set and leaves timestamp at 0.
				Set<Integer> accountIds = accountApiFacade.getAccountIdsByOpenRoleUids(AccessControlContext.getAppId(), openRoleUids);
				
				// Sized to the lookup result so the map need not grow while it is filled.
				Map<Integer, Long> accounts=Maps.newHashMapWithExpectedSize(accountIds.size());
				
				for (Integer accountId : accountIds) {
					accounts.put(accountId, timestamp);
				}
				// All accounts are handed over in one call, each carrying the shared batch
				// timestamp.
				addAccountIds(accounts);
				return true;
			}
		};
	}

	@Bean
	public Processor casRolePermissionProcessor() {
		return new CasProcessor("account_id", "cas.role_permission") {
			@Override
			protected boolean process(List<ChangedRow> changedRows) {
				LOGGER.info("Data changed, topic {}, size {}", topic, changedRows.size());
				LOGGER.debug("ChangedRows {}", changedRows);
				long timestamp = 0;
				// Collects role_id values from whichever image each change type provides,
				// deduplicated across the batch.
				Set<Integer> roleIds = new HashSet<>();
				
				for (ChangedRow row : changedRows) {
					switch (row.getChangedType()) {
					case INSERT:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						roleIds.add(DatabusUtils.getInt(row.getNewValue(), "role_id"));
						break;
					case UPDATE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						roleIds.add(DatabusUtils.getInt(row.getOldValue(), "role_id"));
						roleIds.add(DatabusUtils.getInt(row.getNewValue(), "role_id"));
						break;
					case DELETE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						roleIds.add(DatabusUtils.getInt(row.getOldValue(), "role_id"));
						break;
					default:
						break;
					}
				}
				
				// Resolution goes through role ids here rather than the open-role lookup used for
				// cas.account_role_permission.
				Set<Integer> accountIds = accountApiFacade.getAccountIdsByRoleIds(AccessControlContext.getAppId(), roleIds);
				
				Map<Integer, Long> accounts=Maps.newHashMapWithExpectedSize(accountIds.size());
				for (Integer accountId : accountIds) {
					accounts.put(accountId, timestamp);
				}
				addAccountIds(accounts);
				
				return true;
			}
		};
	}

	@Bean
	public Processor casPermissionProcessor() {
		return new CasProcessor("account_id", "cas.permission") {
			@Override
			protected boolean process(List<ChangedRow> changedRows) {
				LOGGER.info("Data changed, topic {}, size {}", topic, changedRows.size());
				LOGGER.debug("ChangedRows {}", changedRows);
				long timestamp =0;
				// Keyed by each row's own id column; for an UPDATE the old and new id are usually
				// equal and the set keeps one copy.
				Set<Integer> permissionIds = new HashSet<>();
				for (ChangedRow row : changedRows) {
					switch (row.getChangedType()) {
					case INSERT:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						permissionIds.add(DatabusUtils.getInt(row.getNewValue(), "id"));
						break;
					case UPDATE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						permissionIds.add(DatabusUtils.getInt(row.getOldValue(), "id"));
						permissionIds.add(DatabusUtils.getInt(row.getNewValue(), "id"));
						break;
					case DELETE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						permissionIds.add(DatabusUtils.getInt(row.getOldValue(), "id"));
						break;
					default:
						break;
					}
				}
				
				// Permission ids map to accounts only within the current application, as with the
				// other lookups.
				Set<Integer> accountIds = accountApiFacade.getAccountIdsByPermissionIds(AccessControlContext.getAppId(), permissionIds);
				
				Map<Integer, Long> accounts=Maps.newHashMapWithExpectedSize(accountIds.size());
				for (Integer accountId : accountIds) {
					accounts.put(accountId, timestamp);
				}
				addAccountIds(accounts);
				
				return true;
			}
		};
	}

	@Bean
	public Processor casManageMapProcessor() {
		return new CasProcessor("manager_account_id", "cas.manage_map") {
			@Override
			protected boolean process(List<ChangedRow> changedRows) {
				LOGGER.info("Data changed, topic {}, size {}", topic,
						changedRows.size());
				LOGGER.debug("ChangedRows {}", changedRows);
				long timestamp = 0;
				// manager_id values are gathered into this set and then resolved through
				// getAccountIdsByOpenRoleUids, the same path the cas.account_role_permission
				// processor uses.
				Set<Integer> openRoleUids = new HashSet<>();
				
				for (ChangedRow row : changedRows) {
					switch (row.getChangedType()) {
					case INSERT:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						openRoleUids.add(DatabusUtils.getInt(row.getNewValue(), "manager_id"));
						break;
					case UPDATE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						openRoleUids.add(DatabusUtils.getInt(row.getOldValue(), "manager_id"));
						openRoleUids.add(DatabusUtils.getInt(row.getNewValue(), "manager_id"));
						break;
					case DELETE:
						if (row.getTimestamp()>timestamp) {
							timestamp=row.getTimestamp();
						}
						openRoleUids.add(DatabusUtils.getInt(row.getOldValue(), "manager_id"));
						break;
					default:
						break;
					}
				}
				
				// As in the other batch processors, every account found receives the single latest
				// timestamp from this batch.
				Set<Integer> accountIds = accountApiFacade.getAccountIdsByOpenRoleUids(AccessControlContext.getAppId(), openRoleUids);
				
				Map<Integer, Long> accounts=Maps.newHashMapWithExpectedSize(accountIds.size());
				
				for (Integer accountId : accountIds) {
					accounts.put(accountId, timestamp);
				}
				addAccountIds(accounts);
				
				return true;
			}
		};
	}

}
