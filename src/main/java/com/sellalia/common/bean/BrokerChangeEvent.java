/*
 * Carries the chosen broker; the field is public and also has a getter.
 */
package com.sellalia.common.bean;

/**
 * EventBus event posted when the user picks another broker.
 */
public class BrokerChangeEvent {
    public BrokerInfo brokerInfo;

    /**
     * Keeps the BrokerInfo object passed in, not a copy.
     */
    public BrokerChangeEvent(BrokerInfo brokerInfo) {
        this.brokerInfo = brokerInfo;
    }

    public BrokerInfo getBrokerInfo() {
        return brokerInfo;
    }
}
