/*
 * Response model for a room configuration reply: BaseResponse is extended with a data object whose
 * nested DataEntity carries the meeting's title, description, times, counts, layout and focus
 * identifiers and several int switches. Every field has a plain getter and setter with no logic,
 * so values are exactly what the parser or caller stored. toString dumps them all on one line for
 * logging.
 */
package cn.com.dratalia.gatmeetingsdk.network.response;

public class GetRoomConfig extends BaseResponse {

    /**
     * Null until setData is called or a parser fills it, so a chained getData().getX() call needs
     * the data key present in the reply.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * A non-static inner class, so code creating one with new needs an enclosing instance, as in
     * config.new DataEntity(). The instance then keeps a reference to that GetRoomConfig.
     */
    public class DataEntity {

        /**
         * When parsed through NetWork.doPost, Gson matches these snake_case names to JSON keys
         * exactly, so renaming a field silently leaves it at its default.
         */
        private String meeting_describe;
        /**
         * The int fields stay 0 when their key is absent, so a reported 0 cannot be told apart
         * from a missing value.
         */
        private int meeting_status;
        private int liveusersum;
        private int is_open_mic;
        private int meeting_peak_number;
        private int participant_is_video;//非讲师用户会议中使用此字段值，1=可以打开视频，0-则不能打开视频
        private int participant_is_mute;
        private int is_tip;
        /**
         * Start and end times stay raw strings; nothing here parses or checks their format.
         */
        private String meeting_end_time;
        /**
         * ShareLayout, HostId, Layout, ShareFocusId and FocusId begin with a capital letter, so
         * their JSON keys are expected in that same casing.
         */
        private String ShareLayout;
        private String HostId;
        private String meeting_title;
        /**
         * Layout and ShareLayout are held as strings, unlike the int switches, so any numeric
         * meaning is left to the caller.
         */
        private String Layout;
        private int is_open_video;
        private String ShareFocusId;
        private int is_open_host_video;
        private String FocusId;
        private String meeting_start_time;

        /**
         * Setters store values unchanged, with no range checks on the int switches, so any int the
         * caller passes is kept.
         */
        public void setMeeting_describe(String meeting_describe) {
            this.meeting_describe = meeting_describe;
        }

        public void setMeeting_status(int meeting_status) {
            this.meeting_status = meeting_status;
        }

        public void setLiveusersum(int liveusersum) {
            this.liveusersum = liveusersum;
        }

        public void setIs_open_mic(int is_open_mic) {
            this.is_open_mic = is_open_mic;
        }

        public void setMeeting_peak_number(int meeting_peak_number) {
            this.meeting_peak_number = meeting_peak_number;
        }

        public void setParticipant_is_video(int participant_is_video) {
            this.participant_is_video = participant_is_video;
        }

        public void setParticipant_is_mute(int participant_is_mute) {
            this.participant_is_mute = participant_is_mute;
        }

        public void setIs_tip(int is_tip) {
            this.is_tip = is_tip;
        }

        public void setMeeting_end_time(String meeting_end_time) {
            this.meeting_end_time = meeting_end_time;
        }

        public void setShareLayout(String ShareLayout) {
            this.ShareLayout = ShareLayout;
        }

        public void setHostId(String HostId) {
            this.HostId = HostId;
        }

        public void setMeeting_title(String meeting_title) {
            this.meeting_title = meeting_title;
        }

        public void setLayout(String Layout) {
            this.Layout = Layout;
        }

        public void setIs_open_video(int is_open_video) {
            this.is_open_video = is_open_video;
        }

        public void setShareFocusId(String ShareFocusId) {
            this.ShareFocusId = ShareFocusId;
        }

        public void setIs_open_host_video(int is_open_host_video) {
            this.is_open_host_video = is_open_host_video;
        }

        public void setFocusId(String FocusId) {
            this.FocusId = FocusId;
        }

        public void setMeeting_start_time(String meeting_start_time) {
            this.meeting_start_time = meeting_start_time;
        }

        /**
         * Getters return null for any string field never set and 0 for any int field never set.
         */
        public String getMeeting_describe() {
            return meeting_describe;
        }

        public int getMeeting_status() {
            return meeting_status;
        }

        public int getLiveusersum() {
            return liveusersum;
        }

        public int getIs_open_mic() {
            return is_open_mic;
        }

        public int getMeeting_peak_number() {
            return meeting_peak_number;
        }

        public int getParticipant_is_video() {
            return participant_is_video;
        }

        public int getParticipant_is_mute() {
            return participant_is_mute;
        }

        public int getIs_tip() {
            return is_tip;
        }

        public String getMeeting_end_time() {
            return meeting_end_time;
        }

        public String getShareLayout() {
            return ShareLayout;
        }

        public String getHostId() {
            return HostId;
        }

        public String getMeeting_title() {
            return meeting_title;
        }

        public String getLayout() {
            return Layout;
        }

        public int getIs_open_video() {
            return is_open_video;
        }

        public String getShareFocusId() {
            return ShareFocusId;
        }

        public int getIs_open_host_video() {
            return is_open_host_video;
        }

        public String getFocusId() {
            return FocusId;
        }

        public String getMeeting_start_time() {
            return meeting_start_time;
        }

        /**
         * Strings are wrapped in single quotes and ints printed bare; a null string prints inside
         * the quotes, as in meeting_title='null'.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("DataEntity{");
            sb.append("meeting_describe='").append(meeting_describe).append('\'');
            sb.append(", meeting_status=").append(meeting_status);
            sb.append(", liveusersum=").append(liveusersum);
            sb.append(", is_open_mic=").append(is_open_mic);
            sb.append(", meeting_peak_number=").append(meeting_peak_number);
            sb.append(", participant_is_video=").append(participant_is_video);
            sb.append(", participant_is_mute=").append(participant_is_mute);
            sb.append(", is_tip=").append(is_tip);
            sb.append(", meeting_end_time='").append(meeting_end_time).append('\'');
            sb.append(", ShareLayout='").append(ShareLayout).append('\'');
            sb.append(", HostId='").append(HostId).append('\'');
            sb.append(", meeting_title='").append(meeting_title).append('\'');
            sb.append(", Layout='").append(Layout).append('\'');
            sb.append(", is_open_video=").append(is_open_video);
            sb.append(", ShareFocusId='").append(ShareFocusId).append('\'');
            sb.append(", is_open_host_video=").append(is_open_host_video);
            sb.append(", FocusId='").append(FocusId).append('\'');
            sb.append(", meeting_start_time='").append(meeting_start_time).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
