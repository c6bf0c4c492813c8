/*
 * Drives the example app's /ac HTTP handlers through a Browser logged in as manager, and checks
 * the JSON against the example's fixed accounts and roles. login starts the app once and logs in
 * the shared browser. data posts a body built from name/value pairs, asserts status 0 and returns
 * the data node. names joins the name fields of an account array for compact comparisons.
 */
package com.ixtavan.cas.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixtavan.cas.client.controller.AccessControlController;
import com.ixtavan.cas.example.ExampleApp.Browser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The /ac handlers as a browser logged in as manager (openRoleUid 101) calls them.
 */
public class AccessControlControllerTest {

    private static Browser manager;

    @BeforeClass
    public static void login() throws Exception {
        // The app must be running before the Browser can log in.
        ExampleApp.start();
        manager = new Browser();
        manager.login("manager");
    }

    /**
     * Pairs alternate key and value: body("a", 1, "b", 2) gives {a=1, b=2}. An odd count runs past
     * the array at pairs[i + 1].
     */
    private static Map<String, Object> body(Object... pairs) {
        Map<String, Object> body = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    private static JsonNode data(String path, Object... pairs) throws Exception {
        JsonNode response = manager.post(path, body(pairs));
        // Passing the whole response as the message shows the error body whenever the status is
        // not 0.
        assertEquals(response.toString(), 0, response.path("status").asInt());
        return response.path("data");
    }

    private static String names(JsonNode accounts) {
        StringBuilder names = new StringBuilder();
        for (JsonNode account : accounts) {
            // The comma goes in only after the first name: "manager" and "leader" give
            // "manager,leader", and an empty array gives "".
            names.append(names.length() == 0 ? "" : ",").append(account.path("name").asText());
        }
        return names.toString();
    }

    @Test
    public void getAuthAndSetAccountSwitchTheDataAccount() throws Exception {
        // A fresh Browser keeps the account switch out of the shared manager session that the
        // other tests use.
        Browser browser = new Browser();
        browser.login("manager");
        assertEquals(Boolean.TRUE, browser.post("/ac/setAccount", body("accountName", "leader", "roleTag", "example_leader")).path("data").booleanValue());
        JsonNode auth = browser.post("/ac/getAuth", body()).path("data");
        assertEquals("leader", auth.path("name").asText());
        // getAuth now answers for leader with role 102, while loginAccount still holds the real
        // login, manager with 101.
        assertEquals(102, auth.path("currentRole").path("openRoleUid").asInt());
        assertEquals("manager", auth.path("loginAccount").path("name").asText());
        assertEquals(101, auth.path("loginAccount").path("currentRole").path("openRoleUid").asInt());

        // A GET with a and r query parameters performs the same switch, so getAuth then answers
        // for staff.
        browser.get("/ac/sa?a=staff&r=example_staff");
        assertEquals("staff", browser.post("/ac/getAuth", body()).path("data").path("name").asText());
        // Switching to an account under tag other_user is refused with 800.
        assertEquals(800, browser.post("/ac/setAccount", body("accountName", "outsider", "roleTag", "other_user")).path("status").asInt());
    }

    @Test
    public void getEnvAnswersTheSettings() throws Exception {
        assertEquals("1", data("/ac/getEnv").path("cas.appId").asText());
    }

    @Test
    public void isAccountExist() throws Exception {
        // isAccountExist is a GET with a query parameter, so its raw text is parsed here rather
        // than posted through data().
        assertTrue(ExampleApp.JSON.readTree(manager.get("/ac/isAccountExist?accountName=staff")).path("data").booleanValue());
        assertEquals(false, ExampleApp.JSON.readTree(manager.get("/ac/isAccountExist?accountName=nobody")).path("data").booleanValue());
    }

    @Test
    public void addRoleAndAddRolesShowInSubAccounts() throws Exception {
        JsonNode added = data("/ac/addRole", "accountName", "newbie", "roleTag", "example_staff",
                "roleNickNames", Collections.singletonMap("example_staff", "trainee"));
        assertEquals("trainee", added.path("currentRole").path("nickName").asText());
        // The new role hangs under manager's role 101.
        assertEquals(101, added.path("currentRole").path("parentOpenRoleUid").asInt());
        assertTrue(names(data("/ac/getSubAccounts")).contains("newbie"));

        JsonNode both = data("/ac/addRoles", "accountName", "outsider", "roleTags", Arrays.asList("example_staff", "example_assistant"));
        assertEquals(3, both.path("hasRoles").size());

        // A credentials value that doesn't check out is refused with 400 and the server's message.
        JsonNode refused = manager.post("/ac/addRole", body("accountName", "newbie", "roleTag", "example_assistant", "credentials", "wrong"));
        assertEquals(400, refused.path("status").asInt());
        assertEquals("wrong username or password", refused.path("error").path("msg").asText());
    }

    @Test
    public void modRoleChangesTheNickname() throws Exception {
        assertEquals("old hand", data("/ac/modRole", "openRoleUid", 104, "roleNickName", "old hand").path("nickName").asText());
    }

    @Test
    public void delRoleByOpenRoleUidAndByNameAndTag() throws Exception {
        // Each delete form is preceded by a fresh addRole so there is a role to remove. The first
        // checks that the uid is gone from the answer, the other two that the tag is gone from
        // hasRoles.
        int openRoleUid = data("/ac/addRole", "accountName", "newbie", "roleTag", "example_assistant").path("currentRole").path("openRoleUid").asInt();
        assertFalse(data("/ac/delRole", "openRoleUid", openRoleUid, "managedOpenRoleUids", Collections.emptyList()).toString().contains("\"openRoleUid\":" + openRoleUid));
        data("/ac/addRole", "accountName", "newbie", "roleTag", "example_assistant");
        assertFalse(data("/ac/delRole", "accountName", "newbie", "roleTag", "example_assistant").path("hasRoles").toString().contains("example_assistant"));
        data("/ac/addRole", "accountName", "newbie", "roleTag", "example_assistant");
        assertFalse(data("/ac/delRoles", "accountName", "newbie", "roleTags", Arrays.asList("example_assistant")).path("hasRoles").toString().contains("example_assistant"));
    }

    @Test
    public void getRoleAndSubRoles() throws Exception {
        assertEquals(3, data("/ac/getRole", "roleTag", "example_leader").path("id").asInt());
        assertEquals("example_leader", ExampleApp.JSON.readTree(manager.get("/ac/getSubRole")).path("data").get(0).path("tag").asText());
        // Role id 2 has three sub roles.
        assertEquals(3, data("/ac/getSubRoles", "roleId", 2).size());
    }

    @Test
    public void getSubAccountsInItsThreeForms() throws Exception {
        // Three request shapes: openRoleUid with tag, accountId with roleId and tag, and
        // searchLevel with paging.
        assertEquals("leader", names(data("/ac/getSubAccounts", "openRoleUid", 101, "roleTag", "example_leader")));
        assertEquals("leader", names(data("/ac/getSubAccounts", "accountId", 2, "roleId", 2, "roleTag", "example_leader")));
        // searchLevel 2 reaches two levels below manager. With page size 1, page 1 holds only
        // staff, and curPageCount is 1.
        JsonNode response = manager.post("/ac/getSubAccounts", body("searchLevel", 2, "returnRoles", true, "roleTag", "example_staff",
                "pageDto", body("pageNum", 1, "pageSize", 1)));
        assertEquals("staff", names(response.path("data")));
        assertEquals(1, response.path("pageDto").path("curPageCount").asInt());
    }

    @Test
    public void getAccountByNameTagOpenRoleUidAndIdWithRole() throws Exception {
        assertEquals(4, data("/ac/getAccount", "accountName", "staff").path("id").asInt());
        // The partial tag example_st still selects staff's role 103.
        assertEquals(103, data("/ac/getAccount", "accountName", "staff", "roleTag", "example_st").path("currentRole").path("openRoleUid").asInt());
        assertEquals("leader", data("/ac/getAccount", "openRoleUid", 102).path("name").asText());
        assertEquals(102, data("/ac/getAccount", "accountId", 3, "roleId", 3).path("currentRole").path("openRoleUid").asInt());
    }

    @Test
    public void getAccountsSearchesAllEmployees() throws Exception {
        assertEquals("leader", names(data("/ac/getAccounts", "searchKey", "leader")));
    }

    @Test
    public void mailGroups() throws Exception {
        assertEquals("manager,leader,staff", names(data("/ac/getAccountsByMailGroup", "name", "sales")));
        // A partial name, "supp", finds the support group.
        assertEquals("support", names(data("/ac/getMailGroupsByGroupName", "name", "supp")));
    }

    @Test
    public void queryAccountsAndDepartments() throws Exception {
        assertEquals("leader", names(data("/ac/queryAccounts", "searchKey", "lea")));
        // findValuesAsText collects every department field in the data tree, giving "Sales" and
        // "Sales East" in that order.
        assertEquals("[Sales, Sales East]", data("/ac/queryDepartments", "searchKey", "Sales").findValuesAsText("department").toString());
    }

    @Test
    public void queryManageMapNeedsAnIdUnlessSuperManager() throws Exception {
        // Without managerId the call still succeeds, but its data is null; with 101 it returns the
        // one mapping to staff.
        assertTrue(data("/ac/queryManageMap").isNull());
        JsonNode maps = data("/ac/queryManageMap", "managerId", 101);
        assertEquals(1, maps.size());
        assertEquals("staff", maps.get(0).path("targetAccount").path("name").asText());
    }

    @Test
    public void mainPrintsSampleJson() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture what main prints, and the finally restores
        // it even when main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AccessControlController.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String json = printed.toString("UTF-8");
        assertTrue(json.contains("\"tag\":\"yunying_kefu_zhuanyuan\""));
        assertTrue(json.contains("\"roleTag\":\"yunying_kefu_zhuguan\""));
    }
}
