/*
 * Holds the image-code reply: result carries randimage, a description and the randimagesessionid
 * that imagecode_verify later sends back.
 */
package com.veltarex.service.dr._random;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class ImageCodeBean extends BaseBean {

    public ImageCodeResultBean result;

    public static class ImageCodeResultBean implements Serializable {
        public String randimage;
        public String description;
        public String randimagesessionid;
    }

}
