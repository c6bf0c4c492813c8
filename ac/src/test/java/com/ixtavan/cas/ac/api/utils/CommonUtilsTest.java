/*
 * Unit tests for three helpers: role lookup in an AccountDto, the ErrorBuilder chain, and the
 * JSON-RPC object mapper's tolerance of unknown fields.
 */
package com.ixtavan.cas.ac.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.ac.jsonrpc.IgnoreUnknownPropertiesObjectMapper;
import com.ixtavan.cas.ac.protocol.Error;
import com.ixtavan.cas.ac.protocol.ErrorBuilder;

import java.util.Arrays;

import org.junit.Test;

public class CommonUtilsTest {

	private static RoleDto role(int id, int openRoleUid, String tag) {
		RoleDto role = new RoleDto();
		role.setId(id);
		role.setOpenRoleUid(openRoleUid);
		role.setTag(tag);
		return role;
	}

	@Test
	public void rolesAreFoundByTagIdOrOpenRoleUid() {
		AccountDto account = new AccountDto();
		// An account whose role list was never set yields null rather than throwing.
		assertNull(CommonUtils.roleInAccount(account, "leader"));
		RoleDto first = role(3, 102, "leader");
		// Both roles share id 3 and the tag leader and differ only in openRoleUid, so lookups by
		// tag or id must return the earlier one, while openRoleUid picks out the later.
		RoleDto second = role(3, 107, "leader");
		account.setHasRoles(Arrays.asList(first, second));
		assertSame(first, CommonUtils.roleInAccount(account, "leader"));
		assertSame(first, CommonUtils.roleInAccount(account, 3));
		assertSame(second, CommonUtils.currentRoleInAccount(account, 107));
		assertNull(CommonUtils.roleInAccount(account, "staff"));
		// 3 is an id, not an openRoleUid, so currentRoleInAccount finds nothing.
		assertNull(CommonUtils.currentRoleInAccount(account, 3));
	}

	@Test
	public void errorBuilderKeepsTheLastMessageAndCode() {
		// The message "second" replaces "first", and the code 7 survives the later string append.
		Error error = ErrorBuilder.create().append("first").append(7).append("second").build();
		assertEquals("second", error.getMsg());
		assertEquals(Integer.valueOf(7), error.getCode());
		assertNull(ErrorBuilder.create().append("no code").build().getCode());
	}

	@Test
	public void jsonRpcMapperSkipsUnknownProperties() throws Exception {
		RoleDto role = new IgnoreUnknownPropertiesObjectMapper().readValue("{\"tag\":\"leader\",\"addedLater\":1}", RoleDto.class);
		assertEquals("leader", role.getTag());
	}
}
