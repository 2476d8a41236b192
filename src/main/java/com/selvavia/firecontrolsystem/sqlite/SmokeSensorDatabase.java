/*
 * Declares the database type whose only accessor yields the alarm DAO.
 */
package com.selvavia.firecontrolsystem.sqlite;

import androidx.room.RoomDatabase;

import com.selvavia.firecontrolsystem.sqlite.dao.AlarmDao;

// 数据库
public abstract class SmokeSensorDatabase extends RoomDatabase {

    public abstract AlarmDao alarmDao();

}
