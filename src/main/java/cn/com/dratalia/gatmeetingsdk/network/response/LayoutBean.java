package cn.com.dratalia.gatmeetingsdk.network.response;

public class LayoutBean {

    public class Layout {

        private String layout1;
        private String layout2;

        public String getLayout1() {
            return layout1;
        }

        public String getLayout2() {
            return layout2;
        }

        @Override
        public String toString() {
            return "Layout{layout1='" + layout1 + "', layout2='" + layout2 + "'}";
        }
    }
}
