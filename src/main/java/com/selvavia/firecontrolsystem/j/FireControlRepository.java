/*
 * Sends the app's requests to the server as JSON posts through one Retrofit client and recovers
 * from expired sessions. Each query reloads the stored session ID into the static sessionId, puts
 * it in a parameter map and hands the map to postSigned. When a reply's reason matches the
 * session-expired reason, postSigned logs in again with the saved credentials through loginAndSend
 * and RetryCallback, which store the new session ID, write it into the same map and resend with
 * one retry fewer. The public login reports its outcome as DeviceInfo events on EventBus and saves
 * the session ID and token fields to preferences.
 */
package com.selvavia.firecontrolsystem.j;

import android.text.TextUtils;

import com.selvavia.firecontrolsystem.bean.BaseCallback;
import com.selvavia.firecontrolsystem.bean.LoginData;
import com.selvavia.firecontrolsystem.f.DeviceInfo;
import com.selvavia.firecontrolsystem.f.EventType;
import com.selvavia.firecontrolsystem.util.AppConfig;
import com.selvavia.firecontrolsystem.util.CryptoUtils;
import com.selvavia.firecontrolsystem.util.JsonUtils;
import com.selvavia.firecontrolsystem.util.LogUtils;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;
import com.selvavia.json.JsonConverterFactory;

