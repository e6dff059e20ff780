/*
 * Wraps a plain Dialog holding two wheels, for minutes and seconds, each listing 00 to 59, and
 * converts the pick to a total number of seconds. Cancel dismisses the dialog, while submit passes
 * getTime() to the TimePickerHelp callback and leaves it open. show() resets both wheels to zero,
 * docks the dialog at the bottom and stretches it to the display width, so the Context must be an
 * Activity.
 */
package com.brarivio.smarthome.widget.WheelView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brarivio.smarthome.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimePickerDialog {
    private final TimePickerHelp help;
    private Context context;
    private Dialog dialog;
    private LayoutInflater inflater;
    /**
     * Position-to-value table in which index i holds i, so wheel positions map straight to
     * numbers.
     */
    private ArrayList<Integer> num = new ArrayList<>();
    private WheelView mMin;
    private WheelView mSec;

    public TimePickerDialog(Context ctx, final TimePickerHelp help) {
        this.help = help;
        context = ctx;

        dialog = new Dialog(ctx);
        inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.dialog_timepicker, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        mMin = view.findViewById(R.id.wv_min);
        mSec = view.findViewById(R.id.wv_sec);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help.onSubmit(getTime());
            }
        });

        // One label list serves both wheels; values below 10 get a leading zero, so 7 becomes
        // "07".
        ArrayList<String> min = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            num.add(i);
            if (i < 10)
                min.add("0" + i);
            else
                min.add("" + i);
        }

        mMin.setWheelAdapter(new ArrayWheelAdapter(ctx));
        mMin.setWheelData(min);
        mMin.setWheelSize(5);
        mMin.setExtraText("分", Color.BLACK, 40, 100);

        mSec.setWheelAdapter(new ArrayWheelAdapter(ctx));
        mSec.setWheelData(min);
        mSec.setWheelSize(5);
        mSec.setExtraText("秒", Color.BLACK, 40, 100);
    }

    public interface TimePickerHelp {
        void onSubmit(int sel);
    }

    public int getTime() {
        Log.e("info", mMin.getCurrentPosition() + " " + mSec.getCurrentPosition());
        // Gives the total in seconds: minute 2 and second 5 give 2*60+5 = 125, and the largest
        // result is 59*60+59 = 3599.
        return num.get(mMin.getCurrentPosition()) * 60 + num.get(mSec.getCurrentPosition());
    }

    public void show() {
        // Every showing starts from 00:00 and drops the previous pick.
        mMin.setSelection(0);
        mSec.setSelection(0);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The cast throws ClassCastException unless the dialog was built with an Activity context.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is set after show() so that the window attributes exist and the dialog spans the
        // full display width.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
