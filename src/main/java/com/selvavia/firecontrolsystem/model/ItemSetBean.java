package com.selvavia.firecontrolsystem.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both constructors are private, so only this class can create instances. drawableRes is always -1
 * and showEnterIcon is always true, so equality depends only on the two strings.
 */
public final class ItemSetBean {
    private final String itemStr;

    public String itemTipsStr;

    private final int drawableRes = -1;

    private final boolean showEnterIcon = true;

    private ItemSetBean() {
        this("", "");
    }

    private ItemSetBean(String str, String str2) {
        this.itemStr = str;
        this.itemTipsStr = str2;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ItemSetBean) {
                ItemSetBean itemSetBean = (ItemSetBean) obj;
                if (Intrinsics.areEqual((Object) this.itemStr, (Object) itemSetBean.itemStr) && Intrinsics.areEqual((Object) this.itemTipsStr, (Object) itemSetBean.itemTipsStr) && this.drawableRes == itemSetBean.drawableRes && this.showEnterIcon == itemSetBean.showEnterIcon) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * With both strings null: ((0 * 31 + 0) * 31 + (-1)) * 31 + 1 = -30.
     */
    public int hashCode() {
        String str = this.itemStr;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.itemTipsStr;
        if (str2 != null) {
            i = str2.hashCode();
        }
        int i2 = (((hashCode + i) * 31) + this.drawableRes) * 31;
        boolean z = this.showEnterIcon;
        if (z) {
            z = true;
        }
        return i2 + (z ? 1 : 0);
    }

    public String toString() {
        return "ItemSetBean(itemStr=" + this.itemStr + ", itemTipsStr=" + this.itemTipsStr + ", drawableRes=" + this.drawableRes + ", showEnterIcon=" + this.showEnterIcon + ")";
    }
}
