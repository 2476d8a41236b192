/*
 * Holds a settings row's label and tip text as a value type. Both constructors are private,
 * itemTipsStr is the one public mutable field, and drawableRes and showEnterIcon hold the same
 * constants, -1 and true, in every instance, so equality depends only on the two strings.
 */
package com.selvavia.firecontrolsystem.model;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSetBean {
    private final String itemStr;

    public String itemTipsStr;

    private final int drawableRes = -1;

    private final boolean showEnterIcon = true;

    private ItemSetBean() {
        this("", "");
    }

    private ItemSetBean(String itemStr, String itemTipsStr) {
        this.itemStr = itemStr;
        this.itemTipsStr = itemTipsStr;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ItemSetBean) {
                ItemSetBean itemSetBean = (ItemSetBean) obj;
                if (Intrinsics.areEqual(this.itemStr, itemSetBean.itemStr) && Intrinsics.areEqual(this.itemTipsStr, itemSetBean.itemTipsStr) && this.drawableRes == itemSetBean.drawableRes && this.showEnterIcon == itemSetBean.showEnterIcon) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String itemStr = this.itemStr;
        int itemTipsHash = 0;
        int hash1 = (itemStr != null ? itemStr.hashCode() : 0) * 31;
        String itemTipsStr = this.itemTipsStr;
        if (itemTipsStr != null) {
            itemTipsHash = itemTipsStr.hashCode();
        }
        // Example: both strings null gives hash1 = 0, then (0 * 31 + -1) * 31 = -31, plus 1 for
        // showEnterIcon, returning -30.
        int hash3 = (((hash1 + itemTipsHash) * 31) + this.drawableRes) * 31;
        return hash3 + (this.showEnterIcon ? 1 : 0);
    }

    public String toString() {
        return "ItemSetBean(itemStr=" + this.itemStr + ", itemTipsStr=" + this.itemTipsStr + ", drawableRes=" + this.drawableRes + ", showEnterIcon=" + this.showEnterIcon + ")";
    }
}
