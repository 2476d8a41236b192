/*
 * Routes the user from the splash screen to either the main or the login screen, after the runtime
 * permissions are settled. onCreate calls checkPermission. If every permission is granted, login()
 * either starts a repository login with the saved credentials or goes straight to the login
 * screen. If any permission is denied, a dialog offers to exit or to open the app's settings page;
 * when the user comes back, onResume checks again. DeviceInfo events posted on EventBus with a
 * login success or failure level then open the main or login screen.
 */
package com.selvavia.firecontrolsystem.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.dialog.TwoButtonDialog;
import com.selvavia.firecontrolsystem.f.DeviceInfo;
import com.selvavia.firecontrolsystem.f.EventType;
import com.selvavia.firecontrolsystem.j.FireControlRepository;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SplashActivity extends AppCompatActivity {
   /**
    * Built only when a permission result contains a denial; it is kept so the same instance is
    * made non-cancelable and then shown.
    */
   private TwoButtonDialog dialog;
   private final String TAG = this.getClass().getSimpleName();
   /**
    * All three are checked and requested as one set, so a denial of any one of them blocks the
    * route to login.
    */
   private final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};
   /**
    * Set when the user is sent to the system settings page, so that the next onResume runs the
    * permission check once more.
    */
   private boolean isRequestPermission;

   private final void checkPermission() {
      // Below API 23 permissions are granted at install time and there is nothing to request at
      // runtime.
      if(Build.VERSION.SDK_INT >= 23) {
         String[] requested = this.permissions;
         int length = requested.length;
         int index = 0;

         // The sum stays zero only when every permission is granted
         int checkSum;
         for(checkSum = 0; index < length; ++index) {
            checkSum += ContextCompat.checkSelfPermission(this, requested[index]);
         }

         if(checkSum != 0) {
            // The 1024 request code only ties this request to the branch in
            // onRequestPermissionsResult that checks the same value.
            this.requestPermissions(this.permissions, 1024);
         } else {
            this.login();
         }
      } else {
         this.login();
      }

   }

   /**
    * Takes each credential from Preferences, using "" when the instance or the stored value is
    * null. The repository login runs only when both are non-empty. For example, a saved account
    * with an empty password goes to the login screen.
    */
   private final void login() {
      String account = "";
      Preferences preferences = Preferences.Companion.getInstance();
      if(preferences != null) {
         account = preferences.getString(PrefKeys.userNameKey(), "");
         if(account == null) {
            account = "";
         }
      }

      preferences = Preferences.Companion.getInstance();
      String password = "";
      if(preferences != null) {
         password = preferences.getString(PrefKeys.passwordKey(), "");
         if(password == null) {
            password = "";
         }
      }

      if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
         FireControlRepository.getInstance().login(account, password);
      } else {
         this.toLogin();
      }

   }

   private final void toLogin() {
      // The work is posted with runOnUiThread, so toLogin and toMain can be called from any thread
      // and still start activities on the main thread.
      Runnable runnable = new Runnable() {
         @Override
         public final void run() {
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            // Finishing removes the splash screen from the back stack, so Back from the next
            // screen does not return here.
            SplashActivity.this.finish();
         }
      };
      this.runOnUiThread(runnable);
   }

   private final void toMain() {
      Runnable runnable = new Runnable() {
         @Override
         public final void run() {
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
         }
      };
      this.runOnUiThread(runnable);
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // FLAG_FULLSCREEN hides the status bar.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_splash);
      this.checkPermission();
      EventBus.getDefault().register(this);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Pairs with the register call in onCreate, so the bus stops delivering events to a
      // destroyed activity.
      EventBus.getDefault().unregister(this);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onEvent(DeviceInfo event) {
      // Level 0 is dropped. Only the two login levels lead anywhere, and any other value leaves
      // the splash screen in place.
      int type = event.level;
      if(type == 0) {
         return;
      }

      if(type == EventType.LOGIN_SUCCESS) {
         this.toMain();
      } else if(type == EventType.LOGIN_FAILED) {
         this.toLogin();
      }

   }

   @Override
   @SuppressLint({"ObsoleteSdkInt"})
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Results for any other request code are passed to super only.
      if(requestCode == 1024) {
         int length = grantResults.length;
         int index = 0;

         int resultSum;
         for(resultSum = 0; index < length; ++index) {
            // grantResults holds PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). For three
            // results {0, -1, 0} the sum is -1, so the dialog is shown.
            resultSum += grantResults[index];
         }

         if(resultSum != 0) {
            // Cancel finishes the activity. Confirm opens this package's system settings page in a
            // new task and sets the flag that onResume checks.
            this.dialog = (new TwoButtonDialog(this)).setContent("未授予必要的权限").setCancelText("退出").setConfirmText("去授权").setCancelListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  SplashActivity.this.finish();
               }
            }).setConfirmListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  Intent intent = new Intent();
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                  intent.setData(Uri.fromParts("package", SplashActivity.this.getPackageName(), null));
                  SplashActivity.this.startActivity(intent);
                  SplashActivity.this.isRequestPermission = true;
               }
            });
            TwoButtonDialog permissionDialog = this.dialog;
            if(permissionDialog != null) {
               // Because the dialog is not cancelable, Back or an outside tap cannot dismiss it;
               // the user must pick one of the two buttons.
               permissionDialog.setCancelable(false);
            }

            permissionDialog = this.dialog;
            if(permissionDialog != null) {
               permissionDialog.show();
            }

         } else {
            this.login();
         }
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      if(this.isRequestPermission) {
         // The flag is cleared before the check, so later resumes do not ask again. The check
         // itself may request permissions or log in.
         this.isRequestPermission = false;
         this.checkPermission();
      }

   }
}
