package com.brarivio.smarthome.ui.Login;

//用户登录
public interface Login {
    void Login();//登录
}
