/*
 * Holds a Context and nothing else; constructing it has no other effect.
 */
package belsavan.plyvid;

import android.content.Context;

/**
 * Ad helper of the list adapters. They only construct it; it keeps the context it is given.
 */
public class AdHelper {
    private Context context;

    public AdHelper(Context context) {
        this.context = context;
    }
}
