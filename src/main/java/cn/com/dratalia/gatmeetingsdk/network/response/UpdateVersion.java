/*
 * Response model for a version query: data holds the version number, explanation, update text and
 * two int statuses. Data.isForceUpdate is the one method with logic, and it reads update_status.
 */
package cn.com.dratalia.gatmeetingsdk.network.response;

public class UpdateVersion extends BaseResponse {

    /**
     * Null when the reply has no data object, in which case toString prints data=null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("UpdateVersion{");
        sb.append("data=").append(data);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Non-static inner class, like the other response models here, so new instances need an
     * enclosing UpdateVersion.
     */
    public class Data {
        private String version_num;
        private String version_explain;
        private String version_update;
        /**
         * A missing key leaves either int status at 0.
         */
        private int update_status;
        private int if_review_time;

        public String getVersion_num() {
            return version_num;
        }

        public void setVersion_num(String version_num) {
            this.version_num = version_num;
        }

        public String getVersion_explain() {
            return version_explain;
        }

        public void setVersion_explain(String version_explain) {
            this.version_explain = version_explain;
        }

        public String getVersion_update() {
            return version_update;
        }

        public void setVersion_update(String version_update) {
            this.version_update = version_update;
        }

        public int getUpdate_status() {
            return update_status;
        }

        public void setUpdate_status(int update_status) {
            this.update_status = update_status;
        }

        public int getIf_review_time() {
            return if_review_time;
        }

        public void setIf_review_time(int if_review_time) {
            this.if_review_time = if_review_time;
        }

        /**
         * True only for update_status exactly 1. A reply with 1 gives true, while 0, 2 or a
         * missing key (read as 0) give false.
         */
        public boolean isForceUpdate() {
            return update_status == 1;
        }

        /**
         * The outer toString calls this, so logging an UpdateVersion prints the nested Data{...}
         * text.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Data{");
            sb.append("version_num='").append(version_num).append('\'');
            sb.append(", version_explain='").append(version_explain).append('\'');
            sb.append(", version_update='").append(version_update).append('\'');
            sb.append(", update_status=").append(update_status);
            sb.append(", if_review_time=").append(if_review_time);
            sb.append('}');
            return sb.toString();
        }
    }
}
