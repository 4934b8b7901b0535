/*
 * Holds the work page configuration. groups and moreGroups each list named groups of items, and
 * each item carries its platform, page, icon and permission flags.
 */
package com.veltarex.appPlatform.dr._find;

import java.util.List;

public class WorkConfigsBean {

    public List<MoreGroupsBean> moreGroups;
    public List<GroupsBean> groups;

    /**
     * MoreGroupsBean and GroupsBean have identical fields but are separate types, so one cannot
     * stand in for the other.
     */
    public static class MoreGroupsBean {
        public String name;
        public List<ItemsBean> items;
    }

    public static class GroupsBean {
        public String name;
        public List<ItemsBean> items;
    }

    public static class ItemsBean {
        /**
         * formId : contacts_book
         * platform : native
         * name : 讨论组
         * icon : {"type":"IconFont","content":"b979","color":"#FFF","backgroundColor":"#07C160"}
         * page : DiscussionList
         * id : discussion
         * hasPermition : true
         * workerUse : true
         */
        public String formId;
        public String platform;
        public String name;
        public IconBean icon;
        public String page;
        public String id;
        /**
         * hasPermition and workerUse are booleans, so either reads false when the response leaves
         * it out.
         */
        public boolean hasPermition;
        public boolean workerUse;
        /**
         * params is kept as raw text and does not appear in the sample above.
         */
        public String params;

        public static class IconBean {
            /**
             * type : IconFont
             * content : b979
             * color : #FFF
             * backgroundColor : #07C160
             */
            public String type;
            public String content;
            public String color;
            public String backgroundColor;
        }
    }
}
