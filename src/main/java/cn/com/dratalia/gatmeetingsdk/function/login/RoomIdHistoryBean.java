package cn.com.dratalia.gatmeetingsdk.function.login;

import java.util.List;

/**
 * 说明：会议号历史记录，最新的在前
 */
public class RoomIdHistoryBean {

    private List<RoomBean> roomIDs;

    public List<RoomBean> getRoomIDs() {
        return roomIDs;
    }

    public void setRoomIDs(List<RoomBean> roomIDs) {
        this.roomIDs = roomIDs;
    }

    public class RoomBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
