// Stand-in: the short name this code uses for the support fragment manager; it holds the real one.
package android.support.v4.app;

public class o {
    final FragmentManager manager;

    public o(FragmentManager manager) {
        this.manager = manager;
    }
}
