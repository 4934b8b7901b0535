/*
 * Holds the personal-center summary that my/info/common returns: goods and order counts by state,
 * balance figures, score and completion flags.
 */
package com.veltarex.service.dr._my;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class InfoCommonBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {
        public int count_do_ship;
        public int count_do_confirm;
        public int count_do_comment;
        public int count_favorite;
        public int count_goods_buy;
        public int count_goods_give;
        public int count_goods_publish;
        /**
         * amount and availableamount are doubles, so money values arrive as floating point rather
         * than fixed decimals.
         */
        public double amount;
        public double availableamount;
        public int score;
        public int count_order;
        public boolean sale_goods_incomplete;
        public boolean buy_goods_incomplete;
        public boolean sale_rmb_goods_incomplete;
        public boolean buy_rmb_goods_incomplete;
        public boolean finish_extend;
        public int count_rmb_goods_sale;
        public int count_rmb_goods_buy;
    }
}
