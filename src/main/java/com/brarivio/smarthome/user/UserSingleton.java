/*
 * Keeps the signed-in user's session for the app. One eagerly created shared instance reads the
 * name, account, password and login flag through SPUtils, under keys from Constant. Static fields
 * hold the current token and UserInfo. The token helpers are static and read those fields
 * directly, so they work without calling getInstance.
 */
package com.brarivio.smarthome.user;

import android.content.Context;

import com.brarivio.smarthome.Entity.UserInfo;
import com.brarivio.smarthome.utils.Constant;
import com.brarivio.smarthome.utils.SPUtils;

public class UserSingleton {




    private static volatile UserSingleton instance = new UserSingleton();
    public static volatile String TOKEN;
    public static volatile UserInfo USERINFO;
    public static int tempEstateID = 0;
    private Boolean isLogin;

    public UserSingleton() {
    }

    public static UserSingleton getInstance() {
        return instance;
    }


    public String getUserName(Context mContext) {
        return (String) SPUtils.get(mContext, Constant.NAME, "");

    }
    public void setUserName(Context mContext,String name) {
         SPUtils.putCommit(mContext, Constant.NAME,name);

    }
    public String getUserAccount(Context mContext){

        return (String) SPUtils.get(mContext, Constant.USERACCOUNT,"");
    }
    public  String  getUserPassword(Context mContext){
        return (String) SPUtils.get(mContext, Constant.USERPASSWORD,"");
    }


    /**
     * The stored flag is read only while the cached field is null. After that, including after
     * setLogin, the cached value is returned without touching storage.
     */
    public boolean isLogin(Context mContext) {
        if (isLogin == null)
            isLogin = (Boolean) SPUtils.get(mContext,Constant.ISLOGIN, false);
        return isLogin;
    }

    /**
     * Takes the token from USERINFO rather than TOKEN, and maps a missing or empty token to null.
     */
    public static String getTOKEN() {
        if (null != USERINFO) {
            String token = USERINFO.getAccessToken();
            if (token != null&&!token.equals("")) {
                return token;
            }
        }
        return null;
    }

    public static String getFormedToken () {
        return "Bearer " + TOKEN;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

}
