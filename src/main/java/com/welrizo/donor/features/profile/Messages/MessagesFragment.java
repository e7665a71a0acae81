/*
 * Shows the user's push messages as a scrolling list, fetched a page at a time from the donor API,
 * with a total counter, a delete-all link and per-row delete. onViewCreated sets up the toolbar,
 * header image and RecyclerView, and attaches a MessagesPaginationListener whose callbacks read
 * the isLoading and isLastPage fields. It then requests the first page. loadMessages, both delete
 * methods and the row click each enqueue a Retrofit call wrapped in a DonorCallback, and their
 * answers are applied only while the fragment is resumed and past the auth check. The adapter is
 * built from the first successful page and reused afterwards, so the delete and click paths rely
 * on a page having arrived.
 */
package com.welrizo.donor.features.profile.Messages;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cesards.cropimageview.CropImageView;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.PushMessageModel;
import com.welrizo.donor.data2.PushMessageModelData;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnDeleteClickListener;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;
import com.welrizo.donor.features.profile.DonationHistory2.custom.SpaceItemDecoration;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Row taps reach onClick because this fragment is passed to MessagesAdapter as its
 * OnItemClickListener.
 */
public class MessagesFragment extends BaseFragment implements OnItemClickListener {

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.image_view_header_bg)
    CropImageView headerBgImageView;

    @BindView(R.id.text_view_total_messages)
    TextView totalMessagesTextView;

    @BindView(R.id.text_view_total_messages_title)
    TextView totalMessagesTitleTextView;

    @BindView(R.id.tv_delete_all)
    TextView deleteAll;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Incremented on each scroll-triggered load and again on each successful page, but the page
     * actually requested is computed from the adapter's row count, not from this field.
     */
    private int currentPage = 0;
    /**
     * Recomputed after each successful page as whether the adapter holds at least the server's
     * total; while true, the scroll listener asks for nothing more.
     */
    private boolean isLastPage = false;
    /**
     * True from the start of any list or delete request until its answer or failure, so the scroll
     * listener does not start an overlapping page load; the row-click request in onClick leaves it
     * untouched.
     */
    private boolean isLoading = false;

    /**
     * Null until the first page arrives, then created once in the loadMessages response handler
     * and reused.
     */
    private MessagesAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        // The image goes through a SimpleTarget so the crop type can be set together with the
        // drawable, anchoring the header image at its bottom centre.
        Glide
                .with(getContext())
                .load(R.drawable.background_2)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headerBgImageView.setImageDrawable(resource);
                        headerBgImageView.setCropType(CropImageView.CropType.CENTER_BOTTOM);
                    }
                });

        // The counter reads 0 until the first page's total arrives.
        totalMessagesTextView.setText("0");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // getDimension returns pixels as a float and the cast truncates it, e.g. 12.75 becomes 12.
        int space = (int) getResources().getDimension(R.dimen.main_recycler_space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, true));
        // Ties pagination to this fragment's fields: the listener reads isLoading and isLastPage,
        // and on reaching the list end bumps currentPage and fetches the next page.
        recyclerView.addOnScrollListener(new MessagesPaginationListener(layoutManager) {

            @Override
            protected void loadMoreItems() {
                currentPage++;
                loadMessages();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // First request; the adapter is still null here, so page 1 is asked for.
        loadMessages();

        setOnClick();

    }

    /**
     * Deleting everything needs confirmation: only the positive button runs
     * deleteAllMessagesEvent, and the negative one does nothing.
     */
    private void setOnClick() {
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogUtils.showAlertDialogWithCancel(getActivity(), "Внимание! Удалить все сообщения?", "Да", "Нет", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllMessagesEvent();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Runs after super.onViewCreated, so getView() already returns the inflated layout; back
     * navigation is handed to the host activity.
     */
    private void initToolbar() {
        TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Сообщения");
        toolbarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable backArrow = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_white);
        toolbar.setNavigationIcon(backArrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Requests the next page of messages and appends it to the adapter.
     */
    private void loadMessages() {
        // Keeps the scroll listener from starting a second request. It is cleared when the answer
        // or a failure arrives.
        isLoading = true;

        showProgressDialog("Информация о сообщениях...", false);

        DonorAPI2 apiInterface = ServiceGenerator2.createService(DonorAPI2.class);
        String token = Utils.getToken(getContext());
        int pageSize = MessagesPaginationListener.PAGE_SIZE;
        // The page number comes from how many rows are loaded: with PAGE_SIZE 10 and 20 rows, 1 +
        // 20 / 10 gives page 3; with no adapter or an emptied one it is page 1.
        int pageNumber = 1 + (adapter != null ? adapter.getData().size() / MessagesPaginationListener.PAGE_SIZE : 0);
        Call<PushMessageModelData> call = apiInterface.getUserPushedMessages(token,pageSize, pageNumber);
        DonorCallback<PushMessageModelData> callback = new DonorCallback<PushMessageModelData>() {
            @Override
            public void onResponse(Call<PushMessageModelData> call, Response<PushMessageModelData> response) {
                hideProgressDialog();
                // The flag is cleared before the resumed check, so even an answer that is dropped
                // unblocks the scroll listener.
                isLoading = false;

                // Answers that arrive while the fragment is not resumed are dropped without
                // touching any views.
                if (!isResumed()) {
                    return;
                }

                // A true result from the base fragment's auth check ends handling here.
                if (checkAuthErrorCode(response)) {
                    return;
                }

                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    // Only the first successful page creates the adapter. Its delete listener asks
                    // for confirmation before calling deleteMessageEvent, and the cancel button
                    // just dismisses the dialog.
                    if (adapter == null) {
                        adapter = new MessagesAdapter(MessagesFragment.this, getContext(), new OnDeleteClickListener() {
                            @Override
                            public void onDelete(int messageId, int messagePosition) {
                                AlertDialogUtils.showAlertDialogWithCancel(getContext(), "Вы уверены, что хотите удалить Запись?", "Да", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteMessageEvent(messageId, messagePosition);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }

                    // The server's total drives both the counter text and the isLastPage test
                    // below.
                    Integer allEntitiesCount = response.body().getAllCount();

                    totalMessagesTextView.setText(String.valueOf(allEntitiesCount));
                    totalMessagesTitleTextView.setText(response.body().pushMessagesNumEnding());

                    currentPage++;
                    // The delete-all link's visibility is decided from the page just received, not
                    // from the whole list.
                    setDeleteAllMessagesVisibility(response.body().getData());

                    adapter.addData(response.body().getData());

                    // Example: with a total of 23, after the third page the adapter holds 23 rows,
                    // 23 >= 23 holds, and no further page is requested.
                    isLastPage = adapter.getData().size() >= allEntitiesCount;
                } else {
                    // A non-200 status or an empty body is passed to processErrorData together
                    // with the endpoint path and status code.
                    processErrorData(response.errorBody(), "push/userPushedMessages", response.code());
                }
            }

            @Override
            public void onFailure(Call<PushMessageModelData> call, Throwable t) {
                // The flag is cleared before the base failure handling, so a later scroll can
                // request the page again.
                isLoading = false;
                super.onFailure(call, t);
            }
        };
        // Binds the callback to this fragment and sets the message used when the request fails.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации об уведомлениях");

        call.enqueue(callback);
    }

    private void setDeleteAllMessagesVisibility(List<PushMessageModel> data) {
        if (data.isEmpty()) {
            deleteAll.setVisibility(View.GONE);
            return;
        }
        deleteAll.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes one message on the server and, on success, reloads the list from page 1; isLoading
     * keeps the scroll listener idle in the meantime.
     */
    private void deleteMessageEvent(int messageId, int messagePosition) {
        isLoading = true;

        showProgressDialog("Удаление сообщения...", false);

        DonorAPI2 apiInterface = ServiceGenerator2.createService(DonorAPI2.class);
        Call<Void> call = apiInterface.deleteMessage(messageId, Utils.getToken(getContext()));

        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                isLoading = false;

                if (!isResumed()) {
                    return;
                }

                if (checkAuthErrorCode(response)) {
                    return;
                }

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Removing the row first keeps the expanded row on its message. Emptying the
                    // adapter makes loadMessages ask for page 1 again and refresh the total.
                    adapter.deleteItem(messagePosition);
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    // The reload sets isLoading again and recomputes the total and isLastPage from
                    // the fresh first page.
                    loadMessages();
                } else {
                    processErrorData(response.errorBody(), "push/deleteMessage/{messageId}.json", response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                isLoading = false;
                super.onFailure(call, t);
            }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка удаления сообщения");

        call.enqueue(callback);
    }

    /**
     * Deletes every message on the server, then on success empties the adapter and resets both
     * counter texts locally, without asking for the list again.
     */
    private void deleteAllMessagesEvent() {
        isLoading = true;

        showProgressDialog("Удаление сообщений...", false);

        DonorAPI2 apiInterface = ServiceGenerator2.createService(DonorAPI2.class);
        Call<Void> call = apiInterface.deleteAllMessages(Utils.getToken(getContext()));

        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                isLoading = false;

                if (!isResumed()) {
                    return;
                }

                if (checkAuthErrorCode(response)) {
                    return;
                }

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    totalMessagesTextView.setText("0");
                    // A fixed title text is shown next to the reset 0 count.
                    totalMessagesTitleTextView.setText("Уведомлений");
                } else {
                    processErrorData(response.errorBody(), "push/deleteAllMessages.json", response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                isLoading = false;
                super.onFailure(call, t);
            }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка удаления сообщений");

        call.enqueue(callback);
    }

    /**
     * Row tap: fetches the full message by its id and puts it at the same position, so the row
     * shows what the server returns; the position is the one captured at tap time.
     */
    @Override
    public void onClick(final int position) {

        showProgressDialog("Информация о сообщении...", false);

        // The adapter is non-null here because a row can only be tapped once a page has filled it.
        PushMessageModel pushMessageModel = adapter.getData().get(position);

        DonorAPI2 apiInterface = ServiceGenerator2.createService(DonorAPI2.class);
        Call<PushMessageModel> call = apiInterface.getMessage(pushMessageModel.getId(),
                Utils.getToken(getContext()));

        // Only onResponse is overridden, so a failure is left wholly to DonorCallback's own
        // handling.
        DonorCallback<PushMessageModel> callback = new DonorCallback<PushMessageModel>() {
            @Override
            public void onResponse(Call<PushMessageModel> call, Response<PushMessageModel> response) {
                hideProgressDialog();

                if (!isResumed()) {
                    return;
                }

                if (checkAuthErrorCode(response)) {
                    return;
                }

                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    adapter.replaceDataItem(response.body(), position);
                } else {
                    processErrorData(response.errorBody(), "push/getMessage/{messageId}.json", response.code());
                }
            }
        };
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации об сообщения");

        call.enqueue(callback);
    }
}
