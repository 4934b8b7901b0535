/*
 * Holds home page statistics in one result with four sections: inspect, risk, classgroup and
 * inspect_record. Each section is its own static class of int counters. A counter missing from the
 * response reads 0 and cannot be told apart from a real zero, while a missing section leaves its
 * field null.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class HomeStatisticsBean extends BaseBean {

    /**
     * result : {"inspect":{"running_total":22,"total":112,"this_month_total":1234,"this_year_complete_total":60,"this_year_total":1234,"complete_total":60},"risk":{"total":1234,"cancel_total":222,"activity_total":12,"activity_levelgroup_total":{"other":0.0,"level4":0.0,"level3":0.0,"level2":0.0,"level1":12.0}},"classgroup":{"this_year_intotal":12,"this_month_intotal":12,"total":12},"inspect_record":{"running_total":4,"total":10,"this_month_total":120,"this_year_complete_total":6,"this_year_total":20,"complete_total":6}}
     * errCode : 0
     * errMsg : msg
     */

    public ResultBean result;

    /**
     * Check each section for null before reading its counters, because ResultBean creates none of
     * them itself.
     */
    public static class ResultBean implements Serializable {
        /**
         * inspect : {"running_total":22,"total":112,"this_month_total":1234,"this_year_complete_total":60,"this_year_total":1234,"complete_total":60}
         * risk : {"total":1234,"cancel_total":222,"activity_total":12,"activity_levelgroup_total":{"other":0,"level4":0,"level3":0,"level2":0,"level1":12}}
         * classgroup : {"this_year_intotal":12,"this_month_intotal":12,"total":12}
         * inspect_record : {"running_total":4,"total":10,"this_month_total":120,"this_year_complete_total":6,"this_year_total":20,"complete_total":6}
         */

        public Inspect inspect;//一般隐患检查表配置
        public Risk risk;//风险辨识数据统计
        public ClassGroup classgroup;//班组管理
        public InspectRecord inspect_record;//安全检查记录配置

    }

    /**
     * Each counter is read as sent and none is computed from the others here. As in the sample,
     * total 1234 need not equal cancel_total 222 plus activity_total 12.
     */
    public static class Risk implements Serializable {
        /**
         * total : 1234
         * cancel_total : 222
         * activity_total : 12
         * activity_levelgroup_total : {"other":0,"level4":0,"level3":0,"level2":0,"level1":12}
         */

        public int total;//总量
        public int cancel_total;//已注销风险数量
        public int activity_total;//生效中风险数量
        public Levelgroup_total activity_levelgroup_total;//各等级总数

        /**
         * Five buckets, other and level1 through level4, hold the split sent in
         * activity_levelgroup_total. In the sample, level1 holds 12 and the rest hold 0, which
         * matches activity_total 12.
         */
        public static class Levelgroup_total implements Serializable {
            /**
             * other : 0
             * level4 : 0
             * level3 : 0
             * level2 : 0
             * level1 : 12
             */

            public int other;
            public int level4;
            public int level3;
            public int level2;
            public int level1;
        }
    }

    /**
     * Inspect and InspectRecord carry the same six counters but are separate classes, so a field
     * added to one does not appear in the other.
     */
    public static class Inspect implements Serializable {
        /**
         * running_total : 22
         * total : 112
         * this_month_total : 1234
         * this_year_complete_total : 60
         * this_year_total : 1234
         * complete_total : 60
         */

        public int running_total;
        public int total;
        public int this_month_total;
        public int this_year_complete_total;
        public int this_year_total;
        public int complete_total;
    }

    /**
     * Three int counters (per year, per month and overall), each reading 0 when absent.
     */
    public static class ClassGroup implements Serializable {
        /**
         * this_year_intotal : 12
         * this_month_intotal : 12
         * total : 12
         */

        public int this_year_intotal;
        public int this_month_intotal;
        public int total;
    }

    /**
     * Has the same shape as Inspect. The sample sends total 10, complete_total 6 and running_total
     * 4, and each is read as sent.
     */
    public static class InspectRecord implements Serializable {
        /**
         * running_total : 4
         * total : 10
         * this_month_total : 120
         * this_year_complete_total : 6
         * this_year_total : 20
         * complete_total : 6
         */

        public int running_total;
        public int total;
        public int this_month_total;
        public int this_year_complete_total;
        public int this_year_total;
        public int complete_total;
    }
}
