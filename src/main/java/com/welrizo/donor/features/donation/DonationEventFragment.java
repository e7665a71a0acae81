/*
 * Shows one donation record, lets the donor act on it and keeps a journal for it. onViewCreated
 * wires the toolbar, the horizontal photo strip and the station-location icon, then fills the
 * views and requests the journal only when a record was set. The journal state is shared with
 * DonationEventPhotoAdapter: two notes, index-aligned photo ids and photo objects, and a bitmap
 * map keyed by photo id. The adapter gets the list and the map in onViewCreated, and each change
 * to them is followed by notifyDataSetChanged. A photo upload chains into saveJournal so the
 * journal lists the new id, and note edits also go through saveJournal. A photo deletion changes
 * only the local lists once the server accepts it, while deleting or confirming the record sends a
 * local broadcast with the refresh action.
 */
package com.welrizo.donor.features.donation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationJournal;
import com.welrizo.donor.data2.DonationJournalAdd;
import com.welrizo.donor.data2.DonationJournalAddRequest;
import com.welrizo.donor.data2.DonationJournalPhoto;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.DateUtils;
import com.welrizo.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Full screen for one donation record: the same data and actions as DonationEventInfoDialog plus
 * the donation journal (the donor's note, a note about the station and photos). setDonorEvent
 * must be called before the view is created.
 */
public class DonationEventFragment extends BaseFragment {

    /**
     * Request code that onActivityResult checks to tell the gallery pick apart from any other
     * result delivered to this fragment.
     */
    private static final int PICK_PHOTO_REQUEST = 1;

    /**
     * Views bound by ButterKnife from fragment_donation_event; the toolbar id is taken from the
     * smartlocation library's R class, not the app's own.
     */
    @BindView(io.nlopez.smartlocation.R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.donationInfotType) TextView tv_donationType;
    @BindView(R.id.donationInfoAddress) TextView tv_stationAdress;
    @BindView(R.id.donationInfoDate) TextView tv_donationDate;
    @BindView(R.id.donationInfoTime) TextView tv_donationTime;
    @BindView(R.id.donationInfo_stationName) TextView tv_stationName;
    @BindView(R.id.dialogTitle) TextView tv_dialogTitle;
    @BindView(R.id.online_status) TextView tvOnlineStatus;
    @BindView(R.id.online_record_comment) TextView tvOnlineRecordComment;
    @BindView(R.id.icStationLocation) ImageView ic_stationLocation;
    @BindView(R.id.donationInfo_delete) View deleteBtn;
    @BindView(R.id.donationInfo_edit) View editBtn;
    @BindView(R.id.donationInfo_share) View shareBtn;
    @BindView(R.id.donationInfo_confirm) View confirmBtn;
    @BindView(R.id.donationInfo_confirm_textview) TextView confirmBtnTextView;
    @BindView(R.id.warningContainer) ViewGroup warningContainer;
    @BindView(R.id.donationInfo_usernote) TextView tv_userNote;
    @BindView(R.id.donationInfo_stationnote) TextView tv_stationNote;
    @BindView(R.id.photosRecyclerList) RecyclerView photosRecyclerList;
    @BindView(R.id.ln_additional_notes) LinearLayout lnAdditionalNotes;

    /**
     * Record shown on this screen; when it is null, onViewCreated stops after wiring the toolbar,
     * photo strip and location icon, and no journal is requested.
     */
    private DonationsDataDonation donorEvent;

    /**
     * Journal state as last loaded or saved; photoIds and photos stay index-aligned.
     */
    private String userNote = "";
    private String stationNote = "";
    private final List<Integer> photoIds = new ArrayList<>();
    private final List<DonationJournalPhoto> photos = new ArrayList<>();
    /**
     * Thumbnails keyed by photo id and filled later by Glide, so an id can be in photoIds before
     * it has an entry here; loadJournal does not clear this map.
     */
    private final HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    /**
     * Created with the fragment rather than the view, and given photoIds, bitmaps and its listener
     * each time onViewCreated runs.
     */
    private final DonationEventPhotoAdapter photoAdapter = new DonationEventPhotoAdapter();

    /**
     * Takes null; onViewCreated then leaves the record views with their layout contents and makes
     * no server request.
     */
    public void setDonorEvent(@Nullable DonationsDataDonation donorEvent) {
        this.donorEvent = donorEvent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donation_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back arrow goes through the activity's back handling, the same path
        // deleteDonationEvent takes after a successful delete.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        photosRecyclerList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        photoAdapter.setIds(photoIds);
        photoAdapter.setBitmaps(bitmaps);
        photoAdapter.setListener(new DonationEventPhotoAdapter.DonationEventPhotoAdapterListener() {
            @Override
            public void showPhotoId(Integer id, Integer position) {
                DonationEventFullPhotoFragment fragment = new DonationEventFullPhotoFragment();
                // The full-photo screen gets a copy of the photo list, so later uploads or
                // deletions here do not change the list it pages through, and it opens at the
                // tapped position.
                fragment.setDonationJournalPhotos(new ArrayList<>(photos));
                fragment.setCurrentIndex(position);
                ((MainActivity2) getActivity()).showFragment(fragment);
            }

            @Override
            public void deletePhotoId(final Integer id, Integer position) {
                // Photo deletion asks first; only the positive button calls deletePhoto, and the
                // cancel button has no listener.
                AlertDialogUtils.showAlertDialogWithCancel(getContext(), "Удалить фотографию?", "Да",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePhoto(id);
                            }
                        }, null);
            }
        });
        photosRecyclerList.setAdapter(photoAdapter);

        ic_stationLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo: query from the encoded station address for a maps app to search;
                // openIntent shows an alert when no app can handle it.
                openIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(donorEvent.getStationAddress()))));
            }
        });

        // Everything below needs a record; without one the journal is never loaded and the strip
        // stays empty.
        if (donorEvent == null) return;
        updateUIDonorEvent();
        loadJournal();
    }

    private void updateUIDonorEvent() {
        // The component type id is mapped to a DonorEventDeliveryType to get its display name.
        DonorEventDeliveryType type = DonorEventDeliveryType.getById(donorEvent.getComponentType().getId());
        tv_donationType.setText(type.getTextName());
        // A missing date puts "Не указано" in both the date field and the time field.
        if (donorEvent.getDonationDate() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(donorEvent.getDonationDate());
            tv_donationDate.setText(DateUtils.getVeryStrangeDateWithoutHours(calendar));
            tv_donationTime.setText(DateUtils.getDayOfWeekWithTime(calendar, donorEvent.getManualAddition()));
        } else {
            tv_donationDate.setText("Не указано");
            tv_donationTime.setText("Не указано");
        }
        tv_stationName.setText(donorEvent.getBloodStation());
        tv_stationAdress.setText(donorEvent.getStationAddress());
        // Online status and the online record comment each hide their row when the value is null
        // or empty.
        setTextOrHide(tvOnlineStatus, donorEvent.getOnlineStatus() != null ? donorEvent.getOnlineStatus().getText() : null);
        setTextOrHide(tvOnlineRecordComment, donorEvent.getOnlineRecordComment());

        // As in DonationEventInfoDialog: only manually added records can be edited, deleted or
        // confirmed.
        int manual = donorEvent.getManualAddition() ? View.VISIBLE : View.GONE;
        deleteBtn.setVisibility(manual);
        editBtn.setVisibility(manual);
        warningContainer.setVisibility(manual);
        confirmBtn.setVisibility(manual);
        if (donorEvent.getManualAddition()) {
            // getConfirmed may return null, which counts as unconfirmed: the button stays enabled
            // with the active text color, and once confirmed it is disabled and drawn in dark
            // gray.
            boolean confirmed = Boolean.TRUE.equals(donorEvent.getConfirmed());
            confirmBtn.setEnabled(!confirmed);
            confirmBtnTextView.setTextColor(getResources().getColor(confirmed ? R.color.dark_gray : R.color.donationPanel_textColor));
            tv_dialogTitle.setText("Ваша запись");
        } else {
            tv_dialogTitle.setText("Ваша донация");
        }
    }

    /**
     * Sets the text even when it is empty, so a view hidden on a later call does not keep the old
     * text, and shows the view only for non-empty text.
     */
    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts an external activity and shows an alert in place of the uncaught
     * ActivityNotFoundException when no installed app can handle the intent.
     */
    private void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertDialogUtils.showAlertDialog(getContext(), "Нет подходящего приложения");
        }
    }

    /**
     * Sent through the application context, so sending does not depend on this fragment still
     * having a host.
     */
    private void sendRefreshBroadcast() {
        LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(new Intent("com.welrizo.donor.REFRESH"));
    }

    /**
     * A donation without a journal yet answers with an error; the notes then stay empty, with no
     * alert.
     */
    private void loadJournal() {
        ServiceGenerator2.createService(DonorAPI2.class)
                .donationJournal(donorEvent.getId(), Utils.getToken(getContext()))
                .enqueue(new DonorCallback<DonationJournal>() {
                    @Override
                    public void onResponse(Call<DonationJournal> call, Response<DonationJournal> response) {
                        // Ignored once the view is gone, because the callback writes to the bound
                        // views; a non-200 code or an empty body leaves the current notes and
                        // photos as they are.
                        if (getView() == null || response.code() != 200 || response.body() == null) return;
                        DonationJournal journal = response.body();
                        // Null notes become empty strings, so editNote prefills text and
                        // saveJournal sends text rather than null.
                        userNote = journal.getStateDescription() != null ? journal.getStateDescription() : "";
                        stationNote = journal.getAboutStuff() != null ? journal.getAboutStuff() : "";
                        tv_userNote.setText(userNote);
                        tv_stationNote.setText(stationNote);
                        // Both lists are cleared together and refilled through addPhoto, which
                        // keeps them index-aligned; bitmap entries for ids that come back again
                        // are kept.
                        photoIds.clear();
                        photos.clear();
                        if (journal.getPhotos() != null) {
                            for (DonationJournalPhoto photo : journal.getPhotos()) {
                                addPhoto(photo);
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Appends to both lists even for a photo with no link, keeping positions aligned, and requests
     * a thumbnail only when a link is present.
     */
    private void addPhoto(final DonationJournalPhoto photo) {
        photoIds.add(photo.getId());
        photos.add(photo);
        if (photo.getPhotoLink() == null) return;
        // Loads the get300 link as a bitmap tied to this fragment's lifecycle; when it is ready it
        // is stored by id and the strip is redrawn, and when Glide clears the target the entry is
        // dropped so the map holds no released bitmap.
        Glide.with(this).asBitmap().load(photo.getPhotoLink().get300()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bitmaps.put(photo.getId(), resource);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                bitmaps.remove(photo.getId());
            }
        });
    }

    /**
     * Saves both notes and the current photo list; the server keeps one journal per donation.
     */
    private void saveJournal(final String newUserNote, final String newStationNote) {
        // Both notes go in every request, so editing one resends the other unchanged; photos are
        // sent as a copy of the current ids, so a photo already deleted here is left out of the
        // journal on the next save.
        DonationJournalAdd state = new DonationJournalAdd();
        state.setStateDescription(newUserNote);
        state.setAboutStuff(newStationNote);
        state.setDonation(donorEvent.getId());
        state.setPhotos(new ArrayList<>(photoIds));
        DonationJournalAddRequest request = new DonationJournalAddRequest();
        request.setState(state);

        // The dialog is hidden first in onResponse, before the view check, so it does not stay up
        // when the view is gone.
        showProgressDialog("Сохранение...", false);
        Call<DonationJournal> call = ServiceGenerator2.createService(DonorAPI2.class)
                .addDonationJournal(request, Utils.getToken(getContext()));
        DonorCallback<DonationJournal> callback = new DonorCallback<DonationJournal>() {
            @Override
            public void onResponse(Call<DonationJournal> call, Response<DonationJournal> response) {
                hideProgressDialog();
                if (getView() == null) return;
                // Local notes change only after the server accepts the save; on failure the
                // previous text stays both on screen and in the fields that editNote reads.
                if (response.code() == 200) {
                    userNote = newUserNote;
                    stationNote = newStationNote;
                    tv_userNote.setText(userNote);
                    tv_stationNote.setText(stationNote);
                } else {
                    processErrorData2(response.errorBody(), "journal/add.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось сохранить заметку");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * On save, the edited note gets the trimmed input and the other note keeps its stored text, so
     * saveJournal always receives both. For example, typing " A " into the station note with user
     * note "B" calls saveJournal("B", "A"); blank input saves an empty note.
     */
    private void editNote(final boolean isUserNote) {
        final EditText input = new EditText(getContext());
        input.setText(isUserNote ? userNote : stationNote);
        new AlertDialog.Builder(requireContext())
                .setTitle(isUserNote ? R.string.featB_donation_user_note : R.string.featB_donation_station_note)
                .setView(input)
                .setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        saveJournal(isUserNote ? text : userNote, isUserNote ? stationNote : text);
                    }
                })
                .setNegativeButton("Отмена", null)
                .show();
    }

    /**
     * Posts the JPEG bytes as an image/jpeg body; the server answers with the created photo, whose
     * id is added here before the journal is saved.
     */
    private void uploadPhoto(byte[] jpeg) {
        showProgressDialog("Загрузка фотографии...", false);
        Call<DonationJournalPhoto> call = ServiceGenerator2.createService(DonorAPI2.class)
                .uploadNotePhoto(Utils.getToken(getContext()), RequestBody.create(MediaType.parse("image/jpeg"), jpeg));
        DonorCallback<DonationJournalPhoto> callback = new DonorCallback<DonationJournalPhoto>() {
            @Override
            public void onResponse(Call<DonationJournalPhoto> call, Response<DonationJournalPhoto> response) {
                hideProgressDialog();
                if (getView() == null) return;
                if (response.code() == 200 && response.body() != null) {
                    addPhoto(response.body());
                    // addPhoto does not notify the adapter, so the new id is shown here, before
                    // its thumbnail has loaded.
                    photoAdapter.notifyDataSetChanged();
                    // The uploaded photo belongs to the donation only once the journal lists it.
                    saveJournal(userNote, stationNote);
                } else {
                    processErrorData2(response.errorBody(), "journal/uploadPhoto.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось загрузить фотографию");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * The local lists change only after the server deletes the photo; the journal is not saved
     * again here.
     */
    private void deletePhoto(final Integer photoId) {
        showProgressDialog("Удаление фотографии...", false);
        Call<Void> call = ServiceGenerator2.createService(DonorAPI2.class)
                .deleteNotePhoto(photoId, Utils.getToken(getContext()));
        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                if (getView() == null) return;
                if (response.code() == 200) {
                    // index is an int, so remove takes a position, not the Integer value, and both
                    // aligned lists lose the same position; an id already absent is skipped, but
                    // its bitmap is still removed.
                    int index = photoIds.indexOf(photoId);
                    if (index >= 0) {
                        photoIds.remove(index);
                        photos.remove(index);
                    }
                    bitmaps.remove(photoId);
                    photoAdapter.notifyDataSetChanged();
                } else {
                    processErrorData2(response.errorBody(), "journal/deletePhoto/{photoId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось удалить фотографию");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a successful gallery pick with a data URI goes to the superclass
        // unchanged.
        if (requestCode != PICK_PHOTO_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Decodes the whole picked image and re-encodes it as JPEG at quality 80 before upload;
        // try-with-resources closes the stream, and any exception, such as a null decode result
        // reaching compress, ends in one alert.
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            uploadPhoto(out.toByteArray());
        } catch (Exception e) {
            AlertDialogUtils.showAlertDialog(getContext(), "Не удалось прочитать фотографию");
        }
    }

    /**
     * Deleting the whole record asks for confirmation; only "Да" runs deleteDonationEvent.
     */
    @OnClick(R.id.donationInfo_delete)
    void deleteButtonClicked() {
        AlertDialogUtils.showAlertDialogWithCancel(getContext(), "Вы уверены, что хотите удалить Запись?", "Да",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDonationEvent();
                    }
                }, null);
    }

    private void deleteDonationEvent() {
        showProgressDialog("Удаление записи...", false);
        Call<Void> call = ServiceGenerator2.createService(DonorAPI2.class)
                .deleteDonation(donorEvent.getId(), Utils.getToken(getContext()));
        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                // This checks isResumed, not getView, because it shows alerts and navigates back;
                // a response that arrives while the fragment is paused only hides the progress
                // dialog.
                if (!isResumed()) return;
                if (response.code() == 200) {
                    AlertDialogUtils.showAlertDialog(getContext(), "Запись удалена!");
                    // On success it broadcasts the refresh action and leaves this screen, whose
                    // record no longer exists on the server.
                    sendRefreshBroadcast();
                    getActivity().onBackPressed();
                } else {
                    processErrorData2(response.errorBody(), "sapiens/deleteDonation/{donationId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Ошибка удаления донации");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    @OnClick(R.id.donationInfo_edit)
    void editButtonClicked() {
        // Passes the record as a Serializable argument under EDIT_DONATION_EVENT and opens the
        // scheduling screen with slide-up and slide-down animations.
        ScheduleDonationFragment fragment = new ScheduleDonationFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ScheduleDonationFragment.EDIT_DONATION_EVENT, donorEvent);
        fragment.setArguments(arguments);
        ((MainActivity2) getActivity()).setFragmentChildWithAnimation(fragment, R.anim.slide_up, R.anim.slide_down);
    }

    @OnClick(R.id.donationInfo_share)
    void shareButtonClicked() {
        // Shares what is on screen, not the raw record: each non-empty field in this order on its
        // own line, with the last newline trimmed, so a record without a date shares "Не указано"
        // on two lines.
        StringBuilder text = new StringBuilder();
        for (TextView view : new TextView[]{tv_donationType, tv_donationDate, tv_donationTime, tv_stationName, tv_stationAdress}) {
            if (!TextUtils.isEmpty(view.getText())) {
                text.append(view.getText()).append('\n');
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        openIntent(Intent.createChooser(intent, "Поделиться"));
    }

    @OnClick(R.id.donationInfo_confirm)
    void confirmButtonClicked() {
        // The local record is marked confirmed only after a 200 response, and updateUIDonorEvent
        // then disables and greys the button.
        showProgressDialog("Подтверждение донации...", false);
        Call<Void> call = ServiceGenerator2.createService(DonorAPI2.class)
                .confirmDonation(donorEvent.getId(), Utils.getToken(getContext()));
        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                if (!isResumed()) return;
                if (response.code() == 200) {
                    AlertDialogUtils.showAlertDialog(getContext(), "Ваша донация подтверждена");
                    donorEvent.setConfirmed(true);
                    updateUIDonorEvent();
                    sendRefreshBroadcast();
                } else {
                    processErrorData2(response.errorBody(), "sapiens/confirmDonation/{donationId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Ошибка подтверждения донации");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * Both note buttons share editNote; the flag picks which note the dialog edits and which one
     * saveJournal keeps.
     */
    @OnClick(R.id.donationInfo_edit_comment)
    void editUserNoteButtonClicked() {
        editNote(true);
    }

    @OnClick(R.id.donationInfo_edit_station)
    void editStationNoteButtonClicked() {
        editNote(false);
    }

    /**
     * Opens the gallery picker; the chosen image comes back in onActivityResult under
     * PICK_PHOTO_REQUEST.
     */
    @OnClick(R.id.donationInfo_add_photo)
    void addPhotoButtonClicker() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO_REQUEST);
        } catch (ActivityNotFoundException e) {
            AlertDialogUtils.showAlertDialog(getContext(), "Нет подходящего приложения");
        }
    }
}
