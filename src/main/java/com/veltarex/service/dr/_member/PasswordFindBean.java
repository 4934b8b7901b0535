/*
 * Reply type of UPMember.PwdFindSetp1, holding a list of key and value string pairs under result.
 */
package com.veltarex.service.dr._member;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PasswordFindBean extends BaseBean
{
	public List<PasswordFindResultBean> result;

	public static class PasswordFindResultBean implements Serializable
	{
		public String	key;
		public String	value;
	}
}
