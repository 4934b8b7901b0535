/*
 * Response bean whose result field holds an integer payload.
 */
package com.veltarex.service.util;

public class IntBean extends BaseBean {
    /**
     * [整数接口结果]
     */
    public int result;
}
