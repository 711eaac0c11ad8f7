package com.tencent.tendinsv;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }
        public static final int captcha_web = 0x7f08008b;
    }
    public static final class drawable {
        private drawable() {
        }
        public static final int umcsdk_login_btn_bg = 0x7f0701ce;
        public static final int umcsdk_return_bg = 0x7f0701cf;
        public static final int umcsdk_uncheck_image = 0x7f0701d0;
    }
    public static final class layout {
        private layout() {
        }
        public static final int layout_tendinsv_captcha = 0x7f0b0088;
    }
}
