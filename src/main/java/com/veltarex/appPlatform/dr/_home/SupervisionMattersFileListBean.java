package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Attachment list of a supervision matter (common/file/list by classid).
 */
public class SupervisionMattersFileListBean extends BaseBean {

    public List<FileBean> result;

    /**
     * One attachment. Server rows may carry fileid/url_download instead of id/path; the screens
     * fill the missing ones from those.
     */
    public static class FileBean implements Serializable {
        public String id;
        public String fileid;
        public String filename;
        public String type;
        public String path;
        public String url_download;
        public long size;

        public FileBean() {
        }

        /** A local file to upload. */
        public FileBean(String path) {
            this.path = path;
        }

        /** Lower-case extension with its dot, taken from filename, else path; "" when none. */
        public String getSuffix() {
            // An empty filename counts as missing, so path is used.
            String name = filename != null && filename.length() > 0 ? filename : path;
            if (name == null) return "";
            int dot = name.lastIndexOf('.');
            // A dot before the last "/" belongs to a directory, so "dir.v2/readme" has no suffix.
            if (dot < 0 || dot < name.lastIndexOf('/')) return "";
            // "Report.PDF" gives ".pdf", so callers compare against lower-case suffixes only.
            return name.substring(dot).toLowerCase();
        }

        public String getFileid() {
            return fileid;
        }

        public String getUrl_download() {
            return url_download;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
