// Stand-in: the short name this code uses for a support Fragment; it hands on to the real one.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class j extends Fragment {

    /** Builds the fragment's view (onCreateView). */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Runs once the view is built (onViewCreated). */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Receives an activity result (onActivityResult). */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Receives a permission result (onRequestPermissionsResult). */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    public FragmentActivity k() {
        return getActivity();
    }

    public Context i() {
        return getContext();
    }

    public boolean a(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    public void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }
}
