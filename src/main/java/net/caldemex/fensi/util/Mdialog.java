/*
 * Builds the report dialog from dialog_report and hands each of its six buttons the listener
 * stored for it. The setters only fill fields; onCreate reads them once when the dialog is first
 * created, so every setter must be called before the first show, and a listener set afterwards
 * never reaches its button.
 */
package net.caldemex.fensi.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.caldemex.fensi.R;

/**
 * 举报的对话框: four reason buttons, confirm and cancel. It only forwards each click to the
 * listener set for that button; the listeners decide when it closes.
 */
public class Mdialog extends Dialog {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener reason1Listener;
    private View.OnClickListener reason2Listener;
    private View.OnClickListener reason3Listener;
    private View.OnClickListener reason4Listener;

    public Mdialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bind, since findViewById searches the content view; each
        // id must exist in it or bind throws on a null button.
        setContentView(R.layout.dialog_report);
        setTitle("举报");
        bind(R.id.report_confirm, confirmListener);
        bind(R.id.report_cancel, cancelListener);
        bind(R.id.report_reason1, reason1Listener);
        bind(R.id.report_reason2, reason2Listener);
        bind(R.id.report_reason3, reason3Listener);
        bind(R.id.report_reason4, reason4Listener);
    }

    private void bind(int id, View.OnClickListener listener) {
        Button button = findViewById(id);
        // A listener never set is null here, which leaves that button without a click handler.
        button.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnreason1Listener(View.OnClickListener listener) {
        reason1Listener = listener;
    }

    public void setOnreason2Listener(View.OnClickListener listener) {
        reason2Listener = listener;
    }

    public void setOnreason3Listener(View.OnClickListener listener) {
        reason3Listener = listener;
    }

    public void setOnreason4Listener(View.OnClickListener listener) {
        reason4Listener = listener;
    }
}
