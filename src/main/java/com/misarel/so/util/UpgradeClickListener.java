/*
 * Shows the upgrade toast on any click of the view it is attached to.
 */
package com.misarel.so.util;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CommonUtils.showUpgradeTip();
    }
}
