package com.sellalia.futures.trade.param;

/**
 * Handed to LoginService.onLoginResponse once the server has accepted the password.
 */
public class PasswordInfo {
}
