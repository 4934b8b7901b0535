/*
 * Plain data classes that Gson fills from hub payloads, push JSON and message extensions.
 * ImMsgBean carries one chat message with its two users and a raw msg_ext tree. Receiver parses
 * that tree into MsgItemExt, whose constants include the func value it checks on command messages.
 * CMDMsgBean nests CMDMsgContentBean and CMDMsgExtendBean. All three are Serializable because
 * Receiver stores whole lists of them in a cache. The toString methods supply the text for the
 * receive logs.
 */
package com.veltarex.service.bg.schat.receive;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class ReceiveBean {
    // SignalR hub message fields
    public JsonElement A;
    public String H;
    public String M;

    /**
     * One side of a message. Receiver reads uid to work out which side belongs to this account.
     */
    public static class MsgItemUser {
        public String uid;
        public String uname;
        public String unickename;
        public String uheader;
    }

    /**
     * One chat message. fromme decides whether from or to is this account's side.
     */
    public static class ImMsgBean {
        public String appid;
        public String id;
        public String msg;
        public String msg_type;
        /**
         * receiveLocal sets this from msg.length().
         */
        public int msg_len;
        /**
         * These defaults hold when the JSON omits the field. Receiver drops any message that has
         * both system and fromme true.
         */
        public boolean system = false;
        public boolean fromme = false;
        /**
         * Seconds since the epoch, as receiveLocal builds it. Receiver's ten-minute check also
         * treats it as seconds.
         */
        public long sendtime;
        public long readtime;
        public MsgItemUser from;
        public MsgItemUser to;
        /**
         * Kept as a raw JSON tree, so it can be stored as a string and later parsed into
         * MsgItemExt.
         */
        public JsonElement msg_ext; //扩展

        @Override
        public String toString() {
            return "ImMsgBean{" +
                    "appid='" + appid + '\'' +
                    ", id='" + id + '\'' +
                    ", msg='" + msg + '\'' +
                    ", msg_type='" + msg_type + '\'' +
                    ", msg_len=" + msg_len +
                    ", system=" + system +
                    ", fromme=" + fromme +
                    ", sendtime=" + sendtime +
                    ", readtime=" + readtime +
                    ", from=" + from +
                    ", to=" + to +
                    ", msg_ext=" + msg_ext +
                    '}';
        }
    }

    /**
     * Parsed from ImMsgBean.msg_ext in Receiver and from notification JSON in PushReceiver.
     */
    public static class MsgItemExt implements Serializable{

        /**
         * Possible func values. Receiver matches FUNC_TODO against CMDMsgExtendBean.func.
         */
        public static final String FUNC_URL_LOCAL = "url_local";  //本地链接
        public static final String FUNC_URL_BLACK = "url_black";
        public static final String FUNC_WEBCHAT = "webchat";

        public static final String FUNC_ORDER_SALE = "share_order_sale";//销售---分享订单
        public static final String FUNC_GOODS_DETAIL = "share_goods_detail";//分享---商品详情
        public static final String FUNC_ORDER_BUY = "share_order_buy";//采购---分享订单

        public static final String FUNC_NOTICE = "notice";
        public static final String FUNC_CC = "wf_cc";//抄送
        public static final String FUNC_TODO = "wf_todo";//待办

        public static final String FUNC_SELL_SCORE = "sell_score";//销售---评分
        public static final String FUNC_SUPERVICE = "supervice";//督察


        //聊天自定义信息
        public static final String ANDROID_LOCAL_MSG_ID = "android_local_msg_id";

        // （劳务班组）
        public static final String FUNC_TEAMTRAINING_DETAILS = "module_hlmc_labor_03"; //内部培训
        public static final String FUNC_TEAMDISCLOSE_DETAILS = "module_hlmc_labor_04"; //安全交底
        public static final String FUNC_TEAMMEETING_DETAILS = "module_hlmc_labor_05"; //班前会
        public static final String FUNC_TEAMCHECK_DETAILS = "module_hlmc_labor_06"; //现场检查
        //自定义公告
        public static final String FUNC_CUSTOM_NOTICE = "module_store_notice_custom";
        //自定义表单
        public static final String FUNC_CUSTOM_FORM = "module_hlmc_custom_form";


        //公用
        public String func;
        public String url;
        public String title;
        public String superviceid; //id


        //自定义消息内容
        public String android_local_msg_id;

        //分享内容使用
        public String share_title;
        public String share_content;
        public String share_titleimg;
        public String share_url;
    }

    /**
     * Command message. content may be null, and Receiver checks for that before reading extend.
     */
    public static class CMDMsgBean implements Serializable {
        public String appid;
        public String id;
        public String contentId;
        public boolean onlymoblie;
        public String touid;
        public String type;
        public CMDMsgContentBean content;
        /**
         * These times are int here, while ImMsgBean uses long for fields of the same names.
         */
        public int readtime;
        public int sendtime;
        /**
         * Left out of toString, so it does not appear in the logs.
         */
        public boolean isClickedLook;//是否点击查看过

        @Override
        public String toString() {
            return "CMDMsgBean{" +
                    "appid='" + appid + '\'' +
                    ", id='" + id + '\'' +
                    ", contentId='" + contentId + '\'' +
                    ", content=" + content +
                    ", onlymoblie=" + onlymoblie +
                    ", readtime=" + readtime +
                    ", sendtime=" + sendtime +
                    ", touid='" + touid + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public static class CMDMsgContentBean implements Serializable {
        /**
         * A fixed id keeps cached lists readable after compatible changes to this class.
         */
        private static final long serialVersionUID = 1L;
        public String id;
        public String typeid;
        public String typename;
        public String title;
        public String content;
        public String timecreate;
        public String timeread;
        public boolean isread;
        public CMDMsgExtendBean extend;

        @Override
        public String toString() {
            return "CMDMsgContentBean{" +
                    "id='" + id + '\'' +
                    ", typeid='" + typeid + '\'' +
                    ", typename='" + typename + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", timecreate='" + timecreate + '\'' +
                    ", timeread='" + timeread + '\'' +
                    ", isread=" + isread +
                    ", extend=" + extend +
                    '}';
        }
    }

    public static class CMDMsgExtendBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Receiver switches on this value; an empty value skips the switch.
         */
        public String func; // 功能类型
        public String bizid; // 业务ID
        public String formtype;
        public String wfcode; // 工作流编码

        @Override
        public String toString() {
            return "CMDMsgExtendBean{" +
                    "func='" + func + '\'' +
                    ", bizid='" + bizid + '\'' +
                    ", wfcode='" + wfcode + '\'' +
                    '}';
        }
    }


}
