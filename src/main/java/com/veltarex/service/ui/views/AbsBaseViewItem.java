/*
 * Base for compound label items. The constructor inflates a subclass layout into this
 * LinearLayout, finds a text view and an image view by ids the subclass supplies, then applies
 * text and icon from XML attributes. Subclasses provide only the three resource ids.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.appPlatform.R;

public abstract class AbsBaseViewItem extends LinearLayout {

    protected Context context;
    protected TextView textView;
    protected ImageView imageView;

    public AbsBaseViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Runs inside the constructor, so subclass getters and overrides execute before any subclass
     * field is set and must not depend on such fields.
     */
    protected void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutResId(), this);

        textView = findViewById(getTextViewResId());
        imageView = findViewById(getImageViewResId());
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseViewItem);
            // Index 1 of the BaseViewItem styleable is read as text and index 0 as an icon
            // resource, with -1 meaning no icon.
            String text = typedArray.getString(1);
            int iconResId = typedArray.getResourceId(0, -1);
            setText(text);
            setImageResource(iconResId);

            typedArray.recycle();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract int getTextViewResId();

    protected abstract int getImageViewResId();

    public void setText(CharSequence text) {
        // Null text, or a layout without the text view, leaves the view unchanged.
        if ((textView != null) && (text != null)) {
            textView.setText(text);
        }
    }

    public void setImageResource(int iconResId) {
        // -1 is the no-icon marker passed on from initView.
        if ((imageView != null) && (iconResId != -1)) {
            imageView.setImageResource(iconResId);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

}
