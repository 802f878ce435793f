/*
 * Mutable description of one purchase, with chainable setters. Affiliation and currency start with
 * preset values and the amounts start at zero, so a caller need only set what differs.
 */
package com.valrenex.library.analytics.model;

public class MBTransactionTrackerObject {
    
    protected String transactionId      = "";
    protected String affiliation        = "nyp_android_app";
    protected String currencyCode       = "EUR";
    /**
     * Sent by MBGoogleTracker as the transaction revenue.
     */
    protected double orderAmount        = 0.0;
    /**
     * MBGoogleTracker.trackTransaction does not read this field; it takes the tax from a string
     * resource instead, so a value set here does not reach the hit.
     */
    protected double tax                = 0.0;
    /**
     * Passed through unchanged as the shipping amount of the hit.
     */
    protected double shippingCosts      = 0.0;

    public String getTransactionId() {
        return transactionId;
    }

    public MBTransactionTrackerObject setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public MBTransactionTrackerObject setAffiliation(String affiliation) {
        this.affiliation = affiliation;
        return this;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public MBTransactionTrackerObject setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
        return this;
    }

    public double getTax() {
        return tax;
    }

    public MBTransactionTrackerObject setTax(double tax) {
        this.tax = tax;
        return this;
    }

    public double getShippingCosts() {
        return shippingCosts;
    }

    public MBTransactionTrackerObject setShippingCosts(double shippingCosts) {
        this.shippingCosts = shippingCosts;
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public MBTransactionTrackerObject setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }
}
