/*
 * Fills an about screen from the installed package. The launcher icon and label come from
 * ApplicationInfo through the PackageManager, and the version name comes from this package's
 * PackageInfo. The Up arrow closes the screen.
 */
package com.selvavia.firecontrolsystem.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvavia.firecontrolsystem.R;

/**
 * Shows the app's icon, name and version name.
 */
public final class AboutActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar supportActionBar = getSupportActionBar();
        // Both checks guard the same bar, so a theme without an action bar skips the Up arrow and
        // the title together.
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        if (supportActionBar != null)
            supportActionBar.setTitle("关于");

        ImageView ivMobileLogo = findViewById(R.id.ivMobileLogo);
        ivMobileLogo.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        TextView tvAppName = findViewById(R.id.tvAppName);
        tvAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // If the package lookup throws NameNotFoundException, only the stack trace is printed and
        // the version view keeps whatever the layout gave it.
        try {
            TextView tvVersionName = findViewById(R.id.tvVersionName);
            tvVersionName.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still falls through, so the return value is whatever the
        // superclass reports.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
