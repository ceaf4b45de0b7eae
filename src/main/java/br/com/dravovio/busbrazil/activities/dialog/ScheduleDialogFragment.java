package br.com.dravovio.busbrazil.activities.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import br.com.dravovio.busbrazil.activities.R;

public class ScheduleDialogFragment extends DialogFragment {

  private ScheduleDialogClickListener mListener;
  private int mIdSchedule;
  private String mTitle;
  private static final String EXTRA_SCHEDULE_ID = "schedule.id";
  private static final String EXTRA_TITLE = "title";

  public interface ScheduleDialogClickListener {
    void onShareScheduleDialog(int idSchedule);
    void onAddScheduleToCalendarDialog(int idSchedule);
  }

  /**
   * The id and title travel as fragment arguments, while the listener, a fragment, is passed
   * separately and held as the target fragment.
   */
  public static void showDialog(FragmentManager manager, int idSchedule, String title, ScheduleDialogClickListener listener) {
    ScheduleDialogFragment dialog = new ScheduleDialogFragment();

    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_SCHEDULE_ID, idSchedule);
    bundle.putString(EXTRA_TITLE, title);
    dialog.setArguments(bundle);

    dialog.show(manager, "dialog", listener);
  }

  public void show(FragmentManager manager, String tag, ScheduleDialogClickListener listener) {
    // The fragment manager restores the target fragment when the activity is recreated, so
    // onCreateDialog reads the listener back from it. It is used only when an item is clicked.
    setTargetFragment((Fragment) listener, 0);
    super.show(manager, tag);
    mListener = listener;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    initExtra();

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Spaces are stripped from the title before display, so "Line 12 A" becomes "Line12A".
    builder.setTitle(mTitle.replace(" ", ""))
      .setItems(R.array.schedule_option, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          if (mListener != null) {
            // Positions follow the order of R.array.schedule_option: 0 shares and 1 adds to the
            // calendar. Any other position does nothing.
            switch (which) {
              case 0:
                mListener.onShareScheduleDialog(mIdSchedule);
                break;

              case 1:
                mListener.onAddScheduleToCalendarDialog(mIdSchedule);
                break;
            }
          }
        }
      });
    return builder.create();
  }

  private void initExtra() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      // A missing id falls back to 0.
      mIdSchedule = arguments.getInt(EXTRA_SCHEDULE_ID, 0);
      mTitle = arguments.getString(EXTRA_TITLE);
    }
    mListener = (ScheduleDialogClickListener) getTargetFragment();
  }
}
