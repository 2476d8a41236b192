/*
 * Declares storage operations on AlarmRecord: read all, find by user or by msgId, and insert,
 * update or delete one record.
 */
package com.selvavia.firecontrolsystem.sqlite.dao;

import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;

import java.util.List;

public interface AlarmDao {
    List<AlarmRecord> getAll();

    List<AlarmRecord> findByUser(String user);

    void insert(AlarmRecord alarmRecord);

    List<AlarmRecord> findByMsgId(String msgId);

    void update(AlarmRecord alarmRecord);

    void delete(AlarmRecord alarmRecord);
}
