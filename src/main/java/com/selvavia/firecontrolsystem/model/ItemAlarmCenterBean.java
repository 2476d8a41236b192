package com.selvavia.firecontrolsystem.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * The checked flag is not a constructor argument and starts false. It still takes part in equals
 * and hashCode, so toggling selection makes the item unequal to its former self.
 */
public final class ItemAlarmCenterBean {
    public String alarmType;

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
        // Mask 1023 has all ten low bits set. Every string becomes "" and handled becomes false.
        this(null, null, null, null, null, null, false, null, null, 1023);
    }

    private ItemAlarmCenterBean(String str, String str2, String str3, String str4, String str5, String str6, boolean z, String str7, String str8) {
        this.titleStr = str;
        this.contact = str2;
        this.phone = str3;
        this.timeStr = str4;
        this.alarmType = str5;
        this.iconUrl = str6;
        this.handled = z;
        this.position = str7;
        this.itemId = str8;
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    public ItemAlarmCenterBean(String str, String str2, String str3, String str4, String str5, String str6, boolean z, String str7, String str8, int i) {
        // Example: mask 3 replaces only titleStr and contactStr with "". Bit 256 selects no
        // argument, and itemId is controlled by bit 512.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4, (i & 16) != 0 ? "" : str5, (i & 32) != 0 ? "" : str6, (i & 64) != 0 ? false : z, (i & 128) != 0 ? "" : str7, (i & 512) != 0 ? "" : str8);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ItemAlarmCenterBean) {
                ItemAlarmCenterBean itemAlarmCenterBean = (ItemAlarmCenterBean) obj;
                if (Intrinsics.areEqual((Object) this.titleStr, (Object) itemAlarmCenterBean.titleStr) && Intrinsics.areEqual((Object) this.contact, (Object) itemAlarmCenterBean.contact) && Intrinsics.areEqual((Object) this.phone, (Object) itemAlarmCenterBean.phone) && Intrinsics.areEqual((Object) this.timeStr, (Object) itemAlarmCenterBean.timeStr) && Intrinsics.areEqual((Object) this.alarmType, (Object) itemAlarmCenterBean.alarmType) && Intrinsics.areEqual((Object) this.iconUrl, (Object) itemAlarmCenterBean.iconUrl) && this.handled == itemAlarmCenterBean.handled && Intrinsics.areEqual((Object) this.position, (Object) itemAlarmCenterBean.position) && this.checked == itemAlarmCenterBean.checked && Intrinsics.areEqual((Object) this.itemId, (Object) itemAlarmCenterBean.itemId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Fields fold as h * 31 + fieldHash in the order title, contact, phone, time, alarmType, icon,
     * handled, position, checked, itemId. A null string adds 0, and a boolean adds 1 or 0.
     */
    public int hashCode() {
        String str = this.titleStr;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.contact;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.phone;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.timeStr;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.alarmType;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.iconUrl;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
        boolean z = this.handled;
        int i2 = 1;
        if (z) {
            z = true;
        }
        int i3 = (hashCode6 + (z ? 1 : 0)) * 31;
        String str7 = this.position;
        int hashCode7 = (i3 + (str7 != null ? str7.hashCode() : 0)) * 31;
        boolean z2 = this.checked;
        if (!z2) {
            i2 = 0;
        }
        int i4 = (hashCode7 + i2) * 31;
        String str8 = this.itemId;
        if (str8 != null) {
            i = str8.hashCode();
        }
        return i4 + i;
    }

    public String toString() {
        // The labels here differ from the field names: isHandled, posStr, isCheck and id.
        return "ItemAlarmCenterBean(titleStr=" + this.titleStr + ", contact=" + this.contact + ", phone=" + this.phone + ", timeStr=" + this.timeStr + ", alarmType=" + this.alarmType + ", iconUrl=" + this.iconUrl + ", isHandled=" + this.handled + ", posStr=" + this.position + ", isCheck=" + this.checked + ", id=" + this.itemId + ")";
    }
}
