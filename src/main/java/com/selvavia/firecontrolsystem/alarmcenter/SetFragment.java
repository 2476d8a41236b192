/*
 * A settings screen that links to voice settings, an update check, an about page and logout, and
 * runs a version check against a configured URL. The constructor starts a background check; a
 * newer version found then is kept in pendingUrl and announced over EventBus, and onCreateView
 * shows its dialog later. A tap on the update entry runs the same check in the foreground and
 * shows the dialog at once. Confirming the dialog runs a FileDownloader on a shared executor,
 * which reports back through the DeviceActionListener callbacks, ending in an installer launch.
 * The forceUpdate flag, set by each parsed response, decides the dialog's buttons and whether the
 * host activity closes after install or cancel.
 */
package com.selvavia.firecontrolsystem.alarmcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.activity.AboutActivity;
import com.selvavia.firecontrolsystem.activity.LoginActivity;
import com.selvavia.firecontrolsystem.activity.VoiceSetActivity;
import com.selvavia.firecontrolsystem.app.App;
import com.selvavia.firecontrolsystem.dialog.TwoButtonDialog;
import com.selvavia.firecontrolsystem.download.ExecutorHolder;
import com.selvavia.firecontrolsystem.download.FileDownloader;
import com.selvavia.firecontrolsystem.f.DeviceInfo;
import com.selvavia.firecontrolsystem.f.EventType;
import com.selvavia.firecontrolsystem.h.DeviceActionListener;
import com.selvavia.firecontrolsystem.model.ItemSetBean;
import com.selvavia.firecontrolsystem.j.FireControlRepository;
import com.selvavia.firecontrolsystem.util.AppConfig;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SetFragment extends Fragment implements DeviceActionListener {
    /**
     * Third field of the last accepted version response, used as the download address.
     */
    private String downloadUrl = "";
    private TwoButtonDialog dialog;
    /**
     * Set in onCreateView; the downloader writes to this path and onDownloaded installs from it,
     * so the view must exist before a download starts.
     */
    private String apkPath = "";
    private FileDownloader downloadTask;
    private boolean checking;
    private ItemSetBean versionInfo;
    private TextView checkUpdateTips;
    private TextView logOutTips;
    /**
     * Holds an update URL found by a background check until a view exists to show its dialog;
     * empty means nothing is pending.
     */
    private String pendingUrl = "";
    /**
     * True when the response's second field is exactly "1"; read by the dialog, by onDownloaded
     * and by onActivityResult.
     */
    private boolean forceUpdate;
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        String userName;
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        this.checkUpdateTips = view.findViewById(R.id.checkUpdateTips);
        this.logOutTips = view.findViewById(R.id.logOutTips);
        TextView tipsView = this.logOutTips;
        if (tipsView != null) {
            StringBuilder builder = (new StringBuilder()).append("当前用户：");
            Preferences preferences = Preferences.Companion.getInstance();
            // With no Preferences instance, userName stays null, and StringBuilder appends the
            // literal text "null" after the label.
            if (preferences != null) {
                userName = preferences.getString(PrefKeys.getUserKey(), "");
            } else {
                userName = null;
            }

            tipsView.setText(builder.append(userName).toString());
        }

        ((RelativeLayout)view.findViewById(R.id.voiceSetContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = SetFragment.this.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(SetFragment.this.getActivity(), VoiceSetActivity.class));
                }

            }
        });
        ((RelativeLayout)view.findViewById(R.id.checkUpdateContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SetFragment.this.requestVersion(false);
            }
        });
        ((RelativeLayout)view.findViewById(R.id.aboutSoftwareContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = SetFragment.this.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(SetFragment.this.getActivity(), AboutActivity.class));
                }

            }
        });
        ((RelativeLayout)view.findViewById(R.id.logOutContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Preferences preferences = Preferences.Companion.getInstance();
                if (preferences != null) {
                    // Logging out writes an empty string over the stored session value rather than
                    // removing the key.
                    String key = PrefKeys.getSessionKey();
                    String emptyValue = "";
                    preferences.putString(key, emptyValue);
                }

                FragmentActivity activity = SetFragment.this.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(SetFragment.this.getActivity(), LoginActivity.class));
                }

                // The login screen is started before the host activity finishes, so back
                // navigation does not return to this screen.
                activity = SetFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }

            }
        });
        // The APK goes to a fixed file name inside the app storage directory, so each download
        // overwrites the previous one.
        this.apkPath = App.getStorageDir() + "/app.apk";
        // An update found during the background check is shown once, when the view exists
        if (!TextUtils.isEmpty(this.pendingUrl)) {
            this.showUpdateDialog(this.pendingUrl);
            this.pendingUrl = "";
        }

        return view;
    }

    /**
     * The check starts before any view exists, so a background result may arrive before
     * onCreateView; that is why it goes through pendingUrl instead of a dialog.
     */
    public SetFragment() {
        this.requestVersion(true);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * With isBackGround true a found update is stored and posted as an event; with false the
     * dialog is shown directly. Every path that finds no update ends in setVersionInfo.
     */
    private final void requestVersion(final boolean isBackGround) {
        this.checking = true;
        FireControlRepository repository = FireControlRepository.getInstance();
        final String url = AppConfig.getUpdateUrl();
        final Callback<String> callback = new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                String body = response.body();
                // TextUtils.isEmpty already covers null; the later null check only satisfies the
                // non-null split call.
                if (!TextUtils.isEmpty(body)) {
                    if (body == null) {
                        Intrinsics.throwNpe();
                    }

                    // Response format: versionCode;forceFlag;downloadUrl
                    List<String> parts = kotlin.text.StringsKt.split(body, new String[]{";"}, false, 0);
                    // A body with fewer than three fields, such as "5;1", falls through to the
                    // no-update path. For "5;1;x" the code is 5, forceUpdate becomes true and
                    // downloadUrl is "x".
                    if (parts.size() >= 3) {
                        try {
                            // A non-numeric first field throws NumberFormatException, which is
                            // caught below, so a malformed code reads as "no new version".
                            int versionCode = Integer.parseInt(parts.get(0));
                            SetFragment.this.forceUpdate = TextUtils.equals(parts.get(1), "1");
                            SetFragment.this.downloadUrl = parts.get(2);
                            // Only a version code above 2 with a non-empty URL counts as an
                            // update; "2;0;x" or "5;0;" go to the no-update path.
                            if (versionCode > 2 && !TextUtils.isEmpty(SetFragment.this.downloadUrl)) {
                                if (isBackGround) {
                                    SetFragment.this.pendingUrl = SetFragment.this.downloadUrl;
                                    EventBus.getDefault().post(new DeviceInfo(EventType.UPDATE_AVAILABLE));
                                } else {
                                    SetFragment.this.showUpdateDialog(SetFragment.this.downloadUrl);
                                }

                                // Returning here keeps setVersionInfo from overwriting the tip
                                // with the no-update text.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                SetFragment.this.setVersionInfo("");
            }

            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                String message = t.getMessage();
                // A failure without a message passes an empty string, which shows the same "no new
                // version" text as a successful check.
                SetFragment.this.setVersionInfo(message != null ? message : "");
            }
        };
        // The request runs asynchronously; the fragment is only reached again through the two
        // callback methods.
        repository.api.fetchUrl(url).enqueue(callback);
    }

    /**
     * Builds and shows the dialog on the UI thread; when the fragment has no host activity,
     * nothing is shown.
     */
    private final void showUpdateDialog(final String url) {
        FragmentActivity hostActivity = this.getActivity();
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    FragmentActivity activity;
                    TwoButtonDialog currentDialog;
                    // In the forced variant the cancel button finishes the host activity, and the
                    // dialog is made non-cancelable so back or an outside tap cannot skip the
                    // update.
                    if (SetFragment.this.forceUpdate) {
                        activity = SetFragment.this.getActivity();
                        if (activity == null) {
                            // The activity is read again inside the posted runnable, and it can be
                            // gone by then; in that case a NullPointerException is thrown.
                            Intrinsics.throwNpe();
                        }

                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        SetFragment.this.dialog = (new TwoButtonDialog(activity)).setContent("发现新版本，是否更新").setConfirmText("更新").setCancelText("退出").setConfirmListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                SetFragment.this.startDownload(url);
                            }
                        })
                                .setCancelListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                FragmentActivity activity = SetFragment.this.getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }

                            }
                        });
                        currentDialog = SetFragment.this.dialog;
                        if (currentDialog != null) {
                            currentDialog.setCancelable(false);
                        }
                    } else {
                        activity = SetFragment.this.getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                        }

                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        // In the optional variant the cancel button has no listener, and the
                        // dialog can be dismissed normally.
                        SetFragment.this.dialog = (new TwoButtonDialog(activity)).setContent("发现新版本，是否更新").setConfirmText("更新").setCancelText("暂不更新").setConfirmListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                SetFragment.this.startDownload(url);
                            }
                        });
                        currentDialog = SetFragment.this.dialog;
                        if (currentDialog != null) {
                            currentDialog.setCancelable(true);
                        }
                    }

                    currentDialog = SetFragment.this.dialog;
                    if (currentDialog != null) {
                        // Any dismissal, whether by a button, back or otherwise, clears the
                        // checking flag.
                        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface it) {
                                SetFragment.this.checking = false;
                            }
                        });
                    }

                    currentDialog = SetFragment.this.dialog;
                    if (currentDialog != null) {
                        currentDialog.show();
                    }

                    TextView tipsView = SetFragment.this.checkUpdateTips;
                    if (tipsView != null) {
                        tipsView.setText("有新版本可更新");
                    }

                }
            });
        }

    }

    /**
     * An empty info shows the "no new version" text; otherwise the text (an error message from
     * onFailure) is shown and copied into versionInfo when that is set.
     */
    private final void setVersionInfo(String info) {
        this.checking = false;
        if (TextUtils.isEmpty(info)) {
            TextView tipsView = this.checkUpdateTips;
            if (tipsView != null) {
                tipsView.setText("未发现新版本");
            }

        } else {
            ItemSetBean bean = this.versionInfo;
            if (bean != null) {
                bean.itemTipsStr = info;
            }

            TextView tipsView = this.checkUpdateTips;
            if (tipsView != null) {
                tipsView.setText(info);
            }

        }
    }

    private final void startDownload(String url) {
        // The fragment registers itself as the listener, and the task reference is kept so
        // onDestroy can cancel a download still in progress.
        this.downloadTask = new FileDownloader(this.apkPath, url, this);
        FileDownloader task = this.downloadTask;
        if (task != null) {
            ExecutorHolder.getExecutor().execute(new FileDownloader.DownloadTask(task));
        }

    }

    @Override
    public final void onDestroy() {
        FileDownloader task = this.downloadTask;
        if (task != null) {
            // Cancellation only sets a flag on the downloader; the running task is expected to
            // check it.
            task.setCancelled(true);
        }

        super.onDestroy();
    }

    @Override
    public void onFinished() {
        // Dropping the reference here means onDestroy does not flag a download that has already
        // finished.
        this.downloadTask = null;
        this.checking = false;
    }

    @Override
    public void onDownloaded(String fileName) {
        // UI changes in these callbacks are posted with runOnUiThread, so they reach the main
        // thread whichever thread reports them.
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TextView tipsView = SetFragment.this.checkUpdateTips;
                    if (tipsView != null) {
                        tipsView.setText("下载完成，开始安装");
                    }

                }
            });
        }

        // The install reads apkPath, not the fileName argument, so it relies on the downloader
        // having written to the path it was given.
        File apkFile = new File(this.apkPath);
        Intent installIntent = new Intent("android.intent.action.VIEW");
        Uri apkUri;
        FragmentActivity hostActivity;
        // From API 23 on, the installer gets a content URI from the FileProvider authority
        // together with a read grant; older releases get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            hostActivity = this.getActivity();
            if (hostActivity == null) {
                Intrinsics.throwNpe();
            }

            apkUri = FileProvider.getUriForFile(hostActivity, "com.selvavia.firecontrolsystem.fileProvider", apkFile);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }

        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        hostActivity = this.getActivity();
        if (hostActivity != null) {
            // Started with request code 1025 so that onActivityResult can match the installer's
            // return.
            hostActivity.startActivityFromFragment(this, installIntent, 1025);
        }

        // For a forced update the host activity closes right after the installer is launched,
        // whether or not installation completes.
        if (this.forceUpdate) {
            hostActivity = this.getActivity();
            if (hostActivity != null) {
                hostActivity.finish();
            }
        }

    }

    @Override
    public void onFailed(String fileName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TextView tipsView = SetFragment.this.checkUpdateTips;
                    if (tipsView != null) {
                        tipsView.setText("下载失败，请稍后再试");
                    }

                }
            });
        }

    }

    @Override
    public void onCancelled(String fileName) {
        // A cancelled download produces no UI change; the reference is cleared separately in
        // onFinished.
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
    }

    @Override
    public void onProgress(final int percent, String fileName) {
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TextView tipsView = SetFragment.this.checkUpdateTips;
                    if (tipsView != null) {
                        tipsView.setText("已下载:" + percent + '%');
                    }

                }
            });
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A forced update that the user cancelled closes the app
        if (requestCode == 1025 && resultCode == Activity.RESULT_CANCELED && this.forceUpdate) {
            // Any other request code or result, or a cancelled optional update, leaves the
            // activity open.
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    }
}
