/*
 * Inflates activity_main and gives its ViewPager a MainPagerAdapter built on the support fragment
 * manager, so the adapter can add its pages through that manager.
 */
package belsavan.plyvid;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen: the folder and recent pages of MainPagerAdapter, with their titles on a tab strip.
 */
public class MainAppActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
    }
}
