/*
 * Hosts a navigation view built in code inside naviContainer, and forwards the activity's resume,
 * pause and destroy calls to it by hand. The shared AMapNavi instance reports route results back
 * to this activity as its registered listener. On destroy, guidance is stopped and the instance
 * destroyed before the view is.
 */
package com.selvavia.firecontrolsystem.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.NaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.selvavia.firecontrolsystem.R;

import java.util.Collections;

/**
 * In-app navigation: drives from the "startLat"/"startLng" extras to "endLat"/"endLng". The route
 * is calculated through AMapNavi and guidance starts once it is ready; a failed route shows a toast
 * and finishes.
 */
public final class NavigationActivity extends AppCompatActivity implements NaviListener {

    private AMapNavi aMapNavi;
    private AMapNaviView naviView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // The view is not inflated from the layout, so it gets the saved state here, and every
        // later lifecycle call has to be passed to it explicitly.
        naviView = new AMapNaviView(this);
        naviView.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.naviContainer)).addView(naviView);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(true);

        // A missing extra reads as 0, so absent coordinates give the point 0,0 rather than an
        // error.
        NaviLatLng start = new NaviLatLng(getIntent().getDoubleExtra("startLat", 0), getIntent().getDoubleExtra("startLng", 0));
        NaviLatLng end = new NaviLatLng(getIntent().getDoubleExtra("endLat", 0), getIntent().getDoubleExtra("endLng", 0));
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // The listener is added before the route request, so the success or failure callback below
        // reaches this activity.
        aMapNavi.addAMapNaviListener(this);
        // One start, one end and no waypoints (null); the outcome arrives later in
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        aMapNavi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end), null, 0);
    }

    @Override
    public final void onCalculateRouteSuccess(int[] routeIds) {
        // Guidance starts on GPS as soon as any route is ready; the route ids are not looked at.
        aMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public final void onCalculateRouteFailure(int errorCode) {
        Toast.makeText(this, R.string.aty_navigation_route_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guidance is stopped before the shared instance is destroyed, and the view is torn down
        // last.
        aMapNavi.stopNavi();
        aMapNavi.destroy();
        naviView.onDestroy();
    }
}
