/*
 * Calls AccountApiFacade directly on the example's Spring context, with no HTTP in between. Each
 * test first sets the acting account to manager with ExampleApp.actAs. clear empties
 * AccessControlContext afterwards, so an actor set by one test never carries into the next. names
 * turns account lists into name lists, so order matters in the comparisons.
 */
package com.ixtavan.cas.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.ac.protocol.PageDto;
import com.ixtavan.cas.client.api.error.CasException;
import com.ixtavan.cas.client.api.facade.AccountApiFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The facade calls a host app makes, on the example's Spring context, acting as manager
 * (openRoleUid 101) unless a test says otherwise.
 */
public class AccountApiFacadeTest {

    private AccountApiFacade facade;

    @Before
    public void actAsManager() throws Exception {
        facade = ExampleApp.facade();
        ExampleApp.actAs("manager");
    }

    @After
    public void clear() {
        com.ixtavan.cas.client.util.AccessControlContext.clear();
    }

    private static List<String> names(List<AccountDto> accounts) {
        List<String> names = new ArrayList<String>();
        for (AccountDto account : accounts) {
            names.add(account.getName());
        }
        return names;
    }

    private int addAssistantToNewbie() {
        // Only the account name and the tag are given. The returned openRoleUid is what the
        // handOver and transferAccount tests then act on.
        return facade.addRole(null, null, "newbie", null, null, null, null, "example_assistant").getCurrentRole().getOpenRoleUid();
    }

    @Test
    public void companiesAndTheirManagers() {
        assertEquals("Acme Ltd", facade.queryCompany("Acme").get(0).getCompany());
        // Managers come back in the order admin, manager, leader, and a blank company name gives
        // an empty list.
        assertEquals(Arrays.asList("admin", "manager", "leader"), names(facade.getManagersByCompany("Acme Ltd")));
        assertTrue(facade.getManagersByCompany(" ").isEmpty());
    }

    @Test
    public void organizationalParents() {
        // Parents come back nearest first: leader, then manager, then admin.
        assertEquals(Arrays.asList("leader", "manager", "admin"), names(facade.getOrganizationalParentAccounts("staff")));
    }

    @Test
    public void checkPassword() {
        assertTrue(facade.checkPassword("staff", "secret"));
        assertFalse(facade.checkPassword("staff", "wrong"));
        // A disabled account fails even with the right password, and an empty password fails for
        // staff.
        assertFalse(facade.checkPassword("disabled", "secret"));
        assertFalse(facade.checkPassword("staff", ""));
    }

    @Test
    public void handOverPassesTheRoleToAnotherAccount() {
        int openRoleUid = addAssistantToNewbie();
        // The role moves to outsider with its openRoleUid unchanged, so a lookup by that uid now
        // finds outsider.
        AccountDto receiver = facade.handOver(openRoleUid, "outsider");
        assertEquals("outsider", receiver.getName());
        assertEquals(openRoleUid, receiver.getCurrentRole().getOpenRoleUid());
        assertEquals("outsider", facade.getAccountByOpenRoleUid(openRoleUid).getName());
    }

    @Test
    public void transferAccountMovesTheRoleUnderTheTargetParent() {
        int openRoleUid = addAssistantToNewbie();
        // The map renames tags on the way: example_assistant becomes example_staff, and the parent
        // becomes 102.
        AccountDto moved = facade.transferAccount(openRoleUid, 102, Collections.singletonMap("example_assistant", "example_staff"));
        assertEquals(102, moved.getCurrentRole().getParentOpenRoleUid());
        assertEquals("example_staff", moved.getCurrentRole().getTag());
    }

    @Test
    public void manageAreas() {
        assertEquals(Arrays.asList("Sales East"), facade.getManageAreas(2));
    }

    @Test
    public void accountsByIdsAndOpenRoleUids() {
        assertEquals(Arrays.asList("leader", "staff"), names(facade.getAccountsByAccountId(Arrays.asList(3, 4))));
        assertEquals(103, facade.getAccountsByOpenRoleUids(Arrays.asList(103)).get(0).getCurrentRole().getOpenRoleUid());
        assertEquals("leader", facade.getAccountByOpenRoleUid(102).getName());
        // This lookup finds no account for uid 106, yet the three-argument form called with 1 and
        // true returns staff for it.
        assertEquals(null, facade.getAccountByOpenRoleUid(106));
        assertEquals("staff", facade.getAccountsByOpenRoleUids(1, Arrays.asList(106), true).get(0).getName());
    }

    @Test
    public void permissionsWithPrefix() {
        assertEquals(3, facade.getPermissionsWithPrefix("example_").size());
    }

    @Test
    public void accountRoles() {
        assertEquals(103, facade.queryAccountRole(4, 1).get(0).getOpenRoleUid());
    }

