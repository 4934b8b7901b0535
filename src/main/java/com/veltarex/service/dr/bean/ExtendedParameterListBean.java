/*
 * A plain data holder for one result payload. The outer bean, which extends BaseBean, holds a
 * single ResultBean. That ResultBean groups a list of Data entries, a list of strings, and one
 * configuration object each for scores, goods, recharge fees and withdraw fees. Every leaf field
 * is a public String, so all values stay as text.
 */
package com.veltarex.service.dr.bean;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ExtendedParameterListBean extends BaseBean {

	public ResultBean result;

	public static class Data implements Serializable {
		public String name;
		public String key;
		public String url;
		public String ico;
	}

	public static class Salescoreconfig implements Serializable {
		public String servicecharge;
		public String remainscore;
	}

	public static class GoodsConfig implements Serializable {
		public String goods_scoremin;
		public String goods_scoremax;
		public String serverfee;
		public String amazonurl;
	}

	/**
	 * Rechargeconfig and Withdrawconfig declare the same two field names but stay separate types,
	 * one for each ResultBean field.
	 */
	public static class Rechargeconfig implements Serializable {

		public String weixinserverfee;
		public String alipayserverfee;
	}

	public static class Withdrawconfig implements Serializable {

		public String weixinserverfee;
		public String alipayserverfee;
	}

	public static class ResultBean implements Serializable {

		public List<Data> discoveryconfig;

		public Salescoreconfig salescoreconfig;

		public GoodsConfig goodsconfig;

		public List<String> notreplymsguids;

		public Rechargeconfig rechargeconfig;

		public Withdrawconfig withdrawconfig;
	}
}
