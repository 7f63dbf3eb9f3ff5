/*
 * Firebase Realtime Database record whose short keys "r" and "s" map to room and status.
 */
package com.solvenix.dogefut19.dogemaster;

import com.google.firebase.database.PropertyName;

public class RoomStatus {
    @PropertyName("r")
    public String room;

    @PropertyName("s")
    public int status;
}
