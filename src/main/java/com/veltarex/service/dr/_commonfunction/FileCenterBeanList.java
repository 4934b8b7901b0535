/*
 * Response model for a file-center list: BaseBean's status fields plus a result that holds a total
 * count and a list of Data items. Each Data item carries notice metadata, publisher details and a
 * ContentBean with the document's name, title, publishing unit and other text fields.
 */
package com.veltarex.service.dr._commonfunction;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FileCenterBeanList extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {
        public int total;
        public List<Data> data;
    }

    public static class Data implements Serializable {

        public String noticeid;
        public ContentBean content;
        public boolean isread;
        public String formid;
        public String index_image;
        public String publish_uname;
        public String publish_orgid;
        public String publish_orgname;
        public int total_files;
        public String publishtime;

        public static class ContentBean implements Serializable {

            public String desc;
            public String name;
            public String files;
            public String nr;
            public String note;
            public String bzr;
            public String title;

            public Type type;
            public String code;
            public String bzdw;
            public String bzsj;
            public String description;

        }

        /**
         * Declared on Data rather than on ContentBean, although ContentBean's type field refers to
         * it.
         */
        public class Type implements Serializable {
            public String name;
            public String key;
        }
    }


}
