/*
 * Response bean whose result field holds a plain string payload.
 */
package com.veltarex.service.util;

/**
 * 字符串返回对象
 */
public class StringBean extends BaseBean {
    public String result;
}
