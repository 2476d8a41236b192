/*
 * Builds the database file smokesensor.db and stores the database and its alarm DAO in the shared
 * repository's public fields. The repository's methods do nothing until run has filled those
 * fields. The callback only logs, when the file is first created and each time it is opened. Any
 * exception is logged by message and not rethrown, so either field may stay null.
 */
package com.selvavia.firecontrolsystem.sqlite;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selvavia.firecontrolsystem.app.App;
import com.selvavia.firecontrolsystem.util.LogUtils;

// Init sqlite, get DAOs
public final class DatabaseInitializer implements Runnable {
    final SmokeSensorRepository repository;

    public DatabaseInitializer(SmokeSensorRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        try {
            repository.database = Room.databaseBuilder(App.getContext(), SmokeSensorDatabase.class, "smokesensor.db")
                .addCallback(new RoomDatabase.Callback() {
                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    LogUtils.logError(SmokeSensorRepository.getTag(repository), "smoke sensor create");
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                    LogUtils.logError(SmokeSensorRepository.getTag(repository), "smoke sensor open");
                }
            }).build();
            // build() does not open the file, so the callbacks above fire later, on the first real
            // database access.
            repository.alarmDao = repository.database == null ? null : repository.database.alarmDao();
        } catch (Exception exc) {
            LogUtils.logError(SmokeSensorRepository.getTag(repository), "exc:" + exc.getMessage());
        }
    }
}
