/*
 * Base fragment that keeps its context and host activity from onCreate, shows and hides a loading
 * dialog tied to the host activity, and fills an empty-state image and text for a given
 * ErrorStatus.
 */
package com.zn.promag.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zn.promag.R;
import com.zn.promag.dialog.LoadingDialog;
import com.zn.promag.utils.ErrorStatus;

public class BaseFragment extends Fragment {
    private LoadingDialog mLoadingDialog;
    /**
     * Both are captured in onCreate and stay null before it runs.
     */
    protected Context mContext;
    protected Activity mActivity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();
    }

    public void showLoading(String msg){
        // A dialog is created only while the fragment has an activity; with no activity and no
        // existing dialog, nothing is shown.
        if (mLoadingDialog == null && getActivity() != null){
            mLoadingDialog = new LoadingDialog(getActivity(), msg);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (mLoadingDialog != null){
            mLoadingDialog.show();
        }
    }

    public void hideLoading(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        // Nulling the field lets the next showLoading build a dialog with its new message.
        mLoadingDialog = null;
    }

    /**
     * 展示提示当前数据的状态
     * @param status
     */
    public void errorType(ErrorStatus status , ImageView no_status_img ,  TextView no_status_tv ){
        // status must not be null, since a switch on a null enum throws NullPointerException; any
        // value other than NO_DATA and NO_NET shows the no-data image with the unknown text.
        switch (status){
            case NO_DATA:
                no_status_img.setImageResource(R.drawable.no_data);
                no_status_tv.setText(getResources().getString(R.string.no_data));
                break;
            case NO_NET:
                no_status_img.setImageResource(R.drawable.no_net);
                no_status_tv.setText(getResources().getString(R.string.no_net));
                break;
            default:
                no_status_img.setImageResource(R.drawable.no_data);
                no_status_tv.setText(getResources().getString(R.string.unkwon));
                break;
        }
    }
}
