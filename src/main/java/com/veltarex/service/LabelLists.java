/*
 * Holds two fixed label arrays written in Chinese: family relationship names and personal detail
 * field names.
 */
package com.veltarex.service;

public class LabelLists {

	public static final String[] groupLabels = new String[] {"自己","爸爸","妈妈","爷爷","奶奶","外公", "外婆" ,
			"丈夫","妻子","哥哥","弟弟","姐姐", "妹妹", "儿子", "女儿", "孙子", "孙女"};

	public static final String[] detailLabels = new String[] {"名字","生日","出生地","职业"};

}
