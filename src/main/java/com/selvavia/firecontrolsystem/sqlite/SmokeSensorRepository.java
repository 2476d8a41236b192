/*
 * Holds one process-wide repository whose database and DAO fields are filled in from outside by
 * DatabaseInitializer. It forwards alarm updates and deletes to that DAO.
 */
package com.selvavia.firecontrolsystem.sqlite;

import com.selvavia.firecontrolsystem.sqlite.dao.AlarmDao;
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;

public final class SmokeSensorRepository {
    public SmokeSensorDatabase database;
    public AlarmDao alarmDao;

    public static final Companion Companion = new Companion((byte) (0));
    private final static SmokeSensorRepository INSTANCE = new SmokeSensorRepository();

    private SmokeSensorRepository() {
    }

    /**
     * Always "SmokeSensorRepository", since the class is final; DatabaseInitializer uses it as its
     * log tag.
     */
    private final String tag = getClass().getSimpleName();

    public static final String getTag(SmokeSensorRepository repository) {
        return repository.tag;
    }

    /**
     * Does nothing for a null record, or while the DAO is unset, either because the initializer
     * has not run or because it failed.
     */
    public final void updateAlarm(AlarmRecord alarm) {
        if (alarm == null) {
            return;
        }
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        AlarmDao alarmDao = this.alarmDao;
        if (alarmDao != null) {
            alarmDao.update(alarm);
        }
    }

    public final void deleteAlarm(AlarmRecord alarm) {
        AlarmDao alarmDao = this.alarmDao;
        if (alarmDao != null) {
            alarmDao.delete(alarm);
        }
    }

    public static final SmokeSensorRepository INSTANCE() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion(){}

        public Companion(byte b) {
            this();
        }
    }

}
