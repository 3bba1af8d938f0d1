package com.sellalia.common.bean;

/**
 * Request to bind a phone; the same fields as SmsCodeRequest.
 */
public class PhoneRequest extends SmsCodeRequest {
}
