/*
 * A static list shared across the process; it is empty until something fills it.
 */
package belsavan.plyvid;

import java.util.ArrayList;

/**
 * The folder rows that VideoFragment last built.
 */
public class AppState {
    public static ArrayList<BucketItem> items = new ArrayList<>();
}
