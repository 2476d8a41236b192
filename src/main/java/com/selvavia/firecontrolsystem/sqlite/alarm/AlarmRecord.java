/*
 * Holds one alarm as twenty string fields plus a handled flag, with value-style equals, hashCode
 * and toString built on the Kotlin runtime's null-safe equality. The full constructor assigns
 * every field as given. The mask constructor blanks chosen strings to "" and forces handled to
 * false, and the no-argument constructor uses it to build an all-empty record. equals, hashCode
 * and toString each walk the fields in declaration order, so a new field must be added to all
 * three and to both constructors to keep them consistent.
 */
package com.selvavia.firecontrolsystem.sqlite.alarm;

import kotlin.jvm.internal.Intrinsics;

/**
 * @description: 报警记录
 */
public final class AlarmRecord {
    public final String msgId;
    /**
     * user, name, contact, phone, address, url, oem and handled are non-final and can change after
     * construction; since equals and hashCode read them, a record stored as a hash key must not be
     * changed in place.
     */
    public String user;
    public final String smAlarm;
    public final String type;
    public final String time;
    public final String station;
    public final String device;
    public final String imei;
    /**
     * 经度
     */
    public final String lng;
    /**
     * 纬度
     */
    public final String lat;
    public String name;
    /**
     * 联系人
     */
    public String contact;
    /**
     * 联系电话
     */
    public String phone;
    public final String temperature;
    public final String energy;
    public String address;
    public String url;
    public String oem;
    public final String ver;
    public final String unitid;
    public boolean handled;

    public AlarmRecord() {
        // 2097151 is 2^21 - 1, so bits 1 through 524288 are all set and each of the twenty string
        // fields becomes an empty string rather than null; handled is false.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, 2097151);
    }

