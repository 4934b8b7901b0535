/*
 * Holds one organisation member's record under result: job, office and emergency phones, remind
 * and validity strings, organisation ids and path, certificate details and attached files. sort is
 * an int, so it reads 0 when unset.
 */
package com.veltarex.service.dr._member;

import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OrganizationMemberInfoBean extends BaseBean
{
	public ResultBean	result;

	public static class ResultBean implements Serializable
	{
		public String	id;
		public String	jobid;
		public String	jobname;
		public String	note;
		public String	officephone;
		public String	remindtime;
		public int	sort;
		public String	termofvalidity;
		public String	managementorgid;
		public String	orgname;
		public String	orgpath;

		public List<SupervisionMattersFileListBean.FileBean> files;

		public String	certificate;
		public String	name;
		public String	certificateno;
		public String	emergencyphone;

	}
}
