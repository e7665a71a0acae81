/*
 * Shows the FAQ screen. After the view is created, it styles the toolbar, fetches the group list
 * through Retrofit and builds a FAQAdapter from it, passing itself as the adapter's data listener.
 * When the user expands a group with no items, the adapter calls requestFAQItems. That method
 * fetches the group's items, stores them in the adapter under the group id and refreshes the list.
 * Both requests show a progress dialog and drop the result if the fragment is no longer resumed.
 * On an error response, each shows the server's first error message or a fixed fallback text.
 */
package com.welrizo.donor.features.FAQ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.FAQGroupListItem;
import com.welrizo.donor.data2.FAQItem;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class FAQFragment extends BaseFragment implements FAQAdapter.FAQAdapterDataListener {


    /**
     * Created only once the group list arrives. requestFAQItems depends on it, which holds because
     * its calls come from this adapter's expand events.
     */
    private FAQAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.elvMain)
    ExpandableListView elvMain;


    /**
     * Looks up the title through getView(), so it must run after the view exists; onViewCreated is
     * the point where that holds.
     */
    private void initToolbar()
    {
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.calendarFragmentBG));
        TextView title = getView().findViewById(R.id.toolbar_title);
        title.setTextColor(ContextCompat.getColor(getContext(),R.color.lochmara));
        title.setText("FAQ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        showProgressDialog("Группы FAQ ...", false);
        ServiceGenerator2.createService(DonorAPI2.class).getFAQGroupsList().enqueue(new Callback<List<FAQGroupListItem>>() {
            @Override
            public void onResponse(Call<List<FAQGroupListItem>> call, Response<List<FAQGroupListItem>> response) {
                hideProgressDialog();
                // The dialog is hidden before anything else. The result is then dropped if the
                // fragment is no longer resumed, so the code does not touch views after the user
                // has left the screen.
                if (!isResumed()) {
                    return;
                }
                // Only a 200 with a body counts as success. Any other status, including other 2xx
                // codes, goes to the error branch.
                if (response.body() != null && response.code() == 200) {
                    adapter = new FAQAdapter(getContext(), response.body(), FAQFragment.this);
                    elvMain.setAdapter(adapter);
                } else {
                    // Converts the error body with a Retrofit built from
                    // ServiceGenerator2.builder2, then takes the first message from the nested
                    // errors list. Any failure in that chain, such as a missing body, unparsable
                    // JSON or an empty list, falls back to the fixed text.
                    Converter<ResponseBody, DonorErrorData> errorConverter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errMsg;
                    try {
                        DonorErrorData errorData = errorConverter.convert(response.errorBody());
                        errMsg = errorData.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        errMsg = "Не удалось загрузить список групп FAQ";
                    }

                    AlertDialogUtils.showAlertDialog(getContext(), errMsg);
                }
            }

            @Override
            public void onFailure(Call<List<FAQGroupListItem>> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить список групп FAQ");
                t.printStackTrace();
            }
        });
    }

    @Override
    public void requestFAQItems(final Integer groupId) {
        showProgressDialog("Элементы группы FAQ ...", false);
        ServiceGenerator2.createService(DonorAPI2.class).getFAQItems(groupId).enqueue(new Callback<List<FAQItem>>() {
            @Override
            public void onResponse(Call<List<FAQItem>> call, Response<List<FAQItem>> response) {
                hideProgressDialog();
                if (!isResumed()) {
                    return;
                }
                if (response.body() != null && response.code() == 200) {
                    List<FAQItem> items = response.body();
                    // The items must be stored before notifyDataSetChanged, because the refresh
                    // makes the list call getChildrenCount again, and that call now finds them
                    // under this group id.
                    adapter.setItems(groupId, items);
                    adapter.notifyDataSetChanged();
                } else {
                    // Same error handling as for the group list, with its own fallback text for
                    // items.
                    Converter<ResponseBody, DonorErrorData> errorConverter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errMsg;
                    try {
                        DonorErrorData errorData = errorConverter.convert(response.errorBody());
                        errMsg = errorData.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        errMsg = "Не удалось загрузить список элементов группы FAQ";
                    }

                    AlertDialogUtils.showAlertDialog(getContext(), errMsg);
                }
            }

            @Override
            public void onFailure(Call<List<FAQItem>> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить список элементов группы FAQ");
                t.printStackTrace();
            }
        });
    }

}
