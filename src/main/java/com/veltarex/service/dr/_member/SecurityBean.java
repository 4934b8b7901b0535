/*
 * Reply type of questionList, PwdFindSetp2_Auth_Question_1 and AuthByQuestionStep1: a list of
 * question entries with id, name, answer, title and a sort kept as text.
 */
package com.veltarex.service.dr._member;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取密保问题(出题)
 */
public class SecurityBean extends BaseBean {

    public List<SecurityResultBean> result;

    public static class SecurityResultBean implements Serializable {
        public String questionid;
        public String questionname;
        public String answer;
        public String sort;
        public String questiontitle;
    }

}
