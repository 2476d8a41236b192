/*
 * Eight int constants with a private constructor; values() returns a new array in which index i
 * holds i + 1.
 */
package com.selvavia.firecontrolsystem.f;

// Status values 1..8, in order, for StatusMapper.
public final class Status {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;
    public static final int FIFTH = 5;
    public static final int SIXTH = 6;
    public static final int SEVENTH = 7;
    public static final int EIGHTH = 8;

    private Status() {
    }

    public static int[] values() {
        return new int[]{FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH};
    }
}
