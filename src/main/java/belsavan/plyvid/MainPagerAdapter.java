/*
 * Supplies the two tabs of a ViewPager: position 0 is the folder list in VideoFragment and
 * position 1 is the recent list in RecentFragment. getItem builds a new fragment on each call. Any
 * position other than 0 or 1 falls back to a RecentFragment, and its page title is null.
 */
package belsavan.plyvid;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new VideoFragment();
            case 1:
                return new RecentFragment();
        }
            return new RecentFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.Video);
            case 1:
                return context.getString(R.string.rectent);
        }
        return null;
    }
}
