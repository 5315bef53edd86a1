package com.melneza.nbplayer.bean;

import java.util.List;

/**
 * Reply of player_api.php called with credentials and no action. The field names are the JSON
 * keys.
 */
public class XcAccountVerifyBean {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {
        private String status;
        /**
         * Expiry in epoch seconds as text, or null when the account never expires.
         */
        private String exp_date;
        private List<String> allowed_output_formats;
        private String max_connections;

        public String getStatus() {
            return status;
        }

        public String getExp_date() {
            return exp_date;
        }

        public List<String> getAllowed_output_formats() {
            return allowed_output_formats;
        }

        public String getMax_connections() {
            return max_connections;
        }
    }
}
