/*
 * Voice modes; FireControlManager saves and compares their ordinals as its voice type.
 */
package com.selvavia.firecontrolsystem.download;

public enum DeviceState {
    FEMALE,
    MALE,
    ALARM,
    NONE
}
