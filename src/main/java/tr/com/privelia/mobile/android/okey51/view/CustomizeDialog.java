/*
 * Builds a titleless dialog from one layout in the constructor and registers itself as the click
 * listener of both buttons, so every click reaches one handler that closes the dialog.
 */
package tr.com.privelia.mobile.android.okey51.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import tr.com.privelia.mobile.android.okey51.R;

/**
 * End-of-game dialog: winner text, standings and two buttons; either button dismisses it.
 */
public class CustomizeDialog extends Dialog implements View.OnClickListener {

    public CustomizeDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView; called afterwards,
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customize_dialog);
        findViewById(R.id.okey_button).setOnClickListener(this);
        findViewById(R.id.okey_cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