    /**
     * The four setters assign without checks, so null is accepted and replaces any earlier value.
     */
    public final void setContact(String contact) {
        this.contact = contact;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores each argument unchanged, nulls included; this is the only constructor that can set
     * handled to true.
     */
    public AlarmRecord(String msgId, String user, String smAlarm, String type, String time, String station, String device, String imei, String lng, String lat, String name, String contact, String phone, String temperature, String energy, String address, String url, String oem, String ver, String unitid, boolean handled) {
        this.msgId = msgId;
        this.user = user;
        this.smAlarm = smAlarm;
        this.type = type;
        this.time = time;
        this.station = station;
        this.device = device;
        this.imei = imei;
        this.lng = lng;
        this.lat = lat;
        this.name = name;
        this.contact = contact;
        this.phone = phone;
        this.temperature = temperature;
        this.energy = energy;
        this.address = address;
        this.url = url;
        this.oem = oem;
        this.ver = ver;
        this.unitid = unitid;
        this.handled = handled;
    }

    /**
     * mask 中置位的参数取空字符串，handled 取 false
     */
    public AlarmRecord(String msgId, String user, String smAlarm, String type, String time, String station, String device, String imei, String lng, String lat, String name, String contact, String phone, String temperature, String energy, String address, String url, String oem, String ver, String unitid, int mask) {
        // Bit k (value 2^k) blanks the (k+1)th string parameter in order, from 1 for msgId to
        // 524288 for unitid; for example mask 6144 = 2048 + 4096 replaces contact and phone with
        // "" and keeps the rest, including nulls, as passed.
        this((mask & 1) != 0 ? "" : msgId, (mask & 2) != 0 ? "" : user, (mask & 4) != 0 ? "" : smAlarm, (mask & 8) != 0 ? "" : type, (mask & 16) != 0 ? "" : time, (mask & 32) != 0 ? "" : station, (mask & 64) != 0 ? "" : device, (mask & 128) != 0 ? "" : imei, (mask & 256) != 0 ? "" : lng, (mask & 512) != 0 ? "" : lat, (mask & 1024) != 0 ? "" : name, (mask & 2048) != 0 ? "" : contact, (mask & 4096) != 0 ? "" : phone, (mask & 8192) != 0 ? "" : temperature, (mask & 16384) != 0 ? "" : energy, (mask & 32768) != 0 ? "" : address, (mask & 65536) != 0 ? "" : url, (mask & 131072) != 0 ? "" : oem, (mask & 262144) != 0 ? "" : ver, (mask & 524288) != 0 ? "" : unitid, false);
    }

    @Override
    public final boolean equals(Object obj) {
        // Same reference short-circuits to true before any field comparison.
        if (this != obj) {
            if (obj instanceof AlarmRecord) {
                AlarmRecord alarm = (AlarmRecord) obj;
                // Intrinsics.areEqual treats two nulls as equal and null versus a value as
                // unequal, so a null field matches only another null, never an empty string.
                if (Intrinsics.areEqual(this.msgId, alarm.msgId) && Intrinsics.areEqual(this.user, alarm.user) && Intrinsics.areEqual(this.smAlarm, alarm.smAlarm) && Intrinsics.areEqual(this.type, alarm.type) && Intrinsics.areEqual(this.time, alarm.time) && Intrinsics.areEqual(this.station, alarm.station) && Intrinsics.areEqual(this.device, alarm.device) && Intrinsics.areEqual(this.imei, alarm.imei) && Intrinsics.areEqual(this.lng, alarm.lng) && Intrinsics.areEqual(this.lat, alarm.lat) && Intrinsics.areEqual(this.name, alarm.name) && Intrinsics.areEqual(this.contact, alarm.contact) && Intrinsics.areEqual(this.phone, alarm.phone) && Intrinsics.areEqual(this.temperature, alarm.temperature) && Intrinsics.areEqual(this.energy, alarm.energy) && Intrinsics.areEqual(this.address, alarm.address) && Intrinsics.areEqual(this.url, alarm.url) && Intrinsics.areEqual(this.oem, alarm.oem) && Intrinsics.areEqual(this.ver, alarm.ver) && Intrinsics.areEqual(this.unitid, alarm.unitid)) {
                    if (this.handled == alarm.handled) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String msgId = this.msgId;
        int unitidHash = 0;
        // A 31-based fold: each step adds the field's hash (0 for null) to the running total and
        // multiplies by 31, letting int overflow wrap.
        int hash1 = (msgId != null ? msgId.hashCode() : 0) * 31;
        String user = this.user;
        int hash2 = (hash1 + (user != null ? user.hashCode() : 0)) * 31;
        String smAlarm = this.smAlarm;
        int hash3 = (hash2 + (smAlarm != null ? smAlarm.hashCode() : 0)) * 31;
        String type = this.type;
        int hash4 = (hash3 + (type != null ? type.hashCode() : 0)) * 31;
        String time = this.time;
        int hash5 = (hash4 + (time != null ? time.hashCode() : 0)) * 31;
        String station = this.station;
        int hash6 = (hash5 + (station != null ? station.hashCode() : 0)) * 31;
        String device = this.device;
        int hash7 = (hash6 + (device != null ? device.hashCode() : 0)) * 31;
        String imei = this.imei;
        int hash8 = (hash7 + (imei != null ? imei.hashCode() : 0)) * 31;
        String lng = this.lng;
        int hash9 = (hash8 + (lng != null ? lng.hashCode() : 0)) * 31;
        String lat = this.lat;
        int hash10 = (hash9 + (lat != null ? lat.hashCode() : 0)) * 31;
        String name = this.name;
        int hash11 = (hash10 + (name != null ? name.hashCode() : 0)) * 31;
        String contact = this.contact;
        int hash12 = (hash11 + (contact != null ? contact.hashCode() : 0)) * 31;
        String phone = this.phone;
        int hash13 = (hash12 + (phone != null ? phone.hashCode() : 0)) * 31;
        String temperature = this.temperature;
        int hash14 = (hash13 + (temperature != null ? temperature.hashCode() : 0)) * 31;
        String energy = this.energy;
        int hash15 = (hash14 + (energy != null ? energy.hashCode() : 0)) * 31;
        String address = this.address;
        int hash16 = (hash15 + (address != null ? address.hashCode() : 0)) * 31;
        String url = this.url;
        int hash17 = (hash16 + (url != null ? url.hashCode() : 0)) * 31;
        String oem = this.oem;
        int hash18 = (hash17 + (oem != null ? oem.hashCode() : 0)) * 31;
        String ver = this.ver;
        int hash19 = (hash18 + (ver != null ? ver.hashCode() : 0)) * 31;
        String unitid = this.unitid;
        // unitid follows the same null-to-0 rule as the other fields, through unitidHash starting
        // at 0.
        if (unitid != null) {
            unitidHash = unitid.hashCode();
        }
        int hash20 = (hash19 + unitidHash) * 31;
        boolean handled = this.handled;
        // handled adds 1 or 0 last; a record with every string null and handled true hashes to 1,
        // and the all-empty default record hashes to 0 because "".hashCode() is 0.
        return hash20 + (handled ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Lists all twenty-one fields in declaration order under the prefix Alarm, printing null
        // fields as the word null.
        return "Alarm(msgId=" + this.msgId + ", user=" + this.user + ", smAlarm=" + this.smAlarm + ", type=" + this.type + ", time=" + this.time + ", station=" + this.station + ", device=" + this.device + ", imei=" + this.imei + ", lng=" + this.lng + ", lat=" + this.lat + ", name=" + this.name + ", contact=" + this.contact + ", phone=" + this.phone + ", temperature=" + this.temperature + ", energy=" + this.energy + ", address=" + this.address + ", url=" + this.url + ", oem=" + this.oem + ", ver=" + this.ver + ", unitid=" + this.unitid + ", handled=" + this.handled + ")";
    }
}
