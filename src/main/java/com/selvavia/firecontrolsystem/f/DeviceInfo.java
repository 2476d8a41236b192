/*
 * Holds a device's level with an optional label, description and sort order, filling omitted
 * values with empty strings and -1. Every public constructor funnels into the private one, which
 * throws if label or description is null, so these fields are never null after construction.
 */
package com.selvavia.firecontrolsystem.f;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {

    public int level;
    public String label = "";
    public String description = "";
    private int sortOrder = -1;

    private DeviceInfo(int level, String label, String description, int sortOrder) {
        Intrinsics.checkParameterIsNotNull(label, "data1");
        Intrinsics.checkParameterIsNotNull(description, "data2");
        this.level = level;
        this.label = label;
        this.description = description;
        this.sortOrder = sortOrder;
    }

    public DeviceInfo(int level) {
        this(level, "", "", -1);
    }

    public DeviceInfo(int level, String label) {
        this(level, label, "", -1);
    }

    // Bits of defaultsMask select the default value for label (2), description (4) and sortOrder (8)
    public DeviceInfo(int level, String label, String description, int sortOrder, int defaultsMask) {
        // For example, a defaultsMask of 6 (2|4) blanks label and description but keeps the given
        // sortOrder.
        this(level,
                (defaultsMask & 2) != 0 ? "" : label,
                (defaultsMask & 4) != 0 ? "" : description,
                (defaultsMask & 8) != 0 ? -1 : sortOrder);
    }
}
