/*
 * Holds one saved source of the user list as a type code plus text fields. It is built once
 * through a constructor and read through getters only, so it never changes after creation. The
 * meaning of url depends on type: for an M3U user it is a local file path.
 */
package com.melneza.nbplayer.bean;

/**
 * One saved source in the user list. type 0 is an Xtream login, 1 an M3U playlist whose path is
 * in url, 2 the "add account" tile, and -1 a lookup that found nothing.
 */
public class UserBean {
    private int type;
    /**
     * Text fields default to "" rather than null, so a bean built with only a type (such as the -1
     * "not found" case) can still be compared through getAnyName().
     */
    private String anyName = "";
    private String userName = "";
    private String password = "";
    private String url = "";
    private String status = "";
    private String expDate = "";
    private String allowedOutput = "";
    private String maxConnections = "";

    public UserBean(int type) {
        this.type = type;
    }

    public UserBean(int type, String anyName, String userName, String password, String url, String status,
                    String expDate, String allowedOutput, String maxConnections) {
        this.type = type;
        this.anyName = anyName;
        this.userName = userName;
        this.password = password;
        this.url = url;
        this.status = status;
        this.expDate = expDate;
        this.allowedOutput = allowedOutput;
        this.maxConnections = maxConnections;
    }

    public int getType() {
        return type;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getAllowedOutput() {
        return allowedOutput;
    }

    public String getMaxConnections() {
        return maxConnections;
    }
}
