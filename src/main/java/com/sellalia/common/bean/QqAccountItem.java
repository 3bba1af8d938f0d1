package com.sellalia.common.bean;

/**
 * A shareholder account of a saved account.
 */
public class QqAccountItem {
    public String account;
}
