// Stand-in: the short name this code uses for a support FragmentStatePagerAdapter; it hands on to
// the real one.
package android.support.v4.app;

public abstract class s extends FragmentStatePagerAdapter {

    public s(o fm) {
        super(fm.manager);
    }

    /** The page at a position (getItem). */
    public abstract j a(int position);

    /** The page count (getCount). */
    public abstract int b();

    /** The page title (getPageTitle). */
    public CharSequence c(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}
