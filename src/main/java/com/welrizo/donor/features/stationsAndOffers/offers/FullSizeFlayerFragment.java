/*
 * Displays a flyer image in a full-screen dialog fragment. The caller passes a relative image path
 * under IMAGE_URL, and onCreate reads it. onViewCreated hides the host activity's menu and has
 * Glide load the path appended to a fixed service base URL; the listener then swaps the progress
 * bar for either the image or an error message. onStart stretches the dialog window over the
 * screen with a transparent background. The close button dismisses the dialog, and onDestroy shows
 * the menu again, so the hide and show calls pair up over the fragment's life.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.info.BaseDialogFragment;

public class FullSizeFlayerFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, as
        // OfferDetailFragment.flayerCliked does. A missing key gives a null path, which string
        // concatenation turns into the text "null" at the end of the request URL.
        imageUrl = getArguments().getString(IMAGE_URL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_size_flayer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2)getActivity()).hideMenu();
        Glide.with(this)
                .load("http://service.example/" + imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Не удалось загрузить фотографию");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is added as a plain embedded fragment rather
        // than shown as a dialog, and the window sizing is then skipped.
        if (dialog != null) {
            // By onStart the dialog has been created, so its window can be resized here.
            // MATCH_PARENT in both directions plus a transparent background lets the layout cover
            // the whole screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity2)getActivity()).showMenu();
    }

    /**
     * These fields and the close click handler are filled by FullSizeFlayerFragment_ViewBinding.
     * They stay null until the binding runs and are set back to null by its unbind.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.errorMessage)
    TextView errorText;
    private String imageUrl;

    /**
     * Argument key read in onCreate. Its value is a path relative to the service base URL, not a
     * full URL.
     */
    public static final String IMAGE_URL = "imageUrl";

    @OnClick(R.id.close)
    protected void closeClicked() {
        dismiss();
    }
}
