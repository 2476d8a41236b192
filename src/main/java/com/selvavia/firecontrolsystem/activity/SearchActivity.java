/*
 * Runs a keyword device search. The search button reads the input, rejects an empty keyword with
 * an inline error, refreshes the session id and posts a signed request. The reply is parsed into a
 * list that replaces both the activity's copy and the adapter's. A tapped row's index is then
 * looked up in that same list to build the result Intent. A failed call or an unsuccessful reply
 * shows an empty list with the no-device hint.
 */
package com.selvavia.firecontrolsystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.adapter.DeviceListAdapter;
import com.selvavia.firecontrolsystem.bean.Search;
import com.selvavia.firecontrolsystem.bean.SearchResult;
import com.selvavia.firecontrolsystem.j.FireControlRepository;
import com.selvavia.firecontrolsystem.util.AppConfig;
import com.selvavia.firecontrolsystem.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches devices by keyword on the server. A tapped device goes back to the caller as the
 * "lat", "lng" and "id" extras.
 */
public final class SearchActivity extends AppCompatActivity {

    private final DeviceListAdapter adapter = new DeviceListAdapter();
    /**
     * showDevices keeps this list in step with the adapter, because backWith turns an adapter
     * position into an index here.
     */
    private List<Search> devices = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        if (supportActionBar != null)
            supportActionBar.setTitle("搜索设备");

        RecyclerView deviceList = findViewById(R.id.deviceList);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
        // A tapped row's position goes straight to backWith.
        adapter.listener = this::backWith;

        findViewById(R.id.toSearch).setOnClickListener(view -> search());
    }

    private void search() {
        EditText input = findViewById(R.id.input);
        String keyword = input.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            input.setError("不能为空");
            return;
        }

        // The session id is refreshed before it is copied into the map, so the request carries the
        // current value.
        FireControlRepository.refreshSessionId();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "searchdevice");
        map.put("sid", FireControlRepository.sessionId);
        map.put("keyword", keyword);
        FireControlRepository.getInstance().postSigned(map, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // fromJson gives null for an unparsable body, and Gson also gives null for a null
                // body, so both cases fall to the empty list.
                SearchResult result = JsonUtils.fromJson(response.body(), SearchResult.class);
                // The server list is used only when the result equals the success code and the
                // list is present; for example, a result of "1" gives an empty list.
                List<Search> found = result != null && TextUtils.equals(AppConfig.successCode(), result.getResult())
                        && result.getSearchs() != null ? result.getSearchs() : new ArrayList<>();
                // View changes go through runOnUiThread, which runs them at once if this is
                // already the UI thread.
                runOnUiThread(() -> showDevices(found));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure looks the same on screen as finding nothing.
                runOnUiThread(() -> showDevices(new ArrayList<>()));
            }
        }, 5);
    }

    private void showDevices(List<Search> found) {
        devices = found;
        adapter.setDevices(found);
        adapter.notifyDataSetChanged();
        // The no-device hint shows only for an empty list.
        findViewById(R.id.noDevice).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void backWith(int position) {
        // position indexes the list last passed to showDevices, which is also the adapter's list.
        Search device = devices.get(position);
        Intent data = new Intent();
        data.putExtra("lat", device.getLat());
        data.putExtra("lng", device.getLng());
        data.putExtra("id", device.getDevice_id());
        // Only a tapped row sets RESULT_OK with lat, lng and id. The Up arrow finishes without
        // setting a result.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
