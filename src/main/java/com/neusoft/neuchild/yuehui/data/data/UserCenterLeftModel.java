/*
 * Holds one navigation list item: its text and a flag for showing a right arrow.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 *
 * 导航页 的bean实体类
 */
public class UserCenterLeftModel {
    private String item;
    private boolean isShowRightArrow;

    /**
     * Takes the flag before the text, the reverse of the field order, so arguments go in as (flag,
     * text).
     */
    public UserCenterLeftModel(boolean isShowRightArrow,String item){
        this.item = item;
        this.isShowRightArrow = isShowRightArrow;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        isShowRightArrow = showRightArrow;
    }
}
