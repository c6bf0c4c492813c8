/*
 * Serves the current thread's account as JSON. service copies id, name and display name from
 * AccessControlContext.getAccount() into a fresh AccountDto, adds the roles returned by
 * AccessControlImpl.getInstance().rolesInApp(), and writes the result with JacksonUtil. The
 * lifecycle methods do nothing, and getServletConfig and getServletInfo return null.
 */
package com.ixtavan.cas.client.servlet;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.client.ac.AccessControlImpl;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.client.util.JacksonUtil;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class AccessControlServlet implements Servlet {

    @Override
    public void init(ServletConfig config) throws ServletException {
    }

    @Override
    public ServletConfig getServletConfig() {
        return null;
    }

    @Override
    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        res.setContentType("application/json;charset=utf-8");
        ServletOutputStream out = res.getOutputStream();
        JacksonUtil.writeObj(out, getAccounDto());
    }

    @Override
    public String getServletInfo() {
        return null;
    }

    @Override
    public void destroy() {
    }

    /**
     * Expects AccessControlContext to hold an account for this thread; only the four copied fields
     * reach the output, whatever else the context account carries.
     */
    private AccountDto getAccounDto() {
        AccountDto account = new AccountDto();
        AccountDto loginAccount = AccessControlContext.getAccount();
        account.setId(loginAccount.getId());
        account.setName(loginAccount.getName());
        account.setDisplayName(loginAccount.getDisplayName());
        account.setHasRoles(AccessControlImpl.getInstance().rolesInApp());
        return account;
    }

}
