/*
 * Holds one swipe-menu button's settings; SwipeMenuLayout.setMenu reads them through the
 * package-private getters to build the button.
 */
package g.api.views.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels and a title.
 */
public class SwipeMenuItem {

    private Drawable background;
    /**
     * In pixels: it is used as the button's layout width and summed into the menu width that
     * limits how far a row slides.
     */
    private int width;
    private String title;
    /**
     * Zero or less keeps the button's default text size.
     */
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
