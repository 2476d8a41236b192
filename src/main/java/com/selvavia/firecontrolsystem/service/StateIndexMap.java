package com.selvavia.firecontrolsystem.service;

import com.selvavia.firecontrolsystem.f.EventType;

// Maps EventType values to the branch numbers of a switch in the service.
public final class StateIndexMap {
    public static final int[] stateIndex;
    static {
        int[] indices = new int[EventType.values().length];
        // Index is the constant minus one, so constants start at 1; any type not set here keeps 0.
        indices[EventType.ALARM - 1] = 1;
        indices[EventType.RESUME - 1] = 2;
        stateIndex = indices;
    }

    // Branch numbers stored in stateIndex.
    public static final class StateIndex {
        public static final int ALARM = 1;
        public static final int RESUME = 2;
    }
}
