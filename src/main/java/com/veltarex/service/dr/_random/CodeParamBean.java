/*
 * Carries an image code and its session id, under the keys imagecode_verify sends.
 */
package com.veltarex.service.dr._random;

import java.io.Serializable;

public class CodeParamBean implements Serializable {
    public String randimagecode;
    public String randimagesessionid;

}
