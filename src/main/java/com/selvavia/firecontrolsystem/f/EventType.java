/*
 * Plain int constants numbered 1 to 15 in declaration order. The class has a private constructor
 * and cannot be instantiated.
 */
package com.selvavia.firecontrolsystem.f;

// Event numbers carried in DeviceInfo.level; each event has one value and one name.
public final class EventType {
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAILED = 2;
    public static final int ALARM = 3;
    public static final int PROCESS_ALARM = 4;
    public static final int NOTICE = 5;
    public static final int DEVICE_DELETED = 6;
    public static final int ALARM_SAVED = 7;
    public static final int START_EDIT = 8;
    public static final int CANCEL_EDIT = 9;
    public static final int CONFIRM_DELETE = 10;
    public static final int DELETE_ALARMS = 11;
    public static final int ENABLE_DELETE = 12;
    public static final int DISABLE_DELETE = 13;
    public static final int RESUME = 14;
    public static final int UPDATE_AVAILABLE = 15;

    private EventType() {
    }

    /**
     * Builds a new array on each call, so a caller may change it without touching the constants;
     * index i holds value i + 1.
     */
    public static int[] values() {
        return new int[]{LOGIN_SUCCESS, LOGIN_FAILED, ALARM, PROCESS_ALARM, NOTICE, DEVICE_DELETED, ALARM_SAVED, START_EDIT, CANCEL_EDIT, CONFIRM_DELETE, DELETE_ALARMS, ENABLE_DELETE, DISABLE_DELETE, RESUME, UPDATE_AVAILABLE};
    }
}
