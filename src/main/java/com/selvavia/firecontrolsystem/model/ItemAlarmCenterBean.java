/*
 * Holds one alarm list entry as a mutable value type. The public ten-argument constructor takes a
 * bit mask that swaps selected arguments for defaults, the no-argument one sets every field to its
 * default, and no constructor sets checked. equals and hashCode cover all ten fields, checked
 * included.
 */
package com.selvavia.firecontrolsystem.model;

import kotlin.jvm.internal.Intrinsics;

public final class ItemAlarmCenterBean {
    public String alarmType;

    /**
     * Starts false on every constructor path; toggling it changes both equality and the hash.
     */
    public boolean checked;

    public String contact;

    public String iconUrl;

    public String itemId;

    public boolean handled;

    public String phone;

    public String position;

    public String timeStr;

    public String titleStr;

    public ItemAlarmCenterBean() {
        // 1023 sets bits 1 through 512, so every string becomes "" and handled false; the nulls
        // passed here never reach the fields.
        this(null, null, null, null, null, null, false, null, null, 1023);
    }

    /**
     * Stores the arguments unchanged, nulls included.
     */
    private ItemAlarmCenterBean(String titleStr, String contact, String phone, String timeStr, String alarmType, String iconUrl, boolean handled, String position, String itemId) {
        this.titleStr = titleStr;
        this.contact = contact;
        this.phone = phone;
        this.timeStr = timeStr;
        this.alarmType = alarmType;
        this.iconUrl = iconUrl;
        this.handled = handled;
        this.position = position;
        this.itemId = itemId;
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    public ItemAlarmCenterBean(String titleStr, String contact, String phone, String timeStr, String alarmType, String iconUrl, boolean handled, String position, String itemId, int mask) {
        // Example: mask 3 replaces only titleStr and contact with "". Bit 256 selects no
        // argument, and itemId is controlled by bit 512.
        this((mask & 1) != 0 ? "" : titleStr, (mask & 2) != 0 ? "" : contact, (mask & 4) != 0 ? "" : phone, (mask & 8) != 0 ? "" : timeStr, (mask & 16) != 0 ? "" : alarmType, (mask & 32) != 0 ? "" : iconUrl, (mask & 64) != 0 ? false : handled, (mask & 128) != 0 ? "" : position, (mask & 512) != 0 ? "" : itemId);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ItemAlarmCenterBean) {
                ItemAlarmCenterBean itemAlarmCenterBean = (ItemAlarmCenterBean) obj;
                // String fields go through null-safe Intrinsics.areEqual; handled and checked
                // compare by value.
                if (Intrinsics.areEqual(this.titleStr, itemAlarmCenterBean.titleStr) && Intrinsics.areEqual(this.contact, itemAlarmCenterBean.contact) && Intrinsics.areEqual(this.phone, itemAlarmCenterBean.phone) && Intrinsics.areEqual(this.timeStr, itemAlarmCenterBean.timeStr) && Intrinsics.areEqual(this.alarmType, itemAlarmCenterBean.alarmType) && Intrinsics.areEqual(this.iconUrl, itemAlarmCenterBean.iconUrl) && this.handled == itemAlarmCenterBean.handled && Intrinsics.areEqual(this.position, itemAlarmCenterBean.position) && this.checked == itemAlarmCenterBean.checked && Intrinsics.areEqual(this.itemId, itemAlarmCenterBean.itemId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String titleStr = this.titleStr;
        int itemIdHash = 0;
        int hash1 = (titleStr != null ? titleStr.hashCode() : 0) * 31;
        String contact = this.contact;
        int hash2 = (hash1 + (contact != null ? contact.hashCode() : 0)) * 31;
        String phone = this.phone;
        int hash3 = (hash2 + (phone != null ? phone.hashCode() : 0)) * 31;
        String timeStr = this.timeStr;
        int hash4 = (hash3 + (timeStr != null ? timeStr.hashCode() : 0)) * 31;
        String alarmType = this.alarmType;
        int hash5 = (hash4 + (alarmType != null ? alarmType.hashCode() : 0)) * 31;
        String iconUrl = this.iconUrl;
        int hash6 = (hash5 + (iconUrl != null ? iconUrl.hashCode() : 0)) * 31;
        // Booleans add 1 or 0. Example: all strings null, handled true, checked false: hash6 is 0,
        // hash7 = 31, hash8 = 961, hash9 = 29791, and 29791 is returned.
        int hash7 = (hash6 + (this.handled ? 1 : 0)) * 31;
        String position = this.position;
        int hash8 = (hash7 + (position != null ? position.hashCode() : 0)) * 31;
        int hash9 = (hash8 + (this.checked ? 1 : 0)) * 31;
        String itemId = this.itemId;
        if (itemId != null) {
            itemIdHash = itemId.hashCode();
        }
        return hash9 + itemIdHash;
    }

    public String toString() {
        // The labels isHandled, posStr, isCheck and id stand for handled, position, checked and
        // itemId.
        return "ItemAlarmCenterBean(titleStr=" + this.titleStr + ", contact=" + this.contact + ", phone=" + this.phone + ", timeStr=" + this.timeStr + ", alarmType=" + this.alarmType + ", iconUrl=" + this.iconUrl + ", isHandled=" + this.handled + ", posStr=" + this.position + ", isCheck=" + this.checked + ", id=" + this.itemId + ")";
    }
}
