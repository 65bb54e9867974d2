/*
 * One repeating step of the icon jump loop. It animates each icon with a 100 ms stagger, then
 * reposts itself 3000 ms later, clearing first so only one run stays pending.
 */
package com.misarel.so.fragment;

final class TaobaoIconAnimRunnable implements Runnable {
    final LoginFragment fragment;

    TaobaoIconAnimRunnable(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void run() {
        for (int i = 0; i < fragment.taobaoIcons.length; i++) {
            LoginFragment.playJumpAnimation(fragment.taobaoIcons[i], 100L * i);
        }
        fragment.handler.removeCallbacks(fragment.animRunnable);
        fragment.handler.postDelayed(fragment.animRunnable, 3000);
    }
}
