/*
 * The app's Application does three things at start. It keeps itself as a static context and works
 * out a storage root directory. It starts a DatabaseInitializer for the SmokeSensorRepository on
 * the shared executor. It installs itself as the default uncaught-exception handler. That handler
 * writes each crash's stack trace to the crash log path, then passes the crash to the handler that
 * was in place before.
 */
package com.selvavia.firecontrolsystem.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.selvavia.firecontrolsystem.download.ExecutorHolder;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorRepository;
import com.selvavia.firecontrolsystem.sqlite.DatabaseInitializer;
import com.selvavia.firecontrolsystem.util.AppConfig;
import com.selvavia.firecontrolsystem.util.CrashLogger;
import com.selvavia.firecontrolsystem.util.CryptoUtils;

import java.io.File;

public final class App extends Application implements Thread.UncaughtExceptionHandler {
   @SuppressLint({"StaticFieldLeak"})
   private static Context appContext;
   /**
    * Stays "" until onCreate runs; getStorageDir returns it as is.
    */
   private static String dataDir = "";
   /**
    * The default handler found at start (on a device the one that ends the process).
    */
   private Thread.UncaughtExceptionHandler previousHandler;
   public static final App.Companion companion = new App.Companion((byte)0);

   public static final Context getContext() {
      return App.appContext;
   }

   public static final String getStorageDir() {
      return App.dataDir;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      appContext = this;
      String rootDir;
      // Non-debug builds use a firecontrolsystem folder on external storage. Debug builds use the
      // app's private files directory.
      if(!CryptoUtils.isDebugBuild()) {
         rootDir = Environment.getExternalStorageDirectory() + "/firecontrolsystem";
      } else {
         File filesDir = this.getFilesDir();
         rootDir = filesDir.getAbsolutePath();
      }

      dataDir = rootDir;
      SmokeSensorRepository repository = SmokeSensorRepository.INSTANCE();
      // The database initialization runs on the executor, off the main thread, so onCreate does
      // not wait for it to finish.
      ExecutorHolder.getExecutor().execute(new DatabaseInitializer(repository));
      // This handler saves the stack trace, then hands the crash on to the previous default handler.
      Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
      if (previous != this) previousHandler = previous; // a second onCreate keeps the first one
      Thread.setDefaultUncaughtExceptionHandler(this);
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      CrashLogger.saveStackTrace(AppConfig.getCrashLogPath(), throwable);
      if (previousHandler != null) previousHandler.uncaughtException(thread, throwable);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
