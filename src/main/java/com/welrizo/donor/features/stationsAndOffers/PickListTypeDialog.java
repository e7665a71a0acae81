/*
 * Builds a single-choice AlertDialog of every ListType title in enum order, so a row index equals
 * the type's ordinal. The type from the arguments is preselected. Tapping a row reports that type
 * to the target fragment through onActivityResult with RESULT_OK, then closes the dialog.
 */
package com.welrizo.donor.features.stationsAndOffers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user switch the tab between stations and offers. The current type comes in the
 * "listType" argument; the chosen one goes back to the target fragment under the same key.
 */
public class PickListTypeDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ListType[] types = ListType.values();
        String[] titles = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            titles[i] = types[i].getTitle();
        }
        ListType current = getArguments() != null ? (ListType) getArguments().getSerializable("listType") : null;

        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(titles, current != null ? current.ordinal() : -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a target fragment the choice is dropped, but the dialog still
                        // closes.
                        if (getTargetFragment() != null) {
                            Intent intent = new Intent();
                            intent.putExtra("listType", types[which]);
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        }
                        dismiss();
                    }
                })
                .create();
    }
}
