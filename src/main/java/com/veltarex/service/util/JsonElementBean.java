/*
 * Response bean that keeps its result as a raw Gson JsonElement tree.
 */
package com.veltarex.service.util;

import com.google.gson.JsonElement;

/**
 * 根据返回类型解析 返回数据
 */
public class JsonElementBean extends BaseBean {
	public JsonElement result;
}
