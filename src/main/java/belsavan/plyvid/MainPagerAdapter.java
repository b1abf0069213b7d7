package belsavan.plyvid;

import android.content.Context;

/**
 * Two pages: the folder list at position 0 and recent videos at position 1. Titles use the same
 * positions.
 */
public class MainPagerAdapter extends android.support.v4.app.s {

    private Context context;

    public MainPagerAdapter(Context context, android.support.v4.app.o fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public android.support.v4.app.j a(int position) {
        switch (position) {
            case 0:
                return new VideoFragment();
            case 1:
                return new RecentFragment();
        }
            // Any other position also yields a RecentFragment, while the title for that position
            // is null.
            return new RecentFragment();
    }

    @Override
    public int b() {
        return 2;
    }

    @Override
    public CharSequence c(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.Video);
            case 1:
                return context.getString(R.string.rectent);
        }
        return null;
    }
}
