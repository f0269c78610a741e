/*
 * Response model whose data object carries one string, share_focus; both stay null when their keys
 * are absent.
 */
package cn.com.dratalia.gatmeetingsdk.network.response;

public class ShareFocus extends BaseResponse {

    private DataEntry data;

    public DataEntry getData() {
        return data;
    }

    public void setData(DataEntry data) {
        this.data = data;
    }

    public class DataEntry {

        private String share_focus;

        public String getShare_focus() {
            return share_focus;
        }

        public void setShare_focus(String share_focus) {
            this.share_focus = share_focus;
        }
    }
}