import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FireControlRepository {

	public static final Companion Companion = new Companion();

	/**
	 * 网络API
	 */
	public FireControlApi api;

	/**
	 * 日志TAG
	 */
	private final String tag = getClass().getSimpleName();
	/**
	 * 保存会话ID
	 */
	public static String sessionId = "";

	/**
	 * 创建一个单例数据管理仓库
	 */
	private static final FireControlRepository INSTANCE = new FireControlRepository();

	/**
	 * 管理仓库
	 *
	 * @return 返回单例数据管理仓库
	 */
	public static FireControlRepository getInstance() {
		// The instance is built when the class loads, so the server URL and the build type are
		// read once, at that moment.
		return INSTANCE;
	}

	/**
	 * 初始化，创建Retrofit对象
	 */
	public FireControlRepository() {
		OkHttpClient client;
		// Both branches set the same timeouts; they differ only in the debug build bypassing any
		// system proxy.
		if (!CryptoUtils.isDebugBuild()) {
			// A stalled request ends in onFailure after 30 seconds (in OkHttp 0 would mean no timeout).
			client = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS).build();
		} else {
			// 不使用代理
			client = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS)
					.proxy(Proxy.NO_PROXY)
					.build();
		}
		// postRequest's relative path "api" resolves against this base URL.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(AppConfig.getServerUrl())   //设置远程地址
				.client(client)    //设置使用okhttp网络请求
				.addConverterFactory(new JsonConverterFactory())    //添加自定义Json解析
				.build();
		api = retrofit.create(FireControlApi.class);
	}

	/**
	 * 登录账号
	 *
	 * @param userName 用户名
	 * @param pwd      密码
	 */
	private void login(String userName, String pwd, Callback<String> callback) {
		// An empty user name or password returns without sending anything, so the callback is
		// never called.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) return;

		HashMap<String, String> map = new HashMap<>();
		String name = CryptoUtils.aesEncrypt(userName);
		// The password is never sent as typed: it is hashed together with the user name in front
		// of it, using the gb2312 encoding.
		String pwdCode = CryptoUtils.md5(userName + pwd, "gb2312");
		String hash = CryptoUtils.sha1(AppConfig.getHashKey() + userName);

		map.put("m", "login");
		map.put("uno", name);
		map.put("pwd", pwdCode);
		map.put("pcname", "");
		map.put("ver", "1");
		map.put("mac", "");
		map.put("mid", CryptoUtils.getDeviceId());
		map.put("hash", hash);
		// Login goes through the same post path, so an expired-session reply to it also leads to a
		// re-login, up to five times.
		postSigned(map, callback, 5);
	}

	/**
	 * 从本地读取会话ID
	 */
	public static void refreshSessionId() {
		Preferences prefs = Preferences.Companion.getInstance();
		// A missing preferences store or stored value leaves sessionId as an empty string, never
		// null.
		String id = prefs != null ? prefs.getString(PrefKeys.getSessionIdKey(), "") : null;
		sessionId = id != null ? id : "";
	}

	/**
	 * 使用保存的账号重新登录，成功后重发请求
	 */
	public static void loginAndSend(FireControlRepository repository, HashMap map, Callback callback, int retries) {
		Preferences prefs = Preferences.Companion.getInstance();
		String userName = prefs != null ? prefs.getString(PrefKeys.getUserNameKey(), "") : null;
		if (userName == null) {
			userName = "";
		}

		Preferences prefs2 = Preferences.Companion.getInstance();
		String pwd = prefs2 != null ? prefs2.getString(PrefKeys.getPasswordKey(), "") : null;
		if (pwd == null) {
			pwd = "";
		}

		// If either saved credential is empty nothing is sent, and the original callback gets
		// neither a response nor a failure.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
			// RetryCallback carries the failed request's map, its callback and the remaining
			// retries across the login round trip.
			repository.login(userName, pwd, new RetryCallback(repository, map, callback, retries));
		}
	}

	/**
	 * 根据IMEI查询设备
	 *
	 * @param imei 设备IMEI
	 */
	public void queryDeviceByImei(String imei, Callback<String> callback) {
		// An empty IMEI is only logged; the request is still sent with it.
		if (TextUtils.isEmpty(imei)) {
			LogUtils.logError(tag, "getDeviceByImei    imei is empty");
		}
		//刷新会话ID
		refreshSessionId();
		HashMap<String, String> map = new HashMap<>();
		map.put("m", "getdevicebyimei");
		// sessionId was just reloaded from preferences, so a session saved by a recent login is
		// used.
		map.put("sid", sessionId);
		map.put("device_id", imei);

		postSigned(map, callback, 5);
	}

	/**
	 * 发送请求
	 * @param map   参数
	 * @param callback  信息
	 * @param retries   失败重试次数
	 */
	public void postSigned(final HashMap<String, String> map, final Callback<String> callback, final int retries) {
		// The whole map, session ID included, becomes the JSON body.
		String json = JsonUtils.toJson(map);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
		api.postRequest(requestBody).enqueue(new Callback<String>() {
			@Override
			public final void onResponse(Call<String> call, Response<String> response) {
				BaseCallback result = null;
				if (response != null) {
					// A null body becomes the text "null", which is not empty, so it still goes to
					// the JSON parser.
					String body = String.valueOf(response.body());
					result = !TextUtils.isEmpty(body) ? JsonUtils.fromJson(body, BaseCallback.class) : null;
				}
				// An empty or unparsable body (e.g. an HTTP error status) reaches the callback as a failure.
				if (result != null) {
					// 会话失效时重新登录，拿到新的会话ID后重试，次数用完则不再重试
					if (retries > 0 && TextUtils.equals(result.getReason(), AppConfig.getSessionExpiredReason())) {
						//将map保存好  递归
						loginAndSend(FireControlRepository.this, map, callback, retries);
						// Example: a call made with 5 that keeps meeting expired sessions is
						// resent with 4, 3, 2, 1 and 0, and the reply to the call with 0 reaches
						// the callback unchanged, so at most five re-logins happen; returning here
						// keeps the expired reply from the callback.
						return;
					}
					if (callback != null) {
						// The callback gets the raw response and must parse the body itself.
						callback.onResponse(call, response);
					}
				} else if (callback != null) {
					callback.onFailure(call, new IOException("unreadable reply" + (response != null ? ": HTTP " + response.code() : "")));
				}
			}

			@Override
			public final void onFailure(Call<String> call, Throwable t) {
				if (callback != null) {
					// Transport failures are passed on at once, with no re-login or retry.
					callback.onFailure(call, t);
				}
			}
		});
	}

	/**
	 * 查询设备对应的告警
	 *
	 * @param ids       告警ID
	 * @param callback  查询的回调
	 */
	public void queryAlarmById(String ids, Callback<String> callback) {
		//刷新会话ID
		refreshSessionId();
		// Built like queryDeviceByImei, but ids is sent without an empty check.
		HashMap<String, String> map = new HashMap<>();
		map.put("m", "getalarmbyid");
		map.put("sid", sessionId);
		map.put("alarmid", ids);

		postSigned(map, callback, 5);
	}

	/**
	 * 登录账号，结果通过EventBus发送
	 *
	 * @param userName 用户名
	 * @param pwd      密码
	 */
	public void login(String userName, String pwd) {
		// Outcomes become events: LOGIN_SUCCESS, or LOGIN_FAILED carrying the server reason or the
		// transport message, empty when absent.
		login(userName, pwd, new Callback<String>() {
			@Override
			public final void onFailure(Call<String> call, Throwable t) {
				LogUtils.logError(tag, "onFailure:" + t.getMessage());
				String message = t.getMessage();
				EventBus.getDefault().post(new DeviceInfo(EventType.LOGIN_FAILED,
						message == null ? "" : message));
			}

			@Override
			public final void onResponse(Call<String> call, Response<String> response) {
				String body = response.body();
				if (TextUtils.isEmpty(body)) {
					// An empty reply fails with no reason attached.
					EventBus.getDefault().post(new DeviceInfo(EventType.LOGIN_FAILED));
					return;
				}
				LoginData data = JsonUtils.fromJson(body, LoginData.class);
				// 成功
				if (TextUtils.equals(data != null ? data.getResult() : null, "0")) {
					Preferences prefs = Preferences.Companion.getInstance();
					if (prefs != null) {
						// The whole raw reply is saved, not just selected fields.
						prefs.putString(PrefKeys.getLoginDataKey(), body);
					}
					Preferences prefs2 = Preferences.Companion.getInstance();
					if (prefs2 != null) {
						prefs2.putString(PrefKeys.getSessionIdKey(), data != null ? data.getSid() : null);
					}
					String tk;
					if (data == null || (tk = data.getTk()) == null) {
						tk = "";
					}
					// 解密后的tk以"@"分隔
					List<String> list = StringsKt.split(CryptoUtils.aesDecrypt(tk), new String[]{"@"}, false, 0);
					// With fewer than four parts the stored token fields stay as they were; a
					// decrypted value of "a@b@c@d" stores b, c and d, and the first part is not
					// kept.
					if (list.size() >= 4) {
						Preferences prefs3 = Preferences.Companion.getInstance();
						if (prefs3 != null) {
							prefs3.putString(PrefKeys.getTokenSecondFieldKey(), list.get(1));
						}
						Preferences prefs4 = Preferences.Companion.getInstance();
						if (prefs4 != null) {
							prefs4.putString(PrefKeys.getTokenThirdFieldKey(), list.get(2));
						}
						Preferences prefs5 = Preferences.Companion.getInstance();
						if (prefs5 != null) {
							prefs5.putString(PrefKeys.getTokenFourthFieldKey(), list.get(3));
						}
					}
					// Success is posted even when the token could not be split.
					EventBus.getDefault().post(new DeviceInfo(EventType.LOGIN_SUCCESS));
					return;
				}
				String reason;
				if (data == null || (reason = data.getReason()) == null) {
					reason = "";
				}
				EventBus.getDefault().post(new DeviceInfo(EventType.LOGIN_FAILED, reason));
			}
		});
	}

	/**
	 * 重新登录后保存会话ID并重发请求
	 */
	public static final class RetryCallback implements Callback<String> {
		RetryCallback(FireControlRepository repository, HashMap map, Callback callback, int retries) {
			this.repository = repository;
			this.map = map;
			this.callback = callback;
			this.retries = retries;
		}

		final FireControlRepository repository;
		/**
		 * This is the same map object the expired request sent, so the new session ID replaces the
		 * old one in place.
		 */
		final HashMap map;
		final Callback callback;
		final int retries;

		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String body = response.body();
			// An empty reply or a failed login reaches the original callback as a failure.
			if (TextUtils.isEmpty(body)) {
				if (callback != null) callback.onFailure(call, new IOException("empty login reply"));
				return;
			}

			// result "0" marks a successful login, as in the public login.
			LoginData initData = JsonUtils.fromJson(body, LoginData.class);
			// 成功
			if (TextUtils.equals(initData != null ? initData.getResult() : null, "0")) {
				final String sid = initData != null ? initData.getSid() : null;

				Preferences prefs = Preferences.Companion.getInstance();
				if (prefs != null) {
					// Saving it lets later queries pick up the new session through
					// refreshSessionId.
					prefs.putString(PrefKeys.getSessionIdKey(), sid != null ? sid : "");
				}
				map.put("sid", sid != null ? sid : "");
				// Resending with one fewer retry is what bounds the re-login loop.
				repository.postSigned(map, callback, retries - 1);
			} else if (callback != null) {
				// A rejected login reaches the original callback as a failure carrying the
				// server's reason.
				callback.onFailure(call, new IOException(initData != null ? initData.getReason() : "unreadable login reply"));
			}
		}

		/**
		 * A failed re-login is passed on to the original callback.
		 */
		@Override
		public void onFailure(Call<String> call, Throwable t) {
			if (callback != null) callback.onFailure(call, t);
		}
	}

	public static final class Companion {
		/**
		 * The private constructor makes the public Companion field its only instance; it holds no
		 * members.
		 */
		private Companion() {
		}

	}

}
