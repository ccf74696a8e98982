package io.dcloud.feature.payment.stripe;

public final class R {
    private R() {
    }

    public static final class style {
        public static int TranslucentTheme = 0x7f11025f;

        private style() {
        }
    }

    public static final class string {
        public static int dcloud_feature_stripe_plugin_name = 0x7f100124;

        private string() {
        }
    }
}
