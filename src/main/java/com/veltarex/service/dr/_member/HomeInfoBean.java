/*
 * Holds the reply of the org/user request, since UPMember.homeinfo types its callback with this
 * class. The result field carries the member's identity, contact, job, office, post and
 * organisation values as public strings, plus a sort int that reads 0 when unset. It also carries
 * a list of file entries and an OrgBean with company, department and post ids and names.
 */
package com.veltarex.service.dr._member;

import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HomeInfoBean extends BaseBean
{
	public ResultBean	result;

	/**
	 * Java serialization of a ResultBean also needs its OrgBean and every element of files to be
	 * serializable, so a new field of a non-serializable type makes writing one fail at run time.
	 */
	public static class ResultBean implements Serializable
	{
		public String	uid;
		public String	uname;
		public String	unickname;
		public String	header;
		public String	header_hd;
		public String	sex;
		public String	birthday;
		public String	certificate;
		public String	cardid;
		public String	certificateno;

		public String	jobid;
		public String	jobname;
		public String	notes;
		public String	note;
		public String	phone_office;
		public String	phone_emergency;
		public String	phone;
		public String	email;

		public String	officeid;
		public String	officename;
		public String	postname;
		public String	postid;

		public String	location;		// 位置
		public String	remindtime;
		public int	sort;
		public String	termofvalidity;
		public String	ucode;
		public String	id;
		public String	managementorgid;
		public String	orgname;
		public String	orgpath;
		public String	companyname;
		public String	deptname;
		public String	personid;
		public String	name;
		public String	officephone;
		public String	emergencyphone;

		public List<SupervisionMattersFileListBean.FileBean> files;

		public OrgBean	org;

		public static class OrgBean implements Serializable
		{
			public String	companyid;
			public String	companyname;
			public String	deptid;
			public String	deptname;
			public String	postname;
			public String	postid;

		}
	}
}
