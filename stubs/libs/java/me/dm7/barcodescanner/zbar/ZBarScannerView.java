// Stand-in for barcodescanner ZBar (me.dm7.barcodescanner:zbar), whose decoder is native code. There is no camera:
// a scan is handed in through deliverResult. As in the library, a result goes to the handler only while the camera
// runs, and the preview then stops until resumeCameraPreview.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraRunning;
    private boolean previewing;

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraRunning = true;
        previewing = true;
    }

    public void stopCamera() {
        cameraRunning = false;
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        previewing = cameraRunning;
    }

    /** Hands a scanned code to the handler; returns false when the preview is not running or no handler is set. */
    public boolean deliverResult(Result result) {
        ResultHandler handler = resultHandler;
        if (!previewing || handler == null) {
            return false;
        }
        resultHandler = null;
        previewing = false;
        handler.handleResult(result);
        return true;
    }
}
