package com.selvavia.firecontrolsystem.f;

// Event numbers carried in DeviceInfo.level; each event has one value, its other names are equal.
public final class EventType {
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAILED = 2;
    public static final int LOGIN_FAILURE = LOGIN_FAILED;
    public static final int ALARM = 3;
    public static final int RECEIVE_ALARM = ALARM;
    public static final int PROCESS_ALARM = 4;
    public static final int ALARM_PROCESSED = PROCESS_ALARM;
    public static final int ALARM_HANDLED = PROCESS_ALARM;
    public static final int NOTICE = 5;
    public static final int DEVICE_CHANGED = NOTICE;
    public static final int DEVICE_DELETED = 6;
    public static final int UPDATE_DEVICE = DEVICE_DELETED;
    public static final int ALARM_SAVED = 7;
    public static final int SHOW_ALARM_CENTER = ALARM_SAVED;
    public static final int START_EDIT = 8;
    public static final int EDIT_ALARMS = START_EDIT;
    public static final int DISABLE_SCROLL = START_EDIT;
    public static final int mEditMode = START_EDIT;
    public static final int CANCEL_EDIT = 9;
    public static final int mCancel = CANCEL_EDIT;
    public static final int CONFIRM_DELETE = 10;
    public static final int FINISH_EDIT = CONFIRM_DELETE;
    public static final int mDelete = CONFIRM_DELETE;
    public static final int DELETE_ALARMS = 11;
    public static final int mDeleteDo = DELETE_ALARMS;
    public static final int ENABLE_DELETE = 12;
    public static final int mHasSelected = ENABLE_DELETE;
    public static final int DISABLE_DELETE = 13;
    public static final int mNoneSelected = DISABLE_DELETE;
    public static final int RESUME = 14;
    public static final int FAULT = RESUME;
    public static final int UPDATE_AVAILABLE = 15;
    public static final int OPEN_SETTINGS = UPDATE_AVAILABLE;

    private EventType() {
    }

    public static int[] values() {
        return new int[]{LOGIN_SUCCESS, LOGIN_FAILED, ALARM, PROCESS_ALARM, NOTICE, DEVICE_DELETED, ALARM_SAVED, START_EDIT, CANCEL_EDIT, CONFIRM_DELETE, DELETE_ALARMS, ENABLE_DELETE, DISABLE_DELETE, RESUME, UPDATE_AVAILABLE};
    }
}
