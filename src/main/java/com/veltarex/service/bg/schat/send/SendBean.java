/*
 * Holds the hub's reply to a send call: the inherited status and reason, plus a result string.
 */
package com.veltarex.service.bg.schat.send;

import com.veltarex.service.util.BaseBean;

public class SendBean extends BaseBean {
    public String result;

    @Override
    public String toString() {
        return "SendBean{" +
                "status='" + status + '\'' +
                ", reason='" + reason + '\'' +
                "，result='" + result + '\'' +
                '}';
    }
}
