/*
 * Lists the three states of an event: waiting, succeeded or failed.
 */
package g.api.tools.gevent;

public enum GEventStatus {

    /**
     * 等待中
     */
    WAIT,

    /**
     * 成功
     */
    SUCC,

    /**
     * 失败
     */
    FAIL,

}
