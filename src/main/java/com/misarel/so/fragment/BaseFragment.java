/*
 * Base for fragments that need a host context, either one given to setContext or the attached
 * activity, and that show short toasts through one reused Toast.
 */
package com.misarel.so.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    /**
     * Created by the first showToast call. Later calls change its text and show it again, so a new
     * message replaces the old one instead of queuing.
     */
    private Toast toast;
    private Context context;

    /** 使用资源id显示toast */
    protected final void showToastRes(int resourceId) {
        this.showToast(this.getString(resourceId));
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /** 显示toast消息 */
    protected final void showToast(String text) {
        if (this != null) {
            try {
                if (toast == null) {
                    toast = Toast.makeText(this.getHostContext(), text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                }
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取宿主context，未设置时返回宿主activity
     */
    public final Context getHostContext() {
        // A context given to setContext takes priority. getActivity() may return null while the
        // fragment is not attached.
        if (context == null) {
            return this.getActivity();
        } else {
            return context;
        }
    }
}
