package com.prileria.layouts;

/**
 * 可显示角标文本的View
 */
public interface IHintView {
    void showHint();

    void hideHint();

    /**
     * 位标志: 1=左上, 2=右上, 4=左下, 8=右下
     */
    void setHintPostion(int position);

    void setHintPadding(int padding);

    void setHintMargin(int margin);

    void setHintResource(int res_id);

    void setHintRadius(int radius);

    void setHintColor(int color);

    void setHintWidth(int width);

    void setHintText(String text);

    void setHintTextSize(float size);
}
