/*
 * Turns alarm and device data into display text in which a fixed-length label is drawn in one
 * color and the value after it in another. buildSpan does the coloring. colorize, deviceInfo and
 * alarmDetails pass it label strings plus colors read through the App context, and the two list
 * builders add one line per non-empty field. parseAlarm unpacks a pushed string, delimited by
 * commas and semicolons, into an AlarmRecord. toPushMessage turns such a record into an
 * ItemAlarmCenterBean with labeled contact, phone, time and location text.
 */
package com.selvavia.firecontrolsystem.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.app.App;
import com.selvavia.firecontrolsystem.bean.Device;
import com.selvavia.firecontrolsystem.bean.GetImei;
import com.selvavia.firecontrolsystem.model.ItemAlarmCenterBean;
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;
import com.selvavia.firecontrolsystem.util.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

public final class InfoTextBuilder {

    /**
     * Shared instance; every method here is static, so callers need no object.
     */
    public static final InfoTextBuilder instance = new InfoTextBuilder();

    private InfoTextBuilder() {}

    /**
     * Colors the first prefixLength characters of text with text_pre_color and the rest with
     * text_suf_color; both resource colors are resolved again on each call.
     */
    public static SpannableStringBuilder colorize(String text, int prefixLength) {

        Context context = App.getContext();
        // A null application context throws Kotlin's null-pointer error before any color is read.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        int prefixColor = ContextCompat.getColor(context, R.color.text_pre_color);
        context = App.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        return buildSpan(text, prefixLength, prefixColor, ContextCompat.getColor(context, R.color.text_suf_color));

    }

