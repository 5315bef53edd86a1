/*
 * Holds one server account's user name, password, base URL and display name. The setters trim
 * input, check() decides whether the account is complete, and apiUrl builds a request address with
 * the credentials URL-encoded in the query.
 */
package com.melneza.nbplayer.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.melneza.nbplayer.util.AppUtils;

public class AccountBean {
    /**
     * With these defaults a new bean fails check() until the fields are filled.
     */
    public boolean useOurServer = false;
    public String username = "";
    public String password = "";
    public String Url = "";
    public String anyName = "";

    public AccountBean() {
    }

    /**
     * Valid only when username, password and display name are non-empty and AppUtils.isHttpUrl
     * accepts Url.
     */
    public boolean check() {
        if (TextUtils.isEmpty(this.username) || TextUtils.isEmpty(this.password) || TextUtils.isEmpty(this.anyName)) {
            return false;
        }
        return AppUtils.isHttpUrl(this.Url);
    }

    /** The server's address of the script, with this account's name and password in its query. */
    public String apiUrl(String script) {
        // Url is used as given, so a trailing slash in it produces a double slash before the
        // script name.
        return this.Url + "/" + script + "?username=" + Uri.encode(this.username) + "&password=" + Uri.encode(this.password);
    }

    public String getAnyName() {
        return this.anyName;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUrl() {
        return this.Url;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAnyName(String anyName) {
        // trim throws NullPointerException on a null argument, and the same holds for each of the
        // four String setters.
        this.anyName = anyName.trim();
    }

    public void setPassword(String password) {
        this.password = password.trim();
    }

    public void setUrl(String url) {
        this.Url = url.trim();
    }

    public void setUsername(String username) {
        this.username = username.trim();
    }

    public boolean isUseOurServer() {
        return this.useOurServer;
    }

    public void setUseOurServer(boolean useOurServer) {
        this.useOurServer = useOurServer;
    }

    /**
     * Unlike the setters, this constructor stores its strings untrimmed.
     */
    public AccountBean(boolean useOurServer, String username, String password, String url, String anyName) {
        this.useOurServer = useOurServer;
        this.username = username;
        this.password = password;
        this.Url = url;
        this.anyName = anyName;
    }
}
