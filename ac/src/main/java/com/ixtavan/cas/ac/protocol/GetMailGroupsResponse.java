/*
 * Answer listing mail groups as MailGroupDto values, next to the status and errors inherited from
 * Response.
 */
package com.ixtavan.cas.ac.protocol;

import com.ixtavan.cas.ac.dto.MailGroupDto;
import java.util.List;

public class GetMailGroupsResponse extends Response {

	private static final long serialVersionUID = -1865705897770784578L;

	private List<MailGroupDto> mailGroupDtos;

	public List<MailGroupDto> getMailGroupDtos() {
		return mailGroupDtos;
	}

	public void setMailGroupDtos(List<MailGroupDto> mailGroupDtos) {
		this.mailGroupDtos = mailGroupDtos;
	}
}
