/*
 * Shows a confirmation dialog whose title, message, button labels and an identifier string travel
 * in the fragment's argument Bundle. newInstance stores them, onAttach captures the host activity
 * as the result listener, and onCreateDialog inflates the layout, reads the arguments, binds and
 * fills the two text views, then builds an AlertDialog. Either button reports back to the host
 * with true or false plus the identifier, so one host can tell several dialogs apart.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.syvarix.tamil.chitrasongs.R;

public class CustomDialogFragment extends DialogFragment {
    private String title;
    private String message;
    private String yesText;
    private String noText;
    private TextView titleView;
    private TextView messageView;
    private String viewIdText;
    private Activity activity;

    /**
     * Values go into the argument Bundle rather than fields so that they are restored when the
     * framework re-creates the fragment.
     */
    public static CustomDialogFragment newInstance(String title, String message, String yes, String no, String id) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("yes", yes);
        args.putString("no", no);
        args.putString("view_id_text", id);
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // readArguments and bindViews must both run before populateViews, which reads the stored
        // fields and the bound text views.
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_custom_dialog, null);
        readArguments();
        bindViews(rootView);
        populateViews();
        return new AlertDialog.Builder(activity)
                .setView(rootView)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       resultListener.onResult(true, viewIdText);
                    }
                })
                .setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            resultListener.onResult(false, viewIdText);
                    }
                })
                .create();
    }




    public void populateViews() {
        titleView.setText(title);
        messageView.setText(message);
    }

    public void readArguments() {
        // Without arguments, every field stays null and the callback receives a null identifier.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            yesText = getArguments().getString("yes");
            noText = getArguments().getString("no");
            viewIdText = getArguments().getString("view_id_text");
        }
    }

    public void bindViews(View view) {
        titleView = view.findViewById(R.id.dialog_title);
        messageView = view.findViewById(R.id.dialog_text);
    }

    /**
     * Boxed result: true comes from the positive button and false from the negative one.
     */
    public interface DialogResultListener {
        void onResult(Boolean result, String viewId);
    }

    private DialogResultListener resultListener;

    /**
     * The host activity must implement DialogResultListener; otherwise attaching fails with a
     * ClassCastException whose message is the activity's string form.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            resultListener = (DialogResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }
}