    @Test
    public void accountIdsByRolesPermissionsAndOpenRoleUids() {
        assertEquals(Collections.singleton(3), facade.getAccountIdsByRoleIds(null, Arrays.asList(3)));
        // Permission 3 is held by accounts 1, 2 and 4, but not by 3.
        assertTrue(facade.getAccountIdsByPermissionIds(0, Arrays.asList(3)).containsAll(Arrays.asList(1, 2, 4)));
        assertFalse(facade.getAccountIdsByPermissionIds(0, Arrays.asList(3)).contains(3));
        // The duplicate 102 counts once, so three uids give two account ids.
        assertEquals(2, facade.getAccountIdsByOpenRoleUids(1, Arrays.asList(101, 102, 102)).size());
    }

    @Test
    public void subAccountDistances() {
        assertTrue(facade.isDirectSubAccount(102));
        assertFalse(facade.isDirectSubAccount(103));
        assertTrue(facade.isSubAccount(103, 2));
        assertTrue(facade.isSubAccount(103));
        // Seen from manager's 101: with no level, self counts; level 1 excludes self; level 0
        // means self only, so 101 passes and 102 does not.
        assertTrue(facade.isSubAccount(101));
        assertFalse(facade.isSubAccount(101, 1));
        assertTrue(facade.isSubAccount(101, 0));
        assertFalse(facade.isSubAccount(102, 0));
        assertFalse(facade.isSubAccount(105));
        assertTrue(facade.isSubAccountByRoleId(4, 4));
        assertFalse(facade.isDirectSubAccountByRoleId(4, 4));
        assertTrue(facade.isSelf(2, 2));
        assertEquals(Arrays.asList("leader", "staff"), names(facade.getSubAccountsMapBySearchDown(Arrays.asList(103)).get(103)));
        // A null list gives an empty map rather than an exception.
        assertTrue(facade.getSubAccountsMapBySearchDown(null).isEmpty());
    }

    @Test
    public void canVisitAccountRules() throws Exception {
        AccountDto manager = facade.getAccount("manager");
        AccountDto leader = facade.getAccount("leader");
        AccountDto staff = facade.getAccount("staff");
        AccountDto outsider = facade.getAccount("outsider");
        assertTrue(facade.canVisitAccount(manager, manager.getHasRoles().get(0)));
        assertTrue(facade.canVisitAccount(leader, leader.getHasRoles().get(0)));
        assertTrue(facade.canVisitAccount(staff, staff.getHasRoles().get(0)));
        assertFalse(facade.canVisitAccount(outsider, outsider.getHasRoles().get(0)));
        // Staff's account paired with leader's role is refused.
        assertFalse(facade.canVisitAccount(staff, leader.getHasRoles().get(0)));

        ExampleApp.actAs("leader");
        // Acting as leader, outsider can be visited but manager cannot.
        assertTrue(facade.canVisitAccount(outsider, outsider.getHasRoles().get(0)));
        assertFalse(facade.canVisitAccount(manager, manager.getHasRoles().get(0)));

        AccountDto admin = ExampleApp.actAs("admin");
        assertTrue(facade.canVisitAccount(manager, manager.getHasRoles().get(0)));
        RoleDto otherAdminRole = new RoleDto();
        otherAdminRole.setOpenRoleUid(999);
        otherAdminRole.setTag("yunying_system_admin");
        admin.setHasRoles(Arrays.asList(otherAdminRole));
        // An admin-tagged role with a uid made up here, 999, is refused even for admin.
        assertFalse(facade.canVisitAccount(admin, otherAdminRole));
    }

    @Test
    public void pagingIsCopiedBackIntoTheCallersPageDto() {
        PageDto pageDto = new PageDto();
        pageDto.setPageSize(1);
        pageDto.setPageNum(2);
        // Page 2 of size 1 returns one account. The counts are written back into the caller's
        // pageDto, and count covers all matches, not just the page.
        List<AccountDto> page = facade.getSubAccounts(101, null, "example_", 3, false, true, 2, pageDto);
        assertEquals(1, page.size());
        assertEquals(1, pageDto.getCurPageCount());
        assertTrue(pageDto.getCount() >= 3);
        PageDto mapPage = new PageDto();
        // getManageMap fills mapPage the same way, here with a count of 2.
        assertEquals(2, facade.getManageMap(100, 102, null, null, mapPage).size());
        assertEquals(2, mapPage.getCount());
    }

    @Test
    public void serverErrorsBecomeCasException() {
        try {
            facade.modRole("wrong", 103, "x", null, null);
            fail();
        } catch (CasException e) {
            // A server refusal arrives as a CasException carrying the server's message.
            assertEquals("wrong username or password", e.getMessage());
        }
        try {
            facade.delRole("nobody", null, "example_staff");
            fail();
        } catch (CasException expected) {
        }
    }
}