    /**
     * Returns a new builder holding target, with the range from 0 to prefixLength in prefixColor
     * and the range from prefixLength to the end in valueColor. Text that is empty or no longer
     * than the prefix gives an empty builder instead of a label with no value. For example, "联系人："
     * alone has length 4, so with prefix 4 it yields an empty builder. "联系人：AB" has length 6 and
     * gets spans 0 to 4 and 4 to 6.
     */
    private static SpannableStringBuilder buildSpan(String target, int prefixLength, int prefixColor, int valueColor) {

        Intrinsics.checkParameterIsNotNull(target, "target");

        if (!TextUtils.isEmpty(target)) {

            int length = target.length();

            if (length > prefixLength) {

                SpannableStringBuilder builder = new SpannableStringBuilder(target);

                // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of a span from taking
                // that span's color.
                builder.setSpan(new ForegroundColorSpan(prefixColor), 0, prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(valueColor), prefixLength, target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return builder;

            }
        }
        return new SpannableStringBuilder("");

    }

    /**
     * Builds the alarm list item: the type code becomes a display name through
     * CryptoUtils.getAlarmTypeName, contact, time and phone each get their label prepended, and
     * url, handled and msgId are passed straight through.
     */
    public static ItemAlarmCenterBean toPushMessage(AlarmRecord alarm) {

        Intrinsics.checkParameterIsNotNull(alarm, "alarm");

        String typeName = CryptoUtils.getAlarmTypeName(alarm.type);

        String contact = "联系人：" + alarm.contact;
        String time = "报警时间：" + alarm.time;
        String phone = "联系电话：" + alarm.phone;

        String location;
        // An empty or null address shows the location label with a note that no device address is
        // set, instead of a bare label.
        if (TextUtils.isEmpty(alarm.address)) {

            location = "报警位置：未设置设备地址";

        } else {

            location = "报警位置：" + alarm.address;

        }

        return new ItemAlarmCenterBean(typeName, contact, phone, time, "", alarm.url, alarm.handled, location, alarm.msgId, 256);

    }

    /**
     * Expects at least six comma-separated parts: the message id with its alarm→ marker, alarm
     * code, type, time, station, and a detail block. The detail block needs at least thirteen
     * semicolon-separated fields, in the order read below. Extra parts or fields are ignored, and
     * either count falling short returns null. Splitting happens at every comma, so a comma inside
     * a field shifts the later parts and can leave the detail block short.
     */
    public static AlarmRecord parseAlarm(String data, String user) {

        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(user, "user");

        // ignoreCase false and limit 0 split at every comma with no cap on the number of parts.
        List<String> parts = StringsKt.split(data, new String[]{","}, false, 0);

        int size = parts.size();
        if (size >= 6) {

            // The `alarm→` marker is removed from the first part to leave the message id.
            String msgId = parts.get(0).replace("alarm→", "");

            String alarmCode = parts.get(1).toString();
            String type = parts.get(2).toString();
            String time = parts.get(3).toString();
            String station = parts.get(4).toString();

            // The sixth part alone holds the device details; a block with only twelve fields makes
            // the method return null.
            List<String> details = StringsKt.split(parts.get(5), new String[]{";"}, false, 0);

            size = details.size();
            if (size >= 13) {

                String imei = details.get(0).toString();
                String lng = details.get(1).toString();
                String lat = details.get(2).toString();
                String name = details.get(3).toString();
                String contact = details.get(4).toString();
                String phone = details.get(5).toString();
                String temperature = details.get(6).toString();
                String energy = details.get(7).toString();
                String address = details.get(8).toString();
                String url = details.get(9).toString();
                String oem = details.get(10).toString();
                String ver = details.get(11).toString();
                String unitid = details.get(12).toString();

                // the last argument is the mask of parameters left at their defaults
                return new AlarmRecord(msgId, user,
                        alarmCode, type, time, station, null,
                        imei, lng, lat,
                        name, contact, phone, temperature, energy,
                        address, url, oem, ver, unitid, 1048640);
            }

        }

        return null;

    }

    /**
     * Builds one colored line per non-empty device field, in a fixed order: name, IMEI, contact,
     * phone, address, last online time, online state, temperature, then belongings. A null device
     * yields an empty list, and belongings is added only when the device is present. Each prefix
     * length equals its label's length including the full-width colon, e.g. 5 for the
     * four-character name label plus colon.
     */
    public static List<SpannableStringBuilder> deviceInfo(GetImei getImei, String belongings) {

        Intrinsics.checkParameterIsNotNull(getImei, "getImei");
        Intrinsics.checkParameterIsNotNull(belongings, "belongings");

        List<SpannableStringBuilder> list = new ArrayList<>();

        Device device = getImei.getDevice();

        Context context = App.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        int prefixColor = ContextCompat.getColor(context, R.color.info_pre);

        context = App.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        int valueColor = ContextCompat.getColor(context, R.color.orange);

        boolean empty;
        String text;
        if (device != null) {

        empty = TextUtils.isEmpty(device.getName());
        if (!empty) {

            text = "设备名称：" + device.getName();

            list.add(buildSpan(text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(device.getDevice_id());
        if (!empty) {

            text = "IMEI：" + device.getDevice_id();

            list.add(buildSpan(text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(device.getContact());
        if (!empty) {

            text = "联系人：" + device.getContact();

            list.add(buildSpan(text, 4, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(device.getPhone());
        if (!empty) {

            text = "联系电话：" + device.getPhone();

            list.add(buildSpan(text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(device.getAddress());
        if (!empty) {

            text = "设备位置：" + device.getAddress();

            list.add(buildSpan(text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(device.getLast_online());
        if (!empty) {

            text = "最后在线时间：" + device.getLast_online();

            list.add(buildSpan(text, 7, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(device.getIsonline());
        if (!empty) {

            // Only the exact string "1" counts as online; any other non-empty value, such as "0",
            // shows the offline text.
            boolean online = TextUtils.equals(device.getIsonline(), "1");

            text = online ? "在线" : "离线";

            list.add(buildSpan("在线状态：" + text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(device.getTemperature());
        if (!empty) {

            // The ℃ sign follows the value, so it takes the value color.
            text = "环境温度：" + device.getTemperature() + "℃";

            list.add(buildSpan(text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(belongings);
        if (!empty) {

            // Prefix 7 covers the six-character label plus its colon.
            text = "所属消防单位：" + belongings;

            list.add(buildSpan(text, 7, prefixColor, valueColor));
        }

        }

        return list;
    }

    /**
     * Builds the alarm detail lines. Each line is included only when the matching alarm field is
     * non-empty. The name, contact, phone, address and temperature values are read from device,
     * while type, time, energy and station come from alarm, and building type and belongings come
     * from the parameters. device may be null; the other object arguments are checked non-null on
     * entry.
     */
    public static List<SpannableStringBuilder> alarmDetails(String oem, Device device, AlarmRecord alarm, String buildingType, String belongings) {

        Intrinsics.checkParameterIsNotNull(oem, "oem");
        Intrinsics.checkParameterIsNotNull(alarm, "alarm");
        Intrinsics.checkParameterIsNotNull(buildingType, "buildingType");
        Intrinsics.checkParameterIsNotNull(belongings, "belongings");

        List<SpannableStringBuilder> list = new ArrayList<>();

        Context context = App.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        int prefixColor = ContextCompat.getColor(context, R.color.info_pre);

        context = App.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        int valueColor = ContextCompat.getColor(context, R.color.orange);

        boolean empty = TextUtils.isEmpty(alarm.name);
        if (!empty) {

            String name = "设备名称：" + (device != null ? device.getName() : null);

            list.add(buildSpan(name, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(alarm.type);
        if (!empty) {

            // The raw type code is shown as its display name from CryptoUtils.getAlarmTypeName.
            String type = "报警状态：" + CryptoUtils.getAlarmTypeName(alarm.type);

            list.add(buildSpan(type, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(alarm.contact);
        if (!empty) {

            String contact = "联系人：" + (device != null ? device.getContact() : null);

            list.add(buildSpan(contact, 4, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(alarm.phone);
        if (!empty) {

            String phone = "联系电话：" + (device != null ? device.getPhone() : null);

            list.add(buildSpan(phone, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(alarm.address);
        if (!empty) {

            String address = "报警位置：" + (device != null ? device.getAddress() : null);

            list.add(buildSpan(address, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(alarm.time);
        if (!empty) {

            String time = "报警时间：" + alarm.time;

            list.add(buildSpan(time, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(alarm.energy);
        if (!empty) {

            int oemCode;
            // A non-numeric oem, including an empty one, falls back to 101, which lands in the
            // voltage branch.
            try {

                oemCode = Integer.parseInt(oem);

            }
            catch (Exception e) {
                e.printStackTrace();
                oemCode = 101;
            }

            // oem codes 200-299 report a battery level, all others a voltage
            StringBuilder builder;
            // For example, oem "205" with energy "80" gives 设备电量：80%, while oem "101" or "300"
            // with energy "3.6" gives 设备电压：3.6V.
            if ((200 > oemCode) || (299 < oemCode)) {

                if ((101 > oemCode) || (199 < oemCode)) {

                    builder = new StringBuilder("设备电压：");

                } else {

                    builder = new StringBuilder("设备电压：");

                }
                builder.append(alarm.energy);
                builder.append('V');

            } else {

                builder = new StringBuilder("设备电量：");
                builder.append(alarm.energy);
                builder.append('%');

            }

            // Both labels are four characters plus a colon, so prefix 5 fits either one.
            list.add(buildSpan(builder.toString(), 5, prefixColor, valueColor));
        }

        String text;
        empty = TextUtils.isEmpty(alarm.temperature);
        if (!empty) {

            text = "环境温度：" + (device != null ? device.getTemperature() : null) + '℃';

            list.add(buildSpan(text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(buildingType);
        if (!empty) {

            text = "建筑类型：" + buildingType;

            list.add(buildSpan(text, 5, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(belongings);
        if (!empty) {

            text = "所属消防单位：" + belongings;

            list.add(buildSpan(text, 7, prefixColor, valueColor));
        }

        empty = TextUtils.isEmpty(alarm.station);
        if (!empty) {

            // Prefix 6 covers the five-character label plus its colon.
            text = "推送消防站：" + alarm.station;

            list.add(buildSpan(text, 6, prefixColor, valueColor));
        }
        return list;

    }

}
