package im.dacer.androidcharts;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int popup_blue = 2131232010;
        public static final int popup_green = 2131232011;
        public static final int popup_red = 2131232012;
        public static final int popup_white = 2131232013;

        private drawable() {
        }
    }
}
