/*
 * Hooks a support-library FragmentActivity so that each destroyed fragment, and each fragment view
 * as it is destroyed, is handed to LeakReporter.watch with an empty tag. register casts its
 * argument, so it may only receive a FragmentActivity.
 */
package com.tencent.qapmsdk.memory.leakdetect;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

class FragmentLeakWatcher {

    private FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
            super.onFragmentDestroyed(fm, fragment);
            LeakReporter.watch(fragment, "");
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
            super.onFragmentViewDestroyed(fm, fragment);
            // A fragment without a view gives null here, and then only the fragment itself is
            // watched later.
            if (fragment.getView() != null) {
                LeakReporter.watch(fragment.getView(), "");
            }
        }
    };


    void register(Activity activity) {
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Passing true also covers child fragments nested inside other fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(callbacks, true);
    }
}
