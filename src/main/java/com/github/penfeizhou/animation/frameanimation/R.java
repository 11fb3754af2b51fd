package com.github.penfeizhou.animation.frameanimation;

public final class R {
    private R() {
    }

    public final static class string {
        private string() {
        }

        public static int app_name;

        static {
            app_name = 2131820589;
        }
    }
}
