/*
 * Full-screen dialog that reads a barcode with the camera and passes a donor code to an
 * AddDonorCodeDialogFragment set as its target. The camera runs only between onResume and onPause,
 * and this fragment receives each result in handleResult. A result is accepted when it is 16 or 20
 * digits, or a URL carrying a donorCode query parameter. Other contents keep the scanner running,
 * and a missing or different target closes the dialog.
 */
package com.welrizo.donor.features.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.info.BaseDialogFragment;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanCodeDialogFragment extends BaseDialogFragment implements ZBarScannerView.ResultHandler{

    @BindView(R.id.scanner)
    ZBarScannerView mScannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not applied;
        // the window is sized to fill the screen in onStart instead.
        View rootView = inflater.inflate(R.layout.dialog_fragment_scanner, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.close)
    protected void closeClicked() {
        dismiss();
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded result already reaches
        // handleResult. onPause stops the camera whenever the dialog leaves the foreground.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {

        // Contents shorter than 16 characters are ignored, and resumeCameraPreview hands the
        // scanner this handler again so scanning goes on. The dialog closes here only when the
        // scanner view is gone.
        if (TextUtils.isEmpty(result.getContents()) || result.getContents().length() < 16){
            if (mScannerView != null) {
                mScannerView.resumeCameraPreview(this);
            } else {
                dismiss();
            }
        } else {
            String code = null;

            if (getTargetFragment() != null) {
                if (getTargetFragment() instanceof AddDonorCodeDialogFragment) {
                    // For example, "1234567890123456" (16 digits) is passed on as it is. An
                    // 18-digit string fails this test and is not a URL, so scanning resumes.
                    String content = result.getContents();
                    // check digits in code
                    if (TextUtils.isDigitsOnly(content) && (content.length() == 16 || content.length() == 20)) {
                        ((AddDonorCodeDialogFragment)getTargetFragment()).scannedCode(content);
                        dismiss();
                    // scanned url code
                    } else if (URLUtil.isValidUrl(content)) {
                        Uri uri = Uri.parse(result.getContents());
                        // The code is the value of donorCode in a hierarchical URI's query. An
                        // opaque URI or a missing parameter gives null, which resumes scanning.
                        // The 16-character minimum was checked against the whole URL, not against
                        // this value.
                        code = uri.isHierarchical() ? uri.getQueryParameter("donorCode") : null;

                        if (!TextUtils.isEmpty(code)) {
                            ((AddDonorCodeDialogFragment)getTargetFragment()).scannedCode(code);
                            dismiss();
                        } else {
                            if (mScannerView != null) {
                                mScannerView.resumeCameraPreview(this);
                            } else {
                                dismiss();
                            }
                        }
                      // unrecognized code, keep scanning
                    } else {
                        if (mScannerView != null) {
                            mScannerView.resumeCameraPreview(this);
                        } else {
                            dismiss();
                        }
                    }
                    // unexpected target fragment
                } else {
                    // Only AddDonorCodeDialogFragment can receive a code, so any other target, or
                    // no target at all, closes the dialog without using the result.
                    dismiss();
                }
            } else {
                dismiss();
            }

        }



    }

}
