/*
 * JSON body that picks a mail group by id, name or mail address, with paging inherited from
 * Request.
 */
package com.ixtavan.cas.client.web;

/**
 * Finds a mail group by id, name or mail address.
 */
public class MailGroupRequest extends Request {
    private static final long serialVersionUID = 6030224794787251360L;

    /**
     * The tests pass a whole name, "sales", to list its members, and a part, "supp", to find
     * "support".
     */
    private String name;

    private Long mailGroupId;

    private String mail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getMailGroupId() {
        return mailGroupId;
    }

    public void setMailGroupId(Long mailGroupId) {
        this.mailGroupId = mailGroupId;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
