package com.selvavia.firecontrolsystem.download;

import kotlin.Metadata;

/**
 * Ordinals are stored in preferences as the voice type, so reordering changes saved meanings.
 */
@Metadata
public enum DeviceState {
    FEMALE,
    MALE,
    ALARM,
    NONE
}
