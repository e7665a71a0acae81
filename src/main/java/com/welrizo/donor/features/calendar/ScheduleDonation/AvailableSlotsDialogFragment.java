/*
 * Shows a dialog listing the available donation slots passed in as arguments, and reports the slot
 * the user picks back to the fragment that opened it. newInstance stores the result in a Bundle,
 * and onViewCreated reads it back. Only slots with a non-blank title and value are kept, and the
 * dialog either fills the list with them or shows the empty message. Tapping a slot sends it to
 * the target fragment's onActivityResult with RESULT_OK and closes the dialog; the close icon only
 * dismisses it.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.AvailableSlotsResult;
import com.welrizo.donor.data2.Slot;
import com.welrizo.donor.info.BaseDialogFragment;

import java.util.ArrayList;

public class AvailableSlotsDialogFragment extends BaseDialogFragment {

    RecyclerView rvAvailableSlots;
    TextView empty;
    ImageView close;
    private AvalableSlotsAdapter adapter;
    LinearLayoutManager layoutManager;
    private AvailableSlotsResult availableSlotsResult;

    /**
     * Packs the result under the "AvailableSlots" key so it survives fragment re-creation.
     * onViewCreated reads the same key.
     */
    public static AvailableSlotsDialogFragment newInstance(AvailableSlotsResult availableSlotsResult) {
        Bundle args = new Bundle();
        args.putParcelable("AvailableSlots", availableSlotsResult);
        AvailableSlotsDialogFragment fragment = new AvailableSlotsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up by id here and kept in fields for onViewCreated and setupListeners.
        View dialogLayout = inflater.inflate(R.layout.dialog_fragment_available_slots, null);
        rvAvailableSlots = dialogLayout.findViewById(R.id.rv_available_slots);
        empty = dialogLayout.findViewById(R.id.empty);
        close = dialogLayout.findViewById(R.id.img_close);
        return dialogLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // If there are no arguments, or no result under the key, the visibility branch below is
        // skipped and both views keep the visibility set in the layout.
        if (bundle != null)
            this.availableSlotsResult = (AvailableSlotsResult) bundle.getParcelable("AvailableSlots");

        if (availableSlotsResult != null) {
            // An error result shows the empty message, the same as a result whose slots all fail
            // the filter.
            if (!availableSlotsResult.isError()) {
                ArrayList<Slot> mappedList = getMappedList(availableSlotsResult);
                if (!mappedList.isEmpty()) {
                    rvAvailableSlots.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    setupAdapter(mappedList);
                } else {
                    rvAvailableSlots.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }

            } else {
                rvAvailableSlots.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every path, so the close icon works even when no list was shown.
        setupListeners();
    }

    private void setupListeners() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupAdapter(ArrayList<Slot> list) {
        adapter = new AvalableSlotsAdapter(new OnSlotClickListener() {
            @Override
            public void onSlotClick(Slot slot) {
                // The chosen slot travels in the Intent under "AvailableSlot". The target fragment
                // and request code come from whoever opened the dialog, so it must be opened with
                // a target set.
                Intent intent = new Intent();
                intent.putExtra("AvailableSlot", slot);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismiss();
            }
        });
        // The adapter is attached before any items are added, so the list shows them as soon as
        // addItemsToAdapter supplies them.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvAvailableSlots.setLayoutManager(layoutManager);
        rvAvailableSlots.setAdapter(adapter);

        adapter.addItemsToAdapter(list);
    }

    private ArrayList<Slot> getMappedList(AvailableSlotsResult availableSlotsResult) {
        ArrayList<Slot> slots = new ArrayList<>();
        if (availableSlotsResult.getSlots() != null) {
            for (Slot slot : availableSlotsResult.getSlots()) {
                // A slot is skipped if it is null, or if its title or value is null or blank after
                // trimming. For example, slots titled "9:00", " " and null give a list of one. A
                // null slot list gives an empty list, never null.
                if (slot != null && slot.getTitle() != null && slot.getValue() != null && !slot.getTitle().trim().isEmpty() && !slot.getValue().trim().isEmpty()) {
                    slots.add(slot);
                }
            }
        }
        return slots;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        // The no-title feature must be requested before content is set on the window, which is why
        // it is done while building the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sizes the window in onStart, once the dialog exists: full screen width, with the
            // height following the content.
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
