package com.selvavia.firecontrolsystem.alarmcenter;

import com.selvavia.firecontrolsystem.f.Status;

public final class StatusMapper {

    // Maps each status value (1-based) to its branch index in a switch
    public static final int[] switchMap = new int[Status.values().length];

    static {
        // Unassigned slots stay 0, matching no branch; a constant above values().length throws
        // during class initialization.
        switchMap[Status.FIRST - 1] = 1;
        switchMap[Status.SECOND - 1] = 2;
        switchMap[Status.THIRD - 1] = 3;
        switchMap[Status.FOURTH - 1] = 4;
        switchMap[Status.FIFTH - 1] = 5;
        switchMap[Status.SIXTH - 1] = 6;
        switchMap[Status.SEVENTH - 1] = 7;
        switchMap[Status.EIGHTH - 1] = 8;
    }
}
