/*
 * A RelativeLayout that inflates its own button and label and, on tap, opens a full-screen dialog
 * holding the policy layout built by PrivacyPolicyManager. The isDialogShowing flag blocks a
 * second dialog while one is open. It is set right after show and cleared only by the dialog's
 * cancel listener. closeClickListener is handed to the policy layout for its close and accept
 * buttons; it cancels the stored dialog, which in turn clears the flag.
 */
package belrenex.privacypolicylib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Defines a button for privacy part.
 * Consists of a button and a partial that holds our privacy information.
 */
public class PrivacyHelperButton extends RelativeLayout {

    private View rootView;
    private Button button;
    private TextView privacyPolicyTextButton;
    /**
     * Guards against stacking dialogs on repeated taps; true from show until cancel.
     */
    private boolean isDialogShowing;
    private Dialog dialog;

    public PrivacyHelperButton(Context context) {
        super(context);
        init(context);
        isDialogShowing = false;
    }

    public PrivacyHelperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        isDialogShowing = false;
    }

    /**
     * Initializes the fields for the root view of the privacy button.
     * @param context --> Context of the class
     */
    private void init(final Context context) {
        // Passing this as the root attaches the inflated layout to this view, so rootView is this
        // layout itself and findViewById searches the inflated children.
        rootView = inflate(context, R.layout.button_privacy_helper, this);
        final Typeface faceBold = Typeface.createFromAsset(context.getAssets(), "fonts/myriad_pro_bold.otf");

        privacyPolicyTextButton = (TextView) rootView.findViewById(R.id.textButton);
        privacyPolicyTextButton.setText(R.string.button_title);
        privacyPolicyTextButton.setTypeface(faceBold);

        button = (Button) rootView.findViewById(R.id.button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDialogShowing) {

                    final LayoutInflater inflater = LayoutInflater.from(context);
                    RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.privacy_policy_main_layout, null, false);
                    // The policy layout gets closeClickListener, so both its close and accept
                    // buttons cancel this dialog.
                    final RelativeLayout privacy_policy = PrivacyPolicyManager.getPrivacyPolicyLayout(getContext(), closeClickListener);
                    dialogLayout.addView(privacy_policy);

                    dialog = new Dialog(context, R.style.CustomDialogTheme);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);
                    // The flag is reset only here, so every close path must go through cancel, as
                    // closeClickListener and the back key do.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            isDialogShowing = false;
                        }
                    });
                    dialog.show();
                    isDialogShowing = true;
                }
            }
        });
    }

    View.OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog exists only after a button tap, which is the only way this listener
            // reaches the policy layout; cancel fires the OnCancelListener above.
            dialog.cancel();
        }
    };
}
