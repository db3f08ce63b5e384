/*
 * Shows a centred confirm/cancel dialog built from a shared layout and style, sized to the screen
 * width less 50 pixels. Each click stores the choice in the static flag, calls the optional
 * callback and dismisses the dialog. Confirm also dismisses a second dialog passed in by the
 * caller. getScreenWH supplies the screen size used for the width.
 */
package com.weltavex.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltavex.base.R;
import com.weltavex.base.utils.interfaces.AlertDialogInterface;

public class DialogUtil {

    /**
     * This flag is shared by every dialog made here: it is true after the latest confirm and false
     * after the latest cancel.
     */
    public  static boolean flag=false;

    /**
     * 创建自定义对话框
     * @param context
     * @param title
     * @param dialog1
     */
    public static boolean createAlertDialog(final Context context,String title, final Dialog dialog1,
                                            final AlertDialogInterface interfaces){
        final Dialog dialog = new Dialog(context, R.style.main_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_layout, null);
        dialog.setContentView(view);
        TextView tvTitle=(TextView) view.findViewById(R.id.alertdialog_title);
        TextView tvConfirm=(TextView) view.findViewById(R.id.alertdialog_confirm);
        TextView tvCancel=(TextView) view.findViewById(R.id.alertdialog_cancel);
        tvTitle.setText(title);
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // flag is set before the callback runs, so dialogConfirm can read the choice.
                // dialog1 is dismissed only on confirm; cancel leaves it open.
                flag = true;
                if(interfaces!=null){
                    interfaces.dialogConfirm();
                }
                dialog.dismiss();
                if(dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag=false;
                if(interfaces!=null){
                    interfaces.dialogCancle();
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // 设置宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a 1080-pixel-wide display gives a 1030-pixel-wide dialog.
        lp.width = getScreenWH(context)[0]-50;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.show();
        // show does not wait for a click, so this returns flag as an earlier dialog left it, or
        // its initial false. The user's answer to this dialog arrives only through the callback.
        return flag;
    }

    /**
     * 创建自定义对话框
     * @param context
     * @param title
     * @param dialog1
     */
    public static boolean setInterNetCodeDialog(final Context context, String title, final Dialog dialog1,
                                            final AlertDialogInterface interfaces){
        // Builds the same dialog as createAlertDialog, with the same flag, callback and return
        // behaviour.
        final Dialog dialog = new Dialog(context, R.style.main_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_layout, null);
        dialog.setContentView(view);
        TextView tvTitle=(TextView) view.findViewById(R.id.alertdialog_title);
        TextView tvConfirm=(TextView) view.findViewById(R.id.alertdialog_confirm);
        TextView tvCancel=(TextView) view.findViewById(R.id.alertdialog_cancel);
        tvTitle.setText(title);
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag = true;
                if(interfaces!=null){
                    interfaces.dialogConfirm();
                }
                dialog.dismiss();
                if(dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag=false;
                if(interfaces!=null){
                    interfaces.dialogCancle();
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // 设置宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWH(context)[0]-50;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.show();
        return flag;
    }

    /**
     * 获得手机宽高
     * @param context
     * @return 数组，第一位表示宽，第二位表示高
     */
    public static int[] getScreenWH(Context context){
        // Reads the default display through the window service; both values are in pixels.
        int[] arr=new int[2];
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display dm = wm.getDefaultDisplay();
        arr[0]=dm.getWidth();
        arr[1]=dm.getHeight();
        return arr;
    }

}
