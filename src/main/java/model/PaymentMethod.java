/*
 * Each constant's exact spelling, mixed case included, must match the name used in the settings
 * JSON.
 */
package model;

/**
 * Payment methods as the settings JSON names them; each name is also read as a JSON key.
 */
public enum PaymentMethod {
    UPI,
    DEBIT_CARD,
    CREDIT_CARD,
    PREPAID_CARD,
    CORPORATE_CREDIT_CARD,
    CREDIT_CARD_EMI,
    DEBIT_CARD_EMI,
    Wallet,
    NET_BANKING,
    Paypal,
    PAY_LATER
}
