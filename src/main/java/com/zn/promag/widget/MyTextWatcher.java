/*
 * Caps an EditText at 50 characters and shows the length in a counter TextView as "n/50", e.g.
 * "12/50". beforeTextChanged stores the text. afterTextChanged then either shows a toast and
 * removes the newest character, or updates the counter.
 */
package com.zn.promag.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zn.promag.R;
import com.zn.promag.utils.LogUtils;

public class MyTextWatcher implements TextWatcher {

    private Context context;
    private EditText feedEditor;
    private TextView limittText;

    private CharSequence temp;

    public MyTextWatcher(Context context, EditText editText, TextView textView) {

        this.context = context;
        feedEditor = editText;
        limittText = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        try {

            // The selection bounds are read before deleting so that the removed range is the
            // character just before the cursor: typing a 51st character at the end gives
            // delete(50, 51).
            int editStart = feedEditor.getSelectionStart();
            int editEnd = feedEditor.getSelectionEnd();

            if(temp.length() > 50){

                Toast.makeText(context,context.getResources().getString(R.string.text_limits_out),Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1,editEnd);
                // setText runs this watcher again, with the shortened text; the cursor goes back
                // to where the removed character was.
                feedEditor.setText(s.toString());
                feedEditor.setSelection(editStart - 1);

            }else{

                limittText.setText(s.length() + "/" + 50);
            }


        }catch (Exception e){
            // Any exception in the trimming, such as a range the delete rejects, is logged, and
            // the text is left as it is.
            LogUtils.e("TextChanged", e.getLocalizedMessage());
        }
    }
}
