package cn.com.dratalia.gatmeetingsdk.network.response;

public class BaseURL extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        private String domain;
        private String room_domain;
        private String account;
        private String password;

        public String getDomain() {
            return domain;
        }

        public String getRoom_domain() {
            return room_domain;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }
    }
}
