/*
 * Renders a list of attachment entries in one of two row layouts. Image entries are those whose
 * type string is the jpg, jpeg, tiff or png MIME type; they show a picture loaded from the item's
 * path with Universal Image Loader. Every other entry shows a type icon, the file name and a
 * formatted size. getItemViewType classifies each item through FileType.getFileType, and getView
 * uses that class to choose the layout for a new holder or to reuse the holder stored as the tag
 * of a recycled row. showData repeats the same four-type test, so both places decide alike for
 * every item.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean.FileBean;
import com.veltarex.appPlatform.helper.AppUiHelper;

import g.api.tools.AppTools;
import g.api.tools.adapter.DataListAdapter;

public class SupervisionMattersFileAdapter extends DataListAdapter<FileBean>  {
    /**
     * Built once in the constructor and handed to every showData call, so all image rows share the
     * same display settings.
     */
    private DisplayImageOptions options;

    public SupervisionMattersFileAdapter(Context context) {
        super(context);
        options = AppUiHelper.createHeaderImageOptions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Android passes back as convertView only a row that was built for the same view type, so
        // the tag cast below always yields a holder made for this layout.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                if (convertView == null) {
                    // The anonymous subclass supplies the layout resource for this row type; the
                    // new holder's view is stored as its own tag so later recycling can find it.
                    holder = new ViewHolder(context) {
                        @Override
                        protected int onSetConvertViewResId() {
                            return R.layout.item_sup_matters_file_pic;
                        }
                    };
                    convertView = holder.getConvertView();
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            case 1:
                if (convertView == null) {
                    holder = new ViewHolder(context) {
                        @Override
                        protected int onSetConvertViewResId() {
                            return R.layout.item_sup_matters_file;
                        }
                    };
                    convertView = holder.getConvertView();
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            default:
                if (convertView == null) {
                    holder = new ViewHolder(context) {
                        @Override
                        protected int onSetConvertViewResId() {
                            return R.layout.item_sup_matters_file;
                        }
                    };
                    convertView = holder.getConvertView();
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
        }
        // Binding happens after the switch, so new and recycled rows take the same path.
        holder.showData(getItem(position), options);
        return convertView;
    }

    /**
     * Abstract so each row type can name its layout. All four views are looked up once per holder
     * whatever the layout is, and showData then uses only the ones for the row's kind: the picture
     * for images, and the icon, name and size for the rest.
     */
    private abstract static class ViewHolder extends g.api.tools.adapter.ViewHolder {
        private ImageView iv_item_0;
        private ImageView iv_item_pic;
        private TextView tv_file_name;
        private TextView tv_file_size;

        public ViewHolder(Context context) {
            super(context);
            this.context = context;
            iv_item_0 =  (ImageView) findViewById(R.id.iv_item_0);
            iv_item_pic = (ImageView) findViewById(R.id.iv_item_pic);
            tv_file_name =(TextView)findViewById(R.id.tv_file_name);
            tv_file_size = (TextView)findViewById(R.id.tv_file_size);

        }

        public void showData(SupervisionMattersFileListBean.FileBean item, DisplayImageOptions options) {
            // A null result, meaning a missing or unmatched type, falls into the non-image branch.
            // There the name and size are still set.
            FileType ft = FileType.getFileType(item.type);
            if (ft != null
                    && (ft.equals(FileType.jpg)
                    || ft.equals(FileType.jpeg)
                    || ft.equals(FileType.tiff)
                    || ft.equals(FileType.png))) {
                // Image rows never set the name or size text; only the picture from item.path is
                // shown, and it is requested only when isDifferentTag returns true for the file id
                // on that view.
                if (isDifferentTag(item.fileid, iv_item_pic)) {
                    ImageLoader.getInstance().displayImage(
                            item.path, iv_item_pic, options);
                }
            } else {
                if (ft != null) {
                    // The icon comes from the matched constant, keyed here by its enum name such
                    // as "pdf"; when the type is null, no icon is set by this call.
                    if (isDifferentTag(ft.name(), iv_item_0)) {
                            iv_item_0.setImageResource(ft.getIcon());
                        }
                }
                tv_file_name.setText(item.filename);
                tv_file_size.setText(AppTools.formatFileSize(item.size,null));
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types match the values getItemViewType returns: 0 for images and 1 for everything
        // else. Android requires every returned type to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "image/png" maps to png and returns 0; "application/pdf" maps to pdf and
        // returns 1; null or "image/gif" gives a null FileType and also returns 1.
        FileType ft = FileType.getFileType(getItem(position).type);
        if (ft != null) {
            if (ft.equals(FileType.jpg)
                    ||ft.equals(FileType.jpeg)
                    ||ft.equals(FileType.tiff)
                    ||ft.equals(FileType.png)) {
                return 0;
            }
        }else{
            return 1;
        }
        return 1;
    }

    /**
     * Maps an exact MIME string to an icon resource. Several constants share an icon, for example
     * all four picture types. Each full_type string is distinct, so a string matches at most one
     * constant.
     */
    enum FileType{
        xml(R.mipmap.g_file_logo_unknown,"text/xml"),
        doc(R.mipmap.g_file_logo_word,"application/msword"),
        docx(R.mipmap.g_file_logo_word,"application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        txt(R.mipmap.g_file_logo_txt,"text/plain"),
        rtf(R.mipmap.g_file_logo_unknown,"application/rtf"),
        xls(R.mipmap.g_file_logo_excel,"application/vnd.ms-excel"),
        xlsx(R.mipmap.g_file_logo_excel,"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        et(R.mipmap.g_file_logo_excel,"application/kset"),
        jpg(R.mipmap.g_file_logo_picture,"image/jpg"),
        png(R.mipmap.g_file_logo_picture,"image/png"),
        jpeg(R.mipmap.g_file_logo_picture,"image/jpeg"),
        tiff(R.mipmap.g_file_logo_picture,"image/tiff"),
        dwg(R.mipmap.g_file_logo_cad,"application/x-dwg"),
        mpeg(R.mipmap.g_file_logo_video,"video/mpeg"),
        avi(R.mipmap.g_file_logo_video,"video/x-msvideo"),
        wav(R.mipmap.g_file_logo_audio,"audio/wav"),
        mp3(R.mipmap.g_file_logo_audio,"audio/mpeg"),
        pdf(R.mipmap.g_file_logo_pdf,"application/pdf"),
        rar(R.mipmap.g_file_logo_rar,"application/octet-stream");
        private int icon;
        private String full_type;
        FileType(int icon, String full_type){
            this.icon = icon;
            this.full_type = full_type;
        }

        public int getIcon() {
            return icon;
        }

        public String getFull_type() {
            return full_type;
        }

        /**
         * Compares the input with each constant's full_type in declaration order, using
         * case-sensitive equals. All 19 constants are covered, and because the strings are
         * distinct, the order does not change the result. A null input, or a string that matches
         * no constant, returns null.
         */
        public static FileType getFileType(String type){
            if (type != null) {
                if (FileType.xml.getFull_type().equals(type)) {
                    return FileType.xml;
                } else if (FileType.doc.getFull_type().equals(type)) {
                    return FileType.doc;
                } else if (FileType.docx.getFull_type().equals(type)) {
                    return FileType.docx;
                } else if (FileType.txt.getFull_type().equals(type)) {
                    return FileType.txt;
                } else if (FileType.rtf.getFull_type().equals(type)) {
                    return FileType.rtf;
                } else if (FileType.xls.getFull_type().equals(type)) {
                    return FileType.xls;
                } else if (FileType.xlsx.getFull_type().equals(type)) {
                    return FileType.xlsx;
                } else if (FileType.et.getFull_type().equals(type)) {
                    return FileType.et;
                } else if (FileType.jpg.getFull_type().equals(type)) {
                    return FileType.jpg;
                } else if (FileType.png.getFull_type().equals(type)) {
                    return FileType.png;
                } else if (FileType.jpeg.getFull_type().equals(type)) {
                    return FileType.jpeg;
                } else if (FileType.tiff.getFull_type().equals(type)) {
                    return FileType.tiff;
                } else if (FileType.dwg.getFull_type().equals(type)) {
                    return FileType.dwg;
                } else if (FileType.mpeg.getFull_type().equals(type)) {
                    return FileType.mpeg;
                } else if (FileType.avi.getFull_type().equals(type)) {
                    return FileType.avi;
                } else if (FileType.wav.getFull_type().equals(type)) {
                    return FileType.wav;
                } else if (FileType.mp3.getFull_type().equals(type)) {
                    return FileType.mp3;
                } else if (FileType.pdf.getFull_type().equals(type)) {
                    return FileType.pdf;
                } else if (FileType.rar.getFull_type().equals(type)) {
                    return FileType.rar;
                } else {
                    return null;
                }
            }
            return null;
        }
    }
}
